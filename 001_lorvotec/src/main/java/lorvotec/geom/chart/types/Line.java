/*
 * Immutable value holding a line segment's two end points as long coordinates plus a required
 * RSBorderLine style. New instances come from create, which rejects a null style, and each setter
 * returns a new Line with one field replaced while the receiver stays as it was. Equality compares
 * all four coordinates and then the style through RSBorderLine.eq. hashCode folds the same fields,
 * so equal lines hash alike, and it caches the result after the first call, which holds because no
 * field changes after construction.
 */
package lorvotec.geom.chart.types;

import lorvotec.reportschema.base.RSBorderLine;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Line implements ImmObject {

	// Coordinates of the two end points
	private final long x1;
	private final long y1;
	private final long x2;
	private final long y2;
	private final RSBorderLine lineStyle;

	/**
	 * Performs no checks of its own; only create and the setters call it, and those callers keep
	 * the style non-null.
	 */
	private Line(long x1, long y1, long x2, long y2, RSBorderLine lineStyle) {
		super();
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.lineStyle = lineStyle;
	}

	public static Line create(long x1, long y1, long x2, long y2, RSBorderLine lineStyle) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		// Only the style is checked; coordinates accept any long, negative values included, since
		// nothing here bounds them.
		SchemaException.ensure(lineStyle != null);
		return new Line(x1, y1, x2, y2, lineStyle);
	}

	public long getX1() {
		return x1;
	}

	public long getY1() {
		return y1;
	}

	public long getX2() {
		return x2;
	}

	public long getY2() {
		return y2;
	}

	public RSBorderLine getLineStyle() {
		return lineStyle;
	}

	/************************** to be used in record updates **************************/

	public Line setX1(long x1) {
		SchemaException.ensure(true);
		return new Line(x1, this.y1, this.x2, this.y2, this.lineStyle);
	}

	public Line setY1(long y1) {
		SchemaException.ensure(true);
		return new Line(this.x1, y1, this.x2, this.y2, this.lineStyle);
	}

	public Line setX2(long x2) {
		SchemaException.ensure(true);
		return new Line(this.x1, this.y1, x2, this.y2, this.lineStyle);
	}

	public Line setY2(long y2) {
		SchemaException.ensure(true);
		return new Line(this.x1, this.y1, this.x2, y2, this.lineStyle);
	}

	/**
	 * Same null check as create, so every Line holds a style; hashCode depends on this because it
	 * calls lineStyle.hashCode() without a null test.
	 */
	public Line setLineStyle(RSBorderLine lineStyle) {
		SchemaException.ensure(lineStyle != null);
		return new Line(this.x1, this.y1, this.x2, this.y2, lineStyle);
	}

	/************************************* equality & print *************************************/

	public boolean equals(Object obj) {
		return obj instanceof Line && eq((Line) obj);
	}

	/**
	 * Returns false for null and true at once for the same instance; otherwise the && chain stops
	 * at the first field that differs.
	 */
	public boolean eq(Line obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;

		return eqX1(this, obj) && eqY1(this, obj) && eqX2(this, obj) && eqY2(this, obj) && eqLineStyle(this, obj);
	}

	private static boolean eqX1(Line o1, Line o2) {
		long f1 = o1.getX1();
		long f2 = o2.getX1();
		return f1 == f2;
	}

	private static boolean eqY1(Line o1, Line o2) {
		long f1 = o1.getY1();
		long f2 = o2.getY1();
		return f1 == f2;
	}

	private static boolean eqX2(Line o1, Line o2) {
		long f1 = o1.getX2();
		long f2 = o2.getX2();
		return f1 == f2;
	}

	private static boolean eqY2(Line o1, Line o2) {
		long f1 = o1.getY2();
		long f2 = o2.getY2();
		return f1 == f2;
	}

	private static boolean eqLineStyle(Line o1, Line o2) {
		RSBorderLine f1 = o1.getLineStyle();
		RSBorderLine f2 = o2.getLineStyle();
		// The null branch is not reached for Lines built through this class, but it keeps the
		// comparison tolerant of nulls.
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	public String toString() {
		// For end points (0,0) and (10,5) this yields "{x1=0, y1=0, x2=10, y2=5, lineStyle=...}",
		// where the style text comes from RSBorderLine.toString.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("x1=");
		out.append(getX1());
		out.append(", ");
		out.append("y1=");
		out.append(getY1());
		out.append(", ");
		out.append("x2=");
		out.append(getX2());
		out.append(", ");
		out.append("y2=");
		out.append(getY2());
		out.append(", ");
		out.append("lineStyle=");
		out.append(getLineStyle());
		out.append("}");
		return out.toString();
	}

	/****************************************** HashCode ******************************************/

	private static final int TYPE_HASH = 2368532;

	// lazily computed hash; zero means not yet computed
	private int hash = 0;

	public int hashCode() {
		if (hash == 0) {
			// Each long is folded to an int by XORing its upper and lower 32 bits, so x1 = 2^32 +
			// 3 folds to 1 ^ 3 = 2. That value is offset by a per-field constant and XORed into
			// the accumulator.
			int h = TYPE_HASH;
			h ^= (int) (x1 ^ (x1 >>> 32)) - 1345880055;
			h ^= (int) (y1 ^ (y1 >>> 32)) - 1345880024;
			h ^= (int) (x2 ^ (x2 >>> 32)) - 1345880054;
			h ^= (int) (y2 ^ (y2 >>> 32)) - 1345880023;
			h ^= lineStyle.hashCode() - 1043412275;
			// Zero is the "not computed" marker, so a zero result is replaced by TYPE_HASH;
			// otherwise a line hashing to zero would be recomputed on every call.
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}
}
