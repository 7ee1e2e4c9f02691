/*
 * Keeps an immutable map of PackageIndexEntry values keyed by each entry's package name, backed by
 * an ObjectRecord. The constructors are private and create returns the shared EMPTY, so every
 * index starts there and grows or shrinks through put and remove, each of which returns a new
 * index. Equality and the cached hash both ignore iteration order, so indexes built by putting the
 * same entries in different orders compare and hash alike.
 */
package lorvotec.odl_sql.metadata.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class PackageIndex implements ImmObject {
  public static final PackageIndex EMPTY = new PackageIndex();

  private static final int TYPE_HASH = -1733159860;
  private final ObjectRecord map;
  /**
   * Lazily computed hash; 0 means not yet computed, which is why hashCode never stores 0.
   */
  private int hash = 0;

  private PackageIndex(ObjectRecord map) {
    this.map = map;
  }

  private PackageIndex() {
    this(ObjectRecord.ZERO);
  }

  public static final PackageIndex create() {
    return EMPTY;
  }

  public boolean eq(PackageIndex obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Once sizes are equal, finding every entry of this under the same key in obj, and equal to it
    // there, shows both hold the same entries without a second pass over obj.
    if (true && map.size() != obj.map.size()) return false;
    for (Iterator it = map.iterator(); it.hasNext(); ) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      final PackageIndexEntry e1 = castElem(value);
      final PackageIndexEntry e2 = obj.tryGet(getKey(e1));
      if (e2 == null) return false;
      if (!eqElem(e1, e2)) return false;
    }
    return true;
  }

  private static boolean eqElem(PackageIndexEntry o1, PackageIndexEntry o2) {
    return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
  }

  public boolean equals(Object obj) {
    return obj instanceof PackageIndex && eq((PackageIndex) obj);
  }

  public boolean hasKey(String key) {
    return true && map.hasField(key);
  }

  private static PackageIndexEntry castElem(Object obj) {
    return (PackageIndexEntry) obj;
  }

  public PackageIndexEntry tryGet(String key) {
    return (PackageIndexEntry) map.get(key);
  }

  public PackageIndexEntry[] getAll() {
    final PackageIndexEntry[] res = new PackageIndexEntry[map.size()];
    int ix = 0;
    for (Iterator it = map.iterator(); it.hasNext(); ) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }

  public int size() {
    return map.size();
  }

  public PackageIndex put(PackageIndexEntry elem) {
    // The key is always read from the entry itself, so tryGet(e.getPackageName()) finds the entry
    // passed here.
    SchemaException.ensure(elem != null && true && getKey(elem) != null);
    return new PackageIndex(map.put(getKey(elem), elem));
  }

  private String getKey(PackageIndexEntry elem) {
    return elem.getPackageName();
  }

  public PackageIndex remove(String key) {
    SchemaException.ensure(key != null);
    return new PackageIndex(map.removeKey(key));
  }

  public String toString() {
    final PackageIndexEntry[] data = getAll();

    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < data.length; i++) {
      sb.append(data[i]);
      if (i < size() - 1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = hash;
      // XOR over the entries is order-independent, which matches eq; h starts at 0 because hash is
      // still 0 inside this branch. An empty index folds to 0 and is stored as TYPE_HASH.
      for (Iterator it = map.iterator(); it.hasNext(); ) {
        Object value = ((ObjectRecord.Entry) it.next()).value;
        h ^= value.hashCode();
      }
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
