/*
 * Holds a list of XmlHint values over an ObjectArray, built from EMPTY by add, which rejects null
 * and wraps the array returned by ObjectArray.add in a new instance; find tests for a hint by
 * value, and the object methods defer to or walk the wrapped array.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Only the XML hints of a hint array; see XmlHintsExt. Immutable: add returns a new array and leaves this one unchanged.
 */
public final class XmlHints implements ImmObject {
  public static final XmlHints EMPTY = new XmlHints(ObjectArray.ZERO);

  private final ObjectArray arr;

  private XmlHints(ObjectArray arr) {
    this.arr = arr;
  }

  public XmlHints add(XmlHint elem) {
    SchemaException.ensure(elem != null);
    return new XmlHints(arr.add(elem));
  }

  public int size() {
    return arr.size();
  }

  public XmlHint get(int ix) {
    return (XmlHint) arr.get(ix);
  }

  /**
   * Index of the first element equal to elem by value, or -1 if there is none.
   */
  public int find(XmlHint elem) {
    // Because XmlHint compares by tag and payload, searching for createRename("a") finds a stored
    // rename to a even when it is a different instance.
    return arr.find(elem);
  }

  public boolean equals(Object obj) {
    return obj == this || (obj instanceof XmlHints && arr.equals(((XmlHints) obj).arr));
  }

  public int hashCode() {
    return arr.hashCode();
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i=0; i<size(); ++i) {
      if(i > 0)
        sb.append(", ");
      sb.append(get(i));
    }
    sb.append("]");
    return sb.toString();
  }
}
