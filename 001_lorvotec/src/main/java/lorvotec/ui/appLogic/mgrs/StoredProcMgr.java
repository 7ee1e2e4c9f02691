/*
 * Keeps the return types of stored procedures and the primary keys of entities in the document's
 * ODDL schema in step with result definitions the user confirms in dialogs. Each update reads the
 * current schema from the document model and builds a new ODDLSchema through immutable setters
 * (functions, entities, SQL mapping). It then pushes that schema through docMM together with a
 * freshly computed index and entities-without-PK set, and records the definition as a user-defined
 * entity or key through logic commands. The public tryUpdateOddlSchema and updateOddlSchema replay
 * those recorded definitions onto a given schema. procTypeRetriver and procTypeUpdater expose
 * server retrieval and updating to other components.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.Document;
import lorvotec.logic.intf.appliers.DocumentCmd;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.appliers.ODDLState;
import lorvotec.logic.intf.appliers.ODDLValue;
import lorvotec.logic.intf.appliers.OfflineState;
import lorvotec.logic.intf.appliers.ServerState;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.PrimaryKeyHelper;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.ODLValidatorIntf;
import lorvotec.odl.intf.types.erschema.AppODDLSchema;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.EntsWithoutPK;
import lorvotec.odl.intf.types.erschema.FunctKind;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLIndex;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.erschema.SPResultCol;
import lorvotec.odl.intf.types.erschema.SPResultColArray;
import lorvotec.odl.intf.types.erschema.SPResultDef;
import lorvotec.odl.intf.types.erschema.SQLEntityStatus;
import lorvotec.odl.intf.types.erschema.SQLFuncStatus;
import lorvotec.odl.intf.types.erschema.SQLFunction;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.erschema.SQLTableDef;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.UserProcCall;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.SetServerResult;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.ufn.intf.types.EntKind;
import lorvotec.ufn.intf.types.UFDefKey;
import lorvotec.ufn.intf.types.UFUserDefEnt;
import lorvotec.ufn.intf.types.UFUserDefEntArray;
import lorvotec.ufn.intf.types.UFUserDefKeysArray;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.dialogs.FunctionArgsDialog;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.ErrorMsgHelper;
import lorvotec.ui.appLogic.helpers.TypeHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.helpers.StoredProcHelper;
import lorvotec.ui.appLogic.mgrs.types.ResultDef;
import lorvotec.ui.appLogic.mgrs.types.SPResultDefOption;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class StoredProcMgr {
  
  /**
   * View of docM narrowed to the store's ServerState; every read goes through get(), so there is
   * no cached copy to keep in sync.
   */
  private final Model stateM;
  private final Model docM;
  private final Model logicM;
  private final DocumentCmd.MMIntf docMM;
  private final DocumentMgr docMgr;
  private final ODDLDataSource dataSource;
  private final ErrorDialog dialog;
  private final ParentComp pc;
  private final CompsFactory cFact;
  /**
   * Handed to the result-definition dialogs; it yields null whenever the return type cannot or
   * should not be fetched from the server.
   */
  public final ProcTypeRetriver procTypeRetriver;
  /**
   * Takes an Object[] of exactly two non-null elements: the SPResultDef and then the procedure
   * name as a String.
   */
  public final ArgProc procTypeUpdater;
  private final FunctionArgsDialog fArgsDialog;
  private final Dictionary dictionary;
  
  public StoredProcMgr(
    Model docM,
    DocumentCmd.MMIntf docMM, Model logicM, DocumentMgr docMgr,
    ODDLDataSource dataSource, ErrorDialog dialog,
    FunctionArgsDialog fArgsDialog, ParentComp pc, CompsFactory cFact,
    Dictionary dictionary
  ) {
    this.docM = docM;
    this.logicM = logicM;
    this.docMM = docMM;
    this.docMgr = docMgr;
    this.dataSource = dataSource;
    this.dialog = dialog;
    this.pc = pc;
    this.cFact = cFact;
    this.fArgsDialog = fArgsDialog;
    this.dictionary = dictionary;
    // The two callbacks are built after every field is assigned; their bodies read stateM, docM
    // and the other fields only when they run.
    stateM = getStoreModel(docM);
    procTypeRetriver = createProcRetriver();
    procTypeUpdater = createProcTypeUpdater();
  }
  /**
   * Updates coming through this callback pass checkedRes false, so the SQL function's status is
   * never changed on this path.
   */
  private ArgProc createProcTypeUpdater() {
    return new ArgProc() {
      @Override
      public void run(Object argO) {
        Object[] args = (Object[]) argO;
        Err.ensure(args.length == 2);
        Object def = args[0];
        Object procName = args[1];
        Err.errN(def);
        Err.errN(procName);
        doUpdateProcType((SPResultDef) def, (String) procName, false);
      }
    };
  }
  private ProcTypeRetriver createProcRetriver() {
    return new ProcTypeRetriver() {
      @Override
      public SPResultDef tryRetriveProcType(UserProcCall procCall) {
        return tryDoRetrieveProcType(procCall);
      }
    };
  }
  /**
   * Returns the retrieved definition only when canRetrieve allows it and the server connects. A
   * connection error shows a message, opens the server dialog and returns null. Any other non-ok
   * SetServerResult throws.
   */
  private SPResultDef tryDoRetrieveProcType(UserProcCall procCall) {
    ServerState state = (ServerState) stateM.get();
    Server server = state.getServer();
    ODDLState oddlState = state.getOddlState();
    if (canRetrieve(oddlState)) {
      // The server from the current state is set on the data source before every retrieval, so the
      // call below always runs against that server.
      SetServerResult valid = dataSource.setServer(server);
      ODDLSchema sch = getOddlSchema();
      if (valid.isOk())
        return dataSource.tryRetrieveProcRetType(sch, procCall);
      else {
        if (valid.isError()) {
          dialog.show(
            dictionary.getFailureCaption(),
            dictionary.getRetrieveProcRetConnFail(
              ErrorMsgHelper.getMsg(dictionary, valid.asError())
            )
          );
          // Lets the user correct the connection settings; the caller still gets null and must
          // handle the missing definition.
          docMgr.showServerDialogAction.run();
          return null;
        } else
          throw Err.errM(valid);
      }
    } else
      return null;
  }
  /**
   * Online allows retrieval. Offline in error state also allows it, so a failed connection can be
   * retried. Offline normal, offline retrieving and having no data source all refuse. Any other
   * variant throws, so new states must be added here.
   */
  private boolean canRetrieve(ODDLState state) {
    if (state.isOnline())
      return true;
    else if (state.isOffline()) {
      OfflineState offLineState = state.asOffline();
      if (offLineState.isNormal() || offLineState.isRetrieving())
        return false;
      else if (offLineState.isError())
        return true;
      else
        throw Err.errM(offLineState);
    } else if (state.isNoDataSource())
      return false;
    else
      throw Err.errM(state);
  }
  /**
   * Static because it runs in the constructor and needs nothing but the document model it wraps.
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
   * The schema is updated before the user-defined entity is recorded. updateUfn still runs when
   * updateOddlSchema returns early without changes.
   */
  private void doUpdateProcType(
    SPResultDef def, String procName, boolean checkedRes
  ) {
    updateOddlSchema(def, procName, true, checkedRes);
    updateUfn(def, procName);
  }
  /**
   * Same two-step flow as doUpdateProcType, but on the primary-key path (isProcedure false),
   * recording only the key columns.
   */
  private void doUpdateEntityPrimaryKeys(
    SPResultDef def, String entityName, boolean checkedRes
  ) {
    updateOddlSchema(def, entityName, false, checkedRes);
    updateUfnKeys(def, entityName);
  }
  /**
   * Only the key columns of the definition are recorded, keyed by entity name.
   */
  private void updateUfnKeys(SPResultDef def, String entityName) {
    PKColumns cols = StoredProcHelper.getPKColumns(def.getCols());
    docMM.logicCmd(
      LogicCmd.createPutUserDefKeys(UFDefKey.create(entityName, cols))
    );
  }
  private void updateUfn(SPResultDef def, String entityName) {
    UFUserDefEnt ent = UFUserDefEnt.create(
      entityName, def, EntKind.createStProc()
    );
    docMM.logicCmd(LogicCmd.createPutUserDefEnt(ent));
  }
  /**
   * With isProcedure true it rewrites the procedure's return type and mapping, and returns without
   * pushing anything if the procedure is missing or has a simple return type. With isProcedure
   * false it replaces the entity's columns and keys, and may also reset the query argument bound
   * to that entity.
   */
  private void updateOddlSchema(
    SPResultDef def, String procName,
    boolean isProcedure, boolean checkedRes
  ) {
    ServerState state = (ServerState) stateM.get();
    ODDLSchema sch = getOddlSchema();
    // The data source schema is passed on unchanged in the new ODDLValue.
    ODDLSchema dataSourceSch = getDataSourceSchema();
    EntsWithoutPK entsWithoutPK;
    ODDLIndex index;
    if (isProcedure) {
      sch = tryUpdateProcRetType(sch, def.getCols(), procName, checkedRes);
      if (sch == null)
        return;
      // The entities-without-PK set and the index are rebuilt from the new schema, so they always
      // describe the schema being pushed.
      entsWithoutPK = PrimaryKeyHelper.createEntsWithoutPK(sch.getMapping());
      index = ODLFactory.create().getIndex(sch);
    } else {
      sch = updateEntityPrimaryKeys(sch, def.getCols(), procName);
      DocumentOption docOption = (DocumentOption) docM.get();
      // Number of key columns, used to resize the query argument bound to this entity.
      int colsNum = getPKColsNum(def);
      RSQueryArgs newArgsOrNull = tryResetQueryArg(
        docOption, procName, colsNum
      );
      entsWithoutPK = PrimaryKeyHelper.createEntsWithoutPK(sch.getMapping());
      index = ODLFactory.create().getIndex(sch);
      // When an argument was reset, the schema and the arguments go to the document in one call,
      // and the plain setODDL below is skipped.
      if (newArgsOrNull != null) {
        docMM.setODDLAndArgs(
          state,
          ODDLValue.create(
            AppODDLSchema.create(sch, entsWithoutPK),
            index,
            dataSourceSch
          ),
          newArgsOrNull
        );
        return;
      }
    }
    docMM.setODDL(
      state,
      ODDLValue.create(
        AppODDLSchema.create(sch, entsWithoutPK),
        index, dataSourceSch
      )
    );
  }
  /**
   * Counts columns flagged as key columns; e.g. columns id(key), name, code(key) give 2, and no
   * key columns give 0.
   */
  private int getPKColsNum(SPResultDef def) {
    int result = 0;
    int size = def.getCols().size();
    for (int i = 0; i < size; i++) {
      SPResultCol col = def.getCols().get(i);
      if (col.getIsKeyCol())
        result++;
    }
    return result;
  }
  /**
   * Returns null when there is no open document, when the logic option is None, or when no report
   * entity parameter refers to entityName. Otherwise it returns whatever resetEntityArg produces
   * for that argument and column count. Unknown logic variants throw.
   */
  private RSQueryArgs tryResetQueryArg(
    DocumentOption docOption, String entityName, int colsNum
  ) {
    Document docOrNull = docOption.tryGetDocument();
    if (docOrNull == null) {
      return null;
    } else {
      RSQueryArgs queryArgs = docOrNull.getQueryArgs();
      ODLValidatorIntf odlValidator = ODLFactory.createValidator();
      LogicOption logicOption = ((ExtLogic) logicM.get()).getLogicOption();
      if (logicOption.isNone())
        return null;
      else if (logicOption.isLogic()) {
        RSEntityParams entityParams = logicOption.asLogic().getRs().getEntityParams();
        String argName = tryFindArgName(entityParams, entityName);
        if (argName == null)
          return null;
        else
          return odlValidator.resetEntityArg(
            argName, colsNum, queryArgs
          );
      } else
        throw Err.errM(logicOption);
    }
  }
  /**
   * Returns the key of the first parameter whose referenced entity name equals entityName exactly
   * (case-sensitive), or null. Only the first size() entries of the array are examined, and a null
   * entry raises an error.
   */
  private String tryFindArgName(
    RSEntityParams entityParams, String entityName
  ) {
    RSEntityParams.Entry[] entries = entityParams.getAll();
    int size = entityParams.size();
    for (int i = 0; i < size; i++) {
      RSEntityParams.Entry param = entries[i];
      Err.errN(param);
      if (entityName.equals(param.value.getRef().getEntityName()))
        return param.key;
    }
    return null;
  }
  /**
   * The filter requires procName to exist in the current schema's functions; if the function has
   * been removed, evaluating this model fails in Err.errN.
   */
  private Model getTypeGetter(Model docM, String procName) {
    return new FilterModel(
      docM,
      new Filter() {
        @Override
        public Object filter(Object o) {
          DocumentOption option = (DocumentOption) o;
          Function proc = option.getStore().getOddlValue().getSchema().
            getSchema().getEr().getFunctions().tryGet(procName);
          Err.errN(proc);
          return proc.getReturnType();
        }
      }
    );
  }
  /**
   * Replays recorded user-defined entities in order. Stored procedures go through
   * tryUpdateProcRetType with checkedRes false; user queries are skipped. If any procedure update
   * yields null, the whole result is null and the updates already applied are discarded.
   */
  public ODDLSchema tryUpdateOddlSchema(
    ODDLSchema sch, UFUserDefEntArray userDefEnts
  ) {
    int size = userDefEnts.size();
    for (int i = 0; i < size; i++) {
      UFUserDefEnt def = userDefEnts.get(i);
      EntKind kind = def.getEntKind();
      if (kind.isStProc()) {
        sch =
          tryUpdateProcRetType(sch, def.getEnt().getCols(), def.getName(), false);
        if (sch == null)
          return null;
      } else if (kind.isUserQuery())
        ;
      else
        throw Err.errM(kind);
    }
    return sch;
  }
  /**
   * Pure function returning a new schema, or null if procName is not a function or returns a
   * simple type. Unknown and table returns become table, the procedure gets an entity of the same
   * name built from the columns, and the SQL mapping is rebuilt. Any other return type throws.
   */
  private static ODDLSchema tryUpdateProcRetType(
    ODDLSchema schema, SPResultColArray retColumns,
    String procName, boolean checkedRes
  ) {
    ERSchema er = schema.getEr();
    Function proc = er.getFunctions().tryGet(procName);
    if (proc == null)
      return null;
    else {
      Mapping mapping = schema.getMapping();
      FunctionDefs functions = er.getFunctions();
      ReturnType retType = proc.getReturnType();
      if (retType.isSimple())
        return null;
      else {
        if (!(retType.isUnknown() || retType.isTable()))
          throw Err.errM(retType);
        else {
          // An unknown return type becomes a table once result columns exist, so later reads of
          // this function see a table.
          proc = proc.setReturnType(ReturnType.createTable());
          functions = functions.put(procName, proc);
          EntityDefs entities = er.getEntities();
          RecAttrType attrType =
            StoredProcHelper.getRecAttrType(retColumns);
          // put under the procedure's name replaces any entity already registered with that name.
          entities =
            entities.put(procName, Entity.create(attrType, true));
          er = er.setFunctions(functions);
          er = er.setEntities(entities);
          // The result is always wrapped as an SQL mapping, so the input mapping is expected to be
          // SQL.
          SQLMapping sqlMapping =
            StoredProcHelper.getSqlMapping(mapping);
          sqlMapping =
            setProcSqlMapping(
              sqlMapping, proc, procName, retColumns, checkedRes
            );
          return ODDLSchema.create(
            er, Mapping.createSql(sqlMapping)
          );
        }
      }
    }
  }
  /**
   * Returns the schema unchanged when procName has no SQL entity mapping. Otherwise the entity's
   * attributes and key columns are replaced by those derived from retColumns, and the entity is
   * flagged as having user-defined columns.
   */
  private static ODDLSchema updateEntityPrimaryKeys(
    ODDLSchema schema, SPResultColArray retColumns, String procName
  ) {
    ERSchema er = schema.getEr();
    Mapping mapping = schema.getMapping();
    SQLMapping sqlMapping = StoredProcHelper.getSqlMapping(mapping);
    EntitiesSQLMapping entities = sqlMapping.getEntities();
    EntitySQLMapping esm = entities.tryGet(procName);
    if (esm == null)
      return schema;
    else {
      esm = esm.setAttrs(StoredProcHelper.getAttrsSQLMapping(retColumns)).
      setPkCols(StoredProcHelper.getPKColumns(retColumns));
      // This flag lets updateMapping override the keys again when recorded keys are replayed
      // later.
      esm = esm.setUserDefCols(true);
      entities = entities.remove(procName);
      entities = entities.put(procName, esm);
      sqlMapping = sqlMapping.setEntities(entities);
      return ODDLSchema.create(
        er, Mapping.createSql(sqlMapping)
      );
    }
  }
  /**
   * The SQL function must already exist in the mapping (Err.ensure). Its definition is replaced by
   * proc, and an entity mapping named after the procedure is written with the SQL function's name
   * as table name, the derived attributes and keys, and status Ok.
   */
  private static SQLMapping setProcSqlMapping(
    SQLMapping sqlMapping, Function proc, String procName,
    SPResultColArray retColumns, boolean checkedRes
  ) {
    FunctionMapping sqlFunctions = sqlMapping.getFunctions();
    SQLFunction sqlFunc = sqlFunctions.tryGet(procName);
    Err.ensure(sqlFunc != null);
    sqlFunc = sqlFunc.setDef(proc);
    // Only a result the user has checked clears a Wrong status; unchecked results leave the status
    // as it is.
    if (checkedRes)
      sqlFunc = updateStatus(sqlFunc);
    sqlFunctions = sqlFunctions.put(procName, sqlFunc);
    EntitiesSQLMapping entities = sqlMapping.getEntities();
    entities =
      entities.put(
        procName,
        EntitySQLMapping.create(
          SQLTableDef.createSqlTableName(sqlFunc.getName()),
          StoredProcHelper.getAttrsSQLMapping(retColumns),
          StoredProcHelper.getPKColumns(retColumns),
          true, SQLEntityStatus.createOk()
        )
      );
    sqlMapping = sqlMapping.setFunctions(sqlFunctions);
    sqlMapping = sqlMapping.setEntities(entities);
    return sqlMapping;
  }
  /**
   * Ok stays as it is and Wrong becomes Ok; any other status throws.
   */
  private static SQLFunction updateStatus(SQLFunction func) {
    SQLFuncStatus status = func.getStatus();
    if (status.isOk())
      ;
    else {
      if (status.isWrong())
        func = func.setStatus(SQLFuncStatus.createOk());
      else
        throw Err.errM(status);
    }
    return func;
  }
  /**
   * Reads the document anew on each call, so the value reflects any update already pushed.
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
   * Builds the details button shown in the properties dialog. It is enabled only while typeM holds
   * a non-simple return type. Clicking it runs the result-definition dialog against the schema
   * current at click time and applies a returned definition through doUpdateProcType.
   */
  private CompHandle createSetTypeButton(
    Model typeM, FunctionRef funRef, Function function
  ) {
    final String funcName = funRef.getFn();
    Proc fire = new Proc() {
      @Override
      public void run() {
        SPResultDefOption resDef = SPProcResultDefDialog.show(
          pc, cFact, funcName, function, procTypeRetriver,
          fArgsDialog, dialog, getOddlSchema(),
          isProc(funcName, getOddlSchema()), dictionary
        );
        // None means the dialog was dismissed without a result, so nothing changes.
        if (resDef.isNone())
          ;
        else {
          if (resDef.isResultDef()) {
            ResultDef rd = resDef.asResultDef();
            doUpdateProcType(rd.getResult(), funcName, rd.getChecked());
          } else
            throw Err.errM(resDef);
        }
      }
    };
    Action action =
      new Action(
        fire, ImageOption.createNone(),
        Shortcut.createNone(), dictionary.getDetails(),
        getDetailsEnabledModel(typeM), null
      );
    return CompsHelper.createButton(cFact, action);
  }
  /**
   * A function counts as a procedure only if the SQL mapping lists it with kind Proc. A function
   * absent from the mapping, or an XML mapping, gives false; any other mapping kind throws.
   */
  private boolean isProc(String funcName, ODDLSchema oddlSchema) {
    Mapping mapping = oddlSchema.getMapping();
    if (mapping.isSql()) {
      SQLFunction func =
        mapping.asSql().getFunctions().tryGet(funcName);
      if (func == null)
        return false;
      else
        return isProc(func.getKind());
    } else if (mapping.isXml())
      return false;
    else
      throw Err.errM(mapping);
  }
  private boolean isProc(FunctKind funcKind) {
    if (funcKind.isFunc())
      return false;
    else if (funcKind.isProc())
      return true;
    else
      throw Err.errM(funcKind);
  }
  /**
   * Simple return types disable the details button; table and unknown enable it; any other variant
   * throws.
   */
  private Model getDetailsEnabledModel(Model typeM) {
    return new FilterModel(
      typeM,
      new Filter() {
        @Override
        public Object filter(Object o) {
          ReturnType r = (ReturnType) o;
          if (r.isSimple())
            return Boolean.FALSE;
          else {
            if (r.isTable() || r.isUnknown())
              return Boolean.TRUE;
            else
              throw Err.errM(r);
          }
        }
      }
    );
  }
  /**
   * Label text for the return type: the data type name for simple types, the data-set caption for
   * tables and the unknown caption otherwise; other variants throw.
   */
  private Model getTypeNameM(Model typeM) {
    return new FilterModel(
      typeM,
      new Filter() {
        @Override
        public Object filter(Object o) {
          ReturnType r = (ReturnType) o;
          if (r.isSimple())
            return TypeHelper.getDataTypeName(
              r.asSimple(), dictionary
            );
          else {
            if (r.isTable())
              return dictionary.getDataSet().get();
            else {
              if (r.isUnknown())
                return dictionary.getUnknownMale().get();
              else
                throw Err.errM(r);
            }
          }
        }
      }
    );
  }
  /**
   * Shows an OK-only dialog listing the function's name and its live return type, next to the
   * button that edits the result definition.
   */
  public void doShowProperties(FunctionRef funRef, Function function) {
    Panel panel =
      FrameworkCreator.createPanel(new UniLayout(3, 0, 5, 5));
    CompsHelper.addToPanel(
      panel,
      CompsHelper.createTextLabel(cFact, dictionary.getNameField())
    );
    CompsHelper.addToPanel(
      panel,
      CompsHelper.createTextLabel(cFact, new ConstModel(funRef.getFn()))
    );
    CompsHelper.addToPanel(
      panel,
      CompsHelper.createTextLabel(cFact, new ConstModel(""))
    );
    CompsHelper.addToPanel(
      panel,
      CompsHelper.createTextLabel(cFact, dictionary.getTypeLabel())
    );
    // One typeM feeds both the type label and the button, so both follow the same return type from
    // the document.
    Model typeM = getTypeGetter(docM, funRef.getFn());
    CompsHelper.addToPanel(
      panel, CompsHelper.createTextLabel(cFact, getTypeNameM(typeM))
    );
    CompsHelper.addToPanel(
      panel, createSetTypeButton(typeM, funRef, function)
    );
    DialogContent content =
      new DialogContent(
        dictionary.getFunctionProperties(), panel.getHandle()
      );
    OkCancelDialog.showOkOnly(
      pc, cFact, dictionary.getProperties(), content, dictionary
    );
  }
  /**
   * Same flow as the details button, run directly without the properties dialog.
   */
  public void doShowPrimaryKeyDialog(
    FunctionRef funRef, Function function
  ) {
    String funcName = funRef.getFn();
    SPResultDefOption resDef = SPProcResultDefDialog.show(
      pc, cFact, funcName, function, procTypeRetriver,
      fArgsDialog, dialog, getOddlSchema(),
      isProc(funcName, getOddlSchema()), dictionary
    );
    if (resDef.isNone())
      ;
    else {
      if (resDef.isResultDef()) {
        ResultDef rd = resDef.asResultDef();
        doUpdateProcType(rd.getResult(), funcName, rd.getChecked());
      } else
        throw Err.errM(resDef);
    }
  }
  /**
   * Uses the dialog overload for entities and sends the result down the primary-key path instead
   * of the procedure-type path.
   */
  public void setPrimaryKeys(String entName) {
    SPResultDefOption resDef = SPProcResultDefDialog.show(
      pc, cFact, entName, fArgsDialog,
      dialog, getOddlSchema(), dictionary
    );
    if (resDef.isNone())
      ;
    else {
      if (resDef.isResultDef()) {
        ResultDef rd = resDef.asResultDef();
        doUpdateEntityPrimaryKeys(rd.getResult(), entName, rd.getChecked());
      } else
        throw Err.errM(resDef);
    }
  }
  /**
   * Applies recorded primary keys to an SQL mapping; XML mappings are returned as they are, and
   * other mapping kinds throw.
   */
  public ODDLSchema updateOddlSchema(
    ODDLSchema sch, UFUserDefKeysArray userDefKeys
  ) {
    Mapping mapping = sch.getMapping();
    if (mapping.isSql()) {
      SQLMapping sqlMapping = updateMapping(mapping.asSql(), userDefKeys);
      return sch.setMapping(Mapping.createSql(sqlMapping));
    } else if (mapping.isXml())
      return sch;
    else
      throw Err.errM(mapping);
  }
  /**
   * Keys for entity names not in the mapping are ignored. For example, an entity with two keys it
   * found itself keeps them, while one with zero keys, or one already flagged as user-defined,
   * takes the recorded columns.
   */
  private SQLMapping updateMapping(
    SQLMapping mapping, UFUserDefKeysArray userDefKeys
  )  {
    EntitiesSQLMapping ents = mapping.getEntities();
    int size = userDefKeys.size();
    for (int i = 0; i < size; i++) {
      UFDefKey key = userDefKeys.get(i);
      EntitySQLMapping ent = ents.tryGet(key.getEntName());
      // only override keys that were user-defined or are missing entirely
      if (ent != null && (ent.getUserDefCols() || ent.getPkCols().size() == 0)) {
        ent = ent.setPkCols(key.getCols());
        // The flag is set so that later replays keep overriding these keys even though the entity
        // now has keys.
        ent = ent.setUserDefCols(true);
        ents = ents.put(key.getEntName(), ent);
      }
    }
    return mapping.setEntities(ents);
  }
}
