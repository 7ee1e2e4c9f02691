/*
 * Converts the operands of a planner expression to the type its operator needs. Only the infix
 * string-concatenation operator triggers this: each operand whose type does not match string is
 * wrapped in a to-string cast, and other operators' operands are returned unchanged.
 */
package lorvotec.odl_sql.engine.planner.sqlproducer;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl_sql.engine.planner.types.CExpr;
import lorvotec.odl_sql.engine.planner.types.CExprOp;
import lorvotec.odl_sql.engine.planner.types.CExprs;

public class CExprTypeCaster {
	private static final CExprOp infixConcat = CExprOp.createMulti(MultiExprKind.createInfixStrCat());

	public static CExprs cast(CExprOp op, CExprs exprs) {
		if (op.eq(infixConcat))
			exprs = new CExprTypeCaster().cast(exprs, DataType.createString());

		return exprs;
	}

	private CExprs cast(CExprs exprs, DataType type) {
		for (int i = 0; i < exprs.size(); i++) {
			CExpr expr = exprs.get(i);
			DataType hastype = CExprTypeHelper.getType(expr);
			if (!ODLFactory.createTypeEval().isMatchingType(type, hastype)) {
				expr = CExprTypeHelper.cast(expr, type);
				// The result of put is assigned back to exprs, so later iterations and the final
				// return see every replaced operand.
				exprs = exprs.put(i, expr);
			}
		}
		return exprs;
	}

}
