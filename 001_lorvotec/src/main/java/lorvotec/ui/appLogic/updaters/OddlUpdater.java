/*
 * Keeps the document's ODDL schema in step with its server state. A filtered, cached view of the
 * document model yields the server state, and each change to it queues one refresh procedure,
 * which also runs once at construction. The refresh points the data source at the chosen server.
 * It then either retrieves and merges the server's schema or, with no data source, builds one from
 * the report and user-function schemas alone. The merged schema, its index and any corrected query
 * arguments are written back through the document command interface, together with the new ODDL
 * state.
 */
package lorvotec.ui.appLogic.updaters;

import lorvotec.logic.intf.appliers.AppState;
import lorvotec.logic.intf.appliers.Document;
import lorvotec.logic.intf.appliers.DocumentCmd;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.appliers.ODDLError;
import lorvotec.logic.intf.appliers.ODDLState;
import lorvotec.logic.intf.appliers.ODDLValue;
import lorvotec.logic.intf.appliers.OfflineState;
import lorvotec.logic.intf.appliers.ServerState;
import lorvotec.logic.intf.appliers.UpdaterData;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.PrimaryKeyHelper;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.ODLIntf;
import lorvotec.odl.intf.ODLValidatorIntf;
import lorvotec.odl.intf.types.erschema.AppODDLSchema;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLIndex;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.RelsSQLMapping;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.SetServerResult;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ui.appLogic.dialogs.DetailedMsgBox;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.helpers.ErrorMsgHelper;
import lorvotec.ui.appLogic.mgrs.DocumentMgr;
import lorvotec.ui.appLogic.mgrs.StoredProcMgr;
import lorvotec.ui.appLogic.mgrs.UserQueriesMgr;
import lorvotec.ui.appLogic.mgrs.helpers.OddlExtractor;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import ocean.common.CachedProcQueue;
import ocean.common.Comparators;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.common.ProcQueue;
import ocean.models.CachedModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class OddlUpdater implements Disposable {
    /**
     * Schema with empty entity, relationship and function definitions and an empty SQL mapping. It
     * is returned when no report schema exists, and it is stored as the data-source schema when
     * there is no data source.
     */
    private final static ODDLSchema EMPTY_SCHEMA = ODDLSchema.create(
            ERSchema.create(EntityDefs.EMPTY, RelationshipDefs.EMPTY,
                    FunctionDefs.EMPTY), Mapping.createSql(SQLMapping.create(EntitiesSQLMapping.EMPTY, RelsSQLMapping.EMPTY, FunctionMapping.EMPTY)));

    private final MultiDisposer disposer;
    private final Model logicM;
    private final Model docM;
    private final Dictionary dictionary;
    private final ErrorDialog dialog;
    private final DocumentMgr docMgr;
    private final DocumentCmd.MMIntf docMM;
    /**
     * Server state of the current document, derived from docM; refreshProc reads it when it runs
     * rather than taking it from the change event.
     */
    private final Model stateM;
    private final ProcDispatcher queue;
    private final Model appStateM;
    private final Model updaterDataM;
    private final ParentComp parentComp;
    private final CompsFactory cFactory;
    private final UserQueriesMgr uqMgr;
    private final StoredProcMgr spMgr;
    private final ODDLDataSource dataSource;

    /**
     * Built during field initialization, before the constructor assigns stateM and dataSource;
     * this works only because the procedure reads those fields when it runs, not when it is
     * created.
     */
    private final Proc refreshProc = getServerChangedProc();

    public OddlUpdater(ParentComp parentComp, CompsFactory cFactory, Model appStateM, Model docM, DocumentCmd.MMIntf docMM, DocumentMgr docMgr, StoredProcMgr spMgr, Model logicM,
                       ODDLDataSource dataSource, ErrorDialog dialog, Dictionary dictionary, UserQueriesMgr uqMgr, Model updaterDataM) {
        this.parentComp = parentComp;
        this.cFactory = cFactory;
        this.docM = docM;
        this.docMM = docMM;
        this.docMgr = docMgr;
        this.spMgr = spMgr;
        this.uqMgr = uqMgr;
        this.logicM = logicM;
        this.appStateM = appStateM;
        this.updaterDataM = updaterDataM;
        this.dataSource = dataSource;
        this.dialog = dialog;
        this.disposer = new MultiDisposer();
        this.dictionary = dictionary;
        // Must be assigned before the listener below is registered on it.
        this.stateM = getCachedStoreModel(docM);

        // The initial refresh posted here and the later ones triggered by the listener share this
        // queue and its monitor.
        queue = new CachedProcQueue(new ProcQueue(new Monitor()));
        queue.postProc(refreshProc);
        // The listener's handle joins the disposer, so dispose removes the listener.
        disposer.add(stateM.addListener(queue, refreshProc));
    }

    private Proc getServerChangedProc() {
        return new Proc() {
            public void run() {
                ServerState state = (ServerState) stateM.get();
                lorvotec.odl.intf.types.server.Server server;
                server = state.getServer();
                ODDLState oddlState = state.getOddlState();
                // Only the Offline-retrieving and NoDataSource states start work. Outcomes that
                // write Online or an Offline error make canRefresh false on the next change, so a
                // finished or failed refresh is not repeated until the state is set back to
                // retrieving.
                if (canRefresh(oddlState)) {
                    // Server in use before the switch, needed to decide whether the document's old
                    // schema came from the same server.
                    lorvotec.odl.intf.types.server.Server presServer = dataSource.getServer();
                    SetServerResult valid = dataSource.setServer(server);
                    if (valid.isOk()) {
                        if (isNoDataSource(oddlState)) {
                            doRefreshWithoutDataSource();
                        } else {
                            // A previous server of kind None counts as the same server, so a first
                            // connection is handled like a reconnect to an equal server; switching
                            // from one SQL server to a different one passes false.
                            doRefreshODDL(isNoneServer(presServer) || presServer.eq(server));
                        }
                    } else if (valid.isError()) {
                        // Marking the state as an Offline server error makes canRefresh reject it,
                        // so the failure is not retried on the resulting state change.
                        docMM.setServerState(state.setOddlState(ODDLState.createOffline(OfflineState.createError(ODDLError.createServer()))));

                        // The message box and the server dialog are both skipped while the
                        // application is closing; closing is checked again before the dialog,
                        // after the message box has been shown.
                        if (!isAppClosing()) {
                            DetailedMsgBox.show(parentComp, cFactory, dictionary.getFailureCaption(), dictionary.getRetrieveOddlErrorCon(),
                                    ErrorMsgHelper.getMsg(dictionary, valid.asError()), dictionary);
                        }

                        if (!isAppClosing()) {
                            docMgr.showServerDialogAction.run();
                        }
                    } else {
                        // setServer results other than ok and error are not expected here.
                        throw Err.errM(valid);
                    }
                }
            }
        };
    }

    private boolean isAppClosing() {
        return ((AppState) appStateM.get()).getClosing();
    }

    /**
     * Returns true only for Offline-retrieving and NoDataSource. Online, Offline-normal and
     * Offline-error give false, and an unrecognized state or offline kind raises an error.
     */
    private boolean canRefresh(ODDLState state) {
        if (state.isOnline()) {
            return false;
        }

        if (state.isOffline()) {
            OfflineState offline = state.asOffline();
            if (offline.isNormal() || offline.isError()) {
                return false;
            } else if (offline.isRetrieving()) {
                return true;
            } else {
                throw Err.errM(offline);
            }
        }

        if (state.isNoDataSource()) {
            return true;
        }

        throw Err.errM(state);
    }

    private static Model getCachedStoreModel(Model docM) {
        Filter filter = new Filter() {
            public Object filter(Object o) {
                DocumentOption option = (DocumentOption) o;
                return option.getStore().getServerState();
            }
        };

        // The filter reduces each DocumentOption to its store's server state, and the cache
        // compares successive values with equals.
        return new CachedModel(new FilterModel(docM, filter), Comparators.getEqualsComparator());
    }

    public void dispose() {
        disposer.dispose();
    }

    /**
     * Schema currently held in the document's store, which each refresh merges with the newly
     * built one.
     */
    private ODDLSchema getOldSchema() {
        DocumentOption doc = (DocumentOption) docM.get();
        return doc.getStore().getOddlValue().getSchema().getSchema();
    }

    private void doRefreshODDL(boolean sameServer) {
        ODDLSchema sch = dataSource.tryRetrieveODDL();
        ServerState state = (ServerState) stateM.get();

        // A null result means the schema could not be retrieved: the state becomes Offline with a
        // non-server error, and the user is sent back to the server dialog.
        if (sch == null) {
            docMM.setServerState(state.setOddlState(ODDLState.createOffline(OfflineState.createError(ODDLError.createOther()))));

            dialog.show(dictionary.getFailureCaption(), dictionary.getOddlNoConnection());
            docMgr.showServerDialogAction.run();
        } else {
            ODDLSchema dataSourceSch = sch;
            // Validation is on because a real data source exists; dataSourceSch keeps the unmerged
            // schema, which is stored alongside the merged one in the ODDLValue.
            sch = addMissingEnts(dataSourceSch, getOldSchema(), true, sameServer);

            ODLIntf odl = ODLFactory.create();
            ODDLIndex index = odl.getIndex(sch);

            // Computed against the merged schema; null selects setODDL, which writes no arguments.
            RSQueryArgs correctedArgsOrNull = tryCorrectEntityArgs(sch);
            ODDLValue oddlValue = ODDLValue.create(AppODDLSchema.create(sch,
                    PrimaryKeyHelper.createEntsWithoutPK(sch.getMapping())), index, dataSourceSch);

            // Both branches write Online with the data source's hierarchy support; they differ
            // only in whether corrected arguments are written too.
            if (correctedArgsOrNull != null) {
                docMM.setODDLAndArgs(state.setOddlState(ODDLState.createOnline()).setHierarchySupport(dataSource.hierarchySupport()), oddlValue, correctedArgsOrNull);
            } else {
                docMM.setODDL(state.setOddlState(ODDLState.createOnline()).setHierarchySupport(dataSource.hierarchySupport()), oddlValue);
            }
        }
    }

    /**
     * Returns null when no document is open or the logic option is None. Otherwise the validator
     * adjusts the document's query args to the new schema, using the entity parameters of the
     * report schema in the logic. Any other logic option raises an error.
     */
    private RSQueryArgs tryCorrectEntityArgs(ODDLSchema oddl) {
        ODLValidatorIntf odlValidator = ODLFactory.createValidator();
        DocumentOption doc = (DocumentOption) docM.get();
        Document document = doc.tryGetDocument();

        if (document == null) {
            return null;
        }

        RSQueryArgs args = document.getQueryArgs();
        LogicOption logicOption = ((ExtLogic) logicM.get()).getLogicOption();
        if (logicOption.isNone()) {
            return null;
        }

        if (logicOption.isLogic()) {
            RSEntityParams entityParams = logicOption.asLogic().getRs().getEntityParams();
            return odlValidator.correctEntityArgs(args, extractRSQueryParams(entityParams), oddl);
        } else {
            throw Err.errM(logicOption);
        }
    }

    private UFSchema getUFSchema() {
        return ((ExtLogic) logicM.get()).getUfs();
    }

    /**
     * Merges in three steps. First, addMissingInfo combines the data-source, document and
     * report-derived schemas. Next, user-function info is added. Last, checkMapping checks the
     * mapping against the data source, validating only when validate is true. sameServer is passed
     * to the first two steps.
     */
    private ODDLSchema addMissingEnts(ODDLSchema dataSourceSch, ODDLSchema docSchema, boolean validate, boolean sameServer) {
        ODDLSchema grsSchema = getGrsSchema(docSchema);
        ODLIntf odlIntf = ODLFactory.create();
        ODDLSchema sch = odlIntf.addMissingInfo(dataSourceSch, docSchema, grsSchema, sameServer);

        UFSchema ufSchema = getUFSchema();
        sch = UFNFactory.create().addUFSInfo(sch, ufSchema, sameServer);

        sch = odlIntf.checkMapping(dataSource, sch, validate);

        return sch;
    }

    /**
     * Copies each entity parameter into an RSQueryParams keyed by the entry key, taking each
     * value's reference; an empty entry array yields RSQueryParams.EMPTY.
     */
    private static RSQueryParams extractRSQueryParams(RSEntityParams params) {
        RSEntityParams.Entry[] entries = params.getAll();
        RSQueryParams ret = RSQueryParams.EMPTY;

        for (int i = 0; i < entries.length; i++) {
            RSEntityParams.Entry entry = entries[i];
            Err.errN(entry);
            ret = ret.put(entry.key, entry.value.getRef());
        }

        return ret;
    }

    /**
     * Only NoDataSource gives true; Online and Offline give false, and anything else raises an
     * error.
     */
    private boolean isNoDataSource(ODDLState state) {
        if (state.isOnline()) {
            return false;
        } else if (state.isOffline()) {
            return false;
        } else if (state.isNoDataSource()) {
            return true;
        }

        throw Err.errM(state);
    }

    private void doRefreshWithoutDataSource() {
        ODDLSchema dataSourceSchema = EMPTY_SCHEMA;
        ODDLSchema docSchema = getOldSchema();

        ODDLSchema grsSchema = getGrsSchema(docSchema);
        ServerState state = ((ServerState) stateM.get());
        // Without a data source, the report-derived schema takes the data-source role in the
        // merge, with validation off and sameServer true, while EMPTY_SCHEMA is what gets recorded
        // as the data-source schema.
        ODDLSchema sch = addMissingEnts(grsSchema, docSchema, false, true);

        ODLIntf odl = ODLFactory.create();
        ODDLIndex index = odl.getIndex(sch);

        RSQueryArgs correctedArgsOrNull = tryCorrectEntityArgs(sch);
        ODDLValue oddlValue = ODDLValue.create(AppODDLSchema.create(sch,
                PrimaryKeyHelper.createEntsWithoutPK(sch.getMapping())), index, dataSourceSchema);

        if (correctedArgsOrNull != null) {
            // The state stays NoDataSource and hierarchy support is off, since there is no data
            // source to report it.
            docMM.setODDLAndArgs(state.setOddlState(ODDLState.createNoDataSource()).setHierarchySupport(false), oddlValue, correctedArgsOrNull);
        } else {
            docMM.setODDL(state.setOddlState(ODDLState.createNoDataSource()).setHierarchySupport(false), oddlValue);
        }
    }

    /**
     * Returns EMPTY_SCHEMA when the updater data holds no report schema. Otherwise it extracts the
     * support ODDL from the report schema, using the document schema and the data source's
     * hierarchy support.
     */
    private ODDLSchema getGrsSchema(ODDLSchema docSchema) {
        ReportSchema rs = ((UpdaterData) updaterDataM.get()).tryGetRs();
        if (rs == null) {
            return EMPTY_SCHEMA;
        }

        return OddlExtractor.extractSupportODDL(docSchema, dataSource.hierarchySupport(), rs);
    }

    /**
     * True only for kind None; each listed server kind gives false, and an unknown kind raises an
     * error.
     */
    private boolean isNoneServer(Server server) {
        if (server.isSql()) {
            return false;
        } else if (server.isOracle()) {
            return false;
        } else if (server.isXml()) {
            return false;
        } else if (server.isExternalOracle()) {
            return false;
        } else if (server.isExternalXml()) {
            return false;
        } else if (server.isExternalResultSets()) {
            return false;
        } else if (server.isNone()) {
            return true;
        } else {
            throw Err.errM(server);
        }
    }
}
