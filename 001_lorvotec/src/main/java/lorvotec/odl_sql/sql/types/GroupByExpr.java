/*
 * Tagged union with two cases: a column named by a String (variant 0) or a SqlExpr (variant 1).
 * The static factories fix the tag and the private constructor rejects a null payload. isColumn
 * and isExpr select the case, and asColumn and asExpr cast the payload only after checking the
 * tag, failing on a mismatch. Equality needs the same tag and payloads equal by equals, and the
 * hash comes from both and is cached.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GroupByExpr implements ImmObject {
    private static final int TYPE_HASH = 1943774763;

    private int hash = 0;
    private final int variant;
    private final Object value;

    private GroupByExpr(int variant, Object value) {
        // Every case carries a payload, so null is refused here for both factories.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static GroupByExpr createColumn(String value) {
        return new GroupByExpr(0, value);
    }

    public static GroupByExpr createExpr(SqlExpr value) {
        return new GroupByExpr(1, value);
    }

    public boolean isColumn() {
        return variant == 0;
    }

    public String asColumn() {
        SchemaException.ensure(isColumn());
        return (String) value;
    }

    public boolean isExpr() {
        return variant == 1;
    }

    public SqlExpr asExpr() {
        SchemaException.ensure(isExpr());
        return (SqlExpr) value;
    }

    public void match() {
        if(isColumn()) return;
        if(isExpr()) return;
        // Reached only if the tag is neither 0 nor 1. For the two known cases, match does nothing.
        throw Err.errM(this);
    }

    public void matchUnpack() {
        if(isColumn()) {
            String inner = asColumn();
            return;
        }
        if(isExpr()) {
            SqlExpr inner = asExpr();
            return;
        }
        throw Err.errM(this);
    }

    public String toString() {
        if(isColumn()) return "column(" + asColumn() + ")";
        if(isExpr()) return "expr(" + asExpr() + ")";
        throw SchemaException.err();
    }

    public boolean eq(GroupByExpr obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        return this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
    }

    public boolean equals(Object obj) { return obj instanceof GroupByExpr && eq((GroupByExpr) obj); }

    public int hashCode() {
        if(hash == 0) {
            // Each variant gets its own seed: a column gives 0*(0-79)+1601 = 1601 and an
            // expression gives 1*(1-79)+1601 = 1523. Equal payloads under different tags therefore
            // start from different seeds.
            int h = variant * (variant - 79) + 1601;
            if(value != null)
                h ^= value.hashCode();
            else
                h ^= TYPE_HASH;
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

}
