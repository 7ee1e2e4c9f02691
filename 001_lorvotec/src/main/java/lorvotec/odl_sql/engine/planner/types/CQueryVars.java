/*
 * Immutable ordered list of CQueryVar entries that wraps an ObjectArray. Edits return a new
 * CQueryVars built from the array that the matching ObjectArray call returns, and the receiver
 * stays as it was. No key check is made here, so two entries with the same key can coexist. The
 * uniqueness of accumulator keys that the class comment requires is therefore not enforced by
 * these methods. Equality and hashing follow the array element by element.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Сигнатура. Переменные, которые сохраняются после исполнения текущего шага в
 * рамках запроса.
 *
 * <p>
 * Аккумулятор порождает переменную с ключом ”$----“.
 *
 * <p>
 * При <b>match</b> сигнатуры(соединении двух потоков) аккумуляторы должны быть
 * уникально пронумерованы относительно друг друга.
 */
public class CQueryVars implements ImmObject {
    public static final CQueryVars EMPTY = new CQueryVars();

    private final ObjectArray arr;

    private CQueryVars(ObjectArray arr) {
        this.arr = arr;
    }

    public CQueryVars() {
        this(ObjectArray.ZERO);
    }

    /**
     * obj must not be null; equals guards this with instanceof.
     */
    public boolean eq(CQueryVars obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof CQueryVars && eq((CQueryVars) obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * Nulls are rejected, but duplicates are not.
     */
    public CQueryVars add(CQueryVar elem) {
        SchemaException.ensure(elem != null);
        {
            return new CQueryVars(arr.add(elem));
        }
    }

    public CQueryVars put(int i, CQueryVar elem) {
        SchemaException.ensure(elem != null);
        {
            return new CQueryVars(arr.put(i, elem));
        }
    }

    public CQueryVars insert(int pos, CQueryVar elem) {
        SchemaException.ensure(elem != null);
        {
            return new CQueryVars(arr.insert(pos, elem));
        }
    }

    public CQueryVars remove(int index) {
        return new CQueryVars(arr.remove(index));
    }

    public CQueryVars move(int oldpos, int newpos) {
        return new CQueryVars(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's entries after this list's entries in order, e.g. [$a].concat([$b, x]) gives
     * [$a, $b, x]; an empty obj gives back this.
     */
    public CQueryVars concat(CQueryVars obj) {
        CQueryVars res = this;
        for (int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }

    public CQueryVar get(int ix) {
        return (CQueryVar) arr.get(ix);
    }

    public int find(CQueryVar elem) {
        return arr.find(elem);
    }

    /**
     * Each entry prints as {key=..., expr=...}, separated by ", ".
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
