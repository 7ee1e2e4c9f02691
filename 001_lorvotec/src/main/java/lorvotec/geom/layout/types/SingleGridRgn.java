/*
 * Immutable record of a GridRgn, a RowItemPos saying where to continue (a row line pointer or the
 * last position), and a new-page flag. create requires a non-null grid and next position. The set
 * methods each return a new instance with one field replaced. eq checks grid, next and the flag in
 * that order, and hashCode folds the three into a per-instance cached value.
 */
package lorvotec.geom.layout.types;

import lorvotec.geom.geom_doc.GridRgn;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SingleGridRgn implements ImmObject {

  private static final int TYPE_HASH = -1120400853;
  /**
   * Cached hash, zero until hashCode first runs.
   */
  private int hash = 0;

  // fields

  private final GridRgn grid;

  private final RowItemPos next;

  private final boolean nextFromNewPage;

  // constructor

  private SingleGridRgn(
    GridRgn value0,
    RowItemPos value1,
    boolean value2
  ) {
    super();
    grid = value0;
    next = value1;
    nextFromNewPage = value2;
  }

  // factory

  public static SingleGridRgn create(
    GridRgn value0,
    RowItemPos value1,
    boolean value2
  ) {
    // Both object fields must be non-null, so hashCode can call their hashCode without a null
    // test.
    SchemaException.ensure(value0 != null);
    SchemaException.ensure(value1 != null);
    SchemaException.ensure(true);
    return new SingleGridRgn(
      value0,
      value1,
      value2);
  }

  // getters

  public GridRgn getGrid() {
    return grid;
  }

  public RowItemPos getNext() {
    return next;
  }

  public boolean getNextFromNewPage() {
    return nextFromNewPage;
  }

  // modifiers

  public SingleGridRgn setGrid(GridRgn value0) {
    SchemaException.ensure(value0 != null);
    return new SingleGridRgn(
      value0,
      next,
      nextFromNewPage);
  }

  public SingleGridRgn setNext(RowItemPos value1) {
    // A last position is a valid non-null value and passes this check.
    SchemaException.ensure(value1 != null);
    return new SingleGridRgn(
      grid,
      value1,
      nextFromNewPage);
  }

  public SingleGridRgn setNextFromNewPage(boolean value2) {
    SchemaException.ensure(true);
    return new SingleGridRgn(
      grid,
      next,
      value2);
  }

  // equality

  public boolean equals(Object obj) {
    return (obj instanceof SingleGridRgn)
      && eq((SingleGridRgn)obj);
  }

  public boolean eq(SingleGridRgn obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Short-circuits on the first field that differs.
    return (eqGrid(this, obj)
      && eqNext(this, obj)
      && eqNextFromNewPage(this, obj));
  }

  private static boolean eqGrid(
    SingleGridRgn o1, SingleGridRgn o2
  ) {
    GridRgn f1 = o1.getGrid();
    GridRgn f2 = o2.getGrid();
    return (f1 == null)
      ? f2 == null
      : (f2 != null && f1.eq(f2));
  }

  private static boolean eqNext(
    SingleGridRgn o1, SingleGridRgn o2
  ) {
    RowItemPos f1 = o1.getNext();
    RowItemPos f2 = o2.getNext();
    // Uses RowItemPos.eq, which treats every last position as equal and compares pointers for pos
    // values.
    return (f1 == null)
      ? f2 == null
      : (f2 != null && f1.eq(f2));
  }

  private static boolean eqNextFromNewPage(
    SingleGridRgn o1, SingleGridRgn o2
  ) {
    boolean f1 = o1.getNextFromNewPage();
    boolean f2 = o2.getNextFromNewPage();
    return f1 == f2;
  }

  // to string

  public String toString() {
    // Output takes the form {grid=..., next=pos(...) or last, nextFromNewPage=...}.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("grid");
    out.append("=");
    out.append(this.getGrid());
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
      // grid and next get different offsets before the XOR, so equal field hashes do not cancel
      // out.
      h = h ^ (grid.hashCode() - 606017386);
      h = h ^ (next.hashCode() - 605820861);
      // The boolean contributes one of two fixed constants.
      h = h ^ (nextFromNewPage
        ? -1097521918 : 1097521917);
      // A computed zero becomes TYPE_HASH, leaving zero to mean "not computed".
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

}
