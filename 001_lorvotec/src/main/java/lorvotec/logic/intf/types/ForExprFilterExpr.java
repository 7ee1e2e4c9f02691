/*
 * Represents an immutable choice between two non-null payloads: variant 0 holds a ForEntity and
 * variant 1 holds an expression id string. Code reads the payload by testing isForEntity or
 * isExprId and then calling the matching as method, which passes the variant check to
 * SchemaException.ensure before casting. Equality compares the variant and then the payload with
 * equals, and hashCode caches its result in the hash field.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.query.ForEntity;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ForExprFilterExpr implements ImmObject {
    
    private final static int TYPE_HASH = 1415768683;
    
    private int hash = 0;
    
    private final int variant;
    private final Object value;
    
    /**
     * Both factories pass their payload here, so neither variant has an empty case with a null
     * value.
     */
    private ForExprFilterExpr(final int variant, final Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    public static ForExprFilterExpr createForEntity(final ForEntity value) {
        return new ForExprFilterExpr(0, value);
    }
    
    public static ForExprFilterExpr createExprId(final String value) {
        return new ForExprFilterExpr(1, value);
    }
    
    public boolean isForEntity() {
        return variant == 0;
    }
    
    public ForEntity asForEntity() {
        SchemaException.ensure(isForEntity());
        return (ForEntity)value;
    }
    
    public boolean isExprId() {
        return variant == 1;
    }
    
    /**
     * Example: createExprId("a").asExprId() returns "a", while asForEntity on the same instance
     * hands false to SchemaException.ensure.
     */
    public String asExprId() {
        SchemaException.ensure(isExprId());
        return (String)value;
    }
    
    public void match() {
        if (isForEntity()) {
            return;
        }
        if (isExprId()) {
            return;
        }
        throw Err.errM(this);
    }
    
    /**
     * Like match, but each branch also calls its as method, so the variant check and payload cast
     * run for the matched case.
     */
    public void matchUnpack() {
        if (isForEntity()) {
            asForEntity();
            return;
        }
        if (isExprId()) {
            asExprId();
            return;
        }
        throw Err.errM(this);
    }
    
    public String toString() {
        if (isForEntity()) {
            return new StringBuffer().append("forEntity(").append(asForEntity()).append(")").toString();
        }
        if (isExprId()) {
            return new StringBuffer().append("exprId(").append(asExprId()).append(")").toString();
        }
        throw SchemaException.err();
    }
    
    /**
     * Payloads with equal variants share a type, so equals compares two ForEntity values or two
     * strings; exprId strings compare case-sensitively.
     */
    public boolean eq(final ForExprFilterExpr obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return 
          variant == obj.variant && 
          (
            value == null ? // if-then-else
              obj.value == null
            :
              obj.value != null &&
              value.equals(obj.value)
          )
        ;
    }
    
    public boolean equals(final Object obj) {
        if (obj instanceof ForExprFilterExpr) return eq((ForExprFilterExpr)obj);
        else return false;
    }
    
    /**
     * Variant 0 yields 1601 and variant 1 yields 1*(1-79)+1601 = 1523 before the XOR with the
     * payload hash; a zero result is stored as TYPE_HASH so the cache marker 0 is never kept.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = 
              variant*(variant-79)+1601
            ;
            if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
