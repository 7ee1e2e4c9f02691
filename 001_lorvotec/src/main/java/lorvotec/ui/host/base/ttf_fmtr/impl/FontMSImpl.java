/*
 * Lazily creates and caches one FontM per font and style, passing its scale and font paths on to
 * FontMImpl.create.
 */
package lorvotec.ui.host.base.ttf_fmtr.impl;

import lorvotec.logic.intf.FontMS;

import java.util.HashMap;

public class FontMSImpl implements FontMS {

	public FontMSImpl(int scale,String[] ttfPathsOrNull)
	{
		fonts=new HashMap();
		this.scale=scale;
		this.ttfPathsOrNull=ttfPathsOrNull;
	}

	public FontMS.FontM getFontMetrics(String font,boolean bold,boolean italic)
	{
		// Style flags become suffixes, so bold italic "Arial" is keyed "Arialbi" and plain "Arial"
		// is keyed "Arial".
		String fontKey = font+(bold ? "b" : "")+(italic ? "i" : "");
		FontMS.FontM fm;
		fm = (FontMS.FontM)fonts.get(fontKey);
		if(fm != null)
			return fm;
		else {
			fm=FontMImpl.create(scale,font,bold,italic,ttfPathsOrNull);
			fonts.put(fontKey, fm);
			return fm;
		}
	}

	private final HashMap fonts;
	private final int scale;
	private final String[] ttfPathsOrNull;
}
