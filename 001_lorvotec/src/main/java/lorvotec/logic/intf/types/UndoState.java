/*
 * Immutable pair of flags recording whether an undo and a redo are currently possible. Instances
 * are built through create or the setters, each of which returns a new object rather than altering
 * this one, and equality compares both flags. The hash code is computed once on first request and
 * then cached.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("unused")
public 
class UndoState implements ImmObject {

	/**
	 * Cached hash; zero means not yet computed, which is why hashCode never stores zero.
	 */
	private int hash = 0;
	private static final int TYPE_HASH = 1234897389;
	private final boolean canUndo;
	private final boolean canRedo;

	private UndoState(boolean canUndo, boolean canRedo) {
		this.canUndo = canUndo;
		this.canRedo = canRedo;
	}

	public static UndoState create(boolean canUndo, boolean canRedo) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new UndoState(canUndo, canRedo);
	}

	public boolean getCanUndo() {
		return canUndo;
	}

	public boolean getCanRedo() {
		return canRedo;
	}

	/**
	 * Returns a copy with only canUndo replaced; the receiver keeps its old value.
	 */
	public UndoState setCanUndo(boolean canUndo) {
		SchemaException.ensure(true);
		return new UndoState(canUndo, canRedo);
	}

	public UndoState setCanRedo(boolean canRedo) {
		SchemaException.ensure(true);
		return new UndoState(canUndo, canRedo);
	}

	public boolean equals(Object obj) {
		return obj instanceof UndoState && eq((UndoState)obj);
	}

	public boolean eq(UndoState obj) {
		if (obj == null) { return false; }
		if (this == obj) { return true; }
		return
			(eqCanUndo(this, obj)) &&
			(eqCanRedo(this, obj))
		;
	}

	private static boolean eqCanUndo(UndoState o1, UndoState o2) {
		boolean f1 = o1.getCanUndo();
		boolean f2 = o2.getCanUndo();
		return f1 == f2;
	}

	private static boolean eqCanRedo(UndoState o1, UndoState o2) {
		boolean f1 = o1.getCanRedo();
		boolean f2 = o2.getCanRedo();
		return f1 == f2;
	}

	public
	String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("canUndo="); out.append(getCanUndo());
		out.append(", ");
		out.append("canRedo="); out.append(getCanRedo());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each flag XORs in one of two different constants, so true and false contribute
			// different bits; a zero result is swapped for TYPE_HASH.
			h ^= (canUndo ? -1853864572 :  1853864571);
			h ^= (canRedo ? -1853962594 :  1853962593);
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
