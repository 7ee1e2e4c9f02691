/*
 * Immutable map from parameter name to ValueParamMapping, held in an ObjectRecord keyed by each
 * element's getName(). put and remove return new instances built from the record's put and
 * removeKey results. EMPTY, which create returns, starts from ObjectRecord.ZERO. Equality checks
 * size and then per-key element equality, and the hash is the cached XOR of the element hashes.
 */
package lorvotec.ui.appLogic.portal.repository.impl.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class ValueParamMappings implements ImmObject {
  
  public static final ValueParamMappings EMPTY = new ValueParamMappings();
  
  private static final int TYPE_HASH = 1915919169;
  
  private final ObjectRecord map;
  
  private int hash = 0;
  
  private ValueParamMappings(ObjectRecord map) {
    this.map = map;
  }
  
  private ValueParamMappings() {
    this(ObjectRecord.ZERO);
  }
  
  public static final ValueParamMappings create() {
    return EMPTY;
  }
  
  public boolean eq(ValueParamMappings obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    if (this.map.size() != obj.map.size()) {
      return false;
    }
    for (Iterator it = this.map.iterator(); it.hasNext();) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      ValueParamMapping e1 = castElem(value);
      // Each element is looked up in the other map by its own name. With equal sizes, finding
      // every key with an equal value means both hold the same entries.
      ValueParamMapping e2 = obj.tryGet(this.getKey(e1));
      if (e2 == null) {
        return false;
      }
      if (!eqElem(e1, e2)) {
        return false;
      }
    }
    return true;
  }
  
  private static boolean eqElem(ValueParamMapping o1, ValueParamMapping o2) {
    return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
  }
  
  public boolean equals(Object obj) {
    return (obj instanceof ValueParamMappings) && eq((ValueParamMappings) obj);
  }
  
  public boolean hasKey(String key) {
    return this.map.hasField(key);
  }
  
  private static ValueParamMapping castElem(Object obj) {
    return (ValueParamMapping) obj;
  }
  
  public ValueParamMapping tryGet(String key) {
    return castElem(this.map.get(key));
  }
  
  public ValueParamMapping[] getAll() {
    ValueParamMapping[] res = new ValueParamMapping[this.map.size()];
    int ix = 0;
    for (Iterator it = this.map.iterator(); it.hasNext();) {
      Object value = ((ObjectRecord.Entry) it.next()).value;
      res[ix++] = castElem(value);
    }
    return res;
  }
  
  public int size() {
    return this.map.size();
  }
  
  public ValueParamMappings put(ValueParamMapping elem) {
    // Both the element and its name are checked before the name becomes the record key.
    SchemaException.ensure(elem != null && this.getKey(elem) != null);
    
    return new ValueParamMappings(this.map.put(this.getKey(elem), elem));
  }
  
  private String getKey(ValueParamMapping elem) {
    return elem.getName();
  }
  
  public ValueParamMappings remove(String key) {
    SchemaException.ensure(key != null);
    
    return new ValueParamMappings(this.map.removeKey(key));
  }
  
  @Override
  public String toString() {
    ValueParamMapping[] data = getAll();
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < data.length; i++) {
      sb.append(data[i]);
      // Uses size(), which equals data.length, so no separator follows the last entry: two entries
      // print as [a, b].
      if (i < size() - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }
  
  @Override
  public int hashCode() {
    if (this.hash == 0) {
      // Starts from 0 because this.hash is 0 here, and XOR makes the result independent of
      // iteration order.
      int h = this.hash;
      for (Iterator it = this.map.iterator(); it.hasNext();) {
        Object value = ((ObjectRecord.Entry) it.next()).value;
        h ^= value.hashCode();
      }
      // An empty map, or entries whose hashes cancel out, gets TYPE_HASH instead of 0.
      this.hash = (h == 0) ? TYPE_HASH : h;
    }
    return this.hash;
  }
  
}
