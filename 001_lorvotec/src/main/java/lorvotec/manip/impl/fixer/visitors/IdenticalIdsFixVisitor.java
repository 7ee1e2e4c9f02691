/*
 * Walks a report schema and makes each identifier unique: the first occurrence of a name keeps it,
 * and later ones get the name plus a numeric suffix. Two dictionaries are reassigned as the walk
 * goes: the names already claimed, and a map from each renamed name to its replacement. Variable
 * references and query value expressions are rewritten through that map. Names are claimed in
 * visit order, so the walker's traversal order decides which duplicate keeps the original name.
 */
package lorvotec.manip.impl.fixer.visitors;

import lorvotec.manip.impl.common.helpers.IdHelper;
import lorvotec.manip.impl.common.visitors.DataWalkerVisitor;
import lorvotec.manip.impl.common.visitors.IdChangeRefVisitor;
import lorvotec.manip.impl.common.visitors.VarRefWalker;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.VarRefOption;
import lorvotec.manip.impl.types.VarRefWordyStruct;
import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.IdDict;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.RSQueryBaseRef;
import lorvotec.odl.intf.types.query.UserFunct;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.odl.intf.types.query.WhereDomain;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.VarRef;

public class IdenticalIdsFixVisitor implements DataWalkerVisitor
{
    // identifiers already used
    private IdDict ids;
    // map from old to new
    private IdDict idMap;
    // list of all expressions
    private final NewExprDict exprs;
    // can be null
    private final ERSchema erOrNull;

    public IdenticalIdsFixVisitor(NewExprDict exprs, ERSchema erOrNull)
    {
        this.exprs = exprs;
        this.erOrNull = erOrNull;
        // Both dictionaries start empty, and the visitor keeps its state across calls, so each
        // walk needs a fresh visitor.
        this.ids = IdDict.EMPTY;
        this.idMap = IdDict.EMPTY;
    }

    @Override
    public IdentExpr walkExpr(DataEnv env, String id, IdentExpr expr)
    {
        // Identifiers reaching this overload are not renamed; a repeated one is treated as an
        // internal error.
        if (updateIds(id)) {
            return expr;
        } else {
            throw ManipErrors.internalError();
        }
    }

    @Override
    public Expr walkExpr(DataEnv env, DataEnv folioEnv, Expr expr)
    {
        // Expressions without a variable reference have no identifier to claim and pass through
        // unchanged.
        VarRefOption vrOpt = IdHelper.tryGetVarRefOption(expr);
        if (vrOpt == null) {
            return expr;
        } else if (vrOpt.isGlobal()) {
            return walkGlobalExpr(expr, vrOpt.asGlobal(), env);
        } else if (vrOpt.isFolio()) {
            return walkFolioEnv(expr, vrOpt.asFolio());
        } else if (vrOpt.isFolioNew()) {
            return walkFolioNewExpr(expr, vrOpt.asFolioNew(), folioEnv);
        } else if (vrOpt.isWordy()) {
            return walkWordyExpr(expr, vrOpt.asWordy(), env);
        } else if (vrOpt.isId()) {
            // A plain identifier has no query, so only the name is claimed or renamed.
            return fixExprId(vrOpt.asId(), expr);
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    private Expr walkGlobalExpr(Expr expr, VarRef vRef, DataEnv env)
    {
        // The expression's own name is settled first, then its query is rewritten through idMap
        // and written back only if the walker returned a different object.
        expr = fixExprId(vRef.getIdent(), expr);
        VarRef fixedVRef = fixVarRef(vRef, env);
        if (vRef != fixedVRef) {
            expr = IdHelper.setVarRefForGlobal(expr, fixedVRef.getQuery());
        }
        return expr;
    }

    private Expr walkFolioEnv(Expr expr, String id)
    {
        return fixExprId(id, expr);
    }

    private Expr walkFolioNewExpr(Expr expr, VarRef vRef, DataEnv folioEnv)
    {
        expr = fixExprId(vRef.getIdent(), expr);
        VarRef fixedVRef = fixVarRef(vRef, folioEnv);
        if (vRef != fixedVRef) {
            // A folio-new reference is stored in local slot 0.
            expr = IdHelper.setVarRefForLocal(expr, fixedVRef.getQuery(), 0);
        }
        return expr;
    }

    private Expr walkWordyExpr(Expr expr, VarRefWordyStruct wordy, DataEnv env)
    {
        expr = fixExprId(wordy.getMainId(), expr);
        // A wordy expression carries a main identifier plus three local references (value, major
        // and minor) in slots 0, 1 and 2, each renamed and rewritten on its own.
        expr = updateWordyExpr(expr, wordy.getValue(), env, 0);
        expr = updateWordyExpr(expr, wordy.getMajor(), env, 1);
        expr = updateWordyExpr(expr, wordy.getMinor(), env, 2);
        return expr;
    }

    private Expr updateWordyExpr(Expr expr, VarRef vRef, DataEnv env, int wordy_value_ix)
    {
        {
            String id = vRef.getIdent();
            // Each local identifier is claimed too, so a name repeated across slots or elsewhere
            // gets a suffix.
            String fixedId = fixId(id);
            // The identity test works because fixId returns the same String instance when nothing
            // changed and a newly built one after a rename.
            if (id != fixedId) {
                expr = IdHelper.setIdForLocal(expr, fixedId, wordy_value_ix);
            }
        }
        {
            VarRef fixedVRef = fixVarRef(vRef, env);
            if (vRef != fixedVRef) {
                expr = IdHelper.setVarRefForLocal(expr, fixedVRef.getQuery(), wordy_value_ix);
            }
        }
        return expr;
    }

    @Override
    public RSGrid walkGrid(DataEnv env, RSGrid grid)
    {
        IterRef bRef = grid.getBaseRef();
        // Grids, iterators and charts share walkBaseRef and are rebuilt only when their base
        // reference changed.
        IterRef fixedRef = walkBaseRef(bRef, env);
        if (bRef != fixedRef) {
            grid = grid.setBaseRef(fixedRef);
        }
        return grid;
    }

    @Override
    public RSIter walkIter(DataEnv env, RSIter iter)
    {
        IterRef bRef = iter.getBaseRef();
        IterRef fixedRef = walkBaseRef(bRef, env);
        if (bRef != fixedRef) {
            iter = iter.setBaseRef(fixedRef);
        }
        return iter;
    }

    @Override
    public RSChart walkChart(DataEnv env, RSChart chart)
    {
        IterRef bRef = chart.getBaseRef();
        IterRef fixedRef = walkBaseRef(bRef, env);
        if (bRef != fixedRef) {
            chart = chart.setBaseRef(fixedRef);
        }
        return chart;
    }

    private IterRef walkBaseRef(IterRef baseRef, DataEnv env)
    {
        {
            String id = baseRef.getIdent();
            // The base reference's own name is claimed like any other identifier.
            String fixedId = fixId(id);
            if (id != fixedId) {
                baseRef = baseRef.setIdent(fixedId);
            }
        }
        {
            // The iteration inside the base query is rewritten; a new query is created only if
            // walkForExpr returned a different object.
            ForExpr fExpr = walkForExpr(baseRef.getQuery().getExpr().getIter(), env);
            if (fExpr != baseRef.getQuery().getExpr().getIter()) {
                baseRef = baseRef.setQuery(RSQueryBaseRef.create(baseRef.getQuery().getExpr().setIter(fExpr)));
            }
        }
        return baseRef;
    }

    private VarRef fixVarRef(VarRef ref, DataEnv env)
    {
        IdChangeRefVisitor vis = new IdChangeRefVisitor(idMap);
        VarRefWalker walker = new VarRefWalker(exprs, vis, erOrNull, true, false);
        return walker.walk(ref, env);
    }

    private Expr fixExprId(String id, Expr expr)
    {
        String fixedId = fixId(id);
        if (id != fixedId) {
            expr = IdHelper.setIdForGlobal(expr, fixedId);
        }
        return expr;
    }

    /**
     * Example: if "sales" is already claimed, "sales1" is tried, then "sales2", and so on,
     * skipping any candidate that is an expression key or already claimed. If "sales1" is taken,
     * "sales2" is claimed and recorded as sales to sales2.
     */
    private String fixId(String id)
    {
        if (updateIds(id)) {
            return id;
        }
        // Suffixes start at 1, so a first rename appends "1".
        int ix = 1;
        String newId;
        do {
            // The post-increment means a rejected candidate is never retried.
            newId = getFixId(ix++, id);
        } while (exprs.hasKey(newId) || ids.hasKey(newId));
        // The replacement is claimed immediately, so a later duplicate cannot receive the same
        // suffix.
        updateIds(newId);
        updateIdMap(id, newId);
        return newId;
    }

    private static String getFixId(int diff, String id) {
        return new StringBuffer().append(id).append(diff).toString();
    }

    /**
     * Returns true and records the name only when it is unseen; when it returns false, ids is left
     * untouched.
     */
    private boolean updateIds(String id)
    {
        if (ids.hasKey(id)) {
            return false;
        } else {
            // Key and value are the same name, so the dictionary serves as a set.
            ids = ids.put(id, id);
            return true;
        }
    }

    private void updateIdMap(String id, String newId)
    {
        idMap = idMap.put(id, newId);
    }

    private ForExpr walkForExpr(ForExpr iter, DataEnv env)
    {
        // Entity and group-by iterations are rebuilt with rewritten expressions; joins are
        // rejected.
        if (iter.isForEntity()) {
            return ForExpr.createForEntity(walkForEntity(iter.asForEntity(), env));
        } else if (iter.isForJoin()) {
            throw ManipErrors.notYetImplemented();
        } else if (iter.isGroupBy()) {
            return ForExpr.createGroupBy(walkGroupBy(iter.asGroupBy(), env));
        } else if (iter.isIterGroup()) {
            // Both of these cases are returned unchanged.
            return iter; // iter group cannot contain variable references
        } else if (iter.isError()) {
            return iter; // cannot contain valid names, actually...
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    private GroupByExpr walkGroupBy(GroupByExpr expr, DataEnv env)
    {
        // The inner iteration is rewritten first, then each group item that is an expression, and
        // then the filter.
        expr = expr.setIter(walkGroupByForExpr(env, expr.getIter()));
        GroupItems items = expr.getGroupItems();
        for (int i = 0; i < items.size(); ++i) {
            // Group items that are not expressions are left as they are.
            if (items.get(i).isExpr()) {
                items = items.put(i, GroupItem.createExpr(fixValueExpr(items.get(i).asExpr(), env)));
            }
        }
        expr = expr.setGroupItems(items);
        expr = expr.setFilter(fixValueExpr(expr.getFilter(), env));
        return expr;
    }

    private GroupByForExpr walkGroupByForExpr(
        DataEnv env, GroupByForExpr iter
    ) {
        // The group-by iteration is converted to a general ForExpr so that walkForExpr's dispatch
        // can be reused, and the result is converted back.
        ForExpr forExpr = walkForExpr(ForExprHelpers.toForExpr(iter), env);
        return ForExprHelpers.toGroupByForExpr(forExpr);
    }

    private ForEntity walkForEntity(ForEntity entity, DataEnv env)
    {
        // let's do this one by hand... there aren't too many expressions here...
        ValueExprWithText filter = entity.getFilter();
        // The filter was read before setDomain; its rewritten expression is then set on the entity
        // that carries the new domain.
        entity = entity.setDomain(walkDomain(env, entity.getDomain()));
        entity = entity.setFilter(filter.setExpr(fixValueExpr(filter.getExpr(), env)));
        return entity;
    }

    private DomainExpr walkDomain(DataEnv env, DomainExpr domain)
    {
        // Link and all domains are returned as is.
        if (domain.isLink() || domain.isAll()) {
            return domain; // doesn't contain variable references
        } else if (domain.isWhere()) {
            WhereDomain where = domain.asWhere();
            return DomainExpr.createWhere(where.setCondition(fixValueExpr(where.getCondition(), env)));
        } else if (domain.isUserFunct()) {
            UserFunct funct = domain.asUserFunct();
            // Each argument of the user function is rewritten in place by index.
            funct = funct.setArgs(walkArgs(env, funct.getArgs()));
            return DomainExpr.createUserFunct(funct);
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    private ValueExprs walkArgs(DataEnv env, ValueExprs args)
    {
        int size = args.size();
        for (int i = 0; i < size; ++i) {
            args = args.put(i, fixValueExpr(args.get(i), env));
        }
        return args;
    }

    private ValueExpr fixValueExpr(ValueExpr vExpr, DataEnv env)
    {
        // References are rewritten using only the renames recorded in idMap up to this point of
        // the walk.
        IdChangeRefVisitor vis = new IdChangeRefVisitor(idMap);
        VarRefWalker walker = new VarRefWalker(exprs, vis, erOrNull, true, false);
        return walker.walk(vExpr, env);
    }

}
