/*
 * An immutable enumeration of four tab alignments, bottom, left, right and top, each a shared
 * instance chosen by an int tag from 0 to 3. Equality compares only the tag, and the hash is
 * derived from the tag alone.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TabAlignment implements ImmObject {
private static final int TYPE_HASH = 1440812526;
private static final TabAlignment CONST_BOTTOM = new TabAlignment(0);
private static final TabAlignment CONST_LEFT = new TabAlignment(1);
private static final TabAlignment CONST_RIGHT = new TabAlignment(2);
private static final TabAlignment CONST_TOP = new TabAlignment(3);
private final int variant;
private TabAlignment(int variant) {
this.variant = variant;
}
public static TabAlignment createBottom() {
return CONST_BOTTOM;
}
public static TabAlignment createLeft() {
return CONST_LEFT;
}
public static TabAlignment createRight() {
return CONST_RIGHT;
}
public static TabAlignment createTop() {
return CONST_TOP;
}
public boolean isBottom() {
return variant == 0;
}
public boolean isLeft() {
return variant == 1;
}
public boolean isRight() {
return variant == 2;
}
public boolean isTop() {
return variant == 3;
}
/**
 * Its branches are empty, so it only throws, through Err.errM, for a tag outside 0 to 3; the four
 * factories never produce such a tag.
 */
public void match() {
if (isBottom()){
} else if (isLeft()){
} else if (isRight()){
} else if (isTop()){
} else {
throw ocean.common.Err.errM(this);
}
}
public String toString() {
if (isBottom()){
return "bottom";
} else if (isLeft()){
return "left";
} else if (isRight()){
return "right";
} else if (isTop()){
return "top";
} else {
throw schema.runtime.err.SchemaException.err();
}
}
public boolean eq(TabAlignment obj) {
if (obj == null) return false;
return variant == obj.variant;
}
public boolean equals(Object obj) {
return (obj instanceof TabAlignment) && eq((TabAlignment)obj);
}
public int hashCode() {
// Addition binds tighter than ^, so this is (variant*(variant-79)+1601) ^ TYPE_HASH; for left (tag
// 1) that is (-78+1601) = 1523 ^ TYPE_HASH.
return variant * (variant - 79) + 1601 ^ TYPE_HASH;
}
}
