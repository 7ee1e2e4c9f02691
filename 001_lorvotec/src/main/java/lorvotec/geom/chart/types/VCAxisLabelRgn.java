/*
 * Describes the region of an axis label as an immutable value: a rectangle (x, y, w, h), the axis
 * direction and the label. Instances come only from create and the set methods, and each set
 * method returns a copy with one field replaced. The non-null checks in create, setDirection and
 * setLabel keep direction and label non-null in every instance. eq compares field by field, and
 * hashCode mixes the same fields and caches the result.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VCAxisLabelRgn implements ImmObject {
    private static final int TYPE_HASH = 1745537875;
    
    /**
     * Cache for hashCode, where 0 means not yet computed; it is the only non-final field. Copies
     * made by the setters start again at 0.
     */
    private int hash = 0;
    private final long x;
    private final long y;
    private final long w;
    private final long h;
    private final VCAxisDirection direction;
    private final VCLabel label;
    
    /**
     * Does no checking of its own; create and the setters validate before calling it.
     */
    private VCAxisLabelRgn(long x, long y, long w, long h, VCAxisDirection direction, VCLabel label) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.direction = direction;
        this.label = label;
    }
    
    /**
     * The four ensure(true) calls always pass, so x, y, w and h accept any long, including
     * negative sizes; only direction and label are checked.
     */
    public static VCAxisLabelRgn create(long x, long y, long w, long h, VCAxisDirection direction, VCLabel label) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(direction != null);
        SchemaException.ensure(label != null);
        return new VCAxisLabelRgn(x, y, w, h, direction, label);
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
    
    public VCLabel getLabel() {
        return label;
    }
    
    /**
     * Every setter copies the other fields unchanged into the new instance and leaves this one as
     * it was.
     */
    public VCAxisLabelRgn setX(long x) {
        SchemaException.ensure(true);
        return new VCAxisLabelRgn(x, y, w, h, direction, label);
    }
    
    public VCAxisLabelRgn setY(long y) {
        SchemaException.ensure(true);
        return new VCAxisLabelRgn(x, y, w, h, direction, label);
    }
    
    public VCAxisLabelRgn setW(long w) {
        SchemaException.ensure(true);
        return new VCAxisLabelRgn(x, y, w, h, direction, label);
    }
    
    public VCAxisLabelRgn setH(long h) {
        SchemaException.ensure(true);
        return new VCAxisLabelRgn(x, y, w, h, direction, label);
    }
    
    public VCAxisLabelRgn setDirection(VCAxisDirection direction) {
        SchemaException.ensure(direction != null);
        return new VCAxisLabelRgn(x, y, w, h, direction, label);
    }
    
    public VCAxisLabelRgn setLabel(VCLabel label) {
        SchemaException.ensure(label != null);
        return new VCAxisLabelRgn(x, y, w, h, direction, label);
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof VCAxisLabelRgn) && eq((VCAxisLabelRgn)obj);
    }
    
    /**
     * Identity is checked first, then the fields in the order x, y, w, h, direction, label, with
     * && stopping at the first mismatch.
     */
    public boolean eq(VCAxisLabelRgn obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqX(this, obj) &&
               eqY(this, obj) &&
               eqW(this, obj) &&
               eqH(this, obj) &&
               eqDirection(this, obj) &&
               eqLabel(this, obj);
    }
                                     
    private static boolean eqX(VCAxisLabelRgn left, VCAxisLabelRgn right) {
        long leftValue = left.getX();
        long rightValue = right.getX();
        return leftValue == rightValue;
    }
                                     
    private static boolean eqY(VCAxisLabelRgn left, VCAxisLabelRgn right) {
        long leftValue = left.getY();
        long rightValue = right.getY();
        return leftValue == rightValue;
    }
                                     
    private static boolean eqW(VCAxisLabelRgn left, VCAxisLabelRgn right) {
        long leftValue = left.getW();
        long rightValue = right.getW();
        return leftValue == rightValue;
    }
                                     
    private static boolean eqH(VCAxisLabelRgn left, VCAxisLabelRgn right) {
        long leftValue = left.getH();
        long rightValue = right.getH();
        return leftValue == rightValue;
    }
    
    /**
     * Tolerates null on either side, although instances built here always hold a non-null
     * direction and label.
     */
    private static boolean eqDirection(VCAxisLabelRgn left, VCAxisLabelRgn right) {
        VCAxisDirection leftValue = left.getDirection();
        VCAxisDirection rightValue = right.getDirection();
        return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.eq(rightValue));
    }
                                     
    private static boolean eqLabel(VCAxisLabelRgn left, VCAxisLabelRgn right) {
        VCLabel leftValue = left.getLabel();
        VCLabel rightValue = right.getLabel();
        return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.eq(rightValue));
    }
                                     
    /**
     * Produces text such as {x=10, y=20, w=100, h=15, direction=horizontal, label=...}, where the
     * label part comes from VCLabel's own toString.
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
        out.append("label=");
        out.append(getLabel());
        out.append("}");
        return out.toString();
    }
    
    /**
     * Computed on the first call and kept in hash. Each long is folded to an int as (int)(v ^ (v
     * >>> 32)), offset by a per-field constant and XORed in; for example, x = 5 folds to 5 and
     * contributes 5 - 874699480. A total of 0 is replaced by TYPE_HASH so that the cache never
     * holds its "not computed" marker.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (((int)(x ^ (x >>> 32))) - 874699480);
            h = h ^ (((int)(y ^ (y >>> 32))) - 874699479);
            h = h ^ (((int)(w ^ (w >>> 32))) - 874699481);
            // The local int h shadows the field, so the height has to be read as this.h.
            h = h ^ (((int)(this.h ^ (this.h >>> 32))) - 874699496);
            // direction and label are never null here (see create), so their hashCode is called
            // without a check.
            h = h ^ (direction.hashCode() - 198869969);
            h = h ^ (label.hashCode() - 1602565212);
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
