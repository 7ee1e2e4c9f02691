/*
 * Bundles a LorvotecGrs, an FSPath, a SimpleDataDict and a DatabaseServerResult into one value
 * with final references. Instances come only from create or from the set methods. Each set method
 * returns a new copy with one field replaced, and every path runs its arguments through
 * SchemaException.ensure before the private constructor. eq compares the fields through their own
 * eq methods, and hashCode folds their hashCode values into a result cached in the single
 * non-final field.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.fileFormat.LorvotecGrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

//@formatter:off
public class OpenGrsCmd implements ImmObject
{
   private final LorvotecGrs report;
   private final FSPath path;
   private final SimpleDataDict sdd;
   private final DatabaseServerResult dsr;
   /**
    * Cache for hashCode: zero means not yet computed. hashCode never stores zero, so a stored
    * value is never recomputed.
    */
   private int hash = 0;
   
   /**
    * Takes the references as given; only create and the set methods call it, after their ensure
    * checks.
    */
   private OpenGrsCmd( LorvotecGrs report, FSPath path, SimpleDataDict sdd, DatabaseServerResult dsr )
   {
      this.report = report;
      this.path = path;
      this.sdd = sdd;
      this.dsr = dsr;
   }
   
   public static OpenGrsCmd create( LorvotecGrs report, FSPath path, SimpleDataDict sdd, DatabaseServerResult dsr )
   {
      SchemaException.ensure( report != null );
      SchemaException.ensure( path != null );
      SchemaException.ensure( sdd != null );
      SchemaException.ensure( dsr != null );
      return new OpenGrsCmd( report, path, sdd, dsr );
   }
   
   public LorvotecGrs getReport( )
   {
      return this.report;
   }
   
   public FSPath getPath( )
   {
      return this.path;
   }
   
   public SimpleDataDict getSdd( )
   {
      return this.sdd;
   }
   
   public DatabaseServerResult getDsr( )
   {
      return this.dsr;
   }
   
   /**
    * Leaves this instance unchanged and reuses the other three references, so any hash already
    * cached on this instance stays valid.
    */
   public OpenGrsCmd setReport( LorvotecGrs report )
   {
      SchemaException.ensure( report != null );
      return new OpenGrsCmd( report, this.path, this.sdd, this.dsr );
   }
   
   public OpenGrsCmd setPath( FSPath path )
   {
      SchemaException.ensure( path != null );
      return new OpenGrsCmd( this.report, path, this.sdd, this.dsr );
   }
   
   public OpenGrsCmd setSdd( SimpleDataDict sdd )
   {
      SchemaException.ensure( sdd != null );
      return new OpenGrsCmd( this.report, this.path, sdd, this.dsr );
   }
   
   public OpenGrsCmd setDsr( DatabaseServerResult dsr )
   {
      SchemaException.ensure( dsr != null );
      return new OpenGrsCmd( this.report, this.path, this.sdd, dsr );
   }
   
   @Override
   public boolean equals( Object obj )
   {
      return(obj instanceof OpenGrsCmd) && this.eq( (OpenGrsCmd) obj );
   }
   
   /**
    * Null gives false and the same reference gives true at once. Otherwise the fields are compared
    * in the order report, path, sdd, dsr, stopping at the first mismatch.
    */
   public boolean eq( OpenGrsCmd obj )
   {
      if( obj == null )
         return false;
      
      if( this == obj )
         return true;
      
      return entityEq( this, obj );
   }
   
   private static boolean entityEq( OpenGrsCmd e1, OpenGrsCmd e2 )
   {
      return(eqReport(e1, e2) && eqPath(e1, e2) && eqSdd(e1, e2) && eqDsr(e1, e2));
   }
   
   private static boolean eqReport( OpenGrsCmd o1, OpenGrsCmd o2 )
   {
      final LorvotecGrs f1 = o1.getReport();
      final LorvotecGrs f2 = o2.getReport();
      // Two nulls count as equal and one null as unequal, so f1.eq is only reached with both sides
      // present.
      return(f1 == null ? f2 == null : (f2 != null) && f1.eq( f2 ));
   }
   
   private static boolean eqPath( OpenGrsCmd o1, OpenGrsCmd o2 )
   {
      final FSPath f1 = o1.getPath();
      final FSPath f2 = o2.getPath();
      return(f1 == null ? f2 == null : (f2 != null) && f1.eq( f2 ));
   }
   
   private static boolean eqSdd( OpenGrsCmd o1, OpenGrsCmd o2 )
   {
      final SimpleDataDict f1 = o1.getSdd();
      final SimpleDataDict f2 = o2.getSdd();
      return(f1 == null ? f2 == null : (f2 != null) && f1.eq( f2 ));
   }
   
   private static boolean eqDsr( OpenGrsCmd o1, OpenGrsCmd o2 )
   {
      final DatabaseServerResult f1 = o1.getDsr();
      final DatabaseServerResult f2 = o2.getDsr();
      return(f1 == null ? f2 == null : (f2 != null) && f1.eq( f2 ));
   }
   
   @Override
   public String toString( )
   {
      final StringBuffer out = new StringBuffer();
      out.append( "{" );
      out.append( "report=" );
      out.append( getReport() );
      out.append( ", " );
      out.append( "path=" );
      out.append( getPath() );
      out.append( ", " );
      out.append( "sdd=" );
      out.append( getSdd() );
      out.append( ", " );
      out.append( "dsr=" );
      out.append( getDsr() );
      out.append( "}" );
      return out.toString();
   }
   
   /**
    * Seed of the mix. Each command class uses a different one, so types whose fields hash alike
    * still start apart.
    */
   private static final int TYPEHASH = 1996652092;
   
   @Override
   public int hashCode( )
   {
      if( this.hash == 0 )
      {
         int h = TYPEHASH;
         // Each sum wraps on int overflow, and XOR order does not matter. The fields are
         // dereferenced without the null checks the eq helpers make.
         h ^= this.report.hashCode() + 2035981956;
         h ^= this.path.hashCode() - 605765259;
         h ^= this.sdd.hashCode() + 1227388131;
         h ^= this.dsr.hashCode() + 1227374195;
         // If the XORs cancel to 0, TYPEHASH is stored instead, keeping zero free to mean not yet
         // computed.
         this.hash = h == 0 ? TYPEHASH : h;
      }
      return this.hash;
   }
}
//@formatter:on
