package lorvotec.geom.intf.types;

import lorvotec.renderschema.PrintDocPages;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** One step for drawing document.
  */
public class DrawStep implements ImmObject {
	private static final int TYPE_HASH = -762262960;
	private int hash = 0;

	/** Document pages.
	  */
	private final PrintDocPages pages;
	/** Layout of one document page for rendering for cursor.
	  */
	private final PrintLayout layout;

	private DrawStep(PrintDocPages pages, PrintLayout layout) {
		this.pages = pages;
		this.layout = layout;
	}

	/** Creates a new instance of the immutable object.
	  */
	public static DrawStep create(PrintDocPages pages, PrintLayout layout) {
		// Both parts are required. The setters repeat the check, so no instance holds a null.
		SchemaException.ensure(pages != null);
		SchemaException.ensure(layout != null);
		return new DrawStep(pages, layout);
	}

	/** Gets document pages.
	  */
	public PrintDocPages getPages() {
		return pages;
	}
	/** Gets layout of one document page for rendering for cursor.
	  */
	public PrintLayout getLayout() {
		return layout;
	}

	/** Sets document pages.
	  */
	public DrawStep setPages(PrintDocPages pages) {
		// Returns a new step; this one is unchanged.
		SchemaException.ensure(pages != null);
		return new DrawStep(pages, layout);
	}
	/** Sets layout of one document page for rendering for cursor.
	  */
	public DrawStep setLayout(PrintLayout layout) {
		SchemaException.ensure(layout != null);
		return new DrawStep(pages, layout);
	}

	@Override public boolean equals(Object obj) {
		return ((obj instanceof DrawStep) && eq((DrawStep) obj));
	}

	/** Equals.
	  */
	public boolean eq(DrawStep obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Same two fields as hashCode. Change both together so equal steps keep hashing equal.
		return eqPages(this, obj)
			&& eqLayout(this, obj);
	}
	private static boolean eqPages(DrawStep o1, DrawStep o2) {
		PrintDocPages f1 = o1.getPages();
		PrintDocPages f2 = o2.getPages();
		return
			(f1 == null)
			? f2 == null
			: (f2 != null)
			&& f1.eq(f2);
	}
	private static boolean eqLayout(DrawStep o1, DrawStep o2) {
		PrintLayout f1 = o1.getLayout();
		PrintLayout f2 = o2.getLayout();
		return
			(f1 == null)
			? f2 == null
			: (f2 != null)
			&& f1.eq(f2);
	}
	@Override public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("pages=");
		out.append(getPages());
		out.append(", ");
		out.append("layout=");
		out.append(getLayout());
		out.append("}");
		return out.toString();
	}
	@Override public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= pages.hashCode() - 1598866316;
			h ^= layout.hashCode() + 1860781178;
			// Zero marks an uncached hash, so a zero result is stored as TYPE_HASH instead.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
}
