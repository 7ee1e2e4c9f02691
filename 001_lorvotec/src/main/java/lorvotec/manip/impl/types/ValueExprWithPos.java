/*
 * Immutable pairing of a non-null ValueExpr with an int index ix, which ValueExprOption uses to
 * carry an expression together with a position. Values compare by ValueExpr.eq and by index, print
 * as {valExpr=..., ix=...}, and hash once with the result cached.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.query.ValueExpr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ValueExprWithPos
implements ImmObject
{
private final ValueExpr valExpr;
private final int ix;
private ValueExprWithPos(ValueExpr valExpr,int ix){
  this.valExpr=valExpr;
  this.ix=ix;
}
/**
 * Only valExpr is checked; ix may be any int, including negative values.
 */
public static ValueExprWithPos create(ValueExpr valExpr,int ix){
  SchemaException.ensure(valExpr!=null);
  SchemaException.ensure(true);
  return new ValueExprWithPos(valExpr,ix);
}
public ValueExpr getValExpr(){return valExpr;}
public int getIx(){return ix;}
public ValueExprWithPos setValExpr(ValueExpr val){
  SchemaException.ensure(val!=null);
  return new ValueExprWithPos(val,ix);
}
public ValueExprWithPos setIx(int val){
  SchemaException.ensure(true);
  return new ValueExprWithPos(valExpr,val);
}
public boolean equals(Object obj){return obj instanceof ValueExprWithPos && eq((ValueExprWithPos)obj);}
/**
 * Two wrappers of equal expressions at different indexes are unequal, and eqValExpr decides the
 * expression part with ValueExpr.eq.
 */
public boolean eq(ValueExprWithPos obj){
  if(obj==null)return false;
  if(this==obj)return true;
  return
    eqValExpr(this,obj)&&
    eqIx(this,obj)
    ;}
private static boolean eqValExpr(ValueExprWithPos o1,ValueExprWithPos o2){
  ValueExpr f1=o1.getValExpr();
  ValueExpr f2=o2.getValExpr();
  return f1==null?f2==null:(f2==null?false:f1.eq(f2));
}
private static boolean eqIx(ValueExprWithPos o1,ValueExprWithPos o2){
  int f1=o1.getIx();
  int f2=o2.getIx();
  return f1==f2;
}
public String toString(){
  final StringBuffer out=new StringBuffer();
  out.append("{");
  out.append("valExpr");
  out.append("=");
  out.append(this.getValExpr());
  out.append(", ");
  out.append("ix");
  out.append("=");
  out.append(this.getIx());
  out.append("}");
  return out.toString();
}
private int hash=0;
private static final int TYPE_HASH=-1611467288;
public int hashCode(){
  if(hash==0){
    int h=TYPE_HASH;
    // valExpr cannot be null here because create and setValExpr check it. A zero result is
    // replaced by TYPE_HASH so the cache sentinel stays zero.
    h=h^(valExpr.hashCode()+2121489766);
    h=h^(ix-1345880449);
    hash=h==0?TYPE_HASH:h;
  }
  return hash;
}}
