/*
 * Finds the images a parsed page refers to and downloads them. loadResources first works out a
 * base URL from a BASE tag or a leading "SourceURL:" header. It then walks the node tree
 * collecting IMG sources and URL values from image-related style properties. Finally it hands
 * those keys to ResourcesDownloader with a Downloader that resolves each key against the base URL
 * and reads it through the URLReader. Keys are stored as written in the page; normalization and
 * resolution happen only at download time.
 */
package lorvotec.htmlparser.resourcereader;

import lorvotec.convertschema.Attr;
import lorvotec.convertschema.Attrs;
import lorvotec.convertschema.Node;
import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.Property;
import lorvotec.convertschema.PropertyValue;
import lorvotec.convertschema.PropertyValues;
import lorvotec.convertschema.StyleDeclaration;
import lorvotec.convertschema.Tag;
import lorvotec.htmlparser.urlreader.helpers.URLHelper;
import lorvotec.htmlparser.urlreader.intf.URLReader;

import ocean.common.Err;

import schema.runtime.datatypes.SchemaBinary;

public class ResourceLoader
{
  public static lorvotec.convertschema.Resources loadResources(NodeArray nodes, final URLReader uriReader)
  {
    // Computed once and captured by the anonymous Downloader, so every key resolves against the
    // same base.
    final String baseURLOrNull = tryGetBaseURL(nodes);
    
    Resources res = processNodes(nodes, baseURLOrNull, uriReader);
    
    Downloader d = new Downloader()
    {
      @Override public SchemaBinary tryDownload(String url)
      {
        // A key that cannot be resolved or read yields null instead of throwing.
        String normalized = tryNormalize(url, baseURLOrNull);
        if (normalized == null) return null;
        byte[] resource = uriReader.tryReadResource(normalized);
        if (resource == null) return null;
        return SchemaBinary.create(resource);
      }
    };
    
    return ResourcesDownloader.loadResources(res, d);
  }
  
  private static String tryGetBaseURL(NodeArray nodes)
  {
    String baseURL = null;
    Tag baseTag = tryGetTag(nodes, "BASE");
    if (baseTag != null)
    {
      // Only the first BASE tag found depth-first counts; if it has no HREF, the header fallback
      // below is tried.
      baseURL = tryGetAttrValue(baseTag, "HREF");
    }
    
    if ((baseURL == null) && (nodes.size() > 0))
    {
      Node startNode = nodes.get(0);
      if (startNode.isRemark())
      {
      }
      else if (startNode.isText())
      {
        // Example: a leading text node "SourceURL:abc\r\nrest" yields "abc"; with no line break,
        // the rest of the text is taken.
        final String SOURCE_URL = "SourceURL:";
        String text = startNode.asText();
        int index = text.indexOf(SOURCE_URL);
        if (index != -1)
        {
          int startIndex = index + SOURCE_URL.length();
          // CRLF is tried before LF so a trailing carriage return is not kept in the URL.
          int endIndex = text.indexOf("\r\n", startIndex);
          if (endIndex == -1) endIndex = text.indexOf("\n", startIndex);
          if (endIndex == -1) endIndex = text.length();
          baseURL = text.substring(startIndex, endIndex);
        }
      }
      else
      {
        // The first node must be a remark, text or tag; anything else is rejected.
        if (!startNode.isTag()) throw Err.errM(startNode);
      }
    }
    
    return tryNormalizeURL(baseURL);
  }
  
  private static Tag tryGetTag(NodeArray nodes, String tagName)
  {
    for (int i=0; i<nodes.size(); i++)
    {
      Node node = nodes.get(i);
      if (node.isRemark())
      {
      }
      else if (node.isText())
      {
      }
      else
      {
        if (!node.isTag()) throw Err.errM(node);
        Tag tag = node.asTag();
        // Names compare case-insensitively, so base, Base and BASE all match; the search is
        // depth-first pre-order and stops at the first match.
        if (tag.getName().toUpperCase().equals(tagName.toUpperCase()))
        {
          return tag;
        }
        Tag childTag = tryGetTag(tag.getChildren(), tagName);
        if (childTag != null) return childTag;
      }
    }
    return null;
  }
  
  private static String tryGetAttrValue(Tag tag, String attrName)
  {
    Attrs attrs = tag.getAttrs();
    for (int i=0; i<attrs.size(); i++)
    {
      Attr attr = attrs.get(i);
      if (attr.getName().toUpperCase().equals(attrName.toUpperCase()))
      {
        return attr.getValue();
      }
    }
    
    return null;
  }
  
  private static String tryNormalizeURL(String urlOrNull)
  {
    if (urlOrNull == null) return null;
    // Backslashes become forward slashes, so a path like a\b\c.png is looked up as a/b/c.png.
    return urlOrNull.replace('\\', '/');
  }

  private static Resources processNodes(NodeArray nodes, String baseURLOrNull, URLReader urlReader)
  {
    Resources resources = Resources.EMPTY;
    for (int i=0; i<nodes.size(); i++)
    {
      Node node = nodes.get(i);
      if (node.isRemark())
      {
      }
      else if (node.isText())
      {
      }
      else
      {
        if (!node.isTag()) throw Err.errM(node);
        Tag tag = node.asTag();
        
        // A tag's own resources are added before those found among its children.
        Resources tagResources = processTag(tag, baseURLOrNull, urlReader);
        Resource[] tagEntries = tagResources.getAll();
        for (int j=0; j<tagEntries.length; j++)
        {
          Resource resource = tagEntries[j];
          if (resource != null)
          {
            resources = resources.put(resource);
          }
        }
        
        NodeArray children = tag.getChildren();
        Resources childResources = processNodes(children, baseURLOrNull, urlReader);
        Resource[] childEntries = childResources.getAll();
        for (int j=0; j<childEntries.length; j++)
        {
          Resource resource = childEntries[j];
          if (resource != null)
          {
            resources = resources.put(resource);
          }
        }
      }
    }
    
    return resources;
  }
  
  private static Resources processTag(Tag tag, String baseURLOrNull, URLReader urlReader)
  {
    Resources resources = Resources.EMPTY;
    
    // IMG tags contribute only their SRC attribute; their inline style is not examined.
    if (tag.getName().toUpperCase().equals("IMG")) 
    {
      String href = tryGetAttrValue(tag, "SRC");
      if (href != null)
      {
        Resource resource = Resource.create(href);
        resources = resources.put(resource);
      }
    }
    else
    {
      StyleDeclaration style = tag.getStyle();
      resources = processTagStyle(style, baseURLOrNull, urlReader, resources);
    }
    
    return resources;
  }
  
  private static Resources processTagStyle(
      StyleDeclaration style, 
      String baseURLOrNull, 
      URLReader urlReader, 
      Resources resources)
  {
    // Every value of every property is inspected, so a property with several URL values
    // contributes each one.
    for (int i=0; i<style.size(); i++)
    {
      Property property = style.get(i);
      PropertyValues values = property.getValues();
      for (int j=0; j<values.size(); j++)
      {
        PropertyValue value = values.get(j);
        // Strings, lengths and colours never name a resource; a value of any kind not listed here
        // throws.
        if (value.isStr()) {}
        else if (value.isLen()) {}
        else if (value.isCol()) {}
        else if (value.isUrl())
        {
          if (isImageStyle(property.getName().toLowerCase()))
          {
            Resource resource = Resource.create(value.asUrl());
            resources = resources.put(resource);
          }
        }
        else throw Err.errM(value);
      }
    }
    
    return resources;
  }
  
  /**
   * Called with the lowercased name, so matching is effectively case-insensitive; for example
   * Background-Image qualifies.
   */
  private static boolean isImageStyle(String name)
  {
    if (name.equals("list-style-image")) return true;
    if (name.equals("background")) return true;
    if (name.equals("background-image")) return true;
    return false;
  }
  
  private static String tryNormalize(String url, String baseURLOrNull)
  {
    url = tryNormalizeURL(url);
    if (url == null) return null;
    
    // A null base is passed through, and URLHelper decides how a relative key resolves without
    // one.
    url = URLHelper.tryResolveURL(baseURLOrNull, url);
    if (url == null) return null;  
    
    return url;
  }
}
