/*
 * Holds a required ContentSelPtr together with an optional title string and an optional
 * RptLinkDest, built only through create, which rejects a null ptr. The fields are final, and each
 * set method returns a new instance with one field replaced and the other two references passed on
 * as they are. eq compares the three fields in order with null-aware helpers, and equals delegates
 * to it. hashCode mixes all three fields into a value that is cached after the first call.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.RptLinkDest;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ManipLinkModifier implements ImmObject {

	private static final int TYPE_HASH = 2127354738;
	/**
	 * Cache for hashCode, where 0 means not yet computed, so hashCode never stores 0 here.
	 */
	private int hash = 0;
	
	private final ContentSelPtr ptr;
	private final /*nullable*/ String title;
	private final /*nullable*/ RptLinkDest dest;
	
	private ManipLinkModifier(
		ContentSelPtr ptr,
		/*nullable*/ String title,
		/*nullable*/ RptLinkDest dest)
	{
		this.ptr = ptr;
		this.title = title;
		this.dest = dest;
	}

	public static ManipLinkModifier create(
		ContentSelPtr ptr,
		/*nullable*/ String title,
		/*nullable*/ RptLinkDest dest)
	{
		// ptr is the only required field, and setPtr repeats this check, while title and dest may
		// be null at any time.
		SchemaException.ensure(ptr != null);
		return new ManipLinkModifier(ptr, title, dest);
	}

	public ContentSelPtr getPtr() { return ptr; }

	public /*nullable*/ String tryGetTitle() { return title; }

	public /*nullable*/ RptLinkDest tryGetDest() { return dest; }
	public ManipLinkModifier setPtr(ContentSelPtr ptr) {
		SchemaException.ensure(ptr != null);
		return new ManipLinkModifier(ptr, title, dest);
	}
	public ManipLinkModifier setTitle(/*nullable*/ String title) {
		return new ManipLinkModifier(ptr, title, dest);
	}
	public ManipLinkModifier setDest(/*nullable*/ RptLinkDest dest) {
		return new ManipLinkModifier(ptr, title, dest);
	}

	public boolean equals(Object obj) {
		return obj instanceof ManipLinkModifier && eq((ManipLinkModifier)obj);
	}

	public boolean eq(ManipLinkModifier obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return eqPtr(this, obj)
			&& eqTitle(this, obj)
			&& eqDest(this, obj);
	}

	private static boolean eqPtr(ManipLinkModifier o1, ManipLinkModifier o2) {
		ContentSelPtr f1 = o1.getPtr(), f2 = o2.getPtr();
		// Null on both sides counts as equal, null on one side as unequal, and otherwise the
		// field's own eq decides. After create, ptr is never null, so the null branches only come
		// into play for title and dest.
		return f1 == null? f2 == null: f2 != null && f1.eq(f2);
	}
	private static boolean eqTitle(ManipLinkModifier o1, ManipLinkModifier o2) {
		String f1 = o1.tryGetTitle(), f2 = o2.tryGetTitle();
		return f1 == null? f2 == null: f2 != null && f1.equals(f2);
	}
	private static boolean eqDest(ManipLinkModifier o1, ManipLinkModifier o2) {
		RptLinkDest f1 = o1.tryGetDest(), f2 = o2.tryGetDest();
		return f1 == null? f2 == null: f2 != null && f1.eq(f2);
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("ptr=");
		out.append(getPtr());
		out.append(", ");
		out.append("title=");
		out.append(tryGetTitle());
		out.append(", ");
		out.append("dest=");
		out.append(tryGetDest());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		// The hash is computed lazily on the first call, and later calls return the stored value.
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= 1227385758 + ptr.hashCode();
			// A null title adds the bare constant, while a non-null one adds the constant plus its
			// hashCode, so a title whose hashCode is 0 hashes like null, although eq still tells
			// the two apart.
			h ^= title == null? -1594921208: 0 - 1594921208 + title.hashCode();
			h ^= dest == null? -606118926: 0 - 606118926 + dest.hashCode();
			// A mixed result of 0 is replaced by TYPE_HASH, because storing 0 would make every
			// later call recompute.
			hash = h == 0? TYPE_HASH: h;
		}
		return hash;
   }

}
