/*
 * Holds an ordered sequence of SSDrawCmd values in a ListObjectArray. add returns a new SSDrawCmds
 * wrapping the result of the array's add, and equality and hashing are delegated to the array.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ListObjectArray;

public class SSDrawCmds implements ImmObject {
  /**
   * Shared empty instance; the public no-argument constructor likewise wraps ListObjectArray.ZERO.
   */
  public static final SSDrawCmds EMPTY = new SSDrawCmds();

  private final ListObjectArray arr;

  private SSDrawCmds(ListObjectArray arr) {
    this.arr = arr;
  }

  public SSDrawCmds() {
    this(ListObjectArray.ZERO);
  }

  public boolean eq(SSDrawCmds obj) {
    if (obj == null) {
      return false;
    };
    if (this == obj) {
      return true;
    };
    {
      return arr.equals(obj.arr);
    }
  }

  public boolean equals(Object obj) {
    if (obj instanceof SSDrawCmds) {
      return eq((SSDrawCmds)obj);
    } else {
      return false;
    }
  }

  public int size() {
    return arr.size();
  }

  public SSDrawCmds add(SSDrawCmd elem) {
    // Null commands are rejected on this sole path for adding elements, which the cast in get
    // relies on.
    SchemaException.ensure(elem != null);
    return new SSDrawCmds(arr.add(elem));
  }

  public SSDrawCmd get(int ix) {
    return (SSDrawCmd)arr.get(ix);
  }

  /**
   * Joins elements with ", " inside brackets, e.g. "[bgRect(...), text(...)]"; an empty list
   * prints "[]".
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size() - 1) {
        sb.append(", ");
      };
    };
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() {
    return arr.hashCode();
  }
}
