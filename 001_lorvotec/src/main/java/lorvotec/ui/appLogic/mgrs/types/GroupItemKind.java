/*
 * Two-valued immutable enumeration of group item kinds, expr or link. The constructor is private
 * and only the two constants are ever created, so each kind has exactly one instance. The variant
 * int (0 for expr, 1 for link) drives the predicates, toString and equality.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GroupItemKind implements ImmObject
{
  private final int variant;

  private static final GroupItemKind CONST_EXPR = new GroupItemKind(0);

  private static final GroupItemKind CONST_LINK = new GroupItemKind(1);

  private GroupItemKind(int variant1) {
    variant = variant1;
  }

  public static GroupItemKind createExpr() {
    return CONST_EXPR;
  }

  public static GroupItemKind createLink() {
    return CONST_LINK;
  }

  public boolean isExpr() {
    return (variant == 0);
  }

  public boolean isLink() {
    return (variant == 1);
  }

  public void match() {
    if (isExpr()) {
      return;
    }
    if (isLink()) {
      return;
    }
    throw Err.errM(this);
  }

  public String toString() {
    if (isExpr()) {
      return "expr";
    }
    if (isLink()) {
      return "link";
    }
    throw SchemaException.err();
  }

  public boolean eq(GroupItemKind obj) {
    if (obj == null) {
      return false;
    }
    // There is no payload, so equality reduces to comparing variants, and a null argument gives
    // false.
    return (variant == obj.variant);
  }

  public boolean equals(Object obj) {
    return ((obj instanceof GroupItemKind) && eq((GroupItemKind) obj));
  }

  public int hashCode() {
    // The hash is computed fresh on each call with no cache: expr yields 1601 XOR the constant,
    // and link yields 1523 XOR it.
    return ((variant * (variant - 79)) + 1601) ^ -266140474;
  }

  private static final int TYPE_HASH = -266140474;
}
