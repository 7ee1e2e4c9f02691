/*
 * Page lookup contract: getPage yields one page of a report with its data, starting at an
 * RSLinePtr, for a given width, height, page breaks and coordinate-mode flag, together with the
 * next break.
 */
package lorvotec.logic.intf;

import lorvotec.geom.intf.types.PageBreaks;
import lorvotec.geom.intf.types.PageWithNextBreak;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.reportschema.RSLinePtr;

public interface GeomDocCache {

    PageWithNextBreak getPage(ReportWithData reportDoc, RSLinePtr start,
                              int pageWidth, int pageHeight, PageBreaks breaks, boolean isCanvasCoord);
    
}
