/*
 * Matches a selector that adds one condition to a base selector, and weighs it. Each supported
 * condition kind is tested by its own helper, then the base selector is tested on the same tag and
 * route; both must hold. A negative condition never matches, and an unrecognised condition kind
 * makes both methods throw what Err.errM returns.
 */
package lorvotec.htmlparser.parser.css.helpers;

import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.Tag;
import lorvotec.htmlparser.parser.css.intf.types.AttributeCondition;
import lorvotec.htmlparser.parser.css.intf.types.Condition;
import lorvotec.htmlparser.parser.css.intf.types.ConditionalSelector;
import lorvotec.htmlparser.parser.css.intf.types.Selector;
import lorvotec.htmlparser.parser.css.types.NodeRoute;

import ocean.common.Err;

public class ConditionalSelectorHelper{
	
public static boolean matchTag(ConditionalSelector condSel, Tag tag, NodeArray fullTree, NodeRoute nodeRoute){
	Condition condition=condSel.getCondition();
	Selector actualSel=condSel.getActualSelector();
	// Because && short-circuits, the base selector is only evaluated once the condition holds.
	if(condition.isAttributeCondition()){
		if(AttributeConditionHelper.matchTag(condition.asAttributeCondition(), tag)
			&& SelectorHelper.matchTag(actualSel, tag, fullTree, nodeRoute)){
			return true;
		} else{
			return false;
		}
	} else if(condition.isSpaceAttrCondition()){
		if(SpaceAttrConditionHelper.matchTag(condition.asSpaceAttrCondition(), tag)
			&& SelectorHelper.matchTag(actualSel, tag, fullTree, nodeRoute)){
			return true;
		} else{
			return false;
		}
	} else if(condition.isPipeAttrCondition()){
		if(PipeAttrConditionHelper.matchTag(condition.asPipeAttrCondition(), tag)
			&& SelectorHelper.matchTag(actualSel, tag, fullTree, nodeRoute)){
			return true;
		} else{
			return false;
		}
	} else if(condition.isPseudoClassCondition()){
		if(PseudoClassConditionHelper.matchTag(condition.asPseudoClassCondition(), tag, fullTree, nodeRoute)
			&& SelectorHelper.matchTag(actualSel, tag, fullTree, nodeRoute)){
			return true;
		} else{
			return false;
		}
	} else if(condition.isNegativeCondition()){
		//TODO: Complaint (later)
		// The negative condition carries no payload, so what it negates is unknown; like an
		// unsupported pseudo-class, it never matches.
		return false;
	} else{
		// Any condition kind not handled above ends here rather than silently failing to match.
		throw Err.errM(condition);
	}
}

public static int computeSpecificity(ConditionalSelector condSel){
	Selector actualSelector=condSel.getActualSelector();
	int specificityOfActualSel=SelectorHelper.computeSpecificity(actualSelector);
	Condition cond=condSel.getCondition();
	// Every condition kind weighs 10, except an attribute condition whose name is exactly "ID" (a
	// case-sensitive comparison), which weighs 100.
	int specificityOfCond=10;
	if(cond.isAttributeCondition()){
		AttributeCondition attrCond=cond.asAttributeCondition();
		if(attrCond.getName().equals("ID")){
			specificityOfCond=100;
		}
	} else if(cond.isSpaceAttrCondition()
		|| cond.isPipeAttrCondition()
		|| cond.isPseudoClassCondition()
		|| cond.isNegativeCondition()){}
	else{
		throw Err.errM(cond);
	}
	// e.g. P with an ID condition gives 100 + 1 = 101; P with a pipe attribute condition gives 10
	// + 1 = 11.
	return specificityOfCond + specificityOfActualSel;
}

}
