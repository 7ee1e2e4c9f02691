/*
 * Builds the set of fields a filter may refer to, from a base reference's content expressions and
 * a query environment. The static entry point creates a single-use converter; its schema, base
 * environment, expression dictionary and environment utilities are shared by every helper. Detail
 * expressions become value references. Nested base references are walked recursively, each with an
 * environment extended by its own iteration. The outer iteration is resolved to an entity where
 * possible, and items that resolve to null are left out of the result.
 */
package lorvotec.logic.impl.filter;

import lorvotec.logic.intf.types.EntityField;
import lorvotec.logic.intf.types.FilterAvailableBaseRef;
import lorvotec.logic.intf.types.FilterAvailableBaseRefs;
import lorvotec.logic.intf.types.FilterAvailableFields;
import lorvotec.logic.intf.types.FilterAvailableVarRefArray;
import lorvotec.logic.intf.types.ValueRefExpr;
import lorvotec.manip.intf.types.BaseRefContentExprs;
import lorvotec.manip.intf.types.BaseRefContentExprsArray;
import lorvotec.manip.intf.types.ContentExprs;
import lorvotec.manip.intf.types.VarRefArray;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.EnvUtilsIntf;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.GroupEnv;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.reportschema.document.IterRef;

import ocean.common.Err;

public class FilterAvailableFieldsConverter {

    /**
     * Splits the extended environment into its query environment and expression dictionary, then
     * runs one converter for this call only.
     */
    public static FilterAvailableFields getAvailableFilterFields(BaseRefContentExprs contextExprs, ExtendedEnv env, ERSchema er) {
        return new FilterAvailableFieldsConverter(contextExprs, env.getEnv(), er, env.getExprs()).doGetAvailableFilterFields();
    }

    private final ERSchema er;
    private final QueryEnv baseEnv;
    private final BaseRefContentExprs contextExprs;
    private final ExprDict exprDict;
    private final EnvUtilsIntf eu;

    public FilterAvailableFieldsConverter(BaseRefContentExprs contextExprs, QueryEnv env, ERSchema er, ExprDict exprDict) {
        this.contextExprs = contextExprs;
        this.baseEnv = env;
        this.er = er;
        this.exprDict = exprDict;
        // Environment utilities bound to the schema; every domain resolution and environment
        // extension below goes through this instance.
        this.eu = ODLFactory.createEnvUtils(er);
    }

    /**
     * Top-level detail expressions are resolved against the unmodified base environment, while
     * inner base references receive the outer iteration as their parent.
     */
    private FilterAvailableFields doGetAvailableFilterFields() {
        ContentExprs detailExprs = contextExprs.getDetailExprs();

        ForExpr iter = contextExprs.getBaseRef().getQuery().getExpr().getIter();
        return FilterAvailableFields.create(getAvailableVarRefs(detailExprs.getExprs(), baseEnv), getAvailableBaseRefs(detailExprs.getInnerBaseRefs(), baseEnv, iter),
                tryGetEntityField(iter));
    }

    /**
     * Yields an entity field only for a direct entity iteration or an iter-group whose stack entry
     * resolves to an entity. Group-by and error iterations give null, a join throws, and any other
     * kind throws.
     */
    private EntityField tryGetEntityField(ForExpr iter) {
        if (iter.isForEntity()) {
            EntityRef refOrNull = tryGetEntityRef(iter.asForEntity());
            return refOrNull == null ? null : EntityField.create(refOrNull);
        } else if (iter.isForJoin()) {
            throw Err.err("Not yet implemented");
        } else if (iter.isGroupBy()) {
            return null;
        } else if (iter.isIterGroup()) {
            EntityRef refOrNull = tryGetRefFromStack(iter.asIterGroup());
            return refOrNull == null ? null : EntityField.create(refOrNull);
        } else if (iter.isError()) {
            return null;
        } else {
            throw Err.errM(iter);
        }
    }

    /**
     * Unlike tryGetEntityField, a group-by here looks through to the iteration it groups, so
     * grouped data still reports its base entity.
     */
    private EntityRef tryGetBaseEntity(ForExpr iter) {
        if (iter.isForEntity()) {
            return tryGetEntityRef(iter.asForEntity());
        } else if (iter.isForJoin()) {
            throw Err.err("Not implemented yet");
        } else if (iter.isGroupBy()) {
            GroupByForExpr groupIter = iter.asGroupBy().getIter();
            if (groupIter.isForEntity()) {
                return tryGetEntityRef(groupIter.asForEntity());
            } else if (groupIter.isIterGroup()) {
                // The inner iter-group is rewrapped as a ForExpr so the recursive call takes the
                // iter-group branch and resolves it from the stack.
                return tryGetBaseEntity(ForExpr.createIterGroup(groupIter.asIterGroup()));
            } else {
                throw Err.errM(groupIter);
            }
        } else if (iter.isIterGroup()) {
            return tryGetRefFromStack(iter.asIterGroup());
        } else if (iter.isError()) {
            return null;
        } else {
            throw Err.errM(iter);
        }
    }

    /**
     * Finds the stack entry by the expression's reference. A group entry reports its grouped
     * entity. Otherwise the item must be an entity, since a value gives null and anything else
     * throws.
     */
    private EntityRef tryGetRefFromStack(IterGroupExpr expr) {
        EnvStackItem stackItem = baseEnv.getStack().get(expr.getRef());
        GroupEnv groupOrNull = stackItem.tryGetGroup();
        if (groupOrNull != null) {
            return tryAsEntity(groupOrNull.getEntity().getEntity());
        } else {
            EnvItem envItem = stackItem.getItem();
            if (envItem.isEntity()) {
                return tryAsEntity(envItem.asEntity().getEntity());
            } else if (envItem.isValue()) {
                return null;
            } else {
                throw Err.errM(envItem);
            }
        }
    }

    private EntityRef tryGetEntityRef(ForEntity forEntity) {
        EntityType ref = tryGetEntityRef(forEntity, baseEnv);
        if (ref == null) {
            return null;
        }
        return tryAsEntity(ref.getEntity());
    }

    /**
     * An unknown entity maps to null, so callers treat it like an unresolved domain; any other
     * option kind throws.
     */
    private static EntityRef tryAsEntity(EntityRefOption entOpt) {
        if (entOpt.isEntity()) {
            return entOpt.asEntity();
        } else if (entOpt.isUnknown()) {
            return null;
        } else {
            throw Err.errM(entOpt);
        }
    }

    /**
     * Resolves the iteration's domain in the given environment and returns null when it cannot be
     * resolved.
     */
    private EntityType tryGetEntityRef(ForEntity forEntity, QueryEnv env) {
        return eu.tryResolveDomain(forEntity.getDomain(), env);
    }

    /**
     * The result of add is reassigned on every pass, so the collection's own return value must be
     * kept. Entries keep input order, and an empty input gives EMPTY.
     */
    private FilterAvailableBaseRefs getAvailableBaseRefs(BaseRefContentExprsArray baseRefs, QueryEnv env, ForExpr parentIter) {
        FilterAvailableBaseRefs ret = FilterAvailableBaseRefs.EMPTY;
        int s = baseRefs.size();
        for (int i = 0; i < s; i++) {
            BaseRefContentExprs baseRef = baseRefs.get(i);
            FilterAvailableBaseRef faBROrNull = tryAsFilterAvailableBaseRef(baseRef, env, parentIter);
            if (faBROrNull != null) {
                ret = ret.add(faBROrNull);
            }
        }
        return ret;
    }

    private FilterAvailableBaseRef tryAsFilterAvailableBaseRef(BaseRefContentExprs baseRef, QueryEnv env, ForExpr parentIter) {
        IterRef bRef = baseRef.getBaseRef();

        ForExpr iter = bRef.getQuery().getExpr().getIter();
        // If the environment cannot be extended with this reference's iteration under its
        // identifier, the whole reference is omitted.
        QueryEnv modifenv = eu.tryExtendEnv(env, iter, EnvIdent.createIdent(bRef.getIdent()));
        if (modifenv == null) {
            return null;
        }
        // Only detail expressions see the extended environment, where this reference's identifier
        // is bound.
        FilterAvailableVarRefArray detailExprs = getAvailableVarRefs(baseRef.getDetailExprs().getExprs(), modifenv);
        // Header/footer expressions and their nested references are resolved against the enclosing
        // environment instead of the extended one.
        FilterAvailableVarRefArray headerFooterExprs = getAvailableVarRefs(baseRef.getHeaderFooterExprs().getExprs(), env);
        // Recursion passes this reference's iteration as the parent of its nested header/footer
        // references.
        FilterAvailableBaseRefs headerFooterBaseRefs = getAvailableBaseRefs(baseRef.getHeaderFooterExprs().getInnerBaseRefs(), env, iter);
        return FilterAvailableBaseRef.create(bRef.getIdent(), tryGetBaseEntity(iter), iter, detailExprs, headerFooterExprs, headerFooterBaseRefs);
    }

    private FilterAvailableVarRefArray getAvailableVarRefs(VarRefArray varExprs, QueryEnv env) {
        FilterAvailableVarRefArray ret = FilterAvailableVarRefArray.EMPTY;
        int s = varExprs.size();
        for (int i = 0; i < s; i++) {
            // Each expression is wrapped with the shared dictionary, and expressions that are not
            // value references come back null and are skipped.
            ValueRefExpr valueRefOrNull = FilterExprHelper.tryAsValueRefExpr(varExprs.get(i), ExtendedEnv.create(env, exprDict), er);
            if (valueRefOrNull != null) {
                ret = ret.add(valueRefOrNull);
            }
        }
        return ret;
    }
}
