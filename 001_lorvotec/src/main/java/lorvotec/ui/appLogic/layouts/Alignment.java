/*
 * Holds an immutable pair of alignment fractions, one per axis. The constructor is private, so
 * instances come only from create and the two setters, and each of these returns a new Alignment
 * instead of changing the current one. Equality compares both doubles with ==, and the hash is
 * computed on first use and then cached.
 */
package lorvotec.ui.appLogic.layouts;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Alignment implements ImmObject {
	
	private final static int TYPE_HASH = -523124285;
	/**
	 * Cache for hashCode. 0 means not yet computed, so a computed 0 is stored as TYPE_HASH
	 * instead.
	 */
	private int hash = 0;

	private final double alignX;
	private final double alignY;

	private Alignment(double alignX, double alignY) {
		super();
		this.alignX = alignX;
		this.alignY = alignY;
	}

	public static Alignment create(double alignX, double alignY) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new Alignment(alignX, alignY);
	}

	public double getAlignX() {
		return alignX;
	}

	public double getAlignY() {
		return alignY;
	}

	public Alignment setAlignX(double alignX) {
		SchemaException.ensure(true);
		return new Alignment(alignX, alignY);
	}

	public Alignment setAlignY(double alignY) {
		SchemaException.ensure(true);
		return new Alignment(alignX, alignY);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Alignment && eq((Alignment)obj);
	}

	public boolean eq(Alignment obj) {
		if(obj == null) return false;
		if(this == obj) return true;
		// Plain == on doubles means 0.0 and -0.0 compare equal, and a NaN field matches only the
		// same instance, through the identity check above.
		return eqAlignX(this, obj) && eqAlignY(this, obj);
	}
	
	private static boolean eqAlignX(Alignment o1, Alignment o2) {
		double f1 = o1.getAlignX();
		double f2 = o2.getAlignX();
		return f1 == f2;
	}

	private static boolean eqAlignY(Alignment o1, Alignment o2) {
		double f1 = o1.getAlignY();
		double f2 = o2.getAlignY();
		return f1 == f2;
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("alignX=");
		out.append(getAlignX());
		out.append(", ");
		out.append("alignY=");
		out.append(getAlignY());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if(hash == 0) {
			int h = TYPE_HASH;
			// XORs the truncated value with the value scaled by -2^31 and truncated, so the
			// fractional part also changes the hash. Each field adds its own offset.
			h ^= (((int)getAlignX()) ^ ((int)(getAlignX() * ((double)-2147483648)))) + (1555534659);
			h ^= (((int)getAlignY()) ^ ((int)(getAlignY() * ((double)-2147483648)))) + (1555534660);
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	
}
