/*
 * An immutable tagged value describing a tree node's children. There are two payload-free shared
 * instances, none (0) and lazy (1), and a children variant (2) that wraps a non-null TreeViewNodes
 * in a new object on each call. asChildren reads the payload, and equality and the cached hash
 * both go through the wrapped TreeViewNodes.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TreeChildren implements ImmObject {
private static final int TYPE_HASH = 450890717;
private int hash = 0;
private static final TreeChildren CONST_NONE = new TreeChildren(0);
private static final TreeChildren CONST_LAZY = new TreeChildren(1);
private final int variant;
private final Object value;
private TreeChildren(int variant) {
this.variant = variant;
this.value = null;
}
private TreeChildren(int variant, Object value) {
SchemaException.ensure(value != null);
this.variant = variant;
this.value = value;
}
public static TreeChildren createNone() {
return CONST_NONE;
}
public static TreeChildren createLazy() {
return CONST_LAZY;
}
/**
 * Tag 2 carries the given nodes; the payload constructor's check rejects null.
 */
public static TreeChildren createChildren(TreeViewNodes value) {
return new TreeChildren(2, value);
}
public boolean isNone() {
return variant == 0;
}
public boolean isLazy() {
return variant == 1;
}
public boolean isChildren() {
return variant == 2;
}
/**
 * Checks for tag 2 first, so calling it on none or lazy fails the check rather than returning
 * null.
 */
public TreeViewNodes asChildren() {
schema.runtime.err.SchemaException.ensure(isChildren());
return (TreeViewNodes)value;
}
public void match() {
if (isNone()){
} else if (isLazy()){
} else if (isChildren()){
} else {
throw ocean.common.Err.errM(this);
}
}
public void matchUnpack() {
if (isNone()){
} else if (isLazy()){
} else if (isChildren()){
asChildren();
} else {
throw ocean.common.Err.errM(this);
}
}
/**
 * The children variant prints its wrapped nodes inside "children(...)", using
 * TreeViewNodes.toString.
 */
public String toString() {
if (isNone()){
return "none";
} else if (isLazy()){
return "lazy";
} else if (isChildren()){
return "children(" + asChildren() + ")";
} else {
throw schema.runtime.err.SchemaException.err();
}
}
public boolean eq(TreeChildren obj) {
if (obj == null) return false;
if (this == obj) return true;
// Two children values are equal when their wrapped TreeViewNodes are equal under equals; none and
// lazy match only their own tag.
return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
}
public boolean equals(Object obj) {
return (obj instanceof TreeChildren) && eq((TreeChildren)obj);
}
public int hashCode() {
if (hash == 0){
// For tag 2 this gives 2*(2-79)+1601 = 1447, which is then XORed with the nodes' hash; none (tag
// 0) gives 1601 ^ TYPE_HASH.
int h = variant * (variant - 79) + 1601;
if (value != null) h ^= value.hashCode();
else h ^= TYPE_HASH;
// A zero result is stored as TYPE_HASH because zero marks the cache as empty.
hash = (h == 0)? TYPE_HASH : h;
}
return hash;
}
}
