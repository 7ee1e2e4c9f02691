/*
 * Immutable value placing a non-null text string at (x, y) in a given SSFont. create validates the
 * arguments and builds the object. setX, setY, setText and setFont each return a new DrawText with
 * one field changed. eq compares the coordinates by value, text with String.equals and font with
 * SSFont.eq, and hashCode caches a mix of the same four fields.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DrawText implements ImmObject {
	private static final int TYPE_HASH = -762246991;
	
	private int hash = 0;
	
	private final int x;
	private final int y;
	private final String text;
	private final SSFont font;
	
	private DrawText(int x, int y, String text, SSFont font) {
		this.x = x;
		this.y = y;
		this.text = text;
		this.font = font;
	}
	
	public static DrawText create(int x, int y, String text, SSFont font) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		// text and font must be non-null, since hashCode dereferences both; an empty string
		// passes.
		SchemaException.ensure(text != null);
		SchemaException.ensure(font != null);
		return new DrawText(x, y, text, font);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public String getText() {
		return text;
	}

	public SSFont getFont() {
		return font;
	}

	public DrawText setX(int x) {
		SchemaException.ensure(true);
		return new DrawText(x, y, text, font);
	}

	public DrawText setY(int y) {
		SchemaException.ensure(true);
		return new DrawText(x, y, text, font);
	}

	/**
	 * Returns a copy; the receiver keeps its old text.
	 */
	public DrawText setText(String text) {
		SchemaException.ensure(text != null);
		return new DrawText(x, y, text, font);
	}

	public DrawText setFont(SSFont font) {
		SchemaException.ensure(font != null);
		return new DrawText(x, y, text, font);
	}

	public boolean equals(Object obj) {
	    return obj instanceof DrawText && eq((DrawText)obj);
	}
	
	public boolean eq(DrawText obj) {
		if(obj == null) {
			return false;
		}
		if(this == obj) {
			return true;
		}
		
		// Stops early, so a differing x returns false before the text or font are compared.
		return eqX(this, obj) && eqY(this, obj) && eqText(this, obj) && eqFont(this, obj);
	}
	
	private static boolean eqX(DrawText o1, DrawText o2) {
		int f1 = o1.getX();
		int f2 = o2.getX();
		return f1 == f2;
	}
	private static boolean eqY(DrawText o1, DrawText o2) {
		int f1 = o1.getY();
		int f2 = o2.getY();
		return f1 == f2;
	}
	private static boolean eqText(DrawText o1, DrawText o2) {
		String f1 = o1.getText();
		String f2 = o2.getText();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}
	private static boolean eqFont(DrawText o1, DrawText o2) {
		SSFont f1 = o1.getFont();
		SSFont f2 = o2.getFont();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	/**
	 * Gives text like {x=3, y=4, text=Hello, font=...}. The text is inserted without quotes, so
	 * commas inside it are not escaped.
	 */
	public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("x=");out.append(getX());
		out.append(", ");
		out.append("y=");out.append(getY());
		out.append(", ");
		out.append("text=");out.append(getText());
		out.append(", ");
		out.append("font=");out.append(getFont());
		out.append("}");
		return out.toString();
	}
	
	public int hashCode(){
		// Computed lazily and cached. A computed 0 is stored as TYPE_HASH, so the 0 sentinel keeps
		// meaning not yet computed.
		if(hash == 0){
			int h = TYPE_HASH;
			h ^= x - 874699480;
			h ^= y - 874699479;
			h ^= text.hashCode() - 605642115;
			h ^= font.hashCode() - 606049889;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
