/*
 * Maps string keys to UFTUserLinkNds values held in an ObjectRecord, and put and remove return a
 * new index over the record that the ObjectRecord call returns. Single lookups go through hasKey,
 * tryGet and tryGetEntry, while getAll and getAllValues copy every pair into arrays in iteration
 * order. eq, equals and the lazily cached hashCode compare and combine the key-value pairs only,
 * so two indexes built in different orders compare equal.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public
class UFUserDefLinkIndex implements ImmObject {
  public static final UFUserDefLinkIndex EMPTY = new UFUserDefLinkIndex();

  public
  static final class Entry {
    public final String key;
    public final UFTUserLinkNds value;

    public Entry(String key, UFTUserLinkNds value) {
      this.key = key;
      this.value = value;
    }
  }

  /**
   * Every instance is built here; the no-argument constructor and EMPTY use ObjectRecord.ZERO.
   */
  private UFUserDefLinkIndex(ObjectRecord map) {
    this.map = map;
  }

  public UFUserDefLinkIndex() {
    this(ObjectRecord.ZERO);
  }

  /**
   * A size mismatch ends the check early; otherwise every key of this index has to resolve in
   * other with an eq value.
   */
  public boolean eq(final UFUserDefLinkIndex other) {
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
   * Null on exactly one side means unequal, and null on both sides means equal.
   */
  private static boolean eqElem(UFTUserLinkNds e1, UFTUserLinkNds e2) {
    return (e1 == null ? e2 == null : (e2 != null && e1.eq(e2)));
  }

  public boolean equals(Object obj) {
    return obj instanceof UFUserDefLinkIndex && eq((UFUserDefLinkIndex)obj);
  }

  public boolean hasKey(String key) {
    return map.hasField(key);
  }

  private static UFTUserLinkNds castElem(Object e) {
    @SuppressWarnings("unchecked") final UFTUserLinkNds cast = (UFTUserLinkNds)e;
    return cast;
  }

  public UFTUserLinkNds tryGet(String key) {
    return (UFTUserLinkNds)map.get(key);
  }

  /**
   * The hasKey guard makes this return null for an absent key instead of an Entry holding null.
   */
  public Entry tryGetEntry(String key) {
    return hasKey(key) ? new Entry(key, castElem(map.get(key))) : null;
  }

  public Entry[] getAll() {
    Entry[] res = new Entry[map.size()];
    int ix = 0;
    for (Iterator it = map.iterator(); it.hasNext(); ) {
      ObjectRecord.Entry readRec = (ObjectRecord.Entry)it.next();
      res[ix++] = new Entry(readRec.key, castElem(readRec.value));
    }

    return res;
  }

  public UFTUserLinkNds[] getAllValues() {
    final UFTUserLinkNds[] res = new UFTUserLinkNds[map.size()];
    int ix = 0;
    for (Iterator it = map.iterator(); it.hasNext(); )
      res[ix++] = castElem(((ObjectRecord.Entry)it.next()).value);

    return res;
  }

  /**
   * SchemaException.ensure rejects a null key or null value, which keeps every stored value
   * non-null for hashCode.
   */
  public UFUserDefLinkIndex put(String key, UFTUserLinkNds value) {
    SchemaException.ensure(value != null && key != null);
    return new UFUserDefLinkIndex(map.put(key, value));
  }

  public UFUserDefLinkIndex remove(String key) {
    SchemaException.ensure(key != null);
    return new UFUserDefLinkIndex(map.removeKey(key));
  }

  public int size() {
    return map.size();
  }

  public String toString() {
    Entry[] data = getAll();
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // For a single pair the output is "[k = v]", because the comma is skipped once i reaches
    // size() - 1.
    for (int i = 0; i < data.length; i++) {
      sb.append(data[i].key + " = " + data[i].value);
      if (i < size() - 1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  /**
   * The hash is built lazily and stored in hash. Each entry XORs in (hv | ~hk), so entry order
   * does not matter; an empty index hashes to 1.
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
      // A computed 0 becomes TYPE_HASH, because 0 marks an uncomputed cache.
      hash = (h == 0 ? TYPE_HASH : h);
    }

    return hash;
  }

  private final ObjectRecord map;
  private int hash = 0;

  private static final int TYPE_HASH = 483506831;
}
