/*
 * Tests a CSS attribute condition against a parsed tag's attributes, by name and optional value.
 */
package lorvotec.htmlparser.parser.css.helpers;

import lorvotec.convertschema.Tag;
import lorvotec.htmlparser.parser.css.intf.types.AttributeCondition;

public class AttributeConditionHelper{

/**
 * True when some attribute of that name (case-insensitive) exists and, if the condition has a
 * value, has that value (case-insensitive). [href] matches any HREF, [id=x] matches ID="X".
 */
public static boolean matchTag(AttributeCondition attrCond, Tag tag){
	String attrName=attrCond.getName();
	String attrValueOrNull=attrCond.tryGetValue();
	for(int i=0; i < tag.getAttrs().size(); i++){
		if(tag.getAttrs().get(i).getName().equalsIgnoreCase(attrName)){
			if(attrValueOrNull == null){
				return true;
			}
			// An attribute of that name with another value does not end the search; a later one of
			// the same name can still match. A null attribute value never equals a given value.
			if(attrValueOrNull.equalsIgnoreCase(tag.getAttrs().get(i).getValue())){
				return true;
			}
		}
	}
	return false;
}

}
