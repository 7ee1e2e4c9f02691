/*
 * Immutable tagged union of the commands a color chooser receives: keyboard event, mouse event,
 * new content, the result of the more-colors dialog, new labels or new look settings, numbered 0
 * to 5. Each carries a required non-null payload. Callers build a command with a create or mk
 * factory, test its case with an is method and read the payload with the matching as method, which
 * rejects any other case. The nested MM and MMIntf observers take these commands as one object or
 * as one method per case, and MMConv adapts each shape into the other.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColorChooserCmd implements ImmObject {

    private static final int TYPE_HASH = -1506176606;
    /**
     * Cached hash; 0 means not yet computed.
     */
    private int hash = 0;

    /**
     * Case number 0 to 5, fixed by the factory that built the command; it decides which as method
     * may read value.
     */
    private final int variant;
    private final Object value;

    /**
     * The only constructor, so every command has a payload; the pairing of variant and payload
     * type is kept only by the factories below.
     */
    private ColorChooserCmd(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static ColorChooserCmd createKeyboardEvent(KeyboardEvent value) {
        return new ColorChooserCmd(0, value);
    }

    public static ColorChooserCmd createMouseEvent(MouseEvent value) {
        return new ColorChooserCmd(1, value);
    }

    public static ColorChooserCmd createSetContent(SetContentCmd value) {
        return new ColorChooserCmd(2, value);
    }

    public static ColorChooserCmd createMoreColorsClosed(MoreColorsResult value) {
        return new ColorChooserCmd(3, value);
    }

    public static ColorChooserCmd createSetLabels(CCLabels value) {
        return new ColorChooserCmd(4, value);
    }

    public static ColorChooserCmd createSetLook(CCLookSettings value) {
        return new ColorChooserCmd(5, value);
    }

    /**
     * mk factories build the payload record from its fields and wrap it, so mkSetLook(c) gives the
     * same case and payload as createSetLook(CCLookSettings.create(c)).
     */
    public static ColorChooserCmd mkMouseEvent(boolean alt, boolean ctrl, boolean shift, MouseGesture gesture, Point loc) {
        return createMouseEvent(MouseEvent.create(alt, ctrl, shift, gesture, loc));
    }

    public static ColorChooserCmd mkSetContent(ColorChooserContent content) {
        return createSetContent(SetContentCmd.create(content));
    }

    public static ColorChooserCmd mkSetLabels(CCLabel defaultLabel, CCLabel moreColors) {
        return createSetLabels(CCLabels.create(defaultLabel, moreColors));
    }

    public static ColorChooserCmd mkSetLook(RGBAColor selectionColor) {
        return createSetLook(CCLookSettings.create(selectionColor));
    }

    public boolean isKeyboardEvent() {
        return (variant == 0);
    }

    /**
     * Each as method ensures its case first, so a wrong case fails in SchemaException.ensure
     * before the cast is reached.
     */
    public KeyboardEvent asKeyboardEvent() {
        SchemaException.ensure(isKeyboardEvent());
        return (KeyboardEvent)value;
    }

    public boolean isMouseEvent() {
        return (variant == 1);
    }

    public MouseEvent asMouseEvent() {
        SchemaException.ensure(isMouseEvent());
        return (MouseEvent)value;
    }

    public boolean isSetContent() {
        return (variant == 2);
    }

    public SetContentCmd asSetContent() {
        SchemaException.ensure(isSetContent());
        return (SetContentCmd)value;
    }

    public boolean isMoreColorsClosed() {
        return (variant == 3);
    }

    public MoreColorsResult asMoreColorsClosed() {
        SchemaException.ensure(isMoreColorsClosed());
        return (MoreColorsResult)value;
    }

    public boolean isSetLabels() {
        return (variant == 4);
    }

    public CCLabels asSetLabels() {
        SchemaException.ensure(isSetLabels());
        return (CCLabels)value;
    }

    public boolean isSetLook() {
        return (variant == 5);
    }

    public CCLookSettings asSetLook() {
        SchemaException.ensure(isSetLook());
        return (CCLookSettings)value;
    }

    /**
     * Only checks that variant is one of the six known cases, throwing Err.errM with this command
     * otherwise.
     */
    public void match() {
        if(isKeyboardEvent()) {
            return;
        } else if(isMouseEvent()) {
            return;
        } else if(isSetContent()) {
            return;
        } else if(isMoreColorsClosed()) {
            return;
        } else if(isSetLabels()) {
            return;
        } else if(isSetLook()) {
            return;
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Like match, but also calls the as method of the found case, which repeats its case check and
     * casts the payload.
     */
    public void matchUnpack() {
        if(isKeyboardEvent()) {
            asKeyboardEvent();
        } else if(isMouseEvent()) {
            asMouseEvent();
        } else if(isSetContent()) {
            asSetContent();
        } else if(isMoreColorsClosed()) {
            asMoreColorsClosed();
        } else if(isSetLabels()) {
            asSetLabels();
        } else if(isSetLook()) {
            asSetLook();
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Renders the case name around the payload's own text, e.g. setContent(...) wrapping the
     * SetContentCmd's toString.
     */
    public String toString() {
        if(isKeyboardEvent()) {
            return "keyboardEvent(" + asKeyboardEvent() + ")";
        } else if(isMouseEvent()) {
            return "mouseEvent(" + asMouseEvent() + ")";
        } else if(isSetContent()) {
            return "setContent(" + asSetContent() + ")";
        } else if(isMoreColorsClosed()) {
            return "moreColorsClosed(" + asMoreColorsClosed() + ")";
        } else if(isSetLabels()) {
            return "setLabels(" + asSetLabels() + ")";
        } else if(isSetLook()) {
            return "setLook(" + asSetLook() + ")";
        } else {
            throw SchemaException.err();
        }
    }

    /**
     * Equal when the case numbers match and the payloads are equal by equals; identical objects
     * return true before any payload comparison.
     */
    public boolean eq(ColorChooserCmd obj){
        if(obj == null) return false;
        if(this == obj) return true;
        return (variant == obj.variant)
            && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }

    public boolean equals(Object obj){
        return (obj instanceof ColorChooserCmd)
            && eq((ColorChooserCmd)obj);
    }

    public int hashCode() {
        if(hash == 0) {
            // Seed is variant*(variant-79)+1601, e.g. 1447 for setContent (2*-77+1601). Value is
            // never null here, so the seed is XORed with the payload hash. A result of 0 is stored
            // as TYPE_HASH so the cache check still treats it as computed.
            int h = variant * (variant - 79) + 1601;
            if (value != null) {
                h = h ^ value.hashCode();
            } else {
                h = h ^ TYPE_HASH;
            }

            this.hash = (h == 0)? TYPE_HASH : h;
        }

        return hash;
    }

    // Utilities: interfaccia comoda per usare observers.

    public static interface MM {
        /**
         * Observer that takes the whole command.
         */
        void invoke(ColorChooserCmd cmd);
    }

    /**
     * Observer with one method per case: mouseEvent, setContent, setLabels and setLook get the
     * payload's fields, while keyboardEvent and moreColorsClosed get the payload itself.
     */
    public static interface MMIntf {
        void keyboardEvent(KeyboardEvent value);
        void mouseEvent(boolean alt, boolean ctrl, boolean shift, MouseGesture gesture, Point loc);
        void setContent(ColorChooserContent content);
        void moreColorsClosed(MoreColorsResult value);
        void setLabels(CCLabel defaultLabel, CCLabel moreColors);
        void setLook(RGBAColor selectionColor);
    }

    // Conversione fra le due interfacce.

    public static class MMConv {

        /**
         * Wraps an MM so that calls on the returned MMIntf are packed into commands and passed to
         * mm.invoke.
         */
        public static MMIntf asIntf(final MM mm) {
            return new MyMMIntf(mm);
        }

        /**
         * Wraps an MMIntf so that each command given to invoke is unpacked and sent to the method
         * of its case.
         */
        public static MM asSimple(final MMIntf mm) {
            return new MyMM(mm);
        }

        private static class MyMM implements MM {

            private final MMIntf mm;

            public MyMM(MMIntf mm) {
                this.mm = mm;
            }

            public void invoke(ColorChooserCmd cmd) {
                // Tests the cases in order 0 to 5 and calls exactly one MMIntf method; Err.err is
                // reached only for a variant outside the six cases.
                if(cmd.isKeyboardEvent()) {
                    KeyboardEvent val = cmd.asKeyboardEvent();
                    mm.keyboardEvent(val);
                } else if(cmd.isMouseEvent()) {
                    MouseEvent val = cmd.asMouseEvent();
                    mm.mouseEvent(val.getAlt(), val.getCtrl(), val.getShift(), val.getGesture(), val.getLoc());
                } else if(cmd.isSetContent()) {
                    SetContentCmd val = cmd.asSetContent();
                    mm.setContent(val.getContent());
                } else if(cmd.isMoreColorsClosed()) {
                    MoreColorsResult val = cmd.asMoreColorsClosed();
                    mm.moreColorsClosed(val);
                } else if(cmd.isSetLabels()) {
                    CCLabels val = cmd.asSetLabels();
                    mm.setLabels(val.getDefaultLabel(), val.getMoreColors());
                } else if(cmd.isSetLook()) {
                    CCLookSettings val = cmd.asSetLook();
                    mm.setLook(val.getSelectionColor());
                } else {
                    throw Err.err();
                }
            }

        }

        private static class MyMMIntf implements MMIntf {

            private final MM mm;

            public MyMMIntf(MM mm) {
                this.mm = mm;
            }

            /**
             * Each method rebuilds the command the matching mk factory would build and hands it to
             * the wrapped MM. So asSimple(asIntf(m)) delivers to m a rebuilt command with the same
             * case and payload fields.
             */
            public void keyboardEvent(KeyboardEvent value) {
                mm.invoke(ColorChooserCmd.createKeyboardEvent(value));
            }

            public void mouseEvent(boolean alt, boolean ctrl, boolean shift, MouseGesture gesture, Point loc) {
                mm.invoke(ColorChooserCmd.createMouseEvent(MouseEvent.create(alt, ctrl, shift, gesture, loc)));
            }

            public void setContent(ColorChooserContent content) {
                mm.invoke(ColorChooserCmd.createSetContent(SetContentCmd.create(content)));
            }

            public void moreColorsClosed(MoreColorsResult value) {
                mm.invoke(ColorChooserCmd.createMoreColorsClosed(value));
            }

            public void setLabels(CCLabel defaultLabel, CCLabel moreColors) {
                mm.invoke(ColorChooserCmd.createSetLabels(CCLabels.create(defaultLabel, moreColors)));
            }

            public void setLook(RGBAColor selectionColor) {
                mm.invoke(ColorChooserCmd.createSetLook(CCLookSettings.create(selectionColor)));
            }

        }

    }

}
