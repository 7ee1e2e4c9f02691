/*
 * Immutable list of non-null BidiLevelForParElem values stored in a ListObjectArray. EMPTY and the
 * public constructor both start from ListObjectArray.ZERO. add refuses null and returns a new list
 * over the appended array, get casts the element back, and eq and hashCode defer to the array.
 */
package lorvotec.geom.layout.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ListObjectArray;

public class NextLevelsForParElem implements ImmObject {

	public static final NextLevelsForParElem EMPTY = new NextLevelsForParElem();

	private NextLevelsForParElem(ListObjectArray arr) {
		this.arr = arr;
	}

	public NextLevelsForParElem() {
		this(ListObjectArray.ZERO);
	}

	public boolean eq(NextLevelsForParElem obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return obj instanceof NextLevelsForParElem &&
			eq((NextLevelsForParElem)obj);
	}

	public int size() {
		return arr.size();
	}

	public NextLevelsForParElem add(BidiLevelForParElem elem) {
		// Null is refused here, and add is the only way elements enter, so every element get
		// returns is a non-null BidiLevelForParElem.
		SchemaException.ensure(elem != null);
		return new NextLevelsForParElem(arr.add(elem));
	}

	public BidiLevelForParElem get(int ix) {
		return (BidiLevelForParElem)arr.get(ix);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Separators go only between elements, so an empty list prints as [] and a single element
		// has no trailing comma.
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
