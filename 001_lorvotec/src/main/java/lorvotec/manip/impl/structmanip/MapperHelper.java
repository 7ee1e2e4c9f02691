/*
 * Remaps the condition-selection references inside one RSContent through a CondSelMapper.
 * ContentModifierRemapper.remap is applied first to the content modifiers and then to the links,
 * and the rebuilt content is returned.
 */
package lorvotec.manip.impl.structmanip;

import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentModifierArray;

public class MapperHelper {
	
	//STATIC
	public static RSContent mapContentCondSel(RSContent content, CondSelMapper mapper) {
		
		RSContentModifierArray condSel = ContentModifierRemapper.remap(content.getContentModifiers(), mapper);
		content = content.setContentModifiers(condSel);
		
		RSContentLinks links = ContentModifierRemapper.remap(content.getLinks(), mapper);
		content = content.setLinks(links);
		
		return content;
	}
}
