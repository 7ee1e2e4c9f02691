/*
 * Immutable ordered list of ISTable elements held in an ObjectArray. Each modifying method returns
 * a new ISTables wrapped around the array's result and leaves the receiver's final field as it
 * was. Equality and hashing both delegate to the array, so they stay consistent, and EMPTY or the
 * public constructor serve as starting points for chains such as EMPTY.add(a).add(b).
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ISTables implements ImmObject {

	public static final ISTables EMPTY = new ISTables();


	private final ObjectArray arr;


	private ISTables(ObjectArray arr) {
	    this.arr = arr;
	}


	public ISTables() {
	    this(ObjectArray.ZERO);
	}


    /**
     * A null argument throws NullPointerException when obj.arr is read; equals avoids this through
     * its instanceof check.
     */
    public boolean eq(ISTables obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof ISTables && eq((ISTables) obj);
    }


    public int size() {
        return arr.size();
    }


    public ISTables add(ISTable elem) {
    	SchemaException.ensure(elem != null);
        return new ISTables(arr.add(elem));
    }


    public ISTables put(int i, ISTable elem) {
    	SchemaException.ensure(elem != null);
        return new ISTables(arr.put(i, elem));
    }


    public ISTables insert(int pos, ISTable elem) {
    	SchemaException.ensure(elem != null);
        return new ISTables(arr.insert(pos, elem));
    }


    public ISTables remove(int index) {
        return new ISTables(arr.remove(index));
    }


    public ISTables move(int oldpos, int newpos) {
        return new ISTables(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one at a time through add, so each one passes the non-null check
     * again. For example, [t1, t2].concat([t3]) yields [t1, t2, t3], and a.concat(a) doubles a
     * because obj.size() is read from the unchanged argument.
     */
    public ISTables concat(ISTables obj) {
        ISTables res = this;
        for (int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }


    public ISTable get(int ix) {
        return (ISTable) arr.get(ix);
    }

    public int find(ISTable elem) {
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
