/*
 * Describes a font by name and bold/italic flags as an immutable value. create and the set...
 * methods each build a new instance, and create and setName reject a null name. Equality compares
 * all three fields, and the hash mixes them into a lazily cached int.
 */
package lorvotec.pdfgenerator.errors;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/*
data PDFFontDesc = PDFFontDesc { name :: String,
                                 isBold :: Bool,
                                 isItalic :: Bool }
 */
@SuppressWarnings("deprecation")
public class PDFFontDesc implements ImmObject {
	private int hash = 0;
	private PDFFontDesc (final String name, final boolean isBold, final boolean isItalic) {
		this.name = name; this.isBold = isBold; this.isItalic = isItalic;
	}
	/**
	 * The name check here and in setName lets hashCode call name.hashCode() without a null test.
	 */
	public static PDFFontDesc create(final String name, final boolean isBold, final boolean isItalic) {
		SchemaException.ensure(name != null);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new PDFFontDesc(name, isBold, isItalic);
	}
	public String getName() { return name; }
	public boolean getIsBold() { return isBold; }
	public boolean getIsItalic() { return isItalic; }
	/**
	 * Setters leave this object unchanged and return a copy with one field replaced.
	 */
	public PDFFontDesc setName(final String newName) {
		SchemaException.ensure(newName != null);
		return new PDFFontDesc(newName, isBold, isItalic);
	}
	public PDFFontDesc setIsBold(final boolean newIsBold) {
		SchemaException.ensure(true);
		return new PDFFontDesc(name, newIsBold, isItalic);
	}
	public PDFFontDesc setIsItalic(final boolean newIsItalic) {
		SchemaException.ensure(true);
		return new PDFFontDesc(name, isBold, newIsItalic);
	}
	public boolean equals(final Object otherOb) {
		return otherOb instanceof PDFFontDesc && eq((PDFFontDesc) otherOb);
	}
	public boolean eq(final PDFFontDesc obj) {
		if (obj == null) {return false;}
		if (this == obj) {return true;}
		// Fields are compared in the order name, bold, italic, stopping at the first mismatch.
		return ((eqName(this, obj) && eqIsBold(this, obj)) && eqIsItalic(this, obj));
	}
	private static boolean eqName(final PDFFontDesc o1, final PDFFontDesc o2) {
		final String f1 = o1.getName(); final String f2 = o2.getName();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}
	private static boolean eqIsBold(final PDFFontDesc o1, final PDFFontDesc o2) {
		final boolean f1 = o1.getIsBold(); final boolean f2 = o2.getIsBold();
		return f1 == f2;
	}
	private static boolean eqIsItalic(final PDFFontDesc o1, final PDFFontDesc o2) {
		final boolean f1 = o1.getIsItalic(); final boolean f2 = o2.getIsItalic();
		return f1 == f2;
	}
	/**
	 * Example output: {name=F1, isBold=true, isItalic=false}.
	 */
	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("name"); out.append("="); out.append(getName()); out.append(", ");
		out.append("isBold"); out.append("="); out.append(getIsBold()); out.append(", ");
		out.append("isItalic"); out.append("="); out.append(getIsItalic());
		out.append("}");
		return out.toString();
	}
	private static final int TYPE_HASH = 256796274;
	public int hashCode() {if (hash == 0) {
		int h = TYPE_HASH;
			// Each flag maps to one of two different constants, so flipping a flag changes the
			// hash. The name term is shifted by a constant before the XOR.
			h = h ^ (name.hashCode() - 605825061);
			h = h ^ (isBold ? 1789878303 : -1789878304);
			h = h ^ (isItalic ? -2004131510 : 2004131509);
		// 0 marks an uncomputed hash, so a zero result is stored as TYPE_HASH.
		hash = (h == 0) ? TYPE_HASH : h;
	} return hash;}
	private final String name; private final boolean isBold; private final boolean isItalic;
}
