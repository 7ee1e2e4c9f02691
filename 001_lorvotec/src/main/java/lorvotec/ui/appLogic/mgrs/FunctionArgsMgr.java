/*
 * Asks the user for the arguments of a schema function named by the caller, returning them as
 * parsed value expressions, or null when the function is unknown or the user cancels.
 * getFunctionArgsDialog exposes tryPromptForArgs to other code. tryPromptForArgs looks the
 * function up in the ER schema read from oddlM, builds one labelled default text per parameter
 * with getDefaultArg and getValue, and passes that list to FunctionParamsDialog.tryShow. The
 * schema and the UF names are read from their models on every call, so each prompt uses the
 * current document and logic.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.ODDLValue;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionParam;
import lorvotec.odl.intf.types.erschema.FunctionParams;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorFactory;
import lorvotec.ui.appLogic.dialogs.FunctionArgsDialog;
import lorvotec.ui.appLogic.helpers.ODDLHelper;
import lorvotec.ui.appLogic.intf.ExprTextFunc;
import lorvotec.ui.appLogic.mgrs.types.FunctionParameter;
import lorvotec.ui.appLogic.mgrs.types.FunctionParameterArray;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Comparators;
import ocean.common.Err;
import ocean.models.CachedModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class FunctionArgsMgr {
	
	
	private final ParentComp pc;
	private final CompsFactory cFactory;
	private final ExprTextFunc exprTextFunc;
	private final Model oddlM; 
	private final Model logicM; 
	private final Dictionary dictionary; 
	private final ExpressionCreatorFactory ecFact;
	
	
	public FunctionArgsMgr(ParentComp pc, CompsFactory cFactory, Model docM, Model logicM, 
			ExprTextFunc exprTextFunc, ExpressionCreatorFactory ecFact, Dictionary dictionary) {
		this.pc = pc;
		this.cFactory = cFactory;
		this.logicM = logicM;
		this.exprTextFunc = exprTextFunc;
		this.ecFact = ecFact;
		// The document model is converted once here into a model of ODDL values; the remaining
		// fields are plain assignments.
		this.oddlM = createOddlModel(docM);
		this.dictionary = dictionary;
	}
	
	public FunctionArgsDialog getFunctionArgsDialog() {
		return new FunctionArgsDialog() {
			public ValueExprs tryGetArgs(String functionName, ExtendedEnv dropEnv, boolean constsOnly) {
				return tryPromptForArgs(functionName, dropEnv, constsOnly);
			}
		};
	}
	
	
	/**
	 * Derives the ODDL value from each DocumentOption through a FilterModel and wraps the result
	 * in a CachedModel that compares values by reference.
	 */
	private static Model createOddlModel(Model docM) {
		Filter filter = new Filter() {
			public Object filter(Object o) {
				DocumentOption doco = (DocumentOption)o;
				return ODDLHelper.getODDLValue(doco);
			}
		};
		return new CachedModel(new FilterModel(docM, filter), Comparators.getReferenceComparator());
	}
	

	/**
	 * Builds a type-appropriate literal to prefill a parameter field: "0" for integers, "true" for
	 * booleans, "0.0" for decimals, a quoted string literal for strings, a datetime literal for
	 * datetimes and "#ERROR#" for error-typed parameters. Any other type throws through Err.errM,
	 * so a new data type needs a branch here and in FunctionParamsDialog.convertType.
	 */
	private TypedValue getDefaultArg(FunctionParam param) {
		DataType type = param.getType();
		String s;
		if (type.isInteger())
			s="0";
		else if (type.isBoolean())
			s="true";
		else if (type.isDecimal()) 
			s="0.0";
		else if (type.isString()) 
			s="\"napis\"";
		else if (type.isDatetime())
			s="%\"1900-01-01 00:00:00\"";
		else if (type.isError()) 
			s="#ERROR#";
		else
			throw Err.errM(type);
		return TypedValue.create(s, type);
	}
	
	private Function tryGetFunction(String functionName) {
		return getERSchema().getFunctions().tryGet(functionName);
	}
	
	private ERSchema getERSchema() {
		return ODDLHelper.getERSchema((ODDLValue)oddlM.get());
	}
	
	private UFNames getUFNames() {
		return UFNHelpers.getEnhancedUFNames(((ExtLogic)logicM.get()).getUfs());
	}
	
	/**
	 * Returns null without showing anything when no function has this name. Otherwise each
	 * parameter becomes a FunctionParameter in declaration order, labelled with its name plus a
	 * colon (a parameter "x" gives "x:") and carrying its default text and type.
	 */
	private ValueExprs tryPromptForArgs(String functionName, ExtendedEnv dropEnv, boolean constsOnly) {
		Function function = tryGetFunction(functionName);
		if (function != null) {
			FunctionParams params = function.getParams();
			int size = params.size();
			FunctionParameterArray curArgs = FunctionParameterArray.EMPTY;
			for (int i = 0; i < size; i++) {
				FunctionParam param = params.get(i);
				curArgs = curArgs.add(
						FunctionParameter.create(
								new StringBuffer()
									.append(param.getName())
									.append(":")
									.toString(), 
								getValue(getDefaultArg(param)),
								param.getType()
							)
				);
			}
			// A function with no parameters gets ValueExprs.EMPTY back from tryShow without a
			// dialog, which the caller cannot mistake for a cancel.
			return FunctionParamsDialog.tryShow(pc, cFactory, exprTextFunc, dropEnv, getUFNames(), 
					curArgs, ecFact, dictionary, constsOnly);
		} else
			return null;
	}
	
	
	/**
	 * Takes the text of a default built by getDefaultArg; tryGetValue may return null, so the
	 * result is checked with Err.errN before it is used as the field's initial text.
	 */
	private String getValue(TypedValue defaultArg) {
	   String val = defaultArg.tryGetValue();
	   Err.errN(val);
	   return val;
	}
	
}
