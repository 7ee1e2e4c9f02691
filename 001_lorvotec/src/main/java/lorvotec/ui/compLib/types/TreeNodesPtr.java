/*
 * An immutable list of non-null TreeNodePtr values backed by an ObjectArray, following the same
 * pattern as TreeNodePtr. Each change returns a new TreeNodesPtr that wraps the array the
 * ObjectArray call produced, while equality, hashing and find are delegated to the array and so
 * depend on TreeNodePtr.equals and TreeNodePtr.hashCode.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class TreeNodesPtr implements ImmObject {
public static final TreeNodesPtr EMPTY = new TreeNodesPtr();
private final ObjectArray arr;
private TreeNodesPtr(ObjectArray arr) {
this.arr = arr;
}
public TreeNodesPtr() {
this(ObjectArray.ZERO);
}
public boolean eq(TreeNodesPtr obj) {
return (arr.equals(obj.arr));
}
public boolean equals(Object obj) {
return (obj instanceof TreeNodesPtr) && eq((TreeNodesPtr)obj);
}
public int size() {
return arr.size();
}
/**
 * Null elements are rejected here and in put and insert, so get can cast every element without a
 * null check.
 */
public TreeNodesPtr add(TreeNodePtr elem) {
SchemaException.ensure(elem != null);
return new TreeNodesPtr(arr.add(elem));
}
public TreeNodesPtr put(int i, TreeNodePtr elem) {
SchemaException.ensure(elem != null);
return new TreeNodesPtr(arr.put(i, elem));
}
public TreeNodesPtr insert(int pos, TreeNodePtr elem) {
SchemaException.ensure(elem != null);
return new TreeNodesPtr(arr.insert(pos, elem));
}
public TreeNodesPtr remove(int index) {
return new TreeNodesPtr(arr.remove(index));
}
public TreeNodesPtr move(int oldpos, int newpos) {
return new TreeNodesPtr(arr.move(oldpos, newpos));
}
/**
 * Adds obj's elements in order onto a growing result; when obj is empty the loop never runs and
 * this same object is returned.
 */
public TreeNodesPtr concat(TreeNodesPtr obj) {
TreeNodesPtr res = this;
for(int i = 0; i < obj.size(); i += 1) {
res = res.add(obj.get(i));
}
return res;
}
public TreeNodePtr get(int ix) {
return (TreeNodePtr)arr.get(ix);
}
public int find(TreeNodePtr elem) {
return arr.find(elem);
}
/**
 * Each element prints through TreeNodePtr.toString, so the output nests, for example "[[a, b],
 * [c]]".
 */
public String toString() {
StringBuffer sb = new StringBuffer();
sb.append("[");
for(int i = 0; i < size(); i += 1) {
sb.append(get(i));
if(i < size() - 1) sb.append(", ");
}
sb.append("]");
return sb.toString();
}
public int hashCode() {
return arr.hashCode();
}
}
