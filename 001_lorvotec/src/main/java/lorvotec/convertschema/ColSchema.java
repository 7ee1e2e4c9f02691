/*
 * Immutable list of int values, stored boxed as Integer in an ObjectArray. Every edit returns a
 * new ColSchema, and get unboxes on the way out. schemaArrayTrav yields each element as a simple
 * int traverser in index order. Constr assembles a list from one SimpleConstr per element, reading
 * each one with asInt when the next element starts or when done runs.
 */
package lorvotec.convertschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class ColSchema extends SchemaTraverser implements ImmObject {
  /**
   * Shared empty list, used as the starting point of Constr.
   */
  public static final ColSchema EMPTY = new ColSchema();
  public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;
  public static final String TYPE_NAME = "ColSchema";

  private final ObjectArray arr;
  private ColSchema(ObjectArray arr) { this.arr = arr; }

  public ColSchema() { this(ObjectArray.ZERO); }

  public boolean eq(ColSchema obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof ColSchema && eq((ColSchema)obj);
  }

  public int size() { return arr.size(); }

  
  public ColSchema add(int elem) {
    SchemaException.ensure(true);
    // Boxes the int so ObjectArray can hold it; put, insert and find box the same way.
    return new ColSchema(arr.add(new Integer(elem)));
  }

  
  public ColSchema put(int i, int elem) {
      SchemaException.ensure(true);
      return new ColSchema(arr.put(i, new Integer(elem)));
  }
  
  public ColSchema insert(int pos, int elem) {
    SchemaException.ensure(true);
    return new ColSchema(arr.insert(pos, new Integer(elem)));
  }
  
  public ColSchema remove(int index) {
    return new ColSchema(arr.remove(index));
  }
  
  public ColSchema move(int oldpos, int newpos) {
    return new ColSchema(arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's elements in order. For example, [1] concat [2, 3] gives [1, 2, 3], and an empty
   * obj returns this same instance.
   */
  public ColSchema concat(final ColSchema obj) {
    ColSchema res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  
  public int get(int ix) {
    // Casts the stored object back to Integer, and the return auto-unboxes it to int.
    final Integer elem = (Integer) arr.get(ix);
    return elem;
  }

  
  public int find(int elem) {
    // Boxes elem the same way add does before searching.
    return arr.find(new Integer(elem));
  }

  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size() - 1)
        sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() {
    return arr.hashCode();
  }

  
  public boolean schemaIsArray() { return true; }
  
  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      private int next = 0;
      public SchemaTraverser next() {
        // Calling next past the last element is refused by this check.
        SchemaException.ensure(this.hasNext());
        final int ix = this.next;
        this.next += 1;
        // The returned traverser reads, when schemaSimpleTrav runs, the element at the index
        // captured here.
        return new SchemaTraverser() {
          public SimpleVal schemaSimpleTrav() { return SimpleVal.createInt(ColSchema.this.get(ix)); }
          public boolean schemaIsSimple() { return true; }
        };
      }
      public boolean hasNext() { return this.next < ColSchema.this.size(); }
    };
  }

  public static class Constr {
    private ColSchema constructed = EMPTY;
    private boolean isDone = false;
    private Constr() { }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        private SimpleConstr nextOrNull = null;
        // Reads the pending element as an int and appends it; null means no element has been
        // started yet.
        private void disposePrevious() {
          if (this.nextOrNull != null) 
            Constr.this.constructed = Constr.this.constructed.add(this.nextOrNull.dispose().asInt());
        }
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          this.nextOrNull = SimpleConstr.create();
          return this.nextOrNull;
        }
        public void done() {
          // Flushes the last pending element; a second done is refused, and dispose is only valid
          // after this has run.
          SchemaException.ensure(!Constr.this.isDone);
          disposePrevious();
          Constr.this.isDone = true;
        }
      };
    }

    public ColSchema dispose() {
      SchemaException.ensure(this.isDone);
      return this.constructed;
    }
  }

  public static final Constr constructor() { return new Constr(); }
}
