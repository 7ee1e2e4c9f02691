/*
 * Rewrites a query tree so that every local environment-stack index at or above a threshold is
 * moved by a fixed amount, while parameter references, constants and indices below the threshold
 * stay as they are. Each public entry point builds one instance holding the delta, the lower bound
 * and an optional replacement for-expression, then starts the recursive map overloads at depth 0.
 * Each overload rebuilds its node through setters and factory methods, assigning every result
 * back. When it descends into a part that is evaluated inside a construct that pushes stack
 * entries, it raises the depth by that number, for example for filters, sort orders, nested nodes
 * and aggregation bodies. Unknown node variants are reported through Err.errM and thrown.
 */
package lorvotec.odl.impl.utils;

import lorvotec.odl.impl.common.ForExprHelpers;
import lorvotec.odl.impl.common.VExprHelper;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.ForEntities;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.HierarchyExpr;
import lorvotec.odl.intf.types.query.HierarchyExprKind;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.OrderExpr;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.PathExpr;
import lorvotec.odl.intf.types.query.QueryIter;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.QueryVar;
import lorvotec.odl.intf.types.query.QueryVarExpr;
import lorvotec.odl.intf.types.query.QueryVars;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.UserFunct;
import lorvotec.odl.intf.types.query.VExpr;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.odl.intf.types.query.WhereDomain;

import ocean.common.Err;

/** Shifts local environment stack indices at or above a lower bound by a fixed delta. */
public class EnvStackRefChanger {
    /**
     * Used only when an iter-group reference shifts below zero, as its replacement; the LinkExpr
     * and EnvRef entry points pass null.
     */
    private final ForExpr outerForExprOrNull;
    /**
     * Added to every index that passes the threshold; it may be negative.
     */
    private final                              int dx; 
    /**
     * Threshold at depth 0; at depth d the comparison uses lowerBound + d.
     */
    private final                              int lowerBound;
    
    private EnvStackRefChanger(ForExpr outerForExprOrNullIn, int dxIn, int lowerBoundIn) {
    	this.dx = dxIn; this.lowerBound = lowerBoundIn;
    	this.outerForExprOrNull = outerForExprOrNullIn;
    }
    
    /**
     * Entry point for a whole query node; the traversal starts at depth 0.
     */
    public static RSQueryNode changeStackRefs(final RSQueryNode expr, final ForExpr outerForExprOrNull, final int dx, final int lowerBound) { 
    	return new EnvStackRefChanger(outerForExprOrNull, dx, lowerBound).map(expr, 0);
    }
    
    public static ValueExpr changeStackRefs(final ValueExpr expr, final ForExpr outerForExprOrNull, final int dx, final int lowerBound) { 
    	return new EnvStackRefChanger(outerForExprOrNull, dx, lowerBound).map(expr, 0);
    }
    
    public static ForExpr changeStackRefs(final ForExpr expr, final ForExpr outerForExprOrNull, final int dx, final int lowerBound) { 
    	return new EnvStackRefChanger(outerForExprOrNull, dx, lowerBound).map(expr, 0);
    }
    
    /**
     * Without an outer for-expression, a negative shifted iter-group ref is kept as the original
     * expression.
     */
    public static LinkExpr changeStackRefs(final LinkExpr expr, final int dx, final int lowerBound) { 
    	return new EnvStackRefChanger(null, dx, lowerBound).map(expr, 0);
    }
    
    public static EnvRef changeStackRef(final EnvRef envRef, final int dx, final int lowerBound) { 
    	return new EnvStackRefChanger(null, dx, lowerBound).map(envRef, 0);
    }
    
    /**
     * The bound rises with d, the number of entries pushed between the root and this point.
     * Example: with lowerBound 1, dx 2 and d 1, index 2 becomes 4 and index 1 stays 1.
     */
    private int map(final int ix, final int d) { //Map reference
      return ix >= lowerBound + d ? ix + dx : ix;
    }
    
    /**
     * Parameter refs are returned as they are; local refs get a new local kind carrying the mapped
     * index; any other kind throws.
     */
    private EnvRef map(final EnvRef ref, final int d) { 
        EnvRefKind kind = ref.getRef();
        if (kind.isParam()) return ref;
        else if (kind.isLocal()) return ref.setRef(EnvRefKind.createLocal(map(kind.asLocal(), d)));
        else if (kind.isLocal()) { kind = EnvRefKind.createLocal(map(kind.asLocal(), d)); return ref.setRef(kind); }
        else throw Err.errM(kind);
    }
    
    /**
     * Applies the same threshold rule to the group-item reference's stack index.
     */
    private LocalEnvRef map(final LocalEnvRef giRef, final int d) { return giRef.setStackIx(map(giRef.getStackIx(), d)); }
    
	/**
	 * Variables are mapped at the node's own depth, and each iteration's expression is also mapped
	 * at that depth. The iteration's nested node is mapped below the entries that its
	 * for-expression pushes.
	 */
	private RSQueryNode map(final RSQueryNode node, final int d) {
		QueryVars vars = node.getVars();
		for (int i = 0; i < vars.size(); i++) {
			final QueryVar var = vars.get(i);
			final QueryVarExpr expr = map(var.getExpr(), d);
			// put returns the updated collection, so it is reassigned on each pass of the loop.
			vars = vars.put(i, var.setExpr(expr));
		}
		QueryIters iters = node.getIters();
		for (int i = 0; i < iters.size(); i++) {
			final QueryIter iter = iters.get(i);
			// The depth comes from the unmapped for-expression; a join of three entities gives 3,
			// any other form gives 1.
			final int depth = getDepth(iter.getExpr().getIter());
			iters = iters.put(i, 
					iter.setExpr(map(iter.getExpr(), d))
					.setNode(map(iter.getNode(), d + depth)));
		}
		
		return node.setVars(vars).setIters(iters);
	}
    
    /**
     * Only value and identifier variables are handled; any other kind throws.
     */
    private QueryVarExpr map(final QueryVarExpr expr, final int d) {
    	if (expr.isValueExpr()) return QueryVarExpr.createValueExpr(map(expr.asValueExpr(), d));
    	else if (expr.isIdentExpr()) return QueryVarExpr.createIdentExpr(map(expr.asIdentExpr(), d));
    	else throw Err.errM(expr);
    }
    
    private IdentExpr map(final IdentExpr expr, final int d) { return expr.setEnvRef(map(expr.getEnvRef(), d)); }
    
    /**
     * Sort keys are evaluated with the iterated entries on the stack, so they are mapped that many
     * levels deeper than the iterator.
     */
    private OrderedForExpr map(final OrderedForExpr expr, final int d) {
    	final int depth = getDepth(expr.getIter());
    	return expr.setIter(map(expr.getIter(), d)).setSortOrder(map(expr.getSortOrder(), d + depth));
    }
    
    private SortOrder map(SortOrder order, final int d) {
    	for (int i = 0; i < order.size(); i++) {
    		final OrderExpr item = order.get(i);
    		order = order.put(i, item.setExpr(map(item.getExpr(), d)));
    	}
    	
    	return order;
	}
    
    /**
     * A bare iter group is mapped with insideGroupBy false, so it may be replaced by the outer
     * for-expression.
     */
    private ForExpr map(final ForExpr expr, final int d) {
    	if (expr.isForEntity()) return ForExpr.createForEntity(map(expr.asForEntity(), d));
    	else if (expr.isForJoin()) return ForExpr.createForJoin(map(expr.asForJoin(), d));
    	else if (expr.isGroupBy()) return ForExpr.createGroupBy(map(expr.asGroupBy(), d));
    	else if (expr.isIterGroup()) return map(expr.asIterGroup(), false, d);
    	else throw Err.errM(expr);
    }

    /**
     * A non-negative shifted ref is rebuilt with its filter mapped one entry deeper. A negative
     * result is replaced by the outer for-expression when one was given and this is not a group-by
     * source. Otherwise the original expression is returned unchanged, filter included.
     */
    private ForExpr map(final IterGroupExpr expr, final boolean insideGroupBy, final int d) {
    	// Example: ref 0, lowerBound 0, dx -1 and d 0 give -1, so the outer for-expression is
    	// returned when one was given.
    	final int ref = map(expr.getRef(), d);
    	final ForExpr outerForExpr = outerForExprOrNull; 
    	return ref >= 0 ? ForExpr.createIterGroup(IterGroupExpr.create(ref, map(expr.getFilter(), d + 1))) : 
    		outerForExpr != null && !insideGroupBy ? outerForExpr : 
    			ForExpr.createIterGroup(expr);
    }
    
    /**
     * The domain is evaluated before the entity is pushed, so it stays at d; the filter sees that
     * entity and is mapped at d + 1.
     */
    private ForEntity map(ForEntity iter, final int d) {
    	iter = iter.setDomain(map(iter.getDomain(), d));
    	iter = iter.setFilter(map(iter.getFilter(), d + 1));
    	
    	return iter;
	}    
    
    /**
     * An All domain carries no references; the conditions of where domains and the arguments of
     * user functions are mapped at the current depth.
     */
    private DomainExpr map(final DomainExpr expr, final int d) {
        if (expr.isLink()) return DomainExpr.createLink(map(expr.asLink(), d)); 
        else if (expr.isAll()) return expr;
        else if (expr.isWhere()) { final WhereDomain where = expr.asWhere(); return DomainExpr.createWhere(where.setCondition(map(expr.asWhere().getCondition(), d))); }
        else if (expr.isUserFunct()) { UserFunct funct = expr.asUserFunct(); funct = funct.setArgs(map(funct.getArgs(), d)); return DomainExpr.createUserFunct(funct); }
        else throw Err.errM(expr);
    }
    
    private LinkExpr map(final LinkExpr expr, final int d) { return expr.setEnvRef(map(expr.getEnvRef(), d)); }

    private ValueExprWithText map(final ValueExprWithText expr, final int d) { return expr.setExpr(map(expr.getExpr(), d)); }

	/**
	 * Each joined entity sees the entries of the entities before it. Example: at d 2, the entity
	 * at position 2 is mapped at depth 4.
	 */
	private ForEntities map(ForEntities iters, final int d) {
		for (int i = 0; i < iters.size(); i++) 
			iters = iters.put(i, map(iters.get(i), d + i));
		return iters;
	}
	
	/**
	 * The source is mapped at d; group items and the group filter run with the grouped entry
	 * pushed, hence d + 1.
	 */
	private GroupByExpr map(GroupByExpr expr, final int d) {
		expr = expr.setIter(map(expr.getIter(), d));
		expr = expr.setGroupItems(map(expr.getGroupItems(), d + 1));
		expr = expr.setFilter(map(expr.getFilter(), d + 1));
		return expr;
	}
	
	/**
	 * An iter group used as a group-by source is mapped with insideGroupBy true. It is never
	 * swapped for the outer expression, so it can be converted back into a group-by source.
	 */
	private GroupByForExpr map(final GroupByForExpr expr, final int d) {
		if (expr.isForEntity()) return GroupByForExpr.createForEntity(map(expr.asForEntity(), d));
		else if (expr.isIterGroup()) return ForExprHelpers.toGroupByForExpr(map(expr.asIterGroup(), true, d));
		else throw Err.errM(expr);
	}
	
	private GroupItems map(GroupItems items, final int d) { 
		for (int i = 0; i < items.size(); i++) items = items.put(i, map(items.get(i), d));
		return items;
	}
	
	/**
	 * Entity group items hold no expression and are returned unchanged; expression items are
	 * remapped.
	 */
	private GroupItem map(final GroupItem item, final int d) { 
		if (item.isExpr()) return GroupItem.createExpr(map(item.asExpr(), d));
		else if (item.isEntity()) return item;
		else throw Err.errM(item);
	}
    
    /**
     * A join pushes one stack entry per joined entity; every other for-expression pushes one.
     */
    private int getDepth(final ForExpr expr) { return expr.isForJoin() ? expr.asForJoin().size() : 1; }
    
    /**
     * The expression is converted to its variant form, mapped, and converted back.
     */
    private ValueExpr map(final ValueExpr expr, final int d) { return VExprHelper.toValueExpr(map(VExprHelper.toVExpr(expr), d)); }
    
    /**
     * Constants, value parameters, special SQL, expression refs and error nodes are returned
     * unchanged; every other variant is rebuilt with mapped children.
     */
    private VExpr map(final VExpr expr, final int d) {
    	if (expr.isConstVal()) return expr;
    	else if (expr.isParentheses()) return VExpr.createParentheses(map(expr.asParentheses(), d));
    	else if (expr.isValueParam()) return expr;
    	else if (expr.isUnary()) return VExpr.createUnary(map(expr.asUnary(), d));
    	else if (expr.isBinaryExpr()) return VExpr.createBinaryExpr(map(expr.asBinaryExpr(), d));
    	else if (expr.isMultiExpr()) return VExpr.createMultiExpr(map(expr.asMultiExpr(), d));
    	else if (expr.isAttribute()) return VExpr.createAttribute(map(expr.asAttribute(), d)); 
    	else if (expr.isValueRef()) return VExpr.createValueRef(map(expr.asValueRef(), d));
    	else if (expr.isAggregation()) return VExpr.createAggregation(map(expr.asAggregation(), d));
    	else if (expr.isCmpMany()) return VExpr.createCmpMany(map(expr.asCmpMany(), d));
    	else if (expr.isExists()) return VExpr.createExists(map(expr.asExists(), d));
    	else if (expr.isCount()) return VExpr.createCount(map(expr.asCount(), d));
    	else if (expr.isSpecialSql()) return expr;
    	else if (expr.isExprRef()) return expr;
    	else if (expr.isError()) return expr;
    	else if (expr.isHierarchyExpr()) return VExpr.createHierarchyExpr(map(expr.asHierarchyExpr(), d));
    	else throw Err.errM(expr);
	}
    
    /**
     * The hierarchy's own ref is shifted at depth d. The path element is mapped deeper by the
     * unshifted local index, so a local ref with index 3 at d 1 maps its path at depth 4.
     */
    private HierarchyExpr map(HierarchyExpr expr, final int d) { 
		final EnvRef envRef = expr.getEnvRef();
    	final EnvRef newRef = map(envRef, d);
		final int offset = getOffset(envRef);

		final HierarchyExprKind kind = expr.getKind();
		if (kind.isPath()) { PathExpr path = kind.asPath(); path = path.setPathElem(map(path.getPathElem(), d + offset)); expr = expr.setKind(HierarchyExprKind.createPath(path)); }
		else if (kind.isLevel()) { /* level expressions hold no stack references */ }
		else throw Err.errM(kind);
		
		return expr.setEnvRef(newRef);
	}
    
    /**
     * Called with the original ref, so the offset is the index before shifting; parameter refs
     * give 0.
     */
    private int getOffset(final EnvRef envRef) {
		final EnvRefKind kind = envRef.getRef();
		if (kind.isParam()) return 0;
		else if (kind.isLocal()) return kind.asLocal().getStackIx();
		else throw Err.errM(kind);
	}

	private UnaryValueExpr map(final UnaryValueExpr expr, final int d) { return expr.setExpr(map(expr.getExpr(), d)); }
    
    /**
     * Both operands are evaluated at the same stack depth.
     */
    private BinaryValueExpr map(BinaryValueExpr expr, final int d) { 
    	expr = expr.setE1(map(expr.getE1(), d));
		expr = expr.setE2(map(expr.getE2(), d));
		return expr;
    }
    
    /**
     * Every element of the list is mapped at the same depth.
     */
    private MultiValueExpr map(final MultiValueExpr expr, final int d) { return expr.setExprs(map(expr.getExprs(), d)); }
    
    private ValueExprs map(ValueExprs exprs, final int d) {
    	for (int i = 0; i < exprs.size(); i++)
    		exprs = exprs.put(i, map(exprs.get(i), d));
    	return exprs;
    }
    
    /**
     * Only the attribute's environment reference can hold a stack index.
     */
    private AttrValueExpr map(AttrValueExpr expr, final int d) { expr = expr.setEnvRef(map(expr.getEnvRef(), d)); return expr; }
    
    /**
     * The iterator is mapped at d and the aggregated expression one level deeper, because getDepth
     * for a ForExprVal is always 1.
     */
    private AggregationWithRefExpr map(AggregationWithRefExpr expr, final int d) {
    	expr = expr.setIter(map(expr.getIter(), d));
    	expr = expr.setExpr(map(expr.getExpr(), d + getDepth(expr.getIter())));
    	return expr;
    }

    /**
     * Returns 1 for every variant, including a wrapped join.
     */
    private int getDepth(final ForExprVal iter) { return 1; }
    
    /**
     * A ref variant holds no nested for-expression and is returned unchanged.
     */
    private ForExprVal map(final ForExprVal iter, final int d) { 
    	if (iter.isForExpr()) return ForExprVal.createForExpr(map(iter.asForExpr(), d));
    	else if (iter.isRef()) return iter;
    	else throw Err.errM(iter);
    }

	/**
	 * The compared value and the iterator are mapped at d; the per-element expression is mapped at
	 * d + 1.
	 */
	private CmpManyWithRefExpr map(CmpManyWithRefExpr expr, final int d) { 
    	expr = expr.setValueExpr(map(expr.getValueExpr(), d));
    	expr = expr.setIter(map(expr.getIter(), d));
    	expr = expr.setExpr(map(expr.getExpr(), d + getDepth(expr.getIter()))); 
    	return expr;
    }
}
