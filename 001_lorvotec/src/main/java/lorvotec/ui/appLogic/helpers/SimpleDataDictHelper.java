/*
 * Builds a SimpleDataDict from the dictionary's data-error and no-data texts, casting each
 * looked-up value to String.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.reportschema.SimpleDataDict;
import lorvotec.ui.lang.Dictionary;

public class SimpleDataDictHelper {
	
	public static SimpleDataDict getSimpleDataDict(Dictionary dictionary){
		return SimpleDataDict.create((String)dictionary.getDataError().get(),(String)dictionary.getNoData().get());
	}
	
}
