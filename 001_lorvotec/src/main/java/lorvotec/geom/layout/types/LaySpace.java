/*
 * Immutable triple of a width, a height and an empty-page flag. create accepts any long values,
 * including zero and negatives, and each setter returns a new instance with one field replaced.
 * Equality compares all three fields by value, and the hash is computed once and cached.
 */
package lorvotec.geom.layout.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LaySpace implements ImmObject {

	public static LaySpace create(long w, long h, boolean isEmptyPage) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new LaySpace(w, h, isEmptyPage);
	}

	private LaySpace(long w, long h, boolean isEmptyPage) {
		this.w = w;
		this.h = h;
		this.isEmptyPage = isEmptyPage;
	}

	public long getW() {return w;}
	public long getH() {return h;}
	public boolean getIsEmptyPage() {return isEmptyPage;}

	public LaySpace setW(long w) {
		SchemaException.ensure(true);
		return new LaySpace(w, h, isEmptyPage);
	}

	public LaySpace setH(long h) {
		SchemaException.ensure(true);
		return new LaySpace(w, h, isEmptyPage);
	}

	public LaySpace setIsEmptyPage(boolean isEmptyPage) {
		SchemaException.ensure(true);
		return new LaySpace(w, h, isEmptyPage);
	}

	public boolean equals(Object obj) {
		return obj instanceof LaySpace && eq((LaySpace)obj);
	}

	public boolean eq(LaySpace obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return eqW(this, obj) &&
			eqH(this, obj) &&
			eqIsEmptyPage(this, obj);
	}

	private static boolean eqW(LaySpace o1, LaySpace o2) {
		long f1 = o1.getW();
		long f2 = o2.getW();
		return f1 == f2;
	}

	private static boolean eqH(LaySpace o1, LaySpace o2) {
		long f1 = o1.getH();
		long f2 = o2.getH();
		return f1 == f2;
	}

	private static boolean eqIsEmptyPage(LaySpace o1, LaySpace o2) {
		boolean f1 = o1.getIsEmptyPage();
		boolean f2 = o2.getIsEmptyPage();
		return f1 == f2;
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("w="); out.append(getW());
		out.append(", ");
		out.append("h="); out.append(getH());
		out.append(", ");
		out.append("isEmptyPage="); out.append(getIsEmptyPage());
		out.append("}");
		return out.toString();
	}

	private int hash = 0;

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Folds the 64-bit width into 32 bits by XORing its high half into its low half: w =
			// 2^32 + 5 gives 5 ^ 1 = 4.
			h = h ^ ((int)(w ^ (w >>> 32)) - 874699481);
			// The local h shadows the field here, so this.h is needed to read the height; a plain
			// h would fold the running hash instead.
			h = h ^ ((int)(this.h ^ (this.h >>> 32)) - 874699496);
			// The flag picks one of two distinct constants, so two spaces that differ only in the
			// flag get different XOR results.
			h = h ^ (isEmptyPage ? -745326558 : 745326557);
			// A computed zero is stored as TYPE_HASH, since zero means not yet computed.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

	private final long w;
	private final long h;
	private final boolean isEmptyPage;

	private static final int TYPE_HASH = -1252644382;
}
