/*
 * Gathers fixed interface values: field and list sizes, tree and view dimensions, connection and
 * document defaults, font and page limits, chart defaults, and named paper formats. Primitive and
 * String fields are compile-time constants, so Java copies them into the classes that read them
 * and a changed value needs those classes recompiled; the Dim fields are built once when the class
 * is initialized.
 */
package lorvotec.ui.appLogic.resources;

import lorvotec.ui.framework.types.Dim;

/**
 * Static settings.
 *
 */
public class Config {

	public static final int DATA_NAME_LENGTH = 15;

	public static final int SCROLL_SMALL_CHANGE = 4;

	public static final int CUSTOM_MSG_BOX_MARGIN = 12;

	public static final int CUSTOM_MSG_BOX_BUTTONS_SPACE = 10;

	public static final int CONTROL_LABEL_SPACE = 5;

	public static final String FEEDBACK_MAIL_ADDRESS = "feedback@mail.example";

	public static final int LIST_FIELD_VISIBLE_ROWS = 10;

	public static final int FONT_DIALOG_LIST_FIELD_VISIBLE_ROWS = 5;

	public static final int LIST_WIDTH = 220;

	public static final int MEDIUM_LIST_WIDTH = 350;

	public static final int WIDE_LIST_WIDTH = 500;

	public static final int SMALL_LIST_WIDTH = 180;

	public static final int TOOLBOX_LABEL_SIZE = 17;

	public static final int TEXT_BOX_COLUMNS = 60;

	public static final int SMALL_TEXT_BOX_COLUMNS = 20;

	public static final int RULER_SIZE = 20;

	public static final int EXPRESSION_FIELD_SIZE = 62;

	public static final int EXPRESSION_ID_FIELD_SIZE = 10;

	public static final String DEFAULT_FONT = "Arial";

	public static final String HTML_RESOURCES_DIR = "files";

	public static final int DBKEY_FIELD_SIZE = 6;

	/**
	 * Same 220 by 145 size as REPOSITORY_TREE_DIALOG_SIZE, yet a separate field, so either can
	 * change without touching the other.
	 */
	public static final Dim TREE_SIZE = Dim.create(220, 145);

	public static final Dim REMAPPER_TREE_SIZE = Dim.create(280, 200);

	public static final Dim BORDER_VIEW_SIZE = Dim.create(150, 60);

	public static final Dim FONT_STYLE_VIEW_SIZE = Dim.create(300, 84);

	public static final Dim FONT_DIALOG_FONT_STYLE_VIEW_SIZE = Dim.create(344, 80);

	public static final Dim REPOSITORY_TREE_DIALOG_SIZE = Dim.create(220, 145);

	public static final String LOCAL_USER = "localUser";

	public static final String DEFAULT_URL = "localhost";

	public static final int DEFAULT_PORT = 5555;

	public static final String DEFAULT_DOCID = "new doc";

	/**
	 * Minimum image width and height are 0.05 cm each, that is half a millimetre.
	 */
	public static final double IMAGE_MIN_WIDTH_CM = 0.05;

	public static final double IMAGE_MIN_HEIGHT_CM = 0.05;

	public static final int COLUMN_DEFAULT_COUNT = 5;

	public static final int ROW_DEFAULT_COUNT = 2;

	public static final int MAX_FONT_SIZE = 2000;

	public static final int MAX_DENSITY_PT_SIZE = 2000;

	/**
	 * 0x010000 is 65536, a 1 shifted left by 16 bits.
	 */
	public static final int FONT_SCALE = 0x010000;

	public static final int PRINT_PREVIEW_DIFF_H = 50;

	public static final int PRINT_PREVIEW_DIFF_W = 60;

	public static final double PRINT_PREVIEW_DEFAULT_ZOOM = 1.0;

	public static final float MIN_PAGE_LENGTH = 1.0f;

	public static final float MAX_PAGE_LENGTH = 1000.0f;

	public static final String A3_FORMAT_NAME = "A3";
	/**
	 * Sizes are in centimetres; halving A3's 42.0 long side gives A4's 21.0 by 29.7, and halving
	 * A4 again gives A5's 14.8 by 21.0 after rounding 14.85.
	 */
	public static final float A3_WIDTH = 29.7f;
	public static final float A3_HEIGHT = 42.0f;

	public static final String A4_FORMAT_NAME = "A4";
	public static final float A4_WIDTH = 21.0f;
	public static final float A4_HEIGHT = 29.7f;

	public static final String A5_FORMAT_NAME = "A5";
	public static final float A5_WIDTH = 14.8f;
	public static final float A5_HEIGHT = 21.0f;

	public static final String B4_JIS_FORMAT_NAME = "B4 (JIS)";
	/**
	 * JIS B sizes halve the same way, so B4 (JIS) width 25.7 is B5 (JIS) height; B5 (ISO) at 17.59
	 * by 24.99 is a different, slightly smaller sheet.
	 */
	public static final float B4_JIS_WIDTH = 25.7f;
	public static final float B4_JIS_HEIGHT = 36.4f;

	public static final String B5_JIS_FORMAT_NAME = "B5 (JIS)";
	public static final float B5_JIS_WIDTH = 18.2f;
	public static final float B5_JIS_HEIGHT = 25.7f;

	public static final String B5_ISO_FORMAT_NAME = "B5 (ISO)";
	public static final float B5_ISO_WIDTH = 17.59f;
	public static final float B5_ISO_HEIGHT = 24.99f;

	public static final String LETTER_FORMAT_NAME = "Letter";
	/**
	 * Chart defaults sit among the Letter constants: a 16 by 10 chart, with colours as hex RGB
	 * strings giving white background, black foreground and green default colour.
	 */
	public static final float DEFAULT_CHART_WIDTH = 16.0f;
	public static final float DEFAULT_CHART_HEIGHT = 10.0f;
	public static final String CHART_DEFAULT_BACKGROUND = "#FFFFFF";
	public static final String CHART_DEFAULT_FOREGROUND = "#000000";
	public static final String CHART_DEFAULT_COLOR = "#00FF00";

	/**
	 * Letter is 21.59 by 27.94 cm, which is 8.5 by 11 inches at 2.54 cm per inch; Legal keeps that
	 * width and grows to 14 inches, 35.56 cm.
	 */
	public static final float LETTER_WIDTH = 21.59f;
	public static final float LETTER_HEIGHT = 27.94f;

	public static final String LEGAL_FORMAT_NAME = "Legal";
	public static final float LEGAL_WIDTH = 21.59f;
	public static final float LEGAL_HEIGHT = 35.56f;

	/**
	 * No width or height constants exist for this name, unlike the fixed formats above.
	 */
	public static final String CUSTOM_FORMAT_NAME = "Inny";

	public static final String DEFAULT_LANG = "en";

	public static final int EXPR_CREATOR_INFO_WIDTH = 470;

	public static final Dim EXPR_CREATOR_TREE_SIZE = Dim.create(1, 180);

	public static final int STATUS_BAR_INFO_WIDTH = 400;

	/**
	 * These limits are in millimetres, not the centimetres of the paper sizes: 20.0 mm equals 2
	 * cm.
	 */
	public static final double CELL_MARGIN_MAX_X_MM = 20.0;

	public static final double CELL_MARGIN_MAX_Y_MM = 20.0;

	public static final String DEFAULT_FILE_NAME = "Rpt1";

	public static final String DEFAULT_CONFIG_FILE = "LorvoTec.conf";

}
