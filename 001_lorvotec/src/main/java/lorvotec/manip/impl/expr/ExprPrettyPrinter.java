/*
 * Replaces the expressions of a report schema with their pretty-printed form by walking the report
 * with a visitor. The expression dictionary is extracted from the report once, before the walk,
 * and shared by every print call. The walker supplies each expression's data and folio
 * environments to PrettyExprWriter.
 */
package lorvotec.manip.impl.expr;

import lorvotec.manip.impl.common.DataWalker;
import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.common.visitors.ExprPrettyPrinterVisitor;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ufn.intf.types.UFNames;

public class ExprPrettyPrinter {

        /**
         * The walk starts from an empty query environment. The result is whatever the walker
         * returns; reassigning report only changes the local variable.
         */
        public static ReportSchema print(ReportSchema report, final ERSchema schema, final UFNames ufn) {
                DataWalker walker = new DataWalker(schema);
                final NewExprDict exprDict = ExpressionExtractor.extract(report, schema);
                ExprPrettyPrinterVisitor visitor = new ExprPrettyPrinterVisitor(
                                new ExprPrettyPrinterVisitor.Printer() {
                                        public String print(ExprKind expr, DataEnv env, DataEnv folioEnv) {
                                                return PrettyExprWriter.print(expr, ufn, schema, env, folioEnv, exprDict);
                                        }
                                });
                report = walker.walk(DataEnv.create(QueryEnv.create(EnvStack.EMPTY, RSQueryParams.EMPTY,
                                RSQueryValueParams.EMPTY)),
                                report, visitor);
                return report;
        }
}
