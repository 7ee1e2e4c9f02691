/*
 * Represents the outcome of a color choice as a two-case tagged value. Variant 0 is cancel with no
 * payload, and variant 1 is choosed carrying a MoreColorsAccept. Cancel is one shared instance,
 * while each createChoosed or mkChoosed call builds a new one. Callers test with isCancel or
 * isChoosed before calling asChoosed, which fails through SchemaException.ensure on a cancel
 * value.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.err.SchemaException;

// MoreColorsResult
public class MoreColorsResult implements schema.runtime.datatypes.ImmObject {

  // Type data
  private static final int TYPE_HASH = 2955714;
  private int hash = 0;

  // Variant data
  private static final MoreColorsResult CONST_CANCEL = new MoreColorsResult(0);
  private final int variant;
  /**
   * Payload of the choosed case; it is null only for cancel, since the two-argument constructor
   * rejects null.
   */
  private final Object value;

  // Constructors
  private MoreColorsResult(int variant) {
    this.variant = variant;
    this.value = null;
  }

  private MoreColorsResult(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  // Discriminator static construction -- cancel
  public static MoreColorsResult createCancel() {
    return CONST_CANCEL;
  }

  // Discriminator static construction -- choosed
  public static MoreColorsResult createChoosed(MoreColorsAccept value) {
    return new MoreColorsResult(1, value);
  }

  // Constructor for 'choosed' when the value has not been instantiated
  public static MoreColorsResult mkChoosed(RGBColor choosenColor, RGBColors userColors) {
    // Goes through MoreColorsAccept.create, so a null argument fails before any result is built.
    return MoreColorsResult.createChoosed(MoreColorsAccept.create(choosenColor, userColors)
    );
  }

  // Discriminator test -- cancel
  public boolean isCancel() {
    return this.variant == 0;
  }

  // Discriminator test -- choosed
  public boolean isChoosed() {
    return this.variant == 1;
  }

  // Discriminator value query -- choosed
  public MoreColorsAccept asChoosed() {
    SchemaException.ensure(this.isChoosed());
    return (MoreColorsAccept) this.value;
  }

  // Value exhausting discrimination for side-effects
  public void match() {
    if ((isCancel() || isChoosed())) return;
    throw Err.errM(this);
  }

  // Constructors unpacking for side-effects
  public void matchUnpack() {
    if (isCancel()) {

    } else if (isChoosed()) {
      // Called only for its variant check; the unpacked value is discarded.
      asChoosed();
    } else {
      throw Err.errM(this);
    }
  }

  // String representation
  public String toString() {
    if (isCancel()) return "cancel";
    if (isChoosed()) return "choosed("+asChoosed()+")";
    throw SchemaException.err();
  }

  // Structural equality
  public boolean eq(MoreColorsResult obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Two choosed results with distinct but equal payloads compare equal, because value.equals
    // reaches MoreColorsAccept.eq.
    return this.variant == obj.variant && (
      this.value == null ? (obj.value == null) : obj.value == null ? false : this.value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return obj instanceof MoreColorsResult ? eq((MoreColorsResult) obj) : false;
  }

  // Hash code
  public int hashCode() {
    if (hash == 0) {
      // Per-variant seed: cancel (0) gives 1601 and choosed (1) gives 1*(1-79)+1601 = 1523. Cancel
      // then XORs in TYPE_HASH, while choosed XORs in its payload's hash.
      int h = (variant * (variant - 79) + 1601);
      if (this.value != null)
        h = h ^ this.value.hashCode();
      else
        h = h ^ TYPE_HASH;
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

}
