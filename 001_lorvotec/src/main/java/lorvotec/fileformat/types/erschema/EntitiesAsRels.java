/*
 * Keeps an ordered list of relation names as strings, matching the schema's .aType2 array of
 * RelationName, which is an alias of string. Each change wraps the result of the matching
 * ObjectArray operation in a new instance. The traverser exposes each string as a simple value,
 * and Constr reverses that by reading each simple element back with asString and appending it.
 */
package lorvotec.fileformat.types.erschema;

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

/** Array */
public class EntitiesAsRels extends SchemaTraverser implements ImmObject {
  /**
   * Shared empty list that Constr starts from.
   */
  public static final EntitiesAsRels EMPTY = new EntitiesAsRels();

  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  public static final String TYPE_NAME = ".aType2";

  /**
   * Ordered list of strings. Positions matter for eq, get, find and the traverser.
   */
  private final ObjectArray arr;

  private EntitiesAsRels(ObjectArray arr) {
    this.arr = arr;
  }
  /**
   * Public, unlike the other constructor; each call gives a new empty instance with the same
   * content as EMPTY.
   */
  public EntitiesAsRels() {
    this(ObjectArray.ZERO);
  }

  /**
   * Compares the two backing arrays with ObjectArray.equals; equals below adds the type check.
   */
  public boolean eq(EntitiesAsRels obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof EntitiesAsRels 
    && eq((EntitiesAsRels) obj);
  }

  public int size() {
    return arr.size();
  }

  /**
   * add, put and insert all reject null, so every element is a non-null String.
   */
  public EntitiesAsRels add(String elem) {
    SchemaException.ensure(elem != null);
    return new EntitiesAsRels(arr.add(elem));
  }

  public EntitiesAsRels put(int i, String elem) {
    SchemaException.ensure(elem != null);
    return new EntitiesAsRels(arr.put(i, elem));
  }

  public EntitiesAsRels insert(int pos, String elem) {
    SchemaException.ensure(elem != null);
    return new EntitiesAsRels(arr.insert(pos, elem));
  }

  public EntitiesAsRels remove(int index) {
    return new EntitiesAsRels(arr.remove(index));
  }

  public EntitiesAsRels move(int oldpos, int newpos) {
    return new EntitiesAsRels(arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's elements in order, making one new instance per element. this and obj stay
   * unchanged. For example, [a, b] concat [c] gives [a, b, c].
   */
  public EntitiesAsRels concat(EntitiesAsRels obj) {
    EntitiesAsRels res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  /**
   * The cast holds because add, put and insert accept only String.
   */
  public String get(int ix) {
    return (String) arr.get(ix);
  }
  
  public int find(String elem) {
    return arr.find(elem);
  }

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
                               
  /**
   * Uses the same ObjectArray as eq, so lists that are eq hash alike.
   */
  public int hashCode() {
    return arr.hashCode();
  }

  public boolean schemaIsArray() { 
    return true; 
  }

  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      // Position of the next element to hand out; hasNext compares it with size().
      private int next = 0;
      public SchemaTraverser next() {
        // The check comes before next++, so a call past the end throws without advancing.
        SchemaException.ensure(hasNext());
        // The traverser keeps the index of its own element.
        final int ix = next++;
        return new SchemaTraverser() {
          public SimpleVal schemaSimpleTrav() {
            // Reads the string through the outer list each time it is asked. The list is
            // immutable, so the value does not change.
            return SimpleVal.createString(get(ix));
          }
          public boolean schemaIsSimple() { 
            return true; 
          }
        };
      }
      public boolean hasNext() {
        return next < size();
      } 
    };
  }

  public static class Constr {
    private EntitiesAsRels constructed = EMPTY;
    private boolean isDone = false;

    private Constr() { }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {  
        private SimpleConstr nextOrNull = null;
        private void disposePrevious() {
          if (nextOrNull != null) {
            // Each element constructor's value is read back as a string and appended when the next
            // element starts or at done().
            constructed = constructed.add(nextOrNull.dispose().asString());
          }
        }
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          // Elements are plain simple values, so no typed sub-constructor is needed.
          nextOrNull = SimpleConstr.create();
          return nextOrNull;
        }
        public void done() {
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }
      } ;
    }
    /**
     * Only valid after done() has been called on the untyped constructor.
     */
    public EntitiesAsRels dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }
  
  /**
   * Returns a new builder. Drive constructor().asUntyped() to done, then call dispose.
   */
  public static final Constr constructor() {
    return new Constr();
  }    
}
