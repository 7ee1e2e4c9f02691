/*
 * Builds the application's main menu bar as a model whose value is a complete Menu, rebuilt from
 * the configuration model. The constructor stores the manager objects whose actions fill the
 * menus, reads configM from configMgr, and then calls createMenuM. createMenuM derives two
 * path-history models from configM, one from the grs history and one from the ufs history, and
 * combines them in a MultiFilterModel whose filter calls createMenu. Each create* method fills a
 * Menu.ItemArray by reassigning the result of every add or concat call, and the appletMode and
 * userMode flags decide which items appear. The constructor also registers a language-change
 * listener through a queue guarded by this object's lock, and getDisposer hands that registration
 * to the caller.
 */
package lorvotec.ui.appLogic.main;

import lorvotec.config.FSPathHistory;
import lorvotec.config.FullConfig;
import lorvotec.config.GrsHistory;
import lorvotec.ui.appLogic.helpers.BoolOptionHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.mgrs.AboutMgr;
import lorvotec.ui.appLogic.mgrs.AnchorMgr;
import lorvotec.ui.appLogic.mgrs.BorderMgr;
import lorvotec.ui.appLogic.mgrs.ChartMgr;
import lorvotec.ui.appLogic.mgrs.CondSelMgr;
import lorvotec.ui.appLogic.mgrs.ConfigMgr;
import lorvotec.ui.appLogic.mgrs.DataLimitMgr;
import lorvotec.ui.appLogic.mgrs.DocumentMgr;
import lorvotec.ui.appLogic.mgrs.ExpressionMgr;
import lorvotec.ui.appLogic.mgrs.FormatMgr;
import lorvotec.ui.appLogic.mgrs.GroupByMgr;
import lorvotec.ui.appLogic.mgrs.HelpMgr;
import lorvotec.ui.appLogic.mgrs.ImageMgr;
import lorvotec.ui.appLogic.mgrs.IterManipMgr;
import lorvotec.ui.appLogic.mgrs.LogicMgr;
import lorvotec.ui.appLogic.mgrs.MarginMgr;
import lorvotec.ui.appLogic.mgrs.MenuHelper;
import lorvotec.ui.appLogic.mgrs.OddlParamsMgr;
import lorvotec.ui.appLogic.mgrs.PrivilegesMgr;
import lorvotec.ui.appLogic.mgrs.RegistrationMgr;
import lorvotec.ui.appLogic.mgrs.ReportRepositoryMgr;
import lorvotec.ui.appLogic.mgrs.SearchMgr;
import lorvotec.ui.appLogic.mgrs.StyleMgr;
import lorvotec.ui.appLogic.mgrs.TableMgr;
import lorvotec.ui.appLogic.mgrs.UserQueriesMgr;
import lorvotec.ui.appLogic.mgrs.ViewportMgr;
import lorvotec.ui.appLogic.ufscomp.UFExprWizard;
import lorvotec.ui.appLogic.ufscomp.UFSMgr;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;
import lorvotec.ui.lang.Lang;

import ocean.common.ArgProc;
import ocean.common.CachedProcQueue;
import ocean.common.Comparators;
import ocean.common.Disposable;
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

public class AppMenu {
	/**
	 * Model whose value is the whole Menu; built once in the constructor and returned by getMenuM.
	 */
	private final Model menuM;
	private final Action showToolbox;
	private final AppToolbar toolbar;
	private final DocumentMgr docMgr;
	/**
	 * May be null; when null, createMenu leaves out the repository submenu entirely.
	 */
	private final ReportRepositoryMgr docRepositoryMgrOrNull;
	private final LogicMgr logicMgr;
	private final StyleMgr styleMgr;
	private final BorderMgr borderMgr;
	private final IterManipMgr iterManipMgr;
	private final ViewportMgr viewMgr;
	private final OddlParamsMgr oddlParamsMgr;
	private final TableMgr tableMgr;
	private final AnchorMgr anchorMgr;
	private final AboutMgr aboutMgr;
	/**
	 * May be null; when null, the Help menu starts directly with the register item, with no
	 * help-contents entry or separator.
	 */
	private final HelpMgr helpMgrOrNull;
	private final ChartMgr chartMgr;
	private final ImageMgr imageMgr;
	private final UFExprWizard ufExprWizard;
	private final GroupByMgr groupByMgr;
	private final ExpressionMgr exprMgr;
	private final DataLimitMgr dataLimitMgr;
	private final FormatMgr formatMgr;
	private final Dictionary dictionary;
	private final Model langM;
	private final ArgProc langSetter;
	private final SearchMgr searchMgr;
	private final PrivilegesMgr privilegesMgr;
	private final MarginMgr marginMgr;
	private final UFSMgr ufsMgr;
	private final CondSelMgr selMgr;
	private final UserQueriesMgr userQueriesMgr;
	private final ConfigMgr configMgr;
	private final RegistrationMgr registrationMgr;
	/**
	 * Registration returned by langM.addListener; it is assigned only in the constructor and
	 * exposed through getDisposer.
	 */
	private Disposable listener;
	/**
	 * Monitor handed to the ProcQueue built in the constructor, so language-change callbacks are
	 * queued under this lock.
	 */
	private final Monitor lock = new Monitor();
	/**
	 * When true, hides the data-source, offline, data-set-creator and config entries, and the new,
	 * save and save-as items of the UFN submenu.
	 */
	private final boolean userMode;
	/**
	 * Passed to the Menu built by createMenu.
	 */
	private final Proc focusTransfer;
	/**
	 * Configuration model read from configMgr; it is the only source of the two history models
	 * behind menuM.
	 */
	private final Model configM;

	/**
	 * Every manager and flag used by the create* methods is assigned before createMenuM is called,
	 * so the menu can be built whenever menuM first computes its value.
	 */
	public AppMenu(Action showToolbox, AppToolbar toolbar, DocumentMgr docMgr,
			ReportRepositoryMgr docRepositoryMgrOrNull, LogicMgr logicMgr, StyleMgr styleMgr, BorderMgr borderMgr,
			IterManipMgr iterManipMgr, ViewportMgr viewMgr, OddlParamsMgr oddlParamsMgr, TableMgr tableMgr,
			UFExprWizard ufExprWizard, GroupByMgr groupByMgr, ExpressionMgr exprMgr, DataLimitMgr dataLimitMgr,
			FormatMgr formatMgr, Dictionary dictionary, Model langM, ArgProc langSetter, SearchMgr searchMgr,
			PrivilegesMgr privilegesMgr, MarginMgr marginMgr, UFSMgr ufsMgr, CondSelMgr selMgr,
			UserQueriesMgr userQueriesMgr, ChartMgr chartMgr, ImageMgr imageMgr, AnchorMgr anchorMgr,
			AboutMgr aboutMgr, RegistrationMgr registrationMgr, HelpMgr helpMgrOrNull, ConfigMgr configMgr,
			boolean userMode, Proc focusTransfer) {
		// This queue is used only for the language listener registered at the end of the
		// constructor.
		CachedProcQueue procQueue = new CachedProcQueue(new ProcQueue(lock));

		this.showToolbox = showToolbox;
		this.toolbar = toolbar;
		this.docMgr = docMgr;
		this.docRepositoryMgrOrNull = docRepositoryMgrOrNull;
		this.logicMgr = logicMgr;
		this.styleMgr = styleMgr;
		this.borderMgr = borderMgr;
		this.iterManipMgr = iterManipMgr;
		this.viewMgr = viewMgr;
		this.oddlParamsMgr = oddlParamsMgr;
		this.tableMgr = tableMgr;
		this.chartMgr = chartMgr;
		this.imageMgr = imageMgr;
		this.ufExprWizard = ufExprWizard;
		this.groupByMgr = groupByMgr;
		this.exprMgr = exprMgr;
		this.dataLimitMgr = dataLimitMgr;
		this.formatMgr = formatMgr;
		this.dictionary = dictionary;
		this.langM = langM;
		this.langSetter = langSetter;
		this.searchMgr = searchMgr;
		this.privilegesMgr = privilegesMgr;
		this.marginMgr = marginMgr;
		this.ufsMgr = ufsMgr;
		this.selMgr = selMgr;
		this.userQueriesMgr = userQueriesMgr;
	    this.anchorMgr = anchorMgr;
		this.aboutMgr = aboutMgr;
		this.configMgr = configMgr;
		this.registrationMgr = registrationMgr;
		this.helpMgrOrNull = helpMgrOrNull;
		this.userMode = userMode;
		this.focusTransfer = focusTransfer;

		// Must come before createMenuM, because createOpenGrsHistM and createOpenUfnHistM both
		// read configM when they build their filter models.
		this.configM = configMgr.getConfigM();
		this.menuM = createMenuM();
		// When langM changes, logicMgr's language-changed Proc runs through the lock-guarded
		// queue; the returned Disposable is kept so the owner can detach it later.
		this.listener = langM.addListener(procQueue, logicMgr.getLangChangedProc());
	}
	
	/**
	 * Top-level order is the file, edit, view, insert, format, tool, data and chart menus, then
	 * the optional repository submenu, then help. Both histories are consumed only by the file
	 * menu.
	 */
	private Menu createMenu(FSPathHistory grsHist, FSPathHistory ufnHist) {
		Menu.ItemArray menu = Menu.ItemArray.ZERO;
		
		menu = menu.add(new Menu.Item(createFileMenu(grsHist, ufnHist)));
		menu = menu.add(new Menu.Item(createEditMenu()));
		// The toolbars submenu is built first and nested inside the view menu rather than placed
		// at the top level.
		menu = menu.add(new Menu.Item(createViewMenu(createToolbarMenu())));
		menu = menu.add(new Menu.Item(createInsertMenu()));
		menu = menu.add(new Menu.Item(createFormatMenu()));
		menu = menu.add(new Menu.Item(createToolMenu()));
		// The functions submenu comes from MenuHelper and ends up inside the data menu, after the
		// group-by submenu.
		menu = menu.add(new Menu.Item(createDataMenu(MenuHelper.createFunctionsSub(logicMgr, dictionary))));
		menu = menu.add(new Menu.Item(createChartMenu()));
		
		// The nullable field is read into a local once, so the check and the use see the same
		// value.
		ReportRepositoryMgr repositoryMgr = this.docRepositoryMgrOrNull;
		if (repositoryMgr != null) {
			menu = menu.add(new Menu.Item(createFileRepositorySubMenu(repositoryMgr)));
		}
		
		menu = menu.add(new Menu.Item(createHelpMenu()));

		return new Menu(menu, focusTransfer);
	}

	/**
	 * Help contents and its separator appear only when a HelpMgr was supplied; the register and
	 * about items are always present.
	 */
	private Menu.SubMenu createHelpMenu() {
		Menu.ItemArray menu = Menu.ItemArray.ZERO;
		
		HelpMgr hlp = helpMgrOrNull;
		if (hlp != null) {
			menu = menu.add(new Menu.Item(hlp.helpContentsAction));
			menu = menu.add(Menu.Item.createSeparator());
		}

		menu = menu.add(new Menu.Item(registrationMgr.registerAction));
		menu = menu.add(new Menu.Item(aboutMgr.showAboutAction));
		
		return new Menu.SubMenu(dictionary.getHelpAppmenu(), menu);
	}
	
	/**
	 * Groups the repository actions as new, open and close, then a separator, then save and
	 * save-as.
	 */
	private Menu.SubMenu createFileRepositorySubMenu(ReportRepositoryMgr repositoryMgr) {
		Menu.ItemArray menu = Menu.ItemArray.ZERO;
		menu = menu.add(new Menu.Item(repositoryMgr.newRepAction));
		menu = menu.add(new Menu.Item(repositoryMgr.openRepAction));
		menu = menu.add(new Menu.Item(repositoryMgr.closeRepAction));
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(repositoryMgr.saveRepAction));
		menu = menu.add(new Menu.Item(repositoryMgr.saveRepAsAction));
		
		return new Menu.SubMenu(dictionary.getFileRepActionName(), menu);
	}

	/**
	 * Action.rename gives a shared manager action a label specific to this menu; the same actions
	 * can carry other labels in toolbars or context menus.
	 */
	private Menu.SubMenu createDataMenu(Menu.SubMenu functionsSub) {
		Menu.ItemArray menu = Menu.ItemArray.ZERO;
		menu = menu.add(new Menu.Item(Action.rename(iterManipMgr
				.showSortDialogAction, dictionary.getSortAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(iterManipMgr
				.showFilterDialogAction, dictionary.getFilterAppmenu())));
		menu = menu.add(new Menu.Item(createGroupBySubMenu()));
		menu = menu.add(new Menu.Item(functionsSub));
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(Action.rename(iterManipMgr
				.showHeaderFooterDialogAction, dictionary.getHeadersFootersAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(iterManipMgr
				.avoidBreakingGridRows,  dictionary.getAvoidBreakingAppmenu())));

		return new Menu.SubMenu(dictionary.getListingAppmenu(), menu);
	}

	/**
	 * createChartAction also appears in the insert menu under a different label, so both entries
	 * trigger the same action.
	 */
	private Menu.SubMenu createChartMenu() {
		Menu.ItemArray menu = Menu.ItemArray.ZERO;
		menu = menu.add(new Menu.Item(Action.rename(chartMgr.createChartAction, dictionary
				.getNewChartAppmenu())));
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(chartMgr.editChartTypeAction));
		menu = menu.add(new Menu.Item(chartMgr.editChartDataAction));
		menu = menu.add(new Menu.Item(chartMgr.editChartFormattingAction));
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(createFormatCharElemSubmenu()));
		menu = menu.add(new Menu.Item(createDeleteCharElemSubmenu()));
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(chartMgr.changeChartIntoGridAction));
		menu = menu.add(new Menu.Item(chartMgr.changeGridIntoChartAction));
		
		return new Menu.SubMenu(dictionary.getChartAppmenu(), menu);
	}
	
	/**
	 * Lists the same eleven chart elements, in the same order, as the delete submenu below; keep
	 * the two in step when adding an element.
	 */
	private Menu.SubMenu createFormatCharElemSubmenu() {
		Menu.ItemArray menu = Menu.ItemArray.ZERO;

		menu = menu.add(new Menu.Item(chartMgr.editChartTitleAction));
		menu = menu.add(new Menu.Item(chartMgr.editChartLegendAction));
		menu = menu.add(new Menu.Item(chartMgr.editChartBackgroundAction));
		menu = menu.add(new Menu.Item(chartMgr.editChartAxeXAction));
		menu = menu.add(new Menu.Item(chartMgr.editChartAxeYAction));
		menu = menu.add(new Menu.Item(chartMgr.editChartXLabelAction));
		menu = menu.add(new Menu.Item(chartMgr.editChartYLabelAction));
		menu = menu.add(new Menu.Item(chartMgr.editChartDataAreaAction));
		menu = menu.add(new Menu.Item(chartMgr.editChartHGridAction));
		menu = menu.add(new Menu.Item(chartMgr.editChartVGridWallAction)); 
		menu = menu.add(new Menu.Item(chartMgr.editChartHGridWallAction)); 

		return new Menu.SubMenu(dictionary.getFormatChartElemAppmenu(), menu);
	}

	/**
	 * Mirror of the format-element submenu, using the matching delete actions in the same order.
	 */
	private Menu.SubMenu createDeleteCharElemSubmenu() {
		Menu.ItemArray menu = Menu.ItemArray.ZERO;

		menu = menu.add(new Menu.Item(chartMgr.deleteChartTitleAction));
		menu = menu.add(new Menu.Item(chartMgr.deleteChartLegendAction));
		menu = menu.add(new Menu.Item(chartMgr.deleteChartBackgroundAction));
		menu = menu.add(new Menu.Item(chartMgr.deleteChartAxeXAction));
		menu = menu.add(new Menu.Item(chartMgr.deleteChartAxeYAction));
		menu = menu.add(new Menu.Item(chartMgr.deleteChartXLabelAction));
		menu = menu.add(new Menu.Item(chartMgr.deleteChartYLabelAction));
		menu = menu.add(new Menu.Item(chartMgr.deleteChartDataAreaAction));
		menu = menu.add(new Menu.Item(chartMgr.deleteChartHGridAction));
		menu = menu.add(new Menu.Item(chartMgr.deleteChartVGridWallAction)); 
		menu = menu.add(new Menu.Item(chartMgr.deleteChartHGridWallAction)); 

		return new Menu.SubMenu(dictionary.getDeleteChartElemAppmenu(), menu);
	}
	
	/**
	 * Group-by actions are added under their own labels, without rename, in three blocks divided
	 * by separators.
	 */
	private Menu.SubMenu createGroupBySubMenu() {
		Menu.ItemArray items = Menu.ItemArray.ZERO;
		items = items.add(new Menu.Item(groupByMgr.groupByExprs));
		items = items.add(new Menu.Item(groupByMgr.groupByEntity));
		items = items.add(new Menu.Item(groupByMgr.addMultlipleGroupItems));
		items = items.add(new Menu.Item(groupByMgr.showGroupByDialog));
		items = items.add(Menu.Item.createSeparator());
		items = items.add(new Menu.Item(groupByMgr.addGroupItemByExpr));
		items = items.add(new Menu.Item(groupByMgr.addGroupItemByEntity));
		items = items.add(new Menu.Item(groupByMgr.removeGroupItem));
		items = items.add(Menu.Item.createSeparator());
		items = items.add(new Menu.Item(groupByMgr.ungroup));
		return new Menu.SubMenu(dictionary.getGroupBySubmenuName(), items);
	}

	/**
	 * Conditional-selection actions: new, then edit and delete, then the two move actions.
	 */
	private Menu.SubMenu createSelectionsSubmenu() {
		Menu.ItemArray menu = Menu.ItemArray.ZERO;

		menu = menu.add(new Menu.Item(Action.rename(selMgr.addCondSelAction, dictionary.getNewCondSelAppmenu())));
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(Action.rename(selMgr.showModifierDialogAction, dictionary.getEditCondSelAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(selMgr.delCondSelAction, dictionary.getDeleteCondSelAppmenu())));
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(Action.rename(selMgr.moveCondSelDownAction, dictionary.getMoveUpCondSelAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(selMgr.moveCondSelUpAction, dictionary.getMoveDownCondSelAppmenu())));

		return new Menu.SubMenu(dictionary.getCondSelAppmenu(), menu);
	}
	
	/**
	 * Font, paragraph and tab positions come first, then borders, cell margins and image size,
	 * then expression format, and last the conditional-selections submenu.
	 */
	private Menu.SubMenu createFormatMenu() {
		Menu.ItemArray menu = Menu.ItemArray.ZERO;
		menu = menu.add(new Menu.Item(Action.rename(styleMgr.showFontDialogAction, dictionary.getFontAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(formatMgr.showParDialogAction, dictionary.getParagraphAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(logicMgr.showHTabPosDialogAction,  dictionary.getTabulationAppmenu())));
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(Action.rename(borderMgr.showBorderDialogAction, dictionary.getBordersAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(marginMgr.changeCellsMarginsAction, dictionary.getCellMarginsAppmenu())));
		menu = menu.add(new Menu.Item(imageMgr.showImageSizeDialogAction));
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(Action.rename(exprMgr.showFormatDialogAction, dictionary.getExprFormatAppmenu())));
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(createSelectionsSubmenu()));

		return new Menu.SubMenu(dictionary.getFormatAppmenu(), menu);
	}

	/**
	 * Takes the already-built toolbars submenu as a parameter and places it right after the
	 * toolbox toggle.
	 */
	private Menu.SubMenu createViewMenu(Menu.SubMenu toolMenu) {
		Menu.ItemArray menu = Menu.ItemArray.ZERO;
		menu = menu.add(new Menu.Item(Action.rename(showToolbox, dictionary.getToolboxAppmenu())));
		menu = menu.add(new Menu.Item(toolMenu));
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(Action.rename(logicMgr.showTableLines,  dictionary.getGridLinesAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(logicMgr.showSpecialSignsAction,  dictionary.getSpecialSignsAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(logicMgr.showAllVariables, dictionary.getHighlightExprAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(logicMgr.showFormulasAction, dictionary.getExprBodyAppmenu())));
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(Action.rename(oddlParamsMgr.refreshDataAction, dictionary.getRefreshAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(logicMgr.editHeaderFooterAction, dictionary.getHeaderFooterAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(viewMgr.showSelectZoomDialogAction, dictionary.getZoomAppmenu())));
		
		return new Menu.SubMenu(dictionary.getViewAppmenu(), menu);
	}

	/**
	 * Each toolbar toggle action from AppToolbar is renamed with its menu label; the repository
	 * toggle is optional and keeps its own label.
	 */
	private Menu.SubMenu createToolbarMenu() {
		Menu.ItemArray menu = Menu.ItemArray.ZERO;

		menu = menu.add(new Menu.Item(Action.rename(toolbar.standardToolbar,
				dictionary.getStandardToolbarAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(toolbar.formatToolbar,
				dictionary.getFormatToolbarAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(toolbar.viewToolbar,
				dictionary.getViewToolbarAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(toolbar.borderToolbar,
				dictionary.getBorderToolbarAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(toolbar.dataToolbar,
				dictionary.getListingToolbarAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(toolbar.oddlToolbar,
				dictionary.getParamsToolbarAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(toolbar.exprToolbar,
				dictionary.getExprToolbarAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(toolbar.pageToolbar,
				dictionary.getNavigationToolbarAppmenu())));
		
		// Null when the toolbar has no repository toolbar, in which case no entry is added and
		// advanced format follows navigation directly.
		Action repositoryAction = toolbar.repositoryToolbarOrNull;
		if (repositoryAction != null) { 
			menu = menu.add(new Menu.Item(repositoryAction));
		}
		
		menu = menu.add(new Menu.Item(Action.rename(toolbar.advanceFormatToolbar,
				dictionary.getAdvancedFormatToolbarAppmenu())));

		return new Menu.SubMenu(dictionary.getToolbarsAppmenu(), menu);
	}

	/**
	 * Page navigation submenu; it is placed inside the edit menu after the find entry.
	 */
	private Menu.SubMenu createNavigatorSubMenu() {
		Menu.ItemArray menu = Menu.ItemArray.ZERO;
		menu = menu.add(new Menu.Item(Action.rename(viewMgr.nextPageAction, dictionary.getNextPageAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(viewMgr.prevPageAction, dictionary.getPrevPageAppmenu())));
		menu = menu.add(new Menu.Item(
				Action.rename(viewMgr.showSelectPageDialogAction, dictionary.getPageAppmenu())));
		
		return new Menu.SubMenu(dictionary.getGotoAppmenu(), menu);
	}
	
	/**
	 * Insert menu: data paste actions from ufsMgr, then table, row and column, then row number,
	 * page number and date, then chart, image and anchor.
	 */
	private Menu.SubMenu createInsertMenu() {
		Menu.ItemArray menu = Menu.ItemArray.ZERO;
		menu = menu.add(new Menu.Item(
				Action.rename(ufsMgr.pasteAction, dictionary.getInsertDataAppmenu())));
		menu = menu.add(new Menu.Item(
				Action.rename(ufsMgr.specialPasteAction, dictionary.getInsertDataAsAppmenu())));
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(Action.rename(tableMgr.createTableAction, dictionary
				.getTableAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(logicMgr.insertRowAction, dictionary
				.getRowAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(logicMgr.insertColAction, dictionary
				.getColumnAppmenu())));
	    menu = menu.add(Menu.Item.createSeparator());		
		menu = menu.add(new Menu.Item(Action.rename(iterManipMgr.insertRowNumberAction,  dictionary
						.getInsertRowNumberMenu())));
		menu = menu.add(new Menu.Item(Action.rename(logicMgr.insertPageNumberAction,  dictionary
						.getInsertPageNumberMenu())));
		menu = menu.add(new Menu.Item(Action.rename(logicMgr.insertCurrentDateAction,  dictionary
						.getInsertDateAppmenu())));
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(Action.rename(chartMgr.createChartAction, dictionary
				.getInsertChartAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(logicMgr.insertImage,  dictionary
				.getImageAppmenu())));	
		menu = menu.add(new Menu.Item(Action.rename(anchorMgr.createAnchorAction,  dictionary
				.getAnchorAppmenu()))); 

		return new Menu.SubMenu(dictionary.getInsertAppmenu(), menu);
	}

	/**
	 * Undo and redo come from docMgr, while clipboard and select-all come from logicMgr.
	 */
	private Menu.SubMenu createEditMenu() {	
		Menu.ItemArray menu = Menu.ItemArray.ZERO;
		menu = menu.add(new Menu.Item(Action.rename(docMgr.undoAction, dictionary.getUndoAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(docMgr.redoAction, dictionary.getRedoAppmenu())));
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(Action.rename(logicMgr.cutAction, dictionary.getCutAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(logicMgr.copyAction, dictionary.getCopyAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(logicMgr.pasteAction, dictionary.getPasteAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(logicMgr.pasteSpecialAction, dictionary.getPasteAsAppmenu())));
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(Action.rename(searchMgr.showSearchDialogAction, dictionary.getFindAppmenu())));
		menu = menu.add(new Menu.Item(createNavigatorSubMenu()));
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(Action.rename(logicMgr.selectAllAction, dictionary.getSelectAllAppmenu())));
		
		return new Menu.SubMenu(dictionary.getEditAppmenu(), menu);
	}
	
	/**
	 * Adapts a LangProc to the models' Filter interface. It casts each model value to Lang, so it
	 * must only wrap a model that holds Lang values, such as langM.
	 */
	private static class LangFilter implements Filter {
	    private final LangProc proc;

		public LangFilter(LangProc proc) {
			this.proc = proc;
		}

		public Object filter(Object o) {
			Lang lang = (Lang)o;
			return proc.run(lang);
		}
	}
	
	/**
	 * Maps the current language to the BoolOption used as a menu item's selected state.
	 */
	private static interface LangProc {
		BoolOption run(Lang lang);
	}
	
	/**
	 * Captures one language; running the returned Proc passes that language to langSetter, which
	 * is the click handler of its menu item.
	 */
	private Proc doLangChanged(final Lang lang) {
		return new Proc() {
			public void run() {
				langSetter.run(lang);
			}			
		};
	}
	
	/**
	 * The returned LangProc reports true when the current language's is() matches the captured
	 * language's name. With the captured language and the current one equal, that item shows as
	 * selected and the other two do not.
	 */
	private LangProc getLangFromModel(final Lang finalLang) {
		return new LangProc() {
			public BoolOption run(Lang lang) {
				return BoolOptionHelper.getOption(lang.is(finalLang.getName()));
			}			
		};
	}
	
	/**
	 * Builds a language item with an empty image and no shortcut. Its selected state is a
	 * FilterModel over langM, so it follows whichever language is current.
	 */
	private Action createLangAction(Proc handle, Model label, LangProc langProc) {
		Model trueModel = new ConstModel(Boolean.TRUE);
		ImageOption img = ImageHelper.EMPTY;
		Model selected = new FilterModel(langM, new LangFilter(langProc));
		
		return new Action(handle, img, Shortcut.createNone(), label, 
				trueModel, selected);
	}
	/**
	 * Relies on Lang.getLangs() returning at least three entries, used by index with the pl, de
	 * and en labels respectively. A shorter array throws ArrayIndexOutOfBoundsException here, and
	 * the menu shows them in de, en, pl order rather than array order.
	 */
	private Menu.SubMenu createLangSubMenu() {
		Menu.ItemArray menu = Menu.ItemArray.ZERO;
		
		Lang[] langs = Lang.getLangs();

		Lang polish = langs[0];
		// Each element is passed to Err.errN before it is used to build its action.
		Err.errN(polish);
		Action plAction = createLangAction(doLangChanged(polish), this.dictionary.getPlAppmenu(), getLangFromModel(polish));

		Lang german = langs[1];
		Err.errN(german);
		Action deAction = createLangAction(doLangChanged(german), this.dictionary.getDeAppmenu(), getLangFromModel(german));
		
		Lang english = langs[2];
		Err.errN(english);
		Action enAction = createLangAction(doLangChanged(english), this.dictionary.getEnAppmenu(), getLangFromModel(english));
		
		// Each language action is wrapped by Action.disableImage before being added.
		menu = menu.add(new Menu.Item(Action.disableImage(deAction )));
		menu = menu.add(new Menu.Item(Action.disableImage(enAction)));
		menu = menu.add(new Menu.Item(Action.disableImage(plAction)));

		return new Menu.SubMenu(dictionary.getLangAppmenu(), menu);
	}

	/**
	 * Data source and offline need both non-applet and non-user mode, while the data-set creator
	 * needs only non-user mode. Data limit, prompt all parameters, the expand actions and the
	 * language submenu are always present.
	 */
	private Menu.SubMenu createToolMenu() {
		Menu.ItemArray menu = Menu.ItemArray.ZERO;

        if (!this.docMgr.appletMode && !userMode) {
		    menu = menu.add(new Menu.Item(Action.rename(this.docMgr.showServerDialogAction,
				    dictionary.getDataSourceAppmenu())));
        	menu = menu.add(new Menu.Item(Action.rename(this.docMgr.offlineAction, dictionary.getOfflineAppmenu())));
        }
		menu = menu.add(new Menu.Item(Action.rename(dataLimitMgr.showDataLimitDialogAction, dictionary.getDataLimitAppmenu())));
        if (!this.userMode)  { 
            menu = menu.add(new Menu.Item(Action.rename(userQueriesMgr.addAction, dictionary.getDataSetCreatorAppmenu())));
        }
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(Action.rename(oddlParamsMgr.promptAllParamsAction,  dictionary
						.getOddlPromptAllParams())));
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(Action.rename(logicMgr.expand, dictionary.getExpandExprAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(logicMgr.expandInner, dictionary.getExpandInnerAppmenu())));
		
		menu = menu.add(Menu.Item.createSeparator());

		// createConfigSubMenu applies the same test internally, so it is reached only when both
		// conditions already hold.
		if (!this.docMgr.appletMode && !userMode) 
			menu = menu.add(new Menu.Item(createConfigSubMenu()));
		
		menu = menu.add(new Menu.Item(createLangSubMenu()));
		
		return new Menu.SubMenu(dictionary.getToolAppmenu(), menu);
	}
	
	/**
	 * In applet mode only open, save and optional save-as are offered, with no new, close, export
	 * or import. The page setup, print and UFN entries are shared by both modes, and the history
	 * and exit entries only appear outside applet mode.
	 */
	private Menu.SubMenu createFileMenu(FSPathHistory grsHist, FSPathHistory ufnHist) {
		boolean appletMenu = this.docMgr.appletMode;
		Menu.ItemArray menu = Menu.ItemArray.ZERO;
		
		// Null when docMgr has no save-as action; both branches then skip the save-as entry.
		Action saveAsActionOrNull = this.docMgr.saveAsGrsActionOrNull;
		
		if (!appletMenu ) {
			menu = menu.add(new Menu.Item(Action.rename(this.docMgr.newGrsAction, dictionary
					.getNewAppmenu())));
			menu = menu.add(new Menu.Item(Action.rename(this.docMgr.openGrsAction, dictionary
					.getOpenAppmenu())));
			menu = menu.add(new Menu.Item(Action.rename(this.docMgr.closeGrsAction, dictionary
					.getCloseAppmenu())));
			menu = menu.add(Menu.Item.createSeparator());		
			menu = menu.add(new Menu.Item(Action.rename(this.docMgr.saveGrsAction, dictionary
					.getSaveAppmenu())));
			
			if (saveAsActionOrNull != null) { 
				menu = menu.add(new Menu.Item(Action.rename(saveAsActionOrNull, dictionary
						.getSaveAsAppmenu())));
			}

			menu = menu.add(new Menu.Item(createExportSubMenu()));
			menu = menu.add(new Menu.Item(createImportSubMenu()));
		} else {
				menu = menu.add(new Menu.Item(Action.rename(this.docMgr.openGrsAction, dictionary
						.getOpenAppmenu())));
				menu = menu.add(new Menu.Item(Action.rename(this.docMgr.saveGrsAction, dictionary
						.getSaveAppmenu())));

				if (saveAsActionOrNull != null) { 
					menu = menu.add(new Menu.Item(Action.rename(saveAsActionOrNull, dictionary
							.getSaveAsAppmenu())));
				}				
		}
		
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(Action.rename(this.logicMgr.showPageSetupDialogAction, dictionary.getPageSetupAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(this.docMgr.showPrintPreviewDialogAction, 
				dictionary.getPrintPreviewAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(this.docMgr.showPrintDialogAction, dictionary
				.getPrintAppmenu())));
		
		menu = menu.add(Menu.Item.createSeparator());
		menu = menu.add(new Menu.Item(createFileUFNSubMenu(ufnHist)));
		
		if (!appletMenu) {
			// Adds either nothing (empty history) or a separator, the recently-used submenu and
			// another separator before exit.
			menu = menu.concat(createOpenGrsHistMenu(grsHist));
			menu = menu.add(new Menu.Item(Action.rename(this.docMgr.exitAction, dictionary
					.getExitAppmenu())));
		}

		return new Menu.SubMenu(dictionary.getFileAppmenu(), menu);
	}
	
	/**
	 * Associate is always offered, and open is always offered. New, save and save-as are hidden in
	 * user mode, and the UFN history is appended at the end.
	 */
	private Menu.SubMenu createFileUFNSubMenu(FSPathHistory ufnHist) {
		Menu.ItemArray menu = Menu.ItemArray.ZERO;
			
		menu = menu.add(new Menu.Item(Action.rename(this.docMgr.associateWithUfnAction, dictionary
						.getAssociateAppmenu())));
		menu = menu.add(Menu.Item.createSeparator());		

        if (!userMode) {
            menu = menu.add(new Menu.Item(Action.rename(this.docMgr.newUfnAction, dictionary
                    .getNewMyDataAppmenu())));
        }

		menu = menu.add(new Menu.Item(Action.rename(this.docMgr.openUfnAction, dictionary
				.getOpenAppmenu())));
			
        if (!userMode) {
            menu = menu.add(new Menu.Item(Action.rename(this.docMgr.saveUfnAction, dictionary
                    .getSaveAppmenu())));
			
            menu = menu.add(new Menu.Item(Action.rename(this.docMgr.saveAsUfnAction, dictionary
                    .getSaveAsAppmenu())));
        }
		// Unlike the grs history, this history block has no trailing separator, because nothing
		// follows it in the submenu.
		menu = menu.concat(createOpenUfnHistMenu(ufnHist));
		return new Menu.SubMenu(dictionary.getMyDataAppmenu(), menu);
	}

	/**
	 * Export targets are PDF, HTML and XLS, plus opening an XLS preview.
	 */
	private Menu.SubMenu createExportSubMenu() {
		Menu.ItemArray menu = Menu.ItemArray.ZERO;
		menu = menu.add(new Menu.Item(Action.rename(docMgr.generatePDFAdvancedAction, dictionary.getPdfAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(this.docMgr.generateHTMLAction, dictionary
						.getWwwAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(this.docMgr.generateXLSAction, dictionary
						.getExcelAppmenu())));
		menu = menu.add(new Menu.Item(Action.rename(this.docMgr.openXLSAction, dictionary
				.getExcelPreviewAppmenu())));
		
		return new Menu.SubMenu(dictionary.getExportAppmenu(), menu);
	}
	
	/**
	 * Import holds a single HTML entry, labelled with the same dictionary text as the HTML export.
	 */
	private Menu.SubMenu createImportSubMenu() {
		Menu.ItemArray menu = Menu.ItemArray.ZERO;
		menu = menu.add(new Menu.Item(Action.rename(this.docMgr.importHTMLAction, dictionary
				.getWwwAppmenu())));
		
		return new Menu.SubMenu(dictionary.getImportAppmenu(), menu);
	}
	
	/**
	 * Returns an item array to be concatenated, not a submenu. An empty history yields an empty
	 * array, so no separators or empty recently-used submenu appear.
	 */
	private Menu.ItemArray createOpenGrsHistMenu(FSPathHistory hist) {
		Menu.ItemArray menuItems = Menu.ItemArray.ZERO;
		
		if ( hist.size() == 0 ) return menuItems;
		
		Menu.ItemArray subMenuItems = Menu.ItemArray.ZERO;
		for(int i=0;i<hist.size();i++) {
			String path = hist.get(i).getPath();
			// Labels are numbered from 1 in history order, with the path shortened to about 40
			// characters; for example, the third entry reads "3. " followed by its shortened path.
			String desc = ""+(i+1) + ". " + preparePath(path, 40);
			// Each entry gets its own open action bound to its full, unshortened path; the
			// shortened text is only the label.
			subMenuItems = subMenuItems.add(new Menu.Item(Action.rename(this.docMgr.createOpenGrsAction(path), 
					new ConstModel(desc))));
		}
				
		menuItems = menuItems.add(Menu.Item.createSeparator());
		menuItems = menuItems.add(new Menu.Item(new Menu.SubMenu(dictionary.getRecentlyUsed(), 
				subMenuItems)));
		menuItems = menuItems.add(Menu.Item.createSeparator());
		
		return menuItems;
	}
	
	/**
	 * Same construction as the grs version but uses createOpenUfnAction and adds no trailing
	 * separator.
	 */
	private Menu.ItemArray createOpenUfnHistMenu(FSPathHistory hist) {
		Menu.ItemArray menuItems = Menu.ItemArray.ZERO;
		
		if ( hist.size() == 0 ) return menuItems;
		
		Menu.ItemArray subMenuItems = Menu.ItemArray.ZERO;
		for(int i=0;i<hist.size();i++) {
			String path = hist.get(i).getPath();
			String desc = ""+(i+1) + ". " + preparePath(path, 40);
			subMenuItems = subMenuItems.add(new Menu.Item(Action.rename(this.docMgr.createOpenUfnAction(path), 
					new ConstModel(desc))));
		}
				
		menuItems = menuItems.add(Menu.Item.createSeparator());
		menuItems = menuItems.add(new Menu.Item(new Menu.SubMenu(dictionary.getRecentlyUsed(), 
				subMenuItems)));
		
		return menuItems;
	}
	
	/**
	 * Open, save and reset config actions, then a separator, then the save-on-exit toggle, which
	 * keeps its own label. In the other modes the submenu would be empty.
	 */
	private Menu.SubMenu createConfigSubMenu() {
		Menu.ItemArray menu = Menu.ItemArray.ZERO;
		
        if (!this.docMgr.appletMode && !userMode) {
			menu = menu.add(new Menu.Item(Action.rename(configMgr.openConfigAction, dictionary.getConfigAppmenuOpenFileActionName())));
			menu = menu.add(new Menu.Item(Action.rename(configMgr.saveConfigAction, dictionary.getConfigAppmenuSaveFileActionName())));
            menu = menu.add(new Menu.Item(Action.rename(configMgr.resetConfigAction, dictionary.getConfigAppmenuResetFileActionName())));
			menu = menu.add(Menu.Item.createSeparator());
			menu = menu.add(new Menu.Item(configMgr.setSaveOnExitAction));
        }
		
		return new Menu.SubMenu(dictionary.getConfigAppmenuMainItem(), menu);
	}
	
	/**
	 * Keeps the first and last div characters, where div = maxSize/2 - 1, and joins them with
	 * "{..}". For maxSize 40, div is 19, so a 50-character path becomes 19 + 4 + 19 = 42
	 * characters, slightly over maxSize. With maxSize 0 or 1, div is -1 and the string is returned
	 * unchanged; with 2 or 3, the result is just "{..}".
	 */
	private static String preparePath(String str, int maxSize) {
		if ( str.length() <= maxSize ) return str;
		int div = maxSize / 2 - 1;
		if (div < 0 ) return str;
		
		return str.substring(0,div)+"{..}"+str.substring(str.length()-div);
	}
	
	/**
	 * Copies each GrsHistory entry's file name, in order, into an FSPathHistory built up from
	 * EMPTY.
	 */
	private static FSPathHistory convertToPathHistory(GrsHistory grsHist) {
		FSPathHistory ret = FSPathHistory.EMPTY;
		
		for(int i=0;i<grsHist.size();i++)
			ret = ret.add(grsHist.get(i).getFileName());
		
		return ret;
	}
	
	/**
	 * Each config value produces a fresh FSPathHistory from convertToPathHistory, so the
	 * CachedModel is given the equals comparator rather than relying on identity.
	 */
	private Model createOpenGrsHistM() {
		return new CachedModel(new FilterModel(configM, new Filter() {
			public Object filter(Object o) {
				FullConfig fConf = (FullConfig)o;
				return convertToPathHistory(fConf.getConfig().getGrsHistory());
			}
		}), Comparators.getEqualsComparator());
	}

	/**
	 * The ufs history is taken straight from the config, since it is already the FSPathHistory
	 * that createMenu expects.
	 */
	private Model createOpenUfnHistM() {
		return new CachedModel(new FilterModel(configM, new Filter() {
			public Object filter(Object o) {
				FullConfig fConf = (FullConfig)o;
				return fConf.getConfig().getUfsHistory();
			}
		}), Comparators.getEqualsComparator());
	}

	/**
	 * The order of the model array fixes the filter's indexes: os[0] is the grs history and os[1]
	 * is the ufs history. Both are FSPathHistory, so swapping them would not fail a cast but would
	 * silently swap the two recently-used lists.
	 */
	private Model createMenuM() {
		return new MultiFilterModel(new Model[] { 
				createOpenGrsHistM(), 
				createOpenUfnHistM()
		},
		new MultiFilter() {
			public Object filter(Object[] os) {
				FSPathHistory grsHist = (FSPathHistory)os[0];
				// Each history is passed to Err.errN before being handed to createMenu.
				Err.errN(grsHist);

				FSPathHistory ufnHist = (FSPathHistory)os[1];
				Err.errN(ufnHist);
				
				// Every evaluation builds an entirely new Menu, including new history actions and
				// new language actions with their own FilterModels over langM.
				return createMenu(grsHist, ufnHist);
			}
		});
	}

	public Model getMenuM() {
		return this.menuM;
	}
	
	/**
	 * Returns the language listener registration made in the constructor; disposing it detaches
	 * this menu's callback from langM.
	 */
	public Disposable getDisposer() {
		return this.listener;
	}
	
}
