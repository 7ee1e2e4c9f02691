/*
 * Immutable record of a grid paste carrying three ints: pos, col and newCols. Every setter builds
 * a new instance from the receiver's other two fields. Equality compares all three fields by
 * value, and hashCode mixes each field with its own offset into a per-type seed.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Data for grid-paste action.
 */
public class GridPasteAction implements ImmObject {
  /**
   * Paste into row or column.
   */
  private final int pos;

  /**
   * position to paste into.
   */
  private final int col;

  /**
   * Number of new columns.
   */
  private final int newCols;

  private GridPasteAction(int pos, int col, int newCols) {
    this.pos = pos;
    this.col = col;
    this.newCols = newCols;
  }

  public static GridPasteAction create(int pos, int col, int newCols) {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new GridPasteAction(pos, col, newCols);
  }

  public int getPos() {
    return pos;
  }

  public int getCol() {
    return col;
  }

  public int getNewCols() {
    return newCols;
  }

  public GridPasteAction setPos(int pos) {
    SchemaException.ensure(true);
    return new GridPasteAction(pos, col, newCols);
  }

  public GridPasteAction setCol(int col) {
    SchemaException.ensure(true);
    return new GridPasteAction(pos, col, newCols);
  }

  public GridPasteAction setNewCols(int newCols) {
    SchemaException.ensure(true);
    return new GridPasteAction(pos, col, newCols);
  }



  @Override
  public boolean equals(Object obj) {
    return (obj instanceof GridPasteAction) && eq((GridPasteAction) obj);
  }

  /**
   * Fields are compared in the order pos, col, newCols, and && returns false at the first one that
   * differs.
   */
  public boolean eq(GridPasteAction obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return eqPos(this, obj)
        && eqCol(this, obj)
        && eqNewCols(this, obj);
    }
  }

  private static boolean eqPos(GridPasteAction o1, GridPasteAction o2) {
    int f1 = o1.getPos();
    int f2 = o2.getPos();
    return (f1 == f2);
  }

  private static boolean eqCol(GridPasteAction o1, GridPasteAction o2) {
    int f1 = o1.getCol();
    int f2 = o2.getCol();
    return (f1 == f2);
  }

  private static boolean eqNewCols(GridPasteAction o1, GridPasteAction o2) {
    int f1 = o1.getNewCols();
    int f2 = o2.getNewCols();
    return (f1 == f2);
  }

  /**
   * Gives text like {pos=1, col=2, newCols=0}, in field declaration order.
   */
  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("pos=");
    out.append(this.getPos());
    out.append(", ");
    out.append("col=");
    out.append(this.getCol());
    out.append(", ");
    out.append("newCols=");
    out.append(this.getNewCols());
    out.append("}");
    return out.toString();
  }

  private static final int TYPE_HASH = 1832663907;

  private int hash = 0;

  @Override
  public int hashCode() {
    // Computed once and cached; zero is reserved as the "not yet computed" marker, so a computed
    // zero is stored as TYPE_HASH.
    if (hash == 0) {
      int h = TYPE_HASH;
      // pos and col use different offsets, so pos=1,col=2 and pos=2,col=1 generally hash
      // differently. With one shared offset c, (1+c)^(2+c) and (2+c)^(1+c) would be identical.
      h ^= pos + 1227385604;
      h ^= col + 1227373104;
      // These additions and the subtraction wrap on int overflow; that only scrambles bits and
      // never throws.
      h ^= newCols - 558965405;
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }


}
