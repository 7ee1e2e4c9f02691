/*
 * Immutable pair of an ObjectSize and a content element pointer, both required to be non-null by
 * create and by each setter. Setters return new instances rather than changing the receiver.
 * Equality compares both fields through their eq methods, and hashCode is computed once and
 * cached.
 */
package lorvotec.geom.intf.types;

import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Drop target visualisation info.
  */
public class DragSquareVis implements ImmObject {
	private static final int TYPE_HASH = 1105674959;
	/**
	 * Lazily filled by hashCode; 0 marks it as not yet computed.
	 */
	private int hash = 0;

	/** Object size after drop.
	  */
	private final ObjectSize objectSize;
	/** Chart pointer.
	  */
	private final RSContentElemPtr chartPtr;

	private DragSquareVis(ObjectSize objectSize, RSContentElemPtr chartPtr) {
		this.objectSize = objectSize;
		this.chartPtr = chartPtr;
	}

	/** Creates a new instance of the immutable object.
	  */
	public static DragSquareVis create(ObjectSize objectSize, RSContentElemPtr chartPtr) {
		// Both fields must be non-null because hashCode later dereferences them without a check.
		SchemaException.ensure(objectSize != null);
		SchemaException.ensure(chartPtr != null);
		return new DragSquareVis(objectSize, chartPtr);
	}

	/** Gets object size after drop.
	  */
	public ObjectSize getObjectSize() {
		return objectSize;
	}
	/** Gets chart pointer.
	  */
	public RSContentElemPtr getChartPtr() {
		return chartPtr;
	}

	/** Sets object size after drop.
	  */
	public DragSquareVis setObjectSize(ObjectSize objectSize) {
		SchemaException.ensure(objectSize != null);
		return new DragSquareVis(objectSize, chartPtr);
	}
	/** Sets chart pointer.
	  */
	public DragSquareVis setChartPtr(RSContentElemPtr chartPtr) {
		SchemaException.ensure(chartPtr != null);
		return new DragSquareVis(objectSize, chartPtr);
	}

	@Override public boolean equals(Object obj) {
		return ((obj instanceof DragSquareVis) && eq((DragSquareVis) obj));
	}

	/** Equals.
	  */
	public boolean eq(DragSquareVis obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// objectSize is compared first; for instances built through create or the setters, the
		// null branches in the helpers are never taken, since neither field can be null.
		return eqObjectSize(this, obj)
			&& eqChartPtr(this, obj);
	}
	private static boolean eqObjectSize(DragSquareVis o1, DragSquareVis o2) {
		ObjectSize f1 = o1.getObjectSize();
		ObjectSize f2 = o2.getObjectSize();
		return
			(f1 == null)
			? f2 == null
			: (f2 != null)
			&& f1.eq(f2);
	}
	private static boolean eqChartPtr(DragSquareVis o1, DragSquareVis o2) {
		RSContentElemPtr f1 = o1.getChartPtr();
		RSContentElemPtr f2 = o2.getChartPtr();
		return
			(f1 == null)
			? f2 == null
			: (f2 != null)
			&& f1.eq(f2);
	}
	@Override public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("objectSize=");
		out.append(getObjectSize());
		out.append(", ");
		out.append("chartPtr=");
		out.append(getChartPtr());
		out.append("}");
		return out.toString();
	}
	@Override public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Mixes both field hashes into TYPE_HASH, each offset by its own constant.
			h ^= objectSize.hashCode() - 1027645136;
			h ^= chartPtr.hashCode() - 62905472;
			// Zero is swapped for TYPE_HASH so the cache check above finds a stored value on the
			// next call.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
}
