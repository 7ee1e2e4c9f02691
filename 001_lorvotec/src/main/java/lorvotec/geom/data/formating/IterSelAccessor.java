/*
 * Tracks the conditional-formatting modifiers for one iteration element, elemNr, as its rows are
 * walked in the order header, page header, detail, page footer, footer. parentModif holds
 * modifiers that apply from outside the element. selections holds those that still reach the
 * current row. Each accessor is immutable: trimToRow returns a new one moved forward that drops
 * selections ending earlier, and getCurrentRow turns the active ones into a ContentSelAccessor.
 * Rows must be visited in non-decreasing order, because trimming backwards throws.
 */
package lorvotec.geom.data.formating;

import lorvotec.geom.data.types.ExprValues;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelPtr;

import ocean.common.Err;

public class IterSelAccessor
{
  private final RSContentModifierArray parentModif;
  private final RSContentModifierArray selections;
  /**
   * Current row position, compared with the begin and end rows of selections.
   */
  private final RSIterRow row;
  /**
   * Document position of the iteration element, compared with the getPos() of selection pointers.
   */
  private final int elemNr;
  private final ExprValues selValues;


  private IterSelAccessor(RSContentModifierArray parent, RSContentModifierArray sel, RSIterRow row, int elem, ExprValues selValues)
  {
    parentModif = parent;
    selections = sel;
    this.row = row;
    elemNr = elem;
    this.selValues = selValues;
  }


  public static IterSelAccessor create(RSContentModifierArray parent, RSContentModifierArray sel, int elem, ExprValues selValues)
  {
    // Starts at header, the earliest row, so the first trimToRow call passes its ordering check
    // for any target.
    return new IterSelAccessor(parent, sel, RSIterRow.createHeader(), elem, selValues);
  }


  public IterSelAccessor trimToRow(RSIterRow rowNr)
  {
    // Example: an accessor at detail trimmed to page header throws, because page header comes
    // before detail. Trimming to detail again is allowed.
    if (!isLaterOrEqual(rowNr, row))
      throw Err.err("Cannot trim to " + rowNr + ", already further.");
    // Rebuilds the list from empty, keeping only selections that still reach rowNr. parentModif is
    // carried over unchanged.
    RSContentModifierArray result = RSContentModifierArray.EMPTY;
    for (int i = 0; i < selections.size(); i++)
      if (isLater(selections.get(i).getSelection(), rowNr, elemNr))
        result = result.add(selections.get(i));
    return new IterSelAccessor(parentModif, result, rowNr, elemNr, selValues);
  }


  /**
   * A selection is kept when its end reaches rowNr. For an iteration selection its end row is
   * compared. A normal selection that ends in a later element returns true; one that ends in this
   * element must end on an iteration row, which is then compared. Table, grid and grid-cells
   * selections throw.
   */
  private static boolean isLater(RSCondSel sel, RSIterRow rowNr, int elemNr)
  {
    if (sel.isIter())
      return isLaterOrEqual(sel.asIter().getEnd(), rowNr);
    else if (sel.isNormal())
      if (sel.asNormal().getEnd().getPos() == elemNr)
      {
        RSSelPtr end = sel.asNormal().getEnd();
        Err.ensure(end.getPos() >= elemNr);
        if (end.getPos() == elemNr)
        {
          RSIterRow iter = tryGetIter(end.getElemPtr());
          Err.errN(iter);
          return isLaterOrEqual(iter, rowNr);
        }
        else
          return true;
      }
      else
        return true;
    else if (sel.isTable())
      throw Err.err("iter selecion expected");
    else if (sel.isGrid() || sel.isGridCells())
      throw Err.err("iter selecion expected");
    else
      throw Err.errM(sel);
  }


  /**
   * Paragraph, table row, grid row, page break and chart pointers give null, and any unknown
   * pointer kind throws, so a null result means the pointer is not an iteration row.
   */
  private static RSIterRow tryGetIter(RSSelElemPtr ptr)
  {
    if (ptr.isPar() || ptr.isTableRow() || ptr.isGridRow())
      return null;
    else if (ptr.isIter())
      return ptr.asIter();
    else if (ptr.isPageBr() || ptr.isChart())
      return null;
    else
      throw Err.errM(ptr);
  }


  // row order: header < page header < detail < page footer < footer
  private static boolean isLaterOrEqual(RSIterRow a, RSIterRow b)
  {
    // Footer is the latest row, so it is later-or-equal to every row. Example: a = detail, b =
    // page footer gives false.
    if (a.isFooter())
      return true;
    else if (a.isPageFooter())
      return b.isPageFooter() || b.isDetail() || b.isPageHeader() || b.isHeader();
    else if (a.isDetail())
      return b.isDetail() || b.isPageHeader() || b.isHeader();
    else if (a.isPageHeader())
      return b.isPageHeader() || b.isHeader();
    else if (a.isHeader())
      return b.isHeader();
    else
      throw Err.err();
  }


  /**
   * Mirror of isLaterOrEqual, with header as the earliest row. Example: a = page footer, b =
   * detail gives false.
   */
  private static boolean isEarlierOrEqual(RSIterRow a, RSIterRow b)
  {
    if (a.isHeader())
      return true;
    else if (a.isPageHeader())
      return b.isFooter() || b.isPageFooter() || b.isDetail() || b.isPageHeader();
    else if (a.isDetail())
      return b.isFooter() || b.isPageFooter() || b.isDetail();
    else if (a.isPageFooter())
      return b.isFooter() || b.isPageFooter();
    else if (a.isFooter())
      return b.isFooter();
    else
      throw Err.err();
  }


  /**
   * Adds to parentModif each selection whose begin is at or before the current row. Ends are not
   * filtered here, because trimToRow has already dropped selections that ended earlier; the ensure
   * calls rely on that.
   */
  public ContentSelAccessor getCurrentRow()
  {
    RSContentModifierArray parent = parentModif;
    for (int i = 0; i < selections.size(); i++)
    {
      final RSCondSel sel = selections.get(i).getSelection();
      if (sel.isIter())
      {
        Err.ensure(isLaterOrEqual(sel.asIter().getEnd(), row));
        if (isEarlierOrEqual(sel.asIter().getBegin(), row))
          parent = parent.add(selections.get(i));
      }
      else if (sel.isNormal())
      {
        RSSelPtr begin = sel.asNormal().getBegin();
        RSSelPtr end = sel.asNormal().getEnd();
        // A normal selection here must begin or end inside this element. When it begins here, its
        // begin row decides whether it is active.
        Err.ensure(begin.getPos() == elemNr || end.getPos() == elemNr);
        if (begin.getPos() == elemNr)
        {
          RSIterRow iter = tryGetIter(begin.getElemPtr());
          Err.errN(iter);
          if (isEarlierOrEqual(iter, row))
            parent = parent.add(selections.get(i));
        }
        else
        {
          RSIterRow iter = tryGetIter(end.getElemPtr());
          Err.errN(iter);
          Err.ensure(isLaterOrEqual(iter, row));
          parent = parent.add(selections.get(i));
        }
      }
      else if (sel.isTable())
        throw Err.err("iter selecion expected");
      else if (sel.isGrid() || sel.isGridCells())
        throw Err.err("iter selecion expected");
      else
        throw Err.errM(sel);
    }
    return ContentSelAccessor.create(parent, selValues);
  }


  public RSContentModifierArray getParentModifiers()
  {
    return parentModif;
  }


  /**
   * Returns a new accessor; the combining of old and new values is done by ExprValuesHelper.merge.
   */
  public IterSelAccessor updateSelValues(ExprValues newSelValues)
  {
    return new IterSelAccessor(parentModif, selections, row, elemNr, ExprValuesHelper.merge(selValues, newSelValues));
  }


  public ExprValues getSelValues()
  {
    return selValues;
  }


  public RSContentModifierArray getAllModifiers()
  {
    // Parent modifiers come first, followed by the still-open selections.
    return parentModif.concat(selections);
  }


  public RSContentModifierArray getSelectionModifiers()
  {
    return selections;
  }

}
