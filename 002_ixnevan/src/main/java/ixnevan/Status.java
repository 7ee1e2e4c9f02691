/*
 * Two-case tagged value: generatingReport carries an int, and ready carries nothing. The variant
 * number picks the case, and value holds the boxed int or null. The is methods test the case.
 * asGeneratingReport throws unless the case matches. toString, eq and hashCode branch on the same
 * variant numbers.
 */
package ixnevan;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Status implements ImmObject {
  private int hash = 0;
  /**
   * Ready has no payload, so it is built with the one-argument constructor and value stays null;
   * createReady hands out this single shared instance.
   */
  private static final Status CONST_READY = new Status(1);
  private final int variant;
  private final Object value;
  private static final int TYPE_HASH = -1808614382;

  private Status (int _variant) {
    variant = _variant;
    value = null;
  }

  private Status (int _variant, Object _value) {
    // Cases with a payload must carry one; only the ready constant bypasses this check.
    SchemaException.ensure(_value != null);
    variant = _variant;
    value = _value;
  }

  public static Status createGeneratingReport (int _x) {
    // The int is boxed so eq can compare payloads through Integer.equals.
    return new Status(0, new Integer(_x));
  }

  public static Status createReady () {
    return CONST_READY;
  }

  public boolean isGeneratingReport () {
    if (variant == 0)
      return true; else
    return false;
  }

  public int asGeneratingReport () {
    // Calling this on ready fails the ensure instead of casting a null value.
    SchemaException.ensure(isGeneratingReport());
    return ((Integer)value).intValue();
  }

  public boolean isReady () {
    if (variant == 1)
      return true; else
    return false;
  }

  public void match () {
    if (isGeneratingReport()) {
    } else if (isReady()) {
    } else {
      throw Err.errM(this);
    }
  }

  public void matchUnpack () {
    if (isGeneratingReport()) {
      int v = asGeneratingReport();
    } else if (isReady()) {
    } else {
      throw Err.errM(this);
    }
  }

  public String toString () {
    if (isGeneratingReport()) {
      // For example, createGeneratingReport(42) prints as generatingReport(42), and ready prints
      // as ready.
      return new StringBuffer("generatingReport").append("(").append(asGeneratingReport()).append(")").toString();
    } else if (isReady()) {
      return "ready";
    } else {
      throw SchemaException.err();
    }
  }

  public boolean eq (Status obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    if (variant != obj.variant)
      return false;
    if (!((value == null) ? (obj.value == null) : ((obj.value != null) && value.equals(obj.value))))
      return false;
    return true;
  }

  public boolean equals (Object obj) {
    if (obj instanceof Status && eq((Status)obj))
      return true;
    return false;
  }

  public int hashCode () {
    if (hash == 0) {
      // The seed depends only on the variant: 0 gives 1601 and 1 gives 1*(1-79)+1601 = 1523. Ready
      // then XORs in TYPE_HASH because its value is null.
      int h = variant * (variant - 79) + 1601;
      if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
      // Zero is reserved as "not cached", so a zero result is replaced by TYPE_HASH.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
