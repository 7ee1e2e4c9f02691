/*
 * Carries a single non-null user id as an immutable command value. create and setUserId both
 * reject null through SchemaException.ensure, and equality and hashing depend only on that id.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;

public class ToogleBreakGridRowsCmd implements ImmObject {

    private final java.lang.String userId;

    private ToogleBreakGridRowsCmd(java.lang.String userId) {
        this.userId = userId;
    }

    public static ToogleBreakGridRowsCmd create(java.lang.String userId) {
        // This null guard is what lets hashCode call userId.hashCode without checking for null.
        schema.runtime.err.SchemaException.ensure(userId != null);
        return new ToogleBreakGridRowsCmd(userId);
    }

    public java.lang.String getUserId() {
        return userId;
    }

    /**
     * Returns a new command holding the given id and leaves the current instance unchanged. With
     * only one field, nothing is carried over.
     */
    public ToogleBreakGridRowsCmd setUserId(java.lang.String userId) {
        schema.runtime.err.SchemaException.ensure(userId != null);
        return new ToogleBreakGridRowsCmd(userId);
    }

    public boolean equals(java.lang.Object obj) {
        return (obj instanceof ToogleBreakGridRowsCmd) && eq((ToogleBreakGridRowsCmd) obj);
    }

    public boolean eq(ToogleBreakGridRowsCmd obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            return eqUserId(this, obj);
        }
    }

    private static boolean eqUserId(ToogleBreakGridRowsCmd eqObj1, ToogleBreakGridRowsCmd eqObj2) {
        java.lang.String eqObj1Value = eqObj1.getUserId();
        java.lang.String eqObj2Value = eqObj2.getUserId();
        return (eqObj1Value == null) ? (eqObj2Value == null) : (eqObj2Value != null && eqObj1Value.equals(eqObj2Value));
    }

    public java.lang.String toString() {
        java.lang.StringBuffer out = new java.lang.StringBuffer();
        out.append("{");
        out.append("userId=");
        out.append(getUserId());
        out.append("}");
        return out.toString();
    }

    private static final int TYPE_HASH = -1773683064;
    private int hash = 0;

    @Override
    public int hashCode() {
        // Computed once and cached. A result of 0 is replaced by TYPE_HASH so that 0 stays the
        // unset marker.
        if (hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (userId.hashCode() + 2134472598);
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
