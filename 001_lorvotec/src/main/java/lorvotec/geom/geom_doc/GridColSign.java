/*
 * Wraps a single non-null Rect as a value object; create and setRect both require the rect and
 * return a new instance, since the field is final. eq compares the rects through Rect.eq. hashCode
 * mixes the rect's hash into TYPE_HASH once and caches it, storing TYPE_HASH in place of a zero
 * result so the zero sentinel keeps meaning not yet computed.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GridColSign implements ImmObject {
private static final int TYPE_HASH = 334343447;
private int hash = 0;
private final Rect rect;
private GridColSign(Rect rect){
	this.rect = rect;
}
public static GridColSign create(Rect rect){
	SchemaException.ensure(rect != null);
	return new GridColSign(rect);
}
public Rect getRect(){
	return rect;
}
/**
 * Ignores the receiver's state entirely, so the result equals create(rect).
 */
public GridColSign setRect(Rect rect){
	SchemaException.ensure(rect != null);
	return new GridColSign(rect);
}
public boolean equals(Object obj){
	return (obj instanceof GridColSign) && eq ((GridColSign)obj);
}
public boolean eq(GridColSign obj){
	if(obj == null) return false;
	if (this == obj) return true;
	return GridColSign.eqRect(this, obj);
}
private static boolean eqRect(GridColSign o1, GridColSign o2) {
	final Rect f1 = o1.getRect();
	final Rect f2 = o2.getRect();
	return f1 == null ? f2 == null : f2 !=null && f1.eq(f2);
}
public String toString() {
	StringBuffer out = new StringBuffer();
	out.append("{");
	out.append("rect=");
	out.append(getRect());
	out.append("}");
	return out.toString();
}
public int hashCode() {
	if (hash == 0) {
		int h = TYPE_HASH;
		h ^= rect.hashCode() - 605702348;
		hash = h == 0 ? TYPE_HASH : h;
	}
	return hash;
}
}
