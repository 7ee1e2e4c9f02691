/*
 * Holds the default formatting values for layout: font, colors, strike, underline,
 * sub/superscript, shade, margins, paragraph border, alignment, line spacing, indent and text
 * direction. The defaults are built once as static constants and handed out by getters. Every
 * getter returns the same shared instance on each call, except getDefaultTextDirection, which
 * creates a new left-to-right value each time.
 */
package lorvotec.geom.common;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSParBorder;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;

public class DefaultsGeom {
	/**
	 * A zero length in points, shared by all four margins and by the width of NO_LINE.
	 */
	private final static Length ZERO_LENGTH = Length.create(0.0,"pt");
	/**
	 * A border line with style none and zero width; DEFAULT_BORDER uses it on all four sides, so
	 * paragraphs get no visible border by default.
	 */
	private final static RSBorderLine NO_LINE = RSBorderLine.create(LineStyle.createNone(),ZERO_LENGTH,Color.createColor("#000000"));

	private final static String DEFAULT_FONTNAME = "Arial";
	/**
	 * The default font size is 10 pt.
	 */
	private final static Length DEFAULT_FONTLENGTH = Length.create(10,"pt");
	/**
	 * TextMetrics adds the density to the width of each character, so zero means no extra spacing
	 * between glyphs.
	 */
	private final static Length DEFAULT_DENSITY = Length.create(0,"pt");
	private final static Color DEFAULT_FONTCOLOR = Color.createColor("#000000");
	private final static Color DEFAULT_BGCOLOR= Color.createTransparent(); 
	private final static Underline DEFAULT_UNDERLINE = Underline.createNone();
	private final static Strike DEFAULT_STRIKE =  Strike.createNone();
	private final static SubSup DEFAULT_SUBSUP = SubSup.createNone();
	private final static Shade DEFAULT_SHADE = Shade.createNone();
	/**
	 * Returned as-is by getDefaultAddBorderThickness.
	 */
	private final static boolean DEFAULT_BORDER_THICKNESS = true;
	
	/**
	 * The default font is assembled from the constants above, with both boolean flags set to
	 * false.
	 */
	private final static RSFont DEFAULT_RSFONT = RSFont.create(DEFAULT_FONTNAME,DEFAULT_FONTLENGTH,DEFAULT_DENSITY,DEFAULT_FONTCOLOR,DEFAULT_BGCOLOR,false,false,DEFAULT_STRIKE,DEFAULT_SUBSUP,DEFAULT_UNDERLINE,DEFAULT_SHADE);	
	
	
	private static final Boolean False = new Boolean(false);
	private static final RSMargin DEFAULT_MARGIN = RSMargin.create(ZERO_LENGTH,ZERO_LENGTH,ZERO_LENGTH,ZERO_LENGTH);
    private final static RSParBorder DEFAULT_BORDER = RSParBorder.create(NO_LINE,NO_LINE,NO_LINE,NO_LINE);
    private final static RSTextAlign DEFAULT_ALIGN = RSTextAlign.createLeft();
    private final static RSLineSpacing DEFAULT_LINESPACING =  RSLineSpacing.createMultiple(1.0); //single space
    private final static RSTextIndent DEFAULT_TEXTINDENT =  RSTextIndent.createNone();
	
	public static RSLineSpacing getDefaultLineSpacing() {
		return DEFAULT_LINESPACING;
	}
	public static RSTextIndent getDefaultTextIndent() {
		return DEFAULT_TEXTINDENT;
	}
	public static RSMargin getDefaultMargin() {
		return DEFAULT_MARGIN;
	}
	
	

	public static RSTextAlign getDefaultTextAlign() {
		return DEFAULT_ALIGN;
	}
	public static RSParBorder  getDefaultParBorder() {
		return 	DEFAULT_BORDER;
	}

	public static Strike getDefaultStrike() {
		return DEFAULT_STRIKE;
	}
	public static Underline getDefaultUnderline() {
		return DEFAULT_UNDERLINE;
	}
	public static Color getDefaultBgColor() {
		return DEFAULT_BGCOLOR;
	}
	public static Color getDefaultFontColor() {
		return DEFAULT_FONTCOLOR;
	}
	public static Length getDefaultFontLength() {
		return DEFAULT_FONTLENGTH;
	}
	public static RSFont getDefaultRSFont() {
		return DEFAULT_RSFONT;
	}
	public static String getDefaultFontName() {
		return DEFAULT_FONTNAME;
	}
	public static Length getDefaultZeroLength() {
		return ZERO_LENGTH;
	}
	public static RSBorderLine getDefaultEmptyBorderLine() {
		return NO_LINE;
	}
	public static SubSup getDefaultSubSup() {
		return DEFAULT_SUBSUP;
	}
	/**
	 * A new instance is created on each call, unlike the other getters, which return shared
	 * constants.
	 */
	public static RSDirection getDefaultTextDirection() {
		return RSDirection.createLeftToRight();
	}
	public static boolean getDefaultAddBorderThickness() {
		return DEFAULT_BORDER_THICKNESS;
	}
	
	
}
