/*
 * Wraps an ObjectArray of FixerErrorLocation values as a schema list type. Every edit (add, put,
 * insert, remove, move) wraps the array that ObjectArray returns in a new FixerErrorLocations
 * instead of assigning to a field of this object. The array traverser walks elements by index, and
 * Constr rebuilds a list from a schema reader one element builder at a time.
 */
package lorvotec.odl.intf.types.fixer;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class FixerErrorLocations extends SchemaTraverser implements ImmObject {


  // START BOILERPLATE

  public static final FixerErrorLocations EMPTY = new FixerErrorLocations();
  public static final Schema SCHEMA = MetaSchemaFixer.SCHEMA;

  public static final String TYPE_NAME = "FixerErrorLocations";


  private final ObjectArray arr;



  private FixerErrorLocations(ObjectArray arr) {
    this.arr = arr;
  }


  /**
   * A list built this way wraps ObjectArray.ZERO, which is the same starting array that EMPTY
   * uses.
   */
  public FixerErrorLocations() {

    this(ObjectArray.ZERO);
  }


  /**
   * Compares by the contents of the wrapped arrays as ObjectArray.equals defines them, not by
   * identity.
   */
  public boolean eq(FixerErrorLocations obj) {
    return this.arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return (obj instanceof FixerErrorLocations) &&
      eq((FixerErrorLocations) obj);
  }


  public int size() {
    return arr.size();
  }


  /**
   * Null elements are rejected here, as in put and insert, so get can cast each stored object back
   * to FixerErrorLocation.
   */
  public FixerErrorLocations add(FixerErrorLocation elem) {
    SchemaException.ensure(elem != null);
    return new FixerErrorLocations(arr.add(elem));

  }


  public FixerErrorLocations put(int i, FixerErrorLocation elem) {
    SchemaException.ensure(elem != null);
    return new FixerErrorLocations(arr.put(i, elem));

  }

  public FixerErrorLocations insert(int pos, FixerErrorLocation elem) {
    SchemaException.ensure(elem != null);
    return new FixerErrorLocations(arr.insert(pos, elem));
  }


  public FixerErrorLocations remove(int index) {
    return new FixerErrorLocations(arr.remove(index));
  }


  public FixerErrorLocations move(int oldpos, int newpos) {
    return new FixerErrorLocations(arr.move(oldpos, newpos));
  }


  /**
   * Appends the argument's elements one by one in order, starting from this list. Each add
   * produces a new wrapper, so an empty argument returns this same object.
   */
  public FixerErrorLocations concat(FixerErrorLocations obj) {
    FixerErrorLocations res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }


  public FixerErrorLocation get(int ix) {

    FixerErrorLocation elem;



    elem = ((FixerErrorLocation) arr.get(ix));


    return elem;
  }

  public int find(FixerErrorLocation elem) {

    return arr.find(elem);
  }


  /**
   * Joins the elements' names with ", " inside brackets, so a filter followed by an expression
   * prints as [filter, expression] and an empty list prints as [].
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < this.size(); i++) {
      sb.append(this.get(i));

      if (i < this.size() - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() {
    return this.arr.hashCode();
  }





 public boolean schemaIsArray() {
   return true;
 }
 public ArrayTraverser schemaArrayTrav() {
   return new ArrayTraverser() {
    // Cursor shared across calls on this traverser; next advances it before reading, so it returns
    // the element at the old position.
    private int next = 0;

     @Override
     public SchemaTraverser next() {
       SchemaException.ensure(hasNext());
       next++;

       return get(next - 1);
     }
     @Override
     public boolean hasNext() {
       return next < size();
     }



   };
 }



  // END BOILERPLATE

  public static class Constr {

    private FixerErrorLocations constructed;
    private boolean isDone;

    private Constr() {

      constructed = FixerErrorLocations.EMPTY;
      isDone = false;
    }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {

        // Builder for the element currently being read. It is appended only when the next element
        // starts or done runs, so each element is read completely before it is added.
        private FixerErrorLocation.Constr nextOrNull = null;

        // The builder is not cleared after it is appended, and done is guarded by isDone, so each
        // element is appended exactly once. For three elements, the second and third
        // nextElemConstr calls append elements one and two, and done appends element three.
        private void disposePrevious() {
          if (nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }

        }
        @Override
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = FixerErrorLocation.constructor();
          return nextOrNull.asUntyped();
        }

        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;

        }

      };
    }

    /**
     * The list may be taken only after done has appended the last pending element.
     */
    public FixerErrorLocations dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }

  }

  public static final Constr constructor() {
    return new Constr();
  }

}
