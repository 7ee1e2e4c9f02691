/*
 * Turns a grid or iterator element of a report schema into a grouped one, and back. performGroupBy
 * inlines the group item and the row's expressions, then moves the element's query into a new
 * outer group-by whose only item is the new one, and nests the element under it. ungroup
 * substitutes the group items back into the nested query and pulls the element out. addGroupByItem
 * and tryRemoveGroupItem grow or shrink an existing group-by's item list. Every step rebuilds
 * immutable schema values and writes them back through ReportManip, so the returned report, not
 * the argument, holds the result.
 */
package lorvotec.manip.impl.complex;

import lorvotec.manip.impl.common.CutInliner;
import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.common.helpers.DataEnvManip;
import lorvotec.manip.impl.common.helpers.IdentGenerator;
import lorvotec.manip.impl.common.visitors.Inliner;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.data.QueryExtractor;
import lorvotec.manip.impl.data.QueryUpdater;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.expr.ExprNameCreator;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.ActionKind;
import lorvotec.manip.impl.types.CutResult;
import lorvotec.manip.impl.types.DataContext;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.GridOrIter;
import lorvotec.manip.impl.types.GroupInlineRes;
import lorvotec.manip.impl.types.GroupItemsInlineRes;
import lorvotec.manip.impl.types.GroupItemsInlineResInternal;
import lorvotec.manip.impl.types.ManipAction;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.intf.types.CaretResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.NamedExpr;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.RSQueryBaseRef;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.GroupCmdEntityItem;
import lorvotec.reportschema.GroupCmdItem;
import lorvotec.reportschema.GroupCmdItemBody;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.Formatting;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

/**
 * Stateless holder of static grouping operations; the few instance methods read the schema only
 * and change nothing.
 */
public class GroupBy {

	/**
	 * Narrows a content element to a grid or iterator. A paragraph, table, page break or chart
	 * here is an internal error; any other unknown kind is an inconsistent schema.
	 */
	private static GridOrIter toGridOrIter(RSContentElem elem) {
		if (elem.isPar() || elem.isTable() || elem.isPageBr() || elem.isChart())
			throw ManipErrors.internalError();
		else if (elem.isGrid())
			return GridOrIter.createGrid(elem.asGrid());
		else if (elem.isIter())
			return GridOrIter.createIter(elem.asIter());
		else
			throw ManipErrors.inconsistentSchema();
	}
	/**
	 * Wraps a grid or iterator back into a content element so it can be stored in its parent
	 * content list.
	 */
	private static RSContentElem toContentElem(GridOrIter gridOrIter) {
		if (gridOrIter.isGrid())
			return RSContentElem.createGrid(gridOrIter.asGrid());
		else if (gridOrIter.isIter())
			return RSContentElem.createIter(gridOrIter.asIter());
		else
			throw ManipErrors.inconsistentSchema();
	}
	/**
	 * Walks the caret's path from the innermost edge outward and returns a pointer to the nearest
	 * enclosing grid or iterator, built from the edges above it plus that edge's position. Returns
	 * null when no edge on the path is a grid or iterator.
	 */
	private RSContentElemPtr tryGetGridOrIterPtr(ReportSchema rs, RSCaret caret) {
		RSReportContPtr repPtr = caret.getPrefix();
		RSContentPtr edges = repPtr.getPtr();
		for (int i = edges.size()-1; i>=0; --i) {
			RSContentEdge edge = edges.get(i);
			RSContentElemEdge elemEdge = edge.getElemEdge();
			if (elemEdge.isGrid() || elemEdge.isIter())
				return RSContentElemPtr.create(repPtr.setPtr(getPrefix(edges, i)), edge.getPos());
		}
		return null;
	}
	/**
	 * Resolves the pointer's parent content, takes the element at its position and narrows it;
	 * fails through toGridOrIter if it is not a grid or iterator.
	 */
	private static GridOrIter getGridOrIter(ReportSchema rs, RSContentElemPtr ptr) {
		RSContent content = ReportManip.getContent(rs, ptr.getContent());
		RSContentElem elem = content.getElems().get(ptr.getPos());
		return toGridOrIter(elem);
	}
	/**
	 * Groups the element at elemPtr by the command item and nests it, as the detail, inside a new
	 * grouping element whose query is the group-by. The new grouping row gets a paragraph showing
	 * the group value.
	 */
	public static NewManipResult performGroupBy(ERSchema schema, ReportSchema rs, RSContentElemPtr elemPtr, GroupCmdItem gitem, NewElemStyle style) {
		GridOrIter gridOrIter = getGridOrIter(rs, elemPtr);
		//inlining the command group item we inline in grid or iter
		GroupInlineRes res = inline(gridOrIter, gitem, schema, rs, elemPtr);
		// The inlined grid, report and group item replace the originals; later steps must use
		// these, not the arguments.
		gridOrIter = res.getGrid();
		rs = res.getReport();
		gitem = res.getGroupItem();
		// Read before the env-ref shift below, so the outer group-by is built from the query as it
		// stood at the element's own level.
		ForExpr iterExpr = getForExpr(gridOrIter);
		// The element now sits one scope deeper, under the new group iterator, so all its stack
		// references are shifted by one.
		gridOrIter = adjustEnvRefs(gridOrIter, 1, null); // adjusting env refs
		SortOrder sortOrder = getSortOrder(gridOrIter);
		// Non-null when the current iteration can be the input of a group-by; otherwise the
		// element is expected to be a group-by already, and asGroupBy throws if it is not.
		GroupByForExpr iter = ForExprHelpers.tryToGroupByForExpr(iterExpr);
		ValueExpr filter = ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean()));
		ForExpr newDetForExpr;
		GroupByExpr gbe;
		// Plain iteration: the detail iterates group 0 of the enclosing group-by with an
		// always-true filter, and the outer group-by takes the old iteration with the single new
		// item.
		if (iter != null) { // converting for expr to group iter
			newDetForExpr = ForExpr.mkIterGroup(0, filter);
			gbe = GroupByExpr.create(iter, GroupItems.EMPTY.add(toGroupItem(gitem.getBody())), filter);
		} else {
			// The element is already grouped: its group-by keeps its items but now iterates group
			// 0 of the new outer level, while the outer group-by takes the old input and the new
			// item rewritten over the old items.
			GroupByExpr oldGbExpr = asGroupBy(iterExpr);
			newDetForExpr = ForExpr.createGroupBy(oldGbExpr.setIter(GroupByForExpr.mkIterGroup(0, filter)));
			gbe = getGrouppedGroupBy(oldGbExpr, gitem);
		}
		// The detail's original sort order is kept on its new query; the outer group-by gets no
		// sort order.
		gridOrIter = updateBaseRef(gridOrIter, mkBaseRef(newDetForExpr, sortOrder));
		RSReportContPtr ptr = elemPtr.getContent(); int pos = elemPtr.getPos();
		RSContent content = ReportManip.getContent(rs, ptr);
		content = updateElem(content, pos, gridOrIter);
		String name = ExprNameCreator.printGroupByForExpr(gbe);
		NewExprDict dict = ExpressionExtractor.extract(rs, schema);
		// The group iterator's identifier is generated from the printed group-by so it does not
		// clash with the expression names already in the report.
		IterRef gbIter = IterRef.create(IdentGenerator.getIdent(name, dict), mkBaseRef(gbe));
		// reserve the group iterator ident so the group element gets a distinct one
		dict = dict.put(gbIter.getIdent(), NamedExpr.create(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
		// Item index 0, because the outer group-by built above always has exactly one item.
		RSContentElem grpElem = prepareGrpElem(gitem, 0, style, dict);
		ContentManip contentManip = new ContentManip(content, ptr);
		// ContentManip records the changes in a shape, which is returned so the caller can see
		// what was modified.
		contentManip.nestElemInGroupGrid(pos, grpElem, style, gbIter);
		ManipShape shape = contentManip.getShape();
		rs = ReportManip.changeRSContent(rs, ptr, contentManip.getResult());
		return NewManipResult.create(rs, CaretResult.createNone(), shape, null);
	}
	/**
	 * Builds a one-item group-by over the old group-by's input. The new item is rewritten once per
	 * old item i, with level 0 and index i, so it refers to the old input rather than to the old
	 * groups. With two old items it is rewritten twice, for indexes 0 and 1.
	 */
	private static GroupByExpr getGrouppedGroupBy(GroupByExpr expr, GroupCmdItem gitem) {
		GroupItem newItem = toGroupItem(gitem.getBody());
		GroupItems items = expr.getGroupItems();
		for (int i=0; i<items.size(); ++i) 
			newItem = inlineGroupItem(newItem, items.get(i), i); 
		return GroupByExpr.create(expr.getIter(), GroupItems.EMPTY.add(newItem), expr.getFilter());
	}
	/**
	 * Inlines the given group items in the element's row scope. The whole detail row is cut, only
	 * to learn which expressions live inside it (inner) and which outside (outer). The base query
	 * is inlined in the element's initial data environment, and the base iterator is then pushed
	 * so the items resolve against each iterated row. When inlineRs is false the report argument
	 * is returned unchanged.
	 */
	private static GroupItemsInlineResInternal inline(GridOrIter gridOrIter, GroupItems items, 
			ERSchema schema, ReportSchema rs, RSContentElemPtr elemPtr, boolean inlineRs) {
		GroupItems retItems = GroupItems.EMPTY;
		IterRef baseRef = getBaseRef(gridOrIter);
		DataContext dataContext = DataContextUtil.getDataContext(rs, elemPtr.getContent());
		DataEnv env = DataContextUtil.createInitialEnv(schema, dataContext);
		RSSel sel = getSel(elemPtr, gridOrIter);
		CutResult cutRes = Cut.copyAndCutSelWithPlace(schema, rs, sel, null);
		NewExprDict exprs = ExpressionExtractor.extract(rs, schema);
		NewExprDict exprsToInline = cutRes.getInnerExprs();
		baseRef = Inliner.inline(baseRef, env, exprs, exprsToInline, schema);
		// The push must follow the base-ref inlining, so the environment describes the inlined
		// iteration the items will range over.
		env = DataEnvManip.push(schema, env, baseRef.getQuery().getExpr().getIter(), baseRef.getIdent());
		int size = items.size();
		for (int i=0; i<size; ++i) {
			retItems = retItems.add(inline(items.get(i), env, exprs, exprsToInline, schema));
		}		
		gridOrIter = updateBaseRef(gridOrIter, baseRef.getQuery());
		// Outer expressions of the cut are inlined into the report too, keeping the report
		// consistent with the inlined element.
		if (inlineRs)
			rs = CutInliner.inline(exprs, cutRes.getOuterExprs(), exprsToInline, rs, schema);
		return GroupItemsInlineResInternal.create(gridOrIter, retItems, rs);
	}
	/**
	 * Inlines a single command item through the list variant and maps the result back onto the
	 * command body, also returning the updated element and report.
	 */
	private static GroupInlineRes inline(GridOrIter gridOrIter, GroupCmdItem gitem, 
			ERSchema schema, ReportSchema rs, RSContentElemPtr elemPtr) {
		GroupItem item = toGroupItem(gitem.getBody());
		GroupItemsInlineResInternal res = inline(gridOrIter, GroupItems.EMPTY.add(item), schema, rs, elemPtr, true);
		item = res.getGroupItems().get(0);
		rs = res.getReport();
		gridOrIter = res.getGrid();
		gitem = gitem.setBody(toGroupItemCmd(item, gitem.getBody()));
		return GroupInlineRes.create(gridOrIter, gitem, rs);
	}
	/**
	 * Inlines items for a caller that only needs the rewritten element and items; the report
	 * itself is never changed here.
	 */
	public static GroupItemsInlineRes inlineItems(GridOrIter gridOrIter, 
			GroupItems items, ERSchema schema, ReportSchema rs, RSContentElemPtr elemPtr) {
		GroupItemsInlineResInternal res = inline(gridOrIter, items, schema, rs, elemPtr, false);
		return GroupItemsInlineRes.create(res.getGrid(), res.getGroupItems());
	}
	/**
	 * Converts an inlined group item back to a command body. For an entity item the displayed
	 * attribute comes from the old body if it was an entity; if the old body was an expression, an
	 * empty attribute reference is used.
	 */
	private static GroupCmdItemBody toGroupItemCmd(GroupItem item, GroupCmdItemBody oldGitem) {
		if (item.isExpr())
			return GroupCmdItemBody.createExpr(item.asExpr());
		else if (item.isEntity()) {
			if (oldGitem.isExpr())
				return GroupCmdItemBody.mkEntity(item.asEntity(), AttrRef.create(""));
			else if (oldGitem.isEntity())
				return GroupCmdItemBody.mkEntity(item.asEntity(), oldGitem.asEntity().getAttr());
			else
				throw ManipErrors.inconsistentSchema();
		} else
			throw ManipErrors.inconsistentSchema();
	}
	/**
	 * Only expression items are inlined; entity items pass through unchanged.
	 */
	private static GroupItem inline(GroupItem item, DataEnv env, NewExprDict exprs, NewExprDict exprsToInline, ERSchema schema) {
		if (item.isExpr())
			return GroupItem.createExpr(Inliner.inline(item.asExpr(), env, exprs, exprsToInline, schema));
		else if (item.isEntity())
			return item; // entity items are returned without inlining
		else
			throw ManipErrors.inconsistentSchema();
	}
	/**
	 * Selects the whole detail row: for a grid, from column 0 to the last column; for an iterator,
	 * from the detail row to itself.
	 */
	private static RSSel getSel(RSContentElemPtr elemPtr, GridOrIter gridOrIter) {
		RSIterRow ptr = RSIterRow.createDetail();
		RSSel sel;
		if (gridOrIter.isGrid()) {
			RSGrid grid = gridOrIter.asGrid();
			sel = RSSel.mkGrid(elemPtr, RSGridSelPtr.create(0, ptr), RSGridSelPtr.create(grid.getColumns().size()-1, ptr));
		} else if (gridOrIter.isIter())
			sel = RSSel.mkIter(elemPtr, ptr, ptr);
		else
			throw ManipErrors.inconsistentSchema();
		return sel;
	}
	/**
	 * Replaces the query of the element's base reference, keeping the rest of the base reference
	 * and element.
	 */
	private static GridOrIter updateBaseRef(GridOrIter gridOrIter, RSQueryBaseRef baseRef) {
		if (gridOrIter.isGrid()) {
			RSGrid grid = gridOrIter.asGrid();
			return GridOrIter.createGrid(grid.setBaseRef(grid.getBaseRef().setQuery(baseRef)));
		} else if (gridOrIter.isIter()) {
			RSIter iter = gridOrIter.asIter();
			return GridOrIter.createIter(iter.setBaseRef(iter.getBaseRef().setQuery(baseRef)));
		} else 
			throw ManipErrors.inconsistentSchema();
	}
	/**
	 * Returns new content with the element at pos replaced; the other elements keep their
	 * positions.
	 */
	private static RSContent updateElem(RSContent content, int pos, GridOrIter gridOrIter) {
		RSContentElems elems = content.getElems();
		elems = elems.put(pos, toContentElem(gridOrIter));
		return content.setElems(elems);
	}
	/**
	 * Entity bodies become entity items by their link path only; the displayed attribute is not
	 * part of the group item.
	 */
	private static GroupItem toGroupItem(GroupCmdItemBody gitem) {
		if (gitem.isExpr())
			return GroupItem.createExpr(gitem.asExpr());
		else if (gitem.isEntity())
			return GroupItem.createEntity(gitem.asEntity().getLinkPath());
		else
			throw ManipErrors.inconsistentSchema();
	}
	/**
	 * Reverses grouping: the element at elemPtr, nested in the group-by element at groupByPtr, is
	 * lifted back out with its query restored to iterate the group-by's input.
	 */
	public static NewManipResult ungroup(ReportSchema rs, RSContentElemPtr groupByPtr, RSContentElemPtr elemPtr) {
		GroupByExpr gbExpr = asGroupBy(getForExpr(getGridOrIter(rs, groupByPtr)));
		GridOrIter gridOrIter = getGridOrIter(rs, elemPtr);
		GroupItems items = gbExpr.getGroupItems();
		// Each group item is substituted into the nested query by its index at level 0; this
		// happens before the env refs shift, while level 0 still names the group-by.
		for (int i = 0; i < items.size(); ++i) {
			gridOrIter = inlineGroupItem(gridOrIter, items.get(i), i);
		}
		// The nested query's group iteration is replaced by the group-by's own input, then stack
		// refs shift back out by one scope.
		ForExpr newIterGroup = changeIterGroup(getForExpr(gridOrIter), gbExpr.getIter());
		gridOrIter = adjustEnvRefs(gridOrIter, -1, newIterGroup);
		gridOrIter = changeIter(gridOrIter, newIterGroup);
		rs = updateRSContentElem(rs, elemPtr, toContentElem(gridOrIter));
		RSReportContPtr ptr = groupByPtr.getContent(); int pos = groupByPtr.getPos();
		ContentManip cm = new ContentManip(ReportManip.getContent(rs, ptr), ptr);
		// The nested element replaces the grouping element in the outer content; the recorded
		// shape is returned.
		cm.pullUpNestedElem(pos, elemPtr);
		rs = ReportManip.changeRSContent(rs, ptr, cm.getResult());
		ManipShape shape = cm.getShape(); 
		return NewManipResult.create(rs, CaretResult.createNone(), shape, null);
	}
	/**
	 * Points a query at a new input. Entity, join and error iterations have no group input and are
	 * returned unchanged; a group-by gets the new input; a bare group iteration is replaced by the
	 * input itself.
	 */
	private static ForExpr changeIterGroup(ForExpr expr, GroupByForExpr iter) {
		if (expr.isForEntity() || expr.isError() || expr.isForJoin())
			return expr;
		else if (expr.isGroupBy()) {
			GroupByExpr gbExpr = expr.asGroupBy();
			gbExpr = gbExpr.setIter(iter);
			return ForExpr.createGroupBy(gbExpr);
		} else if (expr.isIterGroup()) {
			return ForExprHelpers.toForExpr(iter);
		} else
			throw ManipErrors.inconsistentSchema();
	}
	/**
	 * Writes one element back into its parent content and the content back into the report.
	 */
	private static ReportSchema updateRSContentElem(ReportSchema rs, RSContentElemPtr elemPtr, RSContentElem elem) {
		RSContent content = ReportManip.getContent(rs, elemPtr.getContent());
		RSContentElems elems = content.getElems();
		elems = elems.put(elemPtr.getPos(), elem);
		content = content.setElems(elems);
		return ReportManip.changeRSContent(rs, elemPtr.getContent(), content);
	}
	/**
	 * Accepts only group-by iterations; the other known kinds are wrong data for a grouping
	 * command, anything else is an inconsistent schema.
	 */
	private static GroupByExpr asGroupBy(ForExpr forExpr) {
		if (forExpr.isForEntity())
			throw ManipErrors.wrongData();
		else if (forExpr.isForJoin())
			throw ManipErrors.wrongData();
		else if (forExpr.isGroupBy())
			return forExpr.asGroupBy();
		else if (forExpr.isIterGroup())
			throw ManipErrors.wrongData();
		else
			throw ManipErrors.inconsistentSchema();
	}
	/**
	 * Assumes the element at the pointer is a grid; asGrid is called with no kind check.
	 */
	private RSGrid getGrid(ReportSchema rs, RSContentElemPtr ptr) {
		return ReportManip.getContent(rs, ptr.getContent()).getElems().get(ptr.getPos()).asGrid();
	}
	/**
	 * Checks whether the element at the pointer is a grid or iterator.
	 */
	private boolean isGridOrIter(RSContentElemPtr ptr, ReportSchema rs) {
		RSContent content = ReportManip.getContent(rs, ptr.getContent());
		RSContentElem elem = content.getElems().get(ptr.getPos());
		return isGridOrIter(elem);
	}
	/**
	 * Unlike toGridOrIter, a known non-grid kind yields false instead of an error; an unknown kind
	 * still throws.
	 */
	private static boolean isGridOrIter(RSContentElem elem) {
		if (elem.isPar() || elem.isTable() || elem.isPageBr() || elem.isChart())
			return false;
		else if (elem.isGrid() || elem.isIter())
			return true;
		else
			throw ManipErrors.inconsistentSchema();
	}
	/**
	 * Copies the first n edges of a path. For n of 0 the result is the empty path, the report's
	 * top-level content.
	 */
	private static RSContentPtr getPrefix(RSContentPtr edges, int n) {
		RSContentPtr res = RSContentPtr.EMPTY;
		for (int i = 0; i<n; ++i)
			res = res.add(edges.get(i));
		return res;
	}
	private static IterRef getBaseRef(GridOrIter grid) {
		if (grid.isGrid())
			return grid.asGrid().getBaseRef();
		else if (grid.isIter())
			return grid.asIter().getBaseRef();
		else
			throw ManipErrors.inconsistentSchema();
	}
	private static ForExpr getForExpr(GridOrIter grid) {
		return getForExpr(getBaseRef(grid));
	}
	/**
	 * The iteration part of the base reference's query, without its sort order.
	 */
	private static ForExpr getForExpr(IterRef baseRef) {
		return baseRef.getQuery().getExpr().getIter();
	}
	private static SortOrder getSortOrder(GridOrIter grid) {
		return getSortOrder(getBaseRef(grid));
	}
	private static SortOrder getSortOrder(IterRef baseRef) {
		return baseRef.getQuery().getExpr().getSortOrder();
	}
	/**
	 * Accepts only entity iterations; the other known kinds are wrong data, anything else an
	 * inconsistent schema.
	 */
	private static ForEntity asForEntity(ForExpr forExpr) {
		if (forExpr.isForEntity())
			return forExpr.asForEntity();
		else if (forExpr.isForJoin())
			throw ManipErrors.wrongData();
		else if (forExpr.isGroupBy())
			throw ManipErrors.wrongData();
		else if (forExpr.isIterGroup())
			throw ManipErrors.wrongData();
		else
			throw ManipErrors.inconsistentSchema();
	}
	/**
	 * Writes a query node back into a grid or iterator; the inverse of extractQueryNode.
	 */
	private static GridOrIter updateQueryNode(GridOrIter gridOrIter, RSQueryNode node) {
		if (gridOrIter.isGrid()) {
			RSGrid grid = gridOrIter.asGrid();
			return GridOrIter.createGrid(QueryUpdater.updateNode(grid, node));
		} else if (gridOrIter.isIter()) {
			RSIter iter = gridOrIter.asIter();
			return GridOrIter.createIter(QueryUpdater.updateNode(iter, node));
		} else
			throw ManipErrors.inconsistentSchema();
	}
	private static RSQueryNode extractQueryNode(GridOrIter gridOrIter) {
		if (gridOrIter.isGrid()) 
			return QueryExtractor.extractNode(gridOrIter.asGrid());
		else if (gridOrIter.isIter())
			return QueryExtractor.extractNode(gridOrIter.asIter());
		else
			throw ManipErrors.inconsistentSchema();
	}
	/**
	 * Moves every environment-stack reference in the element's query by dx levels: +1 when it is
	 * nested under a new group, -1 when it is lifted out. A non-null new group iteration is passed
	 * along with the shift.
	 */
	private static GridOrIter adjustEnvRefs(GridOrIter grid, int dx, ForExpr newIterGroupOrNull) {
		RSQueryNode node = extractQueryNode(grid);
		node = ODLFactory.createEnvStackRefChanger().changeNodeStackRefs(node, newIterGroupOrNull, dx, 0);
		return updateQueryNode(grid, node);
	}
	/**
	 * Rewrites references in a group item to group item itemIx, at level 0, in terms of grpItem.
	 */
	private static GroupItem inlineGroupItem(GroupItem expr, GroupItem grpItem, int itemIx) {
		expr = ODLFactory.create().inlineGroupItem(expr, 0, itemIx, grpItem);
		return expr;
	}
	/**
	 * Same substitution as the item variant, over the element's whole query node.
	 */
	private static GridOrIter inlineGroupItem(GridOrIter grid, GroupItem grpItem, int itemIx) {
		RSQueryNode node = extractQueryNode(grid);
		node = ODLFactory.create().inlineGroupItem(node, 0, itemIx, grpItem);
		return updateQueryNode(grid, node);
	}
	/**
	 * Same effect as updateForExpr: replaces only the iteration of the query, keeping its sort
	 * order.
	 */
	private static GridOrIter changeIter(GridOrIter gridOrIter, ForExpr expr) {
		RSQueryBaseRef baseRef = getBaseRef(gridOrIter).getQuery();
		baseRef = baseRef.setExpr(baseRef.getExpr().setIter(expr));
		return updateBaseRef(gridOrIter, baseRef);
	}
	/**
	 * The group-by query of the new group iterator carries no sort order.
	 */
	private static RSQueryBaseRef mkBaseRef(GroupByExpr gbe) {
		return RSQueryBaseRef.create(OrderedForExpr.create(ForExpr.createGroupBy(gbe), SortOrder.EMPTY));
	}
	/**
	 * Builds the paragraph that shows the value of group item itemIx. An expression item is shown
	 * through a value reference at level 0 and the item index; an entity item is shown through the
	 * body's attribute, read from the local environment entry at level 0 and that index, typed as
	 * string. The element identifier is generated from the printed expression and checked against
	 * dict for uniqueness.
	 */
	private static RSContentElem prepareGrpElem(GroupCmdItem item, int itemIx, NewElemStyle style, NewExprDict dict) {
		GroupCmdItemBody body = item.getBody();
		if (body.isExpr()) {
			ValueExpr valExpr = ValueExpr.mkValueRef(0, itemIx);
			String name = ExprNameCreator.print(valExpr);
			return mkPar(valExpr, style, IdentGenerator.getIdent(name, dict), 
					item.getFormat());
		} else if (body.isEntity()) {
			GroupCmdEntityItem entityItem = body.asEntity();
			EnvRefKind envRef = EnvRefKind.mkLocal(0, itemIx);
			AttrRef attr = entityItem.getAttr();
			AttrValueExpr attrExpr = AttrValueExpr.create(EnvRef.create(envRef, EntityRef.create("")), attr, LinkPath.EMPTY, DataType.createString());
			ValueExpr valExpr = ValueExpr.createAttribute(attrExpr);
			String name = ExprNameCreator.print(valExpr);
			return mkPar(ValueExpr.createAttribute(attrExpr), style, IdentGenerator.getIdent(name, dict), 
					item.getFormat());
		}else
			throw ManipErrors.inconsistentSchema();
	}
	/**
	 * Wraps one expression in a paragraph with the given style and format; the element's text is a
	 * fixed literal and only the expression carries meaning.
	 */
	private static RSContentElem mkPar(ValueExpr expr, NewElemStyle style, String qid, ExprFormat format) {
		ValueExprWithText exprText = ValueExprWithText.create("ValueExprWithText.text is deprecated", expr);
		RSParElem elem = RSParElem.create(style.getFont(), RSParElemKind.mkExpr(
				Expr.mkExprWithId(qid, 
						ExprKind.createGlobal(RSQueryVarRef.create(exprText))), 
						Formatting.create(format)));
		return RSContentElem.createPar(createEmptyPar(style).setElems(RSParElems.EMPTY.add(elem)));
	}
	private static RSPar createEmptyPar(NewElemStyle style) {
		return RSPar.create(style.getFont(), 
				RSHTabPosArray.EMPTY, 
				style.getMargin(), 
				style.getBorder(), 
				style.getTextAlign(), 
				style.getDirection(), 
				style.getLineSpacing(), 
				style.getIndent(), 
				RSParElems.EMPTY, 
				style.getAddBorderThickness());
	}
	private static RSQueryBaseRef mkBaseRef(ForExpr fExpr, SortOrder order) {
		return RSQueryBaseRef.create(OrderedForExpr.create(fExpr, order));
	}
	/**
	 * Appends a group item to the existing group-by at gbPtr and inserts a paragraph for it at the
	 * top of the content below it that contains elemPtr.
	 */
	public static NewManipResult addGroupByItem(
			ReportSchema rs, RSContentElemPtr elemPtr,
			GroupCmdItem item, RSContentElemPtr gbPtr, NewElemStyle style) {
		GridOrIter gridOrIter = getGridOrIter(rs, gbPtr);
		GroupByExpr gbExpr = asGroupBy(getForExpr(gridOrIter));
		gbExpr = gbExpr.setGroupItems(gbExpr.getGroupItems().add(toGroupItem(item.getBody())));
		gridOrIter = updateBaseRef(gridOrIter, setForExpr(getBaseRef(gridOrIter), ForExpr.createGroupBy(gbExpr)));
		rs = updateRSContentElem(rs, gbPtr, toContentElem(gridOrIter));
		// The new item is last, so with two existing items it gets index 2.
		int itemIx = gbExpr.getGroupItems().size() - 1;
		// Extracted from the report already updated with the new item, so the generated identifier
		// avoids every current name.
		NewExprDict dict = ExpressionExtractor.extract(rs, null);
		RSContentElem par = prepareGrpElem(item, itemIx, style, dict);
		RSReportContPtr conPtr = getDetailContentPtr(gbPtr, elemPtr);
		RSContent con = ReportManip.getContent(rs, conPtr);
		con = ReportManip.insertContentElem(con, 0, par); 
		rs = ReportManip.changeRSContent(rs, conPtr, con);
		ManipShape shape = ManipShape.EMPTY.add(ManipAction.create(conPtr,
				ActionKind.mkInsertContentElem(0, par)));
		return NewManipResult.create(rs, CaretResult.createNone(), shape, null);
	}
	/**
	 * Descends one step from the group-by's container toward elemPtr: the edge of elemPtr's path
	 * at depth equal to the group-by container's path length is appended. If that container path
	 * has two edges, elemPtr's third edge is appended.
	 */
	private static RSReportContPtr getDetailContentPtr(
			RSContentElemPtr gbPtr, RSContentElemPtr elemPtr) {
		RSContentEdge edge = 
			elemPtr.getContent().getPtr().get(gbPtr.getContent().getPtr().size());
		RSReportContPtr gbConPtr = gbPtr.getContent();
		gbConPtr = gbConPtr.setPtr(gbConPtr.getPtr().add(edge));
		return gbConPtr;
	}
	private static RSQueryBaseRef setForExpr(
			IterRef baseRef, ForExpr forExpr) {
		RSQueryBaseRef query = baseRef.getQuery();
		return query.setExpr(query.getExpr().setIter(forExpr));		
	}
	/**
	 * Removes group item itemIx and rewrites the element's references to the remaining items.
	 * Returns null, changing nothing, when the element is not a group-by or has no items.
	 */
	public static NewManipResult tryRemoveGroupItem(
			ReportSchema rs, RSContentElemPtr elemPtr, int itemIx, ERSchema er) {
		GridOrIter gridOrIter = getGridOrIter(rs, elemPtr);
		ForExpr forExpr = getForExpr(gridOrIter);
		GroupByExpr gbExpr = tryAsGroupBy(forExpr);
		if (gbExpr == null)
			return null;
		if (gbExpr.getGroupItems().size() == 0)
			return null;
		// Throws an internal error when only one item is left, so a removal needs at least two
		// items.
		gbExpr = removeGroupItem(gbExpr, itemIx);
		forExpr = ForExpr.createGroupBy(gbExpr);
		gridOrIter = updateForExpr(gridOrIter, forExpr);
		// The item references are rewritten in the environment of the element's detail data
		// context.
		DataEnv env = DataContextUtil.createInitialEnv(er, DataContextUtil.getDetailDataContext(rs, elemPtr));
		NewExprDict exprDict = ExpressionExtractor.extract(rs, null);
		gridOrIter = GroupItemEnvRefChanger.changeGroupItemEnvRefs(gridOrIter, itemIx, er, env, exprDict);
		rs = updateRSContentElem(rs, elemPtr, toContentElem(gridOrIter));
		return NewManipResult.create(rs, CaretResult.createNone(), ManipShape.EMPTY, null);
	}
	private static GridOrIter updateForExpr(GridOrIter gridOrIter, ForExpr forExpr) {
		RSQueryBaseRef baseRef = getBaseRef(gridOrIter).getQuery();
		baseRef = baseRef.setExpr(baseRef.getExpr().setIter(forExpr));
		return updateBaseRef(gridOrIter, baseRef);
	}
	/**
	 * Removing the last remaining item is rejected; a group-by keeps at least one item.
	 */
	private static GroupByExpr removeGroupItem(
			GroupByExpr gbExpr, int itemIx) {
		if (gbExpr.getGroupItems().size() <= 1)
			throw ManipErrors.internalError();
		gbExpr = gbExpr.setGroupItems(gbExpr.getGroupItems().remove(itemIx));
		return gbExpr;
	}
	/**
	 * Non-throwing counterpart of asGroupBy: known non-group-by kinds, including errors, yield
	 * null.
	 */
	private static GroupByExpr tryAsGroupBy(ForExpr forExpr) {
		if (forExpr.isForEntity() || forExpr.isForJoin() || forExpr.isIterGroup() || forExpr.isError())
			return null;
		else if (forExpr.isGroupBy())
			return forExpr.asGroupBy();
		else
			throw ManipErrors.inconsistentSchema();
	}
}
