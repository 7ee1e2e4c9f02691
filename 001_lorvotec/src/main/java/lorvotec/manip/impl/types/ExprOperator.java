/*
 * Represents one of fifteen expression operators (negation, logical not, arithmetic, boolean,
 * comparison and concatenation) as an immutable tagged value that holds only an int variant from 0
 * to 14. The private constructor is called only for the fifteen shared constants, and each create
 * method hands back one of them, so there is exactly one instance per variant. The is methods test
 * the variant, and match, toString, eq and hashCode all dispatch on it in the same 0 to 14 order.
 */
package lorvotec.manip.impl.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExprOperator implements ImmObject {
	// type dependencies: no

	// Value
	private final static int TYPE_HASH = -1430989351;
	/**
	 * Selects the operator. The numbering must stay in step with the constants, the is checks and
	 * toString, since each of them hard-codes the same numbers.
	 */
	private final int variant;

	private ExprOperator(int variant) {
		this.variant = variant;
	}


	// Constant pattern
	private final static ExprOperator CONST_NEG = new ExprOperator(0);
	private final static ExprOperator CONST_NOT = new ExprOperator(1);
	private final static ExprOperator CONST_ADD = new ExprOperator(2);
	private final static ExprOperator CONST_SUB = new ExprOperator(3);
	private final static ExprOperator CONST_MUL = new ExprOperator(4);
	private final static ExprOperator CONST_DIV = new ExprOperator(5);
	private final static ExprOperator CONST_AND = new ExprOperator(6);
	private final static ExprOperator CONST_OR = new ExprOperator(7);
	private final static ExprOperator CONST_EQUAL = new ExprOperator(8);
	private final static ExprOperator CONST_LT = new ExprOperator(9);
	private final static ExprOperator CONST_GT = new ExprOperator(10);
	private final static ExprOperator CONST_NOTEQUAL = new ExprOperator(11);
	private final static ExprOperator CONST_LTEQUAL = new ExprOperator(12);
	private final static ExprOperator CONST_GTEQUAL = new ExprOperator(13);
	private final static ExprOperator CONST_CONCAT = new ExprOperator(14);

	public static ExprOperator createNeg() {
		return CONST_NEG;
	}

	public static ExprOperator createNot() {
		return CONST_NOT;
	}

	public static ExprOperator createAdd() {
		return CONST_ADD;
	}

	public static ExprOperator createSub() {
		return CONST_SUB;
	}

	public static ExprOperator createMul() {
		return CONST_MUL;
	}

	public static ExprOperator createDiv() {
		return CONST_DIV;
	}

	public static ExprOperator createAnd() {
		return CONST_AND;
	}

	public static ExprOperator createOr() {
		return CONST_OR;
	}

	public static ExprOperator createEqual() {
		return CONST_EQUAL;
	}

	public static ExprOperator createLt() {
		return CONST_LT;
	}

	public static ExprOperator createGt() {
		return CONST_GT;
	}

	public static ExprOperator createNotEqual() {
		return CONST_NOTEQUAL;
	}

	public static ExprOperator createLtEqual() {
		return CONST_LTEQUAL;
	}

	public static ExprOperator createGtEqual() {
		return CONST_GTEQUAL;
	}

	public static ExprOperator createConcat() {
		return CONST_CONCAT;
	}


	// Variant matching
	public void match() {
		// Returns normally for each of the fifteen variants and throws the error built by Err.errM
		// for any other tag. It performs no action and only confirms that the tag is known.
		if (isNeg()) return;
		else if (isNot()) return;
		else if (isAdd()) return;
		else if (isSub()) return;
		else if (isMul()) return;
		else if (isDiv()) return;
		else if (isAnd()) return;
		else if (isOr()) return;
		else if (isEqual()) return;
		else if (isLt()) return;
		else if (isGt()) return;
		else if (isNotEqual()) return;
		else if (isLtEqual()) return;
		else if (isGtEqual()) return;
		else if (isConcat()) return;
		else throw Err.errM(this);
	}

	// Variant checks
	public boolean isNeg() {
		return variant == 0;
	}

	public boolean isNot() {
		return variant == 1;
	}

	public boolean isAdd() {
		return variant == 2;
	}

	public boolean isSub() {
		return variant == 3;
	}

	public boolean isMul() {
		return variant == 4;
	}

	public boolean isDiv() {
		return variant == 5;
	}

	public boolean isAnd() {
		return variant == 6;
	}

	public boolean isOr() {
		return variant == 7;
	}

	public boolean isEqual() {
		return variant == 8;
	}

	public boolean isLt() {
		return variant == 9;
	}

	public boolean isGt() {
		return variant == 10;
	}

	public boolean isNotEqual() {
		return variant == 11;
	}

	public boolean isLtEqual() {
		return variant == 12;
	}

	public boolean isGtEqual() {
		return variant == 13;
	}

	public boolean isConcat() {
		return variant == 14;
	}




	// string, eq, hash
	public String toString() {
		// Gives the lower camel case name of the variant; for example, createNotEqual() prints as
		// notEqual. An unknown tag throws a SchemaException instead of returning a placeholder.
		if (isNeg()) return "neg";
		else if (isNot()) return "not";
		else if (isAdd()) return "add";
		else if (isSub()) return "sub";
		else if (isMul()) return "mul";
		else if (isDiv()) return "div";
		else if (isAnd()) return "and";
		else if (isOr()) return "or";
		else if (isEqual()) return "equal";
		else if (isLt()) return "lt";
		else if (isGt()) return "gt";
		else if (isNotEqual()) return "notEqual";
		else if (isLtEqual()) return "ltEqual";
		else if (isGtEqual()) return "gtEqual";
		else if (isConcat()) return "concat";
		else throw SchemaException.err();
	}

	public boolean eq(ExprOperator obj) {
		// A null argument yields false rather than an error. Otherwise two operators are equal
		// exactly when their tags match.
		if (obj == null) return false;
		return variant == obj.variant;
	}

	public boolean equals(Object obj) {
		return obj instanceof ExprOperator && eq((ExprOperator)obj);
	}

	public int hashCode() {
		// Computes v*(v-79)+1601 for the variant and XORs it with TYPE_HASH. For example, add
		// (v=2) gives 2*(-77)+1601 = 1447 before the XOR, and neg (v=0) gives 1601. Over 0 to 14
		// the product term strictly decreases, so the fifteen operators get distinct hashes.
		return (variant*(variant - 79) + 1601) ^ TYPE_HASH;
	}


}
