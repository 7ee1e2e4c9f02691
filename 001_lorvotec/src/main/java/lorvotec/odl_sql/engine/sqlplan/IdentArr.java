/*
 * Holds an immutable ordered list of non-null Strings backed by an ObjectArray. Each modifier
 * wraps the ObjectArray returned by the matching call in a new IdentArr, and get casts elements
 * back to String. Equality and hashing delegate entirely to ObjectArray.
 */
package lorvotec.odl_sql.engine.sqlplan;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class IdentArr implements ImmObject {

    public static final IdentArr EMPTY = new IdentArr();

    private final ObjectArray arr;

    private IdentArr(final ObjectArray arr_) {
	arr = arr_;
    }

    public IdentArr() {
	this(ObjectArray.ZERO);
    }

    /**
     * obj.arr is read directly, so a null argument throws NullPointerException; equals avoids this
     * through its instanceof test.
     */
    public boolean eq(final IdentArr obj) { return arr.equals(obj.arr); }

    @Override public boolean equals(final Object obj) {
	return obj instanceof IdentArr && eq((IdentArr)obj);
    }

    public int size() { return arr.size(); }

    /**
     * add, put and insert reject a null element before calling ObjectArray.
     */
    public IdentArr add(final String elem) {
	SchemaException.ensure(elem != null);
	return new IdentArr(arr.add(elem));
    }

    public IdentArr put(final int i, final String elem) {
	SchemaException.ensure(elem != null);
	return new IdentArr(arr.put(i, elem));
    }

    public IdentArr insert(final int pos, final String elem) {
	SchemaException.ensure(elem != null);
	return new IdentArr(arr.insert(pos, elem));
    }

    public IdentArr remove(final int index) { return new IdentArr(arr.remove(index)); }

    public IdentArr move(final int oldpos, final int newpos) { return new IdentArr(arr.move(oldpos, newpos)); }

    /**
     * Appends obj's elements one at a time, creating a new IdentArr for each. When obj is empty it
     * returns this same instance.
     */
    public IdentArr concat(final IdentArr obj) {
	IdentArr res = this;
	for(int i = 0;i < obj.size();i++) res = res.add(obj.get(i));
	return res;
    }

    public String get(final int ix) {
	return (String)arr.get(ix);
    }

    public int find(final String elem) { return arr.find(elem); }

    @Override public String toString() {
	final StringBuffer sb = new StringBuffer();
	sb.append("[");
	for(int i = 0;i < size();i++) {
	    sb.append(get(i));
	    // Example: ["x", "y"] prints as [x, y], with no trailing separator.
	    if (i < size() - 1) sb.append(", ");
	}
	sb.append("]");
	return sb.toString();
    }

    @Override public int hashCode() {
	return arr.hashCode();
    }

}
