/*
 * Pairs a ReportRepository with an FSPath as one value with final references. create and the two
 * set methods pass their arguments through SchemaException.ensure and build a new instance without
 * changing any existing one. eq compares rep then path through their own eq, and hashCode mixes
 * their hash codes into a cached int.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.repository.ReportRepository;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

//@formatter:off
public class OpenRepositoryCmd implements ImmObject
{
   private final ReportRepository rep;
   private final FSPath path;
   /**
    * Zero means not computed; hashCode never stores zero.
    */
   private int hash = 0;
   
   private OpenRepositoryCmd( ReportRepository rep, FSPath path )
   {
      this.rep = rep;
      this.path = path;
   }
   
   public static OpenRepositoryCmd create( ReportRepository rep, FSPath path )
   {
      SchemaException.ensure( rep != null );
      SchemaException.ensure( path != null );
      return new OpenRepositoryCmd( rep, path );
   }
   
   public ReportRepository getRep( )
   {
      return this.rep;
   }
   
   public FSPath getPath( )
   {
      return this.path;
   }
   
   /**
    * Returns a new command holding the given repository and the current path reference.
    */
   public OpenRepositoryCmd setRep( ReportRepository rep )
   {
      SchemaException.ensure( rep != null );
      return new OpenRepositoryCmd( rep, this.path );
   }
   
   public OpenRepositoryCmd setPath( FSPath path )
   {
      SchemaException.ensure( path != null );
      return new OpenRepositoryCmd( this.rep, path );
   }
   
   @Override
   public boolean equals( Object obj )
   {
      return(obj instanceof OpenRepositoryCmd) && this.eq( (OpenRepositoryCmd) obj );
   }
   
   /**
    * Null gives false and identity gives true; otherwise path is compared only if rep is equal.
    */
   public boolean eq( OpenRepositoryCmd obj )
   {
      if( obj == null )
         return false;
      
      if( this == obj )
         return true;
      
      return entityEq( this, obj );
   }
   
   private static boolean entityEq( OpenRepositoryCmd e1, OpenRepositoryCmd e2 )
   {
      return(eqRep(e1, e2) && eqPath(e1, e2));
   }
   
   private static boolean eqRep( OpenRepositoryCmd o1, OpenRepositoryCmd o2 )
   {
      final ReportRepository f1 = o1.getRep();
      final ReportRepository f2 = o2.getRep();
      return(f1 == null ? f2 == null : (f2 != null) && f1.eq( f2 ));
   }
   
   private static boolean eqPath( OpenRepositoryCmd o1, OpenRepositoryCmd o2 )
   {
      final FSPath f1 = o1.getPath();
      final FSPath f2 = o2.getPath();
      return(f1 == null ? f2 == null : (f2 != null) && f1.eq( f2 ));
   }
   
   @Override
   public String toString( )
   {
      final StringBuffer out = new StringBuffer();
      out.append( "{" );
      out.append( "rep=" );
      out.append( getRep() );
      out.append( ", " );
      out.append( "path=" );
      out.append( getPath() );
      out.append( "}" );
      return out.toString();
   }
   
   /**
    * Seed for the mix, distinct from the other command classes' seeds.
    */
   private static final int TYPEHASH = -2040315066;
   
   @Override
   public int hashCode( )
   {
      if( this.hash == 0 )
      {
         int h = TYPEHASH;
         // The rep offset appears in no other command and the path offset matches theirs. Both
         // sums wrap on overflow.
         h ^= this.rep.hashCode() + 1227387213;
         h ^= this.path.hashCode() - 605765259;
         // A zero result becomes TYPEHASH so it is not mistaken for an empty cache.
         this.hash = h == 0 ? TYPEHASH : h;
      }
      return this.hash;
   }
}
//@formatter:on
