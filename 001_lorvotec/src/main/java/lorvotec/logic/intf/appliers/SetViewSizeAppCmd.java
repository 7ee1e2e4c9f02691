/*
 * Holds an immutable width and height pair. create builds one, and each setter returns a fresh
 * copy with one value replaced, leaving the original unchanged. Equality compares both ints
 * through eq. hashCode mixes both ints into a value that is cached in the hash field on first use.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SetViewSizeAppCmd implements ImmObject {

    private final int width;
    private final int height;

    private SetViewSizeAppCmd( int width, int height ) {
        this.width = width;
        this.height = height;
    }

    public static SetViewSizeAppCmd create( int width, int height ) {
        SchemaException.ensure( true );
        SchemaException.ensure( true );
        return new SetViewSizeAppCmd( width, height );
    }
    public int getWidth() {
        return this.width;
    }
    public int getHeight() {
        return this.height;
    }

    /**
     * Returns a new command with the new width and the current height; callers must keep the
     * returned object, because this one is left unchanged.
     */
    public SetViewSizeAppCmd setWidth( int width ) {
        SchemaException.ensure( true );
        return new SetViewSizeAppCmd( width, this.height );
    }

    public SetViewSizeAppCmd setHeight( int height ) {
        SchemaException.ensure( true );
        return new SetViewSizeAppCmd( this.width, height );
    }
    
    @Override
    public boolean equals( Object obj ) {
        return obj instanceof SetViewSizeAppCmd && eq( (SetViewSizeAppCmd) obj );    
    }

    /**
     * Returns false for null and true at once for the same instance; otherwise both width and
     * height must match exactly.
     */
    public boolean eq( SetViewSizeAppCmd obj ) {
        if( obj == null) {
            return false;
        }
        if( this == obj ) {
            return true;
        }
        return eqWidth( this, obj ) && eqHeight( this, obj );
    }
    
    private static boolean eqWidth( SetViewSizeAppCmd o1, SetViewSizeAppCmd o2 ) {
        int f1 = o1.getWidth();
        int f2 = o2.getWidth();
        return f1 == f2;
    }
   
    private static boolean eqHeight( SetViewSizeAppCmd o1, SetViewSizeAppCmd o2 ) {
        int f1 = o1.getHeight();
        int f2 = o2.getHeight();
        return f1 == f2;
    }
    
    private static final int TYPE_HASH = -1442867167;
    /**
     * Zero means "not computed yet"; hashCode never stores zero, so once it is set the cached
     * value is reused.
     */
    private int hash = 0;

    @Override
    public String toString() {
        // Renders as {width=W, height=H}, for example width 800 and height 600 give "{width=800,
        // height=600}".
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("width=");
        out.append( getWidth() );
        out.append(", ");
        out.append("height=");
        out.append( getHeight() );
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if( hash == 0 ) {
            int h = TYPE_HASH;
            h ^= width-1592165770;
            h ^= height+1749473911;    
            // If the mixed value comes out as zero, TYPE_HASH is stored instead, since a stored
            // zero would force every later call to recompute.
            hash = (h == 0) ? TYPE_HASH : h;    
        }
        return hash;    
    }
}
