/*
 * Holds three components, a line-pointer set, header limits and a first-dirty page number, as one
 * immutable value. The create factory and each setter check that their argument is non-null
 * through SchemaException.ensure and then build a fresh instance, so an existing object is never
 * altered and callers must keep the one returned. Equality is decided field by field through each
 * component's own eq method, and the hash is computed once from the components' hashes and then
 * cached.
 */
package lorvotec.geom.intf.types;

import lorvotec.reportschema.FirstDirtyPageNr;
import lorvotec.reportschema.RSLinePtrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PageBreaks implements ImmObject {
    private final static int TYPE_HASH = -1503294749;
    /**
     * Cached hash code; zero means not yet computed, which is why hashCode never stores zero.
     */
    private       int        hash      = 0;

    private final RSLinePtrs      ptrs;
    private final HeadersLimits   headersLimits;
    private final FirstDirtyPageNr firstDirty;

    private PageBreaks(RSLinePtrs ptrs, HeadersLimits headersLimits, FirstDirtyPageNr firstDirty) {
        this.ptrs          = ptrs;
        this.headersLimits = headersLimits;
        this.firstDirty    = firstDirty;
    }

    /**
     * Only way to build an instance from outside, since the constructor is private; a null
     * component fails the ensure checks before any object is made.
     */
    public static PageBreaks create(RSLinePtrs ptrs, HeadersLimits headersLimits, FirstDirtyPageNr firstDirty) {
		SchemaException.ensure(ptrs != null);
		SchemaException.ensure(headersLimits != null);

        SchemaException.ensure(firstDirty != null);

        return new PageBreaks(ptrs, headersLimits, firstDirty);
    }

    public RSLinePtrs getPtrs() {
        return ptrs;
    }

    public HeadersLimits getHeadersLimits() {
        return headersLimits;
    }

    public FirstDirtyPageNr getFirstDirty() {
        return firstDirty;
    }

    /**
     * Returns a copy with the pointers replaced and the other two components shared; the receiver
     * keeps its old pointers.
     */
    public PageBreaks setPtrs(RSLinePtrs ptrs) {
		SchemaException.ensure(ptrs != null);

        return new PageBreaks(ptrs, headersLimits, firstDirty);
    }

    public PageBreaks setHeadersLimits(HeadersLimits headersLimits) {
		SchemaException.ensure(headersLimits != null);

        return new PageBreaks(ptrs, headersLimits, firstDirty);
    }

    public PageBreaks setFirstDirty(FirstDirtyPageNr firstDirty) {
        SchemaException.ensure(firstDirty != null);
        return new PageBreaks(ptrs, headersLimits, firstDirty);
    }


    @Override
    public boolean equals(Object obj) {
        // Reaches eq only after the instanceof test, so null or an object of another class gives
        // false.
        return obj instanceof PageBreaks && eq((PageBreaks)obj);
    }


    public boolean eq(PageBreaks obj) {
        if(obj == null)
        { return false;
        }
        if(this==obj)
        { return true;
        }

        // Short-circuit order: the header limits and first-dirty number are compared only when the
        // pointers already match.
        return
            eqPtrs(this, obj) &&
            eqHeadersLimits(this, obj) &&
            eqFirstDirty(this, obj);
    }

    private static boolean eqPtrs(PageBreaks o1, PageBreaks o2) {
        final RSLinePtrs f1 = o1.getPtrs();
        final RSLinePtrs f2 = o2.getPtrs();
        return f1==null? f2==null : f2!=null && f1.eq(f2);
    }
    private static boolean eqHeadersLimits(PageBreaks o1, PageBreaks o2) {
        final HeadersLimits f1 = o1.getHeadersLimits();
        final HeadersLimits f2 = o2.getHeadersLimits();
        return f1==null? f2==null : f2!=null && f1.eq(f2);
    }

    private static boolean eqFirstDirty(PageBreaks o1, PageBreaks o2) {
        FirstDirtyPageNr f1 = o1.getFirstDirty();
        FirstDirtyPageNr f2 = o2.getFirstDirty();
        return f1 == null ? f2 == null :  (f2!=null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("ptrs=");
        out.append(getPtrs());
        out.append(", ");
        out.append("headersLimits=");
        out.append(getHeadersLimits());
        out.append(", ");
        out.append("firstDirty=");
        out.append(getFirstDirty());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if(hash==0) {
            int h  = TYPE_HASH;
            h  ^= (ptrs.hashCode()-605747051);
            h  ^= (headersLimits.hashCode()+560064494);
            h  ^= (firstDirty.hashCode()+2014457938);
            // A combined value of zero is replaced by TYPE_HASH, because zero in the cache field
            // would make every later call recompute.
            hash = h==0? TYPE_HASH : h;
        }
        return hash;
    }
}
