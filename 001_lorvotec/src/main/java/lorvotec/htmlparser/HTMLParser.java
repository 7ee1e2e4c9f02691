/*
 * Converts raw HTML bytes into HtmlData through a fixed pipeline. The injected ParserHtml builds
 * the node tree, CSSNodeExpander resolves style sheets and inline styles onto each tag, and
 * ResourceLoader gathers resources from the styled tree through the URLReader. A document the
 * parser cannot handle, or a failure at any stage, yields null instead of an exception.
 */
package lorvotec.htmlparser;

import lorvotec.convertschema.HtmlData;
import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.Resources;
import lorvotec.htmlparser.parser.css.CSSNodeExpander;
import lorvotec.htmlparser.parser.css.intf.CSSParser;
import lorvotec.htmlparser.parser.html.intf.ParserHtml;
import lorvotec.htmlparser.resourcereader.ResourceLoader;
import lorvotec.htmlparser.resourcereader.ResourceReader;
import lorvotec.htmlparser.urlreader.intf.URLReader;

public class HTMLParser 
{	       
    // ----------
    // data
    // ----------		
        private final ParserHtml htmlParser;
        private final CSSNodeExpander cssNodeExpander;
        
    // ----------
    // constructor
    // ----------	    
    
        public HTMLParser
        (
            final ParserHtml htmlParser,
            final CSSParser cssParser
        )
        {
            this.htmlParser = htmlParser;
            this.cssNodeExpander = new CSSNodeExpander(cssParser);
        }
      
    // ----------
    // public
    // ----------  
        
        public HtmlData tryParseHtml
        (
            byte[] bytes,
            final URLReader urlReader
        ) 
        {       
            try
            {
                NodeArray nodes = htmlParser.tryParse(bytes);
                if (nodes == null)
                {
                    return null;
                }
                                
                // The reader is built from the nodes before expansion, which removes STYLE
                // elements from the tree.
                final ResourceReader resourceReader = ResourceReader.create(nodes, urlReader);    
                nodes = cssNodeExpander.expand(nodes, resourceReader);
                final Resources resources = ResourceLoader.loadResources(nodes, urlReader);
                return HtmlData.create(nodes, resources);
            }
            catch (final Exception ex)
            {
                // Any exception is printed and swallowed, so callers only ever see null and must
                // treat it as a parse failure.
                ex.printStackTrace();
                return null;
            }
        }
        
}
