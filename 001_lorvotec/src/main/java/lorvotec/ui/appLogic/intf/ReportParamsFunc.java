/*
 * Declares getting the data mappings for given entity parameters, and getting the active linked
 * reposed report.
 */
package lorvotec.ui.appLogic.intf;

import lorvotec.reportschema.DataRemapperArray;
import lorvotec.reportschema.LinkedReposedReport;
import lorvotec.reportschema.document.RSEntityParams;

public interface ReportParamsFunc {
    DataRemapperArray tryGetMappings(RSEntityParams ch);
    LinkedReposedReport tryGetActiveLinkedReport();
}
