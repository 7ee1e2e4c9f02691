/*
 * Stores string keys mapped to UFExprNds values in an ObjectRecord and never reassigns that
 * record. put and remove each wrap the record that the ObjectRecord call returns in a new index.
 * Lookups return either one value or the nested Entry pairs, and getAll and getAllValues copy
 * every pair into arrays. Equality and the cached hash depend only on the key-value pairs, not on
 * the order of iteration.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public
class UFUserDefExprIndex implements ImmObject {
  public static final UFUserDefExprIndex EMPTY = new UFUserDefExprIndex();

  public
  static final class Entry {
    public final String key;
    public final UFExprNds value;

    public Entry(String key, UFExprNds value) {
      this.key = key;
      this.value = value;
    }
  }

  /**
   * Every instance is built here; EMPTY and the public constructor start from ObjectRecord.ZERO.
   */
  private UFUserDefExprIndex(ObjectRecord map) {
    this.map = map;
  }

  public UFUserDefExprIndex() {
    this(ObjectRecord.ZERO);
  }

  /**
   * Sizes must match first; after that, each key here must be found in other through tryGetEntry
   * with an eq value, and the first miss returns false.
   */
  public boolean eq(final UFUserDefExprIndex other) {
    if (other == null) return false;

    if (this == other) return true;

    if (map.size() != other.map.size()) return false;

    for (Iterator it = map.iterator(); it.hasNext();) {
      final ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();

      final Entry oEntry = other.tryGetEntry(entry.key);
      if (oEntry == null) return false;

      if (!eqElem(castElem(entry.value), oEntry.value)) return false;
    }

    return true;
  }

  /**
   * Two nulls count as equal, one null does not, and otherwise UFExprNds.eq decides.
   */
  private static boolean eqElem(UFExprNds e1, UFExprNds e2) {
    return (e1 == null ? e2 == null : (e2 != null && e1.eq(e2)));
  }

  public boolean equals(Object obj) {
    return obj instanceof UFUserDefExprIndex && eq((UFUserDefExprIndex)obj);
  }

  public boolean hasKey(String key) {
    return map.hasField(key);
  }

  private static UFExprNds castElem(Object e) {
    @SuppressWarnings("unchecked") final UFExprNds cast = (UFExprNds)e;
    return cast;
  }

  public UFExprNds tryGet(String key) {
    return (UFExprNds)map.get(key);
  }

  /**
   * Returns null for an absent key because hasKey is checked before the value is read.
   */
  public Entry tryGetEntry(String key) {
    return hasKey(key) ? new Entry(key, castElem(map.get(key))) : null;
  }

  /**
   * The array length comes from size() and is filled in iteration order, so the iterator must
   * yield exactly that many entries.
   */
  public Entry[] getAll() {
    Entry[] res = new Entry[map.size()];
    int ix = 0;
    for (Iterator it = map.iterator(); it.hasNext(); ) {
      ObjectRecord.Entry readRec = (ObjectRecord.Entry)it.next();
      res[ix++] = new Entry(readRec.key, castElem(readRec.value));
    }

    return res;
  }

  public UFExprNds[] getAllValues() {
    final UFExprNds[] res = new UFExprNds[map.size()];
    int ix = 0;
    for (Iterator it = map.iterator(); it.hasNext(); )
      res[ix++] = castElem(((ObjectRecord.Entry)it.next()).value);

    return res;
  }

  /**
   * Null keys and values are rejected before the record is touched; the new index starts with hash
   * 0 and computes its own hash.
   */
  public UFUserDefExprIndex put(String key, UFExprNds value) {
    SchemaException.ensure(value != null && key != null);
    return new UFUserDefExprIndex(map.put(key, value));
  }

  public UFUserDefExprIndex remove(String key) {
    SchemaException.ensure(key != null);
    return new UFUserDefExprIndex(map.removeKey(key));
  }

  public int size() {
    return map.size();
  }

  public String toString() {
    Entry[] data = getAll();
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < data.length; i++) {
      sb.append(data[i].key + " = " + data[i].value);
      // The separator follows every entry except the last, so two pairs print as "[a = x, b = y]".
      if (i < size() - 1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  /**
   * The hash is computed once and cached, with 0 meaning not yet computed. XOR makes it
   * independent of order, and an empty index gives 1. For a key hash of 0, ~hk is -1, so (hv | -1)
   * is -1 and 1 ^ -1 is -2.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = 1;
      for (Iterator it = map.iterator(); it.hasNext();) {
        final ObjectRecord.Entry rec = (ObjectRecord.Entry)it.next();
        final int hk = rec.key.hashCode();
        final int hv = rec.value.hashCode();
        h = h ^ (hv | ~hk);
      }
      // Zero is replaced so that the cache marker is never stored and the loop does not rerun on
      // every call.
      hash = (h == 0 ? TYPE_HASH : h);
    }

    return hash;
  }

  private final ObjectRecord map;
  private int hash = 0;

  private static final int TYPE_HASH = -1696418444;
}
