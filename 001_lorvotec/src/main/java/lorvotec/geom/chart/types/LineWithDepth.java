/*
 * Immutable record pairing a Line with the number of the series it belongs to, its depth offsets
 * along x and y, and a FillColor. create and the matching setters reject a null line or fill; the
 * series number and both depths take any value. Every setter copies the record with one field
 * swapped. eq compares fields through Line.eq and FillColor.eq for the nested objects and == for
 * the numbers, and hashCode caches a fold of the same fields.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LineWithDepth implements ImmObject {

	/**
	 * Never null in instances from create or setLine, which both check it.
	 */
	private final Line line;

	// To which serie/column this line belongs
	private final int serieNumber;

	// Depth along x and y
	private final long x_depth;
	private final long y_depth;

	/**
	 * Required; hashCode calls fill.hashCode() without a null test, so the non-null checks in
	 * create and setFill must stay.
	 */
	private final FillColor fill;

	private LineWithDepth(Line line, int serieNumber, long x_depth, long y_depth, FillColor fill) {
		super();
		this.line = line;
		this.serieNumber = serieNumber;
		this.x_depth = x_depth;
		this.y_depth = y_depth;
		this.fill = fill;
	}

	public static LineWithDepth create(Line line, int serieNumber, long x_depth, long y_depth, FillColor fill) {
		// Only the two object fields are validated; a null line or fill fails here, before any
		// record exists.
		SchemaException.ensure(line != null);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(fill != null);
		return new LineWithDepth(line, serieNumber, x_depth, y_depth, fill);
	}

	public Line getLine() {
		return line;
	}

	public int getSerieNumber() {
		return serieNumber;
	}

	public long getX_depth() {
		return x_depth;
	}

	public long getY_depth() {
		return y_depth;
	}

	public FillColor getFill() {
		return fill;
	}

	/************************** to be used in record updates **************************/

	public LineWithDepth setLine(Line line) {
		// The replacement Line is shared, not copied, which is sound because Line is itself
		// immutable.
		SchemaException.ensure(line != null);
		return new LineWithDepth(line, this.serieNumber, this.x_depth, this.y_depth, this.fill);
	}

	public LineWithDepth setSerieNumber(int serieNumber) {
		SchemaException.ensure(true);
		return new LineWithDepth(this.line, serieNumber, this.x_depth, this.y_depth, this.fill);
	}

	public LineWithDepth setX_depth(long x_depth) {
		SchemaException.ensure(true);
		return new LineWithDepth(this.line, this.serieNumber, x_depth, this.y_depth, this.fill);
	}

	public LineWithDepth setY_depth(long y_depth) {
		SchemaException.ensure(true);
		return new LineWithDepth(this.line, this.serieNumber, this.x_depth, y_depth, this.fill);
	}

	public LineWithDepth setFill(FillColor fill) {
		SchemaException.ensure(fill != null);
		return new LineWithDepth(this.line, this.serieNumber, this.x_depth, this.y_depth, fill);
	}

	/************************************* equality & print *************************************/

	public boolean equals(Object obj) {
		return obj instanceof LineWithDepth && eq((LineWithDepth) obj);
	}

	/**
	 * Null gives false and identity gives true; otherwise the nested line is compared first, and
	 * the remaining fields are checked only if it matches.
	 */
	public boolean eq(LineWithDepth obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;

		return eqLine(this, obj) && eqSerieNumber(this, obj) && eqX_depth(this, obj) && eqY_depth(this, obj)
				&& eqFill(this, obj);
	}

	private static boolean eqLine(LineWithDepth o1, LineWithDepth o2) {
		Line f1 = o1.getLine();
		Line f2 = o2.getLine();
		// The null branches cover the general case, but records built through this class always
		// carry a line.
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqSerieNumber(LineWithDepth o1, LineWithDepth o2) {
		int f1 = o1.getSerieNumber();
		int f2 = o2.getSerieNumber();
		return f1 == f2;
	}

	private static boolean eqX_depth(LineWithDepth o1, LineWithDepth o2) {
		long f1 = o1.getX_depth();
		long f2 = o2.getX_depth();
		return f1 == f2;
	}

	private static boolean eqY_depth(LineWithDepth o1, LineWithDepth o2) {
		long f1 = o1.getY_depth();
		long f2 = o2.getY_depth();
		return f1 == f2;
	}

	private static boolean eqFill(LineWithDepth o1, LineWithDepth o2) {
		FillColor f1 = o1.getFill();
		FillColor f2 = o2.getFill();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	public String toString() {
		// The nested line prints in its own brace form, giving for example "{line={x1=0, y1=0,
		// x2=4, y2=4, lineStyle=...}, serieNumber=2, x_depth=1, y_depth=1, fill=...}".
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("line=");
		out.append(getLine());
		out.append(", ");
		out.append("serieNumber=");
		out.append(getSerieNumber());
		out.append(", ");
		out.append("x_depth=");
		out.append(getX_depth());
		out.append(", ");
		out.append("y_depth=");
		out.append(getY_depth());
		out.append(", ");
		out.append("fill=");
		out.append(getFill());
		out.append("}");
		return out.toString();
	}

	/****************************************** HashCode ******************************************/

	private static final int TYPE_HASH = -27850775;

	// lazily computed hash; zero means not yet computed
	private int hash = 0;

	public int hashCode() {
		if (hash == 0) {
			// Combines the nested line's cached hash, the series number (already an int, so no
			// folding), both depths folded from long by XORing their halves, and the fill's hash,
			// each offset by its own constant.
			int h = TYPE_HASH;
			h ^= line.hashCode() - 605876924;
			h ^= serieNumber + 840496277;
			h ^= (int) (x_depth ^ (x_depth >>> 32)) - 462170900;
			h ^= (int) (y_depth ^ (y_depth >>> 32)) + 425332781;
			h ^= fill.hashCode() - 606055725;
			// Zero is reserved as the "not computed" marker, so a zero result becomes TYPE_HASH.
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}
}
