/*
 * Models a two-valued choice, all or distinct, as two shared instances selected by variant number
 * 0 or 1; eq and hashCode depend on that number only.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MultiKind implements ImmObject {
private static final int TYPE_HASH = 796745805;
private static final MultiKind CONST_ALL = new MultiKind(0);
private static final MultiKind CONST_DISTINCT = new MultiKind(1);
private final int variant;
private MultiKind(int variant) {
this.variant = variant;
}

public static MultiKind createAll(){
return CONST_ALL;
}
public static MultiKind createDistinct(){
return CONST_DISTINCT;
}
public void match(){
if (isAll() || isDistinct()) {
return;
}
throw Err.errM(this);
}

public boolean isAll(){
return variant == 0;
}
public boolean isDistinct(){
return variant == 1;
}

public String toString(){
if (isAll()) {
return "all";
}
if (isDistinct()) {
return "distinct";
}
throw SchemaException.err();
}

public boolean eq(MultiKind obj){
if (obj == null) {
return false;
}
return this.variant == obj.variant;
}
public boolean equals(Object obj){
return (obj instanceof MultiKind) && eq((MultiKind)obj);
}
/**
 * Variant 0 gives 0 * (0 - 79) + 1601 = 1601 and variant 1 gives 1 * (1 - 79) + 1601 = 1523, each
 * then XORed with TYPE_HASH.
 */
public int hashCode(){
return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
}
}
