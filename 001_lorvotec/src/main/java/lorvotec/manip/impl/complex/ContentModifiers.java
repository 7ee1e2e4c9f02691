/*
 * Adds, removes, reorders and edits the conditional content modifiers on a report content, where
 * each modifier holds a title, a parsed expression, a conditional selection and a style modifier.
 * Every operation first finds the content and its pointer through ContentSel. It then obtains a
 * new modifier array from add, remove, insert or put, stores that array with setContentModifiers,
 * and writes the content back with ReportManip.changeRSContent. The resulting report is returned
 * through ResultHelper.createEmpty. Expression text is parsed against a data environment built
 * from the content's data context together with a grid environment.
 */
package lorvotec.manip.impl.complex;

import lorvotec.manip.impl.common.DataWalker;
import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.common.helpers.IdHelper;
import lorvotec.manip.impl.common.visitors.ExpressionExtractorVisitor;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.data.GridEnvExtractor;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.expr.ExprHelper;
import lorvotec.manip.impl.expr.ExprParser;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.CondSelModifierInfo;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentModifier;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSStyleModifier;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSContentStrArray;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

public class ContentModifiers {
    /**
     * Base name given to ExprHelper.changeExprId whenever a modifier expression needs a fresh id,
     * both in add and in change.
     */
    private static final String COND_SEL_EXPR_NAME = "conditional_sel_expr_name";

    /**
     * Parses text into a new modifier for the content the selection points into. If the selection
     * cannot be turned into a conditional selection, the report comes back unchanged.
     */
    public static NewManipResult add(ERSchema schema, ReportSchema report,
            String title, String text, RSStyleModifier modifier, RSSel sel, UFNames ufn, Boolean gridCells) {
        RSCondSel cond = SelHelper.tryConvertSelToCondSel(sel, gridCells);
        if (cond == null) {
            return ResultHelper.createEmpty(report);
        }
        RSReportContPtr ctxPtr = ContentSel.getContentPtr(sel);
        RSContent cont = ReportManip.getContent(report, ctxPtr);
        DataEnv env = DataContextUtil.createInitialEnv(schema, DataContextUtil.getDataContext(report, ctxPtr));
        // The dictionary of the report's existing expressions lets the parser resolve references,
        // and it is reused below to pick the new expression's id.
        NewExprDict exprs = ExpressionExtractor.extract(report, schema);
        DataEnv folioEnv = GridEnvExtractor.getGridEnv(schema, env, report, ctxPtr);
        // The empty id means the parsed expression has no id of its own yet; it gets one on the
        // next line but one.
        ExprParser parser = new ExprParser(schema, env, folioEnv, ufn, "", exprs);
        FormatExpr expr = parser.parse(text);
        expr = ExprHelper.changeExprId(expr, exprs, COND_SEL_EXPR_NAME);
        Expr exprExpr = expr.getExpr();
        RSContentModifier mod = RSContentModifier.create(title, exprExpr, cond, modifier);
        // The content and report are reassigned because setContentModifiers and changeRSContent
        // return the changed values.
        cont = cont.setContentModifiers(cont.getContentModifiers().add(mod));
        report = ReportManip.changeRSContent(report, ctxPtr, cont);
        return ResultHelper.createEmpty(report);
    }

    /**
     * Deletes modifier number index from the content chosen by groupIndex among the contents
     * matched by the selection. An out-of-range groupIndex or index leaves the report as it was;
     * for example, with 3 modifiers, index 3 does nothing.
     */
    public static NewManipResult remove(ReportSchema report, RSSel sel, int index, int groupIndex) {
        RSContentStrArray sarr = getContentArray(report, sel);
        if (groupIndex < sarr.size()) {
            RSContent cont = sarr.get(groupIndex).getContent();
            RSReportContPtr ctxPtr = sarr.get(groupIndex).getPtr();
            RSContentModifierArray arr = cont.getContentModifiers();
            if (index < arr.size()) {
                cont = cont.setContentModifiers(arr.remove(index));
                report = ReportManip.changeRSContent(report, ctxPtr, cont);
            }
        }
        return ResultHelper.createEmpty(report);
    }

    /**
     * Reorders a modifier by removing it at from and inserting it at to in the shortened array.
     * For example, with [A,B,C], from 0 and to 2 give [B,C] and then [B,C,A]. Both indexes are
     * checked against the original size, and failing either check changes nothing.
     */
    public static NewManipResult move(ReportSchema report, RSSel sel, int from, int to, int groupIndex) {
        RSContentStrArray sarr = getContentArray(report, sel);
        if (groupIndex < sarr.size()) {
            RSContent cont = sarr.get(groupIndex).getContent();
            RSReportContPtr ctxPtr = sarr.get(groupIndex).getPtr();
            RSContentModifierArray arr = cont.getContentModifiers();
            if (from < arr.size() && to < arr.size()) {
                RSContentModifier item = arr.get(from);
                cont = cont.setContentModifiers(arr.remove(from).insert(to, item));
                report = ReportManip.changeRSContent(report, ctxPtr, cont);
            }
        }
        return ResultHelper.createEmpty(report);
    }

    /**
     * Rebuilds one modifier. Each field that info supplies as non-null replaces the matching field
     * of the existing modifier, and every other field is kept.
     */
    public static NewManipResult change(ERSchema schema, ReportSchema report,
            RSSel sel, int index, int groupIndex,
            CondSelModifierInfo info, UFNames ufn) {
        RSContentStrArray sarr = getContentArray(report, sel);
        if (groupIndex < sarr.size()) {
            RSContent cont = sarr.get(groupIndex).getContent();
            RSReportContPtr ctxPtr = sarr.get(groupIndex).getPtr();
            RSContentModifierArray arr = cont.getContentModifiers();
            if (index < arr.size()) {
                RSContentModifier item = arr.get(index);
                String title = item.getTitle();
                Expr text = item.getExpr();
                RSStyleModifier mod = item.getModifier();
                if (info.tryGetTitle() != null) {
                    title = info.tryGetTitle();
                }
                if (info.tryGetExpr() != null) {
                    DataEnv env = DataContextUtil.createInitialEnv(schema, DataContextUtil.getDataContext(report, ctxPtr));
                    // If the old expression has an id, the parser is given that id so the reparsed
                    // expression keeps it. Otherwise it parses with an empty id and a new id is
                    // assigned afterwards.
                    String id = IdHelper.tryGetId(cont.getContentModifiers().get(index).getExpr());
                    boolean changeId = false;
                    if (id == null) {
                        id = "";
                        changeId = true;
                    }
                    DataWalker walker = new DataWalker(null);
                    ExpressionExtractorVisitor ex = new ExpressionExtractorVisitor();
                    // Here the expression dictionary for the parser comes from walking the
                    // report's data from env with an ExpressionExtractorVisitor.
                    // ExpressionExtractor.extract is called only when a new id has to be chosen.
                    walker.walk(env, report, ex);
                    DataEnv folioEnv = GridEnvExtractor.getGridEnv(schema, env, report, ctxPtr);
                    ExprParser parser = new ExprParser(schema, env, folioEnv, ufn, id, ex.getResult());
                    FormatExpr expr = parser.parse(info.tryGetExpr());
                    if (changeId) {
                        NewExprDict exprs = ExpressionExtractor.extract(report, schema);
                        expr = ExprHelper.changeExprId(expr, exprs, COND_SEL_EXPR_NAME);
                    }
                    text = expr.getExpr();
                }
                if (info.tryGetModifier() != null) {
                    mod = info.tryGetModifier();
                }
                RSCondSel condSel = item.getSelection();
                Boolean gridCells = info.tryGetGridCells();
                // A null gridCells keeps the stored selection. A non-null value only switches
                // between the grid and grid-cells forms.
                if (gridCells != null) {
                    condSel = changeGridCells(item.getSelection(), gridCells);
                }
                RSContentModifier cmod = RSContentModifier.create(title, text, condSel, mod);
                // put replaces the entry at the same index, so the modifier keeps its position.
                cont = cont.setContentModifiers(cont.getContentModifiers().put(index, cmod));
                report = ReportManip.changeRSContent(report, ctxPtr, cont);
            }
        }
        return ResultHelper.createEmpty(report);
    }

    /**
     * Converts grid to grid cells when gridCells is true, and grid cells to grid when it is false.
     * Any other combination, including normal, iter and table selections, is returned as is. An
     * unknown selection kind throws inconsistentSchema.
     */
    private static RSCondSel changeGridCells(RSCondSel condSel, boolean gridCells) {
        if (condSel.isGrid()) {
            if (gridCells) {
                return RSCondSel.createGridCells(condSel.asGrid());
            }
        } else if (condSel.isGridCells()) {
            if (!gridCells) {
                return RSCondSel.createGrid(condSel.asGridCells());
            }
        } else if (condSel.isNormal() || condSel.isIter() || condSel.isTable()) {
            // do nothing
        } else {
            throw ManipErrors.inconsistentSchema();
        }
        return condSel;
    }

    private static RSContentStrArray getContentArray(ReportSchema report, RSSel sel) {
        return ContentSel.getContentArray(report, sel);
    }
}
