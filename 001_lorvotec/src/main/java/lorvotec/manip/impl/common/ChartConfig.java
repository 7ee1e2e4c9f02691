/*
 * Holds the fixed styling defaults for charts: fonts, paragraph layout, border and grid lines,
 * area fills, axis and 3D flags, and a data size limit. Most values are static constants built
 * once, in textual order, from the report schema factories. Two methods build objects on each
 * call: one derives the data-area fill from a given chart background, and one builds the grid
 * wall. Many constants share building blocks such as ZERO_LENGTH and the solid 1 pt line parts, so
 * changing one of those changes every default built from it.
 */
package lorvotec.manip.impl.common;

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
import lorvotec.reportschema.document.RSChartGridWall;
import lorvotec.reportschema.document.RSChartWallColor;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSParBorder;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;

import ocean.common.Err;

public class ChartConfig {
    // Colors
    public static final String DEFAULT_COLOR = "#FFFFFF";

    /**
     * Text color for both the body font and the title font.
     */
    private static final Color DEFAULT_FONTCOLOR = Color.createColor("#000000");

    /**
     * Font background is transparent, so text is drawn over whatever fill lies beneath it.
     */
    private static final Color DEFAULT_BGCOLOR = Color.createTransparent();

    /**
     * Shared zero length, reused as the no-line thickness, the font density, the four margins and
     * DEFAULT_INDENT.
     */
    private static final Length ZERO_LENGTH = LengthHelper.createPt(0);
    /**
     * A border side with style none and zero thickness; DEFAULT_BORDER uses it for all four sides,
     * so paragraphs get no visible frame.
     */
    private static final RSBorderLine NO_LINE = RSBorderLine.create(LineStyle.createNone(), ZERO_LENGTH, Color.createColor("#000000"));

    // Fonts
    private static final String DEFAULT_FONTNAME = "Arial";
    /**
     * Body text is 10 pt; titles use the 16 pt size below.
     */
    private static final Length DEFAULT_FONTLENGTH = LengthHelper.createPt(10);
    private static final Length DEFAULT_TITLE_FONTLENGTH = LengthHelper.createPt(16);
    private static final Length DEFAULT_DENSITY = ZERO_LENGTH;
    private static final Underline DEFAULT_UNDERLINE = Underline.createNone();
    private static final Strike DEFAULT_STRIKE = Strike.createNone();
    private static final SubSup DEFAULT_SUBSUP = SubSup.createNone();
    private static final Shade DEFAULT_SHADE = Shade.createNone();

    /**
     * Body font: Arial 10 pt in DEFAULT_FONTCOLOR on a transparent background, with both boolean
     * flags false and no strike, sub/superscript, underline or shade. It must stay below the
     * fields it reads, since static fields are initialised in textual order.
     */
    public static final RSFont DEFAULT_RSFONT = RSFont.create(
        DEFAULT_FONTNAME,
        DEFAULT_FONTLENGTH,
        DEFAULT_DENSITY,
        DEFAULT_FONTCOLOR,
        DEFAULT_BGCOLOR,
        false,
        false,
        DEFAULT_STRIKE,
        DEFAULT_SUBSUP,
        DEFAULT_UNDERLINE,
        DEFAULT_SHADE
    );

    // Paragraph
    public static final RSMargin DEFAULT_MARGIN = RSMargin.create(
        ZERO_LENGTH,
        ZERO_LENGTH,
        ZERO_LENGTH,
        ZERO_LENGTH
    );
    /**
     * Line spacing is a multiple with factor 1.
     */
    public static final RSLineSpacing DEFAULT_LINE_SPACING = RSLineSpacing.createMultiple(1);
    public static final RSTextIndent DEFAULT_TEXT_INDENT = RSTextIndent.createNone();
    /**
     * Every side uses NO_LINE, so the order of the four arguments makes no difference here.
     */
    public static final RSParBorder DEFAULT_BORDER = RSParBorder.create(
         NO_LINE,
         NO_LINE,
         NO_LINE,
         NO_LINE
    );

    /**
     * General text is centered, while series names and value labels are left aligned.
     */
    public static final RSTextAlign DEFAULT_ALIGN = RSTextAlign.createCenter();

    public static final RSTextAlign DEFAULT_SERIE_NAME_ALIGN = RSTextAlign.createLeft();

    public static final RSTextAlign DEFAULT_VALUE_LABEL_ALIGN = RSTextAlign.createLeft();

    // Border Lines
    public static final Length DEFAULT_INDENT = ZERO_LENGTH;
    /**
     * The solid, 1 pt, #000000 parts are shared by DEFAULT_BORDER_LINE, DEFAULT_BORDER_AREA_FILL,
     * DEFAULT_AXE_LINE and, with a transparent color, by the data-area border.
     */
    private static final LineStyle DEFAULT_LINE_STYLE = LineStyle.createSolid();
    private static final Length DEFAULT_LINE_THICKNESS = LengthHelper.createPt(1);
    private static final Color DEFAULT_LINE_COLOR = Color.createColor("#000000");

    private static final RSBorderLine DEFAULT_BORDER_LINE = RSBorderLine.create(
         DEFAULT_LINE_STYLE,
         DEFAULT_LINE_THICKNESS,
         DEFAULT_LINE_COLOR
    );
    /**
     * Same style, thickness and color as DEFAULT_BORDER_LINE but a separate public object; it
     * borders the legend and background fills.
     */
    public static final RSBorderLine DEFAULT_BORDER_AREA_FILL = RSBorderLine.create(
        DEFAULT_LINE_STYLE,
        DEFAULT_LINE_THICKNESS,
        DEFAULT_LINE_COLOR
    );

    // Grid HorizontalGridLine
    public static final boolean DEFAULT_HGRID_VISIBLE = true;
    private static final LineStyle DEFAULT_HGRID_LINESTYLE = LineStyle.createDashed();
    private static final Color DEFAULT_HGRID_BORDERLINE_COLOR = Color.createColor("#ACA8A4");
    private static final Length DEFAULT_HGRID_BORDERLINE_THICKNESS = LengthHelper.createPt(1);
    /**
     * Horizontal grid lines are shown by default as dashed 1 pt lines in #ACA8A4.
     */
    public static final RSBorderLine DEFAULT_HLINE = RSBorderLine.create(
        DEFAULT_HGRID_LINESTYLE,
        DEFAULT_HGRID_BORDERLINE_THICKNESS,
        DEFAULT_HGRID_BORDERLINE_COLOR
    );

    // Grid VerticalGridLine
    public static final boolean DEFAULT_VGRID_VISIBLE = false;
    private static final LineStyle DEFAULT_VGRID_LINESTYLE = LineStyle.createDashed();
    private static final Color DEFAULT_VGRID_BORDERLINE_COLOR = Color.createColor("#ACA8A4");
    private static final Length DEFAULT_VGRID_BORDERLINE_THICKNESS = LengthHelper.createPt(1);
    /**
     * Vertical grid lines have the same look as the horizontal ones but are hidden by default,
     * because DEFAULT_VGRID_VISIBLE is false.
     */
    public static final RSBorderLine DEFAULT_VLINE = RSBorderLine.create(
        DEFAULT_VGRID_LINESTYLE,
        DEFAULT_VGRID_BORDERLINE_THICKNESS,
        DEFAULT_VGRID_BORDERLINE_COLOR
    );

    // DataArea
    private static final RSBorderLine DEFAULT_DATA_AREA_BORDERLINE = RSBorderLine.create(
        DEFAULT_LINE_STYLE,
        DEFAULT_LINE_THICKNESS,
        Color.createTransparent()
    );

    // BaseArea
    public static RSAreaFill getDefaultDataAreaFill(RSChartBackground bg) {
        // Every branch that returns uses the 1 pt solid border with a transparent color. The
        // background kind is tested in the order color, gradient, image, and any other kind throws
        // at the end.
        if (bg.isColor()) {
            Color color = bg.asColor();

            // A transparent background gives a transparent data area.
            if (color.isTransparent()) {
                return RSAreaFill.create(
                    RSChartBackground.createColor(Color.createTransparent()),
                    ChartConfig.DEFAULT_DATA_AREA_BORDERLINE
                );
            }

            // An opaque color turns into a gradient from that color to #FFFFFF; for example, a
            // background of #336699 gives a data area running from #336699 to #FFFFFF.
            if (color.isColor()) {
                return RSAreaFill.create(
                    RSChartBackground.createGradient(Gradient.create(color.asColor(), "#FFFFFF")),
                    ChartConfig.DEFAULT_DATA_AREA_BORDERLINE
                );
            }

            // A color value that is neither transparent nor a plain color raises the error that
            // Err.errM builds from it.
            throw Err.errM(color);
        }

        // With a gradient background, the data area is left transparent and no second gradient is
        // layered on top.
        if (bg.isGradient()) {
            return RSAreaFill.create(
                RSChartBackground.createColor(Color.createTransparent()),
                ChartConfig.DEFAULT_DATA_AREA_BORDERLINE
            );
        }

        // An image background also leaves the data area transparent.
        if (bg.isImage()) {
            return RSAreaFill.create(RSChartBackground.createColor(Color.createTransparent()), ChartConfig.DEFAULT_DATA_AREA_BORDERLINE);
        }

        throw Err.errM(bg);
    }

    // LegendArea
    public static final RSAreaFill DEFAULT_LEGEND_AREA = RSAreaFill.create(
        RSChartBackground.createColor(Color.createTransparent()),
        DEFAULT_BORDER_AREA_FILL
    );

    // BackgroundArea
    public static final RSAreaFill DEFAULT_BACKGROUND_AREA_FILL = RSAreaFill.create(
        RSChartBackground.createGradient(
           Gradient.create(
              "#CCCCFF",
              "#FFFFFF"
           )
        ),
        DEFAULT_BORDER_AREA_FILL
    );

    // TitleArea
    private static final LineStyle DEFAULT_TITLE_LINE = LineStyle.createSolid();

    /**
     * The title border is solid and 1 pt but has a transparent color, so the title area shows no
     * frame.
     */
    private static final RSBorderLine DEFAULT_TITLE_BORDERLINE = RSBorderLine.create(
        DEFAULT_TITLE_LINE,
        DEFAULT_LINE_THICKNESS,
        Color.createTransparent()
    );

    /**
     * Title area: a transparent background plus that invisible border.
     */
    public static final RSAreaFill DEFAULT_TITLE_AREA_FILL = RSAreaFill.create(
         RSChartBackground.createColor(Color.createTransparent()),
         DEFAULT_TITLE_BORDERLINE
    );

    // AxeX visibility
    public static final boolean AXE_X_VISIBLE = true;
    // AxeY visibility
    public static final boolean AXE_Y_VISIBLE = true;
    // Axe BorderLine
    public static final RSBorderLine DEFAULT_AXE_LINE = RSBorderLine.create(
        DEFAULT_LINE_STYLE,
        DEFAULT_LINE_THICKNESS,
        Color.createColor("#000000")
    );

    // Serie BorderLine
    public static final RSBorderLine DEFAULT_SERIE_LINESTYLE = RSBorderLine.create(
        LineStyle.createSolid(),
        LengthHelper.createPt(1),
        Color.createColor("#828282"));

    // Titles fonts
    public static final RSFont DEFAULT_TITLE_FONT = RSFont.create(
        DEFAULT_FONTNAME,
        DEFAULT_TITLE_FONTLENGTH,
        DEFAULT_DENSITY,
        DEFAULT_FONTCOLOR,
        DEFAULT_BGCOLOR,
        false,
        false,
        DEFAULT_STRIKE,
        DEFAULT_SUBSUP,
        DEFAULT_UNDERLINE,
        DEFAULT_SHADE
    );

    //3D
    public static final boolean IS_CHART_3D = false;

    // Grid Wall
    private static final Color GRID_WALL_LINE_COLOR = Color.createColor("#999999");
    /**
     * Grid wall lines are dashed, 0.5 pt, in #999999.
     */
    private static final Length GRID_WALL_LINE_THICKNESS = LengthHelper.createPt(0.5);
    private static final LineStyle GRID_WALL_LINE_STYLE = LineStyle.createDashed();
    /**
     * The wall color is kept as a string and turned into a Color on every getDefaultGridWall call.
     */
    private static final String GRID_WALL_COLOR = "#DCDCDC";
    private static final boolean GRID_WALL_IS_ALPHA = true;

    /**
     * Returns a new limit of MAX_DATA_SIZE (100) on each call. Because MAX_DATA_SIZE is a
     * compile-time constant, reading it here before its declaration is legal.
     */
    public static ChartDataSizeLimit getMaxDataSize() {
        return ChartDataSizeLimit.createLimit(MAX_DATA_SIZE);
    }

    private static final int MAX_DATA_SIZE = 100;

    /**
     * Builds a new wall on each call, filled with GRID_WALL_COLOR with the alpha flag set and
     * edged by the dashed 0.5 pt #999999 line.
     */
    public static RSChartGridWall getDefaultGridWall() {
        RSChartWallColor fill = RSChartWallColor.create(
            Color.createColor(GRID_WALL_COLOR),
            GRID_WALL_IS_ALPHA
        );

        RSBorderLine lineStyle = RSBorderLine.create(
            GRID_WALL_LINE_STYLE,
            GRID_WALL_LINE_THICKNESS,
            GRID_WALL_LINE_COLOR
        );

        return RSChartGridWall.create(
            fill,
            lineStyle
        );
    }

    /**
     * Public chart flags: alpha and rotation are on by default.
     */
    public static final boolean IS_ALPHA = true;
    public static final boolean ROTATION = true;
}
