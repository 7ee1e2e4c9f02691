/*
 * Combines a possibly relative spec with a context address using string checks, and defers to
 * java.net.URL only when the context itself is absolute. When in doubt it returns the spec
 * unchanged.
 */
package lorvotec.htmlparser.urlreader.helpers;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * on getting an infix URL and a base URL, calculates the absolute URL.
 * keeps the infix URL, when in doubt
 */

public class URLHelper {
  
  public static String tryResolveURL(String contextOrNull, String spec){
    if(contextOrNull == null){
      return spec;
    }
    if(isAbsoluteURL(spec)){
      return spec;
    }
    if(isAbsoluteURL(contextOrNull)){
      try{
        URL urlContext = new URL(contextOrNull);
        return (new URL(urlContext, spec)).toString();        
      }catch(MalformedURLException e){
        return null;
      }
    }
    // When the context is not absolute, a spec starting with "/" is kept as is.
    if(isAbsolutePathURL(spec)){
      return spec;
    }
    int lastSlash = contextOrNull.lastIndexOf('/');
    if(lastSlash < 0){
      return spec;
    }
    // The spec replaces everything after the context's last slash, so context "dir/page.htm" with
    // spec "img/a.png" gives "dir/img/a.png".
    return new StringBuffer().append(contextOrNull.substring(0, lastSlash + 1)).append(spec).toString();
  }
    
  private static boolean isAbsoluteURL(String s){
    if(s.indexOf(":/") < 0){
      return false;
    }else{
      return true;
    }
  }
  
  private static boolean isAbsolutePathURL(String s){
    if(s.length() > 0 && s.charAt(0) == '/'){
      return true;
    }else{
      return false;
    }
  }
  

}
