/*
 * Builds a menu action that turns the expression selected in a document into a new user-defined
 * expression and hands it to the logic layer. The action's enabled state combines an external
 * enabled flag with the component options, so the action is off whenever the schema is read-only.
 * When run, it reads the current logic and ER schema and extracts a candidate from the selected
 * global expression. It inlines that candidate against the current expression environment, asks
 * the user for a name in a dialog, picks an unused attribute for it, and passes the result to
 * logicMM.addUFExprs. Any step that cannot proceed returns silently and leaves the logic
 * unchanged.
 */
package lorvotec.ui.appLogic.ufscomp;

import lorvotec.logic.factory.LogicFactory;
import lorvotec.logic.intf.RSQueryExtractorIntf;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.Logic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.ExprHolder;
import lorvotec.reportschema.ExprWithEnvs;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFExprs;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFPotExpr;
import lorvotec.ufn.intf.types.UFPotExprs;
import lorvotec.ui.appLogic.helpers.ODDLHelper;
import lorvotec.ui.appLogic.intf.ExprTextFunc;
import lorvotec.ui.appLogic.intf.ExpressionFunc;
import lorvotec.ui.appLogic.ufscomp.types.UFSCompOptions;
import lorvotec.ui.appLogic.ufscomp.ufstree.OptionsHelper;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;

public class UFExprWizard {
        private final ParentComp pc;
    private final CompsFactory cf;
    private final Dictionary dictionary;
    private final Model enabled;
    
    private final Model docM;
    private final Model logicM;
    
    /**
     * Receives the finished expressions; addUFExprs on it is the only call in this class that
     * writes back into the logic.
     */
    private final LogicCmd.MMIntf logicMM;
    
    private final Model optionsM;
    
    private final ExprTextFunc exprTextFunc;
    private final RSQueryExtractorIntf queryExtractor;
    private final ExpressionFunc exprFunc;
    
    /**
     * Built once in the constructor, so every caller shares one action and one enabled model.
     */
    public final Action addUFExprAction;
    
    public UFExprWizard(final Model docM, final Model logicM, LogicCmd.MMIntf logicMM, final ParentComp pc, final CompsFactory cf, final Model optionsM, final Model enabled, ExprTextFunc exprTextFunc, ExpressionFunc exprFunc, final Dictionary dictionary) {
        this.docM = docM;
        this.logicM = logicM;
        this.logicMM = logicMM;
                this.pc = pc;
        this.cf = cf;
        this.enabled = enabled;
        this.optionsM = optionsM;
        this.exprTextFunc = exprTextFunc;
        this.exprFunc = exprFunc;
        
        
        this.dictionary = dictionary;
        
        this.queryExtractor = LogicFactory.createQueryExtractor();
        
        // Must stay after the assignments above, because building the action reads dictionary,
        // enabled and optionsM.
        this.addUFExprAction = getAddUFExprAction();
    }
    
        private Action getAddUFExprAction() {
        return createAction(getAddUFExprProc(), dictionary.getUfexprWizardSimpleMenu(), -1);
    }

/**
 * A negative iconType gives no image; the only caller passes -1, so the wizard's menu item has no
 * icon.
 */
private Action createAction(final Proc proc, final Model labelM, final int iconType) {
        ImageOption img = ImageOption.createNone();
        if (iconType >= 0) {
            img = ImageOption.createImage(FrameworkCreator.createImage(iconType));
        }
        return new Action(proc, img, Shortcut.createNone(), labelM, getAddUFEXprEnabledModel(), null);
    }

    private Model getAddUFEXprEnabledModel() {
        // Re-evaluated from enabled and optionsM. For example, enabled=true with a read-only
        // schema yields FALSE, and enabled=true with a writable schema yields TRUE.
        return new MultiFilterModel(new Model[]{enabled, optionsM}, new MultiFilter() {
            public Object filter(Object[] os) {
                Boolean enabled = (Boolean) os[0];
                UFSCompOptions options = (UFSCompOptions) os[1];
                // Both source values go through Err.errN before use, and the Boolean is then
                // unboxed in the condition below.
                Err.errN(enabled);
                Err.errN(options);
                if (enabled && !getOHelper(options).isSchemaReadOnly()) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        });
    }
    
    private Proc getAddUFExprProc() {
        return new Proc() {
            public void run() {
                doSimpleWizard();
            }
        };
        
    }
    
    /**
     * The steps run in a fixed order. A missing logic, a missing selected expression, a failed
     * extraction or a cancelled dialog each return before anything is added.
     */
    private void doSimpleWizard() {
        ExtLogic extLogic = (ExtLogic) logicM.get();
        final Logic logic = this.tryGetLogic(extLogic.getLogicOption());
        if (logic == null) {
            return;
        }
        // The plain document schema is used for extraction and inlining; it is widened with the
        // existing user-defined expressions only after the dialog.
        ERSchema er = getERSchema();
        final ExprWithEnvs exprWithEnvs = exprFunc.tryGetExprWithEnvs();
        if (exprWithEnvs == null) {
            return;
        }
        UFNames ufn = UFNHelpers.getEnhancedUFNames(extLogic.getUfs());
        
        // Starts empty and receives exactly one candidate, so the loop in setUniqueAttrs runs
        // once.
        UFPotExprs exprs = UFPotExprs.EMPTY;
        UFPotExpr ufPotExpr = tryGetUFPotExpr(er, exprWithEnvs);
        if (ufPotExpr == null) {
            return;
        }
        ufPotExpr = expand(ufPotExpr, er);
        ufPotExpr = tryShowDialog(ufPotExpr, ufn, extLogic.getUfs().getExprs(), false);
        if (ufPotExpr == null) {
            return;
        }
        exprs = exprs.add(ufPotExpr);
        // The schema is extended with the user-defined expressions already in the logic, so the
        // attribute search in setUniqueAttrs runs against a schema that includes them.
        er = UFNFactory.createUFExprs().addUFExprs(er, extLogic.getUfs().getExprs());
        exprs = setUniqueAttrs(exprs, er);
        logicMM.addUFExprs(exprs);
    }

    /**
     * Without a current expression environment the candidate is returned unchanged. Otherwise its
     * expression is replaced by the result of exprFunc.inline against that environment and the
     * schema.
     */
    private UFPotExpr expand(final UFPotExpr ufPotExpr, final ERSchema er) {
        final ExtendedEnv env = this.exprTextFunc.tryGetCurrentExprEnv();
        if (env == null) {
            return ufPotExpr;
        }
        final ValueExpr expandedExpr = this.exprFunc.inline(ufPotExpr.getExpr(), env, er);
        return ufPotExpr.setExpr(expandedExpr);
    }
    
    /**
     * Reads the logic again instead of receiving it from doSimpleWizard. Returns null for a
     * non-global expression or an absent logic; otherwise it returns whatever tryExtract yields,
     * which the caller also treats as possibly null.
     */
    private UFPotExpr tryGetUFPotExpr(final ERSchema schema, final ExprWithEnvs exprWithEnvs) {
        ValueExpr expr = tryGetExpr(exprWithEnvs.getExpr());
        if (expr == null) {
            return null;
        }
        final ExtLogic extLogic = (ExtLogic) logicM.get();
        final Logic logic = tryGetLogic(extLogic.getLogicOption());
        if (logic == null) {
            return null;
        }
        return UFNFactory.create().tryExtract(schema, expr, exprWithEnvs.getEnv(), logic.getEntityStack());
        
               
    }
    
    /**
     * Only a holder wrapping an expression-with-id of global kind yields a value; local or error
     * kinds and base references give null. A bare global, local or error expression without an id,
     * or any unknown variant, is rejected through Err.
     */
    private ValueExpr tryGetExpr(final ExprHolder holder) {
        if (holder.isExpr()) {
            Expr expr = holder.asExpr().getExpr();
            if (expr.isExprWithId()) {
                ExprKind exprKind = expr.asExprWithId().getExpr();
                if (exprKind.isGlobal()) {
                    return exprKind.asGlobal().getExpr().getExpr();
                }if (exprKind.isLocal() || exprKind.isError()) {
                    return null;
                }
                throw Err.errM(exprKind);
            }
            if (expr.isGlobal()) {
                throw Err.err();
            }
            if (expr.isLocal() || expr.isError()) {
                throw Err.err();
            }
            throw Err.errM(expr);
        }
        if (holder.isBaseRef()) {
            return null;
        }
        throw Err.errM(holder);
    }
            
    /**
     * Each candidate gets the attribute tryFindUnusedAttr picks for its entity and name. The list
     * is rebuilt with put at the same index, and the loop keeps the returned list rather than
     * relying on mutation.
     */
    private UFPotExprs setUniqueAttrs(UFPotExprs exprs, final ERSchema er) {
        for (int i = 0 ; i < exprs.size() ; ++i) {
            UFPotExpr expr = exprs.get(i);
            AttrRef attr = UFNFactory.createUFExprs().tryFindUnusedAttr(er, expr.getEntity(), expr.tryGetName());
            expr = expr.setAttr(attr);
            exprs = exprs.put(i, expr);
        }
        return exprs;
    }
    
    /**
     * fullDialog is forwarded unchanged; this class always passes false.
     */
    private UFPotExpr tryShowDialog(final UFPotExpr expr, final UFNames ufn, final UFExprs ufExprs, final boolean fullDialog) {
        return UFExprWizardDialog.tryShowDialog(pc, cf, expr, exprTextFunc, ufn, ufExprs, fullDialog, dictionary);
    }
    
        private ERSchema getERSchema() {
        DocumentOption docOpt = (DocumentOption) docM.get();
        return ODDLHelper.getERSchema(docOpt);
    }
    
        /**
         * No logic yields null so callers stop quietly; any variant other than none or logic is
         * rejected through Err.errM.
         */
        private Logic tryGetLogic(final LogicOption logOpt) {
        if (logOpt.isNone()) {
            return null;
        }
        if (logOpt.isLogic()) {
            return logOpt.asLogic();
        }
        throw Err.errM(logOpt);
    }

/**
 * Creates a new helper on each call to wrap the options, so the enabled filter can ask whether the
 * schema is read-only.
 */
private static OptionsHelper getOHelper(final UFSCompOptions options) {
        return new OptionsHelper(options);
    }



}
