/*
 * Immutable record of a GCellRgn, an RSLinePtrOption for where processing continues, and a flag
 * for whether that continuation starts on a new page. create checks that the cell and the next
 * option are non-null, and the three set methods each return a new instance with one field
 * swapped. eq compares cell, then next, then the flag, and stops at the first difference. hashCode
 * XORs offset field hashes and caches the result in a field that starts at zero.
 */
package lorvotec.geom.layout.types;

import lorvotec.geom.geom_doc.GCellRgn;
import lorvotec.reportschema.RSLinePtrOption;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SingleGCellRgn implements ImmObject {

  private static final int TYPE_HASH = 757937720;
  /**
   * Per-instance hash cache; zero means not computed yet.
   */
  private int hash = 0;

  // fields

  private final GCellRgn cell;

  private final RSLinePtrOption next;

  private final boolean nextFromNewPage;

  // constructor

  private SingleGCellRgn(
    GCellRgn value0,
    RSLinePtrOption value1,
    boolean value2
  ) {
    super();
    cell = value0;
    next = value1;
    nextFromNewPage = value2;
  }

  // factory

  public static SingleGCellRgn create(
    GCellRgn value0,
    RSLinePtrOption value1,
    boolean value2
  ) {
    // Both object fields must be non-null, because hashCode calls their hashCode directly.
    SchemaException.ensure(value0 != null);
    SchemaException.ensure(value1 != null);
    SchemaException.ensure(true);
    return new SingleGCellRgn(
      value0,
      value1,
      value2);
  }

  // getters

  public GCellRgn getCell() {
    return cell;
  }

  public RSLinePtrOption getNext() {
    return next;
  }

  public boolean getNextFromNewPage() {
    return nextFromNewPage;
  }

  // modifiers

  public SingleGCellRgn setCell(GCellRgn value0) {
    // The copy keeps next and nextFromNewPage as they are and starts with an empty hash cache.
    SchemaException.ensure(value0 != null);
    return new SingleGCellRgn(
      value0,
      next,
      nextFromNewPage);
  }

  public SingleGCellRgn setNext(RSLinePtrOption value1) {
    // The option object itself must be non-null; this check says nothing about whether it holds a
    // pointer.
    SchemaException.ensure(value1 != null);
    return new SingleGCellRgn(
      cell,
      value1,
      nextFromNewPage);
  }

  public SingleGCellRgn setNextFromNewPage(boolean value2) {
    SchemaException.ensure(true);
    return new SingleGCellRgn(
      cell,
      next,
      value2);
  }

  // equality

  public boolean equals(Object obj) {
    return (obj instanceof SingleGCellRgn)
      && eq((SingleGCellRgn)obj);
  }

  public boolean eq(SingleGCellRgn obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // All three comparisons must hold; a mismatch in cell skips the other two.
    return (eqCell(this, obj)
      && eqNext(this, obj)
      && eqNextFromNewPage(this, obj));
  }

  private static boolean eqCell(
    SingleGCellRgn o1, SingleGCellRgn o2
  ) {
    GCellRgn f1 = o1.getCell();
    GCellRgn f2 = o2.getCell();
    return (f1 == null)
      ? f2 == null
      : (f2 != null && f1.eq(f2));
  }

  private static boolean eqNext(
    SingleGCellRgn o1, SingleGCellRgn o2
  ) {
    RSLinePtrOption f1 = o1.getNext();
    RSLinePtrOption f2 = o2.getNext();
    // Equality of the option is delegated to its own eq method.
    return (f1 == null)
      ? f2 == null
      : (f2 != null && f1.eq(f2));
  }

  private static boolean eqNextFromNewPage(
    SingleGCellRgn o1, SingleGCellRgn o2
  ) {
    boolean f1 = o1.getNextFromNewPage();
    boolean f2 = o2.getNextFromNewPage();
    return f1 == f2;
  }

  // to string

  public String toString() {
    // Produces {cell=..., next=..., nextFromNewPage=...} from each field's toString.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("cell");
    out.append("=");
    out.append(this.getCell());
    out.append(", ");
    out.append("next");
    out.append("=");
    out.append(this.getNext());
    out.append(", ");
    out.append("nextFromNewPage");
    out.append("=");
    out.append(this.getNextFromNewPage());
    out.append("}");
    return out.toString();
  }

  // hash code

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // The cell and next hashes get different offsets before the XOR, so equal hashes in the two
      // fields do not cancel.
      h = h ^ (cell.hashCode() - 606148942);
      h = h ^ (next.hashCode() - 605820861);
      // Only two values are possible here, one for each flag state.
      h = h ^ (nextFromNewPage
        ? -1097521918 : 1097521917);
      // Keeps zero free as the "not computed" marker.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

}
