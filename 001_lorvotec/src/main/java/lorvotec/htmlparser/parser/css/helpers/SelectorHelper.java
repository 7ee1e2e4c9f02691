/*
 * Central dispatch for selector matching and specificity: each selector kind is routed to its
 * helper, and the compound helpers call back here for each part. A nested selector is therefore
 * resolved by mutual recursion down to any-node and element selectors, and an unknown kind throws
 * what Err.errM returns.
 */
package lorvotec.htmlparser.parser.css.helpers;

import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.Tag;
import lorvotec.htmlparser.parser.css.intf.types.ChildSelector;
import lorvotec.htmlparser.parser.css.intf.types.ConditionalSelector;
import lorvotec.htmlparser.parser.css.intf.types.DescendantSelector;
import lorvotec.htmlparser.parser.css.intf.types.Selector;
import lorvotec.htmlparser.parser.css.intf.types.SiblingSelector;
import lorvotec.htmlparser.parser.css.types.NodeRoute;

import ocean.common.Err;

public class SelectorHelper{
	
/**
 * Same weight that ConditionalSelectorHelper gives an ID condition.
 */
public final static int styleAttrSelectorSpecificity=100;

/**
 * @param nodeRoute         	Tag's position in the 'fullTree'
 * */
public static boolean matchTag(Selector selector, Tag tag, NodeArray fullTree, NodeRoute nodeRoute){
	// fullTree and nodeRoute are passed through unchanged so the combinator helpers can reach
	// parents, ancestors and siblings.
	if(selector.isAnyNodeSelector()){
		return true;
	} else if(selector.isElementSelector()){
		String elementName=selector.asElementSelector();
		// Element names compare case-insensitively, so "p" matches a tag named P.
		if(elementName.equalsIgnoreCase(tag.getName())){
			return true;
		} else{
			return false;
		}
	} else if(selector.isConditionalSelector()){
		return ConditionalSelectorHelper.matchTag(selector.asConditionalSelector(), tag, fullTree, nodeRoute);
	} else if(selector.isDescendantSelector()){
		return DescendantSelectorHelper.matchTag(selector.asDescendantSelector(), tag, fullTree, nodeRoute);
	} else if(selector.isChildSelector()){
		return ChildSelectorHelper.matchTag(selector.asChildSelector(), tag, fullTree, nodeRoute);
	} else if(selector.isSiblingSelector()){
		return SiblingSelectorHelper.matchTag(selector.asSiblingSelector(), tag, fullTree, nodeRoute);
	} else{
		throw Err.errM(selector);
	}
}

public static int computeSpecificity(Selector selector){
	if(selector.isAnyNodeSelector()){
		// The universal selector adds nothing and an element adds 1; conditions add 10 or 100, and
		// combinators add both sides. "DIV P" with an ID condition on P gives 1 + 100 + 1 = 102.
		return 0;
	} else if(selector.isElementSelector()){
		return 1;
	} else if(selector.isConditionalSelector()){
		ConditionalSelector condSel=selector.asConditionalSelector();
		return ConditionalSelectorHelper.computeSpecificity(condSel);
	} else if(selector.isDescendantSelector()){
		DescendantSelector descSel=selector.asDescendantSelector();
		return DescendantSelectorHelper.computeSpecificity(descSel);
	} else if(selector.isChildSelector()){
		ChildSelector childSel=selector.asChildSelector();
		return ChildSelectorHelper.computeSpecificity(childSel);
	} else if(selector.isSiblingSelector()){
		SiblingSelector siblSel=selector.asSiblingSelector();
		return SiblingSelectorHelper.computeSpecificity(siblSel);
	} else{
		throw Err.errM(selector);
	}
}

}
