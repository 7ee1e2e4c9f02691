/*
 * Immutable list of non-null BidiLevel values stored in a ListObjectArray. add rejects null and
 * returns a new NextLevels over the appended array, get casts the stored element back to
 * BidiLevel, and equality and hashing are delegated to the array.
 */
package lorvotec.geom.layout.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ListObjectArray;

public class NextLevels implements ImmObject {

	public static final NextLevels EMPTY = new NextLevels();

	private NextLevels(ListObjectArray arr) {
		this.arr = arr;
	}

	public NextLevels() {
		this(ListObjectArray.ZERO);
	}

	public boolean eq(NextLevels obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return obj instanceof NextLevels &&
			eq((NextLevels)obj);
	}

	public int size() {
		return arr.size();
	}

	public NextLevels add(BidiLevel elem) {
		// Null is refused here, and add is the only way elements enter, so toString and callers of
		// get never meet a null element.
		SchemaException.ensure(elem != null);
		return new NextLevels(arr.add(elem));
	}

	public BidiLevel get(int ix) {
		return (BidiLevel)arr.get(ix);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Prints the elements comma-separated between brackets; an empty list gives [].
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

	private final ListObjectArray arr;
}
