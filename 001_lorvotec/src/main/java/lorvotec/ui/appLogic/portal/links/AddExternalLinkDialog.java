/*
 * Runs a modal dialog where the user enters an external link's name and expression, and returns
 * the accepted ExternalLinkSpec or null. The spec being edited lives in one SimpleModel. Each text
 * box reads one field of it through a FilterModel and writes back by storing the spec its setter
 * returns. The static tryShow builds the panel once, then shows it in a loop until the input
 * passes validation or the user cancels. The checks are a non-blank name, a non-empty expression,
 * then a syntax check and a string-typed semantic check.
 */
package lorvotec.ui.appLogic.portal.links;

import lorvotec.logic.intf.types.ExprCorrectOption;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorFactory;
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
import lorvotec.ui.appLogic.helpers.CompHandleHelper;
import lorvotec.ui.appLogic.helpers.ExprErrorHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.portal.common.types.ExternalLinkSpec;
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
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class AddExternalLinkDialog {

  private final CompHandle mainHandle;
  private final ParentComp parentComp;
  private final CompsFactory cFactory;
  private final ErrorDialog dialog;
  private final Dictionary dictionary;
  private final ExpressionCreatorIntf exprCreator;
  /**
   * Holds the current spec. Both text boxes, the expression creator and the OK result all read or
   * replace this one value.
   */
  private final SimpleModel linkSpecSM;
  /**
   * Only chooses between the edit and create dialog titles.
   */
  private final boolean isEdited;

  private AddExternalLinkDialog(
          ParentComp pc,
          CompsFactory cFactory,
          ErrorDialog dialog,
          Model logicM,
          ExternalLinkSpec mod,
          Dictionary dictionary,
          ExpressionCreatorIntf ecIntf,
          boolean isEdited) {
    this.dialog = dialog;
    this.parentComp = pc;
    this.cFactory = cFactory;
    this.dictionary = dictionary;
    this.exprCreator = ecIntf;
    this.linkSpecSM = new SimpleModel(mod);
    this.isEdited = isEdited;
    // Built last because createExprPanel reads cFactory, dictionary and linkSpecSM, which must
    // already be assigned.
    Panel exprPanel = createExprPanel();
    this.mainHandle = exprPanel.getHandle();
  }

  private Panel createExprPanel() {
    // Rows are added in order: name label, name box, expression label, expression editor.
    Panel exprPanel = FrameworkCreator.createPanelWithInsets(Insets.create(5, 5, 5, 5), new UniLayout(1, 0, 10, 4));
    addToPanel(exprPanel, this.<String>createTextLabel(this.dictionary.getLinkName()));
    exprPanel.add(createTitleBox(),
            UniLayout.createAlign(0.0, 0.0));
    addToPanel(exprPanel, this.<String>createTextLabel(this.dictionary.getExternalLinkExpr()));
    addToPanel(exprPanel, createExprEdit());
    return exprPanel;
  }

  private <T> CompHandle createTextLabel(Model textM) {
    return cFactory.createTextLabel(textM);
  }

  private static void addToPanel(Panel panel, CompHandle handle) {
    panel.add(handle, ImmOption.createNone());
  }

  private CompHandle createExprEdit() {
    Filter exprFilter = new Filter() {
      @Override
      public Object filter(Object o) {
        ExternalLinkSpec mod = (ExternalLinkSpec) o;
        return mod.getExprString();
      }
    };
    // Derived from the spec model, so replacing the spec, whether by typing or through the
    // creator, refreshes the box.
    Model exprModel = new FilterModel(this.linkSpecSM.getModel(), exprFilter);

    ArgProc changeExpr = new ArgProc() {

      @Override
      public void run(Object o) {
        String s = (String) o;
        ExternalLinkSpec mod = (ExternalLinkSpec) linkSpecSM.get();
        // The setter's return value is stored back, so the model always holds the spec that
        // setExprString produced.
        mod = mod.setExprString(s);
        linkSpecSM.set(mod);
      }
    };
    final int exprColums = 62;
    CompHandle exprBox = this.cFactory.createTextBox(1, exprColums, exprModel,
            changeExpr,
            new ConstModel(Boolean.TRUE));
    Model trueM = new ConstModel(Boolean.TRUE);
    // A creator result is written back the same way as typing, so exprBox shows it through
    // exprModel.
    ExpressionCreatorMM emm = new ExpressionCreatorMM() {
      @Override
      public void created(String expression) {
        ExternalLinkSpec mod = (ExternalLinkSpec) linkSpecSM.get();
        mod = mod.setExprString(expression);
        linkSpecSM.set(mod);
      }

    };
    // Gets the same creator instance used later for validation, and the string return type that
    // tryCheckExpression also demands.
    ExpressionCreatorMgr emgr = new ExpressionCreatorMgr(exprModel, emm, this.parentComp, this.cFactory, trueM, this.dictionary,
            this.exprCreator, ExpressionCreatorReturnType.createString());
    Panel editPanel = FrameworkCreator.createPanel(new UniLayout(2,
            0,
            1,
            0));
    addToPanel(editPanel, exprBox);
    // The button starts the creator; EMPTY_PROC makes the second callback do nothing.
    addToPanel(editPanel, this.cFactory.createToolbarButton(emgr.creatorAction, EMPTY_PROC));
    return editPanel.getHandle();
  }

  private CompHandle createTitleBox() {
    Filter titleFilter = new Filter() {
      @Override
      public Object filter(Object o) {
        ExternalLinkSpec mod = (ExternalLinkSpec) o;
        return mod.getName();
      }
    };
    Model titleModel = new FilterModel(this.linkSpecSM.getModel(), titleFilter);

    ArgProc changeTitle = new ArgProc() {

      @Override
      public void run(Object o) {
        ExternalLinkSpec mod = (ExternalLinkSpec) linkSpecSM.get();
        mod = mod.setName((String) o);
        linkSpecSM.set(mod);
      }
    };
    final int titleColums = 17;
    return this.cFactory.createTextBox(1, titleColums,
            titleModel,
            changeTitle,
            new ConstModel(Boolean.TRUE));
  }

  private static final Proc EMPTY_PROC = new Proc() {

    @Override
    public void run() {
    }
  };

  public static ExternalLinkSpec tryShow(
          ParentComp pc,
          CompsFactory cFactory,
          ErrorDialog dialog,
          Model linkM,
          ExternalLinkSpec mod,
          Dictionary dictionary,
          ExpressionCreatorFactory ecFact,
          boolean isEdited) {
    // A fresh creator per dialog is shared by the editor button and by validation.
    AddExternalLinkDialog info = new AddExternalLinkDialog(pc, cFactory, dialog, linkM, mod, dictionary, ecFact.create(), isEdited);
    return info.tryShowWithCheck(pc);
  }

  private ExternalLinkSpec tryShowWithCheck(ParentComp pc) {
    // The same panel is shown again on each pass, so it is wrapped here, and mainHandle is
    // disposed explicitly only when the loop exits.
    CompHandle handle = CompHandleHelper.createHandleWithoutDisposer(this.mainHandle);
    // Show the dialog again until the input is valid or the dialog is cancelled.
    while (true) {
      // A null result means the user cancelled, so the panel is released and null returned.
      ExternalLinkSpec info = tryShow(pc, handle);
      if (info == null) {
        this.mainHandle.dispose();
        return null;
      }
      String title = info.getName();
      // The name is trimmed, so " " is rejected, while the expression below is not trimmed. After
      // any warning the loop re-shows the dialog with the entered values still in linkSpecSM.
      if (title.trim().length() == 0) {
        // The missing-name warning uses the dialog title, whereas both expression messages below
        // are titled with getExpr.
        MsgBox.show(this.parentComp, this.cFactory, MsgBoxIcon.createWARNING(), getDialogTitle(),
                this.dictionary.getSetLinkTitleErr(),
                ButtonsConsts.OK, this.dictionary);
      } else {
        String expr = info.getExprString();
        if (expr.length() == 0) {
          MsgBox.show(this.parentComp, this.cFactory, MsgBoxIcon.createWARNING(), this.dictionary.getExpr(),
                  this.dictionary.getNoLinkExpr(),
                  ButtonsConsts.OK, this.dictionary);

        } else {
          // A null description means the expression passed both checks.
          String errorDescr = tryCheckExpression(expr);
          if (null == errorDescr) {
            this.mainHandle.dispose();
            return info;
          }
          MsgBox.show(this.parentComp, this.cFactory, MsgBoxIcon.createERROR(), this.dictionary.getExpr(),
                  new ConstModel(errorDescr),
                  ButtonsConsts.OK, this.dictionary);
        }
      }
    }
  }

  /**
   * Three outcomes: an OK syntax result leads to the semantic check, an error result leads to a
   * readable description, and any other result throws.
   */
  private String tryCheckExpression(String expr) {
    ExprCorrectOption res = this.exprCreator.checkSyntaxExprCorrect(expr);
    if (res.isOk()) {
      // The expression must evaluate to a string, matching the return type given to the creator
      // manager.
      boolean typeCorrect = this.exprCreator.checkSemanticExprCorrect(expr, ExpressionCreatorReturnType.createString());
      if (!typeCorrect) {
        // The dictionary entry is a Model, so its current text is read with get().
        return (String) this.dictionary.getTypeMismatch().get();
      }
      return null;
    }
    if (res.isError()) {
      return ExprErrorHelper.getErrorDesc(res.asError(), this.dictionary);
    }
    // Reached only when the result is neither OK nor an error.
    throw Err.errM(res);
  }

  private Model getDialogTitle() {
    if (this.isEdited) {
      return this.dictionary.getExternalLinkEditTitle();
    } else {
      return this.dictionary.getExternalLinkCreateTitle();
    }
  }

  private ExternalLinkSpec tryShow(ParentComp pc, CompHandle handle) {
    // Shows the shared panel with OK and Cancel buttons.
    MsgBoxResult result = CustomMsgBox.show(
            pc, this.cFactory, getDialogTitle(), handle,
            ButtonsConsts.OK_CANCEL, this.dictionary);

    // OK returns whatever the edits left in linkSpecSM.
    if (result.isOK()) {
      return (ExternalLinkSpec) this.linkSpecSM.get();
    } else if (result.isCANCEL() || result.isYES() || result.isNO() || result.isAPPLY() || result.isDialogCancel()) {
      return null;
    }

    // Any result not listed above is treated as an internal error.
    throw Err.errM(result);
  }
}
