/*
 * Shows a modal OK/Cancel dialog with one text field per function parameter, each prefilled with
 * its default text and paired with a toolbar button that opens the expression creator for the
 * parameter's type. The text of field i lives in funcParams[i], which both typing and the
 * expression creator update through the setter from getParamSetter. When the user tries to close,
 * getValueExprOpts parses every field with textFunc; the close handler keeps the dialog open and
 * shows the first error in its header. After OK, getResult parses the fields again and returns
 * their expressions in parameter order; Cancel returns null.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorFactory;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorIntf;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMM;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMgr;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ExpressionCreatorReturnType;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.DialogEngine;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.intf.ExprTextFunc;
import lorvotec.ui.appLogic.layouts.TableLayout;
import lorvotec.ui.appLogic.mgrs.types.FunctionParameter;
import lorvotec.ui.appLogic.mgrs.types.FunctionParameterArray;
import lorvotec.ui.appLogic.mgrs.types.ValueExprOpt;
import lorvotec.ui.appLogic.mgrs.types.ValueExprOpts;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CloseHandler;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class FunctionParamsDialog {

 	private final ParentComp pc;
 	private final CompsFactory cFactory;
 	private final ExprTextFunc textFunc;
 	private final UFNames names;
 	/**
 	 * One model per parameter, indexed like params; each holds a StringInput with the field's
 	 * current text.
 	 */
 	private final SimpleModel[] funcParams; 
 	private final Dictionary dictionary; 
 	private static final int FIELD_WIDTH = 25;
 	private final ExpressionCreatorFactory ecFactory;
 	private final ExtendedEnv dropEnv;
 	/**
 	 * When true, an argument must parse to a constant value (see isConst) or it is reported as an
 	 * error.
 	 */
 	private final boolean constsOnly; 
 	private final FunctionParameterArray params;

 	private FunctionParamsDialog(ParentComp pc, CompsFactory cFactory, ExprTextFunc textFunc, 
 			FunctionParameterArray params, ExtendedEnv dropEnv, UFNames names, ExpressionCreatorFactory ecFactory, 
 			Dictionary dictionary, boolean constsOnly) {
 		this.pc = pc;
 		this.cFactory = cFactory;
 		this.textFunc = textFunc;
 		this.params = params;
 		this.dropEnv = dropEnv;
 		this.names = names;
 		this.ecFactory = ecFactory;
 		this.dictionary = dictionary;
 		this.constsOnly = constsOnly;
 		// Seeds each model with a valid StringInput of the parameter's default text, so the fields
 		// start filled and pass the empty-string validator.
 		funcParams = new SimpleModel[params.size()];
 		for (int i = 0; i < funcParams.length; i++) {
 			FunctionParameter param = params.get(i);
 			SimpleModel model = new SimpleModel(StringInput.createValid(param.getValue()));
 			funcParams[i] = model;
 		}
 	}
 		
 	public static ValueExprs tryShow(ParentComp pc, CompsFactory cFactory, ExprTextFunc textFunc,
 			ExtendedEnv dropEnv, UFNames names, FunctionParameterArray defaultParams,
 			ExpressionCreatorFactory ecFactory, Dictionary dictionary, boolean constsOnly) {
 		// An empty parameter list returns ValueExprs.EMPTY rather than null, so having no
 		// arguments counts as success and no dialog is shown.
 		if (defaultParams.size() == 0)
 			return ValueExprs.EMPTY;
 		FunctionParamsDialog dialog = new FunctionParamsDialog(pc, cFactory, textFunc, defaultParams, 
 				dropEnv, names, ecFactory, dictionary, constsOnly);
 		return dialog.tryShow(defaultParams);
 	}


 	/**
 	 * Builds a single-column panel inside a 700 by 450 scroll panel, fills it with the fields, and
 	 * shows it. Any result other than OK or CANCEL throws.
 	 */
 	private ValueExprs tryShow(FunctionParameterArray defaultParams) {
 		Panel panel = FrameworkCreator.createPanel(new TableLayout(1));
 		CompHandle mainComp = cFactory.createScrollPanel(panel.getHandle(),700,450);
 		DialogContent content = new DialogContent(dictionary.getFunctionParamsTitle(), mainComp);
 		fillDialogContent(content, panel, defaultParams);
 		DialogEngine engine = new DialogEngine(cFactory, content);
 		DialogResult res = OkCancelDialog.show(pc, cFactory, dictionary.getFunctionParamsTitle(), engine, 
 				getCloseHandler(engine), dictionary);
 		if (res.isOK()) {
 			// By this point the close handler has accepted every field, so getResult is expected
 			// to find no errors.
 			return getResult();
 		} else if (res.isCANCEL()) {
 			return null;
 		} else
 			throw Err.errM(res);
 	}
 	
 	
 	/**
 	 * Runs when the user tries to close the dialog. Returning false keeps it open, with the first
 	 * argument error shown in the header.
 	 */
 	private CloseHandler getCloseHandler(final DialogEngine engine) {
 		return new CloseHandler() {
			public boolean close() {
				String error = tryGetError(); 
				if (error != null) {
					engine.setHeaderError(error);
					return false;
				} else
					return true;
			}
		};
	}
 	
 	/**
 	 * Parses each field's text into a ValueExprOpt, in parameter order. Text that does not parse
 	 * gives the bad-argument message with the parameter's name. When constsOnly is set, an
 	 * expression that isConst rejects, such as a binary expression, gives the constant-required
 	 * message instead. Because the text is parsed on every call, the result always reflects the
 	 * current field contents.
 	 */
 	private ValueExprOpts getValueExprOpts() {
 		ValueExprOpts res = ValueExprOpts.EMPTY;
 		for (int i = 0; i < funcParams.length; i++) {
			SimpleModel paramM = funcParams[i]; 
			Err.errN(paramM);
			StringInput input = (StringInput)paramM.getModel().get();
			String val = InputHelper.getString(input);
			ValueExpr vExpr = textFunc.tryParseValueExpr(val, dropEnv, names);
			if (vExpr == null) {
				res = res.add(ValueExprOpt.createError((String)dictionary.getBadFunctionArg(new ConstModel(
						params.get(i).getName())).get()));		
			} else if (constsOnly && !isConst(vExpr)) {
				res = res.add(ValueExprOpt.createError((String)dictionary.getFunctionArgConst(new ConstModel(
						params.get(i).getName())).get()));		
			} else {
				res = res.add(ValueExprOpt.createValueExpr(vExpr));
			}
		}
 		return res;
 	}
 	
 	
 	
 	/**
 	 * Returns the message of the first failing argument by index, or null when all parse; an
 	 * option that is neither expression nor error throws.
 	 */
 	private String tryGetError() {
 		ValueExprOpts vals = getValueExprOpts();
 		int size = vals.size();
 		for (int i = 0; i < size; i++) {
			ValueExprOpt val = vals.get(i); 
			if (val.isValueExpr()) {
				// valid argument, check the next one
			} else if (val.isError()) {
				return val.asError();
			} else
				throw Err.errM(val);
		}
 		return null;
 	}
 	
 	/**
 	 * Parses the fields again instead of reusing the close handler's work. An error option here
 	 * throws through Err.err, so this must only run after the close handler has returned true.
 	 */
 	private ValueExprs getResult() {
 		ValueExprs res = ValueExprs.EMPTY;
 		ValueExprOpts vals = getValueExprOpts();
 		int size = vals.size();
 		for (int i = 0; i < size; i++) {
			ValueExprOpt val = vals.get(i); 
			if (val.isValueExpr()) {
				res = res.add(val.asValueExpr());
			} else if (val.isError()) {
				throw Err.err();
			} else
				throw Err.errM(val);
		}
 		return res;
 	}
 	
 	
 	
 	/**
 	 * Each InputField gets the parameter's model and setter, its name as the label, an
 	 * empty-string validator, a width of FIELD_WIDTH, a constant enabled state and the
 	 * expression-creator button as its neighbour. Iteration runs over funcParams, so params must
 	 * be the same array the constructor used, which both callers ensure.
 	 */
 	private void fillDialogContent(DialogContent content, Panel panel, FunctionParameterArray params) {
		ConstModel enabled = new ConstModel(Boolean.TRUE);
		InputField.Array inputs = InputField.Array.EMPTY;
		for (int i = 0; i < funcParams.length; i++) {
			FunctionParameter param = params.get(i);
			SimpleModel paramM = funcParams[i];
			Err.errN(paramM);
			ArgProc exprSetter = getParamSetter(i);
			InputField inputField = InputField.createStrWithNeighbour(
					paramM.getModel(),
					exprSetter, 
					new ConstModel(param.getName()), 
					ValidatorHelper.getEmptyStringValidator(), 
					FIELD_WIDTH,
					enabled, 
					ToStringFilterHelper.getFromAny(), 
					content,
					mkExprCreatorButton(param.getType(), paramM.getModel(), exprSetter));
			inputs = inputs.add(inputField);
		}
		// All fields are grouped in a single edit box with zero insets and added to the panel.
		CompHandle eb = EditBox.createGroup(cFactory, inputs, Insets.create(0, 0, 0, 0));
		panel.add(eb, ImmOption.createNone());
	}
 	
 	
 	/**
 	 * Captures the index so that the returned setter writes into that parameter's own model; the
 	 * input field and the expression creator both share it.
 	 */
 	private ArgProc getParamSetter(final int i) {
 		return new ArgProc() {
 			public void run(Object param) {
 				SimpleModel paramM = funcParams[i];
 				Err.errN(paramM);
 				paramM.set(param);
 			}
		};
 	}
 	
 	/**
 	 * Builds the button that opens the expression creator for one parameter. The creator reads the
 	 * field's current text through exprGetter and, once an expression is built, stores it as a
 	 * valid StringInput through the same setter typing uses, so both paths update funcParams the
 	 * same way. The parameter type, converted by convertType, selects the return type the creator
 	 * works with.
 	 */
 	private CompHandle mkExprCreatorButton(DataType paramType, Model exprModel, final ArgProc exprSetter) { 
		ExpressionCreatorMM exprTypedSetter = new ExpressionCreatorMM() {
 			public void created(String expression) {
 				exprSetter.run(StringInput.createValid(expression));
 			}
		};
 		Model exprGetter = new FilterModel(exprModel, new Filter() {
 			public Object filter(Object o) {
 				StringInput input = (StringInput)o;
 				return InputHelper.getAnything(input);
 			}}
 		);
 		ExpressionCreatorIntf exprCreator = ecFactory.create(new ConstModel(dropEnv));
 		ExpressionCreatorMgr emgr = new ExpressionCreatorMgr(
 				exprGetter, 
 				exprTypedSetter, 
 				pc, cFactory, 
 				CompsHelper.MODEL_TRUE, 
 				dictionary, 
 				exprCreator, 
 				convertType(paramType));
 		Action base = emgr.creatorAction;
 		// Copies every property of the manager's creator action into a new Action for the toolbar
 		// button.
 		Action exprAction = new Action(base.handler, base.image, 
 				base.shortcut, base.label, base.enabled, base.selectedOrNull);
 		return cFactory.createToolbarButton(exprAction,CompsHelper.EMPTY_PROC);
	}
	
 	
 	

 	
 	
 	/**
 	 * Accepts only constant values: every other recognised kind returns false, including
 	 * parentheses, so a constant in parentheses such as "(1)" is still rejected. A kind not tested
 	 * here throws through Err.errM.
 	 */
 	private boolean isConst(ValueExpr expr) {
 		if (expr.isConstVal()) return true;
 		if (expr.isParentheses()) return false;
 		if (expr.isValueParam()) return false;
 		if (expr.isUnary()) return false;
 		if (expr.isBinaryExpr()) return false;
 		if (expr.isMultiExpr()) return false;
 		if (expr.isAttribute()) return false;
 		if (expr.isValueRef()) return false;
 		if (expr.isValueRef()) return false;
 		if (expr.isAggregation()) return false;
 		if (expr.isCmpMany()) return false;
 		if (expr.isExists()) return false;
 		if (expr.isCount()) return false;
 		if (expr.isExprRef()) return false;
 		if (expr.isError()) return false;
 		if (expr.isSpecialSql()) return false;
 		if (expr.isForExpr()) return false;
 		if (expr.isAggregationWithRef()) return false;
 		if (expr.isCmpManyWithRef()) return false;
 		if (expr.isExistsWithRef()) return false;
 		if (expr.isCountWithRef()) return false;
 		if (expr.isHierarchyExpr()) return false;
 		
 		throw Err.errM(expr);
 	}
 	
 	/**
 	 * Maps a parameter type to the expression creator's return type. Error-typed parameters take
 	 * any expression, and unknown types throw.
 	 */
 	public static ExpressionCreatorReturnType convertType(DataType paramType) {
 		// The same six type checks as getDefaultArg in FunctionArgsMgr, so every parameter type
 		// that receives a default also has a creator type here.
 		if (paramType.isInteger()) 
 			return ExpressionCreatorReturnType.createInteger();
		else if (paramType.isBoolean())
 			return ExpressionCreatorReturnType.createBoolean(); 
		else if (paramType.isDecimal())
 			return ExpressionCreatorReturnType.createDecimal();
 		else if (paramType.isString())
 			return ExpressionCreatorReturnType.createString();
 		else if (paramType.isDatetime())
 			return ExpressionCreatorReturnType.createDatetime();
 		else if (paramType.isError()) 
 			return ExpressionCreatorReturnType.createExpr();
 		else 
 			throw Err.errM(paramType);
 	}
}
