/*
 * Declares one page lookup that takes a report, a line pointer, a page sequence and count,
 * PageBreaks and a force flag, and returns a PageWithNextBreak.
 */
package lorvotec.geom.intf;

import lorvotec.geom.intf.types.PageBreaks;
import lorvotec.geom.intf.types.PageWithNextBreak;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.reportschema.RSLinePtr;

public interface GeomDocCache {
  PageWithNextBreak getPage(ReportWithData report,
                            RSLinePtr linePtr,
                            int pageSeq,
                            int pageCount,
                            PageBreaks pageBreaks,
                            boolean force);
}
