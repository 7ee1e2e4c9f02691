/*
 * Decides whether a layout line position lies after a caret in a report schema. The entry point
 * dispatches on the caret's prefix kind: header and footer carets are settled by page number
 * alone, while main-content carets are resolved by walking the caret's content path one edge at a
 * time. At each level the element positions are compared first, then the grid, table or iteration
 * row, then the column. A tie defers to the next edge of the path with that edge removed. When the
 * path is exhausted, the caret suffix is compared down to paragraph and character positions.
 */
package lorvotec.geom.pbreaks;

import lorvotec.geom.common.GeomErr;
import lorvotec.reportschema.InsideRowPtr;
import lorvotec.reportschema.IterLinePtr;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.ParLineElemPtr;
import lorvotec.reportschema.ParLinePtr;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.RSLinePtrOption;
import lorvotec.reportschema.RowLinePtr;
import lorvotec.reportschema.selAndPtrs.HeadersPtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;
import lorvotec.reportschema.selAndPtrs.Side;

import ocean.common.Err;

public class PBreaksCaretComparator {

  public static boolean isAfter(
    RSLinePtr ptr,
    int pageNo,
    RSCaret caret) {
    // The prefix holds the element kind and the content path, and the suffix holds the position
    // inside the innermost element.
    ReportElemPtr kind = caret.getPrefix().getKind();
    if (kind.isMainContent()) {
      return isAfter(
        ptr,
        caret.getPrefix().getPtr(),
        caret.getSufix());
    }
    else if (kind.isFooter()) {
      return isAfter(pageNo, kind.asFooter());
    }
    else if (kind.isHeader()) {
      return isAfter(pageNo, kind.asHeader());
    }
    else {
      throw Err.errM(kind);
    }
  }

  public static boolean isAfter(
    RSLinePtr ptr,
    RSContentPtr contPtr,
    RSCaretPtr sufix) {
    // An empty path means the line is inside the element that the caret's suffix describes.
    if (contPtr.size() == 0) {
      return isAfter(ptr, sufix);
    }
    else {
      RSContentEdge edge = contPtr.get(0);
      if (ptr.getPos() > edge.getPos()) {
        return true;
      }
      if (ptr.getPos() < edge.getPos()) {
        return false;
      }
      LineType line = ptr.getLine();
      RSContentElemEdge elemEdge = edge.getElemEdge();
      RSContentPtr tail = contPtr.remove(0);
      // Once the element positions are equal, a line lying before the element cannot be after a
      // caret that is inside it.
      if (line.isBeforeElem()) {
        return false;
      }
      // The line kind is expected to match the kind of the edge: the tryGet helpers return null
      // for another known edge kind, and that null is handed to Err.errN.
      if (line.isGridLine()) {
        return isGridAfterCaret(
          line.asGridLine(), elemEdge, tail, sufix);
      }
      if (line.isTableLine()) {
        return isTableAfterCaret(
          line.asTableLine(), elemEdge, tail, sufix);
      }
      if (line.isIterLine()) {
        return isIterAfterCaret(
          line.asIterLine(), elemEdge, tail, sufix);
      }
      if (line.isPar()) {
        throw GeomErr.err();
      }
      throw GeomErr.err();
    }
  }

  private static boolean isIterAfterCaret(
    IterLinePtr line,
    RSContentElemEdge elemEdge,
    RSContentPtr tail,
    RSCaretPtr sufix) {
    RSIterEdge edge = tryGetIter(elemEdge);
    Err.errN(edge);
    // Any section kind of the iteration edge gives its row number. An equal item recurses into
    // that item's content using the line's inner position and the remaining path.
    int rowNr = getGridRow(edge);
    if (line.getItem() > rowNr) {
      return true;
    }
    if (line.getItem() < rowNr) {
      return false;
    }
    return isAfter(line.getPos(), tail, sufix);
  }

  private static boolean isGridAfterCaret(
    RowLinePtr linePtr,
    RSContentElemEdge elemEdge,
    RSContentPtr tail,
    RSCaretPtr sufix) {
    RSGridEdge edge = tryGetGrid(elemEdge);
    Err.errN(edge);
    RSIterEdge row = edge.getRow();
    int edgeCol = edge.getCol();
    // A detail row is compared by row and column. Every line counts as after a header-row caret
    // and none as after a footer-row caret, while page header and footer rows use the row rule
    // below.
    if (row.isDetail()) {
      int edgeRow = row.asDetail();
      return isAfter(linePtr, edgeRow, edgeCol, tail, sufix);
    }
    else if (row.isHeader()) {
      return true;
    }
    else if (row.isPageHeader()) {
      return isAfterPageHF(linePtr, row.asPageHeader());
    }
    else if (row.isFooter()) {
      return false;
    }
    else if (row.isPageFooter()) {
      return isAfterPageHF(linePtr, row.asPageFooter());
    }
    else {
      throw Err.errM(row);
    }
  }

  private static boolean isAfterPageHF(
    RowLinePtr linePtr,
    int pageHeaderRow) {
    // A line inside the caret's own row counts as after it, but a boundary before a row must be
    // strictly greater. For example, with row 3, inside row 3 gives true, before row 3 gives false
    // and before row 4 gives true.
    if (linePtr.isInsideRow()) {
      return linePtr.asInsideRow().getRow() >= pageHeaderRow;
    }
    if (linePtr.isBeforeRow()) {
      return linePtr.asBeforeRow() > pageHeaderRow;
    }
    throw Err.errM(linePtr);
  }

  private static boolean isAfterEqualRow(
    RowLinePtr linePtr,
    int rowIx) {
    int row;
    if (linePtr.isInsideRow()) {
      row = linePtr.asInsideRow().getRow();
    }
    else if (linePtr.isBeforeRow()) {
      row = linePtr.asBeforeRow();
    }
    else {
      throw Err.errM(linePtr);
    }
    return row >= rowIx;
  }

  private static boolean isTableAfterCaret(
    RowLinePtr linePtr,
    RSContentElemEdge elemEdge,
    RSContentPtr tail,
    RSCaretPtr sufix) {
    RSTableEdge tableEdge = tryGetTable(elemEdge);
    Err.errN(tableEdge);
    int edgeRow = tableEdge.getRow();
    int edgeCol = tableEdge.getCol();
    return isAfter(linePtr, edgeRow, edgeCol, tail, sufix);
  }

  private static boolean isAfter(
    RowLinePtr linePtr,
    int edgeRow,
    int edgeCol,
    RSContentPtr tail,
    RSCaretPtr sufix) {
    // When the rows are equal, the line's option for the caret's column decides. A nested line
    // recurses with the rest of the path, and no line in that column counts as after.
    if (linePtr.isInsideRow()) {
      InsideRowPtr inside = linePtr.asInsideRow();
      int lineRow = inside.getRow();
      if (lineRow > edgeRow) {
        return true;
      }
      else if (lineRow < edgeRow) {
        return false;
      }
      else {
        RSLinePtrOption linePtrOpt = inside.getCols().get(edgeCol);
        if (linePtrOpt.isLine()) {
          return isAfter(linePtrOpt.asLine(), tail, sufix);
        }
        else if (linePtrOpt.isNone()) {
          return true;
        }
        else {
          throw Err.errM(linePtrOpt);
        }
      }
    }
    else if (linePtr.isBeforeRow()) {
      // A boundary before row r follows the cell in edgeRow only when r > edgeRow. For example,
      // with edgeRow 2, before row 3 gives true and before row 2 gives false.
      return linePtr.asBeforeRow() > edgeRow;
    }
    throw Err.errM(linePtr);
  }

  private static boolean isAfter(LineType ptr, RSCaretElemPtr cur) {
    // A caret before the element is passed by every content line but not by another before-element
    // line, and nothing is after a caret placed after the element.
    if (cur.isBeforeElem()) {
      if (ptr.isBeforeElem()) {
        return false;
      }
      else if (ptr.isGridLine()
        || ptr.isIterLine()
        || ptr.isPar()
        || ptr.isTableLine()) {
        return true;
      }
      else {
        throw GeomErr.err();
      }
    }
    else if (cur.isAfterElem()) {
      return false;
    }
    else if (cur.isPar()) {
      if (ptr.isBeforeElem()) {
        return false;
      }
      else if (ptr.isPar()) {
        return isAfter(ptr.asPar(), cur.asPar());
      }
      else if (ptr.isGridLine()
        || ptr.isIterLine()
        || ptr.isTableLine()) {
        // A non-paragraph line against a paragraph caret is only logged and treated as after, so
        // the comparison continues.
        Err.info("Somethig's wrong: " + ptr + "\n" + cur);
        return true;
      }
      else {
        throw GeomErr.err();
      }
    }
    else {
      throw GeomErr.err();
    }
  }

  private static boolean isAfter(ParLinePtr ptr, RSCaretParPtr cur) {
    // No paragraph line is after a caret at the paragraph end. Inside a paragraph, the paragraph
    // positions are compared first and the element positions break a tie.
    if (cur.isParEnd()) {
      return false;
    }
    if (cur.isInside()) {
      if (ptr.getParPos() > cur.asInside().getParPos()) {
        return true;
      }
      else if (ptr.getParPos() < cur.asInside().getParPos()) {
        return false;
      }
      return isAfter(ptr.getElemPos(), cur.asInside().getParElemPtr());
    }
    else {
      throw GeomErr.err();
    }
  }

  private static boolean isAfter(ParLineElemPtr ptr, RSParElemPtr cur) {
    if (cur.isOther()) {
      Side side = cur.asOther();
      // For a left-side caret on a non-text element, any text element counts as after, and another
      // such element counts as after only when its index is above 0. A right-side caret has
      // nothing after it.
      if (side.isLeft()) {
        if (ptr.isText()) {
          return true;
        }
        else if (ptr.isOther()) {
          return ptr.asOther() > 0;
        }
        else {
          throw Err.errM(ptr);
        }
      }
      else if (side.isRight()) {
        return false;
      }
      else {
        throw GeomErr.err();
      }
    }
    if (cur.isTextPos()) {
      RSParTextPtr textPtr = cur.asTextPos();
      int charPos = textPtr.getCharPos();
      Side side = textPtr.getSide();
      // A right-side caret is moved one character back so that a single ">" test serves both
      // sides. For example, with charPos 5 a left caret is passed by text 6, while a right caret
      // (4) is passed by text 5.
      if (side.isRight()) {
        charPos--;
      }
      else if (!side.isLeft()) {
        throw GeomErr.err();
      }
      if (ptr.isText()) {
        return ptr.asText() > charPos;
      }
      else if (ptr.isOther()) {
        throw Err.err();
      }
      else {
        throw Err.errM(ptr);
      }
    }
    else {
      throw GeomErr.err();
    }
  }

  private static boolean isAfter(int pageNo, HeadersPtr kind) {
    if (kind.isNormal()) {
      // A normal header caret is passed by strictly later pages. A first-page caret is always
      // passed and a last-page caret never is.
      return pageNo > kind.asNormal();
    }
    else if (kind.isFirstPage()) {
      return true;
    }
    else if (kind.isLastPage()) {
      return false;
    }
    else {
      throw Err.errM(kind);
    }
  }

  private static boolean isAfter(RSLinePtr ptr, RSCaretPtr cur) {
    // A caret in empty content is treated as passed by every line. Otherwise the element positions
    // are compared, and a tie falls back to the line-versus-element rules.
    if (cur.isEmptyContent()) {
      return true;
    }
    if (cur.isInside()) {
      if (ptr.getPos() > cur.asInside().getPos()) {
        return true;
      }
      else if (ptr.getPos() < cur.asInside().getPos()) {
        return false;
      }
      return isAfter(ptr.getLine(), cur.asInside().getElemPtr());
    }
    else {
      throw GeomErr.err();
    }
  }

  private static int getGridRow(RSIterEdge edge) {
    if (edge.isDetail()) {
      return edge.asDetail();
    }
    else if (edge.isFooter()) {
      return edge.asFooter();
    }
    else if (edge.isHeader()) {
      return edge.asHeader();
    }
    else if (edge.isPageHeader()) {
      return edge.asPageHeader();
    }
    else if (edge.isPageFooter()) {
      return edge.asPageFooter();
    }
    else {
      throw GeomErr.err();
    }
  }

  private static int getRowIx(RowLinePtr linePtr) {
    if (linePtr.isInsideRow()) {
      return linePtr.asInsideRow().getRow();
    }
    else if (linePtr.isBeforeRow()) {
      return linePtr.asBeforeRow();
    }
    else {
      throw GeomErr.err();
    }
  }

  private static RSGridEdge tryGetGrid(RSContentElemEdge elemEdge) {
    if (elemEdge.isTable() || elemEdge.isIter()) {
      return null;
    }
    else if (elemEdge.isGrid()) {
      return elemEdge.asGrid();
    }
    else {
      throw Err.errM(elemEdge);
    }
  }

  private static RSIterEdge tryGetIter(RSContentElemEdge elemEdge) {
    if (elemEdge.isTable() || elemEdge.isGrid()) {
      return null;
    }
    else if (elemEdge.isIter()) {
      return elemEdge.asIter();
    }
    else {
      throw Err.errM(elemEdge);
    }
  }

  private static RSTableEdge tryGetTable(RSContentElemEdge elemEdge) {
    if (elemEdge.isGrid() || elemEdge.isIter()) {
      return null;
    }
    else if (elemEdge.isTable()) {
      return elemEdge.asTable();
    }
    else {
      throw Err.errM(elemEdge);
    }
  }
}
