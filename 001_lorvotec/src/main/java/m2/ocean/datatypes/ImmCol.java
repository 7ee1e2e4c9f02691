/*
 * Ordered collection keyed by string IDs. order holds the IDs as ImmStrings by position, and map
 * holds each ID's value. Every change builds a new ImmCol from updated versions of both.
 * Positional access goes through order to the ID, then through map. add, insert and removeKey
 * update both, while put and move change only one.
 */
package m2.ocean.datatypes;

import java.io.IOException;
import java.io.Writer;

import m2.ocean.common.OceanException;

public class ImmCol extends ImmObj {
  public static final ImmCol ZERO = new ImmCol();
  
  final private ImmArray order;
  final private ImmIDMap map;

  private ImmCol() {
    this.order = ImmArray.ZERO;
    this.map = ImmIDMap.ZERO;
  } 
  private ImmCol(ImmArray order, ImmIDMap map) {
    this.order = order;
    this.map = map;
  }
  
  public ImmCol asCol() {
    return this;
  }
  
  /**
   * Requires the key to be present in map with a non-null value.
   */
  private void ensureKey(String key) {
    OceanException.ensure(map.get(key) != null);
  }
  
  public ImmArray getIDs() {
    return this.order;
  }
  
  /**
   * Only replaces the value of an existing ID, and its position is unchanged. A new ID must go
   * through add or insert.
   */
  public ImmCol put(String key, ImmObj value) {
    ensureKey(key);
    return new ImmCol(order, map.put(key, value));
  }
  
  public ImmObj get(String key) {
    return map.get(key);
  }
  
  public ImmObj get(int i) {
    return get(getID(i));
  }
  
  /**
   * Linear search in order; returns -1 when the ID is absent.
   */
  public int findID(String key) {
    return order.find(new ImmString(key));
  }

  public boolean hasID(String id) {
    return map.hasKey(id);
  }

  public ImmCol add(String key, ImmObj obj) {
    OceanException.ensure(!map.hasKey(key));
    ImmArray newOrder = order.add(new ImmString(key)); 
    ImmIDMap newMap = this.map.put(key, obj);
    return new ImmCol(newOrder, newMap);
  }
  
  public ImmCol insert(int pos, String key, ImmObj obj) {
    OceanException.ensure(!map.hasKey(key));
    ImmArray newOrder = order.insert(pos, new ImmString(key)); 
    ImmIDMap newMap = this.map.put(key, obj);
    return new ImmCol(newOrder, newMap);
  }
  
  /**
   * Reorders only the IDs, using ImmArray.move's position rules; the values are untouched.
   */
  public ImmCol move(int oldpos, int newpos) {
    return new ImmCol(this.order.move(oldpos, newpos), this.map);
  }
  
  public ImmCol removeKey(String key) {
    ensureKey(key);
    ImmArray newOrder = order.remove(order.find(new ImmString(key)));
    ImmIDMap newMap = map.removeKey(key);
    return new ImmCol(newOrder, newMap);
  }

  public int size() {
    return order.size();
  }
  
  public String getID(int i) {
    return order.get(i).asID();
  }

  public void writeDbg(Writer out) throws IOException {
    out.write("#[");
    for (int i = 0; i < size(); i++) {
      if (i != 0) {
        out.write(", ");
      }
      if (i >= 10) {
        out.write("...");
        break;
      }
      String id = getID(i);
      out.write(id + ":");
      get(id).writeDbg(out);
    }
    out.write("]");
  }
  /**
   * Two collections are equal only if both the values and the ID order match.
   */
  public boolean equals(Object obj) {
    return obj == this
        || (obj != null && obj instanceof ImmCol && ((ImmCol) obj).map.equals(this.map)
        &&  ((ImmCol) obj).order.equals(this.order));
  }
  
}
