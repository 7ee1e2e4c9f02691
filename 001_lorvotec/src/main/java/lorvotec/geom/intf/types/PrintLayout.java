/*
 * Holds an immutable page layout record: a page list, page width and height as longs, a margin,
 * and the report with its data. Instances come only from create, which rejects null reference
 * arguments. Each setter returns a new copy with one field replaced and the rest carried over, so
 * a value never changes after construction. Equality walks the five fields in order through the eq
 * helpers, and hashCode mixes the same five fields into a value cached on first use.
 */
package lorvotec.geom.intf.types;

import lorvotec.reportschema.document.RSMargin;

public class PrintLayout implements schema.runtime.datatypes.ImmObject {
    private PrintLayout(LPages pages, long pageWidth, long pageHeight, RSMargin margin, ReportWithData rd) {
        this.pages = pages;this.pageWidth = pageWidth;this.pageHeight = pageHeight;this.margin = margin;this.rd = rd;
    }
    /**
     * The constructor is private, so this and the setters are the only way to build an instance; a
     * null pages, margin or rd is stopped by SchemaException.ensure before any object exists.
     */
    public static PrintLayout create(LPages pages, long pageWidth, long pageHeight, RSMargin margin, ReportWithData rd) {
        schema.runtime.err.SchemaException.ensure(pages != null);
        schema.runtime.err.SchemaException.ensure(true);
        schema.runtime.err.SchemaException.ensure(true);
        schema.runtime.err.SchemaException.ensure(margin != null);
        schema.runtime.err.SchemaException.ensure(rd != null);
        return new PrintLayout(pages, pageWidth, pageHeight, margin, rd);
    }
    private final LPages pages;
    private final long pageWidth;
    private final long pageHeight;
    private final RSMargin margin;
    private final ReportWithData rd;
    public LPages getPages() { return pages; }
    public long getPageWidth() { return pageWidth; }
    public long getPageHeight() { return pageHeight; }
    public RSMargin getMargin() { return margin; }
    public ReportWithData getRd() { return rd; }
    
    /**
     * Copy-on-write: the receiver is left unchanged, so callers must use the returned instance;
     * chaining setPageWidth(w).setPageHeight(h) builds two new objects.
     */
    public PrintLayout setPages(LPages pages2) {
        schema.runtime.err.SchemaException.ensure(pages2 != null);
        return new PrintLayout(pages2, pageWidth, pageHeight, margin, rd);
    }
    public PrintLayout setPageWidth(long pageWidth2) {
        schema.runtime.err.SchemaException.ensure(true);
        return new PrintLayout(pages, pageWidth2, pageHeight, margin, rd);
    }
    public PrintLayout setPageHeight(long pageHeight2) {
        schema.runtime.err.SchemaException.ensure(true);
        return new PrintLayout(pages, pageWidth, pageHeight2, margin, rd);
    }
    public PrintLayout setMargin(RSMargin margin2) {
        schema.runtime.err.SchemaException.ensure(margin2 != null);
        return new PrintLayout(pages, pageWidth, pageHeight, margin2, rd);
    }
    public PrintLayout setRd(ReportWithData rd2) {
        schema.runtime.err.SchemaException.ensure(rd2 != null);
        return new PrintLayout(pages, pageWidth, pageHeight, margin, rd2);
    }

    /**
     * instanceof is false for null and for other types, so only another PrintLayout reaches eq.
     */
    public boolean equals(final Object obj) {return obj instanceof PrintLayout && eq((PrintLayout)obj);}
    public boolean eq(final PrintLayout obj) {
        if (obj == null) return false; if (this == obj) return true; 
        // Short-circuits in field order, so a pages mismatch skips the later comparisons; the
        // cached hash field takes no part.
        return eqPages(this, obj) && eqPageWidth(this, obj) && eqPageHeight(this, obj) && eqMargin(this, obj) && eqRd(this, obj); 
    }
    private static boolean eqPages(final PrintLayout o1, final PrintLayout o2) {
        LPages f1 = o1.getPages();
        LPages f2 = o2.getPages();
        // Null-tolerant comparison, although create and the setters keep every reference field
        // non-null.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqPageWidth(final PrintLayout o1, final PrintLayout o2) {
        long f1 = o1.getPageWidth();
        long f2 = o2.getPageWidth();
        return f1 == f2;
    }
    private static boolean eqPageHeight(final PrintLayout o1, final PrintLayout o2) {
        long f1 = o1.getPageHeight();
        long f2 = o2.getPageHeight();
        return f1 == f2;
    }
    private static boolean eqMargin(final PrintLayout o1, final PrintLayout o2) {
        RSMargin f1 = o1.getMargin();
        RSMargin f2 = o2.getMargin();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqRd(final PrintLayout o1, final PrintLayout o2) {
        ReportWithData f1 = o1.getRd();
        ReportWithData f2 = o2.getRd();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Produces text such as {pages=..., pageWidth=210, pageHeight=297, margin=..., rd=...}, with
     * nested fields rendered by their own toString.
     */
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("pages=");
        out.append(getPages());
        out.append(", ");
        out.append("pageWidth=");
        out.append(getPageWidth());
        out.append(", ");
        out.append("pageHeight=");
        out.append(getPageHeight());
        out.append(", ");
        out.append("margin=");
        out.append(getMargin());
        out.append(", ");
        out.append("rd=");
        out.append(getRd());
        out.append("}");
        return out.toString();
    }
    /**
     * Zero marks the hash as not yet computed; this is the only non-final field and hashCode fills
     * it lazily.
     */
    private int hash = 0;
    private static final int TYPE_HASH = 1116851223;
    public int hashCode() { 
        if (hash == 0) {
            // Each long is folded to an int by XOR-ing its high and low halves, so a width of 2^32
            // + 5 contributes 1 ^ 5 = 4 before its offset is added; pages, margin and rd are
            // dereferenced directly, relying on the non-null rule kept by create and the setters.
            int h = TYPE_HASH;
            // pages
            h ^= (pages.hashCode() - 1598866316);
            // pageWidth
             h ^= ((int) (pageWidth ^ (pageWidth >>> 32)) + 1639878951);
            // pageHeight
             h ^= ((int) (pageHeight ^ (pageHeight >>> 32)) - 1136354842);
            // margin
            h ^= (margin.hashCode() + 1889193726);
            // rd
            h ^= (rd.hashCode() - 1345880190);
            // A mixed value of 0 is replaced by TYPE_HASH, because 0 would leave the cache looking
            // empty and force a recompute on every call.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
