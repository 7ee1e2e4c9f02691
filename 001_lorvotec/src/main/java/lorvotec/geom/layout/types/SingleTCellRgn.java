/*
 * Immutable value of a TCellRgn, an RSLinePtrOption and a boolean. create and the setters require
 * non-null cell and next and return new instances without touching the receiver. eq compares the
 * three fields in order, using eq for the two objects and == for the flag. hashCode mixes the same
 * three fields and caches the result, matching eq.
 */
package lorvotec.geom.layout.types;

import lorvotec.geom.geom_doc.TCellRgn;
import lorvotec.reportschema.RSLinePtrOption;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SingleTCellRgn implements ImmObject {

  private static final int TYPE_HASH = 1939635595;

  /**
   * Hash cache; zero means it has not been computed yet.
   */
  private int hash = 0;
  private final TCellRgn cell;
  private final RSLinePtrOption next;
  private final boolean nextFromNewPage;

  /**
   * Private, so every instance has passed the non-null checks in create or a setter.
   */
  private SingleTCellRgn (TCellRgn cell, RSLinePtrOption next, boolean nextFromNewPage) {
    this.cell = cell;
    this.next = next;
    this.nextFromNewPage = nextFromNewPage;
  }

  public static SingleTCellRgn create (TCellRgn cell, RSLinePtrOption next, boolean nextFromNewPage) {
    SchemaException.ensure(cell != null);
    SchemaException.ensure(next != null);
    SchemaException.ensure(true);
    return new SingleTCellRgn(cell, next, nextFromNewPage);
  }

  public TCellRgn getCell () {
    return cell;
  }

  public RSLinePtrOption getNext () {
    return next;
  }

  public boolean getNextFromNewPage () {
    return nextFromNewPage;
  }

  /**
   * Copies next and nextFromNewPage into the new instance; the receiver keeps its old cell.
   */
  public SingleTCellRgn setCell (TCellRgn cell) {
    SchemaException.ensure(cell != null);
    return new SingleTCellRgn(cell, next, nextFromNewPage);
  }

  public SingleTCellRgn setNext (RSLinePtrOption next) {
    SchemaException.ensure(next != null);
    return new SingleTCellRgn(cell, next, nextFromNewPage);
  }

  public SingleTCellRgn setNextFromNewPage (boolean nextFromNewPage) {
    SchemaException.ensure(true);
    return new SingleTCellRgn(cell, next, nextFromNewPage);
  }

  public boolean equals (Object obj) {
    return ((obj instanceof SingleTCellRgn) && eq((SingleTCellRgn)obj));
  }

  /**
   * A null argument yields false; the same reference yields true without comparing fields.
   */
  public boolean eq (SingleTCellRgn obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqCell(this, obj) && eqNext(this, obj) && eqNextFromNewPage(this, obj);
  }

  private static boolean eqCell (SingleTCellRgn left, SingleTCellRgn right) {
    TCellRgn leftVal = left.getCell();
    TCellRgn rightVal = right.getCell();
    return leftVal == null ? rightVal == null : rightVal != null && leftVal.eq(rightVal);
  }

  private static boolean eqNext (SingleTCellRgn left, SingleTCellRgn right) {
    RSLinePtrOption leftVal = left.getNext();
    RSLinePtrOption rightVal = right.getNext();
    // A null field on either side is handled here even though construction requires non-null
    // values.
    return leftVal == null ? rightVal == null : rightVal != null && leftVal.eq(rightVal);
  }

  private static boolean eqNextFromNewPage (SingleTCellRgn left, SingleTCellRgn right) {
    boolean leftVal = left.getNextFromNewPage();
    boolean rightVal = right.getNextFromNewPage();
    return leftVal == rightVal;
  }

  public String toString () {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("cell");
    out.append("=");
    out.append(getCell());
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
      // cell and next are dereferenced directly, which depends on the non-null checks at
      // construction; each gets its own offset before the XOR.
      h ^= cell.hashCode() - 606148942;
      h ^= next.hashCode() - 605820861;
      // The flag contributes one of two distinct constants, so two values that differ only in the
      // flag hash differently.
      h ^= nextFromNewPage ? -1097521918 : 1097521917;
      // If the XORs cancel to zero, TYPE_HASH is stored instead, keeping zero free to mean "not
      // computed".
      hash = h==0?TYPE_HASH:h;
    }
    return hash;
  }

}
