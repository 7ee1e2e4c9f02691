/*
 * Immutable tagged union of what a color chooser reports outward: accept with the final content,
 * redraw with drawing commands, moreColors with the user colors, or cancel, numbered 0 to 3.
 * Cancel carries no payload and is one shared instance. The other cases require a non-null payload
 * that only their matching as method may read. MM takes whole commands, MMIntf takes one method
 * per case, and MMConv converts between them.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColorChooserExternalCmd implements ImmObject {

    private static final int TYPE_HASH = 742012375;
    private int hash = 0;

    /**
     * Built with the payload-less constructor, so its value is null; createCancel returns this
     * same object every time.
     */
    private static final ColorChooserExternalCmd CONST_CANCEL = new ColorChooserExternalCmd(3);

    private final int variant;
    private final Object value;

    private ColorChooserExternalCmd(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private ColorChooserExternalCmd(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static ColorChooserExternalCmd createAccept(ColorChooserContent value) {
        return new ColorChooserExternalCmd(0, value);
    }

    public static ColorChooserExternalCmd createRedraw(SSDrawCmds value) {
        return new ColorChooserExternalCmd(1, value);
    }

    public static ColorChooserExternalCmd createMoreColors(RGBColors value) {
        return new ColorChooserExternalCmd(2, value);
    }

    public static ColorChooserExternalCmd createCancel() {
        return CONST_CANCEL;
    }

    /**
     * Builds the ColorChooserContent from its fields, so colorOrNull may be null but userColors
     * must not be.
     */
    public static ColorChooserExternalCmd mkAccept(ChoosedColor colorOrNull, RGBColors userColors) {
        return createAccept(ColorChooserContent.create(colorOrNull, userColors));
    }

    public boolean isAccept() {
        return (variant == 0);
    }

    public ColorChooserContent asAccept() {
        SchemaException.ensure(isAccept());
        return (ColorChooserContent)value;
    }

    public boolean isRedraw() {
        return (variant == 1);
    }

    public SSDrawCmds asRedraw() {
        SchemaException.ensure(isRedraw());
        return (SSDrawCmds)value;
    }

    public boolean isMoreColors() {
        return (variant == 2);
    }

    public RGBColors asMoreColors() {
        SchemaException.ensure(isMoreColors());
        return (RGBColors)value;
    }

    /**
     * Cancel has no as method, since it has no payload.
     */
    public boolean isCancel() {
        return (variant == 3);
    }

    public void match() {
        if(isAccept()) {
            return;
        } else if(isRedraw()) {
            return;
        } else if(isMoreColors()) {
            return;
        } else if(isCancel()) {
            return;
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Calls the as method of each payload case; cancel has nothing to unpack and simply returns.
     */
    public void matchUnpack() {
        if(isAccept()) {
            asAccept();
        } else if(isRedraw()) {
            asRedraw();
        } else if(isMoreColors()) {
            asMoreColors();
        } else if(isCancel()) {
            return;
        } else {
            throw Err.errM(this);
        }
    }

    public String toString() {
        if(isAccept()) {
            return "accept(" + asAccept() + ")";
        } else if(isRedraw()) {
            return "redraw(" + asRedraw() + ")";
        } else if(isMoreColors()) {
            return "moreColors(" + asMoreColors() + ")";
        } else if(isCancel()) {
            return "cancel";
        } else {
            throw SchemaException.err();
        }
    }

    /**
     * Only the shared constant has variant 3, so two cancels meet the identity check; otherwise
     * their null payloads would still compare equal.
     */
    public boolean eq(ColorChooserExternalCmd obj){
        if(obj == null) return false;
        if(this == obj) return true;
        return (variant == obj.variant)
            && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }

    public boolean equals(Object obj){
        return (obj instanceof ColorChooserExternalCmd)
            && eq((ColorChooserExternalCmd)obj);
    }

    /**
     * Seed is variant*(variant-79)+1601. Cancel, the one payload-less case, hashes as 1373
     * (3*-76+1601) XOR TYPE_HASH, while accept starts from 1601 and XORs in its content's hash.
     */
    public int hashCode() {
        if(hash == 0) {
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
        void invoke(ColorChooserExternalCmd cmd);
    }

    public static interface MMIntf {
        void accept(ChoosedColor colorOrNull, RGBColors userColors);
        void redraw(SSDrawCmds value);
        void moreColors(RGBColors value);
        void cancel();
    }

    // Conversione fra le due interfacce.

    public static class MMConv {

        /**
         * The returned MMIntf packs each call into a command for mm.invoke.
         */
        public static MMIntf asIntf(final MM mm) {
            return new MyMMIntf(mm);
        }

        /**
         * The returned MM sends each incoming command to the MMIntf method of its case.
         */
        public static MM asSimple(final MMIntf mm) {
            return new MyMM(mm);
        }

        private static class MyMM implements MM {

            private final MMIntf mm;

            public MyMM(MMIntf mm) {
                this.mm = mm;
            }

            public void invoke(ColorChooserExternalCmd cmd) {
                // Accept is unpacked into color and user colors, so accept may receive a null
                // color; cancel calls the no-argument method.
                if(cmd.isAccept()) {
                    ColorChooserContent val = cmd.asAccept();
                    mm.accept(val.tryGetColor(), val.getUserColors());
                } else if(cmd.isRedraw()) {
                    SSDrawCmds val = cmd.asRedraw();
                    mm.redraw(val);
                } else if(cmd.isMoreColors()) {
                    RGBColors val = cmd.asMoreColors();
                    mm.moreColors(val);
                } else if(cmd.isCancel()) {
                    mm.cancel();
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
             * Runs ColorChooserContent.create, so a null userColors fails here before mm is
             * called.
             */
            public void accept(ChoosedColor colorOrNull, RGBColors userColors) {
                mm.invoke(ColorChooserExternalCmd.createAccept(ColorChooserContent.create(colorOrNull, userColors)));
            }

            public void redraw(SSDrawCmds value) {
                mm.invoke(ColorChooserExternalCmd.createRedraw(value));
            }

            public void moreColors(RGBColors value) {
                mm.invoke(ColorChooserExternalCmd.createMoreColors(value));
            }

            /**
             * Sends the shared cancel constant rather than a new object.
             */
            public void cancel() {
                mm.invoke(ColorChooserExternalCmd.createCancel());
            }

        }

    }

}
