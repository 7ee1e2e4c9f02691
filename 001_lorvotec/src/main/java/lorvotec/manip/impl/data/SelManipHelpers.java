/*
 * Static helpers for editing selections and building blank table parts. The normalize methods
 * return a selection whose begin does not come after its end, with separate orderings for table,
 * grid and in-paragraph selections. Normal selections compare by position first, then on a tie by
 * element pointer, with the three-argument overloads comparing paragraph pointers. Every change
 * keeps the object returned by a setter or add, and unknown pointer kinds throw
 * inconsistentSchema.
 */
package lorvotec.manip.impl.data;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.helpers.GridRowHelper;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.document.RSTableCell;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableSelPtr;
import lorvotec.reportschema.document.RSVAlign;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSTableSel;

public class SelManipHelpers
{

  // ustaw begin i end tak by begin <= end
  public static RSTableSel normalizeTableSel(RSTableSel sel)
  {
    // Begin gets the smaller row and the smaller column and end the larger of each, so corners are
    // recombined rather than swapped: begin (5,1) and end (2,4) become begin (2,1) and end (5,4).
    RSTableSel nSel = sel;
    nSel = nSel.setBegin(RSTableSelPtr.create(Math.min(sel.getBegin().getRow(), 
        sel.getEnd().getRow()), Math.min(sel.getBegin().getCol(), sel.getEnd().getCol())));
    nSel = nSel.setEnd(RSTableSelPtr.create(Math.max(sel.getBegin().getRow(), 
        sel.getEnd().getRow()), Math.max(sel.getBegin().getCol(), sel.getEnd().getCol())));
    return nSel;
  }

  // ustaw begin i end tak by begin <= end
  public static RSGridSel normalizeGridSel(RSGridSel sel)
  {
    RSGridSel nSel = sel;
    // Ordering is column first, then row within the same column via GridRowHelper.isAfter; when
    // begin is later, both ends are swapped whole, and equal ends are kept.
    if(sel.getBegin().getCol() > sel.getEnd().getCol() || 
      (sel.getBegin().getCol() == sel.getEnd().getCol() && 
       GridRowHelper.isAfter(sel.getBegin().getRow(), sel.getEnd().getRow()))
       ) {
      nSel = nSel.setBegin(sel.getEnd());
      nSel = nSel.setEnd(sel.getBegin());
    }
    return nSel;
  }

  // zamień begin i end, jeśli początek w akapicie leży za końcem
  public static RSNormalSel normalizeNormalSel(RSNormalSel sel, RSSelParPtr pbPtr, RSSelParPtr pePtr)
  {
    // Nothing in a paragraph lies after its end, so when end is there begin is already not later;
    // isParEnd also rejects unknown pointer kinds.
    if (isParEnd(pePtr))
      return sel;

    // End is not at the paragraph end here, so a begin at the paragraph end is the later one.
    if (pbPtr.isParEnd()) {
      return exchangePtrsInNormalSel(sel);
    } 
    else if (pbPtr.isTextElem()) {
      RSSelTextPtr bt = pbPtr.asTextElem();
      return normalizeNormalSel(sel, bt, pePtr);
    } 
    else if (pbPtr.isOtherElem()) {
      int bo = pbPtr.asOtherElem();
      return normalizeNormalSel(sel, bo, pePtr);
    } 
    else
      throw ManipErrors.inconsistentSchema();
  }

  /**
   * Compares element position, then character position: begin (2,7) against end (2,3) swaps.
   * Against a non-text end only element positions count, and equal positions keep the order.
   */
  public static RSNormalSel normalizeNormalSel(RSNormalSel sel, RSSelTextPtr bt, RSSelParPtr pePtr)
  {
    if (!pePtr.isParEnd()) {
      if (pePtr.isTextElem()) {
        RSSelTextPtr be = pePtr.asTextElem();
        if (bt.getParElemPos() > be.getParElemPos() || 
           (bt.getParElemPos() == be.getParElemPos() && bt.getCharPos() > be.getCharPos()))
          return exchangePtrsInNormalSel(sel);
      } 
      else if (pePtr.isOtherElem()) {
        int eo = pePtr.asOtherElem();
        if (bt.getParElemPos() > eo)
          return exchangePtrsInNormalSel(sel);
      } 
      else
        throw ManipErrors.inconsistentSchema();
    }

    return sel;
  }

  /**
   * Swaps only when bo is strictly greater than the end's element position, so equal positions
   * keep the order.
   */
  public static RSNormalSel normalizeNormalSel(RSNormalSel sel, int bo, RSSelParPtr pePtr)
  {
    if (!pePtr.isParEnd()) {
      if (pePtr.isTextElem()) {
        RSSelTextPtr et = pePtr.asTextElem();
        if (bo > et.getParElemPos())
          return exchangePtrsInNormalSel(sel);
      } 
      else if (pePtr.isOtherElem()) {
        int eo = pePtr.asOtherElem();
        if (bo > eo)
          return exchangePtrsInNormalSel(sel);
      } 
      else
        throw ManipErrors.inconsistentSchema();
    }

    return sel;
  }

  public static RSNormalSel normalizeNormalSel(RSNormalSel sel)
  {
    // Element pointers are compared only when both ends share a position.
    if (sel.getBegin().getPos() < sel.getEnd().getPos())
      return sel;
    else if (sel.getBegin().getPos() > sel.getEnd().getPos()) {
      return exchangePtrsInNormalSel(sel);
    } 
    else {
      RSSelElemPtr bPtr = sel.getBegin().getElemPtr();
      RSSelElemPtr ePtr = sel.getEnd().getElemPtr();
      if (bPtr.isPar()) {
        // An end that is not a paragraph pointer is not compared, and the selection is kept.
        RSSelParPtr pePtr = tryAsPar(ePtr);
        if (pePtr == null)
          return sel;
        else {
          RSSelParPtr pbPtr = bPtr.asPar();
          return normalizeNormalSel(sel, pbPtr, pePtr);
        }
      } 
      else if (bPtr.isTableRow()) {
        // Table rows compare by index: begin row 4 with end row 2 swaps; an end of another kind
        // gives null and nothing changes.
        Integer tr = tryAsTableRow(ePtr);
        if (tr != null) {
          if(bPtr.asTableRow() > tr.intValue()) {
            return exchangePtrsInNormalSel(sel);
          }
        }
      } 
      else if (bPtr.isGridRow()) {
        RSIterRow row = tryAsGridRow(ePtr);
        if (row != null) {
          if(GridRowHelper.isAfter(bPtr.asGridRow(), row)) { 
            return exchangePtrsInNormalSel(sel);
          }
        }
      } 
      else if (bPtr.isIter() || bPtr.isPageBr() || bPtr.isChart()) {
        // ok
      } 
      else
        throw ManipErrors.inconsistentSchema();
    }

    return sel;
  }

  private static boolean isParEnd(RSSelParPtr ptr)
  {
    if(ptr.isParEnd()) return true;
    else if(ptr.isTextElem() || ptr.isOtherElem())
      return false;
    else
      throw ManipErrors.inconsistentSchema();
  }

  private static RSSelParPtr tryAsPar(RSSelElemPtr elem)
  {
    if(elem.isPar()) return elem.asPar();
    else if(elem.isTableRow() || elem.isGridRow() || elem.isIter() || elem.isPageBr() || elem.isChart()) return null;
    else 
      throw ManipErrors.inconsistentSchema();
  }

  /**
   * Boxed so that null can mark an end pointer of another kind.
   */
  private static Integer tryAsTableRow(RSSelElemPtr elem)
  {
    if(elem.isPar()) return null;
    else if(elem.isTableRow()) return new Integer(elem.asTableRow());
    else if(elem.isGridRow() || elem.isIter() || elem.isPageBr() || elem.isChart()) return null;
    else 
      throw ManipErrors.inconsistentSchema();

  }

  private static RSIterRow tryAsGridRow(RSSelElemPtr elem)
  {
    if(elem.isPar()) return null;
    else if(elem.isTableRow()) return null;
    else if(elem.isGridRow()) return elem.asGridRow();
    else if(elem.isIter() || elem.isPageBr() || elem.isChart()) return null;
    else
      throw ManipErrors.inconsistentSchema();
  }

  /**
   * Both pointers are read from the original sel and each setter's returned selection is kept, so
   * the old end becomes begin and the old begin becomes end.
   */
  private static RSNormalSel exchangePtrsInNormalSel(RSNormalSel sel)
  {
    RSNormalSel nSel = sel;
    nSel = nSel.setBegin(sel.getEnd());
    nSel = nSel.setEnd(sel.getBegin());
    return nSel;
  }

  public static RSTableCells createEmptyTableCells(int col)
  {
    RSTableCells cells = new RSTableCells();
    // A col of zero or less adds nothing and returns the empty collection; the same holds for
    // createEmptyBorderLines.
    for (int i = 0; i < col; i++)
      cells = cells.add(RSTableCell.create(1, 1, createEmptyCell()));

    return cells;
  }

  public static RSCell createEmptyCell()
  {
    return RSCell.create(RSVAlign.createTop(), Color.createColor("#ffffff"), ContentHelper
        .createEmpty());
  }

  public static RSBorderLines createEmptyBorderLines(int col)
  {
    RSBorderLines ret = new RSBorderLines();
    for (int i = 0; i < col; i++)
      ret = ret.add(createEmptyBorderLine());

    return ret;
  }

  public static RSBorderLine createEmptyBorderLine()
  {
    return RSBorderLine.create(LineStyle.createNone(), LengthHelper.createZero(), Color.createColor("#ffffff"));
  }
}
