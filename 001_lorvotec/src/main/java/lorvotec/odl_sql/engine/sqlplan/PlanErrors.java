/*
 * Holds an immutable ordered list of non-null PlanError elements backed by an ObjectArray.
 * Modifiers return a new PlanErrors around the ObjectArray produced by the matching call, and get
 * casts elements back to PlanError. Equality and hashing delegate to ObjectArray.
 */
package lorvotec.odl_sql.engine.sqlplan;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class PlanErrors implements ImmObject {

    /**
     * Shared empty list, equivalent to new PlanErrors().
     */
    public static final PlanErrors EMPTY = new PlanErrors();

    private final ObjectArray arr;

    private PlanErrors(final ObjectArray arr_) {
	arr = arr_;
    }

    public PlanErrors() {
	this(ObjectArray.ZERO);
    }

    /**
     * Reads obj.arr directly, so a null argument throws NullPointerException.
     */
    public boolean eq(final PlanErrors obj) { return arr.equals(obj.arr); }

    @Override public boolean equals(final Object obj) {
	return obj instanceof PlanErrors && eq((PlanErrors)obj);
    }

    public int size() { return arr.size(); }

    /**
     * add, put and insert reject a null element before reaching ObjectArray.
     */
    public PlanErrors add(final PlanError elem) {
	SchemaException.ensure(elem != null);
	return new PlanErrors(arr.add(elem));
    }

    public PlanErrors put(final int i, final PlanError elem) {
	SchemaException.ensure(elem != null);
	return new PlanErrors(arr.put(i, elem));
    }

    public PlanErrors insert(final int pos, final PlanError elem) {
	SchemaException.ensure(elem != null);
	return new PlanErrors(arr.insert(pos, elem));
    }

    public PlanErrors remove(final int index) { return new PlanErrors(arr.remove(index)); }

    public PlanErrors move(final int oldpos, final int newpos) { return new PlanErrors(arr.move(oldpos, newpos)); }

    /**
     * Appends obj's elements one by one, so combining lists of sizes 2 and 3 builds three
     * intermediate lists. An empty obj returns this same instance.
     */
    public PlanErrors concat(final PlanErrors obj) {
	PlanErrors res = this;
	for(int i = 0;i < obj.size();i++) res = res.add(obj.get(i));
	return res;
    }

    public PlanError get(final int ix) {
	return (PlanError)arr.get(ix);
    }

    /**
     * The result is whatever ObjectArray.find reports for elem.
     */
    public int find(final PlanError elem) { return arr.find(elem); }

    @Override public String toString() {
	final StringBuffer sb = new StringBuffer();
	sb.append("[");
	for(int i = 0;i < size();i++) {
	    // Each element prints through PlanError.toString, for example {key=k, error=...}.
	    sb.append(get(i));
	    if (i < size() - 1) sb.append(", ");
	}
	sb.append("]");
	return sb.toString();
    }

    @Override public int hashCode() {
	return arr.hashCode();
    }

}
