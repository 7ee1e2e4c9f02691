/*
 * Immutable ordered collection of objects keyed by string IDs: order holds the IDs as ImmStrings
 * in sequence and map holds ID-to-value pairs, and each change returns a new ObjectCol. Both must
 * stay in step, so add, insert and removeKey update both, while put changes only the value and
 * move only the order.
 */
package m2.ocean.datatypes;

import m2.ocean.common.OceanException;

public class ObjectCol {

  public static ObjectCol ZERO = new ObjectCol();

  private final ImmArray order;
  private final ObjectRecord map;

  private ObjectCol() { order = ImmArray.ZERO; map = ObjectRecord.ZERO; }

  private ObjectCol(ImmArray order, ObjectRecord map) { this.order = order; this.map = map; }

  /**
   * Fails unless the key maps to a non-null value.
   */
  private void ensureKey(String key) { OceanException.ensure(map.get(key) != null); }

  public ImmArray getIDs() { return order; }

  public ObjectCol put(String key, Object value) {
    ensureKey(key);
    return new ObjectCol(order, map.put(key, value));
  }

  public Object get(String key) { return map.get(key); }

  public Object get(int i) { return get(getID(i)); }

  public int findID(String key) { return order.find(new ImmString(key)); }

  public boolean hasID(String id) { return map.hasField(id); }

  /**
   * Rejects an ID already present, which keeps each ID once in order.
   */
  public ObjectCol add(String key, Object obj) {
    OceanException.ensure(!map.hasField(key));
    ImmArray newOrder = order.add(new ImmString(key));
    ObjectRecord newMap = map.put(key, obj);
    return new ObjectCol(newOrder, newMap);
  }

  public ObjectCol insert(int pos, String key, Object obj) {
    OceanException.ensure(!map.hasField(key));
    ImmArray newOrder = order.insert(pos, new ImmString(key));
    ObjectRecord newMap = map.put(key, obj);
    return new ObjectCol(newOrder, newMap);
  }

  public ObjectCol move(int oldpos, int newpos) { return new ObjectCol(order.move(oldpos,newpos), map); }

  /**
   * Finds the ID's index in order by value so the entry can be dropped from both structures.
   */
  public ObjectCol removeKey(String key) {
    ensureKey(key);
    ImmArray newOrder = order.remove(order.find(new ImmString(key)));
    ObjectRecord newMap = map.removeKey(key);
    return new ObjectCol(newOrder, newMap);
  }

  public int size(){ return order.size(); }

  public String getID(int i) { return order.get(i).asID(); }

  public boolean equals(Object obj)
  {
    return obj == this || (obj != null && obj instanceof ObjectCol &&
        ((ObjectCol)obj).map.equals(map) && ((ObjectCol)obj).order.equals(order));
  }

}
