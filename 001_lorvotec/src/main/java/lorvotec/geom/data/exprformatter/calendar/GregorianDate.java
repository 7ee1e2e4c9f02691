/*
 * Turns a day, month and year into a running day count. It takes 365 days per year since 1900,
 * adds one day for every fourth year since 1901, then adds the position of the day within its
 * year.
 */
package lorvotec.geom.data.exprformatter.calendar;

import lorvotec.geom.data.exprformatter.calendar.types.Date;

public class GregorianDate {
	private final int year;
	private final int month;
	private final int day;
	
	public GregorianDate(Date date) {
		day = date.getDay();
		month = date.getMonth();
		year = date.getYear();
	}

    /**
     * Worked example for 1 March 2000: 100 × 365 + 99 / 4 (which is 24) + (59 + 1 + 1) = 36585.
     */
    public int getDayNumber() {
        return staticDDMMYYYYToDayNumber(day, month, year);
    }

    private static int staticDDMMYYYYToDayNumber(int day, int month, int year) {
        // (year - 1901) / 4 counts the fourth years before the given one. For 2000 that is 99 / 4,
        // which is 24.
        int days = ((year - 1900) * 365) + ((year - 1901) / 4);

        return days + DDMMToDayOfYear(year, day, month);
    }

    private static int DDMMToDayOfYear(int year, int day, int month) {
        // Cumulative days before each month in a non-leap year. The array is indexed by month - 1,
        // so the month must be in 1..12 or the lookup throws.
        int[] DaysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

        int dayOfYear = DaysBeforeMonth[month - 1];
        dayOfYear += day;
        // The extra leap day only counts from March on, because it falls at the end of February.
        if (month > 2 && yearIsLeap(year)) {
            dayOfYear += 1;
        }
        return dayOfYear;
    }

    private static boolean yearIsLeap(int year) {
        return (year % 4 == 0) && (year % 100 != 0 || year % 400 == 0);
    }
}
