/*
 * Holds a LorvotecGrs, an FSPath and a SimpleDataDict as one value with final references. It is
 * built through create or through set methods that each return a new copy with one field swapped.
 * Every construction path sends its arguments through SchemaException.ensure first. eq compares
 * the three fields with their own eq, and hashCode caches a mix of their hashCode values in the
 * one mutable field.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.fileFormat.LorvotecGrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

//@formatter:off
public class OpenGrsForPrintingCmd implements ImmObject
{
   private final LorvotecGrs report;
   private final FSPath path;
   private final SimpleDataDict sdd;
   /**
    * Zero marks the hash as not yet computed; the stored hash is never zero.
    */
   private int hash = 0;
   
   private OpenGrsForPrintingCmd( LorvotecGrs report, FSPath path, SimpleDataDict sdd )
   {
      this.report = report;
      this.path = path;
      this.sdd = sdd;
   }
   
   /**
    * The three ensure calls run in field order before the private constructor, which does no
    * checking of its own.
    */
   public static OpenGrsForPrintingCmd create( LorvotecGrs report, FSPath path, SimpleDataDict sdd )
   {
      SchemaException.ensure( report != null );
      SchemaException.ensure( path != null );
      SchemaException.ensure( sdd != null );
      return new OpenGrsForPrintingCmd( report, path, sdd );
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
   
   /**
    * Builds a new command with the given report and the current path and sdd; this instance does
    * not change.
    */
   public OpenGrsForPrintingCmd setReport( LorvotecGrs report )
   {
      SchemaException.ensure( report != null );
      return new OpenGrsForPrintingCmd( report, this.path, this.sdd );
   }
   
   public OpenGrsForPrintingCmd setPath( FSPath path )
   {
      SchemaException.ensure( path != null );
      return new OpenGrsForPrintingCmd( this.report, path, this.sdd );
   }
   
   public OpenGrsForPrintingCmd setSdd( SimpleDataDict sdd )
   {
      SchemaException.ensure( sdd != null );
      return new OpenGrsForPrintingCmd( this.report, this.path, sdd );
   }
   
   @Override
   public boolean equals( Object obj )
   {
      return(obj instanceof OpenGrsForPrintingCmd) && this.eq( (OpenGrsForPrintingCmd) obj );
   }
   
   /**
    * Returns false for null and true for the same reference without reading fields. It then defers
    * to entityEq, whose && chain stops at the first unequal field.
    */
   public boolean eq( OpenGrsForPrintingCmd obj )
   {
      if( obj == null )
         return false;
      
      if( this == obj )
         return true;
      
      return entityEq( this, obj );
   }
   
   private static boolean entityEq( OpenGrsForPrintingCmd e1, OpenGrsForPrintingCmd e2 )
   {
      return(eqReport(e1, e2) && eqPath(e1, e2) && eqSdd(e1, e2));
   }
   
   private static boolean eqReport( OpenGrsForPrintingCmd o1, OpenGrsForPrintingCmd o2 )
   {
      final LorvotecGrs f1 = o1.getReport();
      final LorvotecGrs f2 = o2.getReport();
      return(f1 == null ? f2 == null : (f2 != null) && f1.eq( f2 ));
   }
   
   private static boolean eqPath( OpenGrsForPrintingCmd o1, OpenGrsForPrintingCmd o2 )
   {
      final FSPath f1 = o1.getPath();
      final FSPath f2 = o2.getPath();
      return(f1 == null ? f2 == null : (f2 != null) && f1.eq( f2 ));
   }
   
   private static boolean eqSdd( OpenGrsForPrintingCmd o1, OpenGrsForPrintingCmd o2 )
   {
      final SimpleDataDict f1 = o1.getSdd();
      final SimpleDataDict f2 = o2.getSdd();
      return(f1 == null ? f2 == null : (f2 != null) && f1.eq( f2 ));
   }
   
   @Override
   public String toString( )
   {
      // Yields text of the form {report=..., path=..., sdd=...}; a null field would appear as
      // null.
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
      out.append( "}" );
      return out.toString();
   }
   
   private static final int TYPEHASH = 332966938;
   
   @Override
   public int hashCode( )
   {
      // Equal commands hash alike only when each field type's hashCode agrees with its eq. The
      // report, path and sdd offsets match those in OpenGrsCmd; the two classes differ in seed and
      // in the dsr term.
      if( this.hash == 0 )
      {
         int h = TYPEHASH;
         h ^= this.report.hashCode() + 2035981956;
         h ^= this.path.hashCode() - 605765259;
         h ^= this.sdd.hashCode() + 1227388131;
         // A mix that cancels to 0 is replaced by TYPEHASH so the cache check above does not treat
         // it as missing.
         this.hash = h == 0 ? TYPEHASH : h;
      }
      return this.hash;
   }
}
//@formatter:on
