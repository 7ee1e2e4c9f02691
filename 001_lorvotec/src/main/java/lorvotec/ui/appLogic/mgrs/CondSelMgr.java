/*
 * Keeps a UI list of the conditional selections (content modifiers) of the current document
 * selection in step with the logic model, and offers actions to add, edit, copy, paste, delete and
 * reorder them. Changes to logicM pass through a CachedModel that compares states with
 * CondSelComparator. Its listener rebuilds the immutable CondSelList held in condSelListSM,
 * flattening the selection arrays in reverse order and clamping the selected row. Filter models
 * derived from condSelListSM, logicM and clipboardSM decide which actions are enabled and what the
 * list shows. Action procs read the current list, open CondSelModifierDialog where needed and send
 * changes back through logicMM, while clipboardSM holds a copied modifier for a later paste.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.log.fact.LorvotecLogFact;
import lorvotec.log.types.InfoMsgType;
import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.Logic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.reportschema.CondSelModifierInfo;
import lorvotec.reportschema.document.ContentModifierData;
import lorvotec.reportschema.document.ContentModifierDataArrays;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentModifier;
import lorvotec.reportschema.document.RSFontModifier;
import lorvotec.reportschema.document.RSStyleModifier;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorFactory;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.intf.ExprTextFunc;
import lorvotec.ui.appLogic.intf.ExpressionFunc;
import lorvotec.ui.appLogic.intf.SelFunc;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.mgrs.types.CondSelItem;
import lorvotec.ui.appLogic.mgrs.types.CondSelItems;
import lorvotec.ui.appLogic.mgrs.types.CondSelList;
import lorvotec.ui.appLogic.mgrs.types.CondSelListItem;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.base.ToolbarHandle;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Disposable;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.common.ProcQueue;
import ocean.models.CachedModel;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;
import ocean.models.SimpleModel;

public class CondSelMgr
{
    /**
     * Compares two ExtLogic states by their conditional selections only. Identical objects or two
     * None options are equal, two Logic options are equal when their selection arrays are eq, and
     * None paired with Logic is unequal. An option kind other than None or Logic raises Err,
     * except when the first argument is None, which gives false.
     */
    private class CondSelComparator implements EqualsComparator
    {
        public boolean compare(Object o1, Object o2)
        {
            if (o1 == o2)
            {
                return true;
            }
            LogicOption opt1 = ((ExtLogic) o1).getLogicOption();
            LogicOption opt2 = ((ExtLogic) o2).getLogicOption();
            if (opt1.isNone())
            {
                if (opt2.isNone())
                {
                    return true;
                }
                return false;
            }
            else if (opt1.isLogic())
            {
                if (opt2.isNone())
                {
                    return false;
                }
                else if (opt2.isLogic())
                {
                    Logic l1 = opt1.asLogic();
                    Logic l2 = opt2.asLogic();
                    return l1.getSelections().eq(l2.getSelections());
                }
                else
                {
                    throw Err.err();
                }
            }
            else
            {
                throw Err.err();
            }
        }
    }

    /**
     * No-op proc handed to every toolbar button built by getToolButton.
     */
    private final static Proc EMPTY_PROC = new Proc()
    {
        public void run()
        {
        }
    };
    /**
     * Default style for new entries, and for pasted entries that carry no modifier: a font
     * modifier with every field null and the other style parts null.
     */
    private final static RSStyleModifier EMPTY_MODIFIER = RSStyleModifier.create(
            RSFontModifier.create(null, null, null, null, null, null, null, null, null, null, null), null, null, null);
    /**
     * Default condition text for a new entry, also used when a pasted modifier carries no
     * expression.
     */
    private final static String EMPTY_EXPR = "";

    private final Model enabled;
    private final Model logicM;
    private final LogicCmd.MMIntf logicMM;
    /**
     * Wraps logicM with CondSelComparator; the list listener is registered on this model, not on
     * logicM directly.
     */
    private final Model condSelCache;

    /**
     * Holds the CondSelModifierInfo copied last, or null until the first copy; paste is enabled
     * only while it is non-null.
     */
    private final SimpleModel clipboardSM;

    /**
     * Holds the CondSelList shown in the UI: the flattened items, the selected row (-1 for none),
     * the selection arrays they came from and the show-condition flag. Every change replaces the
     * whole value through set.
     */
    private final SimpleModel condSelListSM;
    /**
     * Subscription on condSelCache, released by dispose.
     */
    private final Disposable listener;
    private final String[] fontsName;
    private final ParentComp parentComp;
    private final CompsFactory cFactory;
    private final LorvotecCompsFactory gFactory;
    private final ExpressionFunc checkExpr;
    private final ExprTextFunc exprTextFunc;
    private final SelFunc selFunc;
    public final Action addCondSelAction;
    public final Action copyCondSelAction;
    public final Action pasteCondSelAction;
    public final Action delCondSelAction;
    public final Action showModifierDialogAction;
    public final Action moveCondSelDownAction;
    public final Action moveCondSelUpAction;
    public final Action showConditionAction;
    private final Dictionary dictionary;

    private final ExpressionCreatorFactory ecFact;

    private Model userColorM;
    private ConfigCmd.MMIntf configMM;

    /**
     * Stores the collaborators, then builds the models in dependency order: the list model first,
     * then the cache and its listener, then the enablement models that each action reads.
     */
    public CondSelMgr(ParentComp pc, CompsFactory cFactory, LorvotecCompsFactory gFactory, ExpressionFunc exprFunc,
            ExprTextFunc exprTextFunc, SelFunc selFunc, String[] fontsName, Model logicM, LogicCmd.MMIntf mm,
            Model enabled, Dictionary dictionary, ExpressionCreatorFactory ecFact, Model userColorM,
            ConfigCmd.MMIntf configMM)
    {
        this.enabled = enabled;
        this.logicM = logicM;
        this.logicMM = mm;
        this.parentComp = pc;
        this.cFactory = cFactory;
        this.gFactory = gFactory;
        this.fontsName = fontsName;
        this.checkExpr = exprFunc;
        this.exprTextFunc = exprTextFunc;
        this.selFunc = selFunc;
        this.dictionary = dictionary;
        this.ecFact = ecFact;
        this.userColorM = userColorM;
        this.configMM = configMM;

        this.clipboardSM = new SimpleModel(null);

        // Starts with no items and no selected row, so the derived models below have a value to
        // read before the first logic update.
        this.condSelListSM = new SimpleModel(CondSelList.create(CondSelItems.EMPTY, -1, false,
                ContentModifierDataArrays.EMPTY));
        this.condSelCache = new CachedModel(logicM, new CondSelComparator());
        this.listener = registerListener(condSelCache);
        Model isSelected = getIsSelectedModel(enabled, condSelListSM);
        Model isSelection = getSelectionInDocumentModel(logicM);
        Model isSlectedDocAndNotEmptyClipboard = getIsSlectedDocAndNotEmptyClipboard(isSelection, clipboardSM);

        this.addCondSelAction = createAction(doAddCondSelProc(), dictionary.getNewCondSelActionName(), isSelection);
        this.copyCondSelAction = createAction(doCopyCondSelProc(), dictionary.getCopyCondSelActionName(), isSelected);
        this.pasteCondSelAction = createAction(doPasteCondSelProc(), dictionary.getPasteCondSelActionName(),
                isSlectedDocAndNotEmptyClipboard);
        this.delCondSelAction = createAction(doDelCondSelProc(), dictionary.getDelCondSelActionName(), isSelected);
        this.showModifierDialogAction = createAction(doShowModifierDialogProc(), dictionary
                .getModifierCondSelActionName(), isSelected);
        // moveCondSelDownAction runs doMoveCondSelUpProc with the move-up label and is enabled by
        // getIsSelectedExceptFirstModel. moveCondSelUpAction pairs the move-down proc, the
        // move-down label and getIsSelectedExceptLastModel. Each proc's guard matches its
        // enablement model, so keep these pairs together when changing the wiring.
        this.moveCondSelDownAction = createAction(doMoveCondSelUpProc(), dictionary.getMoveUpCondSelActionName(),
                getIsSelectedExceptFirstModel(enabled, condSelListSM.getModel()));
        this.moveCondSelUpAction = createAction(doMoveCondSelDownProc(), dictionary.getMoveDownCondSelActionName(),
                getIsSelectedExceptLastModel(enabled, condSelListSM.getModel()));
        // Selectable action whose checked state follows the list's show-condition flag.
        this.showConditionAction = createSelectableAction(doToggleShowConditionProc(), dictionary
                .getShowConditionsActionName(), enabled, getShowConditionModel());
    }

    /**
     * Detaches the list listener; call it when the manager is discarded so logic changes stop
     * updating condSelListSM.
     */
    public void dispose()
    {
        this.listener.dispose();
    }

    private Disposable registerListener(Model model)
    {
        // On each notification the list value is rebuilt from the current selections: arrays and
        // items are replaced, but the selected row is kept as a number, not as an item. A caller
        // that moves an item must therefore shift the row itself, as modifySelected does.
        return model.addListener(new ProcQueue(new Monitor()), new Proc()
        {
            public void run()
            {
                CondSelList list = getCondSelList();
                ContentModifierDataArrays arrays = getSelectionArrays(model);
                list = list.setSelections(arrays);
                CondSelItems items = getCondSelItems(arrays);
                list = list.setItems(items);
                // Clamps a selection that fell off the end: with row 4 selected and 3 rebuilt
                // items the row becomes 2, and an empty list gives -1.
                int size = list.getItems().size();
                if (list.getSelected() >= size)
                {
                    if (size > 0)
                    {
                        list = list.setSelected(size - 1);
                    }
                    else
                    {
                        list = list.setSelected(-1);
                    }
                }
                condSelListSM.set(list);
            }

            private ContentModifierDataArrays getSelectionArrays(Model logicM)
            {
                // A None option means nothing is selected in the document, so there are no arrays
                // and the list is empty.
                LogicOption lo = ((ExtLogic) logicM.get()).getLogicOption();
                if (lo.isNone())
                {
                    return ContentModifierDataArrays.EMPTY;
                }
                else if (lo.isLogic())
                {
                    return lo.asLogic().getSelections();
                }
                else
                {
                    throw Err.errM(lo);
                }
            }

            // items of each array are listed in reverse order
            private CondSelItems getCondSelItems(ContentModifierDataArrays array)
            {
                CondSelItems items = CondSelItems.EMPTY;
                for (int ixx = 0; ixx < array.size(); ixx++)
                {
                    // Example: arrays [[a,b,c],[d]] give rows c (ix 2, ixx 0), b (1,0), a (0,0), d
                    // (0,1). ix is the index within its array and ixx is the array index.
                    for (int ix = array.get(ixx).size(); ix > 0; ix--)
                    {
                        ContentModifierData mod = array.get(ixx).get(ix - 1);
                        items = items.add(CondSelItem.create(ix - 1, ixx, mod.getModifier().getTitle(), mod
                                .getCondition()));
                    }
                }
                return items;
            }
        });
    }

    /**
     * Maps the list's show-condition flag to a BoolOption for the selectable action's checked
     * state.
     */
    private Model getShowConditionModel()
    {
        return new FilterModel(condSelListSM.getModel(), new Filter()
        {
            public Object filter(Object o)
            {
                CondSelList list = (CondSelList) o;
                if (list.getShowCondition())
                {
                    return BoolOption.createTrue();
                }
                return BoolOption.createFalse();
            }
        });
    }

    /**
     * Flips the show-condition flag; the row-label and selected-row models recompute from the new
     * value.
     */
    private Proc doToggleShowConditionProc()
    {
        return new Proc()
        {
            public void run()
            {
                CondSelList list = getCondSelList();
                if (list.getShowCondition())
                {
                    list = list.setShowCondition(false);
                }
                else
                {
                    list = list.setShowCondition(true);
                }
                condSelListSM.set(list);
            }
        };
    }

    /**
     * True only when the logic option is Logic and reports a selection in the document. A None
     * option gives false and any other kind raises Err. Add uses this directly, and paste uses it
     * together with the clipboard.
     */
    private Model getSelectionInDocumentModel(Model logicM)
    {
        Filter isSelection = new Filter()
        {
            public Object filter(Object o)
            {
                LogicOption lo = ((ExtLogic) o).getLogicOption();
                if (lo.isNone())
                {
                    return Boolean.FALSE;
                }
                else if (lo.isLogic())
                {
                    return new Boolean(lo.asLogic().getIsSelection());
                }
                else
                {
                    throw Err.errM(lo);
                }
            }
        };
        return new FilterModel(logicM, isSelection);
    }

    /**
     * Paste needs both a document selection and a non-null clipboard value; clipboardSM starts at
     * null.
     */
    private Model getIsSlectedDocAndNotEmptyClipboard(Model condSelected, SimpleModel clipboardSM)
    {
        MultiFilter filter = new MultiFilter()
        {
            public Object filter(Object[] o)
            {
                boolean condSelected = ((Boolean) o[0]).booleanValue();
                boolean notEmptyClipboard = (o[1] != null);
                boolean z = condSelected && notEmptyClipboard;
                return new Boolean(z);
            }
        };
        return new MultiFilterModel(new Model[] { condSelected, clipboardSM.getModel() }, filter);
    }

    /**
     * Enables copy, delete and the modifier dialog while the manager is enabled and a row is
     * selected.
     */
    private Model getIsSelectedModel(Model isEnabled, SimpleModel selectedSM)
    {
        MultiFilter isSelectedFilter = new MultiFilter()
        {
            public Object filter(Object[] o)
            {
                boolean enabled = ((Boolean) o[0]).booleanValue();
                CondSelList list = (CondSelList) o[1];
                return new Boolean(enabled && (list.getSelected() >= 0));
            }
        };
        return new MultiFilterModel(new Model[] { isEnabled, selectedSM.getModel() }, isSelectedFilter);
    }

    /**
     * Enabled when the selected item is not the highest index of its array, so it is not first in
     * its group in the reversed list. Example: in an array of size 3, ix 2 gives false and ix 1
     * gives true. A negative row or a disabled manager gives false.
     */
    private Model getIsSelectedExceptFirstModel(Model isEnabled, Model listM)
    {
        MultiFilter filter = new MultiFilter()
        {
            public Object filter(Object[] o)
            {
                if (((Boolean) o[0]).booleanValue())
                {
                    CondSelList list = (CondSelList) o[1];
                    int selected = list.getSelected();
                    if (selected < 0)
                    {
                        return new Boolean(false);
                    }
                    CondSelItem item = list.getItems().get(selected);
                    // The size is read from the item's own array ixx in the stored selections, not
                    // from the flattened items.
                    int size = getCondSelNumber(list.getSelections(), item.getIxx());
                    return new Boolean(item.getIx() != -1 && item.getIx() < size - 1);
                }
                else
                {
                    return new Boolean(false);
                }
            }
        };
        return new MultiFilterModel(new Model[] { isEnabled, listM }, filter);
    }

    /**
     * Enabled when the selected item has ix above 0, so it is not last in its group in the
     * reversed list; this matches the guard in doMoveCondSelDownProc.
     */
    private Model getIsSelectedExceptLastModel(Model isEnabled, Model listM)
    {
        MultiFilter filter = new MultiFilter()
        {
            public Object filter(Object[] o)
            {
                if (((Boolean) o[0]).booleanValue())
                {
                    CondSelList list = (CondSelList) o[1];
                    int selected = list.getSelected();
                    if (selected < 0)
                    {
                        return new Boolean(false);
                    }
                    CondSelItem item = list.getItems().get(selected);
                    return new Boolean(item.getIx() != -1 && item.getIx() > 0);
                }
                else
                {
                    return new Boolean(false);
                }
            }
        };
        return new MultiFilterModel(new Model[] { isEnabled, listM }, filter);
    }

    /**
     * Builds an action with no image and no shortcut; the null last argument leaves it without a
     * selected state, unlike createSelectableAction.
     */
    private static Action createAction(Proc handler, Model labelM, Model enabled)
    {
        ImageOption img = ImageHelper.EMPTY;
        return new Action(handler, img, Shortcut.createNone(), labelM, enabled, null);
    }

    private static Action createSelectableAction(Proc handler, Model labelM, Model enabled, Model selected)
    {
        ImageOption img = ImageHelper.EMPTY;
        return new Action(handler, img, Shortcut.createNone(), labelM, enabled, selected);
    }

    /**
     * Builds the list panel: a context menu that reuses the manager's actions under menu labels, a
     * toolbar of image buttons for the same actions, and a list bound to condSelListSM through
     * geListModel, getListSelectedModel and getLebelFilter.
     */
    public CompHandle createCondSelListControl()
    {
        Menu.SimpleCreator creator = new Menu.SimpleCreator();
        creator.add(Action.rename(addCondSelAction, dictionary.getNewCondSelMenu()));
        creator.add(Action.rename(pasteCondSelAction, dictionary.getPasteCondSelMenu()));
        creator.addSeparator();
        creator.add(Action.rename(showModifierDialogAction, dictionary.getModifierCondSelMenu()));
        creator.add(Action.rename(delCondSelAction, dictionary.getDelCondSelMenu()));
        creator.add(Action.rename(copyCondSelAction, dictionary.getCopyCondSelMenu()));
        creator.addSeparator();
        creator.add(Action.rename(moveCondSelDownAction, dictionary.getMoveUpCondSelMenu()));
        creator.add(Action.rename(moveCondSelUpAction, dictionary.getMoveDownCondSelMenu()));
        creator.addSeparator();
        creator.add(Action.rename(showConditionAction, dictionary.getShowConditionsMenu()));

        // Called by the list with the picked CondSelListItem. It maps the row to the item's ix and
        // ixx, tells the logic which modifier is selected, and then stores that row as selected.
        ArgProc selectCondSel = new ArgProc()
        {
            public void run(Object o)
            {
                CondSelListItem item = (CondSelListItem) o;
                CondSelList list = getCondSelList();
                CondSelItem csi = list.getItems().get(item.getI());
                logicMM.selectCondSel(csi.getIx(), csi.getIxx());
                condSelListSM.set(list.setSelected(item.getI()));
            }
        };

        ListAction action = new ListAction(selectCondSel, enabled, getListSelectedModel(), geListModel(),
                getLebelFilter());

        ToolbarHandle tools = cFactory.createToolbar();
        tools.add(getToolButton(addCondSelAction, 31));
        tools.addSeparator();
        tools.add(getToolButton(showModifierDialogAction, 32));
        tools.add(getToolButton(moveCondSelDownAction, 33));
        tools.add(getToolButton(moveCondSelUpAction, 34));
        tools.add(getToolButton(delCondSelAction, 35));
        tools.addSeparator();
        tools.add(getToolButton(showConditionAction, 19));

        Panel main = FrameworkCreator.createPanel(new GridLayout());
        main.add(tools.getHandle(), GridLayout.createLocation(GridLocation.createTop()));
        CompHandle list = cFactory.createList(10, 220, action, creator.getMenu());
        main.add(list, GridLayout.createLocation(GridLocation.createCenter()));
        return main.getHandle();
    }

    /**
     * Takes the display text from a CondSelListItem for the list widget.
     */
    private Filter getLebelFilter()
    {
        return new Filter()
        {
            public Object filter(Object o)
            {
                CondSelListItem it = (CondSelListItem) o;
                return it.getLabel();
            }
        };
    }

    /**
     * Converts each item to a CondSelListItem that carries its row index and label, so the rows
     * follow the list order and the show-condition flag.
     */
    private Model geListModel()
    {
        return new FilterModel(condSelListSM.getModel(), new Filter()
        {
            public Object filter(Object o)
            {
                CondSelList list = (CondSelList) o;
                CondSelItems items = list.getItems();
                CondSelListItem[] res = new CondSelListItem[items.size()];
                for (int i = 0; i < res.length; i++)
                {
                    res[i] = convert(list.getItems().get(i), i, list.getShowCondition());
                }
                return res;
            }
        });
    }

    /**
     * Gives the selected row as a CondSelListItem, or row -1 with an empty label when nothing is
     * selected.
     */
    private Model getListSelectedModel()
    {
        return new FilterModel(condSelListSM.getModel(), new Filter()
        {
            public Object filter(Object o)
            {
                CondSelList list = (CondSelList) o;
                int selected = list.getSelected();
                if (list.getSelected() < 0)
                {
                    return CondSelListItem.create(-1, "");
                }
                return convert(list.getItems().get(selected), selected, list.getShowCondition());
            }
        });
    }

    /**
     * Builds the row label. With showCondition set, the condition is appended in brackets: title
     * Red with condition x>0 becomes Red [x>0]. Otherwise only the title is shown.
     */
    private CondSelListItem convert(CondSelItem item, int selected, boolean showCondition)
    {
        if (showCondition)
        {
            return CondSelListItem.create(selected, new StringBuffer().append(item.getTitle()).append(" [").append(
                    item.getCondition()).append("]").toString());
        }
        return CondSelListItem.create(selected, item.getTitle());
    }

    /**
     * Copies the action with the image at the given index, so the toolbar button shares its
     * handler, label, enabled and selected models with the menu entry.
     */
    private CompHandle getToolButton(Action action, int img)
    {
        Action act = new Action(action.handler, ImageHelper.getImage(img), action.shortcut, action.label,
                action.enabled, action.selectedOrNull);
        return cFactory.createToolbarButton(act, EMPTY_PROC);
    }

    /**
     * Totals the entries over all arrays; array sizes 3 and 1 give 4.
     */
    private static int getArraysSize(ContentModifierDataArrays array)
    {
        int p = 0;
        for (int i = 0; i < array.size(); i++)
        {
            p += array.get(i).size();
        }
        return p;
    }

    /**
     * Opens the modifier dialog for the selected entry and applies the result through
     * changeCondSel.
     */
    private Proc doShowModifierDialogProc()
    {
        return new Proc()
        {

            public void run()
            {
                CondSelList list = getCondSelList();
                CondSelItem item = tryGetCurrentItem(list);
                if (item == null)
                {
                    return;
                }
                // Checks that the item's ix still lies within its array in the stored selections
                // before the modifier is read.
                if (list.getSelections().get(item.getIxx()).size() > item.getIx())
                {
                    UFNames ufn = getCurrentUFN();
                    RSContentModifier rsmod = list.getSelections().get(item.getIxx()).get(item.getIx()).getModifier();
                    boolean gridSel = isGridSel(rsmod.getSelection());
                    // The dialog starts from the stored title, the expression printed back to
                    // text, the style modifier, and the grid-cells flag (null outside grids).
                    CondSelModifierInfo cmod = CondSelModifierInfo.create(rsmod.getTitle(), getExprText(rsmod.getExpr(),
                            ufn), rsmod.getModifier(), tryIsGridCells(rsmod.getSelection()));
                    // The expression environment is fetched for this particular entry, unlike the
                    // add action, which calls ecFact.create with no argument.
                    ExtendedEnv env = checkExpr.tryGetExprEnvForCondSel(item.getIx(), item.getIxx());

                    cmod = CondSelModifierDialog.tryShow(parentComp, cFactory, gFactory, fontsName, logicM, checkExpr,
                            cmod, dictionary, ecFact.create(new ConstModel(env)), gridSel, userColorM, configMM);
                    // A null result leaves the entry unchanged in the logic.
                    if (cmod != null)
                    {
                        logicMM.changeCondSel(item.getIx(), item.getIxx(), cmod);
                    }
                }
            }
        };
    }

    /**
     * Grid and grid-cells selections count as grid; iter, normal and table do not; any other kind
     * raises Err. The result tells the dialog whether grid options apply.
     */
    private boolean isGridSel(RSCondSel sel)
    {
        if (sel.isGrid() || sel.isGridCells())
        {
            return true;
        }
        else if (sel.isIter() || sel.isNormal() || sel.isTable())
        {
            return false;
        }
        else
        {
            throw Err.errM(sel);
        }
    }

    /**
     * Three-way result: false for a whole grid, true for grid cells, and null for non-grid
     * selections; other kinds raise Err. It fills the gridCells field of CondSelModifierInfo.
     */
    private Boolean tryIsGridCells(RSCondSel sel)
    {
        if (sel.isGrid())
        {
            return new Boolean(false);
        }
        else if (sel.isGridCells())
        {
            return new Boolean(true);
        }
        else if (sel.isIter() || sel.isNormal() || sel.isTable())
        {
            return null;
        }
        else
        {
            throw Err.errM(sel);
        }
    }

    /**
     * Only expressions with an id can be printed; error, local, global and any other kind raise
     * Err.
     */
    private String getExprText(Expr expr, UFNames ufn)
    {
        if (expr.isExprWithId())
        {
            return getExprText(expr.asExprWithId(), ufn);
        }
        else if (expr.isError() || expr.isLocal() || expr.isGlobal())
        {
            throw Err.err();
        }
        else
        {
            throw Err.err();
        }
    }

    
    /**
     * Pretty-prints the expression using the current environment, the folio environment and the
     * given function names. When either environment is missing, or printing returns null, it logs
     * the expression and both environments and returns the marker !ERROR instead of failing. This
     * way the dialog and the clipboard still receive some text.
     */
    private String getExprText(ExprWithId id, UFNames ufn)
    {
        ExprKind expr = id.getExpr();
        ExtendedEnv env = exprTextFunc.tryGetCurrentExprEnv();
        ExtendedEnv folioEnv = exprTextFunc.tryGetCurrentFolioEnv();
        if (env == null || folioEnv == null)
        {
            LorvotecLogFact.getInstance().log(InfoMsgType.createExprError(),
                    "Error occured in pretty printing expr" + "\nexpr=" + expr + "\nenv=" + env + "\nfolioEnv="
                            + folioEnv);
            return "!ERROR";
        }
        String text = exprTextFunc.tryPrettyPrintExpr(expr, env, folioEnv, ufn);
        if (text == null)
        {
            LorvotecLogFact.getInstance().log(InfoMsgType.createExprError(),
                    "Error occured in pretty printing expr" + "\nexpr=" + expr + "\nenv=" + env + "\nfolioEnv="
                            + folioEnv);
            return "!ERROR";
        }
        return text;
    }

    /**
     * Removes the selected entry through the logic; the listener then rebuilds the list and clamps
     * the selected row.
     */
    private Proc doDelCondSelProc()
    {
        return new Proc()
        {
            public void run()
            {
                CondSelItem item = tryGetCurrentItem(getCondSelList());
                if (item != null)
                {
                    logicMM.removeCondSel(item.getIx(), item.getIxx());
                }
            }
        };
    }

    /**
     * Creates an entry from defaults that the user edits in the dialog.
     */
    private Proc doAddCondSelProc()
    {
        return new Proc()
        {
            public void run()
            {
                String newElemName = (String) dictionary.getNewElement().get();
                CondSelItems items = getCondSelList().getItems();
                // The default title is the dictionary's new-element name, made unique among the
                // current titles.
                String titleDef = getUniqueTitle(newElemName, items);
                String exprDef = EMPTY_EXPR;
                RSStyleModifier smodDef = EMPTY_MODIFIER;
                boolean gridSel = getIsGridSel();
                Boolean gridCells;
                // When a grid is selected, the new entry defaults to grid cells; otherwise
                // gridCells stays null.
                if (gridSel)
                {
                    gridCells = Boolean.TRUE;
                }
                else
                {
                    gridCells = null;
                }
                CondSelModifierInfo cmod = CondSelModifierInfo.create(titleDef, exprDef, smodDef, gridCells);
                cmod = CondSelModifierDialog.tryShow(parentComp, cFactory, gFactory, fontsName, logicM, checkExpr,
                        cmod, dictionary, ecFact.create(), gridSel, userColorM, configMM);
                if (cmod != null)
                {
                    String title = titleDef;
                    String expr = exprDef;
                    RSStyleModifier smod = smodDef;
                    // Each field the dialog returns as null keeps its default, so createCondSel
                    // never gets a null title, expression or modifier; gridCells may still be
                    // null.
                    if (cmod.tryGetTitle() != null)
                    {
                        title = cmod.tryGetTitle();
                    }
                    if (cmod.tryGetExpr() != null)
                    {
                        expr = cmod.tryGetExpr();
                    }
                    if (cmod.tryGetModifier() != null)
                    {
                        smod = cmod.tryGetModifier();
                    }
                    if (cmod.tryGetGridCells() != null)
                    {
                        gridCells = cmod.tryGetGridCells();
                    }
                    logicMM.createCondSel(title, expr, smod, gridCells);
                }
            }
        };
    }

    /**
     * Treats an unknown (null) grid state as not a grid.
     */
    private boolean getIsGridSel()
    {
        Boolean gs = selFunc.tryIsGridSelected();
        if (gs == null || !(gs.booleanValue()))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Creates a new entry from the clipboard value; when run from the action, the enablement model
     * ensures the clipboard is non-null. Null fields fall back to the new-element title,
     * EMPTY_EXPR and EMPTY_MODIFIER.
     */
    private Proc doPasteCondSelProc()
    {
        return new Proc()
        {
            public void run()
            {
                CondSelModifierInfo cmod = (CondSelModifierInfo) clipboardSM.get();
                String oldTitle = cmod.tryGetTitle();
                if (oldTitle == null)
                {
                    oldTitle = (String) dictionary.getNewElement().get();
                }
                String expr = cmod.tryGetExpr();
                if (expr == null)
                {
                    expr = EMPTY_EXPR;
                }
                RSStyleModifier mod = cmod.tryGetModifier();
                if (mod == null)
                {
                    mod = EMPTY_MODIFIER;
                }
                CondSelItems items = getCondSelList().getItems();
                // The title is made unique, so pasting beside the original gives Red (2) rather
                // than a second Red.
                String title = getUniqueTitle(oldTitle, items);
                logicMM.createCondSel(title, expr, mod, cmod.tryGetGridCells());
            }
        };
    }

    /**
     * Stores a snapshot of the selected entry in clipboardSM: the title, the expression as printed
     * text, the style modifier and the grid-cells flag.
     */
    private Proc doCopyCondSelProc()
    {
        return new Proc()
        {
            public void run()
            {
                CondSelList list = getCondSelList();
                CondSelItem item = tryGetCurrentItem(list);
                ContentModifierDataArrays selections = list.getSelections();
                if (item == null)
                {
                    return;
                }
                if (selections == null)
                {
                    return;
                }
                // Same bounds check as in the dialog proc, so a row whose ix is past the end of
                // its array is ignored.
                if (selections.get(item.getIxx()).size() > item.getIx())
                {
                    UFNames ufn = getCurrentUFN();
                    RSContentModifier rsmod = selections.get(item.getIxx()).get(item.getIx()).getModifier();
                    CondSelModifierInfo cmod = CondSelModifierInfo.create(rsmod.getTitle(), getExprText(rsmod.getExpr(),
                            ufn), rsmod.getModifier(), tryIsGridCells(rsmod.getSelection()));
                    clipboardSM.set(cmod);
                }
            }
        };
    }

    /**
     * Function names from the current logic state, used when expressions are printed back to text.
     */
    private UFNames getCurrentUFN()
    {
        return UFNHelpers.getEnhancedUFNames(((ExtLogic) logicM.get()).getUfs());
    }

    /**
     * Acts only for ix above 0, the entries not shown last in their group. After the logic call,
     * the selected row rises by 1, one row later in the list, matching the guard in
     * getIsSelectedExceptLastModel.
     */
    private Proc doMoveCondSelDownProc()
    {
        return new Proc()
        {
            public void run()
            {
                CondSelItem item = tryGetCurrentItem(getCondSelList());
                if (item == null)
                {
                    return;
                }
                if (item.getIx() > 0)
                {
                    logicMM.moveDownCondSel(item.getIx(), item.getIxx());
                    modifySelected(1);
                }
            }
        };
    }

    /**
     * Acts only when ix is not the top index of its array, the entry not shown first in its group.
     * After moveUpCondSel, the selected row drops by 1.
     */
    private Proc doMoveCondSelUpProc()
    {
        return new Proc()
        {
            public void run()
            {
                CondSelList list = getCondSelList();
                CondSelItem item = tryGetCurrentItem(list);
                if (item == null)
                {
                    return;
                }
                int size = getCondSelNumber(list.getSelections(), item.getIxx());
                if (item.getIx() != size - 1)
                {
                    logicMM.moveUpCondSel(item.getIx(), item.getIxx());
                    modifySelected(-1);
                }
            }
        };
    }

    private CondSelList getCondSelList()
    {
        return (CondSelList) this.condSelListSM.get();
    }

    private void setSelected(int i)
    {
        CondSelList list = getCondSelList();
        list = list.setSelected(i);
        this.condSelListSM.set(list);
    }

    /**
     * Shifts the selected row by diff without a bounds check; callers guard with the item's
     * position in its array so the result stays within the list.
     */
    private void modifySelected(int diff)
    {
        CondSelList list = getCondSelList();
        list = list.setSelected(list.getSelected() + diff);
        this.condSelListSM.set(list);
    }

    private void setNotSelected()
    {
        CondSelList list = getCondSelList();
        list = list.setSelected(-1);
        this.condSelListSM.set(list);
    }

    /**
     * Returns the item at the selected row, or null when no row is selected; the listener's clamp
     * keeps a non-negative row within the items.
     */
    private CondSelItem tryGetCurrentItem(CondSelList list)
    {
        int selected = list.getSelected();
        if (selected < 0)
        {
            return null;
        }
        return list.getItems().get(selected);
    }

    /**
     * Number of entries in array ixx of the stored selections.
     */
    private int getCondSelNumber(ContentModifierDataArrays arrays, int ixx)
    {
        return arrays.get(ixx).size();
    }

    /**
     * Returns the title unchanged when no item uses it; otherwise returns a numbered variant.
     * Example: with New and New (2) present, New (2) is found, its numeric suffix is stripped to
     * give New, and because New and New (2) are both taken, New (3) is returned.
     */
    private String getUniqueTitle(String title, CondSelItems items)
    {
        if (isTitleContained(title, items))
        {
            // strip an existing numeric " (n)" suffix before numbering again
            int openBracket = title.lastIndexOf('(');
            // A title without brackets gives -1 for both indexes, so substring throws
            // IndexOutOfBoundsException. Non-numeric bracket content such as Total (x) throws
            // NumberFormatException. In either case the title is kept as it is.
            int closeBracket = title.lastIndexOf(')');
            try
            {
                String number = title.substring(openBracket + 1, closeBracket);
                new Integer(number);
                title = title.substring(0, openBracket).trim();
            }
            catch (NumberFormatException e)
            {
            }
            catch (IndexOutOfBoundsException e)
            {
            }
        }
        String n = title;
        // Numbering starts at 2, so the second copy of a title becomes title (2).
        int count = 2;
        while (isTitleContained(n, items))
        {
            n = new StringBuffer().append(title).append(" (").append(count).append(")").toString();
            count++;
        }
        return n;
    }

    /**
     * Exact, case-sensitive title match against every item.
     */
    private boolean isTitleContained(String title, CondSelItems items)
    {
        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i).getTitle().equals(title))
            {
                return true;
            }
        }
        return false;
    }
}
