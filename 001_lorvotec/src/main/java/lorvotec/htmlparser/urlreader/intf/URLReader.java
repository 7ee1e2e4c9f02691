/*
 * Contract for fetching resource bytes and resolving addresses.
 */
package lorvotec.htmlparser.urlreader.intf;

public interface URLReader {
  
  public byte[] tryReadResource(String url);
  
  public String tryResolveURL(String base, String child);
  
}
