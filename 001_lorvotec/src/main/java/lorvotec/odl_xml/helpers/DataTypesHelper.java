/*
 * Converts XML-style date, time and dateTime text to Calendar values and back, and completes
 * datetime constants to a full date and time. The parsers read fixed character positions and build
 * a GregorianCalendar. Any trailing text goes to tryAddTimeZone, whose ZoneParser reads a signed
 * offset that is used to shift the calendar. Malformed numbers or offsets give null instead of an
 * exception.
 */
package lorvotec.odl_xml.helpers;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TimeZone;

import java.util.Calendar;
import java.util.GregorianCalendar;

import ocean.common.Err;

public class DataTypesHelper {

    /**
     * Reads an offset such as "+05:30", "-0800" or "+5". It needs a sign, then one or two hour
     * digits, then either the end of the text or an optional colon and exactly two minute digits.
     * Text after the minutes is not examined, and ix is the read position shared by all steps.
     */
    private static class ZoneParser {

        private final String zone;

        private int ix;

        private int hh;

        private int mm;

        private boolean neg;

        private ZoneParser(String zone) {
            this.ix = 0;
            this.hh = 0;
            this.mm = 0;
            this.neg = false;
            this.zone = zone;
        }

        public TimeZone tryParse() {
            return tryGoToSign();
        }

        private TimeZone tryGoToSign() {
            char c = next();
            if (c == '-') {
                neg = true;
            } else {
                if (c != '+') {
                    return null;
                }
            }
            return tryGoToHour();
        }

        private TimeZone tryGoToHour() {
            char c = next();
            if (c < '0' || c > '9') {
                return null;
            }
            hh = c - '0';
            c = next();
            if (c < '0' || c > '9') {
                // Gives the non-digit back to the minute step, so "+5:30" reads hour 5, then the
                // colon and minute 30.
                rewind();
            }
            else {
                hh = (hh * 10) + c - '0';
            }
            return tryGoToMinut();
        }

        private TimeZone tryGoToMinut() {
            char c = next();
            // next() returns char 0 at the end of the text, so an hours-only offset like "-3" gets
            // minute 0.
            if (c == 0) {
                return tryGetResult();
            }
            if (c == ':') {
                c = next();
            }
            if (c < '0' || c > '9') {
                return null;
            }
            mm = c - '0';
            c = next();
            if (c < '0' || c > '9') {
                return null;
            }
            mm = (mm * 10) + c - '0';
            return tryGetResult();
        }

        private TimeZone tryGetResult() {
            if (hh < 0 || hh > 23 || mm < 0 || mm > 59) {
                return null;
            }
            // Both parts take the sign, so "-05:30" gives hour -5 and minute -30.
            return TimeZone.create(neg ? -hh : hh, neg ? -mm : mm);
        }

        private void rewind() {
            ix--;
        }

        private char next() {
            if (zone.length() <= ix) {
                return 0;
            }
            return zone.charAt(ix++);
        }

    }

    /**
     * Subtracts the parsed offset, then adds the calendar's raw ZONE_OFFSET, which leaves out
     * daylight saving, so the time moves into the calendar's own zone. With "+02:00" and a +1 hour
     * zone, 10:00 becomes 08:00 and then 09:00. An unparsable offset gives null, and the callers
     * return that null.
     */
    private static Calendar tryAddTimeZone(Calendar cal, String zone) {
        TimeZone tz = new ZoneParser(zone).tryParse();
        if (tz == null) {
            return null;
        }
        cal.add(Calendar.HOUR, -tz.getHour());
        cal.add(Calendar.MINUTE, -tz.getMinute());
        cal.add(Calendar.MILLISECOND, cal.get(Calendar.ZONE_OFFSET));
        return cal;
    }

    

    /**
     * Fields come from positions 0-3, 5-6 and 8-9 without checking the separators, and any text
     * past ten characters is an offset. The month is lowered by one because Calendar months count
     * from zero.
     */
    public static Calendar tryAsDateCalender(String date) {
        if (date.length() < 10)
            return null;
        try {
            int yy = Integer.parseInt(date.substring(0, 4));
            int mm = Integer.parseInt(date.substring(5, 7)) - 1;
            int dd = Integer.parseInt(date.substring(8, 10));
            Calendar ret = new GregorianCalendar(yy, mm, dd);
            if (date.length() > 10) {
                ret = tryAddTimeZone(ret, date.substring(10));
            }
            return ret;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    public static String toDateString(Calendar cal) {
        int yy = cal.get(Calendar.YEAR);
        int mm = cal.get(Calendar.MONTH) + 1;
        int dd = cal.get(Calendar.DAY_OF_MONTH);
        // Writing digit by digit pads the fields, e.g. year 987, month 3, day 7 gives
        // "0987-03-07".
        return "" + yy / 1000 + yy / 100 % 10 + yy / 10 % 10 + yy % 10
                + "-" + mm / 10 + mm % 10 + "-" + dd / 10 + dd % 10;
    }

    public static Calendar tryAsTimeCalender(String time) {
        // Parses the time as if on DATE; the "T" fills index 10, which the dateTime parser skips.
        return tryAsDateTimeCalender(DataTypesHelper.DATE + "T" + time);
    }

    public static String toTimeString(Calendar cal) {
        int hh = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        String result = "" + hh / 10 + hh % 10 + ":" + min / 10 + min % 10
                + ":" + sec / 10 + sec % 10;
        // Milliseconds are written only when that field is set, as after a parsed fraction.
        if (!cal.isSet(Calendar.MILLISECOND)) {
            return result;
        }
        int ms = cal.get(Calendar.MILLISECOND);
        return result + "." + ms / 100 + ms / 10 % 10 + ms % 10;
    }

    public static Calendar tryAsDateTimeCalender(String dt) {
        // Needs at least nineteen characters: the date is the first ten, the time starts at index
        // 11, and index 10 is not checked. ix then marks the end of the seconds, then of the
        // fraction, and so the start of any offset.
        if (dt.length() < 19)
            return null;
        String date = dt.substring(0, 10);
        String time = dt.substring(11);
        try {
            int yy = Integer.parseInt(date.substring(0, 4));
            int mm = Integer.parseInt(date.substring(5, 7)) - 1;
            int dd = Integer.parseInt(date.substring(8, 10));
            int hh = Integer.parseInt(time.substring(0, 2));
            int min = Integer.parseInt(time.substring(3, 5));
            int sec = Integer.parseInt(time.substring(6, 8));
            Calendar ret = new GregorianCalendar(yy, mm, dd, hh, min, sec);
            int ix = 8;
            if (ix < time.length() && time.charAt(ix) == '.') {
                do {
                    ix++;
                } 
                while (ix < time.length() && time.charAt(ix) >= '0'
                        && time.charAt(ix) <= '9');
                if (ix == 9) {
                    // empty part after dot
                    return null;
                }
                String msStr = time.substring(9, ix);
                // The fraction becomes milliseconds by cutting it to three digits or padding zeros
                // on the right, so ".5" gives 500 and ".12345" gives 123. For "03:04:05.25+01:00"
                // the scan stops at index 11, giving 250 ms and the offset "+01:00".
                if (msStr.length() > 3) {
                    msStr = msStr.substring(0, 3);
                } 
                else if (msStr.length() == 2) {
                    msStr += "0";
                } 
                else if (msStr.length() == 1) {
                    msStr += "00";
                }
                int ms = Integer.parseInt(msStr);
                ret.set(Calendar.MILLISECOND, ms);
            }
            if (time.length() > ix) {
                ret = tryAddTimeZone(ret, time.substring(ix));
            }
            return ret;
        } 
        catch (NumberFormatException ex) {
            return null;
        }
    }

    public static String toDateTimeString(Calendar cal) {
        return toDateString(cal) + " " + toTimeString(cal);
    }

    public static final String DATE = "1900-01-01";
    private static final String TIME = "00:00:00.000";

    public static String getFullDateTime(String value) {
        // A value with no '-' is taken as a time and gets DATE in front; one with no ':' is taken
        // as a date and gets the midnight TIME after it. Any other value is returned as it is.
        if (value.indexOf('-') == -1) {
            return DATE + " " + value;
        }
        if (value.indexOf(':') == -1) {
            return value + " " + TIME;
        }
        return value;
    }

    public static String formatConstDate(DataType dataType, String value) {
        // datetime constants are completed to a full date and time
        if (dataType.isInteger() || dataType.isBoolean()
                || dataType.isDecimal() || dataType.isString()) {
            return value;
        }
        if (dataType.isDatetime()) {
            return getFullDateTime(value);
        }
        if (dataType.isError()) {
            return value;
        }
        // Any other kind of data type ends in the exception built by Err.errM.
        throw Err.errM(dataType);
    }
}
