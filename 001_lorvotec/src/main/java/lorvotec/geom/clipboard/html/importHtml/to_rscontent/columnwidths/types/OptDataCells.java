/*
 * An immutable-style list of OptDataRow values: the rows of cells held by an OptTableData. Each
 * change wraps the ObjectArray returned by the matching array call in a new OptDataCells and
 * leaves this instance's array reference untouched. The eq, equals and hashCode methods all
 * delegate to the wrapped array.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class OptDataCells
  implements ImmObject
{
  public static final OptDataCells EMPTY = new OptDataCells();

  private final ObjectArray arr;

  private OptDataCells(ObjectArray arr)
  {
    this.arr = arr;
  }

  public OptDataCells()
  {
    this(ObjectArray.ZERO);
  }

  public boolean eq(OptDataCells obj)
  {
    // obj must be non-null, since its array is read directly.
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj)
  {
    return
      obj instanceof OptDataCells &&
      eq((OptDataCells) obj);
  }

  public int size()
  {
    return arr.size();
  }

  public OptDataCells add(OptDataRow elem)
  {
    // Null rows are refused before the array call, and put and insert perform the same check.
    SchemaException.ensure(elem != null);
    return new OptDataCells(arr.add(elem));
  }

  public OptDataCells put(int i, OptDataRow elem)
  {
    SchemaException.ensure(elem != null);
    return new OptDataCells(arr.put(i, elem));
  }

  public OptDataCells insert(int pos, OptDataRow elem)
  {
    SchemaException.ensure(elem != null);
    return new OptDataCells(arr.insert(pos, elem));
  }

  public OptDataCells remove(int index)
  {
    return new OptDataCells(arr.remove(index));
  }

  public OptDataCells move(int oldpos, int newpos)
  {
    return new OptDataCells(arr.move(oldpos, newpos));
  }

  public OptDataCells concat(OptDataCells obj)
  {
    // Builds the result through add, one element at a time, and returns this very instance when
    // obj is empty.
    OptDataCells res = this;
    for (int i = 0; i < obj.size(); i++)
      res = res.add(obj.get(i));
    return res;
  }

  public OptDataRow get(int ix)
  {
    return (OptDataRow) arr.get(ix);
  }

  public int find(OptDataRow elem)
  {
    return arr.find(elem);
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // A comma goes only between entries: an empty list prints as [], and a single row prints as
    // [row].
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
