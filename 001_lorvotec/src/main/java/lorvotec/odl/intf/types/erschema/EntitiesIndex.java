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
 * Immutable map from String keys to EntityIndex values. put and remove return new instances and
 * leave this one unchanged. In schema traversal the map appears as an array of key/value elements.
 */
public class EntitiesIndex extends SchemaTraverser implements ImmObject {
  /** This constant holds the unique empty instance */
  public static final EntitiesIndex EMPTY = new EntitiesIndex();
  /** This is the standard schema type hash */
  private static final int TYPE_HASH = -1290874511;
  /** This is the static schema for this type */
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  /** This is the name of this type */
  public static final String TYPE_NAME = "EntitiesIndex";
  /** This is the actual object record containing the map entries */
  final ObjectRecord map;
  /** This variable holds the cached hash code */
  private int hash = 0;
  /** Simple entry class for returning entries */
  public static final class Entry {
    public final String key;
    public final EntityIndex value;

    public Entry(String key, EntityIndex value) {
      this.key = key;
      this.value = value;
    }
  }
  /** The constructor, private, does not set hash */
  private EntitiesIndex(ObjectRecord map) {
    this.map = map;
  }
  /** EntitiesIndex's default constructor */
  public EntitiesIndex() {
    this(ObjectRecord.ZERO);
  }
  /** Compare for object identical */
  public boolean eq(EntitiesIndex obj) {
    if(obj == null) return false;
    if(this == obj)  return true;
    // With equal sizes, finding every key of this map in obj means both hold the same key set, so
    // only one direction is checked.
    if(map.size() != obj.map.size()) return false;
    Iterator it = map.iterator();
    while(it.hasNext()) {
      ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
      // tryGetEntry returns null only when the key is absent, which keeps a missing key apart from
      // a stored value.
      Entry e2 = obj.tryGetEntry(e1.key);
      if(e2 == null) return false;
      // eqElem accepts a null value on either side.
      if(!eqElem(castElem(e1.value), e2.value)) return false;
    }
    return true;
  }
  /** Compare individual elements */
  private static boolean eqElem(EntityIndex o1, EntityIndex o2) {
    return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
  }
  /** Compare with another object for equality */
  public boolean equals(Object obj) {
    return obj instanceof EntitiesIndex && this.eq((EntitiesIndex) obj);
  }
  /** Return whether the given key exists */
  public boolean hasKey(String key) {
    return map.hasField(key);
  }
  /** Cast values to their proper type */
  static EntityIndex castElem(Object obj) {
    return (EntityIndex) obj;
  }
  /** Return the value by key, returns null when no such key exists */
  public EntityIndex tryGet(String key) {
    return (EntityIndex) map.get(key);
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
  public EntityIndex[] getAllValues() {
    EntityIndex[] res = new EntityIndex[map.size()];
    int ix=0;
    Iterator it = map.iterator();
    while(it.hasNext()) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }
  /** Put an element and key */
  public EntitiesIndex put(String key, EntityIndex elem) {
    // Neither key nor element may be null. Constr also adds entries through here, so every entry
    // it adds has a non-null key and value.
    SchemaException.ensure(elem != null && key != null);
    // The new instance starts with hash 0, so its hash is recomputed rather than carried over.
    return new EntitiesIndex(map.put(key, elem));
  }
  /** Remove element by key */
  public EntitiesIndex remove(String key) {
    SchemaException.ensure(key != null);
    return new EntitiesIndex(map.removeKey(key));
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
      // The separator goes after every entry except the last, and an empty map prints "[]".
      if(i < size()-1)
        sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
  /** Hash function is commutative */
  public int hashCode() {
    // Zero means "not yet computed". A computed zero is stored as TYPE_HASH, so the loop runs at
    // most once per instance. Threads that race here compute the same value.
    if(hash == 0) {
      int h = 1;
      Iterator it = map.iterator();
      while(it.hasNext()) {
        ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
        int a = e1.key.hashCode(), b = e1.value.hashCode();
        // XOR does not depend on order, so iteration order cannot change the result. Example: key
        // hash a = 0 gives ~a = -1, so b | -1 = -1 and h = 1 ^ -1 = -2.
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
    // Each next() reads its map entry as soon as the element traverser is created, not when
    // getEntry or getKey runs. Callers must check hasNext first.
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
                EntityIndex next = castElem(entry.value);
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
  /** EntitiesIndex constructor, untyped */
  public static class Constr {
    private EntitiesIndex constructed;
    private boolean isDone;
    /** Initialize default values */
    private Constr() {
      // Building starts from EMPTY and adds one entry per element through put.
      constructed = EntitiesIndex.EMPTY;
      isDone = false;
    }
    /** Return uncasted, untyped constructor */
    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        // All element constructors share this field. entryConstr stores the value constructor here
        // and the following done(key) disposes it, so each element must call entryConstr before
        // done(key).
        private EntityIndex.Constr nextValOrNull = null;
        public UntypedConstr nextElemConstr() {
          return new DictExtKeyElemConstr() {
            // Per-element flag that shadows Constr.isDone. Once done(key) has run, neither
            // entryConstr nor done(key) may be called again on that element.
            private boolean isDone = false;
            public UntypedConstr entryConstr() {
              SchemaException.ensure(!isDone);
              nextValOrNull = EntityIndex.constructor();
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
          // This is Constr.isDone, because the element flag is not in scope here. Setting it is
          // what allows dispose() to succeed.
          SchemaException.ensure(!isDone);
          isDone = true;
        }
      };
    }
    /** Return constructed data (after asUntyped().done()) */
    public EntitiesIndex dispose() {
      // Fails unless the array constructor's done() has run.
      SchemaException.ensure(isDone);
      return constructed;
    }
  }
  /** EntitiesIndex constructor starting point, use .asUntyped() to obtain untyped */
  public static final Constr constructor() { return new Constr(); }
}
