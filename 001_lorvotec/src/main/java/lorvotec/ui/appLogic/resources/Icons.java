/*
 * Assigns integer ids to icons, grouped by purpose: file and edit actions, page and record
 * navigation, grid and column kinds, text and cell alignment, borders, aggregate functions and
 * repository actions. The distinct constants use each value from 0 to 110 exactly once, and a
 * trailing block gives new names to existing ids so several actions share one value. As
 * compile-time constants these values are copied into the classes that read them, so renumbering
 * needs those classes recompiled.
 */
package lorvotec.ui.appLogic.resources;

public class Icons {

	/**
	 * NEW_FILE, 0, is also reached as REPOSITORY_NEW_REPORT in the alias block below.
	 */
	public static final int NEW_FILE = 0;
	public static final int OPEN_FILE = 1;
	public static final int SAVE_FILE = 2;
	public static final int GENERATE_PDF = 3;
	public static final int PRINT = 4;
	public static final int PREVIEW = 5;
	public static final int CUT = 6;
	public static final int COPY = 7;
	public static final int PASTE = 8;
	public static final int UNDO = 9;
	public static final int REDO = 10;
	public static final int TABLE = 11;
	public static final int PREV_PAGE = 12;
	public static final int NEXT_PAGE = 13;

	public static final int FIRST = 14;
	public static final int PREVIOUS = 15;
	public static final int NEXT = 16;
	public static final int LAST = 17;

	public static final int TORCH = 18;
	public static final int SHOW_BODIES = 19;
	public static final int PILCROW_SIGN = 20;
	public static final int SHOW_LINES = 21;

	public static final int SORT_ASCENDING = 22;
	public static final int SORT_DESCENDING = 23;

	/**
	 * FOLDER, 24, is also reached as REPOSITORY_NEW_DIR.
	 */
	public static final int FOLDER = 24;
	public static final int COLUMN = 25;
	public static final int ADDED_COLUMN = 26;
	public static final int GRID = 27;
	public static final int RELATED_GRID = 28;
	public static final int ADDED_RELATED_GRID = 29;
	public static final int FUNCTION_GRID = 30;

	public static final int NEW_COND_SEL = 31;
	public static final int EDIT = 32;
	/**
	 * Values break declaration order here: DOWN is 33 and UP is 34, so do not assume the ids rise
	 * line by line.
	 */
	public static final int UP = 34;
	public static final int DOWN = 33;

	public static final int DELETE = 35;

	public static final int EXPRESSION_CREATOR = 36;
	public static final int DATE = 37;
	public static final int NUM = 38;
	public static final int BOOL = 39;
	public static final int STRING = 40;

	public static final int BOLD = 41;
	public static final int ITALIC = 42;
	public static final int UNDERLINE = 43;

	public static final int ALIGN_LEFT = 44;
	public static final int ALIGN_CENTER = 45;
	public static final int ALIGN_RIGHT = 46;
	public static final int ALIGN_JUSTIFY = 47;

	public static final int DETAILS_INFO = 48;

	public static final int BORDER_ALL = 49;
	public static final int BORDER_OUTER = 50;
	public static final int BORDER_INNER = 51;
	public static final int BORDER_NONE = 52;
	public static final int BORDER_TOP = 53;
	public static final int BORDER_HORIZ_INNER = 54;
	public static final int BORDER_BOTTOM = 55;
	public static final int BORDER_LEFT = 56;
	public static final int BORDER_VERT_INNER = 57;
	public static final int BORDER_RIGHT = 58;

	public static final int GREEN_TICK = 59;

	public static final int REFRESH = 60;
	public static final int TOOLBAR_SPACE = 61;

	public static final int CELL_ALIGN_TOP_LEFT = 62;
	public static final int CELL_ALIGN_TOP_CENTER = 63;
	public static final int CELL_ALIGN_TOP_RIGHT = 64;
	public static final int CELL_ALIGN_MIDDLE_LEFT = 65;
	public static final int CELL_ALIGN_MIDDLE_CENTER = 66;
	public static final int CELL_ALIGN_MIDDLE_RIGHT = 67;
	public static final int CELL_ALIGN_BOTTOM_LEFT = 68;
	public static final int CELL_ALIGN_BOTTOM_CENTER = 69;
	public static final int CELL_ALIGN_BOTTOM_RIGHT = 70;

	public static final int INSERT = 71;
	public static final int INSERT_AS = 72;

	public static final int LBLUE_PLUS = 73;
	public static final int SIGMA_FOLIO = 74;

	public static final int SIGMA = 75;
	public static final int AVG = 76;
	public static final int MIN = 77;
	public static final int MAX = 78;
	public static final int COUNT = 79;
	public static final int EXISTS = 80;

	public static final int PARAM_FROM_LIST = 81;
	public static final int LIST = 82;

	public static final int VALUE = 83;
	public static final int FUNCTION = 84;

	public static final int BULLET_ARROW = 85;
	public static final int FIND = 86;

	public static final int BULLET = 87;
	public static final int LEFT_TO_RIGHT_PAR = 88;
	public static final int RIGHT_TO_LEFT_PAR = 89;

	public static final int XLS = 90;
	public static final int GROUP = 91;

	public static final int EYE = 92;
	public static final int ADDED_GRID = 93;

	public static final int CHART = 94;

	public static final int WORKAROUND = 95;

	public static final int REPOSITORY_NEW = 96;
	public static final int REPOSITORY_OPEN = 97;
	public static final int REPOSITORY_SAVE = 98;
	
	public static final int CHART_PROPERTIES = 99;

	/**
	 * The numbering skips 100 after CHART_PROPERTIES at 99; ANCHOR at the end of the class takes
	 * that value.
	 */
	public static final int ADD_ODDL_PARAM = 101;
	public static final int COLUMN_WITH_UFNAME = 102;
	public static final int GRID_WITH_UFNAME = 103;
	public static final int RELATED_GRID_WITH_UFNAME_ONE_MANY = 104;
	public static final int FUNCTION_GRID_WITH_UFNAME = 105;
	public static final int RELATED_GRID_ONE_MANY = 106;
	public static final int RELATED_GRID_ONE_ONE = 107;
	public static final int ADDED_RELATED_GRID_ONE_MANY = 108;
	public static final int ADDED_RELATED_GRID_ONE_ONE = 109;
	public static final int RELATED_GRID_WITH_UFNAME_ONE_ONE = 110;
	
	
	
// ------------- these icons are used repeatedly ----------------

	public static final int REPOSITORY_NEW_DIR = FOLDER;
	/**
	 * Like REPOSITORY_NEW_DIR above it, these reuse existing values rather than adding new ones:
	 * REPOSITORY_GOTO_LINK, for example, equals NEXT_PAGE, so both resolve to id 13.
	 */
	public static final int REPOSITORY_EDIT_REPORT = EDIT;
	public static final int REPOSITORY_NEW_REPORT = NEW_FILE;
	public static final int REPOSITORY_DELETE = DELETE;
	public static final int REPOSITORY_GOTO_LINK = NEXT_PAGE;

	/**
	 * -1 lies outside the 0 to 110 range used by every other constant here.
	 */
	public static final int GENARATE_HTML = -1;

	/**
	 * Shares id 73 with LBLUE_PLUS.
	 */
	public static final int ADD_LINK = LBLUE_PLUS;

	/**
	 * 100 fills the gap between 99 and 101, so no two constants outside the alias block share a
	 * value.
	 */
	public static final int ANCHOR = 100;
}
