/*
 * Implements the type-evaluation interface with no state by forwarding to TypeEval's static
 * methods. These cover match checks between data types or parameter types, and result-type
 * evaluation for aggregates and for unary, binary and multi-argument expressions.
 */
package lorvotec.odl.impl;

import lorvotec.odl.impl.common.TypeEval;
import lorvotec.odl.intf.TypeEvalIntf;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataTypeArray;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.UnaryExprKind;

public class TypeEvalImpl
implements TypeEvalIntf
{
    public boolean isMatchingType(DataType type1, DataType type2) {
        return TypeEval.isMatchingType(type1, type2);
    }

    public boolean isMatchingParamType(ParamDataType type1, ParamDataType type2) {
        return TypeEval.isMatchingParamType(type1, type2);
    }

    public DataType evalAggrType(AggrFunction kind, DataType type) {
        return TypeEval.evalAggrType(kind, type);
    }

    public DataType evalUnaryExprType(UnaryExprKind kind, DataType type) {
        return TypeEval.evalUnaryExprType(kind, type);
    }

    public DataType evalBinaryExprType(BinaryExprKind kind, DataType type1, DataType type2) {
        return TypeEval.evalBinaryExprType(kind, type1, type2);
    }

    /**
     * Only the multi-argument case receives a FunctionMapping, passed along with the array of
     * operand types; the other evaluators get just the expression kind and their operand types.
     */
    public DataType evalExprType(MultiExprKind kind, DataTypeArray types, FunctionMapping functions) {
        return TypeEval.evalExprType(kind, types, functions);
    }
}
