/*
 * Wraps an ObjectRecord as a dictionary from string keys to UFEntityName values. put and remove do
 * not change this dict's field; they return a new dict built on the record that the map call
 * returns. Equality, hashing and the text form all walk the record's iterator. schemaArrayTrav
 * exposes the entries to schema traversal as an array of key/entry pairs. Constr rebuilds a dict
 * from the matching construction callbacks, adding one put per finished element.
 */
package lorvotec.ufn.intf.types;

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

public class UFEntityDict  extends SchemaTraverser  implements ImmObject {
  
  public static final UFEntityDict  EMPTY = new UFEntityDict();

  /**
   * Used as the hash when the combined value comes out as 0, because 0 marks a hash that has not
   * been computed yet.
   */
  private static final  int  TYPE_HASH = 1659527082;

  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String TYPE_NAME = "UFEntityDict";
  
  public static final class Entry {
    public final String key;
    public final UFEntityName value;

    public Entry (String key, UFEntityName value) {
      this.key = key;
      this.value = value;
    }
  }
  
  /**
   * Values are stored as Object and are cast back through castElem whenever they are read.
   */
  final ObjectRecord  map;
  private UFEntityDict (ObjectRecord  map) { this.map = map; }
  public  UFEntityDict ()                  { this(ObjectRecord.ZERO); }

  /**
   * Two dicts are equal when their sizes match and every key of this dict is found in obj with an
   * eq value. With equal sizes, this leaves obj no room for extra keys, and key order is not
   * compared.
   */
  public boolean eq (final UFEntityDict obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    if (map.size() != obj.map.size()) return false;
    for (Iterator it = map.iterator(); it.hasNext(); ) {
      ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
      Entry e2 = obj.tryGetEntry (e1.key);
      if (e2 == null) return false;
      if (!eqElem (castElem (e1.value), e2.value)) return false;
    }
    return true;
  }
  /**
   * Null-safe: two nulls are equal, and one null is never equal to a non-null value.
   */
  private static boolean eqElem (final UFEntityName o1, final UFEntityName o2) { return o1 == null ? o2 == null : o2 != null && o1.eq (o2); }
  
  public boolean equals (final Object obj) {
    return obj instanceof UFEntityDict && eq ((UFEntityDict)obj);
  }

  public boolean hasKey (String key) { return map.hasField (key); }

  static UFEntityName castElem (final Object obj) {
    return (UFEntityName)obj;
  }
  
  public UFEntityName tryGet (String key) { return (UFEntityName)map.get (key); }

  /**
   * Returns null when hasKey reports the key absent, so a null result means a missing key.
   */
  public UFEntityDict.Entry tryGetEntry (String key) {
    if (hasKey (key)) return new Entry (key, castElem (map.get (key)));
    else              return null;
  }
  
  /**
   * Entries appear in the record's iteration order, filling an array sized from map.size() up
   * front.
   */
  public UFEntityDict.Entry[] getAll () {
    UFEntityDict.Entry[] res = new UFEntityDict.Entry[map.size()];
    int ix = 0;
    for (Iterator it = map.iterator(); it.hasNext(); ) {
      ObjectRecord.Entry  entry = (ObjectRecord.Entry)it.next();
      res[ix++] = new Entry (entry.key, castElem (entry.value));
    }
    return res;
  }
  
  public UFEntityName[] getAllValues () {
    UFEntityName[] res = new UFEntityName[map.size()];
    int  ix = 0;
    for (Iterator it = map.iterator(); it.hasNext(); ) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      res[ix++] = castElem (value);
    }
    return res;    
  }

  public UFEntityDict put (String key, UFEntityName elem) {
    // Both key and value must be non-null; a null fails ensure before the record is touched.
    SchemaException.ensure (elem != null && key != null);
    return new UFEntityDict (map.put (key, elem));
  }

  public UFEntityDict remove (String key) {
    SchemaException.ensure (key != null);
    return new UFEntityDict (map.removeKey (key));
  }

  public int size () { return map.size(); }

  /**
   * For two entries this gives "[a = x, b = y]": the separator is appended after every entry
   * except the last, at index size()-1.
   */
  public String toString () {
    Entry[] data = getAll();
    StringBuffer  sb = new StringBuffer();
    sb.append ("[");
    for (int i=0; i < data.length; ++i) {
      sb.append (data[i].key + " = " + data[i].value);
      if (i < size() - 1) sb.append (", ");
    }
    sb.append ("]");
    return sb.toString();
  }

  /**
   * Cached hash; 0 means it is not computed yet.
   */
  private int hash = 0;
  public int hashCode () {
    if (hash == 0) {
      int h = 1;      
      for (Iterator it=map.iterator(); it.hasNext(); ) {
        ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
        int  a = e1.key.hashCode();
        int  b = e1.value.hashCode();
        // XOR folds each entry in, so the result does not depend on iteration order. An empty dict
        // keeps h = 1.
        h ^= b | ~ a;
      }
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  
  public boolean schemaIsArray () { return true; }
  /**
   * Each traversal gets its own iterator over the record, which hasNext and next share.
   */
  public ArrayTraverser  schemaArrayTrav () {
    return
      new ArrayTraverser () {     

        Iterator iter = map.iterator();
        
        public boolean hasNext () { return iter.hasNext(); }
        
        public SchemaTraverser next () {
          return
            new SchemaTraverser () {

              // Initialised when next() builds this traverser, so each next() call consumes
              // exactly one entry.
              ObjectRecord.Entry  entry = (ObjectRecord.Entry)iter.next();
              
              public boolean schemaIsDictExtKey () { return true; }

              public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
                return
                  new DictExtKeyElemTraverser () {

                    public SchemaTraverser getEntry() {
                      UFEntityName next = castElem (entry.value);
                      return next;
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

  /**
   * Builds a dict from array-of-entries callbacks: obtain asUntyped, feed it every element, call
   * done, then dispose.
   */
  public static class Constr {
    
    /**
     * Starts as EMPTY, so an array with no elements yields EMPTY. Each finished element replaces
     * it with the result of put.
     */
    private UFEntityDict  constructed = EMPTY;
    private boolean isDone = false;
    
    private Constr () {}

    public UntypedConstr asUntyped () {
      return
        new ArrayConstr () {
          // Holds the value builder of the element in progress, shared between entryConstr and
          // done(key).
          private UFEntityName.Constr  nextValOrNull = null;
          
          public UntypedConstr nextElemConstr() {
            return
              new DictExtKeyElemConstr() {
                private boolean isDone = false;

                // Must run before done(key) for the same element, because done disposes the
                // builder created here.
                public UntypedConstr entryConstr () {
                  SchemaException.ensure (!isDone);
                  nextValOrNull = UFEntityName.constructor();
                  return nextValOrNull.asUntyped ();
                }
                
                // Stores the built value under key; this element's own isDone flag rejects a
                // second call.
                public void done (String key) {
                  SchemaException.ensure (!isDone);
                  constructed = constructed.put (key, nextValOrNull.dispose ());
                  isDone = true;
                }
                
              };
          }

          public void done () {
            SchemaException.ensure (!isDone);
            isDone = true;
          }   
        };
    }

    public UFEntityDict dispose () {
      // Requires the array's done() to have run first.
      SchemaException.ensure (isDone);
      return constructed;
    }

  }

  public static final Constr constructor () { return new Constr(); }

}
