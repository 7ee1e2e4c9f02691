/*
 * Models a context menu as either closed, with no data, or opened, carrying an
 * OpenContextMenuState, using an int variant plus an optional payload. Closed is a shared
 * singleton, so every createClosed call returns the same object. Opened states are built on each
 * call and compared by their payload.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.OpenContextMenuState;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ContextMenuState implements ImmObject {
    private static final int TYPE_HASH = -1051368029;

    private int hash = 0;

    private final int variant;
    private final Object value;

    private ContextMenuState(int variant) {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Rejects a null payload, so createOpened(null) fails rather than producing an opened state
     * without details.
     */
    private ContextMenuState(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    private static final ContextMenuState CONST_CLOSED = new ContextMenuState(0);

    public static ContextMenuState createClosed() {
        return CONST_CLOSED;
    }

    public static ContextMenuState createOpened(OpenContextMenuState value) {
        return new ContextMenuState(1, value);
    }

    public boolean isClosed() {
        return variant == 0;
    }

    public boolean isOpened() {
        return variant == 1;
    }

    /**
     * Checks the variant first, so asking a closed state for its details is reported through
     * SchemaException.ensure.
     */
    public OpenContextMenuState asOpened() {
        SchemaException.ensure(isOpened());
        return (OpenContextMenuState)value;
    }

    public void match() {
        if (isClosed()) {
        } else if (isOpened()) {
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Reads the payload of an opened state through asOpened; a closed state has nothing to unpack.
     */
    public void matchUnpack() {
        if (isClosed()) {
        } else if (isOpened()) {
            asOpened();
        } else {
            throw Err.errM(this);
        }
    }

    public String toString() {
        if (isClosed()) {
            return "closed";
        } else if (isOpened()) {
            return new StringBuffer().append("opened").append('(').append(asOpened()).append(')').toString();
        } else {
            throw SchemaException.err();
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ContextMenuState && eq((ContextMenuState)obj);
    }

    public boolean eq(ContextMenuState another) {
        if (another == null) return false;
        if (this == another) return true;
        // Closed states match any other closed state, while opened states match when their
        // OpenContextMenuState values are equal.
        return this.variant == another.variant && (
            this.value == null ? another.value == null : another.value != null && this.value.equals(another.value)
        );
    }

    @Override
    public int hashCode() {
        if (hash != 0) return hash;

        // Closed yields the seed 1601 XOR TYPE_HASH. Opened yields 1*(1-79)+1601 = 1523, XORed
        // with the payload's hash.
        int h = variant * (variant - 79) + 1601;
        if (value != null) {
            h ^= value.hashCode();
        } else {
            h ^= TYPE_HASH;
        }

        hash = h != 0 ? h : TYPE_HASH;
        return hash;
    }
}
