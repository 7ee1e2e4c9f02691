/*
 * Keeps user-defined SQL queries as entities in the document's ODDL schema, letting the user add,
 * edit and remove them, and rebuilds the schema from stored user-defined entities. Adding and
 * editing both open a wizard, and its result goes through changeOrAddQuery. That method replaces
 * the query's entity definition and SQL mapping, recomputes the index and the entities without a
 * primary key, and registers the query text with the logic layer through docMM.logicCmd. It then
 * stores everything through docMM.setODDL, or setODDLAndArgs when the query arguments also need
 * correcting. Current state is read on demand from docM, either directly or through the filtered
 * models stateM and sqlM, and from logicM.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.Document;
import lorvotec.logic.intf.appliers.DocumentCmd;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.appliers.ODDLError;
import lorvotec.logic.intf.appliers.ODDLState;
import lorvotec.logic.intf.appliers.ODDLValue;
import lorvotec.logic.intf.appliers.OfflineState;
import lorvotec.logic.intf.appliers.ServerState;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.PrimaryKeyHelper;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.ODLValidatorIntf;
import lorvotec.odl.intf.types.erschema.AppODDLSchema;
import lorvotec.odl.intf.types.erschema.AttrsSQLMapping;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.EntsWithoutPK;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLIndex;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.SPResultColArray;
import lorvotec.odl.intf.types.erschema.SPResultDef;
import lorvotec.odl.intf.types.erschema.SQLEntityStatus;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.erschema.SQLTableDef;
import lorvotec.odl.intf.types.misc.QueryMetaRes;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.SetServerResult;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.EntKind;
import lorvotec.ufn.intf.types.UFEntityArray;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFUserDefEnt;
import lorvotec.ufn.intf.types.UFUserDefEntArray;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.helpers.ErrorMsgHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.mgrs.helpers.StoredProcHelper;
import lorvotec.ui.appLogic.mgrs.types.QueryInfo;
import lorvotec.ui.appLogic.mgrs.types.QueryInfoResult;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class UserQueriesMgr {
    private final ParentComp parentComp;
    private final CompsFactory cFactory;
    private final ODDLDataSource dataSource;
    /**
     * Filtered view of docM whose value is the document store's current ServerState, cast at each
     * use.
     */
    private final Model stateM;
    private final ErrorDialog dialog;
    private final Model docM;
    private final Model logicM;
    private final DocumentCmd.MMIntf docMM;
    private final Dictionary dictionary;
    /**
     * Boolean model that is TRUE only when the ODDL state is online and isSQL accepts the server;
     * checkSqlState reads it.
     */
    private final Model sqlM;
    public final Action addAction;
    public UserQueriesMgr(ParentComp parentComp, CompsFactory cFactory, Model docM,
                          DocumentCmd.MMIntf docMM, Model logicM, ODDLDataSource dataSource, ErrorDialog dialog,
                          Dictionary dictionary) {
        this.parentComp = parentComp;
        this.cFactory = cFactory;
        this.docM = docM;
        this.logicM = logicM;
        this.docMM = docMM;
        this.dataSource = dataSource;
        this.dialog = dialog;
        this.dictionary = dictionary;
        // The action is built before stateM and sqlM are assigned, so createAddAction makes its
        // own SQL model for the enabled state rather than reading the still-unset sqlM field; the
        // handler reads sqlM only when it runs, after construction has finished.
        this.addAction = createAddAction();

        this.stateM = getStoreModel(docM);
        this.sqlM = getSQLModel(docM);
    }

    /**
     * A null argument means a new query. The getter lets the wizard fetch column metadata and
     * check name uniqueness against the live document state. A cancelled wizard returns quietly, a
     * result that is neither cancel nor ok raises Err.errM, and only an ok result reaches
     * changeOrAddQuery.
     */
    private void doShowQueryDialog(QueryInfo queryInfoOrNull) {
        UserQueryWizard.QueryInfoGetter getter = new UserQueryWizard.QueryInfoGetter() {
            @Override
            public QueryMetaRes tryGetQueryMetadata(String query) {
                return UserQueriesMgr.this.tryRetrieveQueryMetadata(query);
            }

            @Override
            public boolean isUniqueQueryName(String name) {
                return checkUniqueQueryName(name);
            }
        };

        QueryInfoResult res = UserQueryWizard.show(parentComp, cFactory, queryInfoOrNull,
            dictionary, getter, dialog, getOddlSchema(), sqlM);
        if (res.isCancel())
            return;

        if (!res.isOk()) {
            throw Err.errM(res);
        }
        QueryInfo resQueryInfo = res.asOk();

        changeOrAddQuery(resQueryInfo);
    }

    public void editUserQuery(String queryName) {
        // Does nothing when the name lacks either an ER entity definition or an SQL mapping entry,
        // since tryGetQueryInfo then returns null.
        QueryInfo queryInfo = tryGetQueryInfo(queryName);
        if (queryInfo == null)
            return;

        doShowQueryDialog(queryInfo);
    }

    private Action createAddAction() {
        Proc handler = new Proc() {
            @Override
            public void run() {
                // Shows the retrieve-ODDL error dialog and stops unless the SQL model currently
                // holds TRUE.
                if (!checkSqlState())
                    return;

                doShowQueryDialog(null);
            }
        };
        return createAction(handler, dictionary.getUserQueriesAddQueryAction(), null, getSQLModel(docM));
    }

    /**
     * Removes the query from both the ER entities and the SQL mapping, then recomputes the index
     * and the entities without a primary key from the reduced schema. The remove command goes to
     * the logic layer before the new ODDL value is stored. The data source schema is passed
     * through unchanged, and getSqlMapping throws if the mapping is XML.
     */
    public void removeUserQuery(String queryName) {
        ServerState state = (ServerState) stateM.get();

        ODDLSchema sch = getOddlSchema();
        sch = removeQuery(sch, queryName);
        ODDLIndex index = ODLFactory.create().getIndex(sch);

        EntsWithoutPK entsWithoutPK = PrimaryKeyHelper.createEntsWithoutPK(sch.getMapping());
        docMM.logicCmd(LogicCmd.createRemoveUserDefEnt(queryName));
        docMM.setODDL(state, ODDLValue.create(AppODDLSchema.create(sch, entsWithoutPK),
            index, getDataSourceSchema()));
    }

    /**
     * Builds a blank QueryInfo: empty name and query text, an empty record type, no attribute or
     * key columns, an OK status and no result columns.
     */
    private static QueryInfo createEmptyQueryInfo() {
        String queryText = "";
        String queryName = "";
        Entity entDef = Entity.create(RecAttrType.EMPTY, false);

        EntitySQLMapping entSQLMapping = EntitySQLMapping.create(SQLTableDef.createSqlQuery(queryText),
            AttrsSQLMapping.EMPTY, PKColumns.EMPTY, true, SQLEntityStatus.createOk());
        return QueryInfo.create(queryName, entDef, entSQLMapping, SPResultColArray.EMPTY);
    }

    /**
     * Returns null whenever the ODDL state is offline or has no data source. Otherwise it points
     * the data source at the current server first, because metadata is fetched from whatever
     * server is set there. On an error result it shows a failure dialog, switches the server state
     * to offline with an "other" error and returns null; any result that is neither ok nor error
     * throws.
     */
    private QueryMetaRes tryRetrieveQueryMetadata(String query) {
        ServerState state = (ServerState) stateM.get();
        Server server = state.getServer();
        ODDLState oddlState = state.getOddlState();

        if (!canRetrieve(oddlState))
            return null;

        SetServerResult valid = dataSource.setServer(server);
        if (valid.isOk()) {
            ODDLSchema sch = getOddlSchema();

            return dataSource.tryRetrieveQueryMetadata(sch, query);
        } else if (valid.isError()) {
            dialog.show(dictionary.getFailureCaption(), dictionary.getUserQueriesGetQueryTypeFailure(
                ErrorMsgHelper.getMsg(dictionary, valid.asError())));

            docMM.setServerState(state.setOddlState(
                ODDLState.createOffline(OfflineState.createError(ODDLError.createOther()))));
            return null;
        } else {
            throw Err.errM(valid);
        }
    }

    /**
     * Only the online state allows retrieval; offline and no-data-source give false, and any other
     * variant throws.
     */
    private static boolean canRetrieve(ODDLState state) {
        if (state.isOnline())
            return true;
        else if (state.isOffline())
            return false;
        else if (state.isNoDataSource())
            return false;
        else {
            throw Err.errM(state);
        }
    }

    /**
     * Projects each DocumentOption value of docM onto its store's server state.
     */
    private static Model getStoreModel(Model docM) {
        Filter filter = new Filter() {
            @Override
            public Object filter(Object o) {
                DocumentOption option = (DocumentOption) o;
                return option.getStore().getServerState();
            }
        };
        return new FilterModel(docM, filter);
    }

    /**
     * Yields FALSE first when retrieval is not possible, so isSQL is consulted only for an online
     * state. For example, an online XML server yields FALSE and an online Oracle server yields
     * TRUE.
     */
    private static Model getSQLModel(Model docM) {
        Filter filter = new Filter() {
            @Override
            public Object filter(Object o) {
                DocumentOption doc;
                doc = (DocumentOption) o;
                if (!canRetrieve(doc.getStore().getServerState().getOddlState()))
                    return Boolean.FALSE;

                return isSQL(doc.getStore().getServerState().getServer()) ? Boolean.TRUE : Boolean.FALSE;
            }
        };
        return new FilterModel(docM, filter);
    }

    /**
     * Plain XML is the only kind rejected. SQL, Oracle, the external kinds and None all count as
     * SQL, and an unrecognised kind throws.
     */
    private static boolean isSQL(Server server) {
        if (server.isSql() || server.isOracle())
            return true;
        else if (server.isXml())
            return false;
        else if (server.isExternalOracle() || server.isExternalXml() || server.isExternalResultSets())
            return true;
        else if (server.isNone())
            return true;
        else {
            throw Err.errM(server);
        }
    }

    /**
     * Reads docM on every call, so the schema reflects the latest document rather than a cached
     * copy.
     */
    private ODDLSchema getOddlSchema() {
        DocumentOption option = (DocumentOption) docM.get();
        return option.getStore().getOddlValue().getSchema().getSchema();
    }

    private ODDLSchema getDataSourceSchema() {
        DocumentOption option = (DocumentOption) docM.get();
        return option.getStore().getOddlValue().getDataSourceSchema();
    }

    /**
     * Actions made here have no image and no shortcut; the label, the enabled state and the
     * optional selected state come from models.
     */
    private static Action createAction(Proc proc, Model labelM, Model selectedOrNull, Model enabled) {
        ImageOption img = ImageHelper.EMPTY;
        return new Action(proc, img, Shortcut.createNone(), labelM, enabled, selectedOrNull);
    }

    /**
     * Query editing needs an SQL mapping: an XML mapping throws Err.err() and an unknown kind
     * throws Err.errM, so callers fail rather than edit a non-SQL schema.
     */
    private static SQLMapping getSqlMapping(Mapping mapping) {
        if (mapping.isSql())
            return mapping.asSql();
        else if (mapping.isXml())
            throw Err.err();
        else {
            throw Err.errM(mapping);
        }
    }

    /**
     * Removing and then putting under the same name replaces any earlier entry for that query, and
     * also adds one when none existed.
     */
    private static SQLMapping changeSqlMapping(SQLMapping sqlMapping, String queryName,
                                               EntitySQLMapping entSQLMapping) {
        EntitiesSQLMapping ents = sqlMapping.getEntities();
        ents = ents.remove(queryName);
        ents = ents.put(queryName, entSQLMapping);
        sqlMapping = sqlMapping.setEntities(ents);

        return sqlMapping;
    }

    /**
     * Order matters here. The index and the argument correction must see the updated schema, so
     * the schema is changed first. updateUfn sends its put command before the ODDL value is
     * stored. When corrected arguments exist, setODDLAndArgs stores them together with the schema;
     * otherwise only the ODDL value is set.
     */
    private void changeOrAddQuery(QueryInfo queryInfo) {
        ServerState state = (ServerState) stateM.get();

        ODDLSchema sch = getOddlSchema();
        ODDLSchema dataSourceSch = getDataSourceSchema();

        sch = changeOrAddQuery(sch, queryInfo);
        ODDLIndex index = ODLFactory.create().getIndex(sch);

        updateUfn(queryInfo);
        RSQueryArgs correctedArgsOrNull = tryCorrectEntityArgs(sch);

        EntsWithoutPK entsWithoutPK = PrimaryKeyHelper.createEntsWithoutPK(sch.getMapping());

        ODDLValue oddlValue = ODDLValue.create(AppODDLSchema.create(sch, entsWithoutPK), index,
            dataSourceSch);

        if (correctedArgsOrNull == null) {
            docMM.setODDL(state, oddlValue);
            return;
        }

        docMM.setODDLAndArgs(state, oddlValue, correctedArgsOrNull);
    }

    /**
     * Returns null when there is no open document or no logic loaded. Otherwise the validator
     * adjusts the document's query arguments against the new schema, using the report's entity
     * parameters as query parameters. An unrecognised logic option throws.
     */
    private RSQueryArgs tryCorrectEntityArgs(ODDLSchema oddl) {
        ODLValidatorIntf odlValidator = ODLFactory.createValidator();
        DocumentOption doc = (DocumentOption) docM.get();
        Document document = doc.tryGetDocument();
        if (document == null)
            return null;

        RSQueryArgs args = document.getQueryArgs();

        LogicOption logicOption = ((ExtLogic) logicM.get()).getLogicOption();
        if (logicOption.isNone())
            return null;
        else if (logicOption.isLogic()){
            RSEntityParams entityParams = logicOption.asLogic().getRs().getEntityParams();

            return odlValidator.correctEntityArgs(args, extractRSQueryParams(entityParams), oddl);
        } else {
            throw Err.errM(logicOption);
        }
    }

    /**
     * Builds the query parameters from the entity parameters by mapping each entry's key to the
     * reference of its value. For example, entries a and b yield a map with keys a and b.
     */
    private static RSQueryParams extractRSQueryParams(RSEntityParams params) {
        RSEntityParams.Entry[] vs = params.getAll();

        RSQueryParams ret = RSQueryParams.EMPTY;

        for (int i = 0; i < vs.length; i++) {
            RSEntityParams.Entry entry = vs[i];

            Err.errN(entry);

            ret = ret.put(entry.key, entry.value.getRef());
        }

        return ret;
    }

    /**
     * Replaces or inserts the entity definition and the SQL entity mapping under the query name.
     * The rebuilt schema always uses an SQL mapping, because getSqlMapping rejects anything else.
     */
    private static ODDLSchema changeOrAddQuery(ODDLSchema schema, QueryInfo queryInfo) {
        ERSchema er = schema.getEr();
        Mapping mapping = schema.getMapping();
        EntityDefs entities = er.getEntities();

        String queryName = queryInfo.getQueryName();
        Entity entityDef = queryInfo.getEntityDef();
        EntitySQLMapping entSQLMapping = queryInfo.getEntSQLMapping();

        entities = entities.remove(queryName);
        entities = entities.put(queryName, entityDef);
        er = er.setEntities(entities);

        SQLMapping sqlMapping = getSqlMapping(mapping);
        sqlMapping = changeSqlMapping(sqlMapping, queryName, entSQLMapping);

        return ODDLSchema.create(er, Mapping.createSql(sqlMapping));
    }

    /**
     * Needs both halves of a query, the ER entity and the SQL entity mapping, and returns null if
     * either is missing. Result columns are left empty.
     */
    private QueryInfo tryGetQueryInfo(String queryName) {
        ODDLSchema schema = getOddlSchema();
        ERSchema er = schema.getEr();
        Mapping mapping = schema.getMapping();
        EntityDefs entities = er.getEntities();

        Entity entityDef = entities.tryGet(queryName);
        EntitiesSQLMapping entsSQLMapping = getSqlMapping(mapping).getEntities();
        EntitySQLMapping esm = entsSQLMapping.tryGet(queryName);
        if (entityDef == null || esm == null)
            return null;

        return QueryInfo.create(queryName, entityDef, esm, SPResultColArray.EMPTY);
    }

    private UFSchema getUFSchema() {
        return ((ExtLogic) logicM.get()).getUfs();
    }

    private UFNames getUFNames() {
        return UFNHelpers.getEnhancedUFNames(getUFSchema());
    }

    /**
     * A name is taken if it is already an ER entity. Otherwise the by-name lookup in the enhanced
     * UF names decides: no entry, or an empty array, means unique.
     */
    private boolean checkUniqueQueryName(String queryName) {
        ODDLSchema schema = getOddlSchema();
        ERSchema er = schema.getEr();
        EntityDefs entities = er.getEntities();
        if (entities.hasKey(queryName))
            return false;
        else {
            UFNames ufn = getUFNames();
            UFEntityArray ent = ufn.getEnt().getByName().tryGet(queryName);
            if (ent == null || ent.size() == 0)
                return true;
            return false;
        }
    }

    /**
     * Mirrors changeOrAddQuery's edit, but only removes: the name is dropped from both the ER
     * entities and the SQL entity mappings.
     */
    private static ODDLSchema removeQuery(ODDLSchema schema, String queryName) {
        ERSchema er = schema.getEr();
        Mapping mapping = schema.getMapping();
        EntityDefs entities = er.getEntities();

        entities = entities.remove(queryName);
        er = er.setEntities(entities);

        SQLMapping sqlMapping = getSqlMapping(mapping);
        EntitiesSQLMapping ents = sqlMapping.getEntities();
        ents = ents.remove(queryName);
        sqlMapping = sqlMapping.setEntities(ents);

        return ODDLSchema.create(er, Mapping.createSql(sqlMapping));
    }

    /**
     * The Boolean is unboxed directly; getSQLModel only ever yields TRUE or FALSE.
     */
    private boolean checkSqlState() {
        Boolean sql = (Boolean) this.sqlM.get();
        if (!sql) {
            dialog.show(dictionary.getFailureCaption(), dictionary.getRetrieveOddlError());
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only queries whose table definition is SQL text are registered with the logic layer; a
     * table-name definition makes tryGetQueryText return null and nothing is sent. The registered
     * entity carries the name, the result columns and a user-query kind holding the text.
     */
    private void updateUfn(QueryInfo queryInfo) {
        String queryText = tryGetQueryText(queryInfo);
        if (queryText == null)
            return;

        UFUserDefEnt ent = UFUserDefEnt.create(queryInfo.getQueryName(), SPResultDef.create(queryInfo.getCols()),
               EntKind.createUserQuery(queryText));
        docMM.logicCmd(LogicCmd.createPutUserDefEnt(ent));
    }

    /**
     * Returns the SQL text for a query definition, null for a table name, and throws for any other
     * kind.
     */
    private String tryGetQueryText(QueryInfo queryInfo) {
        EntitySQLMapping entSQLMapping = queryInfo.getEntSQLMapping();
        SQLTableDef def = entSQLMapping.getSqlTable();
        if (def.isSqlTableName())
            return null;
        else if (def.isSqlQuery())
            return def.asSqlQuery();
        else {
            throw Err.errM(def);
        }
    }

    /**
     * Stored procedures give null, so addUserQueries skips them; an unknown kind throws.
     */
    private String tryGetQueryText(EntKind k) {
        if (k.isStProc())
            return null;
        else if (k.isUserQuery())
            return k.asUserQuery();
        else {
            throw Err.errM(k);
        }
    }

    /**
     * Threads the schema through each user-defined entity in array order, adding only those whose
     * kind is a user query. For example, with one stored procedure and two queries, two schema
     * updates are applied.
     */
    public ODDLSchema addUserQueries(ODDLSchema sch, UFUserDefEntArray userDefEnts) {
        int size = userDefEnts.size();
        for (int i = 0; i < size; i++) {
            UFUserDefEnt def = userDefEnts.get(i);

            String userQuery = tryGetQueryText(def.getEntKind());
            if (userQuery != null) {
                sch = addUserQueries(sch, def.getEnt().getCols(), def.getName(), userQuery);
            }
        }

        return sch;
    }

    /**
     * Unlike getSqlMapping, an XML mapping here returns the schema unchanged instead of throwing.
     * For SQL, the entity's record type and its mapping are both derived from the same result
     * columns through StoredProcHelper.
     */
    private static ODDLSchema addUserQueries(ODDLSchema schema, SPResultColArray cols, String queryName,
                                             String queryText) {
        Mapping mapping = schema.getMapping();
        if (mapping.isSql()) {
            ERSchema er = schema.getEr();
            EntityDefs entities = er.getEntities();
            RecAttrType attrType = StoredProcHelper.getRecAttrType(cols);
            entities = entities.put(queryName, Entity.create(attrType, false));
            er = er.setEntities(entities);

            SQLMapping sqlMapping = StoredProcHelper.getSqlMapping(mapping);
            sqlMapping =setSqlMapping(sqlMapping, queryName, cols, queryText);

            return ODDLSchema.create(er, Mapping.createSql(sqlMapping));
        } else if (mapping.isXml()) {
            return schema;
        } else {
            throw Err.errM(mapping);
        }
    }

    /**
     * The entity mapping uses the query text as its table definition, with attribute and
     * primary-key columns derived from the result columns, the same flag value used by
     * createEmptyQueryInfo and an OK status.
     */
    private static SQLMapping setSqlMapping(SQLMapping sqlMapping, String queryName, SPResultColArray cols,
                                            String queryText) {
        EntitiesSQLMapping entities = sqlMapping.getEntities();

        EntitySQLMapping entMapping = EntitySQLMapping.create(
            SQLTableDef.createSqlQuery(queryText),
            StoredProcHelper.getAttrsSQLMapping(cols),
            StoredProcHelper.getPKColumns(cols),
            true,
            SQLEntityStatus.createOk());
        entities = entities.put(queryName, entMapping);
        sqlMapping = sqlMapping.setEntities(entities);

        return sqlMapping;
    }
}
