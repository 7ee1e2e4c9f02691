/*
 * Immutable value describing a print job: a required job string plus optional device name, page
 * range, duplex, copy count and copy sorting, where null means not set. Instances come only from
 * create or the set methods, each of which returns a new object with one field replaced, so a
 * shared instance never changes. Equality compares every field with nulls equal only to nulls, and
 * hashCode mixes the same fields and caches the result.
 */
package lorvotec.ui.host.dotnet.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PrinterSettings implements ImmObject {

    /**
     * Cached hash code; zero means not yet computed, which is why hashCode never stores zero.
     */
    private int hash = 0;
    private final String job;
    private final String deviceName;
    private final Long printFromPage;
    private final Long printToPage;
    private final Boolean duplex;
    private final Long copies;
    private final Boolean sortCopies;
    /**
     * Seed for hashCode and the replacement when the mixed value comes out zero.
     */
    private static final int TYPE_HASH = 64546365;

    private PrinterSettings(String job, String deviceName, Long printFromPage, Long printToPage, Boolean duplex,
                            Long copies, Boolean sortCopies) {
        this.job = job;
        this.deviceName = deviceName;
        this.printFromPage = printFromPage;
        this.printToPage = printToPage;
        this.duplex = duplex;
        this.copies = copies;
        this.sortCopies = sortCopies;
    }

    /**
     * The only public way to build an instance; job must be non-null or SchemaException.ensure
     * fails, while every other argument may be null.
     */
    public static PrinterSettings create(String job, String deviceNameOrNull, Long printFromPageOrNull,
                                         Long printToPageOrNull, Boolean duplexOrNull, Long copiesOrNull,
                                         Boolean sortCopiesOrNull) {
        SchemaException.ensure(job != null);
        return new PrinterSettings(job, deviceNameOrNull, printFromPageOrNull, printToPageOrNull, duplexOrNull,
                copiesOrNull, sortCopiesOrNull);
    }

    public String getJob() {
        return job;
    }

    public String tryGetDeviceName() {
        return deviceName;
    }

    public Long tryGetPrintFromPage() {
        return printFromPage;
    }

    public Long tryGetPrintToPage() {
        return printToPage;
    }

    public Boolean tryGetDuplex() {
        return duplex;
    }

    public Long tryGetCopies() {
        return copies;
    }

    public Boolean tryGetSortCopies() {
        return sortCopies;
    }

    /**
     * Like create, refuses a null job; all other fields carry over unchanged into the new
     * instance.
     */
    public PrinterSettings setJob(String job) {
        SchemaException.ensure(job != null);
        return new PrinterSettings(job, deviceName, printFromPage, printToPage, duplex, copies, sortCopies);
    }

    /**
     * Each set method returns a copy with only its field replaced and accepts null to clear that
     * field; the receiver is left as it was.
     */
    public PrinterSettings setDeviceName(String deviceNameOrNull) {
        return new PrinterSettings(job, deviceNameOrNull, printFromPage, printToPage, duplex, copies, sortCopies);
    }

    public PrinterSettings setPrintFromPage(Long printFromPageOrNull) {
        return new PrinterSettings(job, deviceName, printFromPageOrNull, printToPage, duplex, copies, sortCopies);
    }

    public PrinterSettings setPrintToPage(Long printToPageOrNull) {
        return new PrinterSettings(job, deviceName, printFromPage, printToPageOrNull, duplex, copies, sortCopies);
    }

    public PrinterSettings setDuplex(Boolean duplexOrNull) {
        return new PrinterSettings(job, deviceName, printFromPage, printToPage, duplexOrNull, copies, sortCopies);
    }

    public PrinterSettings setCopies(Long copiesOrNull) {
        return new PrinterSettings(job, deviceName, printFromPage, printToPage, duplex, copiesOrNull, sortCopies);
    }

    public PrinterSettings setSortCopies(Boolean sortCopiesOrNull) {
        return new PrinterSettings(job, deviceName, printFromPage, printToPage, duplex, copies, sortCopiesOrNull);
    }

    /**
     * Compares field by field in declaration order and stops at the first difference; identity
     * short-circuits to true and null gives false.
     */
    public boolean eq(PrinterSettings obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        return eqJob(this, obj) && eqDeviceName(this, obj) && eqPrintFromPage(this, obj) &&
                eqPrintToPage(this, obj) && eqDuplex(this, obj) && eqCopies(this, obj) && eqSortCopies(this, obj);
    }

    /**
     * Routes through eq, so any argument that is not a PrinterSettings, including null, gives
     * false.
     */
    public boolean equals(Object obj) {
        return obj instanceof PrinterSettings && eq((PrinterSettings) obj);
    }

    /**
     * Each eq helper treats two nulls as equal and a null against a value as different, so duplex
     * null and duplex false do not match.
     */
    private static boolean eqJob(PrinterSettings o1, PrinterSettings o2) {
        String f1 = o1.getJob();
        String f2 = o2.getJob();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqDeviceName(PrinterSettings o1, PrinterSettings o2) {
        String f1 = o1.tryGetDeviceName();
        String f2 = o2.tryGetDeviceName();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqPrintFromPage(PrinterSettings o1, PrinterSettings o2) {
        Long f1 = o1.tryGetPrintFromPage();
        Long f2 = o2.tryGetPrintFromPage();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqPrintToPage(PrinterSettings o1, PrinterSettings o2) {
        Long f1 = o1.tryGetPrintToPage();
        Long f2 = o2.tryGetPrintToPage();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqDuplex(PrinterSettings o1, PrinterSettings o2) {
        Boolean f1 = o1.tryGetDuplex();
        Boolean f2 = o2.tryGetDuplex();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqCopies(PrinterSettings o1, PrinterSettings o2) {
        Long f1 = o1.tryGetCopies();
        Long f2 = o2.tryGetCopies();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqSortCopies(PrinterSettings o1, PrinterSettings o2) {
        Boolean f1 = o1.tryGetSortCopies();
        Boolean f2 = o2.tryGetSortCopies();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    /**
     * Unset fields print as null, for example {job=report, deviceName=null, printFromPage=1, ...}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("job=").append(getJob());
        out.append(", ").append("deviceName=").append(tryGetDeviceName());
        out.append(", ").append("printFromPage=").append(tryGetPrintFromPage());
        out.append(", ").append("printToPage=").append(tryGetPrintToPage());
        out.append(", ").append("duplex=").append(tryGetDuplex());
        out.append(", ").append("copies=").append(tryGetCopies());
        out.append(", ").append("sortCopies=").append(tryGetSortCopies());
        out.append("}");
        return out.toString();
    }

    /**
     * Computed on first call and kept in hash; equal objects hash equally because this and eq read
     * the same seven fields.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // job needs no null branch because create and setJob both reject null.
            h ^= job.hashCode() + 1227379821;
            // Each optional field XORs in its hash offset by a fixed per-field constant, or the
            // constant alone when null, so an unset field still changes the result.
            h ^= (deviceName == null) ? -1313467567 : (deviceName.hashCode() - 1313467567);
            h ^= (printFromPage == null) ? 131121110 : (printFromPage.hashCode() + 131121110);
            h ^= (printToPage == null) ? -813932185 : (printToPage.hashCode() - 813932185);
            h ^= (duplex == null) ? 1649946896 : (duplex.hashCode() + 1649946896);
            h ^= (copies == null) ? 1615773731 : (copies.hashCode() + 1615773731);
            h ^= (sortCopies == null) ? 1024543585 : (sortCopies.hashCode() + 1024543585);
            // Zero is reserved for not computed, so a zero result is swapped for the seed to stop
            // the cache from recomputing on every call.
            if (h == 0)
                h = TYPE_HASH;
            hash = h;
        }
        return hash;
    }

}
