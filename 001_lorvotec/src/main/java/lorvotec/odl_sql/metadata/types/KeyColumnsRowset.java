/*
 * Immutable ordered list of KeyColumnsRow elements backed by an ObjectArray. Each add, put,
 * insert, remove or move wraps the array's result in a new KeyColumnsRowset and leaves the
 * receiver's final field as it was. equals and hashCode both delegate to the array, which keeps
 * them consistent with each other.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/** Множество строк ключа
  */
public class KeyColumnsRowset implements ImmObject {

	public static final KeyColumnsRowset EMPTY = new KeyColumnsRowset();


	private final ObjectArray arr;


	private KeyColumnsRowset(ObjectArray arr) {
	    this.arr = arr;
	}


	public KeyColumnsRowset() {
	    this(ObjectArray.ZERO);
	}


    public boolean eq(KeyColumnsRowset obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof KeyColumnsRowset && eq((KeyColumnsRowset) obj);
    }


    public int size() {
        return arr.size();
    }


    /**
     * Only add, put and insert take an element, and each of them rejects null through
     * SchemaException.ensure; remove and move only pass indexes on to the array.
     */
    public KeyColumnsRowset add(KeyColumnsRow elem) {
    	SchemaException.ensure(elem != null);
        return new KeyColumnsRowset(arr.add(elem));
    }


    public KeyColumnsRowset put(int i, KeyColumnsRow elem) {
    	SchemaException.ensure(elem != null);
        return new KeyColumnsRowset(arr.put(i, elem));
    }


    public KeyColumnsRowset insert(int pos, KeyColumnsRow elem) {
    	SchemaException.ensure(elem != null);
        return new KeyColumnsRowset(arr.insert(pos, elem));
    }


    public KeyColumnsRowset remove(int index) {
        return new KeyColumnsRowset(arr.remove(index));
    }


    public KeyColumnsRowset move(int oldpos, int newpos) {
        return new KeyColumnsRowset(arr.move(oldpos, newpos));
    }

    public KeyColumnsRowset concat(KeyColumnsRowset obj) {
        KeyColumnsRowset res = this;
        for (int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }


    public KeyColumnsRow get(int ix) {
        return (KeyColumnsRow) arr.get(ix);
    }

    public int find(KeyColumnsRow elem) {
        return arr.find(elem);
    }

    /**
     * Separators go only between elements: an empty set prints [] and two rows print [r1, r2],
     * each row in its own toString form.
     */
    public String toString() {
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
