/*
 * Wraps the id of a dialog. The kinds are a file chooser (code 0, FileChooserId), a user dialog
 * (code 1, UserDialogId) and a message dialog (code 2, MessageDialogId), each built by its own
 * static factory. The payload is stored untyped and must be non-null. The isX tests pick the kind,
 * and the asX accessors recheck it before casting. equals and hashCode combine the code with the
 * payload's own, and the hash is cached on the instance once computed.
 */
package ixnevan.ids;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Представляет собой сумму подтипов диалогов.
 */
public class DialogId implements ImmObject {

    private static final int TYPE_HASH = 0xF5EA38A3;

    private int hash = 0;

    private DialogId( int variant, Object value ) {
        // Every dialog kind carries an id, so null is refused.
        SchemaException.ensure( value != null );
        this.variant = variant;
        this.value = value;
    }

    // variant extended constants
    private final int variant;

    /**
     * Declared type is Object; the cast in each accessor is only correct for the matching code.
     */
    private final Object value;

    public static DialogId createFileChooser(
            FileChooserId value ) {

        return new DialogId( 0, value );
    }

    public static DialogId createUser(
            UserDialogId value ) {

        // Code 1, which isUser tests; hashCode also uses it as its base, 1 * (1 - 79) + 1601 =
        // 1523.
        return new DialogId( 1, value );
    }

    public static DialogId createMessage(
            MessageDialogId value ) {

        return new DialogId( 2, value );
    }

    // variant extended access

    public boolean isFileChooser() {

        if( variant == 0 )
            return true;
        return false;
    }

    public FileChooserId asFileChooser() {

        SchemaException.ensure( isFileChooser() );
        return (FileChooserId) value;
    }

    public boolean isUser() {

        if( variant == 1 )
            return true;
        return false;
    }

    public UserDialogId asUser() {

        SchemaException.ensure( isUser() );
        return (UserDialogId) value;
    }

    public boolean isMessage() {

        if( variant == 2 )
            return true;
        return false;
    }

    public MessageDialogId asMessage() {

        SchemaException.ensure( isMessage() );
        return (MessageDialogId) value;
    }

    // variant match
    public void match() {

        // Accepts codes 0 to 2 only.
        if( isFileChooser() || isUser() || isMessage() )
            return;

        throw Err.errM( this );
    }

    public void matchUnpack() {

        // Each branch runs the checked accessor and discards the value.
        if( isFileChooser() )
            asFileChooser();
        else if( isUser() )
            asUser();
        else if( isMessage() )
            asMessage();
        else
            throw Err.errM( this );
    }

    public String toString() {

        // Prints, for example, fileChooser(schema) for the file chooser built from createSchema.
        if( isFileChooser() )
            return new StringBuffer( "fileChooser(" ).append( asFileChooser() ).
                    append( ")" ).toString();
        if( isUser() )
            return new StringBuffer( "user(" ).append( asUser() ).append( ")" ).
                    toString();
        if( isMessage() )
            return new StringBuffer( "message(" ).append( asMessage() ).
                    append( ")" ).toString();

        throw SchemaException.err();
    }

    // equality
    public boolean eq( DialogId obj ) {

        if( obj == null )
            return false;

        if( this == obj )
            return true;

        if( variant == obj.variant ) {
            // Payloads are compared with their own equals, so a message dialog equals another
            // whose MessageDialogId is equal.
            if( value == null ? obj.value == null : obj.value != null
                    && value.equals( obj.value ) )
                return true;
        }
        return false;
    }

    public boolean equals( Object obj ) {

        if( obj instanceof DialogId && eq( (DialogId) obj ) )
            return true;

        return false;
    }

    public int hashCode() {

        if( hash != 0 )
            return hash;

        // Code 2 gives 2 * (2 - 79) + 1601 = 1447 before the payload hash is XORed in.
        int hash = ( variant ) * ( variant - 0x4f ) + 0x641;

        if( value != null )
            hash ^= value.hashCode();
        else
            hash ^= TYPE_HASH;

        // A computed 0 is stored as TYPE_HASH so that the early return keeps working.
        this.hash = hash == 0 ? TYPE_HASH : hash;
        return this.hash;
    }

}
