/*
 * Immutable pairing of a page with the limit that follows it, neither of which may be null. create
 * and the two setters check their argument through SchemaException.ensure and return new objects,
 * leaving the receiver unchanged. Equality compares the page first and the limit only if the pages
 * match, each with its own eq, and hashCode caches a value derived from both components.
 */
package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PageWithNextBreak implements ImmObject {
    private final static int TYPE_HASH = -1687971529;
    private       int        hash      = 0;

    private final LPage         page;
    private final PageLimit     limit;

    /**
     * Private so that every instance passes the null checks in create or a setter.
     */
    private PageWithNextBreak(LPage page, PageLimit limit) {
        this.page  = page;
        this.limit = limit;
    }

    public static PageWithNextBreak create(LPage page, PageLimit limit) {
		SchemaException.ensure(page != null);
		SchemaException.ensure(limit != null);

        return new PageWithNextBreak(page, limit);
    }

    public LPage getPage() {
        return page;
    }

    public PageLimit getLimit() {
        return limit;
    }

    public PageWithNextBreak setPage(LPage page) {
		SchemaException.ensure(page != null);

        return new PageWithNextBreak(page, limit);
    }

    public PageWithNextBreak setLimit(PageLimit limit) {
		SchemaException.ensure(limit != null);

        return new PageWithNextBreak(page, limit);
    }


    @Override
    public boolean equals(Object obj) {
        return obj instanceof PageWithNextBreak && eq((PageWithNextBreak)obj);
    }


    public boolean eq(PageWithNextBreak obj) {
        if(obj == null)
        { return false;
        }
        if(this==obj)
        { return true;
        }

        return
            eqPage(this, obj) &&
            eqLimit(this, obj);
    }

    private static boolean eqPage(PageWithNextBreak o1, PageWithNextBreak o2) {
        final LPage f1 = o1.getPage();
        final LPage f2 = o2.getPage();
        return f1==null? f2==null : f2!=null && f1.eq(f2);
    }
    private static boolean eqLimit(PageWithNextBreak o1, PageWithNextBreak o2) {
        final PageLimit f1 = o1.getLimit();
        final PageLimit f2 = o2.getLimit();
        return f1==null? f2==null : f2!=null && f1.eq(f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("page=");
        out.append(getPage());
        out.append(", ");
        out.append("limit=");
        out.append(getLimit());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if(hash==0) {
            int h  = TYPE_HASH;
            // Component hashes are shifted by different constants before XOR, so a page and limit
            // with equal hashes do not cancel back to the bare TYPE_HASH.
            h  ^= (page.hashCode()-605765665);
            h  ^= (limit.hashCode()-1602316181);
            // A result of zero becomes TYPE_HASH so the zero sentinel in the cache field keeps its
            // meaning.
            hash = h==0? TYPE_HASH : h;
        }
        return hash;
    }
}
