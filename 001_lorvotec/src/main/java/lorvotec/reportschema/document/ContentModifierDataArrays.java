/*
 * Wraps an ObjectArray whose elements are ContentModifierDataArray values, making a two-level
 * immutable list for the schema runtime. Edits such as add, put, insert, remove and move wrap the
 * result of the matching ObjectArray call in a new instance, and a null element is refused. The
 * array traverser returns each inner array directly, because the inner arrays are themselves
 * traversers. Constr builds the outer list by opening one inner-array constructor per element and
 * appending the finished inner array when the next one starts or when done runs.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class ContentModifierDataArrays extends SchemaTraverser implements ImmObject {

  /**
   * This is the empty outer list that every Constr starts from.
   */
  public static final ContentModifierDataArrays EMPTY = new ContentModifierDataArrays();


  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "ContentModifierDataArrays";

  private ContentModifierDataArrays(ObjectArray arr) { this.arr=arr; }

  public ContentModifierDataArrays() { this(ObjectArray.ZERO); }

  private final ObjectArray arr;

  /**
   * obj must not be null; equality compares the underlying arrays, so inner arrays are compared
   * through their own equality.
   */
  public boolean eq(ContentModifierDataArrays obj) {
    return arr.equals(obj.arr);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ContentModifierDataArrays && eq((ContentModifierDataArrays)obj);
  }

  public int size() {
    return arr.size();
  }

  public ContentModifierDataArrays add(ContentModifierDataArray elem) {
    SchemaException.ensure(elem!=null);
    return new ContentModifierDataArrays(arr.add(elem));
  };


  public ContentModifierDataArrays put(int i, ContentModifierDataArray elem) {
    SchemaException.ensure(elem!=null);
    return new ContentModifierDataArrays(arr.put(i, elem));
  };

  public ContentModifierDataArrays insert(int pos, ContentModifierDataArray elem) {
    SchemaException.ensure(elem!=null);
    return new ContentModifierDataArrays(arr.insert(pos, elem));
  };

  public ContentModifierDataArrays remove(int index) {
    return new ContentModifierDataArrays(arr.remove(index));
  };

  public ContentModifierDataArrays move(int oldpos, int newpos) {
    return new ContentModifierDataArrays(arr.move(oldpos, newpos));
  }

  /**
   * Adds the inner arrays of obj in order to the end of this list; an empty obj gives back this
   * instance unchanged.
   */
  public ContentModifierDataArrays concat(ContentModifierDataArrays obj) {
    ContentModifierDataArrays res = this;
    for ( int i=0; i < obj.size(); i++ ) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  /**
   * The cast holds because the element-adding methods accept only ContentModifierDataArray values.
   */
  public ContentModifierDataArray get(int ix) {
    return (ContentModifierDataArray)arr.get(ix);
  }

  public int find(ContentModifierDataArray elem) {
    return arr.find(elem);
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // Each inner array prints through its own toString, so one outer element holding two items
    // prints as "[[a, b]]".
    for ( int i=0; i < size(); i++ ) {
      sb.append(get(i));
      if (i<size()-1) {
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


  @Override
  public boolean schemaIsArray() { return true;}

  @Override
  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {

      private int next = 0;

      @Override
      public SchemaTraverser next() {
        // Calling next past the end fails here and leaves the cursor unchanged.
        SchemaException.ensure(hasNext());
        next++;
        return get(next-1);
      }

      @Override
      public boolean hasNext() { return next < size(); }
    };
  }

  public static class Constr {
    /**
     * Each Constr owns its own accumulating list and starts empty.
     */
    private ContentModifierDataArrays constructed = EMPTY;
    private boolean isDone = false;

    private Constr(){}

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        private ContentModifierDataArray.Constr nextOrNull=null;

        private void disposePrevious() {
          // An inner array's dispose demands that its own done was called, so each element
          // constructor has to be closed before the next one is opened or before the outer done.
          if (nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }

        @Override
        public UntypedConstr nextElemConstr() {
          disposePrevious();

          nextOrNull=ContentModifierDataArray.constructor();
          return nextOrNull.asUntyped();
        }

        @Override
        public void done() {
          // After the check, the last open inner array, if any, is appended; with no elements
          // opened the result stays EMPTY.
          SchemaException.ensure(!isDone);

          disposePrevious();

          isDone=true;
        }

      };
    }

    public ContentModifierDataArrays dispose() {
      // dispose fails until done has run.
      SchemaException.ensure(isDone);

      return constructed;
    }
}

  public static final Constr constructor() {
    return new Constr();
  }
}
