/*
 * Maps String keys to StringMap values in an ObjectRecord, forming a two-level string map with
 * value-style equality and hashing. Reads return the stored StringMap objects either directly or
 * inside Entry pairs, and writes check their arguments and wrap the record returned by the
 * underlying put or removeKey in a new UsedCols. eq compares inner maps with StringMap.eq and
 * hashCode mixes in StringMap.hashCode, so inner maps with the same entries in any order count as
 * equal and hash alike.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class UsedCols implements ImmObject {
  // underflow datatype
  public static final class Entry {
    public final String key;
    public final StringMap value;

    public Entry(String key, StringMap value) {
      this.key = key;
      this.value = value;
    }
  }

  /**
   * Shared empty instance over ObjectRecord.ZERO.
   */
  public static final UsedCols EMPTY = new UsedCols();

  private final ObjectRecord map; // <String, StringMap>

  private UsedCols(ObjectRecord map) {
    this.map = map;
  }

  public UsedCols() {
    this(ObjectRecord.ZERO);
  }

  /* equality methods */
  // default equality
  public boolean eq(UsedCols obj) {
    if (obj==null) return false;
    if (this==obj) return true;

    // Equal sizes and every key of this map being present in the other together imply equal key
    // sets.
    if (map.size() != obj.map.size()) return false;
    for (Iterator it = map.iterator(); it.hasNext();) {
      ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
      // tryGetEntry returns null for a key the other map lacks.
      UsedCols.Entry e2 = obj.tryGetEntry(e1.key);
      if (e2==null) return false; // different keysets

      if (! eqElem(castElem(e1.value), e2.value)) return false; // different map
    }
    return true;
  }
  private static boolean eqElem(StringMap o1, StringMap o2) {
    // Inner maps are compared with StringMap.eq, which ignores entry order.
    return (o1==null) ? (o2==null) : (o2!=null && o1.eq(o2));
  }
  public boolean equals(Object obj){return ((obj instanceof UsedCols) && eq((UsedCols)obj));}

  /* read methods */
  public boolean hasKey(String key) {return map.hasField(key);}
  private static StringMap castElem(Object obj) {
    return (StringMap) obj;
  }
  public StringMap tryGet(String key) {return (StringMap) map.get(key);}
  public UsedCols.Entry tryGetEntry(String key) {
    // hasKey guards the lookup, so an absent key gives null rather than an Entry holding null.
    if (this.hasKey(key)) return new UsedCols.Entry(key, castElem(map.get(key)));
    return null;
  }
  public UsedCols.Entry[] getAll() {
    UsedCols.Entry[] res = new UsedCols.Entry[map.size()];
    int ix = 0;
    for (Iterator it = map.iterator(); it.hasNext();) {
      ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
      res[ix++] = new UsedCols.Entry(entry.key, castElem(entry.value));
    }
    return res;
  }
  public StringMap[] getAllValues() {
    StringMap[] res = new StringMap[map.size()];
    int ix = 0;
    for (Iterator it = map.iterator(); it.hasNext();) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }

  /* write methods */
  public UsedCols put(String key, StringMap elem) {
    // Rejects a null key or inner map, because hashCode and toString use both without checks.
    SchemaException.ensure((elem != null && key != null));
    return new UsedCols(map.put(key, elem));
  }
  public UsedCols remove(String key) {
    SchemaException.ensure(key != null);
    return new UsedCols(map.removeKey(key));
  }

  public int size() {return map.size();}

  /* serialize methods */
  public String toString() {
    UsedCols.Entry[] data = getAll();

    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i=0; i<data.length; i++) {
        // Inner maps print through their own toString, for example [t = [a = x, b = y]].
        sb.append(data[i].key + " = " + data[i].value);
        if (i < size() - 1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  /* hashcode methods */
  private int hash = 0;
  private static final int TYPE_HASH = -215266192;

  public int hashCode() {
    if (hash == 0) {
      int h = 1; // <- same but not equal default hash from zero

      for (Iterator it = map.iterator(); it.hasNext();) {
        ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
        // combine key and value hashes of each entry
        int k = e1.key.hashCode();
        // Uses the inner StringMap's hash, which that class caches after its first computation.
        int x = e1.value.hashCode();
        // Same order-independent XOR as StringMap: with key hash k and inner hash x each entry
        // contributes x | ~k, and for k = -1 ~k is 0, so the term is just x.
        h ^= x | ~k;
      }
      // A zero result is swapped for TYPE_HASH so the zero-means-uncomputed cache still works; an
      // empty map hashes to 1.
      if (h==0) h = TYPE_HASH;
      hash = h;
    }
    return hash;
  }
}
