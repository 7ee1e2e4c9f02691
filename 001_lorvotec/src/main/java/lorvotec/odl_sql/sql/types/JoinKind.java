/*
 * Models the four join variants as a closed set of shared instances, numbered 0 to 3 and handed
 * out by the create methods. The is-methods, toString and match all test the same variant number,
 * and eq compares only that number, so equality does not depend on instance identity.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class JoinKind implements ImmObject {
private static final int TYPE_HASH = -1337373698;
private static final JoinKind CONST_INNERJOIN = new JoinKind(0);
private static final JoinKind CONST_LEFTOUTER = new JoinKind(1);
private static final JoinKind CONST_RIGHTOUTER = new JoinKind(2);
private static final JoinKind CONST_FULLOUTER = new JoinKind(3);
private final int variant;
private JoinKind(int variant) {
this.variant = variant;
}

public static JoinKind createInnerJoin(){
return CONST_INNERJOIN;
}
public static JoinKind createLeftOuter(){
return CONST_LEFTOUTER;
}
public static JoinKind createRightOuter(){
return CONST_RIGHTOUTER;
}
public static JoinKind createFullOuter(){
return CONST_FULLOUTER;
}
/**
 * Returns quietly for any of the four variants; otherwise it throws whatever Err.errM builds from
 * this object.
 */
public void match(){
if (isInnerJoin() || isLeftOuter() || isRightOuter() || isFullOuter()) {
return;
}
throw Err.errM(this);
}

public boolean isInnerJoin(){
return variant == 0;
}
public boolean isLeftOuter(){
return variant == 1;
}
public boolean isRightOuter(){
return variant == 2;
}
public boolean isFullOuter(){
return variant == 3;
}

public String toString(){
if (isInnerJoin()) {
return "innerJoin";
}
if (isLeftOuter()) {
return "leftOuter";
}
if (isRightOuter()) {
return "rightOuter";
}
if (isFullOuter()) {
return "fullOuter";
}
throw SchemaException.err();
}

public boolean eq(JoinKind obj){
if (obj == null) {
return false;
}
return this.variant == obj.variant;
}
public boolean equals(Object obj){
return (obj instanceof JoinKind) && eq((JoinKind)obj);
}
/**
 * Example: variant 2 gives 2 * (2 - 79) + 1601 = 1447, which is then XORed with TYPE_HASH;
 * variants 0, 1 and 3 give 1601, 1523 and 1373.
 */
public int hashCode(){
return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
}
}
