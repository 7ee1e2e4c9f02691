package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 *
 * Part of layout algorithm.
 *
 * In this class you can find the following fields:
 *    1) limits: PageLimits  <br>
 *       Margins and page size used by the document
 * <br>
 *    2) currentBreak: LBreak  <br>
 *       Start of the line which takes part in building current page
 * <br>
 *    3) pages: LPages  <br>
 *       Resulting page list (built fragment of it)
 * <br>
 *    4) pageNr: int  <br>
 *       Number of the page which is being built
 *
 */
public class LayoutStep2 implements ImmObject {
    /**
     * Lazily cached hash. Zero means "not computed yet".
     */
    private int hash = 0;
    private static final int TYPE_HASH = -626591300;

    private final PageLimits limits;
    private final LBreak currentBreak;
    private final LPages pages;
    /**
     * No range is enforced for pageNr; zero and negative numbers are accepted.
     */
    private final int pageNr;
	


    private LayoutStep2(
                PageLimits limits, LBreak currentBreak, LPages pages, int pageNr) {
        this.limits = limits;
        this.currentBreak = currentBreak;
        this.pages = pages;
        this.pageNr = pageNr;
    }


    /**
     * See also 'create' in 'LayoutStep2' object
     *
     *  @param limits Margins and page size used by the document
     *  @param currentBreak Start of the line which takes part in building current page
     *  @param pages Resulting page list (built fragment of it)
     *  @param pageNr Number of the page which is being built
     */
    public static LayoutStep2 create(
                PageLimits limits, LBreak currentBreak, LPages pages, int pageNr) {
        SchemaException.ensure(limits != null);
        SchemaException.ensure(currentBreak != null);
        SchemaException.ensure(pages != null);
        // pageNr has no constraint, so this check always passes.
        SchemaException.ensure(true);
        return new LayoutStep2(
            limits, currentBreak, pages, pageNr);
    }

    /** Margins and page size used by the document 
     *  See also 'limits' in 'LayoutStep2' object
     */
    public PageLimits getLimits() {
        return limits;
    }

    /** Start of the line which takes part in building current page
     *  (start, in the meaning of first char of first word of such a line) <br> 
     *  See also 'currentBreak' in 'LayoutStep2' object
     */
    public LBreak getCurrentBreak() {
        return currentBreak;
    }

    /** Resulting page list (built fragment of it) 
     *  See also 'pages' in 'LayoutStep2' object
     */
    public LPages getPages() {
        return pages;
    }

    /** Number of the page which is being built 
     *  See also 'pageNr' in 'LayoutStep2' object
     */
    public int getPageNr() {
        return pageNr;
    }


    /** 
     * Margins and page size used by the document 
     *  See also 'LayoutStep2' object
     */
    public LayoutStep2 setLimits(PageLimits limits) {
        SchemaException.ensure(limits != null);
        return new LayoutStep2(
            limits, this.currentBreak, this.pages, this.pageNr);
    }

    /** 
     * Start of the line which takes part in building current page
     *  (start, in the meaning of first char of first word of such a line) <br> 
     *  See also 'LayoutStep2' object
     */
    public LayoutStep2 setCurrentBreak(LBreak currentBreak) {
        SchemaException.ensure(currentBreak != null);
        return new LayoutStep2(
            this.limits, currentBreak, this.pages, this.pageNr);
    }

    /** 
     * Resulting page list (built fragment of it) 
     *  See also 'LayoutStep2' object
     */
    public LayoutStep2 setPages(LPages pages) {
        SchemaException.ensure(pages != null);
        return new LayoutStep2(
            this.limits, this.currentBreak, pages, this.pageNr);
    }

    /** 
     * Number of the page which is being built 
     *  See also 'LayoutStep2' object
     */
    public LayoutStep2 setPageNr(int pageNr) {
        // Any int is accepted as the page number.
        SchemaException.ensure(true);
        return new LayoutStep2(
            this.limits, this.currentBreak, this.pages, pageNr);
    }


    public boolean equals(Object obj) {
        return obj instanceof LayoutStep2 && eq((LayoutStep2)obj);
    }

    /** 
     * Note that 'eq' is different from 'equals'.
     * For 'equals', subclasses of LayoutStep2 can equal to it's super
     * class <br>(if it is possible at all to have such subclassing - 
     *            if not, you can compare using 'equals')
     */
    public boolean eq(LayoutStep2 obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // All four fields must match. Evaluation stops at the first field that differs.
        return
            eqLimits(this, obj) &&
            eqCurrentBreak(this, obj) &&
            eqPages(this, obj) &&
            eqPageNr(this, obj);
    }

    private static boolean eqLimits(LayoutStep2 o1, LayoutStep2 o2) {
        PageLimits f1 = o1.getLimits();
        PageLimits f2 = o2.getLimits();
        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }

    private static boolean eqCurrentBreak(LayoutStep2 o1, LayoutStep2 o2) {
        LBreak f1 = o1.getCurrentBreak();
        LBreak f2 = o2.getCurrentBreak();
        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }

    private static boolean eqPages(LayoutStep2 o1, LayoutStep2 o2) {
        LPages f1 = o1.getPages();
        LPages f2 = o2.getPages();
        // pages is compared element by element through LPages.eq.
        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }

    private static boolean eqPageNr(LayoutStep2 o1, LayoutStep2 o2) {
        int f1 = o1.getPageNr();
        int f2 = o2.getPageNr();
        // pageNr is a primitive, so plain == is enough.
        return f1 == f2;
    }


    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("limits="); out.append(getLimits()); out.append(", ");
        out.append("currentBreak="); out.append(getCurrentBreak()); out.append(", ");
        out.append("pages="); out.append(getPages()); out.append(", ");
        out.append("pageNr="); out.append(getPageNr());
        out.append("}");
        return out.toString();
    }

    public int hashCode()
    {
        if (hash == 0) {
            int h = TYPE_HASH;
            // limits and currentBreak use the same offsets as in LayoutStep1.
            h ^= (limits.hashCode() + 1867806056);
            h ^= (currentBreak.hashCode() - 1285931946);
            h ^= (pages.hashCode() - 1598866316);
            // The sum can overflow and wrap, which is harmless for hashing. For example, pageNr
            // 200000000 gives 2174750723, which wraps to -2120216573.
            h ^= (pageNr + 1974750723);
            // A computed 0 is replaced by TYPE_HASH so the cache stays effective.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
