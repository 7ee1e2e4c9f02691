/*
 * Lets the user edit a filter made of basic field filters and extended boolean expressions. The
 * constructor builds a tree of available fields on the left and an add button whose enablement
 * follows the tree selection. Pressing it appends a basic row or an extended row to the lists in
 * the right panel. The static show opens the panel in an OK/Cancel box and reopens it until the
 * user cancels or every row passes FilterValidator. It then disposes the panel and returns a
 * filter only when the result differs from the initial expression.
 */
package lorvotec.ui.appLogic.filter;

import lorvotec.logic.intf.types.BasicFilterExpr;
import lorvotec.logic.intf.types.BasicFilterExprs;
import lorvotec.logic.intf.types.BasicFilterField;
import lorvotec.logic.intf.types.BooleanExprOp;
import lorvotec.logic.intf.types.FilterAvailableFields;
import lorvotec.logic.intf.types.FilterExpr;
import lorvotec.logic.intf.types.FilterExprOp;
import lorvotec.logic.intf.types.FilterExprsOption;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorIntf;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMM;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMgr;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ExpressionCreatorReturnType;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.CustomMsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.filter.FilterMgr.EntityFunc;
import lorvotec.ui.appLogic.filter.FilterMgr.EntityLabelFunc;
import lorvotec.ui.appLogic.filter.types.AggregationNode;
import lorvotec.ui.appLogic.filter.types.ArgType;
import lorvotec.ui.appLogic.filter.types.BasicFilterM;
import lorvotec.ui.appLogic.filter.types.FilterExprOpKind;
import lorvotec.ui.appLogic.filter.types.FilterExprOpKindOption;
import lorvotec.ui.appLogic.filter.types.FilterTreeNode;
import lorvotec.ui.appLogic.filter.types.FilterTreeNodeOption;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;
import ocean.models.SimpleModel;

public class FilterExpresionDialog{

   /**
    * Fixed size of the scroll panel that wraps both filter lists, passed as width then height to
    * createScrollPanel.
    */
   private static final int SCROLL_PANEL_HEIGHT = 295;
   private static final int SCROLL_PANEL_WIDTH = 475;
   private final CompsFactory cFactory;
   private final ParentComp pc;
   private final CompHandle mainHandle;
   private final EntityLabelFunc labelFunc;
   private final EntityFunc entityFunc;
   private final Action buttonAction;
   private final FiltersComp basic;
   private final FiltersComp extended;
   private final FilterTreeComp tree;
   private final FilterValidator validator;
   private final Dictionary dictionary;
   private final ExpressionCreatorIntf ecIntf;
   private final Model selectedM;
   
   /**
    * Shared constant model passed as the last model argument both to each extended row's text box
    * and to its expression creator.
    */
   private static final Model TRUE_MODEL = new ConstModel(new Boolean(true));
   /**
    * No-op procedure passed as the second Proc argument when creating the add button and each
    * toolbar button.
    */
   private static final Proc emptyProc = createEmptyProc(); 
   /**
    * Constant boolean true expression; its printed form is the initial text of every extended row
    * added from the tree.
    */
   private static final ValueExpr TRUE_EXPR = ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean()));
   
   /**
    * One editable row of the extended list: a label above a text box and a toolbar button. The
    * text box reads and writes lastExpr, and the expression creator opened by the button writes
    * its result into the same SimpleModel, so the box shows the created expression.
    */
   private static class ExtendedFilterComp{
	   
	  private final CompsFactory cFactory;
	  private final CompHandle handle; 
	  private final SimpleModel lastExpr;
	  private final Dictionary dictionary;
	  private final ParentComp pc;
	  private final ExpressionCreatorIntf ecIntf;
	  
	  public ExtendedFilterComp(ParentComp pc,CompsFactory cFact,SimpleModel filterM,Dictionary dictionary,ExpressionCreatorIntf ecIntf){
		  this.pc = pc;
		  this.ecIntf = ecIntf;
		  this.cFactory = cFact;
		  this.dictionary = dictionary;
		  this.lastExpr = filterM;
		  // Built last because createHandle reads every field assigned above.
		  this.handle = createHandle();
	  }
	  
	  private CompHandle createHandle(){
		  Panel myPanel = FrameworkCreator.createPanel(new UniLayout(1,2,2,2));
		  addToPanel(myPanel,cFactory.createTextLabel(dictionary.getFilterExtExprLabel()));
		  addToPanel(myPanel,createExprEdit());
		  return myPanel.getHandle();
		  
	  }
	  
	  private CompHandle createExprEdit(){
		  
		  CompHandle exprBox  = cFactory.createTextBox(1,38,lastExpr.getModel(),lastExpr.getSetter(),TRUE_MODEL);
		  // Callback for the expression creator: a created expression replaces the row's text
		  // through lastExpr.set.
		  ExpressionCreatorMM emm = new ExpressionCreatorMM(){
			public void created(String expression){
				  lastExpr.set(expression);
			  }
		  };
		  ExpressionCreatorMgr emgr = 
			  new ExpressionCreatorMgr(lastExpr.getModel(),
				                       emm,pc,cFactory,
				                       TRUE_MODEL,dictionary,
				                       ecIntf,ExpressionCreatorReturnType.createBoolean());
		  Panel editPanel = FrameworkCreator.createPanel(new UniLayout(2,0,2,2));
		  addToPanel(editPanel,exprBox);
		  addToPanel(editPanel,cFactory.createToolbarButton(emgr.creatorAction, emptyProc));
		  return editPanel.getHandle();
		  
	  }
	  
	  private static void addToPanel(Panel panel,CompHandle handle){
		  panel.add(handle,ImmOption.createNone());
	  }
	  
	  public CompHandle getHandle(){return handle;}
	  
   }
   
   /**
    * Seeds the basic and extended lists from the given expression, then builds the tree. selectedM
    * must be taken from the tree before createButtonAction, since the add action's enablement is
    * derived from it. The same action drives the tree handle and the standalone button. The label
    * is created last because its model reads the size models of both lists.
    */
   private FilterExpresionDialog(CompsFactory factory,
		                         FilterExpr expr,
								 FilterAvailableFields avlFields,
			                     EntityFunc entityFunc,
			                     EntityLabelFunc labelFunc,
			                     ParentComp parentComp,
						         Dictionary dictionary,
						         ExpressionCreatorIntf ecIntf){
      this.cFactory = factory;
      this.pc = parentComp;
      this.ecIntf = ecIntf;
      this.entityFunc = entityFunc;	  
      this.labelFunc = labelFunc;
	  this.dictionary = dictionary;
	  this.validator = 
		  new FilterValidator(entityFunc,labelFunc,parentComp,factory,dictionary);
      Panel p = FrameworkCreator.createPanel(new UniLayout(2,1,10,0));
      basic = 
    	 new FiltersComp(createBasicModels(expr.getBasic(),entityFunc),factory,
    			 createBasicFiltersCompFact(),dictionary);
      extended = 
     	 new FiltersComp(createExtendedModels(expr.getExtended()),factory,
     			 createExtendedFiltersCompFact(),dictionary);
      tree = new FilterTreeComp(avlFields,factory,entityFunc,labelFunc,dictionary);
      this.selectedM = tree.getSelectedModel();
      buttonAction = createButtonAction(selectedM);
      Panel treePanel = FrameworkCreator.createPanel(new UniLayout(1,2));
      treePanel.add(tree.getHandle(buttonAction),ImmOption.createNone());
      treePanel.add(createButton(),ImmOption.createNone());
      p.add(treePanel.getHandle(),ImmOption.createNone());
      p.add(createFiltersPanel(
    	 cFactory.createTextLabel(getChosenLabelModel()),basic.getHandle(),extended.getHandle()),
		 ImmOption.createNone());
      mainHandle = p.getHandle();
   }
   
   /**
    * Sums the row counts of both lists to pick the heading text. For example, 0 basic and 2
    * extended rows give 2, so the "filter chosen" text is shown; 0 and 0 give the empty-filter
    * text. Each size is passed to Err.errN before it is cast to Integer.
    */
   private Model getChosenLabelModel(){
	  Model[] baseModels = new Model[]{basic.getListSizeModel(),extended.getListSizeModel()};
	  return new MultiFilterModel(baseModels,new MultiFilter(){
		  
		  public Object filter(Object[] args){
			 int count = 0;
			 for(int i = 0; i < args.length; i++){
				Object obj = args[i];
				Err.errN(obj);
				count += ((Integer)obj).intValue();
			 }
			 if (count>0){return (String)dictionary.getFilterChosen().get();}
			 return (String)dictionary.getEmptyFilterLabel().get(); 
		  }		  
	  });
   }
   
   private FiltersComp.FilterCompFactory createExtendedFiltersCompFact(){
	   return new FiltersComp.FilterCompFactory(){
		   public CompHandle createFilter(SimpleModel filterM){
			  return new ExtendedFilterComp(pc,cFactory,filterM,dictionary,ecIntf).getHandle();
		   }
	   };
   }
   
   /**
    * One SimpleModel per existing extended expression, in the same order, each holding the text
    * produced by entityFunc.print.
    */
   private SimpleModel[] createExtendedModels(ValueExprs exprs){
	   SimpleModel[] ret = new SimpleModel[exprs.size()];
	   for (int size = exprs.size(),i=0; i < size; i++){
		  ret[i] = createExtendedFModel(exprs.get(i));		   
	   }
	   return ret;
   }

   private SimpleModel createExtendedFModel(ValueExpr expr){
	  return new SimpleModel(entityFunc.print(expr));
   }
   
   /**
    * Basic rows are built by FilterExprComp from the row's model; extended rows use
    * ExtendedFilterComp.
    */
   private FiltersComp.FilterCompFactory createBasicFiltersCompFact(){
	   return new FiltersComp.FilterCompFactory(){
		   public CompHandle createFilter(SimpleModel filterM){
			  return FilterExprComp.createFilter(pc,cFactory,filterM,labelFunc,entityFunc,dictionary,ecIntf);
		   }
	   };
   }
   
   /**
    * Static, so it can run during construction before any instance field is read; each
    * expression's operand and operator become one row model.
    */
   private static SimpleModel[] createBasicModels(BasicFilterExprs exprs,EntityFunc entityFunc){
	   SimpleModel[] ret = new SimpleModel[exprs.size()];
	   for (int size = exprs.size(),i=0; i < size; i++){
		  BasicFilterExpr basic = exprs.get(i);
		  ret[i] = FilterExprComp.createBasicFModel(basic.getExpr(),basic.getOperator(),entityFunc); 
	   }
	   return ret;
   }

   /**
    * The add action is enabled only while a node is selected and isAddEnable accepts it; with no
    * selection the filter yields false.
    */
   private Action createButtonAction(Model selM){
	  Filter filter = new Filter(){
		 public Object filter(Object arg){
		    FilterTreeNode sel = tryGetSelected((FilterTreeNodeOption)arg);
		    if (sel == null){return new Boolean(false);}
			return new Boolean(isAddEnable(sel));
		 }
	  };
	  // Running the action calls doButtonPress; its enabled state is the selection model mapped
	  // through the filter above.
	  return new Action(createButtonProc(),ImageOption.createNone(),Shortcut.createNone(),
		                dictionary.getAddFilter(),new FilterModel(selM,filter),new ConstModel(BoolOption.createNone()));
   } 
  
   private Proc createButtonProc(){
	  return new Proc(){
		 public void run(){doButtonPress();}
	  };	  
   }

   private static Proc createEmptyProc(){
      return new Proc(){public void run(){}};
   }
   
   private CompHandle createButton(){
      return cFactory.createButton(buttonAction,emptyProc);
   }
   
   private CompHandle createFiltersPanel(CompHandle label,CompHandle basic,CompHandle extended){
	  Panel myPanel = 
	     FrameworkCreator.createPanel(new UniLayout(1,2,0,5));
      Panel filtersPanel = FrameworkCreator.createPanel(new UniLayout(1,2,0,0));
      filtersPanel.add(basic,ImmOption.createNone());
      filtersPanel.add(extended,ImmOption.createNone());
      myPanel.add(label,ImmOption.createNone());
      CompHandle scrollPanel = 
    	 cFactory.createScrollPanel(filtersPanel.getHandle(),SCROLL_PANEL_WIDTH,SCROLL_PANEL_HEIGHT,false);
	  myPanel.add(scrollPanel,ImmOption.createNone());
	  return myPanel.getHandle(); 
   }
   
   private void showInformation(Model messageM){
	  MsgBox.show(pc,cFactory,MsgBoxIcon.createINFORMATION(),dictionary.getInformation(),messageM,ButtonsConsts.OK,dictionary);          
   }

   public static FilterExprsOption show(ParentComp parentComp,CompsFactory factory,
		                                FilterExpr expr,FilterAvailableFields avlFields,
		                                EntityFunc entityFunc,EntityLabelFunc labelFunc,Dictionary dictionary,
		                                ExpressionCreatorIntf ecIntf){
	  return (new FilterExpresionDialog(factory,expr,avlFields,
			                            entityFunc,labelFunc,
			                            parentComp,dictionary,ecIntf)).show(expr);
   }
   
   /**
    * The same panel is shown on every pass, so after a validation error the box reopens with the
    * user's edits intact. Cancel ends the loop at once; OK ends it only when
    * tryGetExpressionsWithError returns non-null. The panel is disposed once, after the loop.
    */
   private FilterExprsOption show(FilterExpr init){
	   MsgBoxResult result;
	   FilterExpr expr = null;
	   // reopen the dialog until the user cancels or all filters are valid
	   do{
	      result = 
	    	 CustomMsgBox.showAlignedButtons(pc,cFactory,dictionary.getFilterDialogTitle(),
					                         getHandle(),ButtonsConsts.OK_CANCEL,dictionary);
	      if (isOk(result)){expr = tryGetExpressionsWithError();}   
	   }while((expr == null) && isOk(result));
	   dispose();
	   return asFilterExprsOption(init,result,expr);
   }
   
   private boolean isOk(MsgBoxResult result){
	  return result.eq(MsgBoxResult.createOK());	   
   }
   
   /**
    * Cancel, no valid expression, or an expression equal to the initial one all yield none, so
    * callers see a filter only when something changed.
    */
   private FilterExprsOption asFilterExprsOption(FilterExpr init,MsgBoxResult result,FilterExpr exprOrNull){
      if (!isOk(result)){return FilterExprsOption.createNone();}
      if ((exprOrNull == null) || (init.eq(exprOrNull))){return FilterExprsOption.createNone();}
	  return FilterExprsOption.createFilter(exprOrNull);
   }
   
   private void dispose(){
      mainHandle.dispose();
   } 
   
   /**
    * The wrapper's dispose is a no-op, so disposing the handle given to the message box leaves
    * mainHandle usable for the next pass; it is released only by dispose().
    */
   private CompHandle getHandle(){
      return
        new CompHandle(){
           public void dispose(){}
           public Comp getComp(){
              return mainHandle.getComp();
           }    
        };
   }
  
   /**
    * Validates basic rows first, then extended ones, and stops at the first part that fails. A
    * null result means some row was invalid.
    */
   private FilterExpr tryGetExpressionsWithError(){
      BasicFilterExprs basicExprs = tryGetBasicExpWithError();
      if (basicExprs == null){return null;}
      ValueExprs extdExprs = tryGetExtExpWithError();
      if (extdExprs == null){return null;}
      return FilterExpr.create(basicExprs,extdExprs);
   }
   
   /**
    * Each row is named from the extended-expression label text plus its zero-based index (label +
    * "0", label + "1", ...) for the validator, which checks it against the boolean type. The first
    * invalid row returns null; add returns a new collection, so ret is reassigned.
    */
   private ValueExprs tryGetExtExpWithError(){
      ValueExprs ret = ValueExprs.EMPTY;
      int size = extended.size();
      for (int i=0;i < size;i++){
         String exprTxt = (String)extended.getExprModel(i).get();
         String filterName = ((String)dictionary.getFilterExtExprLabel().get()) + i;
         ValueExpr valueExpr =
           validator.tryGetValueExprWithError(exprTxt,filterName,ArgType.createDataType(DataType.createBoolean()));
         if (valueExpr == null){return null;}
		 ret = ret.add(valueExpr);
	  }
	  return ret;
   }

   /**
    * Rows whose operator is none are skipped: they are neither validated nor included in the
    * result. An operator option that is neither none nor an operator throws via Err.errM.
    */
   private BasicFilterExprs tryGetBasicExpWithError(){
	  BasicFilterExprs ret = BasicFilterExprs.EMPTY;
      int size = basic.size();
	  for (int i=0;i < size;i++){
		 BasicFilterM bExpr = (BasicFilterM)basic.getExprModel(i).get();
		 FilterExprOpKindOption opOption = bExpr.getOp();
         if (opOption.isNone()){continue;}
		 if (!opOption.isOp()){throw Err.errM(opOption);}
		 FilterExprOpKind op = opOption.asOp();
		 BasicFilterExpr exp = validator.tryGetBasicExpWithError(bExpr.getArg(),op,bExpr.getArgs());
		 if (exp == null){return null;}
		 ret = ret.add(exp);
	  }	
	  return ret;
   }   
    
   /**
    * Reads the current tree selection; with nothing selected the press does nothing.
    */
   private void doButtonPress(){
      FilterTreeNode node = tryGetSelected((FilterTreeNodeOption)selectedM.get());
      if (node == null){return;}
      doButtonPress(node);
   }
   
   /**
    * Follows the branches of doButtonPress. Entity nodes are never enabled, and expression nodes
    * always are. The field-like kinds are enabled only when tryGetBasicFilterField gives a field,
    * which happens only for RefExpr and Aggregation nodes. The data-type check made by
    * doButtonPress is not repeated here, and any other node kind throws.
    */
   private boolean isAddEnable(FilterTreeNode nodeOrNull){
      if (nodeOrNull == null){return false;}
      if (nodeOrNull.isEntity()){return false;}
      if (nodeOrNull.isRefExpr()||nodeOrNull.isBaseRef()||nodeOrNull.isRelToMany()||
    	  nodeOrNull.isAggregations()||nodeOrNull.isAggregation()||nodeOrNull.isEntityRef()){
    	 BasicFilterField field = tryGetBasicFilterField(nodeOrNull);
    	 return field != null;   
      }
      if (nodeOrNull.isExpr()){return true;}
      throw Err.errM(nodeOrNull);
   }
   
   /**
    * Converts the selection option to a node or null; an option that is neither filter nor none
    * throws.
    */
   private FilterTreeNode tryGetSelected(FilterTreeNodeOption sel){
      if (sel.isFilter()){return sel.asFilter();}
      if (sel.isNone()){return null;}
      throw Err.errM(sel);
   }
   
   private void addFieldExpFilter(BasicFilterField field){
	  basic.addExpFilter(FilterExprComp.createBasicFModel(field,tryGetDefaultExprOp(field),entityFunc));
   }
   
   /**
    * RefExpr, Aggregation and Count fields start with no preset operator (null). Exist fields
    * start with the boolean is-true operator; any other field kind throws.
    */
   private FilterExprOp tryGetDefaultExprOp(BasicFilterField field){
	  if (field.isRefExpr()||field.isAggregation()||field.isCount()){return null;}
      if (field.isExist()){return FilterExprOp.createBooleanOp(BooleanExprOp.createIsTrue());}
      throw Err.errM(field);
   }
   
   /**
    * A field node appends a basic row with the field's default operator, unless the field's type
    * is the error type. An expression node appends an extended row initialised to the printed true
    * expression. Entity nodes are ignored, and any other node kind throws.
    */
   private void doButtonPress(FilterTreeNode node){
      if (node.isEntity()){return;}
      if (node.isRefExpr()||node.isBaseRef()||node.isRelToMany()||
    	  node.isAggregations()||node.isAggregation()||node.isEntityRef()){
    	 BasicFilterField field = tryGetBasicFilterField(node);
    	 if (field == null){return;}
    	 if (isError(FilterArgHelper.getType(field))){return;}
     	 addFieldExpFilter(field);
         return;   
      }
      if (node.isExpr()){
    	  extended.addExpFilter(createExtendedFModel(TRUE_EXPR));
          return;
      }
      throw Err.errM(node);
   }
   
   /**
    * Integer, boolean, decimal, string and datetime types return false, the error type returns
    * true, and any other type throws via Err.errM.
    */
   private boolean isError(DataType type){
	  if (type.isInteger()||type.isBoolean()||type.isDecimal()||type.isString()||type.isDatetime()){return false;}
      if (type.isError()){
    	 return true;
      }
      throw Err.errM(type);
   }

   /**
    * Only RefExpr and Aggregation nodes map to a field; the other listed kinds yield null. An
    * aggregation node is split further into a function aggregation, a count or an exists field;
    * any other aggregation or node kind throws.
    */
   private BasicFilterField tryGetBasicFilterField(FilterTreeNode node){
 	  if (node.isEntity()||node.isBaseRef()||node.isRelToMany()||
 		  node.isAggregations()||node.isEntityRef()||node.isExpr()){return null;}
      if (node.isRefExpr()){
    	 return BasicFilterField.createRefExpr(node.asRefExpr());
      }
      if (node.isAggregation()){
         AggregationNode aggr = node.asAggregation();
         if (aggr.isFun()){
            return BasicFilterField.createAggregation(aggr.asFun());
         }
         if (aggr.isCount()){
            return BasicFilterField.createCount(aggr.asCount());
         }
         if (aggr.isExist()){
            return BasicFilterField.createExist(aggr.asExist());
         }
         throw Err.errM(aggr);
      }
      throw Err.errM(node);
   }
   
}
