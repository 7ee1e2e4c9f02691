/*
 * Optional Length: either none, with no payload, or value, wrapping a Length. None is a single
 * shared constant, while createValue makes a new instance each time and the two-argument
 * constructor guards the Length against null. asValue returns the payload only after checking the
 * variant, and equality and hashing take both the variant and the payload into account.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.reportschema.base.Length;

public class DensityOption implements schema.runtime.datatypes.ImmObject {
  
  
  private static final int TYPE_HASH = -1958614179;
  private int hash = 0;
  
  
  /**
   * Shared none instance; its value field is null.
   */
  private static final DensityOption CONST_NONE = new DensityOption(0);
  
  
  
  // instance fields
  private final int variant;
  private final Object value; // may be null
  
  private DensityOption(final int variant) {
    this.variant = variant;
    this.value = null;
  }
  
  private DensityOption(final int variant, final Object value) {
    // createValue(null) fails here, so the value variant always carries a Length.
    schema.runtime.err.SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  
  
  // public static creators
  public static DensityOption createNone() {
    return CONST_NONE;
  }
  
  
  public static DensityOption createValue(final Length val) {
      return new DensityOption(1, val);
  }
  
  
  // isXXXX methods
  public boolean isNone() {
    return variant == 0;
  }
  
  public boolean isValue() {
    return variant == 1;
  }
  
  
  
  // getters
  public Length asValue() {
      // Calling this on none fails the guard instead of returning null.
      schema.runtime.err.SchemaException.ensure(isValue());
      return (Length)value;
  }
  
  
  
  // match methods
  public void match() {
    if (isNone()) {
      return;
    }
    if (isValue()) {
      return;
    }
    throw ocean.common.Err.errM(this);
  }
  
  public void matchUnpack() {
    if (isNone()) {
    } else if (isValue()) {
      // The result is discarded; the call runs the variant guard and the cast to Length.
      asValue();
    } else {
      throw ocean.common.Err.errM(this);
    }
  }
  
  
  
  // toString
  public String toString() {
    if (isNone()) return "none";
    // Prints none or value(...), with the Length rendered by its own toString.
    if (isValue()) return new StringBuffer()
          .append("value(")
          .append(asValue()).append(")")
        .toString();
    throw schema.runtime.err.SchemaException.err();
  }
  
  
  // equals/eq function and helpers
  public boolean eq(DensityOption obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Differing variants are unequal; for value, the Lengths are compared with equals.
    return 
      variant == obj.variant &&
      (value == null ?
        obj.value == null : 
        ((obj.value != null) && value.equals(obj.value)));
  }
  
  public boolean equals(Object obj) { return obj instanceof DensityOption && eq((DensityOption)obj); }
  
  // hashcode
  public int hashCode() {
    if (0 == hash) {
      // The variant term is 1601 for none and 1523 for value; none then XORs TYPE_HASH, and value
      // XORs the Length's hash.
      int h = variant*(variant-79)+1601;
      if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
      hash = 0 == h ? TYPE_HASH : h;
    }
    return hash;
  }
  
  
}
