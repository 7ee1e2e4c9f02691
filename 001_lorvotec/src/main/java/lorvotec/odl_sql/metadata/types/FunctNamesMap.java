/*
 * Maps String keys to String values on an ObjectRecord. put and remove return a new map instead of
 * changing this one; both reject a null key, and put also rejects a null value. Reads go through
 * hasKey, tryGet and tryGetEntry, and getAll and getAllValues copy the entries into fresh arrays
 * in the record's iteration order. Equality and the cached hash are both computed entry by entry,
 * so entry order does not affect either.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class FunctNamesMap implements ImmObject {

  // TYPES
  public static final class Entry {
    /**
     * Key and value of one pair, built fresh by tryGetEntry and getAll on each call; the map does
     * not keep these objects.
     */
    public final String key;
    public final String value;
    public Entry(String key, String value) {
      this.key = key;
      this.value = value;
    }
  }

  // INIT
  public static final FunctNamesMap EMPTY = new FunctNamesMap();

  // DATA
  private final ObjectRecord map;

  // EQ
  public boolean eq(FunctNamesMap obj) {
    if (obj==null)
      return false;
    else if (this==obj)
      return true;
    else if (map.size() != obj.map.size())
      return false;
    else {
      java.util.Iterator it = map.iterator();
      while (it.hasNext()) {
        ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
        Entry e2 = obj.tryGetEntry(e1.key);
        if (e2==null)
          return false;
        else if (! eqElem(castElem(e1.value), e2.value))
          return false;
      }
      return true;
    }
  }
  private static boolean eqElem(String o1, String o2) {
    return o1==null? o2==null : (o2==null)? false : o1.equals(o2);
  }
  public boolean equals(java.lang.Object obj) {
    return (obj instanceof FunctNamesMap) &&
           eq((FunctNamesMap)obj);
  }

  // ACCESS
  private FunctNamesMap(ObjectRecord map) {
    this.map = map;
  }

  // API
  public FunctNamesMap() {
    this(ObjectRecord.ZERO);
  }
  public boolean hasKey(String key) {
    return map.hasField((java.lang.Object)key);
  }
  private static String castElem(java.lang.Object obj) {
    java.lang.Object elem = obj;
    return (String) elem;
  }
  public String tryGet(String key) {
    return (String)map.get((java.lang.Object)key);
  }
  public Entry tryGetEntry(String key) {
    // hasKey is checked first so that an absent key yields null instead of an Entry.
    if (hasKey(key)) {
      return new Entry(key, castElem(map.get((java.lang.Object)key)));
    }
    else
      return null;
  }
  public Entry[] getAll() {
    Entry[] res = new Entry[map.size()];
    int ix = 0;
    java.util.Iterator it = map.iterator();
    while (it.hasNext()) {
      ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
      res[ix++] = new Entry(entry.key, castElem(entry.value));
    }
    return res;
  }
  public String[] getAllValues() {
    String[] res = new String[map.size()];
    int ix = 0;
    java.util.Iterator it = map.iterator();
    while (it.hasNext()) {
      java.lang.Object value = ((ObjectRecord.Entry)it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }
  public FunctNamesMap put(String key, String elem) {
    SchemaException.ensure(elem != null && key != null);

    return new FunctNamesMap(map.put(key, (java.lang.Object)elem));
  }
  public FunctNamesMap remove(String key) {
    SchemaException.ensure(key != null);
    return new FunctNamesMap(map.removeKey(key));
  }
  public int size() {
    return map.size();
  }
  public java.lang.String toString() {
    Entry[] data = getAll();
    java.lang.StringBuffer sb = new java.lang.StringBuffer();
    sb.append("[");
    for(int i=0 ; i < data.length ; i++) {
      sb.append(data[i].key + " = " + data[i].value);
      if(i < size() - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  // HASH
  private static final int TYPE_HASH = -816887004;
  private int hash = 0;
  public int hashCode(){
    // Computed on the first call and cached; 0 marks the cache as not yet filled, so a computed 0
    // is replaced by TYPE_HASH.
    if(this.hash == 0) {
      int h = 1;
      java.util.Iterator it = map.iterator();
      while (it.hasNext()) {
        ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
        int a = e1.key.hashCode();
        int b = e1.value.hashCode();
        // XOR is order-independent, so maps with the same entries hash alike whatever their
        // iteration order; for an empty map the loop never runs and h stays 1.
        h ^= b | ~a;
      }
      this.hash = (h == 0)? TYPE_HASH : h;
    }
    return this.hash;
  }
}
