/*
 * Measures character widths and vertical extents for a font scaled to a requested pixel size.
 * create builds a 12-point AWT font, switches to Arial when the created font's name differs from
 * its family name, and scales the maximum character bounds by scale/12 to get ascent and descent.
 * getWidth computes each character's width once through getCharWidth and then serves it from a
 * map.
 */
package lorvotec.ui.host.j2se.fmtr.impl;

import lorvotec.logic.intf.FontMS;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

import ocean.common.Err;

public class FontMImpl implements FontMS.FontM {
	private static final String DEFAULT_FONT = "Arial";
	private static final int FONT_SIZE = 12;
	private final static FontRenderContext FONT_RENDER_CTX = new FontRenderContext(null, true, true);

	private final int scale;
	private final int descent;
	private final int ascent;
	private final Font font;
	private final String fontName;
	private final HashMap chars;

	private FontMImpl(int scale, Font font, String fontName, int ascent, int descent) {
		this.scale = scale;
		this.ascent = ascent;
		this.descent = descent;
		this.font = font;
		this.fontName = fontName;
		chars = new HashMap(256);
	}

	public static FontMS.FontM create(int scale, String fontName, boolean bold, boolean italic) {
		int fontStyle = 0;
		if (bold) {
			fontStyle |= Font.BOLD;
		}
		if (italic) {
			fontStyle |= Font.ITALIC;
		}
		Font font = new Font(fontName, fontStyle, FONT_SIZE);
		String name = font.getName();
		Err.errN(name);
		if (!name.equals(font.getFamily())) {
			final String defFont = DEFAULT_FONT;
			Err.info("Cann't create font: '" + fontName + "'. Font '" + defFont + "' created instead.");
			fontName = defFont;
			font = new Font(fontName, fontStyle, FONT_SIZE);
		}
		// Example: scale 24 gives fontScale 2.0, so a minY of -11 becomes ascent 22; the int casts
		// truncate toward zero.
		final double fontScale = scale / (double)FONT_SIZE;
		final Rectangle2D charBounds = font.getMaxCharBounds(FONT_RENDER_CTX);
		Err.errN(charBounds);
		// AWT puts the baseline at y=0 with the part above it at negative y, so minY is negated to
		// get a positive ascent.
		final int ascent = (int)(-charBounds.getMinY() * fontScale);
		final int descent = (int)(charBounds.getMaxY() * fontScale);
		return new FontMImpl(scale, font, fontName, ascent, descent);
	}

	private int getCharWidth(char ch) {
		final double fontScale = scale / (double)FONT_SIZE;
		final int missingGlyph =  font.getMissingGlyphCode();
		final char[] character = {ch};
		final GlyphVector gv = font.createGlyphVector(FONT_RENDER_CTX, character);
		Err.errN(gv);
		final int res;
		if (gv.getGlyphCode(0) != missingGlyph) {
			final Rectangle2D rect = gv.getLogicalBounds();
			Err.errN(rect);
			double width = rect.getWidth();
			width *= fontScale;
			if (width > 1) {
				res = (int)width;
			} else {
				res = 2 * descent;
			}
		} else {
			res = 2 * descent;
		}
		return res > 0 ? res : scale;
	}

	public String getFontName() {
		return fontName;
	}

	public int getScale() {
		return scale;
	}

	public int getAscent() {
		return ascent;
	}

	public int getDescent() {
		return descent;
	}

	public int getWidth(char ch) {
		// The char code is the key, so each character is measured at most once for this font
		// object.
		final Integer key = new Integer(ch);
		Integer val = (Integer)chars.get(key);
		if (val == null) {
			val = new Integer(getCharWidth(ch));
			chars.put(key, val);
			return val;
		}
		return val;
	}

}
