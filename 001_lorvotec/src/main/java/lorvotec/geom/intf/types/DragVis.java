package lorvotec.geom.intf.types;

import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Drag and drop visualization info.
  */
public class DragVis implements ImmObject {
	private static final int TYPE_HASH = -717799892;
	private int hash = 0;

	/** None - constructor.
	  */
	private static final DragVis CONST_NONE =
		new DragVis(0);

	/** None.
	  */
	public static DragVis createNone() {
		// Always returns the one shared instance; no other variant-0 object is built in this
		// class.
		return CONST_NONE;
	}
	/** Vertical line.
	  */
	public static DragVis createVLine(long value) {
		// The long is boxed; asVLine relies on the payload of variant 1 being a Long.
		return new DragVis(1, new Long(value));
	}
	/** Drop target.
	  */
	public static DragVis createDropTarget(RSPlace value) {
		return new DragVis(2, value);
	}
	/** Grid column move.
	  */
	public static DragVis createGridColMove(DragGridColMoveVis value) {
		return new DragVis(3, value);
	}
	/** Chart move.
	  */
	public static DragVis createChartMoveVis(DragSquareVis value) {
		return new DragVis(4, value);
	}


	/** Creates and packs drag grid column move value.
	  */
	public static DragVis mkGridColMove(RSReportContPtr ptr, int pos, int srcCol, int target) {
		return createGridColMove(DragGridColMoveVis.create(ptr, pos, srcCol, target));
	}
	/** Creates and packs chart move value.
	  */
	public static DragVis mkChartMoveVis(ObjectSize objectSize, RSContentElemPtr chartPtr) {
		return createChartMoveVis(DragSquareVis.create(objectSize, chartPtr));
	}

	/** Concrete variants.
	  */
	private final int variant;
	/**
	 * Null only for None (variant 0). Every other variant gets a non-null payload through the
	 * checked constructor.
	 */
	private final Object value;
	private DragVis(int variant) {
		this.variant = variant;
		value = null;
	}
	private DragVis(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	/** Check if value is None.
	  */
	public boolean isNone() {
		return variant == 0;
	}
	/** Check if value is VLine.
	  */
	public boolean isVLine() {
		return variant == 1;
	}
	/** Gets VLine.
	  */
	public long asVLine() {
		SchemaException.ensure(isVLine());
		return ((Long) value).longValue();
	}
	/** Check if value is DropTarget.
	  */
	public boolean isDropTarget() {
		return variant == 2;
	}
	/** Gets DropTarget.
	  */
	public RSPlace asDropTarget() {
		SchemaException.ensure(isDropTarget());
		return (RSPlace) value;
	}
	/** Check if value is GridColMove.
	  */
	public boolean isGridColMove() {
		return variant == 3;
	}
	/** Gets GridColMove.
	  */
	public DragGridColMoveVis asGridColMove() {
		SchemaException.ensure(isGridColMove());
		return (DragGridColMoveVis) value;
	}
	/** Check if value is ChartMoveVis.
	  */
	public boolean isChartMoveVis() {
		return variant == 4;
	}
	/** Gets ChartMoveVis.
	  */
	public DragSquareVis asChartMoveVis() {
		SchemaException.ensure(isChartMoveVis());
		return (DragSquareVis) value;
	}

	/** Match object and throw error if there is no matching variant.
	  */
	public void match() {
		// Variant codes 0 to 4 pass; only a code outside them reaches the throw.
		if (isNone()) return;
		if (isVLine()) return;
		if (isDropTarget()) return;
		if (isGridColMove()) return;
		if (isChartMoveVis()) return;
		throw Err.errM(this);
	}
	/** Match object variant unpak known one.
	  */
	public void matchUnpack() {
		// Each as* call casts the payload, so this also checks that it has the type its variant
		// implies.
		if (isNone()) return;
		else if (isVLine()) asVLine();
		else if (isDropTarget()) asDropTarget();
		else if (isGridColMove()) asGridColMove();
		else if (isChartMoveVis()) asChartMoveVis();
		else throw Err.errM(this);
	}

	/** Creates a string representation of the object.
	  */
	public String toString() {
		if (isNone()) return "none";
		if (isVLine()) return new StringBuffer().append("vLine(").append(asVLine()).append(")").toString();
		if (isDropTarget()) return new StringBuffer().append("dropTarget(").append(asDropTarget()).append(")").toString();
		if (isGridColMove()) return new StringBuffer().append("gridColMove(").append(asGridColMove()).append(")").toString();
		if (isChartMoveVis()) return new StringBuffer().append("chartMoveVis(").append(asChartMoveVis()).append(")").toString();
		// Unknown variants fail with SchemaException here, whereas match uses Err.errM.
		throw SchemaException.err();
	}
	/** Equals.
	  */
	public boolean eq(DragVis obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// value.equals compares payloads by value, so two VLine instances holding the same long
		// are equal.
		return
			variant == obj.variant
			&&
			(
				value == null
				? obj.value == null
				: obj.value != null
				&& value.equals(obj.value)
			);
	}
	/** Equals for object.
	  */
	public boolean equals(Object obj) { return obj instanceof DragVis && eq((DragVis) obj); }
	/** Hash for object.
	  */
	public int hashCode() {
		if (hash == 0) {
			// Seed by variant: 0 gives 1601, 1 gives 1*(1-79)+1601 = 1523, and 4 gives
			// 4*(4-79)+1601 = 1301.
			int h = variant * (variant - 79) + 1601;
			if (value != null) h ^=value.hashCode();
			else h ^= TYPE_HASH;
			// Zero would look uncached, so it is replaced by TYPE_HASH.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
}
