/*
 * Keeps an ordered, immutable list of HTMLTag values over an ObjectArray. add, put and insert
 * reject null. Every edit wraps the array returned by the matching ObjectArray call in a new
 * HTMLTagArray, so the receiver keeps its own final field. size, get, find, equality and hashing
 * go straight to the array.
 */
package lorvotec.geom.clipboard.html.exportHtml.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class HTMLTagArray implements ImmObject {

	/**
	 * Wraps ObjectArray.ZERO, as does the public constructor.
	 */
	public static final HTMLTagArray	EMPTY	= new HTMLTagArray();

	private final ObjectArray		 arr;

	private HTMLTagArray(final ObjectArray arr) {
		this.arr = arr;
	}

	public HTMLTagArray() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(final HTMLTagArray obj) {
		// obj is dereferenced without a null check; equals performs the instanceof test first.
		return arr.equals(obj.arr);
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof HTMLTagArray && eq((HTMLTagArray) obj);
	}

	public int size() {
		return arr.size();
	}

	public HTMLTagArray add(final HTMLTag elem) {
		SchemaException.ensure(elem != null);
		return new HTMLTagArray(arr.add(elem));
	}

	public HTMLTagArray put(final int i, final HTMLTag elem) {
		SchemaException.ensure(elem != null);
		return new HTMLTagArray(arr.put(i, elem));
	}

	public HTMLTagArray insert(final int pos, final HTMLTag elem) {
		SchemaException.ensure(elem != null);
		return new HTMLTagArray(arr.insert(pos, elem));
	}

	public HTMLTagArray remove(final int index) {
		return new HTMLTagArray(arr.remove(index));
	}

	public HTMLTagArray move(final int oldpos, final int newpos) {
		return new HTMLTagArray(arr.move(oldpos, newpos));
	}

	public HTMLTagArray concat(final HTMLTagArray obj) {
		// Calls add for each of obj's tags in index order, so the null check runs again per
		// element; an empty obj returns this very instance.
		HTMLTagArray res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public HTMLTag get(final int ix) {
		// Only HTMLTag values enter through the typed edit methods, which is what makes this cast
		// hold.
		return (HTMLTag) arr.get(ix);
	}

	public int find(final HTMLTag elem) {
		return arr.find(elem);
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Prints the tags comma-separated in brackets, each via HTMLTag.toString; an empty array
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
