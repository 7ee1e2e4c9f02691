/*
 * Implements an immutable dictionary of String keys to String values backed by an ObjectRecord.
 * put and remove wrap the record returned by the matching ObjectRecord call in a new dictionary
 * and leave this one as it is. Lookups, listings and equality read the record and cast stored
 * values back to String through castElem. For the schema runtime it appears as an array of
 * key/entry elements, each exposing its key and a string simple value. Constr rebuilds a
 * dictionary by putting each decoded entry into a copy that grows from EMPTY.
 */
package lorvotec.odl.intf.types.query;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.DictExtKeyElemConstr;
import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class IdDict extends SchemaTraverser implements ImmObject {
  
  /**
   * A simple key-value entry
   */
  public static final class Entry {
    /**
     * Plain key/value pair built fresh by getAll and tryGetEntry.
     */
    public final String key;
    public final String value;
    public Entry(String key, String value) {
      this.key = key;
      this.value = value;
    }
  }
  
  // Empty Dictionary
  
  public final static IdDict EMPTY = new IdDict();
  
  // Schema Information
  
  private final static int TYPE_HASH = -2110557295;
  public final static Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
  public final static String TYPE_NAME = "IdDict";
  // Entries
  

  /**
   * The underlying ObjectRecord.
   */
  final ObjectRecord map;
  
  // Cached Hash value
  private int hash = 0;
  
  // Private Constructors
  
  /**
   * Creates a dictionary from an object record.
   * 
   * @param map The underlying map representation
   */
  private IdDict(ObjectRecord map) {
    this.map = map;
  }
  
  /**
   * Will create an empty map
   */
  public IdDict() {
    // Wraps ObjectRecord.ZERO; EMPTY is one such instance.
    this(ObjectRecord.ZERO);
  }
  
  // Equality methods
    
  public boolean eq(IdDict obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // A size mismatch returns early. Otherwise each key of this must be present in obj with an
    // equal value, which with equal sizes means both hold the same entries, whatever their order.
    if (map.size() != obj.map.size()) return false;
    Iterator it = map.iterator();
    while (it.hasNext()) {
      ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
      // tryGetEntry gives null for a missing key, which makes the dictionaries unequal.
      Entry e2 = obj.tryGetEntry(e1.key);
      if (e2 == null) return false;
      if (!eqElem(castElem(e1.value), e2.value)) return false;
    }
    return true;
  }
  
  private static boolean eqElem(String o1, String o2) {
    return (o1 == null)
           ? o2 == null : o2 != null && o1.equals(o2);
  }
  
  public boolean equals(Object obj) {
    return (obj instanceof IdDict) && eq((IdDict)obj);
  }
  
  // Public Queries
  
  public boolean hasKey(String key) {
    return map.hasField(key);
  }
      
  /**
   * Cast the object back to the correct type
   */
  static String castElem(Object obj) {
    return (String) obj;
  }
  
  public String tryGet(String key) {
    // Unlike tryGetEntry, this does not check hasKey first; it casts whatever the record returns.
    return castElem(map.get(key));
  }
  
  public Entry tryGetEntry(String key) {
    if (hasKey(key)) {
      return new Entry(key, castElem(map.get(key)));
    } else {
      return null;
    }
  }
  
   
  public Entry[] getAll() {
    // The array is sized from size() and filled in the record's iteration order.
    Entry[] res = new Entry[map.size()];
    int ix = 0;
    Iterator it = map.iterator();
    while (it.hasNext()) {
      ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
      res[ix++] = new Entry(entry.key, castElem(entry.value));
    }
    return res;
  }  
  
  
  public String[] getAllValues() {
    String[] res = new String[map.size()];
    int ix = 0;
    Iterator it = map.iterator();
    while (it.hasNext()) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }

  
  public IdDict put(String key, String elem) {
    // Rejecting null keys and values keeps every stored entry non-null, which hashCode relies on
    // when it calls hashCode on both parts.
    SchemaException.ensure(elem != null && key != null);
    return new IdDict(map.put(key, elem));
  }
  
  
  public IdDict remove(String key) {
    SchemaException.ensure(key != null);
    return new IdDict(map.removeKey(key));
  }
  
    
  public int size() {
    return map.size();
  }
  
  public String toString() {
    Entry[] data = getAll();
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < data.length; i++) { 
      sb.append(data[i].key + " = " + data[i].value);
      // Adds a separator after every entry but the last, giving output such as [a = x, b = y].
      if (i < this.size() - 1) sb.append(", ");
    }
    sb.append("]");    
    return sb.toString();
  }
  
  // Hashcode
  
  public int hashCode() {
    if (hash == 0) {
      // Starts at 1 and XORs in (valueHash | ~keyHash) for each entry. XOR does not depend on
      // order, so dictionaries that are equal under eq hash alike. An empty dictionary keeps h =
      // 1, and a zero result is replaced by TYPE_HASH.
      int h = 1;
      Iterator it = map.iterator();
      while (it.hasNext()) {
        ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
        int a = e1.key.hashCode();
        int b = e1.value.hashCode();
        h ^= (b | ~a);
      }
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
  
  // Access as a Schema Object
  
  public boolean schemaIsArray() {
    return true;
  }
   
  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      
      // One iterator serves the whole traversal; each call to next builds an element whose field
      // initializer consumes one entry at once.
      Iterator iter = map.iterator();
      
      public boolean hasNext() {
        return iter.hasNext();
      }
      
      public SchemaTraverser next() {
        return new SchemaTraverser() {
          
          ObjectRecord.Entry entry = (ObjectRecord.Entry) iter.next();
          
          public boolean schemaIsDictExtKey() {
            return true;
          }
          
          public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
            return new DictExtKeyElemTraverser() {
              public SchemaTraverser getEntry() {
                // Exposes the entry's value as a string simple value.
                final String next = castElem(entry.value);
                return new SchemaTraverser() {
                  public SimpleVal schemaSimpleTrav() {
                    return SimpleVal.createString(next);
                  }
                  public boolean schemaIsSimple() {
                    return true;
                  }
                };
              }
              public String getKey() {
                return entry.key;
              }
            };
          }
        };
      }
    };
  }
  
  // Constructor
  
  public static class Constr {
    /**
     * Starts from EMPTY and is replaced by the result of each put, since the dictionary is
     * immutable.
     */
    private IdDict constructed = EMPTY;
    private boolean isDone = false;
    
    private Constr() { }
    
    
    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        
        // Shared by all element constructors of this array: entryConstr sets it and done(key)
        // reads it, so each element must call entryConstr before done(key).
        private SimpleConstr nextValOrNull = null;
        
        @Override
        public UntypedConstr nextElemConstr() {
          return new DictExtKeyElemConstr() {
            private boolean isDone = false;
            
            @Override
            public UntypedConstr entryConstr() {
              SchemaException.ensure(!isDone);
              nextValOrNull = SimpleConstr.create();
              return nextValOrNull;
            }
            
            @Override
            public void done(String key) {
              SchemaException.ensure(!isDone);
              // Goes through put, so a null key or value raises a SchemaException here.
              constructed = constructed.put(key, 
                nextValOrNull.dispose().asString());
              isDone = true;
            }
          };
        }
        
        @Override
        public void done() {
          // The outer isDone, not the element's own flag, is what dispose checks.
          SchemaException.ensure(!Constr.this.isDone);
          Constr.this.isDone = true;
        }
      };
    }
    
    
    public IdDict dispose() {
      // Returns the dictionary only after the array constructor's done has run.
      SchemaException.ensure(isDone);
      return constructed;
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
  
}
