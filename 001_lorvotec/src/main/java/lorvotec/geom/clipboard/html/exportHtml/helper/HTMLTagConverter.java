/*
 * Serializes a tree of HTMLTag values into HTML text by recursive descent. It first writes a
 * doctype chosen by the xhtml flag, then each tag's name, attributes and content. CSS attribute
 * values are written as name:value; lists, and style-sheet text is written as selector blocks.
 * Outside p and span tags, nesting depth becomes tab indentation and each element ends with CRLF.
 * Inside p and span, output is written inline. The buffer, level and expanded flag are
 * per-instance state, so a fresh converter is made for each call.
 */
package lorvotec.geom.clipboard.html.exportHtml.helper;

import lorvotec.geom.clipboard.html.exportHtml.types.CSSParam;
import lorvotec.geom.clipboard.html.exportHtml.types.CSSParams;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTag;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagContent;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagContentElem;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagKind;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagParam;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagParamValue;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagParams;
import lorvotec.geom.clipboard.html.exportHtml.types.Names;
import lorvotec.geom.clipboard.html.exportHtml.types.StyleTagDef;
import lorvotec.geom.clipboard.html.exportHtml.types.StyleTagText;
import lorvotec.geom.common.GeomErr;

/*
  This converter converts set of HTMLTags into string (standard representation of html pages)
*/

public class HTMLTagConverter {

  /**
   * level counts nesting depth and sets the number of leading tabs. expanded becomes false inside
   * p or span, which turns off indentation and line breaks for everything nested there.
   */
  private int level		= 0;
  private boolean expanded = true;
  private final boolean xhtml;

  private final StringBuffer buffer	= new StringBuffer();

  private HTMLTagConverter(boolean xhtml){this.xhtml = xhtml;}

  public static String convertToString(HTMLTag tag, boolean xhtml) { 
    HTMLTagConverter tagConverter = new HTMLTagConverter(xhtml);
    tagConverter.walkHtmlTag(tag);
    return tagConverter.buffer.toString();  
  }

  private void closeTag(HTMLTagKind kind){
    // In XHTML mode a non-content tag must be a begin kind, and it is closed with " />" instead of
    // ">".
    if (xhtml && !kind.isContent()){
      if(!kind.isBegin())
        throw GeomErr.err("inconsistent schema");
      buffer.append(' ');
      buffer.append('/');
    }
    buffer.append('>');
  }

  private void walkHtmlTag(HTMLTag tag) {
    if (xhtml)
      buffer.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">\r\n");
    else
      buffer.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">\r\n");
    walkTag(tag);
  }

  private void walkTag(HTMLTag tag) {
    // Only p and span are treated as text tags, whose content is kept on one line.
    boolean textTag = tag.getName().compareTo("p")    == 0   || tag.getName().compareTo("span") == 0;
    HTMLTagKind kind = tag.getKind();
    
    if (expanded)
      appendSpaces(level);
    buffer.append('<').append(tag.getName());
    walkParams(tag.getParams());
    closeTag(kind);
    if (!textTag && expanded)
      buffer.append("\r\n");

    if (kind.isContent()) {
      level++;
      // The old flag is restored after the content is written, so a non-text parent goes back to
      // indented output once a nested p is done.
      boolean oldExpanded = expanded;  if (textTag) expanded = false; 
      walkTagContent(kind.asContent());
      expanded = oldExpanded;
      level--;
      // The closing tag is indented at the parent's level because level has already been
      // decremented. For example, a div holding a p with "hi" produces "<div>", CRLF, tab
      // "<p>hi</p>", CRLF, "</div>", CRLF.
      if (!textTag && expanded)
        appendSpaces(level);
      buffer.append('<').append('/').append(tag.getName()).append('>');
    }
    else if (!kind.isBegin()) {
      throw GeomErr.err("inconsistent schema");
    }
    if (expanded) 
      buffer.append("\r\n");
  }

  private void walkParams(HTMLTagParams params) {
    int i;
    for (i = 0; i < params.size(); i++) {
      buffer.append(' ');
      walkParam(params.get(i));
    }
  }

  private void walkParam(HTMLTagParam par) {
    buffer.append(par.getName());
    buffer.append('=');
    walkParamValue(par.getValue());
  }

  private void walkParamValue(HTMLTagParamValue v) {
    buffer.append('\"');
    if (v.isText())
      buffer.append(v.asText());
    else if (v.isCssParams()) {
      walkCSSParams(v.asCssParams());
    }
    else {
      throw GeomErr.errM(v);
    }
    buffer.append('\"');
  }

  public void walkCSSParams(CSSParams params)
    {
      // Every param, the last one included, is followed by ';'. For example, the result is
      // "border-collapse:collapse;border:none;".
      for (int i = 0; i < params.size(); i++)	{
          walkCSSParam(params.get(i));
          buffer.append(';');
        }
    }

  private void walkCSSParam(CSSParam param)
  {
    buffer.append(param.getName()).append(':');
    // A param's values are joined with single spaces and have no trailing separator.
    int size = param.getValues().size();			
    for (int i = 0; i < size; i++) {
      buffer.append(param.getValues().get(i));
      if (i < size - 1) buffer.append(' ');
    }
  }
  
  private void walkTagContent(HTMLTagContent cont) {
      int i;
      for(i=0; i < cont.size(); i++)
          walkTagContentElem(cont.get(i));
  }

  private void walkTagContentElem(HTMLTagContentElem par) {
      if (par.isText())
          walkTagContentElemText((par.asText()));
      else if (par.isStyleTagText())
          walkStyleTagText(par.asStyleTagText());
      else if (par.isTag())
          walkTag((par.asTag()));
      else
          throw GeomErr.err("inconsistent schema");
  }

  /**
   * Text content is escaped for <, > and &. A space is written as a non-breaking space when
   * another space follows it, or when the whole text is a single space. So "a  b" becomes "a", a
   * non-breaking space, a normal space and "b", which keeps the run of spaces visible in HTML.
   */
  private void walkTagContentElemText(String text) {
      boolean followedBySpace;
      boolean	theOnlySpace;
      int i;
      
      i = 0;
      while ( i < text.length() ) {
          char ch = text.charAt(i);
          if ( ch == ' ' ) {
              followedBySpace = i+1 < text.length() && text.charAt(i+1) == ' ';
              theOnlySpace = text.length() == 1;
              if (followedBySpace || theOnlySpace ) {
                  buffer.append('\u00A0');
              } else {
                  buffer.append(' ');
              }
          }
          else if ( ch == '<' )
              buffer.append("&lt;");
          else if ( ch == '>' )
              buffer.append("&gt;");
          else if (ch == '&')	
              buffer.append("&amp;");
          else
              buffer.append(ch);
          i++;
      }
  }

  private void appendSpaces(int n) {
      int i;
      for(i=0; i<n; i++) buffer.append("\t");
  }	

  public void walkStyleTagText(StyleTagText tag) {
      int i;
      for (i = 0; i < tag.getDefs().size(); i++) 					
          walkStyleTagDef(tag.getDefs().get(i));
  }

  /**
   * Each style definition is written as its comma-separated names, then a CRLF, then a tab and "{"
   * followed by the CSS params, then "}" and a CRLF.
   */
  private void walkStyleTagDef(StyleTagDef def) {
      walkNames(def.getNames());
      buffer.append("\r\n");
      buffer.append("\t").append('{'); 
      walkCSSParams(def.getCssParams());
      buffer.append('}').append("\r\n");
  }
  
  private void walkNames(Names defNames) {
      int i;
      // The first loop writes every name except the last, each followed by ", ", and the second
      // loop writes the last name. An empty Names writes nothing, because size() - 1 is -1 and
      // neither loop runs.
      for(i = 0; i < defNames.size() - 1; i++) {
          buffer.append(defNames.get(i));
          buffer.append(", ");
      }
      for(; i < defNames.size(); i++) {
          buffer.append(defNames.get(i));
      }
  }

}
