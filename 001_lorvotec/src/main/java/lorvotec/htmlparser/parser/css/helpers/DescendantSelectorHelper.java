/*
 * Matches a descendant combinator. After the tag satisfies the actual selector, its ancestors are
 * checked from the top of the tree downward, and the first one satisfying the ancestor selector
 * gives a match. Specificity adds both sides.
 */
package lorvotec.htmlparser.parser.css.helpers;

import lorvotec.convertschema.Node;
import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.Tag;
import lorvotec.htmlparser.parser.css.intf.types.DescendantSelector;
import lorvotec.htmlparser.parser.css.intf.types.Selector;
import lorvotec.htmlparser.parser.css.types.NodeRoute;

import ocean.common.Err;

public class DescendantSelectorHelper{
	
public static boolean matchTag(DescendantSelector descSel, Tag tag, NodeArray fullTree, NodeRoute nodeRoute){
	Selector actualSel=descSel.getActualSelector();
	if(!SelectorHelper.matchTag(actualSel, tag, fullTree, nodeRoute)){
		return false;
	}
	Selector ancestSel=descSel.getAncestorSelector();
	NodeArray curNodeArray=fullTree;
	NodeRoute curAncestNodeRoute=new NodeRoute();
	int n=0;
	// Stops one step short of the route's end so the tag is never tested as its own ancestor;
	// route [1,4,0] tests the tags at [1] and [1,4].
	while(n < nodeRoute.size() - 1){
		int curRoute=nodeRoute.get(n);
		curAncestNodeRoute=curAncestNodeRoute.add(curRoute);
		Node curNode=curNodeArray.get(curRoute);
		Tag ancestTag;
		// A text or remark on the path has no children, so the walk cannot go on and the match
		// fails.
		if(curNode.isRemark()){
			return false;
		} else if(curNode.isText()){
			return false;
		} else if(curNode.isTag()){
			ancestTag=curNode.asTag();
			curNodeArray=ancestTag.getChildren();
			if(SelectorHelper.matchTag(ancestSel, ancestTag, fullTree, curAncestNodeRoute)){
				return true;
			}
		} else{
			throw Err.errM(curNode);
		}
		n++;
	}
	return false;
}

public static int computeSpecificity(DescendantSelector descSel){
	Selector ancestSel=descSel.getAncestorSelector();
	Selector actualSel=descSel.getActualSelector();
	return SelectorHelper.computeSpecificity(ancestSel) + SelectorHelper.computeSpecificity(actualSel);
}

}
