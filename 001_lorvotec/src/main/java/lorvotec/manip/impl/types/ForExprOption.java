/*
 * Holds exactly one of two payloads, a ForExprWithPos for variant 0 or an ExprErrorDescr for
 * variant 1, fixed by whichever factory built it. Callers test isExpr or isError before calling
 * the matching asExpr or asError, because each accessor fails through SchemaException.ensure on
 * the other variant. eq compares the tag first and then the payload's equals, and hashCode caches
 * its result.
 */
package lorvotec.manip.impl.types;

import lorvotec.manip.intf.types.ExprErrorDescr;
import lorvotec.odl.intf.types.query.ForExprVal;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ForExprOption implements ImmObject{

    private static final int TYPE_HASH=-1043655597;
    private int hash=0;

    private final int variant;
    private final Object value;

    /**
     * Rejects a null payload, so value is non-null in every instance.
     */
    private ForExprOption(final int variant,final Object value){
        SchemaException.ensure(value!=null);
        this.variant=variant;
        this.value=value;
    }

    public static ForExprOption createExpr(final ForExprWithPos value){
        return new ForExprOption(0,value);
    }
    public static ForExprOption createError(final ExprErrorDescr value){
        return new ForExprOption(1,value);
    }

    /**
     * Wraps the expression and index in a ForExprWithPos first, so a null forExpr fails inside
     * ForExprWithPos.create.
     */
    public static ForExprOption mkExpr(final ForExprVal forExpr,final int ix){
        return createExpr(ForExprWithPos.create(forExpr,ix));
    }

    public boolean isExpr(){
        return variant==0;
    }
    public ForExprWithPos asExpr(){
        SchemaException.ensure(isExpr());
        return (ForExprWithPos)value;
    }
    public boolean isError(){
        return variant==1;
    }
    public ExprErrorDescr asError(){
        SchemaException.ensure(isError());
        return (ExprErrorDescr)value;
    }
    public void match(){
        if(isExpr()){
        }else if(isError()){
        }else throw Err.errM(this);
    }
    public void matchUnpack(){
        if(isExpr()){
             asExpr();
        }else if(isError()){
             asError();
        }else throw Err.errM(this);
    }
    public String toString(){
        if(isExpr())return new StringBuffer().append("expr(").append(asExpr()).append(")").toString();
        if(isError())return new StringBuffer().append("error(").append(asError()).append(")").toString();
        throw SchemaException.err();
    }


    public boolean eq(final ForExprOption obj){
        if(obj==null)return false;
        if(this==obj)return true;
        return (variant==obj.variant)
             &&((value==null)?obj.value==null:(
                obj.value!=null)&&value.equals(obj.value));
    }

    public boolean equals(final Object obj){return obj instanceof ForExprOption?eq((ForExprOption)obj):false;}
    public int hashCode(){
        if(hash==0){
            // The tag seeds the hash: variant 0 gives 1601 and variant 1 gives 1*(1-79)+1601 =
            // 1523, so the same payload under the two tags starts from different values.
            int h=variant*(variant-79)+1601;
            if(value!=null)h=h^value.hashCode();
            else h=h^TYPE_HASH;
            // Zero in hash means not yet computed, so a computed zero is stored as TYPE_HASH.
            hash=(h==0)?TYPE_HASH:h;
        }
        return hash;
    }
};
