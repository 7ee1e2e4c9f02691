/*
 * Immutable command pairing a user id with an RSCaret. create checks both arguments for null with
 * SchemaException.ensure and builds the object through the private constructor. setUserId and
 * setRsCaret return new copies with one field swapped. eq compares userId with String.equals and
 * rsCaret with RSCaret's eq, and equals delegates to it. hashCode caches an XOR mix of both
 * fields, seeded with TYPE_HASH.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.selAndPtrs.RSCaret;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SetCaretCmd implements ImmObject
{
   private static final int TYPE_HASH=-644180711;

   /**
    * Cached hash; 0 means it has not been computed.
    */
   private int hash=0;
   private final String userId; // [1]
   private final RSCaret rsCaret; // [2]

   //------------------------------------------------------------------------
   // Constructor
   //------------------------------------------------------------------------
   private SetCaretCmd(String userId,RSCaret rsCaret)
   {
      this.userId=userId;
      this.rsCaret=rsCaret;
   }

   //------------------------------------------------------------------------
   // Factory method
   //------------------------------------------------------------------------
   public static SetCaretCmd create(String userId,RSCaret rsCaret)
   {
      // Both fields are checked for null because hashCode calls hashCode on each of them without a
      // test.
      SchemaException.ensure(userId!=null);
      SchemaException.ensure(rsCaret!=null);
      return new SetCaretCmd(userId,rsCaret);
   }

   //------------------------------------------------------------------------
   // Getter methods
   //------------------------------------------------------------------------
   public String getUserId()
   {
      return userId;
   }

   public RSCaret getRsCaret()
   {
      return rsCaret;
   }

   //------------------------------------------------------------------------
   // Update field methods
   //------------------------------------------------------------------------
   public SetCaretCmd setUserId(String userId)
   {
      SchemaException.ensure(userId!=null);
      // The copy keeps this command's rsCaret.
      return new SetCaretCmd(userId,rsCaret);
   }

   public SetCaretCmd setRsCaret(RSCaret rsCaret)
   {
      SchemaException.ensure(rsCaret!=null);
      return new SetCaretCmd(userId,rsCaret);
   }

   //------------------------------------------------------------------------
   // Equals method
   //------------------------------------------------------------------------
   @Override
   public boolean equals(Object obj)
   {
      return (obj instanceof SetCaretCmd)&&eq((SetCaretCmd)obj);
   }

   public boolean eq(SetCaretCmd obj)
   {
      if(obj==null)
      {
         return false;
      }
      if(this==obj)
      {
         return true;
      }
      // The null and identity cases are handled above; here userId is compared before rsCaret, and
      // the first mismatch ends the test.
      return eqUserId(this,obj)
            &&eqRsCaret(this,obj);
   }

   private static boolean eqUserId(SetCaretCmd o1,SetCaretCmd o2)
   {
      String f1=o1.getUserId();
      String f2=o2.getUserId();
      return (f1==null)?(f2==null):(f2!=null&&f1.equals(f2));
   }

   private static boolean eqRsCaret(SetCaretCmd o1,SetCaretCmd o2)
   {
      RSCaret f1=o1.getRsCaret();
      RSCaret f2=o2.getRsCaret();
      // RSCaret is compared through its own eq, not equals.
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
      // Prints text such as {userId=u1, rsCaret=...}, using RSCaret's toString for the second
      // part.
      out.append("rsCaret=");out.append(getRsCaret());
      out.append("}");
      return out.toString();
   }

   //------------------------------------------------------------------------
   // HashCode method
   //------------------------------------------------------------------------
   @Override
   public int hashCode()
   {
      // The first call computes and stores the hash. The userId offset 2134472598 is the same one
      // the other command types here use, so TYPE_HASH and the rsCaret offset set this type's hash
      // apart.
      if(hash==0)
      {
         int h=TYPE_HASH;
         h^=(userId.hashCode()+2134472598);
         h^=(rsCaret.hashCode()-950236558);
         // A zero mix is replaced by TYPE_HASH, so the cache check always finds a stored value
         // after the first call.
         hash=(h==0)?TYPE_HASH:h;
      }
      return hash;
   }
}
