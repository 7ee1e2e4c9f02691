/*
 * Immutable value holding one resource key, the URL text as found in a page, which the downloading
 * code later normalizes and fetches. The key must be non-null, setKey returns a copy, and equality
 * compares the key text.
 */
package lorvotec.htmlparser.resourcereader;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Resource implements ImmObject
{
  private static final int TYPE_HASH = -276420562;

  private int hash = 0;

  private final String key;
  
  private Resource(String key) 
  {
    this.key = key;
  }

  public static Resource create(String key) 
  {
    SchemaException.ensure(key != null);
    return new Resource(key);
  }

  public String getKey()
  {
    return key;
  }
  
  public Resource setKey(String key)
  {
    SchemaException.ensure(key != null);
    return new Resource(key);
  }
  
  @Override public boolean equals(Object obj)
  {
    return obj instanceof Resource && eq((Resource)obj);
  }
  
  public boolean eq(Resource obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqKey(this, obj);
  }

  private static boolean eqKey(Resource o1, Resource o2)
  {
    String f1 = o1.getKey();
    String f2 = o2.getKey();
    return f1 == null ? f2 == null : f2!= null && f1.equals(f2);
  }
  
  @Override public String toString() 
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("key=");
    out.append(getKey());
    out.append("}");

    return out.toString();
  }

  /**
   * The hash is cached after the first call; a zero mix is stored as TYPE_HASH so the cache marker
   * 0 is never kept.
   */
  @Override public int hashCode()
  {
    if (this.hash == 0)
    {
      int h = TYPE_HASH;
      h ^= key.hashCode()+1227380495;
      this.hash = h == 0 ? TYPE_HASH : h;
    }

    return this.hash;
  }
}
