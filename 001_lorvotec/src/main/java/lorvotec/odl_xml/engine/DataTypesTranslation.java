/*
 * Converts between the text form of constant values and Java numbers, booleans and calendars, and
 * renders constants as text for a given data type. Parse failures are rethrown as whatever Err.err
 * builds from them. Date-times are first normalized by DataTypesHelper.getFullDateTime so that
 * their fields can be read at fixed character positions.
 */
package lorvotec.odl_xml.engine;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl_xml.engine.helpers.XmlErrorHelper;
import lorvotec.odl_xml.helpers.DataTypesHelper;
import lorvotec.odl_xml.types.StringOrError;

import java.util.Calendar;
import java.util.GregorianCalendar;

import ocean.common.Err;

public class DataTypesTranslation {

	public static float toNumeric(String value) {
		try {
			Float valueOf = Float.valueOf(value);
			Err.errN(valueOf);
			return valueOf;
		} catch (NumberFormatException e) {
			// A malformed number reaches the caller as the exception Err.err builds from the
			// NumberFormatException, not as the raw exception.
			throw Err.err(e);
		}
	}

	public static long toLong(String value) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			throw Err.err(e);
		}
	}

	public static int toInteger(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw Err.err(e);
		}
	}

	/**
	 * Accepts only "true" or "false" in any letter case, so "TRUE" gives true; any other text,
	 * including an empty string, throws.
	 */
	public static boolean toBoolean(String value) {
		if (value.equalsIgnoreCase("true"))
			return true;
		else {
			if (value.equalsIgnoreCase("false"))
				return false;
			else
				throw Err.err();
		}
	}

	public static String toString(boolean value) {
		if (value)
			return "true";
		else
			return "false";
	}

	public static StringOrError formatConst(String valueOrNull, DataType type) {
		// A null value renders as the literal NULL whatever the type, before the type is checked.
		if (valueOrNull == null) {
			return StringOrError.createString("NULL");
		} else {
			// Integer, boolean, decimal and string constants pass through unchanged. Date-times
			// are expanded to full form. Error types yield a DATA_KIND_MISMATCH error instead of
			// text, and any other type throws.
			if (type.isInteger() || type.isBoolean() || type.isDecimal() || type.isString())
				return StringOrError.createString(valueOrNull);
			else if (type.isDatetime())
				return StringOrError.createString(DataTypesHelper.getFullDateTime(valueOrNull));
			else if (type.isError())
				return StringOrError.createErr(XmlErrorHelper.DATA_KIND_MISMATCH);
			else
				throw Err.errM(type);
		}
	}

	public static Calendar toCalendar(String dateTime) {
		// After normalization the fields sit at fixed offsets: year 0-3, month 5-6, day 8-9, hour
		// 11-12, minute 14-15 and second 17-18.
		dateTime = DataTypesHelper.getFullDateTime(dateTime);
		int yy = Integer.parseInt(dateTime.substring(0, 4));
		// Calendar months are zero-based, so a month field of 03 becomes 2.
		int mm = Integer.parseInt(dateTime.substring(5, 7)) - 1;
		int dd = Integer.parseInt(dateTime.substring(8, 10));
		int hh = Integer.parseInt(dateTime.substring(11, 13));
		int min = Integer.parseInt(dateTime.substring(14, 16));
		int sec = Integer.parseInt(dateTime.substring(17, 19));
		Calendar result = new GregorianCalendar(yy, mm, dd, hh, min, sec);
		// Milliseconds are read from offsets 20-22 only when the normalized text is longer than 20
		// characters.
		if (dateTime.length() > 20) {
			int ms = Integer.parseInt(dateTime.substring(20, 23));
			result.set(Calendar.MILLISECOND, ms);
		}
		return result;
	}
}
