/*
 * Immutable integer rectangle with position x, y and size w, h. Construction goes through create.
 * Each setter returns a new Rect with one field replaced and leaves the receiver unchanged.
 * Equality compares all four fields through per-field helpers, and the hash is computed once and
 * then cached.
 */
package lorvotec.ui.framework.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Rect implements ImmObject {
	private static final int TYPE_HASH = 2543108;
	/**
	 * Lazily filled hash cache; it stays valid because every coordinate field is final.
	 */
	private int hash = 0;
	
	
	private final int x;
	private final int y;
	private final int w;
	private final int h;
	
	private Rect(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
	
	public static Rect create(int x, int y, int w, int h) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		// No range is enforced, so negative or zero width and height are kept as given.
		return new Rect(x, y, w, h);		
	}
	
	public int getX() { return x; }
	public int getY() { return y; }
	public int getW() { return w; }
	public int getH() { return h; }
	
	/**
	 * Example: create(1, 2, 3, 4).setX(5) yields {x=5, y=2, w=3, h=4}, while the original still
	 * has x=1.
	 */
	public Rect setX(int value) { 
		SchemaException.ensure(true);
		return new Rect(value, y, w, h); 
	}
	public Rect setY(int value) { 
		SchemaException.ensure(true);
		return new Rect(x, value, w, h); 
	}
	public Rect setW(int value) { 
		SchemaException.ensure(true);
		return new Rect(x, y, value, h); 
	}
	public Rect setH(int value) { 
		SchemaException.ensure(true);
		return new Rect(x, y, w, value); 
	}
	
	public boolean equals(Object obj) {
        return obj instanceof Rect && this.eq((Rect)obj);
    }
    
	public boolean eq(Rect obj) {
        if(obj==null) return false;
        if(this==obj) return true;
        // Stops at the first differing field, checked in x, y, w, h order.
        return eqX(this, obj) && eqY(this, obj) && eqW(this, obj) && eqH(this, obj);
    }
    
	private static boolean eqX(Rect o1, Rect o2) {
	   int f1 = o1.getX();
	   int f2 = o2.getX();
       return f1==f2;
	}
	
	private static boolean eqY(Rect o1, Rect o2) {
	   int f1 = o1.getY();
	   int f2 = o2.getY();
       return f1==f2;
	}
	
	private static boolean eqW(Rect o1, Rect o2) {
	   int f1 = o1.getW();
	   int f2 = o2.getW();
       return f1==f2;
	}
	
	private static boolean eqH(Rect o1, Rect o2) {
	   int f1 = o1.getH();
	   int f2 = o2.getH();
       return f1==f2;
	}
    
	/**
	 * Produces text such as {x=1, y=2, w=3, h=4}.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("x="); out.append(getX()); out.append(", ");
		out.append("y="); out.append(getY()); out.append(", ");
		out.append("w="); out.append(getW()); out.append(", ");
		out.append("h="); out.append(getH());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if(hash==0) {
			int h = TYPE_HASH;
			// Starting from TYPE_HASH, each field is offset by its own constant and folded in by
			// XOR.
			h ^= x - 874699480;
			h ^= y - 874699479;
			h ^= w - 874699481;
			h ^= this.h - 874699496;
			// 0 marks an uncomputed hash, so a zero result is stored as TYPE_HASH and later calls
			// do not recompute it.
			hash = h!=0 ? h : TYPE_HASH;
		}
		return hash;
	}
	
}
