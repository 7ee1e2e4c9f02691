/*
 * Implements the caret operations by handing the real work to CaretSelection, CaretCompare,
 * CaretMaker, Bounds, SelectionConverter and CaretValidator. When VALIDATE is on, input carets are
 * checked before conversion, and results are checked afterwards inside a try block that reports
 * failures with context. Chart and grid-column selections wrap the data in a Report, find the
 * target element in its content node and build a begin/end caret pair from that element's bounds.
 */
package lorvotec.geom.impl;

import lorvotec.geom.caret.helper.Bounds;
import lorvotec.geom.caret.helper.CaretMaker;
import lorvotec.geom.caret.ptr.CaretCompare;
import lorvotec.geom.caret.sel.CaretSelection;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.intf.CaretUtils;
import lorvotec.geom.intf.types.CaretCmpResult;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.GeomDoc;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.rdom.base.Report;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.geom.valid.CaretValidator;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import ocean.common.Err;

public class CaretUtilsImpl implements CaretUtils {
  private final static boolean DEBUG = false;

  private final static boolean DEBUG_TIME = false;

  /**
   * Switches the checks on input and output carets in the interpretation methods; select-all
   * validates regardless.
   */
  private final static boolean VALIDATE = true;

  @Override
  public RSSel interpretCaretAsSelection(ReportWithData report, CaretPos caret) {
    if (VALIDATE) {
      CaretValidator.ensureValid(report, caret, true);
    }

    RSSel sel = CaretSelection.getRSSel(report, caret);

    // A failing result check is caught and handed to Err.err along with the caret and the result,
    // unlike the input check above, which is not caught.
    try {
      if (VALIDATE) {
        CaretValidator.ensureValidSel(report, sel, false);
      }
    } catch (Throwable t) {
      Err.err("caret=" + caret + " sel=" + sel, t);
    }

    return sel;
  }

  public CaretPos interpretCaretAsOrderedCaret(ReportWithData report, CaretPos caret) {
    if (VALIDATE) {
      CaretValidator.ensureValid(report, caret, true);
    }

    CaretPos result = CaretSelection.getOrderedCaretPos(report, caret);

    try {
      if (VALIDATE) {
        CaretValidator.validateCaretPos(report, result);
      }
    } catch (Throwable t) {
      Err.err("caret=" + caret + " ordered caret=" + result, t);
    }

    return result;
  }

  public CaretCmpResult cmpCaret(RSCaret ptr1, RSCaret ptr2) {
    return CaretCompare.cmpCaret(ptr1, ptr2);
  }

  @Override
  public CaretPos getSelectAllCaretPos(ReportWithData rd, ReportElemPtr kind) {
    // Spans from the start of the document to its end for the given pointer kind.
    CaretPos result = CaretPos.create(CaretMaker.createAtBeginOfDoc(rd.getReport(), kind),
        CaretMaker.createEndOfDoc(rd.getReport(), kind));

    CaretValidator.ensureValid(rd, result, false);

    return result;
  }

  @Override
  public RSCaret getDocBeginCaret(ReportWithData rd, ReportElemPtr kind) {
    return Bounds.getDocBound(new Report(rd), kind, true);
  }

  @Override
  public CaretPos extractCaretPosFromRSSel(ReportWithData rd, RSSel sel) {
    return SelectionConverter.convert(rd, sel);
  }

  @Override
  public CaretPos repairCaretPos(ReportWithData rd, CaretPos caret) {
    return CaretValidator.repairCaretPos(rd, caret);
  }

  /**
   * Returns null for empty content and for element kinds that are not charts, and raises an error
   * for an unexpected kind or a suffix that does not point inside content.
   */
  @Override
  public CaretPos trySelectChart(RSCaret caret, ReportWithData rd) {
    RSCaretPtr r = caret.getSufix();
    if(r.isEmptyContent()) {
      return null;
    }
    if(r.isInside()) {
      int pos = r.asInside().getPos();
      Report report = new Report(rd);
      // The prefix locates the content node, and the inside position indexes the element within
      // it.
      RDOM.ContentNode contentNode = report.getContentNode(caret.getPrefix());
      RDOM.ContentElemNode elem = contentNode.getElem(pos);

      if(elem.isChart()) {
        // Both ends keep the same inside position and differ only in the element pointer, so the
        // pair covers exactly that one chart.
        RSCaretInsidePtr beg = r.asInside().setElemPtr(RSCaretElemPtr.createBeforeElem());
        RSCaretInsidePtr end = r.asInside().setElemPtr(RSCaretElemPtr.createAfterElem());
        return CaretPos.create(caret.setSufix(RSCaretPtr.createInside(beg)),
            caret.setSufix(RSCaretPtr.createInside(end)));
      } else if(elem.isGrid() || elem.isIter() || elem.isPageBr() || elem.isPar() || elem.isTable()) {
        return null;
      } else {
        throw Err.errM(elem);
      }
    } else {
      throw Err.errM(r);
    }
  }

  /**
   * Keeps the anchor of an existing selection in the same grid and extends it to col; any other
   * selection starts a new one-column selection.
   */
  @Override
  public CaretPos extendGridSelection(ReportWithData rd, CaretPos oldCaretPos, GeomDoc geomDoc,
      RSContentElemPtr gridPtr, int col) {
    RSSel oldSel = interpretCaretAsSelection(rd, oldCaretPos);

    Report report = new Report(rd);
    RDOM.ContentNode node = report.getContentNode(gridPtr.getContent());

    RDOM.GridNode grid = node.getElem(gridPtr.getPos()).asGrid();

    if (oldSel.isGrid()) {
      if (oldSel.asGrid().getGridPtr().eq(gridPtr)) {
        int beg = oldSel.asGrid().getBegin().getCol();
        // With begin 2 and col 5, columns 2 to 5 are selected; with col 0 and old end 4, columns 0
        // to 4 are selected instead.
        if (beg <= col) {
          RSCaret begin = Bounds.getGridColBound(report, true, grid, beg);
          RSCaret end = Bounds.getGridColBound(report, false, grid, col);
          return CaretPos.create(begin, end);
        } else {
          int e = oldSel.asGrid().getEnd().getCol();
          RSCaret begin = Bounds.getGridColBound(report, true, grid, col);
          RSCaret end = Bounds.getGridColBound(report, false, grid, e);
          return CaretPos.create(begin, end);
        }
      } else {
        return getSelectGridColCaretPos(rd, geomDoc, gridPtr, col);
      }
    } else if (oldSel.isCaret() || oldSel.isIter() || oldSel.isNormal() || oldSel.isTable()) {
      return getSelectGridColCaretPos(rd, geomDoc, gridPtr, col);
    } else {
      throw GeomErr.errM(oldSel);
    }
  }

  @Override
  public CaretPos getSelectGridColCaretPos(ReportWithData rd, GeomDoc geom, RSContentElemPtr gridPtr, int col) {
    Report report = new Report(rd);
    RDOM.ContentNode node = report.getContentNode(gridPtr.getContent());

    RDOM.GridNode grid = node.getElem(gridPtr.getPos()).asGrid();

    // Both bounds use the same column, so the pair covers exactly one column, from its start to
    // its end.
    RSCaret begin = Bounds.getGridColBound(report, true, grid, col);
    RSCaret end = Bounds.getGridColBound(report, false, grid, col);
    return CaretPos.create(begin, end);
  }
}
