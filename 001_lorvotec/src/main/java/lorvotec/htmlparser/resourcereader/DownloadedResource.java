/*
 * Immutable record pairing a resource key with the bytes downloaded for it; MultiThreadDownloading
 * creates one per successful download, using the key it was asked to fetch, and
 * DownloadedResources stores them under that key. Both fields must be non-null, the set methods
 * return new copies, and equality compares the key text and the binary content.
 */
package lorvotec.htmlparser.resourcereader;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.datatypes.SchemaBinary;
import schema.runtime.err.SchemaException;

public class DownloadedResource implements ImmObject
{
  private static final int TYPE_HASH = -1430347659;

  /**
   * Lazily computed hash; 0 marks it as not yet computed.
   */
  private int hash = 0;

  private final String key;
  private final SchemaBinary value;
  
  private DownloadedResource(String key, SchemaBinary value) 
  {
    this.key = key;
    this.value = value;
  }

  public static DownloadedResource create(String key, SchemaBinary value) 
  {
    SchemaException.ensure(key != null);
    SchemaException.ensure(value != null);
    return new DownloadedResource(key, value);
  }

  public String getKey()
  {
    return key;
  }
  
  public SchemaBinary getValue()
  {
    return value;
  }
  
  public DownloadedResource setKey(String key)
  {
    SchemaException.ensure(key != null);
    return new DownloadedResource(key, value);
  }
  
  public DownloadedResource setValue(SchemaBinary value)
  {
    SchemaException.ensure(value != null);
    return new DownloadedResource(key, value);
  }
  
  @Override public boolean equals(Object obj)
  {
    return obj instanceof DownloadedResource && eq((DownloadedResource)obj);
  }
  
  public boolean eq(DownloadedResource obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqKey(this, obj) && eqValue(this, obj);
  }

  private static boolean eqKey(DownloadedResource o1, DownloadedResource o2)
  {
    String f1 = o1.getKey();
    String f2 = o2.getKey();
    // Keys compare by text, so two records built from equal strings with equal content are equal.
    return f1 == null ? f2 == null : f2!= null && f1.equals(f2);
  }

  private static boolean eqValue(DownloadedResource o1, DownloadedResource o2)
  {
    SchemaBinary f1 = o1.getValue();
    SchemaBinary f2 = o2.getValue();
    return f1 == null ? f2 == null : f2!= null && f1.equals(f2);
  }

  @Override public String toString() 
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("key=");
    out.append(getKey());
    out.append(", ");
    out.append("value=");
    out.append(getValue());
    out.append("}");

    return out.toString();
  }

  @Override public int hashCode()
  {
    if (this.hash == 0)
    {
      int h = TYPE_HASH;
      h ^= key.hashCode()+1227380495;
      h ^= value.hashCode()-1593319903;
      // A result of 0 is replaced by TYPE_HASH so that after the first call the cache never holds
      // the "not computed" marker.
      this.hash = h == 0 ? TYPE_HASH : h;
    }

    return this.hash;
  }
}
