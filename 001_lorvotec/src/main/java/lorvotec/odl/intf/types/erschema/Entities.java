/*
 * Holds an immutable set of EntityPrivilege elements keyed by each element's entity name, stored
 * in an ObjectRecord. Each change (put, remove) returns a new Entities wrapping the record that
 * the map call returns, while lookups, equality and hashing read that record. Equality compares
 * sizes, then looks each element up in the other set by its name. The nested Constr builds an
 * instance element by element through the schema runtime's untyped array constructor, and
 * schemaArrayTrav walks the elements for the same runtime.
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

/** Array */
public class Entities extends SchemaTraverser implements ImmObject {
  /**
   * Shared empty instance; create() and every fresh Constr start from it.
   */
  public static final Entities EMPTY = new Entities();

  private static final int TYPE_HASH = 733815301;
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  public static final String TYPE_NAME = ".aType2";

  private final ObjectRecord map;
  /**
   * Cached hashCode result; 0 means not yet computed.
   */
  private int hash = 0;

  private Entities(ObjectRecord map) {
    this.map = map;
  }
  private Entities() {
    this(ObjectRecord.ZERO);
  }
  public static final Entities create() {
    return EMPTY;
  }

  /**
   * The size check comes first, so the loop only has to show that each of this set's elements has
   * an equal counterpart under the same key in obj.
   */
  public boolean eq(Entities obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else if (map.size() != obj.map.size()) {
      return false;
    } else {
      Iterator it = map.iterator();
      while (it.hasNext()) {
        Object value = ((ObjectRecord.Entry)(it.next())).value;
        EntityPrivilege e1 = castElem(value);
        // Looks up by the element's own entity name, the same key that put uses.
        EntityPrivilege e2 = obj.tryGet(getKey(e1));
        if (e2 == null) {
          return false;
        } else if (!eqElem(e1, e2)) {
          return false;
        }  
      }
      return true;
    }
  }

  private static boolean eqElem(EntityPrivilege o1, EntityPrivilege o2) {
    return (o1 == null) ? 
    (o2 == null) 
    : (o2 != null && o1.eq(o2));
  }

  public boolean equals(Object obj) {
    return obj instanceof Entities 
    && eq((Entities) obj);
  }

  public boolean hasKey(String key) {
    return map.hasField(key);
  }

  private static EntityPrivilege castElem(Object obj) {
    return (EntityPrivilege) obj;
  }

  public EntityPrivilege tryGet(String key) {
    return castElem(map.get(key));
  }

  public EntityPrivilege[] getAll() {
    EntityPrivilege[] res = new EntityPrivilege[map.size()];
    int ix = 0;
    Iterator it = map.iterator(); 
    while (it.hasNext()) {
      Object value = ((ObjectRecord.Entry)(it.next())).value;
      res[ix++] = castElem(value);
    }
    return res;
  }

  public int size() {
    return map.size();
  }

  public Entities put(EntityPrivilege elem) {
    // Rejects a null element or a null entity name, since the name becomes the record key.
    SchemaException.ensure(elem != null && getKey(elem) != null);
    return new Entities(map.put(getKey(elem), elem));
  }

  private String getKey(EntityPrivilege elem) {
    return elem.getEntityName();
  }                                     

  public Entities remove(String key) {
    SchemaException.ensure(key != null);
    return new Entities(map.removeKey(key));
  }

public String toString() {
    EntityPrivilege[] data = getAll();
    StringBuffer sb = new StringBuffer();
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
                               
  /**
   * XOR of the element hashes, so the result does not depend on iteration order.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = hash;
      Iterator it = map.iterator();
      while (it.hasNext()) {
        Object value = ((ObjectRecord.Entry)(it.next())).value;
        h ^= value.hashCode();
      }
      // A result of 0 is replaced by TYPE_HASH so the cache is not rebuilt on each call; e.g. two
      // elements with equal hashes XOR to 0 and TYPE_HASH is stored.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsArray() { 
    return true; 
  }

  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      private Iterator iter = map.iterator();
      public SchemaTraverser next() {
        EntityPrivilege next =
          castElem(((ObjectRecord.Entry)(iter.next())).value);
        return next;
      }
      public boolean hasNext() {
        return iter.hasNext();
      } 
    };
  }

  public static class Constr {
    private Entities constructed = EMPTY;
    private boolean isDone = false;

    private Constr() { }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() { 
        private EntityPrivilege.Constr nextOrNull = null;
        // Folds the element whose constructor was handed out last into constructed; it runs before
        // each new element and at done, so every element is added once.
        private void disposePrevious() {
          if (nextOrNull != null) {
            constructed = constructed.put(nextOrNull.dispose());
          }
        }
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = EntityPrivilege.constructor();
          return nextOrNull.asUntyped();
        }
        public void done() {
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }
      } ;
    }
    public Entities dispose() {
      // dispose is valid only after the untyped constructor's done has run.
      SchemaException.ensure(isDone);
      return constructed;
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }    
}
