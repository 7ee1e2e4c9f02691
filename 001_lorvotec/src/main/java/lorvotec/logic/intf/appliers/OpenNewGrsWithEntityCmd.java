/*
 * Groups an EntityWithAttrs, an RSQueryArgs and a SimpleDataDict into one value with final
 * references. Only create and the three set methods build instances, each after passing the
 * incoming argument's non-null test to SchemaException.ensure. A set method returns a new object
 * and never alters the one it is called on. equals narrows to eq, which compares grid, args and
 * sdd through their eq methods, and hashCode caches an XOR mix of their hash codes.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.SimpleDataDict;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

//@formatter:off
public class OpenNewGrsWithEntityCmd implements ImmObject
{
   private final EntityWithAttrs grid;
   private final RSQueryArgs args;
   private final SimpleDataDict sdd;
   /**
    * Filled lazily by hashCode; zero stands for not computed and is never the stored result.
    */
   private int hash = 0;
   
   private OpenNewGrsWithEntityCmd( EntityWithAttrs grid, RSQueryArgs args, SimpleDataDict sdd )
   {
      this.grid = grid;
      this.args = args;
      this.sdd = sdd;
   }
   
   /**
    * The private constructor copies references without checks, so this method and the set methods
    * are where the non-null tests live.
    */
   public static OpenNewGrsWithEntityCmd create( EntityWithAttrs grid, RSQueryArgs args, SimpleDataDict sdd )
   {
      SchemaException.ensure( grid != null );
      SchemaException.ensure( args != null );
      SchemaException.ensure( sdd != null );
      return new OpenNewGrsWithEntityCmd( grid, args, sdd );
   }
   
   public EntityWithAttrs getGrid( )
   {
      return this.grid;
   }
   
   public RSQueryArgs getArgs( )
   {
      return this.args;
   }
   
   public SimpleDataDict getSdd( )
   {
      return this.sdd;
   }
   
   public OpenNewGrsWithEntityCmd setGrid( EntityWithAttrs grid )
   {
      SchemaException.ensure( grid != null );
      return new OpenNewGrsWithEntityCmd( grid, this.args, this.sdd );
   }
   
   /**
    * Swaps in new query arguments while reusing the current grid and sdd references.
    */
   public OpenNewGrsWithEntityCmd setArgs( RSQueryArgs args )
   {
      SchemaException.ensure( args != null );
      return new OpenNewGrsWithEntityCmd( this.grid, args, this.sdd );
   }
   
   public OpenNewGrsWithEntityCmd setSdd( SimpleDataDict sdd )
   {
      SchemaException.ensure( sdd != null );
      return new OpenNewGrsWithEntityCmd( this.grid, this.args, sdd );
   }
   
   @Override
   public boolean equals( Object obj )
   {
      // instanceof rejects null and other classes before the cast, so eq only sees an
      // OpenNewGrsWithEntityCmd.
      return(obj instanceof OpenNewGrsWithEntityCmd) && this.eq( (OpenNewGrsWithEntityCmd) obj );
   }
   
   public boolean eq( OpenNewGrsWithEntityCmd obj )
   {
      if( obj == null )
         return false;
      
      if( this == obj )
         return true;
      
      return entityEq( this, obj );
   }
   
   private static boolean entityEq( OpenNewGrsWithEntityCmd e1, OpenNewGrsWithEntityCmd e2 )
   {
      // Compares grid first, then args, then sdd; && stops at the first field whose eq is false.
      return(eqGrid(e1, e2) && eqArgs(e1, e2) && eqSdd(e1, e2));
   }
   
   private static boolean eqGrid( OpenNewGrsWithEntityCmd o1, OpenNewGrsWithEntityCmd o2 )
   {
      final EntityWithAttrs f1 = o1.getGrid();
      final EntityWithAttrs f2 = o2.getGrid();
      return(f1 == null ? f2 == null : (f2 != null) && f1.eq( f2 ));
   }
   
   private static boolean eqArgs( OpenNewGrsWithEntityCmd o1, OpenNewGrsWithEntityCmd o2 )
   {
      final RSQueryArgs f1 = o1.getArgs();
      final RSQueryArgs f2 = o2.getArgs();
      return(f1 == null ? f2 == null : (f2 != null) && f1.eq( f2 ));
   }
   
   private static boolean eqSdd( OpenNewGrsWithEntityCmd o1, OpenNewGrsWithEntityCmd o2 )
   {
      final SimpleDataDict f1 = o1.getSdd();
      final SimpleDataDict f2 = o2.getSdd();
      return(f1 == null ? f2 == null : (f2 != null) && f1.eq( f2 ));
   }
   
   @Override
   public String toString( )
   {
      final StringBuffer out = new StringBuffer();
      out.append( "{" );
      out.append( "grid=" );
      out.append( getGrid() );
      out.append( ", " );
      out.append( "args=" );
      out.append( getArgs() );
      out.append( ", " );
      out.append( "sdd=" );
      out.append( getSdd() );
      out.append( "}" );
      return out.toString();
   }
   
   private static final int TYPEHASH = 2101887807;
   
   @Override
   public int hashCode( )
   {
      if( this.hash == 0 )
      {
         // The grid and args offsets are not used by the other commands, while the sdd offset
         // matches theirs. The sums wrap on overflow.
         int h = TYPEHASH;
         h ^= this.grid.hashCode() - 606017386;
         h ^= this.args.hashCode() - 606196179;
         h ^= this.sdd.hashCode() + 1227388131;
         // Zero is replaced by TYPEHASH so a computed value is never mistaken for an empty cache.
         this.hash = h == 0 ? TYPEHASH : h;
      }
      return this.hash;
   }
}
//@formatter:on
