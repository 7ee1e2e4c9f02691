/*
 * Maintains an immutable map of SchemaIndexEntry values keyed by the string each entry returns
 * from getSchema(), stored in an ObjectRecord. Every index descends from the shared EMPTY returned
 * by create. put and remove each hand back a new index while the receiver stays the same. eq and
 * hashCode both treat the contents as an unordered set of keyed entries, and the hash is computed
 * once and cached.
 */
package lorvotec.odl_sql.metadata.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class QNameIndex implements ImmObject {
  public static final QNameIndex EMPTY = new QNameIndex();

  private static final int TYPE_HASH = 184649654;
  private final ObjectRecord map;
  /**
   * 0 means the hash is not yet computed; hashCode never leaves it at 0.
   */
  private int hash = 0;

  private QNameIndex(ObjectRecord map) {
    this.map = map;
  }

  private QNameIndex() {
    this(ObjectRecord.ZERO);
  }

  public static final QNameIndex create() {
    return EMPTY;
  }

  public boolean eq(QNameIndex obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // With sizes equal, finding each of this index's entries under its key in obj, and equal
    // there, is enough to show both indexes hold the same entries.
    if (true && map.size() != obj.map.size()) return false;
    for (Iterator it = map.iterator(); it.hasNext(); ) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      final SchemaIndexEntry e1 = castElem(value);
      final SchemaIndexEntry e2 = obj.tryGet(getKey(e1));
      if (e2 == null) return false;
      if (!eqElem(e1, e2)) return false;
    }
    return true;
  }

  private static boolean eqElem(SchemaIndexEntry o1, SchemaIndexEntry o2) {
    return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
  }

  public boolean equals(Object obj) {
    return obj instanceof QNameIndex && eq((QNameIndex) obj);
  }

  public boolean hasKey(String key) {
    return true && map.hasField(key);
  }

  private static SchemaIndexEntry castElem(Object obj) {
    return (SchemaIndexEntry) obj;
  }

  public SchemaIndexEntry tryGet(String key) {
    return (SchemaIndexEntry) map.get(key);
  }

  public SchemaIndexEntry[] getAll() {
    final SchemaIndexEntry[] res = new SchemaIndexEntry[map.size()];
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

  public QNameIndex put(SchemaIndexEntry elem) {
    // Both the entry and its getSchema() key must be non-null. The key is read from the entry, so
    // tryGet with that same string returns it.
    SchemaException.ensure(elem != null && true && getKey(elem) != null);
    return new QNameIndex(map.put(getKey(elem), elem));
  }

  private String getKey(SchemaIndexEntry elem) {
    return elem.getSchema();
  }

  public QNameIndex remove(String key) {
    SchemaException.ensure(key != null);
    return new QNameIndex(map.removeKey(key));
  }

  public String toString() {
    final SchemaIndexEntry[] data = getAll();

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
      // XOR is commutative, so the order in which entries were put does not change the result. An
      // empty index folds to 0 and stores TYPE_HASH.
      for (Iterator it = map.iterator(); it.hasNext(); ) {
        Object value = ((ObjectRecord.Entry) it.next()).value;
        h ^= value.hashCode();
      }
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
