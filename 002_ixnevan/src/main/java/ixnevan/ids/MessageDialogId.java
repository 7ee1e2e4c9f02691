/*
 * Holds the message shown by a dialog. Its only variant, generate finish at code 0, carries a
 * non-null String, and DialogId wraps it through createMessage. Equality compares the strings by
 * content, and the hash, cached on first use, mixes the string's hash into the code's base.
 */
package ixnevan.ids;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Представляет собой сумму типов сообщений для диалогов.
 */
public class MessageDialogId implements ImmObject {

    private static final int TYPE_HASH = 0xE646F98A;

    private int hash = 0;

    private MessageDialogId( int variant, Object value ) {
        // The message text must be non-null.
        SchemaException.ensure( value != null );
        this.variant = variant;
        this.value = value;
    }

    // variant extended constants
    private final int variant;

    private final Object value;

    public static MessageDialogId createGenerateFinish(
            String value ) {

        return new MessageDialogId( 0, value );
    }

    // variant extended access

    public boolean isGenerateFinish() {

        if( variant == 0 )
            return true;
        return false;
    }

    public String asGenerateFinish() {

        SchemaException.ensure( isGenerateFinish() );
        // Returns the text passed to createGenerateFinish.
        return (String) value;
    }

    // variant match
    public void match() {

        if( isGenerateFinish() )
            return;

        throw Err.errM( this );
    }

    public void matchUnpack() {

        if( isGenerateFinish() )
            asGenerateFinish();
        else
            throw Err.errM( this );
    }

    public String toString() {

        // The text goes in unquoted; for example, a text of done gives generateFinish(done).
        if( isGenerateFinish() )
            return new StringBuffer( "generateFinish(" ).
                    append( asGenerateFinish() ).append( ")" ).toString();

        throw SchemaException.err();
    }

    // equality
    public boolean eq( MessageDialogId obj ) {

        if( obj == null )
            return false;

        if( this == obj )
            return true;

        if( variant == obj.variant ) {
            // Uses String.equals, so two messages with the same characters are equal even when
            // they are different String objects.
            if( value == null ? obj.value == null : obj.value != null
                    && value.equals( obj.value ) )
                return true;
        }
        return false;
    }

    public boolean equals( Object obj ) {

        if( obj instanceof MessageDialogId && eq( (MessageDialogId) obj ) )
            return true;

        return false;
    }

    public int hashCode() {

        if( hash != 0 )
            return hash;

        // Code 0 gives a base of 1601, which is XORed with the text's String hash.
        int hash = ( variant ) * ( variant - 0x4f ) + 0x641;

        if( value != null )
            hash ^= value.hashCode();
        else
            hash ^= TYPE_HASH;

        // A 0 result is stored as TYPE_HASH, since 0 marks the cache as empty.
        this.hash = hash == 0 ? TYPE_HASH : hash;
        return this.hash;
    }

}
