/*
 * Holds an immutable dictionary from caller-supplied string keys to EntityCompact values in an
 * ObjectRecord. put and remove return a new instance around the record that the map call returns;
 * tryGet, tryGetEntry, getAll and getAllValues read it, the last two in the record's iteration
 * order. Equality is by size plus matching values under equal keys. To the schema runtime the
 * dictionary appears as an array whose elements each carry a key and an entry, and the nested
 * Constr rebuilds it from such key-plus-entry element constructors.
 */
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

/** Dictx<String, EntityCompact> */
public class EntitiesCompact extends SchemaTraverser implements ImmObject {
  public static final EntitiesCompact EMPTY = new EntitiesCompact();
  

  private static final int TYPE_HASH = -277661694;
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  public static final String TYPE_NAME = "EntitiesCompact";

  /**
   * Key and value pair returned by tryGetEntry and getAll.
   */
  public static final class Entry {
    public final String key;
    public final EntityCompact value;
    public Entry(String key, EntityCompact value) {
      this.key = key;
      this.value = value;
    }
  }

  final ObjectRecord map;
  private int hash = 0;

  private EntitiesCompact(ObjectRecord map) {
    this.map = map;
  }
  public EntitiesCompact() {
    this(ObjectRecord.ZERO);
  }

  // KEY SECTION 
  
  public boolean eq(EntitiesCompact obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else if (map.size() != obj.map.size()) {
      return false;
    } else {
      Iterator it = map.iterator();
      while (it.hasNext()) {
        ObjectRecord.Entry e1 = (ObjectRecord.Entry) (it.next());
        // tryGetEntry returns null only when the key is absent, so a missing key is rejected
        // before any values are compared.
        Entry e2 = obj.tryGetEntry(e1.key);
        if (e2 == null) {
          return false;
        } else if (!eqElem(castElem(e1.value), e2.value)) {
          return false;
        }  
      }
      return true;
    }
  }

  private static boolean eqElem(EntityCompact o1, EntityCompact o2) {
    return (o1 == null) ? 
    (o2 == null) 
    : (o2 != null && o1.eq(o2));
  }

  public boolean equals(Object obj) {
    return obj instanceof EntitiesCompact 
    && eq((EntitiesCompact) obj);
  }
  
  // VALUE SECTION
  
  public boolean hasKey(String key) {
    return map.hasField(key);
  }

  static EntityCompact castElem(Object obj) {
    return (EntityCompact) obj;
  }

  public EntityCompact tryGet(String key) {
    return castElem(map.get(key));
  }

  public Entry tryGetEntry(String key) {
    // hasKey is checked first so that an absent key gives null rather than an Entry holding null.
    if (hasKey(key)) {
      return new Entry(key, castElem(map.get(key)));
    } else {
      return null;
    }
  }

  public Entry[] getAll() {
    Entry[] res = new Entry[map.size()];
    int ix = 0;
    Iterator it = map.iterator(); 
    while (it.hasNext()) {
      ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
      res[ix++] = new Entry(entry.key, castElem(entry.value));
    }
    return res;
  }

  public EntityCompact[] getAllValues() {
    EntityCompact[] res = new EntityCompact[map.size()];
    int ix = 0;
    Iterator it = map.iterator(); 
    while (it.hasNext()) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }

  public EntitiesCompact put(String key, EntityCompact elem) {
    // Both key and value must be non-null; the key is supplied by the caller, not taken from the
    // value.
    SchemaException.ensure(elem != null && key != null);
    return new EntitiesCompact(map.put(key, elem));
  }

  public EntitiesCompact remove(String key) {
    SchemaException.ensure(key != null);
    return new EntitiesCompact(map.removeKey(key));
  }  

  // BASIC SECTION 

  public int size() {
    return map.size();
  }

  public String toString() {
    Entry[] data = getAll();
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < data.length; i++) {
      sb.append(data[i].key + " = " + data[i].value);
      if (i < size() - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }
                               
  public int hashCode() {
    if (hash == 0) {
      int h = 1;
      Iterator it = map.iterator(); 
      while (it.hasNext()) {
        ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
        int a = e1.key.hashCode(); 
        int b = e1.value.hashCode(); 
        // Each entry mixes key hash a and value hash b as b | ~a, XORed into h, which starts at 1;
        // e.g. a key hash of 0 gives ~a = -1, so that entry contributes -1 whatever its value.
        h ^= (b | ~a);
      }
      // A result of 0 is stored as TYPE_HASH so the cached value is never the not-computed marker.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsArray() { 
    return true; 
  }

  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      Iterator iter = map.iterator(); 
      public SchemaTraverser next() {
        return new SchemaTraverser() {
          // The entry is pulled from the shared iterator when next() creates this traverser, so
          // each traverser stays fixed to one entry even if next is called again before it is
          // read.
          ObjectRecord.Entry entry = (ObjectRecord.Entry) iter.next();
          public boolean schemaIsDictExtKey() {
            return true;
          }
          public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
            return new DictExtKeyElemTraverser() {
              public SchemaTraverser getEntry() {
                return castElem(entry.value);
              }
              public String getKey() {
                return entry.key;
              }
            };
          }
        };
      }
      public boolean hasNext() {
        return iter.hasNext();
      }
    };
  }

  public static class Constr {
    private EntitiesCompact constructed = EntitiesCompact.EMPTY;
    private boolean isDone = false;

    private Constr() { }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        private EntityCompact.Constr nextValOrNull = null;
        public UntypedConstr nextElemConstr() {
          // Each element is a key plus entry: entryConstr must be called first to create the value
          // constructor, then done(key) disposes it and puts the value under that key.
          return new DictExtKeyElemConstr() {
             // Per-element flag that blocks entryConstr and done(key) once this element has been
             // added.
             private boolean isDone = false;
             public UntypedConstr entryConstr() {
              SchemaException.ensure(!isDone);
              nextValOrNull = EntityCompact.constructor();
              return nextValOrNull.asUntyped();
            }
            public void done(String key) {
              SchemaException.ensure(!isDone);
              // nextValOrNull is shared across elements, so it holds the value constructor from
              // the most recent entryConstr call.
              constructed = constructed.put(key, nextValOrNull.dispose());
              isDone = true;
            }
          }; 
        }
        // Elements were already added in their own done(key), so this call only marks the
        // construction finished.
        public void done() {
          SchemaException.ensure(!isDone);
          isDone = true;
        }   
      } ; 
    }

    public EntitiesCompact dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  } 
}
