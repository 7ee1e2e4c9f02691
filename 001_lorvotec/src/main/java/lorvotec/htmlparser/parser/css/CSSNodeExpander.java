/*
 * Rewrites an HTML node tree so that each tag carries a single computed style declaration. expand
 * first extracts the document's style sheet from the whole tree, then processNodeArray and
 * processNonStyleTag recurse through it. STYLE elements are dropped, other tags lose their style
 * attribute and receive the result of styleCascade, and text and remark nodes are copied
 * unchanged. The original tree is passed down alongside each tag's route of child indices so
 * selectors are matched against the tag's position in the unmodified document.
 */
package lorvotec.htmlparser.parser.css;

import lorvotec.convertschema.Attr;
import lorvotec.convertschema.Attrs;
import lorvotec.convertschema.Node;
import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.StyleDeclaration;
import lorvotec.convertschema.Tag;
import lorvotec.htmlparser.parser.css.helpers.ExtendedStyleDeclarationHelper;
import lorvotec.htmlparser.parser.css.helpers.SelectorHelper;
import lorvotec.htmlparser.parser.css.intf.CSSParser;
import lorvotec.htmlparser.parser.css.intf.types.Selector;
import lorvotec.htmlparser.parser.css.intf.types.Selectors;
import lorvotec.htmlparser.parser.css.stylesheet.DocStyleSheetExtractor;
import lorvotec.htmlparser.parser.css.types.ExtendedStyleDeclaration;
import lorvotec.htmlparser.parser.css.types.NodeRoute;
import lorvotec.htmlparser.parser.css.types.SimpleRule;
import lorvotec.htmlparser.parser.css.types.SimpleStyleRule;
import lorvotec.htmlparser.parser.css.types.SimpleStyleSheet;
import lorvotec.htmlparser.resourcereader.ResourceReader;

import ocean.common.Err;

public class CSSNodeExpander 
{
    // -----------
    // data
    // -----------
        private final CSSParser cssParser; 
        
    // -----------
    // constructor
    // -----------
        public CSSNodeExpander(final CSSParser cssParser)
        {
            this.cssParser = cssParser;
        }
        
    // -----------
    // implementation
    // -----------
               
        public NodeArray expand
        (
            final NodeArray in,
            final ResourceReader resReader
        )
        {
            // A new extractor is created on each call with this call's resource reader, and it is
            // given the whole input tree before any tag is styled.
            final DocStyleSheetExtractor docStyleSheetExtractor = new DocStyleSheetExtractor(cssParser, resReader);            
            final SimpleStyleSheet docSimpleStyleSheet = docStyleSheetExtractor.extract(in);      
            // The input array serves both as the level to process and as the full tree, and the
            // route starts empty at the root.
            return processNodeArray(in, in, NodeRoute.EMPTY, docSimpleStyleSheet);
        }
        
        private NodeArray processNodeArray
        (
            final NodeArray in,            
            final NodeArray fullTree,
            final NodeRoute nodeRoute,
            final SimpleStyleSheet docSimpleStyleSheet
        )            
        {                                
            // The output is rebuilt by appending, so it is shorter than the input whenever STYLE
            // elements are skipped.
            NodeArray out = NodeArray.EMPTY;
            
            for (int i = 0; i < in.size(); i++)
            {
                Node node = in.get(i);
                if (node.isTag()) 
                {
                    Tag tag = node.asTag();       
                    final String tagName = tag.getName();
                    // STYLE elements, matched case-insensitively, are omitted from the output
                    // together with all their children.
                    if (!tagName.equalsIgnoreCase("STYLE"))
                    {                        
                        // The route uses index i in the input array, not the position in out, so
                        // it still points at this tag in fullTree after earlier STYLE siblings
                        // were skipped.
                        tag = processNonStyleTag(tag, fullTree, nodeRoute.add(i), docSimpleStyleSheet);
                        out = out.add(Node.createTag(tag));
                    }
                }
                else if (node.isText())
                {
                    out = out.add(node);
                }
                else if (node.isRemark())
                {
                    out = out.add(node);                    
                }
                else
                {
                    // A node that is neither a tag, text nor a remark throws.
                    throw Err.errM(node);
                }
            }
                                        
            return out;
        }
        
        private Tag processNonStyleTag
        (
            Tag tag,
            final NodeArray fullTree,
            final NodeRoute nodeRoute,
            final SimpleStyleSheet docSimpleStyleSheet
        )
        {
            Attrs newAttrs = Attrs.EMPTY;
            // Stays null when the tag has no style attribute; with several style attributes, the
            // last one parsed overwrites the earlier ones.
            StyleDeclaration styleAttrDeclarationOrNull = null;
                                    
            for (int n = 0; n < tag.getAttrs().size(); n++)
            {
                Attr attr = tag.getAttrs().get(n);
                final String attrName = attr.getName();
                // The style attribute is consumed here and not copied to newAttrs, so its content
                // survives only through the computed style.
                if (attrName.equalsIgnoreCase("STYLE"))
                {
                    styleAttrDeclarationOrNull = cssParser.tryParseStyleDeclaration(attr.getValue());
                }
                else
                {
                    newAttrs = newAttrs.add(attr);
                }
            }                                                
            
            final StyleDeclaration styleDeclaration = 
                styleCascade(tag, fullTree, nodeRoute, docSimpleStyleSheet, styleAttrDeclarationOrNull);
            
            // Style and attributes are set before the children are processed; the children receive
            // this tag's route and append their own indices to it.
            tag = tag.setStyle(styleDeclaration);
            tag = tag.setAttrs(newAttrs);
            final NodeArray newChildren =
                processNodeArray(tag.getChildren(), fullTree, nodeRoute, docSimpleStyleSheet);
            tag = tag.setChildren(newChildren);    
            return tag;
        }
        
        private StyleDeclaration styleCascade
        (
            final Tag tag,           
            final NodeArray fullTree,
            final NodeRoute nodeRoute,
            final SimpleStyleSheet docSimpleStyleSheet,
            final StyleDeclaration styleAttrDeclarationOrNull          
        )
        {
            // Starts empty and is extended once for each matching selector in sheet order, with
            // that selector's specificity passed along.
            ExtendedStyleDeclaration curExtStyleDecl = ExtendedStyleDeclaration.EMPTY;
                                                
            for (int iSheet = 0; iSheet < docSimpleStyleSheet.size(); iSheet++)
            {
                final SimpleRule rule = docSimpleStyleSheet.get(iSheet);                  
                // The extracted sheet must hold only style rules; any other rule kind throws.
                if (!rule.isSimpleStyleRule())
                {
                    throw Err.errM(rule);
                }
                
                final SimpleStyleRule styleRule = rule.asSimpleStyleRule();
                final Selectors selectors = styleRule.getSelectors();
                final StyleDeclaration styleDecl = styleRule.getDeclaration();
                // Each selector of a rule is matched separately, so a rule with two matching
                // selectors merges its declaration twice, once with each specificity.
                for (int iSel = 0; iSel < selectors.size(); iSel++)
                {
                    final Selector selector = selectors.get(iSel);
                    if (SelectorHelper.matchTag(selector, tag, fullTree, nodeRoute))
                    {
                        final int selectorSpecificity = SelectorHelper.computeSpecificity(selector);
                        curExtStyleDecl = ExtendedStyleDeclarationHelper.mergeStyleDeclaration(curExtStyleDecl, styleDecl, selectorSpecificity);
                    }
                }
            }
                    
            // The inline declaration is merged after all sheet rules, so it is the last input to
            // the cascade.
            if (styleAttrDeclarationOrNull != null)
            {
                // inline style attribute gets the specificity 100
                curExtStyleDecl = ExtendedStyleDeclarationHelper.mergeStyleDeclaration(curExtStyleDecl, styleAttrDeclarationOrNull, 100);
            }
            
            // Strips the specificity bookkeeping; with no matching selector and no inline style,
            // the empty extended declaration is converted.
            return ExtendedStyleDeclarationHelper.convertToStyleDeclaration(curExtStyleDecl);            
        }    
}
