/*
 * An immutable-style list of OptTableData entries. OptContentData holds one of these, which lets a
 * cell carry nested tables. Changes return a new wrapper around the array produced by the matching
 * ObjectArray call, and eq, equals and hashCode all defer to that array.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class OptTableContent
  implements ImmObject
{
  public static final OptTableContent EMPTY = new OptTableContent();

  private final ObjectArray arr;

  private OptTableContent(ObjectArray arr)
  {
    this.arr = arr;
  }

  public OptTableContent()
  {
    this(ObjectArray.ZERO);
  }

  /**
   * obj must not be null, because its arr field is read without a check.
   */
  public boolean eq(OptTableContent obj)
  {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj)
  {
    return
      obj instanceof OptTableContent &&
      eq((OptTableContent) obj);
  }

  public int size()
  {
    return arr.size();
  }

  public OptTableContent add(OptTableData elem)
  {
    // Null tables are rejected here, as they are in put and insert.
    SchemaException.ensure(elem != null);
    return new OptTableContent(arr.add(elem));
  }

  public OptTableContent put(int i, OptTableData elem)
  {
    SchemaException.ensure(elem != null);
    return new OptTableContent(arr.put(i, elem));
  }

  public OptTableContent insert(int pos, OptTableData elem)
  {
    SchemaException.ensure(elem != null);
    return new OptTableContent(arr.insert(pos, elem));
  }

  public OptTableContent remove(int index)
  {
    return new OptTableContent(arr.remove(index));
  }

  public OptTableContent move(int oldpos, int newpos)
  {
    return new OptTableContent(arr.move(oldpos, newpos));
  }

  public OptTableContent concat(OptTableContent obj)
  {
    OptTableContent res = this;
    // Each of obj's entries goes through add, so each is null-checked; [t1] concat [t2] yields
    // [t1, t2], and an empty obj returns this.
    for (int i = 0; i < obj.size(); i++)
      res = res.add(obj.get(i));
    return res;
  }

  public OptTableData get(int ix)
  {
    // The cast holds because only OptTableData values enter through add, put and insert.
    return (OptTableData) arr.get(ix);
  }

  public int find(OptTableData elem)
  {
    return arr.find(elem);
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      // Entries are joined with ", ", and an empty list prints as [].
      sb.append(get(i));
      if (i < size() - 1)
        sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode()
  {
    return arr.hashCode();
  }
}
