/*
 * Models one lexical token of an expression as an immutable tagged value: an int variant from 0 to
 * 13 plus an optional payload. The five tokens without data (eof, colon, comma, lPar, rPar) are
 * shared singletons with a null payload. Every other token is built fresh by its create method
 * around a required payload: a VarRefPath, VarRefDomainAll, ExprOperator, String, Boolean or
 * ExprErrorDescr. Each as accessor checks the variant before casting the payload, and toString, eq
 * and hashCode combine the tag with the payload's own methods.
 */
package lorvotec.manip.impl.types;

import lorvotec.manip.intf.types.ExprErrorDescr;
import lorvotec.odl.intf.types.query.EnvRefKind;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExprToken implements ImmObject {
	// type dependencies: 	VarRefPath, VarRefDomainAll, ExprOperator, boolean, ExprErrorDescr, 

	// Value
	private final static int TYPE_HASH = -1810554652;
	/**
	 * Cached hash, where 0 means not yet computed. It is the only non-final field and is filled
	 * lazily by hashCode.
	 */
	private int hash = 0;
	private final int variant;
	/**
	 * Payload whose runtime class depends on variant. It is null only for the five data-less
	 * tokens.
	 */
	private final Object value;

	private ExprToken(int variant) {
		this.variant = variant;
		this.value = null;
	}

	private ExprToken(int variant, Object value) {
		// Every payload-carrying variant passes through this check, so a null payload fails at
		// creation rather than at a later cast or equals call.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}


	// Value: SchemaException.ensure(value != null)

	// Constant pattern
	private final static ExprToken CONST_EOF = new ExprToken(0);
	/**
	 * Tags 9 to 12 follow the payload variants 1 to 8, so the numbering is not grouped by whether
	 * a token carries data.
	 */
	private final static ExprToken CONST_COLON = new ExprToken(9);
	private final static ExprToken CONST_COMMA = new ExprToken(10);
	private final static ExprToken CONST_LPAR = new ExprToken(11);
	private final static ExprToken CONST_RPAR = new ExprToken(12);

	public static ExprToken createEof() {
		return CONST_EOF;
	}

	public static ExprToken createVarref(VarRefPath value) {
		return new ExprToken(1, value);
	}

	public static ExprToken createDomainAll(VarRefDomainAll value) {
		return new ExprToken(2, value);
	}

	public static ExprToken createLocalref(String value) {
		return new ExprToken(3, value);
	}

	public static ExprToken createOperator(ExprOperator value) {
		return new ExprToken(4, value);
	}

	public static ExprToken createConst(String value) {
		return new ExprToken(5, value);
	}

	public static ExprToken createConstNumber(String value) {
		return new ExprToken(6, value);
	}

	public static ExprToken createConstBool(boolean value) {
		// The boolean is boxed because the payload slot is an Object; asConstBool unboxes it
		// again.
		return new ExprToken(7, new Boolean(value));
	}

	public static ExprToken createFuncCall(String value) {
		return new ExprToken(8, value);
	}

	public static ExprToken createColon() {
		return CONST_COLON;
	}

	public static ExprToken createComma() {
		return CONST_COMMA;
	}

	public static ExprToken createLPar() {
		return CONST_LPAR;
	}

	public static ExprToken createRPar() {
		return CONST_RPAR;
	}

	public static ExprToken createError(ExprErrorDescr value) {
		return new ExprToken(13, value);
	}


	// Constructor for varref's from path components
	public static ExprToken mkVarref(EnvRefKind envRef, StringArray path) {
		// Builds the VarRefPath from an environment kind and a path, then wraps it as a varref
		// token.
		return createVarref(VarRefPath.create(envRef, path));
	}

	// Constructor for domain-all tokens from an entity name
	public static ExprToken mkDomainAll(String entity) {
		return createDomainAll(VarRefDomainAll.create(entity));
	}


	// Variant matching
	public void match() {
		// Returns for each of the fourteen tags and throws the Err.errM error otherwise. It acts
		// only as a check that the tag is known.
		if (isEof()) return;
		else if (isVarref()) return;
		else if (isDomainAll()) return;
		else if (isLocalref()) return;
		else if (isOperator()) return;
		else if (isConst()) return;
		else if (isConstNumber()) return;
		else if (isConstBool()) return;
		else if (isFuncCall()) return;
		else if (isColon()) return;
		else if (isComma()) return;
		else if (isLPar()) return;
		else if (isRPar()) return;
		else if (isError()) return;
		else throw Err.errM(this);
	}

	// Variant checks
	public boolean isEof() {
		return variant == 0;
	}

	public boolean isVarref() {
		return variant == 1;
	}

	// Tag value access
	public VarRefPath asVarref() {
		// Calling an accessor for the wrong variant fails this ensure before the cast is reached.
		// The same guard protects every as method.
		SchemaException.ensure(isVarref());
		return (VarRefPath)value;
	}

	public boolean isDomainAll() {
		return variant == 2;
	}

	// Tag value access
	public VarRefDomainAll asDomainAll() {
		SchemaException.ensure(isDomainAll());
		return (VarRefDomainAll)value;
	}

	public boolean isLocalref() {
		return variant == 3;
	}

	// Tag value access
	public String asLocalref() {
		SchemaException.ensure(isLocalref());
		return (String)value;
	}

	public boolean isOperator() {
		return variant == 4;
	}

	// Tag value access
	public ExprOperator asOperator() {
		SchemaException.ensure(isOperator());
		return (ExprOperator)value;
	}

	public boolean isConst() {
		return variant == 5;
	}

	// Tag value access
	public String asConst() {
		SchemaException.ensure(isConst());
		return (String)value;
	}

	public boolean isConstNumber() {
		return variant == 6;
	}

	// Tag value access
	public String asConstNumber() {
		SchemaException.ensure(isConstNumber());
		return (String)value;
	}

	public boolean isConstBool() {
		return variant == 7;
	}

	// Tag value access
	public boolean asConstBool() {
		SchemaException.ensure(isConstBool());
		return ((Boolean)value).booleanValue();
	}

	public boolean isFuncCall() {
		return variant == 8;
	}

	// Tag value access
	public String asFuncCall() {
		SchemaException.ensure(isFuncCall());
		return (String)value;
	}

	public boolean isColon() {
		return variant == 9;
	}

	public boolean isComma() {
		return variant == 10;
	}

	public boolean isLPar() {
		return variant == 11;
	}

	public boolean isRPar() {
		return variant == 12;
	}

	public boolean isError() {
		return variant == 13;
	}

	// Tag value access
	public ExprErrorDescr asError() {
		SchemaException.ensure(isError());
		return (ExprErrorDescr)value;
	}


	// Variant switch
	public void matchUnpack() {
		// For payload variants, calls the matching accessor and discards the result. This only
		// verifies that the tag is known and that the payload passes the accessor's check and
		// cast.
		if (isEof()) ;
		else if (isVarref()) asVarref();
		else if (isDomainAll()) asDomainAll();
		else if (isLocalref()) asLocalref();
		else if (isOperator()) asOperator();
		else if (isConst()) asConst();
		else if (isConstNumber()) asConstNumber();
		else if (isConstBool()) asConstBool();
		else if (isFuncCall()) asFuncCall();
		else if (isColon()) ;
		else if (isComma()) ;
		else if (isLPar()) ;
		else if (isRPar()) ;
		else if (isError()) asError();
		else throw Err.errM(this);
	}


	// string, eq, hash
	public String toString() {
		// Data-less tokens print as a bare name and payload tokens as name(payload). For example,
		// createOperator(ExprOperator.createAdd()) prints operator(add), and createConstBool(true)
		// prints constBool(true).
		if (isEof()) return "eof";
		else if (isVarref()) return new StringBuffer().append("varref(").append(asVarref()).append(")").toString();
		else if (isDomainAll()) return new StringBuffer().append("domainAll(").append(asDomainAll()).append(")").toString();
		else if (isLocalref()) return new StringBuffer().append("localref(").append(asLocalref()).append(")").toString();
		else if (isOperator()) return new StringBuffer().append("operator(").append(asOperator()).append(")").toString();
		else if (isConst()) return new StringBuffer().append("const(").append(asConst()).append(")").toString();
		else if (isConstNumber()) return new StringBuffer().append("constNumber(").append(asConstNumber()).append(")").toString();
		else if (isConstBool()) return new StringBuffer().append("constBool(").append(asConstBool()).append(")").toString();
		else if (isFuncCall()) return new StringBuffer().append("funcCall(").append(asFuncCall()).append(")").toString();
		else if (isColon()) return "colon";
		else if (isComma()) return "comma";
		else if (isLPar()) return "lPar";
		else if (isRPar()) return "rPar";
		else if (isError()) return new StringBuffer().append("error(").append(asError()).append(")").toString();
		else throw SchemaException.err();
	}

	public boolean eq(ExprToken obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// Tags must match and payloads are compared with equals, so two separately created const
		// tokens holding equal strings are equal. The identity check is only a shortcut.
		return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}

	public boolean equals(Object obj) {
		return obj instanceof ExprToken && eq((ExprToken)obj);
	}

	public int hashCode() {
		if (hash == 0) {
			// Uses the same per-variant base as ExprOperator. For example, comma (v=10) gives
			// 10*(-69)+1601 = 911, which is XORed with TYPE_HASH because comma has no payload;
			// payload tokens XOR in the payload's hash instead.
			int h = variant*(variant - 79) + 1601;
			if (value != null)
				h ^= value.hashCode();
			else
				h ^= TYPE_HASH;
			// A computed 0 could not be told apart from the not-yet-computed state, so it is
			// replaced by TYPE_HASH to keep the cache effective.
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}


}
