/*
 * Shows a message line driven by an InfoLabelData model: a toolbar button on the left and a rich
 * text label in the centre of a grid. The label's text and colour are FilterModels over the same
 * data model, dark red for errors and black otherwise. The button is enabled only while the text
 * has non-blank content, and it opens a message box with only an OK button that shows the text at
 * dialogWidth.
 */
package lorvotec.ui.appLogic.comps;

import lorvotec.ui.appLogic.comps.types.InfoLabelData;
import lorvotec.ui.appLogic.dialogs.CustomMsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxButton;
import lorvotec.ui.appLogic.dialogs.MsgBoxButtons;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Color;
import lorvotec.ui.compLib.types.RGB;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.Image;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class InfoLabel
{
	private final Model text;
	private final Panel panel = FrameworkCreator.createPanel(new GridLayout(3, 0));
	private final ParentComp pc;
	private final int dialogWidth;
	private final Dictionary dictionary;
	private final CompsFactory cFactory;

	/**
	 * The fields are assigned before createToolbarButton because getButtonAction reads text and
	 * dictionary right away.
	 */
	private InfoLabel(ParentComp pc, Model data, int dialogWidth, Proc focusTransfer, CompsFactory cFactory, Dictionary dictionary) {
		text = getTextModel(data);
		this.pc = pc;
		this.cFactory = cFactory;
		this.dialogWidth = dialogWidth;
		this.dictionary = dictionary;
		final CompHandle button = cFactory.createToolbarButton(getButtonAction(), focusTransfer);
		panel.add(button, getLoc(GridLocation.createLeft()));
		final Model textFG = getTextColor(data);
		final Model textBG = new ConstModel(Color.createTransparent());
		final CompHandle label = cFactory.createRichTextLabel(-1, textFG, textBG, false, text, 1, false);
		panel.add(label, getLoc(GridLocation.createCenter()));
	}

	private ImmOption getLoc(GridLocation location) {
		return GridLayout.createLocation(location);
	}

	public static CompHandle create(ParentComp pc, Model data, int dialogWidth, Proc focusTransfer, CompsFactory cFactory, Dictionary dictionary) {
		// Returns just the panel handle; the InfoLabel object itself is not exposed.
		return new InfoLabel(pc, data, dialogWidth, focusTransfer, cFactory, dictionary).panel.getHandle();
	}

	private Action getButtonAction() {
		final Image img = FrameworkCreator.createImage(48);
		final Model ena = getTextEnabledModel();
		return new Action(getTextInfoProc(), ImageOption.createImage(img), Shortcut.createNone(), dictionary.getInformation(), ena, null);
	}

	private Model getTextEnabledModel() {
		final Filter filter = new Filter() {
			public Object filter(Object o) {
				final String str = (String) o;
				// Whitespace-only text disables the button, so "  " gives FALSE and " x " gives
				// TRUE.
				return str.trim().length() == 0 ? Boolean.FALSE : Boolean.TRUE;
			}
		};
		return new FilterModel(text, filter);
	}

	private static Model getTextModel(Model data) {
		final Filter filter = new Filter() {
			public Object filter(Object o) {
				final InfoLabelData ild = (InfoLabelData) o;
				return ild.getLabel();
			}
		};
		return new FilterModel(data, filter);
	}

	private static Model getTextColor(Model data) {
		final Filter filter = new Filter() {
			public Object filter(Object o) {
				final InfoLabelData ild = (InfoLabelData) o;
				return mkColor(ild.getError());
			}
		};
		return new FilterModel(data, filter);
	}

	private Proc getTextInfoProc() {
		return new Proc() {
			public void run() {
				// Takes a snapshot of the text at click time, so the open dialog does not change
				// if the data model updates afterwards.
				final Model str = new ConstModel(text.get());
				final Model bg = new ConstModel(Color.createTransparent());
				final Model fg = new ConstModel(Color.createColor(RGB.create(0, 0, 0)));
				final CompHandle label = cFactory.createRichTextLabel(-1, fg, bg, false, str, dialogWidth, true);
				CustomMsgBox.show(pc, cFactory, dictionary.getInformation(), label, MsgBoxButtons.EMPTY.add(MsgBoxButton.createOK()), dictionary);
			}
		};
	}

	/**
	 * Error text is drawn in RGB 166,0,0 and normal text in black, the same black the dialog uses.
	 */
	private static Color mkColor(boolean error) {
		if (error) {
			return Color.createColor(RGB.create(166, 0, 0));
		} else {
			return Color.createColor(RGB.create(0, 0, 0));
		}
	}
}
