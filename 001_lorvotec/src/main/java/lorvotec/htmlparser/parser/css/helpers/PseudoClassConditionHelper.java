/*
 * Tests pseudo-class conditions. Only "link", in any case, is recognised: it matches an A element
 * that passes an HREF attribute condition with a null value. Any other pseudo-class never matches.
 */
package lorvotec.htmlparser.parser.css.helpers;

import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.Tag;
import lorvotec.htmlparser.parser.css.intf.types.AttributeCondition;
import lorvotec.htmlparser.parser.css.intf.types.PseudoClassCondition;
import lorvotec.htmlparser.parser.css.intf.types.Selector;
import lorvotec.htmlparser.parser.css.types.NodeRoute;

public class PseudoClassConditionHelper{

public static boolean matchTag(PseudoClassCondition pseudoClassCond, Tag tag, NodeArray fullTree, NodeRoute nodeRoute){
	String pseudoClassValue=pseudoClassCond.getValue();
	if(pseudoClassValue.equalsIgnoreCase("link")){
		String elementSel="A";
		Selector sel=Selector.createElementSelector(elementSel);
		
		//match
		if(SelectorHelper.matchTag(sel, tag, fullTree, nodeRoute) == false){
			return false;
		}
		// Only the attribute name is given here; what a null value means is decided by
		// AttributeConditionHelper.matchTag.
		AttributeCondition attrCond=AttributeCondition.create("HREF", null);
		if(AttributeConditionHelper.matchTag(attrCond, tag) == false){
			return false;
		} else{
			return true;
		}
	} else{
		//TODO: complaint
		return false;
	}
}

}
