/*
 * Holds an immutable, ordered list of StringNullOrError values over an ObjectArray, with the same
 * structure as the other generated array types. add, put, insert, remove and move each return a
 * new wrapper around the array the ObjectArray returns, and the first three reject null elements.
 * Equality and hashCode come from the backing array. The runtime reads elements in order through a
 * cursor, and builds a list through Constr by taking one StringNullOrError constructor per
 * element, finishing each constructor only when the next begins or done is called.
 */
package lorvotec.odl_xml.types;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class StringNullOrErrorArray
  extends SchemaTraverser
  implements ImmObject
{
  /**
   * The shared empty list, from which every builder starts.
   */
  public static final StringNullOrErrorArray EMPTY = new StringNullOrErrorArray();
  public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
  public static final String TYPE_NAME = "StringNullOrErrorArray";

  private final ObjectArray arr;

  private StringNullOrErrorArray(final ObjectArray arr){ this.arr = arr; }
  public StringNullOrErrorArray() { this(ObjectArray.ZERO); }

  public boolean eq(final StringNullOrErrorArray obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(final Object obj) {
    return obj instanceof StringNullOrErrorArray && eq((StringNullOrErrorArray)obj);
  }

  public int size() { return arr.size(); }

  public StringNullOrErrorArray add(final StringNullOrError elem) {
    SchemaException.ensure(elem != null);
    return new StringNullOrErrorArray(arr.add(elem));
  }

  public StringNullOrErrorArray put(final int i, final StringNullOrError elem) {
    SchemaException.ensure(elem != null);
    return new StringNullOrErrorArray(arr.put(i, elem));
  }

  public StringNullOrErrorArray insert(final int pos, final StringNullOrError elem) {
    SchemaException.ensure(elem != null);
    return new StringNullOrErrorArray(arr.insert(pos, elem));
  }

  public StringNullOrErrorArray remove(final int index) {
    return new StringNullOrErrorArray(arr.remove(index));
  }

  public StringNullOrErrorArray move(final int oldpos, final int newpos) {
    return new StringNullOrErrorArray(arr.move(oldpos, newpos));
  }

  /**
   * Adds the elements of obj to the end one by one through add, so null checks run for each
   * element. For example, concatenating a list of size 2 with one of size 3 gives size 5, with
   * this list's elements first.
   */
  public StringNullOrErrorArray concat(final StringNullOrErrorArray obj) {
    StringNullOrErrorArray res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  /**
   * Get element.
   */
  public StringNullOrError get(final int ix) {
    return (StringNullOrError)(arr.get(ix));
  }

  /*
   * Find element. Returns element index.
   */
  public int find(final StringNullOrError elem) {
    return arr.find(elem);
  }

  /**
   * Prints each element with its own toString inside brackets, for example "[string(a), null]",
   * with no comma after the last element.
   */
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size() - 1) { sb.append(", "); }
    }
    sb.append("]");
    return sb.toString();
  }
  
  public int hashCode() {
    return arr.hashCode();
  }

  /* Schema traverser implementation */

  public boolean schemaIsArray() { return true; }

  /**
   * Each call returns an independent cursor. next moves the position forward and returns the
   * element at the old position, and a call after the last element fails the hasNext check.
   */
  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      private int next = 0;
      public SchemaTraverser next() {
        SchemaException.ensure(hasNext());
        next++;
        return get(next-1);
      }
      public boolean hasNext() {
        return next < size();
      }
    };
  }

  /* Constructor */

  public static class Constr {
    /**
     * Grows by one element each time a previous element constructor is finished.
     */
    private StringNullOrErrorArray constructed = StringNullOrErrorArray.EMPTY;
    private boolean isDone = false;

    private Constr() {}

    public UntypedConstr asUntyped() {

      return new ArrayConstr() {
        private StringNullOrError.Constr nextOrNull = null;

        // The pending element is disposed and added only here. Because its done must already have
        // run for dispose to succeed, each element must be completed before the next element is
        // opened or this array's done is called.
        private void disposePrevious() {
          if (nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }

        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = StringNullOrError.constructor();
          return nextOrNull.asUntyped();
        }

        // Adds the last pending element and marks the list finished; a second call fails the
        // isDone check.
        public void done() {
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Returns the collected list, and fails if done has not run.
     */
    public StringNullOrErrorArray dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
