/*
 * Holds the ordered, immutable children of a tag as a list of HTMLTagContentElem values, each of
 * which is text, style-tag text or a nested HTMLTag. It is the value carried by HTMLTagKind's
 * content variant, so it is the link through which tags nest. Edit methods that take an element
 * check it for null, and each edit returns a new wrapper around the ObjectArray result. Lookup,
 * equality and hashing are delegated to the array.
 */
package lorvotec.geom.clipboard.html.exportHtml.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class HTMLTagContent implements ImmObject {

	/**
	 * Wraps ObjectArray.ZERO, the same array the public constructor uses.
	 */
	public static final HTMLTagContent	EMPTY	= new HTMLTagContent();

	private final ObjectArray		 arr;

	private HTMLTagContent(final ObjectArray arr) {
		this.arr = arr;
	}

	public HTMLTagContent() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(final HTMLTagContent obj) {
		// Requires a non-null obj, since obj.arr is read directly; equals guards this with
		// instanceof.
		return arr.equals(obj.arr);
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof HTMLTagContent && eq((HTMLTagContent) obj);
	}

	public int size() {
		return arr.size();
	}

	public HTMLTagContent add(final HTMLTagContentElem elem) {
		SchemaException.ensure(elem != null);
		return new HTMLTagContent(arr.add(elem));
	}

	public HTMLTagContent put(final int i, final HTMLTagContentElem elem) {
		SchemaException.ensure(elem != null);
		return new HTMLTagContent(arr.put(i, elem));
	}

	public HTMLTagContent insert(final int pos, final HTMLTagContentElem elem) {
		SchemaException.ensure(elem != null);
		return new HTMLTagContent(arr.insert(pos, elem));
	}

	public HTMLTagContent remove(final int index) {
		return new HTMLTagContent(arr.remove(index));
	}

	public HTMLTagContent move(final int oldpos, final int newpos) {
		return new HTMLTagContent(arr.move(oldpos, newpos));
	}

	public HTMLTagContent concat(final HTMLTagContent obj) {
		// Adds obj's elements in index order through add, so each is null-checked again. An empty
		// obj yields this same instance.
		HTMLTagContent res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public HTMLTagContentElem get(final int ix) {
		// The cast holds because only HTMLTagContentElem values reach the array through add, put
		// and insert.
		return (HTMLTagContentElem) arr.get(ix);
	}

	public int find(final HTMLTagContentElem elem) {
		return arr.find(elem);
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Each element prints via its own toString, e.g. [text(Hello), tag({...})]; an empty list
		// prints [].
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
