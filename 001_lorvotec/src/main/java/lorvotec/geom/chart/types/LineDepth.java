/*
 * Immutable pair of long offsets (x, y), built by create and changed only by copying through setX
 * or setY. eq and equals compare both values, and hashCode folds them into a cached int, so equal
 * pairs hash alike.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LineDepth implements ImmObject {

	private final long x;
	private final long y;

	private LineDepth(long x, long y) {
		super();
		this.x = x;
		this.y = y;
	}

	/**
	 * Any long is accepted for either offset, zero and negative values included.
	 */
	public static LineDepth create(long x, long y) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new LineDepth(x, y);
	}

	public long getX() {
		return x;
	}

	public long getY() {
		return y;
	}

	/************************** to be used in record updates **************************/

	public LineDepth setX(long x) {
		SchemaException.ensure(true);
		return new LineDepth(x, this.y);
	}

	public LineDepth setY(long y) {
		SchemaException.ensure(true);
		return new LineDepth(this.x, y);
	}

	/************************************* equality & print *************************************/

	public boolean equals(Object obj) {
		return obj instanceof LineDepth && eq((LineDepth) obj);
	}

	/**
	 * Null yields false and identity yields true; otherwise both offsets must match exactly.
	 */
	public boolean eq(LineDepth obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;

		return eqX(this, obj) && eqY(this, obj);
	}

	private static boolean eqX(LineDepth o1, LineDepth o2) {
		long f1 = o1.getX();
		long f2 = o2.getX();
		return f1 == f2;
	}

	private static boolean eqY(LineDepth o1, LineDepth o2) {
		long f1 = o1.getY();
		long f2 = o2.getY();
		return f1 == f2;
	}

	/**
	 * Offsets (3, -1) print as "{x=3, y=-1}".
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("x=");
		out.append(getX());
		out.append(", ");
		out.append("y=");
		out.append(getY());
		out.append("}");
		return out.toString();
	}

	/****************************************** HashCode ******************************************/

	private static final int TYPE_HASH = 182526735;

	// lazily computed hash; zero means not yet computed
	private int hash = 0;

	public int hashCode() {
		if (hash == 0) {
			// Each long is folded by XORing its upper and lower 32 bits, for example 5 stays 5,
			// then shifted by a per-field constant and XORed into the accumulator.
			int h = TYPE_HASH;
			h ^= (int) (x ^ (x >>> 32)) - 874699480;
			h ^= (int) (y ^ (y >>> 32)) - 874699479;
			// A computed zero becomes TYPE_HASH, because zero means "not yet computed" in the hash
			// cache.
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}
}
