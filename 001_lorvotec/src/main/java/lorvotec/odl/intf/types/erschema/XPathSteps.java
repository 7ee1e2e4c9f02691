/*
 * Holds an ordered list of XPathStep values inside an ObjectArray and exposes it to the schema
 * runtime as an array. Each edit method wraps whatever the ObjectArray operation returns in a new
 * XPathSteps, so callers must keep the returned value. schemaArrayTrav hands the elements out in
 * index order. The nested Constr rebuilds a list from a stream of element constructors and appends
 * each finished XPathStep before the next one starts or when done is called; dispose is allowed
 * only after done.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class XPathSteps extends SchemaTraverser implements ImmObject {

  public static final XPathSteps EMPTY = new XPathSteps();

  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  public static final String TYPE_NAME = "XPathSteps";

  //%%% internal fields start here %%%

  private final ObjectArray arr;

  private XPathSteps(ObjectArray arr) {
    this.arr = arr;
  }

  public XPathSteps() {
    this(ObjectArray.ZERO);
  }

  /**
   * Equality is delegated to the wrapped arrays; equals filters out null and other types before
   * calling here.
   */
  public boolean eq(XPathSteps obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(/*@ nullable @*/ Object obj) {
    return obj instanceof XPathSteps && eq((XPathSteps) obj);
  }

  //%%% Array methods start here %%%

  public int size() {
    return arr.size();
  }

  public XPathSteps add(XPathStep elem) {
    SchemaException.ensure(elem != null);
    return new XPathSteps(arr.add(elem));
  }

  public XPathSteps put(int i, XPathStep elem) {
    SchemaException.ensure(elem != null);
    return new XPathSteps(arr.put(i, elem));
  }

  public XPathSteps insert(int pos, XPathStep elem) {
    SchemaException.ensure(elem != null);
    return new XPathSteps(arr.insert(pos, elem));
  }

  public XPathSteps remove(int index) {
    return new XPathSteps(arr.remove(index));
  }

  public XPathSteps move(int oldpos, // index elements
      int newpos) {
    return new XPathSteps(arr.move(oldpos, newpos));
  }

  /**
   * Appends the elements of obj one at a time in index order, each add producing a new list; e.g.
   * [a, b] concat [c] gives [a, b, c], and an empty obj returns this as it is.
   */
  public XPathSteps concat(XPathSteps obj) {
    XPathSteps res = this;
    for (int i = 0; i < obj.size();i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public XPathStep get(int ix) {
    return (XPathStep) arr.get(ix);
  }

  public int find(XPathStep elem) {
    return arr.find(elem);
  }

  //%%% Standard boilerplate after this point %%%

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // The separator is written only between elements, so three steps print as "[a, b, c]" and an
    // empty list as "[]".
    for (int i=0; i<size(); i++) {
      sb.append(get(i));
      if (i < size()-1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() {
    return arr.hashCode();
  }

  public boolean schemaIsArray() {
    return true;
  }

  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      private int next=0;
      public SchemaTraverser next() {
        // Fails instead of reading past the end; next is advanced before the read, so the element
        // at the old index is returned.
        SchemaException.ensure(hasNext());
        next++;
        return XPathSteps.this.get(next - 1);
      }
      public boolean hasNext() {
        return next < XPathSteps.this.size();
      }
    };
  }

  public static class Constr {
    private XPathSteps constructed = EMPTY;

    private boolean isDone = false;

    private Constr() {

    }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        private XPathStep.Constr /*@ nullable @*/ nextOrNull = null;

        // Appends the element started by the previous nextElemConstr before a new one begins, so
        // elements keep their stream order.
        private void disposePrevious() {
          if (nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }

        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = XPathStep.constructor();
          return nextOrNull.asUntyped();
        }

        public void done() {
          SchemaException.ensure(!isDone);
          // The last element has no following nextElemConstr to append it, so it is appended here.
          disposePrevious();
          isDone = true;
        }
      };
    }

    public XPathSteps dispose() {
      // Only a finished construction can be read out.
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
