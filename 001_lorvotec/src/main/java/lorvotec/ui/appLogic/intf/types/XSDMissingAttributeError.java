/*
 * Immutable value naming a mandatory attribute that was not present. Objects come only from create
 * or setName, and both check name for null before building a new instance through the private
 * constructor. equals, hashCode and toString rely only on name, so instances with equal names
 * compare equal and hash alike.
 */
package lorvotec.ui.appLogic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Mandatory attribute not found
 */
public class XSDMissingAttributeError implements ImmObject {
  @SuppressWarnings("hiding")
  private final static int TYPE_HASH = 1579748009;

  /** Name of attribute */
  private final String name;

  /**
   * Cached hash code, which stays 0 until hashCode first runs.
   */
  private int hash = 0;

  private XSDMissingAttributeError(String name) {
    this.name = name;
  }

  /** Constructor validates that parameters are not null. */
  public static XSDMissingAttributeError create(String name) {
    SchemaException.ensure(name != null);
    return new XSDMissingAttributeError(name);
  }

  /** Get field value name */
  public String getName() {
    return name;
  }

  /** Set the field name. Parameter should not be null */
  public XSDMissingAttributeError setName(String name) {
    SchemaException.ensure(name != null);
    // A fresh instance is built, so any copy held elsewhere keeps the old name.
    return new XSDMissingAttributeError(name);
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof XSDMissingAttributeError)) {
      return false;
    }
    return eq((XSDMissingAttributeError)obj);
  }

  /** equals method */
  public boolean eq(XSDMissingAttributeError obj) {
    if (obj == null) {
      return false;
    }
    // The identity check lets an object equal itself without comparing strings.
    if (this == obj) {
      return true;
    }
    return eqName(this, obj);
  }

  private static boolean eqName(XSDMissingAttributeError o1, XSDMissingAttributeError o2) {
    String f1 = o1.getName();
    String f2 = o2.getName();
    return f1 == null? f2 == null : (f2 != null && f1.equals(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name");
    out.append("=");
    out.append(getName());
    // For name "id" this yields {name=id}.
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // name is used without a null check, which is safe only because every construction path goes
      // through the non-null checks.
      h ^= this.name.hashCode() - 605825061;
      // A result of 0 is swapped for TYPE_HASH so the cache can tell computed from uncomputed.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

}
