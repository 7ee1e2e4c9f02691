/*
 * An immutable enumeration of four tree key actions, ctrlS, escape, delete and F3, each a shared
 * instance with an int tag from 0 to 3 and no payload. The is* methods test the tag, and equality
 * and hashing use only that tag.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TreeKey implements ImmObject {
private static final int TYPE_HASH = 600980929;
private static final TreeKey CONST_CTRLS = new TreeKey(0);
private static final TreeKey CONST_ESCAPE = new TreeKey(1);
private static final TreeKey CONST_DELETE = new TreeKey(2);
private static final TreeKey CONST_F3 = new TreeKey(3);
private final int variant;
private TreeKey(int variant) {
this.variant = variant;
}
public static TreeKey createCtrlS() {
return CONST_CTRLS;
}
public static TreeKey createEscape() {
return CONST_ESCAPE;
}
public static TreeKey createDelete() {
return CONST_DELETE;
}
public static TreeKey createF3() {
return CONST_F3;
}
/**
 * It calls the is* methods defined below it; its branches are empty, so its only effect is to
 * throw, through Err.errM, for a tag outside 0 to 3.
 */
public void match() {
if (isCtrlS()){
} else if (isEscape()){
} else if (isDelete()){
} else if (isF3()){
} else {
throw ocean.common.Err.errM(this);
}
}
public boolean isCtrlS() {
return variant == 0;
}
public boolean isEscape() {
return variant == 1;
}
public boolean isDelete() {
return variant == 2;
}
public boolean isF3() {
return variant == 3;
}
public String toString() {
if (isCtrlS()){
return "ctrlS";
} else if (isEscape()){
return "escape";
} else if (isDelete()){
return "delete";
} else if (isF3()){
// This label is upper case, unlike the other three, so anything that parses these strings has to
// match "F3" exactly.
return "F3";
} else {
throw schema.runtime.err.SchemaException.err();
}
}
public boolean eq(TreeKey obj) {
if (obj == null) return false;
return variant == obj.variant;
}
public boolean equals(Object obj) {
return (obj instanceof TreeKey) && eq((TreeKey)obj);
}
public int hashCode() {
// Evaluated as (variant*(variant-79)+1601) ^ TYPE_HASH; for F3 (tag 3) that is (-228+1601) = 1373
// ^ TYPE_HASH.
return variant * (variant - 79) + 1601 ^ TYPE_HASH;
}
}
