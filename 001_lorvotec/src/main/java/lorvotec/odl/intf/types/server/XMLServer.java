/*
 * Holds an immutable pair of uri and xsd strings, both checked to be non-null by create and by
 * each setter. The set* methods return a new instance with one field replaced and leave the
 * original untouched. Equality compares both strings, and the hash is computed once and cached.
 */
package lorvotec.odl.intf.types.server;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class XMLServer implements ImmObject
{
  private static final int TYPE_HASH = 2114017818;

  private int hash = 0;

  /**
   * The non-null checks here and in the setters let hashCode dereference both fields without a
   * null test.
   */
  public static XMLServer create(java.lang.String p_uri, java.lang.String p_xsd) 
  {
    SchemaException.ensure(p_uri != null);
    SchemaException.ensure(p_xsd != null);
    return new XMLServer(p_uri,p_xsd);
  }

  private final String uri;
  private final String xsd;

  private XMLServer(String p_uri,String p_xsd) 
  {
    uri=p_uri;
    xsd=p_xsd;
  }

  public String getUri() 
  {
    return uri;
  }

  public String getXsd() 
  {
    return xsd;
  }

  /**
   * Copies rather than mutates, so instances held elsewhere, such as inside a Server, keep their
   * values.
   */
  public XMLServer setUri(String uri_) 
  {
    SchemaException.ensure(uri_ != null);
    return new XMLServer(uri_,xsd);
  }

  public XMLServer setXsd(String xsd_) 
  {
    SchemaException.ensure(xsd_ != null);
    return new XMLServer(uri,xsd_);
  }

  public boolean equals(Object obj)
  {
    return obj instanceof XMLServer && eq((XMLServer)obj);
  }

  public boolean eq(XMLServer obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqUri(this,obj) && eqXsd(this,obj);
  }

  private static boolean eqUri(XMLServer o1,XMLServer o2)
  {
    String f1 = o1.getUri();
    String f2 = o2.getUri();
    return f1 == null ? f2==null: f2!=null && f1.equals(f2);
  }
  private static boolean eqXsd(XMLServer o1,XMLServer o2)
  {
    String f1 = o1.getXsd();
    String f2 = o2.getXsd();
    return f1 == null ? f2==null: f2!=null && f1.equals(f2);
  }

  /**
   * Prints as {uri=..., xsd=...}, with each string appended as is.
   */
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("uri=");
    out.append(getUri());
    out.append(", ");
    out.append("xsd=");
    out.append(getXsd());
    out.append("}");
    return out.toString();
  }

  public int hashCode()
  {
    int h = hash;
    if (h == 0) {
      h = TYPE_HASH;
      // Each field's hash is offset by its own constant before the XOR, so swapping the two
      // strings generally changes the result.
      h ^= uri.hashCode() + 1227390492;
      h ^= xsd.hashCode() + 1227393401;
      // Zero is mapped to TYPE_HASH because zero marks the cache as empty.
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }
}
