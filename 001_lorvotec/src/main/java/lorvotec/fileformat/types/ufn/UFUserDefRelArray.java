/*
 * Immutable list of UFUserDefRel values backed by an ObjectArray. add, put, insert, remove and
 * move each return a new wrapper around the ObjectArray that the matching operation returns. The
 * list also acts as a schema array traverser. Its Constr collects elements built by successive
 * UFUserDefRel constructors into one list.
 */
package lorvotec.fileformat.types.ufn;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class UFUserDefRelArray extends SchemaTraverser implements ImmObject {
  /**
   * Shared empty instance that every Constr starts from.
   */
  public static final UFUserDefRelArray EMPTY = new UFUserDefRelArray();
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String TYPE_NAME = "UFUserDefRelArray";
  private final ObjectArray arr;
  private UFUserDefRelArray(ObjectArray arr) {
    this.arr = arr;
  }
  public UFUserDefRelArray() {
    this(ObjectArray.ZERO);
  }
  public boolean eq(UFUserDefRelArray obj) {
    return arr.equals(obj.arr);
  }
  @Override public boolean equals(Object obj) {
    return obj instanceof UFUserDefRelArray && eq((UFUserDefRelArray) obj);
  }
  public int size() {
    return arr.size();
  }
  /**
   * Null is rejected here, as in put and insert, so every stored element is non-null.
   */
  public UFUserDefRelArray add(UFUserDefRel elem) {
    SchemaException.ensure(elem != null);
    return new UFUserDefRelArray(arr.add(elem));
  }
  public UFUserDefRelArray put(int i, UFUserDefRel elem) {
    SchemaException.ensure(elem != null);
    return new UFUserDefRelArray(arr.put(i, elem));
  }
  public UFUserDefRelArray insert(int pos, UFUserDefRel elem) {
    SchemaException.ensure(elem != null);
    return new UFUserDefRelArray(arr.insert(pos, elem));
  }
  public UFUserDefRelArray remove(int index) {
    return new UFUserDefRelArray(arr.remove(index));
  }
  public UFUserDefRelArray move(int oldpos, int newpos) {
    return new UFUserDefRelArray(arr.move(oldpos, newpos));
  }
  /**
   * Appends the other list's elements one at a time, creating an intermediate wrapper for each.
   * Concatenating an empty list returns this same instance.
   */
  public UFUserDefRelArray concat(UFUserDefRelArray obj) {
    UFUserDefRelArray res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }
  public UFUserDefRel get(int ix) {
    return (UFUserDefRel) arr.get(ix);
  }
  public int find(UFUserDefRel elem) {
    return arr.find(elem);
  }
  @Override public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size() - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }
  @Override public int hashCode() {
    return arr.hashCode();
  }
  @Override public boolean schemaIsArray() {
    return true;
  }
  /**
   * Each call returns a new cursor starting at index 0. next checks hasNext and throws past the
   * end rather than returning null.
   */
  @Override public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      private int next = 0;
      @Override public SchemaTraverser next() {
        SchemaException.ensure(hasNext());
        next++;
        return get(next - 1);
      }
      @Override public boolean hasNext() {
        return next < size();
      }
    }
    ;
  }
  public static class Constr {
    private UFUserDefRelArray constructed = UFUserDefRelArray.EMPTY;
    private boolean isDone = false;
    private Constr() {
    }
    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        private UFUserDefRel.Constr nextOrNull = null;
        // Appends the element whose constructor was handed out last. Its value is taken only when
        // the driver asks for the next element or calls done.
        private void disposePrevious() {
          if (nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }
        @Override public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = UFUserDefRel.constructor();
          return nextOrNull.asUntyped();
        }
        // If no element was ever requested, nothing is appended and dispose returns EMPTY.
        @Override public void done() {
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }
      }
      ;
    }
    public UFUserDefRelArray dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }
  public static final Constr constructor() {
    return new Constr();
  }
}
