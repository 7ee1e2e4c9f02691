/*
 * Holds, as an immutable value, a grid container pointer and three column integers (pos, srcCol,
 * target) describing a column dragged within a grid. Instances come from create, which rejects a
 * null pointer. Each setter returns a fresh copy with one field replaced and leaves the receiver
 * unchanged. Equality compares all four fields, the pointer through its eq method, and hashCode
 * caches its result in the class's single mutable field.
 */
package lorvotec.geom.intf.types;

import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Drag column move visualization info.
  */
public class DragGridColMoveVis implements ImmObject {
	/**
	 * Seed for hashCode, and also the value stored when the mixed hash comes out as zero.
	 */
	private static final int TYPE_HASH = -1489260727;
	/**
	 * Cached hash, where 0 means not yet computed; recomputing gives the same value because every
	 * field it reads is final.
	 */
	private int hash = 0;

	/** Grid declaration pointer.
	  */
	private final RSReportContPtr ptr;
	/** Column position to move.
	  */
	private final int pos;
	/** Source column index.
	  */
	private final int srcCol;
	/** Target column index.
	  */
	private final int target;

	private DragGridColMoveVis(RSReportContPtr ptr, int pos, int srcCol, int target) {
		this.ptr = ptr;
		this.pos = pos;
		this.srcCol = srcCol;
		this.target = target;
	}

	/** Creates a new instance of the immutable object.
	  */
	public static DragGridColMoveVis create(RSReportContPtr ptr, int pos, int srcCol, int target) {
		// Only the pointer is checked; the three ints are taken as given, negatives included.
		SchemaException.ensure(ptr != null);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new DragGridColMoveVis(ptr, pos, srcCol, target);
	}

	/** Gets grid declaration pointer.
	  */
	public RSReportContPtr getPtr() {
		return ptr;
	}
	/** Gets column position to move.
	  */
	public int getPos() {
		return pos;
	}
	/** Gets source column index.
	  */
	public int getSrcCol() {
		return srcCol;
	}
	/** Gets target column index.
	  */
	public int getTarget() {
		return target;
	}

	/** Sets grid declaration pointer.
	  */
	public DragGridColMoveVis setPtr(RSReportContPtr ptr) {
		SchemaException.ensure(ptr != null);
		return new DragGridColMoveVis(ptr, pos, srcCol, target);
	}
	/** Sets column position to move.
	  */
	public DragGridColMoveVis setPos(int pos) {
		SchemaException.ensure(true);
		return new DragGridColMoveVis(ptr, pos, srcCol, target);
	}
	/** Sets source column index.
	  */
	public DragGridColMoveVis setSrcCol(int srcCol) {
		SchemaException.ensure(true);
		return new DragGridColMoveVis(ptr, pos, srcCol, target);
	}
	/** Sets target column index.
	  */
	public DragGridColMoveVis setTarget(int target) {
		SchemaException.ensure(true);
		return new DragGridColMoveVis(ptr, pos, srcCol, target);
	}

	@Override public boolean equals(Object obj) {
		return ((obj instanceof DragGridColMoveVis) && eq((DragGridColMoveVis) obj));
	}

	/** Equals.
	  */
	public boolean eq(DragGridColMoveVis obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Short-circuits in field order, so a pointer mismatch skips the integer compares.
		return eqPtr(this, obj)
			&& eqPos(this, obj)
			&& eqSrcCol(this, obj)
			&& eqTarget(this, obj);
	}
	private static boolean eqPtr(DragGridColMoveVis o1, DragGridColMoveVis o2) {
		RSReportContPtr f1 = o1.getPtr();
		RSReportContPtr f2 = o2.getPtr();
		return
			(f1 == null)
			? f2 == null
			: (f2 != null)
			&& f1.eq(f2);
	}
	private static boolean eqPos(DragGridColMoveVis o1, DragGridColMoveVis o2) {
		int f1 = o1.getPos();
		int f2 = o2.getPos();
		return f1 == f2;
	}
	private static boolean eqSrcCol(DragGridColMoveVis o1, DragGridColMoveVis o2) {
		int f1 = o1.getSrcCol();
		int f2 = o2.getSrcCol();
		return f1 == f2;
	}
	private static boolean eqTarget(DragGridColMoveVis o1, DragGridColMoveVis o2) {
		int f1 = o1.getTarget();
		int f2 = o2.getTarget();
		return f1 == f2;
	}
	@Override public String toString() {
		// Produces text such as {ptr=<pointer's toString>, pos=2, srcCol=1, target=4}.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("ptr=");
		out.append(getPtr());
		out.append(", ");
		out.append("pos=");
		out.append(getPos());
		out.append(", ");
		out.append("srcCol=");
		out.append(getSrcCol());
		out.append(", ");
		out.append("target=");
		out.append(getTarget());
		out.append("}");
		return out.toString();
	}
	@Override public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// ptr cannot be null here because create and setPtr both reject null, so this
			// dereference is guarded.
			h ^= ptr.hashCode() + 1227385758;
			h ^= pos + 1227385604;
			h ^= srcCol + 2076187212;
			h ^= target + 2089597665;
			// A result of 0 could not be told apart from "not cached" and would be recomputed on
			// every call, so TYPE_HASH is stored instead.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
}
