/*
 * Two-valued kind tag with exactly two shared instances: variant 0 means group and variant 1 means
 * aggregate. Callers get them from the two factories and never construct one themselves, then test
 * them with isGroup and isAggr. match and toString fail on any other variant.
 */
package lorvotec.odl_sql.engine.planner.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CExprValueKind implements ImmObject {
    private static final int TYPE_HASH = 0x382edead;

    /**
     * Shared instances, and the private constructor is called only here, so for this type identity
     * and eq always agree.
     */
    private final static CExprValueKind CONST_GROUP = new CExprValueKind(0);
    private final static CExprValueKind CONST_AGGR = new CExprValueKind(1);

    public static CExprValueKind createGroup() {
        return CONST_GROUP;
    }

    public static CExprValueKind createAggr() {
        return CONST_AGGR;
    }

    private final int variant;

    private CExprValueKind(int variant) {
        this.variant = variant;
    }

    /**
     * Only checks that the variant is one of the two known ones; its branches have no bodies.
     */
    public void match() {
        {
            if (isGroup()) {
            } else if (isAggr()) {
            } else {
                throw Err.errM(this);
            }
        }
    }

    public boolean isGroup() {
        return variant == 0;
    }

    public boolean isAggr() {
        return variant == 1;
    }

    public java.lang.String toString() {
        if (isGroup()) {
            return "group";
        } else if (isAggr()) {
            return "aggr";
        } else {
            throw SchemaException.err();
        }
    }

    public boolean eq(CExprValueKind obj) {
        if (obj == null) {
            return false;
        }
        return variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof CExprValueKind && eq((CExprValueKind) obj);
    }

    /**
     * Variant 0 gives 0x641 ^ TYPE_HASH, and variant 1 gives (1 * -0x4e + 0x641) = 0x5f3 ^
     * TYPE_HASH, so the two kinds hash differently.
     */
    public int hashCode() {
        return (((variant * (variant - 0x4f) + 0x641) ^ TYPE_HASH));
    }
}
