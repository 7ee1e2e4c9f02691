/*
 * Optional Dim: none without a payload, or dim wrapping a Dim. None is one shared constant,
 * createDim and mkDim build new instances, and asDim hands out the payload only after checking the
 * variant. Equality and hashing combine the variant with the payload, whose equals and hashCode
 * are Dim's.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.reportschema.base.Length;

public class DimOption implements schema.runtime.datatypes.ImmObject {
  
  
  private static final int TYPE_HASH = 280990461;
  private int hash = 0;
  
  
  /**
   * Shared none instance with a null value.
   */
  private static final DimOption CONST_NONE = new DimOption(0);
  
  
  
  // instance fields
  private final int variant;
  private final Object value; // may be null
  
  private DimOption(final int variant) {
    this.variant = variant;
    this.value = null;
  }
  
  private DimOption(final int variant, final Object value) {
    // createDim(null) fails here, so the dim variant always carries a Dim.
    schema.runtime.err.SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  
  
  // public static creators
  public static DimOption createNone() {
    return CONST_NONE;
  }
  
  
  public static DimOption createDim(final Dim val) {
      return new DimOption(1, val);
  }
  
  
  // helper methods for easy construction
  public static DimOption mkDim(Length width, Length height) {
     // Dim.create guards width and height, so a null side fails before the option is built.
     return createDim(Dim.create(width,height)); 
  }
  
  
  // isXXXX methods
  public boolean isNone() {
    return variant == 0;
  }
  
  public boolean isDim() {
    return variant == 1;
  }
  
  
  
  // getters
  public Dim asDim() {
      // Calling this on none fails the guard instead of returning null.
      schema.runtime.err.SchemaException.ensure(isDim());
      return (Dim)value;
  }
  
  
  
  // match methods
  public void match() {
    if (isNone()) {
      return;
    }
    if (isDim()) {
      return;
    }
    throw ocean.common.Err.errM(this);
  }
  
  public void matchUnpack() {
    if (isNone()) {
    } else if (isDim()) {
      // The result is discarded; the call applies the variant guard and the cast to Dim.
      asDim();
    } else {
      throw ocean.common.Err.errM(this);
    }
  }
  
  
  
  // toString
  public String toString() {
    if (isNone()) return "none";
    // Prints none or dim({width=..., height=...}), with the inner text coming from Dim.toString.
    if (isDim()) return new StringBuffer()
          .append("dim(")
          .append(asDim()).append(")")
        .toString();
    throw schema.runtime.err.SchemaException.err();
  }
  
  
  // equals/eq function and helpers
  public boolean eq(DimOption obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Payloads are compared with equals, which for Dim goes through Dim.eq, so two separately
    // built dims with equal sides are equal.
    return 
      variant == obj.variant &&
      (value == null ?
        obj.value == null : 
        ((obj.value != null) && value.equals(obj.value)));
  }
  
  public boolean equals(Object obj) { return obj instanceof DimOption && eq((DimOption)obj); }
  
  // hashcode
  public int hashCode() {
    if (0 == hash) {
      // The variant term is 1601 for none and 1523 for dim; none then XORs TYPE_HASH, and dim XORs
      // the Dim's hash.
      int h = variant*(variant-79)+1601;
      if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
      hash = 0 == h ? TYPE_HASH : h;
    }
    return hash;
  }
  
  
}
