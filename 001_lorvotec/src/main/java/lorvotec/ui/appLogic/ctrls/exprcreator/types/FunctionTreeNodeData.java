/*
 * Models a two-way tagged union for the data held by a node in a function tree. Code 0 wraps a
 * FunctionSpec, and code 1 wraps a FunctionArgSpec built from an argument index, a type string and
 * a FunctionSpec. Both kinds require a non-null payload. Callers test the kind with isFuncSpec or
 * isArgSpec before reading it through the matching as method, which fails on the wrong kind.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FunctionTreeNodeData implements ImmObject {
	private final int variant;
	private final Object value;
	private static final int TYPE_HASH = 1961661090;
	private int hash = 0;

	private FunctionTreeNodeData(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	// constructors

	public static FunctionTreeNodeData createFuncSpec(FunctionSpec value) {
		return new FunctionTreeNodeData(0, value);
	}

	public static FunctionTreeNodeData createArgSpec(FunctionArgSpec value) {
		return new FunctionTreeNodeData(1, value);
	}

	// simple constructors

	public static FunctionTreeNodeData mkFuncSpec(String f, String type, FunctionSpecKind kind, ArgType vType) {
		// Builds the FunctionSpec from name, type, kind and value type first, then tags it as code
		// 0.
		return createFuncSpec(FunctionSpec.create(f, type, kind, vType));
	}

	public static FunctionTreeNodeData mkArgSpec(int argIx, String type, FunctionSpec funcSpec) {
		return createArgSpec(FunctionArgSpec.create(argIx, type, funcSpec));
	}

	// variants

	public boolean isFuncSpec() {
		return variant == 0;
	}

	public FunctionSpec asFuncSpec() {
		SchemaException.ensure(isFuncSpec());
		return (FunctionSpec) value;
	}

	public boolean isArgSpec() {
		return variant == 1;
	}

	public FunctionArgSpec asArgSpec() {
		SchemaException.ensure(isArgSpec());
		return (FunctionArgSpec) value;
	}

	// match

	public void match() {
		// Throws for any code other than 0 or 1; the two factories produce only those.
		if (isFuncSpec() || isArgSpec()) {
		} else
			throw Err.errM(this);
	}

	public void matchUnpack() {
		if (isFuncSpec()) {
			FunctionSpec _value = asFuncSpec();
		} else if (isArgSpec()) {
			FunctionArgSpec _value = asArgSpec();
		} else
			throw Err.errM(this);
	}

	// toString

	public String toString() {
		if (isFuncSpec())
			return "funcSpec(" + asFuncSpec() + ")";
		if (isArgSpec())
			return "argSpec(" + asArgSpec() + ")";
		throw SchemaException.err();
	}

	// equals

	public boolean eq(FunctionTreeNodeData obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// Equal only when codes match and the wrapped specs are equal by their own equals.
		return (this.variant == obj.variant) && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}

	public boolean equals(Object obj) {
		return obj instanceof FunctionTreeNodeData && eq((FunctionTreeNodeData) obj);
	}

	public int hashCode() {
		if (hash != 0)
			return hash;
		// The seed is 1601 for funcSpec and 1*(1-79)+1601 = 1523 for argSpec, and the payload's
		// hash is then XORed in.
		int hash_ = variant * (variant - 79) + 1601;
		if (value != null)
			hash_ ^= value.hashCode();
		else
			hash_ ^= TYPE_HASH;
		// Zero is replaced because zero in the hash field marks it as not computed.
		return hash = (hash_ != 0 ? hash_ : TYPE_HASH);
	}
}
