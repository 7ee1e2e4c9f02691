/*
 * Builds the dialog for editing horizontal tab settings: a default tab size field, plus a list of
 * tab positions that can be added, replaced or removed. The constructor wraps the given array and
 * texts in SimpleModels. The list, edit boxes and buttons read these models through filters, and
 * the add and remove procs store the arrays returned by put, insert and remove back into
 * posArraySM. show runs the dialog through OkCancelDialog. checkResult then turns the final models
 * into an HTabSettingsModify that carries only the parts that changed.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.types.HTabPosModify;
import lorvotec.logic.intf.types.HTabPosToRemove;
import lorvotec.logic.intf.types.HTabSettingsModify;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSHPosType;
import lorvotec.reportschema.document.RSHTabPos;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidationResult;
import lorvotec.ui.appLogic.dialog.Validator;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.InvalidString;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.LengthInterpreter;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.TextBoxHandle;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class HTabPosDialog {
    private final CompsFactory cFactory;
    private final Panel mainPanel;
    private final Panel posPanel;
    private final DialogContent content;

    /**
     * Current tab array; the list model is a FilterModel over it, so every edit stores the
     * resulting array here with set.
     */
    private final SimpleModel posArraySM;
    /**
     * Holds a StringInput rather than raw text, so tryGetDefTabSize can tell valid input from
     * semantically or syntactically invalid input.
     */
    private final SimpleModel textDefTabSizeSM;
    /**
     * Selected RSHTabPos, or null when nothing is selected; null disables the remove button
     * through isSelectedModel.
     */
    private final SimpleModel selectedTabPosSM;
    /**
     * Kind given to newly added tabs; it follows the kind of the selected list entry.
     */
    private final SimpleModel selectedAlignmentSM;
    /**
     * Raw text of the position edit box, parsed on demand by tryGetNewPos.
     */
    private final SimpleModel textNewPosSM;
    private final ParentComp parentComp;
    /**
     * Array passed at construction; getTabPos uses it only to decide whether a remove-all is
     * needed.
     */
    private final RSHTabPosArray initPosArray;
    /**
     * Set by every successful add or remove, even when the list ends up equal to the initial one;
     * checkResult reports tab positions only when this is true.
     */
    private boolean isTabListModified = false;
    private final Dictionary dictionary;
    private final char decimalPoint;

    private static final RSHPosType DEFAULT_TABPOS_KIND = RSHPosType.createLeft();

    /**
     * 0.1 mm in logical pixels; isVeryNear treats positions closer than this as the same tab.
     */
    private static final long MIN_TABPOS_DIFF = LengthHelper.calcLogPx(LengthHelper.createMm(0.1));

    private static final Model MODEL_TRUE = new ConstModel(Boolean.TRUE);

    /**
     * No-op focus transfer for controls that pass focus nowhere.
     */
    private static final Proc EMPTY_PROC = new Proc(){
        @Override
        public void run() {

        }
    };

    /**
     * Builds the dialog without showing it, so a caller can embed getMainPanel or getPosPanel and
     * call checkResult itself.
     */
    public static HTabPosDialog getHTabPosDialog(RSHTabPosArray posArray,
            Length defTabSize, ParentComp pc, CompsFactory cFactory,
            Dictionary dictionary) {
        return new HTabPosDialog(posArray, defTabSize, pc, cFactory, dictionary);
    }

    public Panel getPosPanel() {
        return posPanel;
    }

    public Panel getMainPanel() {
        return mainPanel;
    }

    public static HTabSettingsModify show(RSHTabPosArray posArray,
            Length defTabSize, ParentComp pc, CompsFactory cFactory,
            Dictionary dictionary) {
        final HTabPosDialog dialog = new HTabPosDialog(posArray, defTabSize, pc,
                cFactory, dictionary);
        final DialogResult result = OkCancelDialog.show(pc, cFactory, dictionary.getHtabPosDialogName(), dialog.content, dictionary);
        // Both parts start as null, which means no change; any result other than OK returns it as
        // is.
        HTabSettingsModify modify = HTabSettingsModify.create(null, null);
        return checkResult(defTabSize, dialog, result.eq(DialogResult.createOK()), modify);
    }

    /**
     * On OK, the default size is set only if it parses and LengthHelper.cmp finds it different
     * from defTabSize; an invalid field yields null and keeps the old size. The position list is
     * set only if the flag is set.
     */
    public static HTabSettingsModify checkResult(Length defTabSize,
            HTabPosDialog dialog, boolean okPressed, HTabSettingsModify modify) {
        if(okPressed) {
            Length modDefTabSize = dialog.tryGetDefTabSize();
            if (modDefTabSize != null && LengthHelper.cmp(modDefTabSize, defTabSize) != 0) {
                modify = modify.setDefHTabSize(modDefTabSize);
            }
            if (dialog.isTabListModified) {
                modify = modify.setHTabPos(dialog.getTabPos());
            }
        }
        return modify;
    }

    /*
     * If any change was made to the list, the whole old content
     * is deleted and the current set of values is inserted.
     */
    private HTabPosModify getTabPos() {
        // The whole list is replaced: for example, with two initial tabs both removed, delPos is
        // remove-all and addPosArray stays null; starting empty and adding one gives an add
        // without a delete.
        RSHTabPosArray addPosArray = null;
        HTabPosToRemove delPos = null;
        if(initPosArray.size() != 0) {
            delPos = HTabPosToRemove.createAll();
        }

        RSHTabPosArray curr = getCurrentTabPosArray();
        if (curr.size() != 0) {
            addPosArray = curr;
        }
        return HTabPosModify.create(addPosArray, delPos);
    }

    private RSHTabPosArray getCurrentTabPosArray() {
        return (RSHTabPosArray) posArraySM.get();
    }

    /**
     * Models are created before createPosPanel because the controls bind to them, and content
     * before createDefHTabSizeControl because InputField receives it.
     */
    private HTabPosDialog(RSHTabPosArray posArray, Length defTabSize,
            ParentComp pc, CompsFactory cFactory, Dictionary dictionary) {
        this.cFactory = cFactory;
        this.parentComp = pc;
        this.dictionary = dictionary;
        this.decimalPoint = DictHelper.decimalPoint(dictionary);

        posArraySM = new SimpleModel(posArray);

        selectedTabPosSM = new SimpleModel(null);
        selectedAlignmentSM = new SimpleModel(DEFAULT_TABPOS_KIND);
        textNewPosSM = new SimpleModel("");


        // The field starts valid, showing defTabSize printed in the default unit with the
        // dictionary's decimal point.
        textDefTabSizeSM = new SimpleModel(StringInput.createValid(toStringInDefaultUnit(defTabSize)));
        this.initPosArray = posArray;

        posPanel = createPosPanel(cFactory);

        mainPanel = FrameworkCreator.createPanel(new UniLayout(1, 0, 10, 2));
        content = new DialogContent(dictionary.getHtabSetTabs(), mainPanel.getHandle());
        addToPanel(mainPanel, createDefHTabSizeControl());
        addToPanel(mainPanel, posPanel.getHandle());
    }

    /**
     * Left column: label, position list and remove button. Right column: position edit box and
     * alignment text in a two-column grid, followed by the add button.
     */
    private Panel createPosPanel(CompsFactory cFactory) {
        final Panel tabListPanel = FrameworkCreator.createPanel(new UniLayout(1, 0, 10, 2));

        addToPanel(tabListPanel, createTextLabel(cFactory, dictionary.getHtabPosName()));
        addToPanel(tabListPanel, createHTabPosList());
        addToPanel(tabListPanel, createRemoveButton());

        final Panel newTabPanel = FrameworkCreator.createPanel(new UniLayout(1, 0, 10, 2));
        final Panel paramsPanel = FrameworkCreator.createPanel(new UniLayout(2, 0, 10, 2));
        // The edit box's focus transfer is handed to the add button.
        Proc posFocusTransfer = createNewPosControl(paramsPanel);
        createAlignmentLabel(paramsPanel);

        addToPanel(newTabPanel, paramsPanel.getHandle());

        createAddButton(newTabPanel, posFocusTransfer);

        final Panel posPanel = FrameworkCreator.createPanel(new UniLayout(2, 0, 10, 2));
        addToPanel(posPanel, tabListPanel.getHandle());
        posPanel.add(newTabPanel.getHandle(), UniLayout
            .createAlign(0.0, 1.0));
        return posPanel;
    }

    private static CompHandle createTextLabel(CompsFactory cFactory, Model textM) {
        return cFactory.createTextLabel(textM);
    }

    private static void addToPanel(Panel panel, CompHandle handle) {
        final ImmOption emptyImm = ImmOption.createNone();
        panel.add(handle, emptyImm);
    }

    /**
     * Single-line, seven-column rich text box that is always enabled.
     */
    private TextBoxHandle createEditBox(CompsFactory cFactory, Model getter, ArgProc setter) {
        return cFactory.createRichTextBox(1, 7,
            getter, setter, MODEL_TRUE, null, false);
    }


    /**
     * Places the label to the left of the given control in a two-column panel.
     */
    private CompHandle createWithLabel(CompHandle handle, Model labelM) {
        final Panel panel = FrameworkCreator.createPanel(new UniLayout(2, 1, 10, 1));
        addToPanel(panel, createTextLabel(cFactory, labelM));
        addToPanel(panel, handle);
        return panel.getHandle();
    }

    private void showIncorrectParamsMsg() {
        MsgBox.show(parentComp, cFactory, MsgBoxIcon.createERROR(),
            dictionary.getMessageError(), dictionary.getIncorrectParameters(), ButtonsConsts.OK, dictionary);
    }

    /**
     * The add button runs setTabPos and is enabled only while the position text parses as a
     * positive length.
     */
    private void createAddButton(Panel addNewPanel, Proc focusTransfer) {
        final Proc addProc = new Proc(){
            @Override
            public void run() {
                setTabPos();
            }
        };
        Action addButtAction = new Action(addProc, ImageOption.createNone(),
            Shortcut.createNone(), dictionary.getSet(),
            getContainsNumberModel(textNewPosSM
                .getModel()), null);
        addToPanel(addNewPanel, cFactory.createButton(addButtAction, focusTransfer));
    }

    private Proc createNewPosControl(Panel panel) {
        addToPanel(panel,createTextLabel(cFactory, dictionary.getHtabPosition()));
        final TextBoxHandle editHandle = createEditBox(
            cFactory, textNewPosSM.getModel(), textNewPosSM.getSetter());
        addToPanel(panel, editHandle.getHandle());
        return editHandle.getFocusTransfer();
    }

    /**
     * Returns null when the text is not a positive length in the dialog's decimal format.
     */
    private Length tryParsePositive(String text) {
        return LengthInterpreter.tryParsePositive(text, decimalPoint);
    }

    private Length tryGetNewPos() {
        String text = (String) textNewPosSM.get();
        return tryParsePositive(text);
    }

    /**
     * Only valid input is parsed; both invalid kinds give null, so checkResult keeps the old size,
     * and any other state raises an error.
     */
    private Length tryGetDefTabSize() {
        StringInput input = (StringInput) textDefTabSizeSM.get();
        if(input.isValid()) {
            return tryParsePositive(input.asValid());
        } else if (input.isSemInvalid()) {
            return null;
        } else if (input.isSynInvalid()) {
            return null;
        } else {
            throw Err.errM(input);
        }
    }

    /**
     * The filter ignores its argument and re-parses textNewPosSM; the passed model only serves as
     * the FilterModel's source.
     */
    private Model getContainsNumberModel(Model model) {
        Filter containsNumberFilter = new Filter(){

            @Override
            public Object filter(Object o) {
                return new Boolean(tryGetNewPos() != null);
            }};

        return new FilterModel(model, containsNumberFilter);
    }

    /**
     * Alignment is shown as fixed "left" text, matching DEFAULT_TABPOS_KIND.
     */
    private void createAlignmentLabel(Panel panel) {
        addToPanel(panel, createTextLabel(cFactory, dictionary.getHtabAlign()));
        addToPanel(panel, createTextLabel(cFactory, dictionary.getHtabAlignLeft()));
    }

    /**
     * Combo box over a one-element list of kinds; the converter maps a kind to its dictionary
     * text, and selecting an entry stores it in selectedAlignmentSM.
     */
    @SuppressWarnings("unused")
    private void createAlignmentControl(Panel panel) {
        final RSHPosType[] types = new RSHPosType[] {
            RSHPosType.createLeft()
        };

        Filter alignmentConverter = new Filter(){

            @Override
            public Object filter(Object o) {
                RSHPosType type = (RSHPosType) o;
                String text = "";

                if (type.isCenter()) {
                    text = (String)dictionary.getHtabAlignCenter().get();
                } else if(type.isLeft()) {
                    text = (String)dictionary.getHtabAlignLeft().get();
                } else if(type.isRight()) {
                    text = (String)dictionary.getHtabAlignRight().get();
                } else {
                    // Any kind that is not center, left or right is reported through Err.err, and
                    // the text stays empty.
                    Err.err("match of RSHPosType not exhaustive");
                }
                return text;
            }

        };

        ArgProc selectProc = new ArgProc(){

            @Override
            public void run(Object param) {
                selectedAlignmentSM.set(param);
            }
        };
        ListAction action = new ListAction(selectProc, MODEL_TRUE, selectedAlignmentSM.getModel(),
            new SimpleModel(types).getModel(), alignmentConverter);
        addToPanel(panel, createTextLabel(cFactory, dictionary.getHtabAlign()));
        addToPanel(panel, cFactory.createComboBox(action, EMPTY_PROC));
    }

    /**
     * The remove button is enabled only while selectedTabPosSM is non-null.
     */
    private CompHandle createRemoveButton() {
        final Proc removeProc = new Proc(){
            @Override
            public void run() {
                removeSelectedTabPos();
            }
        };

        Filter isSelectedFilter = new Filter(){

            @Override
            public Object filter(Object o) {
                return new Boolean(o != null);
            }};

        final Model isSelectedModel = new FilterModel(selectedTabPosSM.getModel(), isSelectedFilter);
        Action removeButtAction = new Action(removeProc, ImageOption.createNone(),
            Shortcut.createNone(), dictionary.getDel(),
            isSelectedModel, null);
        return cFactory.createButton(removeButtAction, EMPTY_PROC);
    }

    /**
     * Edit box for the default size; the validator rejects text that is not a positive length
     * using the dictionary's message, and empty text gets its own message through
     * getStringValidator.
     */
    private CompHandle createDefHTabSizeControl() {
        final Validator validator = createLengthValidator();
        StringValidator validHeader = ValidatorHelper.getStringValidator(validator,
            dictionary.getHtabDefSizeEmpty(), dictionary);
        InputField input = InputField.createStr(
            textDefTabSizeSM.getModel(), textDefTabSizeSM.getSetter(),
                dictionary.getDefHtabSizeName(),
                validHeader, 7, CompsHelper.MODEL_TRUE,
                ToStringFilterHelper.getFromAny(), content);
        return EditBox.create(cFactory, input);
    }

    /**
     * Returns the text itself as the valid value, so tryGetDefTabSize parses it again later.
     */
    private Validator createLengthValidator() {
        return new Validator(){

            @Override
            public ValidationResult validate(Object o) {
                final String val = (String) o;
                if (tryParsePositive(val) == null) {
                    return ValidationResult.createSemInvalid(InvalidString.create(
                        (String) dictionary.getHtabDefSizeIncorrect().get(), val));
                }
                return ValidationResult.createValid(val);
            }};
    }

    /**
     * Shows positions in array order as text in the default unit; listFilter copies the array into
     * the RSHTabPos[] that ListAction consumes.
     */
    private CompHandle createHTabPosList() {
        final Filter tabPosConverter = new Filter(){

            @Override
            public Object filter(Object o) {
                RSHTabPos tabPos = (RSHTabPos) o;
                return convertTabPos(tabPos);
            }};

        Filter listFilter = new Filter(){

            @Override
            public Object filter(Object o) {
                RSHTabPosArray arr = (RSHTabPosArray) o;

                RSHTabPos[] tab = new RSHTabPos[arr.size()];
                for (int i = 0; i < tab.length; i++) {
                    tab[i] = arr.get(i);
                }

                return tab;
            }};

        final Model listModel = new FilterModel(posArraySM.getModel(), listFilter);

        // Selection changes go through doTabPosChanged, which also fills the edit box.
        final ListAction action = new ListAction(doTabPosChanged(), MODEL_TRUE,
                selectedTabPosSM.getModel(), listModel, tabPosConverter);


        return cFactory.createList(5, 100, action, null);
    }

    private RSHTabPos tryGetSelected() {
        return (RSHTabPos) selectedTabPosSM.get();
    }

    /**
     * A null selection clears the text but keeps the last alignment.
     */
    private ArgProc doTabPosChanged() {
        return new ArgProc(){

            @Override
            public void run(Object o) {
                RSHTabPos tabPos = (RSHTabPos) o;
                selectedTabPosSM.set(tabPos);
                if (tabPos != null) {
                    textNewPosSM.set(""
                        + toStringInDefaultUnit(tabPos.getPos()));
                    selectedAlignmentSM.set(tabPos.getKind());
                } else {
                    textNewPosSM.set("");
                }
            }};
    }

    /**
     * Compares positions in logical pixels. A match within MIN_TABPOS_DIFF is replaced, keeping
     * its exact length; otherwise the loop leaves ix at size, so the tab is appended. Example:
     * with 10 mm and 20 mm present, 10.05 mm replaces index 0 and stays 10 mm, while 15 mm goes to
     * index 2.
     */
    private void setTabPos() {
        Length newPos = tryGetNewPos();
        if(newPos != null) {
            long newPosNormalized = LengthHelper.calcLogPx(newPos);
            RSHTabPosArray posTabs = (RSHTabPosArray) posArraySM.get();
            int ix = 0;
            boolean replace = false;
            for (ix = 0; ix < posTabs.size(); ix++) {
                Length curPos = posTabs.get(ix).getPos();
                long pos = LengthHelper.calcLogPx(curPos);
                if (isVeryNear(pos, newPosNormalized)) {
                    replace = true;
                    newPos = curPos;
                    break;
                }
            }
            RSHTabPos pos = RSHTabPos.create((RSHPosType)selectedAlignmentSM.get(), newPos);
            if(replace) {
                posTabs = posTabs.put(ix, pos);
            } else {
                posTabs = posTabs.insert(ix, pos);
            }

            posArraySM.set(posTabs);
            // The new entry becomes selected, which rewrites the edit box in normalized form.
            doTabPosChanged().run(pos);
            isTabListModified = true;
        } else {
            showIncorrectParamsMsg();
        }
    }

    /**
     * Strict comparison: positions exactly MIN_TABPOS_DIFF apart count as different.
     */
    private boolean isVeryNear(long pos1, long pos2) {
        return Math.abs(pos1 - pos2) < MIN_TABPOS_DIFF;
    }

    /**
     * Callable only with a selection, since the button is otherwise disabled. After removal, the
     * entry now at the same index is selected, or the previous one if the last entry went.
     * Example: removing index 2 of 3 selects index 1; removing the only entry selects null.
     */
    private void removeSelectedTabPos() {
        RSHTabPos sel = tryGetSelected();
        Err.ensure(sel != null);
        RSHTabPosArray posTab = (RSHTabPosArray) posArraySM.get();
        // If the selection is not found, nothing changes.
        int ix = posTab.find(sel);

        if(ix != -1) {
            isTabListModified = true;
            posTab = posTab.remove(ix);

            int nextSel = (posTab.size() == ix)? ix - 1 : ix;
            RSHTabPos newSelected = null;
            if(posTab.size() != 0) {
                newSelected = posTab.get(nextSel);
            }
            posArraySM.set(posTab);
            selectedTabPosSM.set(newSelected);
            doTabPosChanged().run(newSelected);
        }
    }


    private String toStringInDefaultUnit(Length length) {
        return LengthInterpreter.print(length, decimalPoint);
    }

    private String convertTabPos(RSHTabPos tabPos) {
        return toStringInDefaultUnit(tabPos.getPos());
    }
}
