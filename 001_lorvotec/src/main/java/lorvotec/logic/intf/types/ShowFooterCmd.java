/*
 * Immutable single-field command that holds a non-null user id. create and setUserId are the only
 * ways to get an instance. Equality and the hash depend only on that string, and the hash is
 * cached after first use.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ShowFooterCmd implements ImmObject {

    private static final int TYPE_HASH = -489280766;
    /**
     * Holds 0 until hashCode first runs, and is reused after that.
     */
    private int hash;

    private final String userId;

    private ShowFooterCmd(String userId) {
        this.hash = 0;
        this.userId = userId;
    }

    /**
     * Refuses a null userId, so the direct dereference in hashCode cannot fail.
     */
    public static ShowFooterCmd create(String userId) {
        SchemaException.ensure(userId != null);
        return new ShowFooterCmd(userId);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns a new command and does not change the receiver.
     */
    public ShowFooterCmd setUserId(String userId) {
        SchemaException.ensure(userId != null);
        return new ShowFooterCmd(userId);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ShowFooterCmd) && eq((ShowFooterCmd) obj);
    }

    /**
     * Null returns false and the same reference returns true. Otherwise the result is string
     * equality of userId.
     */
    public boolean eq(ShowFooterCmd obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqUserId(this, obj);
    }

    private static boolean eqUserId(ShowFooterCmd o1, ShowFooterCmd o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        return (f1 == null) ? (f2 == null)
                            : (f2 != null && f1.equals(f2));
    }

    @Override
    public String toString() {
        // Gives text such as {userId=u1}.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId=");
        out.append(getUserId());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= userId.hashCode() + 2134472598;
            // If the XOR lands on 0, TYPE_HASH is stored so the cache still counts as filled.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
