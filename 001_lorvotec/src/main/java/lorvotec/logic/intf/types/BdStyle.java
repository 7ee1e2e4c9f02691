package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Border style
 */
public class BdStyle implements ImmObject

 {


    private static final int TYPE_HASH = 1388843631;

    private int hash = 0;

    private final BorderLine left;
    private final BorderLine right;
    private final BorderLine bottom;
    private final BorderLine top;
    private final BorderLine horizInner;
    private final BorderLine vertInner;
    private final BorderLine bdLine;


    /**
     * Immutable border style. bdLine is required; the six side and inner lines may each be null.
     */
    private BdStyle (
                BorderLine left,
                BorderLine right,
                BorderLine bottom,
                BorderLine top,
                BorderLine horizInner,
                BorderLine vertInner,
                BorderLine bdLine) {
        // The constructor does no checks. create and setBdLine guarantee bdLine is non-null, which
        // hashCode relies on.
        this. left = left;
        this. right = right;
        this. bottom = bottom;
        this. top = top;
        this. horizInner = horizInner;
        this. vertInner = vertInner;
        this. bdLine = bdLine;
    }


    /**
     * Create a new ImmutableObject.
     *
     * Field 'left' is optional and can be passed null.
     * Field 'right' is optional and can be passed null.
     * Field 'bottom' is optional and can be passed null.
     * Field 'top' is optional and can be passed null.
     * Field 'horizInner' is optional and can be passed null.
     * Field 'vertInner' is optional and can be passed null.
     */
    public static BdStyle create (
                final BorderLine leftOrNull,
                final BorderLine rightOrNull,
                final BorderLine bottomOrNull,
                final BorderLine topOrNull,
                final BorderLine horizInnerOrNull,
                final BorderLine vertInnerOrNull,
                final BorderLine bdLine) {
        // bdLine is the only required field. hashCode dereferences it without a null check, so it
        // must be rejected here.
        SchemaException.ensure(bdLine != null);
        return new BdStyle( leftOrNull , rightOrNull, bottomOrNull, topOrNull, horizInnerOrNull, vertInnerOrNull, bdLine);
    }

    // --- Field accessors --------------------------------------------------------------

    /**
     * Left
     *
     * Field 'left' is optional.
     */
    public BorderLine tryGetLeft () {
        return this.left;
    }

    /**
     * Right
     *
     * Field 'right' is optional.
     */
    public BorderLine tryGetRight () {
        return this.right;
    }

    /**
     * Bottom
     *
     * Field 'bottom' is optional.
     */
    public BorderLine tryGetBottom () {
        return this.bottom;
    }

    /**
     * Top
     *
     * Field 'top' is optional.
     */
    public BorderLine tryGetTop () {
        return this.top;
    }

    /**
     * Horizontal inner lines
     *
     * Field 'horizInner' is optional.
     */
    public BorderLine tryGetHorizInner () {
        return this.horizInner;
    }

    /**
     * Vertical inner lines
     *
     * Field 'vertInner' is optional.
     */
    public BorderLine tryGetVertInner () {
        return this.vertInner;
    }

    /**
     * Bd.line
     */
    public BorderLine getBdLine () {
        return this.bdLine;
    }

    // --- Functional Setters -----------------------------------------------------------

    /**
     * Functionally sets the field left.
     *
     * Field 'left' is optional and can be passed null.
     */
    public BdStyle setLeft (final BorderLine leftOrNull) {
        // Functional setters return a new instance and leave the receiver unchanged. The new
        // object starts with hash 0 and computes its own hash lazily.
        return new BdStyle(leftOrNull, this.right, this.bottom, this.top, this.horizInner, this.vertInner, this.bdLine);
    }

    /**
     * Functionally sets the field right.
     *
     * Field 'right' is optional and can be passed null.
     */
    public BdStyle setRight (final BorderLine rightOrNull) {
        return new BdStyle(this.left, rightOrNull, this.bottom, this.top, this.horizInner, this.vertInner, this.bdLine);
    }

    /**
     * Functionally sets the field bottom.
     *
     * Field 'bottom' is optional and can be passed null.
     */
    public BdStyle setBottom (final BorderLine bottomOrNull) {
        return new BdStyle(this.left, this.right, bottomOrNull, this.top, this.horizInner, this.vertInner, this.bdLine);
    }

    /**
     * Functionally sets the field top.
     *
     * Field 'top' is optional and can be passed null.
     */
    public BdStyle setTop (final BorderLine topOrNull) {
        return new BdStyle(this.left, this.right, this.bottom, topOrNull, this.horizInner, this.vertInner, this.bdLine);
    }

    /**
     * Functionally sets the field horizInner.
     *
     * Field 'horizInner' is optional and can be passed null.
     */
    public BdStyle setHorizInner (final BorderLine horizInnerOrNull) {
        return new BdStyle(this.left, this.right, this.bottom, this.top, horizInnerOrNull, this.vertInner, this.bdLine);
    }

    /**
     * Functionally sets the field vertInner.
     *
     * Field 'vertInner' is optional and can be passed null.
     */
    public BdStyle setVertInner (final BorderLine vertInnerOrNull) {
        return new BdStyle(this.left, this.right, this.bottom, this.top, this.horizInner, vertInnerOrNull, this.bdLine);
    }

    /**
     * Functionally sets the field bdLine.
     */
    public BdStyle setBdLine (final BorderLine bdLine) {
        // Same non-null rule for bdLine as in create.
        SchemaException.ensure(bdLine != null);
        return new BdStyle(this.left, this.right, this.bottom, this.top, this.horizInner, this.vertInner, bdLine);
    }

    // --- Structural equality ----------------------------------------------------------

    @Override public boolean equals (final Object obj) {
        if (!(obj instanceof BdStyle)) return false;
        return this.eq((BdStyle)obj);
    }

    public boolean eq (final BdStyle obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Field-by-field structural comparison using BorderLine.eq. It stops at the first
        // differing field.
        return eqLeft(this, obj)
            && eqRight(this, obj)
            && eqBottom(this, obj)
            && eqTop(this, obj)
            && eqHorizInner(this, obj)
            && eqVertInner(this, obj)
            && eqBdLine(this, obj);
    }

    private static boolean eqLeft (final BdStyle o1, final BdStyle o2) {
        final BorderLine f1 = o1.tryGetLeft();
        final BorderLine f2 = o2.tryGetLeft();
        // Null-aware comparison: two absent fields are equal, and an absent and a present field
        // are unequal.
        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
    }

    private static boolean eqRight (final BdStyle o1, final BdStyle o2) {
        final BorderLine f1 = o1.tryGetRight();
        final BorderLine f2 = o2.tryGetRight();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
    }

    private static boolean eqBottom (final BdStyle o1, final BdStyle o2) {
        final BorderLine f1 = o1.tryGetBottom();
        final BorderLine f2 = o2.tryGetBottom();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
    }

    private static boolean eqTop (final BdStyle o1, final BdStyle o2) {
        final BorderLine f1 = o1.tryGetTop();
        final BorderLine f2 = o2.tryGetTop();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
    }

    private static boolean eqHorizInner (final BdStyle o1, final BdStyle o2) {
        final BorderLine f1 = o1.tryGetHorizInner();
        final BorderLine f2 = o2.tryGetHorizInner();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
    }

    private static boolean eqVertInner (final BdStyle o1, final BdStyle o2) {
        final BorderLine f1 = o1.tryGetVertInner();
        final BorderLine f2 = o2.tryGetVertInner();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
    }

    private static boolean eqBdLine (final BdStyle o1, final BdStyle o2) {
        final BorderLine f1 = o1.getBdLine();
        final BorderLine f2 = o2.getBdLine();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
    }

    public String toString() {
        // Output has the form {left=..., right=..., ..., bdLine=...}. An absent optional field
        // prints as "null".
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("left=");
        out.append(this.tryGetLeft());
        out.append(", ");
        out.append("right=");
        out.append(this.tryGetRight());
        out.append(", ");
        out.append("bottom=");
        out.append(this.tryGetBottom());
        out.append(", ");
        out.append("top=");
        out.append(this.tryGetTop());
        out.append(", ");
        out.append("horizInner=");
        out.append(this.tryGetHorizInner());
        out.append(", ");
        out.append("vertInner=");
        out.append(this.tryGetVertInner());
        out.append(", ");
        out.append("bdLine=");
        out.append(this.getBdLine());
        out.append("}");
        return out.toString();
    }


    @Override
    public int hashCode() {
        // 0 marks the hash as not yet computed. A zero result is stored as TYPE_HASH instead, so
        // it is not recomputed on every call.
        if (hash == 0) {
            // The seed equals TYPE_HASH.
            int h = TYPE_HASH;
            // Each field is shifted by its own offset, so the same BorderLine in left and in right
            // contributes different terms. An absent field contributes only its offset, the same
            // term as a present field whose hash is 0; eq still tells them apart.
            h ^= left == null ? -605881001 : left.hashCode() - 605881001;
            h ^= right == null ? -1596780852 : right.hashCode() - 1596780852;
            h ^= bottom == null ? 1587274619 : bottom.hashCode() + 1587274619;
            h ^= top == null ? 1227389445 : top.hashCode() + 1227389445;
            h ^= horizInner == null ? -741926326 : horizInner.hashCode() - 741926326;
            h ^= vertInner == null ? -644334507 : vertInner.hashCode() - 644334507;
            // No null branch here, because create and setBdLine ensure bdLine is non-null.
            h ^= bdLine.hashCode() + 1575913638;
            // Apply class- or record-type-specific hash-code perturbation:
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }


} // class BdStyle
