/*
 * Answers caret and selection queries about grouping and performs group, ungroup, add-item,
 * remove-item and change-expression edits on a report schema. Most operations take the caret's
 * content pointer and search it from the innermost edge outward for the nearest enclosing grid or
 * iter. They then read that element's base-ref iteration and check its kind before doing anything.
 * Structural edits go to GroupBy. Their results get a mapped caret, pass through ResultConverter
 * with the caller's breaks and carets, and are validated again before return. The class has no
 * fields; the only mutable state is inside SearchExprVisitor, which gathers expressions during one
 * content walk.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.common.DataWalker;
import lorvotec.manip.impl.common.visitors.DataWalkerVisitor;
import lorvotec.manip.impl.complex.BaseRefManip;
import lorvotec.manip.impl.complex.GroupBy;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.shape.MapCaretFacade;
import lorvotec.manip.impl.shape.ResultConverter;
import lorvotec.manip.impl.structmanip.ExprPtrHelper;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.DataContext;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.GridOrIter;
import lorvotec.manip.impl.types.GroupItemsInlineRes;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.impl.validator.Validator;
import lorvotec.manip.intf.GroupByManip;
import lorvotec.manip.intf.types.CaretResult;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.RSQueryBaseRef;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.reportschema.GroupCmdEntityItem;
import lorvotec.reportschema.GroupCmdEntityItemWithFormat;
import lorvotec.reportschema.GroupCmdItem;
import lorvotec.reportschema.GroupCmdItemBody;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.ValueExprWithFormat;
import lorvotec.reportschema.clipboard.ContentClipboardExt;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.BreakSymbolFormat;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.ExprFormatKind;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

/**
 * No instance state is kept, and SelManipImpl is created fresh where needed, so each call depends
 * only on its arguments.
 */
public class GroupByManipImpl implements GroupByManip {

	@Override
	public ValueExprWithFormat tryGetExpr(ReportSchema rs, RSSel sel) {
		// Any selection other than a caret yields null here without a kind check, unlike
		// tryAsCaret, which throws on an unknown kind.
		if (sel.isCaret())
			return tryGetExpr(rs, sel.asCaret());
		else
			return null;
	}

	/**
	 * The caret must sit inside a grid or iter whose iteration is groupable; otherwise the
	 * expression under it is not offered, even if one exists.
	 */
	private ValueExprWithFormat tryGetExpr(ReportSchema rs, RSCaret caret) {
		Validator.validate(rs, caret);
		GridOrIter gridOrIter = tryGetCurrentGridOrIter(rs, caret);
		if (gridOrIter == null)
			return null;
		if (!isGrouppableForExpr(getForExpr(gridOrIter)))
			return null;
		return tryGetExprAtCaret(rs, caret);
	}

	/**
	 * Entity, group-by and iter-group iterations count as groupable, join and error ones do not,
	 * and any other kind throws, so a new ForExpr kind has to be classified here.
	 */
	private boolean isGrouppableForExpr(ForExpr expr) {
		if (expr.isForEntity() || expr.isGroupBy() || expr.isIterGroup())
			return true;
		if (expr.isForJoin() || expr.isError())
			return false;
		throw ManipErrors.inconsistentSchema();
	}

	@Override
	public ValueExprWithFormat tryGetExprToAddGroupItem(ReportSchema rs, RSSel sel) {
		RSCaret caret = tryAsCaret(sel);
		if (caret == null)
			return null;
		Validator.validate(rs, caret);
		GridOrIter gridOrIter = tryGetCurrentGridOrIter(rs, caret);
		if (gridOrIter == null)
			return null;
		if (!isIterGroupTop(getForExpr(gridOrIter)))
			return null;
		return tryGetExprAtCaret(rs, caret);
	}

	/**
	 * Caret selections map to the caret; grid, iter, normal and table selections give null; any
	 * other kind throws inconsistentSchema.
	 */
	private static RSCaret tryAsCaret(RSSel sel) {
		if (sel.isCaret())
			return sel.asCaret();
		if (sel.isGrid())
			return null;
		if (sel.isIter())
			return null;
		if (sel.isNormal())
			return null;
		if (sel.isTable())
			return null;
		throw ManipErrors.inconsistentSchema();
	}

	@Override
	public GroupCmdEntityItemWithFormat tryGetLinkExpr(ReportSchema rs, RSSel sel) {
		if (sel.isCaret())
			return tryGetLinkExpr(rs, sel.asCaret());
		else
			return null;
	}

	/**
	 * Same gate as the expression query, but the result is an entity group item built from a
	 * linked attribute.
	 */
	private GroupCmdEntityItemWithFormat tryGetLinkExpr(ReportSchema rs, RSCaret caret) {
		Validator.validate(rs, caret);
		GridOrIter gridOrIter = tryGetCurrentGridOrIter(rs, caret);
		if (gridOrIter == null)
			return null;
		if (!isGrouppableForExpr(getForExpr(gridOrIter)))
			return null;
		return tryDoGetLinkExpr(rs, caret);
	}

	@Override
	public GroupCmdEntityItemWithFormat tryGetLinkExprToAddGroupItem(ReportSchema rs, RSSel sel) {
		RSCaret caret = tryAsCaret(sel);
		if (caret == null)
			return null;
		Validator.validate(rs, caret);
		GridOrIter gridOrIter = tryGetCurrentGridOrIter(rs, caret);
		if (gridOrIter == null)
			return null;
		if (!isIterGroupTop(getForExpr(gridOrIter)))
			return null;
		return tryDoGetLinkExpr(rs, caret);
	}

	/**
	 * Only an iter-group can pass, and only when getRef() is 0; every other known kind is false,
	 * and an unknown kind throws.
	 */
	private boolean isIterGroupTop(ForExpr forExpr) {
		if (forExpr.isForEntity() || forExpr.isForJoin() || forExpr.isGroupBy() || forExpr.isError())
			return false;
		else if (forExpr.isIterGroup())
			return forExpr.asIterGroup().getRef() == 0;
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * The expression must be an attribute read from local stack index 0 with at least one link
	 * step; an empty link path reads the current row directly and yields null. The format is
	 * carried over from the expression under the caret.
	 */
	private GroupCmdEntityItemWithFormat tryDoGetLinkExpr(ReportSchema rs, RSCaret caret) {
		ValueExprWithFormat valExpr = tryGetExprAtCaret(rs, caret);
		if (valExpr == null)
			return null;
		AttrValueExpr attrExpr = tryAsAttribute(valExpr.getExpr());
		if (attrExpr == null)
			return null;
		if (!isStackTop(attrExpr.getEnvRef().getRef()))
			return null;
		if (attrExpr.getLinkPath().size() == 0)
			return null;
		return GroupCmdEntityItemWithFormat.create(
				GroupCmdEntityItem.create(attrExpr.getLinkPath(), attrExpr.getAttrRef()),
				valExpr.getFormat());
	}

	/**
	 * Parameter references never count; a local reference counts only at stack index 0.
	 */
	private boolean isStackTop(EnvRefKind ref) {
		if (ref.isParam())
			return false;
		else if (ref.isLocal()) {
			return ref.asLocal().getStackIx() == 0;
		}
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Public helper: only the attribute kind gives a value; every other listed kind gives null,
	 * and an unlisted kind throws.
	 */
	public static AttrValueExpr tryAsAttribute(ValueExpr expr) {
		if (expr.isConstVal())
			return null;
		else if (expr.isParentheses())
			return null;
		else if (expr.isValueParam())
			return null;
		else if (expr.isUnary())
			return null;
		else if (expr.isBinaryExpr())
			return null;
		else if (expr.isMultiExpr())
			return null;
		else if (expr.isAttribute())
			return expr.asAttribute();
		else if (expr.isValueRef())
			return null;
		else if (expr.isForExpr())
			return null;
		else if (expr.isAggregation())
			return null;
		else if (expr.isCmpMany())
			return null;
		else if (expr.isExists())
			return null;
		else if (expr.isCount())
			return null;
		else if (expr.isSpecialSql())
			return null;
		else if (expr.isAggregationWithRef())
			return null;
		else if (expr.isCmpManyWithRef())
			return null;
		else if (expr.isCountWithRef())
			return null;
		else if (expr.isExistsWithRef())
			return null;
		else if (expr.isError())
			return null;
		else if (expr.isExprRef())
			return null;
		else if (expr.isHierarchyExpr())
			return null;
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Only a for-entity gives true; group-by, iter-group, join and any other kind, error included,
	 * give false without throwing.
	 */
	private boolean isForEntity(ForExpr iter) {
		if (iter.isForEntity())
			return true;
		else if (iter.isGroupBy() || iter.isIterGroup() || iter.isForJoin())
			return false;
		else
			return false;
	}

	/**
	 * Null when the caret lies outside every grid and iter.
	 */
	private GridOrIter tryGetCurrentGridOrIter(ReportSchema rs, RSCaret caret) {
		RSContentElemPtr ptr = tryGetGridOrIterPtr(rs, caret);
		if (ptr == null)
			return null;
		return getGridOrIter(rs, ptr);
	}

	/**
	 * The pointer must name a grid or iter, because toGridOrIter rejects every other element kind.
	 */
	private GridOrIter getGridOrIter(ReportSchema rs, RSContentElemPtr ptr) {
		RSContent container = ReportManip.getContent(rs, ptr.getContent());
		RSContentElem elem = container.getElems().get(ptr.getPos());
		return toGridOrIter(elem);
	}

	/**
	 * Pointers reaching this method come from edge searches that stop only at grid or iter edges,
	 * so the other element kinds are an internal error rather than bad input.
	 */
	private GridOrIter toGridOrIter(RSContentElem elem) {
		if (elem.isPar())
			throw ManipErrors.internalError();
		else if (elem.isTable())
			throw ManipErrors.internalError();
		else if (elem.isPageBr())
			throw ManipErrors.internalError();
		else if (elem.isChart())
			throw ManipErrors.internalError();
		else if (elem.isGrid())
			return GridOrIter.createGrid(elem.asGrid());
		else if (elem.isIter())
			return GridOrIter.createIter(elem.asIter());
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Scans edges from the last (innermost) to the first; the first grid or iter edge wins.
	 * Example: edges [table@2, grid@5, table@1] skip the table at i=2 and stop at i=1, giving
	 * content prefix [table@2] and position 5.
	 */
	private RSContentElemPtr tryGetGridOrIterPtr(ReportSchema rs, RSCaret caret) {
		RSReportContPtr repPtr = caret.getPrefix();
		RSContentPtr ptr = repPtr.getPtr();
		for (int i = ptr.size() - 1; i >= 0; i--) {
			RSContentEdge edge = ptr.get(i);
			RSContentElemEdge elemEdge = edge.getElemEdge();
			if (elemEdge.isGrid() || elemEdge.isIter()) {
				return RSContentElemPtr.create(getPrefix(repPtr, i), edge.getPos());
			}
		}
		return null;
	}

	/**
	 * Keeps the first n edges and drops the rest; n=0 gives the empty pointer, the top-level
	 * content. setPtr keeps the rest of repPtr as it is.
	 */
	private static RSReportContPtr getPrefix(RSReportContPtr repPtr, int n) {
		RSContentPtr ptr = repPtr.getPtr();
		RSContentPtr res = RSContentPtr.EMPTY;
		for (int i = 0; i < n; i++) {
			res = res.add(ptr.get(i));
		}
		return repPtr.setPtr(res);
	}

	/**
	 * Only global expressions produce a result, either directly or wrapped in an ExprWithId; error
	 * and local expressions, and a caret not on an expression, give null.
	 */
	private ValueExprWithFormat tryGetExprAtCaret(ReportSchema rs, RSCaret caret) {
		FormatExpr fExpr = ExprPtrHelper.tryGetCurrentExpr(rs, caret);
		if (fExpr == null)
			return null;
		Expr expr = fExpr.getExpr();
		if (expr.isError())
			return null;
		else if (expr.isLocal())
			return null;
		ExprFormat format = fExpr.getFormatting().getFormat();
		if (expr.isGlobal())
			return ValueExprWithFormat.create(expr.asGlobal().getQuery().getExpr().getExpr(), format);
		else if (expr.isExprWithId()) {
			ExprKind kind = expr.asExprWithId().getExpr();
			if (kind.isError())
				return null;
			else if (kind.isLocal())
				return null;
			else if (kind.isGlobal())
				return ValueExprWithFormat.create(kind.asGlobal().getExpr().getExpr(), format);
			else
				return null;
		} else
			return null;
	}

	/**
	 * Order matters: the caret is validated before its pointer is searched, breaks are validated
	 * before conversion, and the converted result is validated last. A caret outside any grid or
	 * iter is wrongData.
	 */
	@Override
	public ManipResult groupBy(RSCaret caret, ERSchema er, ReportSchema rs, GroupCmdItem expr, RSLinePtrs breaks,
			RSDualCaretArray carets, NewElemStyle style) {
		Validator.validate(rs, caret);
		RSContentElemPtr ptr = tryGetGridOrIterPtr(rs, caret);
		if (ptr == null)
			throw ManipErrors.wrongData();
		Validator.validate(rs, breaks);
		return Validator.validate(
				ResultConverter.convert(performGroupBy(er, rs, ptr, expr, caret, style), breaks, carets));
	}

	/**
	 * The caret is remapped from the grouped element's container and position, since the group-by
	 * restructures the element at that spot.
	 */
	private NewManipResult performGroupBy(ERSchema er, ReportSchema rs, RSContentElemPtr ptr, GroupCmdItem item,
			RSCaret caret, NewElemStyle style) {
		NewManipResult res = GroupBy.performGroupBy(er, rs, ptr, item, style);
		int pos = ptr.getPos();
		caret = mapCaretGroupBy(caret, ptr.getContent(), pos);
		res = res.setCaret(CaretResult.createCaret(caret));
		return res;
	}

	/**
	 * Uses the same validation order as groupBy, but the edit is applied relative to the grid or
	 * iter that encloses the one at the caret.
	 */
	@Override
	public ManipResult addGroupItem(RSCaret caret, ReportSchema rs, GroupCmdItem expr, RSLinePtrs breaks,
			RSDualCaretArray carets, NewElemStyle style) {
		Validator.validate(rs, caret);
		RSContentElemPtr ptr = tryGetGridOrIterPtr(rs, caret);
		if (ptr == null)
			throw ManipErrors.wrongData();
		Validator.validate(rs, breaks);
		return Validator.validate(
				ResultConverter.convert(performAddGroupBy(rs, ptr, expr, caret, style), breaks, carets));
	}

	private NewManipResult performAddGroupBy(ReportSchema rs, RSContentElemPtr ptr, GroupCmdItem item, RSCaret caret,
			NewElemStyle style) {
		// The parent search starts from the element's own container, so it finds the next grid or
		// iter outside the one holding the caret; the caret is then remapped from the result's
		// shape.
		RSContentElemPtr gbPtr = findParentBaseRefPtr(ptr, rs);
		NewManipResult res = GroupBy.addGroupByItem(rs, ptr, item, gbPtr, style);
		caret = MapCaretFacade.mapCaret(caret, res.getShape());
		res = res.setCaret(CaretResult.createCaret(caret));
		return res;
	}

	/**
	 * The second pointer search repeats one that has just succeeded through
	 * tryGetCurrentGridOrIter, so a null there means a broken invariant, not bad input.
	 */
	@Override
	public boolean canUngroup(ReportSchema rs, RSCaret caret) {
		Validator.validate(rs, caret);
		GridOrIter gridOrIter = tryGetCurrentGridOrIter(rs, caret);
		if (gridOrIter == null)
			return false;
		if (!isUngroupableForExpr(getForExpr(gridOrIter)))
			return false;
		RSContentElemPtr ptr = tryGetGridOrIterPtr(rs, caret);
		if (ptr == null)
			throw ManipErrors.internalError();
		return true;
	}

	/**
	 * A group-by is looked through to its inner iteration, so this is true when an iter-group with
	 * ref 0 is reached directly or inside group-by iterations.
	 */
	private boolean isUngroupableForExpr(ForExpr expr) {
		IterGroupExpr iterExpr = tryGetIterGroupExpr(expr);
		if (iterExpr == null)
			return false;
		return iterExpr.getRef() == 0;
	}

	@Override
	public ManipResult ungroup(RSCaret caret, ReportSchema rs, RSLinePtrs breaks, RSDualCaretArray carets) {
		Validator.validate(rs, caret);
		RSContentElemPtr ptr = tryGetGridOrIterPtr(rs, caret);
		if (ptr == null)
			throw ManipErrors.wrongData();
		Validator.validate(rs, breaks);
		ManipResult res = ResultConverter.convert(ungroup(rs, ptr, caret), breaks, carets);
		return Validator.validate(res);
	}

	/**
	 * The check repeats here because the public ungroup does not call canUngroup; the caret is
	 * remapped from the parent grid or iter's container and position, plus the removed element's
	 * pointer.
	 */
	private NewManipResult ungroup(ReportSchema rs, RSContentElemPtr ptr, RSCaret caret) {
		if (!isUngroupableForExpr(getForExpr(getGridOrIter(rs, ptr))))
			throw ManipErrors.wrongData();
		RSContentElemPtr gbPtr = findParentBaseRefPtr(ptr, rs);
		NewManipResult res = GroupBy.ungroup(rs, gbPtr, ptr);
		int pos = gbPtr.getPos();
		RSReportContPtr rContent = gbPtr.getContent();
		caret = mapCaretUngroup(caret, rContent, pos, ptr);
		res = res.setCaret(CaretResult.createCaret(caret));
		return res;
	}

	/**
	 * Recursion ends at entity, join or error (null) or at an iter-group; each group-by step goes
	 * through ForExprHelpers.toForExpr on its inner iteration.
	 */
	private IterGroupExpr tryGetIterGroupExpr(ForExpr expr) {
		if (expr.isForEntity() || expr.isForJoin() || expr.isError())
			return null;
		else if (expr.isGroupBy()) {
			GroupByForExpr forExpr = expr.asGroupBy().getIter();
			return tryGetIterGroupExpr(ForExprHelpers.toForExpr(forExpr));
		} else if (expr.isIterGroup()) {
			return expr.asIterGroup();
		} else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Tables are passed over; the first grid or iter edge outward wins; any other edge kind
	 * throws. Reaching the root without a match is wrongData, because the element then has no
	 * enclosing base ref.
	 */
	private static RSContentElemPtr findParentBaseRefPtr(RSContentElemPtr ptr, ReportSchema report) {
		RSReportContPtr repPtr = ptr.getContent();
		RSContentPtr rptr = repPtr.getPtr();
		for (int i = rptr.size() - 1; i >= 0; i--) {
			RSContentEdge edge = rptr.get(i);
			RSContentElemEdge r = edge.getElemEdge();
			if (r.isTable())
				continue;
			else if (r.isGrid() || r.isIter())
				return RSContentElemPtr.create(getPrefix(repPtr, i), edge.getPos());
			else
				throw ManipErrors.inconsistentSchema();
		}
		throw ManipErrors.wrongData();
	}

	/**
	 * Grids and iters each carry their own base ref; any other variant of GridOrIter throws.
	 */
	private IterRef getBaseRef(GridOrIter gridOrIter) {
		if (gridOrIter.isGrid())
			return gridOrIter.asGrid().getBaseRef();
		else if (gridOrIter.isIter())
			return gridOrIter.asIter().getBaseRef();
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Takes the iteration from the base ref's ordered query, leaving out the ordering.
	 */
	private ForExpr getForExpr(GridOrIter gridOrIter) {
		return getBaseRef(gridOrIter).getQuery().getExpr().getIter();
	}

	/**
	 * Thin wrapper so the caret mapping for grouping goes through MapCaretFacade in one place.
	 */
	private static RSCaret mapCaretGroupBy(RSCaret caret, RSReportContPtr content, int pos) {
		return MapCaretFacade.mapCaretGroupBy(caret, content, pos);
	}

	/**
	 * Thin wrapper; the ungroup mapping also needs the removed element's pointer.
	 */
	private static RSCaret mapCaretUngroup(RSCaret caret, RSReportContPtr content, int pos, RSContentElemPtr ptr) {
		return MapCaretFacade.mapCaretUngroup(caret, content, pos, ptr);
	}

	/**
	 * Both inputs are validated before any lookup; every null from the attempt, whatever its
	 * cause, is turned into wrongData.
	 */
	@Override
	public ManipResult removeGroupItem(RSCaret caret, ReportSchema report, RSLinePtrs breaks, RSDualCaretArray carets,
			ERSchema er) {
		Validator.validate(report, caret);
		Validator.validate(report, breaks);
		NewManipResult res = tryPerformRemoveGroupItem(report, caret, er);
		if (res == null)
			throw ManipErrors.wrongData();
		ManipResult result = ResultConverter.convert(res, breaks, carets);
		return Validator.validate(result);
	}

	/**
	 * The caret expression must reference a local environment entry: stackIx picks how many grid
	 * or iter levels out its base ref lies, and itemIx picks which group item to drop. The caret
	 * is returned unmapped.
	 */
	private NewManipResult tryPerformRemoveGroupItem(ReportSchema report, RSCaret caret, ERSchema er) {
		ValueExprWithFormat expr = tryGetExprAtCaret(report, caret);
		if (expr == null)
			return null;
		LocalEnvRef ref = tryGetGroupItemRef(expr.getExpr());
		if (ref == null)
			return null;
		RSContentElemPtr ptr = tryGetBaseRefPtr(report, caret, ref.getStackIx());
		if (ptr == null)
			return null;
		NewManipResult manipRes = GroupBy.tryRemoveGroupItem(report, ptr, ref.getItemIx(), er);
		if (manipRes == null)
			return null;
		return manipRes.setCaret(CaretResult.createCaret(caret));
	}

	/**
	 * Unlike the other entry points, this one does not validate. It needs the referenced base ref
	 * to be a group-by with at least two items, so one item always remains: with one item it
	 * returns false.
	 */
	@Override
	public boolean canRemoveGroupItem(ReportSchema rs, RSCaret caret) {
		ValueExprWithFormat expr = tryGetExprAtCaret(rs, caret);
		if (expr == null)
			return false;
		LocalEnvRef ref = tryGetGroupItemRef(expr.getExpr());
		if (ref == null)
			return false;
		RSContentElemPtr ptr = tryGetBaseRefPtr(rs, caret, ref.getStackIx());
		if (ptr == null)
			return false;
		GridOrIter gridOrIter = getGridOrIter(rs, ptr);
		ForExpr forExpr = getForExpr(gridOrIter);
		GroupByExpr gbExpr = tryAsGroupBy(forExpr);
		if (gbExpr == null)
			return false;
		if (gbExpr.getGroupItems().size() <= 1)
			return false;
		return true;
	}

	/**
	 * Only a group-by iteration gives a value; every other known kind gives null, and an unknown
	 * kind throws.
	 */
	private static GroupByExpr tryAsGroupBy(ForExpr forExpr) {
		if (forExpr.isForEntity())
			return null;
		else if (forExpr.isForJoin())
			return null;
		else if (forExpr.isGroupBy())
			return forExpr.asGroupBy();
		else if (forExpr.isIterGroup())
			return null;
		else if (forExpr.isError())
			return null;
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Counts grid and iter edges outward, and tables are skipped. Example: edges [grid@1, table@0,
	 * iter@3] with stackIx 1: i=2 iter lowers stackIx to 0, i=1 table is skipped, and i=0 grid
	 * returns the empty prefix with position 1. A stackIx deeper than the nesting gives null.
	 */
	private static RSContentElemPtr tryGetBaseRefPtr(ReportSchema rs, RSCaret caret, int stackIx) {
		RSContentPtr ptr = caret.getPrefix().getPtr();
		for (int i = ptr.size() - 1; i >= 0; i--) {
			RSContentEdge edge = ptr.get(i);
			RSContentElemEdge elem = edge.getElemEdge();
			if (elem.isGrid() || elem.isIter()) {
				if (stackIx == 0)
					return RSContentElemPtr.create(getPrefix(caret.getPrefix(), i), ptr.get(i).getPos());
				else
					stackIx--;
			} else if (elem.isTable())
				;
			else
				throw ManipErrors.inconsistentSchema();
		}
		return null;
	}

	/**
	 * Attributes read from a local environment entry, and value references, give the LocalEnvRef;
	 * a value reference is returned as that ref itself. Parameter-based attributes and all other
	 * kinds give null.
	 */
	private static LocalEnvRef tryGetGroupItemRef(ValueExpr expr) {
		if (expr.isConstVal())
			return null;
		else if (expr.isParentheses())
			return null;
		else if (expr.isValueParam())
			return null;
		else if (expr.isUnary())
			return null;
		else if (expr.isBinaryExpr())
			return null;
		else if (expr.isMultiExpr())
			return null;
		else if (expr.isAttribute()) {
			EnvRefKind ref = expr.asAttribute().getEnvRef().getRef();
			if (ref.isParam())
				return null;
			else if (ref.isLocal())
				return ref.asLocal();
			else
				throw ManipErrors.inconsistentSchema();
		} else if (expr.isAggregation())
			return null;
		else if (expr.isCmpMany())
			return null;
		else if (expr.isExists())
			return null;
		else if (expr.isCount())
			return null;
		else if (expr.isExprRef())
			return null;
		else if (expr.isError())
			return null;
		else if (expr.isSpecialSql())
			return null;
		else if (expr.isForExpr())
			return null;
		else if (expr.isAggregationWithRef())
			return null;
		else if (expr.isCmpManyWithRef())
			return null;
		else if (expr.isExistsWithRef())
			return null;
		else if (expr.isCountWithRef())
			return null;
		else if (expr.isValueRef())
			return expr.asValueRef();
		else if (expr.isHierarchyExpr())
			return null;
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Reports the group-by of the innermost grid or iter around a caret, or null when there is no
	 * caret, no enclosing element, or no group-by.
	 */
	@Override
	public GroupByExpr tryGetBaseRefGroupByExpr(ReportSchema report, RSSel sel) {
		RSCaret caret = tryAsCaret(sel);
		if (caret == null)
			return null;
		Validator.validate(report, caret);
		GridOrIter gridOrIter = tryGetCurrentGridOrIter(report, caret);
		if (gridOrIter == null)
			return null;
		return tryAsGroupBy(getForExpr(gridOrIter));
	}

	/**
	 * Unlike the try variant, a non-caret selection or a caret outside any grid or iter throws
	 * wrongData here.
	 */
	@Override
	public ManipResult changeBaseRefGroupByExpr(ReportSchema report, RSSel sel, GroupByExpr expr, RSLinePtrs breaks,
			RSDualCaretArray carets) {
		RSCaret caret = tryAsCaret(sel);
		if (caret == null)
			throw ManipErrors.wrongData();
		Validator.validate(report, caret);
		RSContentElemPtr ptr = tryGetGridOrIterPtr(report, caret);
		if (ptr == null)
			throw ManipErrors.wrongData();
		Validator.validate(report, breaks);
		return Validator.validate(
				ResultConverter.convert(performChangeGroupByExpr(report, ptr, expr, caret), breaks, carets));
	}

	/**
	 * Trial run with no validation; only the resulting report is kept, and the caret and shape are
	 * dropped.
	 */
	private ReportSchema tryChangeBaseRefGroupByExpr(ReportSchema report, RSSel sel, GroupByExpr expr) {
		RSCaret caret = tryAsCaret(sel);
		if (caret == null)
			return null;
		RSContentElemPtr ptr = tryGetGridOrIterPtr(report, caret);
		if (ptr == null)
			return null;
		return performChangeGroupByExpr(report, ptr, expr, caret).getReport();
	}

	/**
	 * Answers by performing the full change and discarding it, so the cost is one rebuild of the
	 * report path.
	 */
	@Override
	public boolean canChangeBaseRefGroupByExpr(ReportSchema report, RSSel sel, GroupByExpr expr) {
		return tryChangeBaseRefGroupByExpr(report, sel, expr) != null;
	}

	/**
	 * Read-modify-write: fetch the container, replace the element at its position, then write the
	 * container back into the report. The shape is EMPTY because no elements move.
	 */
	private NewManipResult performChangeGroupByExpr(ReportSchema report, RSContentElemPtr ptr, GroupByExpr expr,
			RSCaret caret) {
		RSContent content = ReportManip.getContent(report, ptr.getContent());
		RSContentElem elem = content.getElems().get(ptr.getPos());
		elem = setGroupByExpr(elem, expr);
		content = ReportManip.putContentElem(content, ptr.getPos(), elem);
		report = ReportManip.changeRSContent(report, ptr.getContent(), content);
		return NewManipResult.create(report, CaretResult.createCaret(caret), ManipShape.EMPTY, null);
	}

	/**
	 * Paragraphs, tables, page breaks and charts are returned unchanged; only grids and iters get
	 * a new base ref.
	 */
	private RSContentElem setGroupByExpr(RSContentElem elem, GroupByExpr expr) {
		if (elem.isPar())
			;
		else if (elem.isTable())
			;
		else if (elem.isPageBr())
			;
		else if (elem.isChart())
			;
		else if (elem.isGrid()) {
			RSGrid grid = elem.asGrid();
			grid = grid.setBaseRef(setGroupByExpr(grid.getBaseRef(), expr));
			return RSContentElem.createGrid(grid);
		} else if (elem.isIter()) {
			RSIter iter = elem.asIter();
			iter = iter.setBaseRef(setGroupByExpr(iter.getBaseRef(), expr));
			return RSContentElem.createIter(iter);
		} else
			throw ManipErrors.inconsistentSchema();
		return elem;
	}

	/**
	 * Replaces only the iteration inside the ordered expression, so the ordering and the rest of
	 * the query are kept.
	 */
	private IterRef setGroupByExpr(IterRef ref, GroupByExpr expr) {
		RSQueryBaseRef base = ref.getQuery();
		OrderedForExpr fExpr = base.getExpr();
		fExpr = fExpr.setIter(ForExpr.createGroupBy(expr));
		base = base.setExpr(fExpr);
		return ref.setQuery(base);
	}

	/**
	 * Two steps: a structural group-by on the first group item, then the full expression written
	 * over the new base ref. The second step locates its element from the caller's original caret,
	 * not the mapped one; if that finds no grid or iter, the first result is returned unchanged.
	 */
	@Override
	public ManipResult groupByExpr(RSCaret caret, ERSchema er, ReportSchema rs, GroupByExpr expr, RSLinePtrs breaks,
			RSDualCaretArray carets, NewElemStyle style) {
		ManipResult res = groupBy(caret, er, rs, toCmdItem(expr.getGroupItems().get(0)), breaks, carets, style);
		rs = res.getReport();
		ReportSchema newRs = tryChangeBaseRefGroupByExpr(rs, RSSel.createCaret(caret), expr);
		if (newRs != null)
			res = res.setReport(newRs);
		return res;
	}

	/**
	 * Every item gets plain formatting with no break symbol. Entity items get a fixed attribute
	 * reference, since GroupItem carries none.
	 */
	private GroupCmdItem toCmdItem(GroupItem groupItem) {
		if (groupItem.isExpr())
			return GroupCmdItem.create(
					ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createNone()),
					GroupCmdItemBody.createExpr(groupItem.asExpr()));
		else if (groupItem.isEntity())
			return GroupCmdItem.create(
					ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createNone()),
					GroupCmdItemBody.mkEntity(groupItem.asEntity(), AttrRef.create("xxx")));
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Caret selections give null. The selection is copied with an empty ER schema and must come
	 * out as content. That content is walked with the selection's data environment, and the global
	 * expressions evaluated under this base ref's ident are kept. They become expression items,
	 * GroupBy.inlineItems folds them in, and the inlined grid's iteration must convert to a
	 * group-by with a filter, or the result is null.
	 */
	@Override
	public GroupByExpr tryGetGroupItemsFromSelection(ReportSchema rs, ERSchema er, RSSel sel) {
		if (isCaret(sel))
			return null;
		RSContentElemPtr ptr = BaseRefManip.tryGetBaseRefElemPtr(rs, sel);
		if (ptr == null)
			return null;
		GridOrIter gridOrIter = getGridOrIter(rs, ptr);
		String id = getId(gridOrIter);
		ERSchema tmpEr = ERSchema.create(EntityDefs.EMPTY, RelationshipDefs.EMPTY, FunctionDefs.EMPTY);
		RSClipboard clip = new SelManipImpl().copy(tmpEr, rs, sel);
		ContentClipboardExt contentClip = tryAsContent(clip);
		if (contentClip == null)
			return null;
		RSContent content = contentClip.getContent();
		DataEnv denv = getEnv(rs, sel, er);
		SearchExprVisitor visitor = new SearchExprVisitor(id);
		DataWalker walker = new DataWalker(er);
		walker.walk(denv, content, visitor);
		ValueExprs exprs = visitor.getExprs();
		if (exprs.size() == 0)
			return null;
		GroupItems items = toGroupItems(exprs);
		GroupItemsInlineRes res = GroupBy.inlineItems(gridOrIter, items, er, rs, ptr);
		items = res.getGroupItems();
		ForExpr forExpr = getForExpr(res.getGrid());
		GroupByForExpr iter = ForExprHelpers.tryToGroupByForExpr(forExpr);
		if (iter == null)
			return null;
		ValueExpr filter = ForExprHelpers.tryGetFilter(forExpr);
		if (filter == null)
			return null;
		return GroupByExpr.create(iter, items, filter);
	}

	/**
	 * Grid, table and iter selections use the container holding that element, so the environment
	 * is the one in effect where the element sits.
	 */
	private DataEnv getEnv(ReportSchema rs, RSSel sel, ERSchema er) {
		RSReportContPtr ptr;
		if (sel.isCaret())
			ptr = sel.asCaret().getPrefix();
		else if (sel.isNormal())
			ptr = sel.asNormal().getContext();
		else if (sel.isGrid())
			ptr = sel.asGrid().getGridPtr().getContent();
		else if (sel.isTable())
			ptr = sel.asTable().getTablePtr().getContent();
		else if (sel.isIter())
			ptr = sel.asIter().getIterPtr().getContent();
		else
			throw ManipErrors.inconsistentSchema();
		// Builds the starting environment from the data context at that pointer, to be used for
		// walking the copied content.
		DataContext dataContext = DataContextUtil.getDataContext(rs, ptr);
		return DataContextUtil.createInitialEnv(er, dataContext);
	}

	/**
	 * The base ref's ident is what SearchExprVisitor compares against environment stack entries.
	 */
	private String getId(GridOrIter gridOrIter) {
		if (gridOrIter.isGrid())
			return gridOrIter.asGrid().getBaseRef().getIdent();
		else if (gridOrIter.isIter())
			return gridOrIter.asIter().getBaseRef().getIdent();
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Keeps the walk order and does not remove duplicates, so an expression met twice becomes two
	 * items.
	 */
	private GroupItems toGroupItems(ValueExprs exprs) {
		GroupItems res = GroupItems.EMPTY;
		for (int i = 0; i < exprs.size(); i++) {
			res = res.add(GroupItem.createExpr(exprs.get(i)));
		}
		return res;
	}

	/**
	 * Collects expressions during one DataWalker pass into the result field; callers create one
	 * per walk and read getExprs afterwards.
	 */
	private static final class SearchExprVisitor implements DataWalkerVisitor {
		private ValueExprs result = ValueExprs.EMPTY;
		private final String gridId;

		public SearchExprVisitor(String gridId) {
			this.gridId = gridId;
		}

		public ValueExprs getExprs() {
			return result;
		}

		/**
		 * Entry 0 of the stack is matched against the base ref ident, so only expressions
		 * evaluated directly under that grid or iter are collected. The expression is always
		 * returned unchanged, so the walk leaves the content as it was.
		 */
		@Override
		public Expr walkExpr(DataEnv dataEnv, DataEnv fullEnv, Expr expr) {
			EnvStack env = dataEnv.getEnv().getStack();
			if (env.size() == 0)
				return expr;
			String id = tryGetId(env.get(0));
			if (id != null && gridId.equals(id))
				checkExpr(expr);
			return expr;
		}

		/**
		 * An unknown ident gives null and never matches; any other ident kind throws.
		 */
		private String tryGetId(EnvStackItem item) {
			EnvIdent ident = item.getIdent();
			if (ident.isIdent())
				return ident.asIdent();
			if (ident.isUnknown())
				return null;
			throw ManipErrors.inconsistentSchema();
		}

		/**
		 * Only global expressions with ids are gathered; error and local ones, and bare global or
		 * local expressions, are ignored.
		 */
		private void checkExpr(Expr expr) {
			ExprWithId exprId = tryAsExprWithId(expr);
			if (exprId == null)
				return;
			RSQueryVarRef ref = tryAsGlobal(exprId.getExpr());
			if (ref == null)
				return;
			result = result.add(ref.getExpr().getExpr());
		}

		private RSQueryVarRef tryAsGlobal(ExprKind kind) {
			if (kind.isGlobal())
				return kind.asGlobal();
			else if (kind.isError())
				return null;
			else if (kind.isLocal())
				return null;
			else
				throw ManipErrors.inconsistentSchema();
		}

		private ExprWithId tryAsExprWithId(Expr expr) {
			if (expr.isExprWithId())
				return expr.asExprWithId();
			else if (expr.isError())
				return null;
			else if (expr.isGlobal())
				return null;
			else if (expr.isLocal())
				return null;
			else
				throw ManipErrors.inconsistentSchema();
		}

		/**
		 * The remaining visitor hooks return their input as is, since this visitor only observes.
		 */
		@Override
		public RSGrid walkGrid(DataEnv env, RSGrid grid) {
			return grid;
		}

		@Override
		public RSIter walkIter(DataEnv env, RSIter iter) {
			return iter;
		}

		@Override
		public RSChart walkChart(DataEnv env, RSChart chart) {
			return chart;
		}

		@Override
		public IdentExpr walkExpr(DataEnv env, String ident, IdentExpr expr) {
			return expr;
		}

	}

	/**
	 * Only a for-entity gives a value; every other known kind gives null, and an unknown kind
	 * throws.
	 */
	private static ForEntity tryAsForEntity(ForExpr forExpr) {
		if (forExpr.isForEntity())
			return forExpr.asForEntity();
		else if (forExpr.isError())
			return null;
		else if (forExpr.isForJoin())
			return null;
		else if (forExpr.isGroupBy())
			return null;
		else if (forExpr.isIterGroup())
			return null;
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Empty, entity-part and value clipboards give null, so only copied content can be searched.
	 */
	private static ContentClipboardExt tryAsContent(RSClipboard clip) {
		if (clip.isContent())
			return clip.asContent();
		else if (clip.isEmpty())
			return null;
		else if (clip.isEntityPart())
			return null;
		else if (clip.isValue())
			return null;
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Goes through tryAsCaret, so an unknown selection kind throws here rather than counting as
	 * not a caret.
	 */
	private static boolean isCaret(RSSel sel) {
		return tryAsCaret(sel) != null;
	}
}
