/*
 * Immutable pair of an item set and an optional group info, used as one element of an environment
 * stack. Instances come only from create or from the two set methods. Each of these returns a new
 * element instead of changing this one. Items must be non-null at every entry point, while the
 * group may be null. Equality and the cached hash both cover the two fields. Two elements with
 * equal items and equal groups, or with both groups null, therefore compare equal and hash alike.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

// Env stack element
public class CEnvStackElem implements ImmObject {
  private static final int TYPE_HASH = -239822931;
  /**
   * Cached hash, where 0 means not yet computed. hashCode never stores 0, so once set the cached
   * value is reused.
   */
  private int hash = 0;

  /**
   * Required on every construction path; hashCode relies on this and calls items.hashCode()
   * without a null check.
   */
  private final CEnvItems items;
  /**
   * May be null; the equality and hash code treat null as a distinct, valid state.
   */
  private final CEnvGroupInfo group;

  private CEnvStackElem(CEnvItems items, CEnvGroupInfo group) {
    this.items = items;
    this.group = group;
  }

  public static CEnvStackElem create(CEnvItems items, CEnvGroupInfo groupOrNull) {
    SchemaException.ensure(items != null);
    return new CEnvStackElem(items, groupOrNull);
  }

  public CEnvItems getItems() {
    return this.items;
  }
  public CEnvGroupInfo tryGetGroup() {
    return this.group;
  }

  public CEnvStackElem setItems(CEnvItems items) {
    SchemaException.ensure(items != null);
    return new CEnvStackElem(items, this.group);
  }
  public CEnvStackElem setGroup(CEnvGroupInfo groupOrNull) {
    return new CEnvStackElem(this.items, groupOrNull);
  }

  public boolean equals(Object obj) {
    return obj instanceof CEnvStackElem && eq((CEnvStackElem)obj);
  }

  public boolean eq(CEnvStackElem obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqItems(this, obj) && eqGroup(this, obj);
  }

  private static boolean eqItems(CEnvStackElem o1, CEnvStackElem o2) {
    CEnvItems f1 = o1.getItems();
    CEnvItems f2 = o2.getItems();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  private static boolean eqGroup(CEnvStackElem o1, CEnvStackElem o2) {
    CEnvGroupInfo f1 = o1.tryGetGroup();
    CEnvGroupInfo f2 = o2.tryGetGroup();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("items=");
    out.append(getItems());
    out.append(", ");
    out.append("group=");
    out.append(tryGetGroup());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= items.hashCode() - 1604766608;
      // A null group mixes in the bare constant, the same as a group whose hash is 0 would.
      h ^= ((group == null) ? -1606663377 : (group.hashCode() - 1606663377));
      // A mix that lands on 0 is replaced by the type constant, which keeps 0 free as the
      // not-computed marker.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
}
