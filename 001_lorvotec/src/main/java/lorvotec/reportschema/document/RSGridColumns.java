package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

/**
 * Immutable array of non-null columns. Every mutator returns a new array and leaves this one
 * unchanged.
 */
public class RSGridColumns extends SchemaTraverser implements ImmObject {

  /**
   * Shared empty instance; Constr starts from it.
   */
  public final static RSGridColumns EMPTY = new RSGridColumns();
  public final static Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public final static String TYPE_NAME = "RSGridColumns";

  private final ObjectArray arr;

  private RSGridColumns(ObjectArray arr) {
    this.arr = arr;
  }

  public RSGridColumns() {
    this(ObjectArray.ZERO);
  }

  /**
   * Element-wise equality.
   * 
   * @param obj
   *          the object to compare to.
   * @return true if argument's and self's array elements are pair-wise
   *         identical.
   */
  public boolean eq(RSGridColumns obj) {
    // obj must not be null, because it is dereferenced directly. equals handles null through its
    // instanceof check.
    return arr.equals(obj.arr);
  }

  /**
   * Equality. Two objects are equal if and only if they are of the same type and
   * recursively all array elements are equal.
   * 
   * @param obj
   *          the object to compare to.
   * @return true if the argument is structurally equal to self.
   */
  public boolean equals(java.lang.Object obj) {
    return obj instanceof RSGridColumns && eq((RSGridColumns) obj);
  }

  /**
   * The number of elements in the array.
   * 
   * @return the number of elements in the array.
   */
  public int size() {
    return arr.size();
  }

  /**
   * Copy the array and append an element to it.
   * 
   * @param elem
   *          the new element.
   * @return a copy of the array with the element appended.
   */
  public RSGridColumns add(RSGridColumn elem) {
    // Nulls are rejected on every way in (add, put, insert), so get never returns null for a valid
    // index.
    SchemaException.ensure(elem != null);
    return new RSGridColumns(arr.add(elem));
  }

  /**
   * Copy the array and change an element.
   * 
   * @param i
   *          the position of the new element.
   * @param elem
   *          the new element.
   * @return a copy of the array with the changed element.
   */
  public RSGridColumns put(int i,
      RSGridColumn elem) {
    SchemaException.ensure(elem != null);
    return new RSGridColumns(arr.put(i, elem));
  }

  /**
   * Copy the array and insert an element into it.
   * 
   * @param pos
   *          the position for the new element.
   * @param elem
   *          the new element.
   * @return a copy of the array with an added element.
   */
  public RSGridColumns insert(int pos,
      RSGridColumn elem) {
    SchemaException.ensure(elem != null);
    return new RSGridColumns(arr.insert(pos, elem));
  }

  /**
   * Remove an element from an array.
   * 
   * @param index
   *          position of the element to be removed.
   * @return array copy without the element at the position.
   */
  public RSGridColumns remove(int index) {
    return new RSGridColumns(arr.remove(index));
  }

  /**
   * Move an array element to a new position.
   * 
   * @param oldpos
   *          position of the element to be moved.
   * @param newpos
   *          target position of the moved element.
   * @return array with the element at the specified (new) position.
   */
  public RSGridColumns move(int oldpos,
      int newpos) {
    return new RSGridColumns(arr.move(oldpos, newpos));
  }

  /**
   * Extend the array with array elements taken from the argument.
   * 
   * @param obj
   *          the array to take elements from.
   * @return the array concatenation.
   */
  public RSGridColumns concat(RSGridColumns obj) {
    // Appends one element at a time through add. Concatenating an array with itself doubles it:
    // obj is immutable, so its size stays fixed while res grows.
    RSGridColumns res = this;
    for (int i = 0; i < obj.size(); i++)
      res = res.add(obj.get(i));
    return res;
  }

  /**
   * Retrieve array element at the given position.
   * 
   * @param ix
   *          the position to take the element from.
   * @return the element at the given position.
   */
  public RSGridColumn get(
      int ix) {
    // The cast holds because only the typed methods above store elements.
    return (RSGridColumn) arr.get(ix);
  }

  /**
   * Find the position of the first occurrence of an element in the array.
   * 
   * @param elem
   *          the element to search for.
   * @return the first index where the element can be found in array, or -1 if
   *         not present.
   */
  public int find(RSGridColumn elem) {
    return arr.find(elem);
  }

  /**
   * Pretty printing.
   * 
   * @return a human readable representation for the object.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      // Separator between elements only; there is no trailing comma.
      if (i < size() - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  /**
   * Hash code.
   * 
   * @return a hash code for the object based on hash codes of array elements.
   */
  public int hashCode() {
    return arr.hashCode();
  }

  public boolean schemaIsArray() {
    return true;
  }

  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      // Cursor private to this traverser, so each call to schemaArrayTrav starts again at index 0.
      private int next = 0;

      public SchemaTraverser next() {
        // Calling next() past the end throws instead of reading beyond the array.
        SchemaException.ensure(hasNext());
        next++;
        return get(next - 1);
      }

      public boolean hasNext() {
        return next < size();
      }
    };
  }

  /**
   * Builds the array one element at a time. Each element's constructor is finished when the next
   * element is requested or when done() runs.
   */
  public static class Constr {
    private RSGridColumns constructed = RSGridColumns.EMPTY;
    private boolean isDone = false;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        private RSGridColumn.Constr nextOrNull = null;

        private void disposePrevious() {
          // nextOrNull is null until the first element is requested, so an array with no elements
          // stays EMPTY.
          if (nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }

        @Override
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = RSGridColumn.constructor();
          return nextOrNull.asUntyped();
        }

        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          // Finishes the last element. A second call fails the check above before anything is
          // added twice.
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Only valid after done(). Before that, the last element has not been added yet.
     */
    public RSGridColumns dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  public final static Constr constructor() {
    return new Constr();
  }

}
