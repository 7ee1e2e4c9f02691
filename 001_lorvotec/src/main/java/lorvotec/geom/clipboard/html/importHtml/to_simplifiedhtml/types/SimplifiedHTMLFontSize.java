/*
 * Pairs an optional integer size with a boolean named sign in a value with final fields. The set
 * methods return new instances, and equality and hash cover both fields.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SimplifiedHTMLFontSize implements ImmObject {
	private static final int TYPE_HASH = 94170419;
	private int hash=0;
	/**
	 * May be null; tryGetSize returns that null unchanged.
	 */
	private final Integer size;
	private final boolean sign;
	private SimplifiedHTMLFontSize(
			Integer size, 
			boolean sign) {
		this.size=size;
		this.sign=sign;
	}
	public static SimplifiedHTMLFontSize create(
			Integer sizeOrNull, 
			boolean sign) {
		SchemaException.ensure(true);
		return new SimplifiedHTMLFontSize(
				sizeOrNull, 
				sign);
	}
	public Integer tryGetSize() { return size; }
	public boolean getSign() { return sign; }
	public SimplifiedHTMLFontSize setSize(Integer sizeOrNull) {
		return new SimplifiedHTMLFontSize(
				sizeOrNull, 
				sign);
	}
	public SimplifiedHTMLFontSize setSign(boolean sign) {
		SchemaException.ensure(true);
		return new SimplifiedHTMLFontSize(
				size, 
				sign);
	}
	@Override public boolean equals(Object obj) {
		return (obj instanceof SimplifiedHTMLFontSize) && eq((SimplifiedHTMLFontSize)obj);
	}
	public boolean eq(SimplifiedHTMLFontSize obj) {
		if (obj==null) return false;
		if (this==obj) return true;
		return eqSize(this, obj) && eqSign(this, obj);
	}
	private static boolean eqSize(SimplifiedHTMLFontSize o1, SimplifiedHTMLFontSize o2) {
		Integer f1=o1.tryGetSize();
		Integer f2=o2.tryGetSize();
		return (f1==null ? f2==null : (f2!=null && (f1.equals(f2))));
	}
	private static boolean eqSign(SimplifiedHTMLFontSize o1, SimplifiedHTMLFontSize o2) {
		boolean f1=o1.getSign();
		boolean f2=o2.getSign();
		return (f1==f2);
	}
	/**
	 * A null size prints as size=null, because StringBuffer.append(Object) writes null as that
	 * text.
	 */
	@Override public String toString() {
		StringBuffer out=new StringBuffer();
		out.append("{");
		out.append("size="); out.append(tryGetSize()); out.append(", ");
		out.append("sign="); out.append(getSign());
		out.append("}");
		return out.toString();
	}
	/**
	 * A null size adds the same term as a size whose hashCode is 0, so a missing size and size 0
	 * give the same hash but differ under eq. The two sign constants differ, so flipping sign
	 * changes the hash. A zero result becomes TYPE_HASH because 0 marks an empty cache.
	 */
	@Override public int hashCode() {
		if (hash==0) {
			int h=TYPE_HASH;
			h^=(size==null ? -605668015 :
					size.hashCode() - 605668015);
			h^=(sign ? -605668595 : 605668594);
			hash=h==0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
