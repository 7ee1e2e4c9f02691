/*
 * Provides an immutable sequence of Token values backed by a ListObjectArray. add returns a new
 * Tokens rather than changing this one, and equality and hashing pass straight through to the
 * backing array.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ListObjectArray;

public class Tokens implements schema.runtime.datatypes.ImmObject {
private Tokens(ListObjectArray arr) {
this.arr = arr;
}
public Tokens() {
this(ListObjectArray.ZERO);
}
public boolean eq(Tokens obj) {
if(obj == null) {
return false;
}
if(this == obj) {
return true;
}
return arr.equals(obj.arr);
}
public boolean equals(Object obj) {
return (obj instanceof Tokens) && eq((Tokens)obj);
}
public int size() {
return arr.size();
}
/**
 * Rejects null before adding, so get never returns a null element that was placed through add.
 */
public Tokens add(Token elem) {
SchemaException.ensure(elem != null);
return new Tokens(arr.add(elem));
}
/**
 * Casts without a check; the index range is whatever ListObjectArray.get enforces.
 */
public Token get(int ix) {
return (Token)arr.get(ix);
}
public String toString() {
StringBuffer sb = new StringBuffer();
sb.append("[");
for(int i = 0; i < size(); i++) {
sb.append(get(i));
if(i < size() - 1) {
sb.append(", ");
}
}
sb.append("]");
return sb.toString();
}
public int hashCode() {
return arr.hashCode();
}
/**
 * Shared empty instance backed by ListObjectArray.ZERO, which is the same backing that the
 * no-argument constructor uses.
 */
public final static Tokens EMPTY = new Tokens();
private final ListObjectArray arr;
}
