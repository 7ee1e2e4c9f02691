package lorvotec.geom.clipboard.html.exportHtml.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Immutable list of HTMLTagContent. Every change returns a new wrapper, so EMPTY can be shared and
 * no caller sees another's edits.
 */
public class HTMLTagContents implements ImmObject {

	public static final HTMLTagContents	EMPTY	= new HTMLTagContents();

	private final ObjectArray		 arr;

	private HTMLTagContents(final ObjectArray arr) {
		this.arr = arr;
	}

	public HTMLTagContents() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(final HTMLTagContents obj) {
		return arr.equals(obj.arr);
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof HTMLTagContents && eq((HTMLTagContents) obj);
	}

	public int size() {
		return arr.size();
	}

	/**
	 * Null is refused here, in put and in insert, so the list holds no nulls.
	 */
	public HTMLTagContents add(final HTMLTagContent elem) {
		SchemaException.ensure(elem != null);
		return new HTMLTagContents(arr.add(elem));
	}

	public HTMLTagContents put(final int i, final HTMLTagContent elem) {
		SchemaException.ensure(elem != null);
		return new HTMLTagContents(arr.put(i, elem));
	}

	public HTMLTagContents insert(final int pos, final HTMLTagContent elem) {
		SchemaException.ensure(elem != null);
		return new HTMLTagContents(arr.insert(pos, elem));
	}

	public HTMLTagContents remove(final int index) {
		return new HTMLTagContents(arr.remove(index));
	}

	public HTMLTagContents move(final int oldpos, final int newpos) {
		return new HTMLTagContents(arr.move(oldpos, newpos));
	}

	/**
	 * Appends obj's contents in order, one new instance per element. An empty obj gives back this
	 * same instance.
	 */
	public HTMLTagContents concat(final HTMLTagContents obj) {
		HTMLTagContents res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public HTMLTagContent get(final int ix) {
		return (HTMLTagContent) arr.get(ix);
	}

	public int find(final HTMLTagContent elem) {
		return arr.find(elem);
	}

	@Override
	public String toString() {
		// A separator goes only between elements, so an empty list prints "[]".
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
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
