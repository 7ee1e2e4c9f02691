/*
 * Immutable value carrying a chart-resize request: a user id, a Size, an int pos and an
 * RSReportContPtr. The private constructor is reached only through create and the four set
 * methods. Each of these first checks its reference argument with SchemaException.ensure, so every
 * change yields a new object with one field replaced. eq compares all four fields, using the field
 * types' own eq for size and contPtr, and equals delegates to it. hashCode mixes the same four
 * fields and caches the result in the only non-final field.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.document.Size;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ResizeChartCmd implements ImmObject
{
   /**
    * Starting value of the hash mix, and the value stored instead when the mix comes out as
    * exactly zero.
    */
   private static final int TYPE_HASH=1020237168;

   /**
    * Cached hash; 0 means not computed yet, which is why hashCode never stores 0.
    */
   private int hash=0;
   private final String userId; // [1]
   private final Size size; // [2]
   private final int pos; // [3]
   private final RSReportContPtr contPtr; // [4]

   //------------------------------------------------------------------------
   // Constructor
   //------------------------------------------------------------------------
   private ResizeChartCmd(String userId,Size size,int pos,RSReportContPtr contPtr)
   {
      this.userId=userId;
      this.size=size;
      this.pos=pos;
      this.contPtr=contPtr;
   }

   //------------------------------------------------------------------------
   // Factory method
   //------------------------------------------------------------------------
   public static ResizeChartCmd create(String userId,Size size,int pos,RSReportContPtr contPtr)
   {
      // The reference fields are checked for null here because hashCode calls hashCode on each of
      // them without its own null test; pos is stored as given, negative values included.
      SchemaException.ensure(userId!=null);
      SchemaException.ensure(size!=null);
      SchemaException.ensure(true);
      SchemaException.ensure(contPtr!=null);
      return new ResizeChartCmd(userId,size,pos,contPtr);
   }

   //------------------------------------------------------------------------
   // Getter methods
   //------------------------------------------------------------------------
   public String getUserId()
   {
      return userId;
   }

   public Size getSize()
   {
      return size;
   }

   public int getPos()
   {
      return pos;
   }

   public RSReportContPtr getContPtr()
   {
      return contPtr;
   }

   //------------------------------------------------------------------------
   // Update field methods
   //------------------------------------------------------------------------
   public ResizeChartCmd setUserId(String userId)
   {
      SchemaException.ensure(userId!=null);
      // Returns a copy, so callers holding the old command still see the old userId.
      return new ResizeChartCmd(userId,size,pos,contPtr);
   }

   public ResizeChartCmd setSize(Size size)
   {
      SchemaException.ensure(size!=null);
      return new ResizeChartCmd(userId,size,pos,contPtr);
   }

   public ResizeChartCmd setPos(int pos)
   {
      SchemaException.ensure(true);
      return new ResizeChartCmd(userId,size,pos,contPtr);
   }

   public ResizeChartCmd setContPtr(RSReportContPtr contPtr)
   {
      SchemaException.ensure(contPtr!=null);
      return new ResizeChartCmd(userId,size,pos,contPtr);
   }

   //------------------------------------------------------------------------
   // Equals method
   //------------------------------------------------------------------------
   @Override
   public boolean equals(Object obj)
   {
      return (obj instanceof ResizeChartCmd)&&eq((ResizeChartCmd)obj);
   }

   /**
    * Typed comparison used by equals; the identity test answers the same-instance case without
    * touching the fields.
    */
   public boolean eq(ResizeChartCmd obj)
   {
      if(obj==null)
      {
         return false;
      }
      if(this==obj)
      {
         return true;
      }
      // Fields are compared in declaration order, and the && chain stops at the first mismatch.
      return eqUserId(this,obj)
            &&eqSize(this,obj)
            &&eqPos(this,obj)
            &&eqContPtr(this,obj);
   }

   private static boolean eqUserId(ResizeChartCmd o1,ResizeChartCmd o2)
   {
      String f1=o1.getUserId();
      String f2=o2.getUserId();
      return (f1==null)?(f2==null):(f2!=null&&f1.equals(f2));
   }

   private static boolean eqSize(ResizeChartCmd o1,ResizeChartCmd o2)
   {
      Size f1=o1.getSize();
      Size f2=o2.getSize();
      // Size is compared by its own eq rather than equals; a null on both sides would count as
      // equal, although create and setSize check against null.
      return (f1==null)?(f2==null):(f2!=null&&f1.eq(f2));
   }

   private static boolean eqPos(ResizeChartCmd o1,ResizeChartCmd o2)
   {
      int f1=o1.getPos();
      int f2=o2.getPos();
      return f1==f2;
   }

   private static boolean eqContPtr(ResizeChartCmd o1,ResizeChartCmd o2)
   {
      RSReportContPtr f1=o1.getContPtr();
      RSReportContPtr f2=o2.getContPtr();
      return (f1==null)?(f2==null):(f2!=null&&f1.eq(f2));
   }

   //------------------------------------------------------------------------
   // ToString method
   //------------------------------------------------------------------------
   @Override
   public String toString()
   {
      // Builds text such as {userId=u1, size=..., pos=3, contPtr=...}, where the nested values
      // print through their own toString.
      StringBuffer out=new StringBuffer();
      out.append("{");
      out.append("userId=");out.append(getUserId());out.append(", ");
      out.append("size=");out.append(getSize());out.append(", ");
      out.append("pos=");out.append(getPos());out.append(", ");
      out.append("contPtr=");out.append(getContPtr());
      out.append("}");
      return out.toString();
   }

   //------------------------------------------------------------------------
   // HashCode method
   //------------------------------------------------------------------------
   @Override
   public int hashCode()
   {
      // Lazy computation: the first call mixes the fields and later calls return the stored value.
      // Each field gets its own offset before the XOR, so, for example, pos=5 contributes
      // 5+1227385604=1227385609.
      if(hash==0)
      {
         int h=TYPE_HASH;
         h^=(userId.hashCode()+2134472598);
         h^=(size.hashCode()-605668015);
         h^=(pos+1227385604);
         h^=(contPtr.hashCode()-1452161268);
         // Storing 0 would leave the cache looking empty, so a zero mix is replaced by TYPE_HASH.
         hash=(h==0)?TYPE_HASH:h;
      }
      return hash;
   }
}
