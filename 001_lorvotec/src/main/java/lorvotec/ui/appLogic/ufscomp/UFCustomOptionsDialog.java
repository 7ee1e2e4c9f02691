/*
 * Shows a modal dialog with two tabs of checkboxes and combo boxes that edit a CustomOptions
 * value, and returns the edited value on OK or the original on cancel. The whole dialog shares one
 * SimpleModel, opM, holding the current options: each control reads its state through a
 * FilterModel over opM and writes by storing in opM the options a setter returns. A second
 * SimpleModel mirrors the can-edit-UF-names flag so it can serve as the enabled state of the
 * indented tree-editable checkbox. The static show builds a fresh instance, whose constructor
 * assembles every control, and then runs the message box.
 */
package lorvotec.ui.appLogic.ufscomp;

import lorvotec.ui.appLogic.dialogs.CustomMsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxButton;
import lorvotec.ui.appLogic.dialogs.MsgBoxButtons;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.ufscomp.types.AddUFNames;
import lorvotec.ui.appLogic.ufscomp.types.CustomOptions;
import lorvotec.ui.appLogic.ufscomp.types.SeparateUFN;
import lorvotec.ui.appLogic.ufscomp.types.ShowParams;
import lorvotec.ui.appLogic.ufscomp.types.ShowUFNames;
import lorvotec.ui.appLogic.ufscomp.types.ShowUserDefRel;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.Tab;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.compLib.types.TabAlignment;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BoolOption;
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

public class UFCustomOptionsDialog {

    /**
     * Width shared by the separate-UF and show-params combo boxes; the add-UF-names combo is given
     * 100 instead.
     */
    private final static int UF_NAMES_COMBO_WIDHT = 140;
    /**
     * Enabled state for every control except the tree-editable checkbox, which takes
     * canEditUFNamesSM instead.
     */
    private final static Model TRUE_MODEL = new ConstModel(new Boolean(true));

    private final Dictionary dictionary;

    /**
     * No-op Proc passed as the second argument to each createCheckBox and createComboBox call.
     */
    private final static Proc EMPTY = new Proc() {
        public void run() {
        }
    };

    /**
     * Only seeds canEditUFNamesSM; the constructor replaces that model's value with the flag from
     * the passed options.
     */
    private Boolean canEditUFNames = new Boolean(false);
    /**
     * Mirrors the can-edit flag of the options being edited; the can-edit flipper updates it and
     * the tree-editable checkbox uses its model as its enabled state.
     */
    private SimpleModel canEditUFNamesSM = new SimpleModel(canEditUFNames);
    private final CompsFactory cFact;
    /**
     * Options exactly as passed in, returned on Cancel or when the dialog is closed.
     */
    private final CustomOptions baseOptions;
    /**
     * Current edited options; all controls read from it and replace its value on each change, and
     * OK returns its final value.
     */
    private final SimpleModel opM;
    private final CompHandle myHandle;

    /**
     * Fixed choices for the separate-UF combo; its converter maps each to a dictionary label and
     * throws for anything else.
     */
    private final static Model SHOW_UFELEM_VALS = new ConstModel(new SeparateUFN[] {
        SeparateUFN.createYes(),
        SeparateUFN.createNo(),
        SeparateUFN.createBoth()
    });

    /**
     * Choices for the add-UF-names combo, each handled by the converter in createAddUFNames.
     */
    private final static Model ADD_UF_NAMES_VALS = new ConstModel(new AddUFNames[] {
        AddUFNames.createAsk(),
        AddUFNames.createAuto(),
        AddUFNames.createNever()
    });

    /**
     * Only two choices for the show-params combo, folder or none.
     */
    private final static Model SHOW_PARAM_VALS = new ConstModel(new ShowParams[] {
        ShowParams.createFolder(),
        ShowParams.createNone()
    });

    /**
     * opM and canEditUFNamesSM must be ready before createHandle runs, since the controls it
     * builds wrap opM.getModel() and canEditUFNamesSM.getModel().
     */
    private UFCustomOptionsDialog(CompsFactory cFact, CustomOptions ops, Dictionary dictionary,
            boolean acceptUserStorage) {
        this.cFact = cFact;
        this.dictionary = dictionary;
        this.baseOptions = ops;
        this.opM = new SimpleModel(ops);
        // Syncs the enabled model with the incoming options: options with can-edit true give the
        // tree-editable checkbox an enabled model holding true from the start.
        canEditUFNamesSM.getSetter().run(new Boolean(ops.getCanEditUFNames()));
        this.myHandle = createHandle(acceptUserStorage);
    }
    /**
     * Builds one single-column panel per tab, fills each with its controls, and wraps both in a
     * top-aligned tab control whose handle the message box displays.
     */
    private CompHandle createHandle(boolean acceptUserStorage) {

        Panel pUFNames = FrameworkCreator.createPanel(new UniLayout(1 /*column*/, 0, 5, 0));
        addToPanel(createShowUFNames(), pUFNames);
        addToPanel(createCanEditUFNames(), pUFNames);
        addToPanel(createIsTreeEditable(), pUFNames);
        addToPanel(createAddUFNames(), pUFNames);
        addToPanel(createUFFirst(), pUFNames);
        addToPanel(createSeparateUFN(), pUFNames);
        // The inverted show-other checkbox is added only when user storage is not accepted;
        // otherwise no control in this dialog touches the show-other flag, so it keeps its
        // incoming value.
        if (!acceptUserStorage) {
            addToPanel(createNotShowOther(), pUFNames);
        }
        addToPanel(createSeparateOther(), pUFNames);


        Panel pOther = FrameworkCreator.createPanel(new UniLayout(1 /*column*/, 0, 5, 0));
        addToPanel(createShowParams(), pOther);
        addToPanel(createShowValidOnly(), pOther);
        addToPanel(createShowFun(), pOther);
        addToPanel(createShowStack(), pOther);
        addToPanel(createShowSeparateUserDefRel(), pOther);
        addToPanel(createShowUserDefRelInEntity(), pOther);
        addToPanel(createShowUFExpr(), pOther);
        addToPanel(createShowTypes(), pOther);
        addToPanel(createUseDefaultFormat(), pOther);
        addToPanel(createConfirmRemove(), pOther);

        Tab ufTab = createTab(pUFNames.getHandle() , dictionary.getUfnamesOptions());
        Tab otherTab = createTab(pOther.getHandle() , dictionary.getUfscompOtherOptions());

        Tab[] tabs = new Tab[] {ufTab, otherTab};

        // The selection callback has an empty body, so switching tabs changes no state.
        return cFact.createTabControl(tabs, getSelectedTabProc(), TabAlignment.createTop());
    }

    private ArgProc getSelectedTabProc() {
        return new ArgProc() {
            public void run(Object selected) {
            }
        };
    }

    private Tab createTab(CompHandle c, Model nameM) {
        return new Tab(nameM, ImageHelper.getImage(-1), c);
    }

    private void addToPanel(CompHandle c , Panel p) {
        p.add(c, ImmOption.createNone());
    }

    /**
     * Checkbox pattern used throughout: the filter reads one flag for the selection model and the
     * flipper returns the options with that flag negated; e.g. with showTypes true the box reads
     * selected, a click stores setShowTypes(false)'s result in opM and the selection model then
     * reads false.
     */
    private CompHandle createShowTypes() {
        OptionsFilter selFilter = new OptionsFilter() {
            public boolean filter(CustomOptions op) {
                return op.getShowTypes();
            }
        };
        OptionsFlipper flipper = new OptionsFlipper() {
            public CustomOptions flip(CustomOptions op) {
                return op.setShowTypes(!op.getShowTypes());
            }
        };
        return createCheckBox(dictionary.getShowTypes(), selFilter, flipper);
    }

    private CompHandle createShowUFExpr() {
        OptionsFilter selFilter = new OptionsFilter() {
            public boolean filter(CustomOptions op) {
                return op.getShowUFExpr();
            }
        };
        OptionsFlipper flipper = new OptionsFlipper() {
            public CustomOptions flip(CustomOptions op) {
                return op.setShowUFExpr(!op.getShowUFExpr());
            }
        };
        return createCheckBox(dictionary.getShowUfexpr(), selFilter, flipper);
    }

    private CompHandle createUseDefaultFormat() {
        OptionsFilter selFilter = new OptionsFilter() {
            public boolean filter(CustomOptions op) {
                return op.getUseDefaultExprFormat();
            }
        };
        OptionsFlipper flipper = new OptionsFlipper() {
            public CustomOptions flip(CustomOptions op) {
                return op.setUseDefaultExprFormat(!op.getUseDefaultExprFormat());
            }
        };
        return createCheckBox(dictionary.getUseDefaultFormat(), selFilter, flipper);
    }

    /**
     * The flag sits inside ShowUserDefRel, so the flipper takes the ShowUserDefRel setter's return
     * value and passes it to setShowUserDefRel; only the returned values reach opM.
     */
    private CompHandle createShowUserDefRelInEntity() {
        OptionsFilter selFilter = new OptionsFilter() {
            public boolean filter(CustomOptions op) {
                return op.getShowUserDefRel().getShowInEntity();
            }
        };
        OptionsFlipper flipper= new OptionsFlipper() {
            public CustomOptions flip(CustomOptions op) {
                ShowUserDefRel sudr = op.getShowUserDefRel();
                sudr = sudr.setShowInEntity(!sudr.getShowInEntity());
                return op.setShowUserDefRel(sudr);
            }
        };
        return createCheckBox(dictionary.getShowUserDefRelInEntity(), selFilter, flipper);
    }

    private CompHandle createConfirmRemove() {
        OptionsFilter selFilter = new OptionsFilter() {
            public boolean filter(CustomOptions op) {
                return op.getConfirmRemove();
            }
        };
        OptionsFlipper flipper = new OptionsFlipper() {
            public CustomOptions flip(CustomOptions op) {
                return op.setConfirmRemove(!op.getConfirmRemove());
            }
        };
        return createCheckBox(dictionary.getConfirmRemove(), selFilter, flipper);
    }

    /**
     * Toggles the separate-folder flag of the same ShowUserDefRel that
     * createShowUserDefRelInEntity edits; each checkbox negates only its own flag.
     */
    private CompHandle createShowSeparateUserDefRel() {
        OptionsFilter selFilter = new OptionsFilter() {
            public boolean filter(CustomOptions op) {
                return op.getShowUserDefRel().getShowSeparateFolder();
            }
        };
        OptionsFlipper flipper= new OptionsFlipper() {
            public CustomOptions flip(CustomOptions op) {
                ShowUserDefRel sudr = op.getShowUserDefRel();
                sudr = sudr.setShowSeparateFolder(!sudr.getShowSeparateFolder());
                return op.setShowUserDefRel(sudr);
            }
        };
        return createCheckBox(dictionary.getShowSeparateUserDefRel(), selFilter, flipper);
    }

    /**
     * The label comes from the dictionary's show-context entry while the flag read and flipped is
     * showStack.
     */
    private CompHandle createShowStack() {
        OptionsFilter selFilter = new OptionsFilter() {
            public boolean filter(CustomOptions op) {
                return op.getShowStack();
            }
        };
        OptionsFlipper flipper= new OptionsFlipper() {
            public CustomOptions flip(CustomOptions op) {
                return op.setShowStack(!op.getShowStack());
            }
        };
        return createCheckBox(dictionary.getShowContext(), selFilter, flipper);
    }

    private CompHandle createShowFun() {
        OptionsFilter selFilter = new OptionsFilter() {
            public boolean filter(CustomOptions op) {
                return op.getShowFun();
            }
        };
        OptionsFlipper flipper= new OptionsFlipper() {
            public CustomOptions flip(CustomOptions op) {
                return op.setShowFun(!op.getShowFun());
            }
        };
        return createCheckBox(dictionary.getShowFunctions(), selFilter, flipper);
    }

    /**
     * The flag lives in ShowUFNames, so the flipper rebuilds it with setUfnFirst and sets the
     * result back on the options.
     */
    private CompHandle createUFFirst() {
        OptionsFilter selFilter = new OptionsFilter() {
            public boolean filter(CustomOptions op) {
                return op.getShowUFNames().getUfnFirst();
            }
        };
        OptionsFlipper flipper= new OptionsFlipper() {
            public CustomOptions flip(CustomOptions op) {
                ShowUFNames ufOp = op.getShowUFNames();
                return op.setShowUFNames(ufOp.setUfnFirst(!ufOp.getUfnFirst()));
            }
        };
        return createCheckBox(dictionary.getUfFirst(), selFilter, flipper);
    }

    /**
     * Combo pattern: selectedM projects the current SeparateUFN out of opM, the converter turns
     * each choice into its dictionary label, and selectVal writes the chosen value back through
     * ShowUFNames into opM.
     */
    private CompHandle createSeparateUFN() {
        Filter selFilter = new Filter() {
            public Object filter(Object source) {
                return ((CustomOptions)source).getShowUFNames().getSeparateUFN();
            }
        };
        Model selectedM = new FilterModel(opM.getModel(), selFilter); //selected value
        Filter converter = new Filter() {
            public Object filter(Object source) {
                SeparateUFN v = (SeparateUFN)source;
                if(v.isYes()) {
                    // The yes choice reuses the same show-separate-folder label as the folder
                    // choice of the show-params combo.
                    return (String)dictionary.getShowSeparateFolder().get();
                } else if(v.isNo()) {
                    return (String)dictionary.getSeparateUfnNo().get();
                } else if(v.isBoth()) {
                    return (String)dictionary.getSeparateUfnBoth().get();
                }
                // A value that is none of yes, no or both raises an error instead of producing a
                // label.
                throw Err.errM(v);
            }
        }; // converter filter
        ArgProc selectVal = new ArgProc() {
            public void run(Object param) {
                SeparateUFN v = (SeparateUFN)param;
                // opM is read when the choice is made, not when the combo is built, so flags
                // changed by other controls in the meantime are kept.
                CustomOptions treeViewOptions = (CustomOptions)opM.get();
                ShowUFNames sufn = treeViewOptions.getShowUFNames().setSeparateUFN(v);
                opM.getSetter().run(treeViewOptions.setShowUFNames(sufn));
            }
        };
        return createComboBox(dictionary.getShowUfElem(), selectVal, selectedM, SHOW_UFELEM_VALS, converter, UF_NAMES_COMBO_WIDHT);
    }

    private CompHandle createAddUFNames() {
        Filter selFilter = new Filter() {
            public Object filter(Object source) {
                return ((CustomOptions)source).getAddUFNames();
            }
        };
        Model selectedM = new FilterModel(opM.getModel(), selFilter); //selected value
        Filter converter = new Filter() {
            public Object filter(Object source) {
                AddUFNames v = (AddUFNames)source;
                if(v.isAsk()) {
                    return (String)dictionary.getAlwaysAsk().get();
                } else if(v.isAuto()) {
                    return (String)dictionary.getAutoAdd().get();
                } else if(v.isNever()) {
                    return (String)dictionary.getNeverAdd().get();
                }
                throw Err.errM(v);
            }
        }; // converter filter
        ArgProc selectVal = new ArgProc() {
            public void run(Object param) {
                AddUFNames v = (AddUFNames)param;
                CustomOptions treeViewOptions = (CustomOptions)opM.get();
                opM.getSetter().run(treeViewOptions.setAddUFNames(v));
            }
        };
        // Uses a fixed width of 100 instead of the shared combo width.
        return createComboBox(dictionary.getAddUfNames(), selectVal, selectedM, ADD_UF_NAMES_VALS, converter, 100);
    }

    private CompHandle createShowParams() {
        Filter selFilter = new Filter() {
            public Object filter(Object source) {
                return ((CustomOptions)source).getShowParams();
            }
        };
        Model selectedM = new FilterModel(opM.getModel(), selFilter); //selected value
        Filter converter = new Filter() {
            public Object filter(Object source) {
                ShowParams v = (ShowParams)source;
                if(v.isNone()) {
                    return (String)dictionary.getDontShow().get();
                } else if(v.isFolder()) {
                    return (String)dictionary.getShowSeparateFolder().get();
                }
                // Only none and folder have labels; any other ShowParams value raises an error.
                throw Err.errM(v);
            }
        }; // converter filter
        ArgProc selectVal = new ArgProc() {
            public void run(Object param) {
                ShowParams v = (ShowParams)param;
                CustomOptions treeViewOptions = (CustomOptions)opM.get();
                opM.getSetter().run(treeViewOptions.setShowParams(v));
            }
        };
        return createComboBox(dictionary.getShowParams(), selectVal, selectedM, SHOW_PARAM_VALS, converter, 
                UF_NAMES_COMBO_WIDHT);
    }

    private CompHandle createSeparateOther() {
        OptionsFilter selFilter = new OptionsFilter() {
            public boolean filter(CustomOptions op) {
                return op.getShowUFNames().getSeparateOther();
            }
        };
        OptionsFlipper flipper = new OptionsFlipper() {
            public CustomOptions flip(CustomOptions op) {
                ShowUFNames ufOp = op.getShowUFNames();
                return op.setShowUFNames(ufOp.setSeparateOther(!ufOp.getSeparateOther()));
            }
        };
        return createCheckBox(dictionary.getSeparateOther(), selFilter, flipper);
    }

    private CompHandle createShowUFNames() {
        OptionsFilter selFilter = new OptionsFilter() {
            public boolean filter(CustomOptions op) {
                return op.getShowUFNames().getShowUFName();
            }
        };
        OptionsFlipper flipper = new OptionsFlipper() {
            public CustomOptions flip(CustomOptions op) {
                ShowUFNames ufOp = op.getShowUFNames();
                return op.setShowUFNames(ufOp.setShowUFName(!ufOp.getShowUFName()));
            }
        };
        return createCheckBox(dictionary.getShowUfnames(), selFilter, flipper);
    }

    /**
     * Besides returning the negated options, the flipper pushes the new flag into
     * canEditUFNamesSM, so turning can-edit off disables the tree-editable checkbox and turning it
     * on enables it again.
     */
    private CompHandle createCanEditUFNames() {
        OptionsFilter selFilter = new OptionsFilter() {
            public boolean filter(CustomOptions op) {
                return op.getCanEditUFNames();
            }
        };
        OptionsFlipper flipper = new OptionsFlipper() {
            public CustomOptions flip(CustomOptions op) {
                canEditUFNamesSM.getSetter().run(new Boolean(!op.getCanEditUFNames()));
                return op.setCanEditUFNames(!op.getCanEditUFNames());
            }
        };
        return createCheckBox(dictionary.getCanEditUfnames(), selFilter, flipper);
    }

    /**
     * Places the tree-editable checkbox in a two-column panel after a three-space label, giving it
     * an indented look under the can-edit checkbox.
     */
    private CompHandle createIsTreeEditable() {
        Panel helper = FrameworkCreator.createPanel(new UniLayout(2 /*column*/, 0, 5, 0));
        OptionsFilter selFilter = new OptionsFilter() {
            public boolean filter(CustomOptions op) {
                // Reads selected only when both flags are true: with isTreeEditable true and
                // can-edit false the box shows unselected while the stored flag stays true,
                // because the flipper negates isTreeEditable alone.
                return op.getIsTreeEditable() && op.getCanEditUFNames();
            }
        };
        OptionsFlipper flipper = new OptionsFlipper() {
            public CustomOptions flip(CustomOptions op) {
                return op.setIsTreeEditable(!op.getIsTreeEditable());

            }
        };
        addToPanel(cFact.createTextLabel(new ConstModel("   ")), helper);// indentation
        addToPanel(createDependentCheckBox(dictionary.getIsTreeEditable(), canEditUFNamesSM.getModel(), selFilter, flipper), helper);
        return helper.getHandle();
    }

    private CompHandle createShowValidOnly() {
        OptionsFilter selFilter = new OptionsFilter() {
            public boolean filter(CustomOptions op) {
                return op.getShowUFNames().getValidOnly();
            }
        };
        OptionsFlipper flipper= new OptionsFlipper() {
            public CustomOptions flip(CustomOptions op) {
                ShowUFNames ufOp = op.getShowUFNames();
                return op.setShowUFNames(ufOp.setValidOnly(!ufOp.getValidOnly()));
            }
        };
        return createCheckBox(dictionary.getShowValidOnly(), selFilter, flipper);
    }
    /**
     * Inverted checkbox: selected means showOther is false, e.g. showOther true shows it
     * unselected and a click stores false, so it then reads selected.
     */
    private CompHandle createNotShowOther() {
        OptionsFilter selFilter = new OptionsFilter() {
            public boolean filter(CustomOptions op) {
                return !op.getShowUFNames().getShowOther();
            }
        };
        OptionsFlipper flipper= new OptionsFlipper() {
            public CustomOptions flip(CustomOptions op) {
                ShowUFNames ufOp = op.getShowUFNames();   
                return op.setShowUFNames(ufOp.setShowOther(!ufOp.getShowOther()));
            }
        };
        return createCheckBox(dictionary.getNotShowOther(), selFilter, flipper);
    }

    /**
     * The handler reads opM at click time and stores the flipped options; because the selection
     * model is a FilterModel over the same opM, the box reflects whatever opM holds afterwards.
     */
    private CompHandle createCheckBox(Model labelM, OptionsFilter selFilter,
            final OptionsFlipper flipper) {
        Proc handler = new Proc() {
            public void run() {
                CustomOptions co = (CustomOptions)opM.get();
                opM.getSetter().run(flipper.flip(co));
            }
        };
        Action action = new Action(handler, ImageOption.createNone(), Shortcut.createNone(),
                labelM, TRUE_MODEL /*enabled*/, createSelModel(selFilter));
        return cFact.createCheckBox(action, EMPTY);
    }

    /**
     * Same as createCheckBox except the caller supplies the enabled model, used here only for the
     * tree-editable checkbox.
     */
    private CompHandle createDependentCheckBox(Model labelM, Model enabled, OptionsFilter selFilter,
            final OptionsFlipper flipper) {
        Proc handler = new Proc() {
            public void run() {
                CustomOptions co = (CustomOptions)opM.get();
                opM.getSetter().run(flipper.flip(co));
            }
        };
        Action action = new Action(handler, ImageOption.createNone(), Shortcut.createNone(),
                labelM, enabled, createSelModel(selFilter));
        return cFact.createCheckBox(action, EMPTY);
    }

    /**
     * Puts the label and the combo side by side in a two-column, one-row panel; the panel's
     * handle, not the bare combo, goes into the tab.
     */
    private CompHandle createComboBox(Model labelM, ArgProc selectValue, Model selectedM,
            Model valuesM, Filter convertValue, int width) {
        ListAction action = new ListAction(selectValue, TRUE_MODEL /*enabled*/, selectedM,
                valuesM, convertValue);
        Panel p = FrameworkCreator.createPanel(new UniLayout(2 /*column*/, 1 /*row*/, 5, 0));
        addToPanel(cFact.createTextLabel(labelM), p);
        addToPanel(cFact.createComboBox(action, EMPTY, width), p);
        return p.getHandle();
    }

    /**
     * Adapts an OptionsFilter into a Filter over opM, turning its boolean into a BoolOption for
     * use as the Action's selection model.
     */
    private Model createSelModel(final OptionsFilter myFilter) {
        Filter filter = new Filter() {
            public Object filter(Object source) {
                return UFCustomOptionsDialog.asBoolOption(myFilter.filter((CustomOptions) source));
            }
        };
        return new FilterModel(opM.getModel(), filter);
    }

    private static BoolOption asBoolOption(boolean b) {
        return b ? BoolOption.createTrue() : BoolOption.createFalse();
    }

    /**
     * Each call builds a new instance from the given options, so no edits carry over between
     * invocations.
     */
    public static CustomOptions show(CompsFactory cFact, CustomOptions ops, 
            ParentComp parentComp, Dictionary dictionary, boolean acceptUserStorage) {
        return new UFCustomOptionsDialog(cFact, ops, dictionary, acceptUserStorage).show(parentComp);
    }

    /**
     * OK returns opM's current options; Cancel or closing the dialog returns baseOptions; YES, NO
     * and APPLY, which the dialog's OK and Cancel buttons never produce, raise an error, as does
     * any other result.
     */
    private CustomOptions show(ParentComp parentComp) {
        MsgBoxResult res = CustomMsgBox.showAlignedButtons(parentComp, cFact,
                dictionary.getUfstOptions(), myHandle,
                MsgBoxButtons.EMPTY.add(MsgBoxButton.createOK()).add(MsgBoxButton.createCANCEL()),
                dictionary);
        if(res.isOK()) {
            return (CustomOptions)opM.get();
        } else if(res.isCANCEL() || res.isDialogCancel()) {
            return baseOptions;
        } else if(res.isYES() || res.isNO() || res.isAPPLY()) {
            throw Err.err(); //unexpected case
        }
        throw Err.errM(res);
    }

    /**
     * Reads one boolean flag from the options for a checkbox's selected state.
     */
    private interface OptionsFilter {
        boolean filter(CustomOptions op);
    }    
    /**
     * Returns the options with one flag changed; callers store the returned value in opM rather
     * than the argument.
     */
    private interface OptionsFlipper {
        CustomOptions flip(CustomOptions op);
    }
}
