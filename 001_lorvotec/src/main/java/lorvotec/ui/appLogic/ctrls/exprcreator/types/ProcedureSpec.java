/*
 * Records a procedure's name and its parameter count as an immutable value. setName and setParams
 * each return a new ProcedureSpec with one field changed. Two specs are equal only when both the
 * name and the count match. The hash mixes both fields and is cached after the first call.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

// {name: String, params num}
public class ProcedureSpec implements ImmObject {
	private final String name;
	private final int params;
	private static final int TYPE_HASH = 101416206;
	private int hash = 0;

	private ProcedureSpec(String name, int params) {
		this.name = name;
		this.params = params;
	}

	// constructors

	public static ProcedureSpec create(String name, int params) {
		// Only the name is checked for null; params is a primitive int, so any value, including
		// zero or a negative one, is accepted.
		SchemaException.ensure(name != null);
		SchemaException.ensure(true);
		return new ProcedureSpec(name, params);
	}

	// access methods

	public String getName() {
		return name;
	}

	public int getParams() {
		return params;
	}

	// set methods

	public ProcedureSpec setName(String name) {
		SchemaException.ensure(name != null);
		return new ProcedureSpec(name, params);
	}

	public ProcedureSpec setParams(int params) {
		SchemaException.ensure(true);
		return new ProcedureSpec(name, params);
	}

	// equals

	public boolean equals(Object obj) {
		return obj instanceof ProcedureSpec && eq((ProcedureSpec) obj);
	}

	public boolean eq(ProcedureSpec obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// eqName runs first, and && skips the count comparison when the names already differ.
		return eqName(this, obj) && eqParams(this, obj);
	}
	
	// equals methods

	private static boolean eqName(ProcedureSpec fst, ProcedureSpec snd) {
		final String cmpVal0 = fst.getName();
		final String cmpVal1 = snd.getName();
		return cmpVal0 == null ? cmpVal1 == null
				: cmpVal1 != null && cmpVal0.equals(cmpVal1);
	}

	private static boolean eqParams(ProcedureSpec fst, ProcedureSpec snd) {
		final int cmpVal0 = fst.getParams();
		final int cmpVal1 = snd.getParams();
		return cmpVal0 == cmpVal1;
	}

	// toString

	public String toString() {
		// Prints, for example, {name=sum, params=2}.
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("name=");
		out.append(getName());
		out.append(", ");
		out.append("params=");
		out.append(getParams());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash != 0)
			return hash;
		int hash_ = TYPE_HASH;
		// int arithmetic wraps, so on the next line params + 1975075542 overflows without error
		// once params exceeds 2147483647 - 1975075542 = 172408105.
		hash_ ^= name.hashCode() - 605825061;
		hash_ ^= params + 1975075542;
		// Zero is swapped for TYPE_HASH because zero in hash means not computed.
		return hash = (hash_ != 0 ? hash_ : TYPE_HASH);
	}
}
