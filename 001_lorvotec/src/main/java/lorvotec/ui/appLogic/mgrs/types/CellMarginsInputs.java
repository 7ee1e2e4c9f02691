/*
 * Groups four StringInput values for left, right, top and bottom into an immutable value, each
 * required to be non-null by create and by its setter. A setter returns a new instance that copies
 * the three untouched sides, so callers must keep the returned object because the receiver does
 * not change. eq compares the four sides in that order via StringInput.eq, and hashCode folds
 * their hashes into a cached int.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CellMarginsInputs implements ImmObject {
	private final static int TYPE_HASH = 1163148396;
	private int hash = 0;
	private final StringInput left;
	private final StringInput right;
	private final StringInput top;
	private final StringInput bottom;
	private CellMarginsInputs (StringInput left, StringInput right, StringInput top, StringInput bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}
	/**
	 * Checks run left, right, top, bottom, and the first null stops creation with a
	 * SchemaException.
	 */
	public static CellMarginsInputs create (StringInput left, StringInput right, StringInput top, StringInput bottom) {
		SchemaException.ensure(left!=null);
		SchemaException.ensure(right!=null);
		SchemaException.ensure(top!=null);
		SchemaException.ensure(bottom!=null);
		return new CellMarginsInputs( left,  right,  top,  bottom);
	}
	public StringInput getLeft () {
		return left;
	}
	public StringInput getRight () {
		return right;
	}
	public StringInput getTop () {
		return top;
	}
	public StringInput getBottom () {
		return bottom;
	}
	/**
	 * For example, m.setLeft(x) gives a new object with left set to x and with right, top and
	 * bottom taken from m. m itself still holds its old left.
	 */
	public CellMarginsInputs setLeft (StringInput left) {
		SchemaException.ensure(left!=null);
		return new CellMarginsInputs( left,  right,  top,  bottom);
	}
	public CellMarginsInputs setRight (StringInput right) {
		SchemaException.ensure(right!=null);
		return new CellMarginsInputs( left,  right,  top,  bottom);
	}
	public CellMarginsInputs setTop (StringInput top) {
		SchemaException.ensure(top!=null);
		return new CellMarginsInputs( left,  right,  top,  bottom);
	}
	public CellMarginsInputs setBottom (StringInput bottom) {
		SchemaException.ensure(bottom!=null);
		return new CellMarginsInputs( left,  right,  top,  bottom);
	}
	public boolean equals (Object obj) {
		return obj instanceof CellMarginsInputs && eq((CellMarginsInputs) obj);
	}
	public boolean eq (CellMarginsInputs obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// All four sides must match. A difference in left ends the check before the other sides
		// are compared.
		return eqLeft(this,obj) && eqRight(this,obj) && eqTop(this,obj) && eqBottom(this,obj);
	}
	private static boolean eqLeft(CellMarginsInputs o1, CellMarginsInputs o2) {
		StringInput f1 = o1.getLeft();
		StringInput f2 = o2.getLeft();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}
	private static boolean eqRight(CellMarginsInputs o1, CellMarginsInputs o2) {
		StringInput f1 = o1.getRight();
		StringInput f2 = o2.getRight();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}
	private static boolean eqTop(CellMarginsInputs o1, CellMarginsInputs o2) {
		StringInput f1 = o1.getTop();
		StringInput f2 = o2.getTop();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}
	private static boolean eqBottom(CellMarginsInputs o1, CellMarginsInputs o2) {
		StringInput f1 = o1.getBottom();
		StringInput f2 = o2.getBottom();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}
	public String toString () {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("left=");
		out.append(getLeft());
		out.append(", ");
		out.append("right=");
		out.append(getRight());
		out.append(", ");
		out.append("top=");
		out.append(getTop());
		out.append(", ");
		out.append("bottom=");
		out.append(getBottom());
		out.append("}");
		return out.toString();
	}
	public int hashCode () {
		// hash caches the result, and zero means not yet computed.
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each side is shifted by its own constant before the XOR. Because no two of these
			// offsets are negatives of each other, equal values on two sides do not cancel each
			// other out.
			h ^= left.hashCode() - 605881001;
			h ^= right.hashCode() - 1596780852;
			h ^= top.hashCode() + 1227389445;
			h ^= bottom.hashCode() + 1587274619;
			// A zero result is replaced by TYPE_HASH so the cache test above does not keep
			// recomputing.
			hash = ( h==0 ) ? TYPE_HASH : h;
		}
		return hash;
	}
}
