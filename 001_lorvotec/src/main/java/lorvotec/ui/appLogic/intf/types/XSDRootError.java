/*
 * Immutable value pairing the expected root-level name with the one actually found. Both strings
 * are checked for null by create, setExpected and setFound before the private constructor runs.
 * Each setter copies the untouched field into a new object, leaving the receiver unchanged.
 * Equality requires both fields to match, and the hash mixes both.
 */
package lorvotec.ui.appLogic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Ошибка root-узла схемы
 */
public class XSDRootError implements ImmObject {
  @SuppressWarnings("hiding")
  private final static int TYPE_HASH = 286168989;

  /** Наименование ожидаемого уровня */
  private final String expected;

  /** Наименование найденного уровня */
  private final String found;

  /**
   * Lazily computed hash, which is 0 until the first hashCode call.
   */
  private int hash = 0;

  private XSDRootError(String expected, String found) {
    this.expected = expected;
    this.found = found;
  }

  /** Constructor validates that parameters are not null. */
  public static XSDRootError create(String expected, String found) {
    SchemaException.ensure(expected != null);
    SchemaException.ensure(found != null);
    return new XSDRootError(expected, found);
  }

  /** Get field value expected */
  public String getExpected() {
    return expected;
  }

  /** Get field value found */
  public String getFound() {
    return found;
  }

  /** Set the field expected. Parameter should not be null */
  public XSDRootError setExpected(String expected) {
    SchemaException.ensure(expected != null);
    // The current found value carries over into the new instance unchanged.
    return new XSDRootError(expected, found);
  }

  /** Set the field found. Parameter should not be null */
  public XSDRootError setFound(String found) {
    SchemaException.ensure(found != null);
    // The current expected value is kept, and only found is replaced.
    return new XSDRootError(expected, found);
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof XSDRootError)) {
      return false;
    }
    return eq((XSDRootError)obj);
  }

  /** equals method */
  public boolean eq(XSDRootError obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Short-circuit evaluation: found is compared only when expected already matches.
    return (eqExpected(this, obj) && eqFound(this, obj));
  }

  private static boolean eqExpected(XSDRootError o1, XSDRootError o2) {
    String f1 = o1.getExpected();
    String f2 = o2.getExpected();
    // Handles null on either side, although construction keeps both fields non-null.
    return f1 == null? f2 == null : (f2 != null && f1.equals(f2));
  }

  private static boolean eqFound(XSDRootError o1, XSDRootError o2) {
    String f1 = o1.getFound();
    String f2 = o2.getFound();
    return f1 == null? f2 == null : (f2 != null && f1.equals(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("expected");
    out.append("=");
    out.append(getExpected());
    out.append(", ");
    out.append("found");
    out.append("=");
    out.append(getFound());
    out.append("}");
    // For expected "a" and found "b" the text is {expected=a, found=b}.
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= this.expected.hashCode() + 859864072;
      // Each field is offset by a different constant before XOR. Swapping expected and found
      // therefore changes the hash, since equal offsets would let identical strings in both fields
      // cancel out.
      h ^= this.found.hashCode() - 1607670734;
      // A combined result of 0 becomes TYPE_HASH so the cache field never looks uncomputed after a
      // call.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

}
