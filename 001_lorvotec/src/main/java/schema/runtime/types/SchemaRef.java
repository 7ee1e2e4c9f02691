/*
 * Wraps an ObjectArray of String parts. add builds a longer path, and two paths are equal when
 * their parts are.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Package path of a schema, one part per add (e.g. lorvotec, odl, intf). Immutable: add returns a
 * new path.
 */
public final class SchemaRef implements ImmObject {
  public static final SchemaRef EMPTY = new SchemaRef(ObjectArray.ZERO);

  private final ObjectArray parts;

  private SchemaRef(ObjectArray parts) {
    this.parts = parts;
  }

  public SchemaRef add(String part) {
    // Null parts are refused, so get always returns a String and toString never prints null.
    SchemaException.ensure(part != null);
    return new SchemaRef(parts.add(part));
  }

  public int size() {
    return parts.size();
  }

  public String get(int ix) {
    return (String) parts.get(ix);
  }

  public boolean equals(Object obj) {
    return obj == this || (obj instanceof SchemaRef && parts.equals(((SchemaRef) obj).parts));
  }

  public int hashCode() {
    return parts.hashCode();
  }

  /**
   * The parts joined with dots, like a Java package name.
   */
  public String toString() {
    // Worked: EMPTY.add("a").add("b") prints as a.b; a one-part path prints with no dot.
    StringBuffer sb = new StringBuffer();
    for(int i=0; i<size(); ++i) {
      if(i > 0)
        sb.append(".");
      sb.append(get(i));
    }
    return sb.toString();
  }
}
