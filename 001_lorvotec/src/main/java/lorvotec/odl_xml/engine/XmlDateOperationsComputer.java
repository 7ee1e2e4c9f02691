/*
 * Carries out date operations on date-time strings for the XML engine: extracting a part, adding
 * an amount to a part, truncating to the date or to the time of day, and the difference between
 * two values. Year, month, day, hour, minute, second and millisecond extraction read fixed
 * character positions of the string. Day of year, week, addition, truncation and differences parse
 * the string with DataTypesTranslation.toCalendar, and the string-returning operations format the
 * result back with DataTypesHelper.toDateTimeString.
 */
package lorvotec.odl_xml.engine;

import lorvotec.odl.intf.types.query.DatePart;
import lorvotec.odl_xml.helpers.DataTypesHelper;

import java.util.Calendar;
import java.util.Date;

import ocean.common.Err;

public class XmlDateOperationsComputer {
    /**
     * Date fields that computeExtractTime writes, so that only the time of day carries meaning:
     * day 1 of January, year 1900.
     */
    private static final int YEAR_IF_TIME_EXTRACTED = 1900;
    private static final int DAY_IF_TIME_EXTRACTED = 1;
    private static final int MONTH_IF_TIME_EXTRACTED = Calendar.JANUARY;

    /**
     * The offsets assume a layout with the year at 0-3, month at 5-6, day at 8-9, hour at 11-12,
     * minute at 14-15, second at 17-18 and any fraction from 20. Quarter comes from the month,
     * e.g. month 08 gives (8-1)/3+1 = 3. Day of year and week are not in the text, so they are
     * read from a parsed Calendar.
     */
    public static int computeDatePart(final DatePart datePart,
                                      final String value) {
        if (datePart.isYear())
            return DataTypesTranslation.toInteger(value.substring(0, 4));
        if (datePart.isQuarter())
            return (DataTypesTranslation.toInteger(value.substring(5, 7)) - 1) / 3 + 1;
        if (datePart.isMonth())
            return DataTypesTranslation.toInteger(value.substring(5, 7));
        if (datePart.isDayofyear()) {
            final Calendar cal = DataTypesTranslation.toCalendar(value);
            return cal.get(Calendar.DAY_OF_YEAR);
        }
        if (datePart.isDay())
            return DataTypesTranslation.toInteger(value.substring(8, 10));
        if (datePart.isWeek()) {
            final Calendar cal = DataTypesTranslation.toCalendar(value);
            return cal.get(Calendar.WEEK_OF_YEAR);
        }
        if (datePart.isHour())
            return DataTypesTranslation.toInteger(value.substring(11, 13));
        if (datePart.isMinute())
            return DataTypesTranslation.toInteger(value.substring(14, 16));
        if (datePart.isSecond())
            return DataTypesTranslation.toInteger(value.substring(17, 19));
        // Milliseconds are the text from index 20 onward, or 0 when the string ends at the
        // seconds; a value ending in seconds followed by ".250" gives 250.
        if (datePart.isMilis()) {
            if (value.length() > 20)
                return DataTypesTranslation.toInteger(value.substring(20));
            else
                return 0;
        }
        throw Err.errM(datePart);
    }

    /**
     * value is parsed as a number and rounded to an int, e.g. 2.5 becomes 3. A quarter adds three
     * months per unit, both day kinds add days, and Calendar.add carries any overflow into the
     * higher fields, e.g. adding 2 months to November moves into January of the next year.
     */
    public static String addToDatePart(final DatePart datePart,
                                       final String date,
                                       final String value) {
        final Calendar cal = DataTypesTranslation.toCalendar(date);
        final int val = Math.round(DataTypesTranslation
            .toNumeric(value));
        if (datePart.isYear())
            cal.add(Calendar.YEAR, val);
        else if (datePart.isQuarter())
            cal.add(Calendar.MONTH, 3 * val);
        else if (datePart.isMonth())
            cal.add(Calendar.MONTH, val);
        else if (datePart.isDayofyear())
            cal.add(Calendar.DAY_OF_YEAR, val);
        else if (datePart.isDay())
            cal.add(Calendar.DAY_OF_YEAR, val);
        else if (datePart.isWeek())
            cal.add(Calendar.WEEK_OF_YEAR, val);
        else if (datePart.isHour())
            cal.add(Calendar.HOUR, val);
        else if (datePart.isMinute())
            cal.add(Calendar.MINUTE, val);
        else if (datePart.isSecond())
            cal.add(Calendar.SECOND, val);
        else if (datePart.isMilis())
            cal.add(Calendar.MILLISECOND, val);
        else
            throw Err.errM(datePart);
        return DataTypesHelper.toDateTimeString(cal);
    }

    /**
     * Keeps the calendar date and zeroes every time field, so 14:30:05.120 becomes midnight of the
     * same day.
     */
    public static String computeExtractDate(final String date) {
        final Calendar cal = DataTypesTranslation.toCalendar(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return DataTypesHelper.toDateTimeString(cal);
    }

    /**
     * Keeps the time of day and replaces the date with the fixed year, month and day above.
     */
    public static String computeExtractTime(final String date) {
        final Calendar cal = DataTypesTranslation.toCalendar(date);
        cal.set(Calendar.YEAR, YEAR_IF_TIME_EXTRACTED);
        cal.set(Calendar.MONTH, MONTH_IF_TIME_EXTRACTED);
        cal.set(Calendar.DATE, DAY_IF_TIME_EXTRACTED);
        return DataTypesHelper.toDateTimeString(cal);
    }

    public static int computeDateDiff(final DatePart part,
                                      final String v1,
                                      final String v2) {
        return computeDateDiff(
            part,
            DataTypesTranslation.toCalendar(v1),
            DataTypesTranslation.toCalendar(v2));
    }

    /**
     * Quarter and week divide the month and day differences with integer division, which truncates
     * toward zero: 5 months give 1 quarter, and -10 days give -1 week.
     */
    private static int computeDateDiff(final DatePart part,
                                       final Calendar v1,
                                       final Calendar v2) {
        if (part.isYear())
            return computeYearsDiff(v1, v2);
        if (part.isQuarter())
            return computeMonthsDiff(v1, v2) / 3;
        if (part.isMonth())
            return computeMonthsDiff(v1, v2);
        if (part.isDayofyear())
            return (int) computeDaysDiff(v1, v2);
        if (part.isDay())
            return (int) computeDaysDiff(v1, v2);
        if (part.isWeek())
            return (int) computeDaysDiff(v1, v2) / 7;
        if (part.isHour())
            return (int) computeHoursDiff(v1, v2);
        if (part.isMinute())
            return (int) computeMinutesDiff(v1, v2);
        if (part.isSecond())
            return (int) computeSecsDiff(v1, v2);
        if (part.isMilis())
            return (int) computeMilisDiff(v1, v2);
        throw Err.errM(part);
    }

    /**
     * Year and month differences compare calendar fields only, ignoring the rest of the date, so
     * v1 in December and v2 in the following January give 1 year and 12*1 + (0 - 11) = 1 month.
     */
    private static int computeYearsDiff(final Calendar v1,
                                        final Calendar v2) {
        return v2.get(Calendar.YEAR) - v1.get(Calendar.YEAR);
    }

    private static int computeMonthsDiff(final Calendar v1,
                                         final Calendar v2) {
        return computeYearsDiff(v1, v2) * 12
            + (v2.get(Calendar.MONTH) - v1.get(Calendar.MONTH));
    }

    /**
     * Day, hour, minute and second differences come from the millisecond difference through
     * successive truncating divisions, so they count whole elapsed units, e.g. 36 hours give 1
     * day.
     */
    private static long computeDaysDiff(final Calendar v1,
                                        final Calendar v2) {
        return computeHoursDiff(v1, v2) / 24;
    }

    private static long computeHoursDiff(final Calendar v1,
                                         final Calendar v2) {
        return computeMinutesDiff(v1, v2) / 60;
    }

    private static long computeMinutesDiff(final Calendar v1,
                                           final Calendar v2) {
        return computeSecsDiff(v1, v2) / 60;
    }

    private static long computeSecsDiff(final Calendar v1, final Calendar v2) {
        return computeMilisDiff(v1, v2) / 1000;
    }

    /**
     * The result is v2 minus v1, so it is negative when v2 is earlier than v1.
     */
    private static long computeMilisDiff(final Calendar v1,
                                         final Calendar v2) {
        final Date v1Date = v1.getTime();
        final Date v2Date = v2.getTime();
        Err.errN(v1Date, v2Date);
        return v2Date.getTime() - v1Date.getTime();
    }
}
