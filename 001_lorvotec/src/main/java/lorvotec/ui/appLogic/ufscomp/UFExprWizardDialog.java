/*
 * Shows a modal OK/Cancel dialog that lets the user name a candidate user-defined expression
 * before it is added. A private Dialog holds the candidate and precomputes a default name: a
 * dictionary prefix followed by the lowest number not already used by an existing expression on
 * the same entity. The edited text is kept in a SimpleModel bound to a single validated edit box.
 * On OK the candidate is returned carrying the entered name; on Cancel null is returned.
 */
package lorvotec.ui.appLogic.ufscomp;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFExprs;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFPotExpr;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.intf.ExprTextFunc;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class UFExprWizardDialog {
    
    private static final EnvIdent UNKNOWN = EnvIdent.createUnknown();
    
    /**
     * Creates a fresh Dialog on each call, so the default name and the edit model are never shared
     * between showings.
     */
    public static UFPotExpr tryShowDialog(final ParentComp pc, final CompsFactory cf, final UFPotExpr expr, final ExprTextFunc exprFunc, final UFNames ufn, final UFExprs ufExprs, final boolean fullDialog, final Dictionary dictionary) {
        return new Dialog(cf, expr, exprFunc, ufn, ufExprs, fullDialog, dictionary).tryDoShow(pc);
    }
    
    private static final class Dialog {
        private static final int CONTENT_HEIGHT = 30;
        private static final int PANEL_WIDTH = 300;
        
        private final CompsFactory cf;
        private final ExprTextFunc exprFunc;
        private final UFNames ufn;
        private final Dictionary dictionary;
        private final UFPotExpr expr;
        
        private final String name;
        /**
         * Holds a StringInput that starts as a valid input containing the default name. The edit
         * box reads and writes it, and getName reads it back after OK.
         */
        private final SimpleModel nameSM;
        private final boolean fullDialog;
        
        public Dialog(final CompsFactory cf, final UFPotExpr expr, final ExprTextFunc exprFunc, final UFNames ufn, final UFExprs ufExprs, final boolean fullDialog, final Dictionary dictionary) {
            this.cf = cf;
            this.exprFunc = exprFunc;
            this.ufn = ufn;
            this.expr = expr;
            this.fullDialog = fullDialog;
            this.dictionary = dictionary;
            
            // Computed before the model is created so that the edit box opens pre-filled.
            this.name = getDefaultName(expr, ufExprs);
            this.nameSM = new SimpleModel(StringInput.createValid(this.name));
        }
        
        private String getTextLabel(final UFPotExpr expr) {
            final EntityRef ent = expr.getEntity();
            final String text = prettyPrint(expr.getExpr(), ent);
            return new StringBuffer().append(ent.getEntityName()).append(" : ").append(text).toString();
        }
        
        private String prettyPrint(final ValueExpr expr, final EntityRef ent) {
            final ExprKind exprKind = ExprKind.createGlobal(RSQueryVarRef.create(ValueExprWithText.create("", expr)));
            final QueryEnv env = ODLFactory.createEnvHelpers().mkEntityEnv(UNKNOWN, ent);
            final String text = exprFunc.tryPrettyPrintExpr(exprKind, ExtendedEnv.create(env, ExprDict.EMPTY), ExtendedEnv.create(env, ExprDict.EMPTY), ufn);
            return text != null ? text : "!ERROR!";
        }
        
        private String getDefaultName(final UFPotExpr expr, final UFExprs ufExprs) {
            EntityRef entRef = expr.getEntity();
            final String name = this.getName(entRef, ufExprs);
            return name;
        }
        
        /**
         * Example: with a prefix X and existing names X1 and X2 on the same entity, the loop tries
         * X1, then X2, and returns X3. Names used on other entities do not count, so X1 can be
         * returned even if another entity has it.
         */
        private String getName(final EntityRef entRef, final UFExprs ufExprs) {
            String prefix = (String) dictionary.getAddedColumnPrefix().get();
            int i = 1;
            String name = new StringBuffer().append(prefix).append(i).toString();
            while (this.existsUFExprName(ufExprs, entRef, name)) {
                ++i;
                name = new StringBuffer().append(prefix).append(i).toString();
            }
            return name;
        }
        
        /**
         * Linear scan over all existing expressions. A match needs both the attribute key equal to
         * name and the entity equal to entRef, compared with eq.
         */
        private boolean existsUFExprName(final UFExprs ufExprs, final EntityRef entRef, final String name) {
            int size = ufExprs.size();
            for (int i = 0 ; i < size ; ++i) {
                UFExpr expr = ufExprs.get(i);
                if (expr.getAttr().getKey().equals(name) && expr.getEntity().eq(entRef)) {
                    return true;
                }
            }
            return false;
        }
        
        /**
         * The field is always enabled and checked by a validator built from the object label.
         * Typing goes through nameSM's setter, so getName later sees the edited value.
         */
        private void fillMainPanel(final Panel panel, final DialogContent content) {
            StringValidator validName = ValidatorHelper.getStringValidator(dictionary.getUfexprWizardDialogLabelObject(), this.dictionary);
            Model enabled = new ConstModel(Boolean.TRUE);
            InputField name = InputField.createStr(this.nameSM.getModel(), this.nameSM.getSetter(), this.dictionary.getUfexprWizardDialogLabel(), validName, 20, enabled, ToStringFilterHelper.getFromAny(), content);
            CompsHelper.addToPanel(panel, EditBox.create(cf, name));
        }
        
        /**
         * The name field is placed in a single-column panel. OK returns the renamed candidate,
         * CANCEL returns null, and any other result is rejected through Err.errM.
         */
        public UFPotExpr tryDoShow(final ParentComp pc) {
            final Model header = dictionary.getUfexprWizardDialogPrompt();
            final Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0));
            final DialogContent content = new DialogContent(header, panel.getHandle());
            this.fillMainPanel(panel, content);
            DialogResult res = OkCancelDialog.show(pc, cf, dictionary.getUfexprWizardDialogTitle(), content, dictionary);
            if (res.isOK()) {
                return getNamedExprs();
            }
            if (res.isCANCEL()) {
                return null;
            }
            throw Err.errM(res);
        }
        
        /**
         * Returns the candidate from setName with the name currently held in nameSM.
         */
        private UFPotExpr getNamedExprs() {
            return this.expr.setName(this.getName());
        }

        /**
         * Reads the current StringInput from nameSM and converts it with InputHelper.getString, so
         * edits made in the dialog are reflected here.
         */
        private String getName() {
            return InputHelper.getString((StringInput) this.nameSM.getModel().get());
        }
    }
}
