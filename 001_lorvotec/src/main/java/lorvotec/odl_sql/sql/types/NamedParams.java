/*
 * Keeps an ordered sequence of NamedParam entries in an ObjectArray. Every change method wraps the
 * array returned by the matching ObjectArray call in a new NamedParams rather than changing this
 * one. add, put and insert check that the entry is non-null.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class NamedParams implements ImmObject {
/**
 * Shared empty list backed by ObjectArray.ZERO.
 */
public final static NamedParams EMPTY = new NamedParams();
private final ObjectArray arr;
private NamedParams(ObjectArray arr){
this.arr = arr;
}

public NamedParams(){
this(ObjectArray.ZERO);
}

public boolean eq(NamedParams obj){
return arr.equals(obj.arr);
}
public boolean equals(Object obj){
return (obj instanceof NamedParams) && eq((NamedParams)obj);
}
public int size(){
return arr.size();
}
public NamedParams add(NamedParam elem){
SchemaException.ensure(elem != null);
return new NamedParams(arr.add(elem));
}
public NamedParams put(int i, NamedParam elem){
SchemaException.ensure(elem != null);
return new NamedParams(arr.put(i, elem));
}
public NamedParams insert(int pos, NamedParam elem){
SchemaException.ensure(elem != null);
return new NamedParams(arr.insert(pos, elem));
}
public NamedParams remove(int index){
return new NamedParams(arr.remove(index));
}
public NamedParams move(int oldpos, int newpos){
return new NamedParams(arr.move(oldpos, newpos));
}
/**
 * Appends the other list's entries one at a time in index order, so this list's entries come
 * first; an empty obj returns this same instance.
 */
public NamedParams concat(NamedParams obj){
NamedParams res = this;
for (int i = 0; i < obj.size(); i ++) {
res = res.add(obj.get(i));
}
return res;
}
public NamedParam get(int ix){
return (NamedParam)arr.get(ix);
}
public int find(NamedParam elem){
return arr.find(elem);
}
/**
 * Example: two entries print as [{name=a, value=null}, {name=b, value=x}], with no separator after
 * the last entry.
 */
public String toString(){
final StringBuffer sb = new StringBuffer();
sb.append("[");
for (int i = 0; i < size(); i ++) {
sb.append(get(i));
if (i < size() - 1) {
sb.append(", ");
}
}
sb.append("]");
return sb.toString();
}
public int hashCode(){
return arr.hashCode();
}
}
