/*
 * Conversion helpers used while importing HTML. They turn colour strings into Color values, map
 * HTML font sizes 1 to 7 and CSS keyword sizes to point lengths and back, and collapse whitespace
 * in a parsed tag tree. The colour and size helpers are stateless statics. Whitespace collapsing
 * is stateful: one instance carries a single whiteSpace flag through a depth-first walk of the
 * whole tree, so removeWhiteSpaces creates a fresh instance for each call.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml;

import lorvotec.convertschema.Node;
import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.Tag;
import lorvotec.geom.clipboard.html.importHtml.helpers.ColorResources;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;

import ocean.common.Err;

public class SimplifiedHTMLUtils
{
  /**
   * Falls back to ColorResources.BLACK for anything tryStrToColor does not recognise.
   */
  public static Color strToColor( String scolor )
  {
    Color color = tryStrToColor( scolor );
    if ( color == null )
    {
      return ColorResources.BLACK;
    }
    return color;
  }

  public static Color tryStrToColor( String color )
  {
    // Only the seven-character #rrggbb form goes to Color.createColor. A short form such as #fff
    // has length 4, matches no name and yields null.
    if ( color.length() == 7 && color.charAt( 0 ) == '#' )
    {
      return Color.createColor( color );
    }
    
    // Names are matched without regard to case against the sixteen basic HTML colour names.
    String lcolor = color.toLowerCase();
    
    if ( lcolor.equals( "black" ) )
    {
      return  ColorResources.BLACK;
    }
    else
    if ( lcolor.equals( "silver" ) )
    {
      return ColorResources.SILVER;
    }
    else
    if ( lcolor.equals( "gray" ) )
    {
      return ColorResources.GRAY;
    }
    else
    if ( lcolor.equals( "white" ) )
    {
      return ColorResources.WHITE;
    }
    else
    if ( lcolor.equals( "maroon" ) )
    {
      return ColorResources.MAROON;
    }
    else
    if ( lcolor.equals( "red" ) )
    {
      return ColorResources.RED;
    }
    else
    if ( lcolor.equals( "purple" ) )
    {
      return ColorResources.PURPLE;
    }
    else
    if ( lcolor.equals( "fuchsia" ) )
    {
      return ColorResources.FUCHSIA;
    }
    else
    if ( lcolor.equals( "green" ) )
    {
      return ColorResources.GREEN;
    }
    else
    if ( lcolor.equals( "lime" ) )
    {
      return ColorResources.LIME;
    }
    else
    if ( lcolor.equals( "olive" ) )
    {
      return ColorResources.OLIVE;
    }
    else
    if ( lcolor.equals( "yellow" ) )
    {
      return ColorResources.YELLOW;
    }
    else
    if ( lcolor.equals( "navy" ) )
    {
      return ColorResources.NAVY;
    }
    else
    if ( lcolor.equals( "blue" ) )
    {
      return ColorResources.BLUE;
    }
    else
    if ( lcolor.equals( "teal" ) )
    {
      return ColorResources.TEAL;
    }
    else
    if ( lcolor.equals( "aqua" ) )
    {
      return ColorResources.AQUA;
    }
    else
    {
      return null;
    }
  }
    
  public static Length htmlFontSizeToLength( int size )
  {
    // Sizes outside 1..7 keep the 12 pt default, which is the same as size 3.
    Length result = LengthHelper.createPt( 12.0 );
    switch ( size )
    {
      case 1:
        result = LengthHelper.createPt(  9.0 );
        break;

      case 2:
        result = LengthHelper.createPt( 11.0 );
        break;

      case 3:
        result = LengthHelper.createPt( 12.0 );
        break;

      case 4:
        result = LengthHelper.createPt( 14.0 );
        break;

      case 5:
        result = LengthHelper.createPt( 18.0 );
        break;

      case 6:
        result = LengthHelper.createPt( 24.0 );
        break;
        
      case 7:
        result = LengthHelper.createPt( 36.0 );
        break;

      default:
        break;
    }
    return result;
  }

  /**
   * The inverse of htmlFontSizeToLength, comparing the point value from LengthHelper.calcPt
   * exactly; any other size, such as the 10 pt given for x-small, maps to 3.
   */
  public static int LengthToFontSize( Length lengthSize )
  {
    int result = 3;
    long size = LengthHelper.calcPt( lengthSize );
    if ( size == 9 )
    {
      result = 1;
    }
    else
    if ( size == 11 )
    {
      result = 2;
    }
    else
    if ( size == 12 )
    {
      result = 3;
    }
    else
    if ( size == 14 )
    {
      result = 4;
    }
    else
    if ( size == 18 )
    {
      result = 5;
    }
    else
    if ( size == 24 )
    {
      result = 6;
    }
    else
    if ( size == 36 )
    {
      result = 7;
    }
    return result;
  }


  public static Length styleFontSizeToLength( String size )
  {
    // Unrecognised keywords give 8 pt, not the 12 pt of medium; this includes relative keywords
    // like smaller and numeric values such as 15px. x-small is the only keyword with its own
    // value, 10 pt, which falls between sizes 1 and 2.
    Length result = LengthHelper.createPt( 8.0 );
    String lowerCaseSize = size.toLowerCase();
    
    if ( lowerCaseSize.equals( "xx-small" ) )
    {
      result = htmlFontSizeToLength( 1 );
    }
    else
    if ( lowerCaseSize.equals( "x-small" ) )
    {
      result = LengthHelper.createPt( 10.0 );
    }
    else
    if ( lowerCaseSize.equals( "small" ) )
    {
      result = htmlFontSizeToLength( 2 );
    }
    else
    if ( lowerCaseSize.equals( "medium" ) )
    {
      result = htmlFontSizeToLength( 3 );
    }
    else
    if ( lowerCaseSize.equals( "large" ) )
    {
      result = htmlFontSizeToLength( 4 );
    }
    else
    if ( lowerCaseSize.equals( "x-large" ) )
    {
      result = htmlFontSizeToLength( 5 );
    }
    else
    if ( lowerCaseSize.equals( "xx-large" ) )
    {
      result = htmlFontSizeToLength( 6 );
    }
    return result;
  }
  
  
  /**
   * True when the output so far ends in whitespace or at a line-breaking tag; the next text then
   * loses a leading space, and a text made only of whitespace produces nothing.
   */
  private boolean whiteSpace = false;
  
  public static Node removeWhiteSpaces( Node node )
  {
    SimplifiedHTMLUtils utils = new SimplifiedHTMLUtils();
    return utils.privateRemoveWhiteSpaces( node );    
  }
  
  private SimplifiedHTMLUtils()
  {
    // Starting as true treats the walk as beginning at the start of a line, so the first text
    // loses its leading space.
    whiteSpace = true;
  }
  
  /**
   * Only a tag root is processed, through its children. A remark root is returned unchanged, and
   * any other node kind goes to Err.errM.
   */
  private Node privateRemoveWhiteSpaces( Node node )
  {
    Node cleanNode = node;
    if ( node.isRemark() )
    {
      // remark -> nem csinalunk semmit
    }
    else if ( node.isText() )
    {
      // a top-level text node is kept unchanged
    }
    else if ( node.isTag() )
    {
      Tag tag = node.asTag();
      NodeArray nodeArray = removeWhiteSpaces( tag.getChildren() );
      cleanNode = Node.createTag( tag.setChildren( nodeArray ) );
    }
    else 
    {
      throw Err.errM( node );
    }
    
    return cleanNode;
  }
  
  
  private NodeArray removeWhiteSpaces( NodeArray inArray )
  {
    NodeArray result = NodeArray.EMPTY;
    
    int index;
    for ( index = 0; index < inArray.size(); index++ )
    {
      Node child = inArray.get( index );
      // Remarks are not copied to the result, so comments disappear from the cleaned tree.
      if ( child.isRemark() )
      {
        // remark -> nem csinalunk semmit        
      }
      else if ( child.isText() )
      {
        // Text followed directly by a line-breaking tag is corrected as if it already came after
        // whitespace: it loses a leading space and becomes empty when it is only whitespace.
        if ( isNextNewLineTag( inArray, index ) )
        {
          whiteSpace = true;
        }
        
        String newText = correctText( child.asText() );
        
        // Empty results are dropped, and so is a lone space when it is the last child.
        if (    !newText.equals( "" ) && 
                ( !newText.equals( " " ) || index != inArray.size() - 1 ) )
        {
          result = result.add( Node.createText( newText ) );
        }
      }
      else if ( child.isTag() )
      {
        result = removeWhiteSpacesTag( result, child.asTag() );
      }
      else
      {
        throw Err.errM( child );
      }
    }
    
    return result;
  }

  /**
   * A PRE tag is copied with its subtree untouched, and the flag is left as it is. For other tags
   * the children are cleaned recursively. A line-breaking tag sets the flag both before and after
   * its children, so text at the start of the block and text just after it both start without a
   * leading space.
   */
  private NodeArray removeWhiteSpacesTag( NodeArray result, Tag tag )
  {
    String name = tag.getName().toUpperCase();
    if ( !name.equals( "PRE" ) )
    {
      if ( TagWalkerUtils.isNewLineTag( name ) )
      {
        whiteSpace = true;
      }
      
      NodeArray childrenResult = removeWhiteSpacesInChildren( tag.getChildren() );
      tag = tag.setChildren( childrenResult );
      
      if ( TagWalkerUtils.isNewLineTag( name ) )
      {
        whiteSpace = true;
      }
    } 
    
    result = result.add( Node.createTag( tag ) );
    
    return result;
  }
  
  
  /**
   * Looks only at the immediate next sibling; a following remark or text, or having no next
   * sibling, gives false.
   */
  static private boolean isNextNewLineTag( NodeArray inArray, int i )
  {
    if ( i != inArray.size() - 1 )
    {
      Node nextNode = inArray.get( i + 1 );
      if ( nextNode.isRemark() )
      {
        // nem csinalunk semmit
      }
      else if ( nextNode.isText() )
      {
        // nem csinalunk semmit
      }
      else if ( nextNode.isTag() )
      {
        String name = nextNode.asTag().getName().toUpperCase();
        if ( TagWalkerUtils.isNewLineTag( name ) )
        {
          return true;
        }
      }
      else 
      {
        throw Err.errM( nextNode );
      }
    }
    return false;
  }
  
  
  private NodeArray removeWhiteSpacesInChildren( NodeArray inArray )
  {
    NodeArray result = NodeArray.EMPTY;
    
    if ( inArray.size() > 0 )
    {
      result = removeWhiteSpaces( inArray );
    }
    
    return result;
  }  
  
  /**
   * Walks the text one character at a time. Carriage returns, line feeds and tabs become a space
   * only after the first other character has been seen, so leading ones vanish; runs of them are
   * not collapsed. A space is dropped only when it is the very first character and the flag is
   * set. Example with the flag set: " a\nb" gives "a b" and clears the flag.
   */
  private String correctText( String text )
  {
    String result = "";
    
    boolean empty = true;
    boolean first = true;
    
    while ( text.length() > 0 )
    {
      char character = text.charAt( 0 );
      if ( character == '\r' || character == '\n' || character == '\t' )
      {
        if ( !empty )
        {
          result = new StringBuffer().append( result )
                                                            .append( ' ' )
                                                            .toString();
        }
      }
      else if ( character == ' ' )
      {
        if ( !first )
        {
          result = new StringBuffer().append( result )
                                                            .append( character )
                                                            .toString();
        }
        else if ( !whiteSpace )
        {
          result = new StringBuffer().append( result )
                                                            .append( character )
                                                            .toString();
        }
      }
      else 
      {
        empty = false;
        result = new StringBuffer().append( result )
                                                          .append( character )
                                                          .toString();
      }
      text = text.substring( 1 );
      
      first = false;
    }
    
    // Text made only of CR, LF, tab and space, or no characters at all, becomes a single space
    // when the flag is clear, and the flag is then set; when the flag is already set it becomes
    // the empty string.
    if ( empty )
    {
      if ( !whiteSpace )
      {
        result = " ";
        whiteSpace = true;
      }
      else
      {
        result = "";
      }
    }
    else // !empty
    {
      // Any other character clears the flag, even when the text ends in a space.
      whiteSpace = false;
    }

    return result;
  }  
  
}
