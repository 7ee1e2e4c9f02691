/*
 * Rewrites conditional selections after the table at content position pos is split at row `row`
 * into two elements, with the rows from `row` onward placed at pos + 1. tryMap dispatches on the
 * selection kind. Positions after pos move up by one. Pointers into the split table are
 * renumbered, or the selection is dropped by returning null. cutStart picks which half of the
 * table a table selection follows.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSGridCondSel;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSTableCondSel;
import lorvotec.reportschema.document.RSTableSelPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperTableRowSplitCond
  implements CondSelMapper {

  private final int pos;
  private final int row;
  private final RSReportContPtr context;
  /**
   * When true, a table selection at pos is mapped into the rows from `row` on, which move to pos +
   * 1. When false, it is mapped into the rows before `row`, which stay at pos.
   */
  private final boolean cutStart;

  public MapperTableRowSplitCond(RSReportContPtr context,
                                 int pos,
                                 int row,
                                 boolean cutStart) {
    super();
    this.context = context;
    this.pos = pos;
    this.row = row;
    this.cutStart = cutStart;
  }

  @Override
  public RSCondSel tryMap(RSCondSel selOrNull) {
    // Null comes back for null input and whenever the mapped selection has no place left, so the
    // caller can drop it.
    if(selOrNull == null) {
      return null;
    }

    if(selOrNull.isGrid()) {
      RSGridCondSel gs = selOrNull.asGrid();
      gs = mapGrid(gs);
      return RSCondSel.createGrid(gs);
    }

    if(selOrNull.isGridCells()) {
      RSGridCondSel gs = selOrNull.asGridCells();
      gs = mapGrid(gs);
      return RSCondSel.createGridCells(gs);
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

  private RSGridCondSel mapGrid(RSGridCondSel gs) {
    int gpos = gs.getPos();
    // Grid positions at or after pos move up one because the split inserts an element at pos + 1;
    // with pos 3, a grid at 3 becomes 4 and one at 2 stays.
    if(gpos < pos) {
      return gs;
    }
    return gs.setPos(gpos + 1);
  }

  private RSTableCondSel tryMapTable(RSTableCondSel sel) {
    int tpos = sel.getPos();
    if(tpos < pos) {
      return sel;
    }
    if(tpos > pos) {
      return sel.setPos(tpos + 1);
    }

    // The selection lies in the split table itself, so its rows are compared against the split
    // row.
    int begRow = sel.getBegin().getRow();
    int endRow = sel.getEnd().getRow();
    // Example with row 5: rows 2..7 become rows 0..2 of the element at pos + 1, while a selection
    // ending at row 4 or earlier lies wholly in the kept part and is dropped.
    if(cutStart) {
      if(endRow < row) {
        return null;
      }
      if(begRow < row) {
        sel = sel.setBegin(sel.getBegin().setRow(0));
      }
      else {
        sel = sel.setBegin(mapTableSelPtr(sel.getBegin()));
      }
      sel = sel.setEnd(sel.getEnd().setRow(endRow - row));
      sel = sel.setPos(tpos + 1);
      return sel;
    }
    // For the first part, with row 5: rows 2..7 are clipped to 2..4 and stay at pos, and a
    // selection starting at row 5 or later has no rows left, so it is dropped.
    if(begRow >= row) {
      return null;
    }
    if(endRow >= row) {
      sel = sel.setEnd(sel.getEnd().setRow(row - 1));
    }
    return sel;
  }

  private RSTableSelPtr mapTableSelPtr(RSTableSelPtr ptr) {
    int tmpRow = ptr.getRow();
    // A row at or past the split is renumbered to count from the first moved row; with row 5, row
    // 7 becomes 2.
    if(tmpRow >= row) {
      ptr = ptr.setRow(tmpRow - row);
    }
    return ptr;
  }

  private RSNormalCondSel tryMapNormal(RSNormalCondSel sel) {
    // begPos is read before mapping, so a begin that tryMapBeginNormal has already moved to pos +
    // 1 is not shifted a second time below.
    int begPos = sel.getBegin().getPos();
    if(begPos == pos) {
      RSSelPtr begin = tryMapBeginNormal(sel.getBegin());
      if(begin == null) {
        return null;
      }
      sel = sel.setBegin(begin);
    }
    // An end inside the moved rows makes tryMapEndNormal return null, which drops the whole
    // selection.
    if(sel.getEnd().getPos() == pos) {
      RSSelPtr end = tryMapEndNormal(sel.getEnd());
      if(end == null) {
        return null;
      }
      sel = sel.setEnd(end);
    }
    // Pointers into elements after pos follow the insertion of the new element.
    if(begPos > pos) {
      sel = sel.setBegin(sel.getBegin().setPos(sel.getBegin().getPos() + 1));
    }
    if(sel.getEnd().getPos() > pos) {
      sel = sel.setEnd(sel.getEnd().setPos(sel.getEnd().getPos() + 1));
    }
    return sel;
  }

  private RSSelPtr tryMapEndNormal(RSSelPtr ptr) {
    RSSelElemPtr elemPtr = ptr.getElemPtr();
    // Non-table pointers are returned unchanged. A table-row pointer at pos is kept only if its
    // row lies before the split.
    if(elemPtr.isGridRow() ||
       elemPtr.isIter() ||
       elemPtr.isPageBr() ||
       elemPtr.isPar() ||
       elemPtr.isChart()) {
      return ptr;
    }
    if(elemPtr.isTableRow()) {
      if(ptr.getPos() != pos) {
        return ptr;
      }

      //mapping table positions
      int tmpRow = ptr.getElemPtr().asTableRow();
      if(tmpRow < row) {
        return ptr;
      }
      return null;
    }
    throw ManipErrors.inconsistentSchema();
  }

  private RSSelPtr tryMapBeginNormal(RSSelPtr ptr) {
    RSSelElemPtr elemPtr = ptr.getElemPtr();
    if(elemPtr.isGridRow() ||
       elemPtr.isIter() ||
       elemPtr.isPageBr() ||
       elemPtr.isPar() ||
       elemPtr.isChart()) {
      return ptr;
    }
    if(ptr.getElemPtr().isTableRow()) {
      if(ptr.getPos() != pos) {
        return ptr;
      }

      int tmpRow = ptr.getElemPtr().asTableRow();
      // A begin row at or past the split moves into the new element, renumbered from 0. An earlier
      // begin stays in the element at pos.
      if(tmpRow >= row) {
        return ptr.setElemPtr(
            RSSelElemPtr.createTableRow(tmpRow - row)).setPos(pos + 1);
      }

      return ptr;
    }
    throw ManipErrors.inconsistentSchema();
  }

}
