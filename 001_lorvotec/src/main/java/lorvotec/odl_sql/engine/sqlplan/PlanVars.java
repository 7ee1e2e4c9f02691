/*
 * Immutable, ordered list of PlanVar values backed by an ObjectArray. Each change (add, put,
 * insert, remove, move, concat) wraps the array returned by the matching ObjectArray operation in
 * a new PlanVars. Null elements are rejected on the way in, and get casts stored values back to
 * PlanVar. Equality and hashing are both delegated to the backing array.
 */
package lorvotec.odl_sql.engine.sqlplan;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class PlanVars implements ImmObject {
    /**
     * Shared empty list with the same content as new PlanVars().
     */
    public static final PlanVars EMPTY = new PlanVars();

    private final ObjectArray arr;

    private PlanVars(final ObjectArray arr) {
        this.arr = arr;
    }

    public PlanVars() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(final PlanVars obj) {
        return this.arr.equals(obj.arr);
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof PlanVars && eq((PlanVars) obj);
    }

    public int size() {
        return this.arr.size();
    }

    public PlanVars add(final PlanVar elem) {
        // Null is rejected here so that get never has to deal with a null element added through
        // this method.
        SchemaException.ensure(elem != null);
        return new PlanVars(this.arr.add(elem));
    }

    public PlanVars put(final int i, final PlanVar elem) {
        SchemaException.ensure(elem != null);
        return new PlanVars(this.arr.put(i, elem));
    }

    public PlanVars insert(final int pos, final PlanVar elem) {
        SchemaException.ensure(elem != null);
        return new PlanVars(this.arr.insert(pos, elem));
    }

    public PlanVars remove(final int index) {
        return new PlanVars(this.arr.remove(index));
    }

    public PlanVars move(final int oldpos, final int newpos) {
        return new PlanVars(this.arr.move(oldpos, newpos));
    }

    public PlanVars concat(final PlanVars obj) {
        // Appends the argument's elements one at a time in index order. For example, [a] concat
        // [b, c] goes [a] -> [a, b] -> [a, b, c]. An empty argument returns this unchanged.
        PlanVars res = this;
        for (int i = 0; i < obj.size(); i++) {
          res = res.add(obj.get(i));
        }

        return res;
    }

    public PlanVar get(final int ix) {
        return (PlanVar) this.arr.get(ix);
    }

    public int find(final PlanVar elem) {
        return this.arr.find(elem);
    }

    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
          sb.append(get(i));
          // A separator goes only between elements, so two elements print as "[x, y]" and an empty
          // list prints as "[]".
          if (i < size() - 1) sb.append(", ");
        }
        sb.append("]");

        return sb.toString();
    }

    @Override
    public int hashCode() {
        return this.arr.hashCode();
    }
}
