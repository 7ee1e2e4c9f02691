package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

///	<summary>
///		Rectangle.
///	</summary>
public class Rect implements ImmObject {
	
	/**
	 * This is an immutable rectangle given by its top left corner and its size. Setters return new
	 * instances. The hash field is a lazy cache, where 0 means not yet computed.
	 */
	private int hash = 0;							//runtime
	
	private final long x;							//x of top left corner
	private final long y;							//y of top left corner
	private final long w;							//width
	private final long h;							//height
	
	private Rect(
		long x,
		long y,
		long w,
		long h
	) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	///	<summary>
	///		Makes rectangle.
	///	</summary>
	public static Rect create(
		long x,
		long y,
		long w,
		long h
	) {
		// Any long is accepted, including a zero or negative width or height.
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new Rect(
			x,
			y,
			w,
			h
		);
	}
	
	///	<summary>
	///		Returns x of top left corner.
	///	</summary>
	public long getX() {
		return x;
	}
	
	///	<summary>
	///		Returns y of top left corner.
	///	</summary>
	public long getY() {
		return y;
	}
	
	///	<summary>
	///		Returns width.
	///	</summary>
	public long getW() {
		return w;
	}
	
	///	<summary>
	///		Returns height.
	///	</summary>
	public long getH() {
		return h;
	}
	
	///	<summary>
	///		Sets x of top left corner
	///	</summary>
	public Rect setX(long x) {
		SchemaException.ensure(true);
		// The parameter shadows the field, so only x comes from the argument. The values y, w and
		// h are taken from this instance.
		return new Rect(
			x,
			y,
			w,
			h
		);
	}
	
	///	<summary>
	///		Sets y of top left corner
	///	</summary>
	public Rect setY(long y) {
		SchemaException.ensure(true);
		return new Rect(
			x,
			y,
			w,
			h
		);
	}
	
	///	<summary>
	///		Sets width
	///	</summary>
	public Rect setW(long w) {
		SchemaException.ensure(true);
		return new Rect(
			x,
			y,
			w,
			h
		);
	}
	
	///	<summary>
	///		Sets height
	///	</summary>
	public Rect setH(long h) {
		SchemaException.ensure(true);
		return new Rect(
			x,
			y,
			w,
			h
		);
	}
	
	///	<summary>
	///		Returns true if and only if objects `this` and `obj` are congruent.
	///	</summary>
	public boolean equals(Object obj) {
		return (obj instanceof Rect) && eq((Rect)obj);
	}
	
	///	<summary>
	///		Returns true if and only if objects `this` and `obj` are congruent.
	///	</summary>
	public boolean eq(Rect obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// Comparison is exact per field. Two rectangles covering the same area but described
		// differently, for example with a negative width, are unequal.
		return
			eqX(this, obj)
			&&
			eqY(this, obj)
			&&
			eqW(this, obj)
			&&
			eqH(this, obj)
		;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `x` is equal for both objects.
	///	</summary>
	private static boolean eqX(Rect o1, Rect o2) {
		long f1 = o1.getX();
		long f2 = o2.getX();
		return f1 == f2;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `y` is equal for both objects.
	///	</summary>
	private static boolean eqY(Rect o1, Rect o2) {
		long f1 = o1.getY();
		long f2 = o2.getY();
		return f1 == f2;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `w` is equal for both objects.
	///	</summary>
	private static boolean eqW(Rect o1, Rect o2) {
		long f1 = o1.getW();
		long f2 = o2.getW();
		return f1 == f2;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `h` is equal for both objects.
	///	</summary>
	private static boolean eqH(Rect o1, Rect o2) {
		long f1 = o1.getH();
		long f2 = o2.getH();
		return f1 == f2;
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
		out.append("}");
		return out.toString();
	}
	
	///	<summary>
	///		Constant hash related to type.
	///	</summary>
	private static
	final
	int TYPE_HASH = 2543108;
	
	///	<summary>
	///		Returns hash value.
	///	</summary>
	public int hashCode() {
		// The local h shadows the height field, so height must be read as this.h inside this
		// method.
		int h;
		if ((h = this.hash) == 0) {
			h = TYPE_HASH;
			// Each long is folded by xoring its halves, so 5 gives 5 and -1 gives 0. The per-field
			// offsets keep a swap of x and y from usually leaving the hash unchanged.
			h ^= (int)(x ^ (x >>> 32)) - 874699480;
			h ^= (int)(y ^ (y >>> 32)) - 874699479;
			h ^= (int)(w ^ (w >>> 32)) - 874699481;
			h ^= (int)(this.h ^ (this.h >>> 32)) - 874699496;
			// A computed 0 is stored as TYPE_HASH so the cached value is never 0 and is never
			// recomputed.
			this.hash = (h == 0) ? TYPE_HASH : h;
		}
		return this.hash;
	}
}
