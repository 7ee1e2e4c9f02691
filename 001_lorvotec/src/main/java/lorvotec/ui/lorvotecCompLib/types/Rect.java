/*
 * Immutable rectangle of four doubles, built only through create because the constructor is
 * private. Each setter returns a new Rect with one coordinate replaced and leaves the receiver as
 * it was. Equality compares all four fields with ==, and hashCode folds them into an int that is
 * computed once and cached.
 */
package lorvotec.ui.lorvotecCompLib.types;

import schema.runtime.datatypes.ImmObject;
import static schema.runtime.err.SchemaException.ensure;

public class Rect implements ImmObject {
	private static final int TYPE_HASH = 2543108;
	/**
	 * Cached hash, where 0 means not yet computed; hashCode never stores 0, so a result is reused
	 * once it is made.
	 */
	private int hash = 0;

	private final double x;
	private final double y;
	private final double w;
	private final double h;

	private Rect(double x, double y, double w, double h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public static Rect create(double x, double y, double w, double h) {
		ensure(true);
		ensure(true);
		ensure(true);
		ensure(true);
		return new Rect(x, y, w, h);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getW() {
		return w;
	}

	public double getH() {
		return h;
	}

	public Rect setX(double x) {
		ensure(true);
		return new Rect(x, this.y, this.w, this.h);
	}

	public Rect setY(double y) {
		ensure(true);
		return new Rect(this.x, y, this.w, this.h);
	}

	public Rect setW(double w) {
		ensure(true);
		return new Rect(this.x, this.y, w, this.h);
	}

	public Rect setH(double h) {
		ensure(true);
		return new Rect(this.x, this.y, this.w, h);
	}

	/**
	 * Coordinates are compared as primitives, so 0.0 equals -0.0, and a NaN coordinate makes a
	 * Rect unequal to every other instance; only the identity check in eq lets such a Rect equal
	 * itself.
	 */
	public boolean equals(Object obj) {
		return (obj instanceof Rect) && eq((Rect)obj);
	}

	public boolean eq(Rect obj) {
		if (obj == null) 
			return false;
		if (this == obj) 
			return true;
		return (eqX(this, obj)) && (eqY(this, obj)) && (eqW(this, obj)) && (eqH(this, obj));
	}

	private static boolean eqX(Rect o1, Rect o2) {
		double f1 = o1.getX();
		double f2 = o2.getX();
		return f1 == f2;
	}

	private static boolean eqY(Rect o1, Rect o2) {
		double f1 = o1.getY();
		double f2 = o2.getY();
		return f1 == f2;
	}

	private static boolean eqW(Rect o1, Rect o2) {
		double f1 = o1.getW();
		double f2 = o2.getW();
		return f1 == f2;
	}

	private static boolean eqH(Rect o1, Rect o2) {
		double f1 = o1.getH();
		double f2 = o2.getH();
		return f1 == f2;
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("x="); out.append(getX()); out.append(", ");
		out.append("y="); out.append(getY()); out.append(", ");
		out.append("w="); out.append(getW()); out.append(", ");
		out.append("h="); out.append(getH());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each coordinate contributes its truncated integer part XORed with the int cast of
			// the value times -2147483648.0. For x = 0.5 that is 0 ^ -1073741824. For any |x| of 1
			// or more the cast saturates to Integer.MIN_VALUE or MAX_VALUE, so only the integer
			// part changes the hash.
			h = h ^ (((int)x ^ (int)(x * -2.147483648E09)) - 874699480);
			h = h ^ (((int)y ^ (int)(y * -2.147483648E09)) - 874699479);
			h = h ^ (((int)w ^ (int)(w * -2.147483648E09)) - 874699481);
			h = h ^ (((int)this.h ^ (int)(this.h * -2.147483648E09)) - 874699496);
			// A computed 0 is replaced by TYPE_HASH so the zero check above stays a valid
			// not-computed marker.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
