/*
 * Keeps an ordered, index-addressed list of UFTParamNd values, and each change yields a fresh
 * UFTParamNds wrapping whatever the ObjectArray operation returns. size, get, find, eq and
 * hashCode all forward to that array, so two lists the array considers equal also hash alike.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class UFTParamNds implements ImmObject {
	public static final UFTParamNds EMPTY = new UFTParamNds();
	private final ObjectArray arr;
	private UFTParamNds(ObjectArray arr) { this.arr = arr; }
	
	public UFTParamNds() { this(ObjectArray.ZERO); }
	
	/**
	 * Reads obj.arr directly, so a null argument throws NullPointerException; equals screens it
	 * out first with instanceof.
	 */
	public boolean eq(UFTParamNds obj) {
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj) { return obj instanceof UFTParamNds && eq((UFTParamNds) obj); }
	
	public int size() { return arr.size(); }
	public UFTParamNds add(UFTParamNd elem) { 
		SchemaException.ensure(elem != null);
		return new UFTParamNds(arr.add(elem));
	}
	public UFTParamNds put(int i, UFTParamNd elem) { 
		SchemaException.ensure(elem != null);
		return new UFTParamNds(arr.put(i, elem));
	}
	public UFTParamNds insert(int pos, UFTParamNd elem) { 
		SchemaException.ensure(elem != null);
		return new UFTParamNds(arr.insert(pos, elem));
	}
	public UFTParamNds remove(int index) {
		return new UFTParamNds(arr.remove(index));
	}
	public UFTParamNds move(int oldpos, int newpos) {
		return new UFTParamNds(arr.move(oldpos, newpos));
	}
	/**
	 * Builds the result through repeated add, so each element passes the null check again; an
	 * empty obj returns this unchanged.
	 */
	public UFTParamNds concat(UFTParamNds obj) {
		UFTParamNds res = this;
		for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
		return res;
	}
	public UFTParamNd get(int ix) { 
		return (UFTParamNd) arr.get(ix);
	}
	public int find(UFTParamNd elem) {
		return arr.find(elem);
	}
	
	/**
	 * Puts ", " only between elements, so two elements print as [a, b] and none as [].
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			if (i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		return arr.hashCode();
	}
}
