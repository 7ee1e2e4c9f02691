/*
 * Holds one immutable status record made of an integer id, a non-null status text and an error
 * flag. Instances come only from create, which rejects a null status, and each setter returns a
 * fresh copy with one field replaced, so an entry never changes after construction. Equality
 * compares all three fields, and the hash is derived from the same fields and cached on first use.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class StatusEntry implements ImmObject {
    
    private static final int TYPE_HASH = 752490368;

    private final int id;

    private final String status;

    private final boolean error;

    /**
     * Cache for hashCode that is filled on the first call; zero means not computed yet, which is
     * why hashCode never stores zero.
     */
    private int hash = 0;

    private StatusEntry(int id, String status, boolean error) {
        this.id = id;
        this.status = status;
        this.error = error;
    }

    public static StatusEntry create(int id, String status, boolean error) {
        SchemaException.ensure((true /* id */));
        // Status is the only reference field, and hashCode calls status.hashCode() without a null
        // test, so a null must be stopped here.
        SchemaException.ensure(status != null);
        SchemaException.ensure((true /* error */));
        return new StatusEntry(
            id,
            status,
            error);
    }

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public boolean getError() {
        return error;
    }

    public StatusEntry setId(int id) {
        SchemaException.ensure((true /* id */));
        return new StatusEntry(
            id,
            status,
            error);
    }

    public StatusEntry setStatus(String status) {
        // Same non-null rule as create, because the copy is built through the private constructor,
        // which checks nothing.
        SchemaException.ensure(status != null);
        return new StatusEntry(
            id,
            status,
            error);
    }

    public StatusEntry setError(boolean error) {
        SchemaException.ensure((true /* error */));
        return new StatusEntry(
            id,
            status,
            error);
    }

    public boolean equals(Object obj) {
        return obj instanceof StatusEntry
            && eq((StatusEntry) obj);
    }

    public boolean eq(StatusEntry obj) {
        // Null gives false, and the same instance gives true without field checks; otherwise id,
        // status text (by String.equals) and error flag must all match.
        return obj == null
            ? false
            : this == obj
            ? true
            : eqId(this, obj) && eqStatus(this, obj) && eqError(this, obj);
    }

    private static boolean eqId(StatusEntry o1, StatusEntry o2) {
        int f1 = o1.getId();
        int f2 = o2.getId();
        return f1 == f2;
    }

    private static boolean eqStatus(StatusEntry o1, StatusEntry o2) {
        String f1 = o1.getStatus();
        String f2 = o2.getStatus();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqError(StatusEntry o1, StatusEntry o2) {
        boolean f1 = o1.getError();
        boolean f2 = o2.getError();
        return f1 == f2;
    }

    /**
     * Produces text such as {id=3, status=Saved, error=false}, in field order.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("id=");
        out.append(getId());
        out.append(", ");
        out.append("status=");
        out.append(getStatus());
        out.append(", ");
        out.append("error=");
        out.append(getError());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        // Every field is final, so the value computed on the first call stays correct for the
        // object's lifetime.
        if (hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (id - 1345880469);
            h = h ^ (status.hashCode() + 2078021954);
            h = h ^ (error ? -1608507720 : 1608507719);
            // A computed result of zero is replaced by TYPE_HASH; otherwise the zero would look
            // like an empty cache and be recomputed on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
