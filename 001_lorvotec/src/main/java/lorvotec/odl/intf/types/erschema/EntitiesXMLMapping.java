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

/**
 * Immutable collection of EntityXMLMapping values, each keyed by its own entity name, so put takes
 * no key. The constructors are private, and create() returns the shared EMPTY.
 */
public class EntitiesXMLMapping extends SchemaTraverser implements ImmObject {
    /** This constant holds the unique empty instance */
    public static final EntitiesXMLMapping EMPTY = new EntitiesXMLMapping();
    /** This is the standard schema type hash */
    private static final int TYPE_HASH = -884453512;
    /** This is the static schema for this type */
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    /** This is the name of this type */
    public static final String TYPE_NAME = "EntitiesXMLMapping";
    /** This is the actual object record containing the map entries */
    private final ObjectRecord map;
    /** This variable holds the cached hash code */
    private int hash = 0;
    
    private EntitiesXMLMapping(ObjectRecord map) {
        this.map = map;
    }
    private EntitiesXMLMapping() {
        this(ObjectRecord.ZERO);
    }
    public static final EntitiesXMLMapping create() { return EMPTY; }
    /** Compare for object identical */
    public boolean eq(EntitiesXMLMapping obj) {
        if(obj == null) return false;
        if(this == obj)  return true;
        if(map.size() != obj.map.size()) return false;
        Iterator it = map.iterator();
        while(it.hasNext()) {
            Object value = ((ObjectRecord.Entry) it.next()).value;
            EntityXMLMapping e1 = castElem(value);
            // The key comes from this side's element and is looked up in obj. With equal sizes,
            // this covers every key.
            EntityXMLMapping e2 = obj.tryGet(getKey(e1));
            if(e2 == null) return false;
            if(!eqElem(e1, e2)) return false;
        }
        return true;
    }
    /** Compare individual elements */
    private static boolean eqElem(EntityXMLMapping o1, EntityXMLMapping o2) {
        return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
    }
    /** Compare with another object for equality */
    public boolean equals(Object obj) {
        return obj instanceof EntitiesXMLMapping && this.eq((EntitiesXMLMapping) obj);
    }
    /** Return whether the given key exists */
    public boolean hasKey(String key) {
        return map.hasField(key);
    }
    /** Cast values to their proper type */
    private static EntityXMLMapping castElem(Object obj) {
        return (EntityXMLMapping) obj;
    }
    /** Return the value by key, returns null when no such key exists */
    public EntityXMLMapping tryGet(String key) {
        return (EntityXMLMapping) map.get(key);
    }
    /** Return all values */
    public EntityXMLMapping[] getAll() {
        EntityXMLMapping[] res = new EntityXMLMapping[map.size()];
        int ix=0;
        Iterator it = map.iterator();
        while(it.hasNext()) {
            Object value = ((ObjectRecord.Entry) it.next()).value;
            res[ix++] = castElem(value);
        }
        return res;
    }
    /** Return the size of the map */
    public int size() {
        return map.size();
    }
    /** Put an element, keyed by its entity name */
    public EntitiesXMLMapping put(EntityXMLMapping elem) {
        // elem is tested before getKey(elem), and the && short-circuit keeps a null elem from
        // reaching getEntityName().
        SchemaException.ensure(elem != null && getKey(elem) != null);
        // Returns a new instance with hash 0, leaving this one unchanged.
        return new EntitiesXMLMapping(map.put(getKey(elem), elem));
    }
    private String getKey(EntityXMLMapping elem) {
        return elem.getEntityName();
    }
    /** Remove element by key */
    public EntitiesXMLMapping remove(String key) {
        SchemaException.ensure(key != null);
        return new EntitiesXMLMapping(map.removeKey(key));
    }
    /** Return a literal String representation */
    public String toString() {
        EntityXMLMapping[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i = 0; i < data.length; ++i) {
            sb.append(data[i]);
            if(i < size()-1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
    /** Hash function is commutative */
    public int hashCode() {
        if(hash == 0) {
            // hash is 0 here, so h starts at 0. Only value hashes are XORed, because each key
            // comes from its value. An empty map, or two values with equal hashes (x ^ x = 0),
            // ends at 0 and is stored as TYPE_HASH. The loop therefore runs at most once.
            int h = hash;
            Iterator it = map.iterator();
            while(it.hasNext()) {
                Object value = ((ObjectRecord.Entry) it.next()).value;
                h ^= value.hashCode();
            }
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    /** Schema traversal methods */
    /** It is an array */
    public boolean schemaIsArray() {
        return true;
    }
    /** It is indeed an array, return the traverser */
    public ArrayTraverser schemaArrayTrav() {
        // The traversal is a plain array of elements with no key/value wrapper, because each
        // element carries its own key.
        return new ArrayTraverser() {
            /** We keep internal state of where we are traversing */
            private Iterator iter = map.iterator();
            /** Return next element */
            public SchemaTraverser next() {
                EntityXMLMapping next = castElem(((ObjectRecord.Entry) iter.next()).value);
                return next;
            }
            /** Return whether there is a next element */
            public boolean hasNext() {
                return iter.hasNext();
            }
        };
    }
    /** EntitiesXMLMapping constructor, untyped */
    public static class Constr {
        private EntitiesXMLMapping constructed;
        private boolean isDone;
        /** Initialize default values */
        private Constr() {
            constructed = EntitiesXMLMapping.EMPTY;
            isDone = false;
        }
        /** Return uncasted, untyped constructor */
        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private EntityXMLMapping.Constr nextOrNull = null;
                // Elements are committed lazily. Each one is put when the next element starts or
                // when done() runs, so the last element is added only by done().
                private void disposePrevious() {
                    // put stores the finished element under its entity name.
                    if(nextOrNull != null) constructed = constructed.put(nextOrNull.dispose());
                }
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = EntityXMLMapping.constructor();
                    return nextOrNull.asUntyped();
                }
                public void done() {
                    // This guard stops the final element from being disposed and put a second
                    // time.
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        /** Return constructed data (after asUntyped().done()) */
        public EntitiesXMLMapping dispose() {
            // Fails until done() has committed the last element.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }
    /** EntitiesXMLMapping constructor starting point, use .asUntyped() to obtain untyped */
    public static final Constr constructor() { return new Constr(); }
}
