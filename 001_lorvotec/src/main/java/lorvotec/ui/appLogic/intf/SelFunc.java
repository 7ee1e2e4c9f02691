/*
 * Declares queries on the selection: an inside check for a Loc and one for a grid or Iter, whether
 * a grid is selected, the selection itself, and the clipboard data with its context. It also
 * covers chart descriptions, the environment for a base reference, the anchor, and font
 * availability.
 */
package lorvotec.ui.appLogic.intf;

import lorvotec.logic.intf.types.Loc;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.reportschema.ClipContextOption;
import lorvotec.reportschema.RSClipboardData;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.RSAnchorData;

public interface SelFunc {
    Boolean tryIsInside(Loc loc);
    RSClipboard tryGetSelection();
    Boolean tryIsInsideGridOrIter();
    Boolean tryIsGridSelected();
    RSClipboardData tryGetClipboardData();
    ClipContextOption tryGetClipboardDataContext();
    ChartDesc tryGetCurrentChartDesc();
    ChartDesc tryCreateChartDescFromGrid();
    ExtendedEnv tryGetExprEnvForBaseRef(String baseRef);
    RSAnchorData tryGetAnchor();
    Boolean tryGetIsFontAvailable();
}
