/*
 * Tests a space-separated attribute condition: each attribute whose name equals the condition's
 * name in any case is split on spaces, and any token equal to the condition value in any case
 * matches.
 */
package lorvotec.htmlparser.parser.css.helpers;

import lorvotec.convertschema.Tag;
import lorvotec.htmlparser.parser.css.intf.types.SpaceAttrCondition;
import lorvotec.htmlparser.parser.css.types.StringArray;
import lorvotec.htmlparser.parser.css.utils.StringUtils;

public class SpaceAttrConditionHelper{

public static boolean matchTag(SpaceAttrCondition spaceAttrCond, Tag tag){
	String attrName=spaceAttrCond.getName();
	String attrValue=spaceAttrCond.getValue();
	for(int i=0; i < tag.getAttrs().size(); i++){
		if(tag.getAttrs().get(i).getName().equalsIgnoreCase(attrName)){
			String valueList=tag.getAttrs().get(i).getValue();
			// e.g. class="a B" matches value "b".
			StringArray valueArray=StringUtils.split(valueList, ' ');
			for(int n=0; n < valueArray.size(); n++){
				if(valueArray.get(n).equalsIgnoreCase(attrValue)){
					return true;
				}
			}
		}
	}
	return false;
}

}
