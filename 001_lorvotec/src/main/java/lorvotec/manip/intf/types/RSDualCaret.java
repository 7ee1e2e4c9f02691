/*
 * Immutable pair of two non-null carets, a beginning and an end. The set methods return new pairs
 * with one end replaced, and equality, printing and hashing combine both ends.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.selAndPtrs.RSCaret;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSDualCaret implements ImmObject {
  private static final int TYPE_HASH = -2003977434;
  private int hash = 0;
  private final RSCaret beg;
  private final RSCaret end;

  private RSDualCaret(
    final RSCaret beg,
    final RSCaret end
  ) {
    this.beg = beg;
    this.end = end;
  }

  public static RSDualCaret create(
    final RSCaret beg,
    final RSCaret end
  ) {
    // Only null is checked here; beg and end may be the same caret or come in either order.
    SchemaException.ensure(beg != null);
    SchemaException.ensure(end != null);
    return new RSDualCaret(beg, end);
  }

  public RSCaret getBeg() {
    return this.beg;
  }

  public RSCaret getEnd() {
    return this.end;
  }

  public RSDualCaret setBeg(
    final RSCaret beg
  ) {
    SchemaException.ensure(beg != null);
    return new RSDualCaret(beg, this.end);
  }

  public RSDualCaret setEnd(
    final RSCaret end
  ) {
    SchemaException.ensure(end != null);
    return new RSDualCaret(this.beg, end);
  }

  public boolean equals(
    final Object obj
  ) {
    return obj instanceof RSDualCaret && eq((RSDualCaret) obj);
  }

  public boolean eq(
    final RSDualCaret obj
  ) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return eqBeg(this, obj) && eqEnd(this, obj);
    }
  }

  /**
   * Compares the beginnings through RSCaret.eq with a null-tolerant three-way test; eqEnd does the
   * same for the ends.
   */
  private static boolean eqBeg(final RSDualCaret o1, final RSDualCaret o2) {
    final RSCaret f1 = o1.getBeg();
    final RSCaret f2 = o2.getBeg();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqEnd(final RSDualCaret o1, final RSDualCaret o2) {
    final RSCaret f1 = o1.getEnd();
    final RSCaret f2 = o2.getEnd();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  /**
   * Prints as {beg=..., end=...} using RSCaret's toString.
   */
  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("beg=");
    out.append(this.getBeg());
    out.append(", ");
    out.append("end=");
    out.append(this.getEnd());
    out.append("}");
    return out.toString();
  }

  /**
   * Each end gets a different offset before the XOR, so swapping beg and end generally changes the
   * hash. A zero result is stored as TYPE_HASH, keeping zero as the uncomputed marker.
   */
  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.beg.hashCode() + 1227371828;
      h ^= this.end.hashCode() + 1227374987;
      this.hash = (h == 0 ? TYPE_HASH : h);
    }
    return this.hash;
  }
}
