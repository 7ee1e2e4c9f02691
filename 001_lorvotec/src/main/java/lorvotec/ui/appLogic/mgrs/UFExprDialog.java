/*
 * Shows a modal OK/Cancel dialog for entering the name and text of a user-defined expression on
 * one entity, and returns the values entered. The static tryShowDialog builds an instance that
 * holds both values in SimpleModels, and then tryShow builds the panel and the two validated input
 * fields. The expression field has a toolbar button that opens an expression creator, and the
 * creator writes its result back into the same text model. OK returns both strings, Cancel returns
 * null, and any other dialog result raises an error.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.types.ExprCorrectOption;
import lorvotec.odl.intf.types.erschema.AttrsSQLMapping;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvItems;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.PrevElem;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFExprDialogResult;
import lorvotec.ufn.intf.types.UFExprs;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorFactory;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMM;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMgr;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ExpressionCreatorReturnType;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidationResult;
import lorvotec.ui.appLogic.dialog.Validator;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.InvalidString;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.intf.ExpressionFunc;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

/**
 * This dialog shows fields for entering expression name and text.
 * The name is checked against existing columns, the text by the expression checker.
 */
public class UFExprDialog {

  private final CompsFactory cf;
  /**
   * Holds a StringInput rather than a plain String, so a value the validator rejected stays in the
   * model as an invalid variant; getExprName later reads the value back from here.
   */
  private final SimpleModel exprNameSM;
  private final SimpleModel exprTextSM;
  private final Dictionary dictionary;
  private final ExpressionCreatorFactory ecFactory;
  private final ExpressionFunc expressionFunc;

  /**
   * Used twice: as the owner of the OK/Cancel dialog and as the parent passed to the expression
   * creator.
   */
  private final ParentComp pc;

  private final EntityRef entityRef;
  private final UFExprs ufExprsOrNull;
  /**
   * The name the dialog opened with; the name validator skips the duplicate check when the field
   * still equals it, so an edited expression does not clash with itself.
   */
  private final String oldName;
  private final AttrsSQLMapping attrsOrNull;

  private UFExprDialog(ParentComp pc, CompsFactory cf, ExpressionCreatorFactory ecFactory, AttrsSQLMapping attrsOrNull,
                       ExpressionFunc expressionFunc, UFExprs ufExprsOrNull,
                       String exprName, String exprText, EntityRef entityRef, Dictionary dictionary) {
    this.pc = pc;
    this.cf = cf;
    this.entityRef = entityRef;
    this.ecFactory = ecFactory;
    this.attrsOrNull = attrsOrNull;
    this.dictionary = dictionary;
    // Both models start as valid inputs built from the arguments, so the fields open pre-filled
    // with the caller's name and text.
    this.exprNameSM = new SimpleModel(StringInput.createValid(exprName));
    this.exprTextSM = new SimpleModel(StringInput.createValid(exprText));
    this.expressionFunc = expressionFunc;
    this.ufExprsOrNull = ufExprsOrNull;
    this.oldName = exprName;
  }

  private Panel createPanel() {
    return FrameworkCreator.createPanelWithInsets(Insets.create(5, 5, 5, 5),
            new UniLayout(1, 0, 20, 10));
  }

  private void addPanel(Panel panel, CompHandle handle) {
    panel.add(handle, ImmOption.createNone());
  }

  @SuppressWarnings("unused")
  private CompHandle createTextLabel(Model textM) {
    return cf.createTextLabel(textM);
  }

  private CompHandle createTextBox(int rows, int prefCols, SimpleModel text) {
    return cf.createTextBox(rows, prefCols, text.getModel(), text.getSetter(), new ConstModel(Boolean.TRUE));
  }

  /**
   * The callback replaces the whole text model with a valid StringInput of the created expression,
   * overwriting what was typed. The creator reads the current text through getExprTextModel. Its
   * environment is wrapped in a ConstModel, so it is built once, when the button is made.
   */
  private CompHandle mkExprCreatorButton() {
    ExpressionCreatorMM emm = new ExpressionCreatorMM() {
      @Override
      public void created(String expression) {
        exprTextSM.set(StringInput.createValid(expression));
      }
    };
    ExpressionCreatorMgr emgr = new ExpressionCreatorMgr(
            getExprTextModel(), emm, pc, cf, CompsHelper.MODEL_TRUE, dictionary,
            ecFactory.create(new ConstModel(createEnv())), ExpressionCreatorReturnType.createExpr());
    Action createExpressAction = emgr.creatorAction;
    return cf.createToolbarButton(createExpressAction, CompsHelper.EMPTY_PROC);
  }

  /**
   * Builds a query environment whose stack has exactly one item: the entity of entityRef,
   * identified by its entity name, with no env items and no previous element. The query params,
   * value params and expression dictionary are all empty.
   */
  private ExtendedEnv createEnv() {
    return ExtendedEnv.create(QueryEnv.create(EnvStack.EMPTY.add(EnvStackItem.create(EnvItem.createEntity(EntityType.create(
                    EntityRefOption.createEntity(entityRef),false)),
            EnvItems.EMPTY, EnvIdent.createIdent(entityRef.getEntityName()),
            PrevElem.createNone(), null)), RSQueryParams.EMPTY,
            RSQueryValueParams.EMPTY), ExprDict.EMPTY);
  }

  /**
   * Returns null when the user cancels. isEdit only selects the dialog title.
   */
  public static UFExprDialogResult tryShowDialog(ParentComp pc, CompsFactory cf, ExpressionCreatorFactory ecFactory,
                                                 AttrsSQLMapping attrsOrNull, ExpressionFunc expressionFunc, UFExprs ufExprsOrNull,
                                                 String exprName, String exprText, EntityRef ent,
                                                 Dictionary dictionary, boolean isEdit) {
    return new UFExprDialog(pc, cf, ecFactory, attrsOrNull, expressionFunc,
            ufExprsOrNull, exprName, exprText, ent, dictionary).tryShow(pc, isEdit);
  }

  private UFExprDialogResult tryShow(ParentComp pc, boolean isEdit) {
    Model title = isEdit ? dictionary.getColumnProperties() : dictionary.getUfexprWizardDialogTitle();
    Panel panel = createPanel();
    DialogContent content = new DialogContent(title, panel.getHandle());

    StringValidator nameValidator = getInputValidator();

    Model enabled = new ConstModel(Boolean.TRUE);
    // The name field uses getInputValidator and a width of 30.
    InputField nameField = InputField.createStr(exprNameSM.getModel(), exprNameSM.getSetter(),
            dictionary.getNameField(), nameValidator, 30, enabled, ToStringFilterHelper.<String>getFromAny(), content);
    // The expression field gets the creator button as its neighbour. Its validator passes the text
    // to isExprCorrect; on failure it returns a semantic-invalid result that carries both the
    // error message and the original text, so the user's input is kept.
    InputField exprField = InputField.createStrWithNeighbour(exprTextSM.getModel(), exprTextSM.getSetter(),
            dictionary.getExprField(), ValidatorHelper.getStringValidator(new Validator() {
      @Override
      public ValidationResult validate(Object value) {
        String expr = (String) value;
        if (isExprCorrect(expr)) return ValidationResult.createValid(expr);
        return ValidationResult.createSemInvalid(InvalidString.create((String) dictionary.getIncorrectExpr().get(), expr));
      }
    },dictionary.getUfexprDialogExprObject(),dictionary), 30, enabled, ToStringFilterHelper.<String>getFromAny(),
            content, mkExprCreatorButton());

    // Fields are added name first, then expression, which sets their order in the edit box group.
    InputField.Array inputs = InputField.Array.EMPTY;
    inputs = inputs.add(nameField);
    inputs = inputs.add(exprField);
    CompHandle boxes = EditBox.createGroup(cf, inputs, Insets.create(0, 0, 0, 0));
    addPanel(panel, boxes);

    // The models are read only after show returns, so getExprName and getExprText see the final
    // edited values.
    DialogResult result = OkCancelDialog.show(pc, cf, title, content, dictionary);
    if (result.isOK()) {
      return UFExprDialogResult.create(getExprName(), getExprText());
    } else if (result.isCANCEL()) {
      return null;
    } else throw Err.errM(result);

  }

  private StringValidator getInputValidator() {
    return ValidatorHelper.getStringValidator(new Validator() {
      @Override
      public ValidationResult validate(Object value) {
        String name = (String) value;
        // Example: with oldName "total", keeping "total" is valid even if a column "total" exists,
        // while renaming to an existing "price" is rejected.
        if (!name.equals(oldName) && columnNameExists(name)) {
          return ValidationResult.createSemInvalid(InvalidString.create((String) dictionary.getUfexprColumnExists().get(), name));
        }
        return ValidationResult.createValid(value);
      }

      private boolean columnNameExists(String name) {
        // Expression keys are compared only within the same entity, so an expression named "price"
        // on another entity does not block this name. A null list skips this part of the check.
        UFExprs ufExprs = ufExprsOrNull;
        // With no expression list only the SQL column mapping is consulted.
        if (ufExprs != null) {
          for (int i = 0; i < ufExprs.size(); i++) {
            UFExpr expr = ufExprs.get(i);
            if (expr.getEntity().eq(entityRef) && expr.getAttr().getKey().equals(name)) {
              return true;
            }
          }
        }
        // Every SQL column in the mapping is compared with the name, with no filter on entity. A
        // null mapping means only the expression list was checked.
        AttrsSQLMapping myAttrs = attrsOrNull;
        if (myAttrs == null) {
          return false;
        }
        AttrsSQLMapping.Entry[] attrs = myAttrs.getAll();
        for (int i = 0; i < attrs.length; i++) {
          AttrsSQLMapping.Entry attrMap = attrs[i];
          Err.errN(attrMap);
          if (attrMap.value.getSqlColumn().equals(name)) {
            return true;
          }
        }
        return false;
      }
    }, dictionary.getUfnameObject(), dictionary);
  }

  /**
   * Converts the stored StringInput back to a plain String through InputHelper.
   */
  private String getExprName() {
    return InputHelper.getString((StringInput) exprNameSM.getModel().get());
  }

  /**
   * The filter ignores its argument and reads exprTextSM directly, unwrapping valid,
   * semantic-invalid and syntactic-invalid inputs alike. The creator therefore sees the raw text
   * even when validation failed; any other input kind raises an error.
   */
  private Model getExprTextModel() {
    return new FilterModel(exprTextSM.getModel(), new Filter() {
      @Override
      public Object filter(Object o) {
        StringInput input = (StringInput) exprTextSM.getModel().get();
        if (input.isValid()) return input.asValid();
        else if (input.isSemInvalid()) return input.asSemInvalid().getValue();
        else if (input.isSynInvalid()) return input.asSynInvalid().getValue();
        else throw Err.errM(input);
      }
    });
  }

  private String getExprText() {
    return InputHelper.getString((StringInput) exprTextSM.getModel().get());
  }

  /**
   * Maps the checker's option to a boolean: isOk gives true, isError gives false, and any other
   * option throws through Err.errM.
   */
  private boolean isExprCorrect(String exprText) {
    ExprCorrectOption res = expressionFunc.checkExprCorrect(exprText);
    if (res.isOk()) return true;
    else if (res.isError()) return false;
    else throw Err.errM(res);
  }

}
