/*
 * Immutable ordered list of strings backed by an ObjectArray, where add, put and insert refuse
 * null. Each modifying method returns a new Names wrapping the array's result and leaves the
 * receiver unchanged. eq, equals and hashCode all delegate to the array, so lists that compare
 * equal also hash equal.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class Names implements ImmObject {

	public static final Names EMPTY = new Names();


	private final ObjectArray arr;


	private Names(ObjectArray arr) {
	    this.arr = arr;
	}


	public Names() {
	    this(ObjectArray.ZERO);
	}


    public boolean eq(Names obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof Names && eq((Names) obj);
    }


    public int size() {
        return arr.size();
    }


    public Names add(String elem) {
    	SchemaException.ensure(elem != null);
        return new Names(arr.add(elem));
    }


    public Names put(int i, String elem) {
    	SchemaException.ensure(elem != null);
        return new Names(arr.put(i, elem));
    }


    public Names insert(int pos, String elem) {
    	SchemaException.ensure(elem != null);
        return new Names(arr.insert(pos, elem));
    }


    public Names remove(int index) {
        return new Names(arr.remove(index));
    }


    public Names move(int oldpos, int newpos) {
        return new Names(arr.move(oldpos, newpos));
    }

    /**
     * Elements are appended one at a time through add, so ["a"].concat(["b", "c"]) gives ["a",
     * "b", "c"], and every copied string passes the non-null check again.
     */
    public Names concat(Names obj) {
        Names res = this;
        for (int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }


    public String get(int ix) {
        return (String) arr.get(ix);
    }

    public int find(String elem) {
        return arr.find(elem);
    }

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
