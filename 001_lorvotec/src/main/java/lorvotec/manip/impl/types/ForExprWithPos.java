/*
 * Pairs a ForExprVal with an int index as an immutable value: create and setForExpr reject a null
 * expression, and each setter returns a fresh copy rather than changing this one. Equality uses
 * ForExprVal.eq plus the index, and the hash is computed on first request and then cached.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.query.ForExprVal;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ForExprWithPos implements ImmObject{

    private static final int TYPE_HASH=316046224;
    private int hash=0;

    private final ForExprVal forExpr;
    private final int ix;

    private ForExprWithPos(final ForExprVal forExpr,final int ix){
        this.forExpr=forExpr;
        this.ix=ix;
    }
    /**
     * The index is not range-checked, so any int, negatives included, is stored.
     */
    public static ForExprWithPos create(final ForExprVal forExpr,final int ix){
        SchemaException.ensure(forExpr!=null);
        SchemaException.ensure(true);
        return new ForExprWithPos(forExpr,ix);
    }

    public ForExprVal getForExpr(){
        return forExpr;
    }
    public int getIx(){
        return ix;
    }

    public ForExprWithPos setForExpr(final ForExprVal forExpr){
        SchemaException.ensure(forExpr!=null);
        return new ForExprWithPos(forExpr,ix);
    }
    public ForExprWithPos setIx(final int ix){
        SchemaException.ensure(true);
        return new ForExprWithPos(forExpr,ix);
    }

    public boolean equals(final Object obj){return obj instanceof ForExprWithPos?eq((ForExprWithPos)obj):false;}

    public boolean eq(final ForExprWithPos obj){
        if(obj==null)return false;
        if(this==obj)return true;
        return eqForExpr(this,obj)
            && eqIx(this,obj);
    }
    private static boolean eqForExpr(final ForExprWithPos o1,final ForExprWithPos o2){
        final ForExprVal f1=o1.getForExpr(),f2=o2.getForExpr();
        return (f1==null)?f2==null:(f2!=null)&&f1.eq(f2);
    }
    private static boolean eqIx(final ForExprWithPos o1,final ForExprWithPos o2){
        final int f1=o1.getIx(),f2=o2.getIx();
        return f1==f2;
    }

    /**
     * For an index of 2 the text reads {forExpr=<expression text>, ix=2}.
     */
    public String toString(){
        final StringBuffer out=new StringBuffer();
        out.append("{");
        out.append("forExpr=");
        out.append(getForExpr());
        out.append(", ");
        out.append("ix=");
        out.append(getIx());
        out.append("}");
        return out.toString();
    }

    public int hashCode(){
        if(hash==0){
            int h=TYPE_HASH;
            // Depends on forExpr being non-null, which create and setForExpr enforce; the constant
            // additions wrap silently on int overflow.
            h=h^((forExpr.hashCode())+1212681998);
            h=h^((ix)-1345880449);
            // Stored as TYPE_HASH when the XOR comes out zero, since a zero hash field means not
            // yet computed.
            hash=(h==0)?TYPE_HASH:h;
        }
        return hash;
    }
};
