/*
 * Decides whether two result-set queries describe the same query by walking both trees in step and
 * comparing each part. eq compares the params, then the value params, then the root node; each
 * node's variables and iterators are matched by key, so their order does not matter. Each
 * iterator's ordered expression, its sort order and its child node are compared recursively. Value
 * and for-expressions are compared by checking the kind of each, then comparing that kind's parts.
 * A kind the code does not handle throws Err.errM, and the first difference returns false.
 */
package lorvotec.ui.appLogic.mgrs.helpers;

import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpManyExpr;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.HierarchyExpr;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.OrderExpr;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.QueryIter;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.QueryVar;
import lorvotec.odl.intf.types.query.QueryVarExpr;
import lorvotec.odl.intf.types.query.QueryVars;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.ui.appLogic.mgrs.types.QueryIterDict;
import lorvotec.ui.appLogic.mgrs.types.QueryIterItem;
import lorvotec.ui.appLogic.mgrs.types.QueryVarDict;
import lorvotec.ui.appLogic.mgrs.types.QueryVarItem;

import ocean.common.Err;

/**
 * Stateless helper: all methods are static and keep nothing between calls.
 */
public class RSQueryHelper {

	/**
	 * Two nulls, or the same instance, count as equal; exactly one null gives false. Otherwise the
	 * comparison stops at the first part that differs, in the order params, value params, root.
	 */
	public static boolean eq(RSQuery query1OrNull, RSQuery query2OrNull) {
		if (query1OrNull == query2OrNull) {
			return true;
		}
		if (query1OrNull == null || query2OrNull == null) {
			return false;
		}

		// -- params;
		if (!checkParams(query1OrNull.getParams(), query2OrNull.getParams())) {
			return false;
		}

		// -- vparams;
		if (!checkVParams(query1OrNull.getValueParams(), query2OrNull.getValueParams())) {
			return false;
		}

		// -- root;
		if (!checkRoot(query1OrNull.getRoot(), query2OrNull.getRoot())) {
			return false;
		}

		return true;
	}

	/**
	 * Delegates to the params' own eq, so params1 must not be null.
	 */
	private static boolean checkParams(RSQueryParams params1, RSQueryParams params2) {
		return params1.eq(params2);
	}

	private static boolean checkVParams(RSQueryValueParams valueParams1, RSQueryValueParams valueParams2) {
		return valueParams1.eq(valueParams2);
	}

	/**
	 * A node's equality is its variables plus its iterators; each iterator's child node is
	 * compared by calling this method again, so the comparison covers the whole tree.
	 */
	private static boolean checkRoot(RSQueryNode root1, RSQueryNode root2) {
		if (!checkVars(root1.getVars(), root2.getVars())) {
			return false;
		}
		if (!checkIters(root1.getIters(), root2.getIters())) {
			return false;
		}
		return true;
	}

	/**
	 * Iterators are matched by key, not position. A dictionary is built from iters2, and each
	 * iterator of iters1 must find its key there with an equal ordered expression and an equal
	 * child node. For example, [k1, k2] and [k2, k1] match when the parts under each key match.
	 * The size check comes first, so an extra iterator on either side fails before any lookup.
	 */
	private static boolean checkIters(QueryIters iters1, QueryIters iters2) {
		if (iters1 == iters2) {
			return true;
		}
		if (iters1.size() != iters2.size()) {
			return false;
		}
		// The lookup dictionary is built once per call, so each key lookup does not scan iters2.
		QueryIterDict itersd2 = getQueryItersDict(iters2);
		for (int i = 0; i < iters1.size(); i++) {
			QueryIter iter1 = iters1.get(i);
			QueryIterItem iteri2 = itersd2.tryGet(iter1.getKey());
			if (iteri2 == null) {
				return false;
			}
			if (!checkOrdered(iter1.getExpr(), iteri2.getExpr())) {
				return false;
			}
			if (!checkRoot(iter1.getNode(), iteri2.getNode())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * An ordered for-expression is its iteration plus its sort order, and both must match.
	 */
	private static boolean checkOrdered(OrderedForExpr expr1, OrderedForExpr expr2) {
		if (expr1 == expr2) {
			return true;
		}
		if (!checkForExpr(expr1.getIter(), expr2.getIter())) {
			return false;
		}
		if (!checkSort(expr1.getSortOrder(), expr2.getSortOrder())) {
			return false;
		}
		return true;
	}

	/**
	 * Sort entries are compared by position, because sort order is significant: sorting by a then
	 * b differs from sorting by b then a. Each entry must agree on direction and on its inner
	 * value expression.
	 */
	private static boolean checkSort(SortOrder sort1, SortOrder sort2) {
		if (sort1.size() != sort2.size()) {
			return false;
		}
		for (int i = 0; i < sort1.size(); i++) {
			OrderExpr expr1 = sort1.get(i);
			OrderExpr expr2 = sort2.get(i);
			if (expr1.getAscending() != expr2.getAscending()) {
				return false;
			}
			if (!checkExpr(expr1.getExpr().getExpr(), expr2.getExpr().getExpr())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Both expressions must be of the same kind; a mismatch falls through to false. A join
	 * iteration only logs a message and also yields false. Two error iterations always count as
	 * equal, whatever their content.
	 */
	private static boolean checkForExpr(ForExpr iter1, ForExpr iter2) {
		// -- forEntity;
		if (iter1.isForEntity()) {
			if (iter2.isForEntity()) {
				return checkForEntity(iter1.asForEntity(), iter2.asForEntity());
			}
		} else if (iter1.isForJoin()) {
			Err.info("not implemented");
		} else if (iter1.isGroupBy()) {
			if (iter2.isGroupBy()) {
				return checkGroupBy(iter1.asGroupBy(), iter2.asGroupBy());
			}
		} else if (iter1.isIterGroup()) {
			if (iter2.isIterGroup()) {
				return checkIterGroup(iter1.asIterGroup(), iter2.asIterGroup());
			}
		} else if (iter1.isError()) {
			if (iter2.isError()) {
				return true;
			}
		} else {
			// Any kind not listed above is treated as an error and thrown, not reported as
			// unequal.
			throw Err.errM(iter1);
		}
		return false;
	}

	/**
	 * A group-by matches when its source iteration, its group items in order, and its filter all
	 * match.
	 */
	private static boolean checkGroupBy(GroupByExpr expr1, GroupByExpr expr2) {
		// -- iter
		if (!checkGroupIter(expr1.getIter(), expr2.getIter())) {
			return false;
		}

		// -- items
		if (!checkGroupItems(expr1.getGroupItems(), expr2.getGroupItems())) {
			return false;
		}

		// -- filter
		if (!checkExpr(expr1.getFilter(), expr2.getFilter())) {
			// The filter goes straight to checkExpr, so two null filters are equal through its
			// identity check.
			return false;
		}

		return true;
	}

	/**
	 * Group items are compared by position, so the same items in another order do not match.
	 */
	private static boolean checkGroupItems(GroupItems items1, GroupItems items2) {
		if (items1.size() != items2.size()) {
			return false;
		}
		for (int i = 0; i < items1.size(); i++) {
			if (!checkGroupItem(items1.get(i), items2.get(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A group item is either a value expression, compared in depth, or an entity, compared by its
	 * own eq; mixed kinds give false.
	 */
	private static boolean checkGroupItem(GroupItem item1, GroupItem item2) {
		if (item1.isExpr()) {
			if (item2.isExpr()) {
				return checkExpr(item1.asExpr(), item2.asExpr());
			}
		} else if (item1.isEntity()) {
			if (item2.isEntity()) {
				return item1.asEntity().eq(item2.asEntity());
			}
		} else {
			throw Err.errM(item1);
		}
		return false;
	}

	/**
	 * A group-by source is limited to an entity iteration or an iteration over a group; any other
	 * kind throws.
	 */
	private static boolean checkGroupIter(GroupByForExpr iter1, GroupByForExpr iter2) {
		// -- ent;
		if (iter1.isForEntity()) {
			if (iter2.isForEntity()) {
				return checkForEntity(iter1.asForEntity(), iter2.asForEntity());
			}
		} else if (iter1.isIterGroup()) {
			if (iter2.isIterGroup()) {
				return checkIterGroup(iter1.asIterGroup(), iter2.asIterGroup());
			}
		} else {
			throw Err.errM(iter1);
		}
		return false;
	}

	/**
	 * The two refs must be the very same object, since they are compared with != and not with eq;
	 * the filters are then compared in depth.
	 */
	private static boolean checkIterGroup(IterGroupExpr expr1, IterGroupExpr expr2) {
		if (expr1.getRef() != expr2.getRef()) {
			return false;
		}
		if (!checkExpr(expr1.getFilter(), expr2.getFilter())) {
			return false;
		}
		return true;
	}

	/**
	 * The filter wrapper is unwrapped before comparing, and then the domain the entity iterates
	 * over is compared.
	 */
	private static boolean checkForEntity(ForEntity entity1, ForEntity entity2) {
		// -- filter;
		if (!checkExpr(entity1.getFilter().getExpr(), entity2.getFilter().getExpr())) {
			return false;
		}

		// -- domain;
		if (!checkDomain(entity1.getDomain(), entity2.getDomain())) {
			return false;
		}

		return true;
	}

	/**
	 * Only a link domain is compared part by part; the all, where and user-function domains use
	 * their own eq. Differing kinds give false.
	 */
	private static boolean checkDomain(DomainExpr domain1, DomainExpr domain2) {
		if (domain1.isLink()) {
			if (domain2.isLink()) {
				return checkLink(domain1.asLink(), domain2.asLink());
			}
		} else if (domain1.isAll()) {
			if (domain2.isAll()) {
				return domain1.asAll().eq(domain2.asAll());
			}
		} else if (domain1.isWhere()) {
			if (domain2.isWhere()) {
				return domain1.asWhere().eq(domain2.asWhere());
			}
		} else if (domain1.isUserFunct()) {
			if (domain2.isUserFunct()) {
				return domain1.asUserFunct().eq(domain2.asUserFunct());
			}
		} else {
			throw Err.errM(domain1);
		}
		return false;
	}

	/**
	 * A link matches when both start from the same environment reference and follow an equal link
	 * path.
	 */
	private static boolean checkLink(LinkExpr expr1, LinkExpr expr2) {
		if (!checkEnvRef(expr1.getEnvRef(), expr2.getEnvRef())) {
			return false;
		}
		if (!expr1.getLinkPath().eq(expr2.getLinkPath())) {
			return false;
		}

		return true;
	}

	private static boolean checkEnvRef(EnvRef envRef1, EnvRef envRef2) {
		return envRef1.getRef().eq(envRef2.getRef());
	}

	/**
	 * Same scheme as checkIters: equal size, then each variable of vars1 must find its key in a
	 * dictionary built from vars2 with an equal expression. For example, [a=x, b=y] equals [b=y,
	 * a=x].
	 */
	private static boolean checkVars(QueryVars vars1, QueryVars vars2) {
		if (vars1 == vars2) {
			return true;
		}
		if (vars1.size() != vars2.size()) {
			return false;
		}
		QueryVarDict varsd2 = getQueryVarDict(vars2);
		for (int i = 0; i < vars1.size(); i++) {
			QueryVar var1 = vars1.get(i);
			QueryVarItem vari2 = varsd2.tryGet(var1.getKey());
			if (vari2 == null) {
				return false;
			}
			if (!checkVar(var1.getExpr(), vari2.getExpr())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A variable holds either a value expression, compared in depth, or an ident expression,
	 * compared by eq.
	 */
	private static boolean checkVar(QueryVarExpr expr1, QueryVarExpr expr2) {
		if (expr1.isValueExpr()) {
			ValueExpr vexpr1 = expr1.asValueExpr();
			if (expr2.isValueExpr()) {
				return checkExpr(vexpr1, expr2.asValueExpr());
			}
		} else if (expr1.isIdentExpr()) {
			IdentExpr iexpr1 = expr1.asIdentExpr();
			if (expr2.isIdentExpr()) {
				return iexpr1.eq(expr2.asIdentExpr());
			}
		} else {
			throw Err.errM(expr1);
		}
		return false;
	}

	/**
	 * Central dispatch for value expressions. The identity check handles the same instance and two
	 * nulls. Then the kind of expr1 picks a branch, and expr2 must be of that same kind or the
	 * result is false. Each branch compares that kind's parts. An unknown kind throws.
	 */
	private static boolean checkExpr(ValueExpr expr1, ValueExpr expr2) {
		if (expr1 == expr2) {
			return true;
		}

		if (expr1.isConstVal()) {
			if (expr2.isConstVal()) {
				return expr1.asConstVal().eq(expr2.asConstVal());
			}
		} else if (expr1.isParentheses()) {
			if (expr2.isParentheses()) {
				// Brackets are not ignored: a bracketed expression only matches another bracketed
				// one, and their inner expressions are then compared.
				return checkExpr(expr1.asParentheses(), expr2.asParentheses());
			}
		} else if (expr1.isValueParam()) {
			if (expr2.isValueParam()) {
				return expr1.asValueParam().equals(expr2.asValueParam());
			}
		} else if (expr1.isUnary()) {
			if (expr2.isUnary()) {
				return checkUnaryExpr(expr1.asUnary(), expr2.asUnary());
			}
		} else if (expr1.isBinaryExpr()) {
			if (expr2.isBinaryExpr()) {
				return checkBinaryExpr(expr1.asBinaryExpr(), expr2.asBinaryExpr());
			}
		} else if (expr1.isMultiExpr()) {
			if (expr2.isMultiExpr()) {
				return checkMultiExpr(expr1.asMultiExpr(), expr2.asMultiExpr());
			}
		} else if (expr1.isAttribute()) {
			if (expr2.isAttribute()) {
				return checkAttribute(expr1.asAttribute(), expr2.asAttribute());
			}
		} else if (expr1.isValueRef()) {
			if (expr2.isValueRef()) {
				return expr1.asValueRef().eq(expr2.asValueRef());
			}
		} else if (expr1.isAggregation()) {
			if (expr2.isAggregation()) {
				return checkAggregation(expr1.asAggregation(), expr2.asAggregation());
			}
		} else if (expr1.isCmpMany()) {
			if (expr2.isCmpMany()) {
				return checkCmpMany(expr1.asCmpMany(), expr2.asCmpMany());
			}
		} else if (expr1.isExists()) {
			if (expr2.isExists()) {
				// Exists, count and plain for-expression kinds all compare their iterations with
				// checkForExpr, but each only matches its own kind.
				return checkForExpr(expr1.asExists(), expr2.asExists());
			}
		} else if (expr1.isCount()) {
			if (expr2.isCount()) {
				return checkForExpr(expr1.asCount(), expr2.asCount());
			}
		} else if (expr1.isExprRef()) {
			if (expr2.isExprRef()) {
				return expr1.asExprRef().equals(expr2.asExprRef());
			}
		} else if (expr1.isError()) {
			if (expr2.isError()) {
				return expr1.asError().eq(expr2.asError());
			}
		} else if (expr1.isSpecialSql()) {
			if (expr2.isSpecialSql()) {
				return expr1.asSpecialSql().equals(expr2.asSpecialSql());
			}
		} else if (expr1.isForExpr()) {
			if (expr2.isForExpr()) {
				return checkForExpr(expr1.asForExpr(), expr2.asForExpr());
			}
		} else if (expr1.isAggregationWithRef()) {
			if (expr2.isAggregationWithRef()) {
				return checkAggregation(expr1.asAggregationWithRef(), expr2.asAggregationWithRef());
			}
		} else if (expr1.isCmpManyWithRef()) {
			if (expr2.isCmpManyWithRef()) {
				return checkCmpMany(expr1.asCmpManyWithRef(), expr2.asCmpManyWithRef());
			}
		} else if (expr1.isExistsWithRef()) {
			if (expr2.isExistsWithRef()) {
				return checkForExprVal(expr1.asExistsWithRef(), expr2.asExistsWithRef());
			}
		} else if (expr1.isCountWithRef()) {
			if (expr2.isCountWithRef()) {
				return checkForExprVal(expr1.asCountWithRef(), expr2.asCountWithRef());
			}
		} else if (expr1.isHierarchyExpr()) {
			if (expr2.isHierarchyExpr()) {
				return checkHierarchy(expr1.asHierarchyExpr(), expr2.asHierarchyExpr());
			}
		} else {
			throw Err.errM(expr1);
		}
		return false;
	}

	/**
	 * A unary expression matches when its operand and its operator kind both match.
	 */
	private static boolean checkUnaryExpr(UnaryValueExpr expr1, UnaryValueExpr expr2) {
		// -- expr;
		if (!checkExpr(expr1.getExpr(), expr2.getExpr())) {
			return false;
		}

		// -- kind;
		if (!expr1.getKind().eq(expr2.getKind())) {
			return false;
		}

		return true;
	}

	/**
	 * Operands are compared by position, so a binary expression with its operands swapped does not
	 * match, even for a symmetric operator.
	 */
	private static boolean checkBinaryExpr(BinaryValueExpr expr1, BinaryValueExpr expr2) {
		// -- e1;
		if (!checkExpr(expr1.getE1(), expr2.getE1())) {
			return false;
		}
		// -- e2;
		if (!checkExpr(expr1.getE2(), expr2.getE2())) {
			return false;
		}
		// -- kind;
		if (!expr1.getKind().eq(expr2.getKind())) {
			return false;
		}
		return true;
	}

	/**
	 * A multi-value expression needs the same list of operands, in order, and the same kind.
	 */
	private static boolean checkMultiExpr(MultiValueExpr expr1, MultiValueExpr expr2) {
		// -- exprs;
		if (!checkExprs(expr1.getExprs(), expr2.getExprs())) {
			return false;
		}
		// -- kind;
		if (!expr1.getKind().eq(expr2.getKind())) {
			return false;
		}
		return true;
	}

	/**
	 * Positional list comparison: equal sizes, then each pair at the same index must match.
	 */
	private static boolean checkExprs(ValueExprs exprs1, ValueExprs exprs2) {
		if (exprs1.size() != exprs2.size()) {
			return false;
		}
		for (int i = 0; i < exprs1.size(); i++) {
			if (!checkExpr(exprs1.get(i), exprs2.get(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * An attribute reference matches only when its environment reference, attribute ref, link path
	 * and type all agree.
	 */
	private static boolean checkAttribute(AttrValueExpr expr1, AttrValueExpr expr2) {
		// -- envRef;
		if (!checkEnvRef(expr1.getEnvRef(), expr2.getEnvRef())) {
			return false;
		}
		// -- ref;
		if (!expr1.getAttrRef().eq(expr2.getAttrRef())) {
			return false;
		}
		// -- linkPath;
		if (!expr1.getLinkPath().eq(expr2.getLinkPath())) {
			return false;
		}
		// -- type;
		if (!expr1.getType().eq(expr2.getType())) {
			return false;
		}
		return true;
	}

	/**
	 * The plain form is wrapped in the ref form by turning its iteration into a ForExprVal, so
	 * both forms share one comparison. Example: two aggregations over iterations F1 and F2 become
	 * wrappers holding forExpr(F1) and forExpr(F2), and F1 and F2 are then compared by
	 * checkForExpr.
	 */
	private static boolean checkAggregation(AggregationExpr expr1, AggregationExpr expr2) {
		AggregationWithRefExpr aggr1 = AggregationWithRefExpr.create(val(expr1.getIter()), expr1.getExpr(), expr1.getAggrFunc());
		AggregationWithRefExpr aggr2 = AggregationWithRefExpr.create(val(expr2.getIter()), expr2.getExpr(), expr2.getAggrFunc());
		return checkAggregation(aggr1, aggr2);
	}

	/**
	 * The iteration, the aggregated expression and the aggregate function must all match.
	 */
	private static boolean checkAggregation(AggregationWithRefExpr aggr1, AggregationWithRefExpr aggr2) {
		// -- iter;
		if (!checkForExprVal(aggr1.getIter(), aggr2.getIter())) {
			return false;
		}
		// -- expr;
		if (!checkExpr(aggr1.getExpr(), aggr2.getExpr())) {
			return false;
		}
		// -- aggrFunc;
		if (!aggr1.getAggrFunc().eq(aggr2.getAggrFunc())) {
			return false;
		}
		return true;
	}

	/**
	 * Same wrapping as the aggregation overload: the plain form's iteration becomes a ForExprVal,
	 * and every other part is passed through as it is.
	 */
	private static boolean checkCmpMany(CmpManyExpr expr1, CmpManyExpr expr2) {
		CmpManyWithRefExpr cmp1 = CmpManyWithRefExpr.create(expr1.getValueExpr(), val(expr1.getIter()), expr1.getExpr(), expr1.getCmpKind(), expr1.getKind());
		CmpManyWithRefExpr cmp2 = CmpManyWithRefExpr.create(expr2.getValueExpr(), val(expr2.getIter()), expr2.getExpr(), expr2.getCmpKind(), expr2.getKind());
		return checkCmpMany(cmp1, cmp2);
	}

	/**
	 * Compares the left-hand value, the iteration, the inner expression, the comparison kind and
	 * the kind, in that order.
	 */
	private static boolean checkCmpMany(CmpManyWithRefExpr cmp1, CmpManyWithRefExpr cmp2) {
		// -- valueExpr;
		if (!checkExpr(cmp1.getValueExpr(), cmp2.getValueExpr())) {
			return false;
		}
		// -- iter;
		if (!checkForExprVal(cmp1.getIter(), cmp2.getIter())) {
			return false;
		}
		// -- expr;
		if (!checkExpr(cmp1.getExpr(), cmp2.getExpr())) {
			return false;
		}
		// -- cmpKind;
		if (!cmp1.getCmpKind().eq(cmp2.getCmpKind())) {
			return false;
		}
		// -- kind;
		if (!cmp1.getKind().eq(cmp2.getKind())) {
			return false;
		}
		return true;
	}

	/**
	 * A hierarchy expression is its environment reference plus its kind.
	 */
	private static boolean checkHierarchy(HierarchyExpr expr1, HierarchyExpr expr2) {
		// -- envRef;
		if (!checkEnvRef(expr1.getEnvRef(), expr2.getEnvRef())) {
			return false;
		}
		// -- kind;
		if (!expr1.getKind().eq(expr2.getKind())) {
			return false;
		}
		return true;
	}

	// --------forExprVal;

	private static ForExprVal val(ForExpr iter) {
		// Lifts a plain iteration into the value form that the ref-aware comparisons take.
		return ForExprVal.createForExpr(iter);
	}

	/**
	 * A value form holds either an inline iteration, compared in depth, or a reference, compared
	 * with equals. Differing kinds give false; an unknown kind throws.
	 */
	private static boolean checkForExprVal(ForExprVal iter1, ForExprVal iter2) {
		if (iter1.isForExpr()) {
			if (iter2.isForExpr()) {
				return checkForExpr(iter1.asForExpr(), iter2.asForExpr());
			}
		} else if (iter1.isRef()) {
			if (iter2.isRef()) {
				return iter1.asRef().equals(iter2.asRef());
			}
		} else {
			throw Err.errM(iter1);
		}
		return false;
	}

	/**
	 * Starts from the shared EMPTY dictionary and keeps the dictionary returned by each put,
	 * adding one item per variable in list order.
	 */
	private static QueryVarDict getQueryVarDict(QueryVars vars) {
		QueryVarDict dict = QueryVarDict.EMPTY;
		for (int i = 0; i < vars.size(); i++) {
			QueryVar var = vars.get(i);
			dict = dict.put(QueryVarItem.create(var.getKey(), var.getExpr()));
		}
		return dict;
	}

	/**
	 * Same as getQueryVarDict, but each item also carries the iterator's child node, so checkIters
	 * can recurse into it after the lookup.
	 */
	private static QueryIterDict getQueryItersDict(QueryIters iters) {
		QueryIterDict dict = QueryIterDict.EMPTY;
		for (int i = 0; i < iters.size(); i++) {
			QueryIter iter = iters.get(i);
			dict = dict.put(QueryIterItem.create(iter.getKey(), iter.getExpr(), iter.getNode()));
		}
		return dict;
	}
}
