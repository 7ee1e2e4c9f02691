/*
 * Holds an ordered list of UFEntityName values on top of an ObjectArray, where every edit returns
 * a new UFEntityArray wrapping the ObjectArray the edit produced, and this instance's final field
 * stays as it was. The schema runtime reads the list through an array traverser that hands out the
 * elements in index order. The nested Constr builds a list from untyped element constructors: each
 * element is added only when the next element starts or when done is called, and dispose may only
 * come after done.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class UFEntityArray extends SchemaTraverser
                           implements ImmObject
{
  /**
   * Wraps ObjectArray.ZERO; Constr starts every build from this value and adds elements to it.
   */
  public static final UFEntityArray     EMPTY = new UFEntityArray();
  public static final Schema            SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String            TYPE_NAME = "UFEntityArray";

  private final ObjectArray             arr;

  private UFEntityArray(ObjectArray arr)
  {
    this.arr = arr;
  }

  public UFEntityArray()
  {
    this(ObjectArray.ZERO);
  }

  public boolean eq(UFEntityArray obj)
  {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj)
  {
    return obj instanceof UFEntityArray && eq((UFEntityArray)obj);
  }

  public int size()
  {
    return arr.size();
  }

  /**
   * The null guard here, in put and in insert keeps every stored element non-null, so get and
   * toString never see a null element.
   */
  public UFEntityArray
  add(UFEntityName elem)
  {
    SchemaException.ensure(elem != null);
    return new UFEntityArray(arr.add(elem));
  }

  public UFEntityArray
  put(int i, UFEntityName elem)
  {
    SchemaException.ensure(elem != null);
    return new UFEntityArray(arr.put(i, elem));
  }

  public UFEntityArray
  insert(int pos, UFEntityName elem)
  {
    SchemaException.ensure(elem != null);
    return new UFEntityArray(arr.insert(pos, elem));
  }

  public UFEntityArray
  remove(int index)
  {
    return new UFEntityArray(arr.remove(index));
  }

  public UFEntityArray
  move(int oldpos, int newpos)
  {
    return new UFEntityArray(arr.move(oldpos, newpos));
  }

  /**
   * Appends the elements of obj one at a time through add, so each step makes a new wrapper; for
   * [a] concat [b, c] the steps give [a, b] and then [a, b, c], and obj is left as it was.
   */
  public UFEntityArray
  concat(UFEntityArray obj)
  {
    UFEntityArray res = this;
    for (int i=0; i<obj.size(); i++) res = res.add(obj.get(i));
    return res;
  }

  public UFEntityName get(int ix)
  {
    return (UFEntityName) arr.get(ix);
  }

  public int find(UFEntityName elem)
  {
    return arr.find(elem);
  }

  /**
   * Adds the separator only before the last element, so two elements give "[a, b]" and an empty
   * list gives "[]".
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i=0; i<size(); i++) {
      sb.append(get(i));
      if (i < size()-1)
        sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() {
    return arr.hashCode();
  }

  public boolean schemaIsArray() { return true; }

  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      // Counts the elements already handed out; next bumps it first and then returns index next-1,
      // so the first call returns element 0.
      private int next = 0;
      public SchemaTraverser next() {
        SchemaException.ensure(hasNext());
        next++;
        return get(next-1);
      }
      public boolean hasNext() {return next < size();}
    };
  }


  /**
   * Gathers elements into constructed, starting from EMPTY; the outer isDone is set once by the
   * array constructor's done.
   */
  public static class Constr
  {
    private UFEntityArray                    constructed;
    private boolean                          isDone;

    private Constr() {
      constructed = UFEntityArray.EMPTY;
      isDone = false;
    }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        private UFEntityName.Constr       nextOrNull = null;

        // An element's constructor is still being filled when it is handed out, so it is disposed
        // and added only when the caller moves on to the next element or finishes the array.
        private void disposePrevious() {
          if (nextOrNull != null)
            constructed           = constructed          .add(nextOrNull        .dispose());
        }

        public final UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = UFEntityName.constructor();
          return nextOrNull.asUntyped();
        }
        // Flushes the last pending element; a second call to done fails the isDone guard.
        public final void done() {
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Returns the built list and only passes the guard after done has run.
     */
    public UFEntityArray dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  public static final Constr constructor()
  {
    return new Constr();
  }
}
