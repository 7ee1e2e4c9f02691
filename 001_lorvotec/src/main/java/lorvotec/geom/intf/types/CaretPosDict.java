/*
 * Maps String keys to CaretPos values as an immutable dictionary over an ObjectRecord. put and
 * remove return new dictionaries, lookups read the record, and getAll and getAllValues copy
 * entries into fresh arrays in the record's iteration order. Equality compares keys and values
 * regardless of order, and the hash is computed once and then cached.
 */
package lorvotec.geom.intf.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class CaretPosDict implements ImmObject {

  public static final CaretPosDict EMPTY = new CaretPosDict();

  /**
   * Key and value pair handed out by tryGetEntry and getAll; it is built from the map on each
   * call, not stored.
   */
  public static final class Entry {

    public final String key;
    public final CaretPos value;

    public Entry(String key,
                 CaretPos value) {
      this.key = key;
      this.value = value;
    }

  }

  private static final int TYPE_HASH = 330564423;

  private final ObjectRecord map;

  /**
   * Hash cache, where 0 means not yet computed.
   */
  private int hash = 0;

  private CaretPosDict(ObjectRecord map) {
    this.map = map;
  }

  public CaretPosDict() {
    this(ObjectRecord.ZERO);
  }

  private static boolean eqElem(CaretPos f1, CaretPos f2) {
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }


  /**
   * Compares sizes first, then looks up each of this map's keys in the other. With equal sizes,
   * every key present and all values equal, the maps match whatever their iteration order.
   */
  public boolean eq(CaretPosDict other) {
    if (other == null) return false;
    if (this == other) return true;
    if (map.size() != other.map.size()) return false;
    for (Iterator it = map.iterator(); it.hasNext(); )  {
      ObjectRecord.Entry mapEntry = (ObjectRecord.Entry)it.next();
      Entry otherEntry = other.tryGetEntry(mapEntry.key);
      if (otherEntry == null) return false;
      if (!eqElem(castElem(mapEntry.value), otherEntry.value)) return false;
    }
    return true;
  }

  public boolean equals(Object obj) {
    return (obj instanceof CaretPosDict) &&
     eq((CaretPosDict)obj);
  }

  public boolean hasKey(String key) {
    return map.hasField(key);
  }

  private static CaretPos castElem(Object value) {
    return (CaretPos)value;
  }

  /**
   * Returns whatever the record gives for the key; tryGetEntry below checks hasKey first and
   * returns null for a missing key.
   */
  public CaretPos tryGet(String key) {
    return (CaretPos)map.get(key);
  }

  public Entry tryGetEntry(String key) {
    if (hasKey(key)) {
      return new Entry(key, castElem(map.get(key) ));
    } else {
      return null;
    }
  }

  /**
   * The array is sized from map.size() and filled by the iterator, so its order is the record's
   * iteration order; getAllValues below works the same way.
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

  public CaretPos[] getAllValues() {
    CaretPos[] res = new CaretPos[map.size()];
    int ix = 0;
    for (Iterator it = map.iterator(); it.hasNext(); ) {
      Object value = ((ObjectRecord.Entry)it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }

  /**
   * Both key and value must be non-null; the new dictionary wraps the record that map.put returns.
   */
  public CaretPosDict put(String key, CaretPos elem) {
    SchemaException.ensure((elem != null) && (key != null));
    return new CaretPosDict(map.put(key, elem));
  }

  public CaretPosDict remove(String key) {
    SchemaException.ensure(key != null);
    return new CaretPosDict(map.removeKey(key));
  }

  public int size() {
    return map.size();
  }

  public String toString() {
    Entry[] data = getAll();
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < data.length; i++) {
      sb.append((data[i].key + " = " + data[i].value));
      if (i < size() - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  /**
   * Starts from 1 and XORs in valueHash | ~keyHash for each entry; since XOR does not depend on
   * order, the record's iteration order does not affect the result. A 0 result is replaced by
   * TYPE_HASH so the cache is not recomputed.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = 1;
      for (Iterator it = map.iterator(); it.hasNext(); ) {
        ObjectRecord.Entry e = (ObjectRecord.Entry)it.next();
        int keyHash = e.key.hashCode();
        int valueHash = e.value.hashCode();
        h ^= valueHash | ~keyHash;
      }
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

}
