/*
 * Immutable command pairing a user id with a CaretPos. create checks both arguments for null with
 * SchemaException.ensure and then uses the private constructor. setUserId and setCaretPos each
 * return a new command with one field replaced. eq compares userId with String.equals and caretPos
 * with CaretPos's eq, and equals delegates to eq. hashCode caches a TYPE_HASH-seeded XOR of both
 * fields.
 */
package lorvotec.logic.intf.types;

import lorvotec.geom.intf.types.CaretPos;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SetCaretPosCmd implements ImmObject
{
   private static final int TYPE_HASH=-499142137;

   /**
    * Cached hash; 0 marks an empty cache.
    */
   private int hash=0;
   private final String userId; // [1]
   private final CaretPos caretPos; // [2]

   //------------------------------------------------------------------------
   // Constructor
   //------------------------------------------------------------------------
   private SetCaretPosCmd(String userId,CaretPos caretPos)
   {
      this.userId=userId;
      this.caretPos=caretPos;
   }

   //------------------------------------------------------------------------
   // Factory method
   //------------------------------------------------------------------------
   public static SetCaretPosCmd create(String userId,CaretPos caretPos)
   {
      // Null checks guard hashCode, which calls hashCode on both fields directly.
      SchemaException.ensure(userId!=null);
      SchemaException.ensure(caretPos!=null);
      return new SetCaretPosCmd(userId,caretPos);
   }

   //------------------------------------------------------------------------
   // Getter methods
   //------------------------------------------------------------------------
   public String getUserId()
   {
      return userId;
   }

   public CaretPos getCaretPos()
   {
      return caretPos;
   }

   //------------------------------------------------------------------------
   // Update field methods
   //------------------------------------------------------------------------
   public SetCaretPosCmd setUserId(String userId)
   {
      SchemaException.ensure(userId!=null);
      // Returns a new command and leaves this one unchanged.
      return new SetCaretPosCmd(userId,caretPos);
   }

   public SetCaretPosCmd setCaretPos(CaretPos caretPos)
   {
      SchemaException.ensure(caretPos!=null);
      // The copy keeps this command's userId.
      return new SetCaretPosCmd(userId,caretPos);
   }

   //------------------------------------------------------------------------
   // Equals method
   //------------------------------------------------------------------------
   @Override
   public boolean equals(Object obj)
   {
      return (obj instanceof SetCaretPosCmd)&&eq((SetCaretPosCmd)obj);
   }

   public boolean eq(SetCaretPosCmd obj)
   {
      if(obj==null)
      {
         return false;
      }
      if(this==obj)
      {
         return true;
      }
      // Runs only after the null and same-instance cases; userId is tested first and a mismatch
      // skips the caretPos test.
      return eqUserId(this,obj)
            &&eqCaretPos(this,obj);
   }

   private static boolean eqUserId(SetCaretPosCmd o1,SetCaretPosCmd o2)
   {
      String f1=o1.getUserId();
      String f2=o2.getUserId();
      return (f1==null)?(f2==null):(f2!=null&&f1.equals(f2));
   }

   private static boolean eqCaretPos(SetCaretPosCmd o1,SetCaretPosCmd o2)
   {
      CaretPos f1=o1.getCaretPos();
      CaretPos f2=o2.getCaretPos();
      // CaretPos is compared by its own eq; two null values would count as equal.
      return (f1==null)?(f2==null):(f2!=null&&f1.eq(f2));
   }

   //------------------------------------------------------------------------
   // ToString method
   //------------------------------------------------------------------------
   @Override
   public String toString()
   {
      StringBuffer out=new StringBuffer();
      out.append("{");
      out.append("userId=");out.append(getUserId());out.append(", ");
      // Prints text such as {userId=u1, caretPos=...}, using CaretPos's toString.
      out.append("caretPos=");out.append(getCaretPos());
      out.append("}");
      return out.toString();
   }

   //------------------------------------------------------------------------
   // HashCode method
   //------------------------------------------------------------------------
   @Override
   public int hashCode()
   {
      // Computed on the first call and then reused. The userId offset matches the other command
      // types, so this type's hash differs from theirs through TYPE_HASH and the caretPos offset
      // -1505774303.
      if(hash==0)
      {
         int h=TYPE_HASH;
         h^=(userId.hashCode()+2134472598);
         h^=(caretPos.hashCode()-1505774303);
         // TYPE_HASH replaces a zero result, because 0 is the "not yet computed" marker.
         hash=(h==0)?TYPE_HASH:h;
      }
      return hash;
   }
}
