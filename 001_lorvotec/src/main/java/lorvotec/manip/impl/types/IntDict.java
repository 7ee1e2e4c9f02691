/*
 * Immutable map from String keys to int values, backed by an ObjectRecord holding boxed Integer
 * values. put and remove return new dictionaries wrapping the record the ObjectRecord operation
 * returns. Reads unbox with a cast to Integer, and getAll and getAllValues copy the entries into
 * fresh arrays in the record's iteration order. Equality and hashing depend on the key-value
 * pairs, not on their order.
 */
package lorvotec.manip.impl.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

/** Values of this type are immutable. */
public class IntDict implements ImmObject {

  /* VALUE */

  public static final class Entry {
    /**
     * Plain snapshot of one key and its unboxed value, returned by tryGetEntry and getAll.
     */
    public final String key;
    public final int value;
    public Entry(String key, int value) { this.key = key; this.value = value; }
  }

  public static final IntDict EMPTY = new IntDict();

  private final ObjectRecord map;

  private IntDict(ObjectRecord map) { this.map = map; }

  public IntDict() { this(ObjectRecord.ZERO); }

  /* USAGE */

  public boolean eq(IntDict obj) {
    // The size check rejects a dictionary holding extra keys before the loop runs.
    if (obj == null) return false;
    if (this == obj) return true;
    if (map.size() != obj.map.size()) return false;
    // Each key of this dictionary must be present in obj and map to the same int; the first
    // missing or differing key ends the scan with false.
    for(Iterator<ObjectRecord.Entry> it=map.iterator();it.hasNext();) {
      ObjectRecord.Entry e1 = it.next();
      Entry e2 = obj.tryGetEntry(e1.key);
      if (e2 == null) return false;
      if (!eqElem(castElem(e1.value), e2.value)) return false;
    }
    return true;
  }

  private static boolean eqElem(int o1, int o2) {
    return o1 == o2;
  }

  public boolean equals(Object obj) {
    return obj instanceof IntDict && eq((IntDict) obj);
  }

  public boolean hasKey(String key) { return map.hasField(key); }

  private static int castElem(Object obj) {
    return ((Integer) obj).intValue();
  }

  /**
   * Returns the boxed value from the record without checking hasKey first, unlike tryGetEntry.
   */
  public Integer tryGet(String key) {
    return ((Integer) map.get(key));
  }

  public Entry tryGetEntry(String key) {
    // Checks the key first, so an absent key yields null rather than a failed cast.
    if (hasKey(key)) {
      return new Entry(key, castElem(map.get(key)));
    } else {
      return null;
    }
  }

  /**
   * The array is sized from map.size() and filled in iteration order, so an empty dictionary
   * yields a zero-length array.
   */
  public Entry[] getAll() {
    Entry[] entries = new Entry[map.size()];
    int ix = 0;
    for(Iterator<ObjectRecord.Entry> it=map.iterator();it.hasNext();) {
      ObjectRecord.Entry e = it.next();
      entries[ix++] = new Entry(e.key, castElem(e.value));
    }
    return entries;
  }
  
  public int[] getAllValues() {
    int[] elems = new int[map.size()];
    int ix = 0;
    for(Iterator<ObjectRecord.Entry> it=map.iterator();it.hasNext();) {
      Object value = it.next().value;
      elems[ix++] = castElem(value);
    }
    return elems;
  }

  /**
   * A null key is rejected; the value is boxed for storage in the record.
   */
  public IntDict put(String key, int elem) {
    SchemaException.ensure(key != null);
    return new IntDict(map.put(key, new Integer(elem)));
  }

  public IntDict remove(String key) {
    SchemaException.ensure(key != null);
    return new IntDict(map.removeKey(key));
  }

  public int size() { return map.size(); }

  /**
   * Produces, for example, [a = 1, b = 2], in the same order as getAll.
   */
  public String toString() {
    Entry[] data = getAll();
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < data.length; i++) {
      sb.append(data[i].key + " = " + data[i].value);
      if (i<size()-1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  /* HASHING */

  private int hash = 0;

  private static final int TYPE_HASH = -673243099;

  /**
   * Each entry contributes b | ~a (value hash OR complemented key hash), XORed into h starting
   * from 1. Because XOR is commutative, the result does not depend on iteration order, which
   * matches eq ignoring order. A total of 0 is stored as TYPE_HASH so the cache still reads as
   * computed.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = 1;
      for(Iterator<ObjectRecord.Entry> it=map.iterator();it.hasNext();) {
        ObjectRecord.Entry e1 = it.next();
        int a = e1.key.hashCode();
        int b = e1.value.hashCode();
        h ^= b | ~a;
      }
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

}
