/*
 * Rewrites a query tree so that references to one grouped slot are replaced by the group item that
 * defines it. Each map overload walks one node kind and rebuilds it through setters, reassigning
 * every result. It passes d, the number of frames opened since mapping started, so a reference
 * matches only when its stack index equals stackRef + d and its item index equals itemRef. Value
 * references take the group item's expression, and link-based references (links, attributes,
 * identifiers, hierarchy refs) take the group item's entity path in front of their own. Frame
 * counts come from getDepth: a join opens one frame per member, and other iterators open one.
 */
package lorvotec.odl.impl.utils;

import lorvotec.odl.impl.common.ForExprHelpers;
import lorvotec.odl.impl.common.ODLErr;
import lorvotec.odl.impl.common.VExprHelper;
import lorvotec.odl.intf.types.erschema.EntityRef;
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
import lorvotec.odl.intf.types.query.LinkPath;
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

public class GroupItemInliner
{
    /**
     * Stack index of the slot to replace, counted from the frame where mapping starts; at depth d
     * the matching index is stackRef + d.
     */
    private final int stackRef;
    /**
     * Item index of that slot within its frame.
     */
    private final int itemRef;
    /**
     * Replacement for the slot: an expression for value references, or an entity link path for
     * link-based references.
     */
    private final GroupItem grpItem;
    
    private GroupItemInliner(int stackRef, int itemRef, GroupItem grpItem) {
        this.stackRef = stackRef;
        this.itemRef = itemRef;
        this.grpItem = grpItem;
    }
    
    /**
     * Starts at depth 0, so references with stack index stackRef are the ones rewritten at the
     * node's own level.
     */
    public static RSQueryNode inlineGroupItem(RSQueryNode node, int stackRef, int itemRef, GroupItem grpItem) {
        return new GroupItemInliner(stackRef, itemRef, grpItem).map(node, 0);
    }
    
    /**
     * Applies the same rewrite to a single group item, again starting at depth 0.
     */
    public static GroupItem inlineGroupItem(GroupItem expr, int stackRef, int itemRef, GroupItem grpItem) {
        return new GroupItemInliner(stackRef, itemRef, grpItem).map(expr, 0);
    }
    
    /**
     * Builds the replacement link from an entity group item: a local ref at stack 0, item 0 with
     * an empty entity ref, followed by the item's path. Returns null for expression items, which
     * tells map(LinkExpr) to leave the link unchanged; any other variant throws.
     */
    private LinkExpr tryGetGrpLinkExpr() {
        final GroupItem groupItem = grpItem;
        if (groupItem.isExpr()) {
            return null;
        }
        if (groupItem.isEntity()) {
            return LinkExpr.create(
                EnvRef.create(
                    EnvRefKind.mkLocal(0,0),
                    EntityRef.create("")
                ), 
                groupItem.asEntity()
            );
        }
        throw Err.errM(groupItem);
    }
    
    private VExpr tryMapValueRef(LocalEnvRef giRef, int d) {
        // Matches only the slot at the current depth; e.g. with stackRef 1 and d 2, only stack
        // index 3 matches.
        if (giRef.getStackIx() == stackRef + d && giRef.getItemIx() == itemRef) {
            ValueExpr expr = asExpr(grpItem);
            // The group item's expression is written for depth 0, so its stack references are
            // adjusted by d before it is placed at depth d.
            expr = EnvStackRefChanger.changeStackRefs(expr, null, d, 0);
            return VExprHelper.toVExpr(expr);
        }
        return null;
    }

    private ValueExpr asExpr(GroupItem grpItem) {
        if (grpItem.isExpr()) {
            return grpItem.asExpr();
        }
        if (grpItem.isEntity()) {
            // A value reference to an entity group item cannot become an expression, so this
            // throws instead.
            throw ODLErr.err();
        }
        throw Err.errM(grpItem);
    }
    
    private LinkExpr map(LinkExpr expr, int d) {
        if (isToBeInlined(expr.getEnvRef(), d)) {
            final LinkExpr gle = tryGetGrpLinkExpr();
            // Expression group items leave links unchanged; only value references take them.
            if (gle == null) {
                return expr;
            }
            // The replacement's env ref is shifted by d, and its path is the group path followed
            // by the link's own path; e.g. group path a.b and link path c give a.b.c.
            EnvRef envRef = gle.getEnvRef();
            envRef = EnvStackRefChanger.changeStackRef(envRef, d, 0);
            LinkPath path = gle.getLinkPath();
            path = path.concat(expr.getLinkPath());
            return gle.setEnvRef(envRef).setLinkPath(path);
        }
        return expr;
    }
    
    private boolean isToBeInlined(EnvRef envRef, int d) {
        final EnvRefKind ref = envRef.getRef();
        // Parameter refs are never inlined; only local refs can point to the group slot.
        if (ref.isParam()) {
            return false;
        }
        if (ref.isLocal()) {
            final LocalEnvRef giRef = ref.asLocal();
            return giRef.getStackIx() == stackRef + d && giRef.getItemIx() == itemRef;
        }
        throw Err.errM(ref);
    }
    
    private AttrValueExpr map(AttrValueExpr expr, int d) {
        // Attribute refs reuse the link rewrite: they are wrapped in a temporary LinkExpr and
        // unpacked afterwards.
        LinkExpr le = LinkExpr.create(expr.getEnvRef(), expr.getLinkPath());
        le = map(le, d);
        return expr.setEnvRef(le.getEnvRef()).setLinkPath(le.getLinkPath());
    }

    private RSQueryNode map(RSQueryNode node, int d) {
        QueryVars vars = node.getVars();
        // Vars are evaluated at the node's own level, so they are mapped at d.
        for (int i = 0; i < vars.size(); i++) {
            QueryVar var = vars.get(i);
            QueryVarExpr expr = map(var.getExpr(), d);
            var = var.setExpr(expr);
            vars = vars.put(i, var);
        }
        QueryIters iters = node.getIters();
        for (int i = 0; i < iters.size(); i++) {
            QueryIter iter = iters.get(i);
            // depth is taken before the iterator is rewritten. It is the number of frames the
            // iterator opens.
            final int depth = getDepth(iter.getExpr().getIter());
            iter = iter.setExpr(map(iter.getExpr(), d));
            // The iterator expression is evaluated outside its own frame, but the child node sees
            // the frames it opens.
            iter = iter.setNode(map(iter.getNode(), d + depth));
            iters = iters.put(i, iter);
        }
        return node.setVars(vars).setIters(iters);
    }
    
    /**
     * Both variants delegate to the matching overload; any other variant throws.
     */
    private QueryVarExpr map(QueryVarExpr expr, int d) {
        if (expr.isValueExpr()) {
            return QueryVarExpr.createValueExpr(map(expr.asValueExpr(), d));
        }
        if (expr.isIdentExpr()) {
            return QueryVarExpr.createIdentExpr(map(expr.asIdentExpr(), d));
        }
        throw Err.errM(expr);
    }

    /**
     * Uses the same wrap-and-unpack as attributes.
     */
    private IdentExpr map(IdentExpr expr, int d) {
        LinkExpr le = LinkExpr.create(expr.getEnvRef(), expr.getLinkPath());
        le = map(le, d);
        return expr.setEnvRef(le.getEnvRef()).setLinkPath(le.getLinkPath());
    }
    
    /**
     * Sort keys are evaluated inside the iterator frames, so they use as many levels deeper than
     * the iterator itself as the iterator opens frames.
     */
    private OrderedForExpr map(OrderedForExpr expr, int d) {
        final int depth = getDepth(expr.getIter());
        expr = expr.setIter(map(expr.getIter(), d));
        expr = expr.setSortOrder(map(expr.getSortOrder(), d + depth));
        return expr;
    }
    
    /**
     * Each key is mapped at the depth passed in, which the caller has already raised by the
     * iterator's frame count.
     */
    private SortOrder map(SortOrder order, int d) {
        for (int i = 0; i < order.size(); i++) {
            OrderExpr item = order.get(i);
            item = item.setExpr(map(item.getExpr(), d));
            order = order.put(i, item);
        }
        return order;
    }
    
    /**
     * Dispatches on the iterator kind; a join is a ForEntities list whose members each open one
     * frame.
     */
    private ForExpr map(ForExpr expr, int d) {
        if (expr.isForEntity()) {
            return ForExpr.createForEntity(map(expr.asForEntity(), d));
        }
        if (expr.isForJoin()) {
            return ForExpr.createForJoin(map(expr.asForJoin(), d));
        }
        if (expr.isGroupBy()) {
            return ForExpr.createGroupBy(map(expr.asGroupBy(), d));
        }
        if (expr.isIterGroup()) {
            return ForExpr.createIterGroup(map(expr.asIterGroup(), d));
        }
        throw Err.errM(expr);
    }
    
    /**
     * The filter sees the iterated group element, one frame deeper than the iterator.
     */
    private IterGroupExpr map(IterGroupExpr iter, int d) {
        return iter.setFilter(map(iter.getFilter(), d + 1));
    }

    /**
     * The domain is evaluated before the entity frame opens, so it stays at d; the filter sees the
     * iterated entity at d + 1.
     */
    private ForEntity map(ForEntity iter, int d) {
        iter = iter.setDomain(map(iter.getDomain(), d));
        iter = iter.setFilter(map(iter.getFilter(), d + 1));
        return iter;
    }
    
    private DomainExpr map(DomainExpr expr, int d) {
        if (expr.isLink()) {
            return DomainExpr.createLink(map(expr.asLink(), d));
        }
        if (expr.isAll()) {
            return expr;
        }
        // A where condition and user-function arguments are mapped at d, like the domain itself;
        // an all-domain has nothing to rewrite.
        if (expr.isWhere()) {
            WhereDomain where = expr.asWhere();
            return DomainExpr.createWhere(where.setCondition(map(where.getCondition(), d)));
        }
        if (expr.isUserFunct()) {
            UserFunct funct = expr.asUserFunct();
            funct = funct.setArgs(map(funct.getArgs(), d));
            return DomainExpr.createUserFunct(funct);
        }
        throw Err.errM(expr);
    }
    
    private ValueExprWithText map(ValueExprWithText expr, int d) {
        return expr.setExpr(map(expr.getExpr(), d));
    }
    
    private ForEntities map(ForEntities iters, int d) {
        // Member i of a join sees the frames of the i earlier members, so it is mapped at d + i.
        // For example, at d 2 a three-entity join maps its members at 2, 3 and 4, and the last
        // filter runs at 5.
        for (int i = 0; i < iters.size(); i++) {
            iters = iters.put(i, map(iters.get(i), d + i));
        }
        return iters;
    }
    
    /**
     * The grouped source is mapped at d; group items and the filter see the group frame, one level
     * deeper.
     */
    private GroupByExpr map(GroupByExpr expr, int d) {
        expr = expr.setIter(map(expr.getIter(), d));
        expr = expr.setGroupItems(map(expr.getGroupItems(), d + 1));
        expr = expr.setFilter(map(expr.getFilter(), d + 1));
        return expr;
    }

    private GroupByForExpr map(GroupByForExpr expr, int d) {
        // Converted to a ForExpr and back so that the group-by walk is shared.
        return ForExprHelpers.toGroupByForExpr(map(ForExprHelpers.toForExpr(expr), d));
    }
    
    private GroupItems map(GroupItems items, int d) {
        for (int i = 0; i < items.size(); i++) {
            // Each group item is mapped at the same depth.
            items = items.put(i, map(items.get(i), d));
        }
        return items;
    }
    
    private GroupItem map(GroupItem item, int d) {
        if (item.isExpr()) {
            return GroupItem.createExpr(map(item.asExpr(), d));
        }
        if (item.isEntity()) {
            // An entity item has no env ref of its own, so it is wrapped as a link from local
            // stack 0, item 0 and run through the link rewrite.
            final EnvRef topRef = EnvRef.create(EnvRefKind.mkLocal(0, 0), EntityRef.create(""));
            final LinkExpr expr = map(
                LinkExpr.create(
                    topRef,
                    item.asEntity()
                ),
                d
            );
            // The new path is kept only when the result still refers to stack 0; otherwise the
            // original item is returned unchanged.
            if (isTopRef(expr.getEnvRef())) {
                return GroupItem.createEntity(expr.getLinkPath());
            }
            return item;
        }
        throw Err.errM(item);
    }
    
    /**
     * Parameter refs never count as top; any other variant throws.
     */
    private static boolean isTopRef(EnvRef envRef) {
        final EnvRefKind ref = envRef.getRef();
        if (ref.isParam()) {
            return false;
        }
        if (ref.isLocal()) {
            return ref.asLocal().getStackIx() == 0;
        }
        throw Err.errM(ref);
    }
    
    /**
     * A join opens one frame per member; every other iterator kind counts as one frame.
     */
    private int getDepth(ForExpr expr) {
        if (expr.isForJoin()) {
            return expr.asForJoin().size();
        }
        return 1;
    }
    
    private ValueExpr map(ValueExpr expr, int d) {
        // Converts ValueExpr to VExpr and back through VExprHelper, so a single walk handles all
        // value kinds.
        return VExprHelper.toValueExpr(map(VExprHelper.toVExpr(expr), d));
    }
    
    private VExpr map(VExpr expr, int d) {
        // Constants, parameters, special SQL, expression refs and error nodes are returned as they
        // are.
        if (expr.isConstVal()) {
            return expr;
        }
        if (expr.isParentheses()) {
            return VExpr.createParentheses(map(expr.asParentheses(), d));
        }
        if (expr.isValueParam()) {
            return expr;
        }
        if (expr.isUnary()) {
            return VExpr.createUnary(map(expr.asUnary(), d));
        }
        if (expr.isBinaryExpr()) {
            return VExpr.createBinaryExpr(map(expr.asBinaryExpr(), d));
        }
        if (expr.isMultiExpr()) {
            return VExpr.createMultiExpr(map(expr.asMultiExpr(), d));
        }
        if (expr.isAttribute()) {
            return VExpr.createAttribute(map(expr.asAttribute(), d));
        }
        if (expr.isValueRef()) {
            // A value reference that does not match the slot is kept.
            final VExpr res = tryMapValueRef(expr.asValueRef(), d);
            return res != null ? res : expr;
        }
        if (expr.isAggregation()) {
            return VExpr.createAggregation(map(expr.asAggregation(), d));
        }
        if (expr.isCmpMany()) {
            return VExpr.createCmpMany(map(expr.asCmpMany(), d));
        }
        if (expr.isExists()) {
            return VExpr.createExists(map(expr.asExists(), d));
        }
        if (expr.isCount()) {
            return VExpr.createCount(map(expr.asCount(), d));
        }
        if (expr.isSpecialSql()) {
            return expr;
        }
        if (expr.isExprRef()) {
            return expr;
        }
        if (expr.isError()) {
            return expr;
        }
        if (expr.isHierarchyExpr()) {
            return VExpr.createHierarchyExpr(map(expr.asHierarchyExpr(), d));
        }
        throw Err.errM(expr);
    }

    private HierarchyExpr map(HierarchyExpr expr, int d) {
        EnvRef envRef = expr.getEnvRef();
        // The env ref is rewritten by running it through the link rewrite with an empty path, so
        // only the ref part changes.
        final LinkExpr linkExpr = map(
            LinkExpr.create(
                envRef, 
                LinkPath.EMPTY
            ), 
            d
        );
        EnvRef newRef = linkExpr.getEnvRef();
        // The path element is mapped at d plus the original ref's stack index (0 for a parameter
        // ref); e.g. d 1 with a ref at stack 2 gives depth 3.
        final int offset = getOffset(envRef);
        HierarchyExprKind kind = expr.getKind();
        if (kind.isPath()) {
            PathExpr path = kind.asPath();
            path = path.setPathElem(map(path.getPathElem(), d + offset));
            kind = HierarchyExprKind.createPath(path);
            expr = expr.setKind(kind);
        } else if (kind.isLevel()) {
        } else {
            throw Err.errM(kind);
        }
        expr = expr.setEnvRef(newRef);
        return expr;
    }

    private int getOffset(EnvRef envRef) {
        final EnvRefKind kind = envRef.getRef();
        if (kind.isParam()) {
            return 0;
        }
        if (kind.isLocal()) {
            return kind.asLocal().getStackIx();
        }
        throw Err.errM(kind);
    }

    private UnaryValueExpr map(UnaryValueExpr expr, int d) {
        return expr.setExpr(map(expr.getExpr(), d));
    }
    
    private BinaryValueExpr map(BinaryValueExpr expr, int d) {
        expr = expr.setE1(map(expr.getE1(), d));
        expr = expr.setE2(map(expr.getE2(), d));
        return expr;
    }
    
    private MultiValueExpr map(MultiValueExpr expr, int d) {
        return expr.setExprs(map(expr.getExprs(), d));
    }
    
    private ValueExprs map(ValueExprs exprs, int d) {
        for (int i = 0; i < exprs.size(); i++) {
            exprs = exprs.put(i, map(exprs.get(i), d));
        }
        return exprs;
    }   

    private AggregationWithRefExpr map(AggregationWithRefExpr expr, int d) {
        // The iterator is mapped at d, and the aggregated expression is mapped at d + 1.
        expr = expr.setIter(map(expr.getIter(), d));
        expr = expr.setExpr(map(expr.getExpr(), d + 1));
        return expr;
    }
    
    private ForExprVal map(ForExprVal iter, int d) {
        if (iter.isForExpr()) {
            return ForExprVal.createForExpr(map(iter.asForExpr(), d));
        }
        // A referenced iterator is returned unchanged.
        if (iter.isRef()) {
            return iter;
        }
        throw Err.errM(iter);
    }
    
    private CmpManyWithRefExpr map(CmpManyWithRefExpr expr, int d) {
        // The compared value lies outside the iteration and stays at d; the iterator is also
        // mapped at d, and the inner expression at d + 1.
        expr = expr.setValueExpr(map(expr.getValueExpr(), d));
        expr = expr.setIter(map(expr.getIter(), d));
        expr = expr.setExpr(map(expr.getExpr(), d + 1));
        return expr;
    }
}
