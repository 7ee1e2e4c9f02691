/*
 * Represents an aggregate expression body as a tagged value with two variants. Variant 0 wraps a
 * NormalCAggrExpr built from an AggrFunction and a CExpr, and variant 1 is a count that carries no
 * payload. Instances are immutable. Callers test isNormal or isCount before calling asNormal,
 * which fails on any other variant. Equality and hashing combine the variant tag with the payload,
 * and the hash is computed once and then cached.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.query.AggrFunction;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CAggrExprBody implements ImmObject {
	 
     
    private static final int TYPE_HASH = 697391051;
     private int hash = 0;
    /**
     * Every createCount call returns this one instance, so all count bodies are the same object
     * and eq returns true at its identity check.
     */
    private static final CAggrExprBody CONST_COUNT = new CAggrExprBody(1);
    private final int variant;
    private final Object value;
    /**
     * Only the count variant is built here, and it leaves value null, so eq and hashCode each have
     * a branch for that null.
     */
    private CAggrExprBody(int variant) {
        this.variant = variant;
        this.value = null;
    }
    private CAggrExprBody(int variant,Object value) {
        SchemaException.ensure(value !=null);
        this.variant = variant;
        this.value = value; 
    }
    public static CAggrExprBody createNormal(NormalCAggrExpr value) {
         
        return new CAggrExprBody(0,value);
    }
    public static CAggrExprBody createCount() {
         
        return CONST_COUNT;
    }
    public static CAggrExprBody mkNormal(AggrFunction aggrOp,
         CExpr expr) {
         
        return createNormal(NormalCAggrExpr.create(aggrOp,expr));
    }
    
    public boolean isNormal() {
         
        return variant ==0; 
    }
    public NormalCAggrExpr asNormal() {
         
        SchemaException.ensure(isNormal());
        return (NormalCAggrExpr) value;
    }
    public boolean isCount() {
         
        return variant ==1; 
    }
    public void match() {
         
        if (isNormal()) {
             
        }
        else if (isCount()) {
             
        }
        else {
             
            throw Err.errM(this);
        }
    }
    public void matchUnpack() {
         
        if (isNormal()) {
             
            this.asNormal();
        }
        else if (isCount()) {
             
        }
        else {
             
            throw Err.errM(this);
        }
    }
    public String toString() {
         
        if (isNormal()) {
            return new StringBuffer().append("normal")
                .append("(")
                .append(asNormal())
                .append(")")
                .toString();
        }
        else if (isCount()) {
            return "count";
        }
        else {
             
            throw SchemaException.err();
        }
    }
    
    public boolean eq(CAggrExprBody obj) {
         
        if (obj == null) {
             
            return false;
        }
        if (this == obj) {
             
            return true;
        }
        return 
            variant == obj.variant && 
                (value == null 
                ? (obj.value == null) 
                : (obj.value != null && value.equals(obj.value))) ;
    }
    public boolean equals(Object obj) {
         
        return obj instanceof CAggrExprBody && eq((CAggrExprBody) obj);
    }
    public int hashCode() {
         
         
        if (hash == 0) {
            // The seed depends on the variant. Variant 0 gives 1601, and variant 1 gives 1601 +
            // 1*(1-79) = 1523, so the two variants start from different values before the payload
            // hash is mixed in.
            int h = 1601+variant*(variant-79);
            if (value != null) 
                h ^= value.hashCode();
            else 
                h ^= (int) 697391051L;
            // Zero marks the cache as not yet filled. A computed zero is therefore replaced by
            // TYPE_HASH, so it is not recomputed on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
     
}
