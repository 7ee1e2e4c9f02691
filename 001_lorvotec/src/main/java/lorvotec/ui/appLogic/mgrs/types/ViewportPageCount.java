/*
 * Holds a viewport's paging state as three ints: the first page number, the number of pages and
 * the current page. create and each setter build a fresh instance with one field replaced, so the
 * receiver's final fields stay as they were. Equality compares the three fields through per-field
 * helpers, and hashCode is computed lazily and cached in a mutable field.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ViewportPageCount implements ImmObject {
    private static final int TYPE_HASH = 1754988954;
    /**
     * Lazily filled hash cache, where 0 means not yet computed.
     */
    private int hash = 0;
    private final int firstPageNo;
    private final int pagesCount;
    private final int currentPage;
    private ViewportPageCount(int firstPageNo, int pagesCount, int currentPage) {
    this.firstPageNo = firstPageNo;
        this.pagesCount = pagesCount;
        this.currentPage = currentPage;
    }
    public static ViewportPageCount create
        (int firstPageNo, int pagesCount, int currentPage) {
        // Each of these checks is ensure(true), so no range is enforced and zero, negative or
        // mutually inconsistent values are accepted.
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new ViewportPageCount(firstPageNo, pagesCount, currentPage);
    }
    public int getFirstPageNo() { return firstPageNo; }
    public int getPagesCount() { return pagesCount; }
    public int getCurrentPage() { return currentPage; }
    public ViewportPageCount setFirstPageNo(int firstPageNo) {
    SchemaException.ensure(true);
        return new ViewportPageCount(firstPageNo, pagesCount, currentPage);
    }
    public ViewportPageCount setPagesCount(int pagesCount) {
        SchemaException.ensure(true);
        return new ViewportPageCount(firstPageNo, pagesCount, currentPage);
    }
    public ViewportPageCount setCurrentPage(int currentPage) {
        SchemaException.ensure(true);
        return new ViewportPageCount(firstPageNo, pagesCount, currentPage);
    }
    public boolean equals(Object obj) {
        return (obj instanceof ViewportPageCount) && eq((ViewportPageCount) obj);
    }
    public boolean eq(ViewportPageCount obj) {
        if (null == obj) return false;
        // A same-reference test short-circuits before the three fields are compared.
        if (this == obj) return true;
        return eqFirstPageNo(this, obj) &&
            eqPagesCount(this, obj) &&
            eqCurrentPage(this, obj);
    }
        private static boolean eqFirstPageNo(ViewportPageCount o1,
            ViewportPageCount o2) {
            int f1 = o1.getFirstPageNo();
            int f2 = o2.getFirstPageNo();
            return f1 == f2;
        }
            private static boolean eqPagesCount(ViewportPageCount o1,
            ViewportPageCount o2) {
            int f1 = o1.getPagesCount();
            int f2 = o2.getPagesCount();
            return f1 == f2;
        }
            private static boolean eqCurrentPage(ViewportPageCount o1,
            ViewportPageCount o2) {
            int f1 = o1.getCurrentPage();
            int f2 = o2.getCurrentPage();
            return f1 == f2;
        }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("firstPageNo=");
        out.append(getFirstPageNo());
        out.append(", ");
        out.append("pagesCount=");
        out.append(getPagesCount());
        out.append(", ");
        out.append("currentPage=");
        out.append(getCurrentPage());
        out.append("}");
        return out.toString();
    }
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each field is shifted by its own constant before the XOR, so the same value in two
            // different fields doesn't simply cancel out. Int addition wraps on overflow instead
            // of failing.
            h ^= (firstPageNo - 1640495056);
            h ^= (pagesCount + 63491323);
            h ^= (currentPage + 97466456);
            // A computed 0 would look uncomputed and be recomputed on every call, so TYPE_HASH is
            // stored in its place.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
