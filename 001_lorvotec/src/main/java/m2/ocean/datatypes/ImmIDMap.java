/*
 * String-keyed map of ImmObj values over a PersistentMap whose keys are compared by
 * String.compareTo. put and removeKey return new maps, and ZERO is the empty start. Equality
 * defers to the underlying map, and writeDbg prints each entry as key:value.
 */
package m2.ocean.datatypes;

import java.io.IOException;
import java.io.Writer;
import java.util.Comparator;
import java.util.Iterator;

import m2.ocean.adt.PersistentMap;
import m2.ocean.adt.PersistentMapEntry;

public class ImmIDMap extends ImmObj {
  /**
   * Keys must be Strings, since the cast fails on anything else.
   */
  private static Comparator ID_CMP = new Comparator() {
    public int compare(Object o1, Object o2) {
      return ((String) o1).compareTo((String) o2);
    }
  };
  
  public static final ImmIDMap ZERO = new ImmIDMap();

  private final PersistentMap map;

  private ImmIDMap() {
    map = new PersistentMap(ID_CMP);
  }

  private ImmIDMap(PersistentMap map) {
    this.map = map;
  }

  public ImmIDMap put(String key, ImmObj value) {
    return new ImmIDMap(map.put(key, value));
  }

  public ImmObj get(String key) {
    return (ImmObj) map.get(key);
  }

  public ImmIDMap removeKey(String key) {
    return new ImmIDMap(map.remove(key));
  }
  
  /**
   * A key stored with a null value counts as absent.
   */
  public boolean hasKey(String id) {
    return map.get(id) != null;
  }
 
  public void writeDbg(Writer out) throws IOException {
    out.write("#{");
    boolean first = true;
    Iterator iterator = getIterator();
    while (iterator.hasNext()) {
      // A separator goes before every entry except the first.
      if (first) {
        first = !first;
      } else {
        out.write(", ");
      }
      
      PersistentMapEntry pair = (PersistentMapEntry) iterator.next();
      out.write((String)pair.key + ":");
      ((ImmObj)pair.value).writeDbg(out);
    }
    out.write("}");
  }
  
  /**
   * Yields PersistentMapEntry pairs of key and value.
   */
  public Iterator getIterator() {
    return map.getIterator();
  }

  public boolean equals(Object obj) {
    return obj == this
        || (obj != null && obj instanceof ImmIDMap && ((ImmIDMap) obj).map
            .equals(map));
  }

}
