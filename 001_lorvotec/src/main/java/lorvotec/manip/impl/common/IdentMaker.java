/*
 * Renames identifiers in pasted content so they do not clash with identifiers already in the
 * target report. Expressions are extracted from both the report and the clip. Each clip identifier
 * that is empty or already used by the report gets a similar new name. When a destination grid
 * name is given and the clip is a lone grid, that grid's identifier maps to the given name. The
 * clip is then rewritten with an IdChangeVisitor and returned.
 */
package lorvotec.manip.impl.common;

import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.common.helpers.IdentGenerator;
import lorvotec.manip.impl.common.visitors.IdChangeVisitor;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.IdDict;
import lorvotec.odl.intf.types.query.NamedExpr;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.ReportSchema;

public class IdentMaker {
    public static RSContent makeIdents(RSContent clipContent, ReportSchema rs, String destGridNameOrNull) {
        // No ER schema is passed to the walker or to either extraction.
        DataWalker walker = new DataWalker(null);
        DataEnv env = DataEnvHelpers.createEmpty(rs.getEntityParams(), rs.getValueParams());
        NewExprDict exprs = ExpressionExtractor.extract(rs, null);
        NewExprDict clipExprs = ExpressionExtractor.extract(clipContent, null, env);
        IdDict newIds = IdDict.EMPTY;

        // When a destination name is given and the clip is exactly one grid, that grid's
        // identifier maps to the name. It is removed from clipExprs, so the loop below neither
        // renames it nor passes it to the visitor.
        if (destGridNameOrNull != null) {
            RSGrid grid = tryGetGrid(clipContent);

            if (grid != null) {
                String ident = grid.getBaseRef().getIdent();
                newIds = newIds.put(ident, destGridNameOrNull);
                clipExprs = clipExprs.remove(ident);
            }
        }

        // allExprs holds the names from the report and the clip. It gains each newly made
        // identifier, and that set is passed to getSimilarIdent on later rounds.
        NewExprDict allExprs = concat(exprs, clipExprs);
        NewExprDict.Entry[] ents = clipExprs.getAll();

        for (int i = 0; i < ents.length; i++) {
            String id = ents[i].key;

            // Only empty identifiers and identifiers the report already uses get new names; the
            // others keep theirs. The placeholder entry reserves the new name in allExprs.
            if (exprs.tryGet(id) != null || id.equals("")) {
                id = IdentGenerator.getSimilarIdent(id, allExprs);
                allExprs = allExprs.put(id, NamedExpr.create(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
                newIds = newIds.put(ents[i].key, id);
            }
        }

        IdChangeVisitor visitor = new IdChangeVisitor(newIds, clipExprs);
        clipContent = walker.walk(env, clipContent, visitor);

        return clipContent;
    }

    /**
     * Adds each entry of exprs2 to exprs1 by put, in array order, and returns the grown exprs1.
     */
    private static NewExprDict concat(NewExprDict exprs1, NewExprDict exprs2) {
        NewExprDict.Entry[] all = exprs2.getAll();

        for (int i = 0; i < all.length; i++) {
            exprs1 = exprs1.put(all[i].key, all[i].value);
        }

        return exprs1;
    }

    /**
     * Returns the grid only when the content holds exactly one element and that element is a grid.
     * Empty content, several elements, or a single table, iteration, page break, paragraph or
     * chart element all give null. Any other element kind throws inconsistentSchema.
     */
    private static RSGrid tryGetGrid(RSContent insertContent) {
        if (insertContent.getElems().size() == 0) {
            return null;
        }

        if (insertContent.getElems().size() != 1) {
            return null;
        }

        RSContentElem ce = insertContent.getElems().get(0);

        if (ce.isTable() ||
            ce.isIter() ||
            ce.isPageBr() ||
            ce.isPar() ||
            ce.isChart()
        ) {
            return null;
        }

        if (ce.isGrid()) {
            return ce.asGrid();
        }

        throw ManipErrors.inconsistentSchema();
    }
}
