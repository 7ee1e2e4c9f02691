/*
 * Immutable two-case option: variant 0 ("yes") carries a non-null String, and variant 1 ("no")
 * carries nothing and is always handed out as the shared CONST_NO. Callers test isYes or isNo
 * before calling asYes, which fails on the no case.
 */
package lorvotec.logic.intf.appliers;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EditableOption
    implements ImmObject
{
    public static EditableOption createYes( String value ) {
        return new EditableOption( 0, value );
    }

    private static final EditableOption CONST_NO = new EditableOption( 1 );

    public static EditableOption createNo() {
        return CONST_NO;
    }

    private EditableOption( int variant ) {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Only createYes reaches this constructor, so a yes value can never be null.
     */
    private EditableOption( int variant, Object value ) {
        SchemaException.ensure( value != null );
        this.variant = variant;
        this.value = value;
    }

    public boolean isYes() {
        return variant == 0;
    }
    public String asYes() {
        SchemaException.ensure( isYes() );
        return (String) value;
    }

    public boolean isNo() {
        return variant == 1;
    }

    /**
     * Accepts variants 0 and 1 and throws Err.errM for any other; matchUnpack also reads the yes
     * value through asYes.
     */
    public void match() {
        if( isYes() ) { }
        else if( isNo() ) { }
        else {
            throw Err.errM( this );
        }
    }
    public void matchUnpack() {
        if( isYes() ) { asYes(); }
        else if( isNo() ) { }
        else {
            throw Err.errM( this );
        }
    }

    private final int variant;
    private final Object value;

    public String toString() {
        if( isYes() ) {
            return new StringBuffer().append( "yes(" ).append( asYes() ).append( ")" ).toString();
        }
        if( isNo() ) {
            return "no";
        }
        throw SchemaException.err();
    }

    /**
     * Options are equal when the variants match and the yes strings are equal by equals; two no
     * options both hold a null value and so compare equal.
     */
    public boolean eq( EditableOption b ) {
        if( b == null ) return false;
        if( this == b ) return true;
        return
            this.variant == b.variant &&
            (value == null ? b.value == null : b.value != null && value.equals( b.value ));
    }
    public boolean equals( Object o ) {
        return (o instanceof EditableOption) && eq( (EditableOption) o );
    }
    private static final int TYPE_HASH = 1014879257;
    private int hash;
    public int hashCode() {
        if( hash == 0 ) {
            // Seeds from the variant: no gives 1*(1-79)+1601 = 1523 and then XORs TYPE_HASH, while
            // yes gives 0*(0-79)+1601 = 1601 XOR the string's hash; a zero result falls back to
            // TYPE_HASH so the cache marker keeps its meaning.
            int p = variant * (variant-79) + 1601;
            if( value != null ) {
                p ^= value.hashCode();
            } else {
                p ^= TYPE_HASH;
            }
            hash = p == 0 ? TYPE_HASH : p;
        }
        return hash;
    }
}
