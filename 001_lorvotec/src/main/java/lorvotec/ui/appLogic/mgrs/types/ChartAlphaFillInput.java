/*
 * Carries a chart fill choice as an immutable value: two flags, special and isAlpha, a color
 * string and an RSBorderLine line style. create and the setters reject a null color or lineStyle,
 * so both are non-null in every instance, while the booleans take either value. Each setter
 * returns a new instance with one field replaced. eq compares all four fields, using
 * RSBorderLine.eq for the line style, and hashCode caches a value built from them.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.reportschema.base.RSBorderLine;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChartAlphaFillInput implements ImmObject {
	private final static int TYPE_HASH = 6017959;
	private int hash = 0;
	private final boolean special;
	private final String color;
	private final RSBorderLine lineStyle;
	private final boolean isAlpha;
	private ChartAlphaFillInput (boolean special, String color, RSBorderLine lineStyle, boolean isAlpha) {
		this.special = special;
		this.color = color;
		this.lineStyle = lineStyle;
		this.isAlpha = isAlpha;
	}
	/**
	 * Fails via SchemaException.ensure when color or lineStyle is null.
	 */
	public static ChartAlphaFillInput create (boolean special, String color, RSBorderLine lineStyle, boolean isAlpha) {
		SchemaException.ensure(true);
		SchemaException.ensure(color!=null);
		SchemaException.ensure(lineStyle!=null);
		SchemaException.ensure(true);
		return new ChartAlphaFillInput( special,  color,  lineStyle,  isAlpha);
	}
	public boolean getSpecial () {
		return special;
	}
	public String getColor () {
		return color;
	}
	public RSBorderLine getLineStyle () {
		return lineStyle;
	}
	public boolean getIsAlpha () {
		return isAlpha;
	}
	public ChartAlphaFillInput setSpecial (boolean special) {
		SchemaException.ensure(true);
		return new ChartAlphaFillInput( special,  color,  lineStyle,  isAlpha);
	}
	/**
	 * color is checked only for null, so an empty string or any other text is accepted.
	 */
	public ChartAlphaFillInput setColor (String color) {
		SchemaException.ensure(color!=null);
		return new ChartAlphaFillInput( special,  color,  lineStyle,  isAlpha);
	}
	public ChartAlphaFillInput setLineStyle (RSBorderLine lineStyle) {
		SchemaException.ensure(lineStyle!=null);
		return new ChartAlphaFillInput( special,  color,  lineStyle,  isAlpha);
	}
	public ChartAlphaFillInput setIsAlpha (boolean isAlpha) {
		SchemaException.ensure(true);
		return new ChartAlphaFillInput( special,  color,  lineStyle,  isAlpha);
	}
	public boolean equals (Object obj) {
		return obj instanceof ChartAlphaFillInput && eq((ChartAlphaFillInput) obj);
	}
	public boolean eq (ChartAlphaFillInput obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// special is compared first, then color with String.equals, then the line style, then
		// isAlpha. Any mismatch stops the chain.
		return eqSpecial(this,obj) && eqColor(this,obj) && eqLineStyle(this,obj) && eqIsAlpha(this,obj);
	}
	private static boolean eqSpecial(ChartAlphaFillInput o1, ChartAlphaFillInput o2) {
		boolean f1 = o1.getSpecial();
		boolean f2 = o2.getSpecial();
		return  (f1 == f2);
	}
	private static boolean eqColor(ChartAlphaFillInput o1, ChartAlphaFillInput o2) {
		String f1 = o1.getColor();
		String f2 = o2.getColor();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
	}
	private static boolean eqLineStyle(ChartAlphaFillInput o1, ChartAlphaFillInput o2) {
		RSBorderLine f1 = o1.getLineStyle();
		RSBorderLine f2 = o2.getLineStyle();
		// Line styles are compared with RSBorderLine.eq rather than equals.
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}
	private static boolean eqIsAlpha(ChartAlphaFillInput o1, ChartAlphaFillInput o2) {
		boolean f1 = o1.getIsAlpha();
		boolean f2 = o2.getIsAlpha();
		return  (f1 == f2);
	}
	public String toString () {
		// The output looks like {special=false, color=..., lineStyle=..., isAlpha=true}, with the
		// booleans printed as true or false.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("special=");
		out.append(getSpecial());
		out.append(", ");
		out.append("color=");
		out.append(getColor());
		out.append(", ");
		out.append("lineStyle=");
		out.append(getLineStyle());
		out.append(", ");
		out.append("isAlpha=");
		out.append(getIsAlpha());
		out.append("}");
		return out.toString();
	}
	public int hashCode () {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each flag maps to one of two fixed non-zero constants, so flipping special or
			// isAlpha always changes the hash, and neither state contributes nothing.
			h ^= special ? -117169815 : 117169814;
			h ^= color.hashCode() - 1610449901;
			h ^= lineStyle.hashCode() - 1043412275;
			h ^= isAlpha ? -349356284 : 349356283;
			// Zero is reserved for the unset cache, so a computed zero becomes TYPE_HASH.
			hash = ( h==0 ) ? TYPE_HASH : h;
		}
		return hash;
	}
}
