/*
 * Keeps a set of XSDAttribute values keyed by attribute name in an ObjectRecord and presents it to
 * the schema runtime as an array. put and remove check their arguments and wrap whatever the
 * record returns in a new XSDAttributes, so callers must keep the returned value. Equality and the
 * hash do not depend on the record's iteration order, while getAll, toString and the traverser
 * follow it. The nested Constr collects a stream of attribute constructors into a map through put.
 */
package lorvotec.odl.intf.types.erschema;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class XSDAttributes extends SchemaTraverser implements ImmObject {

  public static final XSDAttributes EMPTY = new XSDAttributes();

  private static final int TYPE_HASH = -1755194656;

  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  public static final String TYPE_NAME = "XSDAttributes";

  //%%% internal fields start here %%%

  private final ObjectRecord map;

  private XSDAttributes(ObjectRecord map) {
    this.map = map;
  }

  private XSDAttributes() {
    this(ObjectRecord.ZERO);
  }

  /**
   * Returns the shared empty map instead of allocating a new one.
   */
  public static final XSDAttributes create() {
    return EMPTY;
  }

  public boolean eq(XSDAttributes obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Equal sizes, plus every entry of this found under the same name in obj with an equal
    // attribute, means the maps match; e.g. {a, b} against {a, c} fails when b is looked up.
    if (map.size() != obj.map.size()) {
      return false;
    }
    final Iterator it = map.iterator();
    while (it.hasNext()) {
      final Object value = ((ObjectRecord.Entry) it.next()).value;
      final XSDAttribute e1 = castElem(value);
      // A null result from tryGet is treated as a missing name.
      final XSDAttribute e2 = obj.tryGet(getKey(e1));
      if (e2 == null) {
        return false;
      }
      if (!eqElem(e1, e2)) {
        return false;
      }
    }
    return true;
  }

  private static boolean eqElem(XSDAttribute o1, XSDAttribute o2) {
    return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
  }

  public boolean equals(/*@ nullable @*/ Object obj) {
    return obj instanceof XSDAttributes && eq((XSDAttributes) obj);
  }

  public boolean hasKey(String key) {
    return map.hasField(key);
  }

  private static XSDAttribute castElem(Object obj) {
    return (XSDAttribute) obj;
  }

  public XSDAttribute tryGet(String key) {
    return (XSDAttribute) map.get(key);
  }

  public XSDAttribute[] getAll() {
    // The array length is taken from the record size, and the array is filled in the record's
    // iteration order.
    final XSDAttribute[] res = new XSDAttribute[map.size()];
    int ix = 0;
    final Iterator it = map.iterator();
    while (it.hasNext()) {
      final Object value = ((ObjectRecord.Entry) it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }

  public int size() {
    return map.size();
  }

  // elements are keyed by their name; an element with the same name is replaced
  public XSDAttributes put(XSDAttribute elem) {
    SchemaException.ensure(elem != null && getKey(elem) != null);
    return new XSDAttributes(map.put(getKey(elem), elem));
  }

  private String getKey(XSDAttribute elem) {
    return elem.getName();
  }

  public XSDAttributes remove(String key) {
    SchemaException.ensure(key != null);
    return new XSDAttributes(map.removeKey(key));
  }

  //%%% Standard boilerplate after this point %%%

  public String toString() {
    final XSDAttribute[] data = getAll();
    final StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < data.length; i++) {
      sb.append(data[i]);
      if (i < size() - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      // The loop starts from the cached field, which is 0 inside this branch, and XORs the element
      // hashes so order does not matter; if they cancel out, as for an empty map, TYPE_HASH is
      // cached instead so the value is not recomputed.
      int h = hash;
      final Iterator it = map.iterator();
      while (it.hasNext()) {
        final Object value = ((ObjectRecord.Entry) it.next()).value;
        h ^= value.hashCode();
      }
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  private int hash = 0;

  public boolean schemaIsArray() {
    return true;
  }

  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      // Each traverser walks its own iterator over the record, in the record's order.
      private Iterator iter = map.iterator();

      public SchemaTraverser next() {
        final XSDAttribute next = XSDAttributes.castElem(((ObjectRecord.Entry) iter.next()).value);
        return next;
      }

      public boolean hasNext() {
        return iter.hasNext();
      }
    };
  }

  public static class Constr {

    private XSDAttributes constructed = EMPTY;

    private boolean isDone = false;

    private Constr() {

    }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        private XSDAttribute.Constr /*@ nullable @*/ nextOrNull = null;

        private void disposePrevious() {
          if (nextOrNull != null) {
            // Uses put, so an attribute whose name was already seen replaces the earlier one;
            // streaming two attributes named x yields a map of size 1.
            constructed = constructed.put(nextOrNull.dispose());
          }
        }

        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = XSDAttribute.constructor();
          return nextOrNull.asUntyped();
        }

        public void done() {
          SchemaException.ensure(!isDone);
          // Stores the attribute still in progress, which no later nextElemConstr would store.
          disposePrevious();
          isDone = true;
        }
      };
    }

    public XSDAttributes dispose() {
      // Only a finished construction can be read out.
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
