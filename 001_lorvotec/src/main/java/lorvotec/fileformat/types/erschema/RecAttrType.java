/*
 * Holds an immutable map from string keys to FieldAttrType values, backed by an ObjectRecord; put
 * and remove return new instances and leave the receiver unchanged. Lookups, bulk copies, toString
 * and hashCode all walk the record's iterator. Generic schema code sees the map as an array of
 * keyed elements. The nested Constr rebuilds the map element by element, starting from EMPTY and
 * calling put once for each finished element.
 */
package lorvotec.fileformat.types.erschema;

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

public class RecAttrType extends SchemaTraverser implements ImmObject  {
  
  public final static RecAttrType EMPTY = new RecAttrType();
  /**
   * Stored as the hash when the computed mix comes out 0, since 0 marks an uncomputed cache.
   */
  private static final int TYPE_HASH = -1919831717;
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  public static final String TYPE_NAME = "RecAttrType";

  /**
   * Key/value pair returned by tryGetEntry and getAll; each call builds fresh Entry objects.
   */
  public static final class Entry {
    public final String key; public final FieldAttrType value;
    public Entry(String key, FieldAttrType value) { this.key = key; this.value = value; }
  }
  final ObjectRecord map;
  private int hash = 0;
  private RecAttrType(ObjectRecord map) { this.map = map; }
  public RecAttrType() { this(ObjectRecord.ZERO); }
  /**
   * Compares sizes first, then requires every key of this map to be present in obj with an equal
   * value. Equal sizes plus every key found means the two key sets match.
   */
  public boolean eq(RecAttrType obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    if (map.size() != obj.map.size()) return false;
    for (Iterator it = map.iterator(); it.hasNext(); ) {
      ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
      Entry e2 = obj.tryGetEntry(e1.key);
      if (e2 == null) return false;
      if (! eqElem(castElem(e1.value), e2.value)) return false;
    }
    return true;
  }
  private static boolean eqElem(FieldAttrType o1, FieldAttrType o2) {
    return o1 == null? o2 == null : o2 != null && o1.eq(o2);
  }
  public boolean equals(Object obj) { return obj instanceof RecAttrType && eq((RecAttrType)obj); }
  public boolean hasKey(String key) { return map.hasField(key); }
  static FieldAttrType castElem(Object obj) {
    return (FieldAttrType)obj;
  }
  public FieldAttrType tryGet(String key) { return (FieldAttrType)map.get(key); }
  /**
   * Checks hasKey first and returns null when the key is absent.
   */
  public Entry tryGetEntry(String key) {
    if (hasKey(key)) return new Entry(key, castElem(map.get(key)));
    else             return null;
  }
  /**
   * Copies the entries into an array sized by map.size(), in iterator order.
   */
  public Entry[] getAll() {
    Entry[] res = new Entry[map.size()];
    int ix = 0;
    for (Iterator it = map.iterator(); it.hasNext(); ) {
      ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
      res[ix++] = new Entry(entry.key, castElem(entry.value));
    }
    return res;
  }
  public FieldAttrType[] getAllValues() {
    FieldAttrType[] res = new FieldAttrType[map.size()];
    int ix = 0;
    for (Iterator it = map.iterator(); it.hasNext(); ) {
      Object           value = ((ObjectRecord.Entry)it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }
  /**
   * Rejects a null key or element, so stored values are non-null; hashCode relies on that when it
   * calls value.hashCode().
   */
  public RecAttrType put(String key, FieldAttrType elem)  {
    SchemaException.ensure(elem != null && key != null);
    return new RecAttrType(map.put(key, elem));
  }
  public RecAttrType remove(String key) {
    SchemaException.ensure(key != null);
    return new RecAttrType(map.removeKey(key));
  }
  public int size() { return map.size(); }
  
  /**
   * For example, entries a→x and b→y print as "[a = x, b = y]"; no separator follows the last
   * entry.
   */
  public String toString() {
    Entry[] data = getAll();
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < data.length; i++) {
      sb.append(data[i].key + " = " + data[i].value);
      if (i < size() - 1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
  
  /**
   * Each entry contributes the value hash OR the complement of the key hash, folded in with XOR.
   * Because XOR ignores order, the same entries give the same hash whatever order the iterator
   * yields them in. For example, with a key hash of 0, ~0 is all ones, so that entry contributes
   * -1 and flips every bit of h.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = 1;
      for (Iterator it = map.iterator(); it.hasNext(); ) {
        ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
        int a = e1.key.hashCode()
          , b = e1.value.hashCode();
        h ^= b | ~a;
      }
      hash = (h == 0? TYPE_HASH : h);
    }
    return hash;
  }
  
  public boolean schemaIsArray() { return true; }
  /**
   * Presents the map as an array of keyed elements; one iterator is shared by the whole traversal.
   */
  public ArrayTraverser schemaArrayTrav() { return new ArrayTraverser() {
    Iterator  iter = map.iterator();
    public boolean      hasNext() { return iter.hasNext(); }
    public SchemaTraverser next() { return new SchemaTraverser() {
      // The entry is read when next() builds this traverser, so each next() call consumes exactly
      // one record entry, and getKey and getEntry keep returning that same entry.
      ObjectRecord.Entry entry = (ObjectRecord.Entry)iter.next();
      public boolean schemaIsDictExtKey() { return true; }
      public DictExtKeyElemTraverser schemaDictExtKeyTrav() { return new DictExtKeyElemTraverser() {
        public SchemaTraverser getEntry() {
          FieldAttrType next = RecAttrType.castElem(entry.value);
          return next;
        }
        public String          getKey()   { return entry.key; }
      };}
    };}
  };}
  /**
   * Accumulates entries by replacing constructed with the result of put for each finished element,
   * starting from EMPTY.
   */
  public static class Constr {
    private RecAttrType constructed = RecAttrType.EMPTY; private boolean isDone = false;
    
    private Constr() {}
    public UntypedConstr asUntyped() { return new ArrayConstr() {
      // Shared by all element constructors of one array. An element's entryConstr must run before
      // its done(key), because done disposes whatever constructor is held here.
      private FieldAttrType.Constr nextValOrNull = null;
      public UntypedConstr nextElemConstr() { return new DictExtKeyElemConstr() {
        private boolean isDone = false;
        // Guarded by the element's own isDone flag, so entryConstr is refused once done(key) has
        // run.
        public UntypedConstr entryConstr() {
          SchemaException.ensure(! isDone);
          nextValOrNull = FieldAttrType.constructor(); return nextValOrNull.asUntyped();
        }
        // Adds the finished value under key. constructed is replaced rather than changed, since
        // put returns a new RecAttrType.
        public void done(String key) {
          SchemaException.ensure(! isDone);
          constructed = constructed.put(key, nextValOrNull.dispose()); isDone = true;
        }
       };}
      public void done() { SchemaException.ensure(! isDone); isDone = true; }
    };}
    /**
     * Returns the accumulated map only after done; with no elements added, that is EMPTY.
     */
    public RecAttrType dispose() { SchemaException.ensure(isDone); return constructed; }
    
  }
  public final static Constr constructor() {
    return new Constr();
  }
}
