/*
 * Declares building a DataRemapperArray, either for clipboard data to paste with a tree flag, or
 * for a location and clipboard with a text flag.
 */
package lorvotec.ui.appLogic.intf;

import lorvotec.convertschema.ClipboardDataToPaste;
import lorvotec.logic.intf.types.Loc;
import lorvotec.reportschema.DataRemapperArray;
import lorvotec.reportschema.clipboard.RSClipboard;

public interface RemapperFunc {
    DataRemapperArray tryGetDataRemapper(ClipboardDataToPaste clipData, boolean tree);
    DataRemapperArray tryGetDataRemapperForLoc(Loc loc, RSClipboard clip, boolean isText);
}
