/*
 * Refers to a table by an int core number and a String, as an immutable value. Each setter returns
 * a copy with one field replaced. Two refs are equal only when the numbers match and the strings
 * are equal. hashCode mixes both fields and caches the result after the first call.
 */
package lorvotec.odl_sql.engine.planner.types;

public class CoreTblRef implements schema.runtime.datatypes.ImmObject {

	private static final int TYPE_HASH = -286358380;
	/**
	 * Filled lazily by hashCode. Zero marks it as unset.
	 */
	private int hash = 0;

	private final int core;;
	private final String tbl;;

	private CoreTblRef(int core, String tbl) {
		this.core = core;
		this.tbl = tbl;
	}

	public static CoreTblRef create(int core, String tbl) {
		schema.runtime.err.SchemaException.ensure(true);
		schema.runtime.err.SchemaException.ensure(tbl != null);
		return new CoreTblRef(core, tbl);
	}

	public int getCore() {
		return core;
	}

	public String getTbl() {
		return tbl;
	}

	public CoreTblRef setCore(int core) {
		schema.runtime.err.SchemaException.ensure(true);
		return new CoreTblRef(core, tbl);
	}

	public CoreTblRef setTbl(String tbl) {
		schema.runtime.err.SchemaException.ensure(tbl != null);
		return new CoreTblRef(core, tbl);
	}

	public boolean equals(Object obj) {
		return (obj instanceof CoreTblRef) && eq((CoreTblRef) obj);
	}

	public boolean eq(CoreTblRef obj) {
		if (obj == null)
			return false;
		else if (this == obj)
			return true;
		else
			return eqCore(this, obj) && eqTbl(this, obj);
	}

	private static boolean eqCore(CoreTblRef left, CoreTblRef right) {
		int leftCore = left.getCore();
		int rightCore = right.getCore();

		return leftCore == rightCore;
	}

	private static boolean eqTbl(CoreTblRef left, CoreTblRef right) {
		String leftTbl = left.getTbl();
		String rightTbl = right.getTbl();

		// create and setTbl check tbl against null, so this comes down to String.equals, which is
		// case-sensitive: "T" and "t" count as different tables.
		return leftTbl == null ? (rightTbl == null) : (rightTbl != null && leftTbl.equals(rightTbl));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("core=");
		out.append(getCore());
		out.append(", ");

		out.append("tbl=");
		out.append(getTbl());

		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		// core is an int, so adding its offset can overflow and wrap around. That is harmless here
		// because the value only feeds the XOR.
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= core - 606139153;
			h ^= tbl.hashCode() + 1227389038;
			// A result of zero would look like an empty cache, so TYPE_HASH is stored instead.
			hash = (h == 0) ? TYPE_HASH : h; // avoid zero
		}

		return hash;
	}
}
