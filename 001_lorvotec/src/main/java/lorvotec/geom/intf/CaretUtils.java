/*
 * Declares caret and selection operations over a ReportWithData. They turn a CaretPos into an
 * RSSel and back, compare two RSCaret values, build whole-document or grid-column selections, and
 * adjust an existing CaretPos. Geom extends this interface.
 */
package lorvotec.geom.intf;

import lorvotec.geom.intf.types.CaretCmpResult;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.GeomDoc;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

public interface CaretUtils {

  RSSel interpretCaretAsSelection(ReportWithData report, CaretPos caretPos);
  
  CaretPos interpretCaretAsOrderedCaret(ReportWithData report, CaretPos caretPos);
  
  /**
   * The result is one of the three shared CaretCmpResult values: less, equal or greater.
   */
  CaretCmpResult cmpCaret(RSCaret caretA, RSCaret caretB);
  
  CaretPos getSelectAllCaretPos(ReportWithData report, ReportElemPtr elemPtr);

  RSCaret getDocBeginCaret(ReportWithData report, ReportElemPtr elemPtr);

  CaretPos extractCaretPosFromRSSel(ReportWithData report, RSSel sel);

  CaretPos repairCaretPos(ReportWithData report, CaretPos caretPos);

  CaretPos trySelectChart(RSCaret caret, ReportWithData report);

  /**
   * Only this method and getSelectGridColCaretPos also take a GeomDoc here, and both take an int
   * grid column index.
   */
  CaretPos extendGridSelection(ReportWithData report,
                               CaretPos caretPos,
                               GeomDoc doc,
                               RSContentElemPtr elemPtr,
                               int col);
  CaretPos getSelectGridColCaretPos(ReportWithData report,
                                    GeomDoc doc,
                                    RSContentElemPtr elemPtr,
                                    int col);
}
