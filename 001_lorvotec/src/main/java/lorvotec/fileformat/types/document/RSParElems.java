package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

/**
 * Immutable list of paragraph elements. Every modifier returns a new instance and leaves this one
 * unchanged.
 */
public class RSParElems extends SchemaTraverser implements ImmObject {
  // fields
  //
  private final ObjectArray arr;
  // meta type fields
  //
  public static final RSParElems EMPTY = new RSParElems();
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSParElems";

  // private constructor
  //
  private RSParElems(final ObjectArray arr) {
    this.arr = arr;
  }

  // empty array
  //
  public RSParElems() {
    this(ObjectArray.ZERO);
  }

  // equality
  //
  public boolean eq(final RSParElems obj) {
    // obj must be non-null, since obj.arr is dereferenced.
    return arr.equals(obj.arr);
  }
  public boolean equals(final Object obj) {
    return (obj instanceof RSParElems) && eq((RSParElems)obj);
  }

  // size
  //
  public int size() {
    return arr.size();
  }

  // new array with added element
  //
  public RSParElems add(final RSParElem elem) {
    // Only non-null RSParElem values enter arr, which is what makes the cast in get() hold.
    SchemaException.ensure(elem != null);
    return new RSParElems(arr.add(elem));
  }

  // new array with replaced element at index i
  //
  public RSParElems put(final int i, final RSParElem elem) {
    SchemaException.ensure(elem != null);
    return new RSParElems(arr.put(i, elem));
  }

  // new array with an element inserted at a specific index
  //
  public RSParElems insert(final int pos, final RSParElem elem) {
    SchemaException.ensure(elem != null);
    return new RSParElems(arr.insert(pos, elem));
  }

  // new array with an element deleted at a specific index
  //
  public RSParElems remove(final int index) {
    return new RSParElems(arr.remove(index));
  }

  // new array with an element moved from oldpos to newpos
  //
  public RSParElems move(final int oldpos, final int newpos) {
    return new RSParElems(arr.move(oldpos, newpos));
  }

  // concatenation (suffixing by checked add() sequence)
  //
  public RSParElems concat(final RSParElems obj) {
    // Appends through add() so each element is checked again. An empty obj returns this same
    // instance.
    RSParElems res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  // element access
  //
  public RSParElem get(final int ix) {
    // safe because only RSParElem values are ever added
    return (RSParElem) arr.get(ix);
  }

  // index of an element
  //
  public int find(final RSParElem elem) {
    return arr.find(elem);
  }

  // text rep
  //
  public String toString() {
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

  // hash code
  //
  public int hashCode() {
    return arr.hashCode();
  }

  // schema accessor/traverser
  //
  public boolean schemaIsArray() {
    return true;
  }
  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      // Counts elements already returned; next() past the end throws.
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

  // stepwise constructor
  //
  public static class Constr {
    private RSParElems constructed = RSParElems.EMPTY;
    private boolean isDone = false;
    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        private RSParElem.Constr nextOrNull = null;
        // Each element constructor is finished only when the next one opens or at done(). With no
        // elements the result stays EMPTY.
        private void disposePrevious() {
          if (nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }
        public UntypedConstr nextElemConstr() {
          disposePrevious(); 
          nextOrNull = RSParElem.constructor();
          return nextOrNull.asUntyped();
        }
        public void done() {
          SchemaException.ensure(!isDone);
          disposePrevious(); 
          isDone = true;
        }
      };
    }

    public RSParElems dispose() {
      // Only a finished constructor yields its list.
      SchemaException.ensure(isDone);
      return constructed;
    }
  }
  public static final Constr constructor() {
    return new Constr();
  }
}
