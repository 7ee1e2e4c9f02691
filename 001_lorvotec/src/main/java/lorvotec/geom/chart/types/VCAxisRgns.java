/*
 * Groups the three regions of one axis: the axis region and the values region, both required, and
 * a label region that may be null. As with the region types, the setters return new instances, eq
 * compares the three parts in order, and hashCode caches a mix of their hashes. The optional label
 * region is read through tryGetAxisLabelRgn and treated as possibly null throughout.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VCAxisRgns implements ImmObject {
    private static final int TYPE_HASH = -1001031736;
    
    private int hash = 0;
    private final VCAxisRgn axisRgn;
    private final VCAxisValuesRgn axisValuesRgn;
    private final VCAxisLabelRgn axisLabelRgn;
    
    private VCAxisRgns(VCAxisRgn axisRgn, VCAxisValuesRgn axisValuesRgn, VCAxisLabelRgn axisLabelRgn) {
        this.axisRgn = axisRgn;
        this.axisValuesRgn = axisValuesRgn;
        this.axisLabelRgn = axisLabelRgn;
    }
    
    /**
     * Only the first two arguments are checked; a null label region is stored as given.
     */
    public static VCAxisRgns create(VCAxisRgn axisRgn, VCAxisValuesRgn axisValuesRgn, VCAxisLabelRgn axisLabelRgnOrNull) {
        SchemaException.ensure(axisRgn != null);
        SchemaException.ensure(axisValuesRgn != null);
        return new VCAxisRgns(axisRgn, axisValuesRgn, axisLabelRgnOrNull);
    }
    
    public VCAxisRgn getAxisRgn() {
        return axisRgn;
    }
    
    public VCAxisValuesRgn getAxisValuesRgn() {
        return axisValuesRgn;
    }
    
    /**
     * Returns null when the instance holds no label region, so callers must check before using the
     * result.
     */
    public VCAxisLabelRgn tryGetAxisLabelRgn() {
        return axisLabelRgn;
    }
    
    public VCAxisRgns setAxisRgn(VCAxisRgn axisRgn) {
        SchemaException.ensure(axisRgn != null);
        return new VCAxisRgns(axisRgn, axisValuesRgn, axisLabelRgn);
    }
    
    public VCAxisRgns setAxisValuesRgn(VCAxisValuesRgn axisValuesRgn) {
        SchemaException.ensure(axisValuesRgn != null);
        return new VCAxisRgns(axisRgn, axisValuesRgn, axisLabelRgn);
    }
    
    /**
     * Accepts null, which gives a copy without a label region.
     */
    public VCAxisRgns setAxisLabelRgn(VCAxisLabelRgn axisLabelRgnOrNull) {
        return new VCAxisRgns(axisRgn, axisValuesRgn, axisLabelRgnOrNull);
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof VCAxisRgns) && eq((VCAxisRgns)obj);
    }
    
    public boolean eq(VCAxisRgns obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqAxisRgn(this, obj) &&
               eqAxisValuesRgn(this, obj) &&
               eqAxisLabelRgn(this, obj);
    }
    
    private static boolean eqAxisRgn(VCAxisRgns left, VCAxisRgns right) {
        VCAxisRgn leftValue = left.getAxisRgn();
        VCAxisRgn rightValue = right.getAxisRgn();
        return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.eq(rightValue));
    }
                                     
    private static boolean eqAxisValuesRgn(VCAxisRgns left, VCAxisRgns right) {
        VCAxisValuesRgn leftValue = left.getAxisValuesRgn();
        VCAxisValuesRgn rightValue = right.getAxisValuesRgn();
        return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.eq(rightValue));
    }
                                     
    /**
     * Two absent label regions count as equal, while an absent one and a present one do not.
     */
    private static boolean eqAxisLabelRgn(VCAxisRgns left, VCAxisRgns right) {
        VCAxisLabelRgn leftValue = left.tryGetAxisLabelRgn();
        VCAxisLabelRgn rightValue = right.tryGetAxisLabelRgn();
        return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.eq(rightValue));
    }
                                     
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("axisRgn=");
        out.append(getAxisRgn());
        out.append(", ");
        out.append("axisValuesRgn=");
        out.append(getAxisValuesRgn());
        out.append(", ");
        out.append("axisLabelRgn=");
        // A missing label region prints as null, which is how StringBuffer.append renders a null
        // reference.
        out.append(tryGetAxisLabelRgn());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (axisRgn.hashCode() + 1320815144);
            h = h ^ (axisValuesRgn.hashCode() + 1659753062);
            // An absent label region contributes the constant alone, and a present one adds its
            // hash to it. VCAxisLabelRgn.hashCode never returns 0, so a present label region
            // always contributes a value that differs from the absent case.
            h = h ^ ((axisLabelRgn == null ? 1859720534 : axisLabelRgn.hashCode() + 1859720534));
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
