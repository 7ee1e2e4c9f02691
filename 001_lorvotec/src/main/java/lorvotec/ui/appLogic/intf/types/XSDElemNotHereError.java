/*
 * Immutable value naming an element that turned up in a place where it does not belong. The
 * private constructor is reached only through create and setElem, and both check elem for null
 * first. equals, hashCode and toString each read only elem, so two instances with the same name
 * are interchangeable.
 */
package lorvotec.ui.appLogic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Required element is not in its position
 */
public class XSDElemNotHereError implements ImmObject {
  @SuppressWarnings("hiding")
  private final static int TYPE_HASH = -1062100387;

  /** Element name */
  private final String elem;

  /**
   * Holds the hash code after its first computation, and 0 until then.
   */
  private int hash = 0;

  private XSDElemNotHereError(String elem) {
    this.elem = elem;
  }

  /** Constructor validates that parameters are not null. */
  public static XSDElemNotHereError create(String elem) {
    SchemaException.ensure(elem != null);
    return new XSDElemNotHereError(elem);
  }

  /** Get field value elem */
  public String getElem() {
    return elem;
  }

  /** Set the field elem. Parameter should not be null */
  public XSDElemNotHereError setElem(String elem) {
    SchemaException.ensure(elem != null);
    // The receiver is left untouched. Callers must use the returned object.
    return new XSDElemNotHereError(elem);
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof XSDElemNotHereError)) {
      return false;
    }
    return eq((XSDElemNotHereError)obj);
  }

  /** equals method */
  public boolean eq(XSDElemNotHereError obj) {
    if (obj == null) {
      return false;
    }
    // An identity shortcut that skips the string comparison when both references point to the same
    // object.
    if (this == obj) {
      return true;
    }
    return eqElem(this, obj);
  }

  private static boolean eqElem(XSDElemNotHereError o1, XSDElemNotHereError o2) {
    String f1 = o1.getElem();
    String f2 = o2.getElem();
    return f1 == null? f2 == null : (f2 != null && f1.equals(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("elem");
    out.append("=");
    out.append(getElem());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // elem is dereferenced without a check, which relies on the non-null rule that create and
      // setElem enforce.
      h ^= this.elem.hashCode() - 606082849;
      // A zero result maps to TYPE_HASH, so the next call still finds a cached value.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

}
