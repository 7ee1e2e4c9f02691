/*
 * List of text elements backed by an ObjectArray. Each editing method passes the call to the
 * matching ObjectArray method and wraps the array it returns in a new instance, rejecting null
 * elements first. The empty list starts from ObjectArray.ZERO and is shared as EMPTY. The schema
 * walker iterates the elements through schemaArrayTrav, and Constr builds a list from a stream of
 * element builders.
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

/*
    array SimplifiedHTMLTextElems [SimplifiedHTMLTextElem]
*/
public class SimplifiedHTMLTextElems extends SchemaTraverser implements ImmObject {
  public static final SimplifiedHTMLTextElems EMPTY = new SimplifiedHTMLTextElems();

  public static final Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
  public static final String TYPE_NAME = "SimplifiedHTMLTextElems";
  private final ObjectArray arr;

  private SimplifiedHTMLTextElems(ObjectArray p_arr) {
    arr = p_arr;
  }

  public SimplifiedHTMLTextElems() {
    this(ObjectArray.ZERO);
  }

  /**
   * obj must be non-null, because its array is read directly; element comparison is left to
   * ObjectArray.equals.
   */
  public boolean eq(SimplifiedHTMLTextElems obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return (obj instanceof SimplifiedHTMLTextElems) && eq((SimplifiedHTMLTextElems)obj);
  }

  public int size() {
    return arr.size();
  }

  public SimplifiedHTMLTextElems add(SimplifiedHTMLTextElem elem) {
    SchemaException.ensure(elem != null);
    return new SimplifiedHTMLTextElems(arr.add(elem));
  }

  public SimplifiedHTMLTextElems put(int i, SimplifiedHTMLTextElem elem) {
    SchemaException.ensure(elem != null);
    return new SimplifiedHTMLTextElems(arr.put(i, elem));
  }

  public SimplifiedHTMLTextElems insert(int pos, SimplifiedHTMLTextElem elem) {
    SchemaException.ensure(elem != null);
    return new SimplifiedHTMLTextElems(arr.insert(pos, elem));
  }

  public SimplifiedHTMLTextElems remove(int index) {
    return new SimplifiedHTMLTextElems(arr.remove(index));
  }

  public SimplifiedHTMLTextElems move(int oldpos, int newpos) {
    return new SimplifiedHTMLTextElems(arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's elements one at a time, in order. For example, [tab, nbsp] concat [parBreak]
   * gives [tab, nbsp, parBreak], and an empty obj returns this itself.
   */
  public SimplifiedHTMLTextElems concat(SimplifiedHTMLTextElems obj) {
    SimplifiedHTMLTextElems res = this;
    for (int i = 0; i < obj.size(); ++i) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public SimplifiedHTMLTextElem get(int ix) {
    return (SimplifiedHTMLTextElem)arr.get(ix);
  }

  public int find(SimplifiedHTMLTextElem elem) {
    return arr.find(elem);
  }

  /**
   * Renders as [a, b, c] using each element's own toString, with no separator after the last
   * element.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size()-1) sb.append(", ");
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
      private int next = 0; // next elem to be traversed
      // Advances the counter first and then returns the element at the old position; a call past
      // the end fails the hasNext check.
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

  public static class Constr {
    /**
     * Starts as EMPTY and grows by one each time an element builder is finished.
     */
    private SimplifiedHTMLTextElems constructed = EMPTY;
    private boolean isDone = false;

    private Constr() {
      // intentionally empty
    }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        // Builder of the element currently being read. It becomes an element only when the next
        // element starts or done is called, so the last element depends on done.
        private SimplifiedHTMLTextElem.Constr nextOrNull = null;
        private void disposePrevious() {
          if (nextOrNull != null) {
            Constr.this.constructed = constructed.add(nextOrNull.dispose());
          }
        }
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = SimplifiedHTMLTextElem.constructor();
          return nextOrNull.asUntyped();
        }
        // May run only once. It finishes the pending element so that dispose sees every element;
        // when no element was started, the result stays EMPTY.
        public void done() {
          SchemaException.ensure(!isDone);
          disposePrevious();
          Constr.this.isDone = true;
        }
      };
    }

    /**
     * Valid only after done.
     */
    public SimplifiedHTMLTextElems dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
