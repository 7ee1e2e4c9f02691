/*
 * Matches an adjacent-sibling combinator: the tag must satisfy the actual selector, and the
 * nearest earlier sibling that is a tag, skipping text and remarks, must satisfy the adjacent
 * selector. Specificity is the sum of both sides.
 */
package lorvotec.htmlparser.parser.css.helpers;

import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.Tag;
import lorvotec.htmlparser.parser.css.intf.types.Selector;
import lorvotec.htmlparser.parser.css.intf.types.SiblingSelector;
import lorvotec.htmlparser.parser.css.types.NodeRoute;
import lorvotec.htmlparser.parser.css.types.TagWithRoute;

public class SiblingSelectorHelper{
	
public static boolean matchTag(SiblingSelector siblSel, Tag tag, NodeArray fullTree, NodeRoute nodeRoute){
	Selector actualSel=siblSel.getActualSelector();
	if(!SelectorHelper.matchTag(actualSel, tag, fullTree, nodeRoute)){
		return false;
	}
	// A top-level node has no parent here, so it never finds a sibling and never matches.
	TagWithRoute adjacTagWithRouteOrNull=NodeArrayHelper.tryFindingAdjacentTag(fullTree, nodeRoute);
	if(adjacTagWithRouteOrNull == null){
		return false;
	} else{
		Tag adjacTag=adjacTagWithRouteOrNull.getTag();
		NodeRoute adjacRoute=adjacTagWithRouteOrNull.getRoute();
		Selector adjacSel=siblSel.getAdjacentSelector();
		if(SelectorHelper.matchTag(adjacSel, adjacTag, fullTree, adjacRoute)){
			return true;
		} else{
			return false;
		}
	}
}

public static int computeSpecificity(SiblingSelector siblSel){
	Selector adjacSel=siblSel.getAdjacentSelector();
	Selector actualSel=siblSel.getActualSelector();
	// e.g. "H1 + P" gives 1 + 1 = 2.
	return SelectorHelper.computeSpecificity(adjacSel) + SelectorHelper.computeSpecificity(actualSel);
}

}
