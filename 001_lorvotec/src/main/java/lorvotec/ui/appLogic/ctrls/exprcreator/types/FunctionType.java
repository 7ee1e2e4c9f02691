/*
 * Pairs a type name with the list of function specs offered for it, as an immutable record whose
 * setters return a new FunctionType with one field replaced. create and the setters reject null
 * for both fields. Because of that, hashCode can call hashCode on each field directly.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

// {type, funcs: [FunctionSpec]}
public class FunctionType implements ImmObject {
	private final String type;
	private final FunctionSpecs funcs;
	private static final int TYPE_HASH = -46850222;
	private int hash = 0;

	private FunctionType(String type, FunctionSpecs funcs) {
		this.type = type;
		this.funcs = funcs;
	}

	// constructors

	public static FunctionType create(String type, FunctionSpecs funcs) {
		SchemaException.ensure(type != null);
		SchemaException.ensure(funcs != null);
		return new FunctionType(type, funcs);
	}

	// access methods

	public String getType() {
		return type;
	}

	public FunctionSpecs getFuncs() {
		return funcs;
	}

	// set methods

	public FunctionType setType(String type) {
		SchemaException.ensure(type != null);
		return new FunctionType(type, funcs);
	}

	public FunctionType setFuncs(FunctionSpecs funcs) {
		SchemaException.ensure(funcs != null);
		return new FunctionType(type, funcs);
	}

	// equals

	public boolean equals(Object obj) {
		return obj instanceof FunctionType && eq((FunctionType) obj);
	}

	public boolean eq(FunctionType obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// Names must be equal by String.equals and spec lists equal by FunctionSpecs.eq, which
		// compares the underlying arrays.
		return eqType(this, obj) && eqFuncs(this, obj);
	}
	
	// equals methods

	private static boolean eqType(FunctionType fst, FunctionType snd) {
		final String cmpVal0 = fst.getType();
		final String cmpVal1 = snd.getType();
		return cmpVal0 == null ? cmpVal1 == null
				: cmpVal1 != null && cmpVal0.equals(cmpVal1);
	}

	private static boolean eqFuncs(FunctionType fst, FunctionType snd) {
		final FunctionSpecs cmpVal0 = fst.getFuncs();
		final FunctionSpecs cmpVal1 = snd.getFuncs();
		return cmpVal0 == null ? cmpVal1 == null
				: cmpVal1 != null && cmpVal0.eq(cmpVal1);
	}

	// toString

	public String toString() {
		// Prints as {type=..., funcs=[...]}, with the list in FunctionSpecs' bracketed form.
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("type=");
		out.append(getType());
		out.append(", ");
		out.append("funcs=");
		out.append(getFuncs());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		// The hash is computed once and kept in the hash field for later calls.
		if (hash != 0)
			return hash;
		int hash_ = TYPE_HASH;
		// Each field's hash is offset by its own constant before being XORed into the running
		// value.
		hash_ ^= type.hashCode() - 605623158;
		hash_ ^= funcs.hashCode() - 1607499041;
		// A zero result is replaced by TYPE_HASH so the cached value is recognised on the next
		// call.
		return hash = (hash_ != 0 ? hash_ : TYPE_HASH);
	}
}
