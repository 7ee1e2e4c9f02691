/*
 * Holds nine paragraph style properties: a required ManipFontStyle and ParMargin, and seven
 * optional ones (tab position, vertical and horizontal alignment, line spacing, text indentation,
 * text alignment and direction). Instances come only from create or from set methods, each of
 * which builds a fresh object. Only font and margin are checked for null, both at creation and in
 * their setters. eq walks the nine fields in declaration order through null-aware helpers, and
 * equals delegates to it. hashCode folds a per-field constant and the field's hash into a cached
 * int.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;
import lorvotec.reportschema.document.RSVAlign;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ManipParStyle implements ImmObject {

	private static final int TYPE_HASH = -84377455;
	/**
	 * Zero marks the cache as empty, and hashCode guarantees that a computed value is never 0.
	 */
	private int hash = 0;
	
	/**
	 * font and margin must be non-null in every instance, because create, setFont and setMargin
	 * all enforce it.
	 */
	private final ManipFontStyle font;
	/**
	 * The seven fields marked nullable accept null both in create and in their own set methods.
	 */
	private final /*nullable*/ ManipHTabPosModify hTabPos;
	private final /*nullable*/ RSVAlign vAlign;
	private final /*nullable*/ RSHAlign hAlign;
	private final ParMargin margin;
	private final /*nullable*/ RSLineSpacing lineSpacing;
	private final /*nullable*/ RSTextIndent textIndentation;
	private final /*nullable*/ RSTextAlign textAlign;
	private final /*nullable*/ RSDirection direction;
	
	private ManipParStyle(
		ManipFontStyle font,
		/*nullable*/ ManipHTabPosModify hTabPos,
		/*nullable*/ RSVAlign vAlign,
		/*nullable*/ RSHAlign hAlign,
		ParMargin margin,
		/*nullable*/ RSLineSpacing lineSpacing,
		/*nullable*/ RSTextIndent textIndentation,
		/*nullable*/ RSTextAlign textAlign,
		/*nullable*/ RSDirection direction)
	{
		this.font = font;
		this.hTabPos = hTabPos;
		this.vAlign = vAlign;
		this.hAlign = hAlign;
		this.margin = margin;
		this.lineSpacing = lineSpacing;
		this.textIndentation = textIndentation;
		this.textAlign = textAlign;
		this.direction = direction;
	}

	public static ManipParStyle create(
		ManipFontStyle font,
		/*nullable*/ ManipHTabPosModify hTabPos,
		/*nullable*/ RSVAlign vAlign,
		/*nullable*/ RSHAlign hAlign,
		ParMargin margin,
		/*nullable*/ RSLineSpacing lineSpacing,
		/*nullable*/ RSTextIndent textIndentation,
		/*nullable*/ RSTextAlign textAlign,
		/*nullable*/ RSDirection direction)
	{
		// Only these two checks run, so a call with all seven optional arguments null still
		// succeeds.
		SchemaException.ensure(font != null);
		SchemaException.ensure(margin != null);
		return new ManipParStyle(font, hTabPos, vAlign, hAlign, margin, lineSpacing, textIndentation, textAlign, direction);
	}

	public ManipFontStyle getFont() { return font; }

	public /*nullable*/ ManipHTabPosModify tryGetHTabPos() { return hTabPos; }

	public /*nullable*/ RSVAlign tryGetVAlign() { return vAlign; }

	public /*nullable*/ RSHAlign tryGetHAlign() { return hAlign; }

	public ParMargin getMargin() { return margin; }

	public /*nullable*/ RSLineSpacing tryGetLineSpacing() { return lineSpacing; }

	public /*nullable*/ RSTextIndent tryGetTextIndentation() { return textIndentation; }

	public /*nullable*/ RSTextAlign tryGetTextAlign() { return textAlign; }

	public /*nullable*/ RSDirection tryGetDirection() { return direction; }
	/**
	 * Each set method copies all nine references into a new instance and replaces only the named
	 * one. For example, s.setFont(f).setMargin(m) creates two new objects and leaves s unchanged.
	 */
	public ManipParStyle setFont(ManipFontStyle font) {
		SchemaException.ensure(font != null);
		return new ManipParStyle(font, hTabPos, vAlign, hAlign, margin, lineSpacing, textIndentation, textAlign, direction);
	}
	public ManipParStyle setHTabPos(/*nullable*/ ManipHTabPosModify hTabPos) {
		return new ManipParStyle(font, hTabPos, vAlign, hAlign, margin, lineSpacing, textIndentation, textAlign, direction);
	}
	public ManipParStyle setVAlign(/*nullable*/ RSVAlign vAlign) {
		return new ManipParStyle(font, hTabPos, vAlign, hAlign, margin, lineSpacing, textIndentation, textAlign, direction);
	}
	public ManipParStyle setHAlign(/*nullable*/ RSHAlign hAlign) {
		return new ManipParStyle(font, hTabPos, vAlign, hAlign, margin, lineSpacing, textIndentation, textAlign, direction);
	}
	public ManipParStyle setMargin(ParMargin margin) {
		SchemaException.ensure(margin != null);
		return new ManipParStyle(font, hTabPos, vAlign, hAlign, margin, lineSpacing, textIndentation, textAlign, direction);
	}
	public ManipParStyle setLineSpacing(/*nullable*/ RSLineSpacing lineSpacing) {
		return new ManipParStyle(font, hTabPos, vAlign, hAlign, margin, lineSpacing, textIndentation, textAlign, direction);
	}
	public ManipParStyle setTextIndentation(/*nullable*/ RSTextIndent textIndentation) {
		return new ManipParStyle(font, hTabPos, vAlign, hAlign, margin, lineSpacing, textIndentation, textAlign, direction);
	}
	public ManipParStyle setTextAlign(/*nullable*/ RSTextAlign textAlign) {
		return new ManipParStyle(font, hTabPos, vAlign, hAlign, margin, lineSpacing, textIndentation, textAlign, direction);
	}
	public ManipParStyle setDirection(/*nullable*/ RSDirection direction) {
		return new ManipParStyle(font, hTabPos, vAlign, hAlign, margin, lineSpacing, textIndentation, textAlign, direction);
	}

	public boolean equals(Object obj) {
		return obj instanceof ManipParStyle && eq((ManipParStyle)obj);
	}

	public boolean eq(ManipParStyle obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// The && chain stops at the first differing field, so two styles with different fonts
		// never reach the margin or direction comparisons.
		return eqFont(this, obj)
			&& eqHTabPos(this, obj)
			&& eqVAlign(this, obj)
			&& eqHAlign(this, obj)
			&& eqMargin(this, obj)
			&& eqLineSpacing(this, obj)
			&& eqTextIndentation(this, obj)
			&& eqTextAlign(this, obj)
			&& eqDirection(this, obj);
	}

	/**
	 * The null branches mirror those of the optional fields, but font and margin are never null
	 * after create, so here only f1.eq(f2) decides.
	 */
	private static boolean eqFont(ManipParStyle o1, ManipParStyle o2) {
		ManipFontStyle f1 = o1.getFont(), f2 = o2.getFont();
		return f1 == null? f2 == null: f2 != null && f1.eq(f2);
	}
	private static boolean eqHTabPos(ManipParStyle o1, ManipParStyle o2) {
		ManipHTabPosModify f1 = o1.tryGetHTabPos(), f2 = o2.tryGetHTabPos();
		return f1 == null? f2 == null: f2 != null && f1.eq(f2);
	}
	private static boolean eqVAlign(ManipParStyle o1, ManipParStyle o2) {
		RSVAlign f1 = o1.tryGetVAlign(), f2 = o2.tryGetVAlign();
		return f1 == null? f2 == null: f2 != null && f1.eq(f2);
	}
	private static boolean eqHAlign(ManipParStyle o1, ManipParStyle o2) {
		RSHAlign f1 = o1.tryGetHAlign(), f2 = o2.tryGetHAlign();
		return f1 == null? f2 == null: f2 != null && f1.eq(f2);
	}
	private static boolean eqMargin(ManipParStyle o1, ManipParStyle o2) {
		ParMargin f1 = o1.getMargin(), f2 = o2.getMargin();
		return f1 == null? f2 == null: f2 != null && f1.eq(f2);
	}
	private static boolean eqLineSpacing(ManipParStyle o1, ManipParStyle o2) {
		RSLineSpacing f1 = o1.tryGetLineSpacing(), f2 = o2.tryGetLineSpacing();
		return f1 == null? f2 == null: f2 != null && f1.eq(f2);
	}
	private static boolean eqTextIndentation(ManipParStyle o1, ManipParStyle o2) {
		RSTextIndent f1 = o1.tryGetTextIndentation(), f2 = o2.tryGetTextIndentation();
		return f1 == null? f2 == null: f2 != null && f1.eq(f2);
	}
	private static boolean eqTextAlign(ManipParStyle o1, ManipParStyle o2) {
		RSTextAlign f1 = o1.tryGetTextAlign(), f2 = o2.tryGetTextAlign();
		return f1 == null? f2 == null: f2 != null && f1.eq(f2);
	}
	private static boolean eqDirection(ManipParStyle o1, ManipParStyle o2) {
		RSDirection f1 = o1.tryGetDirection(), f2 = o2.tryGetDirection();
		return f1 == null? f2 == null: f2 != null && f1.eq(f2);
	}

	/**
	 * Output has the form {font=..., hTabPos=..., ..., direction=...} in declaration order, and a
	 * null field prints as the text null.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("font=");
		out.append(getFont());
		out.append(", ");
		out.append("hTabPos=");
		out.append(tryGetHTabPos());
		out.append(", ");
		out.append("vAlign=");
		out.append(tryGetVAlign());
		out.append(", ");
		out.append("hAlign=");
		out.append(tryGetHAlign());
		out.append(", ");
		out.append("margin=");
		out.append(getMargin());
		out.append(", ");
		out.append("lineSpacing=");
		out.append(tryGetLineSpacing());
		out.append(", ");
		out.append("textIndentation=");
		out.append(tryGetTextIndentation());
		out.append(", ");
		out.append("textAlign=");
		out.append(tryGetTextAlign());
		out.append(", ");
		out.append("direction=");
		out.append(tryGetDirection());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		// Each field XORs in its own constant plus its hashCode, or just the constant when null. A
		// style with only font and margin set therefore yields TYPE_HASH XOR the font term XOR the
		// margin term XOR the seven bare constants.
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= 0 - 606049889 + font.hashCode();
			h ^= hTabPos == null? -2095139401: 0 - 2095139401 + hTabPos.hashCode();
			// These sums can exceed the int range; Java wraps them, so the result stays well
			// defined.
			h ^= vAlign == null? 2117126527: 0 + 2117126527 + vAlign.hashCode();
			h ^= hAlign == null? 1716318413: 0 + 1716318413 + hAlign.hashCode();
			h ^= 0 + 1889193726 + margin.hashCode();
			h ^= lineSpacing == null? -2128758177: 0 - 2128758177 + lineSpacing.hashCode();
			h ^= textIndentation == null? -561882356: 0 - 561882356 + textIndentation.hashCode();
			h ^= textAlign == null? -301790584: 0 - 301790584 + textAlign.hashCode();
			h ^= direction == null? -198869969: 0 - 198869969 + direction.hashCode();
			// A computed 0 becomes TYPE_HASH so the cache is not treated as empty on the next
			// call.
			hash = h == 0? TYPE_HASH: h;
		}
		return hash;
   }

}
