/*
 * Holds an immutable ordered list of non-null SimplifiedHTMLElem backed by an ObjectArray. Every
 * edit returns a new node that wraps whatever array the matching ObjectArray operation returns.
 * The schema runtime walks the list with a single-pass array traverser. It builds a node through
 * Constr, which appends each element once that element's own constructor has been finished.
 */
package lorvotec.geom.clipboard.html.importHtml.types;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class SimplifiedHTMLNode extends SchemaTraverser implements ImmObject {
  /**
   * Shared empty node. Like the public no-arg constructor, it wraps ObjectArray.ZERO.
   */
  public static final SimplifiedHTMLNode EMPTY = new SimplifiedHTMLNode();
  public static final Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
  public static final String TYPE_NAME = "SimplifiedHTMLNode";

  private final ObjectArray arr;

  private SimplifiedHTMLNode(ObjectArray arr) {
    this.arr = arr;
  }

  public SimplifiedHTMLNode() {
    this(ObjectArray.ZERO);
  }

  /**
   * obj must be non-null because obj.arr is dereferenced directly; equals guards this through
   * instanceof.
   */
  public boolean eq(SimplifiedHTMLNode obj) {
    return arr.equals(obj.arr);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof SimplifiedHTMLNode && eq((SimplifiedHTMLNode) obj);
  }

	public int size() { return arr.size(); }

  /**
   * Elements must be non-null; add, put and insert all throw a SchemaException on null.
   */
  public SimplifiedHTMLNode add(SimplifiedHTMLElem /*NN*/ elem) {
    SchemaException.ensure(elem != null);
    return new SimplifiedHTMLNode(arr.add(elem));
  }

  /** Overwrites the elem at position i. */
  public SimplifiedHTMLNode put(int i, SimplifiedHTMLElem /*NN*/ elem) {
    SchemaException.ensure(elem != null);
    return new SimplifiedHTMLNode(arr.put(i, elem));
  }

  public SimplifiedHTMLNode insert(int pos, SimplifiedHTMLElem /*NN*/ elem) {
    SchemaException.ensure(elem != null);
    return new SimplifiedHTMLNode(arr.insert(pos, elem));
  }

  public SimplifiedHTMLNode remove(int index) {
    return new SimplifiedHTMLNode(arr.remove(index));
  }

  /**
   * Move item at old position to new position.
   * Has the same effect as calling remove(oldpos) and then insert(newpos, ...)
   */
  public SimplifiedHTMLNode move(int oldpos, int newpos) {
    return new SimplifiedHTMLNode(arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's elements one at a time through add, so each one is null-checked again and n
   * elements create n intermediate nodes. An empty obj returns this same instance.
   */
  public SimplifiedHTMLNode concat(SimplifiedHTMLNode /*NN*/ obj) {
    SimplifiedHTMLNode res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  /*NN*/
  public SimplifiedHTMLElem get(int ix) {
    return (SimplifiedHTMLElem) arr.get(ix);
  }

	public int find(SimplifiedHTMLElem /*NN*/ elem) { return arr.find(elem); }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append("[");
    // The separator goes only between elements, so an empty node prints [] and a two-element node
    // prints [a, b].
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size() - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  @Override
  public int hashCode() {
    return arr.hashCode();
  }


  public boolean schemaIsArray() {
    return true;
  }
  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      // Each traverser has its own cursor, so a single node can be walked several times
      // independently. Calling next() past the end throws.
      private int next = 0;
      public SchemaTraverser next() {
        SchemaException.ensure(hasNext());
        next++;
        return get(next - 1);
      }
      public boolean hasNext() {
        return next < size();
      }
    };
  }


  public static class Constr {
    /**
     * Starts as EMPTY and grows by one element per finished element constructor. A build with no
     * elements therefore yields EMPTY.
     */
    private SimplifiedHTMLNode constructed = SimplifiedHTMLNode.EMPTY;
    private boolean isDone = false;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        // Constructor of the element currently being built. It is added to constructed when the
        // next element starts or when done() runs.
        private SimplifiedHTMLElem.Constr nextOrNull = null;

        private void disposePrevious() {
          if (nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }
        @Override
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = SimplifiedHTMLElem.constructor();
          return nextOrNull.asUntyped();
        }
        // done may run only once. It flushes the last element, so forgetting to call it drops that
        // element, and dispose() refuses to run without it.
        @Override public void done() {
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public SimplifiedHTMLNode dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }
  public static final Constr constructor() { return new Constr(); }
}
