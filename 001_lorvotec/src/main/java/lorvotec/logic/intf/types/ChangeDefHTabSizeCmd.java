/*
 * Holds a user id and a Length as an immutable command value compared by field. Both fields are
 * checked for null through SchemaException.ensure, whether they are set through create or a
 * setter. A setter leaves the original untouched and returns a new instance.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.base.Length;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangeDefHTabSizeCmd implements ImmObject {
    private static final int TYPE_HASH = -1967133353;
    private final String userId;
    private final Length length;
    private int hash = 0; // lazy calculation


    private ChangeDefHTabSizeCmd(String userId, Length length) {
        this.userId = userId;
        this.length = length;
    }

    /**
     * Both arguments are checked before the private constructor runs, and hashCode relies on that
     * check when it dereferences them.
     */
    public static ChangeDefHTabSizeCmd create(String userId, Length length) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(length != null);
        return new ChangeDefHTabSizeCmd(userId, length);
    }

    public String getUserId() {
        return this.userId;
    }
    public Length getLength() {
        return this.length;
    }

    public ChangeDefHTabSizeCmd setUserId(String userId) {
        SchemaException.ensure(userId != null);
        return new ChangeDefHTabSizeCmd(userId, this.length);
    }
    public ChangeDefHTabSizeCmd setLength(Length length) {
        SchemaException.ensure(length != null);
        return new ChangeDefHTabSizeCmd(this.userId, length);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ChangeDefHTabSizeCmd) ? eq((ChangeDefHTabSizeCmd) obj) : false;
    }

    /**
     * A null argument gives false, and the same object gives true without comparing fields.
     * Otherwise userId by String.equals and length by Length.eq must both hold.
     */
    public boolean eq(ChangeDefHTabSizeCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return ChangeDefHTabSizeCmd.eqUserId(this, obj) && ChangeDefHTabSizeCmd.eqLength(this, obj);
    }
    private static boolean eqUserId(ChangeDefHTabSizeCmd o1, ChangeDefHTabSizeCmd o2) {
        String f1 = o1.getUserId(), f2 = o2.getUserId();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }
    private static boolean eqLength(ChangeDefHTabSizeCmd o1, ChangeDefHTabSizeCmd o2) {
        Length f1 = o1.getLength(), f2 = o2.getLength();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    /**
     * Gives {userId=..., length=...}, relying on Length's own toString for the second part.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId=");
        out.append(this.getUserId());
        out.append(", ");
        out.append("length=");
        out.append(this.getLength());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = ChangeDefHTabSizeCmd.TYPE_HASH;
            h ^= (userId.hashCode() + 2134472598);
            // Length's hash is offset by a constant and then XORed in; int overflow wraps, so the
            // sum never throws.
            h ^= (length.hashCode() + 1864139830);
            // A zero result is replaced with TYPE_HASH -1967133353, so zero in hash stays reserved
            // for "not computed".
            hash = h == 0 ? ChangeDefHTabSizeCmd.TYPE_HASH : h;
        }
        return hash;
    }
}
