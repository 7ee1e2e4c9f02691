package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

///	<summary>
///		Quadrangle
///	</summary>
public class Quadrangle implements ImmObject {
	
	/**
	 * Instances are immutable: every setter builds a new Quadrangle and leaves this one unchanged.
	 * The hash field is only a lazy cache for hashCode, where 0 means not yet computed.
	 */
	private int hash = 0;							//runtime
	
	private final long x_tl;						//x of top left vertex
	private final long y_tl;						//y of top left vertex (smaller value)
	private final long x_tr;						//x of top right vertex
	private final long y_tr;						//y of top right vertex (smaller value)
	private final long x_br;						//x of bottom right vertex
	private final long y_br;						//y of bottom right vertex (bigger value)
	private final long x_bl;						//x of bottom left vertex
	private final long y_bl;						//y of bottom left vertex (bigger value)
	
	private Quadrangle(
		long x_tl,
		long y_tl,
		long x_tr,
		long y_tr,
		long x_br,
		long y_br,
		long x_bl,
		long y_bl
	) {
		this.x_tl = x_tl;
		this.y_tl = y_tl;
		this.x_tr = x_tr;
		this.y_tr = y_tr;
		this.x_br = x_br;
		this.y_br = y_br;
		this.x_bl = x_bl;
		this.y_bl = y_bl;
	}

	///	<summary>
	///		Makes Quadrangle.
	///	</summary>
	public static Quadrangle create(
		long x_tl,
		long y_tl,
		long x_tr,
		long y_tr,
		long x_br,
		long y_br,
		long x_bl,
		long y_bl
	) {
		// Any long is accepted for every coordinate. The top/bottom ordering described by the
		// field comments is not checked here.
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new Quadrangle(
			x_tl,
			y_tl,
			x_tr,
			y_tr,
			x_br,
			y_br,
			x_bl,
			y_bl
		);
	}
	
	///	<summary>
	///		Returns x of top left vertex.
	///	</summary>
	public long getX_tl() {
		return x_tl;
	}
	
	///	<summary>
	///		Returns y of top left vertex (smaller value).
	///	</summary>
	public long getY_tl() {
		return y_tl;
	}
	
	///	<summary>
	///		Returns x of top right vertex.
	///	</summary>
	public long getX_tr() {
		return x_tr;
	}
	
	///	<summary>
	///		Returns y of top right vertex (smaller value).
	///	</summary>
	public long getY_tr() {
		return y_tr;
	}
	
	///	<summary>
	///		Returns x of bottom right vertex.
	///	</summary>
	public long getX_br() {
		return x_br;
	}
	
	///	<summary>
	///		Returns y of bottom right vertex (bigger value).
	///	</summary>
	public long getY_br() {
		return y_br;
	}
	
	///	<summary>
	///		Returns x of bottom left vertex.
	///	</summary>
	public long getX_bl() {
		return x_bl;
	}
	
	///	<summary>
	///		Returns y of bottom left vertex (bigger value).
	///	</summary>
	public long getY_bl() {
		return y_bl;
	}
	
	///	<summary>
	///		Sets x of top left vertex.
	///	</summary>
	public Quadrangle setX_tl(long x_tl) {
		SchemaException.ensure(true);
		// The parameter shadows the field, so only x_tl comes from the argument. The other seven
		// values are taken from this instance. The same pattern holds in every setter below.
		return new Quadrangle(
			x_tl,
			y_tl,
			x_tr,
			y_tr,
			x_br,
			y_br,
			x_bl,
			y_bl
		);
	}
	
	///	<summary>
	///		Sets y of top left vertex (smaller value).
	///	</summary>
	public Quadrangle setY_tl(long y_tl) {
		SchemaException.ensure(true);
		return new Quadrangle(
			x_tl,
			y_tl,
			x_tr,
			y_tr,
			x_br,
			y_br,
			x_bl,
			y_bl
		);
	}
	
	///	<summary>
	///		Sets x of top right vertex.
	///	</summary>
	public Quadrangle setX_tr(long x_tr) {
		SchemaException.ensure(true);
		return new Quadrangle(
			x_tl,
			y_tl,
			x_tr,
			y_tr,
			x_br,
			y_br,
			x_bl,
			y_bl
		);
	}
	
	///	<summary>
	///		Sets y of top right vertex (smaller value).
	///	</summary>
	public Quadrangle setY_tr(long y_tr) {
		SchemaException.ensure(true);
		return new Quadrangle(
			x_tl,
			y_tl,
			x_tr,
			y_tr,
			x_br,
			y_br,
			x_bl,
			y_bl
		);
	}
	
	///	<summary>
	///		Sets x of bottom right vertex.
	///	</summary>
	public Quadrangle setX_br(long x_br) {
		SchemaException.ensure(true);
		return new Quadrangle(
			x_tl,
			y_tl,
			x_tr,
			y_tr,
			x_br,
			y_br,
			x_bl,
			y_bl
		);
	}
	
	///	<summary>
	///		Sets y of bottom right vertex (bigger value).
	///	</summary>
	public Quadrangle setY_br(long y_br) {
		SchemaException.ensure(true);
		return new Quadrangle(
			x_tl,
			y_tl,
			x_tr,
			y_tr,
			x_br,
			y_br,
			x_bl,
			y_bl
		);
	}
	
	///	<summary>
	///		Sets x of bottom left vertex.
	///	</summary>
	public Quadrangle setX_bl(long x_bl) {
		SchemaException.ensure(true);
		return new Quadrangle(
			x_tl,
			y_tl,
			x_tr,
			y_tr,
			x_br,
			y_br,
			x_bl,
			y_bl
		);
	}
	
	///	<summary>
	///		Sets y of bottom left vertex (bigger value).
	///	</summary>
	public Quadrangle setY_bl(long y_bl) {
		SchemaException.ensure(true);
		return new Quadrangle(
			x_tl,
			y_tl,
			x_tr,
			y_tr,
			x_br,
			y_br,
			x_bl,
			y_bl
		);
	}
	
	///	<summary>
	///		Returns true if and only if objects `this` and `obj` are congruent.
	///	</summary>
	public boolean equals(Object obj) {
		// instanceof is false for null, so equals(null) returns false without reaching eq.
		return (obj instanceof Quadrangle) && eq((Quadrangle)obj);
	}
	
	///	<summary>
	///		Returns true if and only if objects `this` and `obj` are congruent.
	///	</summary>
	public boolean eq(Quadrangle obj) {
		if (obj == null)
			return false;
		// This is only a shortcut. The field comparison below would give the same result for the
		// same object.
		if (this == obj)
			return true;
		// Equality is exact and field by field, not geometric. The same shape listed from a
		// different corner, or moved by one unit, compares unequal.
		return
			eqX_tl(this, obj)
			&&
			eqY_tl(this, obj)
			&&
			eqX_tr(this, obj)
			&&
			eqY_tr(this, obj)
			&&
			eqX_br(this, obj)
			&&
			eqY_br(this, obj)
			&&
			eqX_bl(this, obj)
			&&
			eqY_bl(this, obj)
		;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `x_tl` is equal for both objects.
	///	</summary>
	private static boolean eqX_tl(Quadrangle o1, Quadrangle o2) {
		long f1 = o1.getX_tl();
		long f2 = o2.getX_tl();
		return f1 == f2;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `y_tl` is equal for both objects.
	///	</summary>
	private static boolean eqY_tl(Quadrangle o1, Quadrangle o2) {
		long f1 = o1.getY_tl();
		long f2 = o2.getY_tl();
		return f1 == f2;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `x_tr` is equal for both objects.
	///	</summary>
	private static boolean eqX_tr(Quadrangle o1, Quadrangle o2) {
		long f1 = o1.getX_tr();
		long f2 = o2.getX_tr();
		return f1 == f2;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `y_tr` is equal for both objects.
	///	</summary>
	private static boolean eqY_tr(Quadrangle o1, Quadrangle o2) {
		long f1 = o1.getY_tr();
		long f2 = o2.getY_tr();
		return f1 == f2;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `x_br` is equal for both objects.
	///	</summary>
	private static boolean eqX_br(Quadrangle o1, Quadrangle o2) {
		long f1 = o1.getX_br();
		long f2 = o2.getX_br();
		return f1 == f2;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `y_br` is equal for both objects.
	///	</summary>
	private static boolean eqY_br(Quadrangle o1, Quadrangle o2) {
		long f1 = o1.getY_br();
		long f2 = o2.getY_br();
		return f1 == f2;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `x_bl` is equal for both objects.
	///	</summary>
	private static boolean eqX_bl(Quadrangle o1, Quadrangle o2) {
		long f1 = o1.getX_bl();
		long f2 = o2.getX_bl();
		return f1 == f2;
	}
	
	///	<summary>
	///		Returns true if and only if objects field `y_bl` is equal for both objects.
	///	</summary>
	private static boolean eqY_bl(Quadrangle o1, Quadrangle o2) {
		long f1 = o1.getY_bl();
		long f2 = o2.getY_bl();
		return f1 == f2;
	}
	
	///	<summary>
	///		Text representation (for debug).
	///	</summary>
	public String toString() {
		final
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("x_tl=");
		out.append(getX_tl());
		out.append(", ");
		out.append("y_tl=");
		out.append(getY_tl());
		out.append(", ");
		out.append("x_tr=");
		out.append(getX_tr());
		out.append(", ");
		out.append("y_tr=");
		out.append(getY_tr());
		out.append(", ");
		out.append("x_br=");
		out.append(getX_br());
		out.append(", ");
		out.append("y_br=");
		out.append(getY_br());
		out.append(", ");
		out.append("x_bl=");
		out.append(getX_bl());
		out.append(", ");
		out.append("y_bl=");
		out.append(getY_bl());
		out.append("}");
		return out.toString();
	}
	
	///	<summary>
	///		Constant hash related to type.
	///	</summary>
	private static
	final
	int TYPE_HASH = -589849656;
	
	///	<summary>
	///		Returns hash value.
	///	</summary>
	public int hashCode() {
		// The hash is computed on the first call only. Two threads racing here can only store the
		// same value twice, because every input is final.
		int h;
		if ((h = this.hash) == 0) {
			h = TYPE_HASH;
			// (int)(v ^ (v >>> 32)) folds a long into an int by xoring its two halves, as
			// Long.hashCode does. For example, 5 gives 5, 0x100000001 gives 0, and -1 gives 0 just
			// as 0 does. Each field gets its own offset, so swapping two coordinates usually
			// changes the hash.
			h ^= (int)(x_tl ^ (x_tl >>> 32)) - 605528849;
			h ^= (int)(y_tl ^ (y_tl >>> 32)) - 605499058;
			h ^= (int)(x_tr ^ (x_tr >>> 32)) - 605528843;
			h ^= (int)(y_tr ^ (y_tr >>> 32)) - 605499052;
			h ^= (int)(x_br ^ (x_br >>> 32)) - 605529401;
			h ^= (int)(y_br ^ (y_br >>> 32)) - 605499610;
			h ^= (int)(x_bl ^ (x_bl >>> 32)) - 605529407;
			h ^= (int)(y_bl ^ (y_bl >>> 32)) - 605499616;
			// A computed 0 is stored as TYPE_HASH so the cache never holds 0. Without this, a
			// quadrangle whose hash is 0 would be recomputed on every call.
			this.hash = (h == 0) ? TYPE_HASH : h;
		}
		return this.hash;
	}
}
