/*
 * Rewrites typed SQL function arguments before they are used. A constant of datetime type is
 * turned from yyyy-mm-dd text into an eight-character yyyymmdd string constant. Constants of
 * integer, boolean, decimal, string or error type pass through unchanged, as do the listed
 * non-constant expression kinds. Both public methods walk the arguments in order through the
 * private per-expression unify. Any other expression kind or data type ends in a thrown error.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl_sql.sql.types.SqlConstant;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlExprs;
import lorvotec.odl_sql.sql.types.TypedSqlExpr;
import lorvotec.odl_sql.sql.types.TypedSqlExprs;

import ocean.common.Err;

public class FunctionArgsUnifier {

    /**
     * Returns only the rewritten expressions, in input order; an empty argument list gives
     * SqlExprs.EMPTY.
     */
    public static SqlExprs unify(TypedSqlExprs args) {
        SqlExprs ret = SqlExprs.EMPTY;
        int size = args.size();
        for (int i = 0; i < size; i++) {
            ret = ret.add(unify(args.get(i)));
        }
        return ret;
    }

    public static TypedSqlExprs unifyWithTypes(TypedSqlExprs args) {
        TypedSqlExprs ret = TypedSqlExprs.EMPTY;
        int size = args.size();
        for (int i = 0; i < size; i++) {
            // The argument's original type is kept, so a datetime argument keeps its datetime type
            // even though its constant has become a string.
            ret = ret.add(TypedSqlExpr.create(unify(args.get(i)), args.get(i).getType()));
        }
        return ret;
    }

    private static SqlExpr unify(TypedSqlExpr expr) {
        SqlExpr sqlExpr = expr.getExpr();
        if (sqlExpr.isConstant()) {
            // Only constants are rewritten, and the declared type of the argument, not the
            // constant's own kind, decides how.
            return SqlExpr.createConstant(unify(sqlExpr.asConstant(), expr.getType()));
        } else if (sqlExpr.isColumn()
            || sqlExpr.isParam()
            || sqlExpr.isScalarFunc()
            || sqlExpr.isCast()
            || sqlExpr.isConvert()
            || sqlExpr.isScalarSubquery()
            || sqlExpr.isUnaryExpr()
            || sqlExpr.isBinaryExpr()
            || sqlExpr.isPredicate()
            || sqlExpr.isCaseSimple()
            || sqlExpr.isCaseSearched()
            || sqlExpr.isKeyword()
            || sqlExpr.isPrior()
            || sqlExpr.isLevel()
            || sqlExpr.isPath()
        ) {
            return sqlExpr;
        } else {
            throw Err.errM(sqlExpr);
        }
    }

    private static SqlConstant unify(SqlConstant constant, DataType type) {
        if (type.isInteger() || type.isBoolean() || type.isDecimal() || type.isString() || type.isError()) {
            return constant;
        } else if (type.isDatetime()) {
            // The constant is first read as text whatever its value kind, so a numeric or other
            // constant is also cut up as if it were yyyy-mm-dd text.
            return unify(getString(constant));
        } else {
            throw Err.errM(type);
        }
    }

    /**
     * Takes characters 0-3, 5-6 and 8-9, skipping the separators at positions 4 and 7. Text
     * shorter than ten characters makes substring throw, and anything after position 9 is dropped.
     */
    private static SqlConstant unify(String date) {
        // Expected string format: yyyy-mm-dd
        // Expected result format: yyyymmdd
        return SqlConstant.createStringValue(
            new StringBuffer()
            .append(date.substring(0, 4))
            .append(date.substring(5, 7))
            .append(date.substring(8, 10))
            .toString()
        );
    }

    /**
     * Picks the accessor that matches the constant's value kind; a kind not listed here throws.
     */
    private static String getString(SqlConstant constant) {
        if (constant.isStringValue()) {
            return constant.asStringValue();
        } else if (constant.isIntValue()) {
            return constant.asIntValue();
        } else if (constant.isDecimalValue()) {
            return constant.asDecimalValue();
        } else if (constant.isFloatValue()) {
            return constant.asFloatValue();
        } else if (constant.isMonetaryValue()) {
            return constant.asMonetaryValue();
        } else if (constant.isOtherValue()) {
            return constant.asOtherValue();
        } else {
            throw Err.errM(constant);
        }
    }

}
