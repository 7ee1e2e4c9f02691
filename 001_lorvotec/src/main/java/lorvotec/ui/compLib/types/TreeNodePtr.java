/*
 * An immutable list of non-null Strings backed by an ObjectArray. Each change (add, put, insert,
 * remove, move) wraps the array returned by the matching ObjectArray call in a new TreeNodePtr.
 * Equality and hashing are delegated to the array, and EMPTY wraps ObjectArray.ZERO.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class TreeNodePtr implements ImmObject {
public static final TreeNodePtr EMPTY = new TreeNodePtr();
private final ObjectArray arr;
private TreeNodePtr(ObjectArray arr) {
this.arr = arr;
}
public TreeNodePtr() {
this(ObjectArray.ZERO);
}
public boolean eq(TreeNodePtr obj) {
return (arr.equals(obj.arr));
}
public boolean equals(Object obj) {
return (obj instanceof TreeNodePtr) && eq((TreeNodePtr)obj);
}
public int size() {
return arr.size();
}
/**
 * add, put and insert all refuse a null string before touching the array, which is why get can
 * cast every element to String.
 */
public TreeNodePtr add(String elem) {
SchemaException.ensure(elem != null);
return new TreeNodePtr(arr.add(elem));
}
public TreeNodePtr put(int i, String elem) {
SchemaException.ensure(elem != null);
return new TreeNodePtr(arr.put(i, elem));
}
public TreeNodePtr insert(int pos, String elem) {
SchemaException.ensure(elem != null);
return new TreeNodePtr(arr.insert(pos, elem));
}
public TreeNodePtr remove(int index) {
return new TreeNodePtr(arr.remove(index));
}
public TreeNodePtr move(int oldpos, int newpos) {
return new TreeNodePtr(arr.move(oldpos, newpos));
}
/**
 * Appends obj's elements one at a time, creating a new wrapper each step; for example, [a] concat
 * [b, c] gives [a, b, c]. An empty obj returns this same object.
 */
public TreeNodePtr concat(TreeNodePtr obj) {
TreeNodePtr res = this;
for(int i = 0; i < obj.size(); i += 1) {
res = res.add(obj.get(i));
}
return res;
}
public String get(int ix) {
return (String)arr.get(ix);
}
public int find(String elem) {
return arr.find(elem);
}
/**
 * Joins the elements with ", " inside brackets, with no separator after the last one; an empty
 * list prints "[]".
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
