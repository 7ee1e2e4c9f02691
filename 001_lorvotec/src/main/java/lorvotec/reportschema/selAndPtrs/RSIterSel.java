/*
 * Describes a selection in an iteration as a pointer to the iteration plus a begin and an end
 * RSIterRow. All three parts are checked non-null in create and in each setter, and each setter
 * returns a new selection with one part replaced. No order between begin and end is enforced. eq
 * compares iterPtr, then begin, then end, stopping at the first mismatch, and hashCode mixes all
 * three into a value cached after the first call.
 */
package lorvotec.reportschema.selAndPtrs;

import lorvotec.reportschema.document.RSIterRow;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSIterSel implements ImmObject {


	
	private static final int TYPE_HASH = 222987425;

	private int hash=0;

	/**
	 * Checked non-null wherever it is set, so hashCode can call it without a guard.
	 */
	private final RSContentElemPtr iterPtr;

	/**
	 * First row of the selection; compared and hashed separately from end.
	 */
	private final RSIterRow begin;

	private final RSIterRow end;

	

	private RSIterSel (RSContentElemPtr iterPtr, RSIterRow begin, RSIterRow end) {
		this.iterPtr = iterPtr;
		this.begin = begin;
		this.end = end;
	}
	
	public static RSIterSel create (RSContentElemPtr iterPtr, RSIterRow begin, RSIterRow end) {
		SchemaException.ensure(iterPtr != null);
		SchemaException.ensure(begin != null);
		SchemaException.ensure(end != null);
		return new RSIterSel(iterPtr, begin, end);
	}
	
	
	
	public RSContentElemPtr getIterPtr () { return iterPtr; }
	public RSIterRow getBegin () { return begin; }
	public RSIterRow getEnd () { return end; }
	
	public RSIterSel setIterPtr (RSContentElemPtr iterPtr) {
		SchemaException.ensure(iterPtr != null);
		return new RSIterSel(iterPtr, begin, end);
	}
	
	/**
	 * Returns a copy with a new begin; nothing checks it against end.
	 */
	public RSIterSel setBegin (RSIterRow begin) {
		SchemaException.ensure(begin != null);
		return new RSIterSel(iterPtr, begin, end);
	}
	
	public RSIterSel setEnd (RSIterRow end) {
		SchemaException.ensure(end != null);
		return new RSIterSel(iterPtr, begin, end);
	}
	
	
	
	
	public boolean equals (Object obj) {
		return (obj instanceof RSIterSel) && eq((RSIterSel)(obj));
	}
	
	/**
	 * Identity returns true at once; otherwise every field must match under its own eq.
	 */
	public boolean eq (RSIterSel obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return 	eqIterPtr(this, obj) && 	
eqBegin(this, obj) && 	
eqEnd(this, obj)
		;
	}

	private static boolean eqIterPtr (RSIterSel o1, RSIterSel o2) {
		RSContentElemPtr f1 = o1.getIterPtr();
		RSContentElemPtr f2 = o2.getIterPtr();
		return ((f1 == null) ? f2 == null : (f2 != null && f1.eq(f2)));
	}






	private static boolean eqBegin (RSIterSel o1, RSIterSel o2) {
		RSIterRow f1 = o1.getBegin();
		RSIterRow f2 = o2.getBegin();
		return ((f1 == null) ? f2 == null : (f2 != null && f1.eq(f2)));
	}






	private static boolean eqEnd (RSIterSel o1, RSIterSel o2) {
		RSIterRow f1 = o1.getEnd();
		RSIterRow f2 = o2.getEnd();
		return ((f1 == null) ? f2 == null : (f2 != null && f1.eq(f2)));
	}

	
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("iterPtr=");
		out.append(getIterPtr ());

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
	 * begin and end get different offsets before XOR, so swapping them usually changes the hash; a
	 * zero result becomes TYPE_HASH so that hash == 0 keeps meaning not yet computed.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
		
			h ^= (((iterPtr.hashCode() - 287331994)));

			h ^= (((begin.hashCode() - 1611676327)));

			h ^= (((end.hashCode() + 1227374987)));

			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}


}
