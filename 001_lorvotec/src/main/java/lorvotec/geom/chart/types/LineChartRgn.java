/*
 * Immutable description of one chart region: a rectangle with origin (x, y), width w and height h,
 * together with the region's required SplitLinesWithDepth. create and setSplitLines reject a null
 * splitLines, and every setter returns a fresh region with one field changed. eq compares the four
 * numbers and then delegates to SplitLinesWithDepth.eq. hashCode folds the same fields and caches
 * the result, so equal regions give equal hashes.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LineChartRgn implements ImmObject {

	// Coordenadas a partir das quais começa a desenhar a região
	private final long x;
	private final long y;

	// Largura e altura do rectângulo da região
	private final long w;
	private final long h;

	/**
	 * Non-null in every instance built here, because create and setSplitLines both check it and
	 * the constructor is private.
	 */
	private final SplitLinesWithDepth splitLines;

	private LineChartRgn(long x, long y, long w, long h, SplitLinesWithDepth splitLines) {
		super();
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.splitLines = splitLines;
	}

	public static LineChartRgn create(long x, long y, long w, long h, SplitLinesWithDepth splitLines) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		// Position and size accept any long, including zero or negative widths; only splitLines is
		// checked.
		SchemaException.ensure(splitLines != null);
		return new LineChartRgn(x, y, w, h, splitLines);
	}

	public long getX() {
		return x;
	}

	public long getY() {
		return y;
	}

	public long getW() {
		return w;
	}

	public long getH() {
		return h;
	}

	public SplitLinesWithDepth getSplitLines() {
		return splitLines;
	}

	/************************** to be used in record updates **************************/

	public LineChartRgn setX(long x) {
		SchemaException.ensure(true);
		return new LineChartRgn(x, this.y, this.w, this.h, this.splitLines);
	}

	public LineChartRgn setY(long y) {
		SchemaException.ensure(true);
		return new LineChartRgn(this.x, y, this.w, this.h, this.splitLines);
	}

	public LineChartRgn setW(long w) {
		SchemaException.ensure(true);
		return new LineChartRgn(this.x, this.y, w, this.h, this.splitLines);
	}

	public LineChartRgn setH(long h) {
		SchemaException.ensure(true);
		return new LineChartRgn(this.x, this.y, this.w, h, this.splitLines);
	}

	/**
	 * Keeps the non-null rule that hashCode relies on, since it calls splitLines.hashCode()
	 * directly.
	 */
	public LineChartRgn setSplitLines(SplitLinesWithDepth splitLines) {
		SchemaException.ensure(splitLines != null);
		return new LineChartRgn(this.x, this.y, this.w, this.h, splitLines);
	}

	/************************************* equality & print *************************************/

	public boolean equals(Object obj) {
		return obj instanceof LineChartRgn && eq((LineChartRgn) obj);
	}

	/**
	 * Null gives false and the same instance gives true; otherwise fields are compared in
	 * declaration order, stopping at the first mismatch.
	 */
	public boolean eq(LineChartRgn obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;

		return eqX(this, obj) && eqY(this, obj) && eqW(this, obj) && eqH(this, obj) && eqSplitLines(this, obj);
	}

	private static boolean eqX(LineChartRgn o1, LineChartRgn o2) {
		long f1 = o1.getX();
		long f2 = o2.getX();
		return f1 == f2;
	}

	private static boolean eqY(LineChartRgn o1, LineChartRgn o2) {
		long f1 = o1.getY();
		long f2 = o2.getY();
		return f1 == f2;
	}

	private static boolean eqW(LineChartRgn o1, LineChartRgn o2) {
		long f1 = o1.getW();
		long f2 = o2.getW();
		return f1 == f2;
	}

	private static boolean eqH(LineChartRgn o1, LineChartRgn o2) {
		long f1 = o1.getH();
		long f2 = o2.getH();
		return f1 == f2;
	}

	private static boolean eqSplitLines(LineChartRgn o1, LineChartRgn o2) {
		SplitLinesWithDepth f1 = o1.getSplitLines();
		SplitLinesWithDepth f2 = o2.getSplitLines();
		// Null-tolerant for symmetry with the other eq helpers; regions from create always hold a
		// non-null value here.
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	public String toString() {
		// A region at (10,20) of size 100×50 prints as "{x=10, y=20, w=100, h=50,
		// splitLines=...}", with the last part from SplitLinesWithDepth.toString.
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
		out.append("splitLines=");
		out.append(getSplitLines());
		out.append("}");
		return out.toString();
	}

	/****************************************** HashCode ******************************************/

	private static final int TYPE_HASH = 714221647;

	// lazily computed hash; zero means not yet computed
	private int hash = 0;

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each long is folded to an int by XORing its high and low halves, offset by a
			// per-field constant, then XORed into h.
			h ^= (int) (x ^ (x >>> 32)) - 874699480;
			h ^= (int) (y ^ (y >>> 32)) - 874699479;
			h ^= (int) (w ^ (w >>> 32)) - 874699481;
			// The local accumulator h shadows the height field, so the field must be read as
			// this.h; writing plain h here would hash the accumulator instead of the height.
			h ^= (int) (this.h ^ (this.h >>> 32)) - 874699496;
			h ^= splitLines.hashCode() + 1842824533;
			// Zero marks an unset cache, so a zero result is swapped for TYPE_HASH to keep later
			// calls from recomputing.
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}
}
