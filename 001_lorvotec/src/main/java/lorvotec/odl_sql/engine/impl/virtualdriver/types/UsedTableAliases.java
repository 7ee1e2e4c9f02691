/*
 * Maps String keys to non-null String values in an ObjectRecord and gives the map value-style
 * equality, hashing and printing. Lookups go through hasKey, tryGet and tryGetEntry, while getAll
 * and getAllValues walk the record's iterator into arrays sized from size(). put and remove check
 * their arguments and return a new UsedTableAliases around the record the underlying call returns,
 * leaving this instance's final field as it was. hashCode caches its result, using zero to mean
 * not yet computed.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class UsedTableAliases implements ImmObject {
  // underflow datatype
  public static final class Entry {
    /**
     * Pair handed out by tryGetEntry and getAll, built anew from the record on each call.
     */
    public final String key;
    public final String value;

    public Entry(String key, String value) {
      this.key = key;
      this.value = value;
    }
  }

  /**
   * Shared empty instance; the public constructor builds an equivalent one over ObjectRecord.ZERO.
   */
  public static final UsedTableAliases EMPTY = new UsedTableAliases();

  private final ObjectRecord map; // <String, String>

  private UsedTableAliases(ObjectRecord map) {
    this.map = map;
  }

  public UsedTableAliases() {
    this(ObjectRecord.ZERO);
  }

  /* equality methods */
  // default equality
  public boolean eq(UsedTableAliases obj) {
    if (obj==null) return false;
    if (this==obj) return true;

    // A size mismatch ends the check early; with equal sizes, finding every key of this map in the
    // other is enough to show the key sets match.
    if (map.size() != obj.map.size()) return false;
    for (Iterator it = map.iterator(); it.hasNext();) {
      ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
      UsedTableAliases.Entry e2 = obj.tryGetEntry(e1.key);
      if (e2==null) return false; // different keysets

      if (! eqElem(castElem(e1.value), e2.value)) return false; // different map
    }
    return true;
  }
  private static boolean eqElem(String o1, String o2) {
    // Two nulls match, a single null does not, otherwise String.equals decides.
    return (o1==null) ? (o2==null) : (o2!=null && o1.equals(o2));
  }
  public boolean equals(Object obj){return ((obj instanceof UsedTableAliases) && eq((UsedTableAliases)obj));}

  /* read methods */
  public boolean hasKey(String key) {return map.hasField(key);}
  private static String castElem(Object obj) {
    return (String) obj;
  }
  public String tryGet(String key) {return (String) map.get(key);}
  public UsedTableAliases.Entry tryGetEntry(String key) {
    // Returns null when hasKey is false, so callers can tell an absent key from a present one.
    if (this.hasKey(key)) return new UsedTableAliases.Entry(key, castElem(map.get(key)));
    return null;
  }
  public UsedTableAliases.Entry[] getAll() {
    UsedTableAliases.Entry[] res = new UsedTableAliases.Entry[map.size()];
    int ix = 0;
    for (Iterator it = map.iterator(); it.hasNext();) {
      ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
      res[ix++] = new UsedTableAliases.Entry(entry.key, castElem(entry.value));
    }
    return res;
  }
  public String[] getAllValues() {
    // Values only, in iterator order; the array length is fixed from size() before the walk.
    String[] res = new String[map.size()];
    int ix = 0;
    for (Iterator it = map.iterator(); it.hasNext();) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }

  /* write methods */
  public UsedTableAliases put(String key, String elem) {
    // Key and value must both be non-null, because hashCode calls hashCode on each without checks.
    SchemaException.ensure((elem != null && key != null));
    return new UsedTableAliases(map.put(key, elem));
  }
  public UsedTableAliases remove(String key) {
    SchemaException.ensure(key != null);
    return new UsedTableAliases(map.removeKey(key));
  }

  public int size() {return map.size();}

  /* serialize methods */
  public String toString() {
    UsedTableAliases.Entry[] data = getAll();

    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i=0; i<data.length; i++) {
        sb.append(data[i].key + " = " + data[i].value);
        // A comma follows each entry except the last: two entries print as [a = x, b = y], and
        // none print as [].
        if (i < size() - 1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  /* hashcode methods */
  private int hash = 0;
  private static final int TYPE_HASH = -1255589939;

  public int hashCode() {
    if (hash == 0) {
      int h = 1; // <- same but not equal default hash from zero

      for (Iterator it = map.iterator(); it.hasNext();) {
        ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
        // combine key and value hashes of each entry
        int k = e1.key.hashCode();
        int x = e1.value.hashCode();
        // XOR keeps the result independent of entry order. Example: value hash x = 6 and key hash
        // k = -2 give ~k = 1 and x | ~k = 7, so starting from h = 1 a single entry yields 1 ^ 7 =
        // 6.
        h ^= x | ~k;
      }
      // Zero would look uncomputed to the cache check, so it becomes TYPE_HASH; an empty map keeps
      // h = 1.
      if (h==0) h = TYPE_HASH;
      hash = h;
    }
    return hash;
  }
}
