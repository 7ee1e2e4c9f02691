/*
 * Tagged value with three variants held in variant: 0 and 1 carry no payload, and 2 carries a
 * TreeViewNodes. The two payload-free variants are shared constants returned by createNone and
 * createLazy, while createChildren builds a new instance on each call. The constructors are
 * private, so only these factories set the tag. Callers test with isNone, isLazy or isChildren
 * before calling asChildren, which checks the tag itself.
 */
package lorvotec.logic.intf.appliers;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TreeChildren implements ImmObject {

    private static final int TYPE_HASH = 450890717;
    private int hash = 0;

    /**
     * Shared instances, so eq's identity check answers at once when comparing two none values or
     * two lazy values.
     */
    private static final TreeChildren CONST_NONE = new TreeChildren( 0 );
    private static final TreeChildren CONST_LAZY = new TreeChildren( 1 );

    private final int variant;
    private final Object value;

    private TreeChildren( int variant ) {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Only the payload variant uses this constructor, and it requires a non-null value, so value
     * is null exactly for variants 0 and 1.
     */
    private TreeChildren( int variant, Object value ) {
        SchemaException.ensure( value != null );
        this.variant = variant;
        this.value = value;
    }

    public static TreeChildren createNone() {
        return CONST_NONE;
    }

    public static TreeChildren createLazy() {
        return CONST_LAZY;
    }

    public static TreeChildren createChildren( TreeViewNodes value ) {
        return new TreeChildren( 2, value );
    }

    public boolean isNone() {
        return variant == 0; // No arguments
    }
    public boolean isLazy() {
        return variant == 1; // No arguments
    }
    public boolean isChildren() {
        return variant == 2; // TreeViewNodes
    }

    /**
     * Valid only on the children variant; the tag is checked before the cast.
     */
    public TreeViewNodes asChildren() {
        SchemaException.ensure( isChildren() );
        return (TreeViewNodes)value;
    }
    
    /**
     * Walks the three variants and throws Err.errM for any other tag; through the factories only
     * 0, 1 and 2 can arise.
     */
    public void match() {
        if( isNone() ) {
        }
        else if( isLazy() ) {
        }
        else if( isChildren() ) {
        }
        else {
            throw Err.errM( this );
        }
    }

    /**
     * Same dispatch as match, but for the children variant it also reads the payload through
     * asChildren.
     */
    public void matchUnpack() {
        if( isNone() ) {
        }
        else if( isLazy() ) {
        }
        else if( isChildren() ) {
            asChildren();
        }
        else {
            throw Err.errM( this );
        }
    }

    @Override
    public String toString() {
        if( isNone() ) {
            return "none";
        }
        else if( isLazy() ) {
            return "lazy";
        }
        else if( isChildren() ) {
            // A children value prints as "children(" followed by the payload's own text and ")".
            return new StringBuffer().append( "children(" ).append( asChildren() ).append( ")" ).toString();
        }
        else {
            throw SchemaException.err();
        }
    }

    public boolean eq( TreeChildren obj ) {
        if( obj == null) {
            return false;
        }
        if( this == obj ) {
            return true;
        }
        // Tags must match and payloads are compared with equals; a null payload on both sides
        // counts as equal.
        return (variant == obj.variant) && (value == null  ? obj.value == null : ((obj.value != null) && value.equals( obj.value )));
    }

    @Override
    public boolean equals( Object obj ) {
        return obj instanceof TreeChildren && eq( (TreeChildren) obj );
    }
    @Override
    public int hashCode() {
        if( hash == 0 ) {
            // The seed depends on the variant: 0 gives 1601, 1 gives 1*(-78)+1601 = 1523, and 2
            // gives 2*(-77)+1601 = 1447. The payload-free variants then XOR TYPE_HASH, and the
            // children variant XORs its payload's hash.
            int h = variant * (variant-79) + 1601;
            if( value != null ) {
                h ^= value.hashCode();
            }
            else {
                h ^= TYPE_HASH;
            }            
            // Zero is replaced by TYPE_HASH so the lazily filled cache never stores its own
            // "empty" marker.
            hash = (h == 0) ? TYPE_HASH : h;         
        }
        return hash;    
    }
}
