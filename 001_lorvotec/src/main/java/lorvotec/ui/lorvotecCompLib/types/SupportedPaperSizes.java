/*
 * Immutable list of PaperSize elements backed by an ObjectArray. Each mutator wraps whatever the
 * matching ObjectArray operation returns in a new SupportedPaperSizes, and both EMPTY and the
 * public constructor start from ObjectArray.ZERO. Equality and hashCode defer to the wrapped
 * array.
 */
package lorvotec.ui.lorvotecCompLib.types;

import schema.runtime.datatypes.ImmObject;
import static schema.runtime.err.SchemaException.ensure;
import schema.runtime.internal.datatypes.ObjectArray;

public class SupportedPaperSizes implements ImmObject {
	
	public static final SupportedPaperSizes EMPTY = new SupportedPaperSizes();

	private final ObjectArray arr;

	private SupportedPaperSizes(ObjectArray arr) {
		this.arr = arr;
	}
	
	public SupportedPaperSizes() {
		this(ObjectArray.ZERO);
	}
	
	/**
	 * Reads obj.arr directly, so a null argument throws NullPointerException; equals avoids this
	 * because instanceof is false for null.
	 */
	public boolean eq(SupportedPaperSizes obj) {
		return this.arr.equals(obj.arr);
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof SupportedPaperSizes) && eq((SupportedPaperSizes)obj);
	}
	
	public int size() {
		return arr.size();
	}
	
	/**
	 * The element is checked non-null with ensure here and in put and insert; remove and move take
	 * no element and have no such check.
	 */
	public  SupportedPaperSizes add(PaperSize elem) {
		ensure(elem != null);
		return new SupportedPaperSizes(arr.add(elem));
	}
	
	public  SupportedPaperSizes put(int i, PaperSize elem) {
		ensure(elem != null);
		return new SupportedPaperSizes(arr.put(i, elem));
	}
	
	public  SupportedPaperSizes insert(int pos, PaperSize elem) {
		ensure(elem != null);
		return new SupportedPaperSizes(arr.insert(pos, elem));
	}
	
	public SupportedPaperSizes remove(int index) {
		return new SupportedPaperSizes(arr.remove(index));
	}
	
	public SupportedPaperSizes move(int oldpos, int newpos) {
		return new SupportedPaperSizes(arr.move(oldpos, newpos));
	}
	
	/**
	 * Appends obj's elements in order through add, creating one intermediate list per element; an
	 * empty obj returns this itself.
	 */
	public SupportedPaperSizes concat(SupportedPaperSizes obj) {
		SupportedPaperSizes res = this;
		for (int i=0; i<obj.size(); i++) 
			res = res.add(obj.get(i));
		return res;
	}
	
	public PaperSize get(int ix) {
		return (PaperSize)arr.get(ix);
	}
	
	public int find(PaperSize elem) {
		return arr.find(elem);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// The separator goes only between elements, so two elements print as [a, b] and none as
		// [].
		for (int i=0; i<size(); i++) {
			sb.append(get(i));
			if (i < size()-1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	@Override
	public int hashCode() {
		return arr.hashCode();
	}

}
