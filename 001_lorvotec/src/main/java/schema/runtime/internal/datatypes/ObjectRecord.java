/*
 * Keeps an immutable record of String-keyed fields on top of a persistent map built with a String
 * comparator, and tracks the field count itself. Each change (put, removeKey) wraps the map
 * returned by the underlying call in a fresh record and leaves the receiver as it was. That lets
 * ZERO serve as the shared empty starting point. Lookups go straight to the map. Iteration turns
 * the map's entries into Entry objects, which hashCode folds into an order-independent sum.
 */
package schema.runtime.internal.datatypes;

import java.util.Comparator;
import java.util.Iterator;

import m2.ocean.adt.PersistentMap;
import m2.ocean.adt.PersistentMapEntry;

public class ObjectRecord {

  /**
   * Keys must be Strings; any other key type fails the cast here.
   */
  private static Comparator STR_CMP = new Comparator() {
    public int compare(Object o1,Object o2) { return ((String)o1).compareTo((String)o2); }
  };

  /**
   * The only record that code outside the class can start from, since both constructors are
   * private; every other record is derived from it through put and removeKey.
   */
  public static final ObjectRecord ZERO = new ObjectRecord();

  /**
   * Never reassigned, so every change builds a new ObjectRecord around the map returned by put or
   * remove.
   */
  private final PersistentMap map;
  /**
   * Count is kept alongside the map, so put and removeKey test contains first to adjust it only on
   * a real insert or removal.
   */
  private final int size;

  private ObjectRecord() {
    map = new PersistentMap(STR_CMP);
    size = 0;
  }

  private ObjectRecord(PersistentMap map, int size) { this.map = map; this.size = size; }

  /**
   * Replacing an existing key keeps size; only a new key adds one.
   */
  public ObjectRecord put(String key, Object value) {
    // Worked trace: ZERO.put("a", x) has size 1, putting "a" again keeps size 1, and a following
    // put("b", y) gives size 2.
    if (map.contains(key))
      return new ObjectRecord(map.put(key, value), size);
    else
      return new ObjectRecord(map.put(key, value), size+1);
  }

  public Object get(String key) { return map.get(key); }

  /**
   * Same as get(String); the key must still be a String.
   */
  public Object get(Object key) { return map.get(key); }

  /**
   * Removing an absent key still returns a new record, with size unchanged.
   */
  public ObjectRecord removeKey(String key) {
    // Testing before remove means the count drops only for a key that was present: removing "a"
    // from a record of size 2 that holds it gives size 1.
    if (map.contains(key))
      return new ObjectRecord(map.remove(key), size-1);
    else
      return new ObjectRecord(map.remove(key), size);
  }

  /**
   * A read-only key/value pair handed out by iterator(); its constructor is private, so only that
   * iterator creates Entry objects.
   */
  public final static class Entry {
    public final String key;
    public final Object value;
    private Entry(String key, Object value) { this.key = key; this.value = value; }
  }

  // Iteration

  public Iterator iterator() { return new Iterator() {
    // Every call to iterator() opens its own pass over the map, independent of any other pass.
    private final Iterator iter = map.getIterator();
    // Records never change, so removal through the iterator is refused.
    public void remove() { throw new UnsupportedOperationException(); }
    public boolean hasNext() { return iter.hasNext(); }
    public Object next() {
      Object res = iter.next();
      // A null from the underlying iterator is passed through as null, not as an Entry.
      if (res == null) return null;
      else {
        PersistentMapEntry pme = (PersistentMapEntry)res;
        // put only accepts String keys, so the cast back matches what was stored.
        return new Entry((String)pme.key, pme.value);
      }
    }
  }; }

  /**
   * A field holding null counts as absent.
   */
  public boolean hasField(String name)	{ return get(name) != null; }

  public boolean hasField(Object name)	{ return get(name) != null; }

  public boolean equals(Object obj) {
    // Only the maps are compared; size follows from them.
    return obj == this || (obj != null && obj instanceof ObjectRecord &&
                          ((ObjectRecord)obj).map.equals(map));
  }

  public int size() { return size; }

  /**
   * Content hash, consistent with equals: sums key and value hashes over all entries.
   */
  public int hashCode() {
    // Addition commutes, so the sum does not depend on iteration order. Worked: one field "a"
    // holding null gives 97 ^ 0 = 97.
    int h = 0;
    for (Iterator it = iterator(); it.hasNext(); ) {
      Entry e = (Entry)it.next();
      // A null value counts as 0, so a field holding null still contributes its key hash.
      h += e.key.hashCode() ^ (e.value == null ? 0 : e.value.hashCode());
    }
    return h;
  }
}
