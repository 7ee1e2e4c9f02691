/*
 * Immutable pair of a next break and a header limit, both required to be non-null. Construction
 * goes through create, and setNext and setHeadersLimit each return a new pair that shares the
 * unchanged component. Equality compares both parts with their own eq, next first, and the hash is
 * built once from both component hashes and cached in the hash field.
 */
package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PageLimit implements ImmObject {
    private final static int TYPE_HASH = -1424991668;
    private       int        hash      = 0;

    private final LBreak        next;
    private final HeadersLimit  headersLimit;

    private PageLimit(LBreak next, HeadersLimit headersLimit) {
        this.next         = next;
        this.headersLimit = headersLimit;
    }

    /**
     * Rejects a null break or limit through SchemaException.ensure before calling the private
     * constructor.
     */
    public static PageLimit create(LBreak next, HeadersLimit headersLimit) {
		SchemaException.ensure(next != null);
		SchemaException.ensure(headersLimit != null);

        return new PageLimit(next, headersLimit);
    }

    public LBreak getNext() {
        return next;
    }

    public HeadersLimit getHeadersLimit() {
        return headersLimit;
    }

    public PageLimit setNext(LBreak next) {
		SchemaException.ensure(next != null);

        return new PageLimit(next, headersLimit);
    }

    public PageLimit setHeadersLimit(HeadersLimit headersLimit) {
		SchemaException.ensure(headersLimit != null);

        return new PageLimit(next, headersLimit);
    }


    @Override
    public boolean equals(Object obj) {
        return obj instanceof PageLimit && eq((PageLimit)obj);
    }


    public boolean eq(PageLimit obj) {
        if(obj == null)
        { return false;
        }
        if(this==obj)
        { return true;
        }

        // headersLimit is compared only when the next breaks are equal.
        return
            eqNext(this, obj) &&
            eqHeadersLimit(this, obj);
    }

    private static boolean eqNext(PageLimit o1, PageLimit o2) {
        final LBreak f1 = o1.getNext();
        final LBreak f2 = o2.getNext();
        return f1==null? f2==null : f2!=null && f1.eq(f2);
    }
    private static boolean eqHeadersLimit(PageLimit o1, PageLimit o2) {
        final HeadersLimit f1 = o1.getHeadersLimit();
        final HeadersLimit f2 = o2.getHeadersLimit();
        return f1==null? f2==null : f2!=null && f1.eq(f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("next=");
        out.append(getNext());
        out.append(", ");
        out.append("headersLimit=");
        out.append(getHeadersLimit());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if(hash==0) {
            int h  = TYPE_HASH;
            h  ^= (next.hashCode()-605820861);
            h  ^= (headersLimit.hashCode()+156613925);
            // Zero is kept as the not-yet-computed marker, so a combined hash of zero is stored as
            // TYPE_HASH instead; the different offsets added to each component hash keep the two
            // parts from cancelling when they hash alike.
            hash = h==0? TYPE_HASH : h;
        }
        return hash;
    }
}
