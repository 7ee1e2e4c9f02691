/*
 * Turns editor actions into ExecuteCmd results, each pairing a list of LogicCmds applied locally
 * with a RemoteCmd for report changes, or null when nothing is sent. The private constructor
 * builds one Geom from converted font metrics and document cache and hands it, with one ManipInfo,
 * to the key, mouse, style, report and updating helpers. All fields are final and set only there,
 * so calls share these helpers but need no particular order. Each public method takes the caller's
 * ELState and either forwards to a helper or builds the commands itself, usually tagging remote
 * commands with the state's user id.
 */
package lorvotec.logic.impl;

import lorvotec.config.VisualFlags;
import lorvotec.convertschema.ClipboardDataToPaste;
import lorvotec.geom.GeomFactory;
import lorvotec.geom.intf.Geom;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.SearchResult;
import lorvotec.logic.common.ELStateHelper;
import lorvotec.logic.common.FontMSConverter;
import lorvotec.logic.common.GeomDocCacheConverter;
import lorvotec.logic.common.StyleUtils;
import lorvotec.logic.impl.filter.FilterHelper;
import lorvotec.logic.impl.helpers.ExprFormatUFNToRSMapper;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.GeomDocCache;
import lorvotec.logic.intf.appliers.LinkModifier;
import lorvotec.logic.intf.types.AdvExprKind;
import lorvotec.logic.intf.types.AutoScroll;
import lorvotec.logic.intf.types.BorderLineModify;
import lorvotec.logic.intf.types.BorderModify;
import lorvotec.logic.intf.types.BorderQualifier;
import lorvotec.logic.intf.types.CaretMove;
import lorvotec.logic.intf.types.DragState;
import lorvotec.logic.intf.types.ELMouseEvent;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.EntityParamChangesDict;
import lorvotec.logic.intf.types.ExprInfoOption;
import lorvotec.logic.intf.types.FilterExpr;
import lorvotec.logic.intf.types.FirstLastInsertPgNr;
import lorvotec.logic.intf.types.HTabSettingsModify;
import lorvotec.logic.intf.types.HeaderFooterModify;
import lorvotec.logic.intf.types.HeaderFooterStyle;
import lorvotec.logic.intf.types.ImageScale;
import lorvotec.logic.intf.types.Loc;
import lorvotec.logic.intf.types.MarginModify;
import lorvotec.logic.intf.types.MarginSide;
import lorvotec.logic.intf.types.MouseCursor;
import lorvotec.logic.intf.types.ODDLParamKey;
import lorvotec.logic.intf.types.PageNumberAlign;
import lorvotec.logic.intf.types.PageNumberPlace;
import lorvotec.logic.intf.types.PageSetup;
import lorvotec.logic.intf.types.ParElem;
import lorvotec.logic.intf.types.ParSettingsModify;
import lorvotec.logic.intf.types.Pnt;
import lorvotec.logic.intf.types.RemoteCmd;
import lorvotec.logic.intf.types.ReportCmd;
import lorvotec.logic.intf.types.SearchParams;
import lorvotec.logic.intf.types.SpecialHeadersPresence;
import lorvotec.logic.intf.types.StyleModify;
import lorvotec.logic.intf.types.ValueParamChangesDict;
import lorvotec.logic.intf.types.ViewportWindow;
import lorvotec.logic.intf.types.WalkState;
import lorvotec.logic.reportinfo.ManipInfo;
import lorvotec.logic.reportinfo.Selections;
import lorvotec.logic.types.ExecuteCmd;
import lorvotec.logic.types.LogicCmd;
import lorvotec.logic.types.LogicCmds;
import lorvotec.manip.ManipFactory;
import lorvotec.manip.intf.Manipulator;
import lorvotec.manip.intf.types.ContentSelPtr;
import lorvotec.manip.intf.types.ManipImageScale;
import lorvotec.manip.intf.types.ManipLinkModifier;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.reportschema.CondSelModifierInfo;
import lorvotec.reportschema.RptLinkDest;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.ChartElemPtr;
import lorvotec.reportschema.document.ChartStyleModify;
import lorvotec.reportschema.document.PageDim;
import lorvotec.reportschema.document.RSAnchorData;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSHTabPos;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSStyleModifier;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSVAlign;
import lorvotec.reportschema.selAndPtrs.HeaderOrFooter;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.ExprFormat;
import lorvotec.ufn.intf.types.UFNames;

import ocean.common.Err;

public class LogicMMCmdsFactory {
	
	/**
	 * Geometry engine shared by manip, upd, mouseLogic and reportLogic's Selections; PasteMgr,
	 * CaretMoveMgr and the Selections built in selectCondSel and selectRptLink also receive this
	 * same instance.
	 */
	private final Geom geom;
	/**
	 * Schema handed to key, mouse, paste and expression helpers and to several ReportCmd builders;
	 * cut takes its own schema argument instead of this one.
	 */
	private final ERSchema schema;
	private final ManipInfo manip;
	/**
	 * Used only by resetState, to recompute the geometry document after the transient state is
	 * cleared.
	 */
	private final Updating upd;
	/**
	 * Serves processKey; processParElem, processDelete and processBackspace each build their own
	 * KeyEventLogic from the same manip rather than using this field.
	 */
	private final KeyEventLogic keyLogic;
	private final MouseEventLogic mouseLogic;
	private final StyleLogic styleLogic;
	private final ReportLogic reportLogic;
	
	/**
	 * Only way to get an instance, since the constructor is private; every argument goes straight
	 * to that constructor.
	 */
	public static LogicMMCmdsFactory createMM(FontMS fontms, ERSchema schema, UFNames ufNames, GeomDocCache cache) {
		return new LogicMMCmdsFactory(fontms, schema, ufNames, cache);
	}
	
	/**
	 * Order matters: geom must exist before ManipInfo, Updating, MouseEventLogic and Selections,
	 * which all take it, and manip must exist before the helpers that take it.
	 */
	private LogicMMCmdsFactory(FontMS fontms, ERSchema schema, UFNames ufNames, GeomDocCache cache) {
		// The logic-layer FontMS and GeomDocCache are converted into the geom package's own types
		// because GeomFactory.create takes those; the fully qualified name keeps the geom FontMS
		// apart from the imported logic one.
		lorvotec.geom.fontms.FontMS fms = FontMSConverter.createGeomFontMS(fontms);
		lorvotec.geom.intf.GeomDocCache geomCache = GeomDocCacheConverter.createGeomDocCache(cache);
		this.geom = GeomFactory.create(fms, geomCache);
		this.schema = schema;
		// A fresh Manipulator from ManipFactory is wrapped together with geom so that helpers
		// reach both through one ManipInfo.
		Manipulator manipulator = ManipFactory.create();
		this.manip = new ManipInfo(manipulator, geom);
		this.upd = new Updating(geom, manip, schema, ufNames);
		this.keyLogic = new KeyEventLogic(manip);
		this.mouseLogic = new MouseEventLogic(geom, manip);
		this.styleLogic = new StyleLogic(manip);
		this.reportLogic = new ReportLogic(schema, manip, new Selections(geom));
	}

	/**
	 * The factory's schema is supplied here, so callers pass only state and the typed text.
	 */
	public ExecuteCmd processKey(ELState els, String text) {
		return keyLogic.processKey(schema, els, text);
	}

	public ExecuteCmd processMouse(ELState els, ELMouseEvent evt) {
		return mouseLogic.processMouse(schema, els, evt);
	}

	/**
	 * A None value only records the new auto-scroll setting and sends nothing remotely; a drag
	 * scroll seeds the list with the same set command and lets mouseLogic append the drag result;
	 * any other variant throws Err.errM carrying the value.
	 */
	public ExecuteCmd setAutoScroll(ELState els, AutoScroll autoScroll) {
		if (autoScroll.isNone()) {
			return ExecuteCmd.create(LogicCmds.EMPTY.add(LogicCmd.createSetAutoScroll(autoScroll)), null);
		} else if (autoScroll.isDragScroll()) {
			LogicCmds lCmds = LogicCmds.EMPTY.add(LogicCmd.createSetAutoScroll(autoScroll));
			return mouseLogic.autoScrollDrag(els, autoScroll.asDragScroll(), lCmds);
		} else {
			throw Err.errM(autoScroll);
		}
	}

	/**
	 * Needs no state: it restores the arrow cursor and a normal drag state locally, in that order,
	 * with no remote command.
	 */
	public ExecuteCmd mouseDraggedCancel() {
		LogicCmds lCmds = LogicCmds.EMPTY;
		lCmds = lCmds.add(LogicCmd.createSetMouseCursor(MouseCursor.createArrow()));
		lCmds = lCmds.add(LogicCmd.createSetDrag(DragState.createNormal()));
		return ExecuteCmd.create(lCmds, null);
	}

	public ExecuteCmd mouseDraggedOutside(ELState els) {
		return mouseLogic.mouseDraggedOutside(els);
	}

	public ExecuteCmd mouseDroppedOutside(ELState els, boolean deleteSel) {
		return mouseLogic.mouseDroppedOutside(schema, els, deleteSel);
	}

	public ExecuteCmd externalDrag(ELState els, Loc loc, RSClipboard clipboard, boolean realExternal) {
		return mouseLogic.externalDrag(els, loc, clipboard, realExternal);
	}

	public ExecuteCmd externalDragCancel(ELState els) {
		return mouseLogic.externalDragCancel(els);
	}

	public ExecuteCmd externalDragStop(ELState els, Loc loc, RSClipboard clipboard, SelectedRemapperArray remapper,
			boolean realExternal, boolean forcePasteAtPlace) {
		return mouseLogic.externalDragStop(schema, els, loc, clipboard, remapper, realExternal, forcePasteAtPlace);
	}

	public ExecuteCmd modifyFont(ELState els, StyleModify mod) {
		return styleLogic.modifyStyle(els, mod);
	}

	public ExecuteCmd modifyBorder(ELState els, BorderModify mod) {
		return styleLogic.modifyBorder(els, mod);
	}

	public ExecuteCmd changeBorderLine(ELState els, BorderLineModify line) {
		return styleLogic.changeBorderLine(els, line);
	}

	public ExecuteCmd changeHAlign(ELState els, RSHAlign align) {
		return styleLogic.changeHAlign(els, align);
	}

	/**
	 * Uses the same path as setDocMargin, so both end in one ChangeDocMargin report command.
	 */
	public ExecuteCmd changeMargins(ELState els, MarginModify margin) { 
		return changeDocMargin(els, margin);
	}

	public ExecuteCmd changeTextAlign(ELState els, RSTextAlign align) {
		return styleLogic.changeTextAlign(els, align);
	}

	public ExecuteCmd changeParDirection(ELState els, RSDirection dir) {
		return styleLogic.changeParDirection(els, dir);
	}

	public ExecuteCmd changeVAlign(ELState state, RSVAlign align) {
		return styleLogic.changeVAlign(state, align);
	}

	public ExecuteCmd toggleBorder(ELState state, BorderQualifier border) {
		return styleLogic.toggleBorder(state, border);
	}

	/**
	 * geom computes a caret position spanning the whole report from the report with its data and
	 * the current element kind; go-to-caret is set false here, unlike find, and the caret itself
	 * is changed through a remote report command for this user.
	 */
	public ExecuteCmd selectAll(ELState els) {
		CaretPos wholeDocSelection = geom.getSelectAllCaretPos(ELStateHelper.getReportWithData(els), ELStateHelper.getReportElemKind(els));
		LogicCmds lCmds = LogicCmds.EMPTY;
		lCmds = lCmds.add(LogicCmd.createSetGoToCaret(false));
		return ExecuteCmd.create(lCmds, RemoteCmd.createReportCmd(ReportCmd.mkSetCaretPos(els.getUserId(), wholeDocSelection)));
	}

	/**
	 * Display toggles like this and the three below change only local flags: one LogicCmd each,
	 * and a null remote command.
	 */
	public ExecuteCmd toggleShowSpecialSigns(ELState els) {
		return ExecuteCmd.create(LogicCmds.EMPTY.add(LogicCmd.createToggleShowSpecialSigns()), null);
	}

	public ExecuteCmd toggleShowAllVariables(ELState els) {
		return ExecuteCmd.create(LogicCmds.EMPTY.add(LogicCmd.createToggleShowAllVariables()), null);
	}

	public ExecuteCmd toggleShowTableLines(ELState els) {
		return ExecuteCmd.create(LogicCmds.EMPTY.add(LogicCmd.createToggleShowTableLines()), null);
	}

	public ExecuteCmd toggleShowFormulas(ELState els) {
		return ExecuteCmd.create(LogicCmds.EMPTY.add(LogicCmd.createToggleShowFormulas()), null);
	}

	/**
	 * Acts as a switch: when header/footer editing is active it sends a stop command, otherwise it
	 * starts editing with the header as the target.
	 */
	public ExecuteCmd toggleEditHeaderFooter(ELState els) {
		ReportCmd cmd;
		if (ELStateHelper.isHeaderFooterEdited(els)) {
			cmd = ReportCmd.mkStopEditHeadersMode(els.getUserId());
		} else {
			cmd = createStartEditHeadersMode(els, HeaderOrFooter.createHeader());
		}
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(cmd));
	}
	
	/**
	 * Start-edit command carries the page holding the caret, the total page count and the current
	 * caret position, passed as the caret to return to.
	 */
	private static ReportCmd createStartEditHeadersMode(ELState els, HeaderOrFooter dest) {
		int pageNo = els.getCaretState().getRcs().getPage();
		int pagesCount = ELStateHelper.getPagesCount(els);
		CaretPos returnCaret = ELStateHelper.getCaretPos(els);
		return ReportCmd.mkStartEditHeadersMode(els.getUserId(), pageNo, pagesCount, dest, returnCaret);
	}

	public ExecuteCmd changeSpecialHeaders(ELState els, SpecialHeadersPresence headersPresence) {
		return reportLogic.changeSpecialHeaders(els, headersPresence);
	}

	public ExecuteCmd downFontSize(ELState els) {
		return styleLogic.downFontSize(els);
	}

	public ExecuteCmd upFontSize(ELState els) {
		return styleLogic.upFontSize(els);
	}

	public ExecuteCmd toggleBold(ELState els) {
		return styleLogic.toggleBold(els);
	}

	public ExecuteCmd toggleItalic(ELState els) {
		return styleLogic.toggleItalic(els);
	}

	public ExecuteCmd toggleUnderline(ELState els) {
		return styleLogic.toggleUnderline(els);
	}

	public ExecuteCmd createTable(ELState els, int columns, int rows) {
		return reportLogic.createTable(els, columns, rows);
	}

	public ExecuteCmd createChart(ELState els, UFNames ufn, ChartDesc chart) {
		return reportLogic.createChart(els, ufn, chart);
	}

	public ExecuteCmd editChart(ELState els, UFNames ufn, ChartDesc chart) {
		return reportLogic.editChart(els, ufn, chart);
	}

	public ExecuteCmd changeChartElemStyle(ELState els, UFNames ufn, ChartStyleModify chartModify) {
		return reportLogic.changeChartElemStyle(els, ufn, chartModify);
	}

	public ExecuteCmd deleteChartElem(ELState els, UFNames ufn, ChartElemPtr chartElemPtr) {
		return reportLogic.deleteChartElem(els, ufn, chartElemPtr);
	}

	public ExecuteCmd insertRow(ELState els) {
		return reportLogic.insertRow(els);
	}

	public ExecuteCmd insertCol(ELState els) {
		return reportLogic.insertCol(els);
	}

	/**
	 * Sets one side only, by building a MarginModify with just that side filled before taking the
	 * shared margin path.
	 */
	public ExecuteCmd setDocMargin(ELState els, MarginSide side, Length value) {
		return changeDocMargin(els, mkMarginModify(side, value));
	}
	
	/**
	 * Starts from a modify with all four sides null and fills only the side that matches; e.g.
	 * side top with 20 pt gives a modify whose top is 20 pt and whose other three stay null. A
	 * side matching none of the four checks returns the all-null modify unchanged.
	 */
	private static MarginModify mkMarginModify(MarginSide side, Length pt) {
		MarginModify mod = MarginModify.create(null, null, null, null);
		if (side.isLeft()) {
			mod = mod.setLeft(pt);
		} else if (side.isRight()) {
			mod = mod.setRight(pt);
		} else if (side.isTop()) {
			mod = mod.setTop(pt);
		} else if (side.isBottom()) {
			mod = mod.setBottom(pt);
		}
		return mod;
	}
	
	/**
	 * Margin changes are entirely remote: no local commands, one ChangeDocMargin report command
	 * tagged with the user id.
	 */
	private ExecuteCmd changeDocMargin(ELState els, MarginModify mod) {
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(ReportCmd.mkChangeDocMargin(els.getUserId(), mod)));
	}
	
	/**
	 * Undo and redo carry only the user id; the remote side decides what is undone or redone.
	 */
	public ExecuteCmd undo(ELState els) {
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createUndo(els.getUserId()));
	}
	
	public ExecuteCmd redo(ELState els) {
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createRedo(els.getUserId()));
	}

	/**
	 * New data is handed locally as a SetData command; nothing is sent remotely.
	 */
	public ExecuteCmd updateData(ELState els, LimitedTreeData data) {
		return ExecuteCmd.create(LogicCmds.EMPTY.add(LogicCmd.createSetData(data)), null);
	}

	/**
	 * Chooses by what ELStateHelper reports at the caret: with no expression it inserts a new one
	 * styled from the current state style; on an existing expression it replaces that expression's
	 * text and id; any other variant throws.
	 */
	public ExecuteCmd changeExpression(ELState els, UFNames ufNames, String expr, String exprIdOrNull) {
		ExprInfoOption ex = ELStateHelper.getExpr(els);
		if (ex.isNone()) {
			NewElemStyle style = StyleUtils.extractNewElemStyle(els.getStyle());
			return reportLogic.insertExpr(els, ufNames, expr, exprIdOrNull, style);
		} else if (ex.isExprInfo()) {
			return reportLogic.changeExpr(els, ufNames, expr, exprIdOrNull);
		} else {
			throw Err.err();
		}
	}

	/**
	 * With no expression at the caret this is a no-op result (empty commands, null remote), not an
	 * error.
	 */
	public ExecuteCmd changeExpressionId(ELState els, String exprId) {
		ExprInfoOption ex = ELStateHelper.getExpr(els);
		if (ex.isNone()) {
			return ExecuteCmd.create(LogicCmds.EMPTY, null);
		} else if (ex.isExprInfo()) {
			return reportLogic.changeExprId(els, exprId);
		} else {
			throw Err.err();
		}
	}

	/**
	 * The UFN-side ExprFormat is mapped into the report-schema form before being sent, since the
	 * report command takes that form.
	 */
	public ExecuteCmd changeExpressionFormat(ELState els, ExprFormat exprf) {
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(ReportCmd.mkChangeExprFormat(els.getUserId(), ExprFormatUFNToRSMapper.convert(exprf))));
	}

	/**
	 * A new PasteMgr is built per call over the shared manip and geom; the remapper goes through
	 * unchanged.
	 */
	public ExecuteCmd paste(ELState els, ClipboardDataToPaste data, SelectedRemapperArray remapper) {
		return new PasteMgr(manip, geom).paste(schema, els, data, remapper);
	}

	/**
	 * Caret moves need only geometry, so a fresh CaretMoveMgr over the shared geom handles each
	 * move.
	 */
	public ExecuteCmd processCaretMove(ELState state, CaretMove move) {
		return new CaretMoveMgr(geom).move(state, move);
	}

	public ExecuteCmd processParElem(ELState els, ParElem elem) {
		return new KeyEventLogic(manip).insertParElem(schema, els, elem);
	}

	public ExecuteCmd processDelete(ELState els) {
		return new KeyEventLogic(manip).processDeleteKey(schema, els);
	}

	public ExecuteCmd processBackspace(ELState els) {
		return new KeyEventLogic(manip).processBackspaceKey(schema, els);
	}

	/**
	 * A bare caret with no selected range yields a no-op result; only a real selection becomes a
	 * conditional selection.
	 */
	public ExecuteCmd createCondSel(ELState els, UFNames ufNames, String title, String expr, RSStyleModifier smod, Boolean gridCells) {
		RSSel sel = styleLogic.getCurSel(els);
		if (sel.isCaret()) {
			return ExecuteCmd.create(LogicCmds.EMPTY, null);
		} else {
			return reportLogic.createCondSel(els, ufNames, title, expr, smod, sel, gridCells);
		}
	}

	/**
	 * The two indices together with the current selection locate the conditional modifier; its
	 * selection is read through a fresh Manipulator from ManipFactory, turned into a caret
	 * position by a new Selections over geom, and applied only locally.
	 */
	public ExecuteCmd selectCondSel(ELState els, int ix, int ixx) {
		RSSel sel = styleLogic.getCurSel(els);
		RSSel condSel = ManipFactory.create().getContentModifiersManip().getModifierSelection(els.getState().getReport(), ContentSelPtr.create(ix, ixx, sel));
		CaretPos resPos = new Selections(geom).getCaretPos(ELStateHelper.getReportWithData(els), condSel);
		return ExecuteCmd.create(LogicCmds.EMPTY.add(LogicCmd.createSelectCondSel(resPos)), null);
	}

	/**
	 * This and the two move methods below share one pattern: read the current selection, then let
	 * reportLogic act on the modifier at ix and ixx within it.
	 */
	public ExecuteCmd removeCondSel(ELState els, int ix, int ixx) {
		RSSel sel = styleLogic.getCurSel(els);
		return reportLogic.removeCondSel(els, sel, ix, ixx);
	}

	public ExecuteCmd moveUpCondSel(ELState els, int ix, int ixx) {
		RSSel sel = styleLogic.getCurSel(els);
		return reportLogic.moveUpCondSel(els, sel, ix, ixx);
	}

	public ExecuteCmd moveDownCondSel(ELState els, int ix, int ixx) {
		RSSel sel = styleLogic.getCurSel(els);
		return reportLogic.moveDownCondSel(els, sel, ix, ixx);
	}

	public ExecuteCmd changeCondSel(ELState els, UFNames ufNames, int ix, int ixx, CondSelModifierInfo mod) {
		RSSel sel = styleLogic.getCurSel(els);
		return reportLogic.changeCondSel(els, ufNames, sel, ix, ixx, mod);
	}

	/**
	 * Entity and value parameter changes travel together in one SetQueryParams report command.
	 */
	public ExecuteCmd setODDLParams(ELState els, EntityParamChangesDict qparams, ValueParamChangesDict vparams) {
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(ReportCmd.mkSetQueryParams(els.getUserId(), qparams, vparams)));
	}

	public ExecuteCmd removeODDLParams(ELState els, ODDLParamKey value) {
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(ReportCmd.mkRemoveOddlParam(els.getUserId(), value)));
	}

	public ExecuteCmd defaultSort(ELState els, boolean ascending, UFNames ufNames) {
		return reportLogic.defaultSort(els, ascending, ufNames);
	}

	/**
	 * Unlike the filter and group-by variants, the sort-order command also takes the factory's
	 * schema and the names.
	 */
	public ExecuteCmd changeBaseRefOrderExpr(ELState els, UFNames ufNames, SortOrder order) {
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(ReportCmd.mkChangeBaseRefSortOrder(els.getUserId(), schema, order, ufNames)));
	}

	/**
	 * FilterHelper converts the logic-layer filter into the form the report command takes.
	 */
	public ExecuteCmd changeBaseRefFilterExpr(ELState els, UFNames ufNames, FilterExpr filter) {
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(ReportCmd.mkChangeBaseRefFilterExpr(els.getUserId(), FilterHelper.convertFilterExpr(filter))));
	}

	public ExecuteCmd changeBaseRefGroupByExpr(ELState els, GroupByExpr gbExpr) {
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(ReportCmd.mkChangeBaseRefGroupByExpr(els.getUserId(), gbExpr)));
	}

	/**
	 * Anchors, images and addExpr take their style from manip.getInsertFont, whereas expression,
	 * grid/iter, page-number and date insertions extract it from the state style.
	 */
	public ExecuteCmd insertAnchor(ELState els, RSAnchorData specElem) {
		NewElemStyle style = manip.getInsertFont(els);
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(ReportCmd.mkInsertAnchor(els.getUserId(), specElem, style, schema)));
	}

	public ExecuteCmd editAnchor(ELState els, RSAnchorData specElem) {
		NewElemStyle style = manip.getInsertFont(els);
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(ReportCmd.mkEditAnchor(els.getUserId(), specElem, style, schema)));
	}

	public ExecuteCmd insertImage(ELState els, RSImage image) {
		NewElemStyle style = manip.getInsertFont(els);
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(ReportCmd.mkInsertImage(els.getUserId(), schema, image, style)));
	}

	public ExecuteCmd changeGridToIter(ELState els) {
		NewElemStyle style = StyleUtils.extractNewElemStyle(els.getStyle());
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(ReportCmd.mkChangeGridToIter(els.getUserId(), style)));
	}

	public ExecuteCmd changeIterToGrid(ELState els) {
		NewElemStyle style = StyleUtils.extractNewElemStyle(els.getStyle());
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(ReportCmd.mkChangeIterToGrid(els.getUserId(), style)));
	}

	/**
	 * Clears walk, drag, dragged content, clipboard and auto-scroll, keeping each setter's return
	 * value, and only then recomputes the geometry document so that it sees the cleared state; the
	 * resulting state is carried in a single ResetState command.
	 */
	public ExecuteCmd resetState(ELState els) {
		els = els.setWalk(WalkState.createInitial());
		els = els.setDrag(DragState.createNormal());
		els = els.setDraggedContent(RSClipboard.createEmpty());
		els = els.setClipboard(RSClipboard.createEmpty());
		els = els.setAutoscroll(AutoScroll.createNone());
		els = upd.updateGeomDoc(els);
		LogicCmd cmd = LogicCmd.createResetState(els);
		return ExecuteCmd.create(LogicCmds.EMPTY.add(cmd), null);
	}

	public ExecuteCmd showHeader(ELState els) {
		return reportLogic.showHeader(els);
	}

	public ExecuteCmd showFooter(ELState els) {
		return reportLogic.showFooter(els);
	}

	public ExecuteCmd showHideLastPageFooter(ELState els) {
		return reportLogic.showHideLastPageFooter(els);
	}

	public ExecuteCmd showHideFirstPageHeader(ELState els) {
		return reportLogic.showHideFirstPageHeader(els);
	}

	public ExecuteCmd removePageFooter(ELState els) {
		return reportLogic.removePageFooter(els);
	}

	public ExecuteCmd removePageHeader(ELState els) {
		return reportLogic.removePageHeader(els);
	}

	public ExecuteCmd removeFooter(ELState els) {
		return reportLogic.removeFooter(els);
	}

	public ExecuteCmd removeHeader(ELState els) {
		return reportLogic.removeHeader(els);
	}

	public ExecuteCmd showPageFooter(ELState els) {
		return reportLogic.showPageFooter(els);
	}

	public ExecuteCmd setGridHeadersFooters(ELState els, HeaderFooterModify hf) {
		return reportLogic.setGridHeadersFooters(els, hf);
	}

	public ExecuteCmd addExpr(ELState els, AdvExprKind kind) {
		NewElemStyle style = manip.getInsertFont(els);
		return reportLogic.addExpr(els, kind, style);
	}

	public ExecuteCmd groupByExprs(ELState els) {
		return reportLogic.groupByExprs(els);
	}

	public ExecuteCmd groupByEntity(ELState els) {
		return reportLogic.groupByEntity(els);
	}

	public ExecuteCmd groupByMultipleItems(ELState els, GroupByExpr gbExpr) {
		return reportLogic.groupByMultipleItems(els, gbExpr);
	}

	public ExecuteCmd ungroup(ELState els) {
		return reportLogic.ungroup(els);
	}

	public ExecuteCmd addGroupItemByExpr(ELState els) {
		return reportLogic.addGroupItemByExpr(els);
	}

	public ExecuteCmd addGroupItemByEntity(ELState els) {
		return reportLogic.addGroupItemByEntity(els);
	}

	public ExecuteCmd removeGroupItem(ELState els) {
		return reportLogic.removeGroupItem(els);
	}

	public ExecuteCmd showPageHeader(ELState els) {
		return reportLogic.showPageHeader(els);
	}

	public ExecuteCmd changeHTabSettings(ELState state, HTabSettingsModify tabSettings) {
		return styleLogic.changeHTabSettings(state, tabSettings);
	}

	public ExecuteCmd changeParSettings(ELState state, ParSettingsModify parSettings) {
		return styleLogic.changeParSettings(state, parSettings);
	}

	public ExecuteCmd insertHTabPos(ELState state, RSHTabPos tabPos) {
		return styleLogic.insertHTabPos(state, tabPos);
	}

	public ExecuteCmd removeHTabPos(ELState state, long logPxValue) {
		return styleLogic.removeHTabPos(state, logPxValue);
	}

	public ExecuteCmd updateView(ELState els) {
		return ExecuteCmd.create(LogicCmds.EMPTY.add(LogicCmd.createUpdateView()), null);
	}

	/**
	 * Searches from the current caret using the text, direction, case sensitivity and
	 * search-in-data flag; not found gives an empty result; found sets go-to-caret true and moves
	 * the caret remotely to the match; any other result variant throws.
	 */
	public ExecuteCmd find(ELState els, SearchParams value) {
		LogicCmds lCmds = LogicCmds.EMPTY;
		SearchResult sr = geom.find(ELStateHelper.getReportWithData(els), ELStateHelper.getCaretPos(els), value.getText(), value.getDirFwd(), value.getCaseSens(),
				value.getSearchInData());
		if (sr.isNotFound()) {
			return ExecuteCmd.create(lCmds, null);
		} else if (sr.isFound()) {
			return ExecuteCmd.create(LogicCmds.EMPTY.add(LogicCmd.createSetGoToCaret(true)),
					RemoteCmd.createReportCmd(ReportCmd.mkSetCaretPos(els.getUserId(), sr.asFound())));
		} else {
			throw Err.errM(sr);
		}
	}

	public ExecuteCmd setViewportWindow(ELState els, ViewportWindow vWind) {
		return ExecuteCmd.create(LogicCmds.EMPTY.add(LogicCmd.createSetViewportWindow(vWind)), null);
	}

	public ExecuteCmd expandOuter(ELState els) {
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(ReportCmd.mkExpandOuter(els.getUserId(), schema)));
	}

	public ExecuteCmd expandInner(ELState els) {
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(ReportCmd.mkExpandInner(els.getUserId(), schema)));
	}

	public ExecuteCmd changeHeaderFooterStyle(ELState els, HeaderFooterStyle style) {
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(ReportCmd.mkChangeHeaderFooterStyle(els.getUserId(), style)));
	}

	public ExecuteCmd changePageSize(ELState els, PageDim dim) {
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(ReportCmd.mkChangePageSize(els.getUserId(), dim)));
	}

	public ExecuteCmd toogleBreakGridRows(ELState els) {
		return reportLogic.toogleBreakGridRows(els);
	}

	public ExecuteCmd changeTableGridMargin(ELState els, RSMargin margin) {
		return reportLogic.changeTableGridMargin(els, margin);
	}

	public ExecuteCmd changePageSetup(ELState els, PageSetup setup) {
		return reportLogic.changePageSetup(els, setup);
	}

	public ExecuteCmd changeChartIntoGrid(ELState els) {
		return reportLogic.changeChartIntoGrid(els);
	}

	public ExecuteCmd changeGridIntoChart(ELState els, UFNames ufNames, ChartDesc desc) {
		return reportLogic.changeGridIntoChart(els, ufNames, desc);
	}

	public ExecuteCmd createRptLink(ELState els, UFNames ufNames, String title, RptLinkDest linkDest) {
		RSSel sel = styleLogic.getCurSel(els);
		return reportLogic.createRptLink(els, schema, ufNames, title, sel, linkDest);
	}
	
	/**
	 * Pairs an index within content and an index along the contents path with the current
	 * selection, the pointer form that link lookups and changes take.
	 */
	private ContentSelPtr getContentSelPtr(ELState els, int indexInContent, int indexContentsPath) {
		RSSel sel = styleLogic.getCurSel(els);
		return ContentSelPtr.create(indexInContent, indexContentsPath, sel);
 	}

	/**
	 * Same steps as selectCondSel but for a report link: locate the link selection, convert it to
	 * a caret position, apply it locally only.
	 */
	public ExecuteCmd selectRptLink(ELState els, int indexInContent, int indexContentsPath) {
		ContentSelPtr csPtr = getContentSelPtr(els, indexInContent, indexContentsPath);
		RSSel linkSel = ManipFactory.create().getRptLinksManip().getLinkSelection(els.getState().getReport(), csPtr);
		CaretPos resPos = new Selections(geom).getCaretPos(ELStateHelper.getReportWithData(els), linkSel);
		return ExecuteCmd.create(LogicCmds.EMPTY.add(LogicCmd.createSelectRptLink(resPos)), null);
	}

	public ExecuteCmd removeRptLink(ELState els, int indexInContent, int indexContentsPath) {
		ContentSelPtr csPtr = getContentSelPtr(els, indexInContent, indexContentsPath);
		return reportLogic.removeRptLink(els, csPtr);
	}

	/**
	 * Uses the schema argument rather than the factory's field, and passes false as the cut
	 * command's flag.
	 */
	public ExecuteCmd cut(ELState state, ERSchema schema) {
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(ReportCmd.mkCut(state.getUserId(), schema, false )));
	}

	/**
	 * Inserts without checking whether the caret is already on an expression, unlike
	 * changeExpression.
	 */
	public ExecuteCmd addExpression(ELState state, UFNames enhancedUFNames, String expr, String id) {
		NewElemStyle style = StyleUtils.extractNewElemStyle(state.getStyle());
		return reportLogic.insertExpr(state, enhancedUFNames, expr, id, style);
	}

	/**
	 * Maps the page-number alignment onto paragraph text alignment in the new element style, e.g.
	 * Center becomes RSTextAlign center; an alignment outside left, right and center throws. The
	 * original pageAlign is passed on as well as the adjusted style.
	 */
	public ExecuteCmd doInsertPageNumberProc(ELState state, PageNumberPlace headerOrFooter, PageNumberAlign pageAlign, FirstLastInsertPgNr firstLastPgNr) {
		NewElemStyle style = StyleUtils.extractNewElemStyle(state.getStyle());
		RSTextAlign align;
		if (pageAlign.isLeft()) {
			align = RSTextAlign.createLeft();
		} else if (pageAlign.isRight()) {
			align = RSTextAlign.createRight();
		} else if (pageAlign.isCenter()) {
			align = RSTextAlign.createCenter();
		} else {
			throw Err.errM(pageAlign);
		}
		style = style.setTextAlign(align);
		return reportLogic.insertPageNumber(state, headerOrFooter, pageAlign, firstLastPgNr, style);
	}

	/**
	 * Copies the horizontal and vertical sizes into a ManipImageScale, the type the report command
	 * takes.
	 */
	public ExecuteCmd setImageScale(ELState els, ImageScale scale) {
		return ExecuteCmd.create(LogicCmds.EMPTY, RemoteCmd.createReportCmd(ReportCmd.mkSetImageScale(els.getUserId(), 
				ManipImageScale.create(scale.getHorizontalSize(), scale.getVerticalSize()))));
	}

	/**
	 * Title and destination are each read with tryGet, so the modifier may carry only the parts
	 * the caller set.
	 */
	public ExecuteCmd modifyRptLink(ELState els, UFNames ufNames, int indexInContent, int indexContentsPath, LinkModifier linkModifier) {
		ContentSelPtr csPtr = getContentSelPtr(els, indexInContent, indexContentsPath);
		ManipLinkModifier modifier =  ManipLinkModifier.create(csPtr, linkModifier.tryGetTitle(), linkModifier.tryGetDest());
		return reportLogic.modifyRptLink(els, schema, ufNames, modifier);
	}

	/**
	 * Only notifies local logic of the menu's closing point; nothing remote.
	 */
	public ExecuteCmd contextMenuClosed(ELState state, Pnt value) {
		return ExecuteCmd.create(LogicCmds.EMPTY.add(LogicCmd.createCloseContextMenu(value)), null);
	}

	public ExecuteCmd setVisualFlags(ELState els, VisualFlags vf) {
		return ExecuteCmd.create(LogicCmds.EMPTY.add(LogicCmd.createSetVisualFlags(vf)), null);
	}

	/**
	 * The date string comes first here, ahead of the state, unlike the other methods; the style is
	 * extracted from the state style.
	 */
	public ExecuteCmd insertConstDate(String date, ELState state, UFNames enhancedUFNames) {
		NewElemStyle style = StyleUtils.extractNewElemStyle(state.getStyle());
		return reportLogic.insertConstDate(date, state, enhancedUFNames, style);
	}
	
}
