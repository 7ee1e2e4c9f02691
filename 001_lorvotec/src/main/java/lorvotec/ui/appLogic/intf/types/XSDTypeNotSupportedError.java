/*
 * Immutable value naming a data type that is reported as unsupported. Instances are produced only
 * by create and setTypeName, and each checks typeName for null before calling the private
 * constructor. No method changes the field, so the cached hash stays valid. Equality, hashing and
 * toString use typeName alone.
 */
package lorvotec.ui.appLogic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * The data type is not supported by Lorvotec
 */
public class XSDTypeNotSupportedError implements ImmObject {
  @SuppressWarnings("hiding")
  private final static int TYPE_HASH = -104935830;

  /** Data type name */
  private final String typeName;

  /**
   * Cached hash code, where 0 marks "not yet computed".
   */
  private int hash = 0;

  private XSDTypeNotSupportedError(String typeName) {
    this.typeName = typeName;
  }

  /** Constructor validates that parameters are not null. */
  public static XSDTypeNotSupportedError create(String typeName) {
    SchemaException.ensure(typeName != null);
    return new XSDTypeNotSupportedError(typeName);
  }

  /** Get field value typeName */
  public String getTypeName() {
    return typeName;
  }

  /** Set the field typeName. Parameter should not be null */
  public XSDTypeNotSupportedError setTypeName(String typeName) {
    SchemaException.ensure(typeName != null);
    // A new object is returned, and the receiver keeps its old typeName.
    return new XSDTypeNotSupportedError(typeName);
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof XSDTypeNotSupportedError)) {
      return false;
    }
    // Reached only for non-null instances of this class, because instanceof rejects null.
    return eq((XSDTypeNotSupportedError)obj);
  }

  /** equals method */
  public boolean eq(XSDTypeNotSupportedError obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqTypeName(this, obj);
  }

  private static boolean eqTypeName(XSDTypeNotSupportedError o1, XSDTypeNotSupportedError o2) {
    String f1 = o1.getTypeName();
    String f2 = o2.getTypeName();
    // Null-safe string comparison of the two type names.
    return f1 == null? f2 == null : (f2 != null && f1.equals(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("typeName");
    out.append("=");
    out.append(getTypeName());
    // For typeName "date" the result is {typeName=date}.
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // typeName is dereferenced directly, which relies on the null checks in create and
      // setTypeName.
      h ^= this.typeName.hashCode() + 2119075381;
      // A zero outcome is replaced by TYPE_HASH, because 0 means "empty cache" and would cause
      // recomputation on every call.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

}
