/*
 * An immutable-style list of OptContentData cells that forms one row inside OptDataCells. Each
 * change returns a new OptDataRow around the array yielded by the matching ObjectArray call, and
 * equality and hashing use that wrapped array alone.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class OptDataRow
  implements ImmObject
{
  public static final OptDataRow EMPTY = new OptDataRow();

  private final ObjectArray arr;

  private OptDataRow(ObjectArray arr)
  {
    this.arr = arr;
  }

  public OptDataRow()
  {
    this(ObjectArray.ZERO);
  }

  /**
   * Needs a non-null obj, because obj.arr is dereferenced.
   */
  public boolean eq(OptDataRow obj)
  {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj)
  {
    return
      obj instanceof OptDataRow &&
      eq((OptDataRow) obj);
  }

  public int size()
  {
    return arr.size();
  }

  public OptDataRow add(OptContentData elem)
  {
    // Rejects a null cell, a rule that add, put and insert share.
    SchemaException.ensure(elem != null);
    return new OptDataRow(arr.add(elem));
  }

  public OptDataRow put(int i, OptContentData elem)
  {
    SchemaException.ensure(elem != null);
    return new OptDataRow(arr.put(i, elem));
  }

  public OptDataRow insert(int pos, OptContentData elem)
  {
    SchemaException.ensure(elem != null);
    return new OptDataRow(arr.insert(pos, elem));
  }

  public OptDataRow remove(int index)
  {
    return new OptDataRow(arr.remove(index));
  }

  public OptDataRow move(int oldpos, int newpos)
  {
    return new OptDataRow(arr.move(oldpos, newpos));
  }

  public OptDataRow concat(OptDataRow obj)
  {
    OptDataRow res = this;
    // Concatenation repeats add; for example, [x] with [y, z] gives [x, y] and then [x, y, z],
    // while an empty obj returns this.
    for (int i = 0; i < obj.size(); i++)
      res = res.add(obj.get(i));
    return res;
  }

  public OptContentData get(int ix)
  {
    // The cast is backed by add, put and insert accepting only OptContentData.
    return (OptContentData) arr.get(ix);
  }

  public int find(OptContentData elem)
  {
    return arr.find(elem);
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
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
