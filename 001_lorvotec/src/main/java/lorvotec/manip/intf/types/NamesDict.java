/*
 * Maps string keys to NameDictEntry values, filing each entry under its own getKey value in an
 * ObjectRecord. put and remove wrap the record returned by ObjectRecord.put or removeKey in a new
 * NamesDict, so callers must keep the dictionary returned. Equality looks entries up by key rather
 * than walking both records in step. hashCode XORs the entry hashes, so neither depends on
 * iteration order.
 */
package lorvotec.manip.intf.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class NamesDict implements ImmObject {
  
  /**
   * Shared empty dictionary, which create also returns, so every freshly created dictionary is
   * this same object.
   */
  public static final NamesDict EMPTY = new NamesDict();
  
  private static final int TYPE_HASH = -1040084226;
  
  private final ObjectRecord map;
  
  private int hash = 0;
  
  private NamesDict(ObjectRecord map) {
    this.map = map;
  }
  
  private NamesDict() {
    this(ObjectRecord.ZERO);
  }
  
  public static final NamesDict create() {
    return EMPTY;
  }
  
  /**
   * Sizes are compared first. Then each entry of this must be found in obj under its own key and
   * be eq to it; a missing key or an unequal entry returns false at once.
   */
  public boolean eq(NamesDict obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    if (map.size() != obj.map.size())
      return false;
    for (Iterator it = map.iterator(); it.hasNext(); ) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      NameDictEntry e1 = castElem(value);
      NameDictEntry e2 = obj.tryGet(getKey(e1));
      if (e2 == null)
        return false;
      if (!eqElem(e1, e2))
        return false;
    }
    return true;
  }
  
  private static boolean eqElem(NameDictEntry o1, NameDictEntry o2) {
    return o1 == null
          ? o2 == null
          : o2 != null && o1.eq(o2);
  }
  
  public boolean equals(Object obj) {
    return obj instanceof NamesDict && this.eq((NamesDict) obj);
  }
  
  public boolean hasKey(String key) {
    return map.hasField(key);
  }
  
  private static NameDictEntry castElem(Object obj) {
      return (NameDictEntry) obj;
  }
  
  /**
   * Returns whatever the record holds under key, cast to NameDictEntry.
   */
  public NameDictEntry tryGet(String key) {
    return (NameDictEntry) map.get(key);
  }
  
  /**
   * Copies the entries into an array sized by map.size(), in the record's iteration order.
   */
  public NameDictEntry[] getAll() {
    NameDictEntry[] res = new NameDictEntry[map.size()];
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
  
  /**
   * Requires a non-null entry with a non-null key, and files it under that key.
   */
  public NamesDict put(NameDictEntry elem) {
    SchemaException.ensure(elem != null && getKey(elem) != null);
    return new NamesDict(map.put(getKey(elem), elem));
  }
  
  private String getKey(NameDictEntry elem) {
    return elem.getKey();
  }
  
  public NamesDict remove(String key) {
    SchemaException.ensure(key != null);
    return new NamesDict(map.removeKey(key));
  }
  
  public String toString() {
    NameDictEntry[] data = getAll();
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < data.length; i++) {
      sb.append(data[i]);
      // The separator goes only between elements, so a single entry prints as [{key=k, value=v}].
      if (i < size() - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }
  
  /**
   * XOR of all entry hashes, so order does not matter; an empty dictionary yields 0, which is
   * replaced by TYPE_HASH.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = hash;
      for (Iterator it = map.iterator(); it.hasNext(); ) {
        Object value = ((ObjectRecord.Entry) it.next()).value;
        h ^= value.hashCode();
      }
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
