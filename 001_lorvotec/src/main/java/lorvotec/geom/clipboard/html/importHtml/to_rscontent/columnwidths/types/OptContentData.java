/*
 * An immutable pair of a column width and a table-content list. It is the cell value inside
 * OptDataRow, and its tableContent can hold further OptTableData, so tables nest. Instances come
 * only from create or the setters: each null-checks its new argument through
 * SchemaException.ensure and builds a fresh object, reusing the other field from this one.
 * Equality compares both fields with their own eq methods, and the hash is computed once and then
 * cached.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OptContentData
  implements ImmObject
{
  private static final int TYPE_HASH = -713860304;

  /**
   * This is a lazily filled cache for hashCode, and a value of zero means it has not been computed
   * yet.
   */
  private int hash = 0;
  private final ColWidth width;
  private final OptTableContent tableContent;

  private OptContentData(
    ColWidth width,
    OptTableContent tableContent
  )
  {
    this.width = width;
    this.tableContent = tableContent;
  }

  public static OptContentData create(
    ColWidth width,
    OptTableContent tableContent
  )
  {
    SchemaException.ensure(width != null);
    SchemaException.ensure(tableContent != null);
    return new OptContentData(width, tableContent);
  }

  public ColWidth getWidth()
  {
    return width;
  }

  public OptTableContent getTableContent()
  {
    return tableContent;
  }

  public OptContentData setWidth(ColWidth width)
  {
    SchemaException.ensure(width != null);
    return new OptContentData(width, tableContent);
  }

  public OptContentData setTableContent(OptTableContent tableContent)
  {
    SchemaException.ensure(tableContent != null);
    return new OptContentData(width, tableContent);
  }

  public boolean equals(Object obj)
  {
    return obj instanceof OptContentData && eq((OptContentData) obj);
  }

  public boolean eq(OptContentData obj)
  {
    if (obj == null) return false;
    // The identity short-cut skips the field comparison when both sides are the same instance.
    if (this == obj) return true;
    return
      eqWidth(this, obj) &&
      eqTableContent(this, obj);
  }

  private static boolean eqWidth(OptContentData o1, OptContentData o2)
  {
    ColWidth f1 = o1.getWidth();
    ColWidth f2 = o2.getWidth();
    // Two nulls count as equal and a single null as unequal; otherwise ColWidth.eq decides.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqTableContent(OptContentData o1, OptContentData o2)
  {
    OptTableContent f1 = o1.getTableContent();
    OptTableContent f2 = o2.getTableContent();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("width=");
    out.append(getWidth());
    out.append(", ");
    out.append("tableContent=");
    out.append(getTableContent());
    out.append("}");
    return out.toString();
  }

  public int hashCode()
  {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (width.hashCode() - 1592165770);
      h ^= (tableContent.hashCode() - 313566693);
      // A computed zero is replaced by TYPE_HASH, because zero would look uncomputed and force a
      // recalculation on every call.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
