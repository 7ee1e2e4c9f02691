/*
 * Dialog contract that selects remappers from a given DataRemapperArray.
 */
package lorvotec.ui.appLogic.dialogs;

import lorvotec.reportschema.DataRemapperArray;
import lorvotec.reportschema.SelectedRemapperArray;

public interface SelectRemapperDialog {
	SelectedRemapperArray trySelectRemapper(DataRemapperArray remappers);
}
