/*
 * Keeps an ordered, immutable list of CSSParam elements on top of an ObjectArray. Each edit method
 * checks its element for null where it takes one, then wraps whatever the matching ObjectArray
 * operation returns in a new CSSParams; the receiver's final field is never reassigned. Size,
 * lookup, equality and hashing are delegated to the array.
 */
package lorvotec.geom.clipboard.html.exportHtml.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class CSSParams implements ImmObject {

	/**
	 * Wraps ObjectArray.ZERO, the same array the public constructor uses.
	 */
	public static final CSSParams	EMPTY	= new CSSParams();

	private final ObjectArray	 arr;

	private CSSParams(final ObjectArray arr) {
		this.arr = arr;
	}

	public CSSParams() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(final CSSParams obj) {
		// Unlike equals, which filters with instanceof, this dereferences obj directly, so obj
		// must be non-null.
		return arr.equals(obj.arr);
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof CSSParams && eq((CSSParams) obj);
	}

	public int size() {
		return arr.size();
	}

	public CSSParams add(final CSSParam elem) {
		SchemaException.ensure(elem != null);
		return new CSSParams(arr.add(elem));
	}

	public CSSParams put(final int i, final CSSParam elem) {
		SchemaException.ensure(elem != null);
		return new CSSParams(arr.put(i, elem));
	}

	public CSSParams insert(final int pos, final CSSParam elem) {
		SchemaException.ensure(elem != null);
		return new CSSParams(arr.insert(pos, elem));
	}

	public CSSParams remove(final int index) {
		return new CSSParams(arr.remove(index));
	}

	public CSSParams move(final int oldpos, final int newpos) {
		return new CSSParams(arr.move(oldpos, newpos));
	}

	public CSSParams concat(final CSSParams obj) {
		// Calls add once per element of obj, in index order, so the null check runs again for each
		// one. When obj is empty the loop does not run and this same instance is returned.
		CSSParams res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public CSSParam get(final int ix) {
		// The cast holds because add, put and insert only accept CSSParam values.
		return (CSSParam) arr.get(ix);
	}

	public int find(final CSSParam elem) {
		return arr.find(elem);
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Elements are joined with ", " inside brackets, e.g. [{name=a, values=...}, {name=b,
		// values=...}]; an empty list prints [].
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			if (i < size() - 1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public int hashCode() {
		return arr.hashCode();
	}

}
