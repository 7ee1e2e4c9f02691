/*
 * Immutable pair of two int positions, pos and parPos, with value equality, a readable toString
 * and a cached hash. Neither int is range-checked, so callers decide what values are meaningful.
 * Each setter returns a new instance with one field changed.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Values of this type are immutable. */
public class InsertParElemAction implements ImmObject {

  /* VALUE */

  private final int pos;
  private final int parPos;

  private InsertParElemAction(int pos, int parPos) {
    this.pos = pos;
    this.parPos = parPos;
  }

  /* USAGE */

  public static InsertParElemAction create(int pos, int parPos) {
    // Neither check constrains its argument, so any pair of ints, zero and negatives included, is
    // stored.
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new InsertParElemAction(pos, parPos);
  }
  
  public int getPos() { return pos; }
  public int getParPos() { return parPos; }

  public InsertParElemAction setPos(int pos) {
    SchemaException.ensure(true);
    return new InsertParElemAction(pos, parPos);
  }

  public InsertParElemAction setParPos(int parPos) {
    SchemaException.ensure(true);
    return new InsertParElemAction(pos, parPos);
  }

  public boolean equals(Object obj) {
    return obj instanceof InsertParElemAction && eq((InsertParElemAction) obj);
  }

  /**
   * Two actions are equal exactly when both pos and parPos match numerically.
   */
  public boolean eq(InsertParElemAction obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return
        eqPos(this, obj)
        && eqParPos(this, obj);
    }
  }

  private static boolean eqPos(InsertParElemAction o1, InsertParElemAction o2) {
    int f1 = o1.getPos(), f2 = o2.getPos();
    return f1 == f2;
  }

  private static boolean eqParPos(InsertParElemAction o1, InsertParElemAction o2) {
    int f1 = o1.getParPos(), f2 = o2.getParPos();
    return f1 == f2;
  }

  /**
   * Renders as {pos=3, parPos=1} for pos 3 and parPos 1.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("pos="); out.append(getPos()); out.append(", ");
    out.append("parPos="); out.append(getParPos());
    out.append("}");
    return out.toString();
  }

  /* HASHING */

  private int hash = 0;

  private static final int TYPE_HASH = -812978227;

  /**
   * XOR-mixes the type constant with each field plus its own offset. A computed 0 is replaced by
   * TYPE_HASH so the cache field's 0 keeps meaning "not computed".
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= 1227385604 + pos;
      h ^= 1975059267 + parPos;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
