package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

///	<summary>
///		Split to lines top and lines bottom
///	</summary>
public class SplitLinesWithDepth implements ImmObject {
	
	/**
	 * This is an immutable pair of LinesWithDepth. create and both setters require each part to be
	 * non-null through SchemaException.ensure. hashCode relies on that, because it dereferences
	 * both fields without a test. The hash field is a lazy cache, where 0 means not yet computed.
	 */
	private int hash = 0;							//runtime
	
	private final LinesWithDepth linesTop;			//lines to the top
	private final LinesWithDepth linesBottom;		//lines to the bottom
	
	private SplitLinesWithDepth(
		LinesWithDepth linesTop,
		LinesWithDepth linesBottom
	) {
		this.linesTop = linesTop;
		this.linesBottom = linesBottom;
	}

	///	<summary>
	///		Makes SplitLinesWithDepth.
	///	</summary>
	public static SplitLinesWithDepth create(
		LinesWithDepth linesTop,
		LinesWithDepth linesBottom
	) {
		// These checks run before construction, so both parts are already checked when hashCode
		// reads them.
		SchemaException.ensure(linesTop != null);
		SchemaException.ensure(linesBottom != null);
		return new SplitLinesWithDepth(
			linesTop,
			linesBottom
		);
	}
	
	///	<summary>
	///		Returns lines to the top
	///	</summary>
	public LinesWithDepth getLinesTop() {
		return linesTop;
	}
	
	///	<summary>
	///		Returns lines to the bottom
	///	</summary>
	public LinesWithDepth getLinesBottom() {
		return linesBottom;
	}
	
	///	<summary>
	///		Sets lines to the top
	///	</summary>
	public SplitLinesWithDepth setLinesTop(LinesWithDepth linesTop) {
		SchemaException.ensure(linesTop != null);
		return new SplitLinesWithDepth(
			linesTop,
			linesBottom
		);
	}
	
	///	<summary>
	///		Sets lines to the bottom
	///	</summary>
	public SplitLinesWithDepth setLinesBottom(LinesWithDepth linesBottom) {
		SchemaException.ensure(linesBottom != null);
		return new SplitLinesWithDepth(
			linesTop,
			linesBottom
		);
	}
	
	///	<summary>
	///		Returns true if and only if objects `this` and `obj` are congruent.
	///	</summary>
	public boolean equals(Object obj) {
		return (obj instanceof SplitLinesWithDepth) && eq((SplitLinesWithDepth)obj);
	}
	
	///	<summary>
	///		Returns true if and only if objects `this` and `obj` are congruent.
	///	</summary>
	public boolean eq(SplitLinesWithDepth obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// The top lines are compared first with LinesWithDepth.eq, and the bottom lines only when
		// the top lines match.
		return
			eqLinesTop(this, obj)
			&&
			eqLinesBottom(this, obj)
		;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `linesTop` is equal for both objects.
	///	</summary>
	private static boolean eqLinesTop(SplitLinesWithDepth o1, SplitLinesWithDepth o2) {
		LinesWithDepth f1 = o1.getLinesTop();
		LinesWithDepth f2 = o2.getLinesTop();
		return (f1 == null) ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	///	<summary>
	///		Returns true if and only if objects field `linesBottom` is equal for both objects.
	///	</summary>
	private static boolean eqLinesBottom(SplitLinesWithDepth o1, SplitLinesWithDepth o2) {
		LinesWithDepth f1 = o1.getLinesBottom();
		LinesWithDepth f2 = o2.getLinesBottom();
		return (f1 == null) ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	///	<summary>
	///		Text representation (for debug).
	///	</summary>
	public String toString() {
		final
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("linesTop=");
		out.append(getLinesTop());
		out.append(", ");
		out.append("linesBottom=");
		out.append(getLinesBottom());
		out.append("}");
		return out.toString();
	}
	
	///	<summary>
	///		Constant hash related to type.
	///	</summary>
	private static
	final
	int TYPE_HASH = 1232285432;
	
	///	<summary>
	///		Returns hash value.
	///	</summary>
	public int hashCode() {
		int h;
		if ((h = this.hash) == 0) {
			h = TYPE_HASH;
			// There is no null test here because both fields were checked on construction. The
			// offsets differ, so swapping the top and bottom parts usually changes the hash.
			h ^= linesTop.hashCode() - 309830874;
			h ^= linesBottom.hashCode() - 801938758;
			// A computed 0 becomes TYPE_HASH so the cache never holds 0 and is not recomputed.
			this.hash = (h == 0) ? TYPE_HASH : h;
		}
		return this.hash;
	}
}
