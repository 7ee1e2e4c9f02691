/*
 * Tagged-union value for the result of a database server dialog, with three variants: cancel (0),
 * same (1) and other (2), the last carrying a DatabaseServerOption. Cancel and same are shared
 * singletons with no payload, while createOther builds a fresh instance whose value the
 * two-argument constructor checks for null. The is methods test the variant tag, asOther returns
 * the payload only after confirming the tag, and toString, eq and hashCode all work from the tag
 * plus the payload.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.ufn.intf.types.DatabaseServerOption;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Database server dialog result
 */
public class DatabaseServerResult implements ImmObject
{
    private static final int TYPE_HASH = -2039259525;
    private int hash = 0;

    /** Cancel */
    private static final DatabaseServerResult CONST_CANCEL = new DatabaseServerResult(0);

    /** Same */
    private static final DatabaseServerResult CONST_SAME = new DatabaseServerResult(1);

    /**
     * Tag: 0 cancel, 1 same, 2 other; only these three values are passed to the constructors
     * within this class.
     */
    private final int variant;
    /**
     * Null for the two singleton variants, the DatabaseServerOption for other.
     */
    private final Object value;

    private DatabaseServerResult(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private DatabaseServerResult(int variant, Object value) {
        // A null option passed to createOther is rejected here.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    /** Cancel */
    public static DatabaseServerResult createCancel() {
        return CONST_CANCEL;
    }

    /** Same */
    public static DatabaseServerResult createSame() {
        // Returns the same shared instance each time, so == also identifies this case.
        return CONST_SAME;
    }

    /** Other value */
    public static DatabaseServerResult createOther(DatabaseServerOption value) {
        return new DatabaseServerResult(2, value);
    }

    /** True if this value is "Cancel" */
    public boolean isCancel() {return variant == 0;}

    /** True if this value is "Same" */
    public boolean isSame() {return variant == 1;}

    /** True if this value is "Other" */
    public boolean isOther() {return variant == 2;}

    /** Converts the value to "Other" or throws exception */
    public DatabaseServerOption asOther() {
        // Calling this on cancel or same fails the check instead of returning null.
        SchemaException.ensure(isOther());
        return (DatabaseServerOption) this.value;
    }

    /** Case 0: Cancel
      * Case 1: Same
      * Case 2: Other value
      */
    public void match() {
        if (isCancel()) {
            return;
        } else if (isSame()) {
            return;
        } else if (isOther()) {
            return;
        } else {throw Err.errM(this);}
    }

    /** Case 0: Cancel
      * Case 1: Same
      * Case 2: Other value
      */
    public void matchUnpack() {
        if (isCancel()) {
            return;
        } else if (isSame()) {
            return;
        } else if (isOther()) {
            asOther();
            return;
        } else {throw Err.errM(this);}
    }

    @Override public String toString() {
        if (isCancel()) {
            return "cancel";
        } else if (isSame()) {
            return "same";
        } else if (isOther()) {
            // Gives other(X), where X is the option's own toString.
            return "other(" + asOther() + ")";
        } else {throw SchemaException.err();}
    }

    public boolean eq(DatabaseServerResult obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Tags must match, then payloads: both null for the singletons, or equals on the two
        // options.
        return (this.variant == obj.variant) && ((this.value == null) ? (obj.value == null) : (obj.value != null && this.value.equals(obj.value)));
    }

    @Override public boolean equals(Object obj) {return (obj instanceof DatabaseServerResult) && eq((DatabaseServerResult) obj);}

    @Override public int hashCode() {
        if (hash == 0) {
            // The tag term is 1601 for cancel, 1523 for same and 1447 for other, e.g.
            // 1*(1-79)+1601 = 1523.
            int h = this.variant * (this.variant - 79) + 1601;
            if (this.value != null) {
                h ^= this.value.hashCode();
            } else {
                // Payload-free variants XOR in TYPE_HASH instead of a value hash.
                h ^= TYPE_HASH;
            }
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
