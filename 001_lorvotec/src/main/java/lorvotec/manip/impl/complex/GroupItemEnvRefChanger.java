/*
 * Renumbers local environment references after the group item at itemIx is dropped from one level
 * of the data environment. The code walks either the detail cells of every grid column or an
 * iterator's content. A DataWalker calls back into MyDataWalkerVisitor, which rewrites iteration
 * base refs, sort orders, chart parts and content expressions. Value, identifier and
 * for-expressions go to MyExprWalker, which pushes a frame for each nested iteration it enters. A
 * local ref matches the renumbered level when its stack index equals the walk env's depth minus
 * the depth captured at construction. Matching refs above itemIx are decremented, and attribute
 * refs equal to itemIx become a placeholder.
 */
package lorvotec.manip.impl.complex;

import lorvotec.manip.impl.common.DataWalker;
import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.common.helpers.DataEnvManip;
import lorvotec.manip.impl.common.helpers.IdHelper;
import lorvotec.manip.impl.common.visitors.DataWalkerVisitor;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.GridOrIter;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.helpers.VExprHelper;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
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
import lorvotec.odl.intf.types.query.RSQueryBaseRef;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.UserFunct;
import lorvotec.odl.intf.types.query.VExpr;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.odl.intf.types.query.WhereDomain;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.NewFolioSum;
import lorvotec.reportschema.document.NewLocalExpr;
import lorvotec.reportschema.document.NewLocalExprKind;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartLabels;
import lorvotec.reportschema.document.RSChartSerie;
import lorvotec.reportschema.document.RSChartSerieArray;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridColumn;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.VarRef;
import lorvotec.reportschema.document.Wordy;

class GroupItemEnvRefChanger {

    /**
     * Index of the dropped group item. Matched local refs above it move down by one, and matched
     * refs equal to it are treated as removed.
     */
    private final int itemIx;
    private final ERSchema er;
    private final DataEnv env;
    /**
     * Depth of env when the changer was built; a later env's depth minus this is the stack index
     * that marks the renumbered level. With stackSize 3 and a walk env of depth 5, only refs with
     * stack index 2 qualify.
     */
    private final int stackSize;
    private final MyExprWalker exprWalker;
    /**
     * Used to resolve a ForExprVal that is a ref into its for-expression, so aggregations and
     * cmp-many can push the iteration's frame.
     */
    private final NewExprDict exprDict;

    private GroupItemEnvRefChanger(
        int itemIx,
        ERSchema er,
        DataEnv env,
        NewExprDict exprDict
    ) {
        this.itemIx = itemIx;
        this.er = er;
        this.env = env;
        this.exprDict = exprDict;
        this.stackSize = DataEnvHelpers.getStackSize(env);
        // The walker's clip height starts at the construction depth and is lowered only while
        // inside a hierarchy path.
        this.exprWalker = new MyExprWalker(stackSize);
    }

    public static GridOrIter changeGroupItemEnvRefs(
        GridOrIter gridOrIter,
        int itemIx,
        ERSchema er,
        DataEnv env,
        NewExprDict exprDict
    ) {
        // A fresh instance per call, because the walker carries mutable hierarchy state that must
        // not leak between calls.
        return new GroupItemEnvRefChanger(itemIx, er, env, exprDict).
            doChange(gridOrIter);
    }

    private GridOrIter doChange(GridOrIter gridOrIter) {
        // Only the grid and iter variants are accepted; any other variant is reported as an
        // inconsistent schema.
        if (gridOrIter.isGrid()) {
            RSGrid grid = gridOrIter.asGrid();
            return GridOrIter.createGrid(changeGrid(grid));
        }
        else if (gridOrIter.isIter()) {
            RSIter iter = gridOrIter.asIter();
            return GridOrIter.createIter(changeIter(iter));
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    private RSIter changeIter(RSIter iter) {
        iter = iter.setContent(changeContent(iter.getContent()));
        return iter;
    }

    private RSContent changeContent(RSContent content) {
        // A new DataWalker per content, always started from the constructor's env, so every nested
        // walk measures depth against the same base.
        DataWalker walker = new DataWalker(er);
        content = walker.walk(env, content, new MyDataWalkerVisitor());
        return content;
    }

    private RSGrid changeGrid(RSGrid grid) {
        RSGridColumns cols = grid.getColumns();
        // Only each column's detail cell is rewritten. The put returns an updated list that
        // replaces cols before the next index.
        for (int i = 0; i < cols.size(); i++) {
            RSGridColumn col = cols.get(i);
            RSCell cell = col.getDetail();
            cell = cell.setContent(changeContent(cell.getContent()));
            col = col.setDetail(cell);
            cols = cols.put(i, col);
        }
        return grid.setColumns(cols);
    }

    /**
     * Callbacks from DataWalker for each nested grid, iterator, chart and expression, each
     * returning the rebuilt node.
     */
    private final class MyDataWalkerVisitor implements DataWalkerVisitor {

        @Override
        public RSGrid walkGrid(DataEnv env, RSGrid grid) {
            return grid.setBaseRef(change(grid.getBaseRef(), env));
        }

        @Override
        public RSIter walkIter(DataEnv env, RSIter iter) {
            return iter.setBaseRef(change(iter.getBaseRef(), env));
        }

        private IterRef change(IterRef ref, DataEnv env) {
            RSQueryBaseRef baseRef = ref.getQuery();
            OrderedForExpr ofExpr = baseRef.getExpr();
            // Sort expressions are walked in env2, which adds the frame for this iteration. The
            // for-expression itself is walked in the enclosing env, so the two are matched against
            // different depths.
            DataEnv env2 = DataEnvManip.push(er, env, ref);
            ofExpr = ofExpr.setSortOrder(
                changeSortOrder(ofExpr.getSortOrder(), env2)
            );
            ofExpr = ofExpr.setIter(
                changeForExpr(ofExpr.getIter(), env)
            );
            // Rebuilt bottom-up: the new ordered for-expression goes into the base ref, which goes
            // back into the IterRef.
            return ref.setQuery(baseRef.setExpr(ofExpr));
        }

        private ForExpr changeForExpr(ForExpr forExpr, DataEnv env) {
            return exprWalker.walk(forExpr, env);
        }

        private SortOrder changeSortOrder(SortOrder sorts, DataEnv env) {
            // Each sort key's expression is walked in place; the rewritten key replaces the old
            // one at the same index.
            for (int i = 0; i < sorts.size(); i++) {
                OrderExpr sort = sorts.get(i);
                ValueExprWithText tExpr = sort.getExpr();
                tExpr = changeValueExprWithText(env, tExpr);
                sort = sort.setExpr(tExpr);
                sorts = sorts.put(i, sort);
            }
            return sorts;
        }

        private RSQueryVarRef changeVarRef(DataEnv env, RSQueryVarRef ref) {
            ValueExprWithText tExpr = ref.getExpr();
            tExpr = changeValueExprWithText(env, tExpr);
            ref = ref.setExpr(tExpr);
            return ref;
        }

        private ValueExprWithText changeValueExprWithText(
            DataEnv env,
            ValueExprWithText tExpr
        ) {
            // Only the value expression is walked; the rest of the wrapper is carried over by
            // setExpr.
            ValueExpr expr = tExpr.getExpr();
            expr = exprWalker.walk(expr, env);
            tExpr = tExpr.setExpr(expr);
            return tExpr;
        }

        @Override
        public Expr walkExpr(
            DataEnv env, DataEnv folioEnv, Expr expr
        ) {
            // Top-level content expressions must carry an id. A bare global, local or error kind
            // is reported as wrong data, and any other variant as an inconsistent schema.
            if (expr.isExprWithId()) {
                ExprWithId exprId = expr.asExprWithId();
                ExprKind exprKind = exprId.getExpr();
                exprKind = changeExprKind(exprKind, env, folioEnv);
                exprId = exprId.setExpr(exprKind);
                return Expr.createExprWithId(exprId);
            }
            else if (expr.isGlobal() || expr.isLocal() || expr.isError()) {
                throw ManipErrors.wrongData();
            }
            else {
                throw ManipErrors.inconsistentSchema();
            }
        }

        private ExprKind changeExprKind(
            ExprKind expr,
            DataEnv env,
            DataEnv folioEnv
        ) {
            if (expr.isGlobal()) {
                // Global references are matched against the content env.
                return ExprKind.createGlobal(
                    changeVarRef(env, expr.asGlobal())
                );
            }
            else if (expr.isLocal()) {
                // The local's text is kept as it is, and only its kind is rewritten.
                return ExprKind.createLocal(
                    NewLocalExpr.create(
                        expr.asLocal().getText(),
                        changeLocalExprKind(env, folioEnv, expr.asLocal().getKind())
                    )
                );
            }
            else if (expr.isError()) {
                // Error kinds hold nothing to remap and pass through.
                return expr;
            }
            else {
                throw ManipErrors.inconsistentSchema();
            }
        }

        private NewLocalExprKind changeLocalExprKind(
            DataEnv env,
            DataEnv folioEnv,
            NewLocalExprKind kind
        ) {
            // Folio sums are the only kind matched against folioEnv rather than the content env.
            if (kind.isFolioSum()) {
                NewFolioSum sum = kind.asFolioSum();
                sum = sum.setExpr(changeVarRef(folioEnv, sum.getExpr()));
                return NewLocalExprKind.createFolioSum(sum);
            }
            else if (
                kind.isPageNr() ||
                kind.isPagesCount() ||
                kind.isRowNr() ||
                kind.isRowsCount() ||
                kind.isEvenRow() ||
                kind.isOddRow()
            ) {
                // Page and row counters and even/odd flags carry no query, so they are returned
                // unchanged.
                return kind;
            }
            else if (kind.isWordy()) {
                // The parts of a wordy are mapped against the content env, not the folio env.
                Wordy wordy = kind.asWordy();
                // Value, major text and minor text are each mapped separately through the same
                // content env.
                wordy = wordy.setValue(mapVarRef(env, wordy.getValue()));
                wordy = wordy.setMajorText(mapVarRef(env, wordy.getMajorText()));
                wordy = wordy.setMinorText(mapVarRef(env, wordy.getMinorText()));
                return NewLocalExprKind.createWordy(wordy);
            }
            else {
                throw ManipErrors.inconsistentSchema();
            }
        }

        private VarRef mapVarRef(DataEnv env, VarRef ref) {
            // Only the query inside the VarRef is rewritten.
            return ref.setQuery(changeVarRef(env, ref.getQuery()));
        }

        @Override
        public RSChart walkChart(DataEnv env, RSChart chart) {
            // series starts as the chart's own array and is replaced only when an entry comes back
            // as a different object, so an unaltered chart keeps its original parts.
            RSChartSerieArray series = chart.getSeries();
            for(int i = 0; i < chart.getSeries().size(); i++) {
                RSChartSerie serie = chart.getSeries().get(i);

                // A chart series has no separate folio env here, so env is passed for both
                // arguments.
                Expr expr = walkExpr(env, env, serie.getExpr());
                if(expr != serie.getExpr()) {
                    serie = serie.setExpr(expr);
                }

                if(serie != chart.getSeries().get(i)) {
                    series = series.put(i, serie);
                }
            }
            if(series != chart.getSeries()) {
                chart = chart.setSeries(series);
            }

            RSChartLabels labels = chart.getXLabels();
            // The x-label expression is unwrapped from its FormatExpr, walked, and written back
            // only if a different object came back.
            Expr expr = walkExpr(env, env, labels.getExpr().getExpr());
            if(expr != labels.getExpr().getExpr()) {
                FormatExpr formatExpr = labels.getExpr();
                formatExpr = formatExpr.setExpr(expr);
                labels = labels.setExpr(formatExpr);
            }
            if(labels != chart.getXLabels()) {
                chart = chart.setXLabels(labels);
            }

            IterRef iterRef = chart.getBaseRef();
            // The base ref goes through the same change as grids and iterators, so its sort order
            // and for-expression are remapped too.
            iterRef = change(iterRef, env);
            if(iterRef != chart.getBaseRef()) {
                chart = chart.setBaseRef(iterRef);
            }

            return chart;
        }

        @Override
        public IdentExpr walkExpr(DataEnv env, String id, IdentExpr expr) {
            // Identifier expressions are remapped directly in the env DataWalker supplies.
            return exprWalker.walk(expr, env);
        }
    }

    private  final class MyExprWalker {

        /**
         * Hierarchy state: walkHierarchy saves it on entry and restores it before returning, so
         * sibling expressions see the outer values.
         */
        private int stackOffset = 0;
        /**
         * Set to true while a hierarchy expression's parts are walked.
         */
        private boolean insideHExpr = false;
        /**
         * Lowered to the cut env's depth when a hierarchy path cuts the env shallower than it.
         */
        private int clipH;

        public MyExprWalker(int clipH) {
            this.clipH = clipH;
        }

        private VExpr walkValueRef(LocalEnvRef ref, DataEnv env) {
            // A value ref equal to itemIx is left as it is here, unlike an attribute ref, which
            // becomes a placeholder.
            if (ref.getStackIx() == DataEnvHelpers.getStackSize(env) - stackSize) {
                int refItemIdx = ref.getItemIx();
                // Only an index above itemIx is shifted. With itemIx = 2, ref 3 becomes 2,
                // while refs 0, 1 and 2 stay.
                if (refItemIdx > itemIx && refItemIdx > 0) {
                    return VExpr.createValueRef(ref.setItemIx(refItemIdx - 1));
                }
            }
            return VExpr.createValueRef(ref);
        }

        private VExpr walkAttr(AttrValueExpr expr, DataEnv env) {
            EnvRefKind ref = expr.getEnvRef().getRef();
            // tryMapRef returns null when the ref names the dropped item. The whole attribute is
            // then replaced by an expression ref named "removed_group_item".
            ref = tryMapRef(ref, env);
            if (ref != null) {
                return VExpr.createAttribute(
                    expr.setEnvRef(expr.getEnvRef().setRef(ref))
                );
            }
            else {
                return VExpr.createExprRef("removed_group_item");
            }
        }

        /**
         * Params and local refs at other levels or below itemIx come back unchanged. A matched ref
         * above itemIx comes back with its index minus one, and one equal to itemIx gives null.
         * Any kind that is neither param nor local is a schema error. With itemIx 1 at the matched
         * level, 0 stays 0, 1 gives null and 3 becomes 2.
         */
        private EnvRefKind tryMapRef(EnvRefKind ref, DataEnv env) {
            if (!ref.isParam()) {
                if (ref.isLocal()) {
                    LocalEnvRef giRef = ref.asLocal();
                    if (giRef.getStackIx() == DataEnvHelpers.getStackSize(env) - stackSize) {
                        if (giRef.getItemIx() > itemIx) {
                            giRef = giRef.setItemIx(giRef.getItemIx() - 1);
                            ref = EnvRefKind.createLocal(giRef);
                        }
                        else if (giRef.getItemIx() == itemIx) {
                            return null;
                        }
                    }
                } else {
                    throw ManipErrors.inconsistentSchema();
                }
            }
            return ref;
        }

        public IdentExpr walk(IdentExpr expr, DataEnv env) {
            EnvRefKind ref = expr.getEnvRef().getRef();
            ref = tryMapRef(ref, env);
            // A null from tryMapRef leaves the identifier untouched, since no placeholder exists
            // for identifiers.
            if (ref != null) {
                return expr.setEnvRef(expr.getEnvRef().setRef(ref));
            }
            else {
                return expr;
            }
        }

        public ValueExpr walk(ValueExpr expr, DataEnv env) {
            // Converted to the VExpr variant form for dispatch, then back to a ValueExpr.
            return VExprHelper.toValueExpr(
                walkVExpr(VExprHelper.toVExpr(expr), env)
            );
        }

        private VExpr walkVExpr(VExpr expr, DataEnv env) {
            // Leaves with no env ref (constants, params, expr refs, special SQL, errors) are
            // returned as is. Every other variant is rebuilt from its walked parts.
            if (expr.isConstVal()) {
                return expr;
            }
            else if (expr.isParentheses()) {
                return VExpr.createParentheses(walk(expr.asParentheses(), env));
            }
            else if (expr.isValueParam()) {
                return expr;
            }
            else if (expr.isUnary()) {
                return VExpr.createUnary(walkUnary(expr.asUnary(), env));
            }
            else if (expr.isBinaryExpr()) {
                return VExpr.createBinaryExpr(walkBinary(expr.asBinaryExpr(), env));
            }
            else if (expr.isMultiExpr()) {
                return VExpr.createMultiExpr(walkMulti(expr.asMultiExpr(), env));
            }
            else if (expr.isAttribute()) {
                return walkAttr(expr.asAttribute(), env);
            }
            else if (expr.isValueRef()) {
                return walkValueRef(expr.asValueRef(), env);
            }
            else if (expr.isExprRef()) {
                return expr;
            }
            else if (expr.isSpecialSql()) {
                return expr;
            }
            else if (expr.isAggregation()) {
                return VExpr.createAggregation(walkAggr(expr.asAggregation(), env));
            }
            else if (expr.isCmpMany()) {
                return VExpr.createCmpMany(walkCmpMany(expr.asCmpMany(), env));
            }
            else if (expr.isExists()) {
                return VExpr.createExists(walkForExprVal(expr.asExists(), env));
            }
            else if (expr.isCount()) {
                return VExpr.createCount(walkForExprVal(expr.asCount(), env));
            }
            else if (expr.isError()) {
                return expr;
            }
            else if (expr.isHierarchyExpr()) {
                return VExpr.createHierarchyExpr(
                    walkHierarchy(expr.asHierarchyExpr(), env));
            }
            else {
                throw ManipErrors.inconsistentSchema();
            }
        }

        private HierarchyExpr walkHierarchy(HierarchyExpr expr, DataEnv env) {
            EnvRef envRef = expr.getEnvRef();
            // The env ref is wrapped in a link with an empty path only to reuse tryMapRef's
            // mapping. If it names the dropped item, it stays as it was.
            expr = expr.setEnvRef(
                walkLinkExpr(env, LinkExpr.create(envRef, LinkPath.EMPTY)).
                    getEnvRef());
            HierarchyExprKind kind = expr.getKind();
            // Saved so they can be restored at the end, whichever kind branch runs.
            boolean oldVal = insideHExpr;
            int oldOffset = stackOffset;
            int oldClipH = clipH;

            // The offset and the cut below both use the original envRef, not the remapped one just
            // stored in expr.
            int offset = DataEnvHelpers.asLocal(envRef);
            stackOffset += offset;
            insideHExpr = true;

            if (kind.isPath()) {
        
                // For a path, the env is cut back to envRef's level. The path element is then
                // matched against the cut env's depth, so its refs need a stack index measured
                // from that shallower top.
                env = DataEnvManip.cutEnv(env, envRef);
                
                int newSize = DataEnvHelpers.getStackSize(env);
                // clipH only moves downward here, keeping the smallest depth seen on this path.
                if (newSize < clipH) {
                    clipH = newSize;
                }
                
                PathExpr pathExpr = kind.asPath();
                kind = HierarchyExprKind.createPath(
                    pathExpr.setPathElem(
                        walk(pathExpr.getPathElem(), env)
                    )
                );
                expr = expr.setKind(kind);
            }
            else if (kind.isLevel()) {
                /* nothing to change here */
            }
            else {
                throw ManipErrors.inconsistentSchema();
            }

            // Restored on return, so a nested hierarchy expression does not change the state its
            // caller sees.
            insideHExpr = oldVal;
            stackOffset = oldOffset;
            clipH = oldClipH;
            return expr;
        }

        private LinkExpr walkLinkExpr(DataEnv env, LinkExpr expr) {
            EnvRefKind ref = expr.getEnvRef().getRef();
            // Same mapping as identifiers: a ref to the dropped item leaves the link unchanged.
            ref = tryMapRef(ref, env);
            if (ref != null) {
                return expr.setEnvRef(expr.getEnvRef().setRef(ref));
            }
            else {
                return expr;
            }
        }

        private UnaryValueExpr walkUnary(UnaryValueExpr expr, DataEnv env) {
            // Unary and binary operands are walked in the same env, since they open no frame.
            expr = expr.setExpr(walk(expr.getExpr(), env));
            return expr;
        }

        private BinaryValueExpr walkBinary(BinaryValueExpr expr, DataEnv env) {
            expr = expr.setE1(walk(expr.getE1(), env));
            expr = expr.setE2(walk(expr.getE2(), env));
            return expr;
        }

        private MultiValueExpr walkMulti(MultiValueExpr expr, DataEnv env) {
            ValueExprs exprs = expr.getExprs();
            for (int i = 0; i < exprs.size(); i++) {
                // Each operand is walked and stored back at its own index.
                exprs = exprs.put(i, walk(exprs.get(i), env));
            }
            return expr.setExprs(exprs);

        }

        private AggregationWithRefExpr walkAggr(
            AggregationWithRefExpr expr,
            DataEnv env
        ) {
            ForExprVal iter = expr.getIter();
            // The iteration is walked in the enclosing env, while the aggregated expression is
            // walked in env2, which includes the iteration's frame.
            DataEnv env2 = push(env, iter);
            expr = expr.setIter(walkForExprVal(iter, env));
            expr = expr.setExpr(walk(expr.getExpr(), env2));
            return expr;
        }

        private DataEnv push(DataEnv env, ForExprVal iter) {
            // If the iter cannot be resolved to a for-expression, no frame is pushed and the inner
            // expression is matched at the same depth as the outer one.
            ForExpr forExpr = IdHelper.tryGetForExpr(iter, exprDict);
            if (forExpr != null) {
                return DataEnvManip.push(
                    er,
                    env,
                    forExpr,
                    EnvIdent.createUnknown()
                );
            }
            else {
                return env;
            }
        }

        private CmpManyWithRefExpr walkCmpMany(
            CmpManyWithRefExpr expr, DataEnv env
        ) {
            // The compared value lies outside the iteration and uses the enclosing env. Only the
            // inner expression sees env2.
            expr = expr.setValueExpr(walk(expr.getValueExpr(), env));
            ForExprVal iter = expr.getIter();
            DataEnv env2 = push(env, iter);
            expr = expr.setIter(walkForExprVal(iter, env));
            expr = expr.setExpr(walk(expr.getExpr(), env2));
            return expr;
        }

        private ForExprVal walkForExprVal(ForExprVal val, DataEnv env) {
            // An inline for-expression is walked. A ref to one is kept, since the ref itself holds
            // no env ref.
            if (val.isForExpr()) {
                return ForExprVal.createForExpr(
                    walk(val.asForExpr(), env)
                );
            }
            else if (val.isRef()) {
                /* nothing to change here */
                return val;
            }
            else {
                throw ManipErrors.inconsistentSchema();
            }
        }

        public ForExpr walk(ForExpr forExpr, DataEnv env) {
            // Joins and error for-expressions are returned unchanged. Entity, group-by and
            // iter-group forms are rebuilt.
            if (forExpr.isForEntity()) {
                return ForExpr.createForEntity(
                    walkForEntity(forExpr.asForEntity(), env)
                );
            }
            else if (forExpr.isForJoin()) {
                /* Nothing to change here */
                return forExpr;
            }
            else if (forExpr.isGroupBy()) {
                return ForExpr.createGroupBy(
                    walkGroupBy(forExpr.asGroupBy(), env)
                );
            }
            else if (forExpr.isIterGroup()) {
                return ForExpr.createIterGroup(
                    walkIterGroup(forExpr.asIterGroup(), env)
                );
            }
            else if (forExpr.isError()) {
                return forExpr;
            }
            else {
                throw ManipErrors.inconsistentSchema();
            }
        }

        private ForEntity walkForEntity(
            ForEntity expr,
            DataEnv env
        ) {
            // The domain is walked in the enclosing env, while the filter is walked in env2, which
            // holds the entity's own frame.
            DataEnv env2 = push(env, ForExpr.createForEntity(expr));
            expr = expr.setDomain(
                walkDomain(expr.getDomain(), env)
            );
            expr = expr.setFilter(
                walkValueExprWithText(expr.getFilter(), env2)
            );
            return expr;
        }

        private IterGroupExpr walkIterGroup(
            IterGroupExpr expr,
            DataEnv env
        ) {
            // The filter sees the frame pushed for this iter-group.
            DataEnv env2 = push(env, ForExpr.createIterGroup(expr));
            return expr.setFilter(
                walk(expr.getFilter(), env2)
            );
        }

        private DomainExpr walkDomain(
            DomainExpr dExpr,
            DataEnv env
        ) {
            // Link and all domains are returned unchanged. A where condition and user-function
            // arguments are walked in the same env as the domain, with no extra frame.
            if (dExpr.isLink() || dExpr.isAll()) {
                return dExpr;
            }
            else if (dExpr.isWhere()) {
                WhereDomain where = dExpr.asWhere();
                return DomainExpr.createWhere(
                    where.setCondition(
                        walk(where.getCondition(), env)
                    )
                );
            }
            else if (dExpr.isUserFunct()) {
                UserFunct funct = dExpr.asUserFunct();
                ValueExprs exprs = funct.getArgs();
                for (int i = 0; i < exprs.size(); i++) {
                    exprs = exprs.put(i, walk(exprs.get(i), env));
                }
                return DomainExpr.createUserFunct(
                    funct.setArgs(exprs)
                );
            }
            else {
                throw ManipErrors.inconsistentSchema();
            }
        }

        private ValueExprWithText walkValueExprWithText(
            ValueExprWithText tExpr, DataEnv env
        ) {
            // Only the inner value expression is walked; its text is carried over by setExpr.
            return tExpr.setExpr(walk(tExpr.getExpr(), env));
        }

    
        private DataEnv push(DataEnv env, ForExpr expr) {
            // Frames pushed during the walk get an unknown identity; only their depth matters for
            // the stack-index match.
            return DataEnvManip.push(er, env, expr, EnvIdent.createUnknown());
        }

        private GroupByExpr walkGroupBy(
            GroupByExpr expr,
            DataEnv env
        ) {
            // env2 is built from the source iter before that iter is rewritten, and group items
            // are evaluated in it. The filter's env is pushed afterwards from the rewritten
            // group-by, so its frame reflects the updated iter and items.
            DataEnv env2 = push(env, ForExprHelpers.toForExpr(expr.getIter()));
            expr = expr.setIter(
                walkGroupByForExpr(expr.getIter(), env)
            );

            expr = expr.setGroupItems(
                walkGroupItems(expr.getGroupItems(), env2)
            );

            DataEnv filterEnv = push(env, ForExpr.createGroupBy(expr));
            expr = expr.setFilter(walk(expr.getFilter(), filterEnv));
            return expr;
        }

        private GroupByForExpr walkGroupByForExpr(
            GroupByForExpr iter,
            DataEnv env
        ) {
            // Converted to a plain ForExpr so the general walk handles it, then back to the
            // group-by form.
            return ForExprHelpers.toGroupByForExpr(
                walk(ForExprHelpers.toForExpr(iter), env)
            );
        }

        private GroupItems walkGroupItems(GroupItems items, DataEnv env) {
            // Each item is walked in the env holding the source iteration's frame and put back at
            // its index.
            for (int i = 0; i < items.size(); i++) {
                items = items.put(i, walkGroupItem(items.get(i), env));
            }
            return items;
        }

        private GroupItem walkGroupItem(GroupItem item, DataEnv env) {
            // Expression items are walked. Entity items carry no value expression and are returned
            // as is.
            if (item.isExpr()) {
                ValueExpr expr = item.asExpr();
                expr = walk(expr, env);
                return GroupItem.createExpr(expr);
            }
            else if (item.isEntity()) {
                return item;
            }
            else {
                throw ManipErrors.inconsistentSchema();
            }
        }
    }
}
