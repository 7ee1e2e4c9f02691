/*
 * Immutable map of EntityPKEntry elements, keyed by each entry's attr and stored in an
 * ObjectRecord. Each put or remove wraps the changed record in a new Pks1, and the old one stays
 * valid. Maps start from the shared EMPTY that create returns. eq and hashCode depend on which
 * entries are stored, not on their order.
 */
package lorvotec.ui.appLogic.mgrs.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class Pks1 implements ImmObject {
  public static final Pks1 EMPTY = new Pks1();
  private static final int TYPE_HASH = 1273438086;
  private final ObjectRecord map;
  private int hash = 0;
  
  private Pks1(ObjectRecord map) {
    super();
    this.map = map;
  }
  
  private Pks1() {
    this(ObjectRecord.ZERO);
  }
  
  public static final Pks1 create() {
    return EMPTY;
  }
  
  public boolean eq(Pks1 obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // A size mismatch ends early. Otherwise each entry is looked up by its attr in obj, and a
    // missing key or an entry that is not eq makes the two unequal.
    if (map.size() != obj.map.size()) return false;
    Iterator it = map.iterator();
    while (it.hasNext()) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      EntityPKEntry e1 = castElem(value);
      EntityPKEntry e2 = obj.tryGet(getKey(e1));
      if (e2 == null) return false;
      if (!eqElem(e1, e2)) return false;
    }
    return true;
  }
  
  private static boolean eqElem(EntityPKEntry o1, EntityPKEntry o2) {
    return (o1 == null ? o2 == null : o2 != null && o1.eq(o2));
  }
  
  public boolean equals(Object obj) {
    return (obj instanceof Pks1) && eq((Pks1) obj);
  }
  
  public boolean hasKey(String key) {
    return map.hasField(key);
  }
  
  private static EntityPKEntry castElem(Object obj) {
    return (EntityPKEntry) obj;
  }
  
  public EntityPKEntry tryGet(String key) {
    return (EntityPKEntry) map.get(key);
  }
  
  /**
   * Copies the entries into a new array sized by map.size(), in the record's iteration order;
   * toString prints in this same order.
   */
  public EntityPKEntry[] getAll() {
    EntityPKEntry[] res = new EntityPKEntry[map.size()];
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
  
  public Pks1 put(EntityPKEntry elem) {
    // Rejects a null entry and an entry whose attr is null, because the attr becomes the record
    // key.
    SchemaException.ensure(elem != null && getKey(elem) != null);
    return new Pks1(map.put(getKey(elem), elem));
  }
  
  private String getKey(EntityPKEntry elem) {
    return elem.getAttr();
  }
  
  public Pks1 remove(String key) {
    SchemaException.ensure(key != null);
    return new Pks1(map.removeKey(key));
  }
  
  public String toString() {
    EntityPKEntry[] data = getAll();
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
   * XORs the entry hashes so the result does not depend on order. When the XOR is 0, as for an
   * empty map, TYPE_HASH is cached instead.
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
