/*
 * Tagged union holding either an EntityTail (variant 0) or a ValueTail (variant 1), built only
 * through the two factories. The payload is stored as Object. Each accessor checks the tag through
 * SchemaException.ensure before it casts, so asking for the wrong side is caught by that check
 * first.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.clipboard.EntityTail;
import lorvotec.reportschema.clipboard.ValueTail;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Tail
implements ImmObject
{
public static Tail createEntity(EntityTail value){
  return new Tail(0,value);
}
public static Tail createValue(ValueTail value){
  return new Tail(1,value);
}
private final int variant;
private final Object value;
private Tail(int variant,Object value){
  SchemaException.ensure(value!=null);
  this.variant=variant;
  this.value=value;
}
public boolean isEntity(){return variant==0;}
public EntityTail asEntity(){
  SchemaException.ensure(isEntity());
  return (EntityTail)value;
}
public boolean isValue(){return variant==1;}
public ValueTail asValue(){
  SchemaException.ensure(isValue());
  return (ValueTail)value;
}
/**
 * Confirms the tag is one of the two known variants and throws Err.errM otherwise; matchUnpack
 * also runs the matching accessor.
 */
public void match(){
  if(isEntity()){}else
  if(isValue()){}else
  {throw Err.errM(this);}
}
public void matchUnpack(){
  if(isEntity()){asEntity();}else
  if(isValue()){asValue();}else
  {throw Err.errM(this);}
}
public String toString(){
  if(isEntity()){
    return new StringBuffer().append("entity").append("(").append(this.asEntity()).append(")").toString();
  } else
  if(isValue()){
    return new StringBuffer().append("value").append("(").append(this.asValue()).append(")").toString();
  } else
  {throw SchemaException.err();}
}
public boolean eq(Tail obj){
  if(obj==null)return false;
  if(this==obj)return true;
  // Tags must match and payloads are compared with equals, so an entity and a value never compare
  // equal.
  return (variant==obj.variant&&(value==null?obj.value==null:(obj.value==null?false:value.equals(obj.value))));}
public boolean equals(Object obj){return obj instanceof Tail && eq((Tail)obj);}
private int hash=0;
private static final int TYPE_HASH=2599024;
public int hashCode(){
  if(hash==0){
    // The seed depends only on the tag: variant 0 gives 0*(0-79)+1601 = 1601 and variant 1 gives
    // 1*(1-79)+1601 = 1523. The payload hash is then XORed in.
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
