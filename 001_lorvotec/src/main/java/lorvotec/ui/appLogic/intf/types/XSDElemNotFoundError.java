/*
 * Immutable value recording an error about one named element. Instances are made only through
 * create, and setElem hands back a new object instead of changing this one. Equality, hashing and
 * text output all depend on elem alone.
 */
package lorvotec.ui.appLogic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Required child element not in schema
 */
public class XSDElemNotFoundError implements ImmObject {
  @SuppressWarnings("hiding")
  private final static int TYPE_HASH = 2109988321;

  /** Element name */
  private final String elem;

  /**
   * Lazily cached hash code, where 0 means it has not been computed yet.
   */
  private int hash = 0;

  private XSDElemNotFoundError(String elem) {
    this.elem = elem;
  }

  /** Constructor validates that parameters are not null. */
  public static XSDElemNotFoundError create(String elem) {
    SchemaException.ensure(elem != null);
    return new XSDElemNotFoundError(elem);
  }

  /** Get field value elem */
  public String getElem() {
    return elem;
  }

  /** Set the field elem. Parameter should not be null */
  public XSDElemNotFoundError setElem(String elem) {
    SchemaException.ensure(elem != null);
    return new XSDElemNotFoundError(elem);
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof XSDElemNotFoundError)) {
      return false;
    }
    return eq((XSDElemNotFoundError)obj);
  }

  /** equals method */
  public boolean eq(XSDElemNotFoundError obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // The comparison tolerates null on either side, although create and setElem already keep elem
    // non-null.
    return eqElem(this, obj);
  }

  private static boolean eqElem(XSDElemNotFoundError o1, XSDElemNotFoundError o2) {
    String f1 = o1.getElem();
    String f2 = o2.getElem();
    return f1 == null? f2 == null : (f2 != null && f1.equals(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("elem");
    out.append("=");
    // For elem "item" the result is {elem=item}.
    out.append(getElem());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= this.elem.hashCode() - 606082849;
      // A computed 0 is replaced by TYPE_HASH so the cache never looks empty, which would
      // otherwise force a recomputation on every call.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

}
