/*
 * Immutable map of PK elements, keyed by each element's colname and backed by an ObjectRecord. put
 * and remove return a new Pks around the updated record and leave the receiver as it was. EMPTY,
 * which create also returns, is the starting point. Equality and hashing look only at the stored
 * elements, not at their order.
 */
package lorvotec.ui.appLogic.mgrs.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class Pks implements ImmObject {
  public static final Pks EMPTY = new Pks();
  private static final int TYPE_HASH = 1273438063;
  private final ObjectRecord map;
  private int hash = 0;
  
  private Pks(ObjectRecord map) {
    super();
    this.map = map;
  }
  
  private Pks() {
    this(ObjectRecord.ZERO);
  }
  
  public static final Pks create() {
    return EMPTY;
  }
  
  public boolean eq(Pks obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Equal sizes, plus every element of this map found by key in the other and eq to it, means
    // the key sets and elements match. For example, {a, b} against {a, c} fails on the missing key
    // b.
    if (map.size() != obj.map.size()) return false;
    Iterator it = map.iterator();
    while (it.hasNext()) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      PK e1 = castElem(value);
      PK e2 = obj.tryGet(getKey(e1));
      if (e2 == null) return false;
      if (!eqElem(e1, e2)) return false;
    }
    return true;
  }
  
  private static boolean eqElem(PK o1, PK o2) {
    return (o1 == null ? o2 == null : o2 != null && o1.eq(o2));
  }
  
  public boolean equals(Object obj) {
    return (obj instanceof Pks) && eq((Pks) obj);
  }
  
  public boolean hasKey(String key) {
    return map.hasField(key);
  }
  
  private static PK castElem(Object obj) {
    return (PK) obj;
  }
  
  public PK tryGet(String key) {
    return (PK) map.get(key);
  }
  
  public PK[] getAll() {
    PK[] res = new PK[map.size()];
    int ix = 0;
    Iterator it = map.iterator();
    while (it.hasNext()) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }
  
  public int size() {
    return map.size();
  }
  
  public Pks put(PK elem) {
    // The key is read from the element itself, so a second PK with the same colname targets the
    // same record key.
    SchemaException.ensure(elem != null && getKey(elem) != null);
    return new Pks(map.put(getKey(elem), elem));
  }
  
  private String getKey(PK elem) {
    return elem.getColname();
  }
  
  public Pks remove(String key) {
    SchemaException.ensure(key != null);
    return new Pks(map.removeKey(key));
  }
  
  public String toString() {
    PK[] data = getAll();
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < data.length; i++) {
      sb.append(data[i]);
      if (i < size() - 1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
  
  /**
   * XOR of the element hashes does not depend on iteration order, which keeps it consistent with
   * the key-based eq. An empty map XORs nothing and leaves 0, so it caches TYPE_HASH.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = hash;
      Iterator it = map.iterator();
      while (it.hasNext()) {
        Object value = ((ObjectRecord.Entry) it.next()).value;
        h ^= value.hashCode();
      }
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
