/*
 * An immutable record of one table: the overall table width, the per-column widths, and the cell
 * grid as OptDataCells rows of OptContentData, whose content can nest further tables. The create
 * method checks all three parts for null, and each setter null-checks only its new value, reusing
 * the other two references in a fresh instance. Equality compares the fields in order with each
 * type's eq and stops at the first mismatch. The hashCode method mixes the three field hashes once
 * and caches the result.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OptTableData
  implements ImmObject
{
  private static final int TYPE_HASH = 906733381;

  /**
   * This cache for hashCode stays zero until it is first computed.
   */
  private int hash = 0;
  private final ColOptTableWidthOrPct tableWidth;
  private final ColOptWidthOrPctArray colWidths;
  private final OptDataCells cells;

  private OptTableData(
    ColOptTableWidthOrPct tableWidth,
    ColOptWidthOrPctArray colWidths,
    OptDataCells cells
  )
  {
    this.tableWidth = tableWidth;
    this.colWidths = colWidths;
    this.cells = cells;
  }

  public static OptTableData create(
    ColOptTableWidthOrPct tableWidth,
    ColOptWidthOrPctArray colWidths,
    OptDataCells cells
  )
  {
    SchemaException.ensure(tableWidth != null);
    SchemaException.ensure(colWidths != null);
    SchemaException.ensure(cells != null);
    return new OptTableData(tableWidth, colWidths, cells);
  }

  public ColOptTableWidthOrPct getTableWidth()
  {
    return tableWidth;
  }

  public ColOptWidthOrPctArray getColWidths()
  {
    return colWidths;
  }

  public OptDataCells getCells()
  {
    return cells;
  }

  public OptTableData setTableWidth(ColOptTableWidthOrPct tableWidth)
  {
    SchemaException.ensure(tableWidth != null);
    // Only the changed field is checked; the other two come from this instance, which already
    // passed the checks in create or an earlier setter.
    return new OptTableData(tableWidth, colWidths, cells);
  }

  public OptTableData setColWidths(ColOptWidthOrPctArray colWidths)
  {
    SchemaException.ensure(colWidths != null);
    return new OptTableData(tableWidth, colWidths, cells);
  }

  public OptTableData setCells(OptDataCells cells)
  {
    SchemaException.ensure(cells != null);
    return new OptTableData(tableWidth, colWidths, cells);
  }

  public boolean equals(Object obj)
  {
    return obj instanceof OptTableData && eq((OptTableData) obj);
  }

  public boolean eq(OptTableData obj)
  {
    if (obj == null) return false;
    // The identity short-cut avoids walking the nested cell lists when both sides are the same
    // object.
    if (this == obj) return true;
    // The fields are compared in the order tableWidth, colWidths, cells, and && stops at the first
    // unequal one, so the cell grid is compared last.
    return
      eqTableWidth(this, obj) &&
      eqColWidths(this, obj) &&
      eqCells(this, obj);
  }

  private static boolean eqTableWidth(OptTableData o1, OptTableData o2)
  {
    ColOptTableWidthOrPct f1 = o1.getTableWidth();
    ColOptTableWidthOrPct f2 = o2.getTableWidth();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqColWidths(OptTableData o1, OptTableData o2)
  {
    ColOptWidthOrPctArray f1 = o1.getColWidths();
    ColOptWidthOrPctArray f2 = o2.getColWidths();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqCells(OptTableData o1, OptTableData o2)
  {
    OptDataCells f1 = o1.getCells();
    OptDataCells f2 = o2.getCells();
    // Two nulls count as equal and one null as unequal; otherwise OptDataCells.eq compares the row
    // arrays.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("tableWidth=");
    out.append(getTableWidth());
    out.append(", ");
    out.append("colWidths=");
    out.append(getColWidths());
    out.append(", ");
    out.append("cells=");
    out.append(getCells());
    out.append("}");
    return out.toString();
  }

  public int hashCode()
  {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each field hash is offset by a different constant before the XOR, so two fields with equal
      // hashes do not cancel each other out the way a plain XOR of them would.
      h ^= (tableWidth.hashCode() + 688346088);
      h ^= (colWidths.hashCode() + 2049723837);
      h ^= (cells.hashCode() - 1610747903);
      // A zero result is replaced by TYPE_HASH, so the cache never holds the uncomputed marker and
      // the mixing is not repeated.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
