/*
 * Builds labelled input rows from InputField descriptions. createWithoutLabel picks the input
 * component (custom first, then password, drop-down or rich text box) and optionally pairs it with
 * a neighbour component. The group methods place a label and such a component for each input into
 * one panel. The single-input variants wrap the input in a one-element array with zero insets.
 */
package lorvotec.ui.appLogic.comps;

import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.types.NeighbourOrient;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.TextBoxHandle;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.types.Insets;

import ocean.common.Err;
import ocean.models.Model;

public class EditBox
{
	public static CompHandle createWithoutLabel(CompsFactory cFactory, InputField input) {
		final CompHandle neighbour = input.tryGetNeighbour();
		CompHandle box = input.tryGetCustomComp();
		if (box == null) {
			if (input.isPassword()) {
				box = cFactory.createPasswordBox(input.getRows(), input.getCols(), input.getModel(), input.getSetter(), input.getEnabled());
			} else if (input.isDropDown()) {
				box = cFactory.createNewComboBox(input.getAction(), CompsHelper.EMPTY_PROC, input.getCols());
			} else {
				final TextBoxHandle boxHandle = cFactory.createRichTextBox(input.getRows(), input.getCols(), input.getModel(), input.getSetter(), input.getEnabled(), null, false);
				// Only the rich text box case hands its focus transfer back to the input; custom,
				// password and drop-down components leave it unchanged.
				input.setFocusTransfer(boxHandle.getFocusTransfer());
				box = boxHandle.getHandle();
			}
		}
		if (neighbour != null) {
			final NeighbourOrient nOrient = input.getNeighbourOrient();
			final Panel panel;
			// Bottom and right neighbours use different UniLayout arguments, and any other
			// orientation throws via Err.errM.
			if (nOrient.isBottom()) {
				panel = FrameworkCreator.createPanel(new UniLayout(0, 2, 0, 0));
			} else if (nOrient.isRight()) {
				panel = FrameworkCreator.createPanel(new UniLayout(2, 0, 5, 2));
			} else {
				throw Err.errM(nOrient);
			}

			CompsHelper.addToPanel(panel, box);
			CompsHelper.addToPanel(panel, neighbour);
			return panel.getHandle();
		}
		return box;
	}

	public static CompHandle create(CompsFactory cFactory, InputField input) {
		InputField.Array array = InputField.Array.EMPTY;
		array = array.add(input);
		return createGroup(cFactory, array, Insets.create(0, 0, 0, 0));
	}

	public static CompHandle[] createGroupWithCompHandlesArray(CompsFactory cFactory, InputField.Array inputs, Insets insets) {
		// For n inputs the result holds the panel at index 0, the input components at 1..n and
		// their labels at n+1..2n. For n = 2 the array has 5 slots, with components at 1 and 2 and
		// labels at 3 and 4.
		final CompHandle[] result = new CompHandle[inputs.size() * 2 + 1];
		final Panel panel = FrameworkCreator.createPanelWithInsets(insets, new UniLayout(2, inputs.size(), 3, 5));
		result[0] = panel.getHandle();
		for (int i = 0; i < inputs.size(); i++) {
			final InputField input = inputs.get(i);
			final CompHandle box = createWithoutLabel(cFactory, input);
			final Model labelM = input.tryGetLabel();
			Err.errN(labelM);

			final CompHandle label = cFactory.createTextLabel(labelM);
			// Each label is added before its component, so the panel receives items in label,
			// component order for every input.
			CompsHelper.addToPanel(panel, label);
			result[inputs.size() + i + 1] = label;

			CompsHelper.addToPanel(panel, box);
			result[i + 1] = box;
		}
		return result;
	}

	public static CompHandle createGroup(CompsFactory cFactory, InputField.Array inputs, Insets insets) {
		// Discards the per-input handles and keeps only the panel at index 0.
		final CompHandle compHandle = createGroupWithCompHandlesArray(cFactory, inputs, insets)[0];
		Err.errN(compHandle);
		return compHandle;
	}

	public static CompHandle[] createWithCompHandlesArray(CompsFactory cFactory, InputField input) {
		InputField.Array array = InputField.Array.EMPTY;
		array = array.add(input);
		return createGroupWithCompHandlesArray(cFactory, array, Insets.create(0, 0, 0, 0));
	}
}
