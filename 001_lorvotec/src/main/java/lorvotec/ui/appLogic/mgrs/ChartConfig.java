/*
 * Holds the default styling for report charts as static constants, plus factory methods that
 * assemble chart parts from them. Small building blocks such as the zero length, font name and
 * sizes, line styles and colors are combined into fonts, border lines, margins and area fills.
 * Those in turn feed the data area, legend, background and grid wall objects. Several composites
 * share one building block, so changing a single constant can shift every part built from it.
 * Static fields are initialized in source order, so each one must stay below the constants it
 * uses.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.ChartDataSizeLimit;
import lorvotec.reportschema.document.Gradient;
import lorvotec.reportschema.document.RSAreaFill;
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.reportschema.document.RSChartDataArea;
import lorvotec.reportschema.document.RSChartGridWall;
import lorvotec.reportschema.document.RSChartLegend;
import lorvotec.reportschema.document.RSChartLegendPos;
import lorvotec.reportschema.document.RSChartSerieColor;
import lorvotec.reportschema.document.RSChartWallColor;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSParBorder;
import lorvotec.reportschema.document.RSSerieStyle;
import lorvotec.reportschema.document.RSTextAlign;

/**
 * All members are static; callers read the public constants or call the getters, and the private
 * constants exist to build those.
 */
public class ChartConfig {

    /**
     * Zero point length used by NO_LINE, by each of the four arguments of DEFAULT_MARGIN and by
     * DEFAULT_INDENT, so it must be declared above all three.
     */
    private static final Length ZERO_LENGTH = LengthHelper.createPt(0d);

    /**
     * Border line with the none line style and zero width; DEFAULT_BORDER uses it for each of its
     * four arguments, and the color is supplied only because RSBorderLine.create takes three
     * values.
     */
    private static final RSBorderLine NO_LINE = RSBorderLine.create(LineStyle.createNone()
            , ZERO_LENGTH
            , Color.createColor("#000000"));
    /** Font ten mac dinh */
    private static final String DEFAULT_FONTNAME = "Arial";
    /** Font kich co mac dinh */
    private static final Length DEFAULT_FONTLENGTH = LengthHelper.createPt(10d);
    /** Font kich co mac dinh */
    private static final Length DEFAULT_AXE_LABEL_FONTLENGTH = LengthHelper.createPt(12d);
    /** Font kich co mac dinh */
    private static final Length DEFAULT_TITLE_FONTLENGTH = LengthHelper.createPt(16d);


    /**
     * Zero point value passed as the third argument of every RSFont built in this class.
     */
    private static final Length DEFAULT_DENSITY = LengthHelper.createPt(0d);
    /** Mau chu mac dinh */
    private static final Color DEFAULT_FONTCOLOR = Color.createColor("#000000");
    /** Mau nen mac dinh */
    private static final Color DEFAULT_BGCOLOR = Color.createTransparent();
    /** Khong gach chan */
    private static final Underline DEFAULT_UNDERLINE = Underline.createNone();
    /**
     * Strike, sub/superscript and shade start from their none variants and are shared by each of
     * the four fonts below.
     */
    private static final Strike DEFAULT_STRIKE = Strike.createNone();
    private static final SubSup DEFAULT_SUBSUP = SubSup.createNone();
    private static final Shade DEFAULT_SHADE = Shade.createNone();

    /** Can trai - Arial - 10pt */
    public static final RSHAlign DEFAULT_HALIGN = RSHAlign.createLeft();
    /**
     * Ten point font; DEFAULT_SERIE_FONT is built from identical arguments, so keeping the two
     * alike means editing both.
     */
    public static final RSFont DEFAULT_RSFONT = RSFont.create(DEFAULT_FONTNAME, DEFAULT_FONTLENGTH
            , DEFAULT_DENSITY
            , DEFAULT_FONTCOLOR
            , DEFAULT_BGCOLOR
            , false, false
            , DEFAULT_STRIKE
            , DEFAULT_SUBSUP
            , DEFAULT_UNDERLINE
            , DEFAULT_SHADE);

   public static final RSMargin DEFAULT_MARGIN = RSMargin.create(ZERO_LENGTH, ZERO_LENGTH
           , ZERO_LENGTH, ZERO_LENGTH);

   public static final RSParBorder DEFAULT_BORDER = RSParBorder.create(NO_LINE
           , NO_LINE
           , NO_LINE
           , NO_LINE);

    /**
     * Centered alignment is the general default, while serie names take left alignment from the
     * next constant.
     */
    public static final RSTextAlign DEFAULT_ALIGN = RSTextAlign.createCenter();
    public static final RSTextAlign DEFAULT_SERIE_NAME_ALIGN = RSTextAlign.createLeft();
    /** Kieu duong ke mac dinh */
    private static final LineStyle DEFAULT_LINE_STYLE = LineStyle.createSolid();
    /** Do day duong ke tinh bang point */
    private static final Length DEFAULT_LINE_THICKNESS = LengthHelper.createPt(1d);
    /** Mau duong ke mac dinh */
    private static final Color DEFAULT_LINE_COLOR =  Color.createColor("#000000");
    /**
     * Solid one point line; DEFAULT_AXE_LINE and DEFAULT_BORDER_AREA_FILL repeat the same style
     * and thickness, and the axis line builds its own color from the same hex string, so each must
     * be changed separately.
     */
    public static final RSBorderLine DEFAULT_BORDER_LINE = RSBorderLine.create(DEFAULT_LINE_STYLE
            , DEFAULT_LINE_THICKNESS
            , DEFAULT_LINE_COLOR);

    /** Truc chung cho data area, x, y */
    public static final RSBorderLine DEFAULT_AXE_LINE = RSBorderLine.create(DEFAULT_LINE_STYLE
            , DEFAULT_LINE_THICKNESS
            , Color.createColor("#000000"));

    /** Mau mac dinh co alpha */
    private static final boolean IS_ALPHA = true;
    /**
     * Serie colors come from RSChartSerieColor.createDefault, with the alpha flag taken from
     * IS_ALPHA.
     */
    public static final RSSerieStyle DEFAULT_SERIE_COLOR = RSSerieStyle.create(RSChartSerieColor.createDefault()
            , IS_ALPHA);

    /** Duong vien mac dinh cho vung chua du lieu (stroke co) */
    public static final RSBorderLine DEFAULT_BORDER_AREA_FILL = RSBorderLine.create(DEFAULT_LINE_STYLE
            , DEFAULT_LINE_THICKNESS
            , DEFAULT_LINE_COLOR);

    /** Co hien thi lien truc x hay ko (gridlines) */
    public static final boolean DEFAULT_HGRID_VISIBLE = true;
    /**
     * Horizontal and vertical grid lines use the same dashed style, color and one point thickness
     * but are built from separate constants, so either direction can be restyled alone.
     */
    private static final LineStyle DEFAULT_HGRID_LINESTYLE = LineStyle.createDashed();
    private static final Color DEFAULT_HGRID_BORDERLINE_COLOR = Color.createColor("#ACA8A4");
    private static final Length DEFAULT_HGRID_BORDERLINE_THICKNESS = LengthHelper.createPt(1d);
    public static final RSBorderLine DEFAULT_HLINE = RSBorderLine.create(DEFAULT_HGRID_LINESTYLE
            , DEFAULT_HGRID_BORDERLINE_THICKNESS
            , DEFAULT_HGRID_BORDERLINE_COLOR);
    /** Co hien thi lien truc y hay ko (gridlines) */
    public static final boolean DEFAULT_VGRID_VISIBLE = false;
    private static final LineStyle DEFAULT_VGRID_LINESTYLE = LineStyle.createDashed();
    private static final Color DEFAULT_VGRID_BORDERLINE_COLOR = Color.createColor("#ACA8A4");
    private static final Length DEFAULT_VGRID_BORDERLINE_THICKNESS = LengthHelper.createPt(1d);
    public static final RSBorderLine DEFAULT_VLINE = RSBorderLine.create(DEFAULT_VGRID_LINESTYLE
            , DEFAULT_VGRID_BORDERLINE_THICKNESS
            , DEFAULT_VGRID_BORDERLINE_COLOR);
    /** Mau mac dinh bang trang */
    public static final String DEFAULT_COLOR = "#FFFFFF";
    /** Do day duong vien mac dinh cho vung chua du lieu (stroke ko) */
    private static final RSBorderLine DEFAULT_DATA_AREA_BORDERLINE = RSBorderLine.create(DEFAULT_LINE_STYLE
            , DEFAULT_LINE_THICKNESS
            , Color.createTransparent());
    /**
     * Gradient mac dinh cho vung chua du lieu
     */
    public static final RSAreaFill DEFAULT_DATA_AREA_FILL = RSAreaFill.create(RSChartBackground.createGradient(Gradient.create("#DFDFFC"
            , "#FFFFFF"))
            , DEFAULT_DATA_AREA_BORDERLINE);

    /** Do day duong vien mac dinh cho vung chua cac trang thai hien tai */
    private static final RSBorderLine DEFAULT_TITLE_BORDERLINE = RSBorderLine.create(LineStyle.createSolid()
            , LengthHelper.createPt(0.5d)
            , Color.createColor("#9999FF"));
    /**
     * Legend area has a transparent background and shares DEFAULT_TITLE_BORDERLINE with
     * DEFAULT_TITLE_AREA_FILL, so changing that border changes the legend frame and the title
     * frame together.
     */
    private static final RSAreaFill DEFAULT_LEGEND_AREA = RSAreaFill.create(RSChartBackground.createColor(Color.createTransparent())
            , DEFAULT_TITLE_BORDERLINE);

    /** Do day duong vien mac dinh cho vung chua tat ca */
    private static final RSBorderLine DEFAULT_BACKGROUND_BORDERLINE = RSBorderLine.create(LineStyle.createSolid()
            , LengthHelper.createPt(2.25d)
            , Color.createColor("#6666FF"));
    /**
     * Outer chart background is a gradient between two hex colors, framed by the 2.25 point border
     * above; getDefaultBackground returns this one instance.
     */
    private static final RSAreaFill DEFAULT_BACKGROUND_AREA_FILL = RSAreaFill.create(RSChartBackground.createGradient(Gradient.create("#CCCCFF"
            , "#FFFFFF"))
            , DEFAULT_BACKGROUND_BORDERLINE);

    /** Nen mac dinh cho vung tieu de */
    public static final RSAreaFill DEFAULT_TITLE_AREA_FILL = RSAreaFill.create(RSChartBackground.createColor(Color.createColor("#DFDFFC"))
    , DEFAULT_TITLE_BORDERLINE);

    /**
     * Duong ke cho serie
     */
    public static final RSBorderLine DEFAULT_SERIE_LINE = RSBorderLine.create(DEFAULT_LINE_STYLE
            , LengthHelper.createPt(1d)
            , Color.createColor("#828282"));
    /** Serie font default */
    public static final RSFont DEFAULT_SERIE_FONT = RSFont.create(DEFAULT_FONTNAME
            , DEFAULT_FONTLENGTH
            , DEFAULT_DENSITY
            , DEFAULT_FONTCOLOR
            , DEFAULT_BGCOLOR
            , false, false
            , DEFAULT_STRIKE
            , DEFAULT_SUBSUP
            , DEFAULT_UNDERLINE
            , DEFAULT_SHADE);
    /** Title font default */
    public static final RSFont DEFAULT_TITLE_FONT = RSFont.create(DEFAULT_FONTNAME
            , DEFAULT_TITLE_FONTLENGTH
            , DEFAULT_DENSITY
            , DEFAULT_FONTCOLOR
            , DEFAULT_BGCOLOR
            , false, false
            , DEFAULT_STRIKE
            , DEFAULT_SUBSUP
            , DEFAULT_UNDERLINE
            , DEFAULT_SHADE);

    public static final boolean IS_CHART_3D = false;

    /**
     * Axis label font differs from DEFAULT_RSFONT only in size: 12 points from
     * DEFAULT_AXE_LABEL_FONTLENGTH instead of 10.
     */
    public static final RSFont DEFAULT_AXE_LABEL_RSFONT = RSFont.create(DEFAULT_FONTNAME
            , DEFAULT_AXE_LABEL_FONTLENGTH
            , DEFAULT_DENSITY
            , DEFAULT_FONTCOLOR
            , DEFAULT_BGCOLOR
            , false, false
            , DEFAULT_STRIKE
            , DEFAULT_SUBSUP
            , DEFAULT_UNDERLINE
            , DEFAULT_SHADE);

    /** Luu y rang day la so max 100 , ko duoc chinh */
    private static final int MAX_DATA_SIZE = 100;

    /**
     * Lay max data size
     */
    public static ChartDataSizeLimit getMaxDataSize() {
        // Wraps the fixed limit of 100 in a ChartDataSizeLimit through createLimit on each call.
        return ChartDataSizeLimit.createLimit(MAX_DATA_SIZE);
    }

    /**
     * Lay default data area
     */
    public static RSChartDataArea getDefaultDataArea() {
        // Combines the gradient data area fill with the horizontal and vertical grid lines. The
        // literal true and false match DEFAULT_HGRID_VISIBLE and DEFAULT_VGRID_VISIBLE in value
        // but do not reference them, so editing those constants alone leaves this result
        // unchanged.
        return RSChartDataArea.create(ChartConfig.DEFAULT_DATA_AREA_FILL
            , ChartConfig.DEFAULT_HLINE
            , ChartConfig.DEFAULT_VLINE
            , true
            , false);
    }

    /**
     * Default background
     */
    public static RSAreaFill getDefaultBackground() {
        // Returns the stored constant rather than calling a factory, so every caller receives the
        // same object reference.
        return ChartConfig.DEFAULT_BACKGROUND_AREA_FILL;
    }

    public static RSChartLegend getDefaultLegend() {
        // Builds a legend with a literal true as its first argument, placed on the right and
        // framed by DEFAULT_LEGEND_AREA.
        return RSChartLegend.create(true /* hien thi */
            , RSChartLegendPos.createRight()
            , ChartConfig.DEFAULT_LEGEND_AREA);
    }

    /** Kich ban grid wall */
    private static final Color GRID_WALL_LINE_COLOR = Color.createColor("#999999");
    /**
     * Grid wall line is a dashed half point line, thinner than the one point grid lines used for
     * the data area.
     */
    private static final Length GRID_WALL_LINE_THICKNESS = LengthHelper.createPt(0.5d);
    private static final LineStyle GRID_WALL_LINE_STYLE = LineStyle.createDashed();
    /**
     * Kept as a hex string rather than a Color; getDefaultGridWall converts it with
     * Color.createColor on each call.
     */
    public static final String GRID_WALL_COLOR = "#DCDCDC";
    private static final boolean GRID_WALL_IS_ALPHA = true;

    public static RSChartGridWall getDefaultGridWall() {
        // Wall fill pairs the GRID_WALL_COLOR color with the alpha flag, in the same way
        // DEFAULT_SERIE_COLOR pairs serie colors with IS_ALPHA.
        RSChartWallColor fill = RSChartWallColor.create(Color.createColor(GRID_WALL_COLOR)
                ,  GRID_WALL_IS_ALPHA);
        RSBorderLine lineStyle = RSBorderLine.create(GRID_WALL_LINE_STYLE
                , GRID_WALL_LINE_THICKNESS
                , GRID_WALL_LINE_COLOR);

        // Fill and dashed border are combined through the factory on each call, unlike
        // getDefaultBackground, which hands back a stored constant.
        return RSChartGridWall.create(fill, lineStyle);
    }

    /** Khong indent */
    public final static Length DEFAULT_INDENT = ZERO_LENGTH;

    public static final boolean ROTATION = true;
}
