/*
 * Builds the panel and modal dialog in which the user edits the result columns of a stored
 * procedure or entity and marks which of them form the primary key. The constructor takes the
 * columns from the schema's current result definition or, for procedures only, from a guess made
 * by asking the user for constant arguments and handing the call to the retriever; with neither,
 * the dialog is flagged as not shown. Column names always pass through makeUniqueNames before they
 * reach the PrimaryKeySelection panel, which holds the editable state that getResult reads back.
 * The static show methods run the modal dialog and return a none option on cancel or when nothing
 * is shown, while create returns a button-less panel for embedding.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionParams;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.erschema.SPResultCol;
import lorvotec.odl.intf.types.erschema.SPResultColArray;
import lorvotec.odl.intf.types.erschema.SPResultDef;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ProcAgrs;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.UserProcCall;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.dialogs.FunctionArgsDialog;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.layouts.ButtonsLayout;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.helpers.StoredProcHelper;
import lorvotec.ui.appLogic.mgrs.types.ResultDef;
import lorvotec.ui.appLogic.mgrs.types.SPResultDefOption;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.DialogHandle;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import java.util.HashSet;
import java.util.Set;

import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class SPProcResultDefDialog {

  /**
   * Null for the entity variants, in which case tryGuess returns null before any call is
   * attempted.
   */
  private final ProcTypeRetriver procTypeRetriverOrNull;
  private final CompsFactory cFactory;
  private final ParentComp pc;
  private final Panel colsPanel;
  private final CompHandle handle;
  private final String fName;
  private final Function function;
  /**
   * No-op callback passed to every button created here.
   */
  private final Proc focusTransfer;
  private int ids;
  private final Dictionary dictionary;
  /**
   * Holds Boolean.TRUE only after a successful Auto guess; OK copies it into the ResultDef as the
   * checked flag.
   */
  private final SimpleModel checkedResSM;
  private static final int DEFAULT_SCROLL_PANEL_WIDTH = 700;
  private static final int DEFAULT_SCROLL__PANEL_HEIGHT = 450;
  private final ErrorDialog dialog;
  private final FunctionArgsDialog fArgsDialogOrNull;
  /**
   * Only assigned when the full dialog is built; the OK and Cancel handlers close it, so they
   * exist only in that case.
   */
  private DialogHandle mainDialog;
  /**
   * Written by the OK and Cancel handlers and returned by show after the modal loop ends; starts
   * as none so any other way of closing yields no result.
   */
  private SPResultDefOption dialogResult;
  private final ODDLSchema oddlSchema;
  /**
   * True only for the procedure variant of show; enables guessing in the constructor and adds the
   * Auto button.
   */
  private final boolean isReturnEntity;
  /**
   * Set once in the constructor; when true, show disposes the panel and returns none without
   * opening the dialog.
   */
  private final boolean dontShow;
  private final  boolean canChangeName;
  private final PrimaryKeySelection pkSel;
  private SPResultColArray resColumnsOrNull ;
  
  /**
   * The width and height arguments are not read here. Column selection comes first because pkSel
   * is built from resColumnsOrNull after that field is settled.
   */
  private SPProcResultDefDialog(ParentComp pc, CompsFactory factory, ProcTypeRetriver procTypeRetrOrNull,
      String fn, Function function, 
      FunctionArgsDialog fArgsDialogOrNull,
      ErrorDialog dialog, ODDLSchema oddlSchema, Model titleM, Dictionary dictionary, 
      boolean isReturnEntity, boolean createFulldialog, boolean canChangeName, int width, int height,
      SPResultColArray resColumnsOrNull) {
    this.checkedResSM = new SimpleModel(Boolean.FALSE);
    this.oddlSchema = oddlSchema;
    this.canChangeName = canChangeName;
    this.dialogResult = SPResultDefOption.createNone();
    this.procTypeRetriverOrNull = procTypeRetrOrNull;
    this.pc = pc;
    this.cFactory = factory;
    fName = fn;
    this.function = function;
    this.fArgsDialogOrNull = fArgsDialogOrNull;
    this.dialog = dialog;
    this.dictionary = dictionary;
    this.isReturnEntity = isReturnEntity;
    this.focusTransfer = new Proc() {
      @Override
      public void run() {
      }
    };
    this.resColumnsOrNull = resColumnsOrNull;
    this.colsPanel = FrameworkCreator.createPanel(new UniLayout(2, 0, 5, 5));
    // An existing result definition in the schema wins; otherwise entity dialogs have nothing to
    // show, and procedure dialogs try a guess, which can prompt the user before the dialog itself
    // appears.
    if (createFulldialog) {
      SPResultDef ret = StoredProcHelper.tryGetCurRet(this.isReturnEntity, fName, oddlSchema);
      if (ret != null) {
        this.resColumnsOrNull = syncResult(ret);
        this.dontShow = false;
      } else if (!this.isReturnEntity) {
        this.dontShow = true;
      } else {
        SPResultColArray colArr = tryGuess(fName, function);
        if (colArr == null) this.dontShow = true;
        else {
          this.resColumnsOrNull = colArr;
          this.dontShow = false;
        }
      }
    } else this.dontShow = true;
    int mrg = 5;
    Panel mainPanel = FrameworkCreator.createPanelWithInsets(Insets.create(mrg, mrg, mrg, mrg), 
        new UniLayout(1, 0, 0, 10));
    // Falls back to the empty array so the selection panel always receives columns, even when none
    // were found.
    SPResultColArray givenCols = this.resColumnsOrNull;
    if (givenCols == null) {
      givenCols = SPResultColArray.EMPTY;
    } 
    this.pkSel = new PrimaryKeySelection(cFactory, dictionary, givenCols, canChangeName);
    mainPanel.add(this.pkSel.createMainPanel(), ImmOption.createNone());
    if (createFulldialog) {
      Panel buttonPanel = FrameworkCreator.createPanel(new ButtonsLayout());
      CompHandle okButton = cFactory.createButton(createOKAction(), this.focusTransfer);
      CompHandle cancelButton = cFactory.createButton(createCancelAction(), this.focusTransfer);
      addToPanel(buttonPanel, okButton);
      addToPanel(buttonPanel, cancelButton);
      if (this.isReturnEntity) {
        CompHandle autoButton = cFactory.createButton(createAutoAction(), this.focusTransfer);
        addToPanel(buttonPanel, autoButton);
      }
      addToPanel(mainPanel, buttonPanel.getHandle());
      this.mainDialog = cFactory.createDialog(titleM);
      // Makes OK the default button of the modal dialog.
      this.mainDialog.setCompWithDefaultButton(mainPanel.getHandle().getComp(), okButton.getComp(), null);
    } 
    handle = mainPanel.getHandle();
  }

  private Action createCancelAction() {
    Proc handler = new Proc() {
      @Override
      public void run() {
        dialogResult = SPResultDefOption.createNone();
        mainDialog.close();
      }
    };
    return new Action(handler, dictionary.getCancel(), ImageOption.createNone());
  }

  /**
   * Checks run in a fixed order: no columns, then a duplicate name, then an invalid identifier,
   * each showing an error and leaving the dialog open; only after these may a missing key prompt
   * for confirmation.
   */
  private Action createOKAction() {
    Proc handler = new Proc() {
      public void run() {
        SPResultDef res = getResult();
        String name;
        if (res.getCols().size() == 0) {
          dialogResult = SPResultDefOption.createNone();
          dialog.show(dictionary.getMessageError(), dictionary.getNoCols());
          return;
        } 
        name = tryGetNotUniqueName(res);
        if (name != null) {
          dialog.show(dictionary.getMessageError(), dictionary.getColsNotUnique(new ConstModel(name)));
          return;
        } 
        name = tryGetBadName(res);
        if (name != null) {
          dialog.show(dictionary.getMessageError(), dictionary.getBadIdentifier(new ConstModel(name)));
          return;
        } 
        // Reflects whether the last Auto guess succeeded, not whether the user edited the columns.
        boolean checked = ((Boolean)checkedResSM.get()).booleanValue();
        int pkColsCount = countPKCols(res);
        // Declining the no-key warning returns without closing, so the user can go on editing.
        if (pkColsCount == 0) {
          if (!doConfirmNoPK()) {
            return;
          }
          else {
            dialogResult = SPResultDefOption.createResultDef(ResultDef.create(res, checked));
            mainDialog.close();
          }
        } 
        else {
          dialogResult = SPResultDefOption.createResultDef(ResultDef.create(res, checked));
          mainDialog.close();
        }
      }
    };
    return new Action(handler, dictionary.getOk(), ImageOption.createNone());
  }

  /**
   * Maps the YES/NO box: NO or closing the box gives false, YES gives true, and any other button
   * kind throws because only YES and NO were offered.
   */
  private boolean doConfirmNoPK() {
    MsgBoxResult res = MsgBox.show(pc, cFactory, MsgBoxIcon.createWARNING(), 
        dictionary.getGuessWarningCaption(),
        dictionary.getPrimaryKeyNotSetWarning(),
        ButtonsConsts.YES_NO, dictionary);
    if (res.isNO() || res.isDialogCancel()) return false;
    if (!res.isYES()) {
      if (res.isOK() || res.isCANCEL() || res.isAPPLY()) throw Err.err("internal error");
      else throw Err.errM(res);
    }
    return true;
  }

  /**
   * Counts columns whose key flag is set; OK only needs to know whether this is zero.
   */
  private int countPKCols(SPResultDef res) {
    SPResultColArray colArray = res.getCols();
    int result = 0;
    for (int i = 0; i < colArray.size(); i++) {
      SPResultCol resCol = colArray.get(i);
      if (resCol.getIsKeyCol()) result++;
    }
    return result;
  }

  /**
   * Returns the first name met a second time, by exact string equality; for names a, b, a it
   * returns a. Returns null when all names differ or the array is empty.
   */
  private String tryGetNotUniqueName(SPResultDef res) {
    Set set = new HashSet();
    SPResultColArray retCols = res.getCols();
    int size = retCols.size();
    for (int i = 0; i < size; i++) {
      SPResultCol col = retCols.get(i);
      if (set.contains(col.getName())) return col.getName();
      set.add(col.getName());
    }
    return null;
  }

  private CompHandle createTextLabel(CompsFactory cFactory, Model nameM) {
    return cFactory.createTextLabel(nameM);
  }

  /**
   * Re-runs the guess; on success the panel columns are replaced and checked is set, on decline or
   * failure checked is cleared and the panel keeps its current columns.
   */
  private Action createAutoAction() {
    Proc handler = new Proc() {
      public void run() {
        SPResultColArray res = tryGuess(fName, function);
        if (res != null) {
          checkedResSM.set(Boolean.TRUE);
          pkSel.refreshCols(res);
        } else {
          checkedResSM.set(Boolean.FALSE);
        }
      }
    };
    return new Action(handler, dictionary.getSpRefresh(), ImageOption.createNone());
  }
  
  private static Disposable addToPanel(Panel panel, CompHandle comp) {
    return panel.add(comp , ImmOption.createNone());
  }

  /**
   * The user confirms the guess warning first, then supplies arguments through the argument
   * dialog, evaluated in an empty environment. Each of the first size argument expressions must be
   * a constant; any other kind shows the failure message and aborts, as does a null reply from the
   * retriever. A missing argument dialog or retriever returns null silently.
   */
  private SPResultColArray tryGuess(String name, Function function) {
    if (!doConfirm())
      return null; 
    FunctionParams params = function.getParams();
    int size = params.size();
    ProcAgrs args = ProcAgrs.EMPTY;
    FunctionArgsDialog fArgsDialog = fArgsDialogOrNull;
    if (fArgsDialog == null) return null;
    ValueExprs vArgsOrNull = fArgsDialog.tryGetArgs(
        name, 
        ExtendedEnv.create(
          QueryEnv.create(EnvStack.EMPTY, RSQueryParams.EMPTY, RSQueryValueParams.EMPTY), 
          ExprDict.EMPTY),
        true);
    if (vArgsOrNull == null) return null;
    for (int i = 0; i < size; i++) {
      TypedValue val = tryGetValue(vArgsOrNull.get(i));
      if (val == null) {
        dialog.show(dictionary.getFailureCaption(), dictionary.getRetrieveProcRetFail());
        return null;
      }
      args = args.add(val);
    }
    UserProcCall procCall = UserProcCall.create(name, args);
    if (procTypeRetriverOrNull == null) return null;
    SPResultDef ret = procTypeRetriverOrNull.tryRetriveProcType(procCall);
    if (ret == null) {
      dialog.show(dictionary.getFailureCaption(), dictionary.getRetrieveProcRetFail());
      return null;
    }
    return syncResult(ret);
  }

  private boolean doConfirm() {
    MsgBoxResult res = MsgBox.show(pc, cFactory, MsgBoxIcon.createWARNING(), 
        dictionary.getGuessWarningCaption(),
        dictionary.getGuessWarning(),
        ButtonsConsts.YES_NO, dictionary);
    if (res.isNO() || res.isDialogCancel()) return false;
    if (!res.isYES()) {
      if (res.isOK() || res.isCANCEL() || res.isAPPLY()) throw Err.err("internal error");
      else throw Err.errM(res);
    }
    return true;
  }

  /**
   * Only constant expressions produce a value; each listed non-constant kind returns null so the
   * caller can report failure, and any kind not listed throws with the expression.
   */
  private TypedValue tryGetValue(ValueExpr expr) {
    if (expr.isConstVal()) return expr.asConstVal();
    if (   expr.isParentheses() || expr.isValueParam() || expr.isUnary() ||
        expr.isBinaryExpr() || expr.isMultiExpr() || expr.isAttribute() ||
        expr.isValueRef() || expr.isValueRef() || expr.isAggregation() ||
        expr.isCmpMany()|| expr.isExists() || expr.isCount() || 
        expr.isExprRef() || expr.isError() || expr.isSpecialSql() ||
        expr.isForExpr() || expr.isAggregationWithRef() ||
        expr.isCmpManyWithRef() || expr.isExistsWithRef() ||
        expr.isCountWithRef() || expr.isHierarchyExpr()) return null;
      throw Err.errM(expr);
  }

  /**
   * Returns the definition's columns with duplicate names made unique; this is the only route by
   * which retrieved or stored columns reach the panel.
   */
  private SPResultColArray syncResult(SPResultDef ret) {
    SPResultColArray resColsArr = ret.getCols();
    resColsArr = makeUniqueNames(resColsArr);
    return resColsArr;
  }

  /**
   * Builds a new array column by column, renaming each against the names already placed. For id,
   * id, id the result is id, id1, id2; for id, id1, id the third becomes id2 because id and id1
   * are taken.
   */
  private SPResultColArray makeUniqueNames(SPResultColArray resColsArr) {
    SPResultColArray newResArray = SPResultColArray.EMPTY;
    int size = resColsArr.size();
    for (int i = 0; i < size; i++) {
      SPResultCol resCol = resColsArr.get(i);
      String name = getName(newResArray, resCol.getName());
      newResArray = newResArray.add(resCol.setName(name));
    }
    return newResArray;
  }

  /**
   * Appends an increasing counter to the original name, starting at 1, until the candidate is not
   * in the array; the counter is never appended to an earlier candidate, so id gives id1, id2 and
   * not id11.
   */
  private String getName(SPResultColArray newResArray, String name) {
    String prefix = name;
    int i = 1;
    while (exists(newResArray, name)) {
      name = prefix + i;
      i++;
    }
    return name;
  }

  private boolean exists(SPResultColArray newResArray, String name) {
    int size = newResArray.size();
    for (int i = 0; i < size; i++) {
      SPResultCol spResultCol = newResArray.get(i);
      if (spResultCol.getName().equals(name))
        return true; 
    }
    return false;
  }
  
  /**
   * Procedure variant: guessing and the Auto button are enabled, and procDialog controls whether
   * column names may be changed.
   */
  public static SPResultDefOption show(ParentComp pc, CompsFactory factory, String fn, Function function,
      ProcTypeRetriver procTypeRetriver, FunctionArgsDialog fArgsDialog,
      ErrorDialog dialog, ODDLSchema oddlSchema, boolean procDialog, Dictionary dictionary) {
    Model dialogTitleModel = dictionary.getSpResultDialogTitle();
    return new SPProcResultDefDialog(pc, factory, procTypeRetriver, fn, function, fArgsDialog, dialog, oddlSchema, dialogTitleModel, 
        dictionary,true, true, procDialog, DEFAULT_SCROLL_PANEL_WIDTH, DEFAULT_SCROLL__PANEL_HEIGHT, null).show();
  }
  
  /**
   * Entity variant with no retriever and a table return type; since guessing is off, the dialog
   * appears only when the schema already holds a result definition for the entity.
   */
  public static SPResultDefOption show(ParentComp pc, CompsFactory factory,
      String entity, FunctionArgsDialog fArgsDialog, 
      ErrorDialog dialog, ODDLSchema oddlSchema, Dictionary dictionary) {
    Model dialogTitleModel = dictionary.getSetPrimaryKeys();
    return new SPProcResultDefDialog(pc, factory, null, entity, 
        Function.create(FunctionParams.EMPTY, ReturnType.createTable()), fArgsDialog, dialog, 
       oddlSchema, dialogTitleModel, dictionary,
       false, true, false, DEFAULT_SCROLL_PANEL_WIDTH, 
       DEFAULT_SCROLL__PANEL_HEIGHT, null).show();
  }
 
  /**
   * Builds the selection panel without buttons or a modal dialog; the caller embeds getHandle,
   * reads getResult and must call dispose.
   */
  public static SPProcResultDefDialog create(ParentComp pc, CompsFactory factory,
      String entity,  ErrorDialog dialog, ODDLSchema oddlSchema, Dictionary dictionary,
      SPResultColArray resColumns, int width, int height) {
    Model dialogTitleModel = dictionary.getSetPrimaryKeys();
    SPProcResultDefDialog dlg = new SPProcResultDefDialog(pc, factory, null, entity, 
        Function.create(FunctionParams.EMPTY, ReturnType.createTable()), null, dialog, 
       oddlSchema, dialogTitleModel, dictionary,
       false,  false, false, width, 
       height, resColumns);
    // Reloads the panel with uniquified columns, or the schema's stored result when none are
    // given, after the constructor seeded it with the raw array.
    dlg.fill(resColumns);  
    return dlg;
  }
  
  /**
   * The panel is disposed on both paths, after the modal loop returns when the dialog is shown.
   */
  private  SPResultDefOption show() {
    if (dontShow) {
      handle.dispose();
      return SPResultDefOption.createNone();
    }
    mainDialog.showModal(pc, true);
    handle.dispose();
    return dialogResult;
  }

  /**
   * Returns the first column name the validator rejects, or null when every name is a valid
   * identifier; a new validator is created per column.
   */
  private String tryGetBadName(SPResultDef res) {
    SPResultColArray resCols = res.getCols();
    int size = resCols.size();
    for (int i = 0; i < size; i++) {
      String name = resCols.get(i).getName();
      if (!ODLFactory.createValidator().isIdentValid(name)) return name;
    }
    return null;
  }
  
  
  
  /**
   * Wraps the columns currently held by the selection panel, including user edits; OK and
   * embedding callers read the result here.
   */
  public SPResultDef getResult() {
    return SPResultDef.create(pkSel.getResult());
  }

  public CompHandle getHandle() {
    return handle;
  }
  
  public void dispose() {
    handle.dispose();
  }
  
  /**
   * A non-empty array is uniquified and loaded; an empty one falls back to the schema's current
   * result, and if there is none the panel keeps what the constructor gave it.
   */
  private void fill(SPResultColArray resColumns) {
    if (resColumns.size() > 0) {
      pkSel.refreshCols(syncResult(SPResultDef.create(resColumns)));
    } else {
      SPResultDef ret = StoredProcHelper.tryGetCurRet(this.isReturnEntity, fName, oddlSchema);
      if (ret != null) {
        pkSel.refreshCols(syncResult(ret));
      }
    }
  }
  
}
