/*
 * Declares expression services: checking expression text, alone or against two environments,
 * getting the current expression with its environments, building a clipboard from a UFExpr, the
 * environment for a conditional selection given two indices, grid-accessible expressions, and
 * inlining a ValueExpr against an ERSchema.
 */
package lorvotec.ui.appLogic.intf;

import lorvotec.logic.intf.types.ExprCorrectOption;
import lorvotec.logic.intf.types.GridAccessibleExprs;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.ExprWithEnvs;
import lorvotec.reportschema.clipboard.EntityTail;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.ufn.intf.types.UFExpr;

public interface ExpressionFunc {
    
    ExprCorrectOption checkExprCorrect(String text);
    ExprWithEnvs tryGetExprWithEnvs();
    RSClipboard tryGetUFExprClipboard(UFExpr expr, EntityTail tail);
    ExtendedEnv tryGetExprEnvForCondSel(int eIdx, int rIdx);
    ExprCorrectOption checkExprCorrect(String text, ExtendedEnv env, ExtendedEnv extendedEnv);
    GridAccessibleExprs tryGetGridAccessibleExprs(ExtendedEnv env, ExtendedEnv extEnv);
    ValueExpr inline(ValueExpr expr, ExtendedEnv env, ERSchema scheme);
    
}
