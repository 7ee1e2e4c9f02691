/*
 * Immutable value of a TableRgn, a RowItemPos and a boolean. create and the setters require
 * non-null table and next and always build a new instance. eq checks the three fields in order and
 * stops at the first difference; hashCode mixes the same three fields and caches the result, so
 * equal values share a hash.
 */
package lorvotec.geom.layout.types;

import lorvotec.geom.geom_doc.TableRgn;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SingleTableRgn implements ImmObject {

  private static final int TYPE_HASH = -1586121037;

  /**
   * Cached hash; zero marks "not computed".
   */
  private int hash = 0;
  private final TableRgn table;
  private final RowItemPos next;
  private final boolean nextFromNewPage;

  /**
   * Reached only from create and the setters, after their null checks.
   */
  private SingleTableRgn (TableRgn table, RowItemPos next, boolean nextFromNewPage) {
    this.table = table;
    this.next = next;
    this.nextFromNewPage = nextFromNewPage;
  }

  public static SingleTableRgn create (TableRgn table, RowItemPos next, boolean nextFromNewPage) {
    SchemaException.ensure(table != null);
    SchemaException.ensure(next != null);
    SchemaException.ensure(true);
    return new SingleTableRgn(table, next, nextFromNewPage);
  }

  public TableRgn getTable () {
    return table;
  }

  public RowItemPos getNext () {
    return next;
  }

  public boolean getNextFromNewPage () {
    return nextFromNewPage;
  }

  public SingleTableRgn setTable (TableRgn table) {
    SchemaException.ensure(table != null);
    return new SingleTableRgn(table, next, nextFromNewPage);
  }

  /**
   * table and nextFromNewPage are reused unchanged; the receiver is not modified.
   */
  public SingleTableRgn setNext (RowItemPos next) {
    SchemaException.ensure(next != null);
    return new SingleTableRgn(table, next, nextFromNewPage);
  }

  public SingleTableRgn setNextFromNewPage (boolean nextFromNewPage) {
    SchemaException.ensure(true);
    return new SingleTableRgn(table, next, nextFromNewPage);
  }

  public boolean equals (Object obj) {
    return ((obj instanceof SingleTableRgn) && eq((SingleTableRgn)obj));
  }

  /**
   * Null gives false and identity gives true; otherwise table, next and the flag are compared in
   * that order.
   */
  public boolean eq (SingleTableRgn obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqTable(this, obj) && eqNext(this, obj) && eqNextFromNewPage(this, obj);
  }

  private static boolean eqTable (SingleTableRgn left, SingleTableRgn right) {
    TableRgn leftVal = left.getTable();
    TableRgn rightVal = right.getTable();
    return leftVal == null ? rightVal == null : rightVal != null && leftVal.eq(rightVal);
  }

  private static boolean eqNext (SingleTableRgn left, SingleTableRgn right) {
    RowItemPos leftVal = left.getNext();
    RowItemPos rightVal = right.getNext();
    // Both sides are treated as equal only when both are null or the left value's eq accepts the
    // right one.
    return leftVal == null ? rightVal == null : rightVal != null && leftVal.eq(rightVal);
  }

  private static boolean eqNextFromNewPage (SingleTableRgn left, SingleTableRgn right) {
    boolean leftVal = left.getNextFromNewPage();
    boolean rightVal = right.getNextFromNewPage();
    return leftVal == rightVal;
  }

  public String toString () {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("table");
    out.append("=");
    out.append(getTable());
    out.append(", ");
    out.append("next");
    out.append("=");
    out.append(getNext());
    out.append(", ");
    out.append("nextFromNewPage");
    out.append("=");
    out.append(getNextFromNewPage());
    out.append("}");
    return out.toString();
  }

  public int hashCode () {
    if (hash == 0) {
      int h = TYPE_HASH;
      // table and next are dereferenced without null tests, relying on the construction checks;
      // each uses its own offset before the XOR.
      h ^= table.hashCode() - 1595176834;
      h ^= next.hashCode() - 605820861;
      // Distinct constants for true and false keep the flag in the hash.
      h ^= nextFromNewPage ? -1097521918 : 1097521917;
      // A zero result is replaced by TYPE_HASH, so the cache is never left at zero after the first
      // call.
      hash = h==0?TYPE_HASH:h;
    }
    return hash;
  }

}
