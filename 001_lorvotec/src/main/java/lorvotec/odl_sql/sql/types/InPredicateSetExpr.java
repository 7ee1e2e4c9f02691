/*
 * Tagged union for the right side of an IN test: variant 0 holds a RestrictedSelectStmt subquery
 * and variant 1 holds a SqlExprList. The factories set the tag, and the constructor rejects a null
 * payload. The as- accessors check the tag before casting, so calling the wrong one fails instead
 * of returning a mistyped value. mkSubQuery is a shortcut that first wraps a QueryExpr with
 * RestrictedSelectStmt.create. Equality needs matching tags and payloads equal by equals, and the
 * hash is cached.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InPredicateSetExpr implements ImmObject {
    private static final int TYPE_HASH = -804393179;

    private int hash = 0;
    private final int variant;
    private final Object value;

    private InPredicateSetExpr(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static InPredicateSetExpr createSubQuery(RestrictedSelectStmt value) {
        return new InPredicateSetExpr(0, value);
    }

    public static InPredicateSetExpr createExprList(SqlExprList value) {
        return new InPredicateSetExpr(1, value);
    }

    public static InPredicateSetExpr mkSubQuery(QueryExpr queryExpr) {
        return createSubQuery(RestrictedSelectStmt.create(queryExpr));
    }

    public boolean isSubQuery() {
        return variant == 0;
    }

    public RestrictedSelectStmt asSubQuery() {
        SchemaException.ensure(isSubQuery());
        return (RestrictedSelectStmt) value;
    }

    public boolean isExprList() {
        return variant == 1;
    }

    public SqlExprList asExprList() {
        SchemaException.ensure(isExprList());
        return (SqlExprList) value;
    }

    public void match() {
        if(isSubQuery()) return;
        if(isExprList()) return;
        throw Err.errM(this);
    }

    /**
     * Binds the payload of the present case to a local and returns. An unknown tag throws, as it
     * does in match.
     */
    public void matchUnpack() {
        if(isSubQuery()) {
            RestrictedSelectStmt inner = asSubQuery();
            return;
        }
        if(isExprList()) {
            SqlExprList inner = asExprList();
            return;
        }
        throw Err.errM(this);
    }

    public String toString() {
        if(isSubQuery()) return "subQuery(" + asSubQuery() + ")";
        if(isExprList()) return "exprList(" + asExprList() + ")";
        throw SchemaException.err();
    }

    public boolean eq(InPredicateSetExpr obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        return this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
    }

    public boolean equals(Object obj) { return obj instanceof InPredicateSetExpr && eq((InPredicateSetExpr) obj); }

    public int hashCode() {
        if(hash == 0) {
            // Each tag has its own seed: subQuery starts from 1601 and exprList from 1*(1-79)+1601
            // = 1523, before the payload hash is mixed in.
            int h = variant * (variant - 79) + 1601;
            if(value != null)
                h ^= value.hashCode();
            else
                h ^= TYPE_HASH;
            // A result of 0 is replaced by TYPE_HASH, so 0 stays the not-yet-computed marker.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

}
