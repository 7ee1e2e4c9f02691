/*
 * Immutable map from string keys to string values, stored in an ObjectRecord. put and remove
 * return a new map built from the ObjectRecord result and leave the receiver as it was; put
 * rejects a null key or value, and remove rejects a null key. Lookups go through hasKey and
 * tryGet, while getAll and getAllValues copy the contents into arrays in the record's iteration
 * order. eq compares the sizes and then looks up every key of this map in the other.
 */
package lorvotec.odl_sql.metadata.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class UsedNames implements ImmObject {
  public static final UsedNames EMPTY = new UsedNames();

  private static final int TYPE_HASH = 1926424939;

  /**
   * Plain key/value pair handed out by tryGetEntry and getAll; it is a snapshot, and its final
   * fields never write back to the map.
   */
  public static final 
  class Entry {
    public final String key;
    public final String value;
  
    public Entry(String key, String value) {
      this.key = key; this.value = value;
    }
  }

  private final ObjectRecord map;
  private int hash = 0;

  private
  UsedNames(ObjectRecord map) { this.map = map; }

  public UsedNames() { this(ObjectRecord.ZERO); }

  public
  boolean eq(UsedNames obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Equal sizes, together with every key of this map being found in obj with an equal value,
    // means both maps hold exactly the same pairs.
    if (this.map.size() != obj.map.size()) return false;
    Iterator it = this.map.iterator();
    while (it.hasNext()) {
      ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next(); 
      Entry e2 = obj.tryGetEntry(e1.key);
      if (e2 == null) return false; 
      if (!eqElem(castElem(e1.value), e2.value)) return false;
      }
    return true;
  }

  private static 
  boolean eqElem(String o1, String o2)
  { return o1 == null ? o2 == null : (o2 != null && o1.equals(o2)); 
  }

  public
  boolean equals(Object obj) {
    return (obj instanceof UsedNames && this.eq((UsedNames)obj));
  }

  public boolean hasKey(String key) {
    return this.map.hasField(key);
  }

  private 
  static String castElem(Object obj) {
    return (String)(obj);
  }

  public String tryGet(String key) {
    return (String)this.map.get(key);
  }

  /**
   * Returns null when hasKey reports the key absent, and otherwise a fresh Entry holding the
   * stored value.
   */
  public 
  Entry tryGetEntry(String key) 
  { Entry e = null
  ; if (this.hasKey(key)) {
      e = new Entry(key, castElem(this.map.get(key))); 
      }
  ; return e; 
  }

  /**
   * The array is sized from map.size() and filled by the iterator, so it follows the record's
   * iteration order.
   */
  public 
  Entry[] getAll() 
  { Entry[] res = new Entry[this.map.size()] 
  ; int ix = 0
  ; Iterator it = this.map.iterator()
  ; while (it.hasNext()) {
      ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next()
      ; res[ix++] = new Entry(entry.key, castElem(entry.value));
      }
  ; return res; 
  }

  public 
  String[] getAllValues() {
    String[] res = new String[this.map.size()]
  ; int ix = 0
  ; Iterator it = this.map.iterator()
  ; while (it.hasNext()) {
      Object value = ((ObjectRecord.Entry)it.next()).value 
      ; res[ix++] = castElem(value);
      }
  ; return res;
  }

  public 
  UsedNames put(String key, String elem) {
    // Both the key and the value must be non-null, and the check runs before the record is
    // touched.
    SchemaException.ensure(elem != null && key != null)
  ; return new UsedNames(
      this.map.put(key, elem)
      );
  }

  public 
  UsedNames remove(String key) {
    SchemaException.ensure(key != null)
  ; return new UsedNames(
      this.map.removeKey(key)
      );
  }

  public int size() {
    return this.map.size();
  }

  public 
  String toString() {
    Entry[] data = this.getAll(); 
    StringBuffer sb = new StringBuffer()
  ; sb.append("[")
  ; for (int i = 0; i < data.length; i++) {
      sb.append(data[i].key + " = " + data[i].value)
      ; if (i < this.size() - 1) sb.append(", ");
      }
  ; sb.append("]")
  ; return sb.toString();
  }

  public
  int hashCode() 
  { if (this.hash == 0) {  
      // Entries are combined with xor, so the result does not depend on iteration order and two
      // maps with the same pairs get the same hash. With one pair the hash is 1 ^ (valueHash |
      // ~keyHash). A zero result is replaced by TYPE_HASH so that 0 can mark a cache that has not
      // been computed.
      int h = 1;
      Iterator it = this.map.iterator()
    ; while (it.hasNext()) {
        ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next()
      ; int keyHash = e1.key.hashCode()
      ; int valueHash = e1.value.hashCode()

      ; h = h ^ (valueHash | ~(keyHash));
      }
    // hashCode == 0 reserved 
    ; this.hash = h == 0 ? TYPE_HASH : h;
    }
  ; return this.hash;
  }

}
