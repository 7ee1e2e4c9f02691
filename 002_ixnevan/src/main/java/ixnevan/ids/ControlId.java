/*
 * Wraps the id of one kind of control: panel, radio button, radio button group, label, text box or
 * button, coded 0 to 5 in that order by the static factories. Every kind carries a non-null id of
 * its own type in an untyped value, and each isX/asX pair tests and then unpacks one code.
 * ControlId is itself wrapped by AppUIId and in turn wraps ButtonId and LabelId, so toString,
 * equals and hashCode recurse into those types. The hash combines a per-code base with the payload
 * hash and is cached after its first computation.
 */
package ixnevan.ids;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Представляет собой сумму подтипов компонентов.
 */
public class ControlId implements ImmObject {

    /**
     * Used in place of a payload hash when value is null, and stored as the hash whenever the
     * computed one comes out as 0.
     */
    private static final int TYPE_HASH = 0x5FE5AB38;

    /**
     * 0 means not yet computed; a real result is never stored as 0.
     */
    private int hash = 0;

    private ControlId( int variant, Object value ) {
        // All six kinds carry an id, so a null payload is refused.
        SchemaException.ensure( value != null );
        this.variant = variant;
        this.value = value;
    }

    // variant extended constants
    private final int variant;

    /**
     * Holds the id given to the factory; its runtime class matches the code, which the casts in
     * the asX methods depend on.
     */
    private final Object value;

    public static ControlId createPanel(
            PanelId value ) {

        return new ControlId( 0, value );
    }

    public static ControlId createRadioButton(
            RadioButtonId value ) {

        return new ControlId( 1, value );
    }

    public static ControlId createRadioButtonGroup(
            RadioButtonGroupId value ) {

        return new ControlId( 2, value );
    }

    public static ControlId createLabel(
            LabelId value ) {

        return new ControlId( 3, value );
    }

    public static ControlId createTextBox(
            TextBoxId value ) {

        return new ControlId( 4, value );
    }

    public static ControlId createButton(
            ButtonId value ) {

        // Code 5. When adding a kind, keep the factory codes, the isX tests, match and matchUnpack
        // in step.
        return new ControlId( 5, value );
    }

    // variant extended access

    public boolean isPanel() {

        if( variant == 0 )
            return true;
        return false;
    }

    public PanelId asPanel() {

        SchemaException.ensure( isPanel() );
        return (PanelId) value;
    }

    public boolean isRadioButton() {

        if( variant == 1 )
            return true;
        return false;
    }

    public RadioButtonId asRadioButton() {

        SchemaException.ensure( isRadioButton() );
        return (RadioButtonId) value;
    }

    public boolean isRadioButtonGroup() {

        if( variant == 2 )
            return true;
        return false;
    }

    public RadioButtonGroupId asRadioButtonGroup() {

        SchemaException.ensure( isRadioButtonGroup() );
        return (RadioButtonGroupId) value;
    }

    public boolean isLabel() {

        if( variant == 3 )
            return true;
        return false;
    }

    public LabelId asLabel() {

        SchemaException.ensure( isLabel() );
        return (LabelId) value;
    }

    public boolean isTextBox() {

        if( variant == 4 )
            return true;
        return false;
    }

    public TextBoxId asTextBox() {

        SchemaException.ensure( isTextBox() );
        return (TextBoxId) value;
    }

    public boolean isButton() {

        if( variant == 5 )
            return true;
        return false;
    }

    public ButtonId asButton() {

        // Checks isButton before the cast, so call isButton first.
        SchemaException.ensure( isButton() );
        return (ButtonId) value;
    }

    // variant match
    public void match() {

        // Lists all six codes; the throw below is reached only for a code that has no test here.
        if( isPanel() || isRadioButton() || isRadioButtonGroup() ||
                isLabel() || isTextBox() || isButton() )
            return;

        throw Err.errM( this );
    }

    public void matchUnpack() {

        // Runs the checked accessor for the current kind and discards its result, so an unknown
        // code falls through to the throw.
        if( isPanel() )
            asPanel();
        else if( isRadioButton() )
            asRadioButton();
        else if( isRadioButtonGroup() )
            asRadioButtonGroup();
        else if( isLabel() )
            asLabel();
        else if( isTextBox() )
            asTextBox();
        else if( isButton() )
            asButton();
        else
            throw Err.errM( this );
    }

    public String toString() {

        if( isPanel() )
            return new StringBuffer( "panel(" ).append( asPanel() ).
                    append( ")" ).toString();
        if( isRadioButton() )
            return new StringBuffer( "radioButton(" ).append( asRadioButton() ).
                    append( ")" ).toString();
        // A group prints as radioButtonGroup(...) with its own id's text inside.
        if( isRadioButtonGroup() )
            return new StringBuffer( "radioButtonGroup(" ).append(
                    asRadioButtonGroup() ).append( ")" ).toString();
        if( isLabel() )
            return new StringBuffer( "label(" ).append( asLabel() ).
                    append( ")" ).toString();
        if( isTextBox() )
            return new StringBuffer( "textBox(" ).append( asTextBox() ).
                    append( ")" ).toString();
        // A button wrapping the file-input id for data prints as button(fileInput(data)).
        if( isButton() )
            return new StringBuffer( "button(" ).append( asButton() ).
                    append( ")" ).toString();

        throw SchemaException.err();
    }

    // equality
    public boolean eq( ControlId obj ) {

        if( obj == null )
            return false;

        if( this == obj )
            return true;

        // Kinds never compare equal across codes, even when the wrapped ids are equal objects.
        if( variant == obj.variant ) {
            if( value == null ? obj.value == null : obj.value != null
                    && value.equals( obj.value ) )
                return true;
        }
        return false;
    }

    public boolean equals( Object obj ) {

        if( obj instanceof ControlId && eq( (ControlId) obj ) )
            return true;

        return false;
    }

    public int hashCode() {

        if( hash != 0 )
            return hash;

        // Gives a base per code: 0 gives 1601, 3 gives 3 * (3 - 79) + 1601 = 1373, and 5 gives
        // 1231. The payload hash is then XORed in.
        int hash = ( variant ) * ( variant - 0x4f ) + 0x641;

        if( value != null )
            hash ^= value.hashCode();
        else
            hash ^= TYPE_HASH;

        // Swaps a 0 result for TYPE_HASH so that the cache check at the top still works.
        this.hash = hash == 0 ? TYPE_HASH : hash;
        return this.hash;
    }

}
