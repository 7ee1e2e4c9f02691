/*
 * Holds an immutable triple of a non-null String key and two ints, beg and end. create and setKey
 * reject a null key; the int setters pass only the constant true to ensure, so any beg and end are
 * accepted. eq compares key, then beg, then end. hashCode mixes all three into a cached int.
 */
package lorvotec.odl_sql.engine.sqlplan;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PlanIdentVar implements ImmObject {

    private static final int TYPE_HASH = 2029859200;

    /**
     * Cached by hashCode; 0 means not yet computed.
     */
    private int hash = 0;

    private final String key;
    private final int beg;
    private final int end;

    private PlanIdentVar(final String key_, final int beg_, final int end_) {
	key = key_;
	beg = beg_;
	end = end_;
    }

    /**
     * Both int arguments are unconstrained, so beg may exceed end.
     */
    public static PlanIdentVar create(final String key, final int beg, final int end) {
	SchemaException.ensure(key != null);
	SchemaException.ensure(true);
	SchemaException.ensure(true);
	return new PlanIdentVar(key, beg, end);
    }

    public String getKey() { return key; }

    public int getBeg() { return beg; }

    public int getEnd() { return end; }

    /**
     * Each setter returns a new instance; the unchanged fields are copied over.
     */
    public PlanIdentVar setKey(final String key) {
	SchemaException.ensure(key != null);
	return new PlanIdentVar(key, beg, end);
    }

    public PlanIdentVar setBeg(final int arg_) {
	SchemaException.ensure(true);
	return new PlanIdentVar(key, arg_, end);
    }

    public PlanIdentVar setEnd(final int arg_) {
	SchemaException.ensure(true);
	return new PlanIdentVar(key, beg, arg_);
    }

    @Override public boolean equals(final Object obj) {
	return obj instanceof PlanIdentVar && eq((PlanIdentVar)obj);
    }

    /**
     * The && chain short-circuits, so a key mismatch skips the int comparisons.
     */
    public boolean eq(final PlanIdentVar obj) {
	if (obj == null) return false;
	if (this == obj) return true;
	return eqKey(this, obj)
	    && eqBeg(this, obj)
	    && eqEnd(this, obj)
	    ;
    }

    /**
     * key is non-null for instances from create; the null branches cover only the general case.
     */
    private static boolean eqKey(final PlanIdentVar left, final PlanIdentVar right) {
	final String leftKey = left.getKey();
	final String rightKey = right.getKey();
	return leftKey == null ? rightKey == null : rightKey != null && leftKey.equals(rightKey);
    }

    private static boolean eqBeg(final PlanIdentVar left, final PlanIdentVar right) {
	final int leftBeg = left.getBeg();
	final int rightBeg = right.getBeg();
	return (leftBeg == rightBeg);
    }

    private static boolean eqEnd(final PlanIdentVar left, final PlanIdentVar right) {
	final int leftEnd = left.getEnd();
	final int rightEnd = right.getEnd();
	return (leftEnd == rightEnd);
    }

    @Override public String toString() {
	final StringBuffer out = new StringBuffer();
	out.append("{");
	out.append("key");
	out.append("=");
	out.append(getKey());
	out.append(", ");
	out.append("beg");
	out.append("=");
	out.append(getBeg());
	out.append(", ");
	out.append("end");
	out.append("=");
	out.append(getEnd());
	out.append("}");
	return out.toString();
    }

    /**
     * Uses the same key, beg and end offsets as PlanError and LevelId; only the TYPE_HASH seed
     * separates this type's hashes from theirs.
     */
    @Override public int hashCode() {
	if (hash == 0) {
	    int h = TYPE_HASH;
	    h ^=                                                        key.hashCode() + 1227380495;
	    h ^=                                                        beg + 1227371828;
	    h ^=                                                        end + 1227374987;
	    // 0 is swapped for TYPE_HASH so a computed hash is never mistaken for an empty cache.
	    hash = (h!=0?h:TYPE_HASH);
	}
	return hash;
    }
}
