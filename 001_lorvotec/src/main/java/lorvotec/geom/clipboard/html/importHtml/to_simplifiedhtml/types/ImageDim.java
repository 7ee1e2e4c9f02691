/*
 * A final width and height pair of ints, with set methods that return new instances, equality by
 * field, and a hash computed once and then cached.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ImageDim implements ImmObject {
	private static final int TYPE_HASH = -794983091;
	private int hash=0;
	private final int width;
	private final int height;
	private ImageDim(
			int width, 
			int height) {
		this.width=width;
		this.height=height;
	}
	public static ImageDim create(
			int width, 
			int height) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new ImageDim(
				width, 
				height);
	}
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	/**
	 * Returns a new ImageDim with the given width and the current height, and leaves the receiver
	 * unchanged.
	 */
	public ImageDim setWidth(int width) {
		SchemaException.ensure(true);
		return new ImageDim(
				width, 
				height);
	}
	public ImageDim setHeight(int height) {
		SchemaException.ensure(true);
		return new ImageDim(
				width, 
				height);
	}
	@Override public boolean equals(Object obj) {
		return (obj instanceof ImageDim) && eq((ImageDim)obj);
	}
	public boolean eq(ImageDim obj) {
		if (obj==null) return false;
		if (this==obj) return true;
		return eqWidth(this, obj) && eqHeight(this, obj);
	}
	private static boolean eqWidth(ImageDim o1, ImageDim o2) {
		int f1=o1.getWidth();
		int f2=o2.getWidth();
		return (f1==f2);
	}
	private static boolean eqHeight(ImageDim o1, ImageDim o2) {
		int f1=o1.getHeight();
		int f2=o2.getHeight();
		return (f1==f2);
	}
	@Override public String toString() {
		StringBuffer out=new StringBuffer();
		out.append("{");
		out.append("width="); out.append(getWidth()); out.append(", ");
		out.append("height="); out.append(getHeight());
		out.append("}");
		return out.toString();
	}
	/**
	 * For width 0 and height 0 the result is TYPE_HASH ^ (-1592165770) ^ 1749473911. A result of 0
	 * is replaced by TYPE_HASH, because 0 in the hash field means not yet computed.
	 */
	@Override public int hashCode() {
		if (hash==0) {
			int h=TYPE_HASH;
			h^=(width - 1592165770);
			h^=(height + 1749473911);
			hash=h==0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
