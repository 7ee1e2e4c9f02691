/*
 * Converts a UTF-8 HTML byte array into the lorvotec node tree. tryParse feeds the text to an
 * htmlparser Parser and walks its top-level elements, and tryExtractNode maps each tag, text and
 * comment node recursively, with extractAttrs copying a tag's attributes. Nodes that cannot be
 * mapped, such as end tags or other node kinds, are dropped instead of failing the parse, while a
 * parser error at the top level makes the whole result null.
 */
package lorvotec.ui.host.j2se.parser.html;

import lorvotec.convertschema.Attr;
import lorvotec.convertschema.Attrs;
import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.StyleDeclaration;
import lorvotec.htmlparser.parser.html.intf.ParserHtml;

import java.util.Vector;

import org.htmlparser.Attribute;
import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.nodes.RemarkNode;
import org.htmlparser.nodes.TagNode;
import org.htmlparser.nodes.TextNode;
import org.htmlparser.util.NodeIterator;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

public class HTMLParserImpl implements ParserHtml {

    public HTMLParserImpl() {
    }

    @Override
    public NodeArray tryParse( byte[] html ) {
        try {
            // The bytes are decoded as UTF-8 no matter what charset the document declares, and the
            // same charset name is given to the parser.
            Parser htmlParser = Parser.createParser( new String( html, java.nio.charset.StandardCharsets.UTF_8 ), "UTF-8" );

            if ( htmlParser == null ) {
                return null;
            }

            NodeArray res = NodeArray.EMPTY;

            NodeIterator iter = htmlParser.elements();

            if ( iter == null ) {
                return null;
            }

            while ( iter.hasMoreNodes() ) {
                Node n = iter.nextNode();

                if ( n != null ) {
                    lorvotec.convertschema.Node lorvotecNode = tryExtractNode( n );

                    // Null results from end tags, unsupported node kinds or null text are skipped,
                    // so input made only of such nodes gives an empty array, not null.
                    if ( lorvotecNode != null ) {
                        res = res.add( lorvotecNode );
                    }
                }

            }

            return res;
        } catch ( ParserException e ) {
            // A parse failure returns null, which callers must tell apart from an empty array.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps one htmlparser node recursively. It returns null for end tags, null text or comment
     * bodies, node types other than tag, text and remark, and a tag whose child list yields no
     * iterator.
     */
    private lorvotec.convertschema.Node tryExtractNode( Node n ) {
        if ( n instanceof TagNode ) {
            final TagNode tag = ( TagNode )n;

            if ( tag.isEndTag() ) {
                return null;
            }

            NodeArray children = NodeArray.EMPTY;

            final NodeList nodeChildren = tag.getChildren();

            if ( nodeChildren != null ) {
                try {
                    final NodeIterator nI = nodeChildren.elements();

                    if ( nI == null ) {
                        return null;
                    }

                    // Children are converted depth first in source order, and null children or
                    // children that map to null are left out.
                    while ( nI.hasMoreNodes() ) {
                        final Node child = nI.nextNode();

                        if ( child == null ) {
                            continue;
                        }

                        final lorvotec.convertschema.Node childN = tryExtractNode( child );

                        if ( childN != null ) {
                            children = children.add( childN );
                        }
                    }
                } catch ( ParserException e ) {
                    // If walking the children fails partway, the tag is still built from the
                    // children gathered before the failure.
                    e.printStackTrace();

                    if ( tag == null || children == null ) {
                        return null;
                    }
                }
            }

            String tagName = tag.getTagName();
            if ( tagName == null ) {
                tagName = "";
            }

            // Every tag gets a fresh empty style declaration, and a missing tag name becomes an
            // empty string.
            return lorvotec.convertschema.Node.mkTag( tagName, extractAttrs( tag ), new StyleDeclaration(), children );
        }
        else if ( n instanceof TextNode ) {
            final TextNode text = ( TextNode )n;
            final String str = text.getText();

            if ( str == null ) {
                return null;
            }

            return lorvotec.convertschema.Node.createText( str );
        }
        else if ( n instanceof RemarkNode ) {
            final RemarkNode rem = ( RemarkNode )n;
            final String str = rem.getText();

            if ( str == null ) {
                return null;
            }

            return lorvotec.convertschema.Node.createRemark( str );
        }

        return null;
    }

    /**
     * Copies each named attribute in order; a tag with href and target gives two Attr entries.
     * Entries with a null name are skipped, and a null value is stored as an empty string.
     */
    private Attrs extractAttrs( TagNode tag ) {
        final Vector vec = tag.getAttributesEx();

        Attrs attrs = Attrs.EMPTY;

        if ( vec == null ) {
            return attrs;
        }

        // The first entry holds the tag name itself, so attributes start at index 1.
        for ( int i = 1; i < vec.size(); i++ ) {
            final Attribute attribute = ( Attribute )vec.elementAt( i );

            if ( attribute == null ) {
                continue;
            }

            final String name = attribute.getName();

            if ( name == null ) {
                continue;
            }

            String value = attribute.getValue();

            if ( value == null ) {
                value = "";
            }

            final Attr attr = Attr.create( name, value );

            attrs = attrs.add( attr );
        }

        return attrs;
    }
}
