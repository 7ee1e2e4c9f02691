/*
 * Wraps an ObjectArray of ContentModifierData as an immutable list that the schema runtime can
 * read and build. Each edit method checks its element argument, where it takes one, for null and
 * wraps whatever the underlying array operation returns in a new instance. schemaArrayTrav walks
 * the elements by index. Constr builds an array from one element constructor at a time and appends
 * each finished element when the next one is opened or when done is called.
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

public class ContentModifierDataArray extends SchemaTraverser implements ImmObject {

  /**
   * This shared empty instance is the starting value of every Constr.
   */
  public static final ContentModifierDataArray EMPTY = new ContentModifierDataArray();


  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "ContentModifierDataArray";

  private ContentModifierDataArray(ObjectArray arr) { this.arr=arr; }

  public ContentModifierDataArray() { this(ObjectArray.ZERO); }

  private final ObjectArray arr;

  /**
   * The argument must be non-null; both equality and hashCode are delegated to the underlying
   * array.
   */
  public boolean eq(ContentModifierDataArray obj) {
    return arr.equals(obj.arr);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ContentModifierDataArray && eq((ContentModifierDataArray)obj);
  }

  public int size() {
    return arr.size();
  }

  public ContentModifierDataArray add(ContentModifierData elem) {
    SchemaException.ensure(elem!=null);
    return new ContentModifierDataArray(arr.add(elem));
  };


  public ContentModifierDataArray put(int i, ContentModifierData elem) {
    SchemaException.ensure(elem!=null);
    return new ContentModifierDataArray(arr.put(i, elem));
  };

  public ContentModifierDataArray insert(int pos, ContentModifierData elem) {
    SchemaException.ensure(elem!=null);
    return new ContentModifierDataArray(arr.insert(pos, elem));
  };

  public ContentModifierDataArray remove(int index) {
    return new ContentModifierDataArray(arr.remove(index));
  };

  public ContentModifierDataArray move(int oldpos, int newpos) {
    return new ContentModifierDataArray(arr.move(oldpos, newpos));
  }

  /**
   * Appends the elements of obj one by one, in their order; when obj is empty the result is this
   * same instance.
   */
  public ContentModifierDataArray concat(ContentModifierDataArray obj) {
    ContentModifierDataArray res = this;
    for ( int i=0; i < obj.size(); i++ ) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public ContentModifierData get(int ix) {
    return (ContentModifierData)arr.get(ix);
  }

  public int find(ContentModifierData elem) {
    return arr.find(elem);
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // Elements are joined by a comma and a space, with no separator after the last: two elements
    // print as "[a, b]" and none as "[]".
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
     * Starts at EMPTY and grows by one element each time a pending element constructor is
     * finished.
     */
    private ContentModifierDataArray constructed = EMPTY;
    private boolean isDone = false;

    private Constr(){}

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        private ContentModifierData.Constr nextOrNull=null;

        private void disposePrevious() {
          // For example, two nextElemConstr calls followed by done append the first element on the
          // second call and the second element on done, which gives size 2; done with no element
          // opened leaves EMPTY.
          if (nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }

        @Override
        public UntypedConstr nextElemConstr() {
          disposePrevious();

          nextOrNull=ContentModifierData.constructor();
          return nextOrNull.asUntyped();
        }

        @Override
        public void done() {
          SchemaException.ensure(!isDone);

          disposePrevious();

          isDone=true;
        }

      };
    }

    public ContentModifierDataArray dispose() {
      // This is valid only after done and returns the collected array.
      SchemaException.ensure(isDone);

      return constructed;
    }
}

  public static final Constr constructor() {
    return new Constr();
  }
}
