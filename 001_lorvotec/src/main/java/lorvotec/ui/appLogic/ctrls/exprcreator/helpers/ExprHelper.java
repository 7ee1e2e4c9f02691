/*
 * Picks a for-expression out of a ValueExpr by testing each variant in turn.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.helpers;

import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ValueExpr;

import ocean.common.Err;

public class ExprHelper {
	/**
	 * Returns the for-expression only for the for variant and null for every other recognised
	 * variant. An unrecognised variant ends with an error, so adding a variant to ValueExpr
	 * requires a line here.
	 */
	public static ForExpr tryGetForExpr(ValueExpr ve) {
		if(ve.isConstVal()) return null;
		if(ve.isParentheses()) return null;
		if(ve.isValueParam()) return null;
		if(ve.isUnary()) return null;
		if(ve.isBinaryExpr()) return null;
		if(ve.isMultiExpr()) return null;
		if(ve.isAttribute()) return null;
		if(ve.isValueRef()) return null;
		if(ve.isValueRef()) return null;
		if(ve.isAggregation()) return null;
		if(ve.isCmpMany()) return null;
		if(ve.isExists()) return null;
		if(ve.isCount()) return null;
		if(ve.isExprRef()) return null;
		if(ve.isError()) return null;
		if(ve.isSpecialSql()) return null;
		if(ve.isForExpr()) return ve.asForExpr();
		if(ve.isAggregationWithRef()) return null;
		if(ve.isCmpManyWithRef()) return null;
		if(ve.isExistsWithRef()) return null;
		if(ve.isCountWithRef()) return null;
		if(ve.isHierarchyExpr()) return null;
		throw Err.errM(ve);
	}
}
