/*
 * Maps an optional Underline to a three-state BoolOption: null gives None, an Underline of kind
 * None gives False, and any other kind gives True.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.reportschema.base.Underline;
import lorvotec.ui.framework.types.BoolOption;

public class UnderlineOptionHelper {

	public static BoolOption getOption(Underline underline){
		if (underline==null)
			return BoolOption.createNone();
		if (underline.isNone()){
			return BoolOption.createFalse();
		}
		return BoolOption.createTrue();
	}
	
}
