/*
 * Runs a modal page-setup dialog. It turns a PageSetup into editable text inputs for paper size,
 * orientation, margins and header/footer offsets, then builds a new PageSetup from those inputs
 * when the user confirms. Every edit goes through one SimpleModel that holds an immutable
 * PageSetupInputs: each setter reads the current value, replaces one field and writes it back.
 * Each getter is a FilterModel over a cached view that re-reads its field from that model. The
 * paper-format drop-down is derived from width, height and orientation by matching them against a
 * fixed table, and picking a fixed format writes its size back into the width and height fields.
 * Margin and header/footer fields are checked together with their opposite field against the page
 * width or height.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.types.HeaderFooterStyle;
import lorvotec.logic.intf.types.PageSetup;
import lorvotec.logic.intf.types.SpecialHeadersPresence;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.PageDim;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSPageOrient;
import lorvotec.ui.appLogic.comps.BorderHelper;
import lorvotec.ui.appLogic.comps.CheckBoxGroup;
import lorvotec.ui.appLogic.comps.CheckBoxHelper;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.comps.NewRadioButtonGroup;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.DialogHelper;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilter;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidationResult;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.Gender;
import lorvotec.ui.appLogic.dialog.types.Invalid;
import lorvotec.ui.appLogic.dialog.types.InvalidString;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.LengthInterpreter;
import lorvotec.ui.appLogic.helpers.types.LengthUnit;
import lorvotec.ui.appLogic.layouts.PlainLayout;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.Dim;
import lorvotec.ui.appLogic.mgrs.types.DimOption;
import lorvotec.ui.appLogic.mgrs.types.FixedPageFormat;
import lorvotec.ui.appLogic.mgrs.types.FixedPageFormatKind;
import lorvotec.ui.appLogic.mgrs.types.PageFormat;
import lorvotec.ui.appLogic.mgrs.types.PageFormatArray;
import lorvotec.ui.appLogic.mgrs.types.PageFormatKind;
import lorvotec.ui.appLogic.mgrs.types.PageSetupInputs;
import lorvotec.ui.appLogic.mgrs.types.PageSetupOption;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ObjectOption;
import lorvotec.ui.framework.CompHandle;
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

/**
 * One instance serves one dialog run; it is created only by the static show, which builds the
 * whole component tree in the constructor and then opens the dialog.
 */
public class PageSetupDialog {

  private final ParentComp pc;
  private final CompsFactory cFactory;
  /**
   * Holds the single current PageSetupInputs for the whole dialog; all setters write here and all
   * getters read the value back from here.
   */
  private final SimpleModel pageSetupSM;
  /**
   * Cached view of the simple model, compared with PageSetupInputs.eq; every getter FilterModel is
   * built on this view.
   */
  private final Model pageSetupM;
  private final Dictionary dictionary;
  private final DialogContent content;
  /**
   * Table of selectable paper formats with the custom entry last; it fills the drop-down and is
   * scanned when matching the current size.
   */
  private final PageFormatArray formats;
  /**
   * Constant TRUE, so every field, radio button and check box in the dialog stays enabled.
   */
  private final Model enabled;

  /**
   * Width in pixels of the spacer panel that fixes the dialog's width.
   */
  private static final int PAGE_SETUP_DIALOG_WIDTH = 320;


  /**
   * Tolerance for matching a typed size to a fixed format: 0.1 cm converted to logical pixels.
   */
  private static final long PAGE_FORMAT_ACCURACY_LOGPX = LengthHelper.calcLogPx(LengthHelper.createCm(0.1));



  /**
   * Order matters here: dictionary must be set before createPageFormats, because the custom entry
   * reads its label from it. formats and content must both exist before fillMainPanel, which
   * builds the drop-down and the input fields on them.
   */
  private PageSetupDialog(ParentComp pc,
                          CompsFactory cFactory,
                          PageSetup pageSetup, Dictionary dictionary) {
    this.cFactory = cFactory;
    this.pc = pc;
    // Only the first character of the localized decimal-point string is used; an empty string
    // would make charAt throw.
    char decimalPoint = ((String) dictionary.getDecimalPoint().get()).charAt(0);
    // Every length is printed with the local decimal point, so all inputs start as valid strings.
    // Width and height are taken as stored in the page size, together with its orientation.
    pageSetupSM = new SimpleModel(PageSetupInputs.create(
      StringInput.createValid(LengthInterpreter.print(
        pageSetup.getPageSize().getWidth(),
        decimalPoint)),
      StringInput.createValid(LengthInterpreter.print(
        pageSetup.getPageSize().getHeight(),
        decimalPoint)),
      pageSetup.getPageSize().getOrient(),
      StringInput.createValid(LengthInterpreter.print(
        pageSetup.getMargin().getLeft(),
        decimalPoint)),
      StringInput.createValid(LengthInterpreter.print(
        pageSetup.getMargin().getRight(),
        decimalPoint)),
      StringInput.createValid(LengthInterpreter.print(
        pageSetup.getMargin().getTop(),
        decimalPoint)),
      StringInput.createValid(LengthInterpreter.print(
        pageSetup.getMargin().getBottom(),
        decimalPoint)),
      StringInput.createValid(LengthInterpreter.print(
        pageSetup.getHfStyle().getTopSpace(),
        decimalPoint)),
      StringInput.createValid(LengthInterpreter.print(
        pageSetup.getHfStyle().getBottomSpace(),
        decimalPoint)),
      pageSetup.getSpecialHFPresence().getFirstPageHFPresent(),
      pageSetup.getSpecialHFPresence().getLastPageHFPresent()));
    // Change detection uses PageSetupInputs.eq rather than object identity, because each setter
    // builds a new PageSetupInputs instance.
    this.pageSetupM = new CachedModelBeta(pageSetupSM.getModel(), new EqualsComparator() {
      public boolean compare(Object o1, Object o2) {
        return ((PageSetupInputs) o1).eq((PageSetupInputs) o2);
      }
    });
    this.dictionary = dictionary;
    formats = createPageFormats();
    enabled = new ConstModel(Boolean.TRUE);
    Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0));
    content = new DialogContent(dictionary.getPageSetupHeader(), panel.getHandle());
    fillMainPanel(panel);
  }


  /**
   * Builds the width and height fields, which share a 1 cm to 1000 cm range validator and a field
   * width of 10. The enabled parameter shadows the field of the same name.
   */
  private CompHandle createDimsControl(final Model widthGetter, final Model heightGetter, Model enabled) {
     // Replaces only the width input, keeping every other field of the current PageSetupInputs as
     // it is.
     ArgProc widthSetter = new ArgProc() {
       public void run(Object o) {
         PageSetupInputs psi = (PageSetupInputs) pageSetupSM.get();
         psi = psi.setWidth((StringInput) o);
         pageSetupSM.set(psi);
       }
     };
    ArgProc heightSetter = new ArgProc() {
      public void run(Object o) {
        PageSetupInputs psi = (PageSetupInputs) pageSetupSM.get();
        psi = psi.setHeight((StringInput) o);
        pageSetupSM.set(psi);
      }
    };
    InputField.Array inputs = InputField.Array.EMPTY;
    int fieldWidth = 10;
    Length min = LengthHelper.createCm(1);
    Length max = LengthHelper.createCm(1000);
    StringValidator validWidth = ValidatorHelper.getStrLengthRangeValidator(dictionary.getPageWidthSubject(),
      dictionary.getPageWidthObject(), Gender.createFemininum(), min, max, LengthUnit.createCentimiter(), dictionary);
    InputField width = InputField.createStr(widthGetter, widthSetter, dictionary.getPageWidth(), validWidth, fieldWidth,
      enabled, ToStringFilterHelper.getFromAny(), content);
    inputs = inputs.add(width);
    StringValidator validHeight = ValidatorHelper.getStrLengthRangeValidator(dictionary.getPageHeightSubject(),
      dictionary.getPageHeightObject(), Gender.createFemininum(), min, max, LengthUnit.createCentimiter(), dictionary);
    InputField height = InputField.createStr(heightGetter, heightSetter, dictionary.getPageHeight(), validHeight, fieldWidth,
      enabled, ToStringFilterHelper.getFromAny(), content);
    inputs = inputs.add(height);
    // Both fields go into one edit-box group with a bottom inset of 5 that separates them from the
    // next control.
    return EditBox.createGroup(cFactory, inputs, Insets.create(0, 0, 5, 0));
  }

  /**
   * Builds the portrait/landscape radio buttons. Switching orientation also swaps the width and
   * height texts, so the fields always show the rotated page.
   */
  private CompHandle createOrientControl(Model orientGetter) {
    ArgProc orientSetter = new ArgProc() {
        public void run(Object o) {
            PageSetupInputs psi = (PageSetupInputs) pageSetupSM.get();
            RSPageOrient newOrient = (RSPageOrient)o;
            // Picking the already active orientation changes nothing. Otherwise the texts are
            // swapped whether they are valid or not; for example, 21 x 29.7 in portrait becomes
            // 29.7 x 21 in landscape.
            if(!newOrient.eq(psi.getOrient())){
                StringInput width =  psi.getWidth();
                psi = psi.setWidth(psi.getHeight());
                psi = psi.setHeight(width);
                psi = psi.setOrient((RSPageOrient)o);
                pageSetupSM.set(psi);
            }
        }
    };

    NewRadioButtonGroup.RadioButton[] entries = new NewRadioButtonGroup.RadioButton[2];
    entries[0] = new NewRadioButtonGroup.RadioButton(RSPageOrient.createPortrait(), dictionary.getPagePortraitOrient(),
      enabled, null);
    entries[1] = new NewRadioButtonGroup.RadioButton(RSPageOrient.createLandscape(), dictionary.getPageLandscapeOrient(),
      enabled, null);

    return NewRadioButtonGroup.create(cFactory, dictionary.getPageOrient(), orientGetter, orientSetter, entries);
  }

  /**
   * The decimal point is read once, when the setter is created, and reused for every selection.
   */
  private ArgProc createFixedFormatSetter(){
    final char decimalPoint = ((String) dictionary.getDecimalPoint().get()).charAt(0);
    return new ArgProc(){
      public void run(Object param) {
        ObjectOption oo = (ObjectOption)param;
        if(oo.isValue()){
          PageFormatKind pfKind = ((PageFormat) oo.asValue()).getKind();
          // Only fixed formats write a size. Selecting the custom entry leaves the typed width and
          // height alone, so the user can edit them freely.
          if(pfKind.isFixed()){
            FixedPageFormat pf = pfKind.asFixed();
            PageSetupInputs psi = (PageSetupInputs) pageSetupSM.get();
            RSPageOrient orient = psi.getOrient();
            // The table stores portrait sizes. For example, A4 (21 x 29.7 cm) gives width 21 and
            // height 29.7 in portrait, and width 29.7 and height 21 in landscape.
            if(orient.isPortrait()){
              psi = psi.setWidth(StringInput.createValid(LengthInterpreter.print(
                pf.getSize().getWidth(),
                decimalPoint)));
              psi = psi.setHeight(StringInput.createValid(LengthInterpreter.print(
                pf.getSize().getHeight(),
                decimalPoint)));
            }
            else if(orient.isLandscape()){
              psi = psi.setHeight(StringInput.createValid(LengthInterpreter.print(
                pf.getSize().getWidth(),
                decimalPoint)));
              psi = psi.setWidth(StringInput.createValid(LengthInterpreter.print(
                pf.getSize().getHeight(),
                decimalPoint)));
            }
            else
              throw Err.errM(orient);
            // Writes width and height together in a single set.
            pageSetupSM.set(psi);
          }
          else
            if(pfKind.isCustom())
              return;
            else
              throw Err.errM(pfKind);
        }
        else
        if(oo.isNone())
          throw Err.err();
        else
          throw Err.errM(oo);
      }
    };
  }

  /**
   * Returns the first fixed format whose size matches the given dimensions within tolerance, so
   * the table order decides between overlapping formats. With no dimensions, or no match, it
   * returns a fresh custom format.
   */
  private PageFormat figurePageFormat(DimOption dimOpt, PageFormatArray formats, RSPageOrient orient){
    if(dimOpt.isNone())
      return createCustomFormat();
    else if(dimOpt.isDim()){
      Dim dim = dimOpt.asDim();
      for(int i = 0; i < formats.size(); ++i){
        PageFormat pf = formats.get(i);
        PageFormatKind pfKind = pf.getKind();
        if(pfKind.isFixed()){
          FixedPageFormat fixedPf = pfKind.asFixed();
          if (sizeMatch(fixedPf.getSize(), dim, orient))
            return pf;
        }
        else
          if(pfKind.isCustom())
            continue;
          else
            throw Err.errM(pfKind);
      }
      return createCustomFormat();
    }
    else
      throw Err.errM(dimOpt);
  }

  /**
   * The inputs hold the displayed (possibly rotated) size, while the table holds portrait sizes.
   * In landscape the format's width is therefore compared with the input height: A4 shown as 29.7
   * x 21 still matches 21 x 29.7.
   */
  private static boolean sizeMatch(Dim format, Dim dim, RSPageOrient orient){
    if(orient.isPortrait())
      return sizeMatch(format.getWidth(),  dim.getWidth())
        && sizeMatch(format.getHeight(), dim.getHeight());
    else if(orient.isLandscape())
      return sizeMatch(format.getWidth(), dim.getHeight())
        && sizeMatch(format.getHeight(), dim.getWidth());
    else
      throw Err.errM(orient);
  }

  /**
   * Both lengths are converted to logical pixels and compared strictly, so 21.0 cm matches 21.05
   * cm but not a size differing by a full 0.1 cm or more.
   */
  private static boolean sizeMatch(Length l1, Length l2){
    long dist = Math.abs(LengthHelper.calcLogPx(l1) - LengthHelper.calcLogPx(l2));
    return dist < PAGE_FORMAT_ACCURACY_LOGPX;
  }

   /**
    * Parses a string in centimetres by default, using the local decimal point. The result goes
    * through Err.errN, so callers pass only text that already parsed as a length.
    */
   private Length getLength(String s) {
    char decimalPoint = ((String) dictionary.getDecimalPoint().get()).charAt(0);
    Length l = LengthInterpreter.tryParse(s, LengthUnit.createCentimiter(), decimalPoint);
    Err.errN(l);
    return l;
  }

  private CompHandle createFormatControl(){
    // Derives the drop-down selection from the current inputs. The filter ignores its argument and
    // reads the simple model directly.
    Model formatGetter = new FilterModel(pageSetupM, new Filter() {
            public Object filter(Object o) {
                PageSetupInputs psi = (PageSetupInputs) pageSetupSM.get();
                StringInput width = psi.getWidth();
                StringInput height = psi.getHeight();
                // Dimensions stay None unless both width and height are valid; any syntactic or
                // semantic error in either one makes the selection fall back to custom.
                DimOption dim = DimOption.createNone();
                if(width.isValid()){
                    if(height.isValid()){
                        dim = DimOption.createDim(Dim.create(getLength(width.asValid()), getLength(height.asValid())));
                    }
                    else
                        if(height.isSynInvalid() || height.isSemInvalid())
                            ;
                        else
                            throw Err.errM(height);
                }else
                    if(width.isSynInvalid() || width.isSemInvalid())
                        ;
                    else
                        throw Err.errM(width);
                // Always returns a value option, so the drop-down always shows a selection, custom
                // when nothing matches.
                return ObjectOption.createValue(figurePageFormat(dim, formats, psi.getOrient()));
            }
        });
    // Shows each format by its label, for example "A4" or the localized custom label.
    ToStringFilter printPSFilter = new ToStringFilter(){
      public Object filter(Object o){
        return makeString(o);
      }

      public String makeString(Object o){
        PageFormat pf = (PageFormat)o;
        return pf.getLabel();
      }
    };
    // Choosing an entry runs the fixed-format setter, which rewrites width and height. The getter
    // then re-derives the selection from the new size.
    InputField list = InputField.createDropDown(formatGetter, createFixedFormatSetter(), dictionary.getPaperFormat(),
      0, enabled, printPSFilter, createFormatsModel());
    return EditBox.create(cFactory, list);
  }

  /**
   * Copies the format table into a constant array in table order, which is the order shown in the
   * drop-down.
   */
  private Model createFormatsModel(){
    Object[] objs = new Object[formats.size()];
    for(int i = 0; i < formats.size(); ++i)
      objs[i] = formats.get(i);
    return new ConstModel(objs);
  }

  /**
   * Two-column panel: the format drop-down above the width/height fields on the left, and the
   * orientation buttons on the right.
   */
  private CompHandle createPaperPanel(final Model widthGetter, final Model heightGetter, final Model orientGetter) {
    Panel panel = FrameworkCreator.createPanelWithBorder(BorderHelper.createDivider(dictionary.getPaperDivider()),
      new UniLayout(2, 0, 15, 0));
    Panel sizePanel = FrameworkCreator.createPanel(new UniLayout(1, 0, 0, 5));
    CompsHelper.addToPanel(sizePanel, createFormatControl());
    CompsHelper.addToPanel(sizePanel, createDimsControl(widthGetter, heightGetter, enabled));
    Panel orientPanel = FrameworkCreator.createPanel(new UniLayout(1, 0));
    CompsHelper.addToPanel(orientPanel, createOrientControl(orientGetter));
    CompsHelper.addToPanel(panel, sizePanel.getHandle());
    CompsHelper.addToPanel(panel, orientPanel.getHandle());
    return panel.getHandle();
  }

  /**
   * Builds four margin fields in two groups, top and left first, then bottom and right. Each field
   * is checked together with its opposite margin against the page height or width.
   */
  private CompHandle createMarginsPanel(final Model leftGetter, final Model rightGetter,
    final Model topGetter, final Model bottomGetter) {
    Panel panel = FrameworkCreator.createPanelWithBorder(BorderHelper.createDivider(dictionary.getMarginsDivider()),
      new UniLayout(2, 0, 15, 0));
    ArgProc leftSetter = new ArgProc() {
      public void run(Object o) {
        PageSetupInputs psi = (PageSetupInputs) pageSetupSM.get();
        psi = psi.setLeft((StringInput) o);
        pageSetupSM.set(psi);
      }
    };
    ArgProc topSetter = new ArgProc() {
      public void run(Object o) {
        PageSetupInputs psi = (PageSetupInputs) pageSetupSM.get();
        psi = psi.setTop((StringInput) o);
        pageSetupSM.set(psi);
      }
    };
    // Local width and height getters that the left/right and top/bottom validators compare
    // against.
    final Model widthGetter = new FilterModel(pageSetupM, new Filter() {
      public Object filter(Object o) {
        PageSetupInputs psi = (PageSetupInputs) pageSetupSM.get();
        return psi.getWidth();
      }
    });
    final Model heightGetter = new FilterModel(pageSetupM, new Filter() {
      public Object filter(Object o) {
        PageSetupInputs psi = (PageSetupInputs) pageSetupSM.get();
        return psi.getHeight();
      }
    });
    InputField.Array inputs = InputField.Array.EMPTY;
    int fieldWidth = 7;
    // Message for text that does not parse as a length, built from the margin's subject with
    // masculine grammatical gender.
    String invalidTop = (String) DialogHelper.getInvalid(dictionary.getTopPageMarginSubject(), Gender.createMasculinum(), dictionary).get();
    // Top is checked with bottom against the page height. For example, with height 29.7, bottom 2
    // and top 28, the sum 30 exceeds 29.7, so the field reports incoherent vertical margins.
    StringValidator validTop = getRangeValidator(bottomGetter, heightGetter, invalidTop,
      dictionary.getTopPageMarginObject(), dictionary.getIncoherentVerticalMargins());
    InputField top = InputField.createStr(topGetter, topSetter, dictionary.getTopMargin(), validTop, fieldWidth,
      enabled, ToStringFilterHelper.getFromAny(), content);
    inputs = inputs.add(top);
    String invalidLeft = (String) DialogHelper.getInvalid(dictionary.getLeftPageMarginSubject(), Gender.createMasculinum(), dictionary).get();
    // Left is checked with right against the page width, using the incoherent horizontal margins
    // message.
    StringValidator validLeft = getRangeValidator(rightGetter, widthGetter, invalidLeft,
      dictionary.getLeftPageMarginObject(), dictionary.getIncoherentHorizontalMargins());
    InputField left = InputField.createStr(leftGetter, leftSetter, dictionary.getLeftMargin(), validLeft, fieldWidth,
      enabled, ToStringFilterHelper.getFromAny(), content);
    inputs = inputs.add(left);
    CompsHelper.addToPanel(panel, EditBox.createGroup(cFactory, inputs, Insets.create(0, 0, 0, 0)));
    ArgProc rightSetter = new ArgProc() {
      public void run(Object o) {
        PageSetupInputs psi = (PageSetupInputs) pageSetupSM.get();
        psi = psi.setRight((StringInput) o);
        pageSetupSM.set(psi);
      }
    };
    ArgProc bottomSetter = new ArgProc() {
      public void run(Object o) {
        PageSetupInputs psi = (PageSetupInputs) pageSetupSM.get();
        psi = psi.setBottom((StringInput) o);
        pageSetupSM.set(psi);
      }
    };
    // Starts a fresh field list for the second group, so bottom and right are laid out apart from
    // top and left.
    inputs = InputField.Array.EMPTY;
    String invalidBottom = (String) DialogHelper.getInvalid(dictionary.getBottomPageMarginSubject(), Gender.createMasculinum(), dictionary).get();
    // Bottom uses top as its counterpart, so both vertical margins report the same incoherence
    // message.
    StringValidator validBottom = getRangeValidator(topGetter, heightGetter, invalidBottom,
      dictionary.getBottomPageMarginObject(), dictionary.getIncoherentVerticalMargins());
    InputField bottom = InputField.createStr(bottomGetter, bottomSetter, dictionary.getBottomMargin(), validBottom, fieldWidth,
      enabled, ToStringFilterHelper.getFromAny(), content);
    inputs = inputs.add(bottom);
    String invalidRight = (String) DialogHelper.getInvalid(dictionary.getRightPageMarginSubject(), Gender.createMasculinum(), dictionary).get();
    StringValidator validRight = getRangeValidator(leftGetter, widthGetter, invalidRight,
      dictionary.getRightPageMarginObject(), dictionary.getIncoherentHorizontalMargins());
    InputField right = InputField.createStr(rightGetter, rightSetter, dictionary.getRightMargin(), validRight, fieldWidth,
      enabled, ToStringFilterHelper.getFromAny(), content);
    inputs = inputs.add(right);
    CompsHelper.addToPanel(panel, EditBox.createGroup(cFactory, inputs, Insets.create(0, 0, 0, 0)));
    return panel.getHandle();
  }

  /**
   * Bordered two-column panel: header/footer offsets on the left and the first/last page check
   * boxes on the right.
   */
  private CompHandle createHeaderFooterPanel(final Model headerGetter, final Model footerGetter,
    final Model firstGetter, final Model lastGetter) {
      Panel panel = FrameworkCreator.createPanelWithBorder(BorderHelper.createDivider(dictionary.getHeaderFooterDivider()),
        new UniLayout(2, 0, 20, 0));
      CompsHelper.addToPanel(panel, createHFPositionControl(headerGetter, footerGetter));
      CompsHelper.addToPanel(panel, createFirstLastControl(firstGetter, lastGetter));
      return panel.getHandle();
  }


  /**
   * Converts all three lengths to centimetres. The value is rejected if it is negative, if it plus
   * its counterpart exceeds the maximum, or if it alone exceeds the maximum. For example, 3 + 2 >
   * 4 gives the invalid result, while 1 + 2 <= 4 gives the valid one.
   */
  private ValidationResult doValidate(Length len, String sTerm, String sMax, ValidationResult invalid, ValidationResult valid) {
    double l = LengthHelper.calcCm(len);
    // The counterpart and maximum arrive as text and are parsed again here, including text that is
    // stored as semantically invalid.
    double term = LengthHelper.calcCm(getLength(sTerm));
    double max = LengthHelper.calcCm(getLength(sMax));
    if ((l < 0) || (l + term > max) || (l > max))
      return invalid;
    else
      return valid;
  }

  /**
   * Builds a validator for one length field that also depends on two other fields: term is the
   * opposite field and max is the page dimension. Both are read at validation time, so each check
   * uses their current values. The semantic error message is read once, when the validator is
   * built.
   */
  private StringValidator getRangeValidator(final Model term, final Model max, final String nullLengthErr,
                                            final Model subject, Model semErr){
    final String semError = (String) semErr.get();
    final char decimalPoint = ((String) dictionary.getDecimalPoint().get()).charAt(0);
    return ValidatorHelper.getStringValidator(new StringValidator() {
      public ValidationResult validateStr(String s) {
        // This parse passes no default unit, unlike getLength. Text that fails to parse is
        // reported as a syntax error with nullLengthErr.
        Length l = LengthInterpreter.tryParse(s, decimalPoint);
        if (l != null) {
          StringInput termInput = (StringInput) term.get();
          StringInput maxInput = (StringInput) max.get();
          ValidationResult semInvalid = ValidationResult.createSemInvalid(InvalidString.create(semError, s));
          ValidationResult valid = ValidationResult.createValid(s);
          // Valid and semantically invalid inputs both still hold parseable text, so either kind
          // can be compared. If the counterpart or the maximum does not parse, the value is
          // accepted, because there is nothing to compare it with.
          if(termInput.isValid()){
            if(maxInput.isValid())
              return doValidate(l, termInput.asValid(), maxInput.asValid(), semInvalid, valid);
            else
              if(maxInput.isSemInvalid())
                return doValidate(l, termInput.asValid(), maxInput.asSemInvalid().getValue(), semInvalid, valid);
              else
                if(maxInput.isSynInvalid())
                  return valid;
                else
                  throw Err.errM(maxInput);
          }
          else
            if(termInput.isSemInvalid()){
              if(maxInput.isValid())
                return doValidate(l, termInput.asSemInvalid().getValue(), maxInput.asValid(), semInvalid, valid);
              else
                if(maxInput.isSemInvalid())
                  return doValidate(l, termInput.asSemInvalid().getValue(), maxInput.asSemInvalid().getValue(), semInvalid, valid);
                else
                  if(maxInput.isSynInvalid())
                    return valid;
                  else
                    throw Err.errM(maxInput);
            }
            else
              if(termInput.isSynInvalid())
                return valid;
              else
                throw Err.errM(termInput);
          }
        else{
          // Syntax errors carry the original text, so the field can keep showing what was typed.
          return ValidationResult.createSynInvalid(Invalid.create(nullLengthErr, s));
        }
      }

      // Generic entry point; it expects a String and passes it to validateStr.
      public ValidationResult validate(Object o){
        return validateStr((String)o);
      }
    }, subject, dictionary);
  }

  /**
   * Header and footer offsets are measured from the page top and bottom, as shown by each field's
   * neighbour label. They are validated as a pair against the page height, with field width 5.
   */
  private CompHandle createHFPositionControl(final Model headerGetter, final Model footerGetter) {
    ArgProc headerSetter = new ArgProc() {
      public void run(Object o) {
        PageSetupInputs psi = (PageSetupInputs) pageSetupSM.get();
        psi = psi.setHeader((StringInput) o);
        pageSetupSM.set(psi);
      }
    };
    ArgProc footerSetter = new ArgProc() {
      public void run(Object o) {
        PageSetupInputs psi = (PageSetupInputs) pageSetupSM.get();
        psi = psi.setFooter((StringInput) o);
        pageSetupSM.set(psi);
      }
    };
    InputField.Array inputs = InputField.Array.EMPTY;
    // Local height getter, separate from the ones in fillMainPanel and the margins panel.
    final Model heightGetter = new FilterModel(pageSetupM, new Filter() {
      public Object filter(Object o) {
            PageSetupInputs psi = (PageSetupInputs) pageSetupSM.get();
            return psi.getHeight();
        }
    });
    int fieldWidth = 5;
    String invalidHeader = (String) DialogHelper.getInvalid(dictionary.getPageHeaderSubject(), Gender.createNeutrum(), dictionary).get();
    // The header uses the footer as its counterpart, and the footer uses the header, so the two
    // offsets together may not exceed the page height.
    StringValidator validHeader = getRangeValidator(footerGetter, heightGetter, invalidHeader,
      dictionary.getPageHeaderObject(), dictionary.getIncoherentPageHF());
    InputField header = InputField.createStrWithNeighbour(headerGetter, headerSetter, dictionary.getHeader(), validHeader,
      fieldWidth, enabled, ToStringFilterHelper.getFromAny(), content, CompsHelper.createTextLabel(cFactory, dictionary.getFromPageTop()));
    inputs = inputs.add(header);
    String invalidFooter = (String) DialogHelper.getInvalid(dictionary.getPageFooterSubject(), Gender.createNeutrum(), dictionary).get();
    StringValidator validFooter = getRangeValidator(headerGetter, heightGetter, invalidFooter,
      dictionary.getPageFooterObject(), dictionary.getIncoherentPageHF());
    InputField footer = InputField.createStrWithNeighbour(footerGetter, footerSetter, dictionary.getFooter(), validFooter,
      fieldWidth, enabled, ToStringFilterHelper.getFromAny(), content, CompsHelper.createTextLabel(cFactory, dictionary.getFromPageBottom()));
    inputs = inputs.add(footer);
    return EditBox.createGroup(cFactory, inputs, Insets.create(5, 0, 0, 0));
  }

  /**
   * Two check boxes that choose whether the first and the last page get their own headers and
   * footers. Each writes a Boolean into the shared inputs.
   */
  private CompHandle createFirstLastControl(final Model firstGetter, final Model lastGetter){
    ArgProc firstSetter = new ArgProc() {
      public void run(Object o) {
        PageSetupInputs psi = (PageSetupInputs) pageSetupSM.get();
        psi = psi.setFirstPage((Boolean) o);
        pageSetupSM.set(psi);
      }
    };
    ArgProc lastSetter = new ArgProc() {
      public void run(Object o) {
        PageSetupInputs psi = (PageSetupInputs) pageSetupSM.get();
        psi = psi.setLastPage((Boolean) o);
        pageSetupSM.set(psi);
      }
    };
    CheckBoxGroup.CheckBox[] entries = new CheckBoxGroup.CheckBox[2];
    entries[0] = new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(firstGetter, firstSetter,
      dictionary.getFirstPageHeaders(), enabled), null);
    entries[1] = new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(lastGetter, lastSetter,
      dictionary.getLastPageHeaders(), enabled), null);
    return CheckBoxGroup.create(cFactory, dictionary.getDifferentHf(), entries);
  }

  /**
   * Creates one getter per field, each reading the current PageSetupInputs from the simple model.
   * It then adds the width spacer and the paper, margins and header/footer panels, top to bottom
   * in a single column.
   */
  private void fillMainPanel(Panel panel) {
    Model widthGetter = new FilterModel(pageSetupM, new Filter() {
      public Object filter(Object o) {
        PageSetupInputs inputs = (PageSetupInputs) pageSetupSM.get();
        return inputs.getWidth();
        }
    });
    Model heightGetter = new FilterModel(pageSetupM, new Filter() {
      public Object filter(Object o) {
        PageSetupInputs inputs = (PageSetupInputs) pageSetupSM.get();
        return inputs.getHeight();
        }
    });
    Model orientGetter = new FilterModel(pageSetupM, new Filter() {
      public Object filter(Object o) {
        PageSetupInputs inputs = (PageSetupInputs) pageSetupSM.get();
        return inputs.getOrient();
        }
    });
    Model leftGetter = new FilterModel(pageSetupM, new Filter() {
      public Object filter(Object o) {
        PageSetupInputs inputs = (PageSetupInputs) pageSetupSM.get();
        return inputs.getLeft();
        }
    });
    Model rightGetter = new FilterModel(pageSetupM, new Filter() {
      public Object filter(Object o) {
        PageSetupInputs inputs = (PageSetupInputs) pageSetupSM.get();
        return inputs.getRight();
        }
    });
    Model topGetter = new FilterModel(pageSetupM, new Filter() {
      public Object filter(Object o) {
        PageSetupInputs inputs = (PageSetupInputs) pageSetupSM.get();
        return inputs.getTop();
        }
    });
    Model bottomGetter = new FilterModel(pageSetupM, new Filter() {
      public Object filter(Object o) {
        PageSetupInputs inputs = (PageSetupInputs) pageSetupSM.get();
        return inputs.getBottom();
        }
    });
    Model headerGetter = new FilterModel(pageSetupM, new Filter() {
      public Object filter(Object o) {
        PageSetupInputs inputs = (PageSetupInputs) pageSetupSM.get();
        return inputs.getHeader();
        }
    });
    Model footerGetter = new FilterModel(pageSetupM, new Filter() {
      public Object filter(Object o) {
        PageSetupInputs inputs = (PageSetupInputs) pageSetupSM.get();
        return inputs.getFooter();
        }
    });
    Model firstGetter = new FilterModel(pageSetupM, new Filter() {
      public Object filter(Object o) {
        PageSetupInputs inputs = (PageSetupInputs) pageSetupSM.get();
        // Boxes the primitive flag so the check box model gets a Boolean object.
        return new Boolean(inputs.getFirstPage());
        }
    });
    Model lastGetter = new FilterModel(pageSetupM, new Filter() {
      public Object filter(Object o) {
        PageSetupInputs inputs = (PageSetupInputs) pageSetupSM.get();
        return new Boolean(inputs.getLastPage());
        }
    });

    // Zero-height panel that only forces the column to PAGE_SETUP_DIALOG_WIDTH pixels.
    Panel widthPanel = FrameworkCreator.createPanel(new PlainLayout(PAGE_SETUP_DIALOG_WIDTH, 0));
    CompsHelper.addToPanel(panel, widthPanel.getHandle());
    CompsHelper.addToPanel(panel, createPaperPanel(widthGetter, heightGetter, orientGetter));
    CompsHelper.addToPanel(panel, createMarginsPanel(leftGetter, rightGetter, topGetter, bottomGetter));
    CompsHelper.addToPanel(panel, createHeaderFooterPanel(headerGetter, footerGetter, firstGetter, lastGetter));
  }

  private PageDim getPageDim(PageSetupInputs inputs){
    RSPageOrient orient = inputs.getOrient();
    if(orient.isPortrait())
      return PageDim.create(getLength(InputHelper.getString(inputs.getWidth())), getLength(InputHelper.getString(inputs.getHeight())), orient);
    else
      if(orient.isLandscape())
        return PageDim.create(getLength(InputHelper.getString(inputs.getHeight())), getLength(InputHelper.getString(inputs.getWidth())), orient);
      else
        throw Err.errM(orient);
  }


  /**
   * Blocks until the dialog closes. On OK every text field is parsed in centimetres; width and
   * height are passed in their displayed order, together with the orientation. Cancel yields
   * CANCEL, and any other result throws.
   */
  private PageSetupOption show() {
    DialogResult res = OkCancelDialog.show(pc, cFactory, dictionary.getPageSetupDialogName(), content, dictionary);
    if (res.isOK()) {
      // Reads the model after the dialog has closed, so the result reflects the last edit made
      // through any setter.
      PageSetupInputs inputs = (PageSetupInputs) pageSetupSM.get();
      return PageSetupOption.createOK(PageSetup.create(
        PageDim.create(getLength(InputHelper.getString(inputs.getWidth())), getLength(InputHelper.getString(inputs.getHeight())), inputs.getOrient()),
        RSMargin.create(getLength(InputHelper.getString(inputs.getLeft())), getLength(InputHelper.getString(inputs.getRight())),
        getLength(InputHelper.getString(inputs.getTop())), getLength(InputHelper.getString(inputs.getBottom()))),
        HeaderFooterStyle.create(getLength(InputHelper.getString(inputs.getHeader())), getLength(InputHelper.getString(inputs.getFooter()))),
        SpecialHeadersPresence.create(inputs.getFirstPage(), inputs.getLastPage())));
    } else
      if(res.isCANCEL())
        return PageSetupOption.createCANCEL();
      else
        throw Err.errM(res);
  }

  /**
   * Public entry point: builds a dialog for the given page setup and returns the user's choice.
   */
  public static PageSetupOption show(ParentComp pc, CompsFactory cFactory,
    PageSetup pageSetup, Dictionary dictionary) {
    PageSetupDialog dialog = new PageSetupDialog(pc, cFactory, pageSetup, dictionary);
    return dialog.show();
  }

  private String printPageSize(PageFormat ps){
    return ps.getLabel();
  }

  /**
   * Builds a size from centimetre values, width first.
   */
  private Dim createDimFromCm(double w, double h){
    return Dim.create(LengthHelper.createCm(w), LengthHelper.createCm(h));
  }

  /**
   * Builds the format table, storing every size as portrait in centimetres, with the custom entry
   * last. This order is both the drop-down order and the matching order; float literals are
   * widened to double when passed.
   */
  private PageFormatArray createPageFormats(){
    PageFormatArray array = PageFormatArray.EMPTY;
    PageFormatKind a3 = PageFormatKind.mkFixed(FixedPageFormatKind.createA3(), createDimFromCm(29.7f, 42));
    array = array.add(PageFormat.create(a3, "A3"));
    PageFormatKind a4 = PageFormatKind.mkFixed(FixedPageFormatKind.createA4(), createDimFromCm(21, 29.7f));
    array = array.add(PageFormat.create(a4, "A4"));
    PageFormatKind a5 = PageFormatKind.mkFixed(FixedPageFormatKind.createA5(), createDimFromCm(14.8f, 21));
    array = array.add(PageFormat.create(a5, "A5"));
    PageFormatKind b4jis = PageFormatKind.mkFixed(FixedPageFormatKind.createB4_JIS(), createDimFromCm(25.7f, 36.4f));
    array = array.add(PageFormat.create(b4jis, "B4 (JIS)"));
    PageFormatKind b5jis = PageFormatKind.mkFixed(FixedPageFormatKind.createB5_JIS(), createDimFromCm(18.2f, 25.7f));
    array = array.add(PageFormat.create(b5jis, "B5 (JIS)"));
    PageFormatKind b5iso = PageFormatKind.mkFixed(FixedPageFormatKind.createB5_ISO(), createDimFromCm(17.59f, 24.99f));
    array = array.add(PageFormat.create(b5iso, "B5 (ISO)"));
    PageFormatKind letter = PageFormatKind.mkFixed(FixedPageFormatKind.createLetter(), createDimFromCm(21.59f, 27.94f));
    array = array.add(PageFormat.create(letter, "Letter"));
    PageFormatKind legal = PageFormatKind.mkFixed(FixedPageFormatKind.createLegal(), createDimFromCm(21.59f, 35.56f));
    array = array.add(PageFormat.create(legal, "Legal"));
    array = array.add(createCustomFormat());
    return array;
  }

  /**
   * Returns a new custom entry with the localized label on every call; it is used both in the
   * table and as the fallback when matching finds nothing.
   */
  private PageFormat createCustomFormat(){
    return PageFormat.create(PageFormatKind.createCustom(), (String) dictionary.getCustomPageFormat().get());
  }

}
