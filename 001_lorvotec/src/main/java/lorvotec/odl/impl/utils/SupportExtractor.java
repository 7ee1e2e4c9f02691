/*
 * Walks a preprocessed query and collects the slice of the ER schema it touches: the entities,
 * relationships, functions and attributes it references, returned as a new ERSchema. The static
 * entry point builds one extractor per call. The private extractSupport then visits the query
 * parameters and the root node, where the overloaded process methods recurse through nodes,
 * iterations and expressions, extending or cutting a QueryEnv so that later references resolve
 * against the iterations in scope. Every reference lands in one of three accumulating maps through
 * addSupport. Afterwards, return entities and query-backed entities get their full attribute sets,
 * and primary-key attributes are added from the SQL or XML mapping.
 */
package lorvotec.odl.impl.utils;

import static ocean.common.Err.errM;
import static ocean.common.Err.errN;

import lorvotec.odl.impl.common.EntityRefHelpers;
import lorvotec.odl.impl.common.EnvUtils;
import lorvotec.odl.impl.common.ForExprHelpers;
import lorvotec.odl.impl.common.ODLErr;
import lorvotec.odl.impl.common.TrustedEnvUtils;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.AttrsSQLMapping;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.EqCond;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PKColumn;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.erschema.SQLTableDef;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.odl.intf.types.erschema.XMLMapping;
import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.CmpManyExpr;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.ForEntities;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.HierarchyExpr;
import lorvotec.odl.intf.types.query.HierarchyExprKind;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.QueryIter;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.QueryVarExpr;
import lorvotec.odl.intf.types.query.QueryVars;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.UserFunct;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;

import ocean.common.Err;

/**
 * Instances are single-use: the private constructor is only called from the static extractSupport,
 * and the three maps below only grow during that one run.
 */
public class SupportExtractor {
    private final ERSchema er;
    private final RSQuery query;
    private final TrustedEnvUtils trusted;
    private final Mapping mapping;
    /**
     * Identifier given to iterations that have no key of their own, such as those inside exists,
     * count, aggregation and many-comparison expressions; the named form is only built from a
     * QueryIter key.
     */
    private static final EnvIdent UNKNOWN = EnvIdent.createUnknown();
    /**
     * Accumulated results. They start EMPTY and are only replaced by the map that put returns, and
     * each addSupport returns early when the key is already present, so every key is added once.
     * Entities enter with no attributes and gain them one at a time.
     */
    private EntityDefs ents = EntityDefs.EMPTY;
    private RelationshipDefs rels = RelationshipDefs.EMPTY;
    private FunctionDefs funct = FunctionDefs.EMPTY;

    private SupportExtractor(ODDLSchema oddl, RSQuery query) {
        er = oddl.getEr();
        this.query = query;
        this.mapping = oddl.getMapping();
        // TrustedEnvUtils is built over the full schema er, not the extracted one, so scope
        // resolution can see entities that have not been collected yet.
        this.trusted = new TrustedEnvUtils(er);
    }

    public static ERSchema extractSupport(RSQuery query, ODDLSchema oddl) {
        try{
            // The query goes through QueryErrorPreprocessor before extraction. Any Exception from
            // that step or from the walk is logged with Err.info and replaced by an empty schema,
            // so callers get an empty result instead of an exception.
            query = QueryErrorPreprocessor.process(query);
            return new SupportExtractor(oddl, query).extractSupport();
        }
        catch(Exception e){
            Err.info(e);
            return ERSchema.create(EntityDefs.EMPTY, 
                                   RelationshipDefs.EMPTY, 
                                   FunctionDefs.EMPTY);
        }
    }

    private void addSupport(EntityRef ref) {
        String key = ref.getEntityName();
        if (ents.hasKey(key)) {
            return;
        }
        // Names unknown to the full schema are skipped, which lets incomplete queries still
        // produce a partial result. A new entity is stored with an empty attribute record, and
        // attributes are added only as they are referenced.
        Entity entDef = er.getEntities().tryGet(key);
        if (entDef != null) {
            ents = ents.put(key, entDef.setAttr(RecAttrType.EMPTY));
        }
    }

    private void addSupport(RelRef ref) {
        String key = ref.getRelName();
        if (rels.hasKey(key)) {
            return;
        }
        // Unknown relationship names are skipped in the same way as unknown entities.
        Relationship relDef = er.getRels().tryGet(key);
        if (relDef != null) {
            rels = rels.put(key, relDef);
            //relationship can only get from Relationships.. 
            //if it's already here - we need to make sure its involved 
            // entities are here, too.
            // (Hopefully we don't have cycles, ok?)
            addSupport(relDef.getEntFrom());
            addSupport(relDef.getEntTo());
        }
    }

    private void addSupport(EntityRef ent, AttrRef ref) {
        //this implies adding the entity
        addSupport(ent);
        String entKey = ent.getEntityName();
        String attrKey = ref.getKey();
        Entity entDef = er.getEntities().tryGet(entKey);
        if (entDef == null) {
            //in case of invalid query
            return;
        }
        FieldAttrType attr = entDef.getAttr().tryGet(attrKey);
        if (attr == null) {
            //again invalid query
            return;
        }
        // entDef2 cannot be null here: entDef was found in the full schema, so the addSupport(ent)
        // call above stored it under entKey. The attribute is merged into the extracted record;
        // for example, an entity holding {name} that gains id ends with {name, id}.
        Entity entDef2 = ents.tryGet(entKey);
        entDef2 = entDef2.setAttr(entDef2.getAttr().put(attrKey, attr));
        ents = ents.put(entKey, entDef2);
    }

    private ERSchema extractSupport() {
        // Order matters. processProcEnts, processUserQueries and processPK iterate over ents, so
        // they only see entities collected by the walk over parameters and the root node.
        // processPK runs last, so return and query-backed entities already hold their full
        // attributes before key attributes are merged in.
        process(query.getParams());
        process(query.getRoot(), EnvUtils.mkRootEnv(query));
        processProcEnts();
        processUserQueries();
        processPK(ents);
        return ERSchema.create(ents, rels, funct);
    }

    private void processPK(EntityDefs ents) {
        // The parameter is the ents snapshot passed in from extractSupport. addSupportPKs replaces
        // the field while this loop runs, but the loop keeps reading the array taken from the
        // snapshot.
        EntityDefs.Entry all[] = ents.getAll();
        for (int i = 0; i < all.length; ++i) {
            EntityDefs.Entry entry = all[i];
            errN(entry);
            String entName = entry.key;
            addSupportPKs(entName);
        }
    }

    private void addSupportPKs(String entName) {
        Mapping myMapping = mapping;
        // SQL and XML mappings locate primary keys differently; any other mapping kind throws the
        // exception built by errM.
        if (myMapping.isSql()) {
            addSupportSqlPKs(myMapping.asSql(), entName);
        }
        else if (myMapping.isXml()) {
            addSupportXmlPKs(myMapping.asXml(), entName);
        } else {
            throw errM(myMapping);
        }
    }

    private void addSupportXmlPKs(XMLMapping mapping, String entName) {
        EntityRef entRef = EntityRef.create(entName);
        // The XML primary-key column's getSqlColumn value is used directly as the attribute key,
        // unlike the SQL path, which maps columns back to attribute names.
        PKColumns pks = RSQueryArgHelper.getXMLPKColumns(entRef, mapping.getEntities());
        for (int i = 0; i < pks.size(); ++i) {
            addSupport(entRef, AttrRef.create(pks.get(i).getSqlColumn()));
        }
    }

    private void addSupportSqlPKs(SQLMapping mapping, String entName) {
        EntitySQLMapping entMapping = mapping.getEntities().tryGet(entName);

        Err.errN(entMapping);
        PKColumns pkCols = entMapping.getPkCols();
        for (int i = 0; i < pkCols.size(); ++i) {
            PKColumn pk = pkCols.get(i);
            // Each primary-key column is a SQL column name, so it is translated back to the
            // attribute mapped to it. A column with no mapped attribute produces a warning rather
            // than failing the extraction.
            AttrRef attrRef = tryFigureAttrRef(entMapping.getAttrs(),
                                               pk.getSqlColumn());
            if (attrRef != null) {
                addSupport(EntityRef.create(entName), attrRef);
            } else {
                ODLErr.warn("odl mapping has no info about key "
                        + pk.getSqlColumn());
            }
        }
    }

    /**
     * A linear scan that returns the first attribute whose mapped SQL column equals sqlColumn
     * exactly, compared case-sensitively with String.equals. Example: with mappings id→ID and
     * name→NAME, the column ID gives the attribute id and ORDER_ID gives null.
     */
    private AttrRef tryFigureAttrRef(AttrsSQLMapping attrs, String sqlColumn) {
        AttrsSQLMapping.Entry all[] = attrs.getAll();
        for (int i = 0; i < all.length; ++i) {
            AttrsSQLMapping.Entry entry = all[i];
            Err.errN(entry);
            if (entry.value.getSqlColumn().equals(sqlColumn)) {
                return AttrRef.create(entry.key);
            }
        }
        return null;
    }

    /**
     * Entities flagged as return entities get their full attribute record from the schema,
     * replacing whatever subset the walk collected.
     */
    private void processProcEnts() {
        EntityDefs.Entry allEnts[] = ents.getAll();
        for (int i = 0; i < allEnts.length; ++i) {
            EntityDefs.Entry ent = allEnts[i];
            Err.errN(ent);
            Entity entity = ent.value;
            if (ent.value.getIsReturnEntity()) {
                Entity orgEnt = er.getEntities().tryGet(ent.key);
                Err.errN(orgEnt);
                entity = entity.setAttr(orgEnt.getAttr());
                ents = ents.put(ent.key, entity);
            }
        }
    }

    /**
     * Every entity named by a query parameter is included, even if no expression uses it.
     */
    private void process(RSQueryParams params) {
        EntityRef refs[] = params.getAllValues();
        for (int i = 0; i < refs.length; ++i) {
            addSupport(refs[i]);
        }
    }

    /**
     * The vars and iterations of a node share the node's env; only the child node of each
     * iteration sees that iteration's binding.
     */
    private void process(RSQueryNode node, QueryEnv env) {
        QueryVars vars = node.getVars();
        for (int i = 0; i < vars.size(); ++i) {
            process(vars.get(i).getExpr(), env);
        }
        QueryIters iters = node.getIters();
        for (int i = 0; i < iters.size(); ++i) {
            process(iters.get(i), env);
        }
    }

    private void process(QueryVarExpr expr, QueryEnv env) {
        if (expr.isValueExpr()) {
            process(expr.asValueExpr(), env);
        } else if (expr.isIdentExpr()) {
            process(expr.asIdentExpr(), env);
        } else {
            throw errM(expr);
        }
    }

    private void process(IdentExpr expr, QueryEnv env) {
        // A reference that resolves to nothing, or to something other than an entity such as a
        // variable, adds nothing. Otherwise the starting entity and every relationship along the
        // link path are added.
        EntityType ref = EnvUtils.tryResolveEntityRef(expr.getEnvRef(), env);
        // resolved to a var .. we should handle more complex stuff..
        if (ref == null) {
            return;
        }
        EntityRef entRef = EntityRefHelpers.tryGetEntity(ref);
        if (entRef == null) {
            return;
        }
        addSupport(entRef);
        LinkPath path = expr.getLinkPath();
        for (int i = 0; i < path.size(); ++i) {
            // TODO: handle links to vars
            addSupport(path.get(i));
        }
    }

    private void process(QueryIter iter, QueryEnv env) {
        // The iteration's own expression is processed in the outer env under the iteration key.
        // Only then is the env extended with the iteration, so expressions in the child node can
        // resolve references to it.
        process(iter.getExpr(), env, EnvIdent.createIdent(iter.getKey()));
        env = trusted.extendEnv(env, iter.getExpr().getIter(),
                EnvIdent.createIdent(iter.getKey()));
        process(iter.getNode(), env);
    }

    private void process(ValueExpr expr, QueryEnv env) {
        // Dispatches on the expression kind. Kinds that carry no schema reference here (constants,
        // parameters, special SQL, value and expression refs, errors and for-expressions) fall
        // through without adding anything. Exists and count bind their iteration under UNKNOWN.
        if (expr.isConstVal()) {
            // do nothing!
        } else if (expr.isValueParam()) {
            // should add any support..
        } else if (expr.isUnary()) {
            process(expr.asUnary().getExpr(), env);
        } else if (expr.isBinaryExpr()) {
            process(expr.asBinaryExpr().getE1(), env);
            process(expr.asBinaryExpr().getE2(), env);
        } else if (expr.isMultiExpr()) {
            process(expr.asMultiExpr(), env);
        } else if (expr.isAttribute()) {
            process(expr.asAttribute(), env);
        } else if (expr.isAggregation()) {
            process(expr.asAggregation(), env);
        } else if (expr.isCmpMany()) {
            process(expr.asCmpMany(), env);
        } else if (expr.isExists()) {
            process(expr.asExists(), env, UNKNOWN);
        } else if (expr.isCount()) {
            process(expr.asCount(), env, UNKNOWN);
        } else if (expr.isSpecialSql()) {
            // do nothing
        } else if (expr.isValueRef()) {
            // do nothing for now..
        } else if (expr.isValueRef()) {
            // do nothing for now..
        } else if (expr.isParentheses()) {
            process(expr.asParentheses(), env);
        } else if (expr.isExprRef()) {
            // sometimes these happen in incomplete queries..
            // should be fine for this purposes..
        } else if (expr.isError()) {
            // ditto
        } else if (expr.isForExpr()) {
            // TODO:  handle this case
        } else if (expr.isAggregationWithRef()) {
            process(expr.asAggregationWithRef(), env);
        } else if (expr.isCmpManyWithRef()) {
            process(expr.asCmpManyWithRef(), env);
        } else if (expr.isExistsWithRef()) {
            process(expr.asExistsWithRef(), env, UNKNOWN);
        } else if (expr.isCountWithRef()) {
            process(expr.asCountWithRef(), env, UNKNOWN);
        } else if (expr.isHierarchyExpr()) {
            process(expr.asHierarchyExpr(), env);
        } else {
            throw errM(expr);
        }

    }

    private void process(HierarchyExpr expr, QueryEnv env) {
        EnvRef envRef = expr.getEnvRef();
        HierarchyExprKind kind = expr.getKind();
        // For a path, the env is first cut to the scope named by the hierarchy's EnvRef, and the
        // path element is resolved in that narrower env.
        if (kind.isPath()) {
            // PathElem type is subset of QueryVarExpr..
            env = trusted.cutEnv(env, envRef);
            process(kind.asPath().getPathElem(), env);
        } else if (kind.isLevel()) {
            // ** nothing should be added.. AFAIK
        } else {
            throw errM(kind);
        }
    }

    private void process(MultiValueExpr expr, QueryEnv env) {
        // Arguments are processed for every kind before the kind check, so attributes used inside
        // built-ins such as substring are still collected; only user functions add an entry of
        // their own.
        process(expr.getExprs(), env);
        MultiExprKind kind = expr.getKind();
        if (kind.isSubstring() || kind.isInList() || kind.isIfElse()
                || kind.isToday() || kind.isCreateDate()
                || kind.isCreateTime() || kind.isStrCat()
                || kind.isInfixStrCat()) {
            ; // do nothing
        } else if (kind.isUserFunc()) {
            // add support
            addSupport(kind.asUserFunc());
        } else {
            throw errM(kind);
        }
    }

    private void process(ValueExprs exprs, QueryEnv env) {
        for (int i = 0; i < exprs.size(); ++i) {
            process(exprs.get(i), env);
        }
    }

    private void process(ForExprVal val, QueryEnv env, EnvIdent ident) {
        // Only the ForExpr form is walked; the Ref form adds nothing.
        if (val.isForExpr()) {
            process(val.asForExpr(), env, ident);
        } else if (val.isRef()) {
// ** not sure how to handle this at the moment..
        } else {
            throw errM(val);
        }
    }

    private void process(CmpManyWithRefExpr expr, QueryEnv env) {
        // The compared value uses the outer env. The inner expression uses an env extended with
        // the iteration when it is a ForExpr; with a Ref iteration it is resolved in the outer
        // env.
        process(expr.getValueExpr(), env);
        process(expr.getIter(), env, UNKNOWN);
        ForExprVal fExpr = expr.getIter();
        if (fExpr.isForExpr()) {
            env = trusted.extendEnv(env, fExpr.asForExpr(), UNKNOWN);
        } else if (fExpr.isRef()) {
            // TODO: resolve this 
        } else {
            throw errM(fExpr);
        }
        process(expr.getExpr(), env);
    }

    private void process(AggregationWithRefExpr expr, QueryEnv env) {
        // Uses the same scoping as the many-comparison with a ref, without a compared value.
        process(expr.getIter(), env, UNKNOWN);
        ForExprVal fExpr = expr.getIter();
        if (fExpr.isForExpr()) {
            env = trusted.extendEnv(env, fExpr.asForExpr(), UNKNOWN);
        } else if (fExpr.isRef()) {
            // TODO:  handle this case
        } else {
            throw errM(fExpr);
        }
        process(expr.getExpr(), env);
    }

    private void process(AttrValueExpr expr, QueryEnv env) {
        // As for IdentExpr, the start entity and the link-path relationships are added first. The
        // attribute is then attached to the entity that trusted.resolveAttrEntity gives for the
        // expression rather than to the start entity; if that yields no entity, the attribute is
        // dropped.
        EntityType ref = EnvUtils.tryResolveEntityRef(expr.getEnvRef(), env);
        // resolved to a var .. we should handle more complex stuff..
        if (ref == null) {
            return;
        }
        EntityRef entRef = EntityRefHelpers.tryGetEntity(ref);
        if (entRef == null) {
            return;
        }
        addSupport(entRef);
        LinkPath path = expr.getLinkPath();
        for (int i = 0; i < path.size(); ++i) {
            // TODO: handle links to vars
            addSupport(path.get(i));
        }
        entRef = EntityRefHelpers.tryGetEntity(trusted.resolveAttrEntity(
                expr, env));
        if (entRef == null) {
            return;
        }
        addSupport(entRef, expr.getAttrRef());
    }

    private void process(AggregationExpr expr, QueryEnv env) {
        // The iteration is processed before the env is extended with it, and only the aggregated
        // expression sees the extended env.
        process(expr.getIter(), env, UNKNOWN);
        env = trusted.extendEnv(env, expr.getIter(), UNKNOWN);
        process(expr.getExpr(), env);
    }

    private void process(CmpManyExpr expr, QueryEnv env) {
        // The compared value is processed in the outer env; only the inner expression sees the
        // iteration.
        process(expr.getValueExpr(), env);
        process(expr.getIter(), env, UNKNOWN);
        env = trusted.extendEnv(env, expr.getIter(), UNKNOWN);
        process(expr.getExpr(), env);
    }

    private void process(OrderedForExpr expr, QueryEnv env, EnvIdent ident) {
        // TODO: handle params in the sort order..
        process(expr.getIter(), env, ident);
        // Sort keys are processed in the extended env so they can name the iterated entity.
        env = trusted.extendEnv(env, expr.getIter(), ident);
        process(expr.getSortOrder(), env);
    }

    private void process(SortOrder order, QueryEnv env) {
        for (int i = 0; i < order.size(); ++i) {
            process(order.get(i).getExpr().getExpr(), env);
        }
    }

    private void process(ForExpr expr, QueryEnv env, EnvIdent ident) {
        if (expr.isForEntity()) {
            process(expr.asForEntity(), env, ident);
        } else if (expr.isForJoin()) {
            process(expr.asForJoin(), env, ident);
        } else if (expr.isGroupBy()) {
            process(expr.asGroupBy(), env, ident);
        } else if (expr.isIterGroup()) {
            process(expr.asIterGroup(), env, ident);
        } else if (expr.isError()) {
            // nothing to add
        } else {
            throw errM(expr);
        }
    }

    private void process(IterGroupExpr expr, QueryEnv env, EnvIdent ident) {
        // The env includes the group itself, rebuilt as a ForExpr, before the filter is processed.
        env = trusted.extendEnv(env, ForExpr.createIterGroup(expr), ident);
        // handle the filter.. with the current context
        process(expr.getFilter(), env);
    }

    private void process(GroupByExpr expr, QueryEnv env, EnvIdent ident) {
        // Group items use an env extended with the underlying iteration, while the filter uses an
        // env extended with the whole group-by, starting from the outer env. Items and filter
        // therefore see different bindings.
        ForExpr iter = ForExprHelpers.toForExpr(expr.getIter());
        //any issues with iter should resurface here
        process(iter, env, ident);
        QueryEnv env2 = trusted.extendEnv(env, iter, UNKNOWN);
        process(expr.getGroupItems(), env2);
        QueryEnv filterEnv = trusted.extendEnv(env,
                ForExpr.createGroupBy(expr), UNKNOWN);
        process(expr.getFilter(), filterEnv);
    }

    private void process(GroupItems items, QueryEnv env2) {
        for (int i = 0; i < items.size(); ++i) {
            process(items.get(i), env2);
        }
    }

    private void process(GroupItem item, QueryEnv env) {
        if (item.isExpr()) {
            process(item.asExpr(), env);
        } else if (item.isEntity()) {
            // An entity item is wrapped in a LinkExpr with a local env reference and an empty
            // entity name, so process(LinkExpr) resolves its start against env and adds the
            // relationships on the item's path.
            LinkExpr linkExpr = LinkExpr.create(EnvRef.create(
                    EnvRefKind.mkLocal(0, 0), EntityRef.create("")),
                    item.asEntity());
            process(linkExpr, env);
        } else {
            throw errM(item);
        }
    }

    private void process(ForEntity axis, QueryEnv env, EnvIdent ident) {
        // The domain is processed in the outer env; the filter sees the binding added by
        // extendFilterEnv.
        process(axis.getDomain(), env);
        env = trusted.extendFilterEnv(env, axis.getDomain(), ident);
        process(axis.getFilter().getExpr(), env);
    }

    private void process(DomainExpr expr, QueryEnv env) {
        if (expr.isLink()) {
            process(expr.asLink(), env);
        } else if (expr.isAll()) {
            addSupport(expr.asAll());
        } else if (expr.isWhere()) {
            addSupport(expr.asWhere().getEntity());
            process(expr.asWhere().getCondition(), env);
        } else if (expr.isUserFunct()) {
            UserFunct f = expr.asUserFunct();
            // A user-function domain adds an entity with the same name as the function, the
            // function itself, and then whatever its argument expressions reference.
            addSupport(EntityRef.create(f.getName().getFn()));
            addSupport(f.getName());
            process(f.getArgs(), env);
        } else {
            throw errM(expr);
        }
    }

    private void addSupport(FunctionRef name) {
        // Uses the same pattern as entities: function names that are already present or unknown to
        // the schema are skipped.
        String funcName = name.getFn();
        if (funct.hasKey(funcName))
            return;
        Function f = er.getFunctions().tryGet(funcName);
        if (f != null) {
            funct = funct.put(funcName, f);
        }
    }

    private void process(LinkExpr expr, QueryEnv env) {
        // Unlike attribute and ident expressions, a start that resolves to a non-entity still lets
        // the link-path relationships be added; only a start that fails to resolve stops
        // processing.
        EntityType ent = EnvUtils.tryResolveEntityRef(expr.getEnvRef(), env);
        if (ent == null) {  
            return;
        }
        EntityRef entRef = EntityRefHelpers.tryGetEntity(ent);
        if (entRef != null) {
            //not linking to local var
            addSupport(entRef);
        }
        LinkPath path = expr.getLinkPath();
        for (int i = 0; i < path.size(); ++i) {
            // TODO: handle links to vars, functions etc
            addSupport(path.get(i));
        }
    }

    private void addSupport(RelLink link) {
        // A link carries either a user-defined relationship or a reference to a named one; only
        // the named form is stored in rels.
        UserDefRel rel = link.tryGetUserDefRel();
        if (rel == null) {
            addSupport(link.getRelRef());
        } else {
            addSupport(rel);
        }
    }

    private void addSupport(UserDefRel udRel) {
        // The user-defined relationship itself is not stored. Instead its end entities are added,
        // along with the columns of each equality condition: col1 on the from entity and col2 on
        // the to entity. Example: a condition deptId = id adds from.deptId and to.id.
        Relationship rel = udRel.getRel();
        addSupport(rel.getEntFrom());
        addSupport(rel.getEntTo());
        EqConds conds = udRel.getEqConds();
        for (int i = 0; i < conds.size(); ++i) {
            EqCond cond = conds.get(i);
            addSupport(rel.getEntFrom(), AttrRef.create(cond.getCol1()));
            addSupport(rel.getEntTo(), AttrRef.create(cond.getCol2()));
        }
    }

    private void process(ForEntities axes, QueryEnv env, EnvIdent ident) {
        // Each axis is processed and then bound, so an axis's domain and filter see the axes
        // before it but not those after. With axes A then B, B's filter can reference A, but A's
        // cannot reference B.
        for (int i = 0; i < axes.size(); ++i) {
            process(axes.get(i), env, ident);
            env = trusted.extendEnv(env, axes.get(i), ident);
        }
    }

    /**
     * Only SQL mappings can define entities by query. For XML this returns null, which isUserQuery
     * treats as false.
     */
    private static EntitiesSQLMapping tryGetEntitiesSQLMapping(Mapping mapping) {
        if (mapping.isSql()) {
            return mapping.asSql().getEntities();
        } else if (mapping.isXml()) {
            return null;
        } else {
            throw errM(mapping);
        }
    }

    /**
     * True only when the SQL mapping has an entry for the key and its table definition is a SQL
     * query rather than a table name.
     */
    private boolean isUserQuery(String key) {
        EntitiesSQLMapping esm = tryGetEntitiesSQLMapping(this.mapping);
        if (esm == null) {
            return false;
        }
        if (!esm.hasKey(key)) {
            return false;
        }
        EntitiesSQLMapping.Entry entry = esm.tryGetEntry(key);
        if (entry == null) {
            return false;
        }
        return isUserQuery(entry.value.getSqlTable());
    }

    private boolean isUserQuery(SQLTableDef sqlTableDef) {
        if (sqlTableDef.isSqlTableName()) {
            return false;
        } else if (sqlTableDef.isSqlQuery()) {
            return true;
        } else {
            throw errM(sqlTableDef);
        }
    }

    /**
     * Entities backed by a SQL query get their full attribute record, in the same way as return
     * entities in processProcEnts.
     */
    private void processUserQueries() {
        EntityDefs.Entry allEnts[] = ents.getAll();
        for (int i = 0; i < allEnts.length; ++i) {
            EntityDefs.Entry ent = allEnts[i];
            Err.errN(ent);
            Entity entity = ent.value;
            if (isUserQuery(ent.key)) {
                Entity orgEnt = er.getEntities().tryGet(ent.key);
                Err.errN(orgEnt);
                entity = entity.setAttr(orgEnt.getAttr());
                ents = ents.put(ent.key, entity);
            }
        }
    }

}
