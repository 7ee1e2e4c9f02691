/*
 * An immutable collection of Resource elements, stored in an ObjectRecord under each element's own
 * key and exposed to the schema runtime as an array. Edits through put and remove return new
 * instances that wrap the updated record. Equality ignores iteration order: two collections are
 * equal when they have the same size and each element has an eq-equal counterpart under the same
 * key. The hash is an order-independent XOR to match. Constr builds an instance by putting each
 * completed Resource element as the runtime finishes it.
 */
package lorvotec.convertschema;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class Resources extends SchemaTraverser implements ImmObject {

  /**
   * This is a single shared empty instance. create and Constr both start from it.
   */
  public static final Resources EMPTY = new Resources();

  private static final int TYPE_HASH = 20897285;

  public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;

  public static final String TYPE_NAME = "Resources";

  private final ObjectRecord map;

  private int hash = 0;

  private Resources(ObjectRecord map) {
    this.map = map;
  }

  private Resources() { this(ObjectRecord.ZERO); }

  public static final Resources create() { return EMPTY; }

  /**
   * With equal sizes, finding an eq element under every key of this record is enough; keys held
   * only by `obj` would make the sizes differ.
   */
  public boolean eq(Resources obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    if (map.size() != obj.map.size())
      return false;
    for (Iterator it = map.iterator(); it.hasNext();) {
      Object value = ((ObjectRecord.Entry)it.next()).value;
      Resource e1 = castElem(value);
      Resource e2 = obj.tryGet(getKey(e1));
      // A null from tryGet means `obj` has nothing under this key, so the collections differ.
      if (null == e2)
        return false;
      if (!eqElem(e1, e2))
        return false;
    }
    return true;
  }

  private static boolean eqElem(Resource o1, Resource o2) {
    return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
  }

  public boolean equals(Object obj) {
    return obj instanceof Resources && eq((Resources)obj);
  }

  public boolean hasKey(String key) { return map.hasField(key); }

  private static Resource castElem(Object obj) {
    return ((Resource)obj);
  }

  public Resource tryGet(String key) {
    return (Resource)map.get(key);
  }

  /**
   * The array follows the record's iteration order, and toString shows the elements in that order.
   */
  public Resource[] getAll() {
    Resource[] res = new Resource[map.size()];
    int ix = 0;
    for (Iterator it = map.iterator(); it.hasNext();) {
      Object value = ((ObjectRecord.Entry)it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }

  public int size() { return map.size(); }

  /**
   * The element is stored under its own key, so looking it up later with tryGet or hasKey uses
   * Resource.getKey.
   */
  public Resources put(Resource elem) {
    SchemaException.ensure(elem != null && getKey(elem) != null);
    return new Resources(map.put(getKey(elem), elem));
  }

  private String getKey(Resource elem) {
    return elem.getKey();
  }

  public Resources remove(String key) {
    SchemaException.ensure(key != null);
    return new Resources(map.removeKey(key));
  }

  public String toString() {
    Resource[] data = getAll();
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < data.length; i++) {
      sb.append(data[i]);
      if (i < size() - 1)
        sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  /**
   * `h` starts from the cached 0, and the element hashes are combined with XOR, so the result does
   * not depend on iteration order. For example, an empty record XORs nothing and yields 0, so
   * TYPE_HASH is stored instead.
   */
  @Override public int hashCode() {
    if (hash == 0) {
      int h = hash;
      for (Iterator it = map.iterator(); it.hasNext();) {
        Object value = ((ObjectRecord.Entry)it.next()).value;
        h ^= value.hashCode();
      }
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  @Override public boolean schemaIsArray() {
    return true;
  }

  /**
   * Each call starts a fresh iterator over the record. `next` relies on that iterator to signal
   * exhaustion.
   */
  @Override public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {

        private Iterator iter = map.iterator();

        @Override public SchemaTraverser next() {
          Resource next = castElem(((ObjectRecord.Entry)iter.next()).value);
          return next;
        }

        @Override public boolean hasNext() {
          return iter.hasNext();
        }

      };
  }

  /**
   * `constructed` grows one put at a time. The element currently being built is added only when
   * the next element is requested or when done is called.
   */
  public static class Constr {

    private Resources constructed = Resources.EMPTY;

    private boolean isDone = false;

    private Constr() {}

    public UntypedConstr asUntyped() { return new ArrayConstr() {

        private Resource.Constr nextOrNull = null;

        private void disposePrevious() {
          if (nextOrNull != null)
            constructed = constructed.put(nextOrNull.dispose());
        }

        @Override public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = Resource.constructor();
          return nextOrNull.asUntyped();
        }

        @Override public void done() {
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }

      }; }

    /**
     * This is valid only after done, because the last element is added during done.
     */
    public Resources dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }

  }

  public static final Constr constructor() { return new Constr(); }

}
