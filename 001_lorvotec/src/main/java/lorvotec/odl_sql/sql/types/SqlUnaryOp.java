/*
 * Models the two unary operators, negation and complement, as an enum-like class. The private
 * constructor is used only for two shared constants, variant 0 and variant 1, which the create
 * methods hand out. match throws through Err.errM for any other variant.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SqlUnaryOp implements ImmObject {

    private final int variant;

    private SqlUnaryOp(int variant) {
        this.variant = variant;
    }

    private static final SqlUnaryOp CONST_NEGATION = new SqlUnaryOp(0);
    private static final SqlUnaryOp CONST_COMPLEMENT = new SqlUnaryOp(1);

    public static SqlUnaryOp createNegation() {
        return CONST_NEGATION;
    }

    public static SqlUnaryOp createComplement() {
        return CONST_COMPLEMENT;
    }

    public void match() {
        if (isNegation()) return;
        if (isComplement()) return;
        throw Err.errM(this);
    }

    public boolean isNegation() {
        return variant == 0;
    }

    public boolean isComplement() {
        return variant == 1;
    }

    @Override
    public String toString() {
        if (isNegation()) return "negation";
        if (isComplement()) return "complement";
        throw SchemaException.err();
    }

    public boolean eq(SqlUnaryOp obj) {
        if (obj == null) {
            return false;
        } else {
            return variant == obj.variant;
        }
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof SqlUnaryOp) && this.eq((SqlUnaryOp) obj);
    }

    @Override
    public int hashCode() {
        // Addition binds before XOR, so variant 0 hashes as 1601 ^ TYPE_HASH and variant 1 as (1 *
        // (1 - 79) + 1601) = 1523 ^ TYPE_HASH.
        return variant * (variant - 0x4f) + 0x641 ^ TYPE_HASH;
    }

    private static final int TYPE_HASH = 0xcab6e5e2;
}
