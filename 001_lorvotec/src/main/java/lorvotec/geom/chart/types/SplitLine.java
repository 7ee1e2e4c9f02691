package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;

///	<summary>
///		Split to top line (maybe no) and bottom line (maybe no)
///	</summary>
public class SplitLine implements ImmObject {
	
	/**
	 * This is an immutable pair in which either line, or both, may be null. The getters are named
	 * tryGet because they can return null.
	 */
	private int hash = 0;							//runtime
	
	private final Line lineTop;						//top line (maybe none)
	private final Line lineBottom;					//bottom line (maybe none)
	
	private SplitLine(
		Line lineTop,
		Line lineBottom
	) {
		this.lineTop = lineTop;
		this.lineBottom = lineBottom;
	}

	///	<summary>
	///		Makes split line
	///	</summary>
	public static SplitLine create(
		Line lineTopOrNull,
		Line lineBottomOrNull
	) {
		// Neither argument is checked, and null is stored as it is.
		return new SplitLine(
			lineTopOrNull,
			lineBottomOrNull
		);
	}
	
	///	<summary>
	///		Returns top line (maybe no).
	///	</summary>
	public Line tryGetLineTop() {
		return lineTop;
	}
	
	///	<summary>
	///		Returns bottom line (maybe no).
	///	</summary>
	public Line tryGetLineBottom() {
		return lineBottom;
	}
	
	///	<summary>
	///		Sets top line (maybe no).
	///	</summary>
	public SplitLine setLineTop(Line lineTopOrNull) {
		return new SplitLine(
			lineTopOrNull,
			lineBottom
		);
	}
	
	///	<summary>
	///		Sets bottom line (maybe no).
	///	</summary>
	public SplitLine setLineBottom(Line lineBottomOrNull) {
		return new SplitLine(
			lineTop,
			lineBottomOrNull
		);
	}
	
	///	<summary>
	///		Returns true if and only if objects `this` and `obj` are congruent.
	///	</summary>
	public boolean equals(Object obj) {
		return (obj instanceof SplitLine) && eq((SplitLine)obj);
	}
	
	///	<summary>
	///		Returns true if and only if objects `this` and `obj` are congruent.
	///	</summary>
	public boolean eq(SplitLine obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return
			eqLineTop(this, obj)
			&&
			eqLineBottom(this, obj)
		;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `lineTop` is equal (or both NULL) for both objects.
	///	</summary>
	private static boolean eqLineTop(SplitLine o1, SplitLine o2) {
		Line f1 = o1.tryGetLineTop();
		Line f2 = o2.tryGetLineTop();
		return (f1 == null) ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	///	<summary>
	///		Returns true if and only if objects field `lineBottom` is equal (or both NULL) for both objects.
	///	</summary>
	private static boolean eqLineBottom(SplitLine o1, SplitLine o2) {
		Line f1 = o1.tryGetLineBottom();
		Line f2 = o2.tryGetLineBottom();
		return (f1 == null) ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	///	<summary>
	///		Text representation (for debug).
	///	</summary>
	public String toString() {
		final
		StringBuffer out = new StringBuffer();
		// StringBuffer.append(Object) writes the text null for a missing line, for example
		// {lineTop=null, lineBottom=null}.
		out.append("{");
		out.append("lineTop=");
		out.append(tryGetLineTop());
		out.append(", ");
		out.append("lineBottom=");
		out.append(tryGetLineBottom());
		out.append("}");
		return out.toString();
	}
	
	///	<summary>
	///		Constant hash related to type.
	///	</summary>
	private static
	final
	int TYPE_HASH = -1886895602;
	
	///	<summary>
	///		Returns hash value.
	///	</summary>
	public int hashCode() {
		int h;
		if ((h = this.hash) == 0) {
			h = TYPE_HASH;
			// A null line contributes the bare constant, the same as a line whose hashCode is 0.
			// equals still tells these two apart, so only their hashes collide.
			h ^= (lineTop == null) ? 2068186481 : lineTop.hashCode() + 2068186481;
			h ^= (lineBottom == null) ? 1522503823 : lineBottom.hashCode() + 1522503823;
			// A computed 0 becomes TYPE_HASH so the cached value is never 0.
			this.hash = (h == 0) ? TYPE_HASH : h;
		}
		return this.hash;
	}
}
