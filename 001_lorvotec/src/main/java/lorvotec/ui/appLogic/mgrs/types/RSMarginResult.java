/*
 * Models a two-way outcome: a result carrying an RSMargin, or an error with no payload. The
 * variant field picks the case (0 result, 1 error), the reverse of the cancel/ok numbering in
 * QueryInfoResult. Callers test with isResult or isError and unwrap with asResult.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.reportschema.document.RSMargin;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import static schema.runtime.err.SchemaException.ensure;
import static schema.runtime.err.SchemaException.err;

public class RSMarginResult implements ImmObject{

    private int hash = 0;
    /**
     * Shared error instance. createError always returns it, so every error result is the same
     * reference.
     */
    private final static RSMarginResult CONST_ERROR=new RSMarginResult(1);
    private final int variant;
    private final Object value;

    private RSMarginResult(int variant) 
    {
        this.variant=variant;
        this.value=null;
    }
    
    /**
     * Used only for the result variant, and rejects a null margin.
     */
    private RSMarginResult(int variant,Object value) 
    {
        ensure(value!=null);
        
        this.variant=variant;
        this.value=value;
    }
    
    public static RSMarginResult createResult(RSMargin value) 
    {
        return new RSMarginResult(0,value);
    }
    
    public static RSMarginResult createError() 
    {
        return CONST_ERROR;
    }
    
    public boolean isResult() 
    {
        return variant==0;
    }
    
    /**
     * Fails the ensure check on an error result rather than returning null.
     */
    public RSMargin asResult() {
        ensure(this.isResult());
        return (RSMargin)value;
    }
    public boolean isError() 
    {
        return variant==1;
    }
    
    /**
     * Accepts only the two known variants; anything else is thrown through Err.errM.
     */
    public void match() 
    {
        if (isResult()) return;
        if (isError()) return;
        throw Err.errM(this);
    }

    public void matchUnpack() 
    {
        // Runs asResult for the result case, so the cast to RSMargin is exercised; the error case
        // has nothing to unpack.
        if (isResult()) { asResult(); return; }
        if (isError()) { return; }
        throw Err.errM(this);
    }
    public String toString() {
        if (isResult()) return "result("+asResult()+")";
        if (isError()) return "error";
        throw err();
    }
    public boolean eq(RSMarginResult obj) {
        if (obj==null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // An error result has a null value, so two errors are equal by variant alone. Two results
        // are equal when their margins are equal by equals.
        return this.variant==obj.variant && (this.value==null ? obj.value==null : obj.value!=null && this.value.equals(obj.value));
    }
    
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof RSMarginResult) && eq((RSMarginResult)obj);
    }
    
    @Override
    public int hashCode() {
        if (hash==0) {
            // The seed is 1601 for variant 0 and 1*(-78)+1601 = 1523 for variant 1. A result XORs
            // in the margin's hash, and an error XORs in TYPE_HASH.
            int h = variant*(variant-79) + 1601;
            if (this.value!=null) {
                h ^= this.value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            // Replaces a zero hash with a fixed nonzero value, because zero marks the cache as
            // empty.
            this.hash = (h==0) ? -1059797940 : h;
        }
        return hash;
    }
    
    private final static int TYPE_HASH =-1059797940;
}
