/*
 * Shows a modal dialog that edits one paragraph style and turns the user's entries into a
 * ParSettingsModify. It covers alignment, spacing before and after, line spacing, left and right
 * indentation and special indentation. The static tryShow builds an instance; its constructor
 * turns the optional values of the given ELStyle into text inputs, stores them as one ParSetInputs
 * value in parSettingsSM, and then builds three bordered panels. Each combo box and edit field
 * reads that value through FilterModels over the cached parSettingsM, and writes back through an
 * ArgProc that takes the current ParSetInputs, replaces one part with the result of a setX call
 * and stores it again. After OkCancelDialog returns, the instance tryShow reads the final
 * ParSetInputs and converts each part back to report-schema types, using null for parts left
 * empty, unchanged or invalid, and returns null on cancel.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.types.ELStyle;
import lorvotec.logic.intf.types.HTabSettingsModify;
import lorvotec.logic.intf.types.MarginModify;
import lorvotec.logic.intf.types.ParSettingsModify;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.PageDim;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;
import lorvotec.ui.appLogic.comps.BorderHelper;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.Gender;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.helpers.LengthInterpreter;
import lorvotec.ui.appLogic.helpers.types.LengthUnit;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.Indentation;
import lorvotec.ui.appLogic.mgrs.types.IndentationKind;
import lorvotec.ui.appLogic.mgrs.types.ParSetInputs;
import lorvotec.ui.appLogic.mgrs.types.Spacing;
import lorvotec.ui.appLogic.mgrs.types.SpacingKind;
import lorvotec.ui.appLogic.mgrs.types.TextAlignFormatOrNone;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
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
 * Each instance serves one showing of the dialog: the constructor is private and the way in is the
 * static tryShow, which creates a fresh instance per call, so no state carries over between
 * showings.
 */
public class ParSettingsDialog {
    /**
     * Constant true model, passed as the enabled model of every combo-box ListAction here and of
     * the fields that are always enabled.
     */
    private final Model MODEL_TRUE;
    /**
     * Holds the single ParSetInputs value that is the dialog's whole editable state; every setter
     * and selection handler reads it, builds a changed value through a setX call and sets it back,
     * so a handler must read it anew each time rather than keep an older value.
     */
    final private SimpleModel parSettingsSM; //{before=, after=, lineSpacing= , left= , right= , indentation=}
    /**
     * Cached view over parSettingsSM whose comparator uses ParSetInputs.eq, so a set that yields
     * an equal value does not reach the FilterModels built on it; field getters, combo selections
     * and enabled flags all observe this model.
     */
    final private Model parSettingsM;
    /**
     * No-op handler given to each combo box created here.
     */
    final private Proc EMPTY_PROC;
    final private ArgProc EMPTY_ARG_PROC;
    final private Dictionary dictionary;
    /**
     * Dialog body built in the constructor and passed both to OkCancelDialog and to every
     * InputField created here, so the panels can only be built after it is assigned.
     */
    final private DialogContent content;
    final private String EMPTYSTRING;
    /**
     * Supplies the validator upper bounds: left, right and special indentation are limited to the
     * page width, and before, after and line spacing to the page height, each from zero and in
     * centimetres.
     */
    private PageDim pageSize;
    
    /**
     * Seeds parSettingsSM from initStyle and then builds the panels, in that order because every
     * panel reads parSettingsSM and parSettingsM and every field registers with content.
     */
    private ParSettingsDialog(ParentComp pc, PageDim pageSize, CompsFactory cFactory, LorvotecCompsFactory gFactory, ELStyle initStyle, ErrorDialog errorDialog, Dictionary dictionary, Model userColorM, ConfigCmd.MMIntf configMM) {
        this.MODEL_TRUE = new ConstModel(Boolean.TRUE);
        this.EMPTYSTRING = "";
        this.EMPTY_PROC = new Proc() {
            public void run() {
            }
        };
        this.EMPTY_ARG_PROC = new ArgProc() {
            public void run(Object arg) {
            }
        };
        // Only the first character of the dictionary's decimal point string is used; it is fixed
        // here for printing the initial values, while the handlers look it up again each time they
        // run.
        char decimalPoint = ((String) dictionary.getDecimalPoint().get()).charAt(0);
        this.dictionary = dictionary;
        this.pageSize = pageSize;
        // An absent alignment becomes the None choice and a present one maps to its matching
        // format; the same value later seeds both the initial and the selected alignment.
        final TextAlignFormatOrNone initialAlign;
        final RSTextAlign alignOrNull = initStyle.tryGetTextAlign();
        if (alignOrNull == null) {
            initialAlign = TextAlignFormatOrNone.createNone();
        } else {
            initialAlign = convertRSTextAlignToTextAlignFormatOrNone(alignOrNull);
        }
        final Spacing spacing;
        final RSLineSpacing lineSpacingOrNull = initStyle.tryGetLineSpacing();
        // With no line spacing in the style the kind is no-changes and the text is empty, which
        // the OK conversion turns back into null.
        if (lineSpacingOrNull == null) {
            spacing = Spacing.create(StringInput.createValid(""), SpacingKind.createNoChanges());
        } else {
            spacing = convertRSLineSpacingToSpacing(lineSpacingOrNull, decimalPoint);
        }
        final Indentation indent;
        final RSTextIndent textIndentOrNull = initStyle.tryGetIndentation();
        // With no indentation in the style the kind is no-changes and the text is empty, so the OK
        // conversion gives null unless the user picks a kind.
        if (textIndentOrNull == null) {
            indent = Indentation.create(StringInput.createValid(""), IndentationKind.createNoChanges());
        } else {
            indent = convertRSTextIndentToIndentation(textIndentOrNull, decimalPoint);
        }
        // The margin's top side seeds the before field and its bottom side the after field; each
        // absent side becomes an empty valid input.
        final MarginModify margin = initStyle.getMargin();
        // Initial and selected alignment start equal, so an untouched alignment combo yields no
        // alignment change on OK (see tryCheckAlign).
        this.parSettingsSM = new SimpleModel(ParSetInputs.create(initialAlign, initialAlign,
                getLengthInput(margin.tryGetTop(), decimalPoint), getLengthInput(margin.tryGetBottom(), decimalPoint),
                spacing, getLengthInput(margin.tryGetLeft(), decimalPoint), getLengthInput(margin.tryGetRight(), decimalPoint),indent));
        this.parSettingsM = new CachedModelBeta(parSettingsSM.getModel(), new EqualsComparator() {
            public boolean compare(Object o1, Object o2) {
                // Example: a setter that stores a ParSetInputs eq to the current one, such as
                // retyping the same margin text, causes no refresh of the filtered models.
                return ((ParSetInputs) o1).eq((ParSetInputs) o2);// this compare prevents too much updates
            }
        });
        
        // Outer panel that receives the three section panels added by createAlignmentPanel.
        final Panel generalPanel = FrameworkCreator.createPanel(new UniLayout(1, 3, 10, 5));
        this.content = new DialogContent(dictionary.getParDialogLabel(), generalPanel.getHandle());
        // Panels are built last because their getters and setters use parSettingsSM, parSettingsM
        // and content, all assigned above.
        createAlignmentPanel(generalPanel, pc, cFactory);
    }
    
    /**
     * Turns an optional margin length into field text: null gives an empty string, otherwise the
     * length printed in centimetres with the given decimal point; the result is always a valid
     * StringInput, so no initial value starts out invalid.
     */
    private StringInput getLengthInput(Length lengthOrNull, char decimalPoint) {
        if (lengthOrNull == null)
            return StringInput.createValid("");
        else
            return StringInput.createValid(LengthInterpreter.print(lengthOrNull, LengthUnit.createCentimiter(), decimalPoint));
    }
    
    /**
     * Creates a new dialog instance for this call and shows it; returns the collected changes on
     * OK, null on cancel, and raises an error through Err.errM for any other dialog result.
     */
    public static ParSettingsModify tryShow(ParentComp pc, PageDim pageSize, CompsFactory cFactory,ELStyle initStyle,
            LorvotecCompsFactory gFactory, ErrorDialog errorDialog, Dictionary dictionary, Model userColorM, ConfigCmd.MMIntf configMM) {
        final ParSettingsDialog parDialog = new ParSettingsDialog(pc, pageSize, cFactory,gFactory,initStyle,errorDialog, dictionary, userColorM, configMM);
        return parDialog.tryShow(pc, cFactory, initStyle);
    }
    
    private ParSettingsModify tryShow(ParentComp pc, CompsFactory cFactory, ELStyle initStyle) {
        // The state is read after show returns and is used only if the result is OK.
        final DialogResult res = OkCancelDialog.show(pc, cFactory, dictionary.getParDialogName(), content, dictionary);
        // This value holds whatever the handlers stored while the dialog was open.
        final ParSetInputs inputs = (ParSetInputs) this.parSettingsSM.get();
        final RSTextAlign resultAlignOrNull;
        // Alignment, line spacing and indentation converters take res and return null on cancel;
        // the object built below is returned only on OK anyway.
        resultAlignOrNull= tryCheckAlign(inputs.getInitialAlign(), inputs.getSelectedAlign(), res);
        // Margins are converted without looking at res; arguments go left, right, before, after,
        // where before and after are the fields seeded from the style's top and bottom margins.
        final MarginModify marginModify = MarginModify.create( tryGetMargin(inputs.getLeft()),
                tryGetMargin(inputs.getRight()), tryGetMargin(inputs.getBefore()), tryGetMargin(inputs.getAfter()));
        final Spacing spacing = inputs.getLineSpacing();
        final RSLineSpacing lineSpacingOrNull = tryConvertSpacingToRSLineSpacing(spacing, res);
        final Indentation indent = inputs.getIndentation();
        final RSTextIndent indentOrNull= tryConvertIndentationToRSTextIndent(indent, res);
        // Tab settings are not edited in this dialog, so both tab parts are passed as null.
        final HTabSettingsModify hTabSettingsModify = HTabSettingsModify.create(null, null);
        final ParSettingsModify parSettingsModify = ParSettingsModify.create(hTabSettingsModify, resultAlignOrNull, null, marginModify, lineSpacingOrNull, indentOrNull);
        // Only OK returns the built object; cancel discards it and any other result is raised
        // through Err.errM.
        if (res.isOK()) {
            return parSettingsModify;
        } else if (res.isCANCEL()) {
            return null;
        } else {
            throw Err.errM(res);
        }
    }
    
    /**
     * Decides which alignment to report on OK, where null means no alignment change. From no
     * initial alignment, None gives null and any concrete choice is returned. From a concrete
     * initial alignment, a selection equal to it gives null and a different one is returned:
     * initial Left with Center selected gives Center, with Left selected gives null.
     */
    private RSTextAlign tryCheckAlign(TextAlignFormatOrNone initialAlign, TextAlignFormatOrNone selectedAlign, DialogResult result) {
        if (result.isOK()) {
            if (initialAlign.isNone()) {
                if (selectedAlign.isNone()) {
                    return null;
                } else {
                    if (selectedAlign.isCenter() || selectedAlign.isJustify() || selectedAlign.isLeft() || selectedAlign.isRight()) {
                        return tryConvertTextAlignFormatOrNoneToRSTextAlign(selectedAlign);
                    } else {
                        throw Err.errM(selectedAlign);
                    }
                }
            } else {
                if(initialAlign.isCenter()||initialAlign.isLeft()||initialAlign.isRight()||initialAlign.isJustify()){
                   // None is left out of the combo list when an initial alignment exists (see
                   // getGeneralPanel), but if it is selected here the initial alignment is
                   // returned.
                   if(selectedAlign.isNone()){
                       return tryConvertTextAlignFormatOrNoneToRSTextAlign(initialAlign);
                   } else {
                       if(selectedAlign.isCenter()||selectedAlign.isLeft()||selectedAlign.isRight()||selectedAlign.isJustify()){
                           // An unchanged choice is reported as null, not as the same alignment
                           // again.
                           if(selectedAlign.eq(initialAlign))
                               return null;
                           else{
                               return tryConvertTextAlignFormatOrNoneToRSTextAlign(selectedAlign);
                           }
                       }
                       else
                           throw Err.errM(initialAlign);
                   }
               }else
                   throw Err.errM(initialAlign);
            }
        } else if (result.isCANCEL()) {
            // Cancel reports no alignment change, whatever was selected.
            return null;
        } else {
            throw Err.errM(result);
        }
    }
 
    
    /**
     * Adds a tab label and the position panel of a new HTabPosDialog to parPanel, and returns the
     * HTabPosDialog whose panel was added.
     */
    private HTabPosDialog createTabPanel(Panel parPanel, RSHTabPosArray posArray, Length defTabSize, ParentComp pc, CompsFactory cFactory) {
        addToPanel(parPanel, cFactory.createTextLabel(this.dictionary.getTabLabel()));
        HTabPosDialog hTabPosDialog = HTabPosDialog.getHTabPosDialog(posArray, defTabSize, pc, cFactory, dictionary);
        addToPanel(parPanel, hTabPosDialog.getPosPanel().getHandle());
        return hTabPosDialog;
    }
    
    /**
     * Adds the alignment, spacing and indentation sections to panel in that order.
     */
    private void createAlignmentPanel(final Panel panel, final ParentComp pc, final CompsFactory cFactory) {
        final Panel general = getGeneralPanel(cFactory);
        final Panel spacing = getSpacingPanel(cFactory);
        final Panel indent = getIndentPanel(cFactory);
        addToPanel(panel, general.getHandle());
        addToPanel(panel, spacing.getHandle());
        addToPanel(panel, indent.getHandle());
    }

    /**
     * Builds the indentation section: left and right indentation fields, then a
     * special-indentation combo box with its 'by' field. All reads go through parSettingsM and all
     * writes replace the ParSetInputs in parSettingsSM.
     */
    private Panel getIndentPanel(CompsFactory cFactory) {
        // indentation
        final Panel panel = FrameworkCreator.createPanelWithBorder(
                BorderHelper.createDivider(this.dictionary.getPlainIndentLabel()), new UniLayout(2, 0, 50, 10));
        // Each getter hands one StringInput of the current ParSetInputs to an InputField.
        final Model leftGetter = new FilterModel(this.parSettingsM, new Filter() {
            public Object /*StringInput*/ filter(Object arg) {
                return ((ParSetInputs)arg).getLeft();
            }
        });
        final Model rightGetter = new FilterModel(this.parSettingsM, new Filter() {
            public Object /*StringInput*/ filter(Object arg) {
                return ((ParSetInputs)arg).getRight();
            }
        });
        // Each setter reads the newest ParSetInputs when it runs, so edits made through other
        // controls in the meantime are kept.
        final ArgProc leftSetter = new ArgProc() { // arg : StringInput
            public void run(Object arg) {
                ParSetInputs psi=(ParSetInputs)ParSettingsDialog.this.parSettingsSM.get();
                psi=psi.setLeft((StringInput) arg);
                ParSettingsDialog.this.parSettingsSM.set(psi);
            }
        };
        final ArgProc rightSetter = new ArgProc() {
            public void run(Object arg) {
                ParSetInputs psi=(ParSetInputs)ParSettingsDialog.this.parSettingsSM.get();
                psi=psi.setRight((StringInput) arg);
                ParSettingsDialog.this.parSettingsSM.set(psi);
            }
        };
        // Writes the special-indentation text while keeping its kind.
        final ArgProc bySetter = new ArgProc() {
            public void run(Object arg) {
                ParSetInputs psi=(ParSetInputs)ParSettingsDialog.this.parSettingsSM.get();
                Indentation i = psi.getIndentation();
                i=i.setIndentationBy((StringInput) arg);
                psi=psi.setIndentation(i);
                ParSettingsDialog.this.parSettingsSM.set(psi);
            }
        };
        // Runs when a special-indentation kind is picked. The current 'by' text is first turned
        // into a length: empty text, or text marked semantically or syntactically invalid, counts
        // as zero, while valid non-empty text goes through getLength, which expects it to parse.
        final ArgProc selectIdentKind = new ArgProc() {
            public void run(Object param) {
                char decimalPoint = ((String) ParSettingsDialog.this.dictionary.getDecimalPoint().get()).charAt(0);
                ParSetInputs inputs = (ParSetInputs) ParSettingsDialog.this.parSettingsSM.get();
                Length length;
                final IndentationKind kind = (IndentationKind) param;
                final StringInput by = inputs.getIndentation().getIndentationBy();
                if (by.isValid()) {
                    if (by.asValid().length() > 0) {
                        length = getLength((by.asValid()));
                    } else {
                        length = LengthHelper.createZero();
                    }
                } else {
                    if ((by.isSemInvalid() || by.isSynInvalid())) {
                        length = LengthHelper.createZero();
                    } else {
                        throw Err.errM(by);
                    }
                }
                // The text is then reset to suit the new kind: no-changes clears it, first-line
                // and hanging reprint the length in centimetres, and none sets it to "0". Example:
                // switching from hanging with invalid text to first line stores the printed zero
                // length, so the field becomes valid again.
                if (kind.isNoChanges()) {
                    inputs = inputs.setIndentation(inputs.getIndentation().setIndentationBy(StringInput.createValid("")));
                } else if (kind.isFirstLine() | kind.isHanging()) {
                    inputs = inputs.setIndentation(inputs.getIndentation().setIndentationBy(StringInput.createValid(LengthInterpreter
                            .print(length, LengthUnit.createCentimiter(), decimalPoint))));
                } else if (kind.isNone()) {
                    inputs = inputs.setIndentation(inputs.getIndentation().setIndentationBy(StringInput.createValid("0")));
                } else {
                    throw Err.errM(kind);
                }
                // The kind is set last, on the indentation that already holds the new text, and
                // the whole value is stored in one set.
                inputs = inputs.setIndentation(inputs.getIndentation().setKind(kind));
                ParSettingsDialog.this.parSettingsSM.set(inputs);
            }
        };
        // Maps each indentation kind to its combo label; no-changes reuses the dictionary's
        // no-changes spacing label.
        final Filter indentKindConverter = new Filter() {
            public Object filter(Object obj) {
                final IndentationKind kind = (IndentationKind) obj;
                String text = EMPTYSTRING;
                if (kind.isNoChanges()) {
                    text = (String) ParSettingsDialog.this.dictionary.getNoChangesSpacing().get();
                } else if (kind.isFirstLine()) {
                    text = (String) ParSettingsDialog.this.dictionary.getFirstlineIndentation().get();
                } else if (kind.isHanging()) {
                    text = (String) ParSettingsDialog.this.dictionary.getHangingIndentation().get();
                } else if (kind.isNone()) {
                    text = (String) ParSettingsDialog.this.dictionary.getNoneIndentation().get();
                } else {
                    throw Err.errM(kind);
                }
                return text;
            }
        };
        // Order of the special-indentation combo: no changes, none, first line, hanging.
        final IndentationKind[] kinds = {IndentationKind.createNoChanges(), 
                IndentationKind.createNone(),IndentationKind.createFirstLine(), IndentationKind.createHanging()};
        // The same value 8 is passed to every createStr call in this section.
        final int length=8;
        // The combo shows the kind from getCurrentIndentKind and calls selectIdentKind on each
        // pick.
        final ListAction indentAction = new ListAction(selectIdentKind, MODEL_TRUE, new FilterModel(parSettingsM, getCurrentIndentKind()),
                new SimpleModel(kinds).getModel(), indentKindConverter);
        // Left and right use the nullable variant of the range validator, while the 'by' field
        // below uses getStrLengthRangeValidator with an extra object label; all three are bounded
        // from zero to the page width in centimetres.
        final StringValidator validLeft=ValidatorHelper.getStrLengthRangeNullableValidator(dictionary.getIndentationLeftSubject(), Gender.createNeutrum(), LengthHelper.createZero(), pageSize.getWidth(), LengthUnit.createCentimiter(), dictionary);
        final InputField left=InputField.createStr(leftGetter,leftSetter,dictionary.getIndentationLeftField(),validLeft,length,MODEL_TRUE, ToStringFilterHelper.getFromAny(),content);
        final StringValidator validRight=ValidatorHelper.getStrLengthRangeNullableValidator(dictionary.getIndentationRightSubject(), Gender.createNeutrum(), LengthHelper.createZero(), pageSize.getWidth(), LengthUnit.createCentimiter(), dictionary);
        final InputField right=InputField.createStr(rightGetter,rightSetter,dictionary.getIndentationRightField(),validRight,length,MODEL_TRUE, ToStringFilterHelper.getFromAny(), content);
        InputField.Array inputs=InputField.Array.EMPTY;
        inputs=inputs.add(left);
        inputs=inputs.add(right);
        final StringValidator validBy=ValidatorHelper.getStrLengthRangeValidator(dictionary.getIndentationBySubject(), dictionary.getIndentationByObject(), Gender.createNeutrum(), LengthHelper.createZero(), pageSize.getWidth(), LengthUnit.createCentimiter(), dictionary);
        // The 'by' field shows the value from getByValue and is enabled only while
        // getIndentFieldEnabled reports true, that is, for first-line and hanging.
        final InputField by=InputField.createStr(new FilterModel(this.parSettingsM,getByValue()),bySetter,dictionary.getIndentationByField(),validBy,length,
                new FilterModel(this.parSettingsM,getIndentFieldEnabled()), ToStringFilterHelper.getFromAny(), content);
        // Panel for the special indentation: the two labels are added before the combo box and the
        // 'by' edit box.
        final Panel specialBy= FrameworkCreator.createPanel(new UniLayout(2,2,10,8));
        addToPanel(specialBy,cFactory.createTextLabel(dictionary.getIndentationSpecial()));
        addToPanel(specialBy,cFactory.createTextLabel(dictionary.getIndentationByField()));
        addToPanel(specialBy,cFactory.createComboBox(indentAction, EMPTY_PROC));
        addToPanel(specialBy, EditBox.createWithoutLabel(cFactory, by));
        
        // The left and right group is added before the special-indentation panel.
        addToPanel(panel, EditBox.createGroup(cFactory, inputs,Insets.create(0, 0, 5, 5)));
        addToPanel(panel,specialBy.getHandle());
        return panel;
    }

    /**
     * Builds the spacing section the same way as the indentation section: before and after fields
     * bounded by the page height, then a line-spacing combo box with its 'at' field.
     */
    private Panel getSpacingPanel(CompsFactory cFactory) {
        // spacing
        final Panel panel = FrameworkCreator.createPanelWithBorder(
                BorderHelper.createDivider(this.dictionary.getPlainSpacingLabel()), new UniLayout(2, 0, 50, 10));
        // Before and after getters and setters follow the same read-replace-set pattern as the
        // indentation ones.
        final Model beforeGetter = new FilterModel(this.parSettingsM, new Filter() {
            public Object /*StringInput*/ filter(Object arg) {
                return ((ParSetInputs)arg).getBefore();
            }
        });
        final Model afterGetter = new FilterModel(this.parSettingsM, new Filter() {
            public Object /*StringInput*/ filter(Object arg) {
                return ((ParSetInputs)arg).getAfter();
            }
        });
        final ArgProc beforeSetter = new ArgProc() { // arg : StringInput
            public void run(Object arg) {
               ParSetInputs psi=(ParSetInputs)ParSettingsDialog.this.parSettingsSM.get();
               psi=psi.setBefore((StringInput) arg);
               ParSettingsDialog.this.parSettingsSM.set(psi);
            }
        };
        final ArgProc afterSetter = new ArgProc() {
            public void run(Object arg) {
                ParSetInputs psi=(ParSetInputs)ParSettingsDialog.this.parSettingsSM.get();
                psi=psi.setAfter((StringInput) arg);
                ParSettingsDialog.this.parSettingsSM.set(psi);
            }
        };
        // Writes the line-spacing text while keeping its kind.
        final ArgProc atSetter = new ArgProc() {
            public void run(Object arg) {
                ParSetInputs psi=(ParSetInputs)ParSettingsDialog.this.parSettingsSM.get();
                Spacing sp= psi.getLineSpacing();
                sp=sp.setSpacingAt((StringInput) arg);
                psi=psi.setLineSpacing(sp);
                ParSettingsDialog.this.parSettingsSM.set(psi);
            }
        };
        // Runs when a line-spacing kind is picked. As with indentation, the current 'at' text
        // becomes a length first: empty or invalid text counts as zero, and valid non-empty text
        // is parsed as centimetres by getLength.
        final ArgProc selectSpacingKind = new ArgProc() {
            public void run(Object param) {
                char decimalPoint=((String) ParSettingsDialog.this.dictionary.getDecimalPoint().get()).charAt(0);
                ParSetInputs inputs= (ParSetInputs) ParSettingsDialog.this.parSettingsSM.get();
                Length length;
                final SpacingKind kind=(SpacingKind)param;
                final StringInput at=inputs.getLineSpacing().getSpacingAt();
                if(at.isValid()){
                    final String value=at.asValid();
                    if(value.length()>0){
                        length=getLength(at.asValid());
                    }else{
                        length=LengthHelper.createZero();
                    }
                }else{
                    if(at.isSemInvalid()||at.isSynInvalid()){
                        length=LengthHelper.createZero();
                    }else{
                        throw Err.errM(at);
                    }
                }
                if(kind.isNoChanges()){
                    // the spacing value is kept as it is
                }else if(kind.isAccurate()||kind.isAtLeast()){
                    inputs=inputs.setLineSpacing(inputs.getLineSpacing().setSpacingAt(StringInput.createValid(LengthInterpreter.print(length,LengthUnit.createCentimiter(),decimalPoint))));
                }else if(kind.isMultiple()||kind.isDouble()||kind.isOneAndAHalfLine()||kind.isSingle()){
                    inputs=inputs.setLineSpacing(inputs.getLineSpacing().setSpacingAt(StringInput.createValid(String.valueOf(LengthHelper.calcCm(length)))));
                }else{
                    throw Err.errM(kind);
                }
                // Unlike the indentation handler, no-changes keeps the old text here; the kind is
                // still set after the text and stored in one set.
                inputs=inputs.setLineSpacing(inputs.getLineSpacing().setKind(kind));
                ParSettingsDialog.this.parSettingsSM.set(inputs); 
            }
        };
        // Maps each line-spacing kind to its combo label from the dictionary.
        final Filter spacingKindConverter = new Filter(){
            public Object filter(Object obj){
                final SpacingKind kind=(SpacingKind)obj;
                String text=EMPTYSTRING;
                if(kind.isNoChanges()){
                    text=(String) ParSettingsDialog.this.dictionary.getNoChangesSpacing().get();
                }else if(kind.isAccurate()){
                    text=(String) ParSettingsDialog.this.dictionary.getAccurateSpacing().get();
                }else if(kind.isAtLeast()){
                    text=(String) ParSettingsDialog.this.dictionary.getAtleastSpacing().get();
                }else if(kind.isMultiple()){
                    text=(String) ParSettingsDialog.this.dictionary.getMultipleSpacing().get();
                }else if(kind.isSingle()){ 
                    text=(String) ParSettingsDialog.this.dictionary.getSingleSpacing().get();
                }else if(kind.isOneAndAHalfLine()){ 
                    text=(String) ParSettingsDialog.this.dictionary.getOneandahalfSpacing().get();
                }else if(kind.isDouble()){ 
                    text=(String) ParSettingsDialog.this.dictionary.getDoubleSpacing().get();
                }else{
                    throw Err.errM(kind);
                }
                return text;
            }
        };
        // Combo order: no changes, single, one and a half, double, accurate, at least, multiple.
        final SpacingKind[] kinds={SpacingKind.createNoChanges(), SpacingKind.createSingle(), SpacingKind.createOneAndAHalfLine(),SpacingKind.createDouble(), SpacingKind.createAccurate(), SpacingKind.createAtLeast(), SpacingKind.createMultiple()};
        final int length=8;
        // The combo shows the kind from getCurrentSpacingKind and calls selectSpacingKind on each
        // pick.
        final ListAction spacingAction = new ListAction(selectSpacingKind, MODEL_TRUE, new FilterModel(parSettingsM, getCurrentSpacingKind()),
                new SimpleModel(kinds).getModel(), spacingKindConverter);
        // Before and after use the nullable range validator from zero to the page height in
        // centimetres; the 'at' field below uses the non-nullable variant with the same bounds, so
        // a multiple factor is also checked as a length in that range.
        final StringValidator validBefore=ValidatorHelper.getStrLengthRangeNullableValidator(dictionary.getSpacingBeforeSubject(), Gender.createMasculinum(), LengthHelper.createZero(), pageSize.getHeight(), LengthUnit.createCentimiter(), dictionary);
        final InputField before=InputField.createStr(beforeGetter,beforeSetter,dictionary.getSpacingBeforeField(),validBefore,length,MODEL_TRUE, ToStringFilterHelper.getFromAny(), content);
        final StringValidator validAfter=ValidatorHelper.getStrLengthRangeNullableValidator(dictionary.getSpacingAfterSubject(), Gender.createMasculinum(), LengthHelper.createZero(), pageSize.getHeight(), LengthUnit.createCentimiter(), dictionary);
        final InputField after=InputField.createStr(afterGetter,afterSetter,dictionary.getSpacingAfterField(),validAfter,length,MODEL_TRUE, ToStringFilterHelper.getFromAny(), content);
        InputField.Array inputs=InputField.Array.EMPTY;
        inputs=inputs.add(before);
        inputs=inputs.add(after);
        
        final StringValidator validAt=ValidatorHelper.getStrLengthRangeValidator(dictionary.getLinespacingAtSubject(), dictionary.getLinespacingAtObject(), Gender.createMasculinum(), LengthHelper.createZero() , pageSize.getHeight(), LengthUnit.createCentimiter(), dictionary);
        // The 'at' field displays getAtValue and is enabled only for accurate, at-least and
        // multiple, as getSpacingFieldEnabled reports.
        final InputField at=InputField.createStr(new FilterModel(this.parSettingsM,getAtValue()),atSetter,dictionary.getLinespacingAtField(),validAt,length,
                new FilterModel(this.parSettingsM,getSpacingFieldEnabled()), ToStringFilterHelper.getFromAny(), content);
        final Panel lineS=FrameworkCreator.createPanel(new UniLayout(2, 2, 10, 8));
        addToPanel(lineS,cFactory.createTextLabel(dictionary.getLinespacing()));
        addToPanel(lineS,cFactory.createTextLabel(dictionary.getLinespacingAtField()));
        addToPanel(lineS,cFactory.createComboBox(spacingAction, EMPTY_PROC));
        addToPanel(lineS, EditBox.createWithoutLabel(cFactory, at));
        
        addToPanel(panel, EditBox.createGroup(cFactory, inputs,Insets.create(0, 0, 5, 5)));
        addToPanel(panel,lineS.getHandle());
        return panel;
    }
    
    /**
     * Builds the alignment section, which holds a single combo box.
     */
    private Panel getGeneralPanel(CompsFactory cFactory){
        final TextAlignFormatOrNone[] allTypes={TextAlignFormatOrNone.createNone(),TextAlignFormatOrNone.createLeft(), TextAlignFormatOrNone.createCenter(), 
                TextAlignFormatOrNone.createRight(), TextAlignFormatOrNone.createJustify()};
        final TextAlignFormatOrNone[] validTypes={TextAlignFormatOrNone.createLeft(), TextAlignFormatOrNone.createCenter(), 
                TextAlignFormatOrNone.createRight(), TextAlignFormatOrNone.createJustify()};
        final ParSetInputs inputs =(ParSetInputs)parSettingsSM.get();
        final TextAlignFormatOrNone initialAlign=inputs.getInitialAlign();
        final TextAlignFormatOrNone[] nones;
        // The list depends on the starting alignment and is fixed when the panel is built: with
        // none, all five entries including None; with a concrete alignment, only the four concrete
        // ones, so the user cannot go back to None.
        if(initialAlign.isNone()){
            nones = allTypes;
        }else if(initialAlign.isCenter()||initialAlign.isLeft()||initialAlign.isRight()||initialAlign.isJustify()){
            nones = validTypes;
        }else{
            throw Err.errM(initialAlign);
        }
        // A concrete pick becomes the selected alignment. Picking None sets the selected alignment
        // to the initial one; None is only offered when the initial alignment is none, so this
        // stores None.
        final ArgProc selectProc = new ArgProc() {
            public void run(Object param) {
                ParSetInputs inputs= (ParSetInputs) ParSettingsDialog.this.parSettingsSM.get();
                final TextAlignFormatOrNone type = (TextAlignFormatOrNone) param;
                if(type.isCenter() || type.isJustify() || type.isLeft() || type.isRight()){
                    inputs= inputs.setSelectedAlign((TextAlignFormatOrNone) param);
                    ParSettingsDialog.this.parSettingsSM.set(inputs);
                }else if(type.isNone()){
                    inputs= inputs.setSelectedAlign(initialAlign);
                    ParSettingsDialog.this.parSettingsSM.set(inputs);
                }else{
                    throw Err.errM(type);
                }
            }
        };
        // Maps each alignment choice to its combo label from the dictionary.
        final Filter alignmentConverter = new Filter() {
            public Object filter(Object obj) {
                final TextAlignFormatOrNone type = (TextAlignFormatOrNone) obj;
                String text = EMPTYSTRING;
                if (type.isNone())
                    text = (String) ParSettingsDialog.this.dictionary.getNone().get();
                else if (type.isCenter())
                    text = (String) ParSettingsDialog.this.dictionary.getParAlignCenter().get();
                else if (type.isLeft())
                    text = (String) ParSettingsDialog.this.dictionary.getParAlignLeft().get();
                else if (type.isRight())
                    text = (String) ParSettingsDialog.this.dictionary.getParAlignRight().get();
                else if (type.isJustify())
                    text = (String) ParSettingsDialog.this.dictionary.getParAlignJustify().get();
                else throw Err.errM(type);
                return text;
            }
        };
        // The combo shows the selected alignment through getCurrentAlign and reports each pick to
        // selectProc.
        final ListAction action = new ListAction(selectProc, MODEL_TRUE, new FilterModel(parSettingsM, getCurrentAlign()),
                        new SimpleModel(nones).getModel(), alignmentConverter);
        final Panel panel= FrameworkCreator.createPanelWithBorder(
                BorderHelper.createDivider(this.dictionary.getPlainLabel()),new UniLayout(2, 0, 80, 10));
        // The combo is wrapped as a custom InputField so it gets the same labelled group layout as
        // the text fields.
        final InputField field=InputField.createCustom(cFactory.createComboBox(action, EMPTY_PROC),dictionary.getParAlign());
        addToPanel(panel, EditBox.createGroup(cFactory, InputField.Array.EMPTY.add(field),Insets.create(0, 0, 5, 5)));
        return panel;
    }

    /**
     * Adds a component with an empty ImmOption; every panel addition in this class goes through
     * here.
     */
    private void addToPanel(Panel panel, CompHandle handle) {
        final ImmOption emptyImm = ImmOption.createNone();
       panel.add(handle,  emptyImm);
    }

    /**
     * Maps a style alignment to the dialog's format; only center, justify, left and right are
     * accepted, and anything else raises an error.
     */
    private TextAlignFormatOrNone convertRSTextAlignToTextAlignFormatOrNone(RSTextAlign initialAlign) {
        if (initialAlign.isCenter()) {
            return TextAlignFormatOrNone.createCenter();
        } else if (initialAlign.isJustify()) {
            return TextAlignFormatOrNone.createJustify();
        } else if (initialAlign.isLeft()) {
            return TextAlignFormatOrNone.createLeft();
        } else if (initialAlign.isRight()) {
            return TextAlignFormatOrNone.createRight();
        } else {
            throw Err.errM(initialAlign);
        }
    }
    
    /**
     * Reverse mapping: the four concrete formats map to their RSTextAlign, and None maps to null.
     */
    private RSTextAlign tryConvertTextAlignFormatOrNoneToRSTextAlign(TextAlignFormatOrNone initialAlign) {
        if (initialAlign.isCenter()) {
            return RSTextAlign.createCenter();
        } else if (initialAlign.isJustify()) {
            return RSTextAlign.createJustify();
        } else if (initialAlign.isLeft()) {
            return RSTextAlign.createLeft();
        } else if (initialAlign.isRight()) {
            return RSTextAlign.createRight();
        } else if(initialAlign.isNone()){
            return null;
        } else{
            throw Err.errM(initialAlign);
        }
    }
    
    /**
     * Turns a style line spacing into a kind and display text. Accurate and at-least print their
     * length in centimetres with the given decimal point. Multiple factors of exactly 1, 1.5 and 2
     * become single, one-and-a-half and double; any other factor, such as 1.25, becomes multiple
     * with its String.valueOf text.
     */
    private Spacing convertRSLineSpacingToSpacing(RSLineSpacing lineSpacing, char decimalPoint) {
        if (lineSpacing.isAccurate()) {
            return Spacing.create(StringInput.createValid(LengthInterpreter.print(lineSpacing.asAccurate(), LengthUnit.createCentimiter(), decimalPoint)),
                    SpacingKind.createAccurate());
        } else if (lineSpacing.isAtLeast()) {
            return Spacing.create(StringInput.createValid(LengthInterpreter.print(lineSpacing.asAtLeast(), LengthUnit.createCentimiter(), decimalPoint)),
                    SpacingKind.createAtLeast());
        } else if (lineSpacing.isMultiple()) {
            if (lineSpacing.asMultiple() == 1) {
                return Spacing.create(StringInput.createValid(String.valueOf(lineSpacing.asMultiple())),
                        SpacingKind.createSingle());
            } else if (lineSpacing.asMultiple() == 1.5) {
                return Spacing.create(StringInput.createValid(String.valueOf(lineSpacing.asMultiple())),
                        SpacingKind.createOneAndAHalfLine());
            } else if (lineSpacing.asMultiple() == 2) {
                return Spacing.create(StringInput.createValid(String.valueOf(lineSpacing.asMultiple())),
                        SpacingKind.createDouble());
            } else {
                return Spacing.create(StringInput.createValid(String.valueOf(lineSpacing.asMultiple())),
                        SpacingKind.createMultiple());
            }
        } else
            throw Err.errM(lineSpacing);
    }
    
    /**
     * Converts the line-spacing entry on OK. Empty, semantically invalid and syntactically invalid
     * text all give null, as does no-changes. Accurate and at-least parse the text as centimetres,
     * while single, one-and-a-half and double ignore the text and use the factors 1, 1.5 and 2.
     * Cancel gives null; other results raise an error.
     */
    private RSLineSpacing tryConvertSpacingToRSLineSpacing(Spacing spacing, DialogResult result) {
        if (result.isOK()) {
            final SpacingKind spacingK=spacing.getKind();
            final StringInput si=spacing.getSpacingAt();
            if(si.isValid()){
                final String validStr=si.asValid();
                if(validStr.length()>0){
                    if(spacingK.isNoChanges()){
                        return null;
                    }else if(spacingK.isAccurate()){
                        return RSLineSpacing.createAccurate(getLength(validStr));
                    }else if(spacingK.isAtLeast()){
                        return RSLineSpacing.createAtLeast(getLength(validStr));
                    }else if (spacingK.isMultiple()) {
                        // Multiple is parsed with Double, not LengthInterpreter. The dictionary
                        // decimal point is turned into '.' first, so "1.25" gives 1.25 with any
                        // dictionary decimal point.
                        final char decimalPoint=((String)this.dictionary.getDecimalPoint().get()).charAt(0);
                        return RSLineSpacing.createMultiple((new Double(validStr.replace(decimalPoint, '.'))).doubleValue());
                    }else if(spacingK.isSingle()){
                        return RSLineSpacing.createMultiple(1);
                    }else if(spacingK.isOneAndAHalfLine()){
                        return RSLineSpacing.createMultiple(1.5);
                    }else if(spacingK.isDouble()){
                        return RSLineSpacing.createMultiple(2);
                    }else
                        throw Err.errM(spacingK);
                }else{
                    return null;
                }
            }else if(si.isSemInvalid()||si.isSynInvalid()){
                return null;
            }else
                throw Err.errM(spacing.getSpacingAt());
        } else if (result.isCANCEL()) {
            return null;
        } else {
            throw Err.errM(result);
        }
    }
    
    /**
     * Turns a style indentation into a kind and display text: first-line and hanging print their
     * length in centimetres, none gets "0", and anything else raises an error.
     */
    private Indentation convertRSTextIndentToIndentation(RSTextIndent textIndent, char decimalPoint) {
        if(textIndent.isFirstLine()){
            return Indentation.create(StringInput.createValid(LengthInterpreter.print(textIndent.asFirstLine(),LengthUnit.createCentimiter(),decimalPoint)),IndentationKind.createFirstLine());
        }
        else if(textIndent.isHanging()){
            return Indentation.create(StringInput.createValid(LengthInterpreter.print(textIndent.asHanging(),LengthUnit.createCentimiter(),decimalPoint)),IndentationKind.createHanging());
        }
        else if(textIndent.isNone()){
            return Indentation.create(StringInput.createValid("0"),IndentationKind.createNone());
        }
        else
            throw Err.errM(textIndent);
    }
    
    /**
     * Converts the special indentation on OK: empty or invalid text and no-changes give null, none
     * gives RSTextIndent.createNone(), and first-line and hanging parse the text as centimetres.
     * None needs non-empty text, which the constructor and selectIdentKind ensure by storing "0".
     */
    private RSTextIndent tryConvertIndentationToRSTextIndent(Indentation indent, DialogResult result) {
        if (result.isOK()) {
            final IndentationKind indentKind=indent.getKind();
            final StringInput input=indent.getIndentationBy();
            if(input.isValid()){
                final String value=input.asValid();
                if(value.length()>0){
                    if(indentKind.isNoChanges()){
                        return null;
                    }else if(indentKind.isNone()){
                        return RSTextIndent.createNone();
                    }else if(indentKind.isFirstLine()){
                        return RSTextIndent.createFirstLine(getLength(value));
                    }else if(indentKind.isHanging()){
                        return RSTextIndent.createHanging(getLength(value));
                    }else
                        throw Err.errM(indentKind);
                }else{
                    return null;
                }
            }else if(input.isSemInvalid()||input.isSynInvalid()){
                return null;
            }else
                throw Err.errM(input);
        } else if (result.isCANCEL()) {
            return null;
        } else {
            throw Err.errM(result);
        }
    }

    /**
     * Parses s as centimetres with the dictionary decimal point; the result goes through Err.errN
     * before it is returned, so callers pass only valid non-empty text that is expected to parse.
     */
    private Length getLength(final String s) {
        final char decimalPoint=((String)this.dictionary.getDecimalPoint().get()).charAt(0);
        final Length l=LengthInterpreter.tryParse(s, LengthUnit.createCentimiter(), decimalPoint);
        Err.errN(l);
        return l;
    }

    /**
     * Reads one margin field: empty, semantically invalid or syntactically invalid text gives
     * null, and valid non-empty text is parsed as centimetres by getLength. It does not look at
     * the dialog result.
     */
    private Length tryGetMargin(StringInput input) {
        if (input.isValid()) {
            final String value=input.asValid();
            if(value.length()>0){
                return getLength(value);
            }else{
                return null;
            }
        } else if (input.isSemInvalid() || input.isSynInvalid()) {
            return null;
        } else
            throw Err.errM(input);
    }
    
    /**
     * Current special-indentation kind for the combo; like most filters below, it ignores its
     * argument and reads parSettingsSM directly, while being evaluated through a FilterModel over
     * parSettingsM.
     */
    private Filter getCurrentIndentKind(){
        return new Filter(){
            public Object filter(Object arg) {
                final ParSetInputs inputs=(ParSetInputs)parSettingsSM.get();
                final Indentation indent=inputs.getIndentation();
                return indent.getKind();
            }
        };
    }
    
    /**
     * Current line-spacing kind for the combo, read from parSettingsSM.
     */
    private Filter getCurrentSpacingKind(){
        return new Filter(){
            public Object filter(Object arg) {
                final ParSetInputs inputs=(ParSetInputs)parSettingsSM.get();
                final Spacing spacing=inputs.getLineSpacing();
                return spacing.getKind();
            }
        };
    }
    
    /**
     * Returns the selected alignment, not the initial one, so the combo shows the user's latest
     * pick.
     */
    private Filter getCurrentAlign(){
        return new Filter(){
            public Object filter(Object arg) {
                final ParSetInputs inputs=(ParSetInputs)parSettingsSM.get();
                return inputs.getSelectedAlign();
            }
        };
    }
    
    /**
     * The 'by' field is enabled only for first-line and hanging; no-changes and none get fixed
     * display values from getByValue.
     */
    private Filter getIndentFieldEnabled(){
        return new Filter(){
            public Object filter(Object arg){
                final ParSetInputs inputs=(ParSetInputs)parSettingsSM.get();
                final Indentation indent=inputs.getIndentation();
                final IndentationKind indentKind=indent.getKind();
                if(indentKind.isNoChanges()||indentKind.isNone()){
                    return Boolean.FALSE;
                }else if(indentKind.isHanging()||indentKind.isFirstLine()){
                    return Boolean.TRUE;
                }else{
                    throw Err.errM(indentKind);
                }
            }
        };
    }
    
    /**
     * The 'at' field is enabled for accurate, at-least and multiple; the other kinds show fixed or
     * empty text from getAtValue.
     */
    private Filter getSpacingFieldEnabled(){
        return new Filter(){
            public Object filter(Object arg) {
                final ParSetInputs inputs=(ParSetInputs)parSettingsSM.get();
                final Spacing spacing=inputs.getLineSpacing();
                final SpacingKind spacingKind=spacing.getKind();
                if(spacingKind.isNoChanges()||spacingKind.isSingle()||spacingKind.isDouble()||spacingKind.isOneAndAHalfLine()){
                    return Boolean.FALSE;
                }else if(spacingKind.isAccurate()||spacingKind.isAtLeast()||spacingKind.isMultiple()){
                    return Boolean.TRUE;
                }else{
                    throw Err.errM(spacingKind);
                }
            }
        };
    }
    
    /**
     * Unlike the other filters, this one reads the ParSetInputs passed in. No-changes shows empty
     * text, and the three fixed kinds show "1", "1.5" and "2" whatever text is stored; the other
     * kinds show the stored text together with its validity state.
     */
    private Filter getAtValue(){
        return new Filter(){
            public Object filter(Object arg) {
                final ParSetInputs inputs=(ParSetInputs)arg;
                final Spacing spacing=inputs.getLineSpacing();
                final SpacingKind spacingKind=spacing.getKind();
                if(spacingKind.isNoChanges()){
                    return StringInput.createValid("");
                }else if(spacingKind.isSingle()){
                    return StringInput.createValid("1");
                }else if(spacingKind.isOneAndAHalfLine()){
                    return StringInput.createValid("1.5");
                }else if(spacingKind.isDouble()){
                    return StringInput.createValid("2");
                }else if(spacingKind.isMultiple()){
                    return spacing.getSpacingAt();
                }else if(spacingKind.isAtLeast()){
                    return spacing.getSpacingAt();
                }else if(spacingKind.isAccurate()){
                    return spacing.getSpacingAt();
                }else{
                    throw Err.errM(spacingKind);
                }
            }
        };
    }
    
    /**
     * Display value for the 'by' field: empty for no-changes, "0" for none, and the stored text
     * for first-line and hanging.
     */
    private Filter getByValue(){
        return new Filter(){
            public Object filter(Object arg) {
                final ParSetInputs inputs=(ParSetInputs)parSettingsSM.get();
                final Indentation indent=inputs.getIndentation();
                final IndentationKind kind=indent.getKind();
                if(kind.isNoChanges()){
                    return StringInput.createValid("");
                }else if(kind.isNone()){
                    return StringInput.createValid("0");
                }else if(kind.isFirstLine()||kind.isHanging()){
                    return indent.getIndentationBy();
                }else{
                    throw Err.errM(kind);
                }
            }
        };
    }
    
}
