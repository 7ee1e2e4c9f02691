/*
 * Represents one of ten border qualifiers as a tag number from 0 to 9, each held by a single
 * shared constant. The constructor is private and each createX factory returns its constant, so no
 * other tag values can arise. Between them, the isX tests, toString and match cover every
 * instance. Equality compares only the tag, so equal qualifiers are in fact the same object.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class BorderQualifier implements ImmObject {
    /**
     * The tag numbering is 0 outer, 1 inner, 2 all, 3 none, 4 top, 5 bottom, 6 left, 7 right, 8
     * horizInner and 9 vertInner. The constants, the isX methods and toString all rely on this
     * numbering.
     */
    private final int variant;

    private BorderQualifier(int variant) {
        super();
        this.variant = variant;
    }


    private static final BorderQualifier CONST_OUTER = new BorderQualifier(
        0
    );
    private static final BorderQualifier CONST_INNER = new BorderQualifier(
        1
    );
    private static final BorderQualifier CONST_ALL = new BorderQualifier(
        2
    );
    private static final BorderQualifier CONST_NONE = new BorderQualifier(
        3
    );
    private static final BorderQualifier CONST_TOP = new BorderQualifier(
        4
    );
    private static final BorderQualifier CONST_BOTTOM = new BorderQualifier(
        5
    );
    private static final BorderQualifier CONST_LEFT = new BorderQualifier(
        6
    );
    private static final BorderQualifier CONST_RIGHT = new BorderQualifier(
        7
    );
    private static final BorderQualifier CONST_HORIZINNER = new BorderQualifier(
        8
    );
    private static final BorderQualifier CONST_VERTINNER = new BorderQualifier(
        9
    );

    /**
     * Each factory hands out its shared constant, so repeated calls return the identical object.
     */
    public static BorderQualifier createOuter() {
        return CONST_OUTER;
    }

    public static BorderQualifier createInner() {
        return CONST_INNER;
    }

    public static BorderQualifier createAll() {
        return CONST_ALL;
    }

    public static BorderQualifier createNone() {
        return CONST_NONE;
    }

    public static BorderQualifier createTop() {
        return CONST_TOP;
    }

    public static BorderQualifier createBottom() {
        return CONST_BOTTOM;
    }

    public static BorderQualifier createLeft() {
        return CONST_LEFT;
    }

    public static BorderQualifier createRight() {
        return CONST_RIGHT;
    }

    public static BorderQualifier createHorizInner() {
        return CONST_HORIZINNER;
    }

    public static BorderQualifier createVertInner() {
        return CONST_VERTINNER;
    }

    /**
     * Returns normally for each of the ten tags. The final throw is reached only for a tag outside
     * 0 to 9, which the factories never produce.
     */
    public void match() {
        if (isOuter()) return;
        if (isInner()) return;
        if (isAll()) return;
        if (isNone()) return;
        if (isTop()) return;
        if (isBottom()) return;
        if (isLeft()) return;
        if (isRight()) return;
        if (isHorizInner()) return;
        if (isVertInner()) return;
        throw Err.errM(this);
    }

    public boolean isOuter() {
        return variant == 0;
    }

    public boolean isInner() {
        return variant == 1;
    }

    public boolean isAll() {
        return variant == 2;
    }

    public boolean isNone() {
        return variant == 3;
    }

    public boolean isTop() {
        return variant == 4;
    }

    public boolean isBottom() {
        return variant == 5;
    }

    public boolean isLeft() {
        return variant == 6;
    }

    public boolean isRight() {
        return variant == 7;
    }

    public boolean isHorizInner() {
        return variant == 8;
    }

    public boolean isVertInner() {
        return variant == 9;
    }

    /**
     * Returns the factory suffix with its first letter lowered. For example, tag 8 gives
     * horizInner and tag 3 gives none.
     */
    public String toString() {
        if (isOuter()) return "outer";
        if (isInner()) return "inner";
        if (isAll()) return "all";
        if (isNone()) return "none";
        if (isTop()) return "top";
        if (isBottom()) return "bottom";
        if (isLeft()) return "left";
        if (isRight()) return "right";
        if (isHorizInner()) return "horizInner";
        if (isVertInner()) return "vertInner";
        throw SchemaException.err();
    }

    /**
     * Returns false for null. Otherwise only the tags are compared.
     */
    public boolean eq(BorderQualifier obj) {
        if (obj == null) {
            return false;
        }
        return this.variant == obj.variant;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BorderQualifier && eq( (BorderQualifier)obj );
    }

    @Override
    public int hashCode() {
        // Maps tag v to 0x057845be XOR (v*(v-79)+1601). For example, v=0 gives an inner term of
        // 1601 and v=1 gives 1523. For tags 0 to 9 the inner term takes ten distinct values, so
        // all ten qualifiers hash differently.
        return 0x057845be ^ ((variant*(variant - 0x0000004f) + 0x00000641));
    }
}
