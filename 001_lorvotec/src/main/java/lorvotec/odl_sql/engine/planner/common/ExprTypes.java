/*
 * Computes the result data type of planner expressions. getType dispatches on the expression kind:
 * constants, simple, attribute, value and aggregate expressions report their own type, predicates
 * give boolean, count gives integer, and a subquery takes the type of its inner expression.
 * evalSimpleExprType collects the operand types in order and asks the ODLFactory type evaluator
 * for the operator's result, except for multi-AND, which is checked here. evalAggrType does the
 * same for aggregate functions. In both, an error type becomes an ODLSqlErr that names the
 * operator and the operand types.
 */
package lorvotec.odl_sql.engine.planner.common;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataTypeArray;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.engine.planner.types.CExpr;
import lorvotec.odl_sql.engine.planner.types.CExprOp;
import lorvotec.odl_sql.engine.planner.types.CExprs;
import lorvotec.odl_sql.engine.planner.types.HierarchyCExpr;

import ocean.common.Err;

public class ExprTypes {

	public static final String TODAY_KEY_STRING = "today()";
	
	/**
	 * Sentinel compared with eq to detect a failed evaluation, both from the factory evaluator and
	 * from the multi-AND check below.
	 */
	private final static DataType ERROR = DataType.createError();

	public static DataType getType(CExpr expr) {
		if (expr.isConst())
			return expr.asConst().getType();
		else if (expr.isSimple())
			return expr.asSimple().getType();
		else if (expr.isAttr())
			return expr.asAttr().getType();
		else if (expr.isEntityEq())
			return DataType.createBoolean();
		else if (expr.isValue())
			return expr.asValue().getType();
		else if (expr.isAggr())
			return expr.asAggr().getType();
		else if (expr.isSubquery())
			return getType(expr.asSubquery().getExpr());
		else if (expr.isExists())
			return DataType.createBoolean();
		else if (expr.isCount())
			return DataType.createInteger();
		else if (expr.isCmpMany())
			return DataType.createBoolean();
		else if (expr.isHierarchy())
			return getType(expr.asHierarchy());
		else
			throw Err.errM(expr);
	}

	/**
	 * Hierarchy path expressions are typed as string and level expressions as integer, the same
	 * mapping evalHierarchyType gives.
	 */
	private static DataType getType(HierarchyCExpr expr) {
		if (expr.isPath())
			return DataType.createString();
		else if (expr.isLevel())
			return DataType.createInteger();
		else
			throw Err.errM(expr);
	}
	
	public static DataType evalSimpleExprType(CExprOp op, CExprs exprs, FunctionMapping mapping) {
		// Operand order is kept, so index 0 and 1 below are the first and second operand.
		DataTypeArray types = getTypes(exprs);
		DataType res = evalType(op, types, mapping);			
		if (isError(res))
			throw ODLSqlErr.err("type mismatch, op=" + op + " types=" + types);
		return res;
	}

	public static DataType evalAggrType(AggrFunction aggrOp, CExpr expr) {
		DataType type = getType(expr);
		DataType res = ODLFactory.createTypeEval().evalAggrType(aggrOp, type);
		if (isError(res))
			throw ODLSqlErr.err("type mismatch, aggrOp=" + aggrOp + " type=" + type);
		return res;
	}
	
	private static DataTypeArray getTypes(CExprs exprs) {
		// add's result is reassigned, so each step keeps the grown array.
		DataTypeArray types = DataTypeArray.EMPTY;
		for (int i = 0; i < exprs.size(); i++)
			types = types.add(getType(exprs.get(i)));
		return types;
	}
		
	private static DataType evalType(CExprOp op, DataTypeArray types, FunctionMapping mapping) {
		if (op.isUnary()) {
			// Only the first operand type is read for a unary operator.
			return ODLFactory.createTypeEval().evalUnaryExprType(op.asUnary(), types.get(0));
		}
		else if (op.isBinary()) {
			return ODLFactory.createTypeEval().evalBinaryExprType(op.asBinary(), types.get(0), types.get(1));
		} else if (op.isMulti()) {
			return ODLFactory.createTypeEval().evalExprType(op.asMulti(), types, mapping);
		} else if (op.isMultiAnd()) {
			// Every operand must be boolean, e.g. [boolean, integer] returns ERROR and the caller
			// throws "type mismatch"; an empty list yields boolean.
			for (int i = 0; i < types.size(); i++)
				if (!types.get(i).eq(DataType.createBoolean()))
					return ERROR;
			return DataType.createBoolean();
		} else {
			throw Err.errM(op);
		}
	}
	
	public static DataType evalHierarchyType(HierarchyCExpr expr) {
		if (expr.isPath())
			return DataType.createString();
		else if (expr.isLevel())
			return DataType.createInteger();
		else
			throw Err.errM(expr);
	}
	
	private static boolean isError(DataType type) {
		return type.eq(ERROR);
	}

}
