/*
 * Turns keyboard and mouse events and content, label and look commands into new color chooser
 * states, sending selection and content changes through ColorChooserLogic and reporting the
 * results through the caller's ColorChooserExternalCmd.MMIntf. Each call to invoke builds an
 * adapter that converts the logic's callbacks into calls on the outer external command. Mouse
 * moves and navigation keys only change the highlighted selection. Clicks and Enter act on that
 * selection: a color is accepted, or the more-colors request is sent when the "more colors" entry
 * is selected. Changed states are redrawn with draw commands built by ColorChooserGeomHelper.
 */
package lorvotec.ui.compLib.base.comps.colorChooser.impl;

import lorvotec.logic.intf.FontMS;
import lorvotec.ui.compLib.base.comps.colorChooser.intf.ColorChooserIntf;
import lorvotec.ui.compLib.types.CCLogicCmd;
import lorvotec.ui.compLib.types.CCLogicExternalCmd;
import lorvotec.ui.compLib.types.CCSelection;
import lorvotec.ui.compLib.types.ChoosedColor;
import lorvotec.ui.compLib.types.ColorChooserCmd;
import lorvotec.ui.compLib.types.ColorChooserContent;
import lorvotec.ui.compLib.types.ColorChooserExternalCmd;
import lorvotec.ui.compLib.types.ColorChooserState;
import lorvotec.ui.compLib.types.KeyboardEvent;
import lorvotec.ui.compLib.types.MouseEvent;
import lorvotec.ui.compLib.types.MouseGesture;
import lorvotec.ui.compLib.types.Point;
import lorvotec.ui.compLib.types.RGBColors;
import lorvotec.ui.compLib.types.SSDrawCmds;
import lorvotec.ui.compLib.types.Size;
import lorvotec.ui.compLib.types.SpecialKey;

import ocean.common.Err;

import schema.runtime.err.SchemaException;

public class ColorChooserImpl implements ColorChooserIntf {

	private final ColorChooserLogic logic = new ColorChooserLogic();
	private final FontMS fontMS;
	/**
	 * Hit-tests mouse points against the chooser's regions and builds draw commands from a state
	 * using the font service.
	 */
	private final ColorChooserGeomHelper helper;;

	private ColorChooserImpl(FontMS fontMS) {

		this.fontMS = fontMS;
		this.helper = new ColorChooserGeomHelper();

	}

	public static ColorChooserImpl create(FontMS fontMS) {
		return new ColorChooserImpl(fontMS);
	}

	@Override
	public ColorChooserState invoke(ColorChooserState state, ColorChooserCmd cmd, final ColorChooserExternalCmd.MMIntf externalCmd) {

		// Adapter handed to the logic so that its cancel and accept callbacks reach the outer
		// external command, which takes the color and the user colors as separate arguments.
		final lorvotec.ui.compLib.types.CCLogicExternalCmd.MMIntf extCmd = new CCLogicExternalCmd.MMIntf() {

			@Override
			public void cancel() {

				externalCmd.cancel();

			}

			@Override
			public void accept(ColorChooserContent content) {

				final ChoosedColor chosenColor = content.tryGetColor();

				// Accept is forwarded only when the content actually holds a chosen color;
				// otherwise the callback has no effect.
				if (chosenColor != null)
					externalCmd.accept(chosenColor, content.getUserColors());

			}
		};

		if (cmd.isKeyboardEvent()) {

			return invokeThrougKeyboard(cmd.asKeyboardEvent(), state, externalCmd, extCmd);

		} else if (cmd.isMouseEvent()) {

			SchemaException.ensure(cmd.isMouseEvent());
			return invokeThrougMouse(cmd.asMouseEvent(), state, externalCmd, extCmd);

		} else if (cmd.isSetContent()) {

			final ColorChooserContent content = cmd.asSetContent().getContent();

			// New content is always redrawn, even when it equals the old content.
			final ColorChooserState newState = logic.invoke(state, CCLogicCmd.createSetContent(content), extCmd);
			final SSDrawCmds drawCmds = helper.getSSDrawCmd(newState, fontMS);
			externalCmd.redraw(drawCmds);

			return newState;

		} else if (cmd.isMoreColorsClosed()) {

			// The logic may call extCmd.cancel or extCmd.accept here; the returned state is not
			// redrawn in this branch.
			return logic.invoke(state, CCLogicCmd.createMoreColorsClosed(cmd.asMoreColorsClosed()), extCmd);

		} else if (cmd.isSetLabels()) {

			return logic.invoke(state, CCLogicCmd.createSetLabels(cmd.asSetLabels()), extCmd);

		} else if (cmd.isSetLook()) {

			// Look settings bypass the logic and are stored directly on the state.
			return state.setLookSettings(cmd.asSetLook());
		}

		// Any other command kind is an error raised with the offending command.
		throw Err.errM(cmd);
	}

	/**
	 * Mouse moves update the highlighted selection from the pointer position, while every click or
	 * drag gesture acts on the selection as it already stands.
	 */
	private ColorChooserState invokeThrougMouse(MouseEvent event, ColorChooserState state, final ColorChooserExternalCmd.MMIntf externalCmd, final lorvotec.ui.compLib.types.CCLogicExternalCmd.MMIntf extCmd) {

		ColorChooserState newState = state;
		final MouseGesture gesture = event.getGesture();
		final Point loc = event.getLoc();
		final int x = loc.getX();
		final int y = loc.getY();
		final Size size = state.getSize();
		final int baseRows = state.getNumColorsInRow();
		final int colorColumns = state.getNumColorsInColumn();
		// User colors always occupy a single row below the base grid.
		final int userRows = 1;
		final int chooserWidth = size.getW();

		if (gesture.isMove()) {

			// Regions are tested in order (default, base, user, more colors) and the first match
			// decides the selection.
			if (helper.mouseInDefault(x, y, chooserWidth)) {

				final CCLogicCmd cmd = CCLogicCmd.createSelect(CCSelection.createDefault());
				newState = logic.invoke(state, cmd, extCmd);

			} else if (helper.mouseInBase(x, y, state.getBaseColors().size(), chooserWidth, baseRows)) {

				final int index = helper.getBaseColorIndex(x, y, colorColumns);

				// The grid area can contain cells past the end of the base list, for example an
				// unfilled last row, so such indexes leave the state unchanged.
				if (state.getBaseColors().size() > index) {
					final CCLogicCmd cmd = CCLogicCmd.createSelect(CCSelection.createBase(index));
					newState = logic.invoke(state, cmd, extCmd);
				}

			} else if (helper.mouseInUser(x, y, chooserWidth, baseRows, userRows)) {

				final int index = helper.getUserColorIndex(x, y, colorColumns, baseRows);
				final CCLogicCmd cmd = CCLogicCmd.createSelect(CCSelection.createUser(index));

				// Empty cells in the user row are ignored in the same way; the command is built
				// first but only used for an occupied cell.
				if (state.getContent().getUserColors().size() > index) {
					newState = logic.invoke(state, cmd, extCmd);
				}

			} else if (helper.mouseInMoreC(x, y, chooserWidth, baseRows, userRows)) {

				final CCLogicCmd cmd = CCLogicCmd.createSelect(CCSelection.createMoreColors());
				newState = logic.invoke(state, cmd, extCmd);

			} else {
				// A pointer outside every region returns at once, so nothing is redrawn.
				return state;
			}

		} else if (gesture.isLeftClick() || gesture.isRightClick() || gesture.isDoubleClick() || gesture.isMulticlick() || gesture.isDragStart() || gesture.isDragMove()
				|| gesture.isDragEnd()) {

			// The color comes from the current selection, set by earlier move events, and not from
			// the click position; a null result means "more colors" is selected, so the dialog
			// request is sent instead.
			final ChoosedColor chosenColorOrNull = tryGetChosenColor(state);

			if (chosenColorOrNull == null) {
				externalCmd.moreColors(state.getContent().getUserColors());
			} else {
				externalCmd.accept(chosenColorOrNull, state.getContent().getUserColors());
			}

		} else {
			// Any other gesture kind is an error.
			throw Err.errM(gesture);
		}

		// Redrawing happens only when the state actually changed, which avoids repainting on
		// repeated moves inside one cell.
		if (!state.eq(newState)) {
			final SSDrawCmds drawCmds = helper.getSSDrawCmd(newState, fontMS);
			externalCmd.redraw(drawCmds); // draw result
		}

		return newState;

	}

	/**
	 * Maps special keys to selection moves, accept or cancel; ordinary character keys are ignored.
	 */
	private ColorChooserState invokeThrougKeyboard(KeyboardEvent e, ColorChooserState state, final ColorChooserExternalCmd.MMIntf externalCmd, final lorvotec.ui.compLib.types.CCLogicExternalCmd.MMIntf extCmd) {

		ColorChooserState newState = state;

		if (e.isOrdinary())
			return newState;

		if (e.isSpecial()) {

			final SpecialKey specialKey = e.asSpecial().getKey();

			// These keys have no meaning in the chooser and return the state unchanged.
			if (specialKey.isInsert() || specialKey.isDelete() || specialKey.isPageUp() || specialKey.isPageDown() || specialKey.isOrdinary() || specialKey.isF1() || specialKey.isF2() || specialKey.isF3() || specialKey.isF4() || specialKey.isF5()
				|| specialKey.isF6() || specialKey.isF7() || specialKey.isF8() || specialKey.isF9() || specialKey.isF10() || specialKey.isF11() || specialKey.isF12() || specialKey.isSpacebar()) {

				return newState;

			} else if (specialKey.isEnter()) {

				// Enter behaves like a click: it accepts the selected color or requests the
				// more-colors dialog.
				final ChoosedColor chosenColorOrNull = tryGetChosenColor(state);

				if (chosenColorOrNull == null) {
					externalCmd.moreColors(state.getContent().getUserColors());
				} else {
					externalCmd.accept(chosenColorOrNull, state.getContent().getUserColors());
				}

			} else if (specialKey.isBackspace()) {
				newState = logic.invoke(state, CCLogicCmd.createMoveSelectionBack(), extCmd);
			} else if (specialKey.isEsc()) {
				// Esc only notifies the caller; the state stays the same, so no redraw follows.
				externalCmd.cancel();
			} else if (specialKey.isTab()) {
				newState = logic.invoke(state, CCLogicCmd.createMoveSelectionNext(), extCmd);
			} else if (specialKey.isHome()) {
				newState = logic.invoke(state, CCLogicCmd.createMoveSelectionHome(), extCmd);
			} else if (specialKey.isEnd()) {
				newState = logic.invoke(state, CCLogicCmd.createMoveSelectionEnd(), extCmd);
			} else if (specialKey.isLeft()) {
				newState = logic.invoke(state, CCLogicCmd.createMoveSelectionLeft(), extCmd);
			} else if (specialKey.isRight()) {
				newState = logic.invoke(state, CCLogicCmd.createMoveSelectionRight(), extCmd);
			} else if (specialKey.isUp()) {
				newState = logic.invoke(state, CCLogicCmd.createMoveSelectionUp(), extCmd);
			} else if (specialKey.isDown()) {
				newState = logic.invoke(state, CCLogicCmd.createMoveSelectionDown(), extCmd);
			} else {
				throw Err.errM(specialKey);
			}

		} else {
			throw Err.errM(e);
		}

		if (!state.eq(newState)) {
			final SSDrawCmds drawCmds = helper.getSSDrawCmd(newState, fontMS);
			externalCmd.redraw(drawCmds); // draw result
		}

		return newState;
	}

	/**
	 * Resolves the selection to a color from the default, user or base list; it returns null only
	 * for the "more colors" selection, and the user and base branches rely on the selection index
	 * being within its list.
	 */
	private ChoosedColor tryGetChosenColor(ColorChooserState state) {

		final RGBColors userColors = state.getContent().getUserColors();
		final CCSelection selection = state.getSelection();

		if (selection.isDefault()) {
			return ChoosedColor.createDefault();
		} else if (selection.isUser()) {
			final int index = selection.asUser();
			return ChoosedColor.createRgb(userColors.get(index));
		} else if (selection.isBase()) {
			final int index = selection.asBase();
			return ChoosedColor.createRgb(state.getBaseColors().get(index));
		} else if (selection.isMoreColors()) {
			return null;
		} else {
			throw Err.errM(selection);
		}
	}
}
