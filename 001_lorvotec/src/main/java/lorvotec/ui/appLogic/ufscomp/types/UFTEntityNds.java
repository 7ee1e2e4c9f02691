/*
 * Keeps a string-keyed map of UFTEntityNd values as an immutable value over ObjectRecord. put and
 * remove return a new instance that wraps whatever record the ObjectRecord call returns, while the
 * receiver's final map field stays as it was. eq matches entries by key, so iteration order does
 * not affect it. hashCode combines entries with XOR, is likewise order-independent, and is cached
 * after the first call.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class UFTEntityNds implements ImmObject {

  /**
   * Shared starting value built on ObjectRecord.ZERO, as the no-argument constructor is; callers
   * grow it through put, which returns a new wrapper each time.
   */
  public static final UFTEntityNds EMPTY = new UFTEntityNds();
  private static final int TYPE_HASH = -1209293321;

  /**
   * Key/value pair handed out by tryGetEntry and getAll; its two fields are final, so changing it
   * cannot alter the map.
   */
  public static final class Entry {
    public final String key;
    public final UFTEntityNd value;
    public Entry(String key, UFTEntityNd value) { this.key = key; this.value = value; }
  }

  private final ObjectRecord map;

  private UFTEntityNds(ObjectRecord map) {
    this.map = map;
  }

  public UFTEntityNds() {
    this(ObjectRecord.ZERO);
  }

  /**
   * Sizes are compared first, then each key of this map must exist in obj with an equal value; the
   * first missing key or unequal value returns false.
   */
  public boolean eq(UFTEntityNds obj) {
    if (obj == null) return false;
    else if (this == obj) return true;
    if (map.size()!=obj.map.size()) return false;
    Iterator it = map.iterator();
    while (it.hasNext()) {
      ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
      Entry e2 = obj.tryGetEntry(e1.key);
      if (e2==null) return false;
      else if (!eqElem(castElem(e1.value), e2.value)) return false;
    }
    return true;
  }

  private static boolean eqElem(UFTEntityNd o1, UFTEntityNd o2) {
     return o1==null ? o2==null
                     : o2==null ? false : o1.eq(o2);
  }

  public boolean equals(Object obj) { return (obj instanceof UFTEntityNds) && eq((UFTEntityNds)obj); }

  public boolean hasKey(String key) { return map.hasField(key); }

  private static UFTEntityNd castElem(Object obj) {
    return (UFTEntityNd)obj;
  }

  public UFTEntityNd tryGet(String key) { return castElem(map.get(key)); }

  /**
   * Returns null only when hasKey is false, so a missing key can be told apart from a present one.
   */
  public Entry tryGetEntry(String key) {
    if (hasKey(key)) return new Entry(key, castElem(map.get(key)));
    else return null;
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

  public UFTEntityNd[] getAllValues() {
    UFTEntityNd[] res = new UFTEntityNd[map.size()];
    int ix = 0;
    Iterator it = map.iterator();
    while (it.hasNext()) res[ix++] = castElem(((ObjectRecord.Entry) it.next()).value);
    return res;
  }

  public UFTEntityNds put(String key, UFTEntityNd elem) {
    SchemaException.ensure(elem!=null && key!=null);
    return new UFTEntityNds(map.put(key, elem));
  }

  public UFTEntityNds remove(String key) {
    SchemaException.ensure(key!=null);
    return new UFTEntityNds(map.removeKey(key));
  }

  public int size() { return map.size(); }

  /**
   * For two entries this yields "[a = x, b = y]"; the separator is skipped after the last element,
   * and an empty map gives "[]".
   */
  public String toString() {
    Entry[] data = getAll();
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i=0; i<data.length; i++) {
      sb.append(data[i].key + " = " + data[i].value);
      if (i<size()-1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  private int hash = 0;

  /**
   * Computed once and kept in hash, where 0 means not yet computed, so a zero result is replaced
   * by TYPE_HASH. For an empty map h stays 1.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = 1;
      Iterator it = map.iterator();
      while (it.hasNext()) {
        ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
        int a = e1.key.hashCode();
        int b = e1.value.hashCode();
        h ^= b | ~a;
      }
      hash = h==0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
