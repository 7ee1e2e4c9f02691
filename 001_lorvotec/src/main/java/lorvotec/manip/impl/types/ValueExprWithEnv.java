/*
 * Immutable pair of a ValueExprWithText and a QueryEnv, both required non-null. Construction goes
 * through create, which checks both arguments before calling the private constructor. The setters
 * apply the same check and return new pairs. Equality uses each component's eq method. The hash
 * mixes the two component hashes with separate offsets and caches the result.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.ValueExprWithText;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ValueExprWithEnv
implements ImmObject
{
private final ValueExprWithText expr;
private final QueryEnv env;
/**
 * Performs no checks itself; the null checks live in create and the two setters, which are its
 * only callers.
 */
private ValueExprWithEnv(ValueExprWithText expr,QueryEnv env){
  this.expr=expr;
  this.env=env;
}
public static ValueExprWithEnv create(ValueExprWithText expr,QueryEnv env){
  SchemaException.ensure(expr!=null);
  SchemaException.ensure(env!=null);
  return new ValueExprWithEnv(expr,env);
}
public ValueExprWithText getExpr(){return expr;}
public QueryEnv getEnv(){return env;}
public ValueExprWithEnv setExpr(ValueExprWithText val){
  SchemaException.ensure(val!=null);
  return new ValueExprWithEnv(val,env);
}
public ValueExprWithEnv setEnv(QueryEnv val){
  SchemaException.ensure(val!=null);
  return new ValueExprWithEnv(expr,val);
}
public boolean equals(Object obj){return obj instanceof ValueExprWithEnv && eq((ValueExprWithEnv)obj);}
/**
 * Compares expr before env and stops at the first mismatch.
 */
public boolean eq(ValueExprWithEnv obj){
  if(obj==null)return false;
  if(this==obj)return true;
  return
    eqExpr(this,obj)&&
    eqEnv(this,obj)
    ;}
private static boolean eqExpr(ValueExprWithEnv o1,ValueExprWithEnv o2){
  ValueExprWithText f1=o1.getExpr();
  ValueExprWithText f2=o2.getExpr();
  return f1==null?f2==null:(f2==null?false:f1.eq(f2));
}
private static boolean eqEnv(ValueExprWithEnv o1,ValueExprWithEnv o2){
  QueryEnv f1=o1.getEnv();
  QueryEnv f2=o2.getEnv();
  return f1==null?f2==null:(f2==null?false:f1.eq(f2));
}
public String toString(){
  final StringBuffer out=new StringBuffer();
  out.append("{");
  out.append("expr");
  out.append("=");
  out.append(this.getExpr());
  out.append(", ");
  out.append("env");
  out.append("=");
  out.append(this.getEnv());
  out.append("}");
  return out.toString();
}
private int hash=0;
private static final int TYPE_HASH=-1611477887;
public int hashCode(){
  if(hash==0){
    int h=TYPE_HASH;
    // Relies on both components being non-null, which create and the setters ensure.
    h=h^(expr.hashCode()-606070971);
    h=h^(env.hashCode()+1227375005);
    hash=h==0?TYPE_HASH:h;
  }
  return hash;
}}
