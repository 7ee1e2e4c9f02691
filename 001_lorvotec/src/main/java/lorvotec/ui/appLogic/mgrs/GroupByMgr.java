/*
 * Builds the UI actions for grouping a grid's query: eight Actions, each with a label from the
 * dictionary, an enabled flag taken from a shared actions-enabled model, and a Proc that runs when
 * the action fires. Six of the procs pass straight through to the logic command interface. The
 * other two open a group-by dialog filled with text printed from a GroupByExpr, parse the edited
 * text back, and hand the result to the logic layer. Both dialog paths read the current logic
 * model and ER schema when they run, and give the parsed expression the original expression's
 * filter.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorFactory;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.helpers.BoolOptionHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.intf.ExprTextFunc;
import lorvotec.ui.appLogic.intf.GroupByFunc;
import lorvotec.ui.appLogic.mgrs.types.Enabled;
import lorvotec.ui.appLogic.mgrs.types.GroupByDialogM;
import lorvotec.ui.appLogic.mgrs.types.GroupByParseRes;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

@SuppressWarnings({ "ReuseOfLocalVariable" })
public class GroupByMgr {

    // Command interface that receives the work of every action, either directly or after a dialog.
    private final LogicCmd.MMIntf logicMM;

    private final ErrorDialog errDialog;
    private final ParentComp parentComp;
    private final CompsFactory cFactory;
    private final Dictionary dictionary;
    // Its value is cast to ExtLogic when a dialog opens, and its user functions are turned into
    // the UFNames used for printing and parsing.
    private final Model logicM;
    // Its value is cast to ERSchema each time a dialog opens, so the dialog sees the current
    // schema.
    private final Model erschemaM;
    // Supplies the expression to edit and, for the dialog path, the check that decides whether a
    // change may be applied.
    private final GroupByFunc groupByFunc;
    // Supplies the grid environments and is passed through to the text utilities and the dialog.
    private final ExprTextFunc exprTextFunc;

    public final Action groupByExprs;
    public final Action groupByEntity;
    public final Action ungroup;
    public final Action addGroupItemByExpr;
    public final Action addGroupItemByEntity;
    public final Action removeGroupItem;
    public final Action showGroupByDialog;
    public final Action addMultlipleGroupItems;

    private final ExpressionCreatorFactory ecFactory;

    public GroupByMgr(LogicCmd.MMIntf logicMM, ErrorDialog errDialog, ParentComp parentComp,
                      CompsFactory cFactory, Model actionsEnabledM, Model logicM, Dictionary dictionary,
                      GroupByFunc groupByFunc, ExprTextFunc exprTextFunc, Model erschemaM, ExpressionCreatorFactory ecFactory) {

        this.errDialog = errDialog;
        this.logicMM = logicMM;
        this.parentComp = parentComp;
        this.cFactory = cFactory;
        this.logicM = logicM;
        this.dictionary = dictionary;
        this.groupByFunc = groupByFunc;
        this.exprTextFunc = exprTextFunc;
        this.erschemaM = erschemaM;
        this.ecFactory = ecFactory;

        // Each enabled model is a filtered view of the same actionsEnabledM, so a single Enabled
        // value controls all eight actions.
        groupByExprs = createAction(
                dictionary.getGroupByExprsMenu(), getGroupByExprsProc(), getGroupByExprEnabledModel(actionsEnabledM));
        groupByEntity = createAction(
                dictionary.getGroupByEntityMenu(), getGroupByEntityProc(), getGroupByEntityEnabledModel(actionsEnabledM));
        ungroup = createAction(
                dictionary.getUngroupMenu(), getUngroupProc(), getUngroupEnabledModel(actionsEnabledM));
        addGroupItemByExpr = createAction(
                dictionary.getAddGroupItemByExprMenu(), getAddGroupItemByExprProc(), getAddGroupItemByExprEnabledModel(actionsEnabledM));
        addGroupItemByEntity = createAction(
                dictionary.getAddGroupItemByEntityMenu(), getAddGroupItemByEntityProc(), getAddGroupItemByEntityEnabledModel(actionsEnabledM));
        removeGroupItem = createAction(
                dictionary.getRemoveGroupItemMenu(), getRemoveGroupItemProc(), getRemoveGroupItemEnabledModel(actionsEnabledM));
        showGroupByDialog = createAction(
                dictionary.getShowGroupByDialogMenu(), getShowGroupByDialogProc(), getShowGroupByDialogEnabledModel(actionsEnabledM));
        addMultlipleGroupItems = createAction(
                dictionary.getAddMultipleGroupItemsMenu(), getAddMultipleGroupItemsProc(), getAddMultipleGroupItemsEnabledModel(actionsEnabledM));
    }

    // The filter casts the model value to Enabled and turns this action's option into a Boolean
    // with BoolOptionHelper. Any other value type fails the cast with a ClassCastException.
    private Model getAddMultipleGroupItemsEnabledModel(Model aeM) {
        return new FilterModel(aeM, new Filter() {

            public Object filter(Object o) {
                return BoolOptionHelper.asBoolean(((Enabled) o).getActions().getCanAddMultipleGroupItems());
            }
        });
    }

    private Model getShowGroupByDialogEnabledModel(Model aeM) {
        return new FilterModel(aeM, new Filter() {

            public Object filter(Object o) {
                return BoolOptionHelper.asBoolean(((Enabled) o).getActions().getCanShowGroupByDialog());
            }
        });
    }

    private Model getRemoveGroupItemEnabledModel(Model aeM) {
        return new FilterModel(aeM, new Filter() {

            public Object filter(Object o) {
                return BoolOptionHelper.asBoolean(((Enabled) o).getActions().getCanRemoveGroupItem());
            }
        });
    }

    private Model getAddGroupItemByEntityEnabledModel(Model aeM) {
        return new FilterModel(aeM, new Filter() {

            public Object filter(Object o) {
                return BoolOptionHelper.asBoolean(((Enabled) o).getActions().getCanAddGroupItemByEntity());
            }
        });
    }

    private Model getAddGroupItemByExprEnabledModel(Model aeM) {
        return new FilterModel(aeM, new Filter() {

            public Object filter(Object o) {
                return BoolOptionHelper.asBoolean(((Enabled) o).getActions().getCanAddGroupItemByExpr());
            }
        });
    }

    // Static because, unlike the getters above, it reads no instance state; the filtering is the
    // same.
    private static Model getUngroupEnabledModel(Model aeM) {
        return new FilterModel(aeM, new Filter() {

            public Object filter(Object o) {
                return BoolOptionHelper.asBoolean(((Enabled) o).getActions().getCanUngroup());
            }
        });
    }

    private static Model getGroupByEntityEnabledModel(Model aeM) {
        return new FilterModel(aeM, new Filter() {

            public Object filter(Object o) {
                return BoolOptionHelper.asBoolean(((Enabled) o).getActions().getCanGroupByEntity());
            }
        });
    }

    private static Model getGroupByExprEnabledModel(Model aeM) {
        return new FilterModel(aeM, new Filter() {

            public Object filter(Object o) {
                return BoolOptionHelper.asBoolean(((Enabled) o).getActions().getCanGroupByExpr());
            }
        });
    }

    // Each action proc from here down to removeGroupItem makes one logicMM call and does nothing
    // else.
    private Proc getGroupByEntityProc() {
        return new Proc() {

            public void run() {
                logicMM.groupByEntity();
            }
        };
    }

    private Proc getGroupByExprsProc() {
        return new Proc() {

            public void run() {
                logicMM.groupByExprs();
            }
        };
    }

    private Proc getUngroupProc() {
        return new Proc() {

            public void run() {
                logicMM.ungroup();
            }
        };
    }

    private Proc getAddGroupItemByExprProc() {
        return new Proc() {

            public void run() {
                logicMM.addGroupItemByExpr();
            }
        };
    }

    private Proc getAddGroupItemByEntityProc() {
        return new Proc() {

            public void run() {
                logicMM.addGroupItemByEntity();
            }
        };
    }

    private Proc getRemoveGroupItemProc() {
        return new Proc() {

            public void run() {
                logicMM.removeGroupItem();
            }
        };
    }

    // Runs the whole dialog flow in showGroupByDialog rather than a single logic command.
    private Proc getShowGroupByDialogProc() {
        return new Proc() {

            public void run() {
                showGroupByDialog();
            }
        };
    }

    @SuppressWarnings({"unchecked"})
    private Action createAction(Model labelM, Proc proc, Model enabled) {
        // Every action gets an empty image and no shortcut; only the label, proc and enabled model
        // differ between actions.
        ImageOption image = ImageHelper.EMPTY;
        return new Action(proc, image, Shortcut.createNone(), labelM, enabled, null);
    }

    // Edits the current group-by expression in a dialog. It returns without any message when there
    // is no expression, either grid environment is missing, or the dialog gives back null.
    private void showGroupByDialog() {
        GroupByExpr expr = groupByFunc.tryGetGroupByExpr();
        if (expr == null) {
            return;
        }
        // The false and true flags yield two environments. insideEnv is used to print the
        // expression, env is used to parse the result, and the dialog receives both.
        ExtendedEnv env = exprTextFunc.tryGetCurrentGridEnv(false);
        ExtendedEnv insideEnv = exprTextFunc.tryGetCurrentGridEnv(true);
        if (env == null || insideEnv == null) {
            return;
        }
        // The names are built from the current logic on every call, so user functions added since
        // the last call are included.
        UFNames ufn = UFNHelpers.getEnhancedUFNames(((ExtLogic) logicM.get()).getUfs());
        ERSchema erschema = (ERSchema) erschemaM.get();
        GroupByDialogM gb = GroupByDialogTextUtils.printGroupByExpr(expr, exprTextFunc, insideEnv, ufn, erschema);
        // A null result ends the flow and leaves the query unchanged.
        GroupByDialogM gbDialogResult = GroupByDialog
            .tryShow(parentComp, cFactory, dictionary, gb, env, insideEnv, ecFactory, exprTextFunc, erschema, ufn);
        if (gbDialogResult == null) {
            return;
        }
        GroupByParseRes parseRes = GroupByDialogTextUtils
            .parseGroupByDialogResult(gbDialogResult, exprTextFunc, env, ufn, erschema);
        // Parsing has three outcomes. Ok applies the change, Fail is dropped here without a
        // message, and any other state is thrown as an error.
        if (parseRes.isOk()) {
            // The parsed expression takes the original expression's filter, so editing in the
            // dialog keeps that filter.
            GroupByExpr newExpr = parseRes.asOk().setFilter(expr.getFilter());
            // The check returns a three-way answer. Null shows the generic operation-failed
            // dialog, true applies the change, and false shows the group-by validation error with
            // the failure caption.
            Boolean b = groupByFunc.tryCanChangeBaseRefGroupByExpr(newExpr);
            if (b == null) {
                errDialog.showOperationFailed();
            }
            else if (b) {
                logicMM.changeBaseRefGroupByExpr(newExpr);
            }
            else {
                errDialog.show(dictionary.getFailureCaption(), dictionary.getGroupByDialogValidationError());
            }
        }
        else if (!parseRes.isFail()) {
            // Reached only when the result is neither ok nor fail, which this method treats as an
            // internal error.
            throw Err.errM(parseRes);
        }
    }

    private Proc getAddMultipleGroupItemsProc() {
        return new Proc() {

            public void run() {
                addMultipleGroupItems();
            }
        };
    }

    // Follows the same dialog flow as showGroupByDialog, but the starting expression comes from
    // the current selection. The parsed result is applied through groupByMultipleItems without the
    // can-change check.
    private void addMultipleGroupItems() {
        // Null means the selection yields no group items, and the method returns without showing
        // anything.
        GroupByExpr expr = groupByFunc.tryGetGroupItemsFromSelection();
        if (expr == null) {
            return;
        }
        ExtendedEnv env = exprTextFunc.tryGetCurrentGridEnv(false);
        ExtendedEnv insideEnv = exprTextFunc.tryGetCurrentGridEnv(true);
        if (env == null || insideEnv == null) {
            return;
        }
        UFNames ufn = UFNHelpers.getEnhancedUFNames(((ExtLogic) logicM.get()).getUfs());
        ERSchema erschema = (ERSchema) erschemaM.get();
        GroupByDialogM gb = GroupByDialogTextUtils.printGroupByExpr(expr, exprTextFunc, insideEnv, ufn, erschema);
        GroupByDialogM gbDialogResult = GroupByDialog
            .tryShow(parentComp, cFactory, dictionary, gb, env, insideEnv, ecFactory, exprTextFunc, erschema, ufn);
        if (gbDialogResult == null) {
            return;
        }
        GroupByParseRes newExpr = GroupByDialogTextUtils
            .parseGroupByDialogResult(gbDialogResult, exprTextFunc, env, ufn, erschema);
        if (newExpr.isOk()) {
            // As in the single-expression path, the filter of the selection-derived expression is
            // carried onto the parsed one before it is applied.
            logicMM.groupByMultipleItems(newExpr.asOk().setFilter(expr.getFilter()));
        }
        else if (!newExpr.isFail()) {
            // A fail result is ignored; only a result that is neither ok nor fail raises an error.
            throw Err.errM(newExpr);
        }

    }
}
