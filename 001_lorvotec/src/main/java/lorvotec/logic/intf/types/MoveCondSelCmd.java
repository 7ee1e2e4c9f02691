/*
 * Holds an immutable command made of a user id, an RSSel selection and three int positions named
 * fromIx, toIx and ixx. Instances come from create, which requires a non-null userId and sel and
 * accepts any int. Each setX returns a new command with one field replaced and leaves the original
 * unchanged. eq compares all five fields, equals delegates to eq, and hashCode is computed lazily
 * from the same five fields and cached.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.selAndPtrs.RSSel;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MoveCondSelCmd implements ImmObject
{
   
   
   
   // ====================================================================
   // static fields
   
   private static final int TYPE_HASH = -1113914605;
   
   
   
   // ====================================================================
   // fields
   private int hash = 0;
   private final String userId;
   private final RSSel sel;
   private final int fromIx;
   private final int toIx;
   private final int ixx;
   
   
   // ====================================================================
   // constructors
   
   
   private MoveCondSelCmd(String userId, RSSel sel, int fromIx, int toIx, int ixx)
   {
      this.userId = userId;
      this.sel = sel;
      this.fromIx = fromIx;
      this.toIx = toIx;
      this.ixx = ixx;
   }
   
   public static MoveCondSelCmd create(
         String userId,
         RSSel sel,
         int fromIx,
         int toIx,
         int ixx)
   {
      SchemaException.ensure( userId != null);
      SchemaException.ensure( sel != null);
      // The three int fields carry no constraint, because ensure(true) always holds; any int,
      // including negatives, is accepted.
      SchemaException.ensure( true);
      SchemaException.ensure( true);
      SchemaException.ensure( true);
      return new MoveCondSelCmd( userId, sel, fromIx, toIx, ixx);
   }
   
   

   // ====================================================================
   // member instance methods
   
   public String getUserId()
   {
      return userId;
   }
   
   public RSSel getSel()
   {
      return sel;
   }
   
   public int getFromIx()
   {
      return fromIx;
   }
   
   public int getToIx()
   {
      return toIx;
   }
   
   public int getIxx()
   {
      return ixx;
   }
   
   
   /**
    * Like every setter, copies the other four fields into a new instance whose hash cache starts
    * at zero. For example, cmd.setToIx(3) returns a command with toIx 3, while cmd keeps its old
    * value.
    */
   public MoveCondSelCmd setUserId(String userId)
   {
      SchemaException.ensure( userId != null);
      return new MoveCondSelCmd( userId, sel, fromIx, toIx, ixx);
   }
   
   public MoveCondSelCmd setSel(RSSel sel)
   {
      SchemaException.ensure( sel != null);
      return new MoveCondSelCmd( userId, sel, fromIx, toIx, ixx);
   }
   
   public MoveCondSelCmd setFromIx(int fromIx)
   {
      SchemaException.ensure( true);
      return new MoveCondSelCmd( userId, sel, fromIx, toIx, ixx);
   }
   
   public MoveCondSelCmd setToIx(int toIx)
   {
      SchemaException.ensure( true);
      return new MoveCondSelCmd( userId, sel, fromIx, toIx, ixx);
   }
   
   public MoveCondSelCmd setIxx(int ixx)
   {
      SchemaException.ensure( true);
      return new MoveCondSelCmd( userId, sel, fromIx, toIx, ixx);
   }
   
   
   public boolean equals(Object obj)
   {
      return
         (obj instanceof MoveCondSelCmd) &&
         ( eq( (MoveCondSelCmd)obj) );
   }
   
   public boolean eq(MoveCondSelCmd obj)
   {
      if ( obj == null)
      {
         return false;
      }
      
      if ( this == obj)
      {
         return true;
      }
      
      // Compares the fields in the order userId, sel, fromIx, toIx, ixx and stops at the first
      // difference; the identity check above settles self-comparison at once.
      return 
         ( eqUserId( this, obj) &&
           eqSel( this, obj) &&
           eqFromIx( this, obj) &&
           eqToIx( this, obj) &&
           eqIxx( this, obj) );
   }
   
   private static boolean eqUserId(MoveCondSelCmd o1, MoveCondSelCmd o2)
   {
      String f1 = o1.getUserId();
      String f2 = o2.getUserId();
      // Tolerates null, although create and the setters put userId through a non-null check first.
      return f1 == null ? f2 == null : ( f2 != null && f1.equals(f2) );
   }
   
   private static boolean eqSel(MoveCondSelCmd o1, MoveCondSelCmd o2)
   {
      RSSel f1 = o1.getSel();
      RSSel f2 = o2.getSel();
      // The selection is compared with RSSel's eq, not equals.
      return f1 == null ? f2 == null : ( f2 != null && f1.eq(f2) );
   }
   
   private static boolean eqFromIx(MoveCondSelCmd o1, MoveCondSelCmd o2)
   {
      int f1 = o1.getFromIx();
      int f2 = o2.getFromIx();
      return f1 == f2;
   }
   
   private static boolean eqToIx(MoveCondSelCmd o1, MoveCondSelCmd o2)
   {
      int f1 = o1.getToIx();
      int f2 = o2.getToIx();
      return f1 == f2;
   }
   
   private static boolean eqIxx(MoveCondSelCmd o1, MoveCondSelCmd o2)
   {
      int f1 = o1.getIxx();
      int f2 = o2.getIxx();
      return f1 == f2;
   }
   
   
   
   /**
    * Produces a brace-wrapped list such as {userId=u1, sel=..., fromIx=0, toIx=2, ixx=1}, with sel
    * rendered by its own toString.
    */
   public String toString()
   {
      StringBuffer out = new StringBuffer();
      
      out.append( "{");
      out.append( "userId");
      out.append( "=");
      out.append( getUserId());
      out.append( ", ");
      out.append( "sel");
      out.append( "=");
      out.append( getSel());
      out.append( ", ");
      out.append( "fromIx");
      out.append( "=");
      out.append( getFromIx());
      out.append( ", ");
      out.append( "toIx");
      out.append( "=");
      out.append( getToIx());
      out.append( ", ");
      out.append( "ixx");
      out.append( "=");
      out.append( getIxx());
      out.append( "}");
      return out.toString();
   }
   
   
   public int hashCode()
   {
      // Zero means not yet computed. If the XORs happen to produce 0, TYPE_HASH is stored instead,
      // so later calls still return the cached value.
      if ( hash == 0)
      {
         int h = TYPE_HASH;
         // Each field is offset by its own constant before being XORed in, so equal values in
         // different fields, such as fromIx 2 and toIx 2, do not cancel out. userId and sel are
         // dereferenced directly here, with no null test.
         h ^= userId.hashCode()+2134472598;
         h ^= sel.hashCode()+1227388170;
         h ^= fromIx+1704404937;
         h ^= toIx-605633958;
         h ^= ixx+1227379161;
         hash = ((h != 0) ? h : TYPE_HASH);
      }
      return hash;
   }
   
   
   


}
