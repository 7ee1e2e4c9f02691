/*
 * Describes the region of a chart axis as an immutable value: a rectangle (x, y, w, h), the axis
 * line, its direction and its Units list of long values. create checks that the three object
 * fields are non-null, and the set methods return copies with one field replaced, re-checking only
 * the field they change. Because every other field is copied from an instance that already passed
 * these checks, no instance holds a null axis, direction or units. eq compares all seven fields,
 * and hashCode mixes them into a value cached per instance.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VCAxisRgn implements ImmObject {
    private static final int TYPE_HASH = 1076087307;
    
    /**
     * hashCode cache, with 0 meaning not yet computed; copies made by the setters do not inherit
     * it.
     */
    private int hash = 0;
    private final long x;
    private final long y;
    private final long w;
    private final long h;
    private final Line axis;
    private final VCAxisDirection direction;
    private final Units units;
    
    /**
     * Does not validate; create and the setters do that before calling it.
     */
    private VCAxisRgn(long x, long y, long w, long h, Line axis, VCAxisDirection direction, Units units) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.axis = axis;
        this.direction = direction;
        this.units = units;
    }
    
    /**
     * The coordinate checks are ensure(true) and always pass, so any long is accepted for x, y, w
     * and h; a null axis, direction or units fails here.
     */
    public static VCAxisRgn create(long x, long y, long w, long h, Line axis, VCAxisDirection direction, Units units) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(axis != null);
        SchemaException.ensure(direction != null);
        SchemaException.ensure(units != null);
        return new VCAxisRgn(x, y, w, h, axis, direction, units);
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
    
    public Line getAxis() {
        return axis;
    }
    
    public VCAxisDirection getDirection() {
        return direction;
    }
    
    public Units getUnits() {
        return units;
    }
    
    /**
     * Like every setter here, returns a new VCAxisRgn with only this field changed; the receiver
     * keeps its old values.
     */
    public VCAxisRgn setX(long x) {
        SchemaException.ensure(true);
        return new VCAxisRgn(x, y, w, h, axis, direction, units);
    }
    
    public VCAxisRgn setY(long y) {
        SchemaException.ensure(true);
        return new VCAxisRgn(x, y, w, h, axis, direction, units);
    }
    
    public VCAxisRgn setW(long w) {
        SchemaException.ensure(true);
        return new VCAxisRgn(x, y, w, h, axis, direction, units);
    }
    
    public VCAxisRgn setH(long h) {
        SchemaException.ensure(true);
        return new VCAxisRgn(x, y, w, h, axis, direction, units);
    }
    
    public VCAxisRgn setAxis(Line axis) {
        SchemaException.ensure(axis != null);
        return new VCAxisRgn(x, y, w, h, axis, direction, units);
    }
    
    public VCAxisRgn setDirection(VCAxisDirection direction) {
        SchemaException.ensure(direction != null);
        return new VCAxisRgn(x, y, w, h, axis, direction, units);
    }
    
    public VCAxisRgn setUnits(Units units) {
        SchemaException.ensure(units != null);
        return new VCAxisRgn(x, y, w, h, axis, direction, units);
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof VCAxisRgn) && eq((VCAxisRgn)obj);
    }
    
    /**
     * Identity is checked first, then x, y, w, h, axis, direction and units in turn, stopping at
     * the first field that differs.
     */
    public boolean eq(VCAxisRgn obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqX(this, obj) &&
               eqY(this, obj) &&
               eqW(this, obj) &&
               eqH(this, obj) &&
               eqAxis(this, obj) &&
               eqDirection(this, obj) &&
               eqUnits(this, obj);
    }
                                     
    private static boolean eqX(VCAxisRgn left, VCAxisRgn right) {
        long leftValue = left.getX();
        long rightValue = right.getX();
        return leftValue == rightValue;
    }
                                     
    private static boolean eqY(VCAxisRgn left, VCAxisRgn right) {
        long leftValue = left.getY();
        long rightValue = right.getY();
        return leftValue == rightValue;
    }
                                     
    private static boolean eqW(VCAxisRgn left, VCAxisRgn right) {
        long leftValue = left.getW();
        long rightValue = right.getW();
        return leftValue == rightValue;
    }
                                     
    private static boolean eqH(VCAxisRgn left, VCAxisRgn right) {
        long leftValue = left.getH();
        long rightValue = right.getH();
        return leftValue == rightValue;
    }
    
    /**
     * The null branches cover both sides, although create and the setters keep axis, direction and
     * units non-null.
     */
    private static boolean eqAxis(VCAxisRgn left, VCAxisRgn right) {
        Line leftValue = left.getAxis();
        Line rightValue = right.getAxis();
        return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.eq(rightValue));
    }
                                     
    private static boolean eqDirection(VCAxisRgn left, VCAxisRgn right) {
        VCAxisDirection leftValue = left.getDirection();
        VCAxisDirection rightValue = right.getDirection();
        return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.eq(rightValue));
    }
                                     
    /**
     * Units.eq compares the backing arrays, so two units lists with the same values in the same
     * order match.
     */
    private static boolean eqUnits(VCAxisRgn left, VCAxisRgn right) {
        Units leftValue = left.getUnits();
        Units rightValue = right.getUnits();
        return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.eq(rightValue));
    }
                                     
    /**
     * For example {x=0, y=0, w=400, h=20, axis=..., direction=vertical, units=[0, 50, 100]}, where
     * the units text comes from Units.toString.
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
        out.append("axis=");
        out.append(getAxis());
        out.append(", ");
        out.append("direction=");
        out.append(getDirection());
        out.append(", ");
        out.append("units=");
        out.append(getUnits());
        out.append("}");
        return out.toString();
    }
    
    /**
     * Runs once per instance and stores the result in hash. Each coordinate is folded from long to
     * int as (int)(v ^ (v >>> 32)), so y = 7 folds to 7 and mixes in 7 - 874699479. The object
     * fields add their own hashCode minus a constant. A total of 0 is stored as TYPE_HASH, so the
     * 0 marker never stays in the cache.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (((int)(x ^ (x >>> 32))) - 874699480);
            h = h ^ (((int)(y ^ (y >>> 32))) - 874699479);
            h = h ^ (((int)(w ^ (w >>> 32))) - 874699481);
            // this.h names the height field, because the local accumulator h hides it.
            h = h ^ (((int)(this.h ^ (this.h >>> 32))) - 874699496);
            // axis, direction and units are never null (see create), so they are hashed without
            // null checks.
            h = h ^ (axis.hashCode() - 606190351);
            h = h ^ (direction.hashCode() - 198869969);
            h = h ^ (units.hashCode() - 1593859041);
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
