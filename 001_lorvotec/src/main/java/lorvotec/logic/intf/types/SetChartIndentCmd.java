/*
 * Immutable command carrying a chart-indent change: a user id, a Length indent, an int pos and an
 * RSReportContPtr. create and the four set methods are the only callers of the private
 * constructor, and each checks its reference argument with SchemaException.ensure first. eq
 * compares the fields in declaration order, using Length's and RSReportContPtr's own eq, and
 * equals delegates to it. hashCode caches an XOR mix of all four fields.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SetChartIndentCmd implements ImmObject
{
   private static final int TYPE_HASH=261226386;

   /**
    * Cached hash; 0 means it has not been computed.
    */
   private int hash=0;
   private final String userId; // [1]
   private final Length indent; // [2]
   private final int pos; // [3]
   private final RSReportContPtr contPtr; // [4]

   //------------------------------------------------------------------------
   // Constructor
   //------------------------------------------------------------------------
   private SetChartIndentCmd(String userId,Length indent,int pos,RSReportContPtr contPtr)
   {
      this.userId=userId;
      this.indent=indent;
      this.pos=pos;
      this.contPtr=contPtr;
   }

   //------------------------------------------------------------------------
   // Factory method
   //------------------------------------------------------------------------
   public static SetChartIndentCmd create(String userId,Length indent,int pos,RSReportContPtr contPtr)
   {
      // The reference fields are checked for null because hashCode calls hashCode on userId,
      // indent and contPtr without tests; pos is stored as given, negative values included.
      SchemaException.ensure(userId!=null);
      SchemaException.ensure(indent!=null);
      SchemaException.ensure(true);
      SchemaException.ensure(contPtr!=null);
      return new SetChartIndentCmd(userId,indent,pos,contPtr);
   }

   //------------------------------------------------------------------------
   // Getter methods
   //------------------------------------------------------------------------
   public String getUserId()
   {
      return userId;
   }

   public Length getIndent()
   {
      return indent;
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
   public SetChartIndentCmd setUserId(String userId)
   {
      SchemaException.ensure(userId!=null);
      // Copies the other three fields into a new command, leaving this one unchanged.
      return new SetChartIndentCmd(userId,indent,pos,contPtr);
   }

   public SetChartIndentCmd setIndent(Length indent)
   {
      SchemaException.ensure(indent!=null);
      return new SetChartIndentCmd(userId,indent,pos,contPtr);
   }

   public SetChartIndentCmd setPos(int pos)
   {
      SchemaException.ensure(true);
      return new SetChartIndentCmd(userId,indent,pos,contPtr);
   }

   public SetChartIndentCmd setContPtr(RSReportContPtr contPtr)
   {
      SchemaException.ensure(contPtr!=null);
      return new SetChartIndentCmd(userId,indent,pos,contPtr);
   }

   //------------------------------------------------------------------------
   // Equals method
   //------------------------------------------------------------------------
   @Override
   public boolean equals(Object obj)
   {
      return (obj instanceof SetChartIndentCmd)&&eq((SetChartIndentCmd)obj);
   }

   public boolean eq(SetChartIndentCmd obj)
   {
      if(obj==null)
      {
         return false;
      }
      if(this==obj)
      {
         return true;
      }
      // Compares fields in order and stops at the first mismatch; the identity test above skips
      // all field work for the same instance.
      return eqUserId(this,obj)
            &&eqIndent(this,obj)
            &&eqPos(this,obj)
            &&eqContPtr(this,obj);
   }

   private static boolean eqUserId(SetChartIndentCmd o1,SetChartIndentCmd o2)
   {
      String f1=o1.getUserId();
      String f2=o2.getUserId();
      return (f1==null)?(f2==null):(f2!=null&&f1.equals(f2));
   }

   private static boolean eqIndent(SetChartIndentCmd o1,SetChartIndentCmd o2)
   {
      Length f1=o1.getIndent();
      Length f2=o2.getIndent();
      // Length is compared by its own eq; a null on both sides would count as equal.
      return (f1==null)?(f2==null):(f2!=null&&f1.eq(f2));
   }

   private static boolean eqPos(SetChartIndentCmd o1,SetChartIndentCmd o2)
   {
      int f1=o1.getPos();
      int f2=o2.getPos();
      return f1==f2;
   }

   private static boolean eqContPtr(SetChartIndentCmd o1,SetChartIndentCmd o2)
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
      // Builds text such as {userId=u1, indent=..., pos=2, contPtr=...}, with the nested values
      // printed by their own toString.
      StringBuffer out=new StringBuffer();
      out.append("{");
      out.append("userId=");out.append(getUserId());out.append(", ");
      out.append("indent=");out.append(getIndent());out.append(", ");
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
      // The first call computes and caches the hash. The pos and contPtr offsets (1227385604 and
      // -1452161268) are the same as in the resize command, so the two types differ in TYPE_HASH
      // and in the offset for their second field.
      if(hash==0)
      {
         int h=TYPE_HASH;
         h^=(userId.hashCode()+2134472598);
         h^=(indent.hashCode()+1786264060);
         // Adds the offset before the XOR; for example, pos=2 contributes 2+1227385604=1227385606.
         h^=(pos+1227385604);
         h^=(contPtr.hashCode()-1452161268);
         // A zero mix becomes TYPE_HASH, so the cache is never left at its empty marker after the
         // first call.
         hash=(h==0)?TYPE_HASH:h;
      }
      return hash;
   }
}
