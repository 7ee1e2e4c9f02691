/*
 * Runs a modal dialog for editing a sort order, which is a list of order expressions that each
 * have a direction and an expression text. Two SimpleModels hold all working state: the current
 * SortOrder and the selected row. The list rows and the enabled state of every button are derived
 * from these models through filter models. Each button proc builds a new SortOrder with remove,
 * insert or put, stores it back, and then sets the selection again. Add and Edit open a nested
 * dialog, tryEditExpr, which reopens until the expression passes checkExpr or is cancelled. The
 * static tryShow builds the dialog, shows it, and compares the final order with the initial one.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.query.OrderExpr;
import lorvotec.odl.intf.types.query.SortAvailableFields;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorIntf;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMM;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMgr;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ExpressionCreatorReturnType;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.CustomMsgBox;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.helpers.ExprErrorHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.intf.ExpressionFunc;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.TextBoxHandle;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;
import ocean.models.SimpleModel;

/**
 * The whole panel is built once in the private constructor, so each call to the static tryShow
 * works on a new instance that starts from the given sort order.
 */
public class SortOrderDialog{
  
          
  /**
   * No-op proc passed as the second argument wherever a button or toolbar button is created.
   */
  private static final Proc EMPTY_PROC = new Proc() { public void run(){}; }; 
  
  /**
   * Working copy of the sort order. It is replaced, never mutated in place, after every edit. Both
   * the list rows and the Down button's enabled state are derived from its model.
   */
  private final SimpleModel sortOrderSM; 
  /**
   * Selected row as a MyItem, where ix -1 means nothing is selected. The list writes it on
   * selection, and the Up, Edit, Del and Down enablement filters all read it.
   */
  private final SimpleModel selMyItemSM; 
  
  private final ParentComp parentComp;
  private final CompsFactory cFactory;
  
  private final Panel mainPanel;
  private final ExpressionFunc checkExpr;
  private final ErrorDialog dialog;
  private final Dictionary dictionary;
  private final ExpressionCreatorIntf ecIntf;
  
  
  private SortOrderDialog(
    ParentComp pc,
    CompsFactory cFactory,
    ErrorDialog dialog,
    SortAvailableFields availFields,
    ExpressionFunc checkExpr,
    SortOrder sort,
    Dictionary d,
    ExpressionCreatorIntf ecIntf
  ){ //FF
    // Starts as the caller's order; tryShow later compares the final value against that same
    // object to detect changes.
    this.sortOrderSM = new SimpleModel(sort);
    // No row is selected initially, so every button except Add starts disabled.
    this.selMyItemSM = new SimpleModel(new MyItem());
    
    this.parentComp = pc;
    this.cFactory = cFactory;
    this.checkExpr = checkExpr;
    this.dialog = dialog;
    this.dictionary = d;
    this.ecIntf = ecIntf;
    
    Insets insets = Insets.create(0, 2, 4, 8);

    // The list is built before the panels so its handle can be placed in the grid's center slot
    // below.
    CompHandle listH = createSortList();
    
    Panel buttonsP = FrameworkCreator.createPanelWithInsets(insets, new UniLayout(1, 0, 4, 4)); //UP, ADD, EDIT, DEL, DOWN
    addToPanel(buttonsP, createUpButton());
    addToPanel(buttonsP, createAddButton());
    addToPanel(buttonsP, createEditButton());
    addToPanel(buttonsP, createDelButton());
    addToPanel(buttonsP, createDownButton());

    Panel titleP = FrameworkCreator.createPanelWithInsets(insets, new UniLayout(2, 0, 30, 0));
    addToPanel(titleP, createLabel(d.getSortOrder()));
    addToPanel(titleP, createLabel(d.getExprLabel()));
    
    mainPanel = FrameworkCreator.createPanel(new GridLayout());
    
    // The list fills the center, with the column titles above it and the button column to its
    // right.
    addToGridPanel(mainPanel, listH, GridLocation.createCenter());
    addToGridPanel(mainPanel, titleP.getHandle(), GridLocation.createTop());
    addToGridPanel(mainPanel, buttonsP.getHandle(), GridLocation.createRight());
    
  }//end of ctor
  
  private static void addToPanel(final Panel panel, final CompHandle handle){
    panel.add(handle, ImmOption.createNone());
  }

  private static void addToGridPanel(final Panel panel, final CompHandle hndl, final GridLocation location){
    ImmOption opt = GridLayout.createLocation(location);
    panel.add(hndl, opt);
  }
  
  private CompHandle createLabel(final Model labelM){
    return cFactory.createTextLabel(labelM);
  }
    
  /**
   * Up is enabled only from the second row on, because the first row has no row above it. For
   * example, ix 0 gives FALSE and ix 1 gives TRUE; no selection (-1) also gives FALSE.
   */
  private CompHandle createUpButton(){
    Filter filter = new Filter(){//FF
      public Object filter(final Object o){
        final MyItem item = (MyItem)o;
        if(item.ix >= 1) return Boolean.TRUE ;
        return Boolean.FALSE ;
      }
    };//FF
    final Model enabledM = new FilterModel(selMyItemSM.getModel(), filter);
    return createButton(dictionary.getUp(), doUpProc(), enabledM);
  }
  
  private CompHandle createAddButton(){
    return createButton(
      dictionary.getAdd(), doAddProc(), new ConstModel(Boolean.TRUE)
    );
  }
  
  /**
   * Edit needs any real selection; the no-selection marker (ix -1) disables it.
   */
  private CompHandle createEditButton(){
    Filter filter = new Filter(){//FF
      public Object filter(final Object o){
        final MyItem item = (MyItem)o;
        if(item.ix < 0) return Boolean.FALSE ;
        return Boolean.TRUE ;
      }
    };//FF
    final Model enabledM = new FilterModel(selMyItemSM.getModel(), filter);

    return createButton(dictionary.getEdit(), doEditProc(), enabledM);
  }
  
  /**
   * Delete uses the same rule as Edit: enabled for any row with ix 0 or above.
   */
  private CompHandle createDelButton(){
    Filter filter = new Filter(){//FF
      public Object filter(final Object o){
        final MyItem item = (MyItem)o;
        if(item.ix < 0) return Boolean.FALSE ;
        return Boolean.TRUE ;
      }
    };//FF
    final Model enabledM = new FilterModel(selMyItemSM.getModel(), filter);
    
    return createButton(dictionary.getDel(), doDelProc(), enabledM);
  }

  /**
   * Down depends on both the selection and the order's length. The MultiFilter receives the values
   * in the array order of the models given below, selection first and sort order second. For
   * example, ix 2 in a three-entry order gives 3 < 3, which is false, so the last row is disabled.
   */
  private CompHandle createDownButton(){
    MultiFilter filter = new MultiFilter(){//FF
      public Object filter(final Object[] o){
        final MyItem item = (MyItem)o[0];
        final SortOrder so = (SortOrder)o[1];

        if(item.ix < 0)  return Boolean.FALSE ;
        if(item.ix+1 < so.size()) return Boolean.TRUE ;
        else return Boolean.FALSE ;

      }
    };//FF
    final Model enabledM =
      new MultiFilterModel(
        new Model[]{selMyItemSM.getModel(),sortOrderSM.getModel()},
        filter
      );   
    return createButton(dictionary.getDown(), doDownProc(), enabledM);
  }

  /**
   * Every dialog button uses the same plain form: no image, no shortcut, a dictionary label and an
   * enabled-state model.
   */
  private CompHandle createButton(
    final Model labelM,
    final Proc action,
    final Model enabledM
  ){//FF
    final ImageOption img = ImageHelper.EMPTY ;
    final Action act = new Action(
      action, img, Shortcut.createNone(), labelM, enabledM, null
    );
    return cFactory.createButton(act, EMPTY_PROC);
  }//FF
  
  /**
   * Builds the list bound to both models. The values filter turns the current SortOrder into one
   * MyItem per entry, the value filter renders a row as text, and select writes the clicked item
   * into the selection model.
   */
  private CompHandle createSortList(){
    ArgProc select = new ArgProc(){//FF
      public void run(final Object newVal){
        selMyItemSM.set(newVal);
      }
    };//FF

    Filter values = new Filter(){//FF
      public Object filter(final Object o){
        final SortOrder sort = (SortOrder)o;
        // Each item records its position because MyItem.equals compares only ix, so two items at
        // the same index are equal whatever their expression.
        final MyItem[] items = new MyItem[sort.size()];
        for(int i=0; i<items.length; i++)
          items[i] = new MyItem(i, sort.get(i));
        return items; 
      }
    };//FF

    Filter value = new Filter(){//FF
      public Object filter(final Object o){
        final MyItem item = (MyItem)o ;
        // A row reads as three spaces, the direction word, ten spaces, then the expression text.
        // An item with no expression renders as the leading spaces alone.
        String convert = "   " ; //just space
        final OrderExpr orderExpr = item.orderExprOrNull;
        if(orderExpr != null){ //can be undefined
          convert += (
            orderExpr.getAscending()?getAscentMsg():getDescentMsg()
          );
          convert += "          "; //10 spaces
          convert += orderExpr.getExpr().getText();
        }
        return convert;        
      }
    };//FF
    
    final Model trueM = new ConstModel(Boolean.TRUE);
    final Model valuesM = new FilterModel(sortOrderSM.getModel(), values);
    
    ListAction list = new ListAction(select, trueM, selMyItemSM.getModel(), valuesM, value);
    return cFactory.createList(10, 500, list, null);
  }
  
  private String getAscentMsg(){ return (String)dictionary.getSortDialogAscending().get(); }
  private String getDescentMsg(){ return (String)dictionary.getSortDialogDescending().get(); }
    
  /**
   * A list row: its index in the sort order plus that entry. The no-argument constructor creates
   * the "nothing selected" marker with ix -1 and a null entry.
   */
  private class MyItem{
    public final int ix;
    public final OrderExpr orderExprOrNull; 
    public MyItem(){
      this.ix = -1;
      this.orderExprOrNull = null;
    }
    public MyItem(final int ix, final OrderExpr orderExpr){
      this.ix = ix;
      this.orderExprOrNull = orderExpr;
    }
    
    public boolean equals(final Object o){
      if(o instanceof MyItem){
        MyItem item = (MyItem)o;
        return item.ix == this.ix; 
      }
      return false;      
    }
    
  }
  
  /**
   * Removes the selected entry and then moves the selection so it still points at an existing row.
   * Nothing happens when no row is selected.
   */
  private Proc doDelProc(){
    return new Proc(){//FF
      public void run(){
        MyItem item = (MyItem)selMyItemSM.get();
        SortOrder so = (SortOrder)sortOrderSM.get();
        if(item.ix >= 0){
          so = so.remove(item.ix);
          sortOrderSM.set(so);
          //keep the same position selected, or the last item if it was the last one
          if(so.size() > 0){ 
            // Clamps to the new last index. For example, deleting index 2 of three entries leaves
            // size 2 and selects min(2, 1) = 1, while deleting index 0 selects the new entry at 0.
            int i = Math.min(item.ix, so.size()-1);
            item = new MyItem(i,so.get(i));
            selMyItemSM.set(item);
          }else{
            // The order is now empty, so the selection returns to the no-selection marker, which
            // disables Up, Edit, Del and Down.
            selMyItemSM.set(new MyItem());   
          }  
        }
      }
    };//FF
  }
  
  /**
   * ix is the target position, one above the selection. The selected entry at ix+1 is removed and
   * reinserted at ix. For example, selection 2 gives ix 1: the entry at 2 moves to 1 and the
   * selection follows it. The ix >= 0 guard rejects both the first row and no selection (-1 - 1 =
   * -2).
   */
  private Proc doUpProc(){
    return new Proc(){//FF
      public void run(){
        int ix = ((MyItem)selMyItemSM.get()).ix - 1;
        SortOrder so = (SortOrder)sortOrderSM.get();
        if(ix >= 0){
          OrderExpr ordExpr = so.get(ix+1);
          so = so.remove(ix+1).insert(ix, ordExpr);
          sortOrderSM.set(so);
          selMyItemSM.set(new MyItem(ix, so.get(ix)));
        }
      }
    };//FF
  }
  
  /**
   * ix is the target position, one below the selection. The entry at ix-1 is removed and
   * reinserted at ix in the shortened order. For example, with three entries and selection 0, ix
   * is 1: removing index 0 leaves two entries, and inserting at 1 places the moved entry after the
   * old second one. The Down button is enabled only for a selected row that is not the last.
   */
  private Proc doDownProc(){
    return new Proc(){//FF
      public void run(){
        int ix = ((MyItem)selMyItemSM.get()).ix + 1;
        SortOrder so = (SortOrder)sortOrderSM.get();
        if(ix < so.size()){
          OrderExpr ordExpr = so.get(ix-1);
          so = so.remove(ix-1).insert(ix, ordExpr);
          sortOrderSM.set(so);
          selMyItemSM.set(new MyItem(ix,so.get(ix)));
        }
      }
    };//FF
  }
  
  /**
   * Replaces the selected entry in place with put. A null from tryEditExpr means the user
   * cancelled, and the order stays unchanged. The selection is rebuilt so it carries the new
   * entry.
   */
  private Proc doEditProc(){
    return new Proc(){//FF
      public void run(){
        MyItem item = (MyItem)selMyItemSM.get();
        if(item.ix < 0) return ;
        OrderExpr orderExpr = item.orderExprOrNull;
        if(orderExpr != null){
          orderExpr = tryEditExpr(orderExpr);
          if(orderExpr == null) return;
          SortOrder so = (SortOrder)sortOrderSM.get();
          so = so.put(item.ix, orderExpr);
          sortOrderSM.set(so);
          selMyItemSM.set(new MyItem(item.ix, orderExpr));
        }
      }
    };//FF
  }
  
  /**
   * Starts from an ascending placeholder entry built from a string-typed constant and lets the
   * user fill it in through the same edit dialog. Nothing is inserted if that dialog is cancelled.
   */
  private Proc doAddProc(){
    return new Proc(){//FF
      public void run(){
        TypedValue tvalue = TypedValue.create("", DataType.createString());
        ValueExpr evalue = ValueExpr.createConstVal(tvalue);
        ValueExprWithText value = ValueExprWithText.create("", evalue);
        OrderExpr expr = OrderExpr.create(value, true);
        expr = tryEditExpr(expr);
        if(expr==null) return;
        int ix = ((MyItem)selMyItemSM.get()).ix;
        SortOrder so = (SortOrder)sortOrderSM.get();
        // The new entry goes right after the selection, or at the end when nothing is selected.
        // For example, four entries with no selection insert at 4, and selection 1 inserts at 2;
        // the new entry then becomes the selected row.
        ix = ix < 0 ? so.size() : ix+1;
        so = so.insert(ix, expr); 
        sortOrderSM.set(so);
        selMyItemSM.set(new MyItem(ix, expr));
      }
    };//FF
  }
  
  /**
   * Shows a nested OK/Cancel dialog with a direction combo and an expression box. It returns the
   * updated entry, or null on Cancel or when the dialog itself is cancelled. OK with an invalid
   * expression shows the error and reopens the dialog. YES, NO and APPLY results go to Err.err(),
   * and any other result throws.
   */
  private OrderExpr tryEditExpr(OrderExpr orderExpr){
    Filter value = new Filter(){//FF
      public Object filter(final Object o){
        final Boolean bool = (Boolean)o;
        return "  "+(bool.booleanValue() ? getAscentMsg() : getDescentMsg());
      }
    };//FF
    final Model trueM = new ConstModel(Boolean.TRUE);
    // The combo offers ascending (TRUE) then descending (FALSE); the value filter above renders
    // each as two spaces plus the dictionary word.
    final Model valuesM = new ConstModel(new Object[]{Boolean.TRUE, Boolean.FALSE});
    final SimpleModel boolSM = new SimpleModel(new Boolean(orderExpr.getAscending()));
    final ListAction ascAction =
      new ListAction(boolSM.getSetter(), trueM, boolSM.getModel(), valuesM, value);

    // The direction and text models are created once, outside the loop, so they hold the user's
    // input across retries.
    final SimpleModel exprSM = new SimpleModel(orderExpr.getExpr().getText());
    for(boolean correct = false; !correct; ){     
      // The panel is rebuilt on every pass but bound to the same boolSM and exprSM, so after a
      // failed check the dialog reopens showing what the user typed.
      final Panel editP = createEditPanel(ascAction, exprSM);
      final MsgBoxResult result = CustomMsgBox.showAlignedButtons(
        parentComp, cFactory, dictionary.getOrderExprDialogTitle(), 
        editP.getHandle(),
        ButtonsConsts.OK_CANCEL, dictionary
      );
      if(result.isCANCEL() || result.isDialogCancel()){
        return null;
      }else if(result.isOK()){
        final String expr = (String)exprSM.get();
        // checkExpr's result is turned into a message; null means the expression was accepted.
        final String errorDescr = ExprErrorHelper.tryGetErrorDescr(checkExpr.checkExprCorrect(expr),dictionary);
        final boolean errorFound = errorDescr != null;
        if(errorFound){
          MsgBox.show(
            parentComp, cFactory, 
            MsgBoxIcon.createERROR(), dictionary.getExpr(), 
            new ConstModel(errorDescr), ButtonsConsts.OK, dictionary
          );
          // Skips the success branch and loops with correct still false, reopening the edit
          // dialog.
          continue;
        }else{
          correct = true;
          final Boolean asc = (Boolean)boolSM.get();
          // The results of setAscending, setText and setExpr are assigned back, so the updated
          // entry is the one returned. The existing ValueExprWithText is kept, and only its text
          // is replaced with the edited string.
          orderExpr = orderExpr.setAscending(asc);
          ValueExprWithText text = orderExpr.getExpr();
          text = text.setText(expr);  
          orderExpr = orderExpr.setExpr(text);   
        }
      }else if(
        result.isYES() || result.isNO() || result.isAPPLY() 
      ) Err.err();        
      else throw Err.errM(result);      
    }//endFor 
    return orderExpr;
    
  }//end of fun
  
  /**
   * Lays out label and control pairs for direction and expression. The text box reads from and
   * writes to textSM, and the combo gets the text box's focus transfer.
   */
  private Panel createEditPanel(final ListAction listAction, final SimpleModel textSM){    
    
    TextBoxHandle editH = cFactory.createRichTextBox(
      1,//editBox 
      60,//minChars 
      textSM.getModel(), textSM.getSetter(), new ConstModel(Boolean.TRUE),
      null, false
    );
        
    CompHandle comboH = cFactory.createComboBox(listAction, editH.getFocusTransfer());

    Panel editP = FrameworkCreator.createPanel(new UniLayout(2, 0, 10, 4));
    addToPanel(editP, createLabel(dictionary.getSortOrder()));
    editP.add(comboH, UniLayout.createAlign(0d,0d));
    
    addToPanel(editP, createLabel(dictionary.getExprLabel()));    
    addToPanel(editP, createExprEdit(textSM, editH));
    
    return editP;
    
  }
  
  /**
   * Places the expression box next to a toolbar button that opens the expression creator. When the
   * creator reports an expression, created writes it into textSM, which the box reads, so a
   * generated expression replaces the typed text.
   */
  private CompHandle createExprEdit( final SimpleModel textSM, final TextBoxHandle exprBox ){

    final Model trueM = new ConstModel(Boolean.TRUE);
    
    final ExpressionCreatorMM emm =  new ExpressionCreatorMM() {
      public void created(final String expression) {
        textSM.set(expression);
      }
    };
    
    final ExpressionCreatorMgr emgr =
      new ExpressionCreatorMgr(
        textSM.getModel(),
        emm, parentComp, cFactory, trueM, dictionary, ecIntf,
        ExpressionCreatorReturnType.createNonentity()
      );

    Panel editPanel = FrameworkCreator.createPanel(new UniLayout(2, 0, 1, 0));

    addToPanel(editPanel, exprBox.getHandle());
    addToPanel(editPanel, cFactory.createToolbarButton(emgr.creatorAction, EMPTY_PROC));
    
    return editPanel.getHandle();

  }
  
  /** if cancelled or no changes, returns null */
  public static SortOrder tryShow(
    final ParentComp pc,
    final CompsFactory cFactory,
    final ErrorDialog errDialog,
    final SortAvailableFields availFields,
    final ExpressionFunc checkExpr,
    final SortOrder sort,
    final Dictionary dictionary,
    final ExpressionCreatorIntf ecIntf    
  ){
    
    // A new instance per call, so the working models always start from the caller's sort order.
    SortOrderDialog dialog = new SortOrderDialog(
      pc, cFactory, errDialog, availFields, checkExpr, sort, dictionary, ecIntf
    );
    
    return dialog.tryShow(pc, sort);
    
  }
  
  /**
   * Shows the main dialog and decides what to hand back once it closes.
   */
  private SortOrder tryShow(final ParentComp pc, final SortOrder init){
    
    final MsgBoxResult result = CustomMsgBox.showAlignedButtons(
      pc, cFactory, dictionary.getSortOrderDialogTitle(),
      mainPanel.getHandle(),
      ButtonsConsts.OK_CANCEL, dictionary
    );
    
    // Edits made through the buttons were already applied to sortOrderSM while the dialog was
    // open; Cancel discards them only because null is returned.
    final SortOrder last = (SortOrder)sortOrderSM.get();
      
    if(result.isOK()){
      // Returns the edited order only if it differs from the initial one by equals, so OK with no
      // effective change returns null, as the public method's comment states.
      if(!init.equals(last)) return last ;
      else return null;
    }else{ 
      if(
        result.isCANCEL() || result.isYES() || result.isNO() || 
        result.isAPPLY() || result.isDialogCancel() 
      ){ return null; }
      // Any result not covered above throws through Err.errM.
      throw Err.errM(result);
    }
    
  }
        
}//end of class
