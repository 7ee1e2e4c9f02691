/*
 * Immutable ordered list of RoutinesRow values backed by an ObjectArray. add, put, insert, remove
 * and move each wrap the array returned by the matching ObjectArray call in a new rowset, so the
 * receiver is never altered. add, put and insert reject null rows, and equality and hash delegate
 * to the backing array.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class RoutinesRowset implements ImmObject {

  /**
   * Shared empty rowset built on ObjectArray.ZERO.
   */
  public static final RoutinesRowset EMPTY = new RoutinesRowset();
  private final ObjectArray arr;

  private RoutinesRowset(ObjectArray arr)
  { this.arr = arr;
  }

  public RoutinesRowset() { this(ObjectArray.ZERO); }

  public boolean eq(RoutinesRowset obj)
  { return this.arr.equals(obj.arr);
  }

  public boolean equals(Object obj)
  { return (obj instanceof RoutinesRowset && this.eq((RoutinesRowset)obj));
  }

  public int size()
  { return this.arr.size();
  }

  public RoutinesRowset add(RoutinesRow elem)
  { SchemaException.ensure(elem != null)
  ; return new RoutinesRowset(this.arr.add(elem));
  }

  public RoutinesRowset put(int i, RoutinesRow elem)
  { SchemaException.ensure(elem != null)
  ; return new RoutinesRowset(this.arr.put(i, elem));
  }

  public RoutinesRowset insert(int pos, RoutinesRow elem)
  { SchemaException.ensure(elem != null)
  ; return new RoutinesRowset(this.arr.insert(pos, elem));
  }

  public RoutinesRowset remove(int index)
  { return new RoutinesRowset(this.arr.remove(index));
  }

  public RoutinesRowset move(int oldpos, int newpos)
  { return new RoutinesRowset(this.arr.move(oldpos, newpos));
  }

  /**
   * Appends the rows of obj one at a time with add, so concatenating an empty rowset returns this
   * unchanged; 2 rows plus 3 rows gives 5 rows in that order.
   */
  public RoutinesRowset concat(RoutinesRowset obj)
  { RoutinesRowset res = this
  ; for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
      }
  ; return res;
  }

  /**
   * Casts the stored element back to RoutinesRow, which holds because elements only enter through
   * the typed add, put and insert methods.
   */
  public RoutinesRow get(int ix)
  { return (RoutinesRow)this.arr.get(ix);
  }

  public int find(RoutinesRow elem)
  { return this.arr.find(elem);
  }

  /**
   * Lists the rows by their own toString, separated by ", " with no separator after the last row.
   */
  public String toString() 
  { StringBuffer sb = new StringBuffer()
  ; sb.append("[")
  ; for (int i = 0; i < this.size(); i++) {
      sb.append(this.get(i))
      ; if (i < this.size() - 1) sb.append(", ");
      }
  ; sb.append("]")
  ; return sb.toString();
  }

  public int hashCode() { return this.arr.hashCode(); }
}
