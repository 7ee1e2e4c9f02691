/*
 * Walks a report schema's content and then its report headers and footers. It validates, in a data
 * tree, the values that wordy and folio-sum expressions read, turning bad ones into error fields
 * through TreeDataChecker. A DataRef is threaded through the walk: grids, iterations and charts
 * append their base ident to its path for their inner content. Grid and iteration page headers and
 * footers instead get a folio set to that ident. Each fix overload returns the possibly rebuilt
 * tree, which the caller passes on to the next step.
 */
package lorvotec.logic.odl_rs;

import lorvotec.logic.odl_rs.TreeDataChecker.ValueChecker;
import lorvotec.logic.odl_rs.helpers.WordyHelper;
import lorvotec.logic.types.DataPtr;
import lorvotec.logic.types.DataRef;
import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.datatypes.LocalErrorInfo;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.HeaderFooter;
import lorvotec.reportschema.document.NewFolioSum;
import lorvotec.reportschema.document.NewLocalExpr;
import lorvotec.reportschema.document.NewLocalExprKind;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSHeaderFooter;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSPageHeader;
import lorvotec.reportschema.document.RSPageHeaderFooter;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSReportHeaders;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableRows;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.Wordy;

import ocean.common.BigNum;
import ocean.common.Err;

public class TreeDataFixer {

  @SuppressWarnings("exports")
  public static TreeData fix(TreeData td, ReportSchema rs) {
    // The walk starts with no folio and an empty path, so folio sums are only checked where an
    // enclosing grid or iteration page header or footer has set a folio.
    DataRef empty = DataRef.create(null, DataPtr.EMPTY);
    td = fix(rs.getContent(), empty, td);
    td = fix(rs.getHeaders(), empty, td);
    return td;
  }

  private static TreeData fix(RSReportHeaders headers, DataRef ptr, TreeData td) {
    HeaderFooter first = headers.tryGetFirst();
    // The first and last header/footer are optional; the normal one is always walked.
    if (first != null) {
      td = fix(first, ptr, td);
    }
    HeaderFooter last = headers.tryGetLast();
    if (last != null) {
      td = fix(last, ptr, td);
    }
    td = fix(headers.getNormal(), ptr, td);
    return td;
  }

  private static TreeData fix(HeaderFooter hf, DataRef ptr, TreeData td) {
    td = fix(hf.getHeader(), ptr, td);
    td = fix(hf.getFooter(), ptr, td);
    return td;
  }

  private static TreeData fix(RSContent content, DataRef ptr, TreeData td) {
    RSContentElems elems = content.getElems();
    for (int i = 0; i < elems.size(); i++) {
      td = fix(elems.get(i), ptr, td);
    }
    return td;
  }

  private static TreeData fix(RSContentElem elem, DataRef ptr, TreeData td) {
    if (elem.isGrid()) {
      return fix(elem.asGrid(), ptr, td);
    }
    if (elem.isIter()) {
      return fix(elem.asIter(), ptr, td);
    }
    if (elem.isPageBr()) {
      return td;
    }
    if (elem.isPar()) {
      return fix(elem.asPar(), ptr, td);
    }
    if (elem.isTable()) {
      return fix(elem.asTable(), ptr, td);
    }
    if (elem.isChart()) {
      return fix(elem.asChart(), ptr, td);
    }
    // Any element kind not tested above ends the walk with the error from Err.err().
    throw Err.err();
  }

  private static TreeData fix(RSGrid grid, DataRef ptr, TreeData td) {
    String id = grid.getBaseRef().getIdent();
    // folioPtr keeps the outer path and only names this grid as folio, while contentPtr below
    // extends the path instead. Example: grid g inside iteration it gives path [it] with folio g,
    // and content path [it, g].
    DataRef folioPtr = ptr.setFolio(id);
    RSGridHeader nh = grid.tryGetNormalHeader();
    RSGridHeader nf = grid.tryGetNormalFooter();
    RSGridHeader ph = tryGetHeader(grid.tryGetPageHeader());
    RSGridHeader pf = tryGetHeader(grid.tryGetPageFooter());
    // Normal headers and footers stay at the outer path and carry whatever folio the outer ref
    // has.
    td = nh == null ? td : fix(nh, ptr, td);
    td = nf == null ? td : fix(nf, ptr, td);
    // page headers and footers are checked against the folio
    td = ph == null ? td : fix(ph, folioPtr, td);
    td = pf == null ? td : fix(pf, folioPtr, td);
    DataRef contentPtr = ptr.setPtr(ptr.getPtr().add(id));
    td = fix(grid.getColumns(), contentPtr, td);
    return td;
  }

  private static RSGridHeader tryGetHeader(RSGridPageHeader headerOrNull) {
    return headerOrNull == null ? null : headerOrNull.getHeader();
  }

  private static TreeData fix(RSGridColumns columns, DataRef ptr, TreeData td) {
    for (int i = 0; i < columns.size(); i++) {
      // Every column's detail content is walked with the grid's extended content path.
      td = fix(columns.get(i).getDetail().getContent(), ptr, td);
    }
    return td;
  }

  private static TreeData fix(RSGridHeader header, DataRef ptr, TreeData td) {
    RSCells cells = header.getCells();
    for (int i = 0; i < cells.size(); i++) {
      td = fix(cells.get(i).getContent(), ptr, td);
    }
    return td;
  }

  private static TreeData fix(RSIter iter, DataRef ptr, TreeData td) {
    String id = iter.getBaseRef().getIdent();
    DataRef folioPtr = ptr.setFolio(id);
    td = fix(iter.getHeaders().getNormal(), ptr, td);
    // As for grids, only the page headers and footers of an iteration get the folio; its content
    // is walked under the path extended by the iteration ident.
    td = fix(iter.getHeaders().getPage(), folioPtr, td);
    DataRef contentPtr = ptr.setPtr(ptr.getPtr().add(id));
    td = fix(iter.getContent(), contentPtr, td);
    return td;
  }

  private static TreeData fix(RSHeaderFooter hf, DataRef ptr, TreeData td) {
    // The footer is walked before the header here, each only when present.
    RSContent footer = hf.tryGetFooter();
    if (footer != null) {
      td = fix(footer, ptr, td);
    }
    RSContent header = hf.tryGetHeader();
    if (header != null) {
      td = fix(header, ptr, td);
    }
    return td;
  }

  private static TreeData fix(RSPageHeaderFooter hf, DataRef ptr, TreeData td) {
    RSPageHeader footer = hf.tryGetFooter();
    if (footer != null) {
      td = fix(footer.getHeader(), ptr, td);
    }
    RSPageHeader header = hf.tryGetHeader();
    if (header != null) {
      td = fix(header.getHeader(), ptr, td);
    }
    return td;
  }

  private static TreeData fix(RSTable table, DataRef ptr, TreeData td) {
    // Tables add nothing to the path: every cell of every row is walked under the unchanged ref.
    RSTableRows rows = table.getRows();
    for (int i = 0; i < rows.size(); i++) {
      td = fix(rows.get(i).getCells(), ptr, td);
    }
    return td;
  }

  private static TreeData fix(RSTableCells cells, DataRef ptr, TreeData td) {
    for (int i = 0; i < cells.size(); i++) {
      td = fix(cells.get(i).getCell().getContent(), ptr, td);
    }
    return td;
  }

  private static TreeData fix(RSChart chart, DataRef ptr, TreeData td) {
    String id = chart.getBaseRef().getIdent();
    // The x-label expression and every series expression are walked under the chart's extended
    // path, with the folio of the outer ref.
    DataRef contentPtr = ptr.setPtr(ptr.getPtr().add(id));
    td = fix(chart.getXLabels().getExpr().getExpr(), contentPtr, td);
    for (int i = 0; i < chart.getSeries().size(); i++) {
      td = fix(chart.getSeries().get(i).getExpr(), contentPtr, td);
    }
    return td;
  }

  private static TreeData fix(RSPar par, DataRef ptr, TreeData td) {
    RSParElems elems = par.getElems();
    for (int i = 0; i < elems.size(); i++) {
      td = fix(elems.get(i), ptr, td);
    }
    return td;
  }

  private static TreeData fix(RSParElem elem, DataRef ptr, TreeData td) {
    RSParElemKind kind = elem.getKind();
    // Only expression elements lead to data checks. Text, breaks, tabs, spaces, images and anchors
    // pass the tree through, and an unknown kind throws.
    if (kind.isText()) {
      // NO ACTION
    } else if (kind.isExpr()) {
      td = fix(kind.asExpr().getExpr(), ptr, td);
    } else if (kind.isBr()) {
      // NO ACTION
    } else if (kind.isHTab()) {
      // NO ACTION
    } else if (kind.isNbsp()) {
      // NO ACTION
    } else if (kind.isImage()) {
      // NO ACTION
    } else if (kind.isAnchor()) {
      // NO ACTION
    } else {
      throw Err.errM(kind);
    }
    return td;
  }

  private static TreeData fix(Expr expr, DataRef ptr, TreeData td) {
    // Only the ExprWithId form is accepted: the global, local and error forms throw a "deprecated"
    // error, and anything else throws via Err.errM.
    if (expr.isGlobal()) {
      throw Err.err("deprecated");
    }
    if (expr.isLocal()) {
      throw Err.err("deprecated");
    }
    if (expr.isError()) {
      throw Err.err("deprecated");
    }
    if (expr.isExprWithId()) {
      return fix(expr.asExprWithId(), ptr, td);
    }
    throw Err.errM(expr);
  }

  private static TreeData fix(ExprWithId expr, DataRef ptr, TreeData td) {
    ExprKind kind = expr.getExpr();
    if (kind.isGlobal()) {
      // nothing
    } else if (kind.isLocal()) {
      // The expression id is passed on because a folio sum is located by it, whereas a wordy value
      // is located by its own value ident.
      td = fix(expr.getId(), kind.asLocal(), ptr, td);
    } else if (kind.isError()) {
      // nothing
    } else {
      throw Err.errM(kind);
    }
    return td;
  }

  private static TreeData fix(String id, NewLocalExpr expr, DataRef ptr, TreeData td) {
    NewLocalExprKind kind = expr.getKind();
    // Folio sums and wordy values are the only local kinds checked; the other listed kinds leave
    // the tree unchanged, and unknown kinds throw.
    if (kind.isFolioSum()) {
      td = fix(id, kind.asFolioSum(), ptr, td);
    } else if (kind.isPageNr()) {
      // nothing
    } else if (kind.isPagesCount()) {
      // nothing
    } else if (kind.isRowNr()) {
      // nothing
    } else if (kind.isRowsCount()) {
      // nothing
    } else if (kind.isWordy()) {
      td = fix(kind.asWordy(), ptr, td);
    } else if (kind.isEvenRow()) {
      // nothing
    } else if (kind.isOddRow()) {
      // nothing
    } else {
      throw Err.errM(kind);
    }
    return td;
  }

  private static TreeData fix(Wordy wordy, DataRef ptr, TreeData td) {
    String valueId = wordy.getValue().getIdent();
    // Example: a wordy whose value ident is v, inside iteration it, checks the scalar at path [it,
    // v].
    DataPtr valuePtr = ptr.getPtr().add(valueId);
    ValueChecker checker = getWordyChecker();
    td = TreeDataChecker.checkValue(checker, valuePtr, td);
    return td;
  }

  private static ValueChecker getWordyChecker() {
    return new ValueChecker() {
      @Override
      public DataErrorInfo tryCheck(String value) {
        // The decimal check comes first, so WordyHelper.tryConvertToTruncAndFract only sees
        // parseable input. A false result from it is reported as value too big, and returning null
        // accepts the value.
        if (BigNum.tryParseDecimal(value) == null) {
          return DataErrorInfo.createLocal(LocalErrorInfo.createWordyExpectNumber(value));
        } else if (WordyHelper.tryConvertToTruncAndFract(value)) {
          return null;
        } else {
          return DataErrorInfo.createLocal(LocalErrorInfo.createWordyValueTooBig(
              value
          ));
        }
      }
    };
  }

  private static TreeData fix(String id, NewFolioSum sum, DataRef ptr, TreeData td) {
    String folio = ptr.tryGetFolio();
    // Outside a page header or footer that sets a folio, nothing is checked.
    if (folio == null) {
      // nothing
    } else {
      // Example: grid g at top level with a folio-sum expression s in its page footer checks [g,
      // s]; the same grid inside iteration it checks [it, g, s].
      DataPtr valuePtr = ptr.getPtr().add(folio).add(id);
      ValueChecker checker = getFolioChecker();
      td = TreeDataChecker.checkValue(checker, valuePtr, td);
    }
    return td;
  }

  private static ValueChecker getFolioChecker() {
    return new ValueChecker() {
      @Override
      public DataErrorInfo tryCheck(String value) {
        // Folio sums only need to parse as a decimal; unlike the wordy check, there is no second
        // test.
        if (BigNum.tryParseDecimal(value) == null) {
          return DataErrorInfo.createLocal(LocalErrorInfo.createFolioExpectNumber(value));
        } else {
          return null;
        }
      }
    };
  }
}
