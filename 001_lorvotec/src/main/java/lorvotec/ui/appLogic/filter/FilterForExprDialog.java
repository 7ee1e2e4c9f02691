/*
 * Shows a modal dialog for editing the basic filter expressions on one value-reference field,
 * while leaving the rest of an existing filter expression untouched. The constructor splits the
 * incoming expression into two groups. The expressions on the field each seed one editable row in
 * a scrollable list. The remainder is stored in exprWithOutFieldOrNull. The static show builds an
 * instance and re-shows the OK/Cancel dialog until the user cancels or every row validates. On
 * success the validated rows are appended to the remainder's basic expressions.
 */
package lorvotec.ui.appLogic.filter;

import lorvotec.logic.intf.types.BasicFilterExpr;
import lorvotec.logic.intf.types.BasicFilterExprs;
import lorvotec.logic.intf.types.BasicFilterField;
import lorvotec.logic.intf.types.FilterExpr;
import lorvotec.logic.intf.types.FilterExprsOption;
import lorvotec.logic.intf.types.ValueRefExpr;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorIntf;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.DialogLeftButtons;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.filter.types.BasicFilterM;
import lorvotec.ui.appLogic.filter.types.FilterExprOpArgs;
import lorvotec.ui.appLogic.filter.types.FilterExprOpKind;
import lorvotec.ui.appLogic.filter.types.FilterExprOpKindOption;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class FilterForExprDialog {

  // ↓ DEFAULT CONSTANTS ↓ ================================================================================== //
  
  private static final int SCROLL_PANEL_HEIGHT = 95;
  private static final int SCROLL_PANEL_WIDTH = 475; 
  
  // ↓ DEFAULT CALLBACKS ↓ ================================================================================== //

  private static final Proc EMPTY_PROC = 
    new Proc(){ public void run(){}};

  // ↓ FINALS ↓ ============================================================================================= //
  
  private final CompsFactory cFactory;
  
  private final FilterMgr.EntityFunc entityFunc;
  private final FilterMgr.EntityLabelFunc labelFunc;
  private final ParentComp pc;
  private final ExpressionCreatorIntf ecIntf;
  private final FilterValidator validator;

  private final Dictionary dictionary;

  private final CompHandle mainPanel;
  private final FiltersComp filters;
  private final BasicFilterField arg;
  
  /**
   * Set by splitExprs during construction; tryGetExpressionsWithError throws if it is still null.
   */
  private FilterExpr exprWithOutFieldOrNull;

  // ↓ CONSTRUCTOR ↓ ======================================================================================== //
  
  private FilterForExprDialog(
    CompsFactory cFactory,
    FilterExpr expr,
    ValueRefExpr avlExpr,
    FilterMgr.EntityFunc entityFunc,
    FilterMgr.EntityLabelFunc labelFunc,
    ParentComp pc,
    Dictionary dictionary,
    final ExpressionCreatorIntf ecIntf
  ){
    this.cFactory = cFactory;
    this.pc = pc;
    this.ecIntf = ecIntf;
    this.labelFunc = labelFunc;
    this.entityFunc = entityFunc;
    this.dictionary = dictionary;
    this.validator = new FilterValidator(entityFunc, labelFunc, pc, cFactory, dictionary);
    // splitExprs compares each basic expression's field against this value with eq, so it must be
    // built before the split runs.
    this.arg = BasicFilterField.createRefExpr(avlExpr);
    // Built from the expressions already on arg, so the dialog opens with the current conditions
    // for that field.
    this.filters = 
      new FiltersComp(
        createModels(arg, splitExprs(expr, arg)),
        cFactory, 
        createBasicFiltersCompFact(),
        dictionary
      );
    // Must run after filters is assigned, because the panel embeds the filters' handle and derives
    // its label from their list-size model.
    this.mainPanel = createMainPanel();
  }

  private CompHandle createMainPanel(){
    Panel mainPanel = FrameworkCreator.createPanel(new UniLayout(1,2));
    Panel filtersPanel = FrameworkCreator.createPanel(new UniLayout(1,2,0,5));
    filtersPanel.add(filters.getHandle(), ImmOption.createNone());
    CompHandle scrollPanel = cFactory.createScrollPanel(
        filtersPanel.getHandle(), 
        SCROLL_PANEL_WIDTH, 
        SCROLL_PANEL_HEIGHT,
        false
      );
    CompHandle chosenLabel  = cFactory.createTextLabel(getChosenLabelModel());
    mainPanel.add(chosenLabel, ImmOption.createNone());
    mainPanel.add(scrollPanel , ImmOption.createNone());
    return mainPanel.getHandle();
  }

  // Returns the basic expressions on the given field; the remaining ones are kept in exprWithOutFieldOrNull.
  private BasicFilterExprs splitExprs(FilterExpr expr, BasicFilterField arg){
    BasicFilterExprs ret = BasicFilterExprs.EMPTY;
    BasicFilterExprs rest = BasicFilterExprs.EMPTY;
    BasicFilterExprs basics = expr.getBasic();
    
    final int count = basics.size();
    for(int i = 0; i < count; i++){
      final BasicFilterExpr be = basics.get(i);
      // For basics [a on arg, b on another field], ret becomes [a] and rest becomes [b].
      if((be.getExpr()).eq(arg)){ ret = ret.add(be); }
      else { rest = rest.add(be); }
    }
    // setBasic keeps the extended part of the original expression, so only the basic list is
    // replaced.
    this.exprWithOutFieldOrNull = expr.setBasic(rest);
    
    return ret;
  }

  
  /**
   * Returns one model per existing expression. With none, it returns a single blank row for f, so
   * the list is never empty when the dialog opens.
   */
  private SimpleModel[] createModels(BasicFilterField f, BasicFilterExprs exprs){
    if(exprs.size() == 0)
      return new SimpleModel[]{ createModel(f) };

    SimpleModel[] ret = new SimpleModel[exprs.size()];
    final int count = exprs.size();
    for(int i = 0; i < count; i++){
      final BasicFilterExpr bfe = exprs.get(i);
      ret[i] = 
        FilterExprComp.createBasicFModel(bfe.getExpr(), bfe.getOperator(), this.entityFunc);
    }
    
    return ret;
  }
  
  /**
   * A blank row has its field preset and no operator. tryGetExpressionsWithError skips rows that
   * still have no operator when OK is pressed.
   */
  private SimpleModel createModel(BasicFilterField f) {
    return 
      new SimpleModel(
        BasicFilterM.create(
          f,
          FilterExprOpKindOption.createNone(),
          FilterExprOpArgs.EMPTY
        )
      );
  }

  public static FilterExprsOption show(
    ParentComp pc, 
    CompsFactory cFactory, 
    FilterExpr expr, 
    ValueRefExpr avlExpr, 
    FilterMgr.EntityFunc entityFunc,
    FilterMgr.EntityLabelFunc labelFunc,
    Dictionary dictionary,
    final ExpressionCreatorIntf ecIntf
  ){
    return 
      new FilterForExprDialog(
        cFactory, expr, avlExpr, entityFunc, labelFunc, pc, dictionary, ecIntf
      ).show(expr);
  }

  /**
   * Each row the list creates is built by FilterExprComp with this dialog's parent, factory,
   * entity function, dictionary and expression creator.
   */
  private FiltersComp.FilterCompFactory createBasicFiltersCompFact() {
    return new FiltersComp.FilterCompFactory() {
      public CompHandle createFilter(SimpleModel filterM) { 
        return 
          FilterExprComp.createFilter(
            pc, cFactory, filterM, null, entityFunc, dictionary, ecIntf
          ); 
      }
    };
  }
  
  private void dispose() {
    mainPanel.dispose();
  }
  
  /**
   * The handle given to the dialog has a no-op dispose, so closing one pass of the loop in show
   * leaves the panel and its rows intact for the next pass. The panel is disposed once, by
   * dispose(), after the loop ends.
   */
  private CompHandle getHandle(){
    return new CompHandle(){
      public void dispose() {}
      public Comp getComp() { return mainPanel.getComp(); }};
  }
  
  private FilterExprsOption show(FilterExpr init) {
    FilterExpr expr = null;
    DialogResult result;
    // The same filters component persists across passes, so rows the user entered are still there
    // when the dialog is re-shown after a failed validation.
    do {
      DialogLeftButtons leftButtons = new DialogLeftButtons(cFactory);
      // The button appends a fresh blank row for arg. A new button set is built on each pass
      // because each dialog gets its own.
      leftButtons.addButton(new Action(new Proc(){ public void run(){ filters.addExpFilter(createModel(arg)); }}, dictionary.getAddFilter(), ImageOption.createNone()));
      result = 
        OkCancelDialog.showWithLeftButtons(
          pc,
          cFactory, 
          dictionary.getFilterForExprDialogTitle(), 
          new DialogContent(getHeaderLabelM(),getHandle()), 
          dictionary,
          leftButtons.getHandle()
        );
      // expr stays null when any row fails validation, which keeps the loop running.
      if(isOk(result)){ expr = tryGetExpressionsWithError(); }
    } while (expr == null && isOk(result));
    dispose();
    return 
      asFilterExprsOption(init, result, expr);
  }
  
  /**
   * A result that is neither OK nor CANCEL raises an error.
   */
  private boolean isOk(DialogResult result) {
    if(result.isOK()) return true;
    if(result.isCANCEL()) return false;
    throw Err.errM(result);
  }
  
  private Model getHeaderLabelM(){
    return  dictionary.getFilterForExprHeaderLabel(new ConstModel(labelFunc.getFilterName(arg)));
  }
  
  /**
   * Shows the "chosen" text while the list holds at least one row, and the empty-filter text when
   * it holds zero.
   */
  private Model getChosenLabelModel(){
    Model baseModel = filters.getListSizeModel();
    return new FilterModel(baseModel, new Filter(){
      public Object filter(Object o) {
        int size = (Integer)o;
        if(size > 0) return dictionary.getFilterChosen().get();
        return dictionary.getFilterBasicEmptyLabel().get();
      }
    });
  }
  
  /**
   * Returns none in three cases: the dialog was not OK, no expression was built, or the result
   * equals the initial expression (for example, OK pressed without edits). Otherwise it wraps the
   * new expression.
   */
  private FilterExprsOption asFilterExprsOption(FilterExpr init, DialogResult result, FilterExpr exprOrNull) {
    return 
      !result.eq(DialogResult.createOK()) || exprOrNull == null || init.eq(exprOrNull)?
        FilterExprsOption.createNone() :
        FilterExprsOption.createFilter(exprOrNull);
  }

  /**
   * Starts from the remainder's basic expressions and appends one validated expression per row
   * that has an operator, in list order. If any row is invalid, the validator returns null and the
   * whole result is null, so show re-displays the dialog.
   */
  private FilterExpr tryGetExpressionsWithError(){
    FilterExpr filterExpr = exprWithOutFieldOrNull;
    if(filterExpr == null){ throw Err.err(); }
    
    BasicFilterExprs bExprs = filterExpr.getBasic();
    for (int i = 0, count = filters.size(); i < count; i++) {
      final BasicFilterM basicM = (BasicFilterM) filters.getExprModel(i).get();
      FilterExprOpKindOption op = basicM.getOp();
      if(!op.isNone()){
        // An option that is neither none nor an operator raises an error.
        if(!op.isOp()) throw Err.errM(op);
        final FilterExprOpKind kind = op.asOp();
        final BasicFilterExpr bExpr =
          validator.tryGetBasicExpWithError(basicM.getArg(), kind, basicM.getArgs());
        if(bExpr == null) { return null; }
        bExprs = bExprs.add(bExpr);
      }
    }
    // Carries the extended part over from the remainder, so conditions outside the basic list
    // survive the edit.
    return FilterExpr.create(bExprs, filterExpr.getExtended());
  }

}
