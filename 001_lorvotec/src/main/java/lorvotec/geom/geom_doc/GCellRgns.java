/*
 * List of GCellRgn values backed by a ListObjectArray. EMPTY and the public constructor both start
 * from ListObjectArray.ZERO. add checks that the element is non-null and wraps whatever arr.add
 * returns in a new GCellRgns, so callers keep the returned list. Equality and hashing delegate to
 * the backing array.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ListObjectArray;

public class GCellRgns implements ImmObject {
public static final GCellRgns EMPTY = new GCellRgns();
private final ListObjectArray arr;
private GCellRgns(ListObjectArray arr){
	this.arr = arr;
}
public GCellRgns(){
	this(ListObjectArray.ZERO);
}
public boolean eq(GCellRgns obj){
	if(obj == null) return false;
	if (this == obj) return true;
	return this.arr.equals(obj.arr);
}
@Override
public boolean equals(Object obj) {
	return (obj instanceof GCellRgns) && eq((GCellRgns)obj);
}
public int size() {
	return this.arr.size();
}
public GCellRgns add(GCellRgn elem){
	SchemaException.ensure(elem != null);
	return new GCellRgns(this.arr.add(elem));
}
public GCellRgn get(int ix) {
	return (GCellRgn) this.arr.get(ix);
}
public String toString() {
	final StringBuffer sb = new StringBuffer();
	sb.append("[");
	// Yields [a, b, c]: a separator follows every element except the last, and an empty list
	// prints [].
	for (int i = 0; i < this.size(); i++) {
		sb.append(this.get(i));
		if (i < this.size()-1) sb.append(", ");
	}
	sb.append("]");
	return sb.toString();
}
public int hashCode() {
	return this.arr.hashCode();
}
}
