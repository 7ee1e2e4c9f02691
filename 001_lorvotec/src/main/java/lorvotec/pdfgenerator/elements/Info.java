/*
 * Writes the document information dictionary as one numbered object, with fixed producer, creator,
 * subject and title strings and the current local time as both creation and modification date.
 * Each string goes through TextUtils.writeEncString with this object's own number and generation
 * 0, so any encryption is keyed to this object. The value the writer returns is kept with the
 * object number in the returned SimpleReference.
 */
package lorvotec.pdfgenerator.elements;

import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.utils.ByteBufferBuilder;
import lorvotec.pdfgenerator.utils.Encryptor;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;
import lorvotec.pdfgenerator.utils.TextUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Info {
    private static final String PRODUCER = "Example Software Ltd.";
    private static final String CREATOR = "PdfGenerator for LorvoTec OCEAN";
    private static final String SUBJECT = "Report";
    private static final String TITLE = "Report";

    public static SimpleReference write(RefNumberGenerator refNumGen, TextFileWriter writer, Encryptor encrOrNull) {
        int refNumber = refNumGen.getRefNumber();
        ByteBufferBuilder sb = new ByteBufferBuilder(512);
        // PDF date strings start with the D: prefix, followed here by the digits and zone suffix
        // built by getDate.
        String date = new StringBuffer().append("D:").append(getDate()).toString();
        // The header uses generation 0, matching the generation passed to every writeEncString
        // call below.
        sb.append(new StringBuffer().append("").append(refNumber).append(" 0 obj\n").toString());
        sb.append("<</Producer (");
        TextUtils.writeEncString("Example Software Ltd.", sb, encrOrNull, refNumber, 0);
        sb.append(")\n");
        sb.append("/Creator (");
        TextUtils.writeEncString("PdfGenerator for LorvoTec OCEAN", sb, encrOrNull, refNumber, 0);
        sb.append(")\n");
        sb.append("/Subject (");
        TextUtils.writeEncString("Report", sb, encrOrNull, refNumber, 0);
        sb.append(")\n");
        sb.append("/Title (");
        TextUtils.writeEncString("Report", sb, encrOrNull, refNumber, 0);
        sb.append(")\n");
        sb.append("/CreationDate (");
        TextUtils.writeEncString(date, sb, encrOrNull, refNumber, 0);
        sb.append(")\n");
        sb.append("/ModDate (");
        TextUtils.writeEncString(date, sb, encrOrNull, refNumber, 0);
        sb.append(")\n");
        sb.append(">>\n");
        sb.append("endobj\n");
        // The value write returns is stored as this object's offset in the reference.
        int offset = writer.write(sb.dispose());
        return new SimpleReference(refNumber, offset);
    }

    /**
     * Builds the digits year, month, day, hour, minute and second, then Z, + or -, then the
     * absolute hour and minute of the zone offset, each closed by an apostrophe, all taken from
     * the default time zone at the current moment.
     */
    private static String getDate() {
        GregorianCalendar calendar = new GregorianCalendar();
        StringBuffer sb = new StringBuffer(32);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to get 01 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        // Adding DST_OFFSET gives the offset actually in force at this moment, not only the
        // standard offset of the zone.
        int zone = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        int zoneH = zone / (60 * 60 * 1000);
        // Example: an offset of 5 h 30 min west of UTC gives zone = -19,800,000 ms, zoneH = -5 and zoneM = -30,
        // and lines 148 and 150 print the magnitudes as 05'30'.
        int zoneM = (zone % (60 * 60 * 1000)) / (60 * 1000);
        String UTRel = "Z";
        // A zero offset writes Z, and the hour and minute fields are still appended after it.
        if (zone > 0) {
            UTRel = "+";
        } else if (zone < 0) {
            UTRel = "-";
        }

        sb.append(TextUtils.prefaceNumber(year, 4));
        sb.append(TextUtils.prefaceNumber(month, 2));
        sb.append(TextUtils.prefaceNumber(day, 2));
        sb.append(TextUtils.prefaceNumber(hour, 2));
        sb.append(TextUtils.prefaceNumber(min, 2));
        sb.append(TextUtils.prefaceNumber(sec, 2));
        sb.append(UTRel);
        // The sign is already in UTRel, so only magnitudes are printed. zoneH and zoneM carry the
        // sign of zone because Java's / and % truncate toward zero.
        sb.append(TextUtils.prefaceNumber(zoneH > 0 ? zoneH : -zoneH, 2));
        sb.append("'");
        sb.append(TextUtils.prefaceNumber(zoneM > 0 ? zoneM : -zoneM, 2));
        sb.append("'");
        return sb.toString();
    }

}
