/*
 * Declares saving a LorvotecGrs directly or as a new target, asking whether save-as is supported,
 * reloading, asking to save, and setting an ErrorFunc.
 */
package lorvotec.ui.appLogic.intf;

import lorvotec.reportschema.fileFormat.LorvotecGrs;

public interface FileOpHandlerForApplet {

    public void saveGrs(LorvotecGrs grs);

    public void saveGrsAs(LorvotecGrs grs);

    public boolean isSaveAsSupported();

    public LorvotecGrs tryReloadGrs();

    public void setErrorFunc(ErrorFunc errorFunc);

    public boolean askForSave();
}
