/*
 * Either a page number (variant 0, Integer payload) or "none" (variant 1, null payload), where
 * none is a single shared constant. createNumber boxes its int, and asNumber checks the tag before
 * unboxing. Equality and hash depend only on the tag and the payload.
 */
package lorvotec.reportschema;

/** První nezpracovávaná strana.
  */
public class FirstDirtyPageNr implements schema.runtime.datatypes.ImmObject {

  private int hash = 0;
  // varianta: 0 = number, 1 = none
  private static final FirstDirtyPageNr CONST_NONE = new FirstDirtyPageNr(1);
  private final int variant;
  private final Object value;

  private FirstDirtyPageNr(int variant) {
    this.variant = variant;
    this.value = null;
  }

  private FirstDirtyPageNr(int variant, Object value) {
    schema.runtime.err.SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  /** První nezpracovaná strana.
    */
  public static FirstDirtyPageNr createNumber(int value) {
    // Any int is accepted, including zero and negatives; this factory does no range check.
    return new FirstDirtyPageNr(0, Integer.valueOf(value));
  }

  /** Všechny strany již jsou zpracovány.
    */
  public static FirstDirtyPageNr createNone() {
    return CONST_NONE;
  }

  public boolean isNumber() {
    return variant == 0;
  }

  public int asNumber() {
    schema.runtime.err.SchemaException.ensure(isNumber());
    return ((Integer) value).intValue();
  }

  public boolean isNone() {
    return variant == 1;
  }

  public void match() {
    if (isNumber()) {
    } else if (isNone()) {
    } else {
      throw ocean.common.Err.errM(this);
    }
  }

  public void matchUnpack() {
    if (isNumber()) {
      asNumber();
    } else if (isNone()) {
    } else {
      throw ocean.common.Err.errM(this);
    }
  }

  public String toString() {
    if (isNumber()) {
      return new StringBuffer("number").append("(").append(asNumber()).append(")").toString();
    } else if (isNone()) {
      return "none";
    } else {
      throw schema.runtime.err.SchemaException.err();
    }
  }

  public boolean eq(FirstDirtyPageNr obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Two numbers are compared by Integer.equals, that is by value. Two none values both have null
    // payloads and so are equal.
    return
        variant == obj.variant &&
        (value == null ? obj.value == null : (obj.value == null ? false : value.equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return obj instanceof FirstDirtyPageNr && eq((FirstDirtyPageNr) obj);
  }

  private static final int TYPE_HASH = 624786037;

  public int hashCode() {
    if (hash == 0) {
      // Worked example: number(5) gives 1601 ^ 5 = 1604, while none gives 1523 XORed with
      // TYPE_HASH.
      int h = variant * (variant - 79) + 1601;
      if (value != null)
        h ^= value.hashCode();
      else
        h ^= TYPE_HASH;
      // 0 marks the cache as empty, so a computed 0 is stored as TYPE_HASH instead.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
