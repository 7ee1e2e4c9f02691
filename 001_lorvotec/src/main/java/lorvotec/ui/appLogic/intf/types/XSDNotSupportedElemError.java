/*
 * Immutable value naming an element that is reported as unsupported. The private constructor is
 * reached only through create and setElem, and each checks elem for null beforehand. Nothing ever
 * reassigns the field: a "set" yields a new object. Equality, hashing and string form come from
 * elem only.
 */
package lorvotec.ui.appLogic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * The element is not supported by Lorvotec
 */
public class XSDNotSupportedElemError implements ImmObject {
  @SuppressWarnings("hiding")
  private final static int TYPE_HASH = -1391325771;

  /** Element name */
  private final String elem;

  /**
   * Memoized hash code, where 0 means it is still unset.
   */
  private int hash = 0;

  private XSDNotSupportedElemError(String elem) {
    this.elem = elem;
  }

  /** Constructor validates that parameters are not null. */
  public static XSDNotSupportedElemError create(String elem) {
    SchemaException.ensure(elem != null);
    return new XSDNotSupportedElemError(elem);
  }

  /** Get field value elem */
  public String getElem() {
    return elem;
  }

  /** Set the field elem. Parameter should not be null */
  public XSDNotSupportedElemError setElem(String elem) {
    SchemaException.ensure(elem != null);
    // Returns a new instance, and the receiver keeps its current elem.
    return new XSDNotSupportedElemError(elem);
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof XSDNotSupportedElemError)) {
      return false;
    }
    // The instanceof test rejects null and other types, including the sibling error types that
    // also carry an elem string.
    return eq((XSDNotSupportedElemError)obj);
  }

  /** equals method */
  public boolean eq(XSDNotSupportedElemError obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqElem(this, obj);
  }

  private static boolean eqElem(XSDNotSupportedElemError o1, XSDNotSupportedElemError o2) {
    String f1 = o1.getElem();
    String f2 = o2.getElem();
    // Compares the names with null on either side treated safely.
    return f1 == null? f2 == null : (f2 != null && f1.equals(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("elem");
    out.append("=");
    out.append(getElem());
    // With elem "any" the output is {elem=any}.
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= this.elem.hashCode() - 606082849;
      // Stores TYPE_HASH instead of a computed 0, because 0 would leave the cache looking empty.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

}
