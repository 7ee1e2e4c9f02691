/*
 * Describes a zoom level as one of three variants keyed by an integer tag. Tag 0 is a normal
 * factor held as a boxed Double, and tags 1 and 2 are the page-width and whole-page modes, shared
 * as constants. asNormal checks the tag before unboxing, and eq, hashCode, match and toString all
 * branch on the tag.
 */
package lorvotec.config;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public
  class
    Zoom
        implements
          ImmObject
{

    private final static int TYPE_HASH = 2791411;

    
    
    
    private int hash = 0;

    
    private final static Zoom CONST_PAGEWIDTH = new Zoom(1);

    private final static Zoom CONST_ALLPAGE = new Zoom(2);

    
    private final int  variant;

    private final Object  value;

    private Zoom( int  variant ) {
        this.variant = variant;
        this.value = null;
    }

    private Zoom( int  variant, Object  value ) {
        SchemaException.ensure( value != null );
        this.variant = variant;
        this.value = value;
    }


    /**
     * Boxes the factor into a new object on every call; unlike the other variants, this one has no
     * shared constant.
     */
    public static Zoom createNormal( double  value ) {
        return new Zoom( 0, new Double(value) );
    }

    public static Zoom createPageWidth() {
        return CONST_PAGEWIDTH;
    }

    public static Zoom createAllPage() {
        return CONST_ALLPAGE;
    }


    public boolean isNormal() {
        return variant == 0;
    }

    public double asNormal() {
        SchemaException.ensure( isNormal() );
        return ((Double) value).doubleValue();
    }

    public boolean isPageWidth() {
        return variant == 1;
    }

    public boolean isAllPage() {
        return variant == 2;
    }


    public void match() {
        if( isNormal() ) return;
        if( isPageWidth() ) return;
        if( isAllPage() ) return;
        throw Err.errM(this);
    }

    /**
     * Unboxes the normal factor only to run asNormal's tag check; the other two variants need
     * nothing.
     */
    public void matchUnpack() {
        if( isNormal() ) {
            asNormal();
            return;
        } else if( isPageWidth() ) {
        } else if( isAllPage() ) {
        } else {
            throw Err.errM(this);
        }
    }

    public String toString() {
        if( isNormal() ) return new StringBuffer().append("normal(").append(asNormal()).append(")").toString();
        if( isPageWidth() ) return "pageWidth";
        if( isAllPage() ) return "allPage";
        throw SchemaException.err();
    }

    /**
     * Normal factors compare with Double.equals, which matches bit patterns: NaN equals NaN, while
     * 0.0 and -0.0 differ.
     */
    public boolean eq (Zoom  obj) {
        if( obj == null ) return false;
        if( this == obj ) return true;
        return 
            variant == obj.variant
            && 
            ( value == null 
                ? obj.value == null 
                : obj.value != null && value.equals( obj.value ) );
    }

    public boolean equals (Object  obj) {
        return obj instanceof Zoom && eq( (Zoom) obj );
    }

    public int hashCode() {
        if( hash == 0 ) {
            // Tag 1 seeds 1*(1-79)+1601 = 1523 and is then XORed with TYPE_HASH; tag 0 seeds 1601
            // and XORs in the Double's hash instead.
            int  h1 = variant * (variant - 79) + 1601;
            if( value != null ) h1 ^= value.hashCode(); else h1 ^= TYPE_HASH;
            hash = h1 == 0 ? TYPE_HASH : h1;
        }
        return hash;
    }

}
