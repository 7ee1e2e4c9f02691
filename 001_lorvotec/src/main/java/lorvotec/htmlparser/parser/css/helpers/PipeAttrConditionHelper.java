package lorvotec.htmlparser.parser.css.helpers;

import lorvotec.convertschema.Tag;
import lorvotec.htmlparser.parser.css.intf.types.PipeAttrCondition;
import lorvotec.htmlparser.parser.css.types.StringArray;
import lorvotec.htmlparser.parser.css.utils.StringUtils;

public class PipeAttrConditionHelper{
	
/**
 * True when any attribute of that name (case-insensitive) equals the value or starts with the value
 * followed by '-'. "en-US" matches "EN".
 */
public static boolean matchTag(PipeAttrCondition pipeAttrCond, Tag tag){
	String attrName=pipeAttrCond.getName();
	String attrValue=pipeAttrCond.getValue();
	for(int i=0; i < tag.getAttrs().size(); i++){
		if(tag.getAttrs().get(i).getName().equalsIgnoreCase(attrName)){
			String valueList=tag.getAttrs().get(i).getValue();
			if(valueList.equalsIgnoreCase(attrValue)
					|| valueList.regionMatches(true, 0, attrValue + "-", 0, attrValue.length() + 1)){
				return true;
			}
		}
	}
	return false;
}

}
