/*
 * Holds an immutable record of nine StringInput values, one RSPageOrient and two boolean flags,
 * named for page size, margins, header, footer and first/last page. Instances are built only
 * through create, which rejects any null reference with SchemaException.ensure, and through the
 * setX methods, each of which returns a new instance with one field replaced and checks only that
 * new value, so every instance keeps non-null fields. eq compares the fields one by one through
 * each field's own eq, equals wraps it for Object callers, toString prints a brace-wrapped
 * name=value list, and hashCode folds all eleven fields into a value cached after its first
 * computation.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.reportschema.document.RSPageOrient;
import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PageSetupInputs implements ImmObject {
	/**
	 * Seed for hashCode, and also the value stored when the folded hash comes out as zero, so the
	 * cache in hash is never left at its "not yet computed" marker.
	 */
	private static final int TYPE_HASH = -1593682793;
	
	/**
	 * Lazily filled by hashCode; zero means "not computed yet". Instances made by the setters
	 * start again at zero, so each copy computes its own hash on first use.
	 */
	private int hash = 0;
	
	private final StringInput width;
	
	private final StringInput height;
	
	private final RSPageOrient orient;
	
	private final StringInput left;
	
	private final StringInput right;
	
	private final StringInput top;
	
	private final StringInput bottom;
	
	private final StringInput header;
	
	private final StringInput footer;
	
	/**
	 * Primitive flags need no null check and are compared with == in eqFirstPage and eqLastPage.
	 */
	private final boolean firstPage;
	
	private final boolean lastPage;
	
	/**
	 * Does no checking itself; it relies on create and the setters having already rejected nulls,
	 * which holds because it is private and only those methods call it.
	 */
	private PageSetupInputs(StringInput width,
                            StringInput height,
                            RSPageOrient orient,
                            StringInput left,
                            StringInput right,
                            StringInput top,
                            StringInput bottom,
                            StringInput header,
                            StringInput footer,
                            boolean firstPage,
                            boolean lastPage) {
		this.width = width;
		this.height = height;
		this.orient = orient;
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		this.header = header;
		this.footer = footer;
		this.firstPage = firstPage;
		this.lastPage = lastPage;
		
	}
	
	public static PageSetupInputs create(final StringInput width,
                                         final StringInput height,
                                         final RSPageOrient orient,
                                         final StringInput left,
                                         final StringInput right,
                                         final StringInput top,
                                         final StringInput bottom,
                                         final StringInput header,
                                         final StringInput footer,
                                         final boolean firstPage,
                                         final boolean lastPage) {
		// Each reference argument is checked before any object is built, so a null anywhere stops
		// creation and no partly filled instance exists.
		SchemaException.ensure(width != null);
		SchemaException.ensure(height != null);
		SchemaException.ensure(orient != null);
		SchemaException.ensure(left != null);
		SchemaException.ensure(right != null);
		SchemaException.ensure(top != null);
		SchemaException.ensure(bottom != null);
		SchemaException.ensure(header != null);
		SchemaException.ensure(footer != null);
		// The two boolean parameters cannot be null, so these checks are always true.
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new PageSetupInputs(width, height, orient, left, right, top, bottom, header, footer, firstPage, lastPage);
	}
	
	public StringInput getWidth() {
		return width;
	}
	
	public StringInput getHeight() {
		return height;
	}
	
	public RSPageOrient getOrient() {
		return orient;
	}
	
	public StringInput getLeft() {
		return left;
	}
	
	public StringInput getRight() {
		return right;
	}
	
	public StringInput getTop() {
		return top;
	}
	
	public StringInput getBottom() {
		return bottom;
	}
	
	public StringInput getHeader() {
		return header;
	}
	
	public StringInput getFooter() {
		return footer;
	}
	
	public boolean getFirstPage() {
		return firstPage;
	}
	
	public boolean getLastPage() {
		return lastPage;
	}
	
	/**
	 * Copy-with-change: this instance is left unchanged, and the other ten fields are taken from
	 * it, so they are already known to be non-null and only the new value needs a check.
	 */
	public PageSetupInputs setWidth(final StringInput width) {
		SchemaException.ensure(width != null);
		return new PageSetupInputs(width, height, orient, left, right, top, bottom, header, footer, firstPage, lastPage);
	}
	
	public PageSetupInputs setHeight(final StringInput height) {
		SchemaException.ensure(height != null);
		return new PageSetupInputs(width, height, orient, left, right, top, bottom, header, footer, firstPage, lastPage);
	}
	
	public PageSetupInputs setOrient(final RSPageOrient orient) {
		SchemaException.ensure(orient != null);
		return new PageSetupInputs(width, height, orient, left, right, top, bottom, header, footer, firstPage, lastPage);
	}
	
	public PageSetupInputs setLeft(final StringInput left) {
		SchemaException.ensure(left != null);
		return new PageSetupInputs(width, height, orient, left, right, top, bottom, header, footer, firstPage, lastPage);
	}
	
	public PageSetupInputs setRight(final StringInput right) {
		SchemaException.ensure(right != null);
		return new PageSetupInputs(width, height, orient, left, right, top, bottom, header, footer, firstPage, lastPage);
	}
	
	public PageSetupInputs setTop(final StringInput top) {
		SchemaException.ensure(top != null);
		return new PageSetupInputs(width, height, orient, left, right, top, bottom, header, footer, firstPage, lastPage);
	}
	
	public PageSetupInputs setBottom(final StringInput bottom) {
		SchemaException.ensure(bottom != null);
		return new PageSetupInputs(width, height, orient, left, right, top, bottom, header, footer, firstPage, lastPage);
	}
	
	public PageSetupInputs setHeader(final StringInput header) {
		SchemaException.ensure(header != null);
		return new PageSetupInputs(width, height, orient, left, right, top, bottom, header, footer, firstPage, lastPage);
	}
	
	public PageSetupInputs setFooter(final StringInput footer) {
		SchemaException.ensure(footer != null);
		return new PageSetupInputs(width, height, orient, left, right, top, bottom, header, footer, firstPage, lastPage);
	}
	
	/**
	 * The argument is a primitive, so the check always passes and the copy is built
	 * unconditionally.
	 */
	public PageSetupInputs setFirstPage(final boolean firstPage) {
		SchemaException.ensure(true);
		return new PageSetupInputs(width, height, orient, left, right, top, bottom, header, footer, firstPage, lastPage);
	}
	
	public PageSetupInputs setLastPage(final boolean lastPage) {
		SchemaException.ensure(true);
		return new PageSetupInputs(width, height, orient, left, right, top, bottom, header, footer, firstPage, lastPage);
	}
	
	/**
	 * Accepts only PageSetupInputs (including subclasses, since instanceof is used) and hands the
	 * real comparison to eq; a null obj fails instanceof and gives false.
	 */
	public boolean equals(final Object obj) {
		return (obj instanceof PageSetupInputs && (this.eq((PageSetupInputs) obj)));
	}
	
	/**
	 * Null gives false and the same reference gives true without comparing fields; otherwise the
	 * && chain stops at the first differing field, checked in declaration order from width to
	 * lastPage.
	 */
	public boolean eq(final PageSetupInputs obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
			return eqWidth(this, obj) && eqHeight(this, obj) && eqOrient(this, obj) && eqLeft(this,
			                                                                                  obj) && eqRight(this,
			                                                                                                  obj) && eqTop(this,
			                                                                                                                obj) && eqBottom(
			this,
			obj) && eqHeader(this, obj) && eqFooter(this, obj) && eqFirstPage(this, obj) && eqLastPage(this, obj);
		}
	}
	
	/**
	 * Treats two nulls as equal and one null as unequal before calling eq; for instances built by
	 * this class both fields are non-null, so only the f1.eq(f2) branch runs.
	 */
	private static boolean eqWidth(final PageSetupInputs o1, final PageSetupInputs o2) {
		final StringInput f1 = o1.getWidth();
		final StringInput f2 = o2.getWidth();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqHeight(final PageSetupInputs o1, final PageSetupInputs o2) {
		final StringInput f1 = o1.getHeight();
		final StringInput f2 = o2.getHeight();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqOrient(final PageSetupInputs o1, final PageSetupInputs o2) {
		final RSPageOrient f1 = o1.getOrient();
		final RSPageOrient f2 = o2.getOrient();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqLeft(final PageSetupInputs o1, final PageSetupInputs o2) {
		final StringInput f1 = o1.getLeft();
		final StringInput f2 = o2.getLeft();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqRight(final PageSetupInputs o1, final PageSetupInputs o2) {
		final StringInput f1 = o1.getRight();
		final StringInput f2 = o2.getRight();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqTop(final PageSetupInputs o1, final PageSetupInputs o2) {
		final StringInput f1 = o1.getTop();
		final StringInput f2 = o2.getTop();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqBottom(final PageSetupInputs o1, final PageSetupInputs o2) {
		final StringInput f1 = o1.getBottom();
		final StringInput f2 = o2.getBottom();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqHeader(final PageSetupInputs o1, final PageSetupInputs o2) {
		final StringInput f1 = o1.getHeader();
		final StringInput f2 = o2.getHeader();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqFooter(final PageSetupInputs o1, final PageSetupInputs o2) {
		final StringInput f1 = o1.getFooter();
		final StringInput f2 = o2.getFooter();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	/**
	 * Plain value comparison; for example firstPage true against false makes eq return false even
	 * when all nine StringInput fields and orient match.
	 */
	private static boolean eqFirstPage(final PageSetupInputs o1, final PageSetupInputs o2) {
		final boolean f1 = o1.getFirstPage();
		final boolean f2 = o2.getFirstPage();
		return f1 == f2;
	}
	
	private static boolean eqLastPage(final PageSetupInputs o1, final PageSetupInputs o2) {
		final boolean f1 = o1.getLastPage();
		final boolean f2 = o2.getLastPage();
		return f1 == f2;
	}
	
	/**
	 * Produces text of the form "{width=..., height=..., orient=..., ..., firstPage=true,
	 * lastPage=false}", where each field is printed by its own toString in declaration order.
	 */
	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("width");
		out.append("=");
		out.append(getWidth());
		out.append(", ");
		out.append("height");
		out.append("=");
		out.append(getHeight());
		out.append(", ");
		out.append("orient");
		out.append("=");
		out.append(getOrient());
		out.append(", ");
		out.append("left");
		out.append("=");
		out.append(getLeft());
		out.append(", ");
		out.append("right");
		out.append("=");
		out.append(getRight());
		out.append(", ");
		out.append("top");
		out.append("=");
		out.append(getTop());
		out.append(", ");
		out.append("bottom");
		out.append("=");
		out.append(getBottom());
		out.append(", ");
		out.append("header");
		out.append("=");
		out.append(getHeader());
		out.append(", ");
		out.append("footer");
		out.append("=");
		out.append(getFooter());
		out.append(", ");
		out.append("firstPage");
		out.append("=");
		out.append(getFirstPage());
		out.append(", ");
		out.append("lastPage");
		out.append("=");
		out.append(getLastPage());
		out.append("}");
		return out.toString();
	}
	
	/**
	 * Each field hash is shifted by its own fixed offset and XORed into h, and each flag
	 * contributes one of two constants depending on its value. Because XOR is order-free, only the
	 * offsets and constants tell fields apart, so swapping, say, the left and right inputs
	 * normally changes the result. The value is computed once and then served from hash.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= width.hashCode() - 1592165770;
			h ^= height.hashCode() + 1749473911;
			h ^= orient.hashCode() + 1961882005;
			h ^= left.hashCode() - 605881001;
			h ^= right.hashCode() - 1596780852;
			h ^= top.hashCode() + 1227389445;
			h ^= bottom.hashCode() + 1587274619;
			h ^= header.hashCode() + 1749232605;
			h ^= footer.hashCode() + 1701641963;
			h ^= (firstPage ? 896615951 : -896615952);
			h ^= (lastPage ? 1336042389 : -1336042390);
			// If the fold happens to give exactly 0, TYPE_HASH is stored instead, because 0 would
			// make the next call recompute.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
