/*
 * Immutable value reporting a bad child sequence under a named element. create and setElem check
 * the name for null and then go through the private constructor, so an instance never holds a null
 * elem. setElem never modifies the object; it returns a replacement. Equality and hashing use only
 * elem.
 */
package lorvotec.ui.appLogic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Wrong child element sequence
 */
public class XSDInvalidChildrenError implements ImmObject {
  @SuppressWarnings("hiding")
  private final static int TYPE_HASH = -956797733;

  /** Element name */
  private final String elem;

  /**
   * Lazy hash cache. The value 0 marks it as not yet filled.
   */
  private int hash = 0;

  private XSDInvalidChildrenError(String elem) {
    this.elem = elem;
  }

  /** Constructor validates that parameters are not null. */
  public static XSDInvalidChildrenError create(String elem) {
    SchemaException.ensure(elem != null);
    return new XSDInvalidChildrenError(elem);
  }

  /** Get field value elem */
  public String getElem() {
    return elem;
  }

  /** Set the field elem. Parameter should not be null */
  public XSDInvalidChildrenError setElem(String elem) {
    SchemaException.ensure(elem != null);
    return new XSDInvalidChildrenError(elem);
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof XSDInvalidChildrenError)) {
      return false;
    }
    // The cast is safe because of the instanceof test above, which also turns null into false.
    return eq((XSDInvalidChildrenError)obj);
  }

  /** equals method */
  public boolean eq(XSDInvalidChildrenError obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqElem(this, obj);
  }

  private static boolean eqElem(XSDInvalidChildrenError o1, XSDInvalidChildrenError o2) {
    String f1 = o1.getElem();
    String f2 = o2.getElem();
    // Null-aware comparison of the two element names.
    return f1 == null? f2 == null : (f2 != null && f1.equals(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("elem");
    out.append("=");
    out.append(getElem());
    // Prints, for example, {elem=seq} when elem is "seq".
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= this.elem.hashCode() - 606082849;
      // If the mixed value comes out 0, TYPE_HASH is stored instead, because 0 is the "not
      // computed" marker and would otherwise trigger recalculation each time.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

}
