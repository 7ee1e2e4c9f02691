/*
 * Tags the identifier of a frame, dialog or control with a variant code of 0, 1 or 2, which the
 * matching static factory sets, and keeps the wrapped id as an untyped value. Callers test the
 * code with isFrame, isDialog or isControl and then read the typed id with the matching as method,
 * which checks that test before casting. Equality and the cached hash both combine the code with
 * the wrapped id's own equals and hashCode. Two instances that wrap equal ids of the same kind can
 * therefore stand in for each other as map keys.
 */
package ixnevan.ids;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Представляет собой сумму типов объектов пользовательского интерфейса.
 */
public class AppUIId implements ImmObject {

    /**
     * Mixed into the hash only when value is null. It is also stored in place of a computed hash
     * of 0, so that 0 can keep meaning not yet computed.
     */
    private static final int TYPE_HASH = 0x33E5D850;

    private int hash = 0;

    private AppUIId( int variant, Object value ) {
        // Every AppUIId variant wraps an id, so the constructor refuses a null payload.
        SchemaException.ensure( value != null );
        this.variant = variant;
        this.value = value;
    }

    // variant extended constants
    private final int variant;

    /**
     * Declared as Object; each as method casts it to the type that belongs to the current code.
     */
    private final Object value;

    public static AppUIId createFrame(
            FrameId value ) {

        // Code 0 is the frame variant. isFrame, toString and the hash all key off this number, so
        // the codes must stay in step across them.
        return new AppUIId( 0, value );
    }

    public static AppUIId createDialog(
            DialogId value ) {

        return new AppUIId( 1, value );
    }

    public static AppUIId createControl(
            ControlId value ) {

        return new AppUIId( 2, value );
    }

    // variant extended access

    public boolean isFrame() {

        if( variant == 0 )
            return true;
        return false;
    }

    public FrameId asFrame() {

        SchemaException.ensure( isFrame() );
        return (FrameId) value;
    }

    public boolean isDialog() {

        if( variant == 1 )
            return true;
        return false;
    }

    public DialogId asDialog() {

        SchemaException.ensure( isDialog() );
        return (DialogId) value;
    }

    public boolean isControl() {

        if( variant == 2 )
            return true;
        return false;
    }

    public ControlId asControl() {

        SchemaException.ensure( isControl() );
        return (ControlId) value;
    }

    // variant match
    public void match() {

        // Accepts only codes 0 to 2, so a new factory code needs a test here or match throws for
        // it.
        if( isFrame() || isDialog() || isControl() )
            return;

        throw Err.errM( this );
    }

    public void matchUnpack() {

        // Each branch calls the matching checked accessor and discards the result.
        if( isFrame() )
            asFrame();
        else if( isDialog() )
            asDialog();
        else if( isControl() )
            asControl();
        else
            throw Err.errM( this );
    }

    public String toString() {

        // Wraps the inner id's own text; for example, a control wrapping the generate button
        // prints control(button(generate)).
        if( isFrame() )
            return new StringBuffer( "frame(" ).append( asFrame() ).
                    append( ")" ).toString();
        if( isDialog() )
            return new StringBuffer( "dialog(" ).append( asDialog() ).
                    append( ")" ).toString();
        if( isControl() )
            return new StringBuffer( "control(" ).append( asControl() ).
                    append( ")" ).toString();

        throw SchemaException.err();
    }

    // equality
    public boolean eq( AppUIId obj ) {

        if( obj == null )
            return false;

        if( this == obj )
            return true;

        // Needs the same code and equal wrapped ids, so frame(mainFrame) compared with any control
        // fails on the code before equals runs.
        if( variant == obj.variant ) {
            if( value == null ? obj.value == null : obj.value != null
                    && value.equals( obj.value ) )
                return true;
        }
        return false;
    }

    public boolean equals( Object obj ) {

        if( obj instanceof AppUIId && eq( (AppUIId) obj ) )
            return true;

        return false;
    }

    public int hashCode() {

        if( hash != 0 )
            return hash;

        // For code 2 this is 2 * (2 - 79) + 1601 = 1447, which is then XORed with the wrapped id's
        // hash, so the same payload hash under another code gives another result.
        int hash = ( variant ) * ( variant - 0x4f ) + 0x641;

        if( value != null )
            hash ^= value.hashCode();
        else
            hash ^= TYPE_HASH;

        this.hash = hash == 0 ? TYPE_HASH : hash;
        return this.hash;
    }

}
