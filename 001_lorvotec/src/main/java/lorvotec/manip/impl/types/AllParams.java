/*
 * Immutable map from String keys to String values, backed by an ObjectRecord. put and remove wrap
 * the record returned by the matching ObjectRecord call in a new AllParams. The read methods turn
 * the record's entries into this class's own Entry pairs. Equality does not depend on order: both
 * maps must have the same size, and each key here must map to an equal value in the other.
 */
package lorvotec.manip.impl.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class AllParams implements ImmObject {
  /**
   * Shared empty instance over ObjectRecord.ZERO; the public no-argument constructor builds an
   * equal one.
   */
  public static final AllParams EMPTY = new AllParams();
  private static final int TYPE_HASH = 1469055591;

  /**
   * Key and value pair returned by tryGetEntry and getAll; it is a separate type from
   * ObjectRecord.Entry.
   */
  public static final class Entry {
    public final /* String */ String key;
    public final /* String */ String value;
    public Entry(String key, String value) {
      this.key = key;
      this.value = value;
    }
  }

  private int hash = 0;
  private final ObjectRecord map;

  private AllParams(ObjectRecord map) { this.map = map; }

  public AllParams() { this(ObjectRecord.ZERO); }

  public boolean eq(AllParams obj) {
    if(obj == null) return false;
    if(this == obj) return true;
    // The size check comes first so that a map holding extra keys is not reported equal once every
    // key of this one is found in it.
    if(map.size() != obj.map.size()) return false;
    for(Iterator it = map.iterator(); it.hasNext();) {
      ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
      Entry e2 = obj.tryGetEntry(e1.key);
      if(e2 == null) { return false; }
      if(!eqElem(castElem(e1.value), e2.value)) { return false; }
    }
    return true;
  }

  private static boolean eqElem(String o1, String o2) {
    return (o1 == null) ? (o2 == null) : ((o2 != null) && o1.equals(o2));
  }

  public boolean equals(Object obj) {
    return (obj instanceof AllParams) && eq((AllParams) obj);
  }

  public boolean hasKey(String key) { return map.hasField(key); }

  private static String castElem(Object obj) {
    return (String) obj;
  }

  public String tryGet(String key) { return (String) map.get(key); }

  public Entry tryGetEntry(String key) {
    // Returns null for a missing key; a present key yields a new Entry on each call.
    if(hasKey(key)) { return new Entry(key, castElem(map.get(key))); }
    else return null;
  }

  /**
   * Array order follows the ObjectRecord iterator, and getAllValues uses the same iteration.
   */
  public Entry[] getAll() {
    Entry[] res = new Entry[map.size()];
    int ix = 0;
    for(Iterator it = map.iterator(); it.hasNext();) {
      ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
      res[ix++] = new Entry(entry.key, castElem(entry.value));
    }
    return res;
  }

  public String[] getAllValues() {
    String[] res = new String[map.size()];
    int ix = 0;
    for(Iterator it = map.iterator(); it.hasNext();) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }

  public AllParams put(String key, String elem) {
      // Null keys and null values are rejected here.
      SchemaException.ensure((elem != null) && (key != null));
    return new AllParams(map.put(key, elem));
  }

  public AllParams remove(String key) {
    SchemaException.ensure(key != null);
    return new AllParams(map.removeKey(key));
  }

  public int size() { return map.size(); }

  /**
   * Produces e.g. [a = 1, b = 2]; the separator is added after every entry except the last.
   */
  public String toString() {
    Entry[] data = getAll();
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i = 0; i<data.length; i++) {
      sb.append(data[i].key + " = " + data[i].value);
      if(i<size()-1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() {
    if(hash == 0) {
      int h = 1;
      for(Iterator it = map.iterator(); it.hasNext();) {
        ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
        int a = e1.key.hashCode();
        int b = e1.value.hashCode();
        // Each entry contributes b | ~a, combined by XOR, so the result does not depend on
        // iteration order. An empty map keeps h = 1.
        h ^= (b|~a);
      }
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
}
