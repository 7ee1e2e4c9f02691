/*
 * Per-class cache of StructType, synchronized so each type is built and stored under one lock.
 */
package m2.ocean.datatypes;

import java.util.HashMap;

class StructTypeCache {

  private HashMap map = new HashMap();

  public synchronized StructType get(Class cls) {
    Object obj = map.get(cls);
    if (obj != null) return (StructType)obj;
    StructType rt = StructType.create(cls);
    map.put(cls, rt);
    return rt;
  }

}
