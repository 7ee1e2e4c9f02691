/*
 * Turns a raw XML text value into the canonical string for its declared XMLType, or null when the
 * value cannot be read. The value is trimmed, and date, time, datetime and boolean forms are
 * rewritten by a decoder for their type. The result is then checked by the ODL validator against a
 * matching DataType. Only a value that passes is given to DataTypesHelper.formatConstDate and
 * interned.
 */
package lorvotec.odl_xml.metadata;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.XMLType;
import lorvotec.odl_xml.helpers.DataTypesHelper;

import java.util.Calendar;

import ocean.common.Err;

public class XMLTypeTransformation {
	
	static public String tryCheckTransform(String valueOrNull, XMLType type){
		if(valueOrNull == null)
			return null;
		
		// Trimming comes first, so surrounding whitespace never reaches the decoders or the
		// validator.
		String result = valueOrNull.trim();

		DataType dataType;
		
		if(type.isString()){
			dataType = DataType.createString();
		
		}else if(type.isDate()){
			dataType = DataType.createDatetime(); 
			// Dates and times are parsed to a Calendar and rendered again, so any form the helper
			// accepts comes out in its single output form.
			result = tryDecodeDate(result);
		}else if(type.isTime()){			
			dataType = DataType.createDatetime();
			result = tryDecodeTime(result);
			
		}else if(type.isDateTime()){
			dataType = DataType.createDatetime(); 
			result = tryDecodeDateTime(result);
		
		}else if(type.isDecimal()){
			dataType = DataType.createDecimal();
		}else if(type.isBoolean()){
			dataType = DataType.createBoolean();
			result = decodeBoolean(result);
			
		}else if(type.isInteger()){
			dataType = DataType.createInteger();
		
		}else{
			throw Err.errM(type);
		}
	
		// it's tryDecode. It might return null. 
		if(result == null)
			return null;
		
		if(ODLFactory.createValidator().isTypeCorrect(result, dataType)) {
			result = DataTypesHelper.formatConstDate(convert(type), result);

			// intern makes equal results share one String instance.
			return result.intern();
		}
		
		return null;
	}
	
	private static DataType convert(XMLType type) {
		if(type.isString())
			return DataType.createString();
		
		if(type.isDate() || type.isTime() || type.isDateTime())
			return DataType.createDatetime();
		
		if(type.isDecimal() || type.isInteger())
			return DataType.createInteger();
		
		if(type.isBoolean())
			return DataType.createBoolean();
		
		throw Err.errM(type);
	}

	static private String tryDecodeDate(String result){
		Calendar cal = DataTypesHelper.tryAsDateCalender(result);
		if(cal == null)
			return null;
		
		return DataTypesHelper.toDateString(cal);
	}

	/**
	 * Maps 0 and 1, and true and false in any letter case, to the lowercase words; for example "
	 * TRUE " becomes "TRUE" after trimming and then "true". Any other text passes through
	 * unchanged for the validator to judge.
	 */
	static private String decodeBoolean(String result){
		if(result.equals("0") || result.equalsIgnoreCase("false"))
			return "false";
		if(result.equals("1") || result.equalsIgnoreCase("true"))
			return "true";
		
		return result;
	}
	
	// It might return null.
	static private String tryDecodeTime(String time){
		Calendar cal = DataTypesHelper.tryAsTimeCalender(time);
		if(cal == null)
			return null;
		
		return DataTypesHelper.toTimeString(cal);
	}
	
	static private String tryDecodeDateTime(String val){
		Calendar cal = DataTypesHelper.tryAsDateTimeCalender(val);
		if(cal == null)
			return null;
		
		return DataTypesHelper.toDateTimeString(cal);
	}
}
