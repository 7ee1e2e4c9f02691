/*
 * Holds one immutable set of display settings: five on/off switches and a Zoom level. Instances
 * come only from create, and every set-method returns a new copy with one field replaced, leaving
 * the receiver unchanged. Zoom is the only field checked for null, in create and in setZoom, and
 * hashCode relies on that when it calls zoom.hashCode(). Equality walks the fields one by one and
 * hands the zoom comparison to Zoom.eq.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public
  class
    VisualFlags
        implements
          ImmObject
{

    private final static int TYPE_HASH = 321890055;

    
    
    
    /**
     * Filled lazily by hashCode; caching works because no field changes after construction.
     */
    private int hash = 0;

    
    private final boolean  showSpecialSigns;

    private final boolean  showTableLines;

    private final boolean  showAllVariables;

    private final boolean  showFormulas;

    private final Zoom  zoom;

    private final boolean  showToolbox;

    private VisualFlags( boolean  showSpecialSigns, boolean  showTableLines, boolean  showAllVariables, boolean  showFormulas, Zoom  zoom, boolean  showToolbox ) {
        this.showSpecialSigns = showSpecialSigns;
        this.showTableLines = showTableLines;
        this.showAllVariables = showAllVariables;
        this.showFormulas = showFormulas;
        this.zoom = zoom;
        this.showToolbox = showToolbox;
    }

    public static VisualFlags create( boolean  showSpecialSigns, boolean  showTableLines, boolean  showAllVariables, boolean  showFormulas, Zoom  zoom, boolean  showToolbox ) {
    SchemaException.ensure( true );
    SchemaException.ensure( true );
    SchemaException.ensure( true );
    SchemaException.ensure( true );
    SchemaException.ensure( zoom != null );
    SchemaException.ensure( true );
        return new VisualFlags( showSpecialSigns, showTableLines, showAllVariables, showFormulas, 
                zoom
,
                showToolbox
);
    }

    public boolean getShowSpecialSigns() {
        return showSpecialSigns;
    }

    public boolean getShowTableLines() {
        return showTableLines;
    }

    public boolean getShowAllVariables() {
        return showAllVariables;
    }

    public boolean getShowFormulas() {
        return showFormulas;
    }

    public Zoom getZoom() {
        return zoom;
    }

    public boolean getShowToolbox() {
        return showToolbox;
    }


    /**
     * Copies all other fields unchanged; callers must keep the returned object, because this one
     * is not modified.
     */
    public VisualFlags setShowSpecialSigns( boolean  showSpecialSigns ) {
    SchemaException.ensure( true );
        return new VisualFlags( showSpecialSigns, showTableLines, showAllVariables, showFormulas, zoom, showToolbox );
    }

    public VisualFlags setShowTableLines( boolean  showTableLines ) {
    SchemaException.ensure( true );
        return new VisualFlags( showSpecialSigns, showTableLines, showAllVariables, showFormulas, zoom, showToolbox );
    }

    public VisualFlags setShowAllVariables( boolean  showAllVariables ) {
    SchemaException.ensure( true );
        return new VisualFlags( showSpecialSigns, showTableLines, showAllVariables, showFormulas, zoom, showToolbox );
    }

    public VisualFlags setShowFormulas( boolean  showFormulas ) {
    SchemaException.ensure( true );
        return new VisualFlags( showSpecialSigns, showTableLines, showAllVariables, showFormulas, zoom, showToolbox );
    }

    /**
     * Repeats the zoom check from create, so copies follow the same rule as fresh instances.
     */
    public VisualFlags setZoom( Zoom  zoom ) {
    SchemaException.ensure( zoom != null );
        return new VisualFlags( showSpecialSigns, showTableLines, showAllVariables, showFormulas, zoom, showToolbox );
    }

    public VisualFlags setShowToolbox( boolean  showToolbox ) {
    SchemaException.ensure( true );
        return new VisualFlags( showSpecialSigns, showTableLines, showAllVariables, showFormulas, zoom, showToolbox );
    }


    public boolean equals (Object  obj) {
        return obj instanceof VisualFlags && eq( (VisualFlags) obj );
    }

    /**
     * Identity settles it at once; otherwise every field helper must agree, and evaluation stops
     * at the first mismatch.
     */
    public boolean eq (VisualFlags  obj) {
        if( obj == null ) return false;
        if( this == obj ) return true;
        return 
            eqShowSpecialSigns( this, obj )
            && eqShowTableLines( this, obj )
            && eqShowAllVariables( this, obj )
            && eqShowFormulas( this, obj )
            && eqZoom( this, obj )
            && eqShowToolbox( this, obj )
        ;
    }

    private static boolean eqShowSpecialSigns( VisualFlags  o1, VisualFlags  o2 ) {
        boolean  f1 = o1.getShowSpecialSigns();
        boolean  f2 = o2.getShowSpecialSigns();
        return f1 == f2;
    }

    private static boolean eqShowTableLines( VisualFlags  o1, VisualFlags  o2 ) {
        boolean  f1 = o1.getShowTableLines();
        boolean  f2 = o2.getShowTableLines();
        return f1 == f2;
    }

    private static boolean eqShowAllVariables( VisualFlags  o1, VisualFlags  o2 ) {
        boolean  f1 = o1.getShowAllVariables();
        boolean  f2 = o2.getShowAllVariables();
        return f1 == f2;
    }

    private static boolean eqShowFormulas( VisualFlags  o1, VisualFlags  o2 ) {
        boolean  f1 = o1.getShowFormulas();
        boolean  f2 = o2.getShowFormulas();
        return f1 == f2;
    }

    /**
     * Compares with Zoom.eq rather than identity, so two separately created normal zooms with the
     * same factor count as equal.
     */
    private static boolean eqZoom( VisualFlags  o1, VisualFlags  o2 ) {
        Zoom  f1 = o1.getZoom();
        Zoom  f2 = o2.getZoom();
        return f1 == null ? f2 == null : f2 != null && f1.eq( f2 );
    }

    private static boolean eqShowToolbox( VisualFlags  o1, VisualFlags  o2 ) {
        boolean  f1 = o1.getShowToolbox();
        boolean  f2 = o2.getShowToolbox();
        return f1 == f2;
    }

    /**
     * Produces for example {showSpecialSigns=true, showTableLines=false, showAllVariables=false,
     * showFormulas=true, zoom=pageWidth, showToolbox=true}, with the zoom rendered by
     * Zoom.toString.
     */
    public String toString() {
        StringBuffer  out = new StringBuffer();
        out.append( "{" );
        out.append( "showSpecialSigns=" ); out.append( getShowSpecialSigns() ); out.append( ", " );
        out.append( "showTableLines=" ); out.append( getShowTableLines() ); out.append( ", " );
        out.append( "showAllVariables=" ); out.append( getShowAllVariables() ); out.append( ", " );
        out.append( "showFormulas=" ); out.append( getShowFormulas() ); out.append( ", " );
        out.append( "zoom=" ); out.append( getZoom() ); out.append( ", " );
        out.append( "showToolbox=" ); out.append( getShowToolbox() );
        out.append( "}" );
        return out.toString();
    }

    public int hashCode() {
        if( hash == 0 ) {
            int  h1 = TYPE_HASH;
            // Each flag's true and false constants are bitwise complements (for example,
            // ~1467528714 = -1467528715), so toggling one flag flips every bit of its
            // contribution.
            h1 ^= showSpecialSigns ? 1467528714 : -1467528715;
            h1 ^= showTableLines ? -1604375554 : 1604375553;
            h1 ^= showAllVariables ? -539694653 : 539694652;
            h1 ^= showFormulas ? 1189665594 : -1189665595;
            // The zoom hash is shifted by a constant before mixing; this call depends on the
            // non-null zoom that create and setZoom require.
            h1 ^= zoom.hashCode() - 605454045;
            h1 ^= showToolbox ? -1255576538 : 1255576537;
            // A result of 0 is replaced by TYPE_HASH, because 0 marks the cache as empty and would
            // force a recomputation on every call.
            hash = h1 == 0 ? TYPE_HASH : h1;
        }
        return hash;
    }

}
