/*
 * Carries a DataReport, an FSPath, a SimpleDataDict and a VisualFlags as one value with final
 * references. create and the four set methods are the only ways in. Each runs
 * SchemaException.ensure on its argument and builds a new instance, so an existing one is never
 * changed. eq compares the four fields through their own eq in declaration order, and hashCode
 * folds their hash codes into a value cached in the only non-final field.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.config.VisualFlags;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.fileFormat.DataReport;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

//@formatter:off
public class OpenOldFile implements ImmObject
{
   private final DataReport dataReport;
   private final FSPath path;
   private final SimpleDataDict sdd;
   private final VisualFlags vf;
   /**
    * Hash cache: zero means empty, and the value hashCode stores is never zero.
    */
   private int hash = 0;
   
   private OpenOldFile( DataReport dataReport, FSPath path, SimpleDataDict sdd, VisualFlags vf )
   {
      this.dataReport = dataReport;
      this.path = path;
      this.sdd = sdd;
      this.vf = vf;
   }
   
   /**
    * Checks dataReport, path, sdd and vf in that order, then calls the private constructor, which
    * stores them unchecked.
    */
   public static OpenOldFile create( DataReport dataReport, FSPath path, SimpleDataDict sdd, VisualFlags vf )
   {
      SchemaException.ensure( dataReport != null );
      SchemaException.ensure( path != null );
      SchemaException.ensure( sdd != null );
      SchemaException.ensure( vf != null );
      return new OpenOldFile( dataReport, path, sdd, vf );
   }
   
   public DataReport getDataReport( )
   {
      return this.dataReport;
   }
   
   public FSPath getPath( )
   {
      return this.path;
   }
   
   public SimpleDataDict getSdd( )
   {
      return this.sdd;
   }
   
   public VisualFlags getVf( )
   {
      return this.vf;
   }
   
   public OpenOldFile setDataReport( DataReport dataReport )
   {
      SchemaException.ensure( dataReport != null );
      return new OpenOldFile( dataReport, this.path, this.sdd, this.vf );
   }
   
   public OpenOldFile setPath( FSPath path )
   {
      SchemaException.ensure( path != null );
      return new OpenOldFile( this.dataReport, path, this.sdd, this.vf );
   }
   
   public OpenOldFile setSdd( SimpleDataDict sdd )
   {
      SchemaException.ensure( sdd != null );
      return new OpenOldFile( this.dataReport, this.path, sdd, this.vf );
   }
   
   /**
    * Returns a copy with new VisualFlags; dataReport, path and sdd are the same references as in
    * this instance.
    */
   public OpenOldFile setVf( VisualFlags vf )
   {
      SchemaException.ensure( vf != null );
      return new OpenOldFile( this.dataReport, this.path, this.sdd, vf );
   }
   
   @Override
   public boolean equals( Object obj )
   {
      return(obj instanceof OpenOldFile) && this.eq( (OpenOldFile) obj );
   }
   
   /**
    * Null returns false and the same reference returns true without comparing fields; otherwise
    * entityEq decides.
    */
   public boolean eq( OpenOldFile obj )
   {
      if( obj == null )
         return false;
      
      if( this == obj )
         return true;
      
      return entityEq( this, obj );
   }
   
   private static boolean entityEq( OpenOldFile e1, OpenOldFile e2 )
   {
      // Short-circuits, so vf is compared only when dataReport, path and sdd are all equal.
      return(eqDataReport(e1, e2) && eqPath(e1, e2) && eqSdd(e1, e2) && eqVf(e1, e2));
   }
   
   private static boolean eqDataReport( OpenOldFile o1, OpenOldFile o2 )
   {
      final DataReport f1 = o1.getDataReport();
      final DataReport f2 = o2.getDataReport();
      return(f1 == null ? f2 == null : (f2 != null) && f1.eq( f2 ));
   }
   
   private static boolean eqPath( OpenOldFile o1, OpenOldFile o2 )
   {
      final FSPath f1 = o1.getPath();
      final FSPath f2 = o2.getPath();
      return(f1 == null ? f2 == null : (f2 != null) && f1.eq( f2 ));
   }
   
   private static boolean eqSdd( OpenOldFile o1, OpenOldFile o2 )
   {
      final SimpleDataDict f1 = o1.getSdd();
      final SimpleDataDict f2 = o2.getSdd();
      return(f1 == null ? f2 == null : (f2 != null) && f1.eq( f2 ));
   }
   
   private static boolean eqVf( OpenOldFile o1, OpenOldFile o2 )
   {
      final VisualFlags f1 = o1.getVf();
      final VisualFlags f2 = o2.getVf();
      // Both null counts as equal and exactly one null as unequal; vf.eq is called only with both
      // present.
      return(f1 == null ? f2 == null : (f2 != null) && f1.eq( f2 ));
   }
   
   @Override
   public String toString( )
   {
      // Builds {dataReport=..., path=..., sdd=..., vf=...} from each field's toString.
      final StringBuffer out = new StringBuffer();
      out.append( "{" );
      out.append( "dataReport=" );
      out.append( getDataReport() );
      out.append( ", " );
      out.append( "path=" );
      out.append( getPath() );
      out.append( ", " );
      out.append( "sdd=" );
      out.append( getSdd() );
      out.append( ", " );
      out.append( "vf=" );
      out.append( getVf() );
      out.append( "}" );
      return out.toString();
   }
   
   private static final int TYPEHASH = 91225721;
   
   @Override
   public int hashCode( )
   {
      // For equal commands to hash alike, each field type's hashCode must agree with its eq. The
      // path and sdd offsets are the same as in the other commands.
      if( this.hash == 0 )
      {
         int h = TYPEHASH;
         h ^= this.dataReport.hashCode() - 860001586;
         h ^= this.path.hashCode() - 605765259;
         h ^= this.sdd.hashCode() + 1227388131;
         h ^= this.vf.hashCode() - 1345880064;
         // If the XORs reach 0, TYPEHASH is stored instead so the zero test above keeps meaning
         // not yet computed.
         this.hash = h == 0 ? TYPEHASH : h;
      }
      return this.hash;
   }
}
//@formatter:on
