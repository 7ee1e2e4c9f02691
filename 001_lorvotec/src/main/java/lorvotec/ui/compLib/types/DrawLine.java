/*
 * Immutable value holding a line segment from (x1, y1) to (x2, y2), with a LineStyle, an int
 * thickness and a DrawColor. Instances come from create. Each setX1..setColor returns a new
 * DrawLine with one field replaced and leaves the receiver unchanged. Equality compares all seven
 * fields, using eq on LineStyle and DrawColor. hashCode mixes the same fields and caches the
 * result in the class's only mutable field.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DrawLine implements ImmObject {
	private static final int TYPE_HASH = -762481800;
	
	/**
	 * Cached hash, where 0 means not yet computed; this is why hashCode never stores 0.
	 */
	private int hash = 0;
	
	private final int x1;
	private final int y1;
	private final int x2;
	private final int y2;
	private final LineStyle lineStyle;
	private final int thickness;
	private final DrawColor color;
	
	/**
	 * Private, so instances are built only through create or a setter, where the lineStyle and
	 * color checks run.
	 */
	private DrawLine(int x1, int y1, int x2, int y2, LineStyle lineStyle, int thickness, DrawColor color) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.lineStyle = lineStyle;
		this.thickness = thickness;
		this.color = color;
	}
	
	public static DrawLine create(int x1, int y1, int x2, int y2, LineStyle lineStyle, int thickness, DrawColor color) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		// lineStyle and color must be non-null, because hashCode calls hashCode on both without a
		// null test. The int arguments have no range check, so negative coordinates or thickness
		// are accepted.
		SchemaException.ensure(lineStyle != null);
		SchemaException.ensure(true);
		SchemaException.ensure(color != null);
		return new DrawLine(x1, y1, x2, y2, lineStyle, thickness, color);
	}

	public int getX1() {
		return x1;
	}

	public int getY1() {
		return y1;
	}

	public int getX2() {
		return x2;
	}

	public int getY2() {
		return y2;
	}

	public LineStyle getLineStyle() {
		return lineStyle;
	}

	public int getThickness() {
		return thickness;
	}

	public DrawColor getColor() {
		return color;
	}

	/**
	 * Setters copy every other field into a new instance. The caller must keep the returned
	 * object, since calling setX1 alone leaves this line as it was.
	 */
	public DrawLine setX1(int x1) {
		SchemaException.ensure(true);
		return new DrawLine(x1, y1, x2, y2, lineStyle, thickness, color);
	}

	public DrawLine setY1(int y1) {
		SchemaException.ensure(true);
		return new DrawLine(x1, y1, x2, y2, lineStyle, thickness, color);
	}

	public DrawLine setX2(int x2) {
		SchemaException.ensure(true);
		return new DrawLine(x1, y1, x2, y2, lineStyle, thickness, color);
	}

	public DrawLine setY2(int y2) {
		SchemaException.ensure(true);
		return new DrawLine(x1, y1, x2, y2, lineStyle, thickness, color);
	}

	public DrawLine setLineStyle(LineStyle lineStyle) {
		SchemaException.ensure(lineStyle != null);
		return new DrawLine(x1, y1, x2, y2, lineStyle, thickness, color);
	}

	public DrawLine setThickness(int thickness) {
		SchemaException.ensure(true);
		return new DrawLine(x1, y1, x2, y2, lineStyle, thickness, color);
	}

	public DrawLine setColor(DrawColor color) {
		SchemaException.ensure(color != null);
		return new DrawLine(x1, y1, x2, y2, lineStyle, thickness, color);
	}

	/**
	 * Any object that is not a DrawLine, including null, is unequal; otherwise the typed eq
	 * compares the fields.
	 */
	public boolean equals(Object obj) {
	    return obj instanceof DrawLine && eq((DrawLine)obj);
	}
	
	public boolean eq(DrawLine obj) {
		if(obj == null) {
			return false;
		}
		if(this == obj) {
			return true;
		}
		
		// Stops at the first field that differs, checking the coordinates before style, thickness
		// and colour.
		return eqX1(this, obj) && eqY1(this, obj) && eqX2(this, obj) && eqY2(this, obj) && eqLineStyle(this, obj) && eqThickness(this, obj) && eqColor(this, obj);
	}
	
	private static boolean eqX1(DrawLine o1, DrawLine o2) {
		int f1 = o1.getX1();
		int f2 = o2.getX1();
		return f1 == f2;
	}
	private static boolean eqY1(DrawLine o1, DrawLine o2) {
		int f1 = o1.getY1();
		int f2 = o2.getY1();
		return f1 == f2;
	}
	private static boolean eqX2(DrawLine o1, DrawLine o2) {
		int f1 = o1.getX2();
		int f2 = o2.getX2();
		return f1 == f2;
	}
	private static boolean eqY2(DrawLine o1, DrawLine o2) {
		int f1 = o1.getY2();
		int f2 = o2.getY2();
		return f1 == f2;
	}
	private static boolean eqLineStyle(DrawLine o1, DrawLine o2) {
		LineStyle f1 = o1.getLineStyle();
		LineStyle f2 = o2.getLineStyle();
		// With both styles present, equality uses LineStyle.eq rather than identity; the null
		// branch covers the null that create and the setters reject.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqThickness(DrawLine o1, DrawLine o2) {
		int f1 = o1.getThickness();
		int f2 = o2.getThickness();
		return f1 == f2;
	}
	private static boolean eqColor(DrawLine o1, DrawLine o2) {
		DrawColor f1 = o1.getColor();
		DrawColor f2 = o2.getColor();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	/**
	 * Gives text such as {x1=0, y1=5, x2=10, y2=5, lineStyle=..., thickness=1, color=...}, with
	 * style and colour rendered by their own toString.
	 */
	public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("x1=");out.append(getX1());
		out.append(", ");
		out.append("y1=");out.append(getY1());
		out.append(", ");
		out.append("x2=");out.append(getX2());
		out.append(", ");
		out.append("y2=");out.append(getY2());
		out.append(", ");
		out.append("lineStyle=");out.append(getLineStyle());
		out.append(", ");
		out.append("thickness=");out.append(getThickness());
		out.append(", ");
		out.append("color=");out.append(getColor());
		out.append("}");
		return out.toString();
	}
	
	public int hashCode(){
		// Computed once per instance; because every field is final, the cached value stays valid.
		// Each field is offset by its own fixed constant before being XORed into h.
		if(hash == 0){
			int h = TYPE_HASH;
			h ^= x1 - 1345880055;
			h ^= y1 - 1345880024;
			h ^= x2 - 1345880054;
			h ^= y2 - 1345880023;
			h ^= lineStyle.hashCode() - 1043412275;
			h ^= thickness - 243831772;
			h ^= color.hashCode() - 1610449901;
			// A result of exactly 0 is replaced with TYPE_HASH, so the cache check above does not
			// recompute it on every call.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
