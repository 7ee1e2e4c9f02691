/*
 * Immutable ordered list of CSigTable records built on an ObjectArray. Every edit returns a new
 * CSigTables wrapping the array that the matching ObjectArray call returns, and the receiver's
 * field never changes. Equality, hashing and find defer to the array, so two lists are equal only
 * with the same records in the same order. Nothing here checks that keys are distinct.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Сигнатура. Таблицы, которые доступны в рамках запроса.
 */
public class CSigTables implements ImmObject {
    public static final CSigTables EMPTY = new CSigTables();

    private final ObjectArray arr;

    private CSigTables(ObjectArray arr) {
        this.arr = arr;
    }

    public CSigTables() {
        this(ObjectArray.ZERO);
    }

    /**
     * Needs a non-null argument; equals filters null out first.
     */
    public boolean eq(CSigTables obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof CSigTables && eq((CSigTables) obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * Null records are rejected in add, put and insert.
     */
    public CSigTables add(CSigTable elem) {
        SchemaException.ensure(elem != null);
        {
            return new CSigTables(arr.add(elem));
        }
    }

    public CSigTables put(int i, CSigTable elem) {
        SchemaException.ensure(elem != null);
        {
            return new CSigTables(arr.put(i, elem));
        }
    }

    public CSigTables insert(int pos, CSigTable elem) {
        SchemaException.ensure(elem != null);
        {
            return new CSigTables(arr.insert(pos, elem));
        }
    }

    public CSigTables remove(int index) {
        return new CSigTables(arr.remove(index));
    }

    public CSigTables move(int oldpos, int newpos) {
        return new CSigTables(arr.move(oldpos, newpos));
    }

    /**
     * Builds the result by adding obj's records one by one after the receiver's records; an empty
     * obj returns the receiver itself.
     */
    public CSigTables concat(CSigTables obj) {
        CSigTables res = this;
        for (int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }

    public CSigTable get(int ix) {
        return (CSigTable) arr.get(ix);
    }

    public int find(CSigTable elem) {
        return arr.find(elem);
    }

    /**
     * Joins each record's own {key=..., ...} form inside brackets; an empty list prints "[]".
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
