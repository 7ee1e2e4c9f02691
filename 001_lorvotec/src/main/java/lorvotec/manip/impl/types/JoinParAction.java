/*
 * Immutable pair of ints, a position pos and a length parLen, with value equality, toString and a
 * lazily cached hash. No bounds are enforced on either int, zero and negatives included. Setters
 * return new instances and leave the receiver unchanged.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Values of this type are immutable. */
public class JoinParAction implements ImmObject {

  /* VALUE */

  private final int pos;
  private final int parLen;

  private JoinParAction(int pos, int parLen) {
    this.pos = pos;
    this.parLen = parLen;
  }

  /* USAGE */

  public static JoinParAction create(int pos, int parLen) {
    // Both checks accept any int.
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new JoinParAction(pos, parLen);
  }
  
  public int getPos() { return pos; }
  public int getParLen() { return parLen; }

  /**
   * Copy-on-write; parLen carries over.
   */
  public JoinParAction setPos(int pos) {
    SchemaException.ensure(true);
    return new JoinParAction(pos, parLen);
  }

  public JoinParAction setParLen(int parLen) {
    SchemaException.ensure(true);
    return new JoinParAction(pos, parLen);
  }

  public boolean equals(Object obj) {
    return obj instanceof JoinParAction && eq((JoinParAction) obj);
  }

  /**
   * Equal only when both pos and parLen match.
   */
  public boolean eq(JoinParAction obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return
        eqPos(this, obj)
        && eqParLen(this, obj);
    }
  }

  private static boolean eqPos(JoinParAction o1, JoinParAction o2) {
    int f1 = o1.getPos(), f2 = o2.getPos();
    return f1 == f2;
  }

  private static boolean eqParLen(JoinParAction o1, JoinParAction o2) {
    int f1 = o1.getParLen(), f2 = o2.getParLen();
    return f1 == f2;
  }

  /**
   * Renders as {pos=4, parLen=2} for pos 4 and parLen 2.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("pos="); out.append(getPos()); out.append(", ");
    out.append("parLen="); out.append(getParLen());
    out.append("}");
    return out.toString();
  }

  /* HASHING */

  private int hash = 0;

  private static final int TYPE_HASH = -697118675;

  /**
   * XORs the type constant with each field plus its own offset. A computed 0 is stored as
   * TYPE_HASH so the cache does not recompute it.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= 1227385604 + pos;
      h ^= 1975055108 + parLen;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
