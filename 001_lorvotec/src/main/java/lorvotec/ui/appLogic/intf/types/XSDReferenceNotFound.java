/*
 * Immutable value naming a referenced element that could not be found. Instances come only from
 * create or setName, both of which check the name for null first. setName does not alter the
 * receiver; it builds a replacement. equals, hashCode and toString all depend on name alone.
 */
package lorvotec.ui.appLogic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Реферируемый элемент не найден
 */
public class XSDReferenceNotFound implements ImmObject {
  @SuppressWarnings("hiding")
  private final static int TYPE_HASH = -720592079;

  /** Имя референсируемого элемента */
  private final String name;

  /**
   * Holds the computed hash, with 0 standing for "not yet computed".
   */
  private int hash = 0;

  private XSDReferenceNotFound(String name) {
    this.name = name;
  }

  /** Constructor validates that parameters are not null. */
  public static XSDReferenceNotFound create(String name) {
    SchemaException.ensure(name != null);
    return new XSDReferenceNotFound(name);
  }

  /** Get field value name */
  public String getName() {
    return name;
  }

  /** Set the field name. Parameter should not be null */
  public XSDReferenceNotFound setName(String name) {
    SchemaException.ensure(name != null);
    // The receiver is unchanged, so the caller must keep the returned object.
    return new XSDReferenceNotFound(name);
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof XSDReferenceNotFound)) {
      return false;
    }
    return eq((XSDReferenceNotFound)obj);
  }

  /** equals method */
  public boolean eq(XSDReferenceNotFound obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Field-wise comparison: two instances are equal exactly when their names match.
    return eqName(this, obj);
  }

  private static boolean eqName(XSDReferenceNotFound o1, XSDReferenceNotFound o2) {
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
    // For name "ref" this produces {name=ref}.
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // name is dereferenced directly, relying on the non-null rule enforced by create and
      // setName.
      h ^= this.name.hashCode() - 605825061;
      // A zero result falls back to TYPE_HASH so later calls reuse the cached value.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

}
