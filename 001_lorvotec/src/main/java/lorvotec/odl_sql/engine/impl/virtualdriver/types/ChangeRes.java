/*
 * Pairs a list of column names with a per-column change map as one immutable value. create and
 * both setters check that their argument is non-null, and each setter returns a copy with only
 * that field replaced. eq compares both fields through their own eq, and hashCode mixes both field
 * hashes, so the pair behaves as a value.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangeRes implements ImmObject {	
	private final ColNames colNames;
	private final ColsChangeMap changeMap;
	private ChangeRes(ColNames colNames, ColsChangeMap changeMap) {
				this.colNames = colNames;
				this.changeMap = changeMap;
	}
	public static ChangeRes create(ColNames colNames, ColsChangeMap changeMap) {
				SchemaException.ensure(colNames!=null);
				SchemaException.ensure(changeMap!=null);
				return new ChangeRes(colNames, changeMap);
	}
	public ColNames getColNames() { return colNames; }
	public ColsChangeMap getChangeMap() { return changeMap; }
	/**
	 * Returns a new ChangeRes. The receiver and its cached hash are left as they were.
	 */
	public ChangeRes setColNames(ColNames colNames) {
				SchemaException.ensure(colNames!=null);
				return new ChangeRes(colNames, changeMap);
	}
	public ChangeRes setChangeMap(ColsChangeMap changeMap) {
				SchemaException.ensure(changeMap!=null);
				return new ChangeRes(colNames, changeMap);
	}
	public boolean equals(Object obj) { return (obj instanceof ChangeRes) && eq((ChangeRes)obj); }
	public boolean eq(ChangeRes obj) {
				if (obj==null) return false;
				if (this==obj) return true;
				return eqColNames(this, obj) && eqChangeMap(this, obj);
	}
	
	private static boolean eqColNames(ChangeRes o1, ChangeRes o2) {
			ColNames f1 = o1.getColNames();
			ColNames f2 = o2.getColNames();
			return f1==null ? f2 == null : (f2==null ? false : f1.eq(f2));
	}
	private static boolean eqChangeMap(ChangeRes o1, ChangeRes o2) {
			ColsChangeMap f1 = o1.getChangeMap();
			ColsChangeMap f2 = o2.getChangeMap();
			return f1==null ? f2 == null : (f2==null ? false : f1.eq(f2));
	}
	public String toString() {
			StringBuffer out = new StringBuffer();
			out.append("{");
			out.append("colNames="); out.append(getColNames());
			out.append(", "); out.append("changeMap="); out.append(getChangeMap());
			out.append("}");
			return out.toString();
	}
	/**
	 * Lazily computed hash, where 0 means the cache is still empty.
	 */
	private int hash = 0;
	private static final int TYPE_HASH = -835752272;
		
	public int hashCode() {
			if (hash != 0) return hash;
			int h = TYPE_HASH;
			// Each field hash is shifted by its own constant before being XOR-ed into the type
			// seed.
			h ^= colNames.hashCode() + 2135788280;
			h ^= changeMap.hashCode() - 2076004292;
			// A computed 0 is replaced by TYPE_HASH, which keeps the empty marker apart from a
			// real value.
			hash = h==0 ? TYPE_HASH : h;
			return hash;
	}
	
}
