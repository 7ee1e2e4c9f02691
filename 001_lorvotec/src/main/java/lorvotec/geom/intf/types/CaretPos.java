/*
 * Holds a caret range as an immutable pair of RSCaret values, beg and end, with structural
 * equality and a cached hash. Instances come only from create, setBeg and setEnd, and each of
 * these rejects a null caret through SchemaException.ensure.
 */
package lorvotec.geom.intf.types;

import lorvotec.reportschema.selAndPtrs.RSCaret;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CaretPos implements ImmObject {

  private static final int TYPE_HASH = 58254321;

  /**
   * Hash cache in which 0 means not yet computed, so hashCode never stores 0.
   */
  private int hash = 0;

  private final RSCaret beg;
  private final RSCaret end;

  private CaretPos(RSCaret inBeg, RSCaret inEnd) {
    beg = inBeg;
    end = inEnd;
  }

  public static CaretPos create(RSCaret inBeg, RSCaret inEnd) {
    SchemaException.ensure(inBeg != null);
    SchemaException.ensure(inEnd != null);
    return new CaretPos(inBeg, inEnd);
  }

  public RSCaret getBeg() {
    return beg;
  }

  public RSCaret getEnd() {
    return end;
  }

  /**
   * Returns a new CaretPos with the replaced beginning and keeps the other end; both fields are
   * final, so the receiver does not change.
   */
  public CaretPos setBeg(RSCaret beg2) {
    SchemaException.ensure(beg2 != null);
    return new CaretPos(beg2, end);
  }

  public CaretPos setEnd(RSCaret end2) {
    SchemaException.ensure(end2 != null);
    return new CaretPos(beg, end2);
  }

  public boolean equals(Object obj) {
    return (obj instanceof CaretPos) &&
     eq((CaretPos)obj);
  }

  public boolean eq(CaretPos other) {
    if (other == null) return false;
    if (this == other) return true;
    return eqBeg(this, other) &&
     eqEnd(this, other);
  }

  private static boolean eqBeg(CaretPos f1, CaretPos f2) {
    RSCaret nf1 = f1.getBeg();
    RSCaret nf2 = f2.getBeg();
    return nf1 == null ?
     nf2 == null :
     (nf2 != null) && nf1.eq(nf2);
  }

  private static boolean eqEnd(CaretPos f1, CaretPos f2) {
    RSCaret nf1 = f1.getEnd();
    RSCaret nf2 = f2.getEnd();
    return nf1 == null ?
     nf2 == null :
     (nf2 != null) && nf1.eq(nf2);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("{");
    sb.append("beg=");
    sb.append(getBeg());
    sb.append(", ");
    sb.append("end=");
    sb.append(getEnd());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Computed once from both carets' hashes, each with its own offset, so a pair with beg and end
   * swapped need not hash alike. It relies on beg and end being non-null. A result of 0 is
   * replaced by TYPE_HASH so the cache check keeps working.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h = h ^ (beg.hashCode() + 1227371828);
      h = h ^ (end.hashCode() + 1227374987);
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

}
