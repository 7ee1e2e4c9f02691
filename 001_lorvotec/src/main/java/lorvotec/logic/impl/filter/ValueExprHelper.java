/*
 * Classifies query expressions and their operator kinds for the filter code. Each tryAs method
 * converts a ValueExpr to a VExpr view and returns the matching node, or null for every other kind
 * it lists. Each is method tests a BinaryExprKind, UnaryExprKind or CmpExprKind for a single
 * operator. Every chain names the kinds it knows and throws through Err for any other kind, so a
 * new kind fails here until each chain lists it. Three shared constants let callers recognise a
 * literal true or a literal zero by expression equality.
 */
package lorvotec.logic.impl.filter;

import lorvotec.odl.helpers.VExprHelper;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpExprKind;
import lorvotec.odl.intf.types.query.DatePart;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.UnaryExprKind;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.VExpr;
import lorvotec.odl.intf.types.query.ValueExpr;

import ocean.common.Err;

public class ValueExprHelper {

	/**
	 * Literal boolean true. isTrueExpr matches it with eq against the whole expression, so only an
	 * expression that eq treats as equal to this constant counts as true.
	 */
	private static final ValueExpr TRUE = ValueExpr.createConstVal(TypedValue.create("true",  DataType.createBoolean()));
	/**
	 * Zero is kept in both decimal and integer form because a zero literal may carry either data
	 * type. isConstZero tests against both, and the decimal form is written as 0.0.
	 */
	private static final ValueExpr DECIMAL_ZERO = ValueExpr.createConstVal(TypedValue.create("0.0",  DataType.createDecimal()));
	private static final ValueExpr INTEGER_ZERO = ValueExpr.createConstVal(TypedValue.create("0",  DataType.createInteger()));
	
	/**
	 * Returns the binary node, or null. The list of non-binary kinds is what separates a known
	 * non-binary node, which gives null, from an unrecognised one, which throws. A new VExpr kind
	 * must be added here, or every call that meets it throws.
	 */
	public static BinaryValueExpr tryAsBinary(ValueExpr e) {
		VExpr expr = VExprHelper.toVExpr(e);	
		if (expr.isBinaryExpr()) {
			return expr.asBinaryExpr();
		} else if (expr.isConstVal() 
				|| expr.isParentheses() 
				|| expr.isValueParam() 
				|| expr.isUnary() 
				|| expr.isMultiExpr() 
				|| expr.isAttribute()
				|| expr.isValueRef()
				|| expr.isExprRef() 
				|| expr.isSpecialSql() 
				|| expr.isAggregation()
				|| expr.isCmpMany() 
				|| expr.isExists()
				|| expr.isCount() 
				|| expr.isError() 
				|| expr.isHierarchyExpr()) { 
			return null;
		} else {
			throw Err.err();
		}
	}
	
	/**
	 * True only for the logical AND operator. Every other listed binary kind gives false, and an
	 * unlisted kind throws an error built from that kind.
	 */
	public static boolean isAnd(BinaryExprKind kind) {
		if (kind.isAdd()) {
			return false;
		} else if (kind.isSub()) {
			return false;
		} else if (kind.isMul()) {
			return false;
		} else if (kind.isDiv()) {
			return false;
		} else if (kind.isOr()) {
			return false;
		} else if (kind.isNvl()) {
			return false;
		} else if (kind.isCmp()) {
			return false;
		} else if (kind.isStrPrefix()) {
			return false;
		} else if (kind.isStrSuffix()) {
			return false;
		} else if (kind.isStrPos()) {
			return false;
		} else if (kind.isDateDiff()) {
			return false;
		} else if (kind.isDateAdd()) {
			return false;
		} else if (kind.isAnd()) {
			return true;
		} else {
			throw Err.errM(kind);
		}
	}
	
	public static boolean isTrueExpr(ValueExpr expr) {
		return expr.eq(TRUE);
	}
	
	/**
	 * Returns the comparison sub-kind when the operator is a comparison, and null otherwise. isGeq
	 * and isLeq rely on this null to answer false for any operator that is not a comparison.
	 */
	public static CmpExprKind tryAsCmp(BinaryExprKind kind) {
		if (kind.isAdd()) {
			return null;
		} else if (kind.isSub()) {
			return null;
		} else if (kind.isMul()) {
			return null;
		} else if (kind.isDiv()) {
			return null;
		} else if (kind.isOr()) {
			return null;
		} else if (kind.isNvl()) {
			return null;
		} else if (kind.isCmp()) {
			return kind.asCmp();
		} else if (kind.isStrPrefix()) {
			return null;
		} else if (kind.isStrSuffix()) {
			return null;
		} else if (kind.isStrPos()) {
			return null;
		} else if (kind.isAnd()) {
			return null;
		} else if (kind.isDateDiff()) {
			return null;
		} else if (kind.isDateAdd()) {
			return null;
		} else {
			throw Err.errM(kind);
		}
	}

	/**
	 * Example: an addition kind gets null from tryAsCmp and so returns false. A comparison kind is
	 * passed to the private overload, which picks out greater-or-equal.
	 */
	public static boolean isGeq(BinaryExprKind kind) {
		CmpExprKind cmp = tryAsCmp(kind);
		return cmp == null ? false : isGeq(cmp);
	}
	
	/**
	 * This private overload takes the comparison sub-kind. It has the same name as the public
	 * method, so the public one can delegate to it once tryAsCmp has unwrapped the kind.
	 */
	private static boolean isGeq(CmpExprKind kind) {
		if (kind.isEq()) {
			return false;
		} else if (kind.isNeq()) {
			return false;
		} else if (kind.isGt()) {
			return false;
		} else if (kind.isLt()) {
			return false;
		} else if (kind.isLeq()) {
			return false;
		} else if (kind.isGeq()) {
			return true;
		} else {
			throw Err.errM(kind);
		}
	}

	/**
	 * Mirror of isGeq for less-or-equal: a null from tryAsCmp becomes false.
	 */
	public static boolean isLeq(BinaryExprKind kind) {
		CmpExprKind cmp = tryAsCmp(kind);
		return cmp == null ? false : isLeq(cmp);
	}
	
	private static boolean isLeq(CmpExprKind kind) {
		if (kind.isEq()) {
			return false;
		} else if (kind.isNeq()) {
			return false;
		} else if (kind.isGt()) {
			return false;
		} else if (kind.isLt()) {
			return false;
		} else if (kind.isGeq()) {
			return false;
		} else if (kind.isLeq()) {
			return true;
		} else {
			throw Err.errM(kind);
		}
	}
	
	/**
	 * Returns the attribute node, or null. As in tryAsBinary, a kind missing from the list throws
	 * instead of returning null.
	 */
	public static AttrValueExpr tryAsAttrValueExpr(ValueExpr e) {
		VExpr expr = VExprHelper.toVExpr(e);	
		if (expr.isAttribute()) {
			return expr.asAttribute();
		} else if (expr.isBinaryExpr() 
				|| expr.isConstVal() 
				|| expr.isParentheses() 
				|| expr.isValueParam() 
				|| expr.isUnary() 
				|| expr.isMultiExpr()
				|| expr.isValueRef()
				|| expr.isExprRef() 
				|| expr.isSpecialSql() 
				|| expr.isAggregation()
				|| expr.isCmpMany() 
				|| expr.isExists()
				|| expr.isCount() 
				|| expr.isError()
				|| expr.isHierarchyExpr()) {
			return null;
		} else {
			throw Err.err();
		}
	}
	
	/**
	 * A local environment reference gives its stack index, boxed as an Integer. A parameter
	 * reference gives null, so callers can tell the two apart by a null check. Any other reference
	 * kind throws.
	 */
	public static Integer tryAsLocal(EnvRefKind ref) {
		if (ref.isParam()) {
			return null;
		} else if (ref.isLocal()) {
			return new Integer(ref.asLocal().getStackIx());
		} else {
			throw Err.errM(ref);
		}
	}
	
	/**
	 * True only for logical NOT among the listed unary kinds.
	 */
	public static boolean isNot(UnaryExprKind kind) {
		if (kind.isNeg()) {
			return false;
		} else if (kind.isStrLen()) {
			return false;
		} else if (kind.isToString()) {
			return false;
		} else if (kind.isRound()) {
			return false;
		} else if (kind.isToDecimal()) {
			return false;
		} else if (kind.isToInteger()) {
			return false;
		} else if (kind.isDatePart()) {
			return false;
		} else if (kind.isIsNull()) {
			return false;
		} else if (kind.isNot()) {
			return true;
		} else if (kind.isExtractDate()) {
			return false;
		} else if (kind.isExtractTime()) {
			return false;
		} else {
			throw Err.errM(kind);
		}
	}

	/**
	 * isEq and isNeq take the comparison sub-kind directly, so callers holding a BinaryExprKind
	 * must unwrap it first with tryAsCmp. Each throws for a comparison kind outside the six it
	 * lists.
	 */
	public static boolean isEq(CmpExprKind kind) {
		if (kind.isLeq()) {
			return false;
		} else if (kind.isNeq()) {
			return false;
		} else if (kind.isGt()) {
			return false;
		} else if (kind.isLt()) {
			return false;
		} else if (kind.isGeq()) {
			return false;
		} else if (kind.isEq()) {
			return true;
		} else {
			throw Err.errM(kind);
		}
	}
	
	public static boolean isNeq(CmpExprKind kind) {
		if (kind.isLeq()) {
			return false;
		} else if (kind.isEq()) {
			return false;
		} else if (kind.isGt()) {
			return false;
		} else if (kind.isLt()) {
			return false;
		} else if (kind.isGeq()) {
			return false;
		} else if (kind.isNeq()) {
			return true;
		} else {
			throw Err.errM(kind);
		}
	}

	/**
	 * Returns the date part carried by a date-part unary operator, and null for every other listed
	 * unary kind.
	 */
	public static DatePart tryAsDataPart(UnaryExprKind kind) {
		if (kind.isNeg()) {
			return null;
		} else if (kind.isStrLen()) {
			return null;
		} else if (kind.isToString()) {
			return null;
		} else if (kind.isRound()) {
			return null;
		} else if (kind.isToDecimal()) {
			return null;
		} else if (kind.isToInteger()) {
			return null;
		} else if (kind.isDatePart()) {
			return kind.asDatePart();
		} else if (kind.isNot()) {
			return null;
		} else if (kind.isIsNull()) {
			return null;
		} else if (kind.isExtractDate()) {
			return null;
		} else if (kind.isExtractTime()) {
			return null;
		} else {
			throw Err.errM(kind);
		}
	}
	
	/**
	 * isStrPrefix, isStrSuffix and isStrPos each pick out one string operator. They list the same
	 * binary kinds as isAnd and throw for any other kind in the same way.
	 */
	public static boolean isStrPrefix(BinaryExprKind kind) {
		if (kind.isAdd()) {
			return false;
		} else if (kind.isSub()) {
			return false;
		} else if (kind.isMul()) {
			return false;
		} else if (kind.isDiv()) {
			return false;
		} else if (kind.isOr()) {
			return false;
		} else if (kind.isNvl()) {
			return false;
		} else if (kind.isCmp()) {
			return false;
		} else if (kind.isAnd()) {
			return false;
		} else if (kind.isStrSuffix()) {
			return false;
		} else if (kind.isStrPos()) {
			return false;
		} else if (kind.isStrPrefix()) {
			return true;
		} else if (kind.isDateDiff()) {
			return false;
		} else if (kind.isDateAdd()) {
			return false;
		} else {
			throw Err.errM(kind);
		}		
	}
	
	public static boolean isStrSuffix(BinaryExprKind kind) {
		if (kind.isAdd()) {
			return false;
		} else if (kind.isSub()) {
			return false;
		} else if (kind.isMul()) {
			return false;
		} else if (kind.isDiv()) {
			return false;
		} else if (kind.isOr()) {
			return false;
		} else if (kind.isNvl()) {
			return false;
		} else if (kind.isCmp()) {
			return false;
		} else if (kind.isAnd()) {
			return false;
		} else if (kind.isStrPrefix()) {
			return false;
		} else if (kind.isStrPos()) {
			return false;
		} else if (kind.isStrSuffix()) {
			return true;
		} else if (kind.isDateDiff()) {
			return false;
		} else if (kind.isDateAdd()) {
			return false;
		} else {
			throw Err.errM(kind);
		}		
	}
	
	public static boolean isStrPos(BinaryExprKind kind) {
		if (kind.isAdd()) {
			return false;
		} else if (kind.isSub()) {
			return false;
		} else if (kind.isMul()) {
			return false;
		} else if (kind.isDiv()) {
			return false;
		} else if (kind.isOr()) {
			return false;
		} else if (kind.isNvl()) {
			return false;
		} else if (kind.isCmp()) {
			return false;
		} else if (kind.isAnd()) {
			return false;
		} else if (kind.isStrPrefix()) {
			return false;
		} else if (kind.isStrPos()) {
			return true;
		} else if (kind.isStrSuffix()) {
			return false;
		} else if (kind.isDateDiff()) {
			return false;
		} else if (kind.isDateAdd()) {
			return false;
		} else {
			throw Err.errM(kind);
		}		
	}
	
	/**
	 * Returns the unary node, or null. It uses the same known-kind list as tryAsBinary and
	 * tryAsAttrValueExpr, except that the requested kind is the one that succeeds.
	 */
	public static UnaryValueExpr tryAsUnary(ValueExpr e) {
		VExpr expr = VExprHelper.toVExpr(e);
		if (expr.isUnary()) {
			return expr.asUnary();
		} else if (expr.isBinaryExpr() 
				|| expr.isConstVal() 
				|| expr.isParentheses() 
				|| expr.isValueParam() 				
				|| expr.isAttribute() 
				|| expr.isMultiExpr() 
				|| expr.isValueRef() 
				|| expr.isExprRef() 
				|| expr.isSpecialSql() 
				|| expr.isAggregation()
				|| expr.isCmpMany() 
				|| expr.isExists()
				|| expr.isCount()
				|| expr.isError() 
				|| expr.isHierarchyExpr()) {
			return null;
		} else {
			throw Err.err();
		}
	}
	
	/**
	 * True only for the string-length operator.
	 */
	public static boolean isStrLen(UnaryExprKind kind) {
		if (kind.isNeg()) {
			return false;
		} else if (kind.isNot()) {
			return false;
		} else if (kind.isToString()) {
			return false;
		} else if (kind.isRound()) {
			return false;
		} else if (kind.isToDecimal()) {
			return false;
		} else if (kind.isToInteger()) {
			return false;
		} else if (kind.isDatePart()) {
			return false;
		} else if (kind.isIsNull()) {
			return false;
		} else if (kind.isExtractDate()) {
			return false;
		} else if (kind.isExtractTime()) {
			return false;
		} else if (kind.isStrLen()) {
			return true;
		} else {
			throw Err.errM(kind);
		}
	}
	
	/**
	 * This is a test on the expression itself, not on a computed value. A constant equal to
	 * INTEGER_ZERO or DECIMAL_ZERO gives true. A binary expression such as 1 - 1 is not compared
	 * by its result, so it gives false unless eq treats it as equal to one of the zero constants.
	 */
	public static boolean isConstZero(ValueExpr e) {
		return e.eq(INTEGER_ZERO) || e.eq(DECIMAL_ZERO);
	}
}
