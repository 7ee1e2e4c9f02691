/*
 * Describes a selection in a grid as a pointer to the grid plus a begin and an end RSGridSelPtr.
 * All three parts are checked non-null in create and in each setter, and each setter returns a new
 * selection with one part replaced. No order between begin and end is checked, so a selection may
 * name its end before its begin. eq compares gridPtr, then begin, then end, stopping at the first
 * mismatch, and hashCode mixes all three into a cached value.
 */
package lorvotec.reportschema.selAndPtrs;

import lorvotec.reportschema.document.RSGridSelPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSGridSel implements ImmObject {


	
	private static final int TYPE_HASH = -1606001229;

	private int hash=0;

	private final RSContentElemPtr gridPtr;

	/**
	 * Start of the selection; it is compared and hashed apart from end, so swapping the two gives
	 * a different selection.
	 */
	private final RSGridSelPtr begin;

	private final RSGridSelPtr end;

	

	private RSGridSel (RSContentElemPtr gridPtr, RSGridSelPtr begin, RSGridSelPtr end) {
		this.gridPtr = gridPtr;
		this.begin = begin;
		this.end = end;
	}
	
	public static RSGridSel create (RSContentElemPtr gridPtr, RSGridSelPtr begin, RSGridSelPtr end) {
		SchemaException.ensure(gridPtr != null);
		SchemaException.ensure(begin != null);
		SchemaException.ensure(end != null);
		return new RSGridSel(gridPtr, begin, end);
	}
	
	
	
	public RSContentElemPtr getGridPtr () { return gridPtr; }
	public RSGridSelPtr getBegin () { return begin; }
	public RSGridSelPtr getEnd () { return end; }
	
	public RSGridSel setGridPtr (RSContentElemPtr gridPtr) {
		SchemaException.ensure(gridPtr != null);
		return new RSGridSel(gridPtr, begin, end);
	}
	
	/**
	 * Returns a copy with a new begin; end is not compared against it.
	 */
	public RSGridSel setBegin (RSGridSelPtr begin) {
		SchemaException.ensure(begin != null);
		return new RSGridSel(gridPtr, begin, end);
	}
	
	public RSGridSel setEnd (RSGridSelPtr end) {
		SchemaException.ensure(end != null);
		return new RSGridSel(gridPtr, begin, end);
	}
	
	
	
	
	public boolean equals (Object obj) {
		return (obj instanceof RSGridSel) && eq((RSGridSel)(obj));
	}
	
	/**
	 * Identity returns true before any field work; otherwise all three fields must match under
	 * their own eq.
	 */
	public boolean eq (RSGridSel obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return 	eqGridPtr(this, obj) && 	
eqBegin(this, obj) && 	
eqEnd(this, obj)
		;
	}

	private static boolean eqGridPtr (RSGridSel o1, RSGridSel o2) {
		RSContentElemPtr f1 = o1.getGridPtr();
		RSContentElemPtr f2 = o2.getGridPtr();
		return ((f1 == null) ? f2 == null : (f2 != null && f1.eq(f2)));
	}






	private static boolean eqBegin (RSGridSel o1, RSGridSel o2) {
		RSGridSelPtr f1 = o1.getBegin();
		RSGridSelPtr f2 = o2.getBegin();
		return ((f1 == null) ? f2 == null : (f2 != null && f1.eq(f2)));
	}






	private static boolean eqEnd (RSGridSel o1, RSGridSel o2) {
		RSGridSelPtr f1 = o1.getEnd();
		RSGridSelPtr f2 = o2.getEnd();
		return ((f1 == null) ? f2 == null : (f2 != null && f1.eq(f2)));
	}

	
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("gridPtr=");
		out.append(getGridPtr ());

		out.append(", "); 
		out.append("begin=");
		out.append(getBegin ());

		out.append(", "); 
		out.append("end=");
		out.append(getEnd ());

		out.append("}");
		return out.toString();
	}
	
	/**
	 * begin and end are offset by different constants before XOR, so a selection and the same one
	 * with begin and end swapped usually hash differently; a zero result is stored as TYPE_HASH to
	 * keep the lazy cache nonzero.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
		
			h ^= (((gridPtr.hashCode() - 2116320648)));

			h ^= (((begin.hashCode() - 1611676327)));

			h ^= (((end.hashCode() + 1227374987)));

			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}


}
