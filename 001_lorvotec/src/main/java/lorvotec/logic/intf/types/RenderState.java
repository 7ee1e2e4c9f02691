/*
 * Holds one of four rendering states as an immutable tagged value. An integer variant picks the
 * case, and a single non-null payload carries that case's data. Callers build instances through
 * the create and mk factories, test the case with the is methods, and read the payload with the
 * matching as method, which fails with a SchemaException on any other case. Cases 1 and 3 both
 * carry a DrawPageState and differ only by variant.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RenderState implements ImmObject {
	
	private static final int TYPE_HASH = 29214843;
	
	private int hash = 0;
	
	/**
	 * Set only through the factories: 0 for valid, 1 for drawPage, 2 for layoutDirty and 3 for
	 * refreshVisible. Every is/as pair and every toString branch tests these same numbers.
	 */
	private final int variant;
	
	/**
	 * Typed as Object because the payload class depends on the variant; each as method checks the
	 * variant before casting back.
	 */
	private final Object value;
	
	private RenderState(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	
	public static RenderState createValid(CurrentPageNo value) {
		return new RenderState(0, value);
	}
	
	public static RenderState createDrawPage(DrawPageState value) {
		return new RenderState(1, value);
	}
	
	public static RenderState createLayoutDirty(LayoutDirtyState value) {
		return new RenderState(2, value);
	}
	
	public static RenderState createRefreshVisible(DrawPageState value) {
		return new RenderState(3, value);
	}
	
	
	/**
	 * The mk factories build the payload from raw parts, so mkValid(3) is shorthand for
	 * createValid(CurrentPageNo.create(3)).
	 */
	public static RenderState mkValid(int page) {
		return createValid(CurrentPageNo.create(page));
	}
	
	public static RenderState mkDrawPage(CurrentPageNo currentPage, int progress) {
		return createDrawPage(DrawPageState.create(currentPage, progress));
	}
	
	public static RenderState mkLayoutDirty(CurrentPageNo currentPage) {
		return createLayoutDirty(LayoutDirtyState.create(currentPage));
	}
	
	/**
	 * Builds the same DrawPageState as mkDrawPage but tags it variant 3, so the two results never
	 * compare equal, even with identical arguments.
	 */
	public static RenderState mkRefreshVisible(CurrentPageNo currentPage, int progress) {
		return createRefreshVisible(DrawPageState.create(currentPage, progress));
	}
	
	
	public boolean isValid() {
		return variant == 0;
	}
	
	public CurrentPageNo asValid() {
		SchemaException.ensure(isValid());
		return (CurrentPageNo) value;
	}
	
	public boolean isDrawPage() {
		return variant == 1;
	}
	
	public DrawPageState asDrawPage() {
		SchemaException.ensure(isDrawPage());
		return (DrawPageState) value;
	}
	
	public boolean isLayoutDirty() {
		return variant == 2;
	}
	
	public LayoutDirtyState asLayoutDirty() {
		SchemaException.ensure(isLayoutDirty());
		return (LayoutDirtyState) value;
	}
	
	public boolean isRefreshVisible() {
		return variant == 3;
	}
	
	public DrawPageState asRefreshVisible() {
		SchemaException.ensure(isRefreshVisible());
		return (DrawPageState) value;
	}
	
	
	/**
	 * Passes for the four known variants and otherwise throws what Err.errM returns; it reads no
	 * payload.
	 */
	public void match() {
		if (isValid()) return;
		if (isDrawPage()) return;
		if (isLayoutDirty()) return;
		if (isRefreshVisible()) return;
		else throw Err.errM(this);
	}
	
	public void matchUnpack() {
		if (isValid()) {
			@SuppressWarnings("unused")
			CurrentPageNo tmp = asValid();
		} else
		if (isDrawPage()) {
			@SuppressWarnings("unused")
			DrawPageState tmp = asDrawPage();
		} else
		if (isLayoutDirty()) {
			@SuppressWarnings("unused")
			LayoutDirtyState tmp = asLayoutDirty();
		} else
		if (isRefreshVisible()) {
			@SuppressWarnings("unused")
			DrawPageState tmp = asRefreshVisible();
		} else {
			throw Err.errM(this);
		}
	}
	
	
	public String toString() {
		if (isValid()) {
			return new StringBuffer().append("valid")
				.append("(")
				.append(asValid())
				.append(")")
				.toString();
		} else
		if (isDrawPage()) {
			return new StringBuffer().append("drawPage")
				.append("(")
				.append(asDrawPage())
				.append(")")
				.toString();
		} else
		if (isLayoutDirty()) {
			return new StringBuffer().append("layoutDirty")
				.append("(")
				.append(asLayoutDirty())
				.append(")")
				.toString();
		} else
		if (isRefreshVisible()) {
			return new StringBuffer().append("refreshVisible")
				.append("(")
				.append(asRefreshVisible())
				.append(")")
				.toString();
		} else {
			throw SchemaException.err();
		}
	}
	
	public boolean eq(RenderState obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return (variant == obj.variant)
			&& (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
	}
	
	
	public boolean equals(Object obj) {
		return (obj instanceof RenderState) && this.eq((RenderState)obj);
	}
	
	
	public int hashCode() {
		if (hash == 0) {
			// The variant seeds the hash: 0 gives 1601, 1 gives 1*(1-79)+1601 = 1523, 2 gives 1447
			// and 3 gives 1373. Because XOR with the same payload hash keeps seeds apart, cases 1
			// and 3 with an equal DrawPageState start from different values.
			int h = variant * (variant - 79) + 1601;
			if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
			// Zero marks the hash as not yet computed, so a computed 0 is stored as TYPE_HASH to
			// keep it cached.
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}
}
