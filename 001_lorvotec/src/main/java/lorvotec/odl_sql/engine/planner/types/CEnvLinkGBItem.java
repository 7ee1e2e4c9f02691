/*
 * Immutable triple of a core number, a table name and a LinkExpr. Create and the setters check
 * that the name and link are non-null, and each setter returns a new instance with one field
 * replaced. eq compares the core with ==, the name with String.equals and the link with
 * LinkExpr.eq. hashCode mixes the same three fields and caches the result.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.query.LinkExpr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CEnvLinkGBItem implements ImmObject {
	private final static int TYPE_HASH = -404474798;
	/**
	 * Cached hash; zero marks it as not yet computed.
	 */
	private int hash = 0;
	private final int core;
	private final String tbl;
	private final LinkExpr link;
	
	private CEnvLinkGBItem(final int core, final String tbl, final LinkExpr link) {
		this.core = core;
		this.tbl = tbl;
		this.link = link;
	}
	
	/**
	 * No constraint is placed on core; tbl and link must be non-null.
	 */
	public static CEnvLinkGBItem create(final int core, final String tbl, final LinkExpr link) {
		SchemaException.ensure(true);
		SchemaException.ensure(tbl != null);
		SchemaException.ensure(link != null);
		return new CEnvLinkGBItem(core, tbl, link);
	}
	
	public int getCore(){
		return this.core;
	}
	
	public String getTbl(){
		return this.tbl;
	}
	
	public LinkExpr getLink(){
		return this.link;
	}
	
	public CEnvLinkGBItem setCore(final int core){
		SchemaException.ensure(true);
		return new CEnvLinkGBItem(core, this.tbl, this.link);
	}
	
	public CEnvLinkGBItem setTbl(final String tbl){
		SchemaException.ensure(tbl != null);
		return new CEnvLinkGBItem(this.core, tbl, this.link);
	}
	
	public CEnvLinkGBItem setLink(final LinkExpr link){
		SchemaException.ensure(link != null);
		return new CEnvLinkGBItem(this.core, this.tbl, link);
	}
	
	public boolean equals(final Object obj) {
		return (obj instanceof CEnvLinkGBItem) && eq((CEnvLinkGBItem)obj);
	}
	
	/**
	 * Returns true at once on identity, then compares core, table and link in that order, stopping
	 * at the first mismatch.
	 */
	public boolean eq(final CEnvLinkGBItem obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return eqCore(this, obj) && eqTbl(this, obj) && eqLink(this, obj);
	}
	
	private static boolean eqCore(final CEnvLinkGBItem a, final CEnvLinkGBItem b) {
		final int l = a.getCore();
		final int r = b.getCore();
		return l == r;
	}
	
	private static boolean eqTbl(final CEnvLinkGBItem a, final CEnvLinkGBItem b) {
		final String l = a.getTbl();
		final String r = b.getTbl();
		return (l == null) ? r == null : (r != null) && l.equals(r);
	}
	
	private static boolean eqLink(final CEnvLinkGBItem a, final CEnvLinkGBItem b) {
		final LinkExpr l = a.getLink();
		final LinkExpr r = b.getLink();
		return (l == null) ? r == null : (r != null) && l.eq(r);
	}
	
	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("core=");
		out.append(getCore());
		out.append(", ");
		out.append("tbl=");
		out.append(getTbl());
		out.append(", ");
		out.append("link=");
		out.append(getLink());
		out.append("}");
		return out.toString();
	}
	
	/**
	 * Core is offset by -606139153, and the table and link hashes by their own constants, before
	 * each is XORed into TYPE_HASH. A zero result is replaced by TYPE_HASH -404474798, so the zero
	 * check above does not recompute the hash on every call.
	 */
	public int hashCode() {
		if (this.hash == 0) {
			int h = TYPE_HASH;
			h = h ^ (core - 606139153);
			h = h ^ (tbl.hashCode() + 1227389038);
			h = h ^ (link.hashCode() - 605876918);
			this.hash = (h == 0) ? TYPE_HASH : h;
		}
		return this.hash;
	}
}
