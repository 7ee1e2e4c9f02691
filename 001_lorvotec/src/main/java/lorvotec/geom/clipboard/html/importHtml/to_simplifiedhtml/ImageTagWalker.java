/*
 * Turns an HTML img tag into a simplified-HTML node holding at most one text element that wraps
 * the image. walkImageTag reads the align, src, height and width attributes in one pass. It then
 * applies the surrounding text alignment from the context to the style and looks the src up in the
 * supplied resources. When a resource is found, the image is resized to any pixel width and height
 * given. When the src has no matching resource the result is SimplifiedHTMLNode.EMPTY, so the
 * image is dropped without any error.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml;

import lorvotec.convertschema.Attr;
import lorvotec.convertschema.Resource;
import lorvotec.convertschema.Resources;
import lorvotec.convertschema.Tag;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.Context;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types.TextContext;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLElem;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLNode;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLText;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTextElem;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTextElems;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTextStyle;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.document.RSTextAlign;

public class ImageTagWalker
{
  static public SimplifiedHTMLNode walkImageTag(
      Tag tag
    , Context context
    , Resources resources )
  {
    SimplifiedHTMLTextStyle style = TagWalkerUtils.newStyle();
    SimplifiedHTMLNode result = SimplifiedHTMLNode.EMPTY;
    String src = "";
    Integer heightOrNull = null;
    Integer widthOrNull = null;
    
    for ( int i = 0; i < tag.getAttrs().size(); i++ )
    {
      Attr attr = tag.getAttrs().get( i );
      
      // Names and values are lowercased for matching, but the src, height and width branches
      // reread attr.getValue(), so the resource key keeps its original case and is looked up
      // exactly as written.
      String name = attr.getName().toLowerCase();
      String value = attr.getValue().toLowerCase();
            
      if ( name.toLowerCase().equals( "align" ) )
      {
        // in html this has more effect!
        style = style.setAlign( getImageAlign( value ) );
      }
      else if ( name.toLowerCase().equals( "src" ) )
      {
        src = getImageSrc( attr.getValue() );
      }
      else if ( name.toLowerCase().equals( "height" ) )
      {
        String heightString = attr.getValue();
        // Each height attribute overwrites the previous result, and an unparseable one overwrites
        // it with null, so with duplicate attributes the last one decides.
        heightOrNull = tryGetImageHeightWidth( heightString );
      }
      else if ( name.toLowerCase().equals( "width" ) )
      {
        String widthString = attr.getValue();
        widthOrNull = tryGetImageHeightWidth( widthString );
      }      
    }
    
    TextContext textContext = context.tryGetTextStyle();
    if ( textContext != null )
    {
      // This runs after the attribute loop, so it receives a style that already holds the
      // alignment from the align attribute.
      style = TextTagWalker.setAlignToText( style, textContext );
    }
    
    // When no resource matches, nothing is added and the empty node is returned.
    Resource resource = resources.tryGet( src );
    if ( resource != null )
    {
      RSImage image = resource.getValue();
      if ( widthOrNull != null )
      {
        int width = widthOrNull.intValue();
        // Sizes are always treated as pixels: width="120px" and width="120" both give a 120 px
        // horizontal size.
        Length hSize = LengthHelper.createPx( width );
        image = image.setHorizontalSize( hSize );
      }
      if ( heightOrNull != null )
      {
        int height = heightOrNull.intValue();
        Length vSize = LengthHelper.createPx( height );
        image = image.setVerticalSize( vSize );
      }

      SimplifiedHTMLTextElems elems = SimplifiedHTMLTextElems.EMPTY;
      elems = elems.add( SimplifiedHTMLTextElem.createImage( image ) );
      SimplifiedHTMLElem elem = SimplifiedHTMLElem.createText( 
          SimplifiedHTMLText.create( style, elems ) );
      result = result.add( elem );
    }
    
    return result;
  }

  /**
   * Returns the integer in a size attribute, first stripping a trailing px in any case when the
   * string is longer than two characters. "80PX" gives 80. "px" alone is too short to strip and
   * fails to parse; "50%", "12.5" and values with surrounding spaces also fail, and all of these
   * give null. Negative numbers parse and are returned as they are.
   */
  static private Integer tryGetImageHeightWidth( String value )
  {
    if ( value.length() > 2  )
    {
      String temp = value.substring( value.length() - 2, value.length() );
      if ( temp.equalsIgnoreCase( "PX" ) )
      {
        value = value.substring( 0, value.length() - 2 );
      }
    }
    
    int result = 0;
    try
    {
      result = Integer.parseInt( value );
    }
    catch ( NumberFormatException err )
    {
      return null;
    }
    return new Integer( result );
  }
  
  static private String getImageSrc( String value )
  {
    return value;
  }

  /**
   * The caller passes the value already lowercased, so only these exact lowercase words match;
   * anything else, such as justify or an empty value, falls back to left.
   */
  static private RSTextAlign getImageAlign( String value )
  {
    RSTextAlign hAlign;
    if ( value.equals( "left" ) )
    {
      hAlign = RSTextAlign.createLeft();
    }
    else if ( value.equals( "right" ) )
    {
      hAlign = RSTextAlign.createRight();
    }
    else if ( value.equals( "center" ) )
    {
      hAlign = RSTextAlign.createCenter();
    }
    else
    {
      hAlign = RSTextAlign.createLeft();
    }
    return hAlign;
  }

}
