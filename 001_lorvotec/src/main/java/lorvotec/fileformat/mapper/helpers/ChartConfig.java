/*
 * Holds the default styling for charts: fonts, border lines, backgrounds, grid visibility, margins
 * and alignment, built once as static constants from the reportschema base types. Most fonts and
 * lines are composed from shared building blocks such as the default font name, the 10 pt size,
 * zero density, a transparent background and no underline, strike, sub/superscript or shade.
 * Static initialisers run in textual order, so each building block is declared above the constants
 * that use it. The data-size limit and the grid wall come from methods that call their create
 * factories on each call.
 */
package lorvotec.fileformat.mapper.helpers;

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
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.reportschema.document.RSChartGridWall;
import lorvotec.reportschema.document.RSChartWallColor;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSParBorder;
import lorvotec.reportschema.document.RSTextAlign;

/*** 
 *
 * Default chart configuration.
 *
 */
public class ChartConfig {
    
    // elements
    
    private static final Length ZERO_LENGTH = LengthHelper.createPt(0.0);
    
    /**
     * Line with the none style and 0 pt width; DEFAULT_BORDER uses it on all four sides.
     */
    private static final RSBorderLine NO_LINE = RSBorderLine.create(LineStyle.createNone(), ZERO_LENGTH, Color.createColor("#000000"));
    
    // Font
    private static final String DEFAULT_FONTNAME = "Arial";
    
    /**
     * 10 pt is the size of every font here except DEFAULT_CHART_TITLE_FONT, which alone takes the
     * 16 pt size.
     */
    private static final Length DEFAULT_FONTLENGTH = LengthHelper.createPt(10.0);
    private static final Length DEFAULT_TITLE_FONTLENGTH = LengthHelper.createPt(16.0);
    
    /**
     * Passed as the density argument to every RSFont below, at 0 pt.
     */
    private static final Length DEFAULT_DENSITY = LengthHelper.createPt(0.0);

    private static final Color DEFAULT_FONTCOLOR = Color.createColor("#000000");
    /**
     * Transparent background shared by every font defined here.
     */
    private static final Color DEFAULT_BGCOLOR = Color.createTransparent();

    private static final Underline DEFAULT_UNDERLINE = Underline.createNone();
    private static final Strike DEFAULT_STRIKE = Strike.createNone();
    private static final SubSup DEFAULT_SUBSUP = SubSup.createNone();
    private static final Shade DEFAULT_SHADE = Shade.createNone();
    private static final String DEFAULT_COLOR = "#000000";
    
    /**
     * 1 pt; the data area border line takes its thickness from this value.
     */
    private static final Length DEFAULT_LINE_THICKNESS = LengthHelper.createPt(1.0);

    private static final RSFont DEFAULT_RSFONT = RSFont.create(
        DEFAULT_FONTNAME, 
        DEFAULT_FONTLENGTH, 
        DEFAULT_DENSITY, 
        DEFAULT_FONTCOLOR, 
        DEFAULT_BGCOLOR, 
        false, false, 
        DEFAULT_STRIKE, 
        DEFAULT_SUBSUP, 
        DEFAULT_UNDERLINE, 
        DEFAULT_SHADE);
   
    // other parameters
    public static final RSMargin DEFAULT_MARGIN = RSMargin.create(ZERO_LENGTH, ZERO_LENGTH, ZERO_LENGTH, ZERO_LENGTH);
    /**
     * Four NO_LINE sides, so the default paragraph border has the none style and 0 pt width on
     * every edge.
     */
    public static final RSParBorder DEFAULT_BORDER = RSParBorder.create(NO_LINE, NO_LINE, NO_LINE, NO_LINE);
    /**
     * Centered alignment is the general default, while series names use the left alignment defined
     * next.
     */
    public static final RSTextAlign DEFAULT_ALIGN = RSTextAlign.createCenter();
    public static final RSTextAlign DEFAULT_SERIE_NAME_ALIGN = RSTextAlign.createLeft();
    
    // chart title 
    public static final RSFont DEFAULT_CHART_TITLE_FONT = RSFont.create(
        DEFAULT_FONTNAME, 
        DEFAULT_TITLE_FONTLENGTH, 
        DEFAULT_DENSITY, 
        DEFAULT_FONTCOLOR, 
        DEFAULT_BGCOLOR, 
        false, false, 
        DEFAULT_STRIKE, 
        DEFAULT_SUBSUP, 
        DEFAULT_UNDERLINE, 
        DEFAULT_SHADE);
    
    /**
     * Transparent title background, built through RSChartBackground.createColor.
     */
    public static final RSChartBackground DEFAULT_TITLE_BACKGROUND = RSChartBackground.createColor(Color.createTransparent());

    // border line
     private static final LineStyle DEFAULT_TITLE_LINESTYLE = LineStyle.createSolid();
     private static final Color DEFAULT_TITLE_BORDERLINE_COLOR = Color.createTransparent();
     private static final Length DEFAULT_TITLE_BORDERLINE_THICKNESS = LengthHelper.createPt(1.0);

     /**
      * Solid 1 pt title border with a transparent color.
      */
     public static final RSBorderLine DEFAULT_TITLE_BORDERLINE = RSBorderLine.create(DEFAULT_TITLE_LINESTYLE, DEFAULT_TITLE_BORDERLINE_THICKNESS, DEFAULT_TITLE_BORDERLINE_COLOR);


        
    //title font
     private static final Color DEFAULT_TITLE_FONT_COLOR = Color.createColor("#000000");
     
     /**
      * 10 pt, "#000000", no decorations, the same settings as the series and label fonts; only the
      * chart title font differs in size.
      */
     public static final RSFont DEFAULT_TITLE_FONT = RSFont.create(
        DEFAULT_FONTNAME, 
        DEFAULT_FONTLENGTH, 
        DEFAULT_DENSITY, 
        DEFAULT_TITLE_FONT_COLOR, 
        DEFAULT_BGCOLOR, 
        false, false, 
        DEFAULT_STRIKE, 
        DEFAULT_SUBSUP, 
        DEFAULT_UNDERLINE, 
        DEFAULT_SHADE);
    
     // Serie name font
     
     // border line
     private static final LineStyle DEFAULT_SERIE_LINESTYLE = LineStyle.createSolid();
     private static final Color DEFAULT_SERIE_BORDERLINE_COLOR = Color.createColor("#828282");
     private static final Length DEFAULT_SERIE_BORDERLINE_THICKNESS = LengthHelper.createPt(1.0);

     /**
      * Series border: solid 1 pt line in "#828282".
      */
     public static final RSBorderLine DEFAULT_SERIE_BORDERLINE = RSBorderLine.create(DEFAULT_SERIE_LINESTYLE, DEFAULT_SERIE_BORDERLINE_THICKNESS, DEFAULT_SERIE_BORDERLINE_COLOR);
       
     
     // font
     private static final Color DEFAULT_SERIE_FONT_COLOR = Color.createColor("#000000");
     
     public static final RSFont DEFAULT_SERIE_FONT = RSFont.create(
        DEFAULT_FONTNAME, 
        DEFAULT_FONTLENGTH, 
        DEFAULT_DENSITY, 
        DEFAULT_SERIE_FONT_COLOR, 
        DEFAULT_BGCOLOR, 
        false, false, 
        DEFAULT_STRIKE, 
        DEFAULT_SUBSUP, 
        DEFAULT_UNDERLINE, 
        DEFAULT_SHADE);
         
    // background area           
    
    // border line
    private static final LineStyle DEFAULT_BACKGROUND_LINESTYLE = LineStyle.createSolid();
    private static final Color DEFAULT_BACKGROUND_BORDERLINE_COLOR = Color.createColor("#000000");
    private static final Length DEFAULT_BACKGROUND_BORDERLINE_THICKNESS = LengthHelper.createPt(1.0);

    /**
     * Background area border: solid 1 pt line in "#000000".
     */
    public static final RSBorderLine DEFAULT_BACKGROUND_BORDERLINE = RSBorderLine.create(DEFAULT_BACKGROUND_LINESTYLE, DEFAULT_BACKGROUND_BORDERLINE_THICKNESS, DEFAULT_BACKGROUND_BORDERLINE_COLOR);
    
    // color
    public static final RSChartBackground DEFAULT_DATA_AREA_BACKGROUND = RSChartBackground.createColor(Color.createTransparent());
    

    
    // Data area
    
    // border line
    private static final LineStyle DEFAULT_DATA_AREA_LINESTYLE = LineStyle.createSolid();
    private static final Length DEFAULT_DATA_AREA_BORDERLINE_THICKNESS = LengthHelper.createPt(1.0);
    
    
    /**
     * Solid line with the shared DEFAULT_LINE_THICKNESS of 1 pt and a transparent color.
     */
    public static final RSBorderLine DEFAULT_DATA_AREA_BORDERLINE = RSBorderLine.create(DEFAULT_DATA_AREA_LINESTYLE, DEFAULT_LINE_THICKNESS, Color.createTransparent());
    
    
    // horizontal grid
    public static final boolean DEFAULT_HGRID_VISIBLE = true;
     // border line
     private static final LineStyle  DEFAULT_HGRID_LINESTYLE= LineStyle.createDashed();
     private static final Color DEFAULT_HGRID_BORDERLINE_COLOR = Color.createColor("#ACA8A4");
     private static final Length DEFAULT_HGRID_BORDERLINE_THICKNESS = LengthHelper.createPt(1.0);

     /**
      * Horizontal grid lines are visible by default and drawn dashed at 1 pt in "#ACA8A4".
      */
     public static final RSBorderLine DEFAULT_HGRID_BORDERLINE = RSBorderLine.create(DEFAULT_HGRID_LINESTYLE, DEFAULT_HGRID_BORDERLINE_THICKNESS, DEFAULT_HGRID_BORDERLINE_COLOR);
     
     // vertical grid
    public static final boolean DEFAULT_VGRID_VISIBLE = false;
     // border line
     private static final LineStyle  DEFAULT_VGRID_LINESTYLE= LineStyle.createDashed();
     private static final Color DEFAULT_VGRID_BORDERLINE_COLOR = Color.createColor("#ACA8A4");
     private static final Length DEFAULT_VGRID_BORDERLINE_THICKNESS = LengthHelper.createPt(1.0);

     /**
      * Same style, width and color as DEFAULT_HGRID_BORDERLINE; the two grids differ only in their
      * visibility flag, which is false for the vertical grid.
      */
     public static final RSBorderLine DEFAULT_VGRID_BORDERLINE = RSBorderLine.create(DEFAULT_VGRID_LINESTYLE, DEFAULT_VGRID_BORDERLINE_THICKNESS, DEFAULT_VGRID_BORDERLINE_COLOR);
     
     
    // legend
    // color
    public static final RSChartBackground DEFAULT_LEGEND_BACKGROUND = RSChartBackground.createColor(Color.createTransparent());
        
    // border line
    private static final LineStyle DEFAULT_LEGEND_LINESTYLE = LineStyle.createSolid();
    private static final Color DEFAULT_LEGEND_BORDERLINE_COLOR = Color.createColor("#000000");
    private static final Length DEFAULT_LEGEND_BORDERLINE_THICKNESS = LengthHelper.createPt(1.0);

    /**
     * Legend border: solid 1 pt line in "#000000" around the transparent legend background defined
     * above.
     */
    public static final RSBorderLine DEFAULT_LEGEND_BORDERLINE = RSBorderLine.create(DEFAULT_LEGEND_LINESTYLE, DEFAULT_LEGEND_BORDERLINE_THICKNESS, DEFAULT_LEGEND_BORDERLINE_COLOR);
    
    

    // axes        

    // border line

    private static final LineStyle DEFAULT_AXE_LINESTYLE = LineStyle.createSolid();
    private static final Color DEFAULT_AXE_BORDERLINE_COLOR = Color.createColor("#000000");
    private static final Length DEFAULT_AXE_BORDERLINE_THICKNESS = LengthHelper.createPt(1.0);

    /**
     * Axis lines: solid 1 pt in "#000000".
     */
    public static final RSBorderLine DEFAULT_AXE_BORDERLINE = RSBorderLine.create(DEFAULT_AXE_LINESTYLE, DEFAULT_AXE_BORDERLINE_THICKNESS, DEFAULT_AXE_BORDERLINE_COLOR);

    
    // labels
     // color
    private static final Color DEFAULT_LABEL_FONT_COLOR = Color.createColor("#000000");
     
     /**
      * Axis label font: 10 pt, "#000000", transparent background.
      */
     public static final RSFont DEFAULT_LABEL_FONT = RSFont.create(
        DEFAULT_FONTNAME, 
        DEFAULT_FONTLENGTH, 
        DEFAULT_DENSITY, 
        DEFAULT_LABEL_FONT_COLOR, 
        DEFAULT_BGCOLOR, 
        false, false, 
        DEFAULT_STRIKE, 
        DEFAULT_SUBSUP, 
        DEFAULT_UNDERLINE, 
        DEFAULT_SHADE);
     
    // value labels
     // color
    private static final Color DEFAULT_VALUE_LABEL_FONT_COLOR = Color.createColor("#FFFFFF");
     
     /**
      * Differs from DEFAULT_LABEL_FONT only in its "#FFFFFF" color.
      */
     public static final RSFont DEFAULT_VALUE_LABEL_FONT = RSFont.create(
        DEFAULT_FONTNAME, 
        DEFAULT_FONTLENGTH, 
        DEFAULT_DENSITY, 
        DEFAULT_VALUE_LABEL_FONT_COLOR, 
        DEFAULT_BGCOLOR, 
        false, false, 
        DEFAULT_STRIKE, 
        DEFAULT_SUBSUP, 
        DEFAULT_UNDERLINE, 
        DEFAULT_SHADE);
     
    // alpha
    public static final boolean IS_ALPHA = true;
    
    // rotation
    public static final boolean ROTATION = true;

    /**
     * Built by ChartDataSizeLimit.createNolimit on each call instead of being held in a field.
     */
    public static ChartDataSizeLimit getDefaultDataLimit() {
        return ChartDataSizeLimit.createNolimit();
    }
    
    
    // grid wall
     // color
    private static final Color GRID_WALL_LINE_COLOR = Color.createColor("#999999");
    /**
     * 0.5 pt, half the 1 pt used by the other chart lines.
     */
    private static final Length GRID_WALL_LINE_THICKNESS = LengthHelper.createPt(0.5);
    private static final LineStyle  GRID_WALL_LINE_STYLE = LineStyle.createDashed();
    /**
     * Stored as a string, unlike the other colors, and turned into a Color only inside
     * getDefaultGridWall.
     */
    public static final String GRID_WALL_COLOR = "#DCDCDC";
    private static final boolean GRID_WALL_IS_ALPHA = true;

    /**
     * Calls the create factories on each call: the fill comes from GRID_WALL_COLOR with the alpha
     * flag set to true, and the line is dashed, 0.5 pt wide, in "#999999".
     */
    public static RSChartGridWall getDefaultGridWall(){
        RSChartWallColor fill = RSChartWallColor.create(Color.createColor(GRID_WALL_COLOR), GRID_WALL_IS_ALPHA);
        RSBorderLine lineStyle = RSBorderLine.create(GRID_WALL_LINE_STYLE, GRID_WALL_LINE_THICKNESS, GRID_WALL_LINE_COLOR);
        return RSChartGridWall.create(fill, lineStyle);
    }

}
