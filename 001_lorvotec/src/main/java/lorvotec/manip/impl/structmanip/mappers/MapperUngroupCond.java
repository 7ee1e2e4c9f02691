/*
 * Filters conditional selections when the element at content position pos is ungrouped. tryMapSel
 * drops, by returning null, any normal selection with either end at pos and any grid, grid-cell or
 * iteration selection at pos. Table selections and those at other positions come back unchanged,
 * and an unknown kind raises an inconsistent-schema error.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;

public class MapperUngroupCond
  implements CondSelMapper {

  private final int pos;
  private final RSContentElemPtr ptr;

  public MapperUngroupCond(int pos,
                           RSContentElemPtr ptr) {
    super();
    this.pos = pos;
    this.ptr = ptr;
  }

  @Override
  public RSCondSel tryMap(RSCondSel selOrNull) {
    if(selOrNull == null) {
      return null;
    }

    return tryMapSel(selOrNull);
  }

  private RSCondSel tryMapSel(RSCondSel sel) {
    if(sel.isNormal()) {
      RSNormalCondSel normal = sel.asNormal();
      // A normal selection survives only if neither its begin nor its end is at pos, so one that
      // touches the ungrouped element at either end is discarded.
      if(normal.getBegin().getPos() != pos &&
         normal.getEnd().getPos() != pos) {
        return sel;
      }
      return null;
    }

    if(sel.isGrid()) {
      if(sel.asGrid().getPos() == pos) {
        return null;
      }
      return sel;
    }

    if(sel.isGridCells()) {
      if(sel.asGridCells().getPos() == pos) {
        return null;
      }
      return sel;
    }

    // Table selections are kept whatever their position.
    if(sel.isTable()) {
      return sel;
    }

    if(sel.isIter()) {
      if(sel.asIter().getPos() == pos) {
        return null;
      }
      return sel;
    }

    throw ManipErrors.inconsistentSchema();
  }

}
