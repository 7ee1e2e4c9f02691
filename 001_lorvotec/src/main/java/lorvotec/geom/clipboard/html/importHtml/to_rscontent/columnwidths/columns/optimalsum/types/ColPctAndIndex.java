/*
 * Holds an immutable pairing of a column percentage with an integer index; the only ways to get
 * one are create and the two setters, and each builds a new object instead of changing an existing
 * one. Equality compares the percentage through its eq method and the index by value, and hashCode
 * mixes both into a cached result.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.columns.optimalsum.types;

import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColPct;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColPctAndIndex
implements ImmObject
{
	private static final int TYPE_HASH = -1079708740;
	
	/**
	 * Cached hash; zero means not yet computed, which is why hashCode never stores zero.
	 */
	private int hash = 0;
	
	private final ColPct pct;

	private final int index;

	private ColPctAndIndex(ColPct pct, int index) {
		super();
		
		this.pct = pct;

		this.index = index;
	}

	public static ColPctAndIndex create(ColPct pct, int index) {
		SchemaException.ensure( pct != null );

		SchemaException.ensure( true );

		return new ColPctAndIndex(pct, index);
	}

	public ColPct getPct() { return pct; }

	public int getIndex() { return index; }

	/**
	 * Returns a copy with the new percentage and the same index; the receiver keeps its old value.
	 */
	public ColPctAndIndex setPct(ColPct pct) {
		SchemaException.ensure( pct != null );

		return new ColPctAndIndex(pct, index);
	}

	public ColPctAndIndex setIndex(int index) {
		SchemaException.ensure( true );

		return new ColPctAndIndex(pct, index);
	}

	public boolean equals(Object obj) { 
		return
			(obj instanceof ColPctAndIndex ) &&
			eq((ColPctAndIndex)obj);
	}

	public boolean eq(ColPctAndIndex obj) {
		if (obj == null ) { return false; }

		if (this == obj) { return true; }

		return
			eqPct(this, obj) &&
			eqIndex(this, obj);
	}

	private static boolean eqPct(ColPctAndIndex o1, ColPctAndIndex o2) {
		ColPct f1 = o1.getPct();
		ColPct f2 = o2.getPct();

		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}

	private static boolean eqIndex(ColPctAndIndex o1, ColPctAndIndex o2) {
		int f1 = o1.getIndex();
		int f2 = o2.getIndex();

		return (f1 == f2);
	}

	public String toString() {
		StringBuffer out = new StringBuffer();

		out.append("{");

		out.append("pct=");
		out.append( (getPct()) );

		out.append(", ");

		out.append("index=");
		out.append( (getIndex()) );

		out.append("}");

		return out.toString();
	}
	
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;

			h ^= pct.hashCode() + 1227385233;

			h ^= index - 1604946558;

			// A result of zero would look like the not-yet-computed state and be recomputed on
			// every call, so it is replaced by TYPE_HASH.
			hash = h == 0 ? TYPE_HASH : h;
		}

		return hash;
	}
}
