/*
 * Immutable command that pairs a user id with a HeaderFooterModify value, and neither may be null.
 * create and the two set* copy methods enforce the non-null rule, and each set* call returns a new
 * instance. equals delegates to eq, which compares userId with String.equals and hf with
 * HeaderFooterModify.eq. hashCode XORs both fields into TYPE_HASH and caches the result.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SetGridHeadersFootersCmd implements ImmObject {

    private static final int TYPE_HASH = -516592064;
    /**
     * Hash cache that holds 0 until hashCode first runs.
     */
    private int hash;

    private final String userId;
    private final HeaderFooterModify hf;

    private SetGridHeadersFootersCmd(String userId, HeaderFooterModify hf) {
        this.hash = 0;
        this.userId = userId;
        this.hf = hf;
    }

    /**
     * This is the public factory, because the constructor is private. A null argument is refused
     * by SchemaException.ensure before any object exists.
     */
    public static SetGridHeadersFootersCmd create(String userId, HeaderFooterModify hf) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(hf != null);
        return new SetGridHeadersFootersCmd(userId, hf);
    }

    public String getUserId() {
        return userId;
    }

    public HeaderFooterModify getHf() {
        return hf;
    }

    public SetGridHeadersFootersCmd setUserId(String userId) {
        SchemaException.ensure(userId != null);
        return new SetGridHeadersFootersCmd(userId, hf);
    }

    /**
     * Returns a copy with hf replaced, and the receiver keeps its old value.
     */
    public SetGridHeadersFootersCmd setHf(HeaderFooterModify hf) {
        SchemaException.ensure(hf != null);
        return new SetGridHeadersFootersCmd(userId, hf);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof SetGridHeadersFootersCmd) && eq((SetGridHeadersFootersCmd) obj);
    }

    /**
     * A null argument yields false, and the same reference yields true. Otherwise both fields must
     * match, checking userId first.
     */
    public boolean eq(SetGridHeadersFootersCmd obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqUserId(this, obj)
            && eqHf(this, obj);
    }

    private static boolean eqUserId(SetGridHeadersFootersCmd o1, SetGridHeadersFootersCmd o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        return (f1 == null) ? (f2 == null)
                            : (f2 != null && f1.equals(f2));
    }

    private static boolean eqHf(SetGridHeadersFootersCmd o1, SetGridHeadersFootersCmd o2) {
        HeaderFooterModify f1 = o1.getHf();
        HeaderFooterModify f2 = o2.getHf();
        // A null on both sides matches. Otherwise the comparison goes through
        // HeaderFooterModify.eq rather than equals.
        return (f1 == null) ? (f2 == null)
                            : (f2 != null && f1.eq(f2));
    }

    @Override
    public String toString() {
        // Output looks like {userId=u1, hf=…}.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId=");
        out.append(getUserId());
        out.append(", ");
        out.append("hf=");
        out.append(getHf());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= userId.hashCode() + 2134472598;
            // Relies on hf being non-null, which create and setHf guarantee.
            h ^= hf.hashCode() - 1345880498;
            // A mix that comes out as 0 is stored as TYPE_HASH, so the next call still finds the
            // cache filled.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
