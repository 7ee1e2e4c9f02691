/*
 * Hands out font metrics at one fixed scale, creating each family and bold/italic variant once and
 * then returning it from a map.
 */
package lorvotec.ui.host.j2se.fmtr.impl;

import lorvotec.logic.intf.FontMS;

import java.util.HashMap;

public class FontMSImpl implements FontMS {
	private final HashMap fonts;
	private final int scale;

	public FontMSImpl(int scale) {
		this.fonts = new HashMap();
		this.scale = scale;
	}

	public FontM getFontMetrics(String font, boolean bold, boolean italic) {
		// Example: "Arial" with bold and italic gives key "Arialbi"; plain "Arial" gives "Arial".
		final String fontKey = font + (bold ? "b" : "") + (italic ? "i" : "");
		FontM fm = (FontM)fonts.get(fontKey);
		if (fm != null) {
			return fm;
		}
		fm = FontMImpl.create(scale, font, bold, italic);
		fonts.put(fontKey, fm);
		return fm;
	}
}
