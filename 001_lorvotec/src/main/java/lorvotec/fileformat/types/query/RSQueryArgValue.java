/*
 * Holds an immutable list of strings backed by an ObjectArray, which the schema runtime can read
 * as an array and build element by element. Each change method wraps the array returned by the
 * matching ObjectArray call in a new instance, and the methods that take a string reject null.
 * schemaArrayTrav walks the elements in index order as simple string values. Constr starts from
 * EMPTY and appends each element once the driver moves on to the next one or calls done.
 */
package lorvotec.fileformat.types.query;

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

public class RSQueryArgValue extends SchemaTraverser implements ImmObject {
  /**
   * Shared empty list, built over ObjectArray.ZERO in the static block; Constr starts from it.
   */
  public static final RSQueryArgValue EMPTY;

  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  public static final String TYPE_NAME = "RSQueryArgValue";

  private final ObjectArray arr;

  private RSQueryArgValue(ObjectArray arr) {
    this.arr = arr;
  }

  static {
    EMPTY = new RSQueryArgValue(ObjectArray.ZERO);
  }

  public RSQueryArgValue() {
    this(ObjectArray.ZERO);
  }

  /**
   * Equality and hashCode both delegate to the backing array, so two lists match when their arrays
   * do.
   */
  public boolean eq(RSQueryArgValue obj) {
    return this.arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return (obj instanceof RSQueryArgValue) && eq((RSQueryArgValue) obj);
  }

  public int size() {
    return this.arr.size();
  }

  public RSQueryArgValue add(String elem) {
    SchemaException.ensure(elem != null);
    return new RSQueryArgValue(arr.add(elem));
  }

  public RSQueryArgValue put(int i, String elem) {
    SchemaException.ensure(elem != null);
    return new RSQueryArgValue(arr.put(i, elem));
  }

  public RSQueryArgValue insert(int pos, String elem) {
    SchemaException.ensure(elem != null);
    return new RSQueryArgValue(arr.insert(pos, elem));
  }

  public RSQueryArgValue remove(int index) {
    return new RSQueryArgValue(arr.remove(index));
  }

  public RSQueryArgValue move(int oldpos, int newpos) {
    return new RSQueryArgValue(arr.move(oldpos, newpos));
  }

  /**
   * Appends the elements of obj one at a time through add, so each step makes a new instance; an
   * empty obj returns this unchanged.
   */
  public RSQueryArgValue concat(RSQueryArgValue obj) {
    RSQueryArgValue res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  /**
   * Elements are stored as Object and cast back; add, put and insert accept only Strings.
   */
  public String get(int ix) {
    return (String) arr.get(ix);
  }

  public int find(String elem) {
    return arr.find(elem);
  }

  /**
   * Renders as [a, b, c]; an empty list gives [].
   */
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

  public int hashCode() {
    return arr.hashCode();
  }

  @Override
  public boolean schemaIsArray() {
    return true;
  }

  @Override
  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      private int next = 0;

      @Override
      public SchemaTraverser next() {
        SchemaException.ensure(hasNext());
        final int ix = next;
        ++next;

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

      @Override
      public boolean hasNext() {
        return this.next < size();
      }
    };
  }

  /**
   * Builder: constructed grows with each finished element, and isDone guards dispose.
   */
  public static class Constr {
    private RSQueryArgValue constructed;

    private boolean isDone;

    private Constr() {
      constructed = RSQueryArgValue.EMPTY;
      isDone = false;
    }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        private SimpleConstr nextOrNull = null;

        // Adds the pending element's string if one was opened; when no element was ever opened,
        // constructed stays EMPTY.
        private void disposePrevious() {
          if (nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose().asString());
          }
        }

        @Override
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = SimpleConstr.create();
          return nextOrNull;
        }

        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Only after done; returns the accumulated list, or EMPTY when no element was given.
     */
    public RSQueryArgValue dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
