/*
 * Holds fixed fallback styling values for report elements: font, colors, margins, borders,
 * alignment, line spacing, indent and tab positions. Each value is built once as a static constant
 * and handed out by a getter, so all callers share the same instances; only the text direction is
 * created anew on each call. An all-null style is also kept for code that needs a style with
 * nothing set.
 */
package lorvotec.logic.common;

import lorvotec.logic.intf.types.BorderLine;
import lorvotec.logic.intf.types.ELStyle;
import lorvotec.logic.intf.types.FontOption;
import lorvotec.logic.intf.types.MarginModify;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSParBorder;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;

public class Defaults {

    /**
     * Zero in points; reused as the width of the invisible border line and for the last two cell
     * margin arguments.
     */
    private static final Length ZERO_LENGTH = Length.create(0.0D, "pt");
    /**
     * A tenth of a centimetre, used for the first two arguments passed to the cell margin.
     */
    private static final Length ZERO_COMA_ONE_LENGTH = Length.create(0.1D, "cm");
    
    /**
     * No line style and zero width; all four sides of the default paragraph border use it.
     */
    private static final RSBorderLine NO_LINE = RSBorderLine.create(LineStyle.createNone(), ZERO_LENGTH, Color.createColor("#000000"));
    /**
     * A solid 1 pt black line. DEFAULT_BORDER_LINE below carries the same values in the
     * logic-layer BorderLine type.
     */
    private static final RSBorderLine DEFAULT_LINE = RSBorderLine.create(LineStyle.createSolid(), Length.create(1D, "pt"), 
        Color.createColor("#000000"));

    private static final BorderLine DEFAULT_BORDER_LINE = BorderLine.create(LineStyle.createSolid(), Length.create(1D, "pt"), 
        Color.createColor("#000000"));

    /**
     * A style whose font options, margin modifications and remaining parts are all null, standing
     * for a style with nothing set.
     */
    private static final ELStyle EMPTY = ELStyle.create(FontOption.create(null, null, null, 
        null, null, null, null, null, null, null, null), null, null, null, null, null,
        MarginModify.create(null, null, null, null), null, null, null, null);

    
    private static final String DEFAULT_FONTNAME = "Times New Roman";
    private static final Length DEFAULT_FONTLENGTH = Length.create(12D, "pt");
    private static final Length DEFAULT_DENSITY = Length.create(0D, "pt");
    private static final Color DEFAULT_FONTCOLOR = Color.createColor("#000000");
    private static final Color DEFAULT_BGCOLOR = Color.createTransparent();
    private static final Underline DEFAULT_UNDERLINE = Underline.createNone();
    private static final Strike DEFAULT_STRIKE = Strike.createNone();
    private static final SubSup DEFAULT_SUBSUP = SubSup.createNone();
    private static final Shade DEFAULT_SHADE = Shade.createNone();
    private static final RSHTabPosArray DEFAULT_HTABPOS = RSHTabPosArray.EMPTY;
    private static final boolean DEFAULT_BORDER_THICKNESS = true;

    private static final Boolean False = new Boolean(false);
    /**
     * Assembles the individual defaults into one font option: Times New Roman, 12 pt, zero
     * density, black on transparent, two false flags, and no strike, sub/superscript, underline or
     * shade.
     */
    private static final FontOption DEFAULT_FONT = FontOption.create(DEFAULT_FONTNAME, DEFAULT_FONTLENGTH, DEFAULT_DENSITY, 
        DEFAULT_FONTCOLOR, DEFAULT_BGCOLOR, False, False, DEFAULT_STRIKE, DEFAULT_SUBSUP, DEFAULT_UNDERLINE, DEFAULT_SHADE);
    
    /**
     * Cell margins are 0.1 cm in the first two positions and zero in the last two; text margins
     * below are zero on all four.
     */
    private static final RSMargin DEFAULT_CELL_MARGIN = RSMargin.create(
        ZERO_COMA_ONE_LENGTH,
        ZERO_COMA_ONE_LENGTH,
        ZERO_LENGTH,
        ZERO_LENGTH);
    
    /**
     * Zero expressed in centimetres, unlike ZERO_LENGTH, which is in points.
     */
    private static final Length MARGIN_LENGTH = Length.create(0.000, "cm");
    private static final RSMargin DEFAULT_TEXT_MARGIN = RSMargin.create(
        MARGIN_LENGTH,
        MARGIN_LENGTH,
        MARGIN_LENGTH,
        MARGIN_LENGTH);
    
    private static final RSParBorder DEFAULT_BORDER = RSParBorder.create(
        NO_LINE,
        NO_LINE,
        NO_LINE,
        NO_LINE);
    
    private static final RSTextAlign DEFAULT_ALIGN = RSTextAlign.createLeft();
    
    /**
     * A multiple of 1.0, that is, single line spacing.
     */
    private static final RSLineSpacing DEFAULT_LINESPACING = RSLineSpacing.createMultiple(1.0);
    private static final RSTextIndent DEFAULT_TEXTINDENT = RSTextIndent.createNone();
    
    
    public static RSTextAlign getDefaultTextAlign() {
        return DEFAULT_ALIGN;
    }

    
    public static RSParBorder getDefaultParBorder() {
        return DEFAULT_BORDER;
    }

    public static RSBorderLine getDefaultLine() {
        return DEFAULT_LINE;
    }


    public static BorderLine getBorderDefaultLine() {
        return DEFAULT_BORDER_LINE;
    }

    
    public static RSMargin getDefaultCellMargin() {
        return DEFAULT_CELL_MARGIN;
    }

    
    public static RSMargin getDefaultTextMargin() {
        return DEFAULT_TEXT_MARGIN;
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
    

    public static Length getDefaultDensity() {
        return DEFAULT_DENSITY;
    }
    

    public static FontOption getDefaultFont() {
        return DEFAULT_FONT;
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


    public static RSHTabPosArray getDefaultHTabPos() {
        return DEFAULT_HTABPOS;
    }


    public static ELStyle getEmptyELStyle() {
        return EMPTY;
    }


    public static SubSup getDefaultSubSup() {
        return DEFAULT_SUBSUP;
    }
    
    
    public static Shade getDefaultShade() {
        return DEFAULT_SHADE;
    }

    
    /**
     * Unlike the other getters, this creates a new left-to-right direction on each call instead of
     * returning a stored constant.
     */
    public static RSDirection getDefaultDirection() {
        return RSDirection.createLeftToRight();
    }
    

    public static RSLineSpacing getDefaultLineSpacing() {
        return DEFAULT_LINESPACING;
    }

    
    public static RSTextIndent getDefaultTextIndent() {
        return DEFAULT_TEXTINDENT;
    }

    
    /**
     * Always true, taken from DEFAULT_BORDER_THICKNESS.
     */
    public static boolean getDefaultAddBorderThickness() {
        return DEFAULT_BORDER_THICKNESS;
    }

}
