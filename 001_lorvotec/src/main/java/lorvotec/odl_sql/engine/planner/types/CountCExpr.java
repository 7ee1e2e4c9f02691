/*
 * Wraps a single non-null Core as an immutable value. The setter returns a new instance, and
 * equality is decided entirely by the nested Core's eq. hashCode mixes the nested hash with this
 * type's constant and caches it, using zero as the "not computed" marker.
 */
package lorvotec.odl_sql.engine.planner.types;

public class CountCExpr implements schema.runtime.datatypes.ImmObject {

	private static final int TYPE_HASH = 931082569;
	private int hash = 0;

	private final Core nest;;

	private CountCExpr(Core nest) {
		this.nest = nest;
	}

	public static CountCExpr create(Core nest) {
		schema.runtime.err.SchemaException.ensure(nest != null);
		return new CountCExpr(nest);
	}

	public Core getNest() {
		return nest;
	}

	public CountCExpr setNest(Core nest) {
		schema.runtime.err.SchemaException.ensure(nest != null);
		return new CountCExpr(nest);
	}

	public boolean equals(Object obj) {
		return (obj instanceof CountCExpr) && eq((CountCExpr) obj);
	}

	public boolean eq(CountCExpr obj) {
		if (obj == null)
			return false;
		else if (this == obj)
			return true;
		else
			return eqNest(this, obj);
	}

	private static boolean eqNest(CountCExpr left, CountCExpr right) {
		Core leftNest = left.getNest();
		Core rightNest = right.getNest();

		// nest is checked against null in create and setNest, so the null branches only matter for
		// objects built some other way.
		return leftNest == null ? (rightNest == null) : (rightNest != null && leftNest.eq(rightNest));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("nest=");
		out.append(getNest());

		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= nest.hashCode() - 605821016;
			// A zero mix would be recomputed on every call, so it is replaced by TYPE_HASH.
			hash = (h == 0) ? TYPE_HASH : h; // avoid zero
		}

		return hash;
	}
}
