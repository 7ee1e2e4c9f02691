/*
 * Finds the data type of a planner expression and wraps an expression in a unary conversion to a
 * target type. CExprTypeCaster reads each operand's type with getType and calls cast on the
 * operands that do not match.
 */
package lorvotec.odl_sql.engine.planner.sqlproducer;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.query.UnaryExprKind;
import lorvotec.odl_sql.engine.planner.types.CExpr;
import lorvotec.odl_sql.engine.planner.types.CExprOp;
import lorvotec.odl_sql.engine.planner.types.CExprs;
import lorvotec.odl_sql.engine.planner.types.HierarchyCExpr;
import lorvotec.odl_sql.engine.planner.types.SimpleCExpr;

import ocean.common.Err;

public class CExprTypeHelper {

	public static CExpr cast(CExpr expr, DataType type) {
		CExprOp op = CExprOp.createUnary(getCast(type));
		// The new simple expression has the given expression as its only operand and carries the
		// target type, so getType on the result returns that type.
		SimpleCExpr nexpr = SimpleCExpr.create(op, CExprs.EMPTY.add(expr), type);
		return CExpr.createSimple(nexpr);

	}

	/**
	 * Only integer, decimal and string targets map to a conversion kind. Boolean, datetime and
	 * error targets raise errors with a message, and any other type raises an error built from the
	 * type itself.
	 */
	private static UnaryExprKind getCast(DataType type) {
		if (type.isInteger())
			return UnaryExprKind.createToInteger();
		if (type.isBoolean())
			throw Err.err("casting to boolean not supported");

		if (type.isDecimal())
			return UnaryExprKind.createToDecimal();
		if (type.isString())
			return UnaryExprKind.createToString();
		if (type.isDatetime())
			throw Err.err("casting to date not supported");

		if (type.isError())
			throw Err.err("can not cast to error");

		throw Err.errM(type);
	}

	public static DataType getType(CExpr expr) {
		if (expr.isConst())
			return expr.asConst().getType();
		if (expr.isSimple())
			return expr.asSimple().getType();
		if (expr.isAttr())
			return expr.asAttr().getType();
		if (expr.isEntityEq())
			return DataType.createError();
		if (expr.isValue())
			return expr.asValue().getType();
		if (expr.isAggr())
			return expr.asAggr().getType();
		// A subquery takes the type of its selected expression and a hierarchy path takes the type
		// of its path element, both found recursively. Level is always integer, and any other
		// hierarchy kind raises an error.
		if (expr.isSubquery())
			return getType(expr.asSubquery().getExpr());
		if (expr.isExists())
			return DataType.createBoolean();
		if (expr.isCount())
			return DataType.createInteger();
		if (expr.isCmpMany())
			return DataType.createBoolean();
		if (expr.isHierarchy()) {
			HierarchyCExpr h = expr.asHierarchy();
			if (h.isPath())
				return getType(h.asPath().getPathElem());
			if (h.isLevel())
				return DataType.createInteger();
			throw Err.errM(h);
		}

		throw Err.errM(expr);
	}

}
