/*
 * Holds either a ValueExprsWithPos (variant 0) or an ExprErrorDescr (variant 1), in the same shape
 * as ValueExprOption but for ValueExprs. Only the two factories and mkExprs create instances, each
 * fixing the tag, and the constructor checks the payload for null. Callers check isExprs or
 * isError first, since asExprs and asError verify the tag with SchemaException.ensure before
 * casting.
 */
package lorvotec.manip.impl.types;

import lorvotec.manip.intf.types.ExprErrorDescr;
import lorvotec.odl.intf.types.query.ValueExprs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ValueExprsOption
implements ImmObject
{
public static ValueExprsOption createExprs(ValueExprsWithPos value){
  return new ValueExprsOption(0,value);
}
public static ValueExprsOption createError(ExprErrorDescr value){
  return new ValueExprsOption(1,value);
}
private final int variant;
private final Object value;
private ValueExprsOption(int variant,Object value){
  SchemaException.ensure(value!=null);
  this.variant=variant;
  this.value=value;
}
/**
 * Wraps valExprs and ix through ValueExprsWithPos.create and tags the result as the exprs variant.
 */
public static ValueExprsOption mkExprs(ValueExprs valExprs, int ix){
  return createExprs(ValueExprsWithPos.create(valExprs,ix));
}
public boolean isExprs(){return variant==0;}
public ValueExprsWithPos asExprs(){
  SchemaException.ensure(isExprs());
  return (ValueExprsWithPos)value;
}
public boolean isError(){return variant==1;}
public ExprErrorDescr asError(){
  SchemaException.ensure(isError());
  return (ExprErrorDescr)value;
}
public void match(){
  if(isExprs()){}else
  if(isError()){}else
  {throw Err.errM(this);}
}
public void matchUnpack(){
  if(isExprs()){asExprs();}else
  if(isError()){asError();}else
  {throw Err.errM(this);}
}
/**
 * Prints exprs(...) or error(...) around the payload's string form; an unknown tag throws
 * SchemaException.err().
 */
public String toString(){
  if(isExprs()){
    return new StringBuffer().append("exprs").append("(").append(this.asExprs()).append(")").toString();
  } else
  if(isError()){
    return new StringBuffer().append("error").append("(").append(this.asError()).append(")").toString();
  } else
  {throw SchemaException.err();}
}
public boolean eq(ValueExprsOption obj){
  if(obj==null)return false;
  if(this==obj)return true;
  // The tag is compared before the payload, so an exprs and an error never compare equal even when
  // their payloads would.
  return (variant==obj.variant&&(value==null?obj.value==null:(obj.value==null?false:value.equals(obj.value))));}
public boolean equals(Object obj){return obj instanceof ValueExprsOption && eq((ValueExprsOption)obj);}
private int hash=0;
private static final int TYPE_HASH=1016128802;
public int hashCode(){
  if(hash==0){
    int h=variant*(variant-79)+1601;
    if(value!=null){
      h=h^(value.hashCode());
    } else {
      h=h^(TYPE_HASH);
    }
    hash=h==0?TYPE_HASH:h;
  }
  return hash;
}}
