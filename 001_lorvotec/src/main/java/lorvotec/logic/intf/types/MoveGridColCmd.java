/*
 * Holds an immutable command combining a user id, an RSReportContPtr, a position and a from/to
 * column pair. create and the setters require a non-null userId and ptr and accept any int for
 * pos, fromCol and toCol. Each setter builds a fresh instance with one field swapped, so an
 * existing command never changes. eq checks all five fields, equals wraps it for Object arguments,
 * and hashCode derives a cached value from the same fields.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MoveGridColCmd implements ImmObject
{
   
   
   
   // ====================================================================
   // static fields
   
   private static final int TYPE_HASH = 694654289;
   
   
   
   // ====================================================================
   // fields
   private int hash = 0;
   private final String userId;
   private final RSReportContPtr ptr;
   private final int pos;
   private final int fromCol;
   private final int toCol;
   
   
   // ====================================================================
   // constructors
   
   
   private MoveGridColCmd(String userId, RSReportContPtr ptr, int pos, int fromCol, int toCol)
   {
      this.userId = userId;
      this.ptr = ptr;
      this.pos = pos;
      this.fromCol = fromCol;
      this.toCol = toCol;
   }
   
   public static MoveGridColCmd create(
         String userId,
         RSReportContPtr ptr,
         int pos,
         int fromCol,
         int toCol)
   {
      SchemaException.ensure( userId != null);
      SchemaException.ensure( ptr != null);
      // No range is imposed on pos, fromCol or toCol; ensure(true) always holds, so negative
      // values and a fromCol equal to toCol are both accepted.
      SchemaException.ensure( true);
      SchemaException.ensure( true);
      SchemaException.ensure( true);
      return new MoveGridColCmd( userId, ptr, pos, fromCol, toCol);
   }
   
   

   // ====================================================================
   // member instance methods
   
   public String getUserId()
   {
      return userId;
   }
   
   public RSReportContPtr getPtr()
   {
      return ptr;
   }
   
   public int getPos()
   {
      return pos;
   }
   
   public int getFromCol()
   {
      return fromCol;
   }
   
   public int getToCol()
   {
      return toCol;
   }
   
   
   public MoveGridColCmd setUserId(String userId)
   {
      SchemaException.ensure( userId != null);
      return new MoveGridColCmd( userId, ptr, pos, fromCol, toCol);
   }
   
   /**
    * Replaces only the pointer. The null check is repeated here because hashCode calls
    * ptr.hashCode() without testing for null.
    */
   public MoveGridColCmd setPtr(RSReportContPtr ptr)
   {
      SchemaException.ensure( ptr != null);
      return new MoveGridColCmd( userId, ptr, pos, fromCol, toCol);
   }
   
   public MoveGridColCmd setPos(int pos)
   {
      SchemaException.ensure( true);
      return new MoveGridColCmd( userId, ptr, pos, fromCol, toCol);
   }
   
   public MoveGridColCmd setFromCol(int fromCol)
   {
      SchemaException.ensure( true);
      return new MoveGridColCmd( userId, ptr, pos, fromCol, toCol);
   }
   
   public MoveGridColCmd setToCol(int toCol)
   {
      SchemaException.ensure( true);
      return new MoveGridColCmd( userId, ptr, pos, fromCol, toCol);
   }
   
   
   public boolean equals(Object obj)
   {
      return
         (obj instanceof MoveGridColCmd) &&
         ( eq( (MoveGridColCmd)obj) );
   }
   
   public boolean eq(MoveGridColCmd obj)
   {
      if ( obj == null)
      {
         return false;
      }
      
      if ( this == obj)
      {
         return true;
      }
      
      // After the null and identity checks above, compares userId, ptr, pos, fromCol and toCol in
      // that order and returns false at the first mismatch.
      return 
         ( eqUserId( this, obj) &&
           eqPtr( this, obj) &&
           eqPos( this, obj) &&
           eqFromCol( this, obj) &&
           eqToCol( this, obj) );
   }
   
   private static boolean eqUserId(MoveGridColCmd o1, MoveGridColCmd o2)
   {
      String f1 = o1.getUserId();
      String f2 = o2.getUserId();
      return f1 == null ? f2 == null : ( f2 != null && f1.equals(f2) );
   }
   
   private static boolean eqPtr(MoveGridColCmd o1, MoveGridColCmd o2)
   {
      RSReportContPtr f1 = o1.getPtr();
      RSReportContPtr f2 = o2.getPtr();
      // Pointers are compared through RSReportContPtr's eq, not equals.
      return f1 == null ? f2 == null : ( f2 != null && f1.eq(f2) );
   }
   
   private static boolean eqPos(MoveGridColCmd o1, MoveGridColCmd o2)
   {
      int f1 = o1.getPos();
      int f2 = o2.getPos();
      return f1 == f2;
   }
   
   private static boolean eqFromCol(MoveGridColCmd o1, MoveGridColCmd o2)
   {
      int f1 = o1.getFromCol();
      int f2 = o2.getFromCol();
      return f1 == f2;
   }
   
   private static boolean eqToCol(MoveGridColCmd o1, MoveGridColCmd o2)
   {
      int f1 = o1.getToCol();
      int f2 = o2.getToCol();
      return f1 == f2;
   }
   
   
   
   /**
    * Lists the fields inside braces; for example, pos 1, fromCol 3 and toCol 0 end the text with
    * "pos=1, fromCol=3, toCol=0}".
    */
   public String toString()
   {
      StringBuffer out = new StringBuffer();
      
      out.append( "{");
      out.append( "userId");
      out.append( "=");
      out.append( getUserId());
      out.append( ", ");
      out.append( "ptr");
      out.append( "=");
      out.append( getPtr());
      out.append( ", ");
      out.append( "pos");
      out.append( "=");
      out.append( getPos());
      out.append( ", ");
      out.append( "fromCol");
      out.append( "=");
      out.append( getFromCol());
      out.append( ", ");
      out.append( "toCol");
      out.append( "=");
      out.append( getToCol());
      out.append( "}");
      return out.toString();
   }
   
   
   public int hashCode()
   {
      // The hash is cached in a non-final field, with 0 meaning not yet computed. If the XORs
      // produce 0, TYPE_HASH is stored so later calls still use the cache.
      if ( hash == 0)
      {
         int h = TYPE_HASH;
         h ^= userId.hashCode()+2134472598;
         // Each field is shifted by its own constant before the XOR, so a move from column 3 to 0
         // and a move from 0 to 3 feed different values into the hash.
         h ^= ptr.hashCode()+1227385758;
         h ^= pos+1227385604;
         h ^= fromCol+1296939558;
         h ^= toCol-1594789451;
         hash = ((h != 0) ? h : TYPE_HASH);
      }
      return hash;
   }
   
   
    


}
