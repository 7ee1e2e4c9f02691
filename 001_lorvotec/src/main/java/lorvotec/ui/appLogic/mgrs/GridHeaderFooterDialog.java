/*
 * Shows a modal OK/Cancel dialog in which the user ticks six grid header and footer flags, and
 * returns the outcome as an option of change markers. The static show reads the current flags from
 * the enabled model and packs them into a HeaderFooterModify held in a SimpleModel. The dialog
 * then builds two checkbox groups: their getters read that value through a comparing cache, and
 * their setters write a modified copy back. After OK, each flag is replaced by a marker of how it
 * differs from its start; Cancel yields an empty option and any other result raises an error.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.types.ActionsEnabled;
import lorvotec.logic.intf.types.HeaderFooterModify;
import lorvotec.ui.appLogic.comps.CheckBoxGroup;
import lorvotec.ui.appLogic.comps.CheckBoxHelper;
import lorvotec.ui.appLogic.comps.SubComponent;
import lorvotec.ui.appLogic.comps.types.Align;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.Enabled;
import lorvotec.ui.appLogic.mgrs.types.HeaderFooterOption;
import lorvotec.ui.compLib.base.CompsFactory;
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
 * Each instance serves one dialog run; the constructor and instance methods are private, so the
 * static show is the only way in.
 */
public class GridHeaderFooterDialog {
    /**
     * The editable value of the dialog; every checkbox setter replaces it, and the static show
     * reads the final value from it after OK.
     */
    private final SimpleModel headerFooterSM;
    /**
     * Read side for the checkbox getters; CachedModelBeta wraps the SimpleModel's model with a
     * comparator built on HeaderFooterModify.eq, so values are compared by content rather than
     * identity.
     */
    private final Model headerFooterM;
    private final CompsFactory cf;
    private final Dictionary dict;

    private GridHeaderFooterDialog(CompsFactory cf, HeaderFooterModify hf, Dictionary dict) {
        headerFooterSM = new SimpleModel(hf);
        headerFooterM = new CachedModelBeta(headerFooterSM.getModel(),
            new EqualsComparator() {
                public boolean compare(Object o1, Object o2) {
                    // Both arguments are cast without checks, so the model must only ever hold
                    // HeaderFooterModify values.
                    return ((HeaderFooterModify) o1).eq((HeaderFooterModify) o2);
                }
            });

        this.dict = dict;
        this.cf = cf;
    }

    private DialogResult show(ParentComp pc) {
        // The content pairs the header text with a freshly built panel; the DialogResult returned
        // here is what the static show inspects.
        DialogContent content = new DialogContent(dict.getGridHeaderFooterHeader(), createMainPanel());
        return OkCancelDialog.show(pc, cf, dict.getGridHeaderFooterTitle(), content, dict);
    }

    /**
     * Builds the first-page checkbox nested under the page-header entry. Its enabled state lives
     * in a private SimpleModel that starts FALSE, and that model's setter is handed to the
     * SubComponent so the box can be switched on from outside.
     */
    private SubComponent getFirstPageSub() {
        Model firstPageGetter = new FilterModel(headerFooterM, new Filter() {
            public Object filter(Object o) {
                Boolean b = ((HeaderFooterModify) o).tryGetFirstPageHeader();
                // A missing flag is an error, since the checkbox needs a definite Boolean to show.
                Err.ensure(b != null);
                return b;
            }
        });

        ArgProc firstPageSetter = new ArgProc() {
            public void run(Object o) {
                // Reads the live SimpleModel rather than the cached model, then stores the value
                // returned by setFirstPageHeader back in its place.
                HeaderFooterModify hf = (HeaderFooterModify) headerFooterSM.get();
                hf = hf.setFirstPageHeader((Boolean) o);
                headerFooterSM.set(hf);
            }
        };

        SimpleModel firstPageEnabled = new SimpleModel(Boolean.FALSE);

        CheckBoxGroup.CheckBox firstPage =
                new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(
                    firstPageGetter, firstPageSetter, dict.getGridFirstPageHeader(), firstPageEnabled.getModel()),
                    null);

        CompHandle comp = CheckBoxGroup.create(cf, null, firstPage);

        return new SubComponent(comp, firstPageEnabled.getSetter(), Align.createBOTTOM());
    }

    /**
     * Same shape as getFirstPageSub, for the last-page footer flag nested under the page-footer
     * entry; the local names match that method, but the getter and setter here use
     * tryGetLastPageFooter and setLastPageFooter.
     */
    private SubComponent getLastPageSub() {
        Model firstPageGetter = new FilterModel(headerFooterM, new Filter() {
            public Object filter(Object o) {
                Boolean b = ((HeaderFooterModify) o).tryGetLastPageFooter();
                Err.ensure(b != null);
                return b;
            }
        });

        ArgProc firstPageSetter = new ArgProc() {
            public void run(Object o) {
                HeaderFooterModify hf = (HeaderFooterModify) headerFooterSM.get();
                hf = hf.setLastPageFooter((Boolean) o);
                headerFooterSM.set(hf);
            }
        };

        SimpleModel lastPageEnabled = new SimpleModel(Boolean.FALSE);

        CheckBoxGroup.CheckBox lastPage =
                new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(
                    firstPageGetter, firstPageSetter, dict.getGridLastPageFooter(), lastPageEnabled.getModel()), null);

        CompHandle comp = CheckBoxGroup.create(cf, null, lastPage);

        return new SubComponent(comp, lastPageEnabled.getSetter(), Align.createBOTTOM());
    }

    /**
     * Builds the body from a header group and a footer group, each holding a general entry and a
     * page entry; each page entry carries its nested first-page or last-page sub-box.
     */
    private CompHandle createMainPanel() {
        // Constant TRUE, so the four main checkboxes are always enabled, unlike the nested
        // sub-boxes, whose enabled models start FALSE.
        Model enabled = new ConstModel(Boolean.TRUE);

        Panel panel =
                FrameworkCreator.createPanelWithInsets(Insets.create(0, 0, 0, 30), new UniLayout(1, 0, 0, 10));

        //Header
        Model headerGetter = new FilterModel(headerFooterM, new Filter() {
            public Object filter(Object o) {
                Boolean b = ((HeaderFooterModify) o).tryGetGeneralHeader();
                Err.ensure(b != null);
                return b;
            }
        });

        ArgProc headerSetter = new ArgProc() {
            public void run(Object o) {
                // Every setter follows the same steps against headerFooterSM: read, copy with one
                // flag changed, write back. This lets edits to different boxes add up in one value
                // instead of overwriting each other.
                HeaderFooterModify hf = (HeaderFooterModify) headerFooterSM.get();
                hf = hf.setGeneralHeader((Boolean) o);
                headerFooterSM.set(hf);
            }
        };

        Model pageHeaderGetter = new FilterModel(headerFooterM, new Filter() {
            public Object filter(Object o) {
                Boolean b = ((HeaderFooterModify) o).tryGetPageHeader();
                Err.ensure(b != null);
                return b;
            }
        });

        ArgProc pageHeaderSetter = new ArgProc() {
            public void run(Object o) {
                HeaderFooterModify hf = (HeaderFooterModify) headerFooterSM.get();
                hf = hf.setPageHeader((Boolean) o);
                headerFooterSM.set(hf);
            }
        };

        //Footer
        Model footerGetter = new FilterModel(headerFooterM, new Filter() {
            public Object filter(Object o) {
                Boolean b = ((HeaderFooterModify) o).tryGetGeneralFooter();
                Err.ensure(b != null);
                return b;
            }
        });

        ArgProc footerSetter = new ArgProc() {
            public void run(Object o) {
                HeaderFooterModify hf = (HeaderFooterModify) headerFooterSM.get();
                hf = hf.setGeneralFooter((Boolean) o);
                headerFooterSM.set(hf);
            }
        };

        Model pageFooterGetter = new FilterModel(headerFooterM, new Filter() {
            public Object filter(Object o) {
                Boolean b = ((HeaderFooterModify) o).tryGetPageFooter();
                Err.ensure(b != null);
                return b;
            }
        });

        ArgProc pageFooterSetter = new ArgProc() {
            public void run(Object o) {
                HeaderFooterModify hf = (HeaderFooterModify) headerFooterSM.get();
                hf = hf.setPageFooter((Boolean) o);
                headerFooterSM.set(hf);
            }
        };

        //Create header panel
        CheckBoxGroup.CheckBox[] headerEntries = new CheckBoxGroup.CheckBox[] {
                new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(headerGetter, headerSetter,
                dict.getGridMainHeader(), enabled), null),
                new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(pageHeaderGetter, pageHeaderSetter,
                dict.getGridPageHeader(), enabled), getFirstPageSub())
            };

        CompsHelper.addToPanel(panel, (CheckBoxGroup.create(cf, dict.getGridHeader(), headerEntries)));

        //Create footer panel
        CheckBoxGroup.CheckBox[] footerEntries = new CheckBoxGroup.CheckBox[] {
                new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(footerGetter, footerSetter,
                dict.getGridMainFooter(), enabled), null),
                new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(pageFooterGetter, pageFooterSetter,
                dict.getGridPageFooter(), enabled), getLastPageSub())
            };

        CompsHelper.addToPanel(panel, (CheckBoxGroup.create(cf, dict.getGridFooter(), footerEntries)));

        return panel.getHandle();
    }

    public static HeaderFooterOption show(ParentComp pc, CompsFactory cf, Model enabledModel, Dictionary dict) {
        // Assumes the model holds an Enabled; the six starting flags come from its ActionsEnabled
        // and also serve as the baseline for the change markers after OK.
        ActionsEnabled actions = ((Enabled) enabledModel.get()).getActions();

        boolean prevGeneralHeader = actions.getIsGridHeader();
        boolean prevGeneralFooter = actions.getIsGridFooter();
        boolean prevPageHeader = actions.getIsGridPageHeader();
        boolean prevPageFooter = actions.getIsGridPageFooter();
        boolean prevFirstPageHeader = actions.getIsShowPageHeader();
        boolean prevLastPageFooter = actions.getIsShowPageFooter();

        HeaderFooterModify hf = HeaderFooterModify.create(new Boolean(prevGeneralHeader),
                new Boolean(prevGeneralFooter), new Boolean(prevPageHeader),
                new Boolean(prevPageFooter), new Boolean(prevFirstPageHeader),
                new Boolean(prevLastPageFooter));

        GridHeaderFooterDialog dialog = new GridHeaderFooterDialog(cf, hf, dict);
        DialogResult ret = dialog.show(pc);
        if (ret.isOK()) {
            // Takes the edited value from the dialog and overwrites each flag with a marker
            // relative to its start. For example, a general header that was on and is now unticked
            // becomes TRUE, and one left unchanged becomes null; the first-page flag becomes TRUE
            // only when it differs from its start.
            hf = (HeaderFooterModify) dialog.headerFooterSM.get();
            hf = hf.setGeneralHeader(tryGetIfRemove(prevGeneralHeader, hf.tryGetGeneralHeader()));
            hf = hf.setGeneralFooter(tryGetIfRemove(prevGeneralFooter, hf.tryGetGeneralFooter()));
            hf = hf.setPageHeader(tryGetIfRemove(prevPageHeader, hf.tryGetPageHeader()));
            hf = hf.setPageFooter(tryGetIfRemove(prevPageFooter, hf.tryGetPageFooter()));
            hf = hf.setFirstPageHeader(getIfChange(prevFirstPageHeader, hf.tryGetFirstPageHeader()));
            hf = hf.setLastPageFooter(getIfChange(prevLastPageFooter, hf.tryGetLastPageFooter()));

            return HeaderFooterOption.createValue(hf);
        }
        else if (ret.isCANCEL()) {
            // Cancel means no change at all, shown by an empty option instead of a value whose
            // markers are all null.
            return HeaderFooterOption.createNone();
        }

        // Any result other than OK or Cancel is unexpected and is raised as an error built from
        // that result.
        throw Err.errM(ret);
    }

    // null when unchanged, TRUE when switched off, FALSE when switched on
    private static Boolean tryGetIfRemove(boolean prev, Boolean nowOrNull) {
        // nowOrNull must be non-null; the branches below unbox it, which would fail on null in any
        // case.
        Err.errN(nowOrNull);

        // Example: a general footer shown at the start (prev true) and unticked in the dialog (now
        // FALSE) takes this branch and returns TRUE.
        if (prev) {
            if (nowOrNull)
                return null;
            else
                return Boolean.TRUE;
        }
        else {
            if (nowOrNull)
                return Boolean.FALSE;
            else
                return null;
        }
    }
    
    /**
     * Unlike tryGetIfRemove, never returns null: TRUE means the flag differs from prev and FALSE
     * means it is the same, with no hint of direction. For example, prev false and now TRUE gives
     * TRUE, and prev true and now TRUE gives FALSE.
     */
    private static Boolean getIfChange(boolean prev, Boolean nowOrNull) {
        Err.errN(nowOrNull);
        
        return new Boolean(prev != nowOrNull.booleanValue());
    }
}
