/*
 * Immutable value holding one cell region's position and size (x, y, w, h as longs), its column
 * index, its row edge, its content, its background color and an extra-border flag. Instances come
 * only from create, which requires non-null row, content and bgColor. Each set method copies every
 * other field into a fresh instance, so callers keep the returned object when chaining setters.
 * Equality compares all nine fields, using eq for the three object fields, and hashCode mixes the
 * same fields and caches the result.
 */
package lorvotec.geom.geom_doc;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GCellRgn implements ImmObject {
/**
 * Seed for hashCode, also stored in place of a computed zero.
 */
private static final int TYPE_HASH = 1513270736;
/**
 * Cached hash, where 0 means not yet computed; hashCode never stores 0 itself.
 */
private int hash = 0;
private final long x;
private final long y;
private final long w;
private final long h;
private final int col;
private final RSIterEdge row;
private final CellRgnContent content;
private final Color bgColor;
private final boolean drawAdditionalBorder;
private GCellRgn(long x, long y, long w, long h, int col, RSIterEdge row, CellRgnContent content, Color bgColor, boolean drawAdditionalBorder){
	this.x = x;
	this.y = y;
	this.w = w;
	this.h = h;
	this.col = col;
	this.row = row;
	this.content = content;
	this.bgColor = bgColor;
	this.drawAdditionalBorder = drawAdditionalBorder;
}
/**
 * Only public way to build an instance. Row, content and bgColor must be non-null, each checked
 * through SchemaException.ensure before construction. The numeric fields and the flag accept any
 * value, including negative sizes.
 */
public static GCellRgn create(long x, long y, long w, long h, int col, RSIterEdge row, CellRgnContent content, Color bgColor, boolean drawAdditionalBorder){
	SchemaException.ensure(true);
	SchemaException.ensure(true);
	SchemaException.ensure(true);
	SchemaException.ensure(true);
	SchemaException.ensure(true);
	SchemaException.ensure(row != null);
	SchemaException.ensure(content != null);
	SchemaException.ensure(bgColor != null);
	SchemaException.ensure(true);
	return new GCellRgn(x, y, w, h, col, row, content, bgColor, drawAdditionalBorder);
}
public long getX(){
	return x;
}
public long getY(){
	return y;
}
public long getW(){
	return w;
}
public long getH(){
	return h;
}
public int getCol(){
	return col;
}
public RSIterEdge getRow(){
	return row;
}
public CellRgnContent getContent(){
	return content;
}
public Color getBgColor(){
	return bgColor;
}
public boolean getDrawAdditionalBorder(){
	return drawAdditionalBorder;
}
/**
 * Returns a new instance differing only in x, leaving the receiver untouched; the copy starts with
 * an uncached hash. The other setters follow the same pattern.
 */
public GCellRgn setX(long x){
	SchemaException.ensure(true);
	return new GCellRgn(x, this.y, this.w, this.h, this.col, this.row, this.content, this.bgColor, this.drawAdditionalBorder);
}
public GCellRgn setY(long y){
	SchemaException.ensure(true);
	return new GCellRgn(this.x, y, this.w, this.h, this.col, this.row, this.content, this.bgColor, this.drawAdditionalBorder);
}
public GCellRgn setW(long w){
	SchemaException.ensure(true);
	return new GCellRgn(this.x, this.y, w, this.h, this.col, this.row, this.content, this.bgColor, this.drawAdditionalBorder);
}
public GCellRgn setH(long h){
	SchemaException.ensure(true);
	return new GCellRgn(this.x, this.y, this.w, h, this.col, this.row, this.content, this.bgColor, this.drawAdditionalBorder);
}
public GCellRgn setCol(int col){
	SchemaException.ensure(true);
	return new GCellRgn(this.x, this.y, this.w, this.h, col, this.row, this.content, this.bgColor, this.drawAdditionalBorder);
}
/**
 * Keeps create's non-null rule for row; setContent and setBgColor do the same for their fields.
 */
public GCellRgn setRow(RSIterEdge row){
	SchemaException.ensure(row != null);
	return new GCellRgn(this.x, this.y, this.w, this.h, this.col, row, this.content, this.bgColor, this.drawAdditionalBorder);
}
public GCellRgn setContent(CellRgnContent content){
	SchemaException.ensure(content != null);
	return new GCellRgn(this.x, this.y, this.w, this.h, this.col, this.row, content, this.bgColor, this.drawAdditionalBorder);
}
public GCellRgn setBgColor(Color bgColor){
	SchemaException.ensure(bgColor != null);
	return new GCellRgn(this.x, this.y, this.w, this.h, this.col, this.row, this.content, bgColor, this.drawAdditionalBorder);
}
public GCellRgn setDrawAdditionalBorder(boolean drawAdditionalBorder){
	SchemaException.ensure(true);
	return new GCellRgn(this.x, this.y, this.w, this.h, this.col, this.row, this.content, this.bgColor, drawAdditionalBorder);
}
public boolean equals(Object obj){
	return (obj instanceof GCellRgn) && eq ((GCellRgn)obj);
}
/**
 * A same-reference check returns early; otherwise all nine fields must match, primitives by == and
 * objects by their own eq.
 */
public boolean eq(GCellRgn obj){
	if(obj == null) return false;
	if (this == obj) return true;
	return GCellRgn.eqX(this, obj)
		&& GCellRgn.eqY(this, obj)
		&& GCellRgn.eqW(this, obj)
		&& GCellRgn.eqH(this, obj)
		&& GCellRgn.eqCol(this, obj)
		&& GCellRgn.eqRow(this, obj)
		&& GCellRgn.eqContent(this, obj)
		&& GCellRgn.eqBgColor(this, obj)
		&& GCellRgn.eqDrawAdditionalBorder(this, obj);
}
private static boolean eqX(GCellRgn o1, GCellRgn o2) {
	final long f1 = o1.getX();
	final long f2 = o2.getX();
	return (f1 == f2);
}
private static boolean eqY(GCellRgn o1, GCellRgn o2) {
	final long f1 = o1.getY();
	final long f2 = o2.getY();
	return (f1 == f2);
}
private static boolean eqW(GCellRgn o1, GCellRgn o2) {
	final long f1 = o1.getW();
	final long f2 = o2.getW();
	return (f1 == f2);
}
private static boolean eqH(GCellRgn o1, GCellRgn o2) {
	final long f1 = o1.getH();
	final long f2 = o2.getH();
	return (f1 == f2);
}
private static boolean eqCol(GCellRgn o1, GCellRgn o2) {
	final int f1 = o1.getCol();
	final int f2 = o2.getCol();
	return (f1 == f2);
}
private static boolean eqRow(GCellRgn o1, GCellRgn o2) {
	final RSIterEdge f1 = o1.getRow();
	final RSIterEdge f2 = o2.getRow();
	// Two nulls count as equal and a single null does not; otherwise RSIterEdge.eq decides.
	return f1 == null ? f2 == null : f2 !=null && f1.eq(f2);
}
private static boolean eqContent(GCellRgn o1, GCellRgn o2) {
	final CellRgnContent f1 = o1.getContent();
	final CellRgnContent f2 = o2.getContent();
	return f1 == null ? f2 == null : f2 !=null && f1.eq(f2);
}
private static boolean eqBgColor(GCellRgn o1, GCellRgn o2) {
	final Color f1 = o1.getBgColor();
	final Color f2 = o2.getBgColor();
	return f1 == null ? f2 == null : f2 !=null && f1.eq(f2);
}
private static boolean eqDrawAdditionalBorder(GCellRgn o1, GCellRgn o2) {
	final boolean f1 = o1.getDrawAdditionalBorder();
	final boolean f2 = o2.getDrawAdditionalBorder();
	return (f1 == f2);
}
/**
 * Produces text like {x=0, y=10, w=50, h=20, col=2, row=..., content=..., bgColor=...,
 * drawAdditionalBorder=false}, with nested values in their own toString form.
 */
public String toString() {
	StringBuffer out = new StringBuffer();
	out.append("{");
	out.append("x=");
	out.append(getX());
	out.append(", ");
	out.append("y=");
	out.append(getY());
	out.append(", ");
	out.append("w=");
	out.append(getW());
	out.append(", ");
	out.append("h=");
	out.append(getH());
	out.append(", ");
	out.append("col=");
	out.append(getCol());
	out.append(", ");
	out.append("row=");
	out.append(getRow());
	out.append(", ");
	out.append("content=");
	out.append(getContent());
	out.append(", ");
	out.append("bgColor=");
	out.append(getBgColor());
	out.append(", ");
	out.append("drawAdditionalBorder=");
	out.append(getDrawAdditionalBorder());
	out.append("}");
	return out.toString();
}
public int hashCode() {
	// Computed on the first call and reused afterwards, since every field it reads is final.
	if (hash == 0) {
		int h = TYPE_HASH;
		// Folds the 64-bit x into 32 bits by XORing its high half into its low half, because >>>
		// binds tighter than ^. For x = 2^32 + 1, x >>> 32 is 1, x ^ 1 is 2^32, and the int cast
		// keeps 0.
		h ^= (int)(x ^ x >>> 32) - 874699480;
		h ^= (int)(y ^ y >>> 32) - 874699479;
		h ^= (int)(w ^ w >>> 32) - 874699481;
		// this.h is required here because the local h shadows the field.
		h ^= (int)(this.h ^ this.h >>> 32) - 874699496;
		h ^= col + 1227373104;
		// These fields are dereferenced directly, relying on create and the setters to keep them
		// non-null.
		h ^= row.hashCode() + 1227387530;
		h ^= content.hashCode() - 1452141271;
		h ^= bgColor.hashCode() + 1686435534;
		h ^= drawAdditionalBorder ? 869238247 : -869238248;
		// A zero result is replaced with TYPE_HASH so the cache check above does not recompute on
		// every call.
		hash = h == 0 ? TYPE_HASH : h;
	}
	return hash;
}
}
