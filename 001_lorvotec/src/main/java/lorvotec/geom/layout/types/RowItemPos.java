/*
 * Immutable two-case position: a concrete RowLinePtr (variant 0, made by createPos with a non-null
 * pointer) or the payload-free last case (variant 1, always the same shared instance). isPos and
 * isLast select the case, and asPos extracts the pointer only after its check passes. equals, eq
 * and hashCode follow the same variant-then-payload rule, so the two cases never compare equal.
 */
package lorvotec.geom.layout.types;

import lorvotec.reportschema.RowLinePtr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RowItemPos implements ImmObject {

  private static final int TYPE_HASH = -1271311577;
  /**
   * Cache for hashCode; zero means not computed yet.
   */
  private int hash = 0;

  // const last

  private static final RowItemPos CONST_LAST =
    new RowItemPos(1);

  // internal constructor

  private final int variant;

  private final Object value;

  private RowItemPos(
    int variantA
  ) {
    variant = variantA;
    value = null;
  }

  private RowItemPos(
    int variantA, Object valueA
  ) {
    // Reached only from createPos, so the payload is never null for variant 0 and always null for
    // variant 1.
    SchemaException.ensure(valueA != null);
    variant = variantA;
    value = valueA;
  }

  // factories

  public static RowItemPos createPos(RowLinePtr value) {
    return new RowItemPos(
      0,
      value);
  }

  public static RowItemPos createLast() {
    return CONST_LAST;
  }

  // partial getters

  public boolean isPos() {
    return variant == 0;
  }

  public RowLinePtr asPos() {
    // Fails on the last case rather than returning a null pointer.
    SchemaException.ensure(isPos());
    return (RowLinePtr)value;
  }

  public boolean isLast() {
    return variant == 1;
  }

  // match

  public void match() {
    if (isPos()) {
      return;
    }
    if (isLast()) {
      return;
    }
    throw Err.errM(this);
  }

  public void matchUnpack() {
    if (isPos()) {
      // Return value is dropped; the call exists for its variant check and cast.
      asPos();
      return;
    }
    if (isLast()) {
      return;
    }
    throw Err.errM(this);
  }

  // to string

  public String toString() {
    if (isPos()) {
      return "pos(" + asPos() + ")";
    }
    if (isLast()) {
      return "last";
    }
    // The factories make only variants 0 and 1, so this throw is reached only if another variant
    // is added without updating this method.
    throw SchemaException.err();
  }

  // equality

  public boolean eq(RowItemPos obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return (variant == obj.variant
      && ((value == null)
      ? obj.value == null
      : (obj.value != null) && value.equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return (obj instanceof RowItemPos)
      && eq((RowItemPos)obj);
  }

  public int hashCode() {
    if (hash == 0) {
      // For variant 0 this yields 1601 and for variant 1 it yields 1523, before XOR with the
      // payload hash or TYPE_HASH.
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h = h ^ value.hashCode();
      } else {
        h = h ^ TYPE_HASH;
      }
      // Zero stays reserved as the "not computed" marker.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

}
