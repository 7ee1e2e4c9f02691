/*
 * Builds the UI tree view of a schema: context entries from an entity stack, entity and value
 * parameters, functions, user-defined relationships, and entity nodes with fields, links,
 * user-defined links and expressions, filtered through the privilege group. Construction resolves
 * the privilege group and builds two indexes keyed by entity name, one for user-defined link nodes
 * and one for expression nodes. The instance createUFSView then assembles the view with empty
 * entity collections and fills them last in updateEntitiesNds, which also appends placeholder
 * entities and fields for names that appear only in the UF names. A second static entry point
 * builds a single entity node, using a fresh builder for each call.
 */
package lorvotec.ui.appLogic.ufscomp.ufstree;

import lorvotec.logic.intf.appliers.ODDLValue;
import lorvotec.odl.helpers.EntityRefHelpers;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesIndex;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityIndex;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EqCond;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.PrivilegeGroup;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.erschema.RelRefs;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.erschema.SQLTableDef;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityStack;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvItems;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.document.RSEntityParam;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.UFNIntf;
import lorvotec.ufn.intf.types.DefaultFields;
import lorvotec.ufn.intf.types.UFAttrArray;
import lorvotec.ufn.intf.types.UFAttrName;
import lorvotec.ufn.intf.types.UFEntityArray;
import lorvotec.ufn.intf.types.UFEntityName;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFExprs;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFUserDefRel;
import lorvotec.ufn.intf.types.UFUserDefRelArray;
import lorvotec.ui.appLogic.ufscomp.types.EqCondsUFName;
import lorvotec.ui.appLogic.ufscomp.types.EqCondsUFNames;
import lorvotec.ui.appLogic.ufscomp.types.SelEntityKind;
import lorvotec.ui.appLogic.ufscomp.types.SelValue;
import lorvotec.ui.appLogic.ufscomp.types.UFExprNd;
import lorvotec.ui.appLogic.ufscomp.types.UFExprNds;
import lorvotec.ui.appLogic.ufscomp.types.UFSFullView;
import lorvotec.ui.appLogic.ufscomp.types.UFTCtx;
import lorvotec.ui.appLogic.ufscomp.types.UFTCtxElem;
import lorvotec.ui.appLogic.ufscomp.types.UFTCtxElemArray;
import lorvotec.ui.appLogic.ufscomp.types.UFTCtxElemKind;
import lorvotec.ui.appLogic.ufscomp.types.UFTCtxElems;
import lorvotec.ui.appLogic.ufscomp.types.UFTEntityNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTEntityNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTFieldNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTFieldNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTFunNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTFunNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTLinkNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTLinkNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTParamNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTParamNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTParams;
import lorvotec.ui.appLogic.ufscomp.types.UFTUserDefRel;
import lorvotec.ui.appLogic.ufscomp.types.UFTUserDefRelArray;
import lorvotec.ui.appLogic.ufscomp.types.UFTUserLinkNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTUserLinkNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTValueParamNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTValueParamNds;
import lorvotec.ui.appLogic.ufscomp.types.UFUserDefExprIndex;
import lorvotec.ui.appLogic.ufscomp.types.UFUserDefLinkIndex;

import ocean.common.Err;

import static ocean.common.Err.err;
import static ocean.common.Err.errM;

/**
 * Builds a {@link UFSFullView}.
 * <br>
 * The constructors initialize the state of this class and the methods used by
 * {@link #createUFSView(ODDLValue, UFSchema, EntityStack, RSEntityParams, RSQueryValueParams, boolean, boolean)} access that state,
 * but many of the helpers are static methods (no mutation).
 */
public class UFSFullViewBuilder {
    /**
     * Relationship index per entity name, read by getLinks; an entity without an entry simply gets
     * no ER links.
     */
    private final EntitiesIndex oddlIndex;
    /**
     * This is only relevant if the schema has SQL mapping (for example won't be filled if already XML schema).
     */
    private final EntitiesSQLMapping entSqlMappingOrNull;
    /**
     * Names from UFNHelpers.getEnhancedUFNames in the first constructor, taken as given in the
     * second; every name lookup goes through ufnIntf with this value.
     */
    private final UFNames ufn;
    private final ERSchema er;
    private final UFNIntf ufnIntf;
    /**
     * Entity name to user-defined link nodes, built once per builder from the relationships that
     * pass checkAccess.
     */
    private final UFUserDefLinkIndex userDefLinkIdx;
    /**
     * Entity name to expression nodes, holding only the expressions that passed checkExpr.
     */
    private final UFUserDefExprIndex userDefExprIndex;
    /**
     * When true, a relationship whose two ends are the same entity gets extra link nodes with the
     * hierarchy flag set.
     */
    private final boolean hierarchySupport;
    /**
     * Passed unchanged to every check call on ufnIntf, including when it is null.
     */
    private final PrivilegeGroup privilegeGroupOrNull;

    /**
     * Order matters here: tryGetGroup reads this.ufnIntf, and createUserDefExprIdx reads ufn,
     * ufnIntf, privilegeGroupOrNull and er, so those fields must be assigned before the two index
     * builders run.
     */
    private UFSFullViewBuilder(ODDLValue oddl, UFSchema ufs, boolean hierarchySupport) {
        this.hierarchySupport = hierarchySupport;
        this.oddlIndex = oddl.getIndex().getEntities();
        this.er = oddl.getSchema().getSchema().getEr();
        this.entSqlMappingOrNull = tryGetEntitiesSQLMapping(oddl);
        this.ufn = UFNHelpers.getEnhancedUFNames(ufs);
        this.ufnIntf = UFNFactory.create();
        this.privilegeGroupOrNull = tryGetGroup(ufs);
        this.userDefLinkIdx = createUserDefLinkIdx(ufs.getUserDefRels(), hierarchySupport, privilegeGroupOrNull, ufnIntf);
        this.userDefExprIndex = createUserDefExprIdx(ufs.getExprs());
    }

    /**
     * Builders made here have no SQL mapping, so isUserQuery returns false for them; absent
     * user-defined relationships or expressions in ufn are replaced by EMPTY so the index builders
     * always get a collection.
     */
    private UFSFullViewBuilder(EntitiesIndex oddlIndex, ERSchema er, UFNames ufn, boolean hierarchySupport, PrivilegeGroup privilegeGroupOrNull) {
        this.hierarchySupport = hierarchySupport;
        this.oddlIndex = oddlIndex;
        this.er = er;
        this.entSqlMappingOrNull = null;
        this.ufn = ufn;
        this.ufnIntf = UFNFactory.create();
        this.privilegeGroupOrNull = privilegeGroupOrNull;
        UFUserDefRelArray uRels = ufn.tryGetUserDefRels();
        if (uRels == null) uRels = UFUserDefRelArray.EMPTY;
        this.userDefLinkIdx = createUserDefLinkIdx(uRels, hierarchySupport, privilegeGroupOrNull, this.ufnIntf);
        UFExprs uExprs = ufn.tryGetUfExprs();
        if (uExprs == null) uExprs = UFExprs.EMPTY;
        this.userDefExprIndex = createUserDefExprIdx(uExprs);
    }

    /**
     * Returns the SQL entity mapping, or null for an XML mapping; any other mapping kind raises
     * errM.
     */
    private static EntitiesSQLMapping tryGetEntitiesSQLMapping(ODDLValue oddl) {
        {
            Mapping mapping = oddl.getSchema().getSchema().getMapping();
            if (mapping.isSql()) {
                return mapping.asSql().getEntities();
            } else if (mapping.isXml()) {
                return null;
            } else throw errM(mapping);
        }
    }

    /**
     * The same ufs.getUserDefRels() feeds both the link index (only relationships passing
     * checkAccess) and createUFTUserDefRels (every relationship, no access check).
     */
    public static UFSFullView createUFSView(ODDLValue oddl, UFSchema ufs, EntityStack stack, RSEntityParams params, RSQueryValueParams vParams,
                                            boolean retrieving, boolean hierarchySupport) {
        return new UFSFullViewBuilder(oddl, ufs, hierarchySupport).createUFSView(stack, ufs.getUserDefRels(), ufs.getExprs(), params, vParams, retrieving);
    }

    /**
     * Each expression is kept only if checkExpr passes against a fresh collection from
     * UFNFactory.createUFExprs(); kept ones are grouped by entity name in input order, e.g. two
     * passing expressions on entity "A" give A -> [e1, e2]. The display name may be null when the
     * attribute has no UF name.
     */
    private UFUserDefExprIndex createUserDefExprIdx(UFExprs exprs) {
        UFUserDefExprIndex index = UFUserDefExprIndex.EMPTY;
        int s = exprs.size();
        for (int i = 0; i < s; i++) {
            UFExpr expr = exprs.get(i);
            String name = ufnIntf.tryGetAttrUFName(ufn, expr.getEntity(), expr.getAttr());
            String key = expr.getEntity().getEntityName();
            if (ufnIntf.checkExpr(privilegeGroupOrNull, expr, UFNFactory.createUFExprs(), er)) {
                UFExprNds newExprs = getExprs(index, key).add(UFExprNd.create(expr, expr.getAttr(), name));
                index = index.put(key, newExprs);
            }
        }
        return index;
    }

    /**
     * Resolves the privilege group from the schema privileges through ufnIntf; the result may be
     * null and is stored as is.
     */
    private PrivilegeGroup tryGetGroup(UFSchema ufs) {
        SchemaPrivileges sp = ufs.tryGetPrivileges();
        return this.ufnIntf.tryGetGroup(sp);
    }

    /**
     * Each relationship passing checkAccess is filed under both ends: under the from-entity with
     * isForward true and under the to-entity with isForward false. A relationship A to B yields A
     * -> [forward] and B -> [backward].
     */
    private static UFUserDefLinkIndex createUserDefLinkIdx(UFUserDefRelArray userDefRels, boolean hierarchySupport, PrivilegeGroup privilegeGroupOrNull, UFNIntf ufnIntf) {
        UFUserDefLinkIndex index = UFUserDefLinkIndex.EMPTY;
        int s = userDefRels.size();
        for (int i = 0; i < s; i++) {
            UFUserDefRel userDefRel = userDefRels.get(i);
            Relationship rel = userDefRel.getRel().getRel();
            if (checkAccess(userDefRel.getRel(), privilegeGroupOrNull, ufnIntf)) {
                index = updateIndex(index, rel.getEntFrom(), userDefRel, true, hierarchySupport);
                // For a self-relationship A to A with hierarchySupport, this second call appends
                // to the list from the first, so A ends with four nodes: forward,
                // forward-hierarchy, backward, backward-hierarchy.
                index = updateIndex(index, rel.getEntTo(), userDefRel, false, hierarchySupport);
            }
        }
        return index;
    }

    /**
     * Every equality condition must pass: col1 is checked against the from-entity and col2 against
     * the to-entity, stopping at the first failure; a relationship with no conditions passes.
     */
    private static boolean checkAccess(UserDefRel rel, PrivilegeGroup privilegeGroupOrNull, UFNIntf ufnIntf) {
        EntityRef entFrom = rel.getRel().getEntFrom();
        EntityRef entTo = rel.getRel().getEntTo();
        EqConds conds = rel.getEqConds();
        for (int i = 0; i < conds.size(); i++) {
            EqCond cond = conds.get(i);
            if (!checkAttr(cond.getCol1(), entFrom, privilegeGroupOrNull, ufnIntf)) return false;
            if (!checkAttr(cond.getCol2(), entTo, privilegeGroupOrNull, ufnIntf)) return false;
        }
        return true;
    }

    private static boolean checkAttr(String attr, EntityRef entRef, PrivilegeGroup privilegeGroupOrNull, UFNIntf ufnIntf) {
        return ufnIntf.checkAttr(privilegeGroupOrNull, entRef, AttrRef.create(attr));
    }

    /**
     * The result of each add and put is reassigned, so the updated list must be put back under
     * entityName for the change to appear in the returned index.
     */
    private static UFUserDefLinkIndex updateIndex(UFUserDefLinkIndex index, EntityRef entityRef, UFUserDefRel userDefRel, boolean isForward, boolean hierarchySupport) {
        String entityName = entityRef.getEntityName();
        UFTUserLinkNds links = getLinks(index, entityName);
        links = links.add(UFTUserLinkNd.create(userDefRel, isForward, false));
        Relationship rel = userDefRel.getRel().getRel();
        if (hierarchySupport && rel.getEntFrom().eq(rel.getEntTo())) {
            links = links.add(UFTUserLinkNd.create(userDefRel, isForward, true));
        }
        return index.put(entityName, links);
    }

    /**
     * A missing entry reads as EMPTY, so the first link for an entity starts a new list.
     */
    private static UFTUserLinkNds getLinks(UFUserDefLinkIndex index, String entityName) {
        UFTUserLinkNds links = index.tryGet(entityName);
        if (links == null) return UFTUserLinkNds.EMPTY;
        else return links;
    }

    /**
     * A missing entry reads as EMPTY, so callers can append or read without null checks.
     */
    private static UFExprNds getExprs(UFUserDefExprIndex index, String key) {
        UFExprNds exprs = index.tryGet(key);
        return exprs == null ? UFExprNds.EMPTY : exprs;
    }

    /**
     * The same EMPTY collection is passed for both regular and return entities; updateEntitiesNds
     * fills them afterwards, so fields read from the view before that call would be empty.
     */
    private UFSFullView createUFSView(EntityStack stack, UFUserDefRelArray userDefRels, UFExprs exprs, RSEntityParams params, RSQueryValueParams vParams, boolean retrieving) {
        UFTCtx ctx = getContext(stack);
        UFTParams allParams = getParams(params, vParams);
        UFTEntityNds empty = UFTEntityNds.EMPTY;
        UFTFunNds functions = getFunctionNds();
        UFSFullView fv = UFSFullView.create(ctx, allParams, empty, empty, functions, createUFTUserDefRels(userDefRels), retrieving);
        return updateEntitiesNds(fv);
    }

    /**
     * Every relationship is converted, without the checkAccess filter used for the link index;
     * entity and column names come from tryGet lookups and may be null.
     */
    private UFTUserDefRelArray createUFTUserDefRels(UFUserDefRelArray userDefRels) {
        UFTUserDefRelArray ret = UFTUserDefRelArray.EMPTY;
        int s = userDefRels.size();
        for (int i = 0; i < s; i++) {
            UFUserDefRel userDefRel = userDefRels.get(i);
            Relationship rel = userDefRel.getRel().getRel();
            EqConds conds = userDefRel.getRel().getEqConds();
            EntityRef entFrom = rel.getEntFrom();
            EntityRef entTo = rel.getEntTo();
            ret = ret.add(UFTUserDefRel.create(userDefRel, tryGetEntityUfn(entFrom), tryGetEntityUfn(entTo), getCondsUFNames(entFrom, entTo, conds)));
        }
        return ret;
    }

    /**
     * Pairs the UF name of col1, looked up on the from-entity, with that of col2 on the to-entity,
     * one pair per condition in order; null names are kept.
     */
    private EqCondsUFNames getCondsUFNames(EntityRef entFrom, EntityRef entTo, EqConds conds) {
        EqCondsUFNames ret = EqCondsUFNames.EMPTY;
        int s = conds.size();
        for (int i = 0; i < s; i++) {
            EqCond eqCond = conds.get(i);
            String col1 = tryGetAttrUFName(entFrom, eqCond.getCol1());
            String col2 = tryGetAttrUFName(entTo, eqCond.getCol2());
            ret = ret.add(EqCondsUFName.create(col1, col2));
        }
        return ret;
    }

    private String tryGetAttrUFName(EntityRef entFrom, String col) {
        return tryGetAttrUFName(entFrom, AttrRef.create(col));
    }

    private UFTParams getParams(RSEntityParams params, RSQueryValueParams valueParams) {
        return UFTParams.create(createEntityParams(params), createValueParams(valueParams));
    }

    /**
     * Each value parameter becomes a node whose SelValue carries the parameter's simple type, list
     * flag and a parameter kind keyed by its own key; no privilege check is applied. A null entry
     * raises err().
     */
    private UFTValueParamNds createValueParams(RSQueryValueParams valueParams) {
        UFTValueParamNds ret = UFTValueParamNds.EMPTY;
        RSQueryValueParams.Entry[] all = valueParams.getAll();
        for (int i = 0; i < all.length; i++) {
            RSQueryValueParams.Entry param = all[i];
            if (param == null) throw err();
            String key = param.key;
            ParamDataType value = param.value;
            ret = ret.add(UFTValueParamNd.create(key, SelValue.create(value.getSimpleType(), value.getList(), SelEntityKind.createParam(key))));
        }
        return ret;
    }

    /**
     * Only parameters whose referenced entity passes checkEntity are kept, each with its key,
     * title and entity name; a null entry raises err().
     */
    private UFTParamNds createEntityParams(RSEntityParams params) {
        UFTParamNds ret = UFTParamNds.EMPTY;
        RSEntityParams.Entry[] all = params.getAll();
        int s = all.length;
        for (int i = 0; i < s; i++) {
            RSEntityParams.Entry param = all[i];
            if (param == null) throw err();
            String key = param.key;
            RSEntityParam value = param.value;
            EntityRef entRef = value.getRef();
            if (ufnIntf.checkEntity(privilegeGroupOrNull, entRef)) {
                ret = ret.add(UFTParamNd.create(key, value.getTitle(), entRef.getEntityName()));
            }
        }
        return ret;
    }

    /**
     * Produces one context group per environment stack level, in stack order.
     */
    private UFTCtx getContext(EntityStack stack) {
        UFTCtx ctx = UFTCtx.EMPTY;
        EnvStack envStack = stack.getEnvStack();
        int s = envStack.size();
        for (int i = 0; i < s; i++) {
            EnvStackItem elem = envStack.get(i);
            ctx = ctx.add(getContext(getItems(elem), elem.getIdent()));
        }
        return ctx;
    }

    /**
     * Puts the level's primary item at position 0 ahead of the rest: item X with items [Y, Z]
     * gives [X, Y, Z], so X gets index 0 in the context elements.
     */
    private static EnvItems getItems(EnvStackItem item) {
        return item.getItems().insert(0, item.getItem());
    }

    /**
     * The item index i is stored in each element and, for value items, in the stack reference, so
     * it must match the position built by getItems.
     */
    private UFTCtxElems getContext(EnvItems items, EnvIdent ident) {
        UFTCtxElemArray ctx = UFTCtxElemArray.EMPTY;
        int s = items.size();
        for (int i = 0; i < s; i++) {
            ctx = ctx.add(getUFTCtxElem(items.get(i), ident, i));
        }
        return UFTCtxElems.create(getString(ident), ctx);
    }

    /**
     * Table return types count as tables; simple and unknown ones do not; any other kind raises
     * errM.
     */
    private boolean returnsTable(FunctionDefs.Entry func) {
        ReturnType returnType = func.value.getReturnType();
        if (returnType.isTable()) {
            return true;
        } else if (returnType.isSimple() || returnType.isUnknown()) {
            return false;
        } else throw errM(returnType);
    }

    /**
     * Functions are keyed by their id with put, so the result holds at most one node per function
     * key.
     */
    private UFTFunNds getFunctionNds() {
        UFTFunNds ret = UFTFunNds.EMPTY;
        FunctionDefs functions = er.getFunctions();
        FunctionDefs.Entry[] functs = functions.getAll();
        for (int i = 0; i < functs.length; i++) {
            FunctionDefs.Entry func = functs[i];
            Err.errN(func);
            String funId = func.key;
            FunctionRef funRef = FunctionRef.create(func.key);
            // The second condition applies to every function, so a non-table function failing
            // checkFunction is still included when an entity with the function's key passes
            // checkEntity.
            if ((!returnsTable(func) && ufnIntf.checkFunction(privilegeGroupOrNull, funRef)) // a table function is only included if the user can access it as an entity
                    || ufnIntf.checkEntity(privilegeGroupOrNull, EntityRef.create(func.key))) {
                ret = ret.put(funId, UFTFunNd.create(funRef, func.value, tryGetFunUFName(funRef)));
            }
        }
        return ret;
    }

    /**
     * Returns false when there is no SQL mapping, the key is absent, or its entry is null;
     * otherwise the answer depends on the table definition kind.
     */
    private boolean isUserQuery(String key) {
        EntitiesSQLMapping esm = this.entSqlMappingOrNull;
        if (esm == null) return false;
        if (!esm.hasKey(key)) return false;

        EntitiesSQLMapping.Entry entry = esm.tryGetEntry(key);
        if (entry == null) return false;

        return isUserQuery(entry.value.getSqlTable());
    }

    /**
     * A plain table name is not a user query, a SQL query is; any other definition kind raises
     * errM.
     */
    private boolean isUserQuery(SQLTableDef sqlTableDef) {
        if (sqlTableDef.isSqlTableName()) {
            return false;
        } else if (sqlTableDef.isSqlQuery()) {
            return true;
        } else throw errM(sqlTableDef);
    }

    /**
     * Each ER entity passing checkEntity goes to the return-entity collection if it is a return
     * entity, with isUserDefTable false, and otherwise to the regular collection with its
     * isUserQuery flag. Nodes are never cropped here. A null entry raises err().
     */
    private UFSFullView updateEntitiesNds(UFSFullView fv) {
        EntityDefs.Entry[] entities = er.getEntities().getAll();
        UFTEntityNds ents = fv.getEnts();
        UFTEntityNds procs = fv.getProcEnts();
        int s = entities.length;
        for (int i = 0; i < s; i++) {
            EntityDefs.Entry ent = entities[i];
            if (ent == null) throw err();
            Entity value = ent.value;
            String key = ent.key;
            EntityRef entRef = EntityRef.create(key);
            if (ufnIntf.checkEntity(privilegeGroupOrNull, entRef)) {
                if (value.getIsReturnEntity()) {
                    UFTEntityNd node = createUFTEntityNd(value, key, false, false);
                    procs = procs.put(key, node);
                } else {
                    UFTEntityNd node = createUFTEntityNd(value, key, isUserQuery(key), false);
                    ents = ents.put(key, node);
                }
            }
        }
        // Placeholders are added to the regular entities only, after all ER entities, so the
        // hasKey and tryGet checks inside see the finished ER nodes.
        ents = addUFNOnlyEnts(ents, er.getEntities(), ufn, userDefExprIndex, privilegeGroupOrNull);
        return fv.setEnts(ents).setProcEnts(procs);
    }

    /**
     * Entities come before attributes so that an attribute of a name-only entity attaches to the
     * placeholder already created with its UF name.
     */
    private static UFTEntityNds addUFNOnlyEnts(UFTEntityNds ents, EntityDefs entities, UFNames ufn, UFUserDefExprIndex userDefExprIndex, PrivilegeGroup privilegeGroupOrNull) {
        UFEntityArray arr = ufn.getEnt().getArr();
        ents = doAddUFNOnlyEnts(ents, entities, arr, privilegeGroupOrNull);
        ents = doAddUFNOnlyAttrs(ents, entities, ufn.getAttr().getArr(), userDefExprIndex, privilegeGroupOrNull);
        return ents;
    }

    /**
     * An attribute name becomes a placeholder field of UNKNOWN_FIELD_TYPE when its entity is
     * absent from the ER schema, or the entity lacks that attribute and no user-defined expression
     * covers it, and checkAttr passes. E.g. UF name for "x" on entity "A" with attributes {y} and
     * no expression for x adds field x to A.
     */
    private static UFTEntityNds doAddUFNOnlyAttrs(UFTEntityNds ents, EntityDefs entities, UFAttrArray arr, UFUserDefExprIndex userDefExprIndex, PrivilegeGroup privilegeGroupOrNull) {
        UFNIntf ufnIntf = UFNFactory.create();
        int s = arr.size();
        for (int i = 0; i < s; i++) {
            UFAttrName attr = arr.get(i);
            String entKey = attr.getEnt().getEntityName();
            Entity ent = entities.tryGet(entKey);
            AttrRef attrRef = attr.getAttr();
            if ((ent == null || (!ent.getAttr().hasKey(attrRef.getKey()) && !hasUFExpr(userDefExprIndex, entKey, attrRef)))
                    && ufnIntf.checkAttr(privilegeGroupOrNull, attr.getEnt(), attr.getAttr())) {
                UFTEntityNd uftEnt = ents.tryGet(entKey);
                // When ents has no node for entKey, the placeholder takes entKey itself as its
                // display name.
                if (uftEnt == null) uftEnt = createUFNOnlyEnt(attr.getEnt(), entKey);
                uftEnt = addField(uftEnt, UFTFieldNd.create(attr.getAttr(), attr.getName(), UNKNOWN_FIELD_TYPE, true));
                ents = ents.put(entKey, uftEnt);
            }
        }
        return ents;
    }

    /**
     * Linear scan of the entity's expression nodes, comparing attribute refs with eq; an entity
     * with no expressions yields false.
     */
    private static boolean hasUFExpr(UFUserDefExprIndex userDefExprIndex, String entKey, AttrRef attrRef) {
        UFExprNds entUFExprs = userDefExprIndex.tryGet(entKey);
        if (entUFExprs == null) return false;
        else {
            for (int i = 0, size = entUFExprs.size(); i < size; i++) {
                AttrRef exprAttrRef = entUFExprs.get(i).getExpr().getAttr();
                if (exprAttrRef.eq(attrRef)) return true;
            }
        }
        return false;
    }

    /**
     * Appends the field after the existing ones and returns the updated node; the caller must put
     * it back into the collection.
     */
    private static UFTEntityNd addField(UFTEntityNd uftEnt, UFTFieldNd nd) {
        return uftEnt.setFields(uftEnt.getFields().add(nd));
    }

    /**
     * A placeholder is added only for an entity absent from both the ER schema and ents that
     * passes checkEntity; if the same entity is named twice, the first name wins because ents then
     * has the key.
     */
    private static UFTEntityNds doAddUFNOnlyEnts(UFTEntityNds ents, EntityDefs entities, UFEntityArray arr, PrivilegeGroup privilegeGroupOrNull) {
        UFNIntf ufnIntf = UFNFactory.create();
        int s = arr.size();
        for (int i = 0; i < s; i++) {
            UFEntityName ent = arr.get(i);
            EntityRef entRef = ent.getEnt();
            String key = entRef.getEntityName();
            if (!entities.hasKey(key) && !ents.hasKey(key) && ufnIntf.checkEntity(privilegeGroupOrNull, entRef)) {
                String ufName = ent.getName();
                ents = ents.put(key, createUFNOnlyEnt(entRef, ufName));
            }
        }
        return ents;
    }

    /**
     * Placeholders have no fields, links or expressions, isUserDefTable false and a final flag
     * true, where ER-based nodes from createUFTEntityNd pass false.
     */
    private static UFTEntityNd createUFNOnlyEnt(EntityRef entRef, String ufName) {
        return UFTEntityNd.create(entRef, ufName, UFTFieldNds.EMPTY, UFTLinkNds.EMPTY, UFTUserLinkNds.EMPTY, UFExprNds.EMPTY, false, true);
    }

    /**
     * Shared type for all placeholder fields: an error data type with the flag false.
     */
    private static final FieldAttrType UNKNOWN_FIELD_TYPE = FieldAttrType.create(DataType.createError(), false);

    /**
     * With cropToUFN, fields and ER links that have no UF name are dropped; user-defined links and
     * expressions are taken from the indexes uncropped.
     */
    private UFTEntityNd createUFTEntityNd(Entity ent, String name, boolean isUserDefTable, boolean cropToUFN) {
        EntityRef entRef = EntityRef.create(name);
        String ufname = tryGetEntityUfn(entRef);
        UFTFieldNds fields = getFields(entRef, ent.getAttr(), cropToUFN);
        UFTUserLinkNds userDefLinks = getUserDefLinks(name);
        UFTLinkNds links = getLinks(name, cropToUFN);
        UFExprNds userDefExprs = getUserDefExprs(name);
        return UFTEntityNd.create(entRef, ufname, fields, links, userDefLinks, userDefExprs, isUserDefTable, false);
    }

    private UFExprNds getUserDefExprs(String name) {
        return getExprs(this.userDefExprIndex, name);
    }

    private UFTUserLinkNds getUserDefLinks(String name) {
        return getLinks(this.userDefLinkIdx, name);
    }

    /**
     * An entity absent from the index gets no links; otherwise outgoing relationships are added as
     * forward links first, then incoming ones as backward links.
     */
    private UFTLinkNds getLinks(String entRef, boolean cropToUFN) {
        UFTLinkNds ret = UFTLinkNds.EMPTY;
        EntityIndex links = oddlIndex.tryGet(entRef);
        if (links == null) return ret;
        else {
            RelationshipDefs rels = er.getRels();
            ret = addLinks(entRef, ret, rels, links.getFromRels(), true, cropToUFN);
            ret = addLinks(entRef, ret, rels, links.getToRels(), false, cropToUFN);
            return ret;
        }
    }

    /**
     * A relationship name not found in the ER relationships is skipped, as is one whose far end
     * fails checkLink; the remaining ones are subject to cropping.
     */
    private UFTLinkNds addLinks(String entRef, UFTLinkNds ret, RelationshipDefs rels, RelRefs relRefs, boolean forward, boolean cropToUFN) {
        int s = relRefs.size();
        for (int i = 0; i < s; i++) {
            RelRef relRef = relRefs.get(i);
            Relationship rel = rels.tryGet(relRef.getRelName());
            if (rel != null && checkLink(forward, rel)) {
                String ufName = tryGetLinkUFName(relRef, forward);
                if (!isToCrop(ufName, cropToUFN)) {
                    ret = ret.add(UFTLinkNd.create(relRef, rel, forward, false, ufName));
                }
            }
        }
        return ret;
    }

    /**
     * Checks the entity at the far end: the to-entity when following a link forward, the
     * from-entity when following it backward.
     */
    private boolean checkLink(boolean forward, Relationship rel) {
        EntityRef entRef = forward ? rel.getEntTo() : rel.getEntFrom();
        return ufnIntf.checkEntity(privilegeGroupOrNull, entRef);
    }

    /**
     * A field is kept when it is not cropped and checkAttr passes; its final flag is false, unlike
     * placeholder fields. A null entry raises err().
     */
    private UFTFieldNds getFields(EntityRef entRef, RecAttrType attr, boolean cropToUFN) {
        UFTFieldNds ret = UFTFieldNds.EMPTY;
        RecAttrType.Entry[] attrs = attr.getAll();
        int s = attrs.length;
        for (int i = 0; i < s; i++) {
            RecAttrType.Entry a = attrs[i];
            if (a == null) throw err();
            AttrRef attrRef = AttrRef.create(a.key);
            FieldAttrType value = a.value;
            String ufName = tryGetAttrUFName(entRef, attrRef);
            if (!isToCrop(ufName, cropToUFN) && ufnIntf.checkAttr(privilegeGroupOrNull, entRef, attrRef)) {
                ret = ret.add(UFTFieldNd.create(attrRef, ufName, value, false));
            }
        }
        return ret;
    }

    /**
     * Returns EMPTY when ufnIntf finds no default fields for the entity.
     */
    private DefaultFields getDefaultFields(EntityRef entRef) {
        DefaultFields defFields = this.ufnIntf.tryGetEntityUFFields(this.ufn, entRef);
        return defFields == null ? DefaultFields.EMPTY : defFields;
    }

    private String tryGetAttrUFName(EntityRef entRef, AttrRef attrRef) {
        return ufnIntf.tryGetAttrUFName(ufn, entRef, attrRef);
    }

    private String tryGetEntityUfn(EntityRef entRef) {
        return ufnIntf.tryGetEntityUFName(ufn, entRef);
    }

    private String tryGetFunUFName(FunctionRef funRef) {
        return ufnIntf.tryGetFunUFName(ufn, funRef);
    }

    private String tryGetLinkUFName(RelRef relRef, boolean forward) {
        return ufnIntf.tryGetLinkUFName(ufn, relRef, forward);
    }

    /**
     * Entity items become function elements when their key names an ER function, otherwise entity
     * elements; a missing entity ref uses the key "emptyEntity". Value items carry a stack
     * reference (ident, itemIx) and, if the detail type names an entity, that entity's uncropped
     * node, or null when the ER schema lacks it. Other item kinds raise errM.
     */
    private UFTCtxElem getUFTCtxElem(EnvItem item, EnvIdent envIdent, int itemIx) {
        String ident = getString(envIdent);
        if (item.isEntity()) {
            EntityType entity = item.asEntity();
            String key = getEntityName(entity.getEntity());
            return isFuncKey(key) ? UFTCtxElem.create(itemIx, UFTCtxElemKind.createFun(key)) : UFTCtxElem.create(itemIx, UFTCtxElemKind.createEntity(key));
        } else if (item.isValue()) {
            String entityNameOrNull = tryAsEntityName(item.asValue().getDetailType());
            UFTEntityNd entityNdOrNull = entityNameOrNull == null ? null : tryGetEntityNd(entityNameOrNull, false);
            return UFTCtxElem.create(itemIx, UFTCtxElemKind.mkValue(SelValue.create(item.asValue().getType(), item.asValue().getIsList(), SelEntityKind.mkStack(ident, itemIx, false)), entityNdOrNull));
        } else throw errM(item);
    }

    /**
     * An entity detail type gives its name, an unknown one gives null, any other kind raises errM.
     */
    private String tryAsEntityName(EntityRefOption detailType) {
        if (detailType.isEntity()) {
            return detailType.asEntity().getEntityName();
        } else if (detailType.isUnknown()) {
            return null;
        } else throw errM(detailType);
    }

    private String getEntityName(EntityRefOption entOpt) {
        EntityRef entRef = EntityRefHelpers.tryAsEntity(entOpt);
        if (entRef == null) return "emptyEntity";
        else return entRef.getEntityName();
    }

    /**
     * Identifier environments return their identifier, unknown ones the marker "#UNKNOWN#", other
     * kinds raise errM.
     */
    private static String getString(EnvIdent ident) {
        if (ident.isIdent()) {
            return ident.asIdent();
        } else if (ident.isUnknown()) {
            return "#UNKNOWN#";
        }
        throw errM(ident);
    }

    /**
     * True when the ER schema defines a function under this key.
     */
    private boolean isFuncKey(String key) {
        return er.getFunctions().tryGet(key) != null;
    }

    /**
     * Creates a new instance for each call, so the indexes are recalculated instead of reusing already built ones.
     */
    public static UFTEntityNd tryGetEntityNd(EntitiesIndex oddlIndex, ERSchema er, UFNames ufn, boolean hierarchySupport, String key, PrivilegeGroup privilegeGroupOrNull, boolean cropToUFN) {
        // The second constructor is used, so the node never has the SQL user-query flag set.
        return new UFSFullViewBuilder(oddlIndex, er, ufn, hierarchySupport, privilegeGroupOrNull).tryGetEntityNd(key, cropToUFN);
    }

    /**
     * Returns null when the key is not an ER entity; the entity itself is not passed to
     * checkEntity here, while its fields and links are filtered as usual.
     */
    private UFTEntityNd tryGetEntityNd(String key, boolean cropToUFN) {
        EntityDefs.Entry entry = er.getEntities().tryGetEntry(key);
        if (entry == null) return null;
        else {
            Entity value = entry.value;
            return createUFTEntityNd(value, key, false, cropToUFN);
        }
    }

    /**
     * Crops only when cropping is requested and no UF name exists: with cropToUFN false nothing is
     * cropped, with true an entry is dropped exactly when its name lookup gave null.
     */
    private static boolean isToCrop(String ufNameOrNull, boolean cropToUFN) {
        return cropToUFN && ufNameOrNull == null;
    }
}
