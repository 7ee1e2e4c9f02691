/*
 * Builds a titled-divider panel border whose title is read from the model once, as a String, so
 * later model changes do not retitle it.
 */
package lorvotec.ui.appLogic.comps;

import lorvotec.ui.framework.types.BorderType;
import lorvotec.ui.framework.types.BorderValue;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.framework.types.PanelBorder;

import ocean.models.Model;

public class BorderHelper
{
	public static PanelBorder createDivider(Model title) {
		return PanelBorder.createValue(BorderValue.create(BorderType.createTitledDivider((String) title.get()), Insets.create(20, 5, 5, 5), Insets.create(0, 0, 0, 0)));
	}
}
