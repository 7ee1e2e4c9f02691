/*
 * Finds the grid, iter or chart whose base query encloses a report selection, reads or rewrites
 * that query's sort order and filter, and builds the query environments used to edit expressions
 * at the selection. A selection is first resolved through SelHelper.tryGetGridSuperElemPtr to a
 * pointer (content plus position) to that element. Writes pull the IterRef out of the element,
 * rebuild it inside out, rebuild the element, put it back at the same position and return an empty
 * result wrapping the changed report; every setter returns a new value that must be stored back.
 * Environments start from DataContextUtil.createInitialEnv on a data context, are optionally
 * extended with the element's for-expression, and are paired with the expression dictionary
 * extracted from the whole report.
 */
package lorvotec.manip.impl.complex.text;

import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.common.helpers.DataEnvManip;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.expr.ExprHelper;
import lorvotec.manip.impl.expr.ExprParser;
import lorvotec.manip.impl.expr.PrettyExprWriter;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.DataContext;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.intf.types.BaseRefContentExprs;
import lorvotec.manip.intf.types.ExprOption;
import lorvotec.manip.intf.types.FilterExprOption;
import lorvotec.manip.intf.types.RSIterSelection;
import lorvotec.manip.intf.types.Selected;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.EntityRefHelpers;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EntityStack;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvItems;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.OrderExpr;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryBaseRef;
import lorvotec.odl.intf.types.query.SortAvailableFields;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.SortOrderOption;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.ExprHolder;
import lorvotec.reportschema.ExprWithEnvs;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.VarRef;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSIterSel;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

public class BaseRefFunctions {

	/**
	 * Resolution depends on the selection alone; the report argument is unused here. The flag
	 * passed is true, whereas tryGetCurrentGridEnv calls the same helper with false.
	 */
	private static RSContentElemPtr tryGetBaseRefElem( ReportSchema report, RSSel sel) {
		return SelHelper.tryGetGridSuperElemPtr( sel, true);
	}

	public static RSContentElemPtr tryGetBaseRefElemPtr( ReportSchema report, RSSel sel) {
		return tryGetBaseRefElem( report, sel);
	}

	/**
	 * A selection outside any base-ref element is rejected with wrongData rather than ignored.
	 */
	public static NewManipResult changeBaseRefSortOrder( ERSchema schema, ReportSchema report, RSSel sel, SortOrder order, UFNames ufn) {
		RSContentElemPtr ptr = tryGetBaseRefElem(report, sel);
		if ( ptr == null)
			throw ManipErrors.wrongData();
		return changeSortOrder( schema, report, ptr, order, ufn);
	}
	
	/**
	 * Builds a parser over the element's own data context and the report-wide expression
	 * dictionary so that the text of each requested sort entry can be parsed again in the
	 * element's scope. Only grids and iters take a sort order here; a chart or any other element
	 * ends in internalError.
	 */
	private static NewManipResult changeSortOrder(ERSchema schema, ReportSchema report, RSContentElemPtr ptr, SortOrder order, UFNames ufn) {
		RSContent content = ReportManip.getContent(report, ptr.getContent());
		RSContentElem elem = content.getElems().get(ptr.getPos());
		DataEnv env = DataContextUtil.createInitialEnv(schema, DataContextUtil.getElemDataContext(report, elem, ptr.getContent()));
		NewExprDict exprs = ExpressionExtractor.extract(report, schema);
		ExprParser parser = new ExprParser( schema, env, env, ufn, "", exprs);
		if ( elem.isGrid())
			content = ReportManip.putContentElem(content, ptr.getPos(), RSContentElem.createGrid( setOrderExprToGrid(elem.asGrid(), order, parser, exprs)));
		else if ( elem.isIter())
			content = ReportManip.putContentElem(content, ptr.getPos(), RSContentElem.createIter( setOrderExprToIter( elem.asIter(), order, parser, exprs)));
		else
			throw ManipErrors.internalError();
		// The result carries no extra data, only the report with this one content replaced at the
		// pointer's content path.
		return ResultHelper.createEmpty(ReportManip.changeRSContent(report, ptr.getContent(), content));
	}

	private static RSGrid setOrderExprToGrid(RSGrid grid, SortOrder order, ExprParser parser, NewExprDict exprs) {
		IterRef ref = grid.getBaseRef();
		ref = setSortOrderToIterRef( order, ref, parser, exprs);
		grid = grid.setBaseRef(ref);
		return grid;
	}

	/**
	 * Parses each entry's text again and keeps it only if the parsed expression carries an id
	 * that, after ExprHelper.changeExprId, names a global expression. The entry's expression is
	 * then replaced by that global expression while its other settings are kept. Entries that fail
	 * either test are dropped without error. For example, if three entries are passed and the
	 * second does not parse to an id expression, the stored order has two entries, in the original
	 * relative order.
	 */
	private static IterRef setSortOrderToIterRef(SortOrder order, IterRef ref, ExprParser parser, NewExprDict exprs) {
		RSQueryBaseRef base = ref.getQuery();
		OrderedForExpr forExpr = base.getExpr();
		// Starting from EMPTY means the previous sort order is replaced, not merged with the new
		// one.
		SortOrder newOrder = SortOrder.EMPTY;
		for ( int i = 0; i < order.size(); i++) {
			String text = order.get(i).getExpr().getText();
			FormatExpr expr = parser.parse(text);
			if ( expr.getExpr().isExprWithId()) {
				expr = ExprHelper.changeExprId(expr, exprs);
				ExprKind kind = expr.getExpr().asExprWithId().getExpr();
				if ( kind.isGlobal())
					newOrder = newOrder.add( order.get(i).setExpr(kind.asGlobal().getExpr()));
			}
		}
		// Rebuilds OrderedForExpr, then RSQueryBaseRef, then IterRef; skipping any reassignment
		// would lose the change, because the setters return new values.
		forExpr = forExpr.setSortOrder(newOrder);
		base = base.setExpr(forExpr);
		ref = ref.setQuery(base);
		return ref;
	}

	private static RSIter setOrderExprToIter(RSIter iter, SortOrder order, ExprParser parser, NewExprDict exprs) {
		IterRef ref = iter.getBaseRef();
		ref = setSortOrderToIterRef( order, ref, parser, exprs);
		iter = iter.setBaseRef(ref);
		return iter;
	}

	/**
	 * Uses the stricter context lookup, which also rejects elements whose for-expression is an
	 * error, so such elements fail with wrongData before any rewrite.
	 */
	public static NewManipResult changeBaseRefFilterExpr( ReportSchema report, RSSel sel, ValueExpr filter) {
		RSContentElemPtr ptr = tryGetBaseRefContextPtr( report, sel);
		if ( ptr == null)
			throw ManipErrors.wrongData();
		return changeFilter( report, ptr, filter);
	}
	
	/**
	 * Unlike the sort order path, this path works for charts as well as grids and iters, through
	 * getElemIterRef and setIterRefToElem.
	 */
	private static NewManipResult changeFilter(ReportSchema report, RSContentElemPtr ptr, ValueExpr filter) {
		RSContent content = ReportManip.getContent(report, ptr.getContent());
		RSContentElem elem = content.getElems().get(ptr.getPos());
		IterRef ref = getElemIterRef(elem);
		ref = setFilterToIterRef(filter, ref);
		elem = setIterRefToElem( elem, ref);
		content = ReportManip.putContentElem(content, ptr.getPos(), elem);
		return ResultHelper.createEmpty( ReportManip.changeRSContent(report, ptr.getContent(), content));
	}

	/**
	 * A null filter leaves the IterRef as it was, so it does not clear an existing filter; the
	 * element is still written back unchanged.
	 */
	private static IterRef setFilterToIterRef(ValueExpr filter, IterRef ref) {
		if ( filter == null)
			return ref;
		return setFilter( ref, filter);
	}

	private static IterRef setFilter(IterRef ref, ValueExpr filter) {
		RSQueryBaseRef base = ref.getQuery();
		OrderedForExpr order = base.getExpr();
		ForExpr forExpr = order.getIter();
		forExpr = setFilter( forExpr, filter);
		order = order.setIter(forExpr);
		base = base.setExpr(order);
		return ref.setQuery(base);
	}

	/**
	 * An entity iteration stores the filter wrapped with empty text, while group-by and iter-group
	 * store the bare ValueExpr. Joins are not handled, and any other kind, including error, ends
	 * in inconsistentSchema.
	 */
	private static ForExpr setFilter(ForExpr forExpr, ValueExpr filter) {
		if ( forExpr.isForEntity())
			return ForExpr.createForEntity( forExpr.asForEntity().setFilter( ValueExprWithText.create("", filter)));
		if ( forExpr.isForJoin())
			throw ManipErrors.notYetImplemented();
		if ( forExpr.isGroupBy()) {
			GroupByExpr expr = forExpr.asGroupBy();
			expr = expr.setFilter( filter);
			return ForExpr.createGroupBy(expr);
		}
		if ( forExpr.isIterGroup()) {
			IterGroupExpr expr = forExpr.asIterGroup();
			expr = expr.setFilter(filter);
			return ForExpr.createIterGroup(expr);
		}
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Paragraphs, tables and page breaks have no base query and are treated as an internal error.
	 * The recognised kinds match those in getElemIterRef, so a ref read from an element can always
	 * be put back into the same kind.
	 */
	private static RSContentElem setIterRefToElem(RSContentElem elem, IterRef ref) {
		if ( elem.isPar() || elem.isTable() || elem.isPageBr())
			throw ManipErrors.internalError();
		if ( elem.isGrid())
			return RSContentElem.createGrid( elem.asGrid().setBaseRef( ref));
		if ( elem.isIter())
			return RSContentElem.createIter( elem.asIter().setBaseRef( ref));
		if ( elem.isChart())
			return setIterRefToElem( elem.asChart(), ref);
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Kept separate so the chart branch reads like the others; it only rewraps the chart with the
	 * new ref.
	 */
	private static RSContentElem setIterRefToElem(RSChart chart, IterRef ref) {
		return RSContentElem.createChart( chart.setBaseRef( ref));
	}

	/**
	 * Returns the base IterRef of a grid, iter or chart; the other known kinds have none and raise
	 * internalError.
	 */
	private static IterRef getElemIterRef( RSContentElem elem) {
		if ( elem.isPar() || elem.isTable() || elem.isPageBr())
			throw ManipErrors.internalError();
		if ( elem.isGrid())
			return elem.asGrid().getBaseRef();
		if ( elem.isIter())
			return elem.asIter().getBaseRef();
		if ( elem.isChart())
			return elem.asChart().getBaseRef();
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Gives three outcomes: None when the selection has no base-ref element, Empty when the query
	 * has no sort entries, and Sort with pretty-printed entry texts otherwise.
	 */
	public static SortOrderOption getBaseRefOrderExpr( ReportSchema report, RSSel sel, UFNames ufn, ERSchema er) {
		RSContentElemPtr ptr = tryGetBaseRefElem( report, sel);
		if ( ptr == null)
			return SortOrderOption.createNone();
		return getOrderExpr( report, ptr, ufn, er);
	}
	
	/**
	 * The environment comes from the detail data context of the element, which is the scope in
	 * which the sort expressions are printed. Charts reach internalError here, matching the write
	 * path.
	 */
	private static SortOrderOption getOrderExpr(ReportSchema report, RSContentElemPtr ptr, UFNames ufn, ERSchema er) {
		RSContent content = ReportManip.getContent( report, ptr.getContent());
		RSContentElem elem = content.getElems().get(ptr.getPos());
		DataContext dc = DataContextUtil.getDetailDataContext(report, ptr);
		DataEnv env = DataContextUtil.createInitialEnv( er, dc);
		if ( elem.isGrid())
			return getOrderExprFromGrid( report, ptr, ufn, er, env);
		if ( elem.isIter())
			return getOrderExprFromIter( report, ptr, ufn, er, env);
		throw ManipErrors.internalError();
	}

	private static SortOrderOption getOrderExprFromIter(ReportSchema report, RSContentElemPtr ptr, UFNames ufn, ERSchema er, DataEnv env) {
		RSIter iter = ReportManip.getIter(report, ptr);
		return createSortOrder( iter.getBaseRef().getQuery().getExpr().getSortOrder(), ufn, er, env, report);
	}

	/**
	 * An empty sort order is reported as Empty, not as a Sort with no entries, so callers can tell
	 * "no sort" apart from "no element".
	 */
	private static SortOrderOption createSortOrder(SortOrder sortOrder, UFNames ufn, ERSchema er, DataEnv env, ReportSchema report) {
		if ( sortOrder.size() == 0)
			return SortOrderOption.createEmpty();
		return SortOrderOption.createSort( prettyPrint( sortOrder, ufn, er, env, report));
	}

	private static SortOrderOption getOrderExprFromGrid(ReportSchema report, RSContentElemPtr ptr, UFNames ufn, ERSchema er, DataEnv env) {
		RSGrid grid = ReportManip.getGrid(report, ptr);
		return createSortOrder( grid.getBaseRef().getQuery().getExpr().getSortOrder(), ufn, er, env, report);
	}

	/**
	 * Uses the same lookup as changeBaseRefFilterExpr, so true means that call will not fail with
	 * wrongData; join iterations still fail later with notYetImplemented.
	 */
	public static boolean canFilter( ReportSchema rs, RSSel sel) {
		return tryGetBaseRefContextPtr( rs, sel) != null;
	}
	
	public static FilterExprOption getBaseRefFilterExpr(ReportSchema report, RSSel sel, ERSchema er) {
		RSContentElemPtr ptr = tryGetBaseRefContextPtr(report, sel);
		if ( ptr == null)
			return FilterExprOption.createNone();
		ForExpr forExpr = getForExpr( report, ptr);
		return getBaseRefFilterExpr( report, forExpr, er);
	}

	/**
	 * Combines the element lookup with a check of the element's for-expression kind; a null from
	 * either step yields null.
	 */
	private static RSContentElemPtr tryGetBaseRefContextPtr( ReportSchema report, RSSel sel) {
		RSContentElemPtr ptr = tryGetBaseRefElem( report, sel);
		if ( ptr == null)
			return null;
		return tryGetBaseRefContextPtr(report, ptr);
	}

	/**
	 * The four supported iteration kinds return the pointer unchanged, an error for-expression
	 * returns null, and an unknown kind is treated as an inconsistent schema.
	 */
	private static RSContentElemPtr tryGetBaseRefContextPtr(ReportSchema report, RSContentElemPtr ptr) {
		ForExpr iter = getForExpr(report, ptr);
		if ( iter.isForEntity() || iter.isForJoin() || iter.isGroupBy() || iter.isIterGroup())
			return ptr;
		if ( iter.isError())
			return null;
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Answers only when a detail band is selected inside an element with a usable base query. It
	 * returns the variable reference behind the selected expression, or null when the selection
	 * holds the base ref itself or no expression at all.
	 */
	public static VarRef tryGetCurrentExpr( ReportSchema report, RSSel sel, ERSchema er) {
		if ( !isDetailSelected( SelHelper.whatIsSelected(sel))) 
			return null;
		RSContentElemPtr ptr = tryGetBaseRefContextPtr( report, sel);
		if ( ptr == null)
			return null;
		ExprOption exprInfo = ExprManip.getExprInfo(er , report, sel);
		if ( exprInfo.isNone())
			return null;
		if ( exprInfo.isExpr()) {
			ExprWithEnvs withEnvs = exprInfo.asExpr();
			ExprHolder holder = withEnvs.getExpr();
			if ( holder.isExpr())
				return ExprHelper.tryGetVarRef(holder.asExpr().getExpr());
			if ( holder.isBaseRef())
				return null;
			throw ManipErrors.inconsistentSchema();
		}
		throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * Iter and grid selections are compared with eq against the detail selection; no selection
	 * counts as false; any other kind throws.
	 */
	private static boolean isDetailSelected( Selected selected) {
		if ( selected.isIter())
			return isDetailSelected( selected.asIter());
		if ( selected.isGrid())
			return isDetailSelected( selected.asGrid());
		if ( selected.isNone())
			return false;
		throw ManipErrors.inconsistentSchema();
	}

	private static boolean isDetailSelected( RSIterSelection selection) {
		return selection.eq( RSIterSelection.createDetail());
	}
	
	/**
	 * Returns null outside a usable base-ref element; otherwise the expressions are taken from the
	 * element alone by BaseRefContentExprsGetter.
	 */
	public static BaseRefContentExprs tryGetBaseRefContextExprs( ReportSchema report, RSSel sel, ERSchema er) {
		RSContentElemPtr ptr = tryGetBaseRefContextPtr( report, sel);
		if ( ptr == null)
			return null;
		return getBaseRefContentExprs(report, ptr, er);
	}

	private static BaseRefContentExprs getBaseRefContentExprs(ReportSchema report, RSContentElemPtr baseRefPtr, ERSchema er) {
		RSContent content = ReportManip.getContent(report, baseRefPtr.getContent());
		RSContentElem elem = content.getElems().get(baseRefPtr.getPos());
		return BaseRefContentExprsGetter.getBaseRefContentExprs( elem, er);
	}

	/**
	 * Mirrors setFilter: the entity filter is unwrapped from its ValueExprWithText, while group-by
	 * and iter-group filters are returned as stored. An error kind is an internal error here
	 * because the public caller has already filtered it out through tryGetBaseRefContextPtr.
	 */
	private static FilterExprOption getBaseRefFilterExpr( ReportSchema report, ForExpr expr, ERSchema er) {
		if ( expr.isForEntity())
			return FilterExprOption.createFilter(expr.asForEntity().getFilter().getExpr());
		if ( expr.isForJoin())
			throw ManipErrors.notYetImplemented();
		if ( expr.isGroupBy())
			return FilterExprOption.createFilter(expr.asGroupBy().getFilter());
		if ( expr.isIterGroup())
			return FilterExprOption.createFilter(expr.asIterGroup().getFilter());
		if ( expr.isError())
			throw ManipErrors.internalError();
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Follows IterRef, then query, then ordered expression, then the for-expression without its
	 * sort order.
	 */
	private static ForExpr getForExpr(ReportSchema report, RSContentElemPtr ptr) {
		return getIterRef(report, ptr).getQuery().getExpr().getIter();
	}

	private static IterRef getIterRef(ReportSchema report, RSContentElemPtr ptr) {
		RSContent content = ReportManip.getContent(report, ptr.getContent());
		RSContentElem elem = content.getElems().get(ptr.getPos());
		return getElemIterRef(elem);
	}

	/**
	 * Defaults detailInsert to true and returns only the query environment, without the expression
	 * dictionary.
	 */
	public static QueryEnv getCurrentExprEnv( ERSchema er, ReportSchema report, RSSel sel, boolean isFolio) {
		return DataEnvHelpers.toQueryEnv( getDataEnv( er, report, sel, isFolio, true));
	}

	/**
	 * Same environment as the four-argument overload, but the caller picks detailInsert and gets
	 * the report-wide expression dictionary attached.
	 */
	public static ExtendedEnv getCurrentExprEnv( ERSchema er, ReportSchema report, RSSel sel, boolean isFolio, boolean detailInsert) {
		QueryEnv queryEnv = DataEnvHelpers.toQueryEnv( getDataEnv( er, report, sel, isFolio, detailInsert));
		ExprDict exprs = DataEnvHelpers.toExprDict( ExpressionExtractor.extract(report, er));
		return ExtendedEnv.create(queryEnv, exprs);
	}

	/**
	 * Passes false to the element lookup, unlike tryGetBaseRefElem. The base environment comes
	 * from the content that holds the element, which is the scope outside it. With inside set, the
	 * environment is extended by the grid's for-expression under its base-ref identifier; asGrid
	 * then throws internalError for any element that is not a grid.
	 */
	public static ExtendedEnv tryGetCurrentGridEnv(ERSchema schema, ReportSchema report, RSSel sel, boolean inside) {
		RSContentElemPtr elemPtr = SelHelper.tryGetGridSuperElemPtr(sel, false);
		if ( elemPtr == null)
			return null;
		DataContext dataContext = DataContextUtil.getDataContext(report, elemPtr.getContent());
		DataEnv env = DataContextUtil.createInitialEnv(schema, dataContext);
		RSContentElem elem = ReportManip.getContent(report, elemPtr.getContent()).getElems().get(elemPtr.getPos());
		ExprDict exprs = DataEnvHelpers.toExprDict( ExpressionExtractor.extract(report, schema));
		if ( inside)
			return ExtendedEnv.create(extendGridEnv( schema, env, asGrid(elem)), exprs);
		return ExtendedEnv.create(env.getEnv(), exprs);
	}

	/**
	 * Extends the environment through the ODL environment utilities, binding the grid's iteration
	 * under the identifier stored in its base ref.
	 */
	private static QueryEnv extendGridEnv(ERSchema schema, DataEnv dataEnv, RSGrid grid) {
		ForExpr forExpr = grid.getBaseRef().getQuery().getExpr().getIter();
		return ODLFactory.createEnvUtils(schema).extendEnv(dataEnv.getEnv(), forExpr, EnvIdent.createIdent(grid.getBaseRef().getIdent()));
	}

	private static RSGrid asGrid(RSContentElem elem) {
		if ( elem.isGrid())
			return elem.asGrid();
		if ( elem.isTable() || elem.isPar() || elem.isIter() || elem.isPageBr() || elem.isChart())
			throw ManipErrors.internalError();
		throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * The filter is evaluated per iterated item, so the element's for-expression is pushed onto
	 * the environment of the enclosing content under the base-ref identifier before conversion.
	 * Returns null where filtering is not possible, matching canFilter.
	 */
	public static ExtendedEnv tryGetCurrentFilterExprEnv( ERSchema er, ReportSchema report, RSSel sel) {
		RSContentElemPtr ptr = tryGetBaseRefContextPtr(report, sel);
		if ( ptr == null)
			return null;
		IterRef iterRef = getIterRef(report, ptr);
		ForExpr forExpr = iterRef.getQuery().getExpr().getIter();
		DataContext context = DataContextUtil.getDataContext(report, ptr.getContent());
		DataEnv env = DataContextUtil.createInitialEnv(er, context);
		env = DataEnvManip.push(er, env, forExpr, EnvIdent.createIdent(iterRef.getIdent()));
		QueryEnv queryEnv = DataEnvHelpers.toQueryEnv(env);
		ExprDict exprs = DataEnvHelpers.toExprDict( ExpressionExtractor.extract(report, er));
		return ExtendedEnv.create( queryEnv, exprs);
	}
	
	/**
	 * Shorthand used by getCurrentEntityStack: not a folio, with detail insertion.
	 */
	private static DataEnv getDataEnv(ERSchema er, ReportSchema report, RSSel sel) {
		return getDataEnv( er, report, sel, false, true);
	}
	
	private static DataEnv getDataEnv(ERSchema er, ReportSchema report, RSSel sel, boolean isFolio, boolean detailInsert) {
		DataContext dc = getDataContext( report, sel, isFolio, detailInsert);
		return DataContextUtil.createInitialEnv(er, dc);
	}

	/**
	 * The stack keeps only the levels whose every item is valid for the schema; see
	 * filterStackWithSchema.
	 */
	public static EntityStack getCurrentEntityStack( ERSchema er, ReportSchema report, RSSel sel) {
		return EntityStack.create( extractStackNames( er, getDataEnv( er, report, sel)));
	}

	/**
	 * Reads the detail environment of the base-ref element and offers its first stack entry's
	 * entity as the sort field source. There is nothing to offer when the stack is empty, that
	 * entry is a value, or the entity does not resolve.
	 */
	public static SortAvailableFields getSortAvailableFields(ReportSchema report, RSSel sel, ERSchema er) {
		RSContentElemPtr ptr = tryGetBaseRefElem(report, sel);
		if ( ptr == null)
			return SortAvailableFields.createNone();
		DataContext dc = DataContextUtil.getDetailDataContext( report, ptr);
		DataEnv dataEnv = DataContextUtil.createInitialEnv( er, dc);
		EntityRef ref = tryGetTopEntity( dataEnv);
		if ( ref != null)
			return SortAvailableFields.createEntityRef( ref);
		return SortAvailableFields.createNone();
	}

	/**
	 * Looks only at index 0 of the stack; an empty stack and a value item both give null, and an
	 * unknown item kind throws.
	 */
	private static EntityRef tryGetTopEntity(DataEnv dataEnv) {
		QueryEnv env = dataEnv.getEnv();
		if ( env.getStack().size() == 0)
			return null;
		EnvItem item = env.getStack().get(0).getItem();
		if ( item.isEntity())
			return EntityRefHelpers.tryGetEntity( item.asEntity());
		if ( item.isValue())
			return null;
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Grid and iter selections are turned into a pointer into the selected band before the lookup.
	 * Caret selections use their prefix, normal selections their context, and table selections the
	 * content holding the table.
	 */
	private static DataContext getDataContext(ReportSchema report, RSSel sel, boolean isFolio, boolean detailInsert) {
		if ( sel.isGrid())
			return DataContextUtil.getDataContext( report, createGridContentPtr( sel.asGrid()), isFolio, detailInsert);
		if ( sel.isCaret())
			return DataContextUtil.getDataContext( report, sel.asCaret().getPrefix(), isFolio, detailInsert);
		if ( sel.isIter())
			return DataContextUtil.getDataContext( report, createIterContentPtr( sel.asIter()), isFolio, detailInsert);
		if ( sel.isNormal())
			return DataContextUtil.getDataContext( report, sel.asNormal().getContext(), isFolio, detailInsert);
		if ( sel.isTable())
			return DataContextUtil.getDataContext( report, sel.asTable().getTablePtr().getContent(), isFolio, detailInsert);
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Appends to the grid's content path an edge naming the grid's position and the band chosen by
	 * getEdge.
	 */
	private static RSReportContPtr createGridContentPtr(RSGridSel sel) {
		return ContextHelper.addEdge( sel.getGridPtr().getContent(), RSContentEdge.create( sel.getGridPtr().getPos(), getEdge( sel)));
	}
	
	/**
	 * The band comes from getSel on the rows at both ends of the selection, and each edge is built
	 * with 0 for its index arguments.
	 */
	private static RSContentElemEdge getEdge(RSGridSel sel) {
		RSIterRow rowSel = getSel( sel.getBegin().getRow(), sel.getEnd().getRow());
		if ( rowSel.isHeader())
			return RSContentElemEdge.createGrid( RSGridEdge.create(0, RSIterEdge.createHeader( 0)));
		if ( rowSel.isPageHeader())
			return RSContentElemEdge.createGrid( RSGridEdge.create(0, RSIterEdge.createPageHeader( 0)));
		if ( rowSel.isDetail())
			return RSContentElemEdge.createGrid( RSGridEdge.create(0, RSIterEdge.createDetail( 0)));
		if ( rowSel.isPageFooter())
			return RSContentElemEdge.createGrid( RSGridEdge.create(0, RSIterEdge.createPageFooter( 0)));
		if ( rowSel.isFooter())
			return RSContentElemEdge.createGrid( RSGridEdge.create(0, RSIterEdge.createFooter( 0)));
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * The start row wins for header and page header, then the end row for page footer and footer,
	 * and anything else is detail. For example, a selection from header to footer gives header;
	 * one from detail to footer gives footer; one from detail to detail gives detail.
	 */
	private static RSIterRow getSel(RSIterRow beg, RSIterRow end) {
		if ( beg.isHeader())
			return RSIterRow.createHeader();
		if ( beg.isPageHeader())
			return RSIterRow.createPageHeader();
		if ( end.isPageFooter())
			return RSIterRow.createPageFooter();
		if ( end.isFooter())
			return RSIterRow.createFooter();
		return RSIterRow.createDetail();
	}

	/**
	 * Same as createGridContentPtr, but the edge is an iter edge built straight from the iter
	 * selection's begin and end rows.
	 */
	private static RSReportContPtr createIterContentPtr(RSIterSel sel) {
		return ContextHelper.addEdge( sel.getIterPtr().getContent(), RSContentEdge.create( sel.getIterPtr().getPos(), getEdge( sel)));
	}

	/**
	 * Same band choice as the grid version, without the extra grid wrapper.
	 */
	private static RSContentElemEdge getEdge(RSIterSel sel) {
		RSIterRow rowSel = getSel( sel.getBegin(), sel.getEnd());
		if ( rowSel.isHeader())
			return RSContentElemEdge.createIter( RSIterEdge.createHeader( 0));
		if ( rowSel.isPageHeader())
			return RSContentElemEdge.createIter( RSIterEdge.createPageHeader( 0));
		if ( rowSel.isDetail())
			return RSContentElemEdge.createIter( RSIterEdge.createDetail( 0));
		if ( rowSel.isPageFooter())
			return RSContentElemEdge.createIter( RSIterEdge.createPageFooter( 0));
		if ( rowSel.isFooter())
			return RSContentElemEdge.createIter( RSIterEdge.createFooter( 0));
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * The schema check drops stack levels that name entities absent from the current schema.
	 */
	private static EnvStack extractStackNames(ERSchema schema, DataEnv env) {
		return filterStackWithSchema( env.getEnv().getStack(), schema);
	}
	
	/**
	 * Keeps the stack's order and adds each level whole, so a level is either kept with all its
	 * items or dropped.
	 */
	private static EnvStack filterStackWithSchema(EnvStack stack, ERSchema schema) {
		EnvStack res = EnvStack.EMPTY;
		for ( int i = 0; i < stack.size(); i++) {
			EnvItems items = getItems(stack.get(i));
			if ( isValid(items, schema))
				res = res.add( stack.get(i));
		}
		return res;
	}

	/**
	 * The level's main item is put at index 0 ahead of its extra items so that it is validated
	 * along with them.
	 */
	private static EnvItems getItems(EnvStackItem elem) {
		return elem.getItems().insert( 0, elem.getItem());
	}

	/**
	 * A level is valid only if every item is valid; the first invalid item stops the scan.
	 */
	private static boolean isValid(EnvItems items, ERSchema schema) {
		for ( int i = 0; i < items.size(); i++)
			if ( !isValid( items.get(i), schema))
				return false;
		return true;
	}

	/**
	 * An entity item is valid only if it resolves to an EntityRef whose name is a key among the
	 * schema's entities; value items always pass, and other kinds throw.
	 */
	private static boolean isValid(EnvItem item, ERSchema schema) {
		if ( item.isEntity()) {
			EntityRef entRef = EntityRefHelpers.tryGetEntity( item.asEntity());
			if ( entRef == null)
				return false;
			return schema.getEntities().hasKey( entRef.getEntityName());
		}
		if ( item.isValue())
			return true;
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Replaces the stored text with the printer's rendering of the expression; when the printer
	 * returns null, the original text is kept.
	 */
	private static OrderExpr prettyPrint( OrderExpr expr, UFNames ufn, ERSchema er, DataEnv env, NewExprDict exprDict) {
		ValueExprWithText vewt = expr.getExpr();
		String text = PrettyExprWriter.print( vewt.getExpr(), ufn, er, env, exprDict);
		if ( text != null) {
			vewt = vewt.setText(text);
			expr = expr.setExpr(vewt);
		}
		return expr;
	}
	
	/**
	 * The dictionary is extracted once and reused for every entry; each entry is replaced in place
	 * through put, which returns a new SortOrder.
	 */
	private static SortOrder prettyPrint(SortOrder sortOrder, UFNames ufn, ERSchema er, DataEnv env, ReportSchema report) {
		NewExprDict exprDict = ExpressionExtractor.extract(report, er);
		for ( int i = 0; i < sortOrder.size(); i++)
			sortOrder = sortOrder.put(i, prettyPrint( sortOrder.get(i), ufn, er, env, exprDict));
		return sortOrder;
	}

	/**
	 * Builds the environment at an arbitrary place in the report from its data context alone,
	 * without extending it by any element's iteration.
	 */
	public static ExtendedEnv getDropExprEnv(ERSchema schema, ReportSchema report, RSPlace place) {
		DataContext dc = DataContextUtil.getDataContextAtPlace(report, place);
		DataEnv dataEnv = DataContextUtil.createInitialEnv( schema, dc);
		QueryEnv queryEnv = DataEnvHelpers.toQueryEnv(dataEnv);
		ExprDict exprs = DataEnvHelpers.toExprDict( ExpressionExtractor.extract(report, schema));
		return ExtendedEnv.create(queryEnv, exprs);
	}
}
