/*
 * Immutable two-case value: a region carrying a non-null RCElemRgn (variant 0, built fresh by
 * createRgn) or the payload-free invisible case (variant 1, one shared instance). Callers test
 * with isRgn or isInvisible before calling asRgn. Equality compares the variant first and then the
 * payload, and hashCode caches its result per instance.
 */
package lorvotec.geom.layout.types;

import lorvotec.geom.geom_doc.RCElemRgn;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RCElemRgnOpt implements ImmObject {

  private static final int TYPE_HASH = -417984358;
  /**
   * Zero marks the hash as not yet computed; hashCode never stores zero, so the cache is filled on
   * first use.
   */
  private int hash = 0;

  // const invisible

  private static final RCElemRgnOpt CONST_INVISIBLE =
    new RCElemRgnOpt(1);

  // internal constructor

  private final int variant;

  private final Object value;

  private RCElemRgnOpt(
    int variantA
  ) {
    variant = variantA;
    value = null;
  }

  private RCElemRgnOpt(
    int variantA, Object valueA
  ) {
    // Only createRgn uses this constructor, so variant 0 always holds a non-null payload and
    // variant 1 always holds null.
    SchemaException.ensure(valueA != null);
    variant = variantA;
    value = valueA;
  }

  // factories

  public static RCElemRgnOpt createRgn(RCElemRgn value) {
    return new RCElemRgnOpt(
      0,
      value);
  }

  public static RCElemRgnOpt createInvisible() {
    return CONST_INVISIBLE;
  }

  // partial getters

  public boolean isRgn() {
    return variant == 0;
  }

  public RCElemRgn asRgn() {
    // Calling this on the invisible case fails this check instead of returning null.
    SchemaException.ensure(isRgn());
    return (RCElemRgn)value;
  }

  public boolean isInvisible() {
    return variant == 1;
  }

  // match

  public void match() {
    if (isRgn()) {
      return;
    }
    if (isInvisible()) {
      return;
    }
    throw Err.errM(this);
  }

  public void matchUnpack() {
    if (isRgn()) {
      // The result is discarded; the call only runs asRgn's variant check and cast.
      asRgn();
      return;
    }
    if (isInvisible()) {
      return;
    }
    throw Err.errM(this);
  }

  // to string

  public String toString() {
    if (isRgn()) {
      return "rgn(" + asRgn() + ")";
    }
    if (isInvisible()) {
      return "invisible";
    }
    throw SchemaException.err();
  }

  // equality

  public boolean eq(RCElemRgnOpt obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Two invisible values have null payloads on both sides and so compare equal.
    return (variant == obj.variant
      && ((value == null)
      ? obj.value == null
      : (obj.value != null) && value.equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return (obj instanceof RCElemRgnOpt)
      && eq((RCElemRgnOpt)obj);
  }

  public int hashCode() {
    if (hash == 0) {
      // Variant 0 starts at 1601 and variant 1 at 1*(1-79)+1601 = 1523, before the payload hash or
      // TYPE_HASH is mixed in.
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h = h ^ value.hashCode();
      } else {
        h = h ^ TYPE_HASH;
      }
      // A computed zero is swapped for TYPE_HASH so the zero test above keeps meaning "not
      // computed".
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

}
