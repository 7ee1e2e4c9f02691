/*
 * Matches a child combinator: the tag must satisfy the actual selector and its direct parent tag
 * must satisfy the parent selector. Specificity is the sum of both sides.
 */
package lorvotec.htmlparser.parser.css.helpers;

import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.Tag;
import lorvotec.htmlparser.parser.css.intf.types.ChildSelector;
import lorvotec.htmlparser.parser.css.intf.types.Selector;
import lorvotec.htmlparser.parser.css.types.NodeRoute;
import lorvotec.htmlparser.parser.css.types.TagWithRoute;

public class ChildSelectorHelper{
	
public static boolean matchTag(ChildSelector childSel, Tag tag, NodeArray fullTree, NodeRoute nodeRoute){
	Selector actualSel=childSel.getActualSelector();
	if(!SelectorHelper.matchTag(actualSel, tag, fullTree, nodeRoute)){
		return false;
	}
	// The parent sits at the route minus its last step; a top-level node, or a path running
	// through a text or remark, yields null and so no match.
	TagWithRoute parentTagWithRouteOrNull=NodeArrayHelper.tryFindingParentTag(fullTree, nodeRoute);
	if(parentTagWithRouteOrNull == null){
		return false;
	} else{
		Tag parentTag=parentTagWithRouteOrNull.getTag();
		NodeRoute newNodeRoute=parentTagWithRouteOrNull.getRoute();
		Selector parentSel=childSel.getParentSelector();
		if(SelectorHelper.matchTag(parentSel, parentTag, fullTree, newNodeRoute)){
			return true;
		} else{
			return false;
		}
	}
}

public static int computeSpecificity(ChildSelector childSel){
	Selector ancestSel=childSel.getParentSelector();
	Selector actualSel=childSel.getActualSelector();
	// e.g. "DIV > P" gives 1 + 1 = 2.
	return SelectorHelper.computeSpecificity(ancestSel) + SelectorHelper.computeSpecificity(actualSel);
}

}
