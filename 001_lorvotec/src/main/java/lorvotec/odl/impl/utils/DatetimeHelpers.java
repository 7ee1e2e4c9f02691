/*
 * Parses text that begins with a date and time, a date, or a time into a Datetime, returning null
 * when none of the three digit patterns matches; text must not be null. matchesPattern checks the
 * text position by position, where a '0' in the pattern requires a digit, then fixed-position
 * substrings are converted with getInt.
 */
package lorvotec.odl.impl.utils;

import lorvotec.odl.intf.types.datatypes.Datetime;

public class DatetimeHelpers {

	/**
	 * 
	 * @param text
	 * @return Datetime reprezentujący date lub czas lub datetime zapisane w text w fomacie YYYY-MM-DD HH:MM:SS.MS
	 */
	public static Datetime tryParseDatetime(final String text) {
		final String DATE="0000-00-00";
		final String TIME="00:00:00";
		final String DATETIME="0000-00-00 00:00:00";
		
		// The full pattern is tried before the date alone because matchesPattern checks only a
		// prefix, so date-and-time text would also match DATE and lose its time.
		if (matchesPattern(text,DATETIME)) {
			final int year=getInt(text.substring(0,4));
			final int month=getInt(text.substring(5,7));
			final int day=getInt(text.substring(8,10));

			final int hour=getInt(text.substring(11,13));
			final int minute=getInt(text.substring(14,16));
			final int second=getInt(text.substring(17,19));
			// Everything from position 20 on is read as one integer, and text no longer than 20
			// characters gives 0.
			final int milis=getInt(text,20);
			
			return Datetime.create(year, month, day, hour, minute, second, milis);
		} else if (matchesPattern(text,DATE)) {
			final int year=getInt(text.substring(0,4));
			final int month=getInt(text.substring(5,7));
			final int day=getInt(text.substring(8,10));
			
			return Datetime.create(year, month, day,0,0,0,0);
		} else if (matchesPattern(text, TIME)) {
			final int hour=getInt(text.substring(0,2));
			final int minute=getInt(text.substring(3,5));
			final int second=getInt(text.substring(6,8));
			// The fraction is parsed as a plain integer, so "12:30:45.5" gives 5 milliseconds.
			final int milis=getInt(text,9);
			
			// Time-only text is placed on the fixed year, month and day given here.
			return Datetime.create(1900, 1, 1, hour, minute, second, milis);
		}
		return null;
	}

	private static int getInt(String s, int start) {
		// A start at or beyond the end means there is no fractional part, giving 0 instead of
		// parsing an empty substring.
		if (start>=s.length())
			return 0;
		
		return getInt(s.substring(start));
	}

	private static int getInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception ex) {
			return 0;
		}
	}

	private static boolean matchesPattern(String s, String pattern) {
		// Characters beyond the pattern's length are never examined, so trailing text is accepted.
		if (s.length()<pattern.length())
			return false;
		
		for (int i=0; i<pattern.length(); i++) {
			final char patt=pattern.charAt(i);
			final char c=s.charAt(i);
			if (patt=='0') {
				if (c<'0' || c>'9')
					return false;
			} else if (c!=patt)
				return false;
		}

		return true;
	}

}
