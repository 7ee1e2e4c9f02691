/*
 * Converts a date from the report model into the calendar that a CalendarKind asks for. Gregorian
 * dates pass through unchanged. For Persian, the day, month and year are copied into the calendar
 * package's own Date and turned into a day number by GregorianDate. PersianDate then maps that day
 * number back to a day, month and year, which are written onto the original date. Any other kind
 * throws.
 */
package lorvotec.geom.data.exprformatter.calendar;

import lorvotec.geom.intf.types.Date;
import lorvotec.reportschema.document.CalendarKind;

import ocean.common.Err;

public class CalendarConverter {
	/**
	 * Returns null for a Persian date when the day number lies outside the range PersianDate
	 * accepts. Callers must therefore handle a null result on the Persian path.
	 */
	public static Date tryConvert(Date date, CalendarKind kind) {
		if (kind.isGregorian()) {
			return date;
		}
		else if (kind.isPersian()) {
			return tryConvertToPersian(date);
		}
		throw Err.errM(kind);
	}

	private static Date tryConvertToPersian(Date date) {
		// The day number is the only value passed between the two calendars. Both GregorianDate
		// and PersianDate must agree on what it counts from.
		int dayNumber = new GregorianDate(convert(date)).getDayNumber();
		return tryConvert(date, new PersianDate(dayNumber).tryGetDate());
	}
	
	private static lorvotec.geom.data.exprformatter.calendar.types.Date convert(Date date) {
		return lorvotec.geom.data.exprformatter.calendar.types.Date.create(date.getDay(), date.getMonth(), date.getYear());
	}

	/**
	 * Applies the converted fields one at a time through the immutable setters, so each step works
	 * on the date the previous step returned. A null from PersianDate.tryGetDate ends the
	 * conversion here.
	 */
	private static Date tryConvert(Date date, lorvotec.geom.data.exprformatter.calendar.types.Date converted) {
		if (converted == null) {
			return null;
		}
		
		date = date.setDay(converted.getDay());
		date = date.setMonth(converted.getMonth());
		date = date.setYear(converted.getYear());
		return date;
	}
}
