/*
 * Measures text in logical pixels. Font size and density are converted with
 * LengthHelper.calcLogPx, and the metrics are looked up in FontMS by name, bold and italic. Each
 * glyph width is scaled by fontSize / scale and then the density is added. Widths of strings and
 * line breaks are sums of these per-glyph widths, and vertical metrics are scaled in the same way.
 */
package lorvotec.geom.common;

import lorvotec.geom.fontms.FontMS;
import lorvotec.geom.fontms.FontMS.FontM;
import lorvotec.geom.geom_doc.Measure;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSFont;

/** Text measurement (widths, heights, line breaks) based on font metrics.
 */	
public class TextMetrics { 
	//======================================================
	private final FontMS fms;
	public final String DEFAULT_FONT_NAME = "Arial";
	
	//=========================================================
	public TextMetrics(FontMS fms) {
		this.fms = fms;
	}
	
	public FontMS getFontMS() {
		return fms;
	}

	
	public long getTextWidth(String text, RSFont style) {
		long fontSize = getFontSize(style);
		long density = getDensity(style);
		FontM fm = getFontMetrics(style);
		return getWidth(fm,text,fontSize,density);
	}
	
	
	private long getFontSize(RSFont style) {
		return LengthHelper.calcLogPx(style.getFontSize());
	}
	private long getDensity(RSFont style) {
		return LengthHelper.calcLogPx(style.getDensity());
	}
	
	public Measure getTextMeasure(String text, RSFont style) {
		long fontSize = getFontSize(style);
		long density = getDensity(style);	
		FontM fm = getFontMetrics(style);
		
		int SCALE = fm.getScale();
		
		long b = fm.getAscent();
		long h = fm.getAscent()+fm.getDescent();
		long w = getWidth(fm,text,fontSize,density);
		
		return Measure.create(
				scale(b,fontSize, SCALE),
				w,
				scale(h,fontSize, SCALE)
				);
	}
	
	private FontM getFontMetrics(RSFont style) {
		String font = style.getFontName();	
		boolean bold = style.getBold();
		boolean italic = style.getItalic();
		return fms.getFontMetrics(font,bold,italic);
		
	}
	
	private static long scale(long v,long fontSize, int SCALE) {
		return (v*fontSize)/SCALE;	
	}

	
	public int getTextBreakIx(String text,int fromIx,RSFont style,long width) {
		long fontSize = getFontSize(style);
		long density = getDensity(style);
		FontM fm = getFontMetrics(style);
		// Returns the index of the first char whose running width from fromIx exceeds width, or
		// text.length() if all chars fit. Example: chars 5 wide and width 12 give 5, 10, 15, so it
		// returns fromIx+2. A first char that is already too wide returns fromIx.
		long w = 0;
		for(int i=fromIx;i<text.length();i++) {
			char ch = text.charAt(i);
			long cw = getWidth(fm,ch,fontSize,density);
			w = w + cw;
			if (w > width) {
				return i;
			}
		}
		return text.length();
	}
	
	private static long getWidth(FontM fm,String s,long fontSize, long density) {
		long w = 0;
		int l = s.length();
		for(int i=0;i<l;i++) {
			w += getWidth(fm,s.charAt(i),fontSize,density);
		}
		return w;	
	}
	
	private static long getWidth(FontM fm,char glyph,long fontSize, long density) {
		 // Every glyph must come out positive. A non-positive width is logged as inconsistent
		 // data, and then ensure throws GeomException, which aborts the whole measurement.
		 long width = scale(fm.getWidth(glyph),fontSize,fm.getScale())+((int) density);
		 if (width <= 0) 
		 	GeomErr.inconsistentData("TextMetrics.getWidth() width="+width+" ch="+glyph+" fm="+fm+" font="+fm.getFontName());	
		 GeomErr.ensure(width > 0);

		 return width;
	}
	
	public boolean isCorrectFont(RSFont style) {
		// Checks the unscaled width of a space and the unscaled ascent plus descent. Unlike the
		// per-glyph width check, it returns false instead of throwing.
		FontM fm = getFontMetrics(style);
		if ((getWidth(fm) > 0) && (getHeight(fm) > 0)) {
			return true;
		} else {
			return false;	
		}
	}

	
	//depends only on FontM
	private int getHeight(FontM fm) {
		return fm.getAscent()+fm.getDescent();
	}
	
	
	private static long getWidth(FontM fm) {
		int w = fm.getWidth(' ');
		return w;
	}

}//class
