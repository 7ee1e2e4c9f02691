/*
 * Turns the document's context-menu state into a ContextMenu model that the UI can show. A
 * FilterModel wraps the contextAction model. Whenever the filter runs, it maps a closed state to a
 * closed menu and an opened state to a menu at the click location. That menu is built item by item
 * from the action array of the context action. Each action type is mapped to an existing action
 * held by one of the injected managers, and a per-item status can disable it. Group-by actions
 * become a submenu. An unknown action type throws instead of being silently dropped.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ContextMenuState;
import lorvotec.logic.intf.types.ActionArray;
import lorvotec.logic.intf.types.ContextAction;
import lorvotec.logic.intf.types.GroupByContextAction;
import lorvotec.logic.intf.types.GroupByContextActionType;
import lorvotec.logic.intf.types.MouseContextAction;
import lorvotec.logic.intf.types.MouseContextActionType;
import lorvotec.logic.intf.types.OpenContextMenuState;
import lorvotec.ui.appLogic.ufscomp.UFExprWizard;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.ContextMenu;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class DocumentContextActionMgr {
	final private Model actModel;
	final private Model contextAction;
	final private LogicMgr logicMgr;
	private final StyleMgr styleMgr;
	private final IterManipMgr iterManipMgr;
	private final GroupByMgr groupByMgr;
	private final ExpressionMgr exprMgr;
	private final UFExprWizard ufExprWizard;
	private final MarginMgr marginMgr;
	private final ChartMgr chartMgr;
	private final ImageMgr imageMgr;
	private final BorderMgr borderMgr;
	private final Dictionary dictionary;
	/**
	 * When true, the entry for adding a UFN expression is left out of the menu.
	 */
	private final boolean userMode;
	private final AnchorMgr anchorMgr;

	public DocumentContextActionMgr(Model contextAction, LogicMgr logicMgr, StyleMgr styleMgr,
			IterManipMgr iterManipMgr, GroupByMgr groupByMgr, ExpressionMgr exprMgr, UFExprWizard ufExprWizard,
			MarginMgr marginMgr, ChartMgr chartMgr, ImageMgr imageMgr, BorderMgr borderMgr, Dictionary dictionary,
			AnchorMgr anchorMgr, boolean userMode) {
		super();
		this.contextAction = contextAction;
		this.iterManipMgr = iterManipMgr;
		this.styleMgr = styleMgr;
		this.logicMgr = logicMgr;
		this.exprMgr = exprMgr;
		this.groupByMgr = groupByMgr;
		this.ufExprWizard = ufExprWizard;
		this.marginMgr = marginMgr;
		// This call needs contextAction to be assigned already, because the filter model wraps it.
		this.actModel = createActModel();

		this.chartMgr = chartMgr;
		this.imageMgr = imageMgr;
		this.dictionary = dictionary;
		this.userMode = userMode;
		this.borderMgr = borderMgr;
		this.anchorMgr = anchorMgr;
	}

	private Model createActModel() {
		Filter actFilter = new Filter() {
			public Object filter(Object o) {
				ContextMenuState contextOptions = (ContextMenuState) o;
				// Only closed and opened states are handled; any other ContextMenuState throws.
				if (contextOptions.isClosed()) {
					return ContextMenu.createClosed();
				} else if (contextOptions.isOpened()) {
					OpenContextMenuState men = contextOptions.asOpened();

					// The menu is rebuilt from the context action each time the filter runs, so it
					// reflects the current state.
					return ContextMenu.createOpened(men.getLoc().getX(), men.getLoc().getY(),
							getMenu(men.getContextAction()));
				} else {
					throw Err.errM(contextOptions);
				}
			}
		};
		return new FilterModel(contextAction, actFilter);
	}

	public Model getActionModel() {
		return actModel;
	}

	private Action getModifiedAction(Action action, boolean status) {
		// A true status keeps the action's own enabled model; a false status forces a constant
		// disabled model. The status can therefore only narrow enablement and never enables an
		// action that is disabled elsewhere.
		Model enabled = status ? action.enabled : new ConstModel(new Boolean(status));
		// A new Action is built with the same handler, image, shortcut, label and selection, so
		// the manager's shared action object is not reassigned.
		action = new Action(action.handler, action.image, action.shortcut, action.label, enabled, action.selectedOrNull);
		return action;
	}

	private Menu getMenu(ContextAction contextOptions) {

		ActionArray actionArray = contextOptions.getActionArray();
		Menu.ItemArray items = Menu.ItemArray.ZERO;
		// Example: the array [Copy(true), Separator, Paste(false)] yields Copy as it is, then a
		// separator, then Paste and Paste Special both disabled.
		for (int i = 0; i < actionArray.size(); i++) {

			MouseContextAction ca = actionArray.get(i);
			items = addItem(items, ca);
		}

		return new Menu(items);
	}

	private Menu.ItemArray addItem(Menu.ItemArray items, MouseContextAction ca) {
		MouseContextActionType act = ca.getActionType();

		if (act.isCopy()) {
			items = items.add(new Menu.Item(
					Action.rename(getModifiedAction(logicMgr.copyAction, ca.getStatus()), dictionary.getCopyMenu())));
		} else if (act.isPaste()) {
			// A single paste context action adds two entries, paste and paste special, and both
			// share the same status.
			items = items.add(new Menu.Item(Action.rename(getModifiedAction(logicMgr.pasteAction, ca.getStatus()),
					dictionary.getPasteMenu())));
			items = items.add(new Menu.Item(Action
					.rename(getModifiedAction(logicMgr.pasteSpecialAction, ca.getStatus()), dictionary.getPasteSpecialMenu())));
		} else if (act.isCut()) {
			items = items.add(
					new Menu.Item(Action.rename(getModifiedAction(logicMgr.cutAction, ca.getStatus()), dictionary.getCutMenu())));
		} else if (act.isFontStyle()) {
			items = items.add(new Menu.Item(Action.rename(
					getModifiedAction(styleMgr.showFontDialogAction, ca.getStatus()), dictionary.getFontMenu())));
		} else if (act.isSeparator()) {
			items = items.add(Menu.Item.createSeparator());
		} else if (act.isFilter()) {
			items = items.add(new Menu.Item(getModifiedAction(iterManipMgr.showFilterDialogAction, ca.getStatus())));

		} else if (act.isFilterForExp()) {
			items = items.add(new Menu
					.Item(getModifiedAction(iterManipMgr.showFilterForExpressionDialogAction, ca.getStatus())));

		} else if (act.isSortOrder()) {
			items = items.add(new Menu.Item(getModifiedAction(iterManipMgr.showSortDialogAction, ca.getStatus())));
		} else if (act.isChangeGrid2Iter()) {
			// no menu entry
		} else if (act.isChangeIter2Grid()) {
			// no menu entry
		} else if (act.isFunctions()) {
			// The functions submenu ignores the item's status.
			items = items.add(new Menu.Item(MenuHelper.createFunctionsSub(logicMgr, dictionary)));
		} else if (act.isGroupBy()) {
			items = items.add(new Menu.Item(createGroupBySubMenu(act.asGroupBy())));
		} else if (act.isFormatExpr()) {
			// Here the action is renamed first and the status applied afterwards. The result is an
			// action with the new label and the status-adjusted enablement.
			items = items.add(new Menu.Item(getModifiedAction(
					Action.rename(exprMgr.showFormatDialogAction, dictionary.getExprFormatContextMenu()), ca.getStatus())));

		} else if (act.isExpand()) {
			// From here on, most entries use the manager's action unchanged, so their enablement
			// comes only from that action's own model and not from ca.getStatus().
			items = items.add(new Menu.Item(logicMgr.expand));
		} else if (act.isExpandInner()) {
			items = items.add(new Menu.Item(logicMgr.expandInner));
		} else if (act.isInsertCol()) {
			items = items.add(new Menu.Item(
					Action.rename(logicMgr.insertColAction, dictionary.getTableInsertColForContextMenu())));
		} else if (act.isInsertRow()) {
			items = items.add(new Menu.Item(
					Action.rename(logicMgr.insertRowAction, dictionary.getTableInsertRowForContextMenu())));
		} else if (act.isAddUFNExpr()) {
			if (!userMode) {
			items = items.add(new Menu.Item(
					getModifiedAction(ufExprWizard.addUFExprAction, ca.getStatus())));
			}
		} else if (act.isChangeTableGridMargin()) {
			items = items.add(new Menu.Item(
					Action.rename(marginMgr.changeCellsMarginsAction, dictionary.getCellMarginContextMenu())));
		} else if (act.isEditChartType()) {
			items = items.add(new Menu.Item(chartMgr.editChartTypeAction));

		} else if (act.isEditChartData()) {
			items = items.add(new Menu.Item(chartMgr.editChartDataAction));

		} else if (act.isEditChartFormatting()) {
			items = items.add(new Menu.Item(chartMgr.editChartFormattingAction));

		} else if (act.isChartSelection()) {
			// The chart may not offer a format or delete action for the current selection. In that
			// case the try-methods return null and no entry is added.
			Action action = this.chartMgr.tryCreateFormatAction();
			if (action != null) {
				items = items.add(new Menu.Item(action));
			}

		} else if (act.isDelChartElem()) {
			Action delaction = this.chartMgr.tryCreateDeleteAction();
			if (delaction != null) {
				items = items.add(new Menu.Item(delaction));
			}

		} else if (act.isChangeGridIntoChart()) {
			items = items.add(new Menu.Item(chartMgr.changeGridIntoChartAction));

		} else if (act.isChangeChartIntoGrid()) {
			items = items.add(new Menu.Item(chartMgr.changeChartIntoGridAction));

		} else if (act.isImageResize()) {
			items = items.add(new Menu.Item(imageMgr.showImageSizeDialogAction));

		} else if (act.isChangeBorders()) {
			items = items.add(new Menu.Item(
					Action.rename(borderMgr.showBorderDialogAction, dictionary.getBorderMenu())));
		} else if (act.isEditAnchor()) {
			items = items.add(new Menu.Item(anchorMgr.editAnchorAction));

		} else {
			// Any unrecognised action type fails loudly.
			throw Err.errM(act);
		}

		return items;
	}

	/**
	 * Builds the group-by submenu in the order the context action lists its entries. Each entry
	 * uses a fixed groupByMgr action, with no status override.
	 */
	private Menu.SubMenu createGroupBySubMenu(GroupByContextAction actionArray) {
		Menu.ItemArray items = Menu.ItemArray.ZERO;
		for (int i = 0; i < actionArray.size(); i++) {
			items = items.add(getItem(actionArray.get(i)));
		}

		return new Menu.SubMenu(dictionary.getGroupBySubmenuName(), items);
	}

	private Menu.Item getItem(GroupByContextActionType ca) {
		if (ca.isSeparator()) {
			return Menu.Item.createSeparator();
		} else if (ca.isGroupByExpr()) {
			return new Menu.Item(groupByMgr.groupByExprs);
		} else if (ca.isGroupByRel()) {
			return new Menu.Item(groupByMgr.groupByEntity);
		} else if (ca.isAddMultiGroups()) {
			return new Menu.Item(groupByMgr.addMultlipleGroupItems);
		} else if (ca.isGroupByDialog()) {
			return new Menu.Item(groupByMgr.showGroupByDialog);
		} else if (ca.isAddGroupItem()) {
			return new Menu.Item(groupByMgr.addGroupItemByExpr);
		} else if (ca.isAddGroupByRelItem()) {
			return new Menu.Item(groupByMgr.addGroupItemByEntity);
		} else if (ca.isRemoveGroupBy()) {
			return new Menu.Item(groupByMgr.removeGroupItem);
		} else if (ca.isUnGroup()) {
			return new Menu.Item(groupByMgr.ungroup);
		} else {
			// Any unrecognised group-by type throws.
			throw Err.errM(ca);
		}
	}

	private Boolean getSel(ContextAction contextOptions) {
		return new Boolean(contextOptions.getSel());
	}

}
