/*
 * Immutable two-way union that holds either an AttrValueExpr (variant 0) or a user ExprWithName
 * (variant 1) in a single Object field. The factories fix the variant, and the private constructor
 * checks that the payload is non-null. The isX and asX pairs read the payload back, and asX checks
 * the variant first. match and matchUnpack test the variants in the same order and end in Err.errM
 * if neither fits.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.ufn.intf.types.ExprWithName;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Value of an attribute. Between schema and user (data)
 */
public class AttrExpr implements ImmObject {
    private final int variant;
    private final Object value;
    private AttrExpr(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    public static AttrExpr createAttrValueExpr(AttrValueExpr value) {
        return new AttrExpr(0, value);
    }
    
    public static AttrExpr createUserExpr(ExprWithName value) {
        return new AttrExpr(1, value);
    }
    
    public boolean isAttrValueExpr() {
        return variant == 0;
    }
    
    /**
     * The ensure call guards the cast, so only a variant 0 value is meant to reach it; asUserExpr
     * does the same for variant 1.
     */
    public AttrValueExpr asAttrValueExpr() {
        SchemaException.ensure(isAttrValueExpr());
        return ((AttrValueExpr) value);
    }
    
    public boolean isUserExpr() {
        return variant == 1;
    }
    
    public ExprWithName asUserExpr() {
        SchemaException.ensure(isUserExpr());
        return ((ExprWithName) value);
    }
    
    public void match() {
        if (isAttrValueExpr()) return;
        if (isUserExpr()) return;
        throw Err.errM(this);
    }
    
    /**
     * Unlike match, each branch here also calls the accessor, so the variant check inside asX runs
     * as well.
     */
    public void matchUnpack() {
        if (isAttrValueExpr()) {
            asAttrValueExpr();
            return;
        }
        if (isUserExpr()) {
            asUserExpr();
            return;
        }
        throw Err.errM(this);
    }
    
    @Override
    public String toString() {
        if (isAttrValueExpr()) return new StringBuffer().append("attrValueExpr").append("(").append(asAttrValueExpr()).append(")").toString();
        if (isUserExpr()) return new StringBuffer().append("userExpr").append("(").append(asUserExpr()).append(")").toString();
        throw SchemaException.err();
    }
    
    public boolean eq(AttrExpr obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Two values are equal only when both the variant and the payload match. Payloads are
        // compared with equals rather than with their eq methods.
        return variant == obj.variant && (value == null ? (obj.value == null) : (obj.value != null && value.equals(obj.value)));
    }
    
    @Override
    public boolean equals(Object obj) {
        return obj instanceof AttrExpr && eq((AttrExpr) obj);
    }
    
    private int hash = 0;
    
    private static final int TYPE_HASH = 618204070;
    
    @Override
    public int hashCode() {
        if (hash == 0) {
            // The seed depends on the variant. Variant 0 gives 0*(0-79)+1601 = 1601, and variant 1
            // gives 1*(1-79)+1601 = 1523, so equal payloads in different variants start from
            // different seeds. The payload is never null here because the constructor checks it.
            int h = variant * (variant - 79) + 1601;
            if (value != null) h ^= value.hashCode();
            else h ^= TYPE_HASH;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
}
