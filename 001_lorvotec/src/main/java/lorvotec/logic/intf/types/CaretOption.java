/*
 * Optional caret position: tag 0 means no caret and carries no value, and tag 1 carries a
 * CaretCoord. The none case is a single shared constant built with the one-argument constructor.
 * createCaret builds a new instance through the two-argument constructor, which runs an ensure
 * check on the value. asCaret checks the tag first, and equality and the cached hash combine the
 * tag with the value.
 */
package lorvotec.logic.intf.types;

import lorvotec.renderschema.CaretCoord;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CaretOption implements ImmObject {
    private final int variant;
    private final Object value;

    /**
     * Used only for the none constant. The value stays null, and eq and hashCode treat a null
     * value as its own case.
     */
    private CaretOption(int variant) {
        super();
        this.variant = variant;
        this.value = null;
    }

    /**
     * Used by createCaret. The coordinate passes the ensure check before it is stored.
     */
    private CaretOption(int variant, Object value) {
        super();
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }


    private static final CaretOption CONST_NONE = new CaretOption(
        0
    );

    public static CaretOption createNone() {
        return CONST_NONE;
    }

    public static CaretOption createCaret(CaretCoord value) {
        return new CaretOption(
            1,
            value
        );
    }

    public boolean isNone() {
        return variant == (0);
    }

    public boolean isCaret() {
        return variant == (1);
    }

    /**
     * Fails the tag check on none, because that instance holds no coordinate.
     */
    public CaretCoord asCaret() {
        SchemaException.ensure(this.isCaret());
        return (CaretCoord) value;
    }

    public void match() {
        if (isNone()) return;
        if (isCaret()) return;
        throw Err.errM(this);
    }

    /**
     * The none branch is empty because there is nothing to unpack. Only the caret variant reads
     * its value.
     */
    public void matchUnpack() {
        if (isNone()) {
        } else
        if (isCaret()) {
            asCaret();
        } else {
            throw Err.errM(this);
        }
    }

    public String toString() {
        if (isNone()) return "none";
        if (isCaret()) return "caret(" + asCaret() + ")";
        throw SchemaException.err();
    }

    /**
     * Two none instances match because their tags agree and both values are null. Two carets also
     * need equal CaretCoord values.
     */
    public boolean eq(CaretOption obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CaretOption && eq( (CaretOption)obj );
    }

    private int hash = 0;
    private static final int TYPE_HASH = 260117944;

    @Override
    public int hashCode() {
        if (hash == 0) {
            // For none the value is null, so the hash is 1601 XOR TYPE_HASH. For a caret it is
            // 1523 XOR the coordinate's hash, with a zero result replaced by TYPE_HASH so the
            // cache marker stays 0.
            int h = (variant*(variant - 0x0000004f) + 0x00000641);
            if (value != null) h ^= value.hashCode();
            else h ^= TYPE_HASH;
            hash = (h == 0 ? CaretOption.TYPE_HASH : h);
        }
        return hash;
    }

}
