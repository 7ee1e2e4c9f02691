/*
 * Immutable tagged value for what a text box reports to its owner: a text change carrying the new
 * string, a key press, or an Enter press. The variant field selects the case (0, 1 or 2), and
 * value holds the string only for case 0. Listeners come in two shapes: a single invoke method
 * that takes the event, or one method per case. MMConv wraps either shape as the other by
 * dispatching on the variant.
 */
package ixnevan.complib.controls;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
TextBox sends this events to his master
*/

@SuppressWarnings("all")
public class TextBoxEvent
    implements ImmObject 
{
    private static final int TYPE_HASH = 2124311548;
    /**
     * Cached hash code, where 0 means not yet computed; hashCode therefore never stores 0.
     */
    private int hash = 0;

    /**
     * Key and Enter events carry no data, so one shared instance per case is returned by its
     * factory, and eq matches it by identity first.
     */
    private static final TextBoxEvent CONST_KEYPRESSED 
        = new TextBoxEvent(1);

    private static final TextBoxEvent CONST_ENTERPRESSED 
        = new TextBoxEvent(2);

    private final int variant;
    private final Object value;

    private TextBoxEvent(int variant) {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Used only for the text-changed case; the guard requires a non-null value, so a text-changed
     * event carries a string.
     */
    private TextBoxEvent(int variant
        , Object value
    )
    {
        SchemaException.ensure(
            value != null
        );
        this.variant = variant;
        this.value = value;
    }

    public static TextBoxEvent createTextChanged(String value) {
        return new TextBoxEvent(0, value);
    }

    public static TextBoxEvent createKeyPressed() {
        return CONST_KEYPRESSED;
    }

    public static TextBoxEvent createEnterPressed() {
        return CONST_ENTERPRESSED;
    }

    public boolean isTextChanged() {
        if (this.variant == 0) return true;
        return false;
    }

    /**
     * The variant check guards the cast, so calling this on a key or Enter event fails the check
     * instead of returning null.
     */
    public String asTextChanged() {
        SchemaException.ensure(this.isTextChanged());
        return (String)(this.value);
    }

    public boolean isKeyPressed() {
        if (this.variant == 1) return true;
        return false;
    }

    public boolean isEnterPressed() {
        if (this.variant == 2) return true;
        return false;
    }

    public static interface MM {
        /**
        TextBox sends this events to his master
        */
        public void invoke(TextBoxEvent cmd);
    }

    public static interface MMIntf {
        /**
        TextBox keyboard input
        */
        public void textChanged(String value);
        /**
        key pressed in textbox
        */
        public void keyPressed();
        /**
        enter pressed in textbox
        */
        public void enterPressed();
    }

    public static class MMConv {
        public static MMIntf asIntf(MM mm) {
            return new MyMMIntf(mm);
        }
        public static MM asSimple(MMIntf mm) {
            return new MyMM(mm);
        }

        private static class MyMM
            implements MM
        {
            private final MMIntf mm;

            public MyMM(MMIntf mm) {
                this.mm = mm;
            }

            /**
             * Dispatches on the variant to the matching per-case method; the final branch is
             * reached only for a variant outside 0–2, and none of the factories creates one.
             */
            public void invoke(TextBoxEvent cmd) {
                if (cmd.isTextChanged()) {
                    mm.textChanged(cmd.asTextChanged());
                } else if (cmd.isKeyPressed()) {
                    mm.keyPressed();
                } else if (cmd.isEnterPressed()) {
                    mm.enterPressed();
                } else {
                    throw Err.err();
                }
            }
        }

        private static class MyMMIntf
            implements MMIntf
        {
            private final MM mm;

            public MyMMIntf(MM mm) {
                this.mm = mm;
            }

            /**
             * Each per-case call is rebuilt into an event and passed to the wrapped invoke, so
             * wrapping one adapter in the other delivers the same calls.
             */
            public void textChanged(String value) {
                mm.invoke(TextBoxEvent.createTextChanged(value));
            }

            public void keyPressed() {
                mm.invoke(TextBoxEvent.createKeyPressed());
            }

            public void enterPressed() {
                mm.invoke(TextBoxEvent.createEnterPressed());
            }

        }

    }

    public void match() {
        if (this.isTextChanged()) {
            // nothing to do
        } else if (this.isKeyPressed()) {
            // nothing to do
        } else if (this.isEnterPressed()) {
            // nothing to do
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Like match, but it also extracts the text-changed payload, which runs that accessor's
     * variant check.
     */
    public void matchUnpack() {
        if (this.isTextChanged()) {
            this.asTextChanged();
        } else if (this.isKeyPressed()) {
            // nothing to do
        } else if (this.isEnterPressed()) {
            // nothing to do
        } else {
            throw Err.errM(this);
        }
    }

    public String toString() {
        if (this.isTextChanged()) {
            return new StringBuffer()
                .append("textChanged(").append(this.asTextChanged()).append(")")
                .toString();
        }

        if (this.isKeyPressed()) {
            return "keyPressed";
        }

        if (this.isEnterPressed()) {
            return "enterPressed";
        }
        throw SchemaException.err();
    }

    public boolean eq(TextBoxEvent obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // When the variants match and both values are null, the events are the key or Enter case
        // and are equal; otherwise the carried strings are compared with equals.
        if (this.variant == obj.variant) {
            if (this.value == null) {
                return obj.value == null;
            } else {
                return obj.value != null && this.value.equals(obj.value);
            }
        }
        return false;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof TextBoxEvent)) return false;
        return eq((TextBoxEvent) obj);
    }

    public int hashCode() {
        if (this.hash == 0) {
            // The seed comes from the variant: 0 gives 1601, 1 gives 1*(1-79)+1601 = 1523, and 2
            // gives 2*(2-79)+1601 = 1447. Text events then XOR in the string's hash, and the
            // others XOR in TYPE_HASH.
            int h = this.variant * (this.variant - 79) + 1601;
            if (this.value != null) {
                h = h ^ this.value.hashCode();
            } else {
                h = h ^ TYPE_HASH;
            }
            // A result of 0 is replaced by TYPE_HASH so that a computed hash is never mistaken for
            // the empty cache.
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }

}
