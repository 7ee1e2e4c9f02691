/*
 * A two-case tagged value: variant 0 is a fixed format carrying a non-null FixedPageFormat, and
 * variant 1 is custom with no payload, always the shared CONST_CUSTOM instance. Callers test with
 * isFixed or isCustom before calling asFixed, which fails through SchemaException.ensure on the
 * custom case.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PageFormatKind implements ImmObject {

  public int hashCode() {
    if (hash == 0) {
      // Variant 0 gives 0*(0-79)+1601 = 1601 and variant 1 gives 1*(1-79)+1601 = 1523. The fixed
      // case then XORs in its payload's hash, while custom, having none, XORs in TYPE_HASH.
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      }
      else {
        h ^= TYPE_HASH;
      }
      hash = h != 0 ? h : TYPE_HASH;
    }
    return hash;
  }

  private static final int TYPE_HASH = 1438857274;
  private int hash = 0;

  private final int variant;
  private final Object value;

  private PageFormatKind(int vnum) {
    this.variant = vnum;
    this.value = null;
  }

  private PageFormatKind(int vnum, Object val) {
    SchemaException.ensure(val != null);
    this.variant = vnum;
    this.value = val;
  }

  public static PageFormatKind createFixed(FixedPageFormat v) {
    return new PageFormatKind(0, v);
  }

  private static final PageFormatKind CONST_CUSTOM = new PageFormatKind(1);
  public static PageFormatKind createCustom() {
    return CONST_CUSTOM;
  }

  public boolean isFixed() {
    return variant == 0;
  }

  public FixedPageFormat asFixed() {
    SchemaException.ensure(isFixed());
    return (FixedPageFormat) value;
  }

  public boolean isCustom() {
    return variant == 1;
  }

  public void match() {
    if (isFixed()) {
    }
    else if (isCustom()) {
    }
    else {
      throw Err.errM(this);
    }
  }

  /**
   * Same case check as match, but for the fixed variant it also calls asFixed, which casts the
   * payload.
   */
  public void matchUnpack() {
    if (isFixed()) {
      asFixed();
    }
    else if (isCustom()) {
    }
    else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if (isFixed()) {
      return new StringBuffer().append("fixed(").append(this.asFixed()).append(")").toString();
    }
    else if (isCustom()) {
      return "custom";
    }
    else {
      throw SchemaException.err();
    }
  }

  public boolean eq(PageFormatKind obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Both variant and payload must match; payloads are compared with equals, and two custom
    // values both have a null payload.
    return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return (obj instanceof PageFormatKind) && this.eq((PageFormatKind) obj);
  }

  /**
   * Builds a FixedPageFormat from kind and size with FixedPageFormat.create, then wraps it as the
   * fixed variant.
   */
  public static PageFormatKind mkFixed(FixedPageFormatKind kind, Dim size) {
    return createFixed(FixedPageFormat.create(kind, size));
  }
}
