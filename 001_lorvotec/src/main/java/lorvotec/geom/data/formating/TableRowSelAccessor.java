/*
 * Gives each cell of a table row its modifiers. getContentSelAccessor(col) adds to parentModif
 * every selection whose column range covers col, then wraps the result with selValues in a
 * ContentSelAccessor. Only table selections are accepted; every other kind throws.
 */
package lorvotec.geom.data.formating;

import lorvotec.geom.data.types.ExprValues;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentModifierArray;

import ocean.common.Err;

public class TableRowSelAccessor
{
  private final RSContentModifierArray parentModif;
  private final RSContentModifierArray selections;
  private final ExprValues selValues;


  private TableRowSelAccessor(RSContentModifierArray parentModif, RSContentModifierArray sel, ExprValues selValues)
  {
    this.parentModif = parentModif;
    selections = sel;
    this.selValues = selValues;
  }


  public static TableRowSelAccessor create(RSContentModifierArray parentModif, RSContentModifierArray sel, ExprValues selValues)
  {
    return new TableRowSelAccessor(parentModif, sel, selValues);
  }


  /**
   * The row's own parentModif is never changed, so cells can be asked for in any order.
   */
  public ContentSelAccessor getContentSelAccessor(int col)
  {
    RSContentModifierArray parent = parentModif;
    for (int i = 0; i < selections.size(); i++)
    {
      if (overlap(selections.get(i).getSelection(), col))
        parent = parent.add(selections.get(i));
    }
    return ContentSelAccessor.create(parent, selValues);
  }


  // true if the table selection's column range contains the given column
  private static boolean overlap(RSCondSel sel, int col)
  {
    // Both bounds are inclusive. Example: begin column 1 and end column 3 cover columns 1, 2 and
    // 3, but not column 4.
    if (sel.isTable())
      return sel.asTable().getBegin().getCol() <= col && sel.asTable().getEnd().getCol() >= col;
    else if (sel.isGrid() || sel.isGridCells())
      throw Err.err("table selecion expected");
    else if (sel.isIter())
      throw Err.err("table selecion expected");
    else if (sel.isNormal())
      throw Err.err("table selecion expected");
    else
      throw Err.errM(sel);
  }
}
