/*
 * Immutable command pairing a MarginSide with a Length, both required non-null at create and in
 * each setter. Setters return fresh objects, leaving the receiver and its cached hash intact.
 * Equality uses the eq methods of MarginSide and Length. hashCode XORs both offset field hashes
 * into TYPE_HASH once and keeps the result.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.MarginSide;
import lorvotec.reportschema.base.Length;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SetDocMarginCmd implements ImmObject {

  private  int hash = 0;
  private static final int TYPE_HASH = -1645298762;
  private final MarginSide side;
  private final Length value;

  private SetDocMarginCmd(final MarginSide side, final Length value) {
    this.side = side;
    this.value = value;
  }

  public static SetDocMarginCmd create(final MarginSide side, final Length value) {
    // Both checks run before construction, so a half-filled command can never exist.
    SchemaException.ensure(side != null);
    SchemaException.ensure(value != null);
    return new SetDocMarginCmd(side, value);
  }

  public MarginSide getSide() {
    return side;
  }

  public Length getValue() {
    return value;
  }

  public SetDocMarginCmd setSide(final MarginSide side) {
    SchemaException.ensure(side != null);
    return new SetDocMarginCmd(side, value);
  }

  public SetDocMarginCmd setValue(final Length value) {
    SchemaException.ensure(value != null);
    return new SetDocMarginCmd(side, value);
  }

  public boolean equals(Object obj) {
    return obj instanceof SetDocMarginCmd && eq((SetDocMarginCmd) obj);
  }

  public boolean eq(final SetDocMarginCmd obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Short-circuit order: value is compared only when the sides are equal.
    return eqSide(this, obj)
            && eqValue(this, obj);
  }

  private static boolean eqSide(final SetDocMarginCmd o1, final SetDocMarginCmd o2) {
    final MarginSide f1 = o1.getSide();
    final MarginSide f2 = o2.getSide();

    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
  }

  private static boolean eqValue(final SetDocMarginCmd o1, final SetDocMarginCmd o2) {
    final Length f1 = o1.getValue();
    final Length f2 = o2.getValue();

    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
  }

  /**
   * Produces text of the form {side=..., value=...} using each field's toString.
   */
  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("side");
    out.append("=");
    out.append(getSide());
    out.append(", ");
    out.append("value");
    out.append("=");
    out.append(getValue());
    out.append("}");
    return out.toString();
  }

  public  int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= side.hashCode() + -605668697;
      h ^= value.hashCode() + -1593319903;
      // The 0 in hash means uncomputed, so a computed 0 is turned into TYPE_HASH and the cache
      // still holds after the first call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
