/*
 * Models a two-way outcome: a cancel case with no payload, or an ok case carrying a QueryInfo. The
 * variant field selects the case (0 cancel, 1 ok), and value holds the payload only for ok.
 * Callers test with isCancel or isOk and read the payload with asOk.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.SPResultColArray;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import static schema.runtime.err.SchemaException.ensure;
import static schema.runtime.err.SchemaException.err;

public class QueryInfoResult implements ImmObject{

    private int hash = 0;
    /**
     * Shared cancel instance. createCancel always returns it, so cancelled results are the same
     * reference.
     */
    private final static QueryInfoResult CONST_CANCEL=new QueryInfoResult(0);
    private final int variant;
    private final Object value;

    private QueryInfoResult(int variant) 
    {
        this.variant=variant;
        this.value=null;
    }
    
    /**
     * Only the ok variant uses this constructor, and it rejects a null payload.
     */
    private QueryInfoResult(int variant,Object value) 
    {
        ensure(value!=null);
        
        this.variant=variant;
        this.value=value;
    }
    
    public static QueryInfoResult createCancel() 
    {
        return CONST_CANCEL;
    }
    
    public static QueryInfoResult createOk(QueryInfo value) 
    {
        return new QueryInfoResult(1,value);
    }
    
    /**
     * Shortcut that builds the QueryInfo through its create checks and wraps it as ok.
     */
    public static QueryInfoResult mkOk(String queryName, lorvotec.odl.intf.types.erschema.Entity entityDef, EntitySQLMapping entSQLMapping, SPResultColArray cols) 
    {
        return createOk(QueryInfo.create(queryName, entityDef, entSQLMapping, cols));    
    }
    public boolean isCancel() 
    {
        return variant==0;
    }
    public boolean isOk() 
    {
        return variant==1;
    }
    /**
     * Calling this on a cancel result fails the ensure check instead of returning null.
     */
    public QueryInfo asOk() {
        ensure(this.isOk());
        return (QueryInfo)value;
    }
    
    /**
     * Confirms the variant is one of the two known cases; any other value is thrown through
     * Err.errM.
     */
    public void match() 
    {
        if (isCancel()) return;
        if (isOk()) return;
        throw Err.errM(this);
    }

    public void matchUnpack() 
    {
        if (isCancel()) return;
        // Unlike match, this also runs asOk, so the payload cast is exercised for an ok result.
        if (isOk()) { asOk(); return; }
        throw Err.errM(this);
    }
    public String toString() {
        if (isCancel()) return "cancel";
        if (isOk()) return "ok("+asOk()+")";
        throw err();
    }
    public boolean eq(QueryInfoResult obj) {
        if (obj==null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Cancel and ok differ by variant. Two ok results are equal when their QueryInfo payloads
        // are equal by equals, which reaches QueryInfo.eq.
        return this.variant==obj.variant && (this.value==null ? obj.value==null : obj.value!=null && this.value.equals(obj.value));
    }
    
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof QueryInfoResult) && eq((QueryInfoResult)obj);
    }
    
    @Override
    public int hashCode() {
        if (hash==0) {
            // Variant-specific seed: variant 0 gives 0*(-79)+1601 = 1601, and variant 1 gives
            // 1*(-78)+1601 = 1523. Cancel then XORs in TYPE_HASH, while ok XORs in the payload
            // hash.
            int h = variant*(variant-79) + 1601;
            if (this.value!=null) {
                h ^= this.value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            // Zero stays reserved as the not-yet-computed marker, so a zero result is swapped for
            // a fixed nonzero value.
            this.hash = (h==0) ? -750341837 : h;
        }
        return hash;
    }
    
    private final static int TYPE_HASH =-750341837;
}
