/*
 * Shows a modal OK/Cancel dialog for choosing the component's working mode from five radio
 * buttons, preselected from the input options. Only the custom entry has a button, which is
 * enabled only while custom is selected. The button opens a nested options dialog, and its result
 * is stored in newCustomOptionsOrNull. On OK, createResult turns the selection, and for custom
 * also the chosen options, into new UFSCompOptions; Cancel or closing the dialog returns null.
 * Callers use the static tryShow; the private constructor builds the content before the dialog is
 * shown.
 */
package lorvotec.ui.appLogic.ufscomp;

import lorvotec.ui.appLogic.comps.NewRadioButtonGroup;
import lorvotec.ui.appLogic.comps.SubComponent;
import lorvotec.ui.appLogic.comps.types.Align;
import lorvotec.ui.appLogic.dialogs.CustomMsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxButton;
import lorvotec.ui.appLogic.dialogs.MsgBoxButtons;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.ufscomp.types.CustomOptions;
import lorvotec.ui.appLogic.ufscomp.types.UFSCompOptions;
import lorvotec.ui.appLogic.ufscomp.types.UFSModeInput;
import lorvotec.ui.appLogic.ufscomp.types.UFSWorkingMode;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class UFSWorkingModeDialog {
 
    private final Dictionary dictionary;
    private final CompsFactory cf;
    private final CompHandle contentHandle;

    /**
     * Constant TRUE model shared by all radio buttons, so none of them is ever disabled.
     */
    private final Model enabled = new ConstModel(Boolean.TRUE);
    
    private final UFSCompOptions inputOptions;

    private final ParentComp pc;

    /**
     * Holds the selected UFSModeInput; it is written by the radio group and read by the
     * custom-button filter and by createResult.
     */
    private SimpleModel modeSM;

    /**
     * Holds the result of the nested options dialog. Null means the input's custom options, or else
     * the tree-view defaults, are used.
     */
    private CustomOptions newCustomOptionsOrNull;

    private UFSWorkingModeDialog(ParentComp pc, CompsFactory cf, UFSCompOptions inputOptions, Dictionary dictionary) {
        this.pc = pc;
        this.cf = cf;
        this.dictionary = dictionary;
        this.inputOptions = inputOptions;
        // Must be set before createContent runs, because the content binds the radio group and the
        // button's enabled filter to this model.
        this.modeSM = new SimpleModel(getModeFromOptions(this.inputOptions));
        this.contentHandle = createContent();
    }    

    private CompHandle createContent() {
        Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 2, 5, 5));
        
        // Array order is display order; the custom entry alone carries a sub-component, the
        // options button, with a no-op argument procedure.
        NewRadioButtonGroup.RadioButton[] entries = new NewRadioButtonGroup.RadioButton[] {
            new NewRadioButtonGroup.RadioButton(UFSModeInput.createFullEdit(), 
                dictionary.getUfscompFullEditMode(), 
                enabled, null
            ),
            new NewRadioButtonGroup.RadioButton(UFSModeInput.createWorkWithReady(), 
                dictionary.getUfscompWorkWithReadyMode(), 
                enabled, null
            ),
            new NewRadioButtonGroup.RadioButton(UFSModeInput.createReadOnly(), 
                dictionary.getUfscompReadOnlyMode(), 
                enabled, null
            ),
            new NewRadioButtonGroup.RadioButton(UFSModeInput.createOnlyUFN(), 
                dictionary.getUfscompOnlyUfnMode(), 
                enabled, null
            ),
            new NewRadioButtonGroup.RadioButton(
                UFSModeInput.createCustom(),
                dictionary.getUfscompCustomMode(),
                enabled,
                new SubComponent(
                    createButton(createShowTreeOptionsAction()),
                    EMPTY_ARG_PROC,
                    Align.createLEFT()
                )
            ),            
        };
        // The group reads the selection from modeSM's model and writes changes back through its
        // setter.
        CompsHelper.addToPanel(panel, NewRadioButtonGroup.create(cf, dictionary.getUfscompWorkingMode(), modeSM.getModel(), modeSM.getSetter(), entries));                                        
        
        return panel.getHandle();
    }

    public static UFSCompOptions tryShow(ParentComp pc, CompsFactory cf, UFSCompOptions inputOptions, Dictionary dictionary) {
        return new UFSWorkingModeDialog(pc, cf, inputOptions, dictionary).tryShow();
    }
    /**
     * OK builds the result, Cancel or closing the dialog gives null, and any other result is
     * thrown via Err, as only OK and Cancel buttons are offered.
     */
    private UFSCompOptions tryShow() {
        MsgBoxResult res = CustomMsgBox.showAlignedButtons(pc, cf, dictionary.getUfscompWorkingModeDialogTitle(), contentHandle, 
                       MsgBoxButtons.EMPTY.add(MsgBoxButton.createOK()).add(MsgBoxButton.createCANCEL()),
                       dictionary
        );
        if (res.isOK() ) {
            return createResult();
        }        
        if (res.isCANCEL() || res.isDialogCancel() ) return null;
        if (res.isYES() || res.isNO() || res.isAPPLY()) throw Err.err();
        throw Err.errM(res);
    }
    

    private UFSCompOptions createResult() {
        // Safe to cast because the radio group only stores the UFSModeInput values given to its
        // entries.
        UFSModeInput mode = (UFSModeInput) modeSM.getModel().get();
        UFSWorkingMode mode1;
        if (mode.isFullEdit()) {
            mode1 = UFSWorkingMode.createFullEdit();
        } else if (mode.isWorkWithReady()) {
            mode1 = UFSWorkingMode.createWithReady();
        } else if (mode.isReadOnly()) {
            mode1 = UFSWorkingMode.createReadOnly();
        } else if (mode.isOnlyUFN()) {
            mode1 = UFSWorkingMode.createOnlyUFN();            
        } else if (mode.isCustom()) {
            // Takes the options from the nested dialog, or the input's custom options or else the
            // UFSOptionsHelper defaults if none were set in this dialog.
            CustomOptions newOptions = getNewCustomOptions();
            mode1 = UFSWorkingMode.createCustom(newOptions);
        } else {
            throw Err.errM(mode);
        }
        return UFSCompOptions.create(mode1);
    }

    
    /**
     * Example: input full-edit, custom selected, nested dialog never opened gives the tree-view
     * defaults. Input custom with options X and the nested dialog not used gives X. Once the
     * nested dialog has set a value, that value is used.
     */
    private CustomOptions getNewCustomOptions() {
        CustomOptions options = newCustomOptionsOrNull;
        if (options != null) return options;
        
        return getOldTVOptions();
    }
            
    /**
     * Only the mode kind is carried into the radio model; the custom options themselves stay in
     * inputOptions.
     */
    private UFSModeInput getModeFromOptions(UFSCompOptions inputOptions) {
        UFSWorkingMode r = inputOptions.getUfsWorkingMode();
        if (r.isFullEdit()) {
            return UFSModeInput.createFullEdit();
        }
        if (r.isWithReady()) {
            return UFSModeInput.createWorkWithReady();
        }
        if (r.isReadOnly()) {
            return UFSModeInput.createReadOnly();
        }
        if (r.isOnlyUFN()) {
            return UFSModeInput.createOnlyUFN();
        }
        if (r.isCustom()) {
            return UFSModeInput.createCustom();
        }
        throw Err.errM(r);
    }    
    
    private Action createShowTreeOptionsAction() {
        Proc handler = new Proc() {
            @Override
            public void run() {
                // The nested dialog starts from getOldTVOptions, so for a non-custom input a
                // second opening starts from the options accepted in the first.
                CustomOptions oldOptions = getOldTVOptions();
                CustomOptions newTO = UFCustomOptionsDialog.show(cf, oldOptions, pc, dictionary, false);
                // Stored for createResult, which reads it through getNewCustomOptions when OK is
                // pressed with custom selected.
                newCustomOptionsOrNull = newTO;
            }            
        };
        return new Action(handler, ImageOption.createNone(), Shortcut.createNone(), dictionary.getUfstCustomOptions(), 
                getCustomEnabledModel(),
                null
        );        
    }   
    /**
     * Maps the current selection to TRUE only for custom and FALSE for the four fixed modes, so
     * the options button follows the radio selection.
     */
    private Model getCustomEnabledModel() {
        return new FilterModel(modeSM.getModel(), new Filter() {
            @Override
            public Object filter(Object o) {
                UFSModeInput umi = (UFSModeInput) o;
                if (umi.isFullEdit() || umi.isWorkWithReady() || umi.isReadOnly() || umi.isOnlyUFN()) return Boolean.FALSE;
                if (umi.isCustom()) return Boolean.TRUE;
                throw Err.errM(umi);
            }
        });
    }

    //helpers:
    private CustomOptions getOldTVOptions() {
        // For a fixed-mode input there are no input options to fall back on, so options set in
        // this dialog or the tree-view defaults are used; for a custom input, the input's own
        // options are returned.
        UFSWorkingMode r = inputOptions.getUfsWorkingMode();
        if (r.isFullEdit() || r.isWithReady() || r.isReadOnly() || r.isOnlyUFN()) {
            CustomOptions curOpt = newCustomOptionsOrNull;
            return (curOpt != null) ? curOpt : UFSOptionsHelper.getDefaultTreeViewOptions();
        }
        if (r.isCustom()) {
            return r.asCustom();
        }
        throw Err.errM(r);
    }    
    private CompHandle createButton(Action action) {
        Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0, 0, 0));
        CompsHelper.addToPanel(panel, CompsHelper.createButton(cf, action));
        return panel.getHandle();
    }
    /**
     * No-op procedure handed to the custom entry's SubComponent, which needs an argument
     * procedure.
     */
    private final ArgProc EMPTY_ARG_PROC = new ArgProc() {
            @Override
            public void run(Object p1) {
            }
    };
}
