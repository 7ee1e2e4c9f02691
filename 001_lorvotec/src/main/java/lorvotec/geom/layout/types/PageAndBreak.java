/*
 * Pairs an LPage with an LBreak held as nextBreak, both required to be non-null. create and the
 * two setters perform the same null checks, and each setter returns a new pair instead of changing
 * this one. eq compares the page and then the break through their own eq, and the hash mixes both
 * field hashes once and caches the result.
 */
package lorvotec.geom.layout.types;

import lorvotec.geom.intf.types.LBreak;
import lorvotec.geom.intf.types.LPage;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PageAndBreak implements ImmObject {

	public static PageAndBreak create(LPage page, LBreak nextBreak) {
		// Non-null is required because hashCode calls page.hashCode and nextBreak.hashCode with no
		// null check.
		SchemaException.ensure(page != null);
		SchemaException.ensure(nextBreak != null);
		return new PageAndBreak(page, nextBreak);
	}

	private PageAndBreak(LPage page, LBreak nextBreak) {
		this.page = page;
		this.nextBreak = nextBreak;
	}

	public LPage getPage() {return page;}
	public LBreak getNextBreak() {return nextBreak;}

	/**
	 * Returns a new pair; the receiver keeps its page.
	 */
	public PageAndBreak setPage(LPage page) {
		SchemaException.ensure(page != null);
		return new PageAndBreak(page, nextBreak);
	}

	public PageAndBreak setNextBreak(LBreak nextBreak) {
		SchemaException.ensure(nextBreak != null);
		return new PageAndBreak(page, nextBreak);
	}

	public boolean equals(Object obj) {
		return obj instanceof PageAndBreak && eq((PageAndBreak)obj);
	}

	public boolean eq(PageAndBreak obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// Short-circuits, so the break is compared only when the pages match.
		return eqPage(this, obj) &&
			eqNextBreak(this, obj);
	}

	private static boolean eqPage(PageAndBreak o1, PageAndBreak o2) {
		LPage f1 = o1.getPage();
		LPage f2 = o2.getPage();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqNextBreak(PageAndBreak o1, PageAndBreak o2) {
		LBreak f1 = o1.getNextBreak();
		LBreak f2 = o2.getNextBreak();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("page="); out.append(getPage());
		out.append(", ");
		out.append("nextBreak="); out.append(getNextBreak());
		out.append("}");
		return out.toString();
	}

	private int hash = 0;

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h = h ^ (page.hashCode() - 605765665);
			h = h ^ (nextBreak.hashCode() + 1954099836);
			// Zero marks the cache as empty, so a computed zero is stored as TYPE_HASH to avoid
			// recomputing on every call.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

	private final LPage page;
	private final LBreak nextBreak;

	private static final int TYPE_HASH = 1682807095;
}
