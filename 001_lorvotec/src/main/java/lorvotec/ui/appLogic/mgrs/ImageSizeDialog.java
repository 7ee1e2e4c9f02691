/*
 * Shows a modal dialog for editing an image's display size, both as a width and height in
 * centimetres and as horizontal and vertical percentages of the image's pixel size, plus a
 * preserve-ratio checkbox. All edits flow through one SimpleModel holding an immutable
 * ImageSizeInputs record. Each widget setter reads the record, stores the new value, recomputes
 * the linked fields when the value really changed, and writes the record back once. Clients call
 * only the static show, which builds the dialog state and panel in the constructor and then runs
 * doShow. On OK, getResult checks both lengths against the caller's bounds, reporting a failure in
 * a message box, and returns an ImageScale; cancelling returns a CANCEL result.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.types.ImageScale;
import lorvotec.logic.intf.types.ImageSize;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.ui.appLogic.comps.CheckBoxGroup;
import lorvotec.ui.appLogic.comps.CheckBoxHelper;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.Gender;
import lorvotec.ui.appLogic.dialog.types.IntInput;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.DetailedMsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.LengthInterpreter;
import lorvotec.ui.appLogic.helpers.types.LengthUnit;
import lorvotec.ui.appLogic.layouts.PlainLayout;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.ImageSizeInputs;
import lorvotec.ui.appLogic.mgrs.types.ImageSizeResult;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class ImageSizeDialog {
  /**
   * Width given to the empty PlainLayout panel that fillMainPanel adds first, above the input
   * group; that panel holds no inputs of its own.
   */
  private static final int DIALOG_WIDTH = 245;

  /**
   * Lower bound handed to the min validators of both percent fields.
   */
  private static final int MIN_SCALE = 0;

  /**
   * Shared constant model of Boolean.TRUE, passed in the same argument position to all four input
   * fields and to the checkbox action.
   */
  private static final Model TRUE_M = new ConstModel(Boolean.TRUE);

  private final ParentComp parentComp;
  private final CompsFactory cFactory;
  private final ImageSize imageSize;
  private final Dictionary dictionary;
  /**
   * Single holder of the dialog's editable state; each setter in fillMainPanel replaces its
   * ImageSizeInputs record, and getResult reads the final one.
   */
  private final SimpleModel imageSizeSM;
  private final DialogContent content;
  /**
   * Bounds from the caller, used both by the field validators and by the inclusive range check in
   * validHSize and validVSize.
   */
  private final Length minWidth;
  private final Length minHeight;
  private final Length maxWidth;
  private final Length maxHeight;
  /**
   * Image's pixel size as a Length; every ratio and scaled length is computed against it in
   * centimetres, so a scale of 100 means a length equal to this one.
   */
  private final Length originalWidth;
  private final Length originalHeight;
  /**
   * Used for both parsing and printing lengths, so typed values and computed values share one
   * format.
   */
  private final char decimalPoint;

  private ImageSizeDialog(final ParentComp parentComp, final CompsFactory cFactory, final ImageSize imageSize,
      final Dictionary dictionary, final Length minWidth, final Length minHeight, final Length maxWidth,
      final Length maxHeight) {
    this.parentComp = parentComp;
    this.cFactory = cFactory;
    this.dictionary = dictionary;
    this.imageSize = imageSize;
    this.minWidth = minWidth;
    this.minHeight = minHeight;
    this.maxWidth = maxWidth;
    this.maxHeight = maxHeight;
    decimalPoint = ((String) dictionary.getDecimalPoint().get()).charAt(0);
    originalWidth = LengthHelper.createPx(this.imageSize.getWidth());
    originalHeight = LengthHelper.createPx(this.imageSize.getHeight());
    Length scaledWidth = this.imageSize.getScale().getHorizontalSize();
    Length scaledHeight = this.imageSize.getScale().getVerticalSize();
    // Both lengths are converted to centimetres before dividing, so pixel and centimetre units can
    // mix; for example, a scaled width equal in centimetres to 100 of 200 original pixels gives
    // 50.
    double horizontalRatio = LengthHelper.calcCm(scaledWidth) / LengthHelper.calcCm(originalWidth) * 100;
    double verticalRatio = LengthHelper.calcCm(scaledHeight) / LengthHelper.calcCm(originalHeight) * 100;
    // Rounded to whole percent, so 33.4 becomes 33; the centimetre strings below keep the
    // unrounded size.
    int horizontalScale = (int) (Math.round(horizontalRatio));
    int verticalScale = (int) (Math.round(verticalRatio));
    String widthStr = LengthInterpreter.print(scaledWidth, LengthUnit.createCentimiter(), decimalPoint);
    String heightStr = LengthInterpreter.print(scaledHeight, LengthUnit.createCentimiter(), decimalPoint);
    // Every field starts as valid input, and the preserve-ratio box starts ticked only when the
    // two rounded scales are equal.
    imageSizeSM = new SimpleModel(ImageSizeInputs.create(StringInput.createValid(widthStr),
        StringInput.createValid(heightStr), InputHelper.createValid(horizontalScale),
        InputHelper.createValid(verticalScale), horizontalScale == verticalScale));
    Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0));
    content = new DialogContent(dictionary.getImageSizeHeader(), panel.getHandle());
    // Must run last, because the panel-building code reads imageSizeSM, content and the bounds set
    // above.
    fillMainPanel(panel);
  }

  private void fillMainPanel(final Panel panel) {
    // Wraps the state model with an equality test based on ImageSizeInputs.eq; the five field
    // getters below derive from this wrapper rather than from imageSizeSM directly.
    Model imageSizeM = new CachedModelBeta(imageSizeSM.getModel(), new EqualsComparator() {
      @Override
      public boolean compare(final Object o1, final Object o2) {
        return ((ImageSizeInputs) o1).eq((ImageSizeInputs) o2);
      }
    });
    // Each getter projects one field of the shared record for its widget.
    Model widthGetter = new FilterModel(imageSizeM, new Filter() {
      @Override
      public Object filter(final Object o) {
        return ((ImageSizeInputs) o).getWidth();
      }
    });
    Model heightGetter = new FilterModel(imageSizeM, new Filter() {
      @Override
      public Object filter(final Object o) {
        return ((ImageSizeInputs) o).getHeight();
      }
    });
    Model horizontalScaleGetter = new FilterModel(imageSizeM, new Filter() {
      @Override
      public Object filter(final Object o) {
        return ((ImageSizeInputs) o).getHorizontalScale();
      }
    });
    Model verticalScaleGetter = new FilterModel(imageSizeM, new Filter() {
      @Override
      public Object filter(final Object o) {
        return ((ImageSizeInputs) o).getVerticalScale();
      }
    });
    Model preserveRatioGetter = new FilterModel(imageSizeM, new Filter() {
      @Override
      public Object filter(final Object o) {
        return new Boolean(((ImageSizeInputs) o).getPreserveRatio());
      }
    });
    // Setters start from the stored record, not from the wrapped model, apply the typed value,
    // recompute linked fields only when shouldUpdate reports a real change to a valid value, and
    // then write back once so the widgets get one consistent record.
    ArgProc widthSetter = new ArgProc() {
      @Override
      public void run(final Object o) {
        ImageSizeInputs isi = (ImageSizeInputs) imageSizeSM.get();
        StringInput newValue = (StringInput) o;
        StringInput oldValue = isi.getWidth();
        isi = isi.setWidth(newValue);
        if (shouldUpdate(newValue, oldValue)) {
          isi = updateFromWidth(isi);
        }
        imageSizeSM.set(isi);
      }
    };
    ArgProc heightSetter = new ArgProc() {
      @Override
      public void run(final Object o) {
        ImageSizeInputs isi = (ImageSizeInputs) imageSizeSM.get();
        StringInput newValue = (StringInput) o;
        StringInput oldValue = isi.getHeight();
        isi = isi.setHeight(newValue);
        if (shouldUpdate(newValue, oldValue)) {
          isi = updateFromHeight(isi);
        }
        imageSizeSM.set(isi);
      }
    };
    ArgProc horizontalScaleSetter = new ArgProc() {
      @Override
      public void run(final Object o) {
        ImageSizeInputs isi = (ImageSizeInputs) imageSizeSM.get();
        IntInput newValue = (IntInput) o;
        IntInput oldValue = isi.getHorizontalScale();
        isi = isi.setHorizontalScale(newValue);
        if (shouldUpdate(newValue, oldValue)) {
          isi = updateFromHorizontalScale(isi);
        }
        imageSizeSM.set(isi);
      }
    };
    ArgProc verticalScaleSetter = new ArgProc() {
      @Override
      public void run(final Object o) {
        ImageSizeInputs isi = (ImageSizeInputs) imageSizeSM.get();
        IntInput newValue = (IntInput) o;
        IntInput oldValue = isi.getVerticalScale();
        isi = isi.setVerticalScale(newValue);
        if (shouldUpdate(newValue, oldValue)) {
          isi = updateFromVerticalScale(isi);
        }
        imageSizeSM.set(isi);
      }
    };
    ArgProc preserveRatioSetter = new ArgProc() {
      @Override
      public void run(final Object o) {
        ImageSizeInputs isi = (ImageSizeInputs) imageSizeSM.get();
        boolean newValue = ((Boolean) o).booleanValue();
        boolean oldValue = isi.getPreserveRatio();
        isi = isi.setPreserveRatio(newValue);
        // Only ticking the box triggers a recompute; unticking keeps the current values as they
        // are.
        if (!oldValue && newValue) {
          isi = updateFromPreserveRatio(isi);
        }
        imageSizeSM.set(isi);
      }
    };
    // Field length passed to all four input fields.
    final int length = 12;
    // The width field's validator checks the text as a centimetre length between minWidth and
    // maxWidth.
    StringValidator validWidth = ValidatorHelper.getStrLengthRangeValidator(dictionary.getImageSizeWidthSubject(),
        dictionary.getImageSizeWidthObject(), Gender.createFemininum(), minWidth, maxWidth,
        LengthUnit.createCentimiter(), dictionary);
    InputField width = InputField.createStr(widthGetter, widthSetter, dictionary.getImageSizeWidth(), validWidth,
        length, TRUE_M, ToStringFilterHelper.getFromAny(), content);
    StringValidator validHeight = ValidatorHelper.getStrLengthRangeValidator(dictionary.getImageSizeHeightSubject(),
        dictionary.getImageSizeHeightObject(), Gender.createFemininum(), minHeight, maxHeight,
        LengthUnit.createCentimiter(), dictionary);
    InputField height = InputField.createStr(heightGetter, heightSetter, dictionary.getImageSizeHeight(), validHeight,
        length, TRUE_M, ToStringFilterHelper.getFromAny(), content);
    // Percent label model built from a constant "%" and passed into both scale field captions.
    Model percentSignM = dictionary.getImagePercentUnit(new ConstModel("%"));
    StringValidator validHorizontalScale = ValidatorHelper.getMinValidator(MIN_SCALE,
        dictionary.getImageHorizontalScaleSubject(), dictionary.getImageHorizontalScaleObject(),
        Gender.createFemininum(), dictionary);
    InputField horizontalScale = InputField.createInt(horizontalScaleGetter, horizontalScaleSetter,
        dictionary.getImageHorizontalScale(percentSignM), validHorizontalScale, length, TRUE_M,
        ToStringFilterHelper.getFromAny(), content);
    StringValidator validVerticalScale = ValidatorHelper.getMinValidator(MIN_SCALE,
        dictionary.getImageVerticalScaleSubject(), dictionary.getImageVerticalScaleObject(), Gender.createFemininum(),
        dictionary);
    InputField verticalScale = InputField.createInt(verticalScaleGetter, verticalScaleSetter,
        dictionary.getImageVerticalScale(percentSignM), validVerticalScale, length, TRUE_M,
        ToStringFilterHelper.getFromAny(), content);
    CheckBoxGroup.CheckBox preserveRatio = new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(
        preserveRatioGetter, preserveRatioSetter, dictionary.getImagePreserveRatio(), TRUE_M), null);
    // Insertion order fixes the order of the fields in the group: width, height, horizontal scale,
    // vertical scale.
    InputField.Array inputs = InputField.Array.EMPTY;
    inputs = inputs.add(width);
    inputs = inputs.add(height);
    inputs = inputs.add(horizontalScale);
    inputs = inputs.add(verticalScale);
    Panel widthPanel = FrameworkCreator.createPanel(new PlainLayout(DIALOG_WIDTH, 0));
    CompsHelper.addToPanel(panel, widthPanel.getHandle());
    CompsHelper.addToPanel(panel, EditBox.createGroup(cFactory, inputs, Insets.create(0, 10, 0, 0)));
    CompsHelper.addToPanel(panel, CheckBoxGroup.create(cFactory, null, preserveRatio));
  }

  /**
   * Example: an original width of 10 cm and a typed 5 cm give ratio 0.5 and hScale 50; with
   * preserve ratio, vScale also becomes 50 and a 8 cm original height becomes 4 cm. An invalid
   * width leaves the record unchanged, and any other input state is thrown through Err.errM.
   */
  private ImageSizeInputs updateFromWidth(final ImageSizeInputs isi) {
    final StringInput widthInput = isi.getWidth();
    if (widthInput.isValid()) {
      double ratio = getWidthRatio(getLength(widthInput));
      // Only the percent is rounded; the linked height below uses the unrounded ratio, so it
      // matches the typed width exactly.
      int hScale = (int) (Math.round(ratio * 100));
      ImageSizeInputs res = setHorizontalScale(isi, hScale);
      if (res.getPreserveRatio()) {
        res = setVerticalScale(res, hScale);
        res = setHeight(res, getScaledHeight(ratio));
      }
      return res;
    } else if (widthInput.isSemInvalid() || widthInput.isSynInvalid()) {
      return isi;
    } else {
      throw Err.errM(widthInput);
    }
  }

  /**
   * Mirrors updateFromWidth with the axes swapped: the typed height sets the vertical scale and,
   * with preserve ratio, the horizontal scale and width.
   */
  private ImageSizeInputs updateFromHeight(final ImageSizeInputs isi) {
    final StringInput heightInput = isi.getHeight();
    if (heightInput.isValid()) {
      double ratio = getHeightRatio(getLength(heightInput));
      int vScale = (int) (Math.round(ratio * 100));
      ImageSizeInputs res = setVerticalScale(isi, vScale);
      if (res.getPreserveRatio()) {
        res = setHorizontalScale(res, vScale);
        res = setWidth(res, getScaledWidth(ratio));
      }
      return res;
    } else if (heightInput.isSemInvalid() || heightInput.isSynInvalid()) {
      return isi;
    } else {
      throw Err.errM(heightInput);
    }
  }

  /**
   * Example: hScale 150 and an original width of 4 cm give a width of 6 cm; with preserve ratio,
   * vScale becomes 150 and the height becomes 1.5 times the original height.
   */
  private ImageSizeInputs updateFromHorizontalScale(final ImageSizeInputs isi) {
    final IntInput hScaleInput = isi.getHorizontalScale();
    if (hScaleInput.isValid()) {
      int hScale = hScaleInput.asValid().getValue();
      // Dividing by 100.0 keeps the ratio fractional; integer division would turn 150 into 1.
      double width = getScaledWidth(hScale / 100.0);
      ImageSizeInputs res = setWidth(isi, width);
      if (res.getPreserveRatio()) {
        res = setVerticalScale(res, hScale);
        res = setHeight(res, getScaledHeight(hScale / 100.0));
      }
      return res;
    } else if (hScaleInput.isSemInvalid() || hScaleInput.isSynInvalid()) {
      return isi;
    } else {
      throw Err.errM(hScaleInput);
    }
  }

  /**
   * Mirrors updateFromHorizontalScale with the axes swapped.
   */
  private ImageSizeInputs updateFromVerticalScale(final ImageSizeInputs isi) {
    final IntInput vScaleInput = isi.getVerticalScale();
    if (vScaleInput.isValid()) {
      int vScale = vScaleInput.asValid().getValue();
      double height = getScaledHeight(vScale / 100.0);
      ImageSizeInputs res = setHeight(isi, height);
      if (res.getPreserveRatio()) {
        res = setHorizontalScale(res, vScale);
        res = setWidth(res, getScaledWidth(vScale / 100.0));
      }
      return res;
    } else if (vScaleInput.isSemInvalid() || vScaleInput.isSynInvalid()) {
      return isi;
    } else {
      throw Err.errM(vScaleInput);
    }
  }

  /**
   * Prefers the horizontal scale as the source when the box is ticked, falls back to the vertical
   * scale if the horizontal one is invalid, and leaves the record unchanged when both are invalid.
   */
  private ImageSizeInputs updateFromPreserveRatio(final ImageSizeInputs isi) {
    final IntInput hScaleInput = isi.getHorizontalScale();
    if (hScaleInput.isValid()) {
      return updateFromHorizontalScale(isi);
    } else if (hScaleInput.isSemInvalid() || hScaleInput.isSynInvalid()) {
      final IntInput vScaleInput = isi.getVerticalScale();
      if (vScaleInput.isValid()) {
        return updateFromVerticalScale(isi);
      } else if (vScaleInput.isSemInvalid() || vScaleInput.isSynInvalid()) {
        return isi;
      } else {
        throw Err.errM(vScaleInput);
      }
    } else {
      throw Err.errM(hScaleInput);
    }
  }

  /**
   * Every helper here works in centimetres against the original pixel size, so a ratio from one
   * helper feeds straight into another.
   */
  private double getScaledWidth(final double ratio) {
    return LengthHelper.calcCm(originalWidth) * ratio;
  }

  private double getHeightRatio(final Length newHeight) {
    return LengthHelper.calcCm(newHeight) / LengthHelper.calcCm(originalHeight);
  }

  private double getScaledHeight(final double ratio) {
    return LengthHelper.calcCm(originalHeight) * ratio;
  }

  private double getWidthRatio(final Length newWidth) {
    return LengthHelper.calcCm(newWidth) / LengthHelper.calcCm(originalWidth);
  }

  /**
   * The computed length is printed in centimetres with the dialog's decimal point and stored as
   * valid input, so getLength and shouldUpdate can parse it later.
   */
  private ImageSizeInputs setWidth(ImageSizeInputs isi, final double width) {
    isi = isi.setWidth(StringInput.createValid(LengthInterpreter.print(LengthHelper.createCm(width),
        LengthUnit.createCentimiter(), decimalPoint)));
    return isi;
  }

  private ImageSizeInputs setHeight(ImageSizeInputs isi, final double height) {
    isi = isi.setHeight(StringInput.createValid(
        LengthInterpreter.print(LengthHelper.createCm(height), LengthUnit.createCentimiter(), decimalPoint)));
    return isi;
  }

  private ImageSizeInputs setHorizontalScale(ImageSizeInputs isi, final int hScale) {
    isi = isi.setHorizontalScale(InputHelper.createValid(hScale));
    return isi;
  }

  private ImageSizeInputs setVerticalScale(ImageSizeInputs isi, final int vScale) {
    isi = isi.setVerticalScale(InputHelper.createValid(vScale));
    return isi;
  }

  /**
   * Parses in centimetres and passes the result through Err.errN before use; callers pass only
   * inputs already marked valid.
   */
  private Length getLength(StringInput input) {
    String s = InputHelper.getString(input);
    Length l = LengthInterpreter.tryParse(s, LengthUnit.createCentimiter(), decimalPoint);
    Err.errN(l);
    return l;
  }

  /**
   * Compares parsed lengths, not text, so two spellings of the same length give false and nothing
   * is recomputed; a valid value after an invalid one gives true, and an invalid new value always
   * gives false.
   */
  private boolean shouldUpdate(final StringInput newValue, final StringInput oldValue) {
    if (newValue.isValid()) {
      Length newLength = getLength(newValue);
      if (oldValue.isValid()) {
        Length oldLength = getLength(oldValue);
        if (LengthHelper.cmp(oldLength, newLength) != 0) {
          return true;
        } else {
          return false;
        }
      } else if (oldValue.isSemInvalid() || oldValue.isSynInvalid()) {
        return true;
      } else {
        throw Err.errM(oldValue);
      }
    } else if (newValue.isSemInvalid() || newValue.isSynInvalid()) {
      return false;
    } else {
      throw Err.errM(newValue);
    }
  }

  /**
   * Same decision as the string version, comparing the integer values directly.
   */
  private boolean shouldUpdate(final IntInput newValue, final IntInput oldValue) {
    if (newValue.isValid()) {
      int newInt = newValue.asValid().getValue();
      if (oldValue.isValid()) {
        int oldInt = oldValue.asValid().getValue();
        if (oldInt != newInt) {
          return true;
        } else {
          return false;
        }
      } else if (oldValue.isSemInvalid() || oldValue.isSynInvalid()) {
        return true;
      } else {
        throw Err.errM(oldValue);
      }
    } else if (newValue.isSemInvalid() || newValue.isSynInvalid()) {
      return false;
    } else {
      throw Err.errM(newValue);
    }
  }

  /**
   * Width is checked before height and the method returns at the first failure, so at most one
   * error box appears even when both are out of range.
   */
  private ImageSizeResult getResult() {
    ImageSizeInputs isi = (ImageSizeInputs) imageSizeSM.get();
    StringInput hSize = isi.getWidth();
    StringInput vSize = isi.getHeight();
    String hSizeStr = InputHelper.getString(hSize);
    String vSizeStr = InputHelper.getString(vSize);
    if (!validHSize(hSizeStr)) {
      return ImageSizeResult.createERROR();
    }
    if (!validVSize(vSizeStr)) {
      return ImageSizeResult.createERROR();
    }
    // The range checks above already ran Err.errN on their parses of the same strings; here the
    // text is parsed again, using tryParsePositive, to build the returned scale.
    Length horizontalSizeOrNull = LengthInterpreter.tryParsePositive(hSizeStr, decimalPoint);
    Length verticalSizeOrNull = LengthInterpreter.tryParsePositive(vSizeStr, decimalPoint);
    Err.errN(horizontalSizeOrNull);
    Err.errN(verticalSizeOrNull);
    return ImageSizeResult.createOK(ImageScale.create(horizontalSizeOrNull, verticalSizeOrNull));
  }

  /**
   * Inclusive range check, so a width exactly equal to minWidth or maxWidth passes; on failure it
   * shows the given, minimum and maximum widths as detail text and returns false.
   */
  private boolean validHSize(final String hSizeStr) {
    Length widthOrNull = LengthInterpreter.tryParse(hSizeStr, decimalPoint);
    Err.errN(widthOrNull);
    if (LengthHelper.cmp(widthOrNull, minWidth) >= 0 && LengthHelper.cmp(widthOrNull, maxWidth) <= 0) {
      return true;
    } else {
      Model givenWidthM = new ConstModel(LengthInterpreter.print(widthOrNull, decimalPoint));
      Model minWidthM = new ConstModel(LengthInterpreter.print(minWidth, decimalPoint));
      Model maxWidthM = new ConstModel(LengthInterpreter.print(maxWidth, decimalPoint));
      showError(dictionary.getImageSizeWrongWidth(new Model[] { givenWidthM, minWidthM, maxWidthM }));
      return false;
    }
  }

  /**
   * Same inclusive check as validHSize, for height against minHeight and maxHeight.
   */
  private boolean validVSize(final String vSizeStr) {
    Length heightOrNull = LengthInterpreter.tryParse(vSizeStr, decimalPoint);
    Err.errN(heightOrNull);
    if (LengthHelper.cmp(heightOrNull, minHeight) >= 0 && LengthHelper.cmp(heightOrNull, maxHeight) <= 0) {
      return true;
    } else {
      Model givenHeightM = new ConstModel(LengthInterpreter.print(heightOrNull, decimalPoint));
      Model minHeightM = new ConstModel(LengthInterpreter.print(minHeight, decimalPoint));
      Model maxHeightM = new ConstModel(LengthInterpreter.print(maxHeight, decimalPoint));
      showError(dictionary.getImageSizeWrongHeight(new Model[] { givenHeightM, minHeightM, maxHeightM }));
      return false;
    }
  }

  /**
   * A null detail model selects the plain message box with an error icon and an OK button;
   * otherwise the detailed box shows the details under the same title and message.
   */
  private void showError(final Model detailsOrNull) {
    Model title = dictionary.getImageSizeWrongTitle();
    Model msg = dictionary.getImageSizeWrongMessage();
    if (detailsOrNull == null) {
      MsgBox.show(parentComp, cFactory, MsgBoxIcon.createERROR(), title, msg, ButtonsConsts.OK, dictionary);
    } else {
      DetailedMsgBox.show(parentComp, cFactory, title, msg, detailsOrNull, dictionary);
    }
  }

  /**
   * OK goes through getResult, which may return ERROR after showing a message; CANCEL maps to a
   * CANCEL result; any other dialog result is thrown through Err.errM.
   */
  private ImageSizeResult doShow() {
    Model titleM = dictionary.getImageSizeDialogTitle();
    DialogResult res = OkCancelDialog.show(parentComp, cFactory, titleM, content, dictionary);
    if (res.isOK()) {
      return getResult();
    } else if (res.isCANCEL()) {
      return ImageSizeResult.createCANCEL();
    } else {
      throw Err.errM(res);
    }
  }

  /**
   * Each call builds a new dialog whose state starts from the given imageSize, so nothing carries
   * over between calls.
   */
  public static ImageSizeResult show(final ParentComp parentComp, final CompsFactory cFactory,
      final ImageSize imageSize, final Dictionary dictionary, final Length minWidth, final Length minHeight,
      final Length maxWidth, final Length maxHeight) {
    ImageSizeDialog dialog = new ImageSizeDialog(parentComp, cFactory, imageSize, dictionary, minWidth, minHeight,
        maxWidth, maxHeight);
    return dialog.doShow();
  }
}
