/*
 * Immutable three-way union describing entered text: valid holds a plain String, semInvalid holds
 * an InvalidString and synInvalid holds an Invalid. The int variant, 0, 1 or 2, says which one it
 * is, and value stores the payload as an Object. The is* tests read the variant, and each as*
 * accessor first ensures its own variant before casting, so callers must test before unpacking.
 * The mk* helpers build the payload and the union in one step.
 */
package lorvotec.ui.appLogic.dialog.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class StringInput implements ImmObject {
  private static final int TYPE_HASH = 0x82b1219;
  private int hash = 0;
  private final int variant;
  private final Object value;

  /**
   * Every factory goes through this constructor, so a null payload is rejected for all three
   * variants.
   */
  private StringInput(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static StringInput createValid(String value) {
    return new StringInput(0, value);
  }

  public static StringInput createSemInvalid(InvalidString value) {
    return new StringInput(1, value);
  }

  public static StringInput createSynInvalid(Invalid value) {
    return new StringInput(2, value);
  }

  public static StringInput mkSemInvalid(String error, String value) {
    return createSemInvalid(InvalidString.create(error, value));
  }

  public static StringInput mkSynInvalid(String error, String value) {
    return createSynInvalid(Invalid.create(error, value));
  }

  public boolean isValid() {
    return variant == 0;
  }

  public String asValid() {
    SchemaException.ensure(isValid());
    return (String) value;
  }

  public boolean isSemInvalid() {
    return variant == 1;
  }

  public InvalidString asSemInvalid() {
    SchemaException.ensure(isSemInvalid());
    return (InvalidString) value;
  }

  public boolean isSynInvalid() {
    return variant == 2;
  }

  public Invalid asSynInvalid() {
    SchemaException.ensure(isSynInvalid());
    return (Invalid) value;
  }

  public void match() {
    if (isValid()) return;
    if (isSemInvalid()) return;
    if (isSynInvalid()) return;
    throw Err.errM(this);
  }

  /**
   * Calls the accessor for the current variant, which repeats its variant check and cast, and
   * throws via Err.errM if the variant is none of the three.
   */
  public void matchUnpack() {
    if (isValid()) asValid();
    else if (isSemInvalid()) asSemInvalid();
    else if (isSynInvalid()) asSynInvalid();
    else throw Err.errM(this);
  }

  public String toString() {
    if (isValid()) return "valid" + "(" + asValid() + ")";
    if (isSemInvalid()) return "semInvalid" + "(" + asSemInvalid() + ")";
    if (isSynInvalid()) return "synInvalid" + "(" + asSynInvalid() + ")";
    throw SchemaException.err();
  }

  public boolean eq(StringInput obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return variant == obj.variant && ((value == null) ? (obj.value == null) : (obj.value != null && value.equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return (obj instanceof StringInput) && eq((StringInput) obj);
  }

  public int hashCode() {
    if (hash == 0) {
      // The seed is variant*(variant-79)+1601, so valid, semInvalid and synInvalid start from
      // 1601, 1523 and 1447. The payload hash is XORed in, and a result of 0 is cached as
      // TYPE_HASH.
      int h = variant * (variant - 79) + 1601;
      if (value != null) h ^= value.hashCode();
      else h ^= TYPE_HASH;
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
}
