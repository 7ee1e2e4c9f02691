/*
 * Immutable one-field command naming the user whose header editing ends. create and setUserId both
 * require a non-null userId and build a fresh instance. eq compares userIds with String.equals
 * after the null and same-reference shortcuts, and hashCode caches its result in hash.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class StopEditHeadersModeCmd implements ImmObject {
    private static final int TYPE_HASH = -403037539;

    /**
     * Zero marks the hash as not yet computed.
     */
    private int hash = 0;

    private final String userId;

    private StopEditHeadersModeCmd(String userId) {
        this.userId = userId;
    }

    public static StopEditHeadersModeCmd create(String userId) {
        SchemaException.ensure(userId != null);
        return new StopEditHeadersModeCmd(userId);
    }

    public String getUserId() {
        return userId;
    }

    public StopEditHeadersModeCmd setUserId(String userId) {
        SchemaException.ensure(userId != null);
        return new StopEditHeadersModeCmd(userId);
    }

    public boolean equals(Object obj) {
        return ((obj instanceof StopEditHeadersModeCmd) && eq((StopEditHeadersModeCmd )obj));
    }

    public boolean eq(StopEditHeadersModeCmd obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqUserId(this, obj);
    }

    private static boolean eqUserId(StopEditHeadersModeCmd o1, StopEditHeadersModeCmd o2) {
        String f1 = o1.getUserId();

        String f2 = o2.getUserId();

        return ((f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals(f2)));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId");
        out.append("=");
        out.append(getUserId());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        int h;

        if (hash == 0) {
            // The seed equals TYPE_HASH's value and is mixed with userId's hash plus an offset.
            // For userId "a", 97 + 2134472598 = 2134472695 is XORed in. A zero result is swapped
            // for TYPE_HASH so the cache marker stays distinct.
            h = -403037539;
            h ^= (userId.hashCode() + 2134472598);
            hash = (h != 0) ? h : TYPE_HASH;
        }
        return hash;
    }
}
