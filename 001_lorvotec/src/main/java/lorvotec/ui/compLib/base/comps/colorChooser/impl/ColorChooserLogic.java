/*
 * Holds the selection and content rules of the color chooser as pure state transitions: each
 * invoke call reads the current selection, the counts of base and user colors and the column
 * count, and returns a new state. The selection is one of four kinds (default, a base color index,
 * a user color index, or "more colors"), and every move helper goes through createNewBaseSel and
 * createNewUserSel. Those two functions clamp an index into a valid cell or spill it over into the
 * neighbouring group. Tab and backspace cycle through the groups as default, base, user, more
 * colors. The only external callbacks happen when the more-colors dialog closes.
 */
package lorvotec.ui.compLib.base.comps.colorChooser.impl;

import lorvotec.ui.compLib.types.CCLogicCmd;
import lorvotec.ui.compLib.types.CCLogicExternalCmd;
import lorvotec.ui.compLib.types.CCSelection;
import lorvotec.ui.compLib.types.ChoosedColor;
import lorvotec.ui.compLib.types.ColorChooserContent;
import lorvotec.ui.compLib.types.ColorChooserState;
import lorvotec.ui.compLib.types.MoreColorsAccept;
import lorvotec.ui.compLib.types.MoreColorsResult;
import lorvotec.ui.compLib.types.RGBColor;
import lorvotec.ui.compLib.types.RGBColors;

import ocean.common.Err;

public class ColorChooserLogic {

	/**
	 * The counts are taken from the incoming state once and shared by all move helpers, so every
	 * move is computed against the same layout.
	 */
	public ColorChooserState invoke(ColorChooserState state, CCLogicCmd cmd, final CCLogicExternalCmd.MMIntf externalCmd) {

		ColorChooserState newState = state;

		final CCSelection currentSel = state.getSelection();

		RGBColors userColors = state.getContent().getUserColors();

		final int numUserColors = userColors.size();
		final int numBaseColors = state.getBaseColors().size();
		final int columns = state.getNumColorsInColumn();

		if (cmd.isMoveSelectionUp()) {

			newState = newState.setSelection(moveUp(currentSel, numBaseColors, numUserColors, columns));

		} else if (cmd.isMoveSelectionDown()) {

			newState = newState.setSelection(moveDown(currentSel, numBaseColors, numUserColors, columns));

		} else if (cmd.isMoveSelectionRight()) {

			newState = newState.setSelection(moveRight(currentSel, numBaseColors, numUserColors, columns));

		} else if (cmd.isMoveSelectionLeft()) {

			newState = newState.setSelection(moveLeft(currentSel, numBaseColors, numUserColors, columns));

		} else if (cmd.isMoveSelectionHome()) {

			newState = newState.setSelection(moveHome(currentSel, numBaseColors, numUserColors, columns));

		} else if (cmd.isMoveSelectionEnd()) {

			newState = newState.setSelection(moveEnd(currentSel, numBaseColors, numUserColors, columns));

		} else if (cmd.isMoveSelectionNext()) { // equivalent of pressing tab button on a keyboard

			newState = newState.setSelection(moveNext(currentSel, numBaseColors, numUserColors, columns));

		} else if (cmd.isMoveSelectionBack()) { // equivalent of pressing backspace button on a keyboard

			newState = newState.setSelection(moveBack(currentSel, numBaseColors, numUserColors, columns));

		} else if (cmd.isSelect()) {

			final CCSelection newSel = cmd.asSelect();
			newState = newState.setSelection(newSel);

		} else if (cmd.isSetContent()) {

			newState = newState.setContent(cmd.asSetContent());

		} else if (cmd.isMoreColorsClosed()) {

			// userColors and numUserColors still describe the state before the dialog closed.
			newState = moreColorsClosed(cmd.asMoreColorsClosed(), newState, userColors, numUserColors, columns, externalCmd);

		} else if (cmd.isSetLabels()) {

			newState = newState.setLabels(cmd.asSetLabels());

		} else {
			throw Err.errM(cmd);
		}
		return newState;
	}

	/**
	 * On cancel the caller is notified and the state is kept; on a chosen color the dialog's user
	 * list replaces the current one, the color is added if missing, and the result becomes the
	 * chooser's content.
	 */
	private ColorChooserState moreColorsClosed(MoreColorsResult result, ColorChooserState state, RGBColors userColors, final int numUserColors, final int columns, final CCLogicExternalCmd.MMIntf externalCmd) {

		ColorChooserState newState = state;

		if (result.isCancel()) {

			externalCmd.cancel();

		} else if (result.isChoosed()) {

			final MoreColorsAccept res = result.asChoosed();
			final RGBColor choosenColor = res.getChoosenColor();
			final RGBColors customUserColors = res.getUserColors();

			userColors = customUserColors;

			// A missing color is appended while the old user count is below the column count;
			// otherwise the oldest entry is dropped first. For example, with 8 columns and 8 user
			// colors, index 0 is removed and the new color becomes index 7, keeping 8. The
			// capacity check uses the count from the state before the dialog, not the size of the
			// returned list.
			if (userColors.find(choosenColor) == -1) {
				// if color does not exist in list
				// and space left for user added color
				if (numUserColors < columns) {

					userColors = userColors.add(choosenColor);

				} else {

					// shift colors, remove first color and add chosen to end
					userColors = userColors.remove(0);
					userColors = userColors.add(choosenColor);

				}

			}

			// The picked color becomes the content's chosen color, while the selection and all
			// other settings are copied over unchanged.
			final ColorChooserContent content = ColorChooserContent.create(ChoosedColor.createRgb(choosenColor), userColors);

			newState = ColorChooserState.create(content, state.getBaseColors(), state.getDefaultColor(), state.getSize(), state.getNumColorsInRow(), state.getNumColorsInColumn(), state.getLabels(), state.getSelection(), state.getLookSettings());

			// The callback receives the new content, so the caller learns the color and the
			// updated user list together.
			externalCmd.accept(content);

		} else {
			throw Err.errM(result);
		}

		return newState;
	}

	/**
	 * Steps backwards through the groups: default goes to more colors, a user cell goes to the
	 * last base color, a base color goes to default, and more colors goes to the last user cell.
	 */
	private CCSelection moveBack(CCSelection currentSel, int numBaseColors, int numUserColors, int columns) {

		CCSelection sel = currentSel;

		if (currentSel.isDefault()) {

			sel = CCSelection.createMoreColors();

		} else if (currentSel.isUser()) {

			sel = createNewBaseSel(numBaseColors - 1, numBaseColors, numUserColors, columns);

		} else if (currentSel.isBase()) {

			sel = CCSelection.createDefault();

		} else if (currentSel.isMoreColors()) {

			// user row is full: select its last cell
			if (columns <= numUserColors) {
				// The user row shows at most columns cells, so with 8 columns and 10 user colors
				// this selects index 7, not 9.
				return sel = createNewUserSel(columns - 1, numBaseColors, numUserColors, columns);
			}

			sel = createNewUserSel(numUserColors - 1, numBaseColors, numUserColors, columns);
		} else {
			throw Err.errM(currentSel);
		}

		return sel;
	}

	/**
	 * Steps forwards through the groups: default goes to the first base color, a base color goes
	 * to the first user color (or to more colors when there are none), a user cell goes to more
	 * colors, and more colors wraps to default.
	 */
	private CCSelection moveNext(CCSelection currentSel, int numBaseColors, int numUserColors, int columns) {

		CCSelection sel = currentSel;

		if (currentSel.isDefault()) {

			sel = createNewBaseSel(0, numBaseColors, numUserColors, columns);

		} else if (currentSel.isUser()) {

			sel = CCSelection.createMoreColors();

		} else if (currentSel.isBase()) {

			if (numUserColors != 0) {
				sel = createNewUserSel(0, numBaseColors, numUserColors, columns);
			} else {
				sel = CCSelection.createMoreColors();
			}

		} else if (currentSel.isMoreColors()) {

			sel = CCSelection.createDefault();

		} else {
			throw Err.errM(currentSel);
		}

		return sel;

	}

	/**
	 * Jumps to the last cell of the current group; default and more colors are left unchanged.
	 */
	private CCSelection moveEnd(CCSelection currentSel, int numBaseColors, int numUserColors, int columns) {

		CCSelection sel = currentSel;

		if (!currentSel.isDefault() && !currentSel.isMoreColors()) {
			if (currentSel.isUser()) {

				// The last visible user cell is capped by the column count, since only one user
				// row is shown.
				sel = createNewUserSel(Math.min(columns, numUserColors) - 1, numBaseColors, numUserColors, columns);

			} else if (currentSel.isBase()) {

				sel = createNewBaseSel(numBaseColors - 1, numBaseColors, numUserColors, columns);

			} else {

				throw Err.errM(currentSel);

			}
		}

		return sel;
	}

	/**
	 * Jumps to the first cell of the current group; default and more colors are left unchanged.
	 */
	private CCSelection moveHome(CCSelection currentSel, int numBaseColors, int numUserColors, int columns) {
		CCSelection sel = currentSel;

		if (!currentSel.isDefault() && !currentSel.isMoreColors()) {
			if (currentSel.isUser()) {

				sel = createNewUserSel(0, numBaseColors, numUserColors, columns);

			} else if (currentSel.isBase()) {

				sel = createNewBaseSel(0, numBaseColors, numUserColors, columns);

			} else {

				throw Err.errM(currentSel);

			}
		}

		return sel;
	}

	/**
	 * Moving left past the first user cell falls back to the last base color, and past base 0 it
	 * reaches default.
	 */
	private CCSelection moveLeft(CCSelection currentSel, int numBaseColors, int numUserColors, int columns) {

		CCSelection sel = currentSel;

		if (currentSel.isDefault()) {

			sel = CCSelection.createMoreColors();

		} else if (currentSel.isUser()) {

			final int currSel = currentSel.asUser();
			sel = createNewUserSel(currSel - 1, numBaseColors, numUserColors, columns);

		} else if (currentSel.isBase()) {

			final int currSel = currentSel.asBase();
			sel = createNewBaseSel(currSel - 1, numBaseColors, numUserColors, columns);

		} else if (currentSel.isMoreColors()) {

			// More colors sits to the right of the user row, so moving left from it lands on the
			// last visible user cell.
			if (columns > numUserColors) {
				sel = createNewUserSel(numUserColors - 1, numBaseColors, numUserColors, columns);
			} else {
				sel = createNewUserSel(columns - 1, numBaseColors, numUserColors, columns);
			}

		} else {

			throw Err.errM(currentSel);

		}
		return sel;
	}

	/**
	 * Moving right past the last base color spills into the user row, and past the last user cell
	 * it reaches more colors.
	 */
	private CCSelection moveRight(CCSelection currentSel, int numBaseColors, int numUserColors, int columns) {

		CCSelection sel = currentSel;

		if (currentSel.isDefault()) {

			sel = createNewBaseSel(0, numBaseColors, numUserColors, columns);

		} else if (currentSel.isUser()) {

			final int currSel = currentSel.asUser();
			sel = createNewUserSel(currSel + 1, numBaseColors, numUserColors, columns);

		} else if (currentSel.isBase()) {

			final int currSel = currentSel.asBase();
			sel = createNewBaseSel(currSel + 1, numBaseColors, numUserColors, columns);

		} else if (currentSel.isMoreColors()) {

			sel = CCSelection.createDefault();

		} else {
			throw Err.errM(currentSel);
		}
		return sel;
	}

	/**
	 * Moves one grid row down. With 8 columns and 40 base colors, base 35 becomes 43, which is
	 * past the base list, so it maps to user column 43 % 8 = 3.
	 */
	private CCSelection moveDown(CCSelection currentSel, int numBaseColors, int numUserColors, int columns) {

		CCSelection sel = currentSel;

		if (currentSel.isDefault()) {

			sel = createNewBaseSel(0, numBaseColors, numUserColors, columns);

		} else if (currentSel.isUser()) {

			sel = CCSelection.createMoreColors();

		} else if (currentSel.isBase()) {

			final int currSel = currentSel.asBase();
			sel = createNewBaseSel(currSel + columns, numBaseColors, numUserColors, columns);

		} else if (currentSel.isMoreColors()) {

			sel = CCSelection.createDefault();

		} else {
			throw Err.errM(currentSel);
		}

		return sel;
	}

	/**
	 * Moves one grid row up; from base 3 with 8 columns the index becomes -5, which
	 * createNewBaseSel turns into default.
	 */
	private CCSelection moveUp(CCSelection currentSel, int numBaseColors, int numUserColors, int columns) {

		CCSelection sel = currentSel;

		if (currentSel.isDefault()) {

			sel = CCSelection.createMoreColors();

		} else if (currentSel.isUser()) {

			// Targets the cell above in the last base row, assuming that row is full: with 40 base
			// colors and 8 columns, user 3 maps to 40 - (8 - 3) = 35.
			sel = createNewBaseSel(numBaseColors - (columns - currentSel.asUser()), numBaseColors, numUserColors, columns);

		} else if (currentSel.isBase()) {

			final int currSel = currentSel.asBase();
			sel = createNewBaseSel(currSel - columns, numBaseColors, numUserColors, columns);

		} else if (currentSel.isMoreColors()) {

			if (columns > numUserColors) {
				sel = createNewUserSel(numUserColors - 1, numBaseColors, numUserColors, columns);
			} else {
				sel = createNewUserSel(columns - 1, numBaseColors, numUserColors, columns);
			}

		} else {
			throw Err.errM(currentSel);
		}

		return sel;
	}

	/**
	 * Turns a wanted user index into a valid selection; an index past the visible user cells means
	 * more colors.
	 */
	private CCSelection createNewUserSel(final int newSel, final int numBaseColors, final int numUserColors, final int columns) {

		if (numUserColors == 0 || newSel < 0) {

			// With no user colors, or an index before the first one, the last base color is
			// selected instead, or default if there are no base colors, because -1 is handled as
			// negative by createNewBaseSel.
			return createNewBaseSel(numBaseColors - 1, numBaseColors, numUserColors, columns);

		} else if (newSel < columns && newSel < numUserColors) {

			return CCSelection.createUser(newSel);

		} else {

			return CCSelection.createMoreColors();

		}

	}

	/**
	 * Turns a wanted base index into a valid selection: negative indexes mean default, indexes
	 * past the base list move to the same column in the user row, or to more colors when there are
	 * no user colors.
	 */
	private CCSelection createNewBaseSel(final int newSel, final int numBaseColors, final int numUserColors, final int columns) {

		if (newSel < 0) {
			return CCSelection.createDefault();
		}

		if (newSel >= numBaseColors) {

			if (numUserColors > 0) {

				// The column is clamped to the last user color, so with 2 user colors a move aimed
				// at column 3 selects user 1.
				int columnInRow = columnInRow(newSel - columns, columns);
				if (columnInRow >= numUserColors) {
					columnInRow = numUserColors - 1;
				}
				return createNewUserSel(columnInRow, numBaseColors, numUserColors, columns);

			} else {
				return CCSelection.createMoreColors();
			}

		} else {
			return CCSelection.createBase(newSel);
		}
	}

	/**
	 * Gives the column of a grid index; columns must be non-zero, and a negative index yields a
	 * negative or zero remainder.
	 */
	private int columnInRow(int index, int columns) {

		int i = 0;

		i = index % columns;

		return i;

	}
}
