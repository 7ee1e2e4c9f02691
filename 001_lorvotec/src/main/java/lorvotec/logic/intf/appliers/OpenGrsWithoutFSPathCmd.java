/*
 * Pairs a LorvotecGrs with a SimpleDataDict as one value with final references and no FSPath.
 * create and the two set methods check their arguments with SchemaException.ensure and build a new
 * instance, leaving any existing one unchanged. Equality goes field by field through each field's
 * eq, and hashCode is cached after its first computation.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.fileFormat.LorvotecGrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

//@formatter:off
public class OpenGrsWithoutFSPathCmd implements ImmObject
{
   private final LorvotecGrs grs;
   private final SimpleDataDict sdd;
   /**
    * Zero means the hash has not been computed; hashCode never stores zero.
    */
   private int hash = 0;
   
   private OpenGrsWithoutFSPathCmd( LorvotecGrs grs, SimpleDataDict sdd )
   {
      this.grs = grs;
      this.sdd = sdd;
   }
   
   public static OpenGrsWithoutFSPathCmd create( LorvotecGrs grs, SimpleDataDict sdd )
   {
      SchemaException.ensure( grs != null );
      SchemaException.ensure( sdd != null );
      return new OpenGrsWithoutFSPathCmd( grs, sdd );
   }
   
   public LorvotecGrs getGrs( )
   {
      return this.grs;
   }
   
   public SimpleDataDict getSdd( )
   {
      return this.sdd;
   }
   
   /**
    * Returns a copy with grs replaced and the same sdd reference; the receiver is not modified.
    */
   public OpenGrsWithoutFSPathCmd setGrs( LorvotecGrs grs )
   {
      SchemaException.ensure( grs != null );
      return new OpenGrsWithoutFSPathCmd( grs, this.sdd );
   }
   
   public OpenGrsWithoutFSPathCmd setSdd( SimpleDataDict sdd )
   {
      SchemaException.ensure( sdd != null );
      return new OpenGrsWithoutFSPathCmd( this.grs, sdd );
   }
   
   @Override
   public boolean equals( Object obj )
   {
      return(obj instanceof OpenGrsWithoutFSPathCmd) && this.eq( (OpenGrsWithoutFSPathCmd) obj );
   }
   
   /**
    * Null yields false and identity yields true. Otherwise grs is compared before sdd, and sdd is
    * skipped once grs differs.
    */
   public boolean eq( OpenGrsWithoutFSPathCmd obj )
   {
      if( obj == null )
         return false;
      
      if( this == obj )
         return true;
      
      return entityEq( this, obj );
   }
   
   private static boolean entityEq( OpenGrsWithoutFSPathCmd e1, OpenGrsWithoutFSPathCmd e2 )
   {
      return(eqGrs(e1, e2) && eqSdd(e1, e2));
   }
   
   private static boolean eqGrs( OpenGrsWithoutFSPathCmd o1, OpenGrsWithoutFSPathCmd o2 )
   {
      final LorvotecGrs f1 = o1.getGrs();
      final LorvotecGrs f2 = o2.getGrs();
      return(f1 == null ? f2 == null : (f2 != null) && f1.eq( f2 ));
   }
   
   private static boolean eqSdd( OpenGrsWithoutFSPathCmd o1, OpenGrsWithoutFSPathCmd o2 )
   {
      final SimpleDataDict f1 = o1.getSdd();
      final SimpleDataDict f2 = o2.getSdd();
      return(f1 == null ? f2 == null : (f2 != null) && f1.eq( f2 ));
   }
   
   @Override
   public String toString( )
   {
      // Output looks like {grs=..., sdd=...}.
      final StringBuffer out = new StringBuffer();
      out.append( "{" );
      out.append( "grs=" );
      out.append( getGrs() );
      out.append( ", " );
      out.append( "sdd=" );
      out.append( getSdd() );
      out.append( "}" );
      return out.toString();
   }
   
   private static final int TYPEHASH = 1360759742;
   
   @Override
   public int hashCode( )
   {
      // Because the two terms are XORed, they cancel when grs.hashCode() + 1227377048 equals
      // sdd.hashCode() + 1227388131, that is, when grs.hashCode() is 11083 more than
      // sdd.hashCode(); h then equals TYPEHASH.
      if( this.hash == 0 )
      {
         int h = TYPEHASH;
         // The grs offset differs from the one used for the LorvotecGrs report field in the other
         // commands. Sums wrap on int overflow.
         h ^= this.grs.hashCode() + 1227377048;
         h ^= this.sdd.hashCode() + 1227388131;
         // A zero result is swapped for TYPEHASH so that the cache test above still sees it as
         // computed.
         this.hash = h == 0 ? TYPEHASH : h;
      }
      return this.hash;
   }
}
//@formatter:on
