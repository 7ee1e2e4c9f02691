/*
 * Builds six menu actions for a grid or iterated section (header/footer dialog, sort dialog, two
 * filter dialogs, avoid-breaking-rows toggle, insert row number) and runs them against the logic
 * layer through logicMM. Each action's enabled state, and the toggle's checked state, comes from a
 * FilterModel that maps the Enabled value held by aeM to one of its action flags. When an action
 * runs, its Proc asks a getter for the current state: a null answer shows the operation-failed
 * dialog, a "none" answer shows an information box, and otherwise a dialog result or a direct
 * command is passed to logicMM.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.types.FilterAvailableFields;
import lorvotec.logic.intf.types.FilterExprsOption;
import lorvotec.logic.intf.types.ValueRefExpr;
import lorvotec.odl.intf.types.query.SortAvailableFields;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.SortOrderOption;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorFactory;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.filter.FilterExpresionDialog;
import lorvotec.ui.appLogic.filter.FilterForExprDialog;
import lorvotec.ui.appLogic.filter.FilterMgr;
import lorvotec.ui.appLogic.helpers.BoolOptionHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.intf.ConvertFunc;
import lorvotec.ui.appLogic.intf.ExpressionFunc;
import lorvotec.ui.appLogic.intf.FilterFunc;
import lorvotec.ui.appLogic.intf.SelFunc;
import lorvotec.ui.appLogic.intf.SortFunc;
import lorvotec.ui.appLogic.mgrs.types.Enabled;
import lorvotec.ui.appLogic.mgrs.types.HeaderFooterOption;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class IterManipMgr {
	/**
	 * Collaborators kept for the Procs, which read them only when an action runs, not at
	 * construction.
	 */
	private final CompsFactory cFactory;
	private final LogicCmd.MMIntf logicMM;
	private final SortFunc sortGetter;
	private final FilterFunc filterGetter;
	private final ParentComp parentComp;
	private final FilterMgr filterMgr;

	private final ExpressionFunc checkExpr;
	private final ConvertFunc checkConversion;
	/**
	 * Tri-state query: null means the check failed, true or false answer whether the selection is
	 * in a grid.
	 */
	private final SelFunc selFunc;
	private final ErrorDialog dialog;
	private final Dictionary dictionary;
	private final ExpressionCreatorFactory ecFact;

	/**
	 * Public actions for menus; each is built with an empty image and no shortcut.
	 */
	public final Action showSortDialogAction;

	public final Action showFilterForExpressionDialogAction;

	public final Action showFilterDialogAction;

	public final Action showHeaderFooterDialogAction;
	
	/**
	 * The only action built with a selected model, so it carries a checked state as well as an
	 * enabled state.
	 */
	public final Action avoidBreakingGridRows;
	public final Action insertRowNumberAction;

	/**
	 * Enabled exactly when the Enabled value's grid flag is set; each call makes a new FilterModel
	 * over aeM, so the three actions using it get separate models.
	 */
	private static Model getIsInsideGridModel(Model aeM)
	{
		return new FilterModel(aeM, new Filter() {
			public Object filter(Object o)
			{
				final Enabled aEnbl = (Enabled)o;
				return BoolOptionHelper.asBoolean
					(aEnbl.getActions().getIsGrid());
			}
		});
	}

	/**
	 * Returns a BoolOption rather than a Boolean: createNone while actions are disabled, so the
	 * check state is blank, otherwise the option built from the avoid-breaking-rows flag.
	 */
	private static Model getAvoidBreakingRowsModel(Model aeM)
	{
		return new FilterModel(aeM, new Filter() {
			public Object filter(Object o)
			{
				final Enabled aEnbl = (Enabled)o;
				if (!aEnbl.getEnabled()) return BoolOption.createNone();
				return BoolOptionHelper.getOption
					(aEnbl.getActions().getAvoidBreakingGridRows());
			}
		});
	}
	
	/**
	 * Same pattern as the sort and filter models below; each reads one flag of the Enabled value's
	 * actions.
	 */
	private Model getFilterForExprEnableModel(Model aeM)
	{
		final Filter enabled = new Filter() {
			public Object filter(Object o)
			{
				final Enabled aEnbl = (Enabled)o;
				
				return BoolOptionHelper.asBoolean
					(aEnbl.getActions().getCanExprFilter());
			}
		};
		return new FilterModel(aeM, enabled);
	}
	
	private Model getFilterEnableModel(Model aeM)
	{
		final Filter enabled = new Filter() {
			public Object filter(Object o)
			{
				final Enabled aEnbl = (Enabled)o;
				return BoolOptionHelper.asBoolean
					(aEnbl.getActions().getCanFilter());
			}
		};
		return new FilterModel(aeM, enabled);
	}

	private Model getSortEnableModel(Model aeM)
	{
		final Filter enabled = new Filter() {
			public Object filter(Object o)
			{
				final Enabled aEnbl = (Enabled)o;
				return BoolOptionHelper.asBoolean
					(aEnbl.getActions().getCanSort());
			}
		};
		return new FilterModel(aeM, enabled);
	}


	/**
	 * Overload with a null selected model, for plain non-checkable actions.
	 */
	private Action createAction(Model labelM, Proc proc, Model enabled)
	{
		final ImageOption image = ImageHelper.EMPTY;
		return new Action(proc, image,
			Shortcut.createNone(), labelM,
			enabled, null);
	}

	private Action createAction(Model labelM, Proc proc,
		Model enabled, Model selected)
	{
		final ImageOption image = ImageHelper.EMPTY;
		return new Action(proc, image,
			Shortcut.createNone(), labelM,
			enabled, selected);
	}





	/**
	 * Fields are assigned first; each action then gets its own label from the dictionary, a Proc,
	 * and models derived from aeM.
	 */
	public IterManipMgr(
		final ParentComp pc,
		final CompsFactory cFactory,
		final ErrorDialog dialog,
		final LogicCmd.MMIntf logicMM,
		final SortFunc sortGetter,
		final FilterFunc filterGetter,
		final ExpressionFunc checkExpr,
		final ConvertFunc checkConversion,
		final SelFunc selFunc,
		final Model enabled,
		final Model aeM,
		final FilterMgr filterMgr,
		final Dictionary dictionary,
		final ExpressionCreatorFactory ecFact)
	{
		this.cFactory = cFactory;
		this.logicMM = logicMM;
		this.sortGetter = sortGetter;
		this.filterGetter = filterGetter;
		this.parentComp = pc;
		this.checkExpr = checkExpr;
		this.checkConversion = checkConversion;
		this.selFunc = selFunc;
		this.dialog = dialog;
		this.filterMgr = filterMgr;
		this.dictionary = dictionary;
		this.ecFact = ecFact;

		this.showHeaderFooterDialogAction =
			createAction(dictionary.getGridHeaderFooterMenu(),
				showHeaderFooterDialogProc(aeM),
				getIsInsideGridModel(aeM));

		this.showSortDialogAction = 
			createAction(dictionary.getSortAppmenu(),
				showSortOrderDialogProc(),
				getSortEnableModel(aeM));

		this.showFilterDialogAction =
			createAction(dictionary.getFilterAppmenu(),
				showFilterExprDialogProc(),
				getFilterEnableModel(aeM));

		this.showFilterForExpressionDialogAction =
			createAction(dictionary.getExprFilterAppmenu(),
				showFilterForExprDialogProc(),
				getFilterForExprEnableModel(aeM));
		
		this.avoidBreakingGridRows =
			createAction(dictionary.getAvoidBreakingRows(),
				avoidBreakingRowsProc(),
					getIsInsideGridModel(aeM), getAvoidBreakingRowsModel(aeM));
		
		this.insertRowNumberAction =
			createAction(dictionary.getInsertRowNumberMenu(),
				insertRowNumberMenuProc(),
					getIsInsideGridModel(aeM));
	}


	/**
	 * Needs a three-way answer: null shows operation failed, false explains that the operation
	 * needs a grid or iteration, true opens the dialog.
	 */
	private Proc showHeaderFooterDialogProc(final Model aeM)
	{
		return new Proc() {
			public void run()
			{
				Boolean res = selFunc.tryIsInsideGridOrIter();
				if (res == null)
				{
					dialog.showOperationFailed();
				}
				else if (res)
				{					
					
					HeaderFooterOption hfo;
					hfo = GridHeaderFooterDialog.show(parentComp,
					cFactory, aeM,
					dictionary);
					
					// A value result is applied; none leaves the headers and footers as they are;
					// any other option kind is treated as an internal error and thrown.
					if (hfo.isValue())
					{
						logicMM.setGridHeadersFooters(hfo.asValue());
					}
					else
					{
						if (!hfo.isNone())
							throw Err.errM(hfo);
					}	
					
				}
				else
				{
					showInformation(dictionary.getInformation(), dictionary.getOperGriditerEnable());
				
				}
			}
		};
	}


	

	/**
	 * Each failed query stops before any dialog opens, so a failed field lookup never leaves a
	 * half-started edit.
	 */
	private Proc showSortOrderDialogProc()
	{
		return new Proc() {
			public void run()
			{
				final SortOrderOption sortOption = sortGetter.tryGetSortOrder();
				if (sortOption == null)
				{
					dialog.showOperationFailed();
					return;
				}
				if (sortOption.isNone()) {
					showInformation(dictionary.getInformation(), dictionary.getSortEnable());
					return;
				}

				final SortOrder order;
				// An empty option opens the dialog with SortOrder.EMPTY; a sort option starts from
				// the current order; any other kind throws.
				if (sortOption.isEmpty())
				{
					order = SortOrder.EMPTY;
				}
				else if (sortOption.isSort())
				{
					order = sortOption.asSort();
				}
				else
				{
					throw Err.err();
				}
				SortAvailableFields availFields = sortGetter.tryGetAvailableFields();
				if (availFields == null)
				{
					dialog.showOperationFailed();
					return;
				}
				final SortOrder newOrder = SortOrderDialog.tryShow(
					parentComp, cFactory, dialog, availFields,
					checkExpr, order,dictionary, ecFact.create(true));
				// A null dialog result leaves the order unchanged; only a returned order reaches
				// logicMM.
				if (newOrder != null)
				{
					logicMM.changeBaseRefOrderExpr(newOrder);
				}
			}
		};
	}

	/**
	 * Both queries run before either is checked, and a null filter option wins: if both are null
	 * only the operation-failed dialog appears, not the expression error.
	 */
	private Proc showFilterForExprDialogProc()
	{
		return new Proc() {
			public void run()
			{
				final FilterExprsOption filterOption = filterGetter.tryGetFilterExpr();
				final ValueRefExpr exp = filterGetter.tryGetCurrentExprForFilter();

				if (filterOption == null)
				{
					dialog.showOperationFailed();
					return;
				}
				if (exp == null)
				{
					dialog.show(dictionary.getFilterExprErrorTitle(),
							dictionary.getFilterExprErrorMsg());
					return;
				}

				if (filterOption.isFilter())
				{
					final FilterExprsOption filter = FilterForExprDialog.show(
						parentComp, cFactory, filterOption.asFilter(), exp,
						filterMgr.getEntityFunc(), filterMgr.getEntityLabelFunc(), dictionary, ecFact.create(new ConstModel(filterMgr.getFilterEnv())));
					doChangeFilter(filter);
				}
				else if (filterOption.isNone())
				{
					//none
					showInformation(dictionary.getInformation(), dictionary.getFilterEnable());
				}
				else
				{
					throw Err.err();
				}
			}
		};
	}

	/**
	 * None means nothing changes; a filter result replaces the base filter; any other kind is
	 * thrown as an internal error.
	 */
	private void doChangeFilter(final FilterExprsOption filter)
	{
		if(!filter.isNone())
		{
			if (filter.isFilter())
			{
				logicMM.changeBaseRefFilterExpr(filter.asFilter());
			}
			else throw Err.errM(filter);
		}
	}

	private Proc showFilterExprDialogProc()
	{
		return new Proc() {
			public void run()
			{
				final FilterExprsOption filterOption = filterGetter.tryGetFilterExpr();
				final FilterAvailableFields avlFields = filterGetter.tryGetAvailableFilds();

				// Either query failing gives the same operation-failed dialog.
				if (filterOption == null || avlFields == null)
				{
					dialog.showOperationFailed();
					return;
				}
				if (filterOption.isFilter())
				{
					final FilterExprsOption filter = FilterExpresionDialog.show(
						parentComp, cFactory, filterOption.asFilter(), avlFields,
						filterMgr.getEntityFunc(), filterMgr.getEntityLabelFunc(), dictionary, ecFact.create(new ConstModel(filterMgr.getFilterEnv())));
					doChangeFilter(filter);
				}
				else if (filterOption.isNone())
				{
					//none
					showInformation(dictionary.getInformation(), dictionary.getFilterEnable());
				}
				else
				{
					throw Err.err();
				}
			}
		};
	}

	/**
	 * Asks whether the grid may become an iteration before converting; a false answer only
	 * explains why nothing happened.
	 */
	private Proc doConvertGridToIterProc()
	{
		return new Proc() {
			public void run()
			{
				final Boolean res = checkConversion.tryCanChangeGridToIter();
				if (res == null)
				{
					dialog.showOperationFailed();
					return;
				}
				if (res)
				{
					logicMM.changeGridToIter();
				}
				else
				{
					showInformation(dictionary.getInformation(), dictionary.getConvertGridEnable());
				}
			}
		};
	}


	/**
	 * Mirror of the grid-to-iteration proc with the opposite permission check and command.
	 */
	private Proc doConvertIterToGridProc()
	{
		return new Proc() {
			public void run()
			{
				final Boolean res = checkConversion.tryCanChangeIterToGrid();
				if (res == null)
				{
					dialog.showOperationFailed();
					return;
				}
				if (res)
				{
					logicMM.changeIterToGrid();
				}
				else
				{
					showInformation(dictionary.getInformation(), dictionary.getConvertIterEnable());
				}
			}
		};
	}

	/**
	 * Shared message box with the information icon and a single OK button, used for every "not
	 * available here" case.
	 */
	private void showInformation(Model titleM, Model messageM)
	{
		MsgBox.show(parentComp, cFactory,
			MsgBoxIcon.createINFORMATION(), titleM,
			messageM, ButtonsConsts.OK, dictionary);

	}


	/**
	 * Checks that a grid is selected at run time even though the enabled model already tracks the
	 * grid flag, because the two come from different sources.
	 */
	private Proc avoidBreakingRowsProc()
	{
		return new Proc() {
			public void run() {
				Boolean res = selFunc.tryIsGridSelected();
				if (res == null)
				{
					dialog.showOperationFailed();
				}
				else if (res)
				{
					logicMM.toogleBreakGridRows();
				}
				else 
				{
					showInformation(dictionary.getInformation(), dictionary.getGotoGridEnable());
				}
			}
		};
	}

	
	/**
	 * Runs with no state check; only the inside-grid enabled model keeps it from running
	 * elsewhere.
	 */
	private Proc insertRowNumberMenuProc(){
			return new Proc() {
			public void run() {
				logicMM.addExpression("#row","row");
			}
		};
	}
}
