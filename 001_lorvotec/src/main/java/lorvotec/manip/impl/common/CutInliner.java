/*
 * Inlines named expressions through walker-plus-visitor pairs. The report overload runs an
 * InlineVisitor over the whole ReportSchema with a DataWalker, starting from an empty environment
 * built from the report's entity and value params. The ForExprVal overload rewrites one value with
 * an InlineExprRefVisitor driven by a VarRefWalker in the environment the caller supplies.
 */
package lorvotec.manip.impl.common;

import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.common.visitors.InlineExprRefVisitor;
import lorvotec.manip.impl.common.visitors.InlineVisitor;
import lorvotec.manip.impl.common.visitors.VarRefWalker;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.reportschema.document.ReportSchema;

public class CutInliner {
    public static ReportSchema inline(NewExprDict allExprs, NewExprDict exprToProcess, NewExprDict exprsToInline, ReportSchema rs, ERSchema schema) {
        // When there is nothing to process, the input report is returned without walking it.
        if (exprToProcess.size() == 0) {
            return rs;
        }

        InlineVisitor visitor = new InlineVisitor(allExprs, exprToProcess, exprsToInline, schema);
        DataWalker walker = new DataWalker(schema);

        // The walk returns the rewritten schema, and the caller gets that instead of the input.
        rs = walker.walk(DataEnvHelpers.createEmpty(rs.getEntityParams(), rs.getValueParams()), rs, visitor);

        return rs;
    }

    public static ForExprVal inline(ForExprVal forExprVal, DataEnv env, NewExprDict exprs, ERSchema schema) {
        InlineExprRefVisitor visitor = new InlineExprRefVisitor();
        VarRefWalker walker = new VarRefWalker(exprs, visitor, schema);

        return walker.walk(forExprVal, env);
    }
}
