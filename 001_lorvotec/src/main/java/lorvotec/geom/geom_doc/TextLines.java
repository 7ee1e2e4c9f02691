/*
 * Holds an ordered list of TextLine values by wrapping an ObjectArray. Each editing method checks
 * any element it is passed, asks the array for the edited result and wraps that in a new
 * TextLines, leaving the receiver unchanged. Equality and hash both delegate to the array, so they
 * agree with each other.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class TextLines implements ImmObject {

  public static final TextLines EMPTY = new TextLines();

  private final ObjectArray arr;

  private TextLines(ObjectArray arr) {
    this.arr = arr;
  }

  public TextLines() {
    this(ObjectArray.ZERO);
  }
  
  public boolean eq(TextLines obj) {
    return arr.equals(obj.arr);
  }
  
  public boolean equals(Object obj) {
    return (obj instanceof TextLines ) && eq((TextLines)obj);
  }
  
  public int size() {
    return arr.size();
  }
  
  public TextLines add(TextLine elem)
  {
    // Null is rejected here, as it is in put and insert, so elements added through this class are
    // never null.
    SchemaException.ensure(elem != null);
    return new TextLines(arr.add(elem));
  }
  
  public TextLines put(int i, TextLine elem)
  {
    SchemaException.ensure(elem != null);
    return new TextLines(arr.put(i, elem));
  }
  
  public TextLines insert(int pos, TextLine elem)
  {
    SchemaException.ensure(elem != null);
    return new TextLines(arr.insert(pos, elem));
  }
  
  public TextLines remove(int index)
  {
    return new TextLines(arr.remove(index));
  }
  
  public TextLines move(int oldpos, int newpos)
  {
    return new TextLines(arr.move(oldpos, newpos));
  }
  
  /**
   * Appends obj's elements one at a time through add, so each passes the null check. With an empty
   * obj, the receiver itself is returned.
   */
  public TextLines concat(TextLines obj)
  {
    TextLines res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }
  
  public TextLine get(int ix)
  {
    return (TextLine)arr.get(ix);
  }
  
  public int find(TextLine elem)
  {
    return arr.find(elem);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size()-1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }
  
  public int hashCode()
  {
    return arr.hashCode();
  }
}
