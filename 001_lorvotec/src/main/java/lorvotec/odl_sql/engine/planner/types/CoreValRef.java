/*
 * Refers to a value by an int core number and a String, with the same immutable shape as
 * CoreTblRef. Setters return a copy with one field replaced. Equality needs an equal number and an
 * equal string. The hash combines both and is cached in a field that starts at zero.
 */
package lorvotec.odl_sql.engine.planner.types;

public class CoreValRef implements schema.runtime.datatypes.ImmObject {

	private static final int TYPE_HASH = -230023599;
	/**
	 * Zero means hashCode has not run yet on this instance.
	 */
	private int hash = 0;

	private final int core;;
	private final String val;;

	private CoreValRef(int core, String val) {
		this.core = core;
		this.val = val;
	}

	public static CoreValRef create(int core, String val) {
		schema.runtime.err.SchemaException.ensure(true);
		schema.runtime.err.SchemaException.ensure(val != null);
		return new CoreValRef(core, val);
	}

	public int getCore() {
		return core;
	}

	public String getVal() {
		return val;
	}

	public CoreValRef setCore(int core) {
		schema.runtime.err.SchemaException.ensure(true);
		return new CoreValRef(core, val);
	}

	public CoreValRef setVal(String val) {
		schema.runtime.err.SchemaException.ensure(val != null);
		return new CoreValRef(core, val);
	}

	public boolean equals(Object obj) {
		return (obj instanceof CoreValRef) && eq((CoreValRef) obj);
	}

	/**
	 * The null and identity tests come first. After that the int is compared before the string, so
	 * a different core number ends the check without comparing strings.
	 */
	public boolean eq(CoreValRef obj) {
		if (obj == null)
			return false;
		else if (this == obj)
			return true;
		else
			return eqCore(this, obj) && eqVal(this, obj);
	}

	private static boolean eqCore(CoreValRef left, CoreValRef right) {
		int leftCore = left.getCore();
		int rightCore = right.getCore();

		return leftCore == rightCore;
	}

	private static boolean eqVal(CoreValRef left, CoreValRef right) {
		String leftVal = left.getVal();
		String rightVal = right.getVal();

		// val is checked against null by create and setVal, so in practice this is a
		// case-sensitive String.equals.
		return leftVal == null ? (rightVal == null) : (rightVal != null && leftVal.equals(rightVal));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("core=");
		out.append(getCore());
		out.append(", ");

		out.append("val=");
		out.append(getVal());

		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= core - 606139153;
			h ^= val.hashCode() + 1227390929;
			// If the XOR chain lands on zero, TYPE_HASH is kept instead, so the zero "unset"
			// marker never becomes a real stored hash.
			hash = (h == 0) ? TYPE_HASH : h; // avoid zero
		}

		return hash;
	}
}
