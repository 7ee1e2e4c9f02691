/*
 * Declares converting the report to XLS cells or a titled HTMLPage, importing HtmlData as a
 * ReportSchema, and checks for changing a grid to an Iter and back.
 */
package lorvotec.ui.appLogic.intf;

import lorvotec.convertschema.ConvertCell;
import lorvotec.convertschema.HtmlData;
import lorvotec.renderschema.HTMLPage;
import lorvotec.reportschema.document.ReportSchema;

public interface ConvertFunc {
    ConvertCell tryConvertReportToXLS();
    HTMLPage tryConvertReportToHtml(String title);
    ReportSchema tryImportHtml(HtmlData data);
    Boolean tryCanChangeGridToIter();
    Boolean tryCanChangeIterToGrid();
}
