/*
 * Converts between the two expression representations, ValueExpr and VExpr, by testing each
 * variant in turn and rebuilding it with the matching factory. Most variants carry their payload
 * across unchanged. Going to VExpr, the plain aggregation, cmp-many, exists and count forms are
 * rewritten into their with-ref forms by wrapping the iteration ForExpr in a ForExprVal, and the
 * with-ref ValueExpr forms map onto the same VExpr variants. Going back, toValueExpr produces the
 * with-ref ValueExpr forms, so a round trip of a plain aggregation returns an AggregationWithRef.
 * forExpr values are rejected, and unmatched variants throw via Err.errM.
 */
package lorvotec.odl.impl.common;

import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.CmpManyExpr;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.VExpr;
import lorvotec.odl.intf.types.query.ValueExpr;

import ocean.common.Err;

public class VExprHelper {

	public static VExpr toVExpr(ValueExpr expr) {
		if (expr.isConstVal()) {
			return VExpr.createConstVal(expr.asConstVal()); 
		} else if (expr.isParentheses()) {
			return VExpr.createParentheses(expr.asParentheses());
		} else if (expr.isValueParam()) {
			return VExpr.createValueParam(expr.asValueParam());
		} else if (expr.isUnary()) {
			return VExpr.createUnary(expr.asUnary());
		} else if (expr.isBinaryExpr()) {
			return VExpr.createBinaryExpr(expr.asBinaryExpr());
		} else if (expr.isMultiExpr()) {
			return VExpr.createMultiExpr(expr.asMultiExpr());
		} else if (expr.isAttribute()) {
			return VExpr.createAttribute(expr.asAttribute());
		} else if (expr.isValueRef()) {
			return VExpr.createValueRef(expr.asValueRef());
		} else if (expr.isAggregation()) {
			// VExpr.createAggregation takes the with-ref form, so the plain AggregationExpr is
			// converted first; the with-ref branch below passes its payload straight through.
			return VExpr.createAggregation(toAggrWithRef(expr.asAggregation()));
		} else if (expr.isCmpMany()) {
			return VExpr.createCmpMany(toCmpManyWithRef(expr.asCmpMany()));
		} else if (expr.isExists()) {
			// exists and count hold only the ForExpr, which is wrapped into a ForExprVal.
			return VExpr.createExists(toForExprVal(expr.asExists()));
		} else if (expr.isCount()) {
			return VExpr.createCount(toForExprVal(expr.asCount()));			
		} else if (expr.isExprRef()) {
			return VExpr.createExprRef(expr.asExprRef());
		} else if (expr.isError()) {
			return VExpr.createError(expr.asError());
		} else if (expr.isSpecialSql()) {
			return VExpr.createSpecialSql(expr.asSpecialSql());
		} else if (expr.isForExpr()) {
			// forExpr has no VExpr counterpart and is rejected with an error.
			throw ODLErr.err("ValueExpr/forExpr is deprecated");
		} else if (expr.isAggregationWithRef()) {
			return VExpr.createAggregation(expr.asAggregationWithRef());
		} else if (expr.isCmpManyWithRef()) {
			return VExpr.createCmpMany(expr.asCmpManyWithRef());
		} else if (expr.isExistsWithRef()) {
			return VExpr.createExists(expr.asExistsWithRef());
		} else if (expr.isCountWithRef()) {
			return VExpr.createCount(expr.asCountWithRef());
		} else if (expr.isHierarchyExpr()) {
			return VExpr.createHierarchyExpr(expr.asHierarchyExpr());
		} else {
			throw Err.errM(expr);
		}
	}

	/**
	 * Wraps the iteration in the ForExprVal form that the with-ref expressions hold.
	 */
	private static ForExprVal toForExprVal(ForExpr expr) {
		return ForExprVal.createForExpr(expr);
	}

	private static CmpManyWithRefExpr toCmpManyWithRef(CmpManyExpr expr) {
		// Argument order for create: compared value, wrapped iteration, inner expression,
		// comparison kind, then the cmp-many kind.
		return CmpManyWithRefExpr.create(expr.getValueExpr(), 
				toForExprVal(expr.getIter()),
				expr.getExpr(),
				expr.getCmpKind(),
				expr.getKind());
	}

	private static AggregationWithRefExpr toAggrWithRef(AggregationExpr expr) {
		return AggregationWithRefExpr.create(
				toForExprVal(expr.getIter()),
				expr.getExpr(),
				expr.getAggrFunc());
	}

	public static ValueExpr toValueExpr(VExpr expr) {
		if (expr.isConstVal()) {
			return ValueExpr.createConstVal(expr.asConstVal());
		} else if (expr.isParentheses()) {
			return ValueExpr.createParentheses(expr.asParentheses());
		} else if (expr.isValueParam()) {
			return ValueExpr.createValueParam(expr.asValueParam());
		} else if (expr.isUnary()) {
			return ValueExpr.createUnary(expr.asUnary());
		} else if (expr.isBinaryExpr()) {
			return ValueExpr.createBinaryExpr(expr.asBinaryExpr());
		} else if (expr.isMultiExpr()) {
			return ValueExpr.createMultiExpr(expr.asMultiExpr());
		} else if (expr.isAttribute()) {
			return ValueExpr.createAttribute(expr.asAttribute());
		} else if (expr.isValueRef()) {
			return ValueExpr.createValueRef(expr.asValueRef());
		} else if (expr.isExprRef()) {
			return ValueExpr.createExprRef(expr.asExprRef());
		} else if (expr.isSpecialSql()) {
			return ValueExpr.createSpecialSql(expr.asSpecialSql());
		} else if (expr.isAggregation()) {
			// Maps to the with-ref ValueExpr variant, which is the inverse of both aggregation
			// branches in toVExpr.
			return ValueExpr.createAggregationWithRef(expr.asAggregation());
		} else if (expr.isCmpMany()) {
			return ValueExpr.createCmpManyWithRef(expr.asCmpMany());
		} else if (expr.isExists()) {
			// Exists and count likewise go back to their with-ref variants.
			return ValueExpr.createExistsWithRef(expr.asExists());
		} else if (expr.isCount()) {
			return ValueExpr.createCountWithRef(expr.asCount());
		} else if (expr.isError()) {
			return ValueExpr.createError(expr.asError());
		} else if (expr.isHierarchyExpr()) {
			return ValueExpr.createHierarchyExpr(expr.asHierarchyExpr());
		} else {
			throw Err.errM(expr);
		}
	}
}
