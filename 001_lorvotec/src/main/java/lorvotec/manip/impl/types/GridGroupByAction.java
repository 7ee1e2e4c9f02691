/*
 * Immutable value holding one int position for a group-by action. The setter returns a new
 * instance and leaves the receiver unchanged. Equality, the string form and the cached hash are
 * all derived from that single field.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Data for group-by action.
 */
public class GridGroupByAction implements ImmObject {
  /**
   * The selection to group by.
   */
  private final int pos;

  private GridGroupByAction(int pos) {
    this.pos = pos;
  }

  public static GridGroupByAction create(int pos) {
    SchemaException.ensure(true);
    return new GridGroupByAction(pos);
  }

  public int getPos() {
    return pos;
  }

  public GridGroupByAction setPos(int pos) {
    SchemaException.ensure(true);
    return new GridGroupByAction(pos);
  }



  @Override
  public boolean equals(Object obj) {
    return (obj instanceof GridGroupByAction) && eq((GridGroupByAction) obj);
  }

  public boolean eq(GridGroupByAction obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return eqPos(this, obj);
    }
  }

  private static boolean eqPos(GridGroupByAction o1, GridGroupByAction o2) {
    int f1 = o1.getPos();
    int f2 = o2.getPos();
    return (f1 == f2);
  }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("pos=");
    out.append(this.getPos());
    out.append("}");
    return out.toString();
  }

  /**
   * Per-type seed mixed into the hash, so another type whose fields hash alike still usually lands
   * on a different value.
   */
  private static final int TYPE_HASH = -884741306;

  private int hash = 0;

  @Override
  public int hashCode() {
    // Zero marks "not yet computed", so a real result of zero is stored as TYPE_HASH. For example,
    // pos = -2112126910 makes pos + 1227385604 equal TYPE_HASH, the XOR gives 0, and the cached
    // value becomes TYPE_HASH.
    if (hash == 0) {
      int h = TYPE_HASH;
      // The addition wraps silently on int overflow; for large pos this only scrambles bits and
      // never throws.
      h ^= pos + 1227385604;
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }


}
