/*
 * Finds a base address in a parsed node tree and reads resources relative to it through a
 * URLReader. The create method looks once for the base and keeps it. The base comes from the HREF
 * of the first BASE tag found, or else from a "SourceURL:" line in a leading text node. Each
 * tryReadURL call then turns backslashes into forward slashes, resolves the result against that
 * base, and fetches the bytes. Every failure along the way returns null instead of throwing.
 */
package lorvotec.htmlparser.resourcereader;

import lorvotec.convertschema.Attr;
import lorvotec.convertschema.Attrs;
import lorvotec.convertschema.Node;
import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.Tag;
import lorvotec.htmlparser.urlreader.intf.URLReader;

import ocean.common.Err;

import schema.runtime.datatypes.SchemaBinary;

public class ResourceReader {
  
  /**
   * Already normalized when stored, and null when neither source gave a base; in that case URLs go
   * to the reader unchanged.
   */
  private final String baseURLOrNull;
  private final URLReader urlReader;
  
  private ResourceReader(String baseURLOrNull, URLReader urlReader) {
    super();
    this.baseURLOrNull = baseURLOrNull;
    this.urlReader = urlReader;
  }
  
  /**
   * The node tree is scanned only here, so a reader made for one document must not be reused for
   * another with a different base.
   */
  public static ResourceReader create(NodeArray nodes, URLReader urlReader){    
    String baseURL = tryGetBaseURL(nodes);
    return new ResourceReader(baseURL, urlReader);
  }
  
  /**
   * Returns null when url is null, when resolution fails or when the reader gives no bytes, so
   * callers must check for null instead of catching.
   */
  public SchemaBinary tryReadURL(String url){
    String absoluteURL = tryNormalizeURL(url);
    if(absoluteURL == null){
      return null;
    }
    String myBaseURLOrNull = baseURLOrNull;
    if(myBaseURLOrNull != null){
      // Resolution happens only when a base exists, and it uses the injected reader, so the
      // reader's own rules decide how relative paths combine.
      absoluteURL = urlReader.tryResolveURL(myBaseURLOrNull, absoluteURL);
      if(absoluteURL == null){
        return null;
      }
    }    
    byte[] bytes = urlReader.tryReadResource(absoluteURL);
    if(bytes == null){
      return null;
    }
    return SchemaBinary.create(bytes);
  }

  /**
   * Passes straight through to the reader and does not use the stored base or normalize
   * backslashes.
   */
  public String tryResolveAddress(String base, String child) {
    return urlReader.tryResolveURL( base, child);
  }
  
  /**
   * The BASE tag takes priority, and a BASE tag without HREF falls through to the text scan. Only
   * the very first node is inspected for the SourceURL marker, and a leading remark or tag gives
   * no base.
   */
  private static String tryGetBaseURL(NodeArray nodes){
    String baseURL = null;
    Tag baseTag = tryGetTag(nodes, "BASE");
    if(baseTag != null){      
      baseURL = tryGetAttrValue(baseTag, "HREF");
    }
    if(baseURL == null){
      if(nodes.size() > 0){
        Node startNode = nodes.get(0);
        if(startNode.isRemark()){          
        }else if(startNode.isText()){
          String text = startNode.asText();
          int index = text.indexOf("SourceURL:");
          if(index != -1){
            int startIndex = index + "SourceURL:".length();
            // The value runs to the next CRLF, else the next LF, else the end of the text. For
            // example, "SourceURL:dir\page.htm\r\nrest" yields "dir\page.htm", and normalization
            // then makes it "dir/page.htm".
            int endIndex = text.indexOf("\r\n", startIndex);
            if(endIndex == -1){
              endIndex = text.indexOf("\n", startIndex);
            }
            if(endIndex == -1){
              endIndex = text.length();
            }
            baseURL = text.substring(startIndex, endIndex);
          }
        }else if(startNode.isTag()){          
        }else{
         // A node that is neither remark, text nor tag is treated as an error rather than ignored.
         throw Err.errM(startNode);
        }
      }      
    }   
    return tryNormalizeURL(baseURL);
  }
  
  /**
   * Depth-first, document-order search with a case-insensitive name match, so "base" and "Base"
   * are found too. A tag's children are searched before its later siblings.
   */
  private static Tag tryGetTag(NodeArray nodes, String tagName){
    for(int i = 0; i < nodes.size(); i++){
      Node node = nodes.get(i);
      if(node.isRemark() || node.isText()){
        continue;
      }
      if(node.isTag() == false){
        throw Err.errM(node);
      }      
      Tag tag = node.asTag();
      if(tag.getName().toUpperCase().equals(tagName.toUpperCase())){
        return tag;
      }
      Tag childTag = tryGetTag(tag.getChildren(), tagName);
      if(childTag != null){
        return childTag;
      }
    }
    return null;
  }
  
  /**
   * The first attribute whose name matches case-insensitively wins, and a missing attribute gives
   * null.
   */
  private static String tryGetAttrValue(Tag tag, String attrName){
    Attrs attrs = tag.getAttrs();
    for(int i = 0; i < attrs.size(); i++){
      Attr attr = attrs.get(i);
      if(attr.getName().toUpperCase().equals(attrName.toUpperCase())){
        return attr.getValue();
      }
    }
    return null;
  }
  
  private static String tryNormalizeURL(String urlOrNull){
    if(urlOrNull == null){
      return null;
    }
    return urlOrNull.replace('\\', '/');
  }
  
}
