/*
 * Holds two flags, sql and where, as an immutable pair, with setSql and setWhere each returning a
 * new instance that has one flag changed. Equality compares both flags by value. The hash XORs one
 * constant per flag state into TYPE_HASH and stores the result in hash for later calls.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

// {sql: bool, where: bool}
public class SpecialFunctionsAccess implements ImmObject {
	private final boolean sql;
	private final boolean where;
	private static final int TYPE_HASH = 1984152326;
	private int hash = 0;

	private SpecialFunctionsAccess(boolean sql, boolean where) {
		this.sql = sql;
		this.where = where;
	}

	// constructors

	public static SpecialFunctionsAccess create(boolean sql, boolean where) {
		SchemaException.ensure(sql || !sql);
		SchemaException.ensure(where || !where);
		return new SpecialFunctionsAccess(sql, where);
	}

	// access methods

	public boolean getSql() {
		return sql;
	}

	public boolean getWhere() {
		return where;
	}

	// set methods

	public SpecialFunctionsAccess setSql(boolean sql) {
		SchemaException.ensure(sql || !sql);
		return new SpecialFunctionsAccess(sql, where);
	}

	public SpecialFunctionsAccess setWhere(boolean where) {
		SchemaException.ensure(where || !where);
		return new SpecialFunctionsAccess(sql, where);
	}

	// equals

	public boolean equals(Object obj) {
		return obj instanceof SpecialFunctionsAccess
				&& eq((SpecialFunctionsAccess) obj);
	}

	public boolean eq(SpecialFunctionsAccess obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// Both flags must match, so there are exactly four distinct values of this type.
		return eqSql(this, obj) && eqWhere(this, obj);
	}
	
	// equals methods

	private static boolean eqSql(SpecialFunctionsAccess fst, 
			SpecialFunctionsAccess snd) {
		final boolean cmpVal0 = fst.getSql();
		final boolean cmpVal1 = snd.getSql();
		return cmpVal0 == cmpVal1;
	}

	private static boolean eqWhere(SpecialFunctionsAccess fst, 
			SpecialFunctionsAccess snd) {
		final boolean cmpVal0 = fst.getWhere();
		final boolean cmpVal1 = snd.getWhere();
		return cmpVal0 == cmpVal1;
	}

	// toString

	public String toString() {
		// Prints, for example, {sql=true, where=false}.
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("sql=");
		out.append(getSql());
		out.append(", ");
		out.append("where=");
		out.append(getWhere());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash != 0)
			return hash;
		int hash_ = TYPE_HASH;
		// The true and false constants are bitwise complements (~1227388542 = -1227388543), so
		// flipping sql changes every bit of the hash.
		hash_ ^= sql ? 1227388542 : -1227388543;
		// Same pairing for where: ~1592194664 = -1592194665, so the two states differ in every
		// bit.
		hash_ ^= where ? -1592194665 : 1592194664;
		// A zero mix falls back to TYPE_HASH so that the hash != 0 cache check works.
		return hash = (hash_ != 0 ? hash_ : TYPE_HASH);
	}
}
