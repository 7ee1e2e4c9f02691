/*
 * Immutable list of ExtensionFilterEntry values backed by an ObjectArray. Each mutator wraps the
 * array returned by the matching ObjectArray operation in a new ExtensionFilter. Equality and
 * hashCode are passed straight to the backing array.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ExtensionFilter implements ImmObject {
	public static final ExtensionFilter EMPTY = new ExtensionFilter();
	
	private final ObjectArray arr;
	
	private ExtensionFilter(ObjectArray arr) {
		this.arr = arr;
	}
	
	public ExtensionFilter() {
		this(ObjectArray.ZERO);
	}
	
	public boolean eq(ExtensionFilter obj) {
		return arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj) {
		return obj instanceof ExtensionFilter && eq((ExtensionFilter)obj);
	}
	
	public int size() {
		return arr.size();
	}
	
	/**
	 * add, put and insert reject null entries. Index handling, including out-of-range positions,
	 * is left to ObjectArray.
	 */
	public ExtensionFilter add(ExtensionFilterEntry elem) {
		SchemaException.ensure(elem != null);
		return new ExtensionFilter(arr.add(elem));
	}
	public ExtensionFilter put(int i, ExtensionFilterEntry elem) {
		SchemaException.ensure(elem != null);
		return new ExtensionFilter(arr.put(i, elem));
	}
	
	public ExtensionFilter insert(int pos, ExtensionFilterEntry elem) {
		SchemaException.ensure(elem != null);
		return new ExtensionFilter(arr.insert(pos, elem));
	}
	
	public ExtensionFilter remove(int index) {
		return new ExtensionFilter(arr.remove(index));
	}
	
	public ExtensionFilter move(int oldpos, int newpos) {
		return new ExtensionFilter(arr.move(oldpos, newpos));
	}
	
	/**
	 * Appends obj's entries one at a time, in order; for example, [a] concat [b, c] gives [a, b,
	 * c]. An empty obj returns this same instance.
	 */
	public ExtensionFilter concat(ExtensionFilter obj) {
		ExtensionFilter res = this;
		for(int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	/**
	 * The cast holds because entries reach the array only through add, put and insert, which take
	 * ExtensionFilterEntry.
	 */
	public ExtensionFilterEntry get(int ix) {
		return (ExtensionFilterEntry)arr.get(ix);
	}
	
	public int find(ExtensionFilterEntry elem) {
		return arr.find(elem);
	}
	
	/**
	 * Entries are separated by ", " with none after the last, for example [{descr=...,
	 * extensions=...}].
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < size(); i++) {
			sb.append(get(i));
			if(i < size() - 1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}
	
	public int hashCode(){
		return arr.hashCode();
	}
}
