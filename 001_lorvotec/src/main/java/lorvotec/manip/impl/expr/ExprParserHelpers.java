/*
 * Adapts between query-side types and the parser's own types. It wraps a QueryEnv as a DataEnv,
 * copies an ExprDict into a NewExprDict, and pulls the global value expression out of a parsed
 * FormatExpr.
 */
package lorvotec.manip.impl.expr;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.FormatExpr;

public class ExprParserHelpers {

        public static DataEnv convert(QueryEnv env) {
                return DataEnv.create(env);
        }

        /**
         * Accepts only id-wrapped expressions, which is the shape ExprParser builds. A bare error,
         * global or local variant throws wrongData, and an unknown variant throws
         * inconsistentSchema; the private overload then does the lookup.
         */
        public static ValueExpr tryGetGlobal(FormatExpr expr) {
                Expr e = expr.getExpr();
                if (e.isExprWithId()) {
                        return tryGetGlobal(e.asExprWithId());
                } else if (e.isError()) {
                } else if (e.isGlobal()) {
                } else if (e.isLocal()) {
                } else {
                        throw ManipErrors.inconsistentSchema();
                }
                throw ManipErrors.wrongData();
        }

        /**
         * Returns null for the error and local kinds, so a null result means the expression is not
         * global.
         */
        private static ValueExpr tryGetGlobal(ExprWithId id) {
                ExprKind e = id.getExpr();
                if (e.isGlobal()) {
                        return e.asGlobal().getExpr().getExpr();
                } else if (e.isError()) {
                        return null;
                } else if (e.isLocal()) {
                        return null;
                } else {
                        throw ManipErrors.inconsistentSchema();
                }
        }

        /**
         * Copies entries in the order getAll returns them, keeping the dictionary that each put
         * returns; a null entry throws internalError.
         */
        public static NewExprDict convert(ExprDict exprs) {
                ExprDict.Entry[] allExprs = exprs.getAll();
                NewExprDict newExprs = NewExprDict.EMPTY;
                for (int i = 0; i < allExprs.length; i++) {
                        ExprDict.Entry expr = allExprs[i];
                        if (expr == null) {
                                throw ManipErrors.internalError();
                        }
                        newExprs = newExprs.put(expr.key, expr.value);
                }
                return newExprs;
        }
}
