/*
 * Immutable value of four int fields, x, y, w and h, built through create and changed only through
 * the set methods. Each set method returns a new instance with one field replaced and leaves the
 * receiver untouched. Equality compares all four fields, toString prints them in declaration
 * order, and the hash is worked out on first use and cached in a mutable field.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Rect implements ImmObject {

	private static final int TYPE_HASH = 2543108;

	/**
	 * Zero means the hash has not been computed yet; hashCode never stores zero, so a cached value
	 * is always recognised on the next call.
	 */
	private int hash = 0;

	private final int x;
	private final int y;
	private final int w;
	private final int h;

	private Rect(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public static Rect create(int x, int y, int w, int h) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new Rect(x, y, w, h);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

	public Rect setX(int x) {
		SchemaException.ensure(true);
		return new Rect(x, y, w, h);
	}

	public Rect setY(int y) {
		SchemaException.ensure(true);
		return new Rect(x, y, w, h);
	}

	public Rect setW(int w) {
		SchemaException.ensure(true);
		return new Rect(x, y, w, h);
	}

	public Rect setH(int h) {
		SchemaException.ensure(true);
		return new Rect(x, y, w, h);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Rect && eq((Rect) obj);
	}

	public boolean eq(Rect obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Fields are compared in the order x, y, w, h, and the chain stops at the first mismatch.
		return eqX(this, obj) && eqY(this, obj) && eqW(this, obj) && eqH(this, obj);
	}

	private static boolean eqX(Rect o1, Rect o2) {
		int f1 = o1.getX();
		int f2 = o2.getX();
		return f1 == f2;
	}

	private static boolean eqY(Rect o1, Rect o2) {
		int f1 = o1.getY();
		int f2 = o2.getY();
		return f1 == f2;
	}

	private static boolean eqW(Rect o1, Rect o2) {
		int f1 = o1.getW();
		int f2 = o2.getW();
		return f1 == f2;
	}

	private static boolean eqH(Rect o1, Rect o2) {
		int f1 = o1.getH();
		int f2 = o2.getH();
		return f1 == f2;
	}

	@Override
	public String toString() {
		// A value made by create(1, 2, 3, 4) prints as {x=1, y=2, w=3, h=4}.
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

	@Override
	public int hashCode() {
		if (hash == 0) {
			// Each field is offset by its own constant and XORed into the seed. A result of zero
			// is replaced by TYPE_HASH so the zero check above does not recompute it on every
			// call.
			int h = TYPE_HASH;
			h ^= x - 874699480;
			h ^= y - 874699479;
			h ^= w - 874699481;
			h ^= this.h - 874699496;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
