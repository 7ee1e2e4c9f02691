/*
 * Immutable result of a group-by parse: ok holds a GroupByExpr and fail holds a GroupByFailReason.
 * Both factories go through the one constructor that rejects a null payload, so value is always
 * set. The variant (0 for ok, 1 for fail) decides which cast the as methods perform. Equality
 * compares the variant and then the payloads with equals, and the hash mixes the variant with the
 * payload hash and caches it.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.query.GroupByExpr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GroupByParseRes implements ImmObject
{
  private final int variant;
  private final Object value;

  private GroupByParseRes(int variant1, Object value1) {
    SchemaException.ensure(value1 != null);
    variant = variant1;
    value = value1;
  }

  public static GroupByParseRes createOk(GroupByExpr value1) {
    return new GroupByParseRes(0, value1);
  }

  public static GroupByParseRes createFail(GroupByFailReason value1) {
    return new GroupByParseRes(1, value1);
  }

  public boolean isOk() {
    return (variant == 0);
  }

  /**
   * Precondition isOk(). On a fail result the ensure check runs before the cast to GroupByExpr.
   */
  public GroupByExpr asOk() {
    SchemaException.ensure(isOk());
    return (GroupByExpr) value;
  }

  public boolean isFail() {
    return (variant == 1);
  }

  public GroupByFailReason asFail() {
    SchemaException.ensure(isFail());
    return (GroupByFailReason) value;
  }

  public void match() {
    if (isOk()) {
      return;
    }
    if (isFail()) {
      return;
    }
    throw Err.errM(this);
  }

  public void matchUnpack() {
    if (isOk()) {
      asOk();
    } else if (isFail()) {
      asFail();
    } else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if (isOk()) {
      // The output nests the payload's own toString, for example fail(item(3)) for a failure built
      // from createItem(3).
      return "ok" + "(" + asOk() + ")";
    }
    if (isFail()) {
      return "fail" + "(" + asFail() + ")";
    }
    throw SchemaException.err();
  }

  public boolean eq(GroupByParseRes obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Payload equality is left to the equals of GroupByExpr or GroupByFailReason, so two
    // separately built results with equal payloads are equal.
    return ((variant == obj.variant) &&
      (value == null ?
        obj.value == null :
        ((obj.value != null) && value.equals(obj.value))));
  }

  public boolean equals(Object obj) {
    return ((obj instanceof GroupByParseRes) && eq((GroupByParseRes) obj));
  }

  private int hash = 0;

  public int hashCode() {
    if (hash == 0) {
      int h = (variant * (variant - 79)) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= -308599261; // null hash
      }
      // A computed hash of zero is swapped for TYPE_HASH, because zero in the hash field means not
      // yet computed.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  private static final int TYPE_HASH = -308599261;
}
