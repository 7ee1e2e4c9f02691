/*
 * Pairs a non-null String key with a non-null DataErrorInfo in an immutable value. create and both
 * setters reject null through SchemaException.ensure, and each setter returns a new PlanError that
 * keeps the other field. eq compares the key with String.equals and the error with
 * DataErrorInfo.eq. hashCode mixes both fields into a cached int.
 */
package lorvotec.odl_sql.engine.sqlplan;

import lorvotec.odl.intf.types.datatypes.DataErrorInfo;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PlanError implements ImmObject {

    private static final int TYPE_HASH = -212531137;

    /**
     * Cached by hashCode; 0 means not yet computed.
     */
    private int hash = 0;

    private final String key;
    private final DataErrorInfo error;

    private PlanError(final String key_, final DataErrorInfo error_) {
	key = key_;
	error = error_;
    }

    public static PlanError create(final String key, final DataErrorInfo error) {
	SchemaException.ensure(key != null);
	SchemaException.ensure(error != null);
	return new PlanError(key, error);
    }

    public String getKey() { return key; }

    public DataErrorInfo getError() { return error; }

    /**
     * Returns a copy with the new key and the same error reference.
     */
    public PlanError setKey(final String key) {
	SchemaException.ensure(key != null);
	return new PlanError(key, error);
    }

    public PlanError setError(final DataErrorInfo error) {
	SchemaException.ensure(error != null);
	return new PlanError(key, error);
    }

    @Override public boolean equals(final Object obj) {
	return obj instanceof PlanError && eq((PlanError)obj);
    }

    public boolean eq(final PlanError obj) {
	if (obj == null) return false;
	if (this == obj) return true;
	return eqKey(this, obj)
	    && eqError(this, obj)
	    ;
    }

    /**
     * The null branches cover generic use; instances from create always have a non-null key.
     */
    private static boolean eqKey(final PlanError left, final PlanError right) {
	final String leftKey = left.getKey();
	final String rightKey = right.getKey();
	return leftKey == null ? rightKey == null : rightKey != null && leftKey.equals(rightKey);
    }

    /**
     * Delegates to DataErrorInfo.eq rather than equals.
     */
    private static boolean eqError(final PlanError left, final PlanError right) {
	final DataErrorInfo leftError = left.getError();
	final DataErrorInfo rightError = right.getError();
	return leftError == null ? rightError == null : rightError != null && leftError.eq(rightError);
    }

    @Override public String toString() {
	final StringBuffer out = new StringBuffer();
	out.append("{");
	out.append("key");
	out.append("=");
	out.append(getKey());
	out.append(", ");
	out.append("error");
	out.append("=");
	out.append(getError());
	out.append("}");
	return out.toString();
    }

    /**
     * The key offset 1227380495 matches the one PlanIdentVar uses, but the different TYPE_HASH
     * seeds keep the two types' hashes apart for equal keys.
     */
    @Override public int hashCode() {
	if (hash == 0) {
	    int h = TYPE_HASH;
	    h ^=                                                        key.hashCode() + 1227380495;
	    h ^=                                                           error.hashCode() - 1608507720;
	    // A mixed result of 0 is replaced so the cache test keeps working.
	    hash = (h!=0?h:TYPE_HASH);
	}
	return hash;
    }
}
