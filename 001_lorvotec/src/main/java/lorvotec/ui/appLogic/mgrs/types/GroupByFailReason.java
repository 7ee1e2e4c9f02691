/*
 * Immutable tagged value that says why a group-by parse failed: either the shared forexpr constant
 * or an item that carries an int. The private variant picks the case (0 for forexpr, 1 for item).
 * The value field holds the boxed int for item and is null for forexpr. Every is/as method, match,
 * toString, equality and hash method branches on that variant.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GroupByFailReason implements ImmObject
{
  private final int variant;
  private final Object value;

  /**
   * Forexpr carries no payload, so one shared instance serves every createForexpr call, and eq
   * returns true on identity before it compares fields.
   */
  private static final GroupByFailReason CONST_FOREXPR = new GroupByFailReason(0);

  private GroupByFailReason(int variant1) {
    variant = variant1;
    value = null;
  }

  private GroupByFailReason(int variant1, Object value1) {
    SchemaException.ensure(value1 != null);
    variant = variant1;
    value = value1;
  }

  public static GroupByFailReason createForexpr() {
    return CONST_FOREXPR;
  }

  public static GroupByFailReason createItem(int value1) {
    return new GroupByFailReason(1, new Integer(value1));
  }

  public boolean isForexpr() {
    return (variant == 0);
  }

  public boolean isItem() {
    return (variant == 1);
  }

  /**
   * Call this only after isItem(). The ensure check runs before the cast, so the null value of
   * forexpr is never unboxed.
   */
  public int asItem() {
    SchemaException.ensure(isItem());
    return (Integer) value;
  }

  public void match() {
    if (isForexpr()) {
      return;
    }
    if (isItem()) {
      return;
    }
    throw Err.errM(this);
  }

  public void matchUnpack() {
    if (isForexpr()) {
    } else if (isItem()) {
      asItem();
    } else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if (isForexpr()) {
      return "forexpr";
    }
    if (isItem()) {
      return "item" + "(" + asItem() + ")";
    }
    throw SchemaException.err();
  }

  public boolean eq(GroupByFailReason obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return ((variant == obj.variant) &&
      (value == null ?
        obj.value == null :
        ((obj.value != null) && value.equals(obj.value))));
  }

  public boolean equals(Object obj) {
    return ((obj instanceof GroupByFailReason) && eq((GroupByFailReason) obj));
  }

  private int hash = 0;

  public int hashCode() {
    if (hash == 0) {
      // The variant mix gives 1601 for forexpr and 1523 for item (1*(1-79)+1601). The payload hash
      // or TYPE_HASH is then XORed in.
      int h = (variant * (variant - 79)) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH; // null hash
      }
      // Zero marks an uncomputed cache, so a computed zero is replaced by TYPE_HASH; otherwise it
      // would be recomputed on every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  private static final int TYPE_HASH = 804483768;
}
