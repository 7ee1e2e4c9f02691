/*
 * Clipboard contract: setData stores report clipboard data, and tryGetData returns content
 * prepared for pasting.
 */
package lorvotec.logic.intf;

import lorvotec.convertschema.ClipboardDataToPaste;
import lorvotec.reportschema.RSClipboardData;

public interface Clipboard {
    public void setData(RSClipboardData data);
    public ClipboardDataToPaste tryGetData();
}
