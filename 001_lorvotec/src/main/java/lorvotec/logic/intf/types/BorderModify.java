/*
 * Holds an immutable set of six border-line slots: left, center, right, top, middle and bottom.
 * Any slot may be null. create and the six setters are the only sources of instances, and each
 * setter carries over the other five references into a new object. Equality treats two nulls as
 * equal and a null and a non-null as unequal, and otherwise delegates to RSBorderLine.eq. The hash
 * mixes in each slot separately and is cached after the first computation.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.base.RSBorderLine;

import schema.runtime.datatypes.ImmObject;

public class BorderModify implements ImmObject {
    private final RSBorderLine left;
    private final RSBorderLine center;
    private final RSBorderLine right;
    private final RSBorderLine top;
    private final RSBorderLine middle;
    private final RSBorderLine bottom;

    /**
     * Stores the six references as given without any null check, so null is an accepted value in
     * every slot.
     */
    private BorderModify(
        RSBorderLine left,
        RSBorderLine center,
        RSBorderLine right,
        RSBorderLine top,
        RSBorderLine middle,
        RSBorderLine bottom
    ) {
        super();
        this.left = left;
        this.center = center;
        this.right = right;
        this.top = top;
        this.middle = middle;
        this.bottom = bottom;
    }

    /**
     * The OrNull parameter names mark that each argument may be null. Arguments are positional in
     * the order left, center, right, top, middle, bottom, the same order the accessors and
     * toString use.
     */
    public static BorderModify create(RSBorderLine leftOrNull,
                                      RSBorderLine centerOrNull,
                                      RSBorderLine rightOrNull,
                                      RSBorderLine topOrNull,
                                      RSBorderLine middleOrNull,
                                      RSBorderLine bottomOrNull) {
        return new BorderModify(
            leftOrNull,
            centerOrNull,
            rightOrNull,
            topOrNull,
            middleOrNull,
            bottomOrNull
        );
    }

    /**
     * The tryGet prefix signals a possibly null result, so callers must check it before using the
     * line.
     */
    public RSBorderLine tryGetLeft() {
        return left;
    }

    public RSBorderLine tryGetCenter() {
        return center;
    }

    public RSBorderLine tryGetRight() {
        return right;
    }

    public RSBorderLine tryGetTop() {
        return top;
    }

    public RSBorderLine tryGetMiddle() {
        return middle;
    }

    public RSBorderLine tryGetBottom() {
        return bottom;
    }

    /**
     * Replaces only the left slot, and passing null empties it. The other five slots are passed on
     * as the same references.
     */
    public BorderModify setLeft(RSBorderLine leftOrNull) {
        return new BorderModify(
            leftOrNull,
            center,
            right,
            top,
            middle,
            bottom
        );
    }

    public BorderModify setCenter(RSBorderLine centerOrNull) {
        return new BorderModify(
            left,
            centerOrNull,
            right,
            top,
            middle,
            bottom
        );
    }

    public BorderModify setRight(RSBorderLine rightOrNull) {
        return new BorderModify(
            left,
            center,
            rightOrNull,
            top,
            middle,
            bottom
        );
    }

    public BorderModify setTop(RSBorderLine topOrNull) {
        return new BorderModify(
            left,
            center,
            right,
            topOrNull,
            middle,
            bottom
        );
    }

    public BorderModify setMiddle(RSBorderLine middleOrNull) {
        return new BorderModify(
            left,
            center,
            right,
            top,
            middleOrNull,
            bottom
        );
    }

    public BorderModify setBottom(RSBorderLine bottomOrNull) {
        return new BorderModify(
            left,
            center,
            right,
            top,
            middle,
            bottomOrNull
        );
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BorderModify && eq( (BorderModify)obj );
    }

    /**
     * Returns false for null and true for the same reference. Otherwise the six slots are checked
     * from left to bottom, stopping at the first unequal one.
     */
    public boolean eq(BorderModify obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqLeft(this, obj)
               && eqCenter(this, obj)
               && eqRight(this, obj)
               && eqTop(this, obj)
               && eqMiddle(this, obj)
               && eqBottom(this, obj);
    }

    /**
     * Compares one slot null-aware: null matches only null, and two non-null lines are compared
     * with RSBorderLine.eq rather than equals. The other five helpers follow the same rule.
     */
    private static boolean eqLeft(BorderModify o1, BorderModify o2) {
        RSBorderLine f1 = o1.tryGetLeft();
        RSBorderLine f2 = o2.tryGetLeft();
        return f1 == null ? f2 == null
               : f2 != null && f1.eq(f2);
    }

    private static boolean eqCenter(BorderModify o1, BorderModify o2) {
        RSBorderLine f1 = o1.tryGetCenter();
        RSBorderLine f2 = o2.tryGetCenter();
        return f1 == null ? f2 == null
               : f2 != null && f1.eq(f2);
    }

    private static boolean eqRight(BorderModify o1, BorderModify o2) {
        RSBorderLine f1 = o1.tryGetRight();
        RSBorderLine f2 = o2.tryGetRight();
        return f1 == null ? f2 == null
               : f2 != null && f1.eq(f2);
    }

    private static boolean eqTop(BorderModify o1, BorderModify o2) {
        RSBorderLine f1 = o1.tryGetTop();
        RSBorderLine f2 = o2.tryGetTop();
        return f1 == null ? f2 == null
               : f2 != null && f1.eq(f2);
    }

    private static boolean eqMiddle(BorderModify o1, BorderModify o2) {
        RSBorderLine f1 = o1.tryGetMiddle();
        RSBorderLine f2 = o2.tryGetMiddle();
        return f1 == null ? f2 == null
               : f2 != null && f1.eq(f2);
    }

    private static boolean eqBottom(BorderModify o1, BorderModify o2) {
        RSBorderLine f1 = o1.tryGetBottom();
        RSBorderLine f2 = o2.tryGetBottom();
        return f1 == null ? f2 == null
               : f2 != null && f1.eq(f2);
    }

    /**
     * Each slot appears as name=value. StringBuffer.append prints an empty slot as the text null,
     * giving for example {left=null, center=..., ...}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("left=");
        out.append(tryGetLeft());
        out.append(", ");
        out.append("center=");
        out.append(tryGetCenter());
        out.append(", ");
        out.append("right=");
        out.append(tryGetRight());
        out.append(", ");
        out.append("top=");
        out.append(tryGetTop());
        out.append(", ");
        out.append("middle=");
        out.append(tryGetMiddle());
        out.append(", ");
        out.append("bottom=");
        out.append(tryGetBottom());
        out.append("}");
        return out.toString();
    }

    /**
     * Caches the hash, with 0 meaning not yet computed. The computation below never leaves 0 in
     * the field.
     */
    private int hash = 0;
    private static final int TYPE_HASH = 1383291942;

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = BorderModify.TYPE_HASH;
            // A null slot XORs in a fixed constant, while a non-null slot XORs in its own hashCode
            // offset by that same constant. For example, with left null the first step is
            // TYPE_HASH ^ -605881001.
            h ^= left == null ? -605881001 : (left.hashCode() - 605881001);
            h ^= center == null ? 1606489509 : (center.hashCode() + 1606489509);
            h ^= right == null ? -1596780852 : (right.hashCode() - 1596780852);
            h ^= top == null ? 1227389445 : (top.hashCode() + 1227389445);
            h ^= middle == null ? 1896162021 : (middle.hashCode() + 1896162021);
            h ^= bottom == null ? 1587274619 : (bottom.hashCode() + 1587274619);
            // Keeps 0 free as the not-computed marker by caching TYPE_HASH whenever the mixed
            // value is exactly 0.
            hash = (h == 0 ? BorderModify.TYPE_HASH : h);
        }
        return hash;
    }

}
