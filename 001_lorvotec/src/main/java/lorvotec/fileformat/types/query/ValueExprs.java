/*
 * Wraps an ObjectArray of ValueExpr elements as an immutable list: each modifying method returns a
 * new ValueExprs around the array produced by the matching ObjectArray operation and leaves this
 * instance's array reference unchanged. Elements passed to add, put and insert must be non-null.
 * The schema runtime reads the list through schemaArrayTrav, an iterator built on get. It builds
 * the list through Constr, whose array constructor appends each element when the next one is
 * started or done is called, so elements keep the order in which they were opened.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class ValueExprs extends SchemaTraverser implements ImmObject {

  /**
   * Shared empty list; Constr starts from it, so an array built with no elements yields this very
   * instance.
   */
  public final static ValueExprs EMPTY = new ValueExprs();

  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  public static final String TYPE_NAME = "ValueExprs";

  final private ObjectArray arr;

  private ValueExprs(ObjectArray arr) {
    this.arr = arr;
  }

  public ValueExprs() {
    this(ObjectArray.ZERO);
  }

  // Checks if both the content of arrays are equal
  public boolean eq(ValueExprs obj) {
    // Equality and hashCode both delegate to arr, which keeps them consistent with each other.
    return this.arr.equals(obj.arr);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ValueExprs
        && this.eq((ValueExprs) obj);
  }

  public int size() {
    return arr.size();
  }

  public ValueExprs add(ValueExpr elem) {
    SchemaException.ensure(elem != null);
    return new ValueExprs(arr.add(elem));
  }

  public ValueExprs put(int i, ValueExpr elem) {
    SchemaException.ensure(elem != null);
    return new ValueExprs(arr.put(i, elem));
  }

  // Inserts the element at the given position
  public ValueExprs insert(int pos, ValueExpr elem) {
    SchemaException.ensure(elem != null);
    return new ValueExprs(arr.insert(pos, elem));
  }

  // Removes the element at the given index
  public ValueExprs remove(int index) {
    return new ValueExprs(arr.remove(index));
  }

  // Moves the element from oldpos to newpos
  public ValueExprs move(int oldpos, int newpos) {
    return new ValueExprs(arr.move(oldpos, newpos));
  }

  /**
   * Each add yields a fresh ValueExprs, for example [a] concat [b, c] goes to [a, b] and then [a,
   * b, c]; an empty obj returns this unchanged.
   */
  public ValueExprs concat(ValueExprs obj) {
    // Appends the elements of obj one by one
    ValueExprs res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  // Returns the element in the array at the index
  public ValueExpr get(int ix) {
    return (ValueExpr) arr.get(ix);
  }

  // Returns the index of the element
  public int find(ValueExpr elem) {
    return arr.find(elem);
  }

  // String representation
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < this.size(); i++) {
      sb.append(this.get(i));
      // The separator goes only between elements, so an empty list prints as [] and [x] prints
      // without a trailing comma.
      if (i < this.size() - 1)
        sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  @Override
  public int hashCode() {
    return this.arr.hashCode();
  }

  // Accessor implementation

  @Override
  public boolean schemaIsArray() {
    return true;
  }

  @Override
  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {

      private int next = 0;

      @Override
      public SchemaTraverser next() {
        // Reading past the end throws instead of returning null.
        SchemaException.ensure(this.hasNext());
        // next is advanced before the get, so the element returned is the one at the old position,
        // next - 1.
        next++;
        return ValueExprs.this.get(next - 1);
      }

      @Override
      public boolean hasNext() {
        return this.next < ValueExprs.this.size();
      }
    };
  }

  // Implementation of the constructor

  public static class Constr {

    private ValueExprs constructed = ValueExprs.EMPTY;

    // Default false after instantiation
    private boolean isDone = false;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {

        // Open constructor of the element most recently started, or null before the first; it
        // stays set after done, and the isDone guard in done stops that last element from being
        // appended twice.
        private ValueExpr.Constr nextOrNull = null;

        // Disposes the constructor of the previous element, if any, and appends
        // its value.
        private void disposePrevious() {
          // An element's value is taken only when the next element starts or done is called, which
          // keeps the list in the order elements were opened.
          if (nextOrNull != null)
            constructed = constructed.add(nextOrNull.dispose());
        }

        @Override
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = ValueExpr.constructor();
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

    public ValueExprs dispose() {
      // Only valid after done; returns the list accumulated in constructed.
      SchemaException.ensure(this.isDone);
      return constructed;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
