/*
 * Holds either a positioned ValueExpr (variant 0, wrapped in ValueExprWithPos) or an
 * ExprErrorDescr (variant 1). Callers test isExpr or isError before calling the matching accessor,
 * since each accessor checks the tag with SchemaException.ensure. Equality and hashing combine the
 * tag with the payload's own equals and hashCode.
 */
package lorvotec.manip.impl.types;

import lorvotec.manip.intf.types.ExprErrorDescr;
import lorvotec.odl.intf.types.query.ValueExpr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ValueExprOption
implements ImmObject
{
public static ValueExprOption createExpr(ValueExprWithPos value){
  return new ValueExprOption(0,value);
}
public static ValueExprOption createError(ExprErrorDescr value){
  return new ValueExprOption(1,value);
}
private final int variant;
private final Object value;
private ValueExprOption(int variant,Object value){
  SchemaException.ensure(value!=null);
  this.variant=variant;
  this.value=value;
}
/**
 * Shortcut that wraps an expression with its index: mkExpr(e, 3) yields an expr variant whose
 * asExpr().getIx() is 3 and whose getValExpr() is e. A null e fails the check in
 * ValueExprWithPos.create.
 */
public static ValueExprOption mkExpr(ValueExpr valExpr, int ix){
  return createExpr(ValueExprWithPos.create(valExpr,ix));
}
public boolean isExpr(){return variant==0;}
public ValueExprWithPos asExpr(){
  SchemaException.ensure(isExpr());
  return (ValueExprWithPos)value;
}
public boolean isError(){return variant==1;}
public ExprErrorDescr asError(){
  SchemaException.ensure(isError());
  return (ExprErrorDescr)value;
}
public void match(){
  if(isExpr()){}else
  if(isError()){}else
  {throw Err.errM(this);}
}
public void matchUnpack(){
  if(isExpr()){asExpr();}else
  if(isError()){asError();}else
  {throw Err.errM(this);}
}
/**
 * Prints as expr(...) or error(...) around the payload's own string; any other tag throws.
 */
public String toString(){
  if(isExpr()){
    return new StringBuffer().append("expr").append("(").append(this.asExpr()).append(")").toString();
  } else
  if(isError()){
    return new StringBuffer().append("error").append("(").append(this.asError()).append(")").toString();
  } else
  {throw SchemaException.err();}
}
public boolean eq(ValueExprOption obj){
  if(obj==null)return false;
  if(this==obj)return true;
  return (variant==obj.variant&&(value==null?obj.value==null:(obj.value==null?false:value.equals(obj.value))));}
public boolean equals(Object obj){return obj instanceof ValueExprOption && eq((ValueExprOption)obj);}
private int hash=0;
private static final int TYPE_HASH=-1937117445;
public int hashCode(){
  if(hash==0){
    // As in Tail, the seed is 1601 for variant 0 and 1523 for variant 1 before the payload hash is
    // XORed in.
    int h=variant*(variant-79)+1601;
    if(value!=null){
      h=h^(value.hashCode());
    } else {
      h=h^(-1937117445);
    }
    hash=h==0?TYPE_HASH:h;
  }
  return hash;
}}
