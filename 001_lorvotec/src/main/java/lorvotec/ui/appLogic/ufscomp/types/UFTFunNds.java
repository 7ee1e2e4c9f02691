/*
 * Keeps a string-keyed map of UFTFunNd values as an immutable value over ObjectRecord. put and
 * remove return a new instance around the record the ObjectRecord call returns, and the receiver's
 * final field is left as it was. Lookups go by key, and both eq and the XOR-based hashCode ignore
 * iteration order; the hash is cached after its first computation.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class UFTFunNds implements ImmObject {

  /**
   * Shared starting value on ObjectRecord.ZERO, the same base the no-argument constructor uses.
   */
  public static final UFTFunNds EMPTY = new UFTFunNds();
  private static final int TYPE_HASH = 2079178049;

  /**
   * Pair returned by tryGetEntry and getAll; its fields are final and it is not tied back to the
   * map.
   */
  public static final class Entry {
    public final String key;
    public final UFTFunNd value;
    public Entry(String key, UFTFunNd value) { this.key = key; this.value = value; }
  }

  private final ObjectRecord map;

  private UFTFunNds(ObjectRecord map) {
    this.map = map;
  }

  public UFTFunNds() {
    this(ObjectRecord.ZERO);
  }

  /**
   * Equal sizes are required first; then every key here must be found in obj with an equal value,
   * and the first miss returns false.
   */
  public boolean eq(UFTFunNds obj) {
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

  private static boolean eqElem(UFTFunNd o1, UFTFunNd o2) {
     return o1==null ? o2==null
                     : o2==null ? false : o1.eq(o2);
  }

  public boolean equals(Object obj) { return (obj instanceof UFTFunNds) && eq((UFTFunNds)obj); }

  public boolean hasKey(String key) { return map.hasField(key); }

  private static UFTFunNd castElem(Object obj) {
    return (UFTFunNd)obj;
  }

  public UFTFunNd tryGet(String key) { return castElem(map.get(key)); }

  /**
   * Returns null when hasKey is false; otherwise a second lookup through map.get supplies the
   * value.
   */
  public Entry tryGetEntry(String key) {
    if (hasKey(key)) return new Entry(key, castElem(map.get(key)));
    else return null;
  }

  /**
   * Fills an array sized to map.size() in iterator order, so the iterator must yield exactly
   * size() entries.
   */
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

  public UFTFunNd[] getAllValues() {
    UFTFunNd[] res = new UFTFunNd[map.size()];
    int ix = 0;
    Iterator it = map.iterator();
    while (it.hasNext()) res[ix++] = castElem(((ObjectRecord.Entry) it.next()).value);
    return res;
  }

  public UFTFunNds put(String key, UFTFunNd elem) {
    SchemaException.ensure(elem!=null && key!=null);
    return new UFTFunNds(map.put(key, elem));
  }

  public UFTFunNds remove(String key) {
    SchemaException.ensure(key!=null);
    return new UFTFunNds(map.removeKey(key));
  }

  public int size() { return map.size(); }

  /**
   * Two entries print as "[a = x, b = y]", with no separator after the last one and "[]" for an
   * empty map.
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
   * XOR keeps the result independent of entry order; an empty map leaves h at 1, and a zero result
   * becomes TYPE_HASH because 0 marks the cache as unset.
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
