package lorvotec.odl.intf.types.erschema;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.DictExtKeyElemConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

/**
 * Immutable map from String keys to EntitySQLMapping values. Every change returns a new instance.
 * Traversal presents it as an array of key/value elements.
 */
public class EntitiesSQLMapping extends SchemaTraverser implements ImmObject {
  /** This constant holds the unique empty instance */
  public static final EntitiesSQLMapping EMPTY = new EntitiesSQLMapping();
  /** This is the standard schema type hash */
  private static final int TYPE_HASH = 1458230753;
  /** This is the static schema for this type */
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  /** This is the name of this type */
  public static final String TYPE_NAME = "EntitiesSQLMapping";
  /** This is the actual object record containing the map entries */
  final ObjectRecord map;
  /** This variable holds the cached hash code */
  private int hash = 0;
  /** Simple entry class for returning entries */
  public static final class Entry {
    public final String key;
    public final EntitySQLMapping value;

    public Entry(String key, EntitySQLMapping value) {
      this.key = key;
      this.value = value;
    }
  }
  /** The constructor, private, does not set hash */
  private EntitiesSQLMapping(ObjectRecord map) {
    this.map = map;
  }
  /** EntitiesSQLMapping's default constructor */
  public EntitiesSQLMapping() {
    this(ObjectRecord.ZERO);
  }
  /** Compare for object identical */
  public boolean eq(EntitiesSQLMapping obj) {
    if(obj == null) return false;
    if(this == obj)  return true;
    // The size check lets the loop test keys from this side only. Equal sizes plus every key found
    // means the key sets match.
    if(map.size() != obj.map.size()) return false;
    Iterator it = map.iterator();
    while(it.hasNext()) {
      ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
      // A null result here means the key is missing from obj.
      Entry e2 = obj.tryGetEntry(e1.key);
      if(e2 == null) return false;
      // eqElem also treats two null values as equal.
      if(!eqElem(castElem(e1.value), e2.value)) return false;
    }
    return true;
  }
  /** Compare individual elements */
  private static boolean eqElem(EntitySQLMapping o1, EntitySQLMapping o2) {
    return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
  }
  /** Compare with another object for equality */
  public boolean equals(Object obj) {
    return obj instanceof EntitiesSQLMapping && this.eq((EntitiesSQLMapping) obj);
  }
  /** Return whether the given key exists */
  public boolean hasKey(String key) {
    return map.hasField(key);
  }
  /** Cast values to their proper type */
  static EntitySQLMapping castElem(Object obj) {
    return (EntitySQLMapping) obj;
  }
  /** Return the value by key, returns null when no such key exists */
  public EntitySQLMapping tryGet(String key) {
    return (EntitySQLMapping) map.get(key);
  }
  /** Get the entry by key, return null when not found */
  public Entry tryGetEntry(String key) {
    if(hasKey(key)) return new Entry(key, castElem(map.get(key)));
    return null;
  }
  /** Return all entries */
  public Entry[] getAll() {
    Entry[] res = new Entry[map.size()];
    int ix=0;
    Iterator it = map.iterator();
    while(it.hasNext()) {
      ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
      res[ix++] = new Entry(entry.key, castElem(entry.value));
    }
    return res;
  }
  /** Return all values */
  public EntitySQLMapping[] getAllValues() {
    EntitySQLMapping[] res = new EntitySQLMapping[map.size()];
    int ix=0;
    Iterator it = map.iterator();
    while(it.hasNext()) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }
  /** Put an element and key */
  public EntitiesSQLMapping put(String key, EntitySQLMapping elem) {
    // Null keys and elements are rejected, including those arriving through Constr.
    SchemaException.ensure(elem != null && key != null);
    // This instance stays unchanged. The result starts with hash 0 and computes its own hash.
    return new EntitiesSQLMapping(map.put(key, elem));
  }
  /** Remove element by key */
  public EntitiesSQLMapping remove(String key) {
    SchemaException.ensure(key != null);
    return new EntitiesSQLMapping(map.removeKey(key));
  }
  /** Return the size of the map */
  public int size() {
    return map.size();
  }
  /** Return a literal String representation */
  public String toString() {
    Entry[] data = getAll();
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i = 0; i < data.length; ++i) {
      sb.append(data[i].key + " = " + data[i].value);
      // A comma goes between entries only, and an empty map prints "[]".
      if(i < size()-1)
        sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
  /** Hash function is commutative */
  public int hashCode() {
    // A stored hash is never 0, because a computed zero becomes TYPE_HASH. Zero therefore reliably
    // means "not computed", and the loop runs at most once.
    if(hash == 0) {
      int h = 1;
      Iterator it = map.iterator();
      while(it.hasNext()) {
        ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
        int a = e1.key.hashCode(), b = e1.value.hashCode();
        // Each entry is folded in with XOR, so the result is the same for any iteration order.
        // Example: a = 0 gives ~a = -1, b | -1 = -1, and h = 1 ^ -1 = -2.
        h ^= (b | ~a);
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
    // The element traverser reads its entry from the shared iterator when it is created. Each
    // next() therefore consumes one entry, and hasNext must be checked first.
    return new ArrayTraverser() {
      /** We keep internal state of where we are traversing */
      private Iterator iter = map.iterator();
      /** Return next element */
      public SchemaTraverser next() {
        /** We always return a dict-ext-key ElemTraverser */
        return new SchemaTraverser() {
          /** We keep the map entry, this is where we are traversing */
          ObjectRecord.Entry entry = (ObjectRecord.Entry) iter.next();
          /** This is indeed a dict-ext-key-elem */
          public boolean schemaIsDictExtKey() {
            return true;
          }
          /** We return our internal traverser */
          public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
            return new DictExtKeyElemTraverser() {
              /** Return this entry as a schema traverser */
              public SchemaTraverser getEntry() {
                EntitySQLMapping next = castElem(entry.value);
                return next;
              }
              /** Return the key for this entry */
              public String getKey() {
                return entry.key;
              }
            };
          }
        };
      }
      /** Return whether there is a next element */
      public boolean hasNext() {
        return iter.hasNext();
      }
    };
  }
  /** EntitiesSQLMapping constructor, untyped */
  public static class Constr {
    private EntitiesSQLMapping constructed;
    private boolean isDone;
    /** Initialize default values */
    private Constr() {
      // The result grows from EMPTY by one put per element.
      constructed = EntitiesSQLMapping.EMPTY;
      isDone = false;
    }
    /** Return uncasted, untyped constructor */
    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        // Holds the value constructor of the element currently being built. entryConstr sets it
        // and done(key) disposes it, so entryConstr must come before done(key) for every element.
        private EntitySQLMapping.Constr nextValOrNull = null;
        public UntypedConstr nextElemConstr() {
          return new DictExtKeyElemConstr() {
            // This flag is local to one element and shadows Constr.isDone. After done(key),
            // further calls on that element fail.
            private boolean isDone = false;
            public UntypedConstr entryConstr() {
              SchemaException.ensure(!isDone);
              nextValOrNull = EntitySQLMapping.constructor();
              return nextValOrNull.asUntyped();
            }
            public void done(String key) {
              SchemaException.ensure(!isDone);
              constructed = constructed.put(key, nextValOrNull.dispose());
              isDone = true;
            }
          };
        }
        public void done() {
          // Refers to Constr.isDone, and only a single call to done() is allowed. dispose() checks
          // this flag.
          SchemaException.ensure(!isDone);
          isDone = true;
        }
      };
    }
    /** Return constructed data (after asUntyped().done()) */
    public EntitiesSQLMapping dispose() {
      // Fails until the array constructor's done() has run.
      SchemaException.ensure(isDone);
      return constructed;
    }
  }
  /** EntitiesSQLMapping constructor starting point, use .asUntyped() to obtain untyped */
  public static final Constr constructor() { return new Constr(); }
}
