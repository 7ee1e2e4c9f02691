/*
 * Maps a day number onto a Persian day, month and year counted from year 1200. It uses 33-year
 * cycles of 12053 days, with leap years chosen by year % 33. The constructor keeps the number only
 * if it lies within [lowestDayNumber, highestDayNumber]; otherwise tryGetDate returns null. The
 * static helpers run the same count in the other direction, and they are used only to compute the
 * upper bound.
 */
package lorvotec.geom.data.exprformatter.calendar;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.data.exprformatter.calendar.types.Date;

public class PersianDate {
    /**
     * Null marks a day number that was out of range when the object was built.
     */
    private final Integer dayNumberOrNull;

    public PersianDate(int dayNumber) {
        if (dayNumber >= getLowestDayNumber() && dayNumber <= getHighestDayNumber())
            dayNumberOrNull = new Integer(dayNumber);
        else
            dayNumberOrNull = null;
    }

    public Date tryGetDate() {
    	if (dayNumberOrNull == null) {
    		return null;
    	}
        int dayNumber = dayNumberOrNull.intValue();
        // Shifts the input so that lowestDayNumber (-28774) becomes day 0, which is the first day
        // of year 1200.
        int days = dayNumber - dayNumberOffset - 1;

        // Whole 33-year cycles are removed at once. The loop below then only has to walk through
        // at most the years of one cycle.
        int cycles = days / cycleLength;
        if (cycles != 0) {
            days = days - cycleLength * cycles;
        }

        int year = 1200 + cycles * 33;

        while (days >= daysInYear(year)) {
            days -= daysInYear(year++);
        }

        // Converts the zero-based remainder to a one-based day within the year.
        return getMonthAndDay(year, days + 1);
    }

    private Date getMonthAndDay(int year, int dayInYear) {
        // Cumulative month ends: the first six months are 31 days apart and the rest 30 apart. For
        // day 40, month 1 ends at 31 and month 2 at 62, so the result is day 40 - 31 = 9 of month
        // 2.
        int[] lastDayInMonth = {0, 31, 62, 93, 124, 155, 186, 216, 246, 276, 306, 336, 366};
        for (int i = 1; i <= 12; ++i) {
            if (dayInYear <= lastDayInMonth[i]) {
                int day = (dayInYear - lastDayInMonth[i - 1]);
                int month = i;
                return Date.create(day, month, year);
            }
        }
        
        // Reached only when dayInYear exceeds 366.
        throw GeomErr.err();
    }

    private static final int dayNumberOffset = -28775;
    private static final int lowestDayNumber = -28774;
    /**
     * Computed with the Persian day count below, which gives 146463 for 30/12/1600. Adding the
     * offset makes the bound 117688.
     */
    private static final int highestDayNumber = staticDDMMYYYYToDayNumber(30, 12, 1600) + dayNumberOffset;
    private static final int daysInNormalYear = 365;
    private static final int daysInLeapYear = 366;
    /**
     * 365 × 33 + 8 = 12053: the length of a 33-year cycle that contains eight leap years.
     */
    private static final int cycleLength = daysInNormalYear * 33 + 8;

    private int getLowestDayNumber() {
        return lowestDayNumber;
    }

    private int getHighestDayNumber() {
        return highestDayNumber;
    }

    private static boolean yearIsLeap(int year) {
        int remainder = (year % 33);
        return (remainder == 1) ||
                (remainder == 5) ||
                (remainder == 9) ||
                (remainder == 13) ||
                (remainder == 17) ||
                (remainder == 22) ||
                (remainder == 22) ||
                (remainder == 26) ||
                (remainder == 30);
    }

    private static int daysInYear(int year) {
        return yearIsLeap(year) ? daysInLeapYear : daysInNormalYear;
    }

    private static int daysInMonth(int year, int month) {
        int[] table= {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};
        return yearIsLeap(year) && month == 12 ? 30 : table[month-1];
    }

    /**
     * Adds the day to the days before its month, with no check of the day against the month's
     * length.
     */
    private static int DDMMToDayOfYear(int year, int day, int month) {
        int dayOfYear = 0; 
        int[] DaysBeforeMonth = {0, 31, 62, 93, 124, 155, 186, 216, 246, 276, 306, 336};
        dayOfYear = DaysBeforeMonth[month-1];
        dayOfYear += day;
        return dayOfYear;
    }

    /**
     * Example for 30/12/1600: 12 full cycles give 144636 days. Years 1596 to 1599 add 1461 (only
     * 1597 is leap), and the day within the year adds 336 + 30. The total is 146463.
     */
    private static int staticDDMMYYYYToDayNumber(int day, int month, int year) {
        int cycles = (year - 1200) / 33;
        int days = cycles * cycleLength;
        for (int y = 1200 + cycles * 33; y < year; y++) {
            if (yearIsLeap(y))
                days += daysInLeapYear;
            else
                days += daysInNormalYear;
        }
        days += DDMMToDayOfYear(year, day, month);
        return days;
    }
}
