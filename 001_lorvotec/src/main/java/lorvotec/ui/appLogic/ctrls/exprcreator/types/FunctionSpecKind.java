/*
 * Models a five-way tagged union of function-spec kinds as an int code (0 value, 1 func, 2 infix,
 * 3 prefix, 4 localFunc) plus one payload object. Only the value kind has no payload. Callers
 * build instances through the create and mk factories and test the kind with an is method. Only
 * after that test may they read the payload with the matching as method.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FunctionSpecKind implements ImmObject {
	private final int variant;
	private final Object value;
	/**
	 * Mixed into the hash when there is no payload, and used as the hash when the mix comes out as
	 * zero.
	 */
	private static final int TYPE_HASH = -1118169593;
	/**
	 * Caches hashCode; zero means not yet computed.
	 */
	private int hash = 0;

	private FunctionSpecKind(int variant) {
		this.variant = variant;
		this.value = null;
	}

	private FunctionSpecKind(int variant, Object value) {
		// Each variant built here must carry a payload; the value kind uses the one-argument
		// constructor and keeps value null.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	// constructors

	private static final FunctionSpecKind CONST_VALUE = new FunctionSpecKind(0);

	/**
	 * Hands out the one shared CONST_VALUE, so two value kinds are the same object and eq returns
	 * true on identity.
	 */
	public static FunctionSpecKind createValue() {
		return CONST_VALUE;
	}

	public static FunctionSpecKind createFunc(Args value) {
		return new FunctionSpecKind(1, value);
	}

	public static FunctionSpecKind createInfix(ArgTypePair value) {
		return new FunctionSpecKind(2, value);
	}

	public static FunctionSpecKind createPrefix(ArgType value) {
		return new FunctionSpecKind(3, value);
	}

	public static FunctionSpecKind createLocalFunc(Args value) {
		return new FunctionSpecKind(4, value);
	}

	// simple constructors

	public static FunctionSpecKind mkFunc(ArgArr args, boolean infinity, ArgSpec argSpecOrNull) {
		// Builds Args from its three parts and tags it as code 1; mkLocalFunc does the same with
		// code 4, so the two differ only in the code.
		return createFunc(Args.create(args, infinity, argSpecOrNull));
	}

	public static FunctionSpecKind mkInfix(ArgType arg1, ArgType arg2) {
		return createInfix(ArgTypePair.create(arg1, arg2));
	}

	public static FunctionSpecKind mkLocalFunc(ArgArr args, boolean infinity, ArgSpec argSpecOrNull) {
		return createLocalFunc(Args.create(args, infinity, argSpecOrNull));
	}

	// variants

	public boolean isValue() {
		return variant == 0;
	}

	public boolean isFunc() {
		return variant == 1;
	}

	public Args asFunc() {
		// Throws through SchemaException.ensure on any other kind, so callers must check isFunc
		// first.
		SchemaException.ensure(isFunc());
		return (Args) value;
	}

	public boolean isInfix() {
		return variant == 2;
	}

	public ArgTypePair asInfix() {
		SchemaException.ensure(isInfix());
		return (ArgTypePair) value;
	}

	public boolean isPrefix() {
		return variant == 3;
	}

	public ArgType asPrefix() {
		SchemaException.ensure(isPrefix());
		return (ArgType) value;
	}

	public boolean isLocalFunc() {
		return variant == 4;
	}

	public Args asLocalFunc() {
		SchemaException.ensure(isLocalFunc());
		return (Args) value;
	}

	// match

	public void match() {
		// Accepts only codes 0 to 4, the ones the factories produce, and throws for any other.
		if (isValue() || isFunc() || isInfix() || isPrefix() || isLocalFunc()) {
		} else
			throw Err.errM(this);
	}

	public void matchUnpack() {
		if (isValue()) {
		} else if (isFunc()) {
			Args _value = asFunc();
		} else if (isInfix()) {
			ArgTypePair _value = asInfix();
		} else if (isPrefix()) {
			ArgType _value = asPrefix();
		} else if (isLocalFunc()) {
			Args _value = asLocalFunc();
		} else
			throw Err.errM(this);
	}

	// toString

	public String toString() {
		if (isValue())
			return "value";
		if (isFunc())
			return "func(" + asFunc() + ")";
		if (isInfix())
			return "infix(" + asInfix() + ")";
		if (isPrefix())
			return "prefix(" + asPrefix() + ")";
		if (isLocalFunc())
			return "localFunc(" + asLocalFunc() + ")";
		throw SchemaException.err();
	}

	// equals

	public boolean eq(FunctionSpecKind obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// Codes must match and payloads must be equal by equals; the null test covers the
		// payload-free value kind.
		return (this.variant == obj.variant) && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}

	public boolean equals(Object obj) {
		return obj instanceof FunctionSpecKind && eq((FunctionSpecKind) obj);
	}

	public int hashCode() {
		if (hash != 0)
			return hash;
		// The seed depends on the code: 0 gives 1601, 1 gives 1*(1-79)+1601 = 1523, and 2 gives
		// 2*(2-79)+1601 = 1447.
		int hash_ = variant * (variant - 79) + 1601;
		if (value != null)
			hash_ ^= value.hashCode();
		else
			hash_ ^= TYPE_HASH;
		// Zero is swapped for TYPE_HASH so the hash != 0 cache test can succeed on later calls.
		return hash = (hash_ != 0 ? hash_ : TYPE_HASH);
	}
}
