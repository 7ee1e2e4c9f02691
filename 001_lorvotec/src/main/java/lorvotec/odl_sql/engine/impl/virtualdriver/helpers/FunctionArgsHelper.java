/*
 * Converts between typed function arguments and plain SQL expressions, so argument lists can be
 * rewritten as expressions and then given their types back.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl_sql.sql.types.SqlExprs;
import lorvotec.odl_sql.sql.types.TypedSqlExpr;
import lorvotec.odl_sql.sql.types.TypedSqlExprs;

public class FunctionArgsHelper {

    public static SqlExprs toSqlExprs(TypedSqlExprs args) {
        SqlExprs exprs = SqlExprs.EMPTY;

        for(int i = 0, size = args.size(); i < size; ++i) {
            exprs = exprs.add(args.get(i).getExpr());
        }

        return exprs;
    }

    /**
     * Pairs by index: the i-th result takes the i-th expression of args and the type of the i-th
     * entry of baseArgs. Base entries past the length of args are not used.
     */
    public static TypedSqlExprs fromSqlExprs(SqlExprs args,
                                             TypedSqlExprs baseArgs) {

        TypedSqlExprs ret = TypedSqlExprs.EMPTY;

        for(int i = 0, size = args.size(); i < size; ++i) {
            ret = ret.add(
                TypedSqlExpr.create(args.get(i), baseArgs.get(i).getType()));
        }

        return ret;
    }

}
