/*
 * Builds and runs a dialog for composing an expression: function and field trees at the top, and a
 * rich text box plus an information label below. Selecting a tree entry shows its description in
 * the label, the insert action puts text at the box's cursor, and any edit clears the label. On
 * OK, the validator checks syntax and then semantics against the expected return type, showing any
 * error at its position. The accepted text is returned flattened to one line; any other known
 * result returns null.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator;

import lorvotec.logic.intf.types.ExprCorrectOption;
import lorvotec.logic.intf.types.ExprErrorDescr;
import lorvotec.ui.appLogic.comps.InfoLabel;
import lorvotec.ui.appLogic.comps.types.InfoLabelData;
import lorvotec.ui.appLogic.ctrls.exprcreator.helpers.FunctionHelper;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ExpressionCreatorReturnType;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FieldSpecInfo;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FunctionArgSpec;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FunctionSpec;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FunctionSpecInfo;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.CustomMsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.dialogs.MsgBoxValidator;
import lorvotec.ui.appLogic.helpers.ExprErrorHelper;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.layouts.TableLayout;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.TextBoxHandle;
import lorvotec.ui.compLib.types.Color;
import lorvotec.ui.compLib.types.RGB;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.common.StringBuild;
import ocean.models.ConstModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class ExpressionCreatorDialog {
	/**
	 * Shared blank, non-error info used to clear the label.
	 */
	private final static InfoLabelData EMPTY_INFO = InfoLabelData.create("", false);

	private final CompHandle mainComp;
	private final Dictionary dict;

	private final SimpleModel exprSM;
	/**
	 * Holds the InfoLabelData shown by the information label; showInfo is its only writer.
	 */
	private final SimpleModel infoSM;
	
	private final TextBoxHandle exprBox;
	private final ExpressionCreatorIntf ecIntf;
	private final ExpressionCreatorReturnType type;

	private ExpressionCreatorDialog(ParentComp pc,
			SimpleModel exprSM,
			CompsFactory cFactory, Dictionary dict,
			ExpressionCreatorIntf ecIntf,
			ExpressionCreatorReturnType type) {
		this.dict = dict;

		this.exprSM = exprSM;
		infoSM = new SimpleModel(EMPTY_INFO);

		this.ecIntf = ecIntf;
		this.type = type;

		// The incoming text is reformatted before the box is created, so the box shows the
		// reformatted form.
		exprSM.set(ecIntf.reformatExpression((String) exprSM.get()));

		exprBox = createExpresionBox(cFactory);

		FunctionsTree.FunctionsTreeMM functionsMM = getFunctionsMM();
		CompHandle functions = new FunctionsTree(cFactory, functionsMM, ecIntf.getSpecialFunctionsAccess(), dict).getHandle();

		FieldsTree.FieldsTreeMM fieldsMM = getFieldsMM();
		CompHandle fields = new FieldsTree(cFactory, fieldsMM, dict, ecIntf).getHandle();

		CompHandle information = createInformationBox(pc, infoSM.getModel(), exprBox.getFocusTransfer(), cFactory);

		Panel upperPanel = FrameworkCreator.createPanel(new GridLayout(10, 5));
		addToGridPanel(upperPanel, mkLabel(dict.getAvailableFunctions(), cFactory), GridLocation.createTopLeft());
		addToGridPanel(upperPanel, mkLabel(dict.getAvailableFields(), cFactory), GridLocation.createTopRight());
		addToGridPanel(upperPanel, functions, GridLocation.createLeft());
		addToGridPanel(upperPanel, fields, GridLocation.createRight());

		// One column stacks the trees, the caption, the text box and the info label; the two int
		// arguments are top and bottom margins.
		Panel panel = FrameworkCreator.createPanel(new TableLayout(1));
		addToTablePanel(panel, upperPanel.getHandle(), 0, 10);
		addToTablePanel(panel, mkLabel(dict.getCreatedExpression(), cFactory), 0, 5);
		addToTablePanel(panel, exprBox.getHandle(), 0, 0);
		addToTablePanel(panel, information, 10, 0);

		mainComp = panel.getHandle();
	}

	private CompHandle mkLabel(Model expr, CompsFactory cFactory) {
		return cFactory.createTextLabel(expr);
	}

	private void addToGridPanel(Panel panel, CompHandle comp, GridLocation location) {
		ImmOption opt = GridLayout.createLocation(location);

		panel.add(comp, opt);
	}

	private static void addToTablePanel(Panel panel, CompHandle handle, int top, int bottom) {
		ImmOption opt = TableLayout.createMargin(top, 0, bottom, 0);

		panel.add(handle, opt);
	}

	/**
	 * Joins the box's lines into one: each line is trimmed, then followed by a space if it was
	 * non-empty before trimming. The lines "a +" and "  b" give "a + b ", and an empty expression
	 * gives an empty string.
	 */
	private String getExpr() {
		String expr = (String) exprSM.get();

		StringBuild build = new StringBuild(expr.length() + 1);

		int start = 0;
		int L = expr.length();
		// Runs up to i == L so that the last line, which has no newline after it, is also taken.
		for(int i = 0; i <= L; ++i) {
			if(i == L || expr.charAt(i) == '\n') {
				String line = expr.substring(start, i);

				build.append(line.trim());

				// The test is on the untrimmed line, so a line of only spaces still adds one
				// space.
				if(line.length() > 0) {
					build.append(' ');
				}

				start = i + 1;
			}
		}
		return build.dispose();
	}

	private CompHandle createInformationBox(ParentComp pc, Model model, Proc focusTransfer, CompsFactory cFactory) {
		return InfoLabel.create(pc, model, 470, focusTransfer, cFactory, dict);
	}

	private TextBoxHandle createExpresionBox(CompsFactory cFactory) {
		Model trueM = new ConstModel(Boolean.TRUE);

		return cFactory.createRichTextBox(10, 60, exprSM.getModel(), exprSM.getSetter(), trueM, getExprChangedProc(), true);
	}

	private Proc getExprChangedProc() {
		return new Proc() {
			public void run() {
				// Any edit clears the information label, including an error shown by validation.
				ExpressionCreatorDialog.this.showInfo(EMPTY_INFO);
			}
		};
	}

	private FieldsTree.FieldsTreeMM getFieldsMM() {
		return new FieldsTree.FieldsTreeMM() {
			public void selectedField(FieldSpecInfo fsi) {
				ExpressionCreatorDialog.this.showInfo(InfoLabelData.create(fsi.getInfo(), false));
			}
			public void selectedEmpty() {
				ExpressionCreatorDialog.this.showInfo(EMPTY_INFO);
			}
			public void insertField(FieldSpecInfo fsi) {
				ExpressionCreatorDialog.this.doInsertField(fsi);
			}
		};
	}

	/**
	 * Inserts the field text, then passes getIx minus the text length to moveCursor with the flag
	 * true; for text of length 6 and index 4 that is -2. Focus then returns to the box.
	 */
	private void doInsertField(FieldSpecInfo fsi) {
		exprBox.insertTextAtCursor(fsi.getInfo());
		exprBox.moveCursor(fsi.getIx() - fsi.getInfo().length(), true);
		exprBox.getFocusTransfer().run();
	}

	private FunctionsTree.FunctionsTreeMM getFunctionsMM() {
		return new FunctionsTree.FunctionsTreeMM() {
			public void selectedFunction(FunctionSpec fs) {
				ExpressionCreatorDialog.this.showInfo(InfoLabelData.create(fs.getDesc(), false));
			}
			public void selectedEmpty() {
				ExpressionCreatorDialog.this.showInfo(EMPTY_INFO);
			}

			public void selectedFunctionWithArgSpec(FunctionArgSpec fas) {
				ExpressionCreatorDialog.this.showInfo(InfoLabelData.create(fas.getDesc(), false));
			}

			public void insertFunction(FunctionSpec fs) {
				// No argument variant is chosen here, so -1 is passed as the argument spec index.
				ExpressionCreatorDialog.this.doInsertFunction(-1, fs);
			}
			public void insertFunctionWithArgSpec(FunctionArgSpec fas) {
				ExpressionCreatorDialog.this.doInsertFunction(fas.getSpec(), fas.getFunc());
			}
		};
	}
	
	/**
	 * FunctionHelper turns the function and argument spec index into the text to insert and an
	 * index, which are applied the same way as for fields.
	 */
	private void doInsertFunction(int argSpecIx, FunctionSpec fs) {
		FunctionSpecInfo info = FunctionHelper.getFuncInfo(argSpecIx, fs);

		exprBox.insertTextAtCursor(info.getInfo());
		exprBox.moveCursor(info.getIx() - info.getInfo().length(), true);
		exprBox.getFocusTransfer().run();
	}

	/**
	 * Shows desc as an error and passes ix to moveCursor with the flag false before refocusing the
	 * box. validateExpr passes the syntax error index, or 0 for a type mismatch.
	 */
	private void showErrorInformation(int ix, String desc) {
		showInfo(InfoLabelData.create(desc, true));
		exprBox.moveCursor(ix, false);
		exprBox.getFocusTransfer().run();
	}

	private void showInfo(InfoLabelData data) {
		infoSM.set(data);
	}

	public static String tryShow(String expr, ParentComp pc,
			CompsFactory cFactory, Dictionary dict,
			ExpressionCreatorIntf ecIntf,
			ExpressionCreatorReturnType type) {
		SimpleModel exprSM = new SimpleModel(expr);
		ExpressionCreatorDialog dialog = new ExpressionCreatorDialog(pc, exprSM,
				cFactory, dict, ecIntf, type);

		return dialog.tryShow(pc, cFactory);
	}

	private String tryShow(ParentComp pc, CompsFactory cFactory) {
		MsgBoxValidator validator = new MyValidator(this);

		MsgBoxResult result = CustomMsgBox.show(pc, cFactory,
				dict.getExpressionCreatorDialog(), mainComp,
				ButtonsConsts.OK_CANCEL, validator, dict);

		// Only OK yields text; every other known result yields null, and an unknown result throws.
		if(result.isOK()) {
			return getExpr();
		} else if(result.isCANCEL() || result.isYES() || result.isNO() ||
				result.isAPPLY() || result.isDialogCancel()) {
			return null;
		} else {
			throw Err.errM(result);
		}
	}

	/**
	 * Checks the same flattened text that OK returns: syntax first, then, only if that passes,
	 * semantics against the expected type. Each failure writes an error to the label and returns
	 * false; a syntax result that is neither OK nor error throws.
	 */
	private boolean validateExpr() {
		String expr = getExpr();

		ExprCorrectOption corr = ecIntf.checkSyntaxExprCorrect(expr);

		if(corr.isOk()) {
			boolean correct = ecIntf.checkSemanticExprCorrect(expr, type);

			if(!correct) {				
				// The semantic check returns only a boolean, so the cursor is sent to the start.
				String desc = (String) dict.getTypeMismatch().get();
				showErrorInformation(0, desc);
			}

			return correct;
		} else if(corr.isError()) {
			ExprErrorDescr error = corr.asError();

			String desc = ExprErrorHelper.getErrorDesc(error, dict);

			showErrorInformation(error.getIx(), desc);

			return false;
		}

		throw Err.errM(corr);
	}

	private static Color mkColor(boolean error) {
		if(error) {
			return Color.createColor(RGB.create(255, 0 ,0));
		} else {
			return Color.createTransparent();
		}
	}

	/**
	 * Validates the expression only for OK and returns true for every other result.
	 */
	private class MyValidator implements MsgBoxValidator {
		private final ExpressionCreatorDialog parent;

		public MyValidator(ExpressionCreatorDialog parent) {
			this.parent = parent;
		}
		public boolean isValid(MsgBoxResult result) {
			if(result.eq(MsgBoxResult.createOK())) {
				return parent.validateExpr();
			} else {
				return true;
			}
		}
	}
}
