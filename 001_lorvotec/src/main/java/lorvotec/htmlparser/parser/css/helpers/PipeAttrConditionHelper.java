package lorvotec.htmlparser.parser.css.helpers;

import lorvotec.convertschema.Tag;
import lorvotec.htmlparser.parser.css.intf.types.PipeAttrCondition;
import lorvotec.htmlparser.parser.css.types.StringArray;
import lorvotec.htmlparser.parser.css.utils.StringUtils;

public class PipeAttrConditionHelper{
	
/**
 * True when any attribute of that name (case-insensitive) lists the value among its '|'-separated
 * parts. "en|fr" matches "FR".
 */
public static boolean matchTag(PipeAttrCondition pipeAttrCond, Tag tag){
	String attrName=pipeAttrCond.getName();
	String attrValue=pipeAttrCond.getValue();
	for(int i=0; i < tag.getAttrs().size(); i++){
		if(tag.getAttrs().get(i).getName().equalsIgnoreCase(attrName)){
			String valueList=tag.getAttrs().get(i).getValue();
			StringArray valueArray=StringUtils.split(valueList, '|');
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
