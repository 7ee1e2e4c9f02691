/*
 * Names a column of a grid, pairing an RSContentElemPtr that points at the grid with a column
 * number. gridPtr is checked for null on creation and in its setter, while col is taken unchecked.
 * Setters copy, eq compares the grid pointer first and the column second, and hashCode is cached
 * after the first call.
 */
package lorvotec.reportschema.selAndPtrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSGridPlace implements ImmObject {


	
	private static final int TYPE_HASH = -1476491232;

	private int hash=0;

	/**
	 * Checked non-null by create and setGridPtr, so hashCode can call it without a guard.
	 */
	private final RSContentElemPtr gridPtr;

	private final int col;

	

	private RSGridPlace (RSContentElemPtr gridPtr, int col) {
		this.gridPtr = gridPtr;
		this.col = col;
	}
	
	public static RSGridPlace create (RSContentElemPtr gridPtr, int col) {
		SchemaException.ensure(gridPtr != null);
		SchemaException.ensure(true);
		return new RSGridPlace(gridPtr, col);
	}
	
	
	
	public RSContentElemPtr getGridPtr () { return gridPtr; }
	public int getCol () { return col; }
	
	/**
	 * Returns a new place that keeps the current col.
	 */
	public RSGridPlace setGridPtr (RSContentElemPtr gridPtr) {
		SchemaException.ensure(gridPtr != null);
		return new RSGridPlace(gridPtr, col);
	}
	
	public RSGridPlace setCol (int col) {
		SchemaException.ensure(true);
		return new RSGridPlace(gridPtr, col);
	}
	
	
	
	
	public boolean equals (Object obj) {
		return (obj instanceof RSGridPlace) && eq((RSGridPlace)(obj));
	}
	
	public boolean eq (RSGridPlace obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return 	eqGridPtr(this, obj) && 	
eqCol(this, obj)
		;
	}

	private static boolean eqGridPtr (RSGridPlace o1, RSGridPlace o2) {
		RSContentElemPtr f1 = o1.getGridPtr();
		RSContentElemPtr f2 = o2.getGridPtr();
		return ((f1 == null) ? f2 == null : (f2 != null && f1.eq(f2)));
	}






	/**
	 * Columns compare by value; gridPtr has already matched by the time this runs inside eq.
	 */
	private static boolean eqCol (RSGridPlace o1, RSGridPlace o2) {
		int f1 = o1.getCol();
		int f2 = o2.getCol();
		return f1 == f2;
	}

	
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("gridPtr=");
		out.append(getGridPtr ());

		out.append(", "); 
		out.append("col=");
		out.append(getCol ());

		out.append("}");
		return out.toString();
	}
	
	/**
	 * Mixes gridPtr's hash and col, each offset by its own constant, into TYPE_HASH; a zero result
	 * is replaced by TYPE_HASH so the lazy cache holds a nonzero value and is not recomputed.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
		
			h ^= (((gridPtr.hashCode() - 2116320648)));

			h ^= (((col + 1227373104)));

			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}


}
