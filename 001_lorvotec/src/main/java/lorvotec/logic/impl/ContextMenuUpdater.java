/*
 * Assembles the list of context-menu actions offered for the current report selection.
 * updateContextAction asks ManipInfo and the editor state about the selection. It then appends
 * groups of items in a fixed order: edit, insert, format, expand, expression and grouping, chart,
 * change-into-chart and anchor. Each helper takes the running ActionArray and returns the extended
 * one, so the order of the calls sets the order of the items, and most groups open with a
 * separator. Selection kinds outside caret, normal, grid, table and iter, and unexpected
 * expression or chart-pointer forms, raise Err.errM instead of being ignored.
 */
package lorvotec.logic.impl;

import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.logic.common.ELStateHelper;
import lorvotec.logic.intf.types.ActionArray;
import lorvotec.logic.intf.types.ActionsEnabled;
import lorvotec.logic.intf.types.ContextAction;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.GroupByContextAction;
import lorvotec.logic.intf.types.GroupByContextActionType;
import lorvotec.logic.intf.types.MouseContextAction;
import lorvotec.logic.intf.types.MouseContextActionType;
import lorvotec.logic.reportinfo.ManipInfo;
import lorvotec.manip.intf.types.ExprOption;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.EntityStack;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.ExprHolder;
import lorvotec.reportschema.ExprWithEnvs;
import lorvotec.reportschema.document.ChartElemPtr;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.UFNFactory;

import ocean.common.Err;

public class ContextMenuUpdater
{
	/**
	 * Source of every selection query (expression info, grid/table/chart position, grouping
	 * abilities) used to decide which items appear.
	 */
	private final ManipInfo manip;
	/**
	 * Passed to ManipInfo.getExprInfo and to the UFN extraction in isValid.
	 */
	private final ERSchema erSchema;

	public ContextMenuUpdater(ERSchema erSchema, ManipInfo manip)
	{
		this.erSchema = erSchema;
		this.manip = manip;
	}
	
	/**
	 * Builds the whole menu for one selection; rd is consulted only through its report, for the
	 * chart and anchor checks. The selection flag also goes into ContextAction.create. Any
	 * selection kind unknown to isCaret throws before items are built.
	 */
	public ContextAction updateContextAction(ELState els, RSSel sel, ReportWithData rd)
	{	
		ActionArray actionArray = ActionArray.EMPTY;
		
		ReportSchema rs = lorvotec.logic.common.ELStateHelper.getReport(els);
		
		// The same ExprOption feeds both isFormatExpr, which flags Format Expr, and isValid, which
		// flags Add UFN Expr.
		ExprOption exprOpt = manip.getExprInfo(erSchema, rs, sel);
		EntityStack entityStack = els.getReportLState().getEntityStack();
		
		// True for normal, grid, table and iter selections, false for a caret.
		boolean selection = !isCaret(sel);
		boolean expr = isFormatExpr(exprOpt);
		boolean canAddGroup = manip.canAddGroupItemByExpr(rs, sel);
		boolean canRemoveGroup = manip.canRemoveGroupItem(rs, sel);
		// Add-group and remove-group abilities are merged into one flag below that unlocks the
		// extended group-by items, while ungroup stays separate.
		boolean canUnGroup = manip.canUngroup(rs, sel);

		actionArray = addEditMenu(els, sel, actionArray, exprOpt);
		actionArray = addInsertMenu(els, actionArray, manip.isInsideGrid(sel), manip.isInsideTable(sel));
	
		actionArray = addFormatMenu(actionArray, manip.isInsideGrid(sel), manip.isInsideTable(sel), selection, 
			expr, els.getActionsEnabled().getIsImage());
		
		// Expand and Expand Inner are offered only when something is selected, never at a bare
		// caret.
		if (selection)
		{
			actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createSeparator()));
			actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createExpand()));
			actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createExpandInner()));
		}
		
		actionArray = addExprMenu(actionArray, selection, manip.isGridSelected(sel), manip.isInsideSomeGrid(sel),
			isValid(exprOpt, entityStack), isNormal(sel), els.getActionsEnabled(), canAddGroup || canRemoveGroup, canUnGroup);
		
		// The chart block and the two optional blocks below are each preceded by their own
		// separator, so several separators can appear in a row of groups.
		if (manip.isInsideChart(sel, rd.getReport()))
			actionArray = addChartMenu(els, sel, actionArray);
		
		if (manip.canChangeIntoChart(sel, rd.getReport()))
		{
			actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createSeparator()));
			actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createChangeGridIntoChart()));
		}
		
		if (manip.canEditAnchor(sel, rd.getReport()))
		{
			actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createSeparator()));
			actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createEditAnchor()));
		}
		
		return ContextAction.create(!isCaret(sel), actionArray);
	}

	/**
	 * Returns the array unchanged unless a grid is selected or the selection lies inside some
	 * grid. Example: a caret in a selected grid (selection=false, normal=false) gets separator,
	 * Sort Order, Filter, Filter For Exp (all flagged true), Group By, a separator, Add UFN Expr
	 * flagged by isValidExpr, and Functions.
	 */
	private ActionArray addExprMenu(ActionArray actionArray, boolean selection, boolean isGridSelected,
		boolean isInsideSumeGrid, boolean isValidExpr, boolean normal, ActionsEnabled actionsEnabled, 
		boolean extendedAddGroup, boolean canUnGroup) 
	{
		if (!isGridSelected && !isInsideSumeGrid)
			return actionArray;
		
		actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createSeparator()));
		
		if (isGridSelected)
		{
			// Sort and filter items receive !normal, so their flag is false exactly when the
			// selection is a normal one.
			actionArray = actionArray.add(MouseContextAction.create(!normal, MouseContextActionType.createSortOrder()));
			actionArray = actionArray.add(MouseContextAction.create(!normal, MouseContextActionType.createFilter()));
			actionArray = actionArray.add(MouseContextAction.create(!normal, MouseContextActionType.createFilterForExp()));
		}
		
		// Group By is added whenever inside a grid; its submenu contents depend on selection,
		// extendedAddGroup and canUnGroup.
		if (isInsideSumeGrid)
			actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createGroupBy(
				createGroupByContextAction(selection, extendedAddGroup, canUnGroup))));

		// UFN expression and function items appear only for a caret in a selected grid.
		if (!selection && isGridSelected)
		{
			actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createSeparator()));
			
			actionArray = actionArray.add(MouseContextAction.create(isValidExpr, MouseContextActionType.createAddUFNExpr()));
			actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createFunctions()));
		}
		
		return actionArray;
	}

	/**
	 * Creates group by something option
	 * @param caretIsInsideSelection true if there is a selection rather than a caret, false otherwise
	 * @param extendedAddGroup extended add-group options enabled
	 * @param canUnGroup true if ungroup option is enabled
	 * @return created actions
	 */
	private GroupByContextAction createGroupByContextAction(boolean caretIsInsideSelection, boolean extendedAddGroup, 
		boolean canUnGroup)
	{
		GroupByContextAction act = GroupByContextAction.EMPTY;
		// A selection gets only the multi-group and dialog entries. A caret gets grouping by
		// expression and by relation plus the dialog. With extendedAddGroup set it also gets the
		// add and remove group items after a separator. Example: caret, extendedAddGroup=false,
		// canUnGroup=true gives GroupByExpr, GroupByRel, GroupByDialog, Separator, UnGroup.
		if (caretIsInsideSelection)
		{
			act = act.add(GroupByContextActionType.createAddMultiGroups());
			act = act.add(GroupByContextActionType.createGroupByDialog());
		}
		else
		{
			act = act.add(GroupByContextActionType.createGroupByExpr());
			act = act.add(GroupByContextActionType.createGroupByRel());
			act = act.add(GroupByContextActionType.createGroupByDialog());
			if (extendedAddGroup)
			{
				act = act.add(GroupByContextActionType.createSeparator());
				act = act.add(GroupByContextActionType.createAddGroupItem());
				act = act.add(GroupByContextActionType.createAddGroupByRelItem());
				act = act.add(GroupByContextActionType.createRemoveGroupBy());
			}
		}
			
		// Ungroup is appended in both branches, always after its own separator.
		if (canUnGroup)
		{
			act = act.add(GroupByContextActionType.createSeparator());
			act = act.add(GroupByContextActionType.createUnGroup());
		}

		return act;
	}

	/**
	 * Font Style is always offered. Borders and margins are offered only inside a grid or table,
	 * and Image Resize only when imageResize is set. Format Expr is offered only at a caret, where
	 * its flag comes from formatExpr.
	 */
	private ActionArray addFormatMenu(ActionArray actionArray, boolean insideGrid, boolean insideTable, 
		boolean isSelection, boolean formatExpr, boolean imageResize)
	{
		actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createSeparator()));
		actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createFontStyle()));
	
		if (insideGrid || insideTable)
		{
			actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createChangeBorders()));	
			actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createChangeTableGridMargin()));
		}
		
		if (imageResize)
			actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createImageResize()));
		
		if (!isSelection)
			actionArray = actionArray.add(MouseContextAction.create(formatExpr, MouseContextActionType.createFormatExpr()));

		return actionArray;
	}

	private ActionArray addInsertMenu(ELState els, ActionArray actionArray, boolean insideGrid, boolean insideTable)
	{
		// Outside both grids and tables no insert items or separator are added.
		if (!insideGrid && !insideTable)
			return actionArray;
		
		actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createSeparator()));
		
		// Rows can be inserted only in a table, while columns can be inserted in either a table or
		// a grid.
		if (insideTable)
			actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createInsertRow()));
		
		actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createInsertCol()));
		return actionArray;
	}

	/**
	 * Any selection kind other than the five listed throws, so a new kind must be handled here and
	 * in isNormal.
	 */
	private boolean isCaret(RSSel rsSel)
	{
		if (rsSel.isCaret())
		 	return true;

		if (rsSel.isNormal() || rsSel.isGrid() || rsSel.isTable() || rsSel.isIter())
			return false;
		
		throw Err.errM(rsSel);
	}

	/**
	 * Cut and Copy carry the selection flag, while Paste is always passed true.
	 */
	private ActionArray addEditMenu(ELState els, RSSel sel, ActionArray actionArray, ExprOption exprOpt)
	{
		boolean selection = !isCaret(sel);
		
		actionArray = actionArray.add(MouseContextAction.create(selection, MouseContextActionType.createCut()));
		actionArray = actionArray.add(MouseContextAction.create(selection, MouseContextActionType.createCopy()));
		actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createPaste()));
		
		return actionArray;
	}

	/**
	 * Chart type, data and formatting items and, at the end, Change Chart Into Grid are always
	 * added. Element items (Chart Selection, Del Chart Elem) are added only when the stored chart
	 * selection is a place in the same chart as sel and is not a border or value range.
	 */
	private ActionArray addChartMenu(ELState els, RSSel sel, ActionArray actionArray) 
	{
		actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createSeparator()));
		actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createEditChartType()));
		actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createEditChartData()));
		actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createEditChartFormatting()));
		
		RSChartElemPtr chartPtr = ELStateHelper.getChartSelection(els);
		// A chart-element place in a different chart adds nothing here. No chart selection adds
		// nothing either. Any other chart-selection kind throws.
		if (chartPtr.isChartElemPlace())
		{
			if (manip.isPointingSameChart(sel, chartPtr.asChartElemPlace()))
			{
				ChartElemPtr ptr = chartPtr.asChartElemPlace().getChartElemPtr();
				
				// no chart-selection menu when the border or value range is selected
				if (ptr.isBorder() || ptr.isValueRange())
				{
					// do nothing
				}
				else if (ptr.isAxeX() || ptr.isAxeXLabel() || ptr.isAxeY() || ptr.isAxeYLabel() ||
					ptr.isBackground() || ptr.isDataArea() || ptr.isHGridStyle() || ptr.isHGridWall() ||
					ptr.isLegend() || ptr.isSerie() || ptr.isTitle() || 
					ptr.isVGridStyle() || ptr.isVGridWall() || ptr.isXValueLabels() || ptr.isYValueLabels())
				{
					actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createSeparator()));
					actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createChartSelection()));
					actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createDelChartElem()));
				}
				else
					throw Err.errM(chartPtr);
			}
		}
		else if (!chartPtr.isNone())
			throw Err.errM(chartPtr);
		
		actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createSeparator()));
		actionArray = actionArray.add(MouseContextAction.create(true, MouseContextActionType.createChangeChartIntoGrid()));
		
		return actionArray;
	}

	/**
	 * Counterpart of isCaret: true only for a normal selection, false for the other four known
	 * kinds, and any other kind throws.
	 */
	private boolean isNormal(RSSel sel)
	{
		if (sel.isNormal())
			return true;
		
		if (sel.isCaret() || sel.isGrid() || sel.isTable() || sel.isIter())
			return false;
		
		throw Err.errM(sel);
	}

	/**
	 * True only when the expression holder is a real expression. A base reference or no expression
	 * gives false, and other forms throw.
	 */
	private boolean isFormatExpr(ExprOption expr)
	{
		if (expr.isExpr())
		{
			ExprHolder exprHolder = expr.asExpr().getExpr();
			if (exprHolder.isExpr())
				return true;
			
			if (exprHolder.isBaseRef())
				return false;
			
			throw Err.errM(exprHolder);
		}
		
		if (expr.isNone())
			return false;
		
		throw Err.errM(expr);
	}

	/**
	 * True only when tryGetExpr yields a global value expression and UFNFactory can extract from
	 * it, given the expression's environment, the entity stack and erSchema. It decides whether
	 * Add UFN Expr is flagged.
	 */
	private boolean isValid(ExprOption exprOpt, EntityStack entityStack)
	{
		if (exprOpt.isNone())
			return false;

		if (exprOpt.isExpr())
		{	
			ExprWithEnvs exprWithEnvs = exprOpt.asExpr();
			
			ValueExpr expr = tryGetExpr(exprWithEnvs.getExpr());
			if (expr == null)
				return false;
				
			return UFNFactory.create().tryExtract(erSchema, expr, exprWithEnvs.getEnv(), entityStack) != null;
		}
		
		throw Err.errM(exprOpt);
	}

	/**
	 * Returns the value expression only for an ExprWithId whose kind is global. Local and error
	 * kinds and base references give null. A bare global, local or error expression raises
	 * Err.err(), and other forms raise Err.errM.
	 */
	private ValueExpr tryGetExpr(ExprHolder holder)
	{
		if (holder.isExpr())
		{
			Expr expr = holder.asExpr().getExpr();
			if (expr.isExprWithId())
			{
				ExprKind exprKind = expr.asExprWithId().getExpr();
				if (exprKind.isGlobal())
					return exprKind.asGlobal().getExpr().getExpr();
				else if (exprKind.isLocal() || exprKind.isError())
					return null;
				else 
					throw Err.errM(exprKind);
			}
			else if (expr.isGlobal() || expr.isLocal() || expr.isError())
				throw Err.err();
			
			throw Err.errM(expr);
		}
		
		if (holder.isBaseRef())
			return null;
		
		throw Err.errM(holder);
	}
}
