/*
 * Implements the LogicFunc facade by delegating to a geometry layer (layout, HTML, printing,
 * search) and a manipulation layer (selections, expressions, clipboard, filters) that are built
 * once in the constructor and share one Geom. Most editor queries follow the same path: take
 * report and data from the ELState, resolve its caret position into an RSSel, then pass report,
 * selection and the ER schema to ManipInfo. Geometry- and manipulation-layer results such as print
 * phase, step count, border style and image size are repacked into logic-layer types. Option-like
 * results of an unrecognised kind are turned into errors through Err.errM. Queries about a point
 * on screen first lay out the page under the Loc and then test against that layout.
 */
package lorvotec.logic.impl;

import lorvotec.config.VisualFlags;
import lorvotec.convertschema.ClipboardDataToPaste;
import lorvotec.convertschema.ConvertCell;
import lorvotec.convertschema.HtmlData;
import lorvotec.geom.GeomFactory;
import lorvotec.geom.intf.Geom;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.geom.intf.types.DataModeBody;
import lorvotec.geom.intf.types.DataModeKind;
import lorvotec.geom.intf.types.GeomDocWithBreaks;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.intf.types.SearchResult;
import lorvotec.logic.common.ELStateHelper;
import lorvotec.logic.common.FontMSConverter;
import lorvotec.logic.common.GeomDocCacheConverter;
import lorvotec.logic.impl.expr.AccessibleExpr;
import lorvotec.logic.impl.filter.FilterHelper;
import lorvotec.logic.impl.helpers.DataModeHelper;
import lorvotec.logic.impl.helpers.ExprErrHelper;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.GeomDocCache;
import lorvotec.logic.intf.LogicFunc;
import lorvotec.logic.intf.types.BorderModify;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.ExprCorrectOption;
import lorvotec.logic.intf.types.FilterAvailableFields;
import lorvotec.logic.intf.types.FilterExprsOption;
import lorvotec.logic.intf.types.GridAccessibleExprs;
import lorvotec.logic.intf.types.ImageScale;
import lorvotec.logic.intf.types.ImageSize;
import lorvotec.logic.intf.types.Loc;
import lorvotec.logic.intf.types.PrintPhase;
import lorvotec.logic.intf.types.PrintProgressState;
import lorvotec.logic.intf.types.ProgressivePrintDoc;
import lorvotec.logic.intf.types.StepCount;
import lorvotec.logic.intf.types.ValueRefExpr;
import lorvotec.logic.odl_rs.ExpressionHelper;
import lorvotec.logic.reportinfo.ManipInfo;
import lorvotec.logic.reportinfo.Selections;
import lorvotec.logic.types.DropPlace;
import lorvotec.manip.ManipFactory;
import lorvotec.manip.intf.types.BaseRefContentExprs;
import lorvotec.manip.intf.types.ContentLinkWithPtr;
import lorvotec.manip.intf.types.ContentSelPtr;
import lorvotec.manip.intf.types.ExprOption;
import lorvotec.manip.intf.types.FilterExprOption;
import lorvotec.manip.intf.types.ManipBorderStyle;
import lorvotec.manip.intf.types.ManipImageSize;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.UserdefERSchema;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.SortAvailableFields;
import lorvotec.odl.intf.types.query.SortOrderOption;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.renderschema.HTMLPage;
import lorvotec.renderschema.PrintDoc;
import lorvotec.renderschema.RenderDocDim;
import lorvotec.reportschema.ClipContextOption;
import lorvotec.reportschema.DataRemapperArray;
import lorvotec.reportschema.ExprWithEnvs;
import lorvotec.reportschema.GeomDocPage;
import lorvotec.reportschema.LinkedReposedReport;
import lorvotec.reportschema.RSClipboardData;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.clipboard.EntityTail;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.RSAnchorData;
import lorvotec.reportschema.document.RSContentLinkDest;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.RepositoryLink;
import lorvotec.reportschema.document.VarRef;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFSchema;

import ocean.common.Err;

public class LogicFuncImpl implements LogicFunc {
	/**
	 * Geometry engine built from the converted font metrics and document cache; it is also handed
	 * to manip and sel, so all three lay out and measure the same way.
	 */
	private final Geom geom;
	/**
	 * Plain ER schema taken from the user-defined schema; used by expression, filter, clipboard
	 * and sort queries.
	 */
	private final ERSchema schema;
	/**
	 * Shared manipulation helper, though several methods below build a fresh ManipInfo over the
	 * same geom instead of using this one.
	 */
	private final ManipInfo manip;
	/**
	 * Selection resolver used to turn a caret position into an RSSel and to find drop places in a
	 * laid-out page.
	 */
	private final Selections sel;
	/**
	 * Full user-defined schema, kept beside its ER part because the data remappers for paste,
	 * drag-drop and parameter mapping take the user-defined form.
	 */
	private final UserdefERSchema ufErSchema;
	
	/**
	 * Converts the logic-layer font measurer and cache into their geometry-layer forms before
	 * creating geom, because GeomFactory accepts only those types; manip and sel are created after
	 * geom since both need it.
	 */
	public LogicFuncImpl(FontMS fontms, UserdefERSchema schema, GeomDocCache cache) {
		lorvotec.geom.fontms.FontMS fms = FontMSConverter.createGeomFontMS(fontms);
		lorvotec.geom.intf.GeomDocCache geomCache = GeomDocCacheConverter.createGeomDocCache(cache);
		this.geom = GeomFactory.create(fms, geomCache);
		this.schema = schema.getEr();
		this.ufErSchema = schema;
		this.manip = new ManipInfo(ManipFactory.create(), geom);
		this.sel = new Selections(geom);
	}
	
	/**
	 * Copies each side of the manipulation border style into a BorderModify that starts with all
	 * six slots null; the style's vertical inner line becomes the center slot and its horizontal
	 * inner line the middle slot, so a side the style lacks keeps whatever tryGet returns for it.
	 */
	private BorderModify setSides(ManipBorderStyle bstyle) {
		BorderModify border = BorderModify.create(null, null, null, null, null, null);
		border = border.setLeft(bstyle.tryGetLeft());
		border = border.setLeft(bstyle.tryGetLeft());
		border = border.setCenter(bstyle.tryGetVertical());
		
		border = border.setRight(bstyle.tryGetRight());
		border = border.setTop(bstyle.tryGetTop());
		border = border.setMiddle(bstyle.tryGetHorizontal());
		border = border.setBottom(bstyle.tryGetBottom());
		return border;
	}
	/**
	 * Reads the border style of the current selection through Updating and repacks it via
	 * setSides.
	 */
	public BorderModify getBorderStyle(ELState els) {
		ManipBorderStyle bstyle = Updating.getBorderStyle(els, geom, manip);
		return setSides(bstyle);
	}
	/**
	 * Resolves the selection with an explicit normal data mode built from the state's data and
	 * simple dictionary, then asks manip for the expression there. Returns null when no expression
	 * applies and the expression with its environments when one does; any other option kind raises
	 * an error.
	 */
	public ExprWithEnvs tryGetExprWithEnvs(ELState els) {
		RSSel rsSel = manip.getSel(ReportWithData.create(els.getState().getReport(), DataMode.create(DataModeKind.createNormal(), DataModeBody.createData(els.getData()), els.getSimpleDict())), ELStateHelper.getCaretPos(els));
		ExprOption exprOption = manip.getExprInfo(schema, els.getState().getReport(), rsSel);
		if (exprOption.isNone()) return null;
		if (exprOption.isExpr()) return exprOption.asExpr();
		throw Err.errM(exprOption);
	}
	/**
	 * Uses the schema passed in, not the field, and a fresh ManipInfo, so the initial state
	 * depends only on the arguments and the shared geom. The user-function names are enhanced
	 * before Updating is created.
	 */
	public ELState initState(ReportSchema rs, LimitedTreeData data, UFSchema ufn, boolean convert, ERSchema schema, SimpleDataDict sdd, VisualFlags vf) {
		Updating upd = new Updating(geom, new ManipInfo(ManipFactory.create(), geom), schema, UFNHelpers.getEnhancedUFNames(ufn));
		return upd.mkInitialState(geom, rs, data, ufn, convert, schema, sdd, vf);
	}
	/**
	 * Builds the clipboard content for the current selection using a new ManipInfo over the shared
	 * geom.
	 */
	public RSClipboard getSelectedContent(ELState els) {
		ManipInfo manip = new ManipInfo(ManipFactory.create(), geom);
		return manip.getClipboard(schema, els);
	}
	/**
	 * Produces the clipboard object together with its HTML and plain-text renderings, all from the
	 * same selection and normal data mode. An empty clipboard yields data with all three parts
	 * null; only content, entity-part and value clipboards are rendered, and any other kind raises
	 * an error.
	 */
	public RSClipboardData getSelectedContentData(ELState els) {
		ReportSchema report = els.getState().getReport();
		ManipInfo manip = new ManipInfo(ManipFactory.create(), geom);
		DataMode dataMode = DataMode.create(DataModeKind.createNormal(), DataModeBody.createData(els.getData()), els.getSimpleDict());
		RSSel rsSel = manip.getSel(ReportWithData.create(els.getState().getReport(), dataMode), ELStateHelper.getCaretPos(els));
		RSClipboard rsClip = manip.getClipboard(schema, els);
		if (rsClip.isEmpty()) return RSClipboardData.create(null, null, null);
		if (!(rsClip.isContent() || rsClip.isEntityPart() || rsClip.isValue())) throw Err.errM(rsClip);
		return RSClipboardData.create(rsClip, geom.convertRSClipboardToHtml(report, rsSel, rsClip, dataMode), geom.convertRSClipboardToTxt(report, rsSel, rsClip, dataMode));
	}
	
	/**
	 * Renders the report in printing mode; dataOrNull may be null and is passed on to
	 * DataModeHelper as is, with images written under imagesDir.
	 */
	public HTMLPage convertToHtml(ReportSchema rs, TreeData dataOrNull, String imagesDir, boolean xhtml, SimpleDataDict sdd) {
		return geom.convertReportToHtml(rs, DataModeHelper.createForPrinting(dataOrNull, sdd), imagesDir, xhtml);
	}
	/**
	 * Same as convertToHtml but takes report and data from the editor state and always asks for
	 * non-XHTML output.
	 */
	public HTMLPage convertReportToHtml(ELState els, String imgsDir, SimpleDataDict sdd) {
		return geom.convertReportToHtml(ELStateHelper.getReport(els), DataModeHelper.createForPrinting(els.getData().getData(), sdd), imgsDir, false);
	}
	public ReportSchema tryImportHtml(HtmlData htmlData) {
		return geom.tryImportHtml(htmlData);
	}
	/**
	 * Asks a fresh ManipInfo for the context the current selection offers to clipboard data.
	 */
	public ClipContextOption getCliboardDataContext(ELState els) {
		ManipInfo manip = new ManipInfo(ManipFactory.create(), geom);
		return manip.getClipboardDataContext(schema, els);
	}
	/**
	 * Own clipboard data is remapped for insertion at the end of the caret range, using the
	 * user-defined schema. HTML and plain-text data need no remapping and get the empty array; any
	 * other kind raises an error.
	 */
	public DataRemapperArray getPasteRemapper(ELState state, ClipboardDataToPaste data, boolean special, UFNames ufn) {
		if (data.isOwn()) {
			return manip.getDataRemappers(ufErSchema, state.getState().getReport(), RSPlace.createCaret(ELStateHelper.getCaretPos(state).getEnd()), data.asOwn(), special, ufn);
		}
		if (data.isHtml() || data.isTxt()) return DataRemapperArray.EMPTY;
		throw Err.errM(data);
	}
	/**
	 * Returns null when the Loc does not fall on a page or no drop place is found; otherwise
	 * remaps the dragged data for that place.
	 */
	public DataRemapperArray tryGetDragDropRemapper(ELState els, Loc loc, RSClipboard data, boolean special, UFNames ufn) {
		DropPlace place = tryFindDropPlace(els, loc);
		if (place == null) return null;
		return manip.getDataRemappers(ufErSchema, els.getState().getReport(), place.getPlace(), data, special, ufn);
	}
	/**
	 * Looks up the page by the Loc's page index against the current page breaks and lays it out
	 * around the caret end. The state handed to sel carries the page breaks from that layout so
	 * the drop search matches the drawn page; the updated state stays local to this call.
	 */
	private DropPlace tryFindDropPlace(ELState els, Loc loc) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		RSCaret caret = ELStateHelper.getCaretPos(els).getEnd();
		GeomDocPage page = geom.tryGetPageNumberAsPage(loc.getPageIx(), els.getState().getPBreaks());
		if (page != null) {
			GeomDocWithBreaks doc = geom.layoutPage(rd, els.getState().getPBreaks(), page, caret, ELStateHelper.isHeaderFooterEdited(els));
			els = els.setState(els.getState().setPBreaks(doc.getPbreaks()));
			return sel.tryFindDropPlace(els, loc, doc.getGeomDoc());
		} else {
			return null;
		}
	}
	/**
	 * Returns the sort order defined on the base reference of the current selection.
	 */
	public SortOrderOption getBaseRefOrderExpr(ELState els, UFNames ufNames) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		return manip.getBaseRefOrderExpr(els.getState().getReport(), sel.getSel(rd, ELStateHelper.getCaretPos(els)), ufNames, schema);
	}
	/**
	 * No filter yields none. For a filter, the filter environment at the selection is needed to
	 * extract the editable expressions; without it the result is also none. Any other option kind
	 * raises an error.
	 */
	public FilterExprsOption getBaseRefFilterExpr(ELState els) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		FilterExprOption expr = manip.getBaseRefFilterExpr(els.getState().getReport(), sel.getSel(rd, ELStateHelper.getCaretPos(els)), schema);
		if (expr.isNone()) return FilterExprsOption.createNone(); 
		if (expr.isFilter()) {
			ValueExpr filter = expr.asFilter();
			ExtendedEnv env = tryGetCurrentFilterExprEnv(els);
			if (env == null) return FilterExprsOption.createNone();
			return FilterExprsOption.createFilter(FilterHelper.extractValueExprForFilter(filter, schema, env));
		}
		throw Err.errM(expr);
	}
	/**
	 * Returns the group-by of the current base reference, or null as manip reports it.
	 */
	public GroupByExpr tryGetBaseRefGroupByExpr(ELState els) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		return manip.tryGetBaseRefGroupByExpr(els.getState().getReport(), sel.getSel(rd, ELStateHelper.getCaretPos(els)));
	}

	/**
	 * Checks with manip whether the base reference at the current selection can take the given
	 * group-by expression.
	 */
	public boolean canChangeBaseRefGroupByExpr(ELState els, GroupByExpr expr) {
		RSSel rsSel = sel.getSel(ELStateHelper.getReportWithData(els), ELStateHelper.getCaretPos(els));
		ReportSchema rs = ELStateHelper.getReport(els);
		return manip.canChangeBaseRefGroupByExpr(rs, rsSel, expr);
	}
	/**
	 * Resolves the type of the expression in the given environment against the ER schema; the
	 * result may be null when it cannot be resolved.
	 */
	public DataType tryGetDataType(ValueExpr expr, ExtendedEnv env) {
		return ExpressionHelper.tryResolveType(env, expr, schema);
	}
	/**
	 * Returns null when the selection has no variable reference for filtering or no filter
	 * environment exists; otherwise wraps the variable as a value-reference expression in that
	 * environment.
	 */
	public ValueRefExpr tryGetCurrentExprForFilter(ELState els) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		VarRef currentVarRef = manip.tryGetCurrentExprForFilter(els.getState().getReport(), sel.getSel(rd, ELStateHelper.getCaretPos(els)), schema);
		if (currentVarRef == null) return null;
		ExtendedEnv env = tryGetCurrentFilterExprEnv(els);
		return env == null? null : FilterHelper.tryCreateValueRefExpr(currentVarRef, env, schema);
	}
	/**
	 * Both the filter environment and the base-reference context expressions are computed first;
	 * if either is missing the result is null.
	 */
	public FilterAvailableFields tryGetAvailableFilterFields(ELState els) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		ExtendedEnv env = tryGetCurrentFilterExprEnv(els);
		ReportSchema rs = els.getState().getReport();
		RSSel rsSel = sel.getSel(rd, ELStateHelper.getCaretPos(els));
		BaseRefContentExprs contextExpr = manip.tryGetBaseRefContextExprs(rs, rsSel, schema);
		if (contextExpr == null || env == null) return null;
		return FilterHelper.getAvailableFilterFields(contextExpr, env, schema);
	}

	/**
	 * Returns false when the Loc's page index names no page. Otherwise the page is laid out, the
	 * page breaks from that layout are put into a local copy of the state, and the point is tested
	 * against the selection using that copy.
	 */
	public boolean isInsideSelection(ELState els, Loc loc) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		RSCaret caret = ELStateHelper.getCaretPos(els).getEnd();
		GeomDocPage page = geom.tryGetPageNumberAsPage(loc.getPageIx(), els.getState().getPBreaks());
		if (page == null) return false;
		GeomDocWithBreaks doc = geom.layoutPage(rd, els.getState().getPBreaks(), page, caret, ELStateHelper.isHeaderFooterEdited(els));
		els = els.setState(els.getState().setPBreaks(doc.getPbreaks()));
		CaretPos caretPos = ELStateHelper.getCaretPos(els);
		return geom.isInsideSelection(ELStateHelper.getReportWithData(els), doc.getGeomDoc(), caretPos, loc.getX(), loc.getY());
	}
	/**
	 * Environment of expressions at the current selection; isFolio is passed straight to manip.
	 */
	public ExtendedEnv getCurrentExprEnv(ELState els, boolean isFolio) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		return manip.getCurrentExprEnv(els.getState().getReport(), sel.getSel(rd, ELStateHelper.getCaretPos(els)), schema, isFolio);
	}
	/**
	 * Environment of the grid around the selection, or null; inside is passed straight to manip.
	 */
	public ExtendedEnv tryGetCurrentGridEnv(ELState els, boolean inside) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		return manip.tryGetCurrentGridEnv(els.getState().getReport(), sel.getSel(rd, ELStateHelper.getCaretPos(els)), schema, inside);
	}
	/**
	 * Environment for a named base reference as seen from the current selection.
	 */
	public ExtendedEnv getExprEnvForBaseRef(ELState els, UFNames ufn, String baseRef) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		return manip.getExprEnvForBaseRef(els.getState().getReport(), sel.getSel(rd, ELStateHelper.getCaretPos(els)), schema, ufn, baseRef);
	}
	/**
	 * Environment in which filter expressions at the current selection are evaluated; several
	 * filter methods above return none or null when this is null.
	 */
	public ExtendedEnv tryGetCurrentFilterExprEnv(ELState els) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		return manip.tryGetCurrentFilterExprEnv(els.getState().getReport(), sel.getSel(rd, ELStateHelper.getCaretPos(els)), schema);
	}

	/**
	 * Checks the text against the environment of the current selection and repacks the
	 * manipulation-layer result into the logic-layer option type.
	 */
	public ExprCorrectOption checkExprCorrect(ELState els, String expr, UFNames ufNames) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		lorvotec.manip.intf.types.ExprCorrectOption exprOpt = manip.checkExprCorrect(expr, els.getState().getReport(), schema, sel.getSel(rd, ELStateHelper.getCaretPos(els)), ufNames);
		return ExprErrHelper.repack(exprOpt);
	}
	/**
	 * Same check without editor state: the caller supplies both the normal and the folio
	 * environment.
	 */
	public ExprCorrectOption checkExprCorrect(String expr, UFNames ufNames, ExtendedEnv env, ExtendedEnv folioEnv) {
		lorvotec.manip.intf.types.ExprCorrectOption exprOpt = manip.checkExprCorrect(expr, schema, ufNames, env, folioEnv);
		return ExprErrHelper.repack(exprOpt);
	}
	/**
	 * The three grid/iteration checks below all depend only on the resolved selection.
	 */
	public boolean canChangeGridToIter(ELState els) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		return manip.canChangeGridToIter(sel.getSel(rd, ELStateHelper.getCaretPos(els)));
	}
	public boolean canChangeIterToGrid(ELState els) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		return manip.canChangeIterToGrid(sel.getSel(rd, ELStateHelper.getCaretPos(els)));
	}
	public boolean isInsideGridOrIter(ELState els) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		return manip.isInsideGridOrIter(sel.getSel(rd, ELStateHelper.getCaretPos(els)));
	}
	/**
	 * A grid counts as selected when manip finds one for the current selection.
	 */
	public boolean isGridSelected(ELState els) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		return manip.tryGetRSGrid(rd.getReport(), sel.getSel(rd, ELStateHelper.getCaretPos(els))) != null;
	}
	/**
	 * Checks with manip, against the ER schema, whether the named entity parameter can be removed
	 * from the report.
	 */
	public boolean canRemoveEntityParam(ReportSchema report, String paramName) {
		return manip.canRemoveEntityParam(schema, report, paramName);
	}
	/**
	 * The parse and print helpers below forward to manip with the field schema appended; note that
	 * some take env before ufn and some after, and the order is rearranged for manip.
	 */
	public String prettyPrintExpr(ExprKind expr, ExtendedEnv env, ExtendedEnv folioEnv, UFNames ufn) {
		return manip.prettyPrintExpr(expr, env, folioEnv, ufn, schema);
	}
	public String prettyPrintForExpr(ForExpr expr, ExtendedEnv env, UFNames ufn) {
		return manip.prettyPrintForExpr(expr, env, ufn, schema);
	}
	public ValueExpr tryParseValueExpr(String text, ExtendedEnv env, UFNames ufn) {
		return manip.tryParseValueExpr(text, env, ufn, schema);
	}
	public ForExpr tryParseForExpr(String text, ExtendedEnv env, UFNames ufn) {
		return manip.tryParseForExpr(text, env, ufn, schema);
	}
	public String prettyPrintExpr(ValueExpr expr, UFNames ufn, ExtendedEnv env) {
		return manip.prettyPrintExpr(expr, ufn, env, schema);
	}
	public String prettyNicePrintExpr(ValueExpr expr, UFNames ufn, ExtendedEnv env) {
		return manip.prettyNicePrintExpr(expr, ufn, env, schema);
	}
	public String prettyPrintLinkExpr(LinkExpr expr, UFNames ufn, ExtendedEnv env) {
		return manip.prettyPrintLinkExpr(expr, env, ufn, schema);
	}
	public LinkPath tryParseLinkPath(String text, UFNames ufn, ExtendedEnv env) {
		return manip.tryParseLinkPath(text, env, ufn, schema);
	}
	/**
	 * Takes the insertion font style from the state so the generated content matches the text at
	 * the caret.
	 */
	public RSClipboard tryGetUFExprContent(ELState els, UFExpr expr, EntityTail tail) {
		NewElemStyle elemStyle = manip.getInsertFont(els);
		return manip.tryGetUFExprContent(expr, tail, ELStateHelper.getReport(els), schema, elemStyle);
	}
	/**
	 * Lists the fields available for sorting at the current selection.
	 */
	public SortAvailableFields getAvailableSortFields(ELState els) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		return manip.getAvailableSortFields(els.getState().getReport(), sel.getSel(rd, ELStateHelper.getCaretPos(els)), schema);
	}
	/**
	 * Starts a stepwise print in printing data mode; each later printStep wraps the geometry's
	 * next print state in a new ProgressivePrintDoc.
	 */
	public ProgressivePrintDoc createPrinting(ReportSchema rs, TreeData dataOrNull, SimpleDataDict sdd) {
		return ProgressivePrintDoc.create(geom.createPrinting(ReportWithData.create(rs, DataModeHelper.createForPrinting(dataOrNull, sdd))));
	}
	public ProgressivePrintDoc printStep(ProgressivePrintDoc doc) {
		return ProgressivePrintDoc.create(geom.printStep(doc.getDoc()));
	}
	/**
	 * Delegates to geom to report whether the wrapped print state has finished.
	 */
	public boolean isPrintFinished(ProgressivePrintDoc doc) {
		return geom.isPrintFinished(doc.getDoc());
	}
	/**
	 * Takes the finished print document out of the wrapped print state.
	 */
	public PrintDoc extractPrintDoc(ProgressivePrintDoc doc) {
		return geom.extractPrintDoc(doc.getDoc());
	}
	/**
	 * Repacks the geometry print state into the logic-layer type, converting phase and count with
	 * the helpers below and passing the step number unchanged.
	 */
	public PrintProgressState extractPrintState(ProgressivePrintDoc doc) {
		return conv(geom.extractPrintState(doc.getDoc()));
	}
	/**
	 * Page dimensions come from the report alone, with no data needed.
	 */
	public RenderDocDim getPrintDim(ReportSchema report) {
		return geom.getRenderDocDim(report);
	}
	/**
	 * The three conv overloads map geometry-layer print types one-to-one onto logic-layer ones.
	 */
	private static PrintProgressState conv(lorvotec.geom.intf.types.PrintProgressState state) {
		return PrintProgressState.create(conv(state.getPhase()), state.getStep(), conv(state.getCount()));
	}
	/**
	 * A known count keeps its value; a count that is neither known nor unknown raises an error.
	 */
	private static StepCount conv(lorvotec.geom.intf.types.StepCount count) {
		if (count.isUnknown()) return StepCount.createUnknown();
		if (count.isKnown()) return StepCount.createKnown(count.asKnown());
		throw Err.errM(count);
	}
	/**
	 * Maps the four print phases in order (first layout step, second layout step, drawing,
	 * finished); any other phase raises an error.
	 */
	private static PrintPhase conv(lorvotec.geom.intf.types.PrintPhase phase) {
		if (phase.isLayoutStep1()) return PrintPhase.createLayoutStep1();
		if (phase.isLayoutStep2()) return PrintPhase.createLayoutStep2();
		if (phase.isDraw()) return PrintPhase.createDraw();
		if (phase.isFinished()) return PrintPhase.createFinished();
		throw Err.errM(phase);
	}
	/**
	 * Converts the report with optional data into a ConvertCell in printing data mode.
	 */
	public ConvertCell convertReportToConvertCell(ReportSchema rs, LimitedTreeData dataOrNull, SimpleDataDict sdd) {
		return geom.convertReportToConvertCell(rs, DataModeHelper.createForPrinting(dataOrNull, sdd));
	}
	/**
	 * Searches from the caret in the requested direction, optionally matching case and looking in
	 * data; found and not-found map to true and false and any other result raises an error.
	 */
	public boolean isFound(ELState els, String text, boolean dirFwd, boolean caseSens, boolean searchInData) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		CaretPos caretPos = ELStateHelper.getCaretPos(els);
		SearchResult sr = geom.find(rd, caretPos, text, dirFwd, caseSens, searchInData);
		if (sr.isNotFound()) return false;
		if (sr.isFound()) return true;
		throw Err.errM(sr);
	}
	/**
	 * Like tryGetExprWithEnvs, builds the normal data mode directly instead of using ELStateHelper
	 * before resolving the selection, then asks for the group items it covers.
	 */
	public GroupByExpr tryGetGroupItemsFromSelection(ELState els) {
		ReportSchema report = els.getState().getReport();
		RSSel rsSel = manip.getSel(ReportWithData.create(report, DataMode.create(DataModeKind.createNormal(), DataModeBody.createData(els.getData()),
				els.getSimpleDict())), ELStateHelper.getCaretPos(els));
		return manip.tryGetGroupItems(report, schema, rsSel);
	}
	/**
	 * Reads the table grid margin at the current selection.
	 */
	public RSMargin getTableGridMargin(ELState els) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		return manip.getTableGridMargin(els.getState().getReport(), sel.getSel(rd, ELStateHelper.getCaretPos(els)));
	}
	/**
	 * Uses the schema argument rather than the field, as does createChartDescFromGrid.
	 */
	public ChartDesc tryGetCurrentChartDesc(ELState els, ERSchema schema, UFNames ufn) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		return manip.tryGetChartDesc(rd.getReport(), sel.getSel(rd, ELStateHelper.getCaretPos(els)), schema, ufn);
	}
	/**
	 * Builds a chart description from the grid at the current selection, using the schema
	 * argument.
	 */
	public ChartDesc createChartDescFromGrid(ELState els, ERSchema schema, UFNames ufn) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		return manip.createChartDescFromGrid(rd.getReport(), sel.getSel(rd, ELStateHelper.getCaretPos(els)), schema, ufn);
	}
	/**
	 * Shared shortcut for resolving the caret position of the state into a selection.
	 */
	private RSSel getCurrentSel(ELState els, ReportWithData rd) {
		return sel.getSel(rd, ELStateHelper.getCaretPos(els));
	}
	/**
	 * Builds remappers for the given entity parameters at the current selection using the
	 * user-defined schema.
	 */
	public DataRemapperArray getMappings(ELState els, RSEntityParams paramsToMap, UFNames ufn) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		ReportSchema report = rd.getReport();
		RSSel curSel = getCurrentSel(els, rd);
		return manip.getMappings(ufErSchema, curSel, report, paramsToMap, ufn);
	}
	/**
	 * Only a repository link yields a result: its parameters are evaluated against the state's
	 * data at the link's content pointer, and if they cannot be evaluated the result is null.
	 * External links give null and any other destination kind raises an error.
	 */
	public LinkedReposedReport tryGetActiveLinkedReport(ELState els) {
		ContentLinkWithPtr linkWithPtr = tryFindContentLink(els);
		if (linkWithPtr == null) return null;
		ReportSchema report = ELStateHelper.getReportWithData(els).getReport();
		RSContentLinkDest linkDest = linkWithPtr.getLink().getLinkDest();
		if (linkDest.isRepository()) {
			RepositoryLink link = linkDest.asRepository();
			RSQueryArgs args = geom.tryGetValues(report, els.getData().getData(), linkWithPtr.getContentPtr(), link.getParams());
			if (args == null) return null;
			return LinkedReposedReport.create(link.getDestRep(), args);
		}
		if (linkDest.isExternal()) {
			return null;			
		}
		throw Err.errM(linkDest);
	}
	/**
	 * Looks for a link only when the caret is collapsed, that is when its start equals its end; a
	 * range selection returns null.
	 */
	private ContentLinkWithPtr tryFindContentLink(ELState els) {
		CaretPos caretPos = ELStateHelper.getCaretPos(els);
		RSCaret caret = caretPos.getBeg();
		if (!caretPos.getEnd().eq(caret)) return null;
		ReportSchema report = ELStateHelper.getReportWithData(els).getReport();
		ContentLinkWithPtr linkWithPtr = manip.tryFindContentLink(caret, report);
		if (linkWithPtr == null) return null;
		return linkWithPtr;
	}
	/**
	 * Remaps the expression using the plain environment taken from the extended one.
	 */
	public ValueExpr tryRemapExpr(ValueExpr expr, EntityRef entityRef, EnvRef envRef, LinkPath path, ExtendedEnv eenv) {
		return manip.remapExpr(schema, eenv.getEnv(), expr, entityRef, envRef, path);
	}
	/**
	 * Finds the drop place under the Loc as tryGetDragDropRemapper does, and returns the
	 * expression environment there or null when there is none.
	 */
	public ExtendedEnv tryGetDropExprEnv(ELState els, Loc loc) {
		DropPlace place = tryFindDropPlace(els, loc);
		if (place != null) return manip.getDropExprEnv(ELStateHelper.getReport(els), place.getPlace(), schema);
		return null;
	}
	
	/**
	 * The grid has details when its environment stack differs in size from the folio one; for
	 * example sizes 3 and 2 give true, while 2 and 2 give false. Accessible expressions are then
	 * built from the folio environment.
	 */
	public GridAccessibleExprs getGridAccessibleExprs(ExtendedEnv env, ExtendedEnv folioEnv) {
		boolean hasDetails = false;
		int envStackSize = env.getEnv().getStack().size();
		int folioEnvStackSize = folioEnv.getEnv().getStack().size();
		if (envStackSize != folioEnvStackSize) hasDetails = true;
		return AccessibleExpr.getExpr(hasDetails, folioEnv, schema);
	}
	
	
	/**
	 * Builds a pointer from the two indexes and the current selection, asks the content-modifiers
	 * manipulator for that modifier's selection, and returns the expression environment there with
	 * isFolio false.
	 */
	public ExtendedEnv getExprEnvForCondSel(ELState els, int ix, int ixx) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		RSSel sel = getCurrentSel(els, rd);
		RSSel condSel = ManipFactory.create().getContentModifiersManip().getModifierSelection(els.getState().getReport(), ContentSelPtr.create(ix, ixx, sel));
		return manip.getCurrentExprEnv(els.getState().getReport(), condSel, schema, false);
	}
	
	/**
	 * Reads the anchor data at the current selection, or null.
	 */
	public RSAnchorData tryGetAnchor(ELState els) {
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		ReportSchema report = rd.getReport();
		RSSel curSel = getCurrentSel(els, rd);
		return manip.tryGetAnchor(curSel, report);
	}
	
	/**
	 * Repacks the manipulation-layer image size and its horizontal and vertical scale into
	 * logic-layer types; null when no image size is found.
	 */
	public ImageSize tryGetImageSize(ELState els) {
		ReportSchema rs = ELStateHelper.getReport(els);
		RSSel curSel = getCurrentSel(els, ELStateHelper.getReportWithData(els));
		ManipImageSize size = manip.tryGetImageSize(rs, curSel);
		return size != null ? ImageSize.create(size.getWidth(), size.getHeight(), ImageScale.create(size.getScale().getHorizontalSize(), size.getScale().getVerticalSize())) 
				: null;
	}
	
	/**
	 * Asks manip whether a font is available for the current selection.
	 */
	public boolean isFontAvailable(ELState els) {
		RSSel curSel = getCurrentSel(els, ELStateHelper.getReportWithData(els));
		return manip.isFontAvailable(els, curSel);
	}
	
	/**
	 * Inlines the expression against the schema argument, not the field.
	 */
	public ValueExpr inline(ValueExpr vExpr, ExtendedEnv env, ERSchema schema) {
		return manip.inline(vExpr, env, schema);
	}
}
