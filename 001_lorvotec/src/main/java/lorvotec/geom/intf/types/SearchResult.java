/*
 * Represents the outcome of a search as either notFound, a single shared constant with no payload,
 * or found, which carries a non-null CaretPos. mkFound builds the CaretPos from a begin and end
 * caret before wrapping it, asFound checks the tag before casting, and equality and hashing
 * combine the tag with the payload.
 */
package lorvotec.geom.intf.types;

import lorvotec.reportschema.selAndPtrs.RSCaret;

public class SearchResult implements schema.runtime.datatypes.ImmObject {
    private SearchResult(int variant) {this.variant = variant; this.value = null;}
    private SearchResult(int variant, Object value) {
        schema.runtime.err.SchemaException.ensure(value != null);
        this.variant = variant;this.value = value;
    }
    private static final SearchResult CONST_NOTFOUND = new SearchResult(0);
    public static SearchResult createNotFound() { return CONST_NOTFOUND;}
    /**
     * A null CaretPos is stopped by the ensure in the two-argument constructor.
     */
    public static SearchResult createFound(CaretPos value) { return new SearchResult(1, value);}
    private final int variant;
    private final Object value;
    public static SearchResult mkFound(RSCaret beg, RSCaret end) { return createFound(CaretPos.create(beg, end));}
    public boolean isNotFound() { return variant == 0;}
    public boolean isFound() { return variant == 1;}
    /**
     * Calling this on notFound fails the ensure check instead of returning null.
     */
    public CaretPos asFound() { schema.runtime.err.SchemaException.ensure(isFound()); return (CaretPos)value;}
    public void match() { if (isNotFound()) return ; else if (isFound()) return ; else throw ocean.common.Err.errM(this); }
    public void matchUnpack() { if (isNotFound()) return ; else if (isFound()) { asFound(); } else throw ocean.common.Err.errM(this); }
    public String toString() { if (isNotFound()) return "notFound"; else if (isFound()) return "found(" + asFound() + ")"; else throw schema.runtime.err.SchemaException.err();}
    public boolean equals(final Object obj) { return obj instanceof SearchResult && eq((SearchResult)obj);}
    public boolean eq(SearchResult obj) { 
        if (obj == null) {return false;}if (this == obj) { return true; }return variant == obj.variant && (value == null ? (obj.value == null) : (obj.value != null && value.equals(obj.value)));
    }

    private int hash = 0;
    private static final int TYPE_HASH = 242192389;
    public int hashCode() { 
        if (hash == 0) { 
            // notFound hashes to 1601 ^ TYPE_HASH; found uses tag 1523 XOR the CaretPos hash.
            int h = variant * (variant - 79) + 1601;// Add variant tag
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
