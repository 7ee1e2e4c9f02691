/*
 * An immutable-style list of NonReqColWidthOrPct values wrapped around an ObjectArray. Each
 * changing operation (add, put, insert, remove, move and concat) wraps the array returned by the
 * matching ObjectArray call in a new instance and leaves this one's final field as it was.
 * Equality and hashing both defer to the wrapped array, so the two stay consistent with each
 * other.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class NonReqColWidthOrPctArray
  implements ImmObject
{
  public static final NonReqColWidthOrPctArray EMPTY = new NonReqColWidthOrPctArray();

  private final ObjectArray arr;

  private NonReqColWidthOrPctArray(ObjectArray arr)
  {
    this.arr = arr;
  }

  public NonReqColWidthOrPctArray()
  {
    this(ObjectArray.ZERO);
  }

  /**
   * Compares only the wrapped arrays, and obj must not be null because its arr field is read
   * directly.
   */
  public boolean eq(NonReqColWidthOrPctArray obj)
  {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj)
  {
    return
      obj instanceof NonReqColWidthOrPctArray &&
      eq((NonReqColWidthOrPctArray) obj);
  }

  public int size()
  {
    return arr.size();
  }

  public NonReqColWidthOrPctArray add(NonReqColWidthOrPct elem)
  {
    // Null is rejected through SchemaException.ensure before the array is touched, and put and
    // insert apply the same rule.
    SchemaException.ensure(elem != null);
    return new NonReqColWidthOrPctArray(arr.add(elem));
  }

  public NonReqColWidthOrPctArray put(int i, NonReqColWidthOrPct elem)
  {
    SchemaException.ensure(elem != null);
    return new NonReqColWidthOrPctArray(arr.put(i, elem));
  }

  public NonReqColWidthOrPctArray insert(int pos, NonReqColWidthOrPct elem)
  {
    SchemaException.ensure(elem != null);
    return new NonReqColWidthOrPctArray(arr.insert(pos, elem));
  }

  public NonReqColWidthOrPctArray remove(int index)
  {
    return new NonReqColWidthOrPctArray(arr.remove(index));
  }

  public NonReqColWidthOrPctArray move(int oldpos, int newpos)
  {
    return new NonReqColWidthOrPctArray(arr.move(oldpos, newpos));
  }

  public NonReqColWidthOrPctArray concat(NonReqColWidthOrPctArray obj)
  {
    // Appends obj's elements one at a time through add, so each one passes the null check. For
    // example, [a] concat [b, c] goes [a] -> [a, b] -> [a, b, c], and an empty obj returns this
    // very instance.
    NonReqColWidthOrPctArray res = this;
    for (int i = 0; i < obj.size(); i++)
      res = res.add(obj.get(i));
    return res;
  }

  public NonReqColWidthOrPct get(int ix)
  {
    // The cast is backed by add, put and insert, which accept only NonReqColWidthOrPct.
    return (NonReqColWidthOrPct) arr.get(ix);
  }

  public int find(NonReqColWidthOrPct elem)
  {
    return arr.find(elem);
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // The separator goes only between entries, so two items print as [a, b] and an empty list
    // prints as [].
    for (int i = 0; i < size(); i++) {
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
