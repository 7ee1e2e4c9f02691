package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

///	<summary>
///		Represents region of StackedBars
///	</summary>
public class StackedBarChartRgn implements ImmObject {
	
	/**
	 * This is an immutable region holding a position, a size and the split bars. Setters return
	 * new instances and leave this one unchanged. The hash field is a lazy cache, where 0 means
	 * not yet computed.
	 */
	private int hash = 0;							//runtime
	
	private final long x;							//left point
	private final long y;							//top point
	private final long w;							//width of region
	private final long h;							//height of region
	private final SplitBars splitBars;				//bars
	
	private StackedBarChartRgn(
		long x,
		long y,
		long w,
		long h,
		SplitBars splitBars
	) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.splitBars = splitBars;
	}

	///	<summary>
	///		Creates region for stacked bars.
	///	</summary>
	public static StackedBarChartRgn create(
		long x,
		long y,
		long w,
		long h,
		SplitBars splitBars
	) {
		// Any long is accepted for position and size, including negative values. Only splitBars
		// must be non-null, and hashCode depends on that.
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(splitBars != null);
		return new StackedBarChartRgn(
			x,
			y,
			w,
			h,
			splitBars
		);
	}
	
	///	<summary>
	///		Returns x-point of rgn.
	///	</summary>
	public long getX() {
		return x;
	}
	
	///	<summary>
	///		Returns y-point of rgn.
	///	</summary>
	public long getY() {
		return y;
	}
	
	///	<summary>
	///		Returns width of rgn.
	///	</summary>
	public long getW() {
		return w;
	}
	
	///	<summary>
	///		Returns height of rgn.
	///	</summary>
	public long getH() {
		return h;
	}
	
	///	<summary>
	///		Returns bars.
	///	</summary>
	public SplitBars getSplitBars() {
		return splitBars;
	}
	
	///	<summary>
	///		Sets x-point.
	///	</summary>
	public StackedBarChartRgn setX(long x) {
		SchemaException.ensure(true);
		// The parameter shadows the field, so only x comes from the argument. The other values are
		// taken from this instance, and the same holds in every setter below.
		return new StackedBarChartRgn(
			x,
			y,
			w,
			h,
			splitBars
		);
	}
	
	///	<summary>
	///		Sets y-point.
	///	</summary>
	public StackedBarChartRgn setY(long y) {
		SchemaException.ensure(true);
		return new StackedBarChartRgn(
			x,
			y,
			w,
			h,
			splitBars
		);
	}
	
	///	<summary>
	///		Sets width.
	///	</summary>
	public StackedBarChartRgn setW(long w) {
		SchemaException.ensure(true);
		return new StackedBarChartRgn(
			x,
			y,
			w,
			h,
			splitBars
		);
	}
	
	///	<summary>
	///		Sets height.
	///	</summary>
	public StackedBarChartRgn setH(long h) {
		SchemaException.ensure(true);
		return new StackedBarChartRgn(
			x,
			y,
			w,
			h,
			splitBars
		);
	}
	
	///	<summary>
	///		Sets bars.
	///	</summary>
	public StackedBarChartRgn setSplitBars(SplitBars splitBars) {
		SchemaException.ensure(splitBars != null);
		return new StackedBarChartRgn(
			x,
			y,
			w,
			h,
			splitBars
		);
	}
	
	///	<summary>
	///		Returns true if and only if objects `this` and `obj` are congruent.
	///	</summary>
	public boolean equals(Object obj) {
		return (obj instanceof StackedBarChartRgn) && eq((StackedBarChartRgn)obj);
	}
	
	///	<summary>
	///		Returns true if and only if objects `this` and `obj` are congruent.
	///	</summary>
	public boolean eq(StackedBarChartRgn obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// The cheap long comparisons come first, so unequal regions usually return before the
		// deeper SplitBars.eq comparison.
		return
			eqX(this, obj)
			&&
			eqY(this, obj)
			&&
			eqW(this, obj)
			&&
			eqH(this, obj)
			&&
			eqSplitBars(this, obj)
		;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `x` is equal for both objects.
	///	</summary>
	private static boolean eqX(StackedBarChartRgn o1, StackedBarChartRgn o2) {
		long f1 = o1.getX();
		long f2 = o2.getX();
		return f1 == f2;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `y` is equal for both objects.
	///	</summary>
	private static boolean eqY(StackedBarChartRgn o1, StackedBarChartRgn o2) {
		long f1 = o1.getY();
		long f2 = o2.getY();
		return f1 == f2;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `w` is equal for both objects.
	///	</summary>
	private static boolean eqW(StackedBarChartRgn o1, StackedBarChartRgn o2) {
		long f1 = o1.getW();
		long f2 = o2.getW();
		return f1 == f2;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `h` is equal for both objects.
	///	</summary>
	private static boolean eqH(StackedBarChartRgn o1, StackedBarChartRgn o2) {
		long f1 = o1.getH();
		long f2 = o2.getH();
		return f1 == f2;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `splitBars` is equal for both objects.
	///	</summary>
	private static boolean eqSplitBars(StackedBarChartRgn o1, StackedBarChartRgn o2) {
		SplitBars f1 = o1.getSplitBars();
		SplitBars f2 = o2.getSplitBars();
		return (f1 == null) ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	///	<summary>
	///		Text representation (for debug).
	///	</summary>
	public String toString() {
		final
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("x=");
		out.append(getX());
		out.append(", ");
		out.append("y=");
		out.append(getY());
		out.append(", ");
		out.append("w=");
		out.append(getW());
		out.append(", ");
		out.append("h=");
		out.append(getH());
		out.append(", ");
		out.append("splitBars=");
		out.append(getSplitBars());
		out.append("}");
		return out.toString();
	}
	
	///	<summary>
	///		Constant hash related to type.
	///	</summary>
	private static
	final
	int TYPE_HASH = 1441413575;
	
	///	<summary>
	///		Returns hash value.
	///	</summary>
	public int hashCode() {
		int h;
		// The local h shadows the height field, so height must be read as this.h inside this
		// method.
		if ((h = this.hash) == 0) {
			h = TYPE_HASH;
			// These four offsets are the same as in Rect. A region and a Rect with equal x, y, w
			// and h therefore get identical terms for those fields. Their hashes differ only
			// through TYPE_HASH and the splitBars term.
			h ^= (int)(x ^ (x >>> 32)) - 874699480;
			h ^= (int)(y ^ (y >>> 32)) - 874699479;
			h ^= (int)(w ^ (w >>> 32)) - 874699481;
			h ^= (int)(this.h ^ (this.h >>> 32)) - 874699496;
			// splitBars was checked non-null by create and setSplitBars, so it is dereferenced
			// without a test.
			h ^= splitBars.hashCode() + 1167519146;
			// A computed 0 becomes TYPE_HASH so the cached value is never 0.
			this.hash = (h == 0) ? TYPE_HASH : h;
		}
		return this.hash;
	}
}
