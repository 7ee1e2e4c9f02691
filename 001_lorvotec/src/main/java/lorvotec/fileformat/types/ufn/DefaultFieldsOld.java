/*
 * Holds an immutable vector of non-null strings backed by an ObjectArray, where every modifying
 * method returns a new instance wrapping the array that the ObjectArray operation returns. To
 * schema code it presents itself as an array whose elements are simple string values, through
 * schemaArrayTrav. The nested Constr builds an instance one element at a time: asUntyped hands out
 * one SimpleConstr per element, each element is appended when the next element constructor is
 * requested or when done is called, and dispose is allowed only after done.
 */
package lorvotec.fileformat.types.ufn;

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

//AVOID:
//(1) Direct construction (use static methods or static constructor)
public class DefaultFieldsOld
             extends SchemaTraverser
          implements ImmObject {
  //
  // Metadata
  //


  // Schema
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;

  // Name of the type
  public static final String TYPE_NAME = "DefaultFieldsOld";


  // Empty instance
  public static final DefaultFieldsOld EMPTY = new DefaultFieldsOld();


  //
  // Value
  //


  private final ObjectArray arr;
           
  /**
   * Private so that callers go through EMPTY, the public no-argument constructor, or the modifying
   * methods; the given array is stored as is.
   */
  private DefaultFieldsOld(ObjectArray arr) {
    this.arr = arr;
  }

  /**
   * Starts from ObjectArray.ZERO, which is the same state EMPTY holds.
   */
  public DefaultFieldsOld() {
    this(ObjectArray.ZERO);
  }


  //
  // Basic methods
  //


  @Override
  public boolean equals(Object obj) {
    return obj instanceof DefaultFieldsOld &&
           eq((DefaultFieldsOld)obj);
  }

  /**
   * Compares only the backing arrays; unlike equals, which filters through instanceof, a null
   * argument reaches obj.arr here and throws.
   */
  public boolean eq(DefaultFieldsOld obj) {
    return arr.equals(obj.arr);
  }


  //
  // Access methods
  //


  // get size of the vector
  public int size() {
    return arr.size();
  }

  // add an element at the end of the vector
  public DefaultFieldsOld add(String elem) {
    // Rejects null before the array is touched; put and insert keep the same rule, so the elements
    // added through these methods are all strings.
    SchemaException.ensure(elem != null);
    return new DefaultFieldsOld(arr.add(elem));
  }

  // put an element at the specified position
  public DefaultFieldsOld put(int i, String elem) {
    SchemaException.ensure(elem != null);
    return new DefaultFieldsOld(arr.put(i, elem));
  }

  // insert an element at the specified position
  public DefaultFieldsOld insert(int pos, String elem) {
    SchemaException.ensure(elem != null);
    return new DefaultFieldsOld(arr.insert(pos, elem));
  }

  // remove element at specified position
  public DefaultFieldsOld remove(int index) {
    return new DefaultFieldsOld(arr.remove(index));
  }

  // move element from old position to new position in vector
  public DefaultFieldsOld move(int oldpos, int newpos) {
    return new DefaultFieldsOld(
                  arr.move(oldpos, newpos));
  }

  // concat two vectors
  public DefaultFieldsOld concat(DefaultFieldsOld obj) {
    // Appends obj's elements one by one, and each add produces a new instance; joining a vector of
    // size 2 with one of size 3 creates three intermediate instances and ends at size 5.
    DefaultFieldsOld res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }
  
  //get element at specified position
  public String get(int ix) {
    // Casts the stored Object back to String; add, put and insert only accept String.
    return (String)arr.get(ix);
  }

  // find the first position of an element
  public int find(String elem) {
    return arr.find(elem);
  }


  //
  // Misc methods
  //


  public String toString() {
    // Two elements a and b give "[a, b]"; the separator is written only between elements, so an
    // empty vector gives "[]".
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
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


  //
  // Schema access methods
  //


  @Override
  public boolean schemaIsArray() {
    return true;
  }
  
  @Override
  public ArrayTraverser schemaArrayTrav() {
    // The traverser keeps its own cursor, so each call to schemaArrayTrav starts again at index 0.
    return new ArrayTraverser() {
      private int next = 0;

      public SchemaTraverser next() {
        // Calling next past the last element fails through SchemaException.ensure.
        SchemaException.ensure(hasNext());
        // The index is captured in a final local, so the returned element traverser keeps reading
        // that element after the cursor moves on.
        final int ix = next++;
        return new SchemaTraverser() {
          @Override
          public SimpleVal schemaSimpleTrav() {
            return SimpleVal.createString(get(ix));
          }

          @Override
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



  //
  // Stateful constructor
  //


  public static class Constr {
    /**
     * Accumulates the result: it starts from EMPTY and is replaced by a new instance each time an
     * element is flushed.
     */
    private DefaultFieldsOld constructed = DefaultFieldsOld.EMPTY;
    private       boolean    isDone      = false;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        private SimpleConstr nextOrNull = null;

        // Appends the string of the element constructor that was handed out last, if there is one.
        private void disposePrevious() {
          if (nextOrNull != null) {
            constructed = constructed.
                            add(nextOrNull.dispose().asString());
          }
        }

        // Whoever fills the previous element must finish before calling this, because the previous
        // element is read and appended here.
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = SimpleConstr.create();
          return nextOrNull;
        }

        // done may run only once, and it flushes the last pending element.
        public void done() {
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public DefaultFieldsOld dispose() {
      // Requires done to have been called on the untyped constructor first.
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }

}
