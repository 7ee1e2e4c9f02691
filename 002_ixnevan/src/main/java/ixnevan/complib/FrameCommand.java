/*
 * Models a frame command as an immutable two-way tagged union. Tag 0 asks for a new frame to be
 * created and shown from a FrameState. Tag 1 carries a command for an already shown frame, paired
 * with that frame's id. Factories set the tag, and the as accessors check it before casting.
 * Equality and hashing use tag and payload.
 */
package ixnevan.complib;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FrameCommand implements ImmObject {
    /**
     * Replaces a computed hash of 0, so the cache field's 0 can mean not computed.
     */
    private static final int TYPE_HASH = -1323885250;
    private int hash = 0;
    private final int variant;
    private final Object value;

    /**
     * Private so each tag gets only its own payload type; a null payload is refused.
     */
    private FrameCommand(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static FrameCommand createCreateAndShow(FrameState value) {
        return new FrameCommand(0, value);
    }

    public static FrameCommand createFrame(ShownFrameIdCommand value) {
        return new FrameCommand(1, value);
    }

    /**
     * Builds the FrameState from its parts through FrameState.create, then wraps it as tag 0.
     */
    public static FrameCommand mkCreateAndShow(ixnevan.ids.FrameId id, String title, boolean isResizable, CompState content) {
        return createCreateAndShow(FrameState.create(id, title, isResizable, content));
    }

    /**
     * Pairs the frame id with the shown-frame command, then wraps the pair as tag 1.
     */
    public static FrameCommand mkFrame(ixnevan.ids.FrameId id, ixnevan.complib.ShownFrameCommand cmd) {
        return createFrame(ShownFrameIdCommand.create(id, cmd));
    }

    public boolean isCreateAndShow() {
        if (variant == 0) return true;
        else return false;
    }

    /**
     * Only valid after isCreateAndShow is true; otherwise the ensure check fails before the cast.
     */
    public FrameState asCreateAndShow() {
        SchemaException.ensure(isCreateAndShow());
        return (FrameState) value;
    }

    public boolean isFrame() {
        if (variant == 1) return true;
        else return false;
    }

    public ShownFrameIdCommand asFrame() {
        SchemaException.ensure(isFrame());
        return (ShownFrameIdCommand) value;
    }

    /**
     * Returns for tags 0 and 1; any other tag throws the error Err builds from this command.
     */
    public void match() {
        if (isCreateAndShow()) return;
        else if (isFrame()) return;
        else throw Err.errM(this);
    }

    public void matchUnpack() {
        if (isCreateAndShow()) asCreateAndShow();
        else if (isFrame()) asFrame();
        else throw Err.errM(this);
    }

    public String toString() {
        if (isCreateAndShow()) return new StringBuffer("createAndShow(").append(asCreateAndShow()).append(")").toString();
        if (isFrame()) return new StringBuffer("frame(").append(asFrame()).append(")").toString();
        throw SchemaException.err();
    }

    /**
     * Equal when tags match and payloads are equal by equals; the constructor's null check means
     * the payload test reaches equals.
     */
    public boolean eq(ixnevan.complib.FrameCommand obj) {
        FrameCommand self = this;
        if (obj == null) return false;
        if (self == obj) return true;
        if (self.variant == obj.variant && (self.value == null ? obj.value == null : obj.value != null && self.value.equals(obj.value))) return true;
        return false;
    }

    public boolean equals(Object obj) {
        if (obj instanceof ixnevan.complib.FrameCommand && eq((ixnevan.complib.FrameCommand) obj)) return true;
        else return false;
    }

    /**
     * Seeds with 1601 for tag 0 or 1523 for tag 1, XORs in the payload hash, and caches TYPE_HASH
     * instead if the result is 0.
     */
    public int hashCode() {
        if (hash == 0) {
            FrameCommand self = this;
            int h = self.variant*(self.variant - 79) + 1601;
            if (self.value != null) h = h ^ self.value.hashCode();
            else h = h ^ TYPE_HASH;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
