/*
 * Immutable ordered list of CSigValue entries held in an ObjectArray. Each edit hands back a new
 * CSigValues built on the array that the corresponding ObjectArray call returns, and the
 * receiver's field never changes. Equality, hashing and find delegate to the array, so element
 * order counts. Duplicate keys are not checked here.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Объекты, которые доступны во время построения запроса а не во время самого
 * выполнения
 */
public class CSigValues implements ImmObject {
    public static final CSigValues EMPTY = new CSigValues();

    private final ObjectArray arr;

    private CSigValues(ObjectArray arr) {
        this.arr = arr;
    }

    public CSigValues() {
        this(ObjectArray.ZERO);
    }

    /**
     * obj must not be null; equals ensures this with instanceof.
     */
    public boolean eq(CSigValues obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof CSigValues && eq((CSigValues) obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * null is refused in add, put and insert alike.
     */
    public CSigValues add(CSigValue elem) {
        SchemaException.ensure(elem != null);
        {
            return new CSigValues(arr.add(elem));
        }
    }

    public CSigValues put(int i, CSigValue elem) {
        SchemaException.ensure(elem != null);
        {
            return new CSigValues(arr.put(i, elem));
        }
    }

    public CSigValues insert(int pos, CSigValue elem) {
        SchemaException.ensure(elem != null);
        {
            return new CSigValues(arr.insert(pos, elem));
        }
    }

    public CSigValues remove(int index) {
        return new CSigValues(arr.remove(index));
    }

    public CSigValues move(int oldpos, int newpos) {
        return new CSigValues(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's entries after the receiver's entries by repeated add; with an empty obj the
     * receiver itself comes back.
     */
    public CSigValues concat(CSigValues obj) {
        CSigValues res = this;
        for (int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }

    public CSigValue get(int ix) {
        return (CSigValue) arr.get(ix);
    }

    public int find(CSigValue elem) {
        return arr.find(elem);
    }

    /**
     * Example output is "[{key=a, type=...}, {key=b, type=...}]", or "[]" when the list is empty.
     */
    public java.lang.String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size() - 1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return arr.hashCode();
    }
}
