/*
 * Type evaluation contract for query expressions. It offers matching checks between two data types
 * or two param types. It also evaluates result types for aggregates, unary and binary operators
 * and multi-argument expressions, the last also given the argument types and a function mapping.
 */
package lorvotec.odl.intf;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataTypeArray;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.UnaryExprKind;

public interface TypeEvalIntf {
	boolean isMatchingType(DataType t0, DataType t1);
	boolean isMatchingParamType(ParamDataType t0,ParamDataType t1);
	DataType evalAggrType(AggrFunction aggrFunction, DataType argType);
	DataType evalUnaryExprType(UnaryExprKind exprKind, DataType argType0);
	DataType evalBinaryExprType(BinaryExprKind exprKind, DataType type0, DataType type1);
	DataType evalExprType(MultiExprKind multiExprKind, DataTypeArray param, FunctionMapping functionMapping);
}
