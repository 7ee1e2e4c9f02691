/*
 * Turns editor actions on a report into commands: tables, expressions, conditional selections,
 * links, headers and footers, grouping, sorting, charts, page numbers and dates. Each public
 * method reads the user id from the editor state, and where needed the caret, current style,
 * selection or page count, then builds a ReportCmd and wraps it in an ExecuteCmd with an empty
 * local command list and the report command as the remote part. Some actions are first checked
 * against ManipInfo or need an item under the selection. When that check or lookup fails, the
 * remote part is null, so the returned ExecuteCmd carries no report change. The ER schema,
 * ManipInfo and Selections come from the constructor and are only read here.
 */
package lorvotec.logic.impl;

import lorvotec.geom.intf.types.CaretPos;
import lorvotec.logic.common.Defaults;
import lorvotec.logic.common.ELStateHelper;
import lorvotec.logic.common.FontStyleHelper;
import lorvotec.logic.common.LogicErr;
import lorvotec.logic.common.StyleUtils;
import lorvotec.logic.intf.types.AdvExprKind;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.ELStyle;
import lorvotec.logic.intf.types.FirstLastInsertPgNr;
import lorvotec.logic.intf.types.HeaderFooterModify;
import lorvotec.logic.intf.types.PageNumberAlign;
import lorvotec.logic.intf.types.PageNumberPlace;
import lorvotec.logic.intf.types.PageSetup;
import lorvotec.logic.intf.types.RemoteCmd;
import lorvotec.logic.intf.types.ReportCmd;
import lorvotec.logic.intf.types.SpecialHeadersPresence;
import lorvotec.logic.reportinfo.ManipInfo;
import lorvotec.logic.reportinfo.Selections;
import lorvotec.logic.types.ExecuteCmd;
import lorvotec.logic.types.LogicCmds;
import lorvotec.manip.intf.types.ContentSelPtr;
import lorvotec.manip.intf.types.ManipLinkModifier;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.OrderExpr;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.CondSelModifierInfo;
import lorvotec.reportschema.GroupCmdEntityItemWithFormat;
import lorvotec.reportschema.GroupCmdItem;
import lorvotec.reportschema.GroupCmdItemBody;
import lorvotec.reportschema.RptLinkDest;
import lorvotec.reportschema.ValueExprWithFormat;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.ChartElemPtr;
import lorvotec.reportschema.document.ChartStyleModify;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSStyleModifier;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSChartElemPlace;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

import ocean.common.Err;

public class ReportLogic {

	/**
	 * ER schema handed to every command factory here that takes one, except createRptLink and
	 * modifyRptLink, which use their own erSchema argument.
	 */
	private final ERSchema schema;
	/**
	 * Used in this class only for queries: capability checks, the expression or entity under a
	 * selection, and the style at the caret.
	 */
	private ManipInfo manip;
	/**
	 * Turns the caret position into an RSSel via getSel.
	 */
	private final Selections selections;
	
	public ReportLogic(ERSchema schema, ManipInfo manip, Selections selections) {
		this.manip = manip;
		this.schema = schema;
		this.selections = selections;
	}
	
	/**
	 * Short form of the ExecuteCmd pattern repeated inline elsewhere, with no local commands and
	 * the given report command as the remote part; used by the report-link methods.
	 */
	private static ExecuteCmd wrap(ReportCmd cmd) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY, 
				RemoteCmd.createReportCmd(cmd));
	}

	/**
	 * Rejects a zero or negative size before building anything: columns=3, rows=0 reports
	 * inconsistent data and returns an ExecuteCmd whose remote part is null.
	 */
	public ExecuteCmd createTable(ELState els, int columns, int rows) {
		if (columns<=0 || rows<=0) {
			LogicErr.inconsitentData("ReportLogic.crateTable: columns <= 0 || rows <= 0");
			return ExecuteCmd.create(LogicCmds.EMPTY,null);
		}
		// Starts from the style found at the caret, then merges in the font of the editor's
		// current style, so the new table's text matches what the user would type at that spot.
		NewElemStyle newStyle = getANewElemStyle(els);
		NewElemStyle style = StyleUtils.extractFontStyle(els.getStyle().getFont(), newStyle);
		// Each new table gets the default line from Defaults as its border.
		RSBorderLine border = Defaults.getDefaultLine();
		return ExecuteCmd.create(
				LogicCmds.EMPTY, 
				RemoteCmd.createReportCmd(
					ReportCmd.mkCreateTable(els.getUserId(), schema, 
							columns, rows, style, border)));
	}

	public ExecuteCmd insertRow(ELState els) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY, 
				RemoteCmd.createReportCmd(
					ReportCmd.mkInsertRow(els.getUserId())));
	}
	
	public ExecuteCmd insertCol(ELState els) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY, 
				RemoteCmd.createReportCmd(
					ReportCmd.mkInsertCol(els.getUserId())));
	}
	
	/**
	 * exprIdOrNull goes to the factory unchanged, null included.
	 */
	public ExecuteCmd changeExpr(ELState els, UFNames ufns,
								String expr,
								String exprIdOrNull) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
					ReportCmd.mkChangeExpr(els.getUserId(), schema, 
						   expr, exprIdOrNull, ufns)));
	}
	
	public ExecuteCmd changeExprId(ELState els, String exprId) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
					ReportCmd.mkChangeExprId(els.getUserId(), exprId)));
	}

	public ExecuteCmd insertExpr(ELState els, UFNames ufns,
							 String expr,
							 String exprIdOrNull,
							 NewElemStyle style) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkInsertExpr(els.getUserId(), schema, 
							expr, exprIdOrNull, style, ufns)));
	}
	
	/**
	 * gridCells is a boxed Boolean and reaches mkCreateCondSel as given, null included.
	 */
	public ExecuteCmd createCondSel(ELState els, UFNames ufns,
								String title, String expr,
								RSStyleModifier smod, RSSel sel, Boolean gridCells) {			
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkCreateCondSel(els.getUserId(), 
								schema, title, expr, smod, sel, ufns, gridCells)));
	}

	/**
	 * ix and ixx are passed through untouched to locate the conditional selection within sel.
	 */
	public ExecuteCmd removeCondSel(ELState els, RSSel sel, int ix, int ixx) {			
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkRemoveCondSel(els.getUserId(), sel, ix, ixx)));
	}

	/**
	 * Moves to index ix+1, so "up" means a higher index: ix=2 targets 3. No bounds check is made
	 * here.
	 */
	public ExecuteCmd moveUpCondSel(ELState els, RSSel sel, int ix, int ixx) {			
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkMoveCondSel(els.getUserId(), sel, ix, ix+1, ixx)));
	}

	/**
	 * Moves to index ix-1: ix=2 targets 1, and ix=0 yields -1, passed on as computed.
	 */
	public ExecuteCmd moveDownCondSel(ELState els, RSSel sel, int ix, int ixx) {			
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkMoveCondSel(els.getUserId(), sel, ix, ix-1, ixx)));
	}
	
	public ExecuteCmd changeCondSel(ELState els, UFNames ufns, RSSel sel,
			int ix, int ixx, CondSelModifierInfo mod) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkChangeCondSel(els.getUserId(), 
								schema, mod, sel, ix, ixx, ufns)));
	}

	/**
	 * Takes the ER schema as an argument and does not use the schema field.
	 */
	public ExecuteCmd createRptLink(ELState els, ERSchema erSchema,
			UFNames ufns, String title, RSSel sel,
			RptLinkDest linkDest) {
		return wrap(
			ReportCmd.mkCreateRptLink(els.getUserId(), 
					title, sel, linkDest, erSchema, ufns));
	}
	
	public ExecuteCmd modifyRptLink(ELState els, ERSchema erSchema,
			UFNames ufns, ManipLinkModifier linkModifier) {
		return wrap(
				ReportCmd.mkModifyRptLink(els.getUserId(), linkModifier, erSchema, ufns));
	}

	public ExecuteCmd removeRptLink(ELState els, ContentSelPtr csPtr) {
		return wrap(
				ReportCmd.mkRemoveRptLink(els.getUserId(), csPtr));
	}
	
	public ExecuteCmd showHeader(ELState els) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkShowHeader(els.getUserId())));
	}

	public ExecuteCmd showFooter(ELState els) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkShowFooter(els.getUserId())));
	}

	/**
	 * A single toggle command; whether the footer ends up shown or hidden is left to the command.
	 */
	public ExecuteCmd showHideLastPageFooter(ELState els) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkShowHideLastPageFooter(els.getUserId())));
	}

	public ExecuteCmd showHideFirstPageHeader(ELState els) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkShowHideFirstPageHeader(els.getUserId())));
	}

	public ExecuteCmd removePageFooter(ELState els) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkRemovePageFooter(els.getUserId())));
	}
	
	public ExecuteCmd removePageHeader(ELState els) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkRemovePageHeader(els.getUserId())));
	}
	
	public ExecuteCmd removeFooter(ELState els) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkRemoveFooter(els.getUserId())));
	}

	public ExecuteCmd removeHeader(ELState els) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkRemoveHeader(els.getUserId())));
	}
	
	public ExecuteCmd showPageFooter(ELState els) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkShowPageFooter(els.getUserId())));
	}

	public ExecuteCmd showPageHeader(ELState els) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkShowPageHeader(els.getUserId())));
	}
	
	/**
	 * hf carries the requested header and footer changes for the grid and is passed on unchanged.
	 */
	public ExecuteCmd setGridHeadersFooters(ELState els, HeaderFooterModify hf) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkSetGridHeadersFooters(els.getUserId(), hf)));
	}
	
	/**
	 * Sends the command only if ManipInfo allows an expression of this kind at the start of the
	 * caret; otherwise the remote part is null. The kind is converted twice, once for the check
	 * and once for the command.
	 */
	public ExecuteCmd addExpr(ELState els, AdvExprKind kind, NewElemStyle style) {
		ReportSchema rs = els.getState().getReport();
		RSCaret caret = ELStateHelper.getCaretPos(els).getBeg();
		if (!manip.canAddExpr(rs, caret, computeManipAdvExprKind(kind)))
			return ExecuteCmd.create(LogicCmds.EMPTY, null);
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
					ReportCmd.mkAddExpr(els.getUserId(), caret, computeManipAdvExprKind(kind), style)));
	}
	
	/**
	 * Maps the logic-layer expression kind onto the manip-layer kind one to one, carrying the
	 * folio-sum payload through asFolioSum. Checks run in order and the first match wins. A kind
	 * matching none of the seven throws Err.errM.
	 */
	private lorvotec.manip.intf.types.AdvExprKind computeManipAdvExprKind(AdvExprKind kind) {
		if (kind.isFolioSum())
			return lorvotec.manip.intf.types.AdvExprKind.createFolioSum(kind.asFolioSum());
		else if (kind.isMin())
			return lorvotec.manip.intf.types.AdvExprKind.createMin();
		else if (kind.isMax())
			return lorvotec.manip.intf.types.AdvExprKind.createMax();
		else if (kind.isAvg())
			return lorvotec.manip.intf.types.AdvExprKind.createAvg();
		else if (kind.isSum())
			return lorvotec.manip.intf.types.AdvExprKind.createSum();
		else if (kind.isExists())
			return lorvotec.manip.intf.types.AdvExprKind.createExists();
		else if (kind.isCount())
			return lorvotec.manip.intf.types.AdvExprKind.createCount();
		else 
			throw Err.errM(kind);
	}

	/**
	 * Sorts by the expression under the current selection, if ManipInfo finds one suitable for
	 * sorting; otherwise returns an ExecuteCmd with a null remote part.
	 */
	public ExecuteCmd defaultSort(ELState els, boolean ascending, UFNames names) {
		ReportSchema rs = els.getState().getReport();
		RSSel sel = getSel(els);
		ValueExprWithText expr = manip.tryGetCurrentExprForSort(rs, sel, schema);
		if (expr == null) return ExecuteCmd.create(LogicCmds.EMPTY, null);
		// Starts from the empty order, so the resulting order has exactly one key, ascending or
		// descending per the flag.
		SortOrder sort = SortOrder.EMPTY.add(OrderExpr.create(expr, ascending));
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
					ReportCmd.mkChangeBaseRefSortOrder(els.getUserId(), schema, sort, names)));
	}

	/**
	 * Groups by an expression supplied by the caller, with no ManipInfo check; only the style at
	 * the caret is derived here.
	 */
	public ExecuteCmd groupByMultipleItems(ELState els, GroupByExpr gbExpr) {
		NewElemStyle newStyle = getANewElemStyle(els);
		RemoteCmd cmd =
				RemoteCmd.createReportCmd(
						ReportCmd.mkGroupByExpr(els.getUserId(), gbExpr, newStyle, schema));
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				cmd);
	}

	/**
	 * Groups by the expression under the selection. ManipInfo returns the expression together with
	 * its format, and both go into one GroupCmdItem with an expression body. When no groupable
	 * expression is found, cmd stays null and the result does nothing.
	 */
	public ExecuteCmd groupByExprs(ELState els) {
		NewElemStyle newStyle = getANewElemStyle(els);
		ReportSchema rs = els.getState().getReport();
		RSSel sel = getSel(els);
		ValueExprWithFormat expr = manip.tryGetExprToGroupBy(rs, sel);
		RemoteCmd cmd = null;
		if (expr != null) {
			cmd = RemoteCmd.createReportCmd(
				ReportCmd.mkGroupBy(els.getUserId(), 
						GroupCmdItem.create(expr.getFormat(), GroupCmdItemBody.createExpr(expr.getExpr())),
								newStyle, schema));
		}
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				cmd);	
	}

	/**
	 * Resolves the current selection from the report with its data and the full caret position,
	 * start and end.
	 */
	private RSSel getSel(ELState els) {
		return selections.getSel(
				ELStateHelper.getReportWithData(els), 
				ELStateHelper.getCaretPos(els));
	}
	
	/**
	 * Same flow as groupByExprs, but groups by the entity behind a link expression, so the item
	 * body is built from an entity instead of an expression.
	 */
	public ExecuteCmd groupByEntity(ELState els) {
		NewElemStyle newStyle = getANewElemStyle(els);
		ReportSchema rs = els.getState().getReport();
		RSSel sel = getSel(els);
		GroupCmdEntityItemWithFormat gbItem = manip.tryGetLinkExprToGroupBy(rs, sel);
		RemoteCmd cmd = null;
		if (gbItem != null) {
			GroupCmdItem expr = GroupCmdItem.create(gbItem.getFormat(),
					GroupCmdItemBody.createEntity(gbItem.getEntity()));
			cmd = RemoteCmd.createReportCmd(
					ReportCmd.mkGroupBy(els.getUserId(), expr, newStyle, schema));
		}
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				cmd);	
	}
	
	/**
	 * Sent without checking that a grouping exists; the command handles that case.
	 */
	public ExecuteCmd ungroup(ELState els) {
		RemoteCmd cmd = RemoteCmd.createReportCmd(
				ReportCmd.mkUngroup(els.getUserId()));
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				cmd);			
	}
	
	/**
	 * Adds a grouping level from the expression under the selection. Unlike groupByExprs,
	 * mkAddGroupItem takes no schema. A null lookup yields an ExecuteCmd with no remote command.
	 */
	public ExecuteCmd addGroupItemByExpr(ELState els) {
		NewElemStyle newStyle = getANewElemStyle(els);
		ReportSchema rs = els.getState().getReport();
		RSSel sel = getSel(els);
		ValueExprWithFormat expr = manip.tryGetExprToAddGroupItem(rs, sel);
		RemoteCmd cmd = null;
		if (expr != null) {
			cmd = RemoteCmd.createReportCmd(
				ReportCmd.mkAddGroupItem(els.getUserId(), 
						GroupCmdItem.create(expr.getFormat(), GroupCmdItemBody.createExpr(expr.getExpr())),
								newStyle));
		}
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				cmd);			
	}
	
	/**
	 * Entity variant of addGroupItemByExpr, using the link expression's entity and format.
	 */
	public ExecuteCmd addGroupItemByEntity(ELState els) {
		NewElemStyle newStyle = getANewElemStyle(els);
		ReportSchema rs = els.getState().getReport();
		RSSel sel = getSel(els);
		GroupCmdEntityItemWithFormat gbItem = manip.tryGetLinkExprToAddGroupItem(rs, sel);
		RemoteCmd cmd = null;
		if (gbItem != null) {
			cmd = RemoteCmd.createReportCmd(
					ReportCmd.mkAddGroupItem(els.getUserId(), 
						   GroupCmdItem.create(gbItem.getFormat(), GroupCmdItemBody.createEntity(gbItem.getEntity())),
						   		newStyle));
		}
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				cmd);					
	}
	
	/**
	 * Sends the removal only when ManipInfo confirms the selection allows it; otherwise the remote
	 * part is null.
	 */
	public ExecuteCmd removeGroupItem(ELState els) {
		ReportSchema rs = els.getState().getReport();
		RSSel sel = getSel(els);
		RemoteCmd cmd = null;
		if (manip.canRemoveGroupItem(rs, sel)) 
			cmd = RemoteCmd.createReportCmd(
				ReportCmd.mkRemoveGroupItem(els.getUserId(), schema));
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				cmd);			
	}

	/**
	 * Asks ManipInfo for the style at a caret placed at the start of the current position, passing
	 * the editor's style as a font style. The result is combined with the editor's full style, and
	 * the part that applies to newly created elements is extracted. Only the caret start is looked
	 * at, even when a range is selected.
	 */
	private NewElemStyle getANewElemStyle(ELState els) {
		ELStyle styleAtCaret = 
				StyleUtils.createCurrentElemStyle(
						manip.getSelectionStyle(
							els.getState().getReport(), 
							RSSel.createCaret(ELStateHelper.getCaretPos(els).getBeg()),
							FontStyleHelper.convert(els.getStyle())), 
						els.getStyle());
		return StyleUtils.extractNewElemStyle(styleAtCaret);
	}

	public ExecuteCmd toogleBreakGridRows(ELState els) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkToogleBreakGridRows(els.getUserId())));
	}

	/**
	 * Includes the current page count from the editor state, so the command gets the present
	 * pagination along with the new presence flags.
	 */
	public ExecuteCmd changeSpecialHeaders(ELState els, SpecialHeadersPresence headersPresence) {
		int pagesCount = ELStateHelper.getPagesCount(els);
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkSetSpecialHeaders(els.getUserId(), 
								headersPresence, pagesCount)));
	}

	public ExecuteCmd changeTableGridMargin(ELState els, RSMargin margin) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(
						ReportCmd.mkChangeTableGridMargin(els.getUserId(), margin)));
		
	}

	/**
	 * As with special headers, the current page count travels with the new setup.
	 */
	public ExecuteCmd changePageSetup(ELState els, PageSetup setup) {
		int pagesCount = ELStateHelper.getPagesCount(els);
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(	
						ReportCmd.mkChangePageSetup(els.getUserId(), setup, pagesCount)));
	}
	
	public ExecuteCmd createChart(ELState els, UFNames ufns, ChartDesc chart) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(	
						ReportCmd.mkCreateChart(els.getUserId(), schema, ufns, chart)));
	}

	public ExecuteCmd editChart(ELState els, UFNames ufns, ChartDesc chart) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(	
						ReportCmd.mkEditChart(els.getUserId(), schema, ufns, chart)));
	}

	/**
	 * Reads the chart selection first, then tries a caret-based target built from chartModify. If
	 * that yields a command, it wins. Otherwise a selected chart element place is used, no
	 * selection gives a null remote part, and any other pointer kind throws.
	 */
	public ExecuteCmd changeChartElemStyle(ELState els, UFNames ufns, ChartStyleModify chartModify) {
		
		RSChartElemPtr chartElemPtr = ELStateHelper.getChartSelection(els);
		
		RemoteCmd cmd = tryGetChangeChartElemStyleCmd(els, ufns, chartModify);
		if (cmd!=null)
			return ExecuteCmd.create(
					LogicCmds.EMPTY,
					cmd);
		
		if (chartElemPtr.isChartElemPlace()) {
			return ExecuteCmd.create(
					LogicCmds.EMPTY,
					RemoteCmd.createReportCmd(	
							ReportCmd.mkChangeChartElemStyle(
									els.getUserId(), chartElemPtr.asChartElemPlace(), chartModify)));
		} else if (chartElemPtr.isNone())
			return ExecuteCmd.create(
					LogicCmds.EMPTY,
					null);
		else
			throw Err.errM(chartElemPtr);	
	}
	
	/**
	 * Returns null when chartModify names no element or the caret is in empty content. For a caret
	 * inside content, it builds the element place from the caret's container and position. Any
	 * other caret kind throws.
	 */
	private RemoteCmd tryGetChangeChartElemStyleCmd(ELState els, UFNames ufns, ChartStyleModify chartModify) {
		ChartElemPtr elem = chartModify.tryGetElemToModify();
		if (elem!=null) {
			CaretPos caret = ELStateHelper.getCaretPos(els);
			RSCaretPtr caretPtr =  caret.getBeg().getSufix();
			if (caretPtr.isEmptyContent()) return null;
			else if (caretPtr.isInside()) {
				// The caret start splits into a prefix naming the containing report content and a
				// suffix giving the position inside it. Together they point at the chart's content
				// element.
				RSReportContPtr contPtr = caret.getBeg().getPrefix();
				RSCaretInsidePtr insidePtr = caretPtr.asInside();
				RSContentElemPtr charPtr = 
						RSContentElemPtr.create(contPtr, insidePtr.getPos());
				RSChartElemPlace place = RSChartElemPlace.create(charPtr, elem);
				return RemoteCmd.createReportCmd(
						ReportCmd.mkChangeChartElemStyle(
										els.getUserId(), place, chartModify));
			} else 
				throw Err.errM(caretPtr);
		} else {
			return null;
		}
	}
	
	/**
	 * Resolves the target from the caret in the same way as tryGetChangeChartElemStyleCmd. An
	 * empty-content caret returns an ExecuteCmd with no remote command. For an inside caret, the
	 * element place is wrapped as an RSChartElemPtr for the delete command.
	 */
	public ExecuteCmd deleteChartElem(ELState els, UFNames ufns, ChartElemPtr chartElemPtr) {
		CaretPos caret = ELStateHelper.getCaretPos(els);
		RSCaretPtr caretPtr =  caret.getBeg().getSufix();
		if (caretPtr.isEmptyContent()) return ExecuteCmd.create(LogicCmds.EMPTY, null);
		else if (caretPtr.isInside()) {
			RSReportContPtr contPtr = caret.getBeg().getPrefix();
			RSCaretInsidePtr insidePtr = caretPtr.asInside();
			RSContentElemPtr charPtr = 
					RSContentElemPtr.create(contPtr, insidePtr.getPos());
			RSChartElemPlace place = RSChartElemPlace.create(charPtr, chartElemPtr);
			RSChartElemPtr pointer = RSChartElemPtr.createChartElemPlace(place);
			return ExecuteCmd.create(
					LogicCmds.EMPTY, 
					RemoteCmd.createReportCmd(
							ReportCmd.mkDeleteChartElem(els.getUserId(), pointer)));
		} else 
			throw Err.errM(caretPtr);
	}

	/**
	 * Derives the style for the new grid the same way createTable does: style at the caret, then
	 * the editor's font merged in.
	 */
	public ExecuteCmd changeChartIntoGrid(ELState els) {
		NewElemStyle newStyle = getANewElemStyle(els);
		NewElemStyle style = StyleUtils.extractFontStyle(els.getStyle().getFont(), newStyle);
		return ExecuteCmd.create(
				LogicCmds.EMPTY, 
				RemoteCmd.createReportCmd(
						ReportCmd.mkChangeChartIntoGrid(els.getUserId(), style)));
	}

	public ExecuteCmd changeGridIntoChart(ELState els, UFNames ufns, ChartDesc desc) {
		return ExecuteCmd.create(
				LogicCmds.EMPTY,
				RemoteCmd.createReportCmd(	
						ReportCmd.mkChangeGridIntoChart(els.getUserId(), schema, desc, ufns)));
	}

	/**
	 * Uses the style given by the caller as is, and adds the current page count from the state to
	 * the command.
	 */
	public ExecuteCmd insertPageNumber(ELState state, 
									   PageNumberPlace headerOrFooter,
									   PageNumberAlign pageAlign,
									   FirstLastInsertPgNr firstLastPgNr,
									   NewElemStyle style) {
		int pagesCount = ELStateHelper.getPagesCount(state);
		return ExecuteCmd.create(
				LogicCmds.EMPTY, 
				RemoteCmd.createReportCmd(
						ReportCmd.mkInsertPageNumber(
								state.getUserId(), schema, headerOrFooter, 
								pageAlign, firstLastPgNr, style, pagesCount)));		
	}

	/**
	 * The date text and the style are passed as given. Insertion happens at the start of the caret
	 * position, and the schema field goes with the command.
	 */
	public ExecuteCmd insertConstDate(String date,
									  ELState state, UFNames enhancedUFNames,
								      NewElemStyle style) {
		RSCaret caret = ELStateHelper.getCaretPos(state).getBeg();
		return ExecuteCmd.create(
				LogicCmds.EMPTY, 
				RemoteCmd.createReportCmd(
						ReportCmd.mkInsertConstDate(date, state.getUserId(), 
									caret, style, schema)));
	}
	
}
