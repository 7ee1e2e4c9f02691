/*
 * Immutable command that holds a user id, a SpecialHeadersPresence value and an integer page
 * count. The two reference fields must be non-null, while the page count accepts any int. The set*
 * copy methods return new instances. eq compares the three fields in order. hashCode combines the
 * same fields and keeps the result in the hash cache.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SetSpecialHeadersCmd implements ImmObject {

    private static final int TYPE_HASH = 1850488139;
    /**
     * Cache for hashCode. It stays 0 until the first call.
     */
    private int hash;

    private final String userId;
    private final SpecialHeadersPresence headersPresence;
    /**
     * Compared with == and added straight into the hash.
     */
    private final int pagesCount;

    private SetSpecialHeadersCmd(String userId, SpecialHeadersPresence headersPresence, int pagesCount) {
        this.hash = 0;
        this.userId = userId;
        this.headersPresence = headersPresence;
        this.pagesCount = pagesCount;
    }

    /**
     * userId and headersPresence are checked for null. pagesCount has no range limit, so 0 or a
     * negative count is accepted.
     */
    public static SetSpecialHeadersCmd create(String userId, SpecialHeadersPresence headersPresence, int pagesCount) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(headersPresence != null);
        SchemaException.ensure(true);
        return new SetSpecialHeadersCmd(userId, headersPresence, pagesCount);
    }

    public String getUserId() {
        return userId;
    }

    public SpecialHeadersPresence getHeadersPresence() {
        return headersPresence;
    }

    public int getPagesCount() {
        return pagesCount;
    }

    public SetSpecialHeadersCmd setUserId(String userId) {
        SchemaException.ensure(userId != null);
        return new SetSpecialHeadersCmd(userId, headersPresence, pagesCount);
    }

    /**
     * Gives a copy with only headersPresence swapped, and the cached hash does not carry over.
     */
    public SetSpecialHeadersCmd setHeadersPresence(SpecialHeadersPresence headersPresence) {
        SchemaException.ensure(headersPresence != null);
        return new SetSpecialHeadersCmd(userId, headersPresence, pagesCount);
    }

    /**
     * Accepts any int, the same as create does.
     */
    public SetSpecialHeadersCmd setPagesCount(int pagesCount) {
        SchemaException.ensure(true);
        return new SetSpecialHeadersCmd(userId, headersPresence, pagesCount);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof SetSpecialHeadersCmd) && eq((SetSpecialHeadersCmd) obj);
    }

    /**
     * Compares userId, then headersPresence through its eq method, then pagesCount, and returns
     * false as soon as one differs.
     */
    public boolean eq(SetSpecialHeadersCmd obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqUserId(this, obj)
            && eqHeadersPresence(this, obj)
            && eqPagesCount(this, obj);
    }

    private static boolean eqUserId(SetSpecialHeadersCmd o1, SetSpecialHeadersCmd o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        return (f1 == null) ? (f2 == null)
                            : (f2 != null && f1.equals(f2));
    }

    private static boolean eqHeadersPresence(SetSpecialHeadersCmd o1, SetSpecialHeadersCmd o2) {
        SpecialHeadersPresence f1 = o1.getHeadersPresence();
        SpecialHeadersPresence f2 = o2.getHeadersPresence();
        // Null on both sides matches, and a null against a value does not.
        return (f1 == null) ? (f2 == null)
                            : (f2 != null && f1.eq(f2));
    }

    private static boolean eqPagesCount(SetSpecialHeadersCmd o1, SetSpecialHeadersCmd o2) {
        int f1 = o1.getPagesCount();
        int f2 = o2.getPagesCount();
        return (f1 == f2);
    }

    @Override
    public String toString() {
        // Output looks like {userId=u1, headersPresence=…, pagesCount=2}.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId=");
        out.append(getUserId());
        out.append(", ");
        out.append("headersPresence=");
        out.append(getHeadersPresence());
        out.append(", ");
        out.append("pagesCount=");
        out.append(getPagesCount());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= userId.hashCode() + 2134472598;
            h ^= headersPresence.hashCode() - 1090274479;
            // Integer addition wraps on overflow. For example, pagesCount = 2147483647 plus
            // 63491323 wraps to a negative int without any error.
            h ^= pagesCount + 63491323;
            // The value 0 is reserved for "not computed", so a computed 0 is stored as TYPE_HASH.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
