/*
 * Immutable list of Attr elements backed by an ObjectArray. Every edit (add, put, insert, remove,
 * move, concat) returns a new Attrs wrapping the array the edit returns. The schema runtime reads
 * it through schemaArrayTrav, which yields the elements themselves as traversers in index order.
 * Constr builds a list from a series of element constructors: each Attr.Constr handed out is
 * disposed and appended when the next one is requested or when done runs, and dispose returns the
 * result.
 */
package lorvotec.convertschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class Attrs extends SchemaTraverser implements ImmObject {
  /**
   * Shared empty list; Constr starts from it, and the public no-arg constructor gives an equal
   * one.
   */
  public static final Attrs EMPTY = new Attrs();
  public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;
  public static final String TYPE_NAME = ".aType1";

  private final ObjectArray arr;
  private Attrs(ObjectArray arr) { this.arr = arr; }

  public Attrs() { this(ObjectArray.ZERO); }

  public boolean eq(Attrs obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof Attrs && eq((Attrs)obj);
  }

  public int size() { return arr.size(); }

  
  public Attrs add(Attr elem) {
    // Null elements are refused here, and likewise in put and insert.
    SchemaException.ensure(elem != null);
    return new Attrs(arr.add(elem));
  }

  
  public Attrs put(int i, Attr elem) {
      SchemaException.ensure(elem != null);
      return new Attrs(arr.put(i, elem));
  }
  
  public Attrs insert(int pos, Attr elem) {
    SchemaException.ensure(elem != null);
    return new Attrs(arr.insert(pos, elem));
  }
  
  public Attrs remove(int index) {
    return new Attrs(arr.remove(index));
  }
  
  public Attrs move(int oldpos, int newpos) {
    return new Attrs(arr.move(oldpos, newpos));
  }

  public Attrs concat(final Attrs obj) {
    // Appends obj's elements one by one onto this. For example, [a] concat [b, c] gives [a, b, c],
    // and concat with an empty list returns this same instance.
    Attrs res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  
  public Attr get(int ix) {
    return (Attr) arr.get(ix);
  }

  
  public int find(Attr elem) {
    return arr.find(elem);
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
        SchemaException.ensure(this.hasNext());
        // The cursor advances first, so next - 1 is the index just consumed; the Attr itself is
        // returned because Attr is a SchemaTraverser.
        next += 1;
        return Attrs.this.get(this.next - 1);
      }
      public boolean hasNext() { return this.next < Attrs.this.size(); }
    };
  }

  public static class Constr {
    private Attrs constructed = EMPTY;
    private boolean isDone = false;
    private Constr() { }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        private Attr.Constr nextOrNull = null;
        // The pending Attr.Constr must already have had its own done called, since its dispose
        // requires that.
        private void disposePrevious() {
          if (this.nextOrNull != null) 
            Constr.this.constructed = Constr.this.constructed.add(this.nextOrNull.dispose());
        }
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          this.nextOrNull = Attr.constructor();
          return this.nextOrNull.asUntyped();
        }
        // Appends the last pending element; a second done is refused.
        public void done() {
          SchemaException.ensure(!Constr.this.isDone);
          disposePrevious();
          Constr.this.isDone = true;
        }
      };
    }

    
    public Attrs dispose() {
      SchemaException.ensure(this.isDone);
      return this.constructed;
    }
  }

  
  public static final Constr constructor() { return new Constr(); }
}
