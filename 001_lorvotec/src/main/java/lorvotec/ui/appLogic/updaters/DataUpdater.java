/*
 * Keeps report data in step with the updater data model. Each change to that model is queued under
 * the cache's lock, and a query is extracted from the report schema. A refresh runs only when the
 * cache accepts the new combination of query, server state, arguments and data limit. A refresh
 * resolves the query arguments, writes changed ones back to the document, fetches limited tree
 * data from the data source and hands the fixed tree to the logic model. One monitor serialises
 * refreshes, a second guards the running flag, and failures mark the server offline or show an
 * error box.
 */
package lorvotec.ui.appLogic.updaters;

import lorvotec.log.fact.LorvotecLogFact;
import lorvotec.log.intf.LorvotecLog;
import lorvotec.log.types.InfoMsgType;
import lorvotec.logic.factory.LogicFactory;
import lorvotec.logic.intf.RSQueryExtractorIntf;
import lorvotec.logic.intf.appliers.DocumentCmd;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.ODDLError;
import lorvotec.logic.intf.appliers.ODDLState;
import lorvotec.logic.intf.appliers.OfflineState;
import lorvotec.logic.intf.appliers.ServerState;
import lorvotec.logic.intf.appliers.UpdaterData;
import lorvotec.logic.intf.types.ArgName;
import lorvotec.logic.intf.types.ArgNamesDict;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.QueryPrettyPrinter;
import lorvotec.odl.helpers.ValueParamsHelper;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.erschema.AppODDLSchema;
import lorvotec.odl.intf.types.erschema.ERSchemaWithPKInfo;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.DialogParamValues;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.QueryVars;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.reportschema.document.RSEntityParam;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxButton;
import lorvotec.ui.appLogic.dialogs.MsgBoxButtons;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.helpers.ODDLParamHelper;
import lorvotec.ui.appLogic.helpers.QueryParamsHelper;
import lorvotec.ui.appLogic.helpers.types.RSQueryArgsAndUpdateData;
import lorvotec.ui.appLogic.helpers.types.RSQueryArgsAndUpdateDataOrError;
import lorvotec.ui.appLogic.helpers.types.RSQueryArgsOrError;
import lorvotec.ui.appLogic.intf.StatusBarOperation;
import lorvotec.ui.appLogic.intf.StatusBarOperationInstance;
import lorvotec.ui.appLogic.mgrs.DataUpdaterCache;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.common.ProcQueue;
import ocean.common.ThreadPool;
import ocean.models.Model;

public class DataUpdater implements Disposable {
  
  /**
   * Query with no parameters, no value parameters and a root node without variables or iterators;
   * it is the starting value of lastQuery.
   */
  private static final RSQuery EMPTY_QUERY =
    RSQuery.create(
      RSQueryParams.EMPTY,
      RSQueryValueParams.EMPTY,
      RSQueryNode.create(QueryVars.EMPTY,QueryIters.EMPTY)
    );
  
  /**
   * Starting server state: no server, a no-data-source ODDL state, and false for its boolean
   * argument.
   */
  private static final ServerState EMPTY_SERVER_STATE =
    ServerState.create(Server.createNone(),ODDLState.createNoDataSource(),false);  
  
  private final ParentComp parentComp;
  private final CompsFactory cFactory;
  private final RSQueryExtractorIntf queryExtractor;
  private final LogicCmd.MMIntf logicMM;
  private final Model updaterDataM;
  private final MultiDisposer disposer;
  private final Dictionary dictionary;
  private final DocumentCmd.MMIntf docMM;
  private final StatusBarOperationInstance statOper;  
  private final ODDLDataSource dataSource;
  
  private final DataUpdaterCache cache;
  /**
   * Held for the whole of a refresh, so at most one refresh runs at a time across the listener
   * thread and pool threads.
   */
  private final Monitor lockRefreshData = new Monitor();
  /**
   * Guards only the refreshing flag and is held briefly, so doRefreshDataProc can read the flag
   * without waiting for a running refresh to end.
   */
  private final Monitor lockRefreshing = new Monitor();
  
  //always refreshing data from a single thread
  private boolean refreshing;
  //not disposing
  private RSQuery lastQuery;
  //not disposing
  private ServerState lastServerState;
  
  private final LorvotecLog lorvotecLog;
  
  /**
   * Static factory; the returned updater starts listening to updaterDataM at once and must be
   * disposed to remove that listener.
   */
  public static DataUpdater create(
    ParentComp pc,
    CompsFactory cFactory,
    Model updaterDataM,
    LogicCmd.MMIntf logicMM,
    DocumentCmd.MMIntf docMM,
    StatusBarOperation statOper,
    ODDLDataSource dataSource,
    DataUpdaterCache cache,
    Dictionary dictionary
  ) {
    return new DataUpdater(pc,cFactory,updaterDataM,logicMM,docMM,statOper,dataSource,cache,dictionary);
  }
  
  private DataUpdater(
    ParentComp pc,
    CompsFactory cFactory,
    Model updaterDataM, 
    LogicCmd.MMIntf logicMM,
    DocumentCmd.MMIntf docMM,
    StatusBarOperation statOper,
    ODDLDataSource dataSource,
    DataUpdaterCache cache,
    Dictionary dictionary
  ) {
    parentComp = pc;
    this.cFactory = cFactory;
    this.logicMM = logicMM;
    this.updaterDataM = updaterDataM;
    this.disposer = new MultiDisposer();
    this.cache = cache;
    lastQuery=EMPTY_QUERY;
    lastServerState = EMPTY_SERVER_STATE;
    queryExtractor = LogicFactory.createQueryExtractor();
    // Each updater gets its own status operation instance from statOper.
    this.statOper = statOper.getNewInstance();
    this.dataSource = dataSource;
    this.docMM = docMM;
    this.dictionary = dictionary;
    lorvotecLog = LorvotecLogFact.getInstance();
    // Listener calls run through a queue on the lock returned by the cache, so doUpdate and its
    // testAndSet run under that lock; the registration is kept in the disposer for dispose.
    Monitor lock =cache.getLock();
    ProcDispatcher queue= new ProcQueue(lock,true);
    disposer.add(updaterDataM.addListener(queue,getUpdateProc()));
  }
  
  private Proc getUpdateProc() {
    return new Proc() {
      public void run() {
        doUpdate();
      }
    };
  }
  
  /**
   * Reads the model afresh on each call, so callers see the latest data, not a snapshot captured
   * earlier.
   */
  private UpdaterData getData() {
    return (UpdaterData) updaterDataM.get();
  }
  
  /**
   * Runs on each change of updaterDataM and does nothing while there is no report schema. The
   * schema is synchronised to its mapping before the query is extracted, so the query tested here
   * matches the one refreshData later builds from the same data.
   */
  private void doUpdate() {
    UpdaterData data = getData();
    ReportSchema rs = data.tryGetRs();
    if(rs!=null) {
      ServerState serverState=data.getServerState();
      AppODDLSchema appOddl = data.getOddl();
      {
        appOddl = appOddl.setSchema(
          ODLFactory.
            create().
            synchERSchemaToMapping(
              appOddl.getSchema(),
              true
            )
        );
      }
      // The synchronised schema is stored into data, so the refresh below works from it.
      data = data.setOddl(appOddl);
      RSQuery query = queryExtractor.extractQuery(
        rs,
        ERSchemaWithPKInfo.create(
          appOddl.getSchema().getEr(),
          appOddl.getEntsWithoutPK()
        ),
        data.getPrivileges(), dataSource.hierarchySupport()
      );
      RSQueryArgs args = data.getArgs();
      DataLimit limit = data.getDataLimit();
      // testAndSet decides whether this combination of query, server state, arguments and limit
      // calls for a refresh; when it does, the refresh runs synchronously on the listener's
      // thread, not on the pool.
      if(cache.testAndSet(query,serverState,args,limit)) {
        getRefreshDataProc(data).run();  
      }
    }
  }
  
  /**
   * Returns a proc for an explicit refresh. If a refresh is flagged as running, the request is
   * dropped rather than queued. Otherwise the refresh runs on a low-priority pool thread with the
   * model data read at that moment, without the cache check.
   */
  public Proc doRefreshDataProc() {
    return new Proc() {
      public void run() {
        synchronized(lockRefreshing) {
          if(refreshing) return;
        }
        ThreadPool.startLowPriority(new Runnable() {
          public void run() {
            getRefreshDataProc(getData()).run();  
          }
        });
      }
    };
  }
  
  /**
   * Builds the refresh for the given data snapshot. It sets the running flag and does nothing more
   * when there is no report schema or the server is not online; otherwise it resolves the query
   * arguments and refreshes. Any exception is logged, shown in an error box and ends the status
   * operation, and the flag is cleared in finally on every path.
   */
  private Proc getRefreshDataProc(final UpdaterData data) {
    return new Proc() {
      public void run() {
        synchronized(lockRefreshData) {
          synchronized(lockRefreshing) {
            refreshing = true;
          }
          try {
            ServerState serverState = data.getServerState();
            ReportSchema rs = data.tryGetRs();
            if(rs!=null) {
              if(canRefresh(serverState)){      
                RSQueryArgs curArgs = data.getArgs();
                ODDLSchema oddl = data.getOddl().getSchema();
                RSQueryArgsAndUpdateDataOrError queryArgs = retrieveQueryArgs(rs,curArgs,oddl);      
                setOddlArgsAndRefresh(rs,queryArgs,data);
              }
            }
          } catch(Exception e) {
            Err.info(e,"Failed to refresh data");
            showError(dictionary.getFailureCaption(),dictionary.getFailureMsg());
            statOper.setOperationDone();
          } finally {
            synchronized(lockRefreshing) {
              refreshing = false;
            }
          }
        }
      }
    };
  }

  /**
   * Used when fetching or argument retrieval fails. The document's server state keeps its server,
   * but its ODDL state becomes offline with a generic error, so canRefresh returns false for that
   * state; then the given message is shown.
   */
  private void closedConnection(Model infoMsg, UpdaterData data) {
    ServerState state = data.getServerState();
    docMM.setServerState(
      state.setOddlState(
        ODDLState.createOffline(
          OfflineState.createError(
            ODDLError.createOther()
          )
        )
      )
    );
    showError(dictionary.getFailureCaption(), infoMsg);      
  }

  /**
   * Shows a status message, extracts the query again from the synchronised schema and fetches
   * data. It ends the status operation before looking at the result, so the status bar is cleared
   * on both outcomes.
   */
  private void refreshData(ReportSchema rs, RSQueryArgs queryArgs, UpdaterData data) {
    statOper.setOperationInfo((String) dictionary.getRefreshingData().get());
    AppODDLSchema appOddl = data.getOddl();
    ODDLSchema oddl = appOddl.getSchema();
    SchemaPrivileges privileges = data.getPrivileges();
    oddl = ODLFactory.create().synchERSchemaToMapping(oddl,true);
    RSQuery query = queryExtractor.extractQuery(rs,ERSchemaWithPKInfo.create(oddl.getEr(),appOddl.getEntsWithoutPK()),privileges,dataSource.hierarchySupport());
    LimitedTreeData dataOrNull = tryFetchData(oddl,queryArgs,query,data.getDataLimit());
    statOper.setOperationDone();
    // A null result is treated as a lost connection.
    if( dataOrNull== null) {
      closedConnection(dictionary.getErrorRefreshingData(), data);
    } else {
      LimitedTreeData newData = dataOrNull;
      // The fetched tree is passed through the tree-data fixer with the report schema before it is
      // published to the logic model; the rest of LimitedTreeData is kept.
      newData = newData.setData(
        LogicFactory.
          createTreeDataFixer().
          fixTreeData(
            newData.getData(),
            rs
          )
      );
      logicMM.setData(newData);
    }
  }
  
  /**
   * Resolves the query arguments: first defaults from setEmptyArgs, then, for each entity
   * parameter named in the model's argsToUpdate, default arguments from ODDLParamHelper. An error
   * stops the loop and yields an error result with the incorrect-parameters text. A not-found
   * result leaves the arguments as they are, and any other outcome throws. On success every
   * argument name is returned as not to update.
   */
  private RSQueryArgsAndUpdateDataOrError retrieveQueryArgs(
    ReportSchema rs, 
    RSQueryArgs curArgs,
    ODDLSchema oddl    
  ) {
    RSEntityParams params = rs.getEntityParams();    
    RSQueryValueParams vparams = rs.getValueParams(); 
    curArgs = setEmptyArgs(curArgs,params,vparams,oddl);
    RSEntityParams toSetParams = getNotSetParams(curArgs,params);
    RSEntityParams.Entry[] toSetArray = toSetParams.getAll();
    for(int i=0,L=toSetArray.length;i<L;i++) {
      RSEntityParams.Entry temp = toSetArray[i];
      Err.errN(temp);
      RSQueryArgsOrError argsOrError = 
        ODDLParamHelper.
          getDefaultRSQueryArgs(
            curArgs,
            temp,
            oddl,
            dataSource,
            dictionary
          );
      if(argsOrError.isArgs()) {
        curArgs = argsOrError.asArgs();
      } else if(argsOrError.isError()) {
        return RSQueryArgsAndUpdateDataOrError.createError((String) dictionary.getIncorrectParameters().get());
      } else if(!argsOrError.isNotFound()) {
        throw Err.errM(argsOrError);
      }
    }
    return 
      RSQueryArgsAndUpdateDataOrError.
        createArgs(
          RSQueryArgsAndUpdateData.create(
            curArgs,
            getArgsNotToUpdate(curArgs)
          )
        );     
  }
  
  /**
   * Collects the name of each argument; for example, arguments named a and b give a dictionary
   * holding a and b, and no arguments give ArgNamesDict.EMPTY.
   */
  private ArgNamesDict getArgsNotToUpdate(RSQueryArgs curArgs) {
    ArgNamesDict result = ArgNamesDict.EMPTY;
    for(int i=0;i<curArgs.size();i++) {
      result = result.put(
        ArgName.create(RSQueryArgHelper.getArgName(curArgs.get(i)))
      );
    }
    return result;
  }
  
  /**
   * Only an online state allows a refresh; offline and no-data-source states return false, and any
   * other state throws.
   */
  private boolean canRefresh(ServerState serverState) {
    ODDLState state = serverState.getOddlState();
    if(state.isOffline()) {
      return false;
    } else if(state.isOnline()){
      return true;
    } else if(state.isNoDataSource()) {
      return false;
    }
    throw Err.errM(state);  
  }
     
  /**
   * Adds value-parameter defaults, then an entity argument for each entity parameter whose empty
   * dialog values come back with size zero and that has no argument of the same name yet. Example:
   * parameter "c" with zero empty values and no argument "c" gets an argument built from those
   * values; if an argument "c" already exists, it is left unchanged.
   */
  private RSQueryArgs setEmptyArgs(
    RSQueryArgs args, 
    RSEntityParams params,
    RSQueryValueParams vparams,
    ODDLSchema oddl
  ) {
    args = ValueParamsHelper.setDefaultArgs(args,vparams);
    RSEntityParams.Entry[] entities = params.getAll();
    for(int i=0;i<entities.length;i++) {
      RSEntityParams.Entry local = entities[i];
      Err.errN(local);
      DialogParamValues values = QueryParamsHelper.getDialogEmptyParamValues(
        local.value.getRef(),
        oddl
      );
      if(values.size()== 0) {
        String ent = local.key;
        boolean find = false;
        // Linear search by name with equals, so the match is case-sensitive.
        for(int j=0,L=args.size();j<L;j++) {
          String argName = RSQueryArgHelper.getArgName(args.get(j));
          if(argName.equals(ent)) {
            find = true;
            break;
          }
        }
        if(!find) {
          RSQueryArgValue argv = QueryParamsHelper.getRSQueryArgValue(
            values,
            local.value.getRef(),
            oddl
          );
          args = args.add(
            RSQueryArgHelper.createEntityArg(
              ent,
              argv,
              RSQueryArgHelper.extractEntityArgType(oddl,local.value.getRef().getEntityName())
            )
          );
        }
      }  
    }
    return args;
  }
  
  private RSEntityParams getNotSetParams(
    RSQueryArgs args,
    RSEntityParams params
  ) {
    // Reads argsToUpdate from the current model rather than from the data passed to the refresh.
    // Only names that are entity parameters of the report are kept; other names are dropped.
    ArgName[] argsToUpdate = getData().getArgsToUpdate().getAll();
    RSEntityParams notSetParams = RSEntityParams.EMPTY;
    for(int i=0;i<argsToUpdate.length;i++) {
      ArgName arg = argsToUpdate[i];
      Err.errN(arg);
      String argName = arg.getName();
      if(params.hasKey(argName)) {
        RSEntityParam paramOrNull = params.tryGet(argName);
        Err.errN(paramOrNull);
        notSetParams = notSetParams.put(argName,paramOrNull);
      }
    }
    return notSetParams;
  }
  
  /**
   * Logs the pretty-printed query, validates the schema and returns the data source's result;
   * refreshData treats null as failure.
   */
  private LimitedTreeData tryFetchData(
    ODDLSchema oddl, 
    RSQueryArgs args, 
    RSQuery query,
    DataLimit limit    
  ){
    lorvotecLog.log(
      InfoMsgType.createQuery(),
      "Report query="+
        QueryPrettyPrinter.print(query)
    );
    ODLFactory.
      createValidator().
      validateOddl(oddl);
    return dataSource.tryFetchData(oddl,query,args,limit);
  }

  /**
   * Shows an error box with a single OK button over the parent component.
   */
  private void showError(Model title, Model message) {
    MsgBox.show(
      parentComp,
      cFactory,
      MsgBoxIcon.createERROR(),
      title,
      message, 
      MsgBoxButtons.
        EMPTY.
        add(MsgBoxButton.createOK()),
      dictionary
    );
  }
  
  /**
   * Arguments are written back to the document, with the names not to update, only when they
   * differ from the current ones; then data is refreshed with them. An error result marks the
   * connection as failed, not found does nothing, and any other variant throws.
   */
  private void setOddlArgsAndRefresh(
    ReportSchema rs,
    RSQueryArgsAndUpdateDataOrError args,
    UpdaterData data
  ) {
    if(args.isArgs()) {
      RSQueryArgsAndUpdateData asArgs = args.asArgs();
      RSQueryArgs argsToSet= asArgs.getArgs();
      if(!argsToSet.eq(data.getArgs())) {      
        docMM.
          setODDLArgsAndArgsNotToUpdate(
            argsToSet,
            asArgs.getArgsNotToUpdate()
          );
      }
      refreshData(rs, argsToSet, data);
    } else if(args.isError()){
      closedConnection(
        dictionary.getRetrieveOddlError(),
        data
      );
    } else if(!args.isNotFound()) {
      throw Err.errM(args);  
    } 
  }

  /**
   * Removes the model listener registered in the constructor.
   */
  public void dispose() {
    disposer.dispose();
  }
  
}
