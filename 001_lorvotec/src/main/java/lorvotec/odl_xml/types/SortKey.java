/*
 * Holds an immutable, ordered list of XmlTypedValue elements backed by an ObjectArray. Each edit
 * returns a new SortKey that wraps the array produced by the matching ObjectArray operation, and
 * elements may not be null. Equality, hashing and find are delegated to the array. The schema
 * runtime reads the list through an array traverser and builds one through Constr. Constr opens
 * one element constructor per nextElemConstr call and appends the finished element when the next
 * one is opened or when done is called.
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

public class SortKey
  extends SchemaTraverser
  implements ImmObject
{
  /**
   * A shared empty list, used as the starting value of every builder.
   */
  public static final SortKey EMPTY = new SortKey();
  /*export*/ public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
  /*export*/ public static final String TYPE_NAME = ".aType10";

  private final ObjectArray arr;

  private SortKey(final ObjectArray arr){ this.arr = arr; }
  public SortKey() { this(ObjectArray.ZERO); }

  public boolean eq(final SortKey obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(final Object obj) {
    return obj instanceof SortKey && eq((SortKey)obj);
  }

  public int size() { return arr.size(); }

  public SortKey add(final XmlTypedValue elem) {
    SchemaException.ensure(elem != null);
    return new SortKey(arr.add(elem));
  }

  public SortKey put(final int i, final XmlTypedValue elem) {
    SchemaException.ensure(elem != null);
    return new SortKey(arr.put(i, elem));
  }

  public SortKey insert(final int pos, final XmlTypedValue elem) {
    SchemaException.ensure(elem != null);
    return new SortKey(arr.insert(pos, elem));
  }

  public SortKey remove(final int index) {
    return new SortKey(arr.remove(index));
  }

  public SortKey move(final int oldpos, final int newpos) {
    return new SortKey(arr.move(oldpos, newpos));
  }

  /**
   * Appends the elements of obj one at a time through add, creating a new SortKey at each step,
   * and leaves both inputs unchanged. For example, [a] concat [b, c] goes through [a, b] to [a, b,
   * c].
   */
  public SortKey concat(final SortKey obj) {
    SortKey res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  /**
   * Get element.
   */
  public XmlTypedValue get(final int ix) {
    return (XmlTypedValue)(arr.get(ix));
  }

  /*
   * Find element. Returns element index.
   */
  public int find(final XmlTypedValue elem) {
    return arr.find(elem);
  }

  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i = 0; i < size(); i++) {
      sb.append(get(i));
      // The separator is written only between elements, so three elements print as "[x, y, z]" and
      // an empty list prints as "[]".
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
   * Each call returns a new cursor starting at element 0. next advances the cursor and returns the
   * element just passed, and asking past the end fails the hasNext check.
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
    private SortKey constructed = SortKey.EMPTY;
    private boolean isDone = false;

    private Constr() {}

    public UntypedConstr asUntyped() {

      return new ArrayConstr() {
        private XmlTypedValue.Constr nextOrNull = null;

        // The element in progress is appended only when the next element starts or done runs, so
        // the last element is added only by done.
        private void disposePrevious() {
          if (nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }

        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = XmlTypedValue.constructor();
          return nextOrNull.asUntyped();
        }

        public void done() {
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Returns the finished list; calling it before done fails.
     */
    public SortKey dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
