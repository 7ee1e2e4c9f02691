/*
 * A tagged union of expression kinds, selected by an int variant. Variant 0 (folioSum) carries a
 * non-null FolioSumKind payload. Variants 1–6 (min, max, avg, sum, exists, count) carry no payload
 * and are served as shared constants from their create methods. Callers test the variant with isX
 * and read the payload with asFolioSum, which fails for any other variant.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.document.FolioSumKind;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AdvExprKind implements ImmObject {
    private static final int TYPE_HASH = 594708700;
    private int hash = 0;

    /**
     * 0 means folioSum, 1 min, 2 max, 3 avg, 4 sum, 5 exists, 6 count. The isX tests and the hash
     * formula depend on these numbers.
     */
    private final int variant;
    private final Object value;

    private AdvExprKind(int variant) {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Only constructor that sets a payload, and it refuses null, so a folioSum kind always has a
     * value.
     */
    private AdvExprKind(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    static public AdvExprKind createFolioSum(FolioSumKind value) {
        return new AdvExprKind(0, value);
    }

    static private final AdvExprKind CONST_MIN = new AdvExprKind(1);

    static public AdvExprKind createMin() { return CONST_MIN; }

    static private final AdvExprKind CONST_MAX = new AdvExprKind(2);

    static public AdvExprKind createMax() { return CONST_MAX; }

    static private final AdvExprKind CONST_AVG = new AdvExprKind(3);

    static public AdvExprKind createAvg() { return CONST_AVG; }

    static private final AdvExprKind CONST_SUM = new AdvExprKind(4);

    static public AdvExprKind createSum() { return CONST_SUM; }

    static private final AdvExprKind CONST_EXISTS = new AdvExprKind(5);

    static public AdvExprKind createExists() { return CONST_EXISTS; }

    static private final AdvExprKind CONST_COUNT = new AdvExprKind(6);

    static public AdvExprKind createCount() { return CONST_COUNT; }

    public boolean isFolioSum() {
        return variant == 0;
    }

    /**
     * Throws through SchemaException.ensure unless this is the folioSum variant.
     */
    public FolioSumKind asFolioSum() {
        SchemaException.ensure(isFolioSum());
        return (FolioSumKind)value;
    }

    public boolean isMin() {
        return variant == 1;
    }

    public boolean isMax() {
        return variant == 2;
    }

    public boolean isAvg() {
        return variant == 3;
    }

    public boolean isSum() {
        return variant == 4;
    }

    public boolean isExists() {
        return variant == 5;
    }

    public boolean isCount() {
        return variant == 6;
    }

    /**
     * Checks the variants in order and throws Err.errM for any variant outside 0–6, which the
     * factories shown never produce.
     */
    public void match() {
        if (isFolioSum()); else if (isMin()); else if (isMax()); else if (isAvg()); else if (isSum()); else if (isExists()); else if (isCount()); else throw Err.errM(this);
    }

    /**
     * Same as match(), but also calls asFolioSum() on the folioSum variant, which runs its payload
     * check.
     */
    public void matchUnpack() {
        if (isFolioSum()) { asFolioSum(); } else if (isMin()); else if (isMax()); else if (isAvg()); else if (isSum()); else if (isExists()); else if (isCount()); else throw Err.errM(this);
    }

    public String toString() {
        if (isFolioSum()) return new StringBuffer().append("folioSum(").append(asFolioSum()).append(")").toString();
        else if (isMin()) return "min";
        else if (isMax()) return "max";
        else if (isAvg()) return "avg";
        else if (isSum()) return "sum";
        else if (isExists()) return "exists";
        else if (isCount()) return "count";
        else throw SchemaException.err();
    }

    /**
     * The payload is compared with Object.equals rather than eq, and the variant must also match.
     * Singleton variants usually succeed on the identity check alone.
     */
    public boolean eq(AdvExprKind obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return this.variant == obj.variant &&
                ((value == null) ? (obj.value == null) : (obj.value != null && this.value.equals(obj.value)));
    }

    public boolean equals(Object obj) {
        return obj instanceof AdvExprKind && eq((AdvExprKind)obj);
    }

    /**
     * Hashes the variant through a quadratic, then XORs in the payload hash, or TYPE_HASH when
     * there is no payload. For example, min (variant 1) gives 1*(1-79)+1601 = 1523, then 1523 ^
     * TYPE_HASH; folioSum gives 1601 ^ value.hashCode().
     */
    public int hashCode() {
        if (hash == 0) {
            int h = variant*(variant - 79) + 1601;
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
