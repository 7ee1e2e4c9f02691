/*
 * Collects downloaded resources by swapping in a new immutable map on each put; callers must
 * synchronize.
 */
package lorvotec.htmlparser.resourcereader;

public class OpackResources
{
  private DownloadedResources res = DownloadedResources.EMPTY;
  
  public void put(DownloadedResource r)
  {
    res = res.put(r);
  }
  
  public DownloadedResources getAll()
  {
    return res;
  }
}
