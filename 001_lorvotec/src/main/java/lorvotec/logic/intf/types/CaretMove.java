/*
 * Tagged union of two caret moves: tag 0 carries a SimpleCaretMove and tag 1 a SelectCaretMove,
 * both kept in one Object field. createMove and createSelect set the tag and payload together.
 * isMove and isSelect test the tag, and asMove and asSelect check it before casting. Equality and
 * the cached hash combine the tag with the payload.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CaretMove implements ImmObject {
    private final int variant;
    private final Object value;

    /**
     * The payload is checked with SchemaException.ensure before being stored. Both factories pass
     * through here.
     */
    private CaretMove(int variant, Object value) {
        super();
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }


    public static CaretMove createMove(SimpleCaretMove value) {
        return new CaretMove(
            0,
            value
        );
    }

    public static CaretMove createSelect(SelectCaretMove value) {
        return new CaretMove(
            1,
            value
        );
    }

    public boolean isMove() {
        return variant == (0);
    }

    /**
     * Checks the tag before casting, so a call on a select instance fails the ensure check.
     * asSelect mirrors this for tag 1.
     */
    public SimpleCaretMove asMove() {
        SchemaException.ensure(this.isMove());
        return (SimpleCaretMove) value;
    }

    public boolean isSelect() {
        return variant == (1);
    }

    public SelectCaretMove asSelect() {
        SchemaException.ensure(this.isSelect());
        return (SelectCaretMove) value;
    }

    public void match() {
        if (isMove()) return;
        if (isSelect()) return;
        throw Err.errM(this);
    }

    /**
     * Unpacks the payload of whichever variant is set, running the same tag check as the matching
     * asX accessor.
     */
    public void matchUnpack() {
        if (isMove()) {
            asMove();
        } else
        if (isSelect()) {
            asSelect();
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * The text has the form move(...) or select(...), with the payload's own text inside the
     * parentheses.
     */
    public String toString() {
        if (isMove()) return "move(" + asMove() + ")";
        if (isSelect()) return "select(" + asSelect() + ")";
        throw SchemaException.err();
    }

    public boolean eq(CaretMove obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CaretMove && eq( (CaretMove)obj );
    }

    private int hash = 0;
    private static final int TYPE_HASH = 1805794772;

    @Override
    public int hashCode() {
        if (hash == 0) {
            // The tag term is 1601 for move and 1523 for select, XORed with the payload's hash.
            // Zero is kept as the not-computed marker, so a zero result is cached as TYPE_HASH.
            int h = (variant*(variant - 0x0000004f) + 0x00000641);
            if (value != null) h ^= value.hashCode();
            else h ^= TYPE_HASH;
            hash = (h == 0 ? CaretMove.TYPE_HASH : h);
        }
        return hash;
    }

}
