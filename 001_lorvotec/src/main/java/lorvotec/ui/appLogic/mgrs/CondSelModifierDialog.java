/*
 * Builds and runs a modal OK/Cancel dialog that edits a conditional selection modifier: a title, a
 * condition expression, a style modifier holding font settings and a hidden flag, and, when
 * gridSel is set, a grid-cells flag. Every edit goes through one SimpleModel holding an immutable
 * CondSelModifierInputs value. Controls read FilterModel views of that value and write back by
 * building a modified copy and setting it. The static tryShow builds the dialog and shows it; on
 * OK it converts the inputs and drops every field equal to the starting value. MyFontMM turns font
 * commands from FontMgr and the context menus into edits of the style's font part.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.types.FontOption;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.reportschema.CondSelModifierInfo;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.RSFontModifier;
import lorvotec.reportschema.document.RSStyleModifier;
import lorvotec.ui.appLogic.comps.BorderHelper;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.comps.ListField;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorIntf;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMM;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMgr;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ExpressionCreatorReturnType;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.CustomMsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.FontHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.intf.ExpressionFunc;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.ColorOption;
import lorvotec.ui.appLogic.mgrs.types.CondSelModifierInputs;
import lorvotec.ui.appLogic.mgrs.types.DensityOption;
import lorvotec.ui.appLogic.mgrs.types.FontModifyCmd;
import lorvotec.ui.appLogic.mgrs.types.FontNameOption;
import lorvotec.ui.appLogic.mgrs.types.FontSizeOption;
import lorvotec.ui.appLogic.mgrs.types.UnderlineOption;
import lorvotec.ui.appLogic.resources.Config;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.BorderType;
import lorvotec.ui.framework.types.BorderValue;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.framework.types.PanelBorder;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

/**
 * Each instance serves one call of the static tryShow. The constructor builds the whole panel
 * tree, so getContent and getResult can be used as soon as it returns.
 */
public class CondSelModifierDialog {

  private final ParentComp parentComp;

  private final CompsFactory cFactory;

  private final LorvotecCompsFactory gFactory;

  /**
   * The single writable holder of the current CondSelModifierInputs. Every setter here and in
   * MyFontMM reads it, derives a new value and sets it back; nothing else keeps a copy of the edit
   * state.
   */
  private final SimpleModel modifierSM;

  /**
   * Read-side view of modifierSM that compares values with CondSelModifierInputs.eq. The title,
   * expression, hidden-flag and font views are built on it, while the grid-cells checkbox reads
   * modifierSM's model directly.
   */
  private final Model modifierM;

  private final ExpressionFunc checkExpr;

  /**
   * Shared by FontMgr and the remove-selection menus, so both paths edit the same style modifier
   * in modifierSM.
   */
  private final FontModifyMM fontMM;

  private final Dictionary dictionary;

  private final ExpressionCreatorIntf ecIntf;

  /**
   * When true, the grid-cells checkbox is added, and tryShow's emptiness check can never report an
   * empty result.
   */
  private final boolean gridSel;

  /**
   * Created in the constructor before createExprPanel runs, because both input fields are built
   * against it.
   */
  private final DialogContent content;

  /**
   * Field width passed to both the title and the expression input.
   */
  private final int FIELD_SIZE = 50;

  private static final Proc EMPTY_PROC = new Proc() {
    public void run() {
    }
  };

  /**
   * Unwraps a StringInput to its raw text whatever its validity state, so the expression creator
   * starts from what the user typed even when it failed validation. Any other state throws.
   */
  private static final Filter INPUT_TO_STRING_FILTER = new Filter() {
    public Object filter(Object o) {
      StringInput si = (StringInput) o;
      if (si.isValid()) {
        return si.asValid();
      } else if (si.isSemInvalid()) {
        return si.asSemInvalid().getValue();
      } else if (si.isSynInvalid()) {
        return si.asSynInvalid().getValue();
      } else {
        throw Err.errM(si);
      }
    }
  };

  /**
   * The steps run in this order because content must exist before createExprPanel builds its
   * fields, and fontMgr and fontM must exist before createFormatPanel uses them. The starting mod
   * is wrapped once here; later edits never touch mod itself.
   */
  private CondSelModifierDialog(
    ParentComp pc,
    CompsFactory cFactory,
    LorvotecCompsFactory gFactory,
    String[] fontNames,
    Model logicM,
    ExpressionFunc checkExpr,
    CondSelModifierInfo mod,
    Dictionary dictionary,
    ExpressionCreatorIntf ecIntf,
    boolean gridSel,
    Model userColorM,
    ConfigCmd.MMIntf configMM) {
    parentComp = pc;
    this.cFactory = cFactory;
    this.gFactory = gFactory;
    this.checkExpr = checkExpr;
    this.dictionary = dictionary;
    this.ecIntf = ecIntf;
    this.gridSel = gridSel;
    // Seeds the edit state; an empty or missing title or expression starts out as syntactically
    // invalid input.
    modifierSM = new SimpleModel(createCondSelMod(mod));
    modifierM =
      new CachedModelBeta(
        modifierSM.getModel(),
        new EqualsComparator() {
          public boolean compare(Object o1, Object o2) {
            return ((CondSelModifierInputs) o1).eq((CondSelModifierInputs) o2);
          }
        });
    Panel panel =
      FrameworkCreator.createPanel(new UniLayout(1, 0));
    content = new DialogContent(dictionary.getCondSelHeader(), panel.getHandle());

    // ------- font ------------------
    Filter fontFilter = new Filter() {
      public Object filter(Object o) {
        CondSelModifierInputs csmod = (CondSelModifierInputs) modifierSM.get();
        return rsToFontOption(csmod.tryGetModifier());
      }
    };
    Model fontM = new FilterModel(modifierM, fontFilter);
    // Gets the same modifierSM as the outer fields, so font edits land in the shared edit state.
    fontMM = new MyFontMM(modifierSM);

    Model fontNamesM = new ConstModel(fontNames);

    Model trueM = new ConstModel(Boolean.TRUE);

    FontMgr fontMgr =
      new FontMgr(
        pc,
        cFactory,
        gFactory,
        fontM,
        fontMM,
        fontNamesM,
        trueM,
        CompsHelper.EMPTY_PROC,
        dictionary,
        userColorM,
        configMM);
    // Built before the format panel so the two input fields are registered with content first.
    Panel exprPanel = createExprPanel();

    Panel formatPanel = createFormatPanel(fontMgr, fontM);
    CompsHelper.addToPanel(panel, exprPanel.getHandle());
    CompsHelper.addToPanel(panel, formatPanel.getHandle());
  }

  /**
   * Only the title and expression are wrapped as StringInput; the style modifier and grid-cells
   * flag pass through unchanged, nulls included.
   */
  private CondSelModifierInputs createCondSelMod(CondSelModifierInfo mod) {
    return CondSelModifierInputs.create(
      createInput(mod.tryGetTitle()),
      createInput(mod.tryGetExpr()),
      mod.tryGetModifier(),
      mod.tryGetGridCells());
  }

  /**
   * Null and "" are treated alike: each becomes a syntactically invalid input with value "" and an
   * empty-field message, built from dictionary.getCondSelExprObject() in both the title and
   * expression cases. For example, "x > 1" becomes a valid input holding "x > 1".
   */
  private StringInput createInput(String valueOrNull) {
    if (valueOrNull == null || valueOrNull.length() == 0) {
      return StringInput.mkSynInvalid(
        (String) dictionary.getEmptyErr(dictionary.getCondSelExprObject()).get(),
        "");
    } else {
      return StringInput.createValid(valueOrNull);
    }
  }

  private DialogContent getContent() {
    return content;
  }

  /**
   * Reads through modifierM and converts the two StringInputs back to strings. The modifier and
   * grid-cells flag are copied as they stand.
   */
  private CondSelModifierInfo getResult() {
    CondSelModifierInputs inputs = (CondSelModifierInputs) modifierM.get();
    String title = InputHelper.getString(inputs.getTitle());
    String expr = InputHelper.getString(inputs.getExpr());
    return CondSelModifierInfo.create(
      title,
      expr,
      inputs.tryGetModifier(),
      inputs.tryGetGridCells());
  }

  /**
   * Maps the hidden flag to the checkbox's selected state. Only Boolean.TRUE gives a true option.
   * A null modifier, a null flag and FALSE all give none, so a stored FALSE displays the same as
   * an absent flag.
   */
  private Model getVisibilityModel() {
    Filter filter = new Filter() {
      public Object filter(Object o) {
        CondSelModifierInputs csmod = (CondSelModifierInputs) o;
        if (csmod.tryGetModifier() == null || csmod.tryGetModifier().tryGetIsHidden() == null) {
          return BoolOption.createNone();
        } else {
          if (csmod.tryGetModifier().tryGetIsHidden().booleanValue()) {
            return BoolOption.createTrue();
          } else {
            return BoolOption.createNone();
          }
        }
      }
    };
    return new FilterModel(modifierM, filter);
  }

  /**
   * Toggles the hidden flag between TRUE and null: a null flag becomes TRUE, and any non-null
   * flag, FALSE included, becomes null. A style modifier must be present, which Err.ensure checks.
   * The Action is always enabled, and its selected state comes from getVisibilityModel.
   */
  private Action getVisibilityControlAction() {
    Model titleM = dictionary.getHideSelection();
    Proc setter = new Proc() {
      public void run() {
        CondSelModifierInputs mod = (CondSelModifierInputs) modifierSM.get();
        RSStyleModifier style = mod.tryGetModifier();
        Err.ensure(style != null);
        if (style.tryGetIsHidden() == null) {
          style = style.setIsHidden(Boolean.TRUE);
        } else {
          style = style.setIsHidden(null);
        }
        mod = mod.setModifier(style);
        modifierSM.set(mod);
      }
    };
    return new Action(
      setter,
      ImageHelper.EMPTY,
      Shortcut.createNone(),
      titleM,
      new ConstModel(new Boolean(true)),
      getVisibilityModel());
  }

  /**
   * Stacks the title and expression fields in one edit-box group, then adds the grid-cells
   * checkbox only when gridSel is true.
   */
  private Panel createExprPanel() {
    Panel exprPanel =
      FrameworkCreator.createPanelWithInsets(
        Insets.create(5, 5, 5, 5),
        new UniLayout(1, 0, 10, 4));
    // The result of each add is kept, so the array passed to createGroup holds both fields in
    // display order.
    InputField.Array inputs = InputField.Array.EMPTY;
    InputField name = createTitleField(content);
    inputs = inputs.add(name);
    InputField expr = createExprField(content);
    inputs = inputs.add(expr);
    CompsHelper.addToPanel(exprPanel, EditBox.createGroup(cFactory, inputs, Insets.create(0, 0, 5, 0)));
    if (gridSel) {
      addToPanel(exprPanel, createGridCellsCheckbox());
    }
    return exprPanel;
  }

  /**
   * Shows a null grid-cells flag as checked, the same as TRUE, and FALSE as unchecked. The enabled
   * model is the constant gridSel, which is always true here because this method is only called
   * when gridSel is set.
   */
  private CompHandle createGridCellsCheckbox() {
    Filter selectedFilter = new Filter() {
      public Object filter(Object o) {
        CondSelModifierInputs csmod = (CondSelModifierInputs) modifierSM.get();
        Boolean gc = csmod.tryGetGridCells();
        if (gc == null) {
          return BoolOption.createTrue();
        }
        if (gc.booleanValue()) {
          return BoolOption.createTrue();
        }
        return BoolOption.createFalse();
      }
    };
    // Built on modifierSM's own model rather than on modifierM, and the filter reads modifierSM
    // again instead of using its argument.
    Model selected = new FilterModel(modifierSM.getModel(), selectedFilter);
    Model enabled = new ConstModel(new Boolean(gridSel));

    return CompsHelper.createCheckBox(
      cFactory,
      createAction(
        doGridCellsProc(),
        dictionary.getCondSelGridCells(),
        selected,
        enabled));

  }

  /**
   * Both null and TRUE become FALSE, and FALSE becomes TRUE. Because null displays as checked, the
   * first click on an unset flag unchecks the box rather than setting it.
   */
  private Proc doGridCellsProc() {
    return new Proc() {
      public void run() {
        CondSelModifierInputs cmi = (CondSelModifierInputs) modifierSM.get();
        Boolean gc = cmi.tryGetGridCells();
        if (gc == null) {
          cmi = cmi.setGridCells(Boolean.FALSE);
        } else {
          if (gc.booleanValue()) {
            cmi = cmi.setGridCells(Boolean.FALSE);
          } else {
            cmi = cmi.setGridCells(Boolean.TRUE);
          }
        }
        modifierSM.set(cmi);
      }
    };
  }

  /**
   * Action takes enabled before selected, the reverse of this method's parameter order, so
   * arguments are swapped when passed on. There is no icon and no shortcut.
   */
  public static Action createAction(
    Proc proc,
    Model labelM,
    Model selected,
    Model enabled) {
    ImageOption img = ImageHelper.EMPTY;
    return new Action(proc, img, Shortcut.createNone(), labelM, enabled, selected);
  }

  /**
   * Reads the title through modifierM and writes each new StringInput into modifierSM. Validity is
   * judged by a StringValidator named after the title object.
   */
  private InputField createTitleField(DialogContent content) {
    int fieldWidth = FIELD_SIZE;
    Filter titleFilter = new Filter() {
      public Object filter(Object o) {
        CondSelModifierInputs mod = (CondSelModifierInputs) o;
        return mod.getTitle();
      }
    };
    Model titleModel = new FilterModel(modifierM, titleFilter);
    ArgProc changeTitle = new ArgProc() {
      public void run(Object o) {
        CondSelModifierInputs mod = (CondSelModifierInputs) modifierSM.get();
        mod = mod.setTitle((StringInput) o);
        modifierSM.set(mod);
      }
    };
    Model enabled = new ConstModel(Boolean.TRUE);
    StringValidator validName =
      ValidatorHelper.getStringValidator(dictionary.getCondSelTitleObject(), dictionary);
    return InputField.createStr(
      titleModel,
      changeTitle,
      dictionary.getCondSelTitle(),
      validName,
      fieldWidth,
      enabled,
      ToStringFilterHelper.getFromAny(),
      content);
  }

  /**
   * The expression field and its creator button share exprModel and changeExpr, so an expression
   * built in the creator replaces the field's value through the same setter as typing does.
   */
  private InputField createExprField(DialogContent content) {
    int fieldWidth = FIELD_SIZE;
    Filter exprFilter = new Filter() {
      public Object filter(Object o) {
        CondSelModifierInputs mod = (CondSelModifierInputs) o;
        return mod.getExpr();
      }
    };
    Model exprModel = new FilterModel(modifierM, exprFilter);
    ArgProc changeExpr = new ArgProc() {
      public void run(Object o) {
        StringInput s = (StringInput) o;
        CondSelModifierInputs mod = (CondSelModifierInputs) modifierSM.get();
        mod = mod.setExpr(s);
        modifierSM.set(mod);
      }
    };
    CompHandle exprButton =
      mkExprCreatorButton(DataType.createDecimal(), exprModel, changeExpr);
    Model enabled = new ConstModel(Boolean.TRUE);
    StringValidator validName =
      ValidatorHelper.getStringValidator(dictionary.getCondSelExprObject(), dictionary);
    return InputField.createStrWithNeighbour(
      exprModel,
      changeExpr,
      dictionary.getCondSelExpr(),
      validName,
      fieldWidth,
      enabled,
      ToStringFilterHelper.getFromAny(),
      content,
      exprButton);
  }

  /**
   * A created expression is stored as a valid StringInput directly, without passing through the
   * field's StringValidator. The creator is always enabled and asks for a Boolean-returning
   * expression.
   */
  private CompHandle mkExprCreatorButton(
    DataType paramType,
    Model exprModel,
    ArgProc exprSetter) {
    ExpressionCreatorMM exprTypedSetter = new ExpressionCreatorMM() {
      public void created(String expression) {
        exprSetter.run(StringInput.createValid(expression));
      }
    };
    // Lets the creator open with the current text even when the field holds an invalid input.
    Model exprGetter = new FilterModel(exprModel, INPUT_TO_STRING_FILTER);
    ExpressionCreatorMgr emgr =
      new ExpressionCreatorMgr(
        exprGetter,
        exprTypedSetter,
        parentComp,
        cFactory,
        CompsHelper.MODEL_TRUE,
        dictionary,
        ecIntf,
        ExpressionCreatorReturnType.createBoolean());
    return cFactory.createToolbarButton(emgr.creatorAction, CompsHelper.EMPTY_PROC);
  }

  /**
   * Left column holds the font-name list and the numeric size list, which allows 0 to 2000. Right
   * column holds the colour and underline grid, the effects box and a preview. Each list and
   * picker gets a context menu that clears its setting.
   */
  private Panel createFormatPanel(FontMgr fontMgr, Model fontM) {
    Panel mp =
      FrameworkCreator.createPanel(new UniLayout(2, 0, 10, 0));
    addToPanel(
      mp,
      ListField.createListField(
        cFactory,
        dictionary.getFontName(),
        130,
        fontMgr.createFontNameAction(),
        getFontNameMenu(),
        true));
    addToPanel(
      mp,
      ListField.createNumericListFiled(
        cFactory,
        dictionary.getSizeName(),
        fontMgr.createFontSizeAction(),
        0,
        2000,
        getFontSizeMenu()));

    Panel cp =
      FrameworkCreator.createPanel(new UniLayout(3, 0, 10, 0));
    // The three labels are added before the three controls in the same order, so each label lines
    // up with its control in the three-column grid.
    addToPanel(cp, CompsHelper.createTextLabel(cFactory, dictionary.getFontFgName()));
    addToPanel(cp, CompsHelper.createTextLabel(cFactory, dictionary.getFontBgName()));
    addToPanel(cp, CompsHelper.createTextLabel(cFactory, dictionary.getUnderlineName()));
    addToPanel(cp, fontMgr.createFontFgColorControlWithMenu(getFgColorMenu()));
    addToPanel(cp, fontMgr.createFontBgColorControlWithMenu(getBgColorMenu()));
    addToPanel(cp, fontMgr.createUnderlineControlWithMenu(getUnderlineMenu()));

    // effects panel
    PanelBorder pb =
      PanelBorder.createValue(
        BorderValue.create(
          BorderType.createLoweredEtched(),
          Insets.create(5, 2, 5, 2),
          Insets.create(0, 0, 0, 0)));
    Panel ep = FrameworkCreator.createPanelWithBorder(
        pb,
        new UniLayout(
            1,
            0,
            0,
            5));
    addToPanel(
      ep,
      CompsHelper.createTextLabel(cFactory, dictionary.getEffectsLabel()));
    Panel epInner =
      FrameworkCreator.createPanel(
        new UniLayout(
          3,
          0,
          10,
          0));
    // Checkboxes are added three at a time: bold, superscript, single strike; then italic,
    // subscript, double strike; then shade and the hide-selection toggle, which edits the hidden
    // flag rather than the font.
    addToPanel(epInner, CompsHelper.createCheckBox(cFactory, fontMgr.boldAction));
    addToPanel(epInner, CompsHelper.createCheckBox(cFactory, fontMgr.supAction));
    addToPanel(
        epInner,
        CompsHelper.createCheckBox(
            cFactory, fontMgr.singleStrikeAction));
    addToPanel(epInner, CompsHelper.createCheckBox(cFactory, fontMgr.italicAction));
    addToPanel(epInner, CompsHelper.createCheckBox(cFactory, fontMgr.subAction));
    addToPanel(
        epInner,
        CompsHelper.createCheckBox(
            cFactory, fontMgr.doubleStrikeAction));
    addToPanel(epInner, CompsHelper.createCheckBox(cFactory, fontMgr.shadeAction));
    addToPanel(epInner, CompsHelper.createCheckBox(cFactory, getVisibilityControlAction()));
    addToPanel(ep, epInner.getHandle());

    // right panel
    CompHandle fontViewHandle = gFactory.createFontStyleView(
        fontM,
        null,
        Config.FONT_STYLE_VIEW_SIZE,
        FontHelper.getDefaultFontOption(),
        dictionary);
    Panel formatPanel =
      FrameworkCreator.createPanelWithBorder(
        BorderHelper.createDivider(dictionary.getCondSelFormat()),
        new UniLayout(2, 0, 20, 10));

    Panel fLeftPanel =
      FrameworkCreator.createPanel(
        new UniLayout(1, 0, 10, 4));
    addToPanel(fLeftPanel, mp.getHandle());
    Panel fRightPanel =
      FrameworkCreator.createPanel(
        new UniLayout(1, 0, 10, 4));
    addToPanel(fRightPanel, cp.getHandle());
    addToPanel(fRightPanel, ep.getHandle());
    addToPanel(fRightPanel, fontViewHandle);
    addToPanel(formatPanel, fLeftPanel.getHandle());
    addToPanel(formatPanel, fRightPanel.getHandle());
    return formatPanel;
  }

  /**
   * Builds a one-entry menu that runs proc when the remove-selection item is chosen.
   */
  private Menu mkRemoveSelectionMenu(Proc proc) {
    Menu.SimpleCreator creator = new Menu.SimpleCreator();
    creator.addSimple(dictionary.getRemoveSelectionMenu(), proc);
    return creator.getMenu();
  }

  /**
   * Each of the following menus sends a None option through fontMM, which MyFontMM turns into a
   * null field, so that font property is left out of the modifier.
   */
  private Menu getFontSizeMenu() {
    return mkRemoveSelectionMenu(new Proc() {
      public void run() {
        FontSizeOption fso = FontSizeOption.createNone();
        fontMM.modify(FontModifyCmd.createFontSize(fso));
      }
    });
  }

  private Menu getFontNameMenu() {
    return mkRemoveSelectionMenu(new Proc() {
      public void run() {
        FontNameOption fno = FontNameOption.createNone();
        fontMM.modify(FontModifyCmd.createFontName(fno));
      }
    });
  }

  private Menu getBgColorMenu() {
    return mkRemoveSelectionMenu(new Proc() {
      public void run() {
        ColorOption co = ColorOption.createNone();
        fontMM.modify(FontModifyCmd.createBgColor(co));
      }
    });
  }

  private Menu getFgColorMenu() {
    return mkRemoveSelectionMenu(new Proc() {
      public void run() {
        ColorOption co = ColorOption.createNone();
        fontMM.modify(FontModifyCmd.createColor(co));
      }
    });
  }

  private Menu getUnderlineMenu() {
    return mkRemoveSelectionMenu(new Proc() {
      public void run() {
        UnderlineOption uo = UnderlineOption.createNone();
        fontMM.modify(FontModifyCmd.createUnderline(uo));
      }
    });
  }

  /**
   * Adds with no extra layout option, which every panel in this class uses.
   */
  private static void addToPanel(Panel panel, CompHandle handle) {
    panel.add(handle, ImmOption.createNone());
  }

  private static RSStyleModifier fontOptiontoRS(FontOption fo) {
    return RSStyleModifier.create(
      RSFontModifier.create(
        fo.tryGetFontName(),
        fo.tryGetFontSize(),
        fo.tryGetDensity(),
        fo.tryGetColor(),
        fo.tryGetBgColor(),
        fo.tryGetBold(),
        fo.tryGetItalic(),
        fo.tryGetStrike(),
        fo.tryGetSubSup(),
        fo.tryGetUnderline(),
        fo.tryGetShade()),
      null,
      null,
      null);
  }

  /**
   * Copies the eleven font fields of the style's font part into a FontOption one by one. Other
   * parts of the style modifier are not read. rs must be non-null.
   */
  private static FontOption rsToFontOption(RSStyleModifier rs) {
    return FontOption.create(
      rs.getFontStyle().tryGetFontName(),
      rs.getFontStyle().tryGetFontSize(),
      rs.getFontStyle().tryGetDensity(),
      rs.getFontStyle().tryGetColor(),
      rs.getFontStyle().tryGetBgColor(),
      rs.getFontStyle().tryGetBold(),
      rs.getFontStyle().tryGetItalic(),
      rs.getFontStyle().tryGetStrike(),
      rs.getFontStyle().tryGetSubSup(),
      rs.getFontStyle().tryGetUnderline(),
      rs.getFontStyle().tryGetShade());
  }

  /**
   * Returns null when the user cancels, or when after removing unchanged fields nothing is left
   * and gridSel is false. Otherwise it returns only what differs from mod, plus the grid-cells
   * flag.
   */
  public static CondSelModifierInfo tryShow(
    ParentComp pc,
    CompsFactory cFactory,
    LorvotecCompsFactory gFactory,
    String[] fontsName,
    Model logicM,
    ExpressionFunc checkExpr,
    CondSelModifierInfo mod,
    Dictionary dictionary,
    ExpressionCreatorIntf ecIntf,
    boolean gridSel,
    Model userColorM,
    ConfigCmd.MMIntf configMM) {
    CondSelModifierDialog dialog =
      new CondSelModifierDialog(
        pc,
        cFactory,
        gFactory,
        fontsName,
        logicM,
        checkExpr,
        mod,
        dictionary,
        ecIntf,
        gridSel,
        userColorM,
        configMM);
    DialogResult result =
      OkCancelDialog.show(
        pc,
        cFactory,
        dictionary.getCondSelDialogTitle(),
        dialog.getContent(),
        dictionary);

    // The result is read before diffing, so it reflects the final state of modifierSM as seen
    // through modifierM.
    if (result.isOK()) {
      CondSelModifierInfo last = dialog.getResult();
      // Fields equal to the starting value become null. The grid-cells flag is never compared, so
      // it always survives.
      last = getDifference(last, mod);
      // With gridSel true, isEmpty is false, so an info with every field unchanged is still
      // returned.
      if (isEmpty(last, gridSel)) {
        last = null;
      }
      return last;
    } else if (result.isCANCEL()) {
      return null;
    } else {
      // Any dialog result other than OK or CANCEL is treated as an error.
      throw Err.errM(result);
    }
  }

  private CondSelModifierInfo tryShow(ParentComp pc, CompHandle handle) {
    MsgBoxResult result =
      CustomMsgBox.show(
        pc,
        cFactory,
        dictionary.getExpressionFormatName(),
        handle,
        ButtonsConsts.OK_CANCEL,
        dictionary);
    if (result.isOK()) {
      CondSelModifierInputs last = (CondSelModifierInputs) modifierSM.get();
      return CondSelModifierInfo.create(
        InputHelper.getString(last.getTitle()),
        InputHelper.getString(last.getExpr()),
        last.tryGetModifier(),
        last.tryGetGridCells());
    } else if (
      result.isCANCEL()
        || result.isYES()
        || result.isNO()
        || result.isAPPLY()
        || result.isDialogCancel()) {
      return null;
    } else {
      throw Err.errM(result);
    }
  }

  /**
   * Empty means no title, no expression, no modifier and no grid selection mode. The stored
   * grid-cells value itself is not checked.
   */
  private static boolean isEmpty(CondSelModifierInfo modify, boolean gridSel) {
    return modify.tryGetTitle() == null
      && modify.tryGetExpr() == null
      && modify.tryGetModifier() == null
      && !gridSel;
  }

  /**
   * Nulls each of title, expression and modifier whose value equals the starting one. For example,
   * if the start is title "A", expr "x>1" and the final state is title "A", expr "x>2", the result
   * keeps expr "x>2" and has a null title. The modifier is compared with its own equals.
   */
  private static CondSelModifierInfo getDifference(
    CondSelModifierInfo last,
    CondSelModifierInfo first) {
    if (isEquals(last.tryGetTitle(), first.tryGetTitle())) {
      last = last.setTitle(null);
    }
    if (isEquals(last.tryGetExpr(), first.tryGetExpr())) {
      last = last.setExpr(null);
    }
    if (isEquals(last.tryGetModifier(), first.tryGetModifier())) {
      last = last.setModifier(null);
    }
    return last;
  }

  /**
   * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
   */
  private static boolean isEquals(Object o1, Object o2) {
    return o1 == null ? o2 == null : o1.equals(o2);
  }

  private static ArgProc mkEmptyArgProc() {
    return new ArgProc() {
      public void run(Object o) {
      }
    };
  }

  /**
   * Three-state cycle used for bold and italic: null becomes TRUE, TRUE becomes FALSE, and FALSE
   * becomes null, so a third click removes the setting entirely.
   */
  private Boolean nextBool(Boolean bool) {
    if (bool == null) {
      return Boolean.TRUE;
    } else if (bool.booleanValue()) {
      return Boolean.FALSE;
    } else {
      return null;
    }
  }

  /**
   * Inner, non-static class, so it can call nextBool. Its modifierSM field is the same object as
   * the outer one, because the constructor passes it in.
   */
  private class MyFontMM implements FontModifyMM {

    private final SimpleModel modifierSM;

    public MyFontMM(SimpleModel modifierSM) {
      this.modifierSM = modifierSM;
    }

    /**
     * The style modifier must be present before its font part is read.
     */
    private RSFontModifier getFontModifier() {
      CondSelModifierInputs info = (CondSelModifierInputs) modifierSM.get();
      Err.errN(info.tryGetModifier());
      return info.tryGetModifier().getFontStyle();
    }

    /**
     * Replaces only the font part of the style and stores a new inputs value, so the hidden flag
     * and the rest of the style keep their values.
     */
    private void setFontModifier(RSFontModifier mod) {
      CondSelModifierInputs info = (CondSelModifierInputs) modifierSM.get();
      RSStyleModifier style = info.tryGetModifier();
      Err.errN(style);
      style = style.setFontStyle(mod);
      info = info.setModifier(style);
      modifierSM.set(info);
    }

    /**
     * Reads the font part once, applies exactly one branch for the command kind and writes the
     * result once at the end. A command of an unknown kind throws before anything is written.
     */
    public void modify(FontModifyCmd cmd) {
      RSFontModifier mod = getFontModifier();
      if (cmd.isBgColor()) {
        mod = modifyBgColor(cmd, mod);
      } else if (cmd.isBold()) {
        Boolean bold = nextBool(mod.tryGetBold());
        mod = mod.setBold(bold);
      } else if (cmd.isColor()) {
        mod = modifyFgColor(cmd, mod);
      } else if (cmd.isDoubleStrike()) {
        mod = modifyDoubleStrike(mod);
      } else if (cmd.isFontName()) {
        mod = modifyFontName(cmd, mod);
      } else if (cmd.isFontSize()) {
        mod = modifyFontSize(cmd, mod);
      } else if (cmd.isDensity()) {
        mod = modifyDensity(cmd.asDensity().getValue(), mod);
      } else if (cmd.isItalic()) {
        Boolean italic = nextBool(mod.tryGetItalic());
        mod = mod.setItalic(italic);
      } else if (cmd.isSingleStrike()) {
        mod = modifySingleStrike(mod);
      } else if (cmd.isSubscript()) {
        mod = modifySubscript(mod);
      } else if (cmd.isSupscript()) {
        mod = modifySupscript(mod);
      } else if (cmd.isUnderline()) {
        mod = modifyUnderline(cmd, mod);
      } else if (cmd.isShade()) {
        mod = modifyShade(cmd, mod);
      } else {
        throw Err.err();
      }
      setFontModifier(mod);
    }

    /**
     * None clears the underline to null, and Value sets it. Any other option state leaves the
     * modifier unchanged; the font-size, font-name and colour helpers below follow the same rule.
     */
    private RSFontModifier modifyUnderline(FontModifyCmd cmd, RSFontModifier mod) {
      if (cmd.asUnderline().isNone()) {
        mod = mod.setUnderline(null);
      } else if (cmd.asUnderline().isValue()) {
        Underline u = cmd.asUnderline().asValue();
        mod = mod.setUnderline(u);
      }
      return mod;
    }

    /**
     * Three-state cycle: null becomes Some, Some becomes None, and None becomes null. Any other
     * shade state throws.
     */
    private RSFontModifier modifyShade(FontModifyCmd cmd, RSFontModifier mod) {
      Shade shade = mod.tryGetShade();
      if (shade == null) {
        mod = mod.setShade(Shade.createSome());
      } else if (shade.isSome()) {
        mod = mod.setShade(Shade.createNone());
      } else if (shade.isNone()) {
        mod = mod.setShade(null);
      } else {
        throw Err.err();
      }
      return mod;
    }

    /**
     * Cycles null to Sup, Sup to None, and None to null. A subscript is replaced by Sup in one
     * step, because sub and sup share one field.
     */
    private RSFontModifier modifySupscript(RSFontModifier mod) {
      SubSup ss = mod.tryGetSubSup();
      if (ss == null) {
        mod = mod.setSubSup(SubSup.createSup());
      } else if (ss.isSup()) {
        mod = mod.setSubSup(SubSup.createNone());
      } else if (ss.isNone()) {
        mod = mod.setSubSup(null);
      } else if (ss.isSub()) {
        mod = mod.setSubSup(SubSup.createSup());
      } else {
        throw Err.err();
      }
      return mod;
    }

    /**
     * Mirror of modifySupscript: null to Sub, Sub to None, and None to null, while Sup is replaced
     * by Sub.
     */
    private RSFontModifier modifySubscript(RSFontModifier mod) {
      SubSup ss = mod.tryGetSubSup();
      if (ss == null) {
        mod = mod.setSubSup(SubSup.createSub());
      } else if (ss.isSub()) {
        mod = mod.setSubSup(SubSup.createNone());
      } else if (ss.isNone()) {
        mod = mod.setSubSup(null);
      } else if (ss.isSup()) {
        mod = mod.setSubSup(SubSup.createSub());
      } else {
        throw Err.err();
      }
      return mod;
    }

    /**
     * Cycles null to Single, Single to None, and None to null. A double strike is replaced by
     * Single, since both kinds share the strike field.
     */
    private RSFontModifier modifySingleStrike(RSFontModifier mod) {
      Strike strike = mod.tryGetStrike();
      if (strike == null) {
        mod = mod.setStrike(Strike.createSingle());
      } else if (strike.isSingle()) {
        mod = mod.setStrike(Strike.createNone());
      } else if (strike.isNone()) {
        mod = mod.setStrike(null);
      } else if (strike.isDouble()) {
        mod = mod.setStrike(Strike.createSingle());
      } else {
        throw Err.err();
      }
      return mod;
    }

    /**
     * None clears the size, and Value stores its Length unchanged.
     */
    private RSFontModifier modifyFontSize(FontModifyCmd cmd, RSFontModifier mod) {
      if (cmd.asFontSize().isNone()) {
        mod = mod.setFontSize(null);
      } else if (cmd.asFontSize().isValue()) {
        Length length = cmd.asFontSize().asValue();
        mod = mod.setFontSize(length);
      }
      return mod;
    }

    /**
     * Unlike the other option helpers, a density option that is neither None nor Value throws
     * instead of leaving the modifier unchanged.
     */
    private RSFontModifier modifyDensity(DensityOption density, RSFontModifier mod) {
      if (density.isNone()) {
        mod = mod.setDensity(null);
      } else if (density.isValue()) {
        Length length = density.asValue();
        mod = mod.setDensity(length);
      } else {
        throw Err.err();
      }
      return mod;
    }

    /**
     * None clears the font name, and Value stores the chosen name string.
     */
    private RSFontModifier modifyFontName(FontModifyCmd cmd, RSFontModifier mod) {
      if (cmd.asFontName().isNone()) {
        mod = mod.setFontName(null);
      } else if (cmd.asFontName().isValue()) {
        String font = cmd.asFontName().asValue();
        mod = mod.setFontName(font);
      }
      return mod;
    }

    /**
     * Cycles null to Double, Double to None, and None to null. A single strike is replaced by
     * Double.
     */
    private RSFontModifier modifyDoubleStrike(RSFontModifier mod) {
      Strike strike = mod.tryGetStrike();
      if (strike == null) {
        mod = mod.setStrike(Strike.createDouble());
      } else if (strike.isDouble()) {
        mod = mod.setStrike(Strike.createNone());
      } else if (strike.isNone()) {
        mod = mod.setStrike(null);
      } else if (strike.isSingle()) {
        mod = mod.setStrike(Strike.createDouble());
      } else {
        throw Err.err();
      }
      return mod;
    }

    /**
     * Edits the foreground colour. None clears it to null, and Value stores the chosen Color.
     */
    private RSFontModifier modifyFgColor(FontModifyCmd cmd, RSFontModifier mod) {
      if (cmd.asColor().isNone()) {
        mod = mod.setColor(null);
      } else if (cmd.asColor().isValue()) {
        Color c = cmd.asColor().asValue();
        mod = mod.setColor(c);
      }
      return mod;
    }

    /**
     * Same rule as modifyFgColor, applied to the background colour field.
     */
    private RSFontModifier modifyBgColor(FontModifyCmd cmd, RSFontModifier mod) {
      if (cmd.asBgColor().isNone()) {
        mod = mod.setBgColor(null);
      } else if (cmd.asBgColor().isValue()) {
        Color c = cmd.asBgColor().asValue();
        mod = mod.setBgColor(c);
      }
      return mod;
    }
  }
}
