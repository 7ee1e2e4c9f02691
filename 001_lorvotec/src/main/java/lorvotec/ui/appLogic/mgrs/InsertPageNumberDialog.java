/*
 * Builds and shows an OK/Cancel dialog where the user picks where page numbers go (header or
 * footer), how they are aligned (left, center or right), and whether they appear on the first and
 * last pages, then returns the result as a PageNumberInsertSetup. Each choice is held in a
 * SimpleModel. The widgets read it through a CachedModelBeta wrapper, which FilterModel maps into
 * the form each widget expects, and they write back through ArgProc setters on the same
 * SimpleModel. The static show method builds a fresh instance and calls the private show, which
 * reads the wrapped models once OK is pressed.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.PageNumberFirstLastInputs;
import lorvotec.logic.intf.appliers.PageNumberInsertSetup;
import lorvotec.logic.intf.types.PageNumberAlign;
import lorvotec.logic.intf.types.PageNumberPlace;
import lorvotec.ui.appLogic.comps.CheckBoxGroup;
import lorvotec.ui.appLogic.comps.CheckBoxHelper;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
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
 * Dialog for inserting pages numbers in the document.
 */
public class InsertPageNumberDialog {
    private final ParentComp pc;
    private final CompsFactory cFactory;
    private final Dictionary dictionary;
    private final DialogContent content;
    /**
     * Constant true model handed to every input as its enabled state.
     */
    private final Model enabled;
    /**
     * The setup supplied by the caller; it is returned unchanged when the dialog is cancelled.
     */
    private final PageNumberInsertSetup pageNumberInsertSetup;
    /**
     * Writable holders of the current choices; the dropdown and check-box setters store new values
     * here.
     */
    private final SimpleModel pageNumberAlignSM;
    private final SimpleModel pageNumberPlaceSM;

    private final SimpleModel pageFirstLastSM;

    /**
     * Read side of the three holders, built over each SimpleModel's model; show takes the final
     * values from these.
     */
    private final Model getterAlign;
    private final Model getterPlace;
    private final Model pageFirstLastM;

    private InsertPageNumberDialog(ParentComp pc, CompsFactory cFactory,
            PageNumberInsertSetup pageNumberInsertSetup, Dictionary dictionary) {
        this.cFactory = cFactory;
        this.pc = pc;
        this.dictionary = dictionary;
        enabled = new ConstModel(Boolean.TRUE);
        this.pageNumberInsertSetup = pageNumberInsertSetup;

        final Panel panel = FrameworkCreator
                .createPanel(new UniLayout(1, 2, 20, 20));
        content = new DialogContent(dictionary.getInsertPageNumberOptions(),
                panel.getHandle());
        // Initial selections are fixed: left alignment, header placement, and both the first-page
        // and last-page flags set to true.
        pageNumberAlignSM = new SimpleModel(PageNumberAlign.createLeft());
        pageNumberPlaceSM = new SimpleModel(PageNumberPlace.createHeader());
        pageFirstLastSM = new SimpleModel(
                PageNumberFirstLastInputs.create(true, true));

        // The comparator casts both arguments to PageNumberAlign and defers to its eq, so the
        // wrapper compares by value rather than by reference.
        getterAlign = new CachedModelBeta(pageNumberAlignSM.getModel(),
                new EqualsComparator() {
                    @Override
                    public boolean compare(Object o1, Object o2) {
                        return ((PageNumberAlign) o1).eq((PageNumberAlign) o2);
                    }
                });
        getterPlace = new CachedModelBeta(pageNumberPlaceSM.getModel(),
                new EqualsComparator() {
                    @Override
                    public boolean compare(Object o1, Object o2) {
                        return ((PageNumberPlace) o1)
                                .eq((PageNumberPlace) o2);
                    }
                });
        pageFirstLastM = new CachedModelBeta(pageFirstLastSM.getModel(),
                new EqualsComparator() {
                    @Override
                    public boolean compare(Object o1, Object o2) {
                        return ((PageNumberFirstLastInputs) o1)
                                .eq((PageNumberFirstLastInputs) o2);
                    }
                });
        // Must run last, because the widget factories use the models and the dictionary assigned
        // above.
        fillMainPanel(panel);
    }

    private void fillMainPanel(Panel panel) {
        // The dropdowns work with ObjectOption values, so each raw choice is wrapped with
        // createValue here and unwrapped again in the setters.
        Model valueGetterAlign = new FilterModel(getterAlign, new Filter() {
            @Override
            public Object filter(Object o) {
                return ObjectOption.createValue((PageNumberAlign) o);
            }
        });
        Model valueGetterPlace = new FilterModel(getterPlace, new Filter() {
            @Override
            public Object filter(Object o) {
                return ObjectOption.createValue((PageNumberPlace) o);
            }
        });
        // The filter ignores its argument and reads the flag straight from pageFirstLastSM;
        // pageFirstLastM is only the source this FilterModel wraps.
        Model firstGetter = new FilterModel(pageFirstLastM, new Filter() {
            @Override
            public Object filter(Object o) {
                PageNumberFirstLastInputs inputs = (PageNumberFirstLastInputs) pageFirstLastSM.get();
                return new Boolean(inputs.getFirstPage());
            }
        });

        Model lastGetter = new FilterModel(pageFirstLastM, new Filter() {
            @Override
            public Object filter(Object o) {
                PageNumberFirstLastInputs inputs = (PageNumberFirstLastInputs) pageFirstLastSM.get();
                return new Boolean(inputs.getLastPage());
            }
        });

        // The place/align group is added before the check-box group, and this call order is the
        // order in which they enter the panel.
        CompsHelper.addToPanel(panel,
                createPlaceAndAlign(valueGetterPlace, valueGetterAlign));
        CompsHelper.addToPanel(panel, createCheckBox(firstGetter, lastGetter));
    }

    private CompHandle createPlaceAndAlign(Model valueGetterPlace,
            Model valueGetterAlign) {
        // Each add result is assigned back, so the array must be rebuilt by reassignment; adding
        // place before align gives their order within the group.
        InputField.Array inputs = InputField.Array.EMPTY;
        inputs = inputs.add(createPlaceDropDownLists(valueGetterPlace));
        inputs = inputs.add(createAlignDropDownLists(valueGetterAlign));
        return EditBox.createGroup(cFactory, inputs, Insets.create(0, 0, 0, 0));
    }

    private InputField createPlaceDropDownLists(Model valueGetterPlace) {
        // Fetched once so that the closure below writes straight into pageNumberPlaceSM.
        final ArgProc setterPlace = pageNumberPlaceSM.getSetter();
        final PageNumberPlace[] valuesPlace = { PageNumberPlace.createHeader(),
                PageNumberPlace.createFooter() };
        ArgProc valueSetterPlace = new ArgProc() {
            @Override
            public void run(Object o) {
                PageNumberPlace opi = (PageNumberPlace) getterPlace.get();
                ObjectOption oo = (ObjectOption) o;
                // A value option is unwrapped and stored; a none option raises Err.err(), and any
                // other kind raises with the option attached, so the selection cannot be cleared.
                if (oo.isValue()) {
                    opi = (PageNumberPlace) oo.asValue();
                    setterPlace.run(opi);
                } else if (oo.isNone()) {
                    throw Err.err();
                } else {
                    throw Err.errM(oo);
                }
            }
        };
        // Maps each PageNumberPlace to its dictionary label; for example, a header value shows the
        // text from getInsertPageNumberPlaceHeader, and a value that is neither header nor footer
        // raises.
        Filter filterPlace = new Filter() {
            @Override
            public Object filter(Object o) {
                PageNumberPlace pnp = (PageNumberPlace) o;

                if (pnp.isHeader())
                    return (String) dictionary.getInsertPageNumberPlaceHeader().get();
                else if (pnp.isFooter())
                    return (String) dictionary.getInsertPageNumberPlaceFooter().get();
                else
                    throw Err.errM(pnp);
            }
        };
        Model valuesMPlace = new ConstModel(valuesPlace);
        return InputField.createDropDown(valueGetterPlace, valueSetterPlace,
                dictionary.getInsertPageNumberPlaceTxt(), 0, enabled,
                filterPlace, valuesMPlace);
    }

    private InputField createAlignDropDownLists(Model valueGetterAlign) {
        final ArgProc setterAlign = pageNumberAlignSM.getSetter();
        // Offered in left, center, right order, which is the order the dropdown's value model
        // receives.
        final PageNumberAlign[] values = { PageNumberAlign.createLeft(),
                PageNumberAlign.createCenter(), PageNumberAlign.createRight() };

        ArgProc valueSetterAlign = new ArgProc() {
            @Override
            public void run(Object o) {
                PageNumberAlign opi = (PageNumberAlign) getterAlign.get();
                ObjectOption oo = (ObjectOption) o;
                if (oo.isValue()) {
                    opi = (PageNumberAlign) oo.asValue();
                    setterAlign.run(opi);
                } else if (oo.isNone()) {
                    throw Err.err();
                } else {
                    throw Err.errM(oo);
                }
            }
        };
        // Maps each alignment to its dictionary label; a value that is none of left, right or
        // center raises.
        Filter filter = new Filter() {
            @Override
            public Object filter(Object o) {
                PageNumberAlign pnp = (PageNumberAlign) o;

                if (pnp.isLeft())
                    return (String) dictionary.getInsertPageNumberAlignLeft().get();
                else if (pnp.isRight())
                    return (String) dictionary.getInsertPageNumberAlignRight().get();
                else if (pnp.isCenter())
                    return (String) dictionary.getInsertPageNumberAlignCenter().get();
                else
                    throw Err.errM(pnp);
            }
        };
        Model valuesM = new ConstModel(values);
        return InputField.createDropDown(valueGetterAlign, valueSetterAlign,
                dictionary.getInsertPageNumberAlignTxt(), 0, enabled, filter,
                valuesM);
    }

    private CompHandle createCheckBox(Model firstGetter, Model lastGetter) {
        // Read-modify-write on the shared model: it fetches the current inputs, changes only the
        // first-page flag through setFirstPage, and stores the result back so the last-page flag
        // travels in the same value.
        ArgProc firstSetter = new ArgProc() {
            @Override
            public void run(Object o) {
                PageNumberFirstLastInputs psi = (PageNumberFirstLastInputs) pageFirstLastSM.get();
                psi = psi.setFirstPage((Boolean) o);
                pageFirstLastSM.set(psi);
            }
        };

        // Same pattern as firstSetter, but it changes only the last-page flag through setLastPage.
        ArgProc lastSetter = new ArgProc() {

            @Override
            public void run(Object o) {
                PageNumberFirstLastInputs psi = (PageNumberFirstLastInputs) pageFirstLastSM.get();
                psi = psi.setLastPage((Boolean) o);
                pageFirstLastSM.set(psi);
            }

        };
        // The first-page box comes before the last-page box; both use the constant enabled model
        // and take their labels from the dictionary.
        CheckBoxGroup.CheckBox[] entries = new CheckBoxGroup.CheckBox[] {
                new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(firstGetter,
                        firstSetter, dictionary.getFirstPageHeaders(), enabled),
                        null),
                new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(lastGetter,
                        lastSetter, dictionary.getLastPageHeaders(), enabled),
                        null) };
        return CheckBoxGroup.create(cFactory, null, entries);
    }

    private PageNumberInsertSetup show() {
        DialogResult result = OkCancelDialog.show(pc, cFactory,
                dictionary.getInsertPageNumberDialog(), content, dictionary);

        // On OK, a new setup is built from the three read models; on Cancel, the caller's original
        // setup comes back so its previous settings stay; any other result raises below.
        if (result.isOK())
            return PageNumberInsertSetup.create(
                    (PageNumberAlign) getterAlign.get(),
                    (PageNumberFirstLastInputs) pageFirstLastM.get(),
                    (PageNumberPlace) getterPlace.get(), true);
        else if (result.isCANCEL())
            return pageNumberInsertSetup;
        throw Err.errM(result);
    }

    /**
     * Each call builds a fresh dialog, so no selections carry over between calls, and the initial
     * selections come from the constructor defaults, not from pageNumberInsertSetup.
     */
    public static PageNumberInsertSetup show(ParentComp pc,
            CompsFactory cFactory, PageNumberInsertSetup pageNumberInsertSetup,
            Dictionary dictionary) {
        InsertPageNumberDialog dialog = new InsertPageNumberDialog(pc, cFactory,
                pageNumberInsertSetup, dictionary);

        return dialog.show();
    }
}
