/*
 * Identifies a button in one of two ways. Code 0 is a file-input button carrying a FileInputId.
 * Code 1 is the generate button, which carries nothing and is served as one shared instance. Test
 * with isFileInput or isGenerate before calling asFileInput, which checks the code first. Equality
 * compares the code and the carried id, so a fresh file-input button equals another one built from
 * an equal FileInputId.
 */
package ixnevan.ids;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Представляет собой сумму типов идентификаторов для различных кнопок
 * приложения.
 */
public class ButtonId implements ImmObject {

    private static final int TYPE_HASH = 0xC1CF900D;

    private int hash = 0;

    /**
     * The single generate instance that every createGenerate call returns; it is built through the
     * no-payload constructor, so its value is null.
     */
    private final static ButtonId CONST_GENERATE =
            new ButtonId( 1 );

    /**
     * Leaves value null; only the payload-free generate code uses it.
     */
    private ButtonId( int variant ) {

        this.variant = variant;
        this.value = null;
    }

    private ButtonId( int variant, Object value ) {
        SchemaException.ensure( value != null );
        this.variant = variant;
        this.value = value;
    }

    // variant extended constants
    private final int variant;

    private final Object value;

    public static ButtonId createFileInput(
            FileInputId value ) {

        return new ButtonId( 0, value );
    }

    public static ButtonId createGenerate() {

        return CONST_GENERATE;
    }

    // variant extended access

    public boolean isFileInput() {

        if( variant == 0 )
            return true;
        return false;
    }

    public FileInputId asFileInput() {

        SchemaException.ensure( isFileInput() );
        return (FileInputId) value;
    }

    public boolean isGenerate() {

        if( variant == 1 )
            return true;
        return false;
    }

    // variant match
    public void match() {

        if( isFileInput() || isGenerate() )
            return;

        throw Err.errM( this );
    }

    public void matchUnpack() {

        if( isFileInput() )
            asFileInput();
        else if( isGenerate() )
            ;
        else
            throw Err.errM( this );
    }

    public String toString() {

        if( isFileInput() )
            return new StringBuffer( "fileInput(" ).append( asFileInput() ).
                    append( ")" ).toString();
        // Has no payload, so it prints as a bare word with no parentheses.
        if( isGenerate() )
            return "generate";

        throw SchemaException.err();
    }

    // equality
    public boolean eq( ButtonId obj ) {

        if( obj == null )
            return false;

        if( this == obj )
            return true;

        if( variant == obj.variant ) {
            // The null-aware test lets two generate instances, both with a null value, compare
            // equal.
            if( value == null ? obj.value == null : obj.value != null
                    && value.equals( obj.value ) )
                return true;
        }
        return false;
    }

    public boolean equals( Object obj ) {

        if( obj instanceof ButtonId && eq( (ButtonId) obj ) )
            return true;

        return false;
    }

    public int hashCode() {

        if( hash != 0 )
            return hash;

        int hash = ( variant ) * ( variant - 0x4f ) + 0x641;

        // Generate has no value, so its base of 1523, from 1 * (1 - 79) + 1601, is XORed with
        // TYPE_HASH instead of a payload hash.
        if( value != null )
            hash ^= value.hashCode();
        else
            hash ^= TYPE_HASH;

        this.hash = hash == 0 ? TYPE_HASH : hash;
        return this.hash;
    }

}
