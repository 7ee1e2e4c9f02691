/*
 * Returns the localized display name of a DataType by checking its kind in turn and reading the
 * matching Dictionary entry as a String.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;

public class TypeHelper {
	
	public static String getDataTypeName(DataType type,Dictionary dictionary){
		if (type.isBoolean()){
			return (String)dictionary.getBoolean().get();
		}
		if (type.isDatetime()){
			return (String)dictionary.getDateTime().get();
		}
		if (type.isDecimal()){
			return (String)dictionary.getDecimal().get();
		}
		if (type.isInteger()){
			return (String)dictionary.getDecimal().get();
		}
		if (type.isString()){
			return (String)dictionary.getString().get();
		}
		if (type.isError()){
			return (String)dictionary.getErrorType().get();
		}
		
		// Reached only when the type is none of the six kinds checked above.
		throw Err.err();
	}
	
}
