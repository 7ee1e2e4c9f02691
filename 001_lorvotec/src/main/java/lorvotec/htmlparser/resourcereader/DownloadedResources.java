/*
 * Immutable map from key to DownloadedResource, backed by an ObjectRecord; put and remove return
 * new instances and EMPTY is the shared starting point. Each element is stored under its own
 * getKey value, which is also how eq finds the matching element in another map.
 */
package lorvotec.htmlparser.resourcereader;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class DownloadedResources implements ImmObject
{
  /**
   * Shared empty instance; create returns it rather than building a new one.
   */
  public static final DownloadedResources EMPTY      = new DownloadedResources();

  private static final int TYPE_HASH = -1391104354;

  private final ObjectRecord map;
  private int hash = 0;

  private DownloadedResources(ObjectRecord map) 
  {
    this.map = map;
  }

  private DownloadedResources() 
  {
    this(ObjectRecord.ZERO);
  }

  public static final DownloadedResources create()
  {
    return EMPTY;
  }
  
  public boolean eq(DownloadedResources obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    // Sizes must match first, so the lookup loop below only has to show that every element here
    // has an equal partner there.
    if (map.size() !=  obj.map.size()) return false;
    Iterator it = this.map.iterator();
    while (it.hasNext())
    {
      Object value = ((ObjectRecord.Entry)it.next()).value;
      DownloadedResource e1 = castElem(value);
      // Elements are found by key in the other map, so the iteration order of either map does not
      // matter.
      DownloadedResource e2 = obj.tryGet(getKey(e1));
      if (e2 == null) return false;
      if (!eqElem(e1, e2)) return false;
    }
    
    return true;
  }

  private static boolean eqElem(DownloadedResource o1, DownloadedResource o2)
  {
    return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
  }
  
  @Override public boolean equals(Object obj)
  {
    return obj instanceof DownloadedResources && eq((DownloadedResources)obj);
  }
  
  public boolean hasKey(String key)
  {
    return map.hasField(key);
  }

  private static DownloadedResource castElem(Object obj)
  {
    return (DownloadedResource)obj;
  }
  
  public DownloadedResource tryGet(String key)
  {
    return (DownloadedResource)map.get(key);
  }

  public DownloadedResource[] getAll()
  {
    // Elements come out in the map's iteration order, one per stored key.
    DownloadedResource[] res = new DownloadedResource[map.size()];
    int ix = 0;
    Iterator it = this.map.iterator();
    while (it.hasNext())
    {
      Object value = ((ObjectRecord.Entry)it.next()).value;
      res[ix++] = castElem(value);
    }
    
    return res;
  }

  public int size()
  {
    return map.size();
  }

  public DownloadedResources put(DownloadedResource elem)
  {
    SchemaException.ensure(elem != null && getKey(elem) != null);

    return new DownloadedResources(map.put(getKey(elem), elem));
  }

  private String getKey(DownloadedResource elem)
  {
    return elem.getKey();
  }
  
  public DownloadedResources remove(String key)
  {
    SchemaException.ensure(key != null);

    return new DownloadedResources(map.removeKey(key));
  }

  @Override public String toString()
  {
    DownloadedResource[] data = getAll();
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i=0; i<data.length; i++)
    {
      sb.append(data[i]);
      // The separator goes after every element except the last.
      if (i < size()-1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
  
  @Override public int hashCode()
  {
    if (this.hash == 0)
    {
      // hash is 0 inside this branch, so h starts at 0; XOR makes the result independent of
      // iteration order, and an empty map ends up with TYPE_HASH.
      int h = hash;
      Iterator it = this.map.iterator();
      while (it.hasNext())
      {
        Object value = ((ObjectRecord.Entry)it.next()).value;
        h ^= value.hashCode();
      }

      this.hash = h == 0 ? TYPE_HASH : h;
    }

    return this.hash;
  }
}
