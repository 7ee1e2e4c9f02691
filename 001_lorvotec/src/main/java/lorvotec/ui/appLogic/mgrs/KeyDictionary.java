/*
 * Holds the shortcut key combinations as shared constants, each made once when the class is
 * initialised by ShourtcutKey.create from three flags and a SpecialKey. The first flag is false in
 * every constant. The second flag is set for all the letter shortcuts and for every constant whose
 * name mentions CTRL; the third is set for every constant whose name mentions SHIFT. Names follow
 * the pattern KEY, KEY_WITH_SHIFT, KEY_WITH_CTRL and KEY_WITH_CTRL_SHIFT, so a constant's flags
 * can be checked against its name.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.types.ShourtcutKey;
import lorvotec.logic.intf.types.SpecialKey;

class KeyDictionary
{
	// alpha
	public static final ShourtcutKey BOLD =
		ShourtcutKey.create(false, true, false,
				SpecialKey.createOrdinary("b"));

	public static final ShourtcutKey ITALIC =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("i"));

	public static final ShourtcutKey NEW_DOCUMENT =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("n"));

	public static final ShourtcutKey OPEN_DOCUMENT =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("o"));

	public static final ShourtcutKey SAVE_DOCUMENT =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("s"));

	public static final ShourtcutKey CLOSE_DOCUMENT =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("w"));

	public static final ShourtcutKey SELECT_ALL =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("a"));

	public static final ShourtcutKey COPY =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("c"));

	public static final ShourtcutKey PASTE =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("v"));

	public static final ShourtcutKey CUT =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("x"));

	public static final ShourtcutKey REDO =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("y"));

	public static final ShourtcutKey UNDO =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("z"));

	public static final ShourtcutKey PRINT =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("p"));

	public static final ShourtcutKey SEARCH =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("f"));

	public static final ShourtcutKey GOTO =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("g"));

	public static final ShourtcutKey FONT =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("d"));

	/**
	 * The letter does not match the name's initial; the key string, not the name, sets the
	 * combination.
	 */
	public static final ShourtcutKey CENTER =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("e"));// center

	public static final ShourtcutKey LEFT_ALIGN =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("l"));

	public static final ShourtcutKey RIGHT_ALIGN = 
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("r"));

	public static final ShourtcutKey JUSTIFY =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("j"));

	public static final ShourtcutKey UNDERLINE =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createOrdinary("u"));


	/**
	 * The up-arrow group covers all four flag mixes: shift only (false, false, true), ctrl only
	 * (false, true, false), both (false, true, true) and neither.
	 */
	public static final ShourtcutKey KEY_UP_WITH_SHIFT =
		ShourtcutKey.create(false, false, true,
			SpecialKey.createUp());

	public static final ShourtcutKey KEY_UP_WITH_CTRL =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createUp());

	public static final ShourtcutKey KEY_UP_WITH_CTRL_SHIFT =
		ShourtcutKey.create(false, true, true,
			SpecialKey.createUp());

	public static final ShourtcutKey KEY_UP =
		ShourtcutKey.create(false, false, false,
			SpecialKey.createUp());

	/**
	 * Tab appears only without modifiers.
	 */
	public static final ShourtcutKey TAB =
		ShourtcutKey.create(false, false, false,
			SpecialKey.createTab());

	/**
	 * Three spacebar forms: shift only, none, and ctrl with shift; there is no ctrl-only spacebar
	 * constant.
	 */
	public static final ShourtcutKey SPACEBAR_WITH_SHIFT =
		ShourtcutKey.create(false, false, true,
			SpecialKey.createSpacebar());

	public static final ShourtcutKey SPACEBAR_WITHOUT_SHIFT =
		ShourtcutKey.create(false, false, false,
			SpecialKey.createSpacebar());

	public static final ShourtcutKey SPACEBAR_WITH_CTRL_SHIFT =
		ShourtcutKey.create(false, true, true,
			SpecialKey.createSpacebar());

	/**
	 * Right arrow uses all four mixes, declared in a different order from the up-arrow group.
	 */
	public static final ShourtcutKey RIGHT_WITH_SHIFT =
		ShourtcutKey.create(false, false, true,
			SpecialKey.createRight());

	public static final ShourtcutKey RIGHT =
		ShourtcutKey.create(false, false, false,
			SpecialKey.createRight());

	public static final ShourtcutKey RIGHT_WITH_CTRL_SHIFT =
		ShourtcutKey.create(false, true, true,
			SpecialKey.createRight());

	public static final ShourtcutKey RIGHT_WITH_CTRL =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createRight());

	/**
	 * Page up and page down each come plain, with shift, and with ctrl plus shift.
	 */
	public static final ShourtcutKey PAGE_UP =
		ShourtcutKey.create(false, false, false,
			SpecialKey.createPageUp());

	public static final ShourtcutKey PAGE_UP_WITH_SHIFT =
		ShourtcutKey.create(false, false, true,
			SpecialKey.createPageUp());

	public static final ShourtcutKey PAGE_UP_WITH_CTRL_SHIFT =
		ShourtcutKey.create(false, true, true,
			SpecialKey.createPageUp());

	public static final ShourtcutKey PAGE_DOWN =
		ShourtcutKey.create(false, false, false,
			SpecialKey.createPageDown());

	public static final ShourtcutKey PAGE_DOWN_WITH_SHIFT =
		ShourtcutKey.create(false, false, true,
			SpecialKey.createPageDown());

	public static final ShourtcutKey PAGE_DOWN_WITH_CTRL_SHIFT =
		ShourtcutKey.create(false, true, true,
			SpecialKey.createPageDown());

	/**
	 * Left arrow, like right, has plain, shift, ctrl and ctrl-plus-shift forms.
	 */
	public static final ShourtcutKey LEFT_WITH_SHIFT =
		ShourtcutKey.create(false, false, true,
			SpecialKey.createLeft());

	public static final ShourtcutKey LEFT =
		ShourtcutKey.create(false, false, false,
			SpecialKey.createLeft());

	public static final ShourtcutKey LEFT_WITH_CTRL =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createLeft());

	public static final ShourtcutKey LEFT_WITH_CTRL_SHIFT =
		ShourtcutKey.create(false, true, true,
			SpecialKey.createLeft());

	/**
	 * Insert has only a ctrl form and a shift form.
	 */
	public static final ShourtcutKey INSERT_WITH_CTRL =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createInsert());

	public static final ShourtcutKey INSERT_WITH_SHIFT =
		ShourtcutKey.create(false, false, true,
			SpecialKey.createInsert());

	/**
	 * Home and end each have all four combinations of the ctrl and shift flags.
	 */
	public static final ShourtcutKey HOME_WITH_SHIFT =
		ShourtcutKey.create(false, false, true,
			SpecialKey.createHome());

	public static final ShourtcutKey HOME =
		ShourtcutKey.create(false, false, false,
			SpecialKey.createHome());

	public static final ShourtcutKey HOME_WITH_CTRL =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createHome());

	public static final ShourtcutKey HOME_WITH_CTRL_SHIFT =
		ShourtcutKey.create(false, true, true,
			SpecialKey.createHome());

	/**
	 * Enter has plain, shift and ctrl forms.
	 */
	public static final ShourtcutKey ENTER =
		ShourtcutKey.create(false, false, false,
			SpecialKey.createEnter());

	public static final ShourtcutKey ENTER_WITH_SHIFT =
		ShourtcutKey.create(false, false, true,
			SpecialKey.createEnter());

	public static final ShourtcutKey ENTER_WITH_CTRL =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createEnter());

		/**
		 * End's four forms match home's flag by flag, with createEnd as the key.
		 */
		public static final ShourtcutKey END_WITH_SHIFT =
		ShourtcutKey.create(false, false, true,
			SpecialKey.createEnd());

	public static final ShourtcutKey END =
		ShourtcutKey.create(false, false, false,
			SpecialKey.createEnd());

	public static final ShourtcutKey END_WITH_CTRL =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createEnd());

	public static final ShourtcutKey END_WITH_CTRL_SHIFT =
		ShourtcutKey.create(false, true, true,
			SpecialKey.createEnd());

	/**
	 * Down arrow has all four forms; the shift form is declared first here.
	 */
	public static final ShourtcutKey DOWN_WITH_SHIFT =
		ShourtcutKey.create(false, false, true,
			SpecialKey.createDown());

		public static final ShourtcutKey DOWN_WITH_CTRL =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createDown());

	public static final ShourtcutKey DOWN_WITH_CTRL_SHIFT =
		ShourtcutKey.create(false, true, true,
			SpecialKey.createDown());

	public static final ShourtcutKey DOWN =
		ShourtcutKey.create(false, false, false,
			SpecialKey.createDown());

	/**
	 * Delete comes plain and with shift; backspace only plain.
	 */
	public static final ShourtcutKey DELETE =
		ShourtcutKey.create(false, false, false,
			SpecialKey.createDelete());

	public static final ShourtcutKey DELETE_WITH_SHIFT =
		ShourtcutKey.create(false, false, true,
			SpecialKey.createDelete());

	public static final ShourtcutKey BACKSPACE =
		ShourtcutKey.create(false, false, false,
			SpecialKey.createBackspace());

	
	/**
	 * Function keys: F4 and F2 only with the ctrl flag, F5, F1, F11 and F12 with no flags.
	 */
	public static final ShourtcutKey F4_WITH_CTRL =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createF4());

	public static final ShourtcutKey F2_WITH_CTRL =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createF2());

	public static final ShourtcutKey F5 =
		ShourtcutKey.create(false, false, false,
			SpecialKey.createF5());

	public static final ShourtcutKey F1 =
		ShourtcutKey.create(false, false, false,
			SpecialKey.createF1());
	public static final ShourtcutKey F11 =
		ShourtcutKey.create(false, false, false,
			SpecialKey.createF11());

	public static final ShourtcutKey F12 =
		ShourtcutKey.create(false, false, false,
			SpecialKey.createF12());

	
	/**
	 * F12 is the only function key with both a plain and a ctrl form, so the two differ only in
	 * the second flag.
	 */
	public static final ShourtcutKey F12_WITH_CTRL =
		ShourtcutKey.create(false, true, false,
			SpecialKey.createF12());
}
