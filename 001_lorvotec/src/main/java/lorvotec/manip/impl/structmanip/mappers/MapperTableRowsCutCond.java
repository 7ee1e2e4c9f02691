/*
 * Rewrites conditional selections after rows ixRB through ixRE are cut from the table at content
 * position pos, which had rowCount rows. For table and normal selections pointing into that table,
 * rows before the cut stay and rows after it move down by the number cut. An endpoint inside the
 * cut snaps to the nearest remaining row, or for normal selections at the table's edge to the
 * neighbouring before or after element. A selection left empty or out of range is dropped by
 * returning null.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSTableCondSel;
import lorvotec.reportschema.document.RSTableSelPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperTableRowsCutCond
  implements CondSelMapper {
  private final int ixRB;
  private final int ixRE;
  private final int rowCount;
  private final int pos;
  /**
   * These are neighbouring content elements, used when a normal selection's endpoint falls in a
   * cut that reaches the table's first or last row. Either may be null, and then such a selection
   * is dropped.
   */
  private final RSContentElem before;
  private final RSContentElem after;
  private final RSReportContPtr context;

  public MapperTableRowsCutCond(RSReportContPtr context,
                                int pos,
                                int ixRB,
                                int ixRE,
                                int rowCount,
                                RSContentElem before,
                                RSContentElem after) {
    super();
    this.ixRB = ixRB;
    this.ixRE = ixRE;
    this.rowCount = rowCount;
    this.context = context;
    this.pos = pos;
    this.before = before;
    this.after = after;
  }

  @Override
  public RSCondSel tryMap(RSCondSel selOrNull) {
    if(selOrNull == null) {
      return null;
    }

    // Grid and grid-cell selections are returned unchanged, since cutting rows shifts no content
    // positions.
    if(selOrNull.isGrid() || selOrNull.isGridCells()) {
      return selOrNull;
    }

    if(selOrNull.isIter()) {
      //nothing to fix
      return selOrNull;
    }

    if(selOrNull.isNormal()) {
      RSNormalCondSel normal = selOrNull.asNormal();
      normal = tryMapNormal(normal);
      if(normal == null) {
        return null;
      }
      return RSCondSel.createNormal(normal);
    }

    if(selOrNull.isTable()) {
      RSTableCondSel table = selOrNull.asTable();
      table = tryMapTable(table);
      if(table == null) {
        return null;
      }
      return RSCondSel.createTable(table);
    }

    throw ManipErrors.inconsistentSchema();
  }

  private RSTableCondSel tryMapTable(RSTableCondSel sel) {
    if(sel.getPos() != pos) {
      return sel;
    }

    sel = sel.setBegin(mapBeginTableSelPtr(sel.getBegin()));
    sel = sel.setEnd(mapEndTableSelPtr(sel.getEnd()));

    // Example: rowCount 10 with a cut of 3..5 leaves newRowCount 7, so rows 4..8 map to 3..5 and
    // rows 1..4 map to 1..2.
    int newRowCount = rowCount - (ixRE - ixRB + 1);

    // Begin after end means every selected row was cut; under the cut above, rows 3..5 map to
    // begin 3 and end 2.
    if(sel.getBegin().getRow() > sel.getEnd().getRow()) {
      return null;
    }

    // A begin clamped to ixRB lies past the last row when the cut reaches the table end; cutting
    // 7..9 of 10 rows maps begin 8 to 7 while only 7 rows remain.
    if(sel.getBegin().getRow() >= newRowCount) {
      return null;
    }

    // An end inside a cut that starts at row 0 maps to -1, because no row is left before the cut.
    if(sel.getEnd().getRow() < 0) {
      return null;
    }

    return sel;
  }

  private RSTableSelPtr mapEndTableSelPtr(RSTableSelPtr ptr) {
    int row = ptr.getRow();
    //not affected
    if(row < ixRB) {
      return ptr;
    }
    //affected
    if(ixRB <= row && row <= ixRE) {
      // An end inside the cut moves to ixRB - 1, the last remaining row before it.
      return ptr.setRow(ixRB - 1);
    }
    int numRowsCut = ixRE - ixRB + 1;
    return ptr.setRow(ptr.getRow() - numRowsCut);
  }

  private RSTableSelPtr mapBeginTableSelPtr(RSTableSelPtr ptr) {
    int row = ptr.getRow();
    if(row < ixRB) {
      return ptr;
    }
    //affected
    if(ixRB <= row && row <= ixRE) {
      // A begin inside the cut moves to ixRB, which after the cut holds the first row that
      // followed it.
      return ptr.setRow(ixRB);
    }
    int numRowsCut = ixRE - ixRB + 1;
    return ptr.setRow(row - numRowsCut);
  }

  private RSNormalCondSel tryMapNormal(RSNormalCondSel sel) {
    if(sel.getBegin().getPos() == pos) {
      RSSelPtr begin = tryMapBeginNormal(sel.getBegin());
      if(begin == null) {
        return null;
      }
      sel = sel.setBegin(begin);
    }
    if(sel.getEnd().getPos() == pos) {
      RSSelPtr end = tryMapEndNormal(sel.getEnd());
      if(end == null) {
        return null;
      }
      sel = sel.setEnd(end);
    }
    // When both ends still lie in the table, the selection is checked with the same rules as a
    // table selection.
    sel = checkSel(sel);
    return sel;
  }

  private RSNormalCondSel checkSel(RSNormalCondSel sel) {
    if(sel.getBegin().getPos() != sel.getEnd().getPos()) {
      return sel;
    }
    if(sel.getBegin().getPos() != pos) {
      return sel;
    }

    RSSelElemPtr ptr = sel.getBegin().getElemPtr();
    if(ptr.isTableRow()) {
      // The end pointer is read as a table row too, and checkTableSel applies the same empty and
      // out-of-range tests as tryMapTable.
      if(checkTableSel(ptr.asTableRow(),
                       sel.getEnd().getElemPtr().asTableRow())) {
        return sel;
      }
      return null;
    }

    if(ptr.isGridRow() || ptr.isChart() ||
       ptr.isIter() || ptr.isPageBr() ||
       ptr.isPar()) {
      // Any other pointer kind with both ends in the table is reported as wrong data rather than
      // as a schema error.
      throw ManipErrors.wrongData();
    }

    throw ManipErrors.inconsistentSchema();
  }

  private boolean checkTableSel(int rowBeg, int rowEnd) {
    int newRowCount = rowCount - (ixRE - ixRB + 1);
    if(rowBeg > rowEnd) {
      return false;
    }
    if(rowBeg >= newRowCount) {
      return false;
    }
    if(rowEnd < 0) {
      return false;
    }
    return true;
  }

  private RSSelPtr tryMapEndNormal(RSSelPtr ptr) {
    if(ptr.getElemPtr().isGridRow() ||
       ptr.getElemPtr().isIter() ||
       ptr.getElemPtr().isPageBr() ||
       ptr.getElemPtr().isChart() ||
       ptr.getElemPtr().isPar()
      ) {
      return ptr;
    }
    if(ptr.getElemPtr().isTableRow()) {
      //not affected
      if(ptr.getPos() != pos) {
        return ptr;
      }
      int row = ptr.getElemPtr().asTableRow();
      if(row < ixRB) {
        return ptr;
      }
      //affected
      if(ixRB <= row && row <= ixRE) {
        // A cut starting at row 0 leaves no table row before it, so the end moves to the end of
        // the element before the table, at pos - 1.
        if(ixRB != 0) {
          return ptr.setElemPtr(RSSelElemPtr.createTableRow(ixRB - 1));
        }
        if(before == null) {
          return null;
        }
        return SelHelper.createPtrToEndOfContentElem(before,
                                                     ptr.getPos() - 1);
      }
      // An end past the cut moves down by the rows removed; with a cut of 3..5, row 8 becomes 5.
      int numRowsCut = ixRE - ixRB + 1;
      return ptr.setElemPtr(RSSelElemPtr.createTableRow(row - numRowsCut));
    }
    throw ManipErrors.inconsistentSchema();
  }

  private RSSelPtr tryMapBeginNormal(RSSelPtr ptr) {
    if(ptr.getElemPtr().isGridRow() ||
       ptr.getElemPtr().isIter() ||
       ptr.getElemPtr().isPageBr() ||
       ptr.getElemPtr().isPar() ||
       ptr.getElemPtr().isChart()
      ) {
      return ptr;
    }
    if(ptr.getElemPtr().isTableRow()) {
      //not affected
      if(ptr.getPos() != pos) {
        return ptr;
      }
      int row = ptr.getElemPtr().asTableRow();
      if(row < ixRB) {
        return ptr;
      }
      //affected
      if(ixRB <= row && row <= ixRE) {
        // A cut reaching the last row leaves no table row after it, so the begin moves to the
        // start of the element after the table, at pos + 1. Without such an element, the selection
        // is dropped.
        if(ixRE != rowCount - 1) {
          return ptr.setElemPtr(RSSelElemPtr.createTableRow(ixRB));
        }
        if(after == null) {
          return null;
        }
        return SelHelper.createPtrToBeginOfContentElem(after, ptr.getPos() + 1);
      }
      int numRowsCut = ixRE - ixRB + 1;
      return ptr.setElemPtr(RSSelElemPtr.createTableRow(row - numRowsCut));
    }
    throw ManipErrors.inconsistentSchema();
  }

}
