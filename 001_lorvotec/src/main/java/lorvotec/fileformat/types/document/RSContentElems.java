/*
 * Holds an ordered list of `RSContentElem` values on top of an `ObjectArray`. Each edit wraps the
 * array that `ObjectArray` returns in a new `RSContentElems`. `Constr` builds a list for a
 * schema-driven reader: it opens one element builder at a time and appends the previous element
 * when the next one starts or when `done` is called. For traversal, `schemaArrayTrav` walks the
 * elements in index order.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class RSContentElems extends SchemaTraverser implements ImmObject {
  /**
   * Shared empty list, used as the starting value of every `Constr`.
   */
  public final static RSContentElems EMPTY = new RSContentElems();

  public final static Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public final static String TYPE_NAME = "RSContentElems";
  private final ObjectArray arr;

  private RSContentElems(ObjectArray arr) {
    this.arr = arr;
  }

  /**
   * Wraps `ObjectArray.ZERO`, so the result holds the same contents as `EMPTY` without being that
   * same instance.
   */
  public RSContentElems() { this(ObjectArray.ZERO); }

  /**
   * Equality, and `hashCode` below, are delegated to `ObjectArray`, so element order and
   * `RSContentElem.equals` decide the result.
   */
  public boolean eq(RSContentElems obj) {
    return this.arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof RSContentElems && this.eq((RSContentElems)obj);
  }

  public int size() { return this.arr.size(); }
  /**
   * `add`, `put` and `insert` reject null, so the elements these methods store are never null.
   */
  public RSContentElems add(RSContentElem elem) { SchemaException.ensure(elem != null); return new RSContentElems(this.arr.add(elem)); }
  public RSContentElems put(int i, RSContentElem elem) { SchemaException.ensure(elem != null); return new RSContentElems(this.arr.put(i, elem)); }
  public RSContentElems insert(int pos, RSContentElem elem) { SchemaException.ensure(elem != null); return new RSContentElems(this.arr.insert(pos, elem)); }
  public RSContentElems remove(int index) { return new RSContentElems(this.arr.remove(index)); }
  public RSContentElems move(int oldpos, int newpos) { return new RSContentElems(this.arr.move(oldpos, newpos)); }
  /**
   * Appends the elements of `obj` one at a time, making one new wrapper per element; if `obj` is
   * empty, it returns `this` itself.
   */
  public RSContentElems concat(RSContentElems obj) {
    RSContentElems res = this;
    for(int i = 0; i < obj.size(); ++i) {
      res = res.add(obj.get(i));
    }
    return res;
  }
  public RSContentElem get(int ix) { return (RSContentElem)this.arr.get(ix); }
  public int find(RSContentElem elem) { return this.arr.find(elem); }

  /**
   * Produces text such as "[pageBr, par(...)]", with ", " between elements and no separator after
   * the last one.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i = 0; i < this.size(); ++i) {
      sb.append(this.get(i));
      if(i < this.size() - 1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() {
    return this.arr.hashCode();
  }

  public boolean schemaIsArray() { return true; }
  public ArrayTraverser schemaArrayTrav() {
      return new ArrayTraverser() {
          // Index of the next element to return; each call to `schemaArrayTrav` starts again at 0.
          private int next = 0;

          public SchemaTraverser next() {
            // Calling `next` past the end throws a `SchemaException`.
            SchemaException.ensure(this.hasNext());
            this.next += 1;
            return RSContentElems.this.get(this.next - 1);
          }

          public boolean hasNext() {
            return this.next < RSContentElems.this.size();
          }
      };
  }

  public static class Constr {
    private RSContentElems constructed = RSContentElems.EMPTY;
    private boolean isDone = false;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        // Holds the element builder now being filled. It is only appended when the next element
        // starts or at `done`, so each element must be complete before the caller asks for the
        // next one.
        private RSContentElem.Constr nextOrNull = null;

        private void disposePrevious() {
          if(nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }

        public UntypedConstr nextElemConstr() {
          disposePrevious();

          nextOrNull = RSContentElem.constructor();
          return nextOrNull.asUntyped();
        }

        public void done() {
          // `done` may run only once, and `dispose` below refuses to return a result until it has.
          SchemaException.ensure(!isDone);

          disposePrevious();

          isDone = true;
        }
      };
    }

    public RSContentElems dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
