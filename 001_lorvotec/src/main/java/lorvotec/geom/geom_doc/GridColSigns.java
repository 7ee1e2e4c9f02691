/*
 * List of GridColSign values built the same way as GCellRgns: start from EMPTY or the no-argument
 * constructor, both on ListObjectArray.ZERO, and use add, which checks that the element is
 * non-null and returns a new wrapper around the result of arr.add.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ListObjectArray;

public class GridColSigns implements ImmObject {
public static final GridColSigns EMPTY = new GridColSigns();
private final ListObjectArray arr;
private GridColSigns(ListObjectArray arr){
	this.arr = arr;
}
public GridColSigns(){
	this(ListObjectArray.ZERO);
}
public boolean eq(GridColSigns obj){
	if(obj == null) return false;
	if (this == obj) return true;
	return this.arr.equals(obj.arr);
}
@Override
public boolean equals(Object obj) {
	return (obj instanceof GridColSigns) && eq((GridColSigns)obj);
}
public int size() {
	return this.arr.size();
}
public GridColSigns add(GridColSign elem){
	SchemaException.ensure(elem != null);
	return new GridColSigns(this.arr.add(elem));
}
public GridColSign get(int ix) {
	return (GridColSign) this.arr.get(ix);
}
public String toString() {
	final StringBuffer sb = new StringBuffer();
	sb.append("[");
	// Prints [a, b], with no separator after the last element; an empty list gives [].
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
