/*
 * Describes the region that holds an axis's value labels as an immutable value: a rectangle (x, y,
 * w, h), the axis direction and a VCLabels collection. create rejects a null direction or labels,
 * and each set method returns a copy with one field replaced, so every instance keeps both fields
 * non-null. eq compares all six fields, and hashCode mixes them into an int cached per instance.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VCAxisValuesRgn implements ImmObject {
    private static final int TYPE_HASH = -1879909367;
    
    /**
     * Lazily filled hashCode cache; 0 means not yet computed, and new copies start at 0.
     */
    private int hash = 0;
    private final long x;
    private final long y;
    private final long w;
    private final long h;
    private final VCAxisDirection direction;
    private final VCLabels labels;
    
    /**
     * Trusts its arguments; the null checks live in create and the setters.
     */
    private VCAxisValuesRgn(long x, long y, long w, long h, VCAxisDirection direction, VCLabels labels) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.direction = direction;
        this.labels = labels;
    }
    
    /**
     * ensure(true) places no limit on the coordinates, so any long is stored, including negative
     * width or height; only direction and labels can fail here.
     */
    public static VCAxisValuesRgn create(long x, long y, long w, long h, VCAxisDirection direction, VCLabels labels) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(direction != null);
        SchemaException.ensure(labels != null);
        return new VCAxisValuesRgn(x, y, w, h, direction, labels);
    }
    
    public long getX() {
        return x;
    }
    
    public long getY() {
        return y;
    }
    
    public long getW() {
        return w;
    }
    
    public long getH() {
        return h;
    }
    
    public VCAxisDirection getDirection() {
        return direction;
    }
    
    public VCLabels getLabels() {
        return labels;
    }
    
    /**
     * Each setter builds a whole new instance with this field changed and the others copied,
     * leaving the receiver unchanged.
     */
    public VCAxisValuesRgn setX(long x) {
        SchemaException.ensure(true);
        return new VCAxisValuesRgn(x, y, w, h, direction, labels);
    }
    
    public VCAxisValuesRgn setY(long y) {
        SchemaException.ensure(true);
        return new VCAxisValuesRgn(x, y, w, h, direction, labels);
    }
    
    public VCAxisValuesRgn setW(long w) {
        SchemaException.ensure(true);
        return new VCAxisValuesRgn(x, y, w, h, direction, labels);
    }
    
    public VCAxisValuesRgn setH(long h) {
        SchemaException.ensure(true);
        return new VCAxisValuesRgn(x, y, w, h, direction, labels);
    }
    
    public VCAxisValuesRgn setDirection(VCAxisDirection direction) {
        SchemaException.ensure(direction != null);
        return new VCAxisValuesRgn(x, y, w, h, direction, labels);
    }
    
    public VCAxisValuesRgn setLabels(VCLabels labels) {
        SchemaException.ensure(labels != null);
        return new VCAxisValuesRgn(x, y, w, h, direction, labels);
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof VCAxisValuesRgn) && eq((VCAxisValuesRgn)obj);
    }
    
    /**
     * After the identity shortcut, the fields are compared as x, y, w, h, direction, labels, and
     * the first mismatch ends the check.
     */
    public boolean eq(VCAxisValuesRgn obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqX(this, obj) &&
               eqY(this, obj) &&
               eqW(this, obj) &&
               eqH(this, obj) &&
               eqDirection(this, obj) &&
               eqLabels(this, obj);
    }
                                     
    private static boolean eqX(VCAxisValuesRgn left, VCAxisValuesRgn right) {
        long leftValue = left.getX();
        long rightValue = right.getX();
        return leftValue == rightValue;
    }
                                     
    private static boolean eqY(VCAxisValuesRgn left, VCAxisValuesRgn right) {
        long leftValue = left.getY();
        long rightValue = right.getY();
        return leftValue == rightValue;
    }
                                     
    private static boolean eqW(VCAxisValuesRgn left, VCAxisValuesRgn right) {
        long leftValue = left.getW();
        long rightValue = right.getW();
        return leftValue == rightValue;
    }
                                     
    private static boolean eqH(VCAxisValuesRgn left, VCAxisValuesRgn right) {
        long leftValue = left.getH();
        long rightValue = right.getH();
        return leftValue == rightValue;
    }
    
    private static boolean eqDirection(VCAxisValuesRgn left, VCAxisValuesRgn right) {
        VCAxisDirection leftValue = left.getDirection();
        VCAxisDirection rightValue = right.getDirection();
        return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.eq(rightValue));
    }
                                     
    /**
     * Handles null on either side, though labels is always non-null for instances built through
     * create and the setters.
     */
    private static boolean eqLabels(VCAxisValuesRgn left, VCAxisValuesRgn right) {
        VCLabels leftValue = left.getLabels();
        VCLabels rightValue = right.getLabels();
        return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.eq(rightValue));
    }
                                     
    /**
     * Gives text such as {x=0, y=380, w=400, h=20, direction=horizontal, labels=...}, where labels
     * uses VCLabels' own toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("x=");
        out.append(getX());
        out.append(", ");
        out.append("y=");
        out.append(getY());
        out.append(", ");
        out.append("w=");
        out.append(getW());
        out.append(", ");
        out.append("h=");
        out.append(getH());
        out.append(", ");
        out.append("direction=");
        out.append(getDirection());
        out.append(", ");
        out.append("labels=");
        out.append(getLabels());
        out.append("}");
        return out.toString();
    }
    
    /**
     * Calculated on first use and then read from hash. The long coordinates are folded with
     * (int)(v ^ (v >>> 32)), so w = 400 folds to 400 and contributes 400 - 874699481. Direction
     * subtracts a constant from its hash, while labels adds one to its own. A result of 0 is saved
     * as TYPE_HASH instead, so the 0 marker is never stored.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (((int)(x ^ (x >>> 32))) - 874699480);
            h = h ^ (((int)(y ^ (y >>> 32))) - 874699479);
            h = h ^ (((int)(w ^ (w >>> 32))) - 874699481);
            // The accumulator h hides the height field, which is therefore read as this.h.
            h = h ^ (((int)(this.h ^ (this.h >>> 32))) - 874699496);
            // direction and labels cannot be null here (see create), so their hashCode is called
            // directly.
            h = h ^ (direction.hashCode() - 198869969);
            h = h ^ (labels.hashCode() + 1860086095);
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
