/*
 * Builds the chart value-range editor, where min, max and unit each get a checkbox that switches
 * that part between auto and a typed value, plus a number field for the value. All state is one
 * InputChartRange held in rangeSM. Every checkbox or field edit reads the current range, replaces
 * one part and sets the whole range back. The checkbox states, field contents and field enabling
 * are all derived from rangeM. The validators check each typed value against the other two parts:
 * unit must be positive, min must be below max, and unit must fit within max minus min. tryShow
 * wraps the panel in an OK/Cancel dialog, while createChartRangePanel returns the bare panel bound
 * to a model the caller owns.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.reportschema.document.RSChartRange;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.DialogHelper;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidationResult;
import lorvotec.ui.appLogic.dialog.Validator;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.DoubleInput;
import lorvotec.ui.appLogic.dialog.types.DoubleInputBody;
import lorvotec.ui.appLogic.dialog.types.Gender;
import lorvotec.ui.appLogic.dialog.types.Invalid;
import lorvotec.ui.appLogic.helpers.BoolOptionHelper;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.InputChartRange;
import lorvotec.ui.appLogic.mgrs.types.InputChartValueRange;
import lorvotec.ui.appLogic.mgrs.types.ValueKind;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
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
 * The constructor is private, so instances come only from the two static factories, and each
 * factory calls createMainPanel once per instance.
 */
public class ChartRangeDialog {
  private final ParentComp pc;
  private final CompsFactory cFactory;
  private final Dictionary dictionary;
  private final LorvotecCompsFactory gFactory;
  /**
   * The only writable state of the editor; in createChartRangePanel it belongs to the caller, so
   * edits made here are visible there without any OK step.
   */
  private final SimpleModel rangeSM;
  /**
   * The read side of rangeSM, and the source of every FilterModel below. The procs, setters and
   * validators read rangeSM directly instead.
   */
  private final Model rangeM;
  /**
   * Constant true, so the three auto checkboxes can always be clicked; only the value fields get a
   * changing enabled model.
   */
  private final Model enabled;

  private final Panel mPanel;
  private final DialogContent content;

  private ChartRangeDialog(
      ParentComp pc,
      CompsFactory cFactory,
      LorvotecCompsFactory gFactory,
      Dictionary dictionary,
      SimpleModel rangeSM,
      Panel mPanel,
      DialogContent content) {
    this.cFactory = cFactory;
    this.gFactory = gFactory;
    this.dictionary = dictionary;
    this.pc = pc;
    this.enabled = new ConstModel(Boolean.TRUE);
    this.rangeSM = rangeSM;
    // The comparator casts both values to InputChartRange, so rangeSM must only ever hold that
    // type or reading through rangeM fails with a ClassCastException.
    this.rangeM =
        new CachedModelBeta(
            rangeSM.getModel(),
            new EqualsComparator() {
              public boolean compare(Object o1, Object o2) {
                return ((InputChartRange) o1).eq((InputChartRange) o2);
              }
            });
    this.mPanel = mPanel;
    this.content = content;
  }

  /**
   * Puts the auto-range caption label above the grid of checkboxes and value fields; the content
   * passed on is the one the fields report to.
   */
  private Panel createMainPanel() {
    Panel mainPanel = FrameworkCreator.createPanel(new UniLayout(1, 0));
    addToPanel(mainPanel, cFactory.createTextLabel(dictionary.getChartValueRangeAuto()));
    CompHandle checkbox = createCheckboxField(content);
    addToPanel(mainPanel, checkbox);
    return mainPanel;
  }

  private CompHandle createCheckboxField(DialogContent content) {
    // The same width and insets are used by all three value fields.
    int fieldWidth = 10;
    // Six components are added in turn: a checkbox, then its value field, for min, max and unit in
    // that order.
    Panel checkPanel = FrameworkCreator.createPanel(new UniLayout(2, 3));
    CompsHelper.addToPanel(checkPanel, cFactory.createCheckBox(getMinAutoAction(), CompsHelper.EMPTY_PROC));
    Insets insets = Insets.create(5, 5, 10, 20);
    CompsHelper.addToPanel(checkPanel, createMinValueField(fieldWidth, content, insets));
    CompsHelper.addToPanel(checkPanel, cFactory.createCheckBox(getMaxAutoAction(), CompsHelper.EMPTY_PROC));
    CompsHelper.addToPanel(checkPanel, createMaxValueField(fieldWidth, content, insets));
    CompsHelper.addToPanel(checkPanel, cFactory.createCheckBox(getUnitAutoAction(), CompsHelper.EMPTY_PROC));
    CompsHelper.addToPanel(checkPanel, createUnitValueField(fieldWidth, content, insets));
    return checkPanel.getHandle();
  }

  /**
   * Clicking runs minAutoProc, and the checkbox shows as checked whenever getMinAutoModel reports
   * the min part as auto. The max and unit actions below follow the same pattern.
   */
  private Action getMinAutoAction() {
    return new Action(
        minAutoProc(),
        ImageOption.createNone(),
        Shortcut.createNone(),
        dictionary.getChartValueRangeMin(),
        enabled,
        getMinAutoModel());
  }

  private Action getMaxAutoAction() {
    return new Action(
        maxAutoProc(),
        ImageOption.createNone(),
        Shortcut.createNone(),
        dictionary.getChartValueRangeMax(),
        enabled,
        getMaxAutoModel());
  }

  private Action getUnitAutoAction() {
    return new Action(
        unitAutoProc(),
        ImageOption.createNone(),
        Shortcut.createNone(),
        dictionary.getChartValueRangeUnit(),
        enabled,
        getUnitAutoModel());
  }

  /**
   * Read-modify-write on rangeSM: the min part's kind is flipped with changeKind, and only the
   * range returned by setMin is stored, so skipping rangeSM.set would lose the change.
   */
  private Proc minAutoProc() {
    return new Proc() {
      public void run() {
        InputChartRange range = (InputChartRange) rangeSM.get();
        range = range.setMin(changeKind(range.getMin()));
        rangeSM.set(range);
      }
    };
  }

  private Proc maxAutoProc() {
    return new Proc() {
      public void run() {
        InputChartRange range = (InputChartRange) rangeSM.get();
        range = range.setMax(changeKind(range.getMax()));
        rangeSM.set(range);
      }
    };
  }

  private Proc unitAutoProc() {
    return new Proc() {
      public void run() {
        InputChartRange range = (InputChartRange) rangeSM.get();
        range = range.setUnit(changeKind(range.getUnit()));
        rangeSM.set(range);
      }
    };
  }

  /**
   * The field shows the min DoubleInput from rangeM and is enabled only while min is not auto.
   * Edits go through setValueRange, so a value typed while min is auto is dropped and the stored
   * input stays as it was.
   */
  private CompHandle createMinValueField(int fieldWidth, DialogContent content, Insets insets) {
    Model valueGetter =
        new FilterModel(
            rangeM,
            new Filter() {
              public Object filter(Object o) {
                InputChartRange inputs = (InputChartRange) o;
                return inputs.getMin().getValue();
              }
            });
    ArgProc valueSetter =
        new ArgProc() {
          public void run(Object o) {
            InputChartRange psi = (InputChartRange) rangeSM.get();
            // The field hands over a DoubleInput rather than a Double, so text that does not parse
            // is stored too and later skipped by the cross checks.
            InputChartValueRange min = setValueRange(psi.getMin(), (DoubleInput) o);
            psi = psi.setMin(min);
            rangeSM.set(psi);
          }
        };
    // The validator reads rangeSM each time it runs, so it compares against whatever max and unit
    // are current at that moment.
    StringValidator validValue =
        getMinValidator(rangeSM, dictionary.getChartMinValueSubject(), dictionary.getChartMinValueObject());
    InputField val =
        InputField.createDouble(
            valueGetter,
            valueSetter,
            dictionary.getChartMinValueObject(),
            validValue,
            fieldWidth,
            this.getMinEnabled(),
            ToStringFilterHelper.getFromAny(),
            content);
    CompHandle box = EditBox.createWithoutLabel(cFactory, val);
    Panel panelBox = FrameworkCreator.createPanelWithInsets(insets, new UniLayout(1, 0));
    CompsHelper.addToPanel(panelBox, box);
    return panelBox.getHandle();
  }

  /**
   * Same wiring as the min field, applied to the max part, its validator and its enabled model.
   */
  private CompHandle createMaxValueField(int fieldWidth, DialogContent content, Insets insets) {
    Model valueGetter =
        new FilterModel(
            rangeM,
            new Filter() {
              public Object filter(Object o) {
                InputChartRange inputs = (InputChartRange) o;
                return inputs.getMax().getValue();
              }
            });

    ArgProc valueSetter =
        new ArgProc() {
          public void run(Object o) {
            InputChartRange psi = (InputChartRange) rangeSM.get();
            InputChartValueRange max = setValueRange(psi.getMax(), (DoubleInput) o);
            psi = psi.setMax(max);
            rangeSM.set(psi);
          }
        };
    StringValidator validValue =
        getMaxValidator(rangeSM, dictionary.getChartMaxValueSubject(), dictionary.getChartMaxValueObject());
    InputField val =
        InputField.createDouble(
            valueGetter,
            valueSetter,
            dictionary.getChartMaxValueObject(),
            validValue,
            fieldWidth,
            this.getMaxEnabled(),
            ToStringFilterHelper.getFromAny(),
            content);
    CompHandle box = EditBox.createWithoutLabel(cFactory, val);
    Panel panelBox = FrameworkCreator.createPanelWithInsets(insets, new UniLayout(1, 0));
    CompsHelper.addToPanel(panelBox, box);
    return panelBox.getHandle();
  }

  /**
   * Same wiring as the min field, applied to the unit part, its validator and its enabled model.
   */
  private CompHandle createUnitValueField(int fieldWidth, DialogContent content, Insets insets) {
    Model valueGetter =
        new FilterModel(
            rangeM,
            new Filter() {
              public Object filter(Object o) {
                InputChartRange inputs = (InputChartRange) o;
                return inputs.getUnit().getValue();
              }
            });
    ArgProc valueSetter =
        new ArgProc() {
          public void run(Object o) {
            InputChartRange psi = (InputChartRange) rangeSM.get();
            InputChartValueRange unit = setValueRange(psi.getUnit(), (DoubleInput) o);
            psi = psi.setUnit(unit);
            rangeSM.set(psi);
          }
        };
    StringValidator validValue =
        getUnitValidator(rangeSM, dictionary.getChartUnitValueSubject(), dictionary.getChartUnitValueObject());
    InputField val =
        InputField.createDouble(
            valueGetter,
            valueSetter,
            dictionary.getChartUnitValueObject(),
            validValue,
            fieldWidth,
            this.getUnitEnabled(),
            ToStringFilterHelper.getFromAny(),
            content);
    CompHandle box = EditBox.createWithoutLabel(cFactory, val);
    Panel panelBox = FrameworkCreator.createPanelWithInsets(insets, new UniLayout(1, 0));
    CompsHelper.addToPanel(panelBox, box);
    return panelBox.getHandle();
  }

  /**
   * A part's kind must be auto or value; any other kind raises Err.errM instead of defaulting, and
   * that error reaches every model and validator that calls this method.
   */
  private boolean isAuto(InputChartValueRange range) {
    ValueKind kind = range.getKind();
    if (kind.isAuto()) {
      return true;
    }
    if (kind.isValue()) {
      return false;
    }
    throw Err.errM(kind);
  }

  // Get from Min
  private Model getMinAutoModel() {
    return new FilterModel(
        rangeM,
        new Filter() {
          public Object filter(Object o) {
            InputChartRange range = (InputChartRange) o;
            return BoolOptionHelper.getOption(isAuto(range.getMin()));
          }
        });
  }

  /**
   * The opposite of getMinAutoModel: the min field is editable only while the min checkbox is
   * cleared.
   */
  private Model getMinEnabled() {
    return new FilterModel(
        rangeM,
        new Filter() {
          public Object filter(Object o) {
            InputChartRange inputs = (InputChartRange) o;
            return new Boolean(!isAuto(inputs.getMin()));
          }
        });
  }

  private Model getMaxEnabled() {
    return new FilterModel(
        rangeM,
        new Filter() {
          public Object filter(Object o) {
            InputChartRange inputs = (InputChartRange) o;
            return new Boolean(!isAuto(inputs.getMax()));
          }
        });
  }

  private Model getUnitEnabled() {
    return new FilterModel(
        rangeM,
        new Filter() {
          public Object filter(Object o) {
            InputChartRange inputs = (InputChartRange) o;
            return new Boolean(!isAuto(inputs.getUnit()));
          }
        });
  }

  // Get from Max
  private Model getMaxAutoModel() {
    return new FilterModel(
        rangeM,
        new Filter() {
          public Object filter(Object o) {
            InputChartRange range = (InputChartRange) o;
            return BoolOptionHelper.getOption(isAuto(range.getMax()));
          }
        });
  }

  private Model getUnitAutoModel() {
    return new FilterModel(
        rangeM,
        new Filter() {
          public Object filter(Object o) {
            InputChartRange range = (InputChartRange) o;
            return BoolOptionHelper.getOption(isAuto(range.getUnit()));
          }
        });
  }

  /**
   * Adds with no ImmOption; other call sites use CompsHelper.addToPanel instead.
   */
  private static void addToPanel(Panel panel, CompHandle handle) {
    ImmOption emptyImm = ImmOption.createNone();
    panel.add(handle, emptyImm);
  }

  /**
   * Builds a fresh model from the given RSChartRange, so the caller's range is not touched until
   * OK. On OK the edited copy is converted back; on Cancel the result is null.
   */
  public static RSChartRange tryShow(
      ParentComp pc,
      CompsFactory cFactory,
      LorvotecCompsFactory gFactory,
      Dictionary dictionary,
      Model titleM,
      RSChartRange range) {
    InputChartRange input = ChartDialogHelper.createInput(range);
    SimpleModel rangeSM = new SimpleModel(input);
    Panel mPanel = FrameworkCreator.createPanel(new UniLayout(1, 0));
    // content already points at mPanel's handle, and the main panel is placed into mPanel at the
    // next steps, before the dialog is shown.
    DialogContent content = new DialogContent(dictionary.getChartValueRangeSubject(), mPanel.getHandle());
    ChartRangeDialog dialog = new ChartRangeDialog(pc, cFactory, gFactory, dictionary, rangeSM, mPanel, content);
    Panel mainPanel = dialog.createMainPanel();
    CompsHelper.addToPanel(dialog.mPanel, mainPanel.getHandle());
    return dialog.tryShow(pc, titleM);
  }

  /**
   * Embeds the editor in a larger form: the caller supplies rangeSM and content, reads results
   * straight from rangeSM, and gets no OK/Cancel handling from here.
   */
  public static Panel createChartRangePanel(
      ParentComp pc,
      CompsFactory cFactory,
      LorvotecCompsFactory gFactory,
      Dictionary dictionary,
      SimpleModel rangeSM,
      DialogContent content) {
    Panel mPanel = FrameworkCreator.createPanel(new UniLayout(1, 0));
    ChartRangeDialog dialog = new ChartRangeDialog(pc, cFactory, gFactory, dictionary, rangeSM, mPanel, content);
    return dialog.createMainPanel();
  }

  /**
   * Any DialogResult other than OK or CANCEL raises Err.errM.
   */
  private RSChartRange tryShow(ParentComp pc, Model titleM) {
    DialogResult result = OkCancelDialog.show(pc, cFactory, titleM, content, dictionary);
    if (result.isOK()) {
      return ChartDialogHelper.createRSRange((InputChartRange) this.rangeSM.get());
    }
    if (result.isCANCEL()) {
      return null;
    }
    throw Err.errM(result);
  }

  /**
   * Toggles a part's kind. Auto becomes value, so the field turns editable; value becomes auto, so
   * the field is disabled. An unknown kind raises Err.errM.
   */
  private InputChartValueRange changeKind(InputChartValueRange range) {
    ValueKind kind = range.getKind();
    if (kind.isAuto()) {
      range = range.setKind(ValueKind.createValue());
    } else if (kind.isValue()) {
      range = range.setKind(ValueKind.createAuto());
    } else {
      throw Err.errM(kind);
    }
    return range;
  }

  /**
   * While the part is auto the input o is ignored and the same range is returned. In the value
   * kind a new range is built from o, keeping the value kind.
   */
  private InputChartValueRange setValueRange(InputChartValueRange range, DoubleInput o) {
    ValueKind kind = range.getKind();
    if (kind.isAuto()) {
      return range;
    }
    if (kind.isValue()) {
      return InputChartValueRange.create(o, kind);
    }
    throw Err.errM(kind);
  }

  /**
   * Unit must be above zero whatever the other parts are. When both min and max are values, unit
   * must also be no more than max minus min. For example, with min 0 and max 10, unit 10 passes
   * while unit 12 and unit 0 fail.
   */
  private StringValidator getUnitValidator(SimpleModel range, Model subject, Model object) {
    Validator validator =
        new Validator() {
          public ValidationResult validate(Object o) {
            Double unit = (Double) o;
            // The same message is used for every failure of this field; it is built from the
            // subject with feminine gender through the dictionary.
            String err = (String) DialogHelper.getInvalid(subject, Gender.createFemininum(), dictionary).get();
            ValidationResult valid = ValidationResult.createValid(o);
            ValidationResult invalid = ValidationResult.createSynInvalid(Invalid.create(err, ""));
            InputChartRange rangeInput = (InputChartRange) range.get();
            InputChartValueRange minInput = rangeInput.getMin();
            InputChartValueRange maxInput = rangeInput.getMax();
            boolean minAuto = isAuto(minInput);
            boolean maxAuto = isAuto(maxInput);
            if (unit <= 0.0) {
              return invalid;
            }
            // With either bound on auto the span is unknown, so only the positivity check applies.
            if (minAuto || maxAuto) {
              return valid;
            } else {
              return valid(minInput.getValue(), maxInput.getValue(), unit.doubleValue()) ? valid : invalid;
            }
          }
        };

    // The inner validator casts its argument to Double, so it only sees values that have already
    // been turned into numbers; the returned StringValidator is what the unit field uses.
    return ValidatorHelper.getDoubleValidator(
        validator, subject, object, Gender.createFemininum(), false, false, this.dictionary);
  }

  /**
   * Semantically and syntactically invalid bodies both count as not usable; any other body state
   * raises Err.errM.
   */
  private boolean isValid(DoubleInput input) {
    DoubleInputBody body = input.getBody();
    if (body.isValid()) {
      return true;
    }
    if (body.isSemInvalid()) {
      return false;
    }
    if (body.isSynInvalid()) {
      return false;
    }
    throw Err.errM(body);
  }

  /**
   * Checks the typed unit against the stored bounds. If either bound did not parse, the check
   * passes, so the unit is not blocked by an error that belongs to another field. For example, min
   * 2, max 5 and unit 3 give true, while unit 4 gives false.
   */
  private boolean valid(DoubleInput min, DoubleInput max, double unit) {
    boolean validMin = isValid(min);
    boolean validMax = isValid(max);
    if (validMin && validMax) {
      return unit <= (InputHelper.getDouble(max) - InputHelper.getDouble(min));
    }
    return true;
  }

  /**
   * Max with min on auto is accepted as is, and the unit is not checked. Otherwise max must be
   * strictly above min, so min 3 with max 3 fails. When unit is a value it must also fit within
   * max minus min.
   */
  private StringValidator getMaxValidator(SimpleModel range, Model subject, Model object) {
    Validator validator =
        new Validator() {
          public ValidationResult validate(Object o) {
            Double max = (Double) o;
            String err = (String) DialogHelper.getInvalid(subject, Gender.createFemininum(), dictionary).get();
            ValidationResult valid = ValidationResult.createValid(o);
            ValidationResult invalid = ValidationResult.createSynInvalid(Invalid.create(err, ""));
            InputChartRange rangeInput = (InputChartRange) range.get();
            InputChartValueRange minInput = rangeInput.getMin();
            InputChartValueRange unitInput = rangeInput.getUnit();
            boolean minAuto = isAuto(minInput);
            boolean unitAuto = isAuto(unitInput);
            if (minAuto) {
              return valid;
            } else {
              if (!valid(minInput.getValue(), max.doubleValue())) {
                return invalid;
              }
              if (unitAuto) {
                return valid;
              } else {
                // The three-argument check repeats the min < max test, then tests the unit span.
                return valid(minInput.getValue(), max.doubleValue(), unitInput.getValue()) ? valid : invalid;
              }
            }
          }
        };

    return ValidatorHelper.getDoubleValidator(
        validator, subject, object, Gender.createFemininum(), false, false, this.dictionary);
  }

  /**
   * Mirrors getMaxValidator with the roles swapped. With max on auto any min is accepted.
   * Otherwise min must be strictly below max, and a value-kind unit must fit within max minus min.
   */
  private StringValidator getMinValidator(SimpleModel range, Model subject, Model object) {
    Validator validator =
        new Validator() {
          public ValidationResult validate(Object o) {
            Double min = (Double) o;
            String err = (String) DialogHelper.getInvalid(subject, Gender.createFemininum(), dictionary).get();
            ValidationResult valid = ValidationResult.createValid(o);
            ValidationResult invalid = ValidationResult.createSynInvalid(Invalid.create(err, ""));
            InputChartRange rangeInput = (InputChartRange) range.get();
            InputChartValueRange maxInput = rangeInput.getMax();
            InputChartValueRange unitInput = rangeInput.getUnit();
            boolean maxAuto = isAuto(maxInput);
            boolean unitAuto = isAuto(unitInput);
            if (maxAuto) {
              return valid;
            } else {
              if (!valid(min.doubleValue(), maxInput.getValue())) {
                return invalid;
              }
              if (unitAuto) {
                return valid;
              } else {
                return valid(min.doubleValue(), maxInput.getValue(), unitInput.getValue()) ? valid : invalid;
              }
            }
          }
        };

    return ValidatorHelper.getDoubleValidator(
        validator, subject, object, Gender.createFemininum(), false, false, this.dictionary);
  }

  /**
   * Used for a typed min. With max 4, a min of 4 fails at once. With min 1 and max 4, unit 3
   * passes (3 <= 3) and unit 3.5 fails. An unparsed unit passes once min < max holds.
   */
  private boolean valid(double min, DoubleInput max, DoubleInput unit) {
    // inputs that do not parse are not checked against the others here
    boolean validMax = isValid(max);
    if (!validMax) {
      return true;
    }
    double maxValue = InputHelper.getDouble(max);
    if (min >= maxValue) {
      return false;
    }
    boolean validUnit = isValid(unit);
    if (!validUnit) {
      return true;
    }
    if (InputHelper.getDouble(unit) <= (maxValue - min)) {
      return true;
    }
    return false;
  }

  /**
   * Strict comparison: equal bounds fail. An unparsed max passes.
   */
  private boolean valid(double min, DoubleInput max) {
    boolean validMax = isValid(max);
    if (validMax) {
      return min < InputHelper.getDouble(max);
    }
    return true;
  }

  /**
   * Same strict test as the one above, with the typed value on the max side.
   */
  private boolean valid(DoubleInput min, double max) {
    boolean validMin = isValid(min);
    if (validMin) {
      return InputHelper.getDouble(min) < max;
    }
    return true;
  }

  /**
   * Used for a typed max. If the stored min did not parse, the result is true without looking at
   * the unit. With min 1 and max 4, unit 3 passes and unit 5 fails.
   */
  private boolean valid(DoubleInput min, double max, DoubleInput unit) {
    // inputs that do not parse are not checked against the others here
    boolean validMin = isValid(min);
    if (validMin) {
      double minValue = InputHelper.getDouble(min);
      if (minValue >= max) {
        return false;
      }
      boolean validUnit = isValid(unit);
      if (validUnit) {
        double unitValue = InputHelper.getDouble(unit);
        if (unitValue <= (max - minValue)) {
          return true;
        } else {
          return false;
        }
      }
    }
    return true;
  }
}
