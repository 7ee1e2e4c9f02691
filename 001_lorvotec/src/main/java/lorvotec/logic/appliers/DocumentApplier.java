/*
 * Applies document-level commands to an immutable DocumentDoc snapshot held in the one mutable
 * field, doc, and replaces that field with each updated copy. The MM object from getMM reads doc,
 * builds new Document, store and logic values through their set methods, and writes the result
 * back. Logic changes go through a short-lived LogicApplier that is built from the current doc and
 * folded back with dispose. Opening a report, UFN or older file stores the server state, ODDL
 * schema, query args and logic state in that order, because each later step reads what the earlier
 * ones stored. dispose hands back the final snapshot and clears the field.
 */
package lorvotec.logic.appliers;

import lorvotec.config.VisualFlags;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.GeomDocCache;
import lorvotec.logic.intf.appliers.DatabaseServerResult;
import lorvotec.logic.intf.appliers.Document;
import lorvotec.logic.intf.appliers.DocumentCmd;
import lorvotec.logic.intf.appliers.DocumentDoc;
import lorvotec.logic.intf.appliers.DocumentLogicState;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.DocumentStore;
import lorvotec.logic.intf.appliers.FSPath;
import lorvotec.logic.intf.appliers.FSPathOption;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicDoc;
import lorvotec.logic.intf.appliers.ODDLState;
import lorvotec.logic.intf.appliers.ODDLValue;
import lorvotec.logic.intf.appliers.OfflineState;
import lorvotec.logic.intf.appliers.ServerState;
import lorvotec.logic.intf.appliers.UfnDocument;
import lorvotec.logic.intf.types.ArgName;
import lorvotec.logic.intf.types.ArgNamesDict;
import lorvotec.logic.intf.types.ELState;
import lorvotec.manip.ReportFixer;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.PrimaryKeyHelper;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.ODLIntf;
import lorvotec.odl.intf.ODLValidatorIntf;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeDataLimits;
import lorvotec.odl.intf.types.erschema.AppODDLSchema;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLCompact;
import lorvotec.odl.intf.types.erschema.ODDLIndex;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.RelsSQLMapping;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.erschema.UserDefRels;
import lorvotec.odl.intf.types.erschema.UserdefERSchema;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.server.OracleServerDescriptor;
import lorvotec.odl.intf.types.server.SQLServer;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.XMLServer;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.fileFormat.DataReport;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.helpers.ServerHelpers;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.DatabaseServer;
import lorvotec.ufn.intf.types.DatabaseServerOption;
import lorvotec.ufn.intf.types.OracleDatabaseServer;
import lorvotec.ufn.intf.types.OracleDatabaseServerDescriptor;
import lorvotec.ufn.intf.types.OracleDotnetOleDbDatabaseServerDescriptor;
import lorvotec.ufn.intf.types.OracleJdbcThinDatabaseServerDescriptor;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFSchemaCompact;
import lorvotec.ufn.intf.types.UFUserDefRelArray;
import lorvotec.ufn.intf.types.XMLFile;

import ocean.common.Err;

public class DocumentApplier{

// ------------ Fields

	public final static Document EMPTY = Document.create(null, false, RSQueryArgs.EMPTY, DataLimit.createRowLimit(5000), false);
	/**
	 * An ODDL schema with empty entity, relationship and function definitions and an empty SQL
	 * mapping. It is returned when no server is set and no file schema exists, and close passes it
	 * as the file schema.
	 */
	private final static ODDLSchema EMPTY_ODDL = ODDLSchema.create(ERSchema.create(EntityDefs.EMPTY, RelationshipDefs.EMPTY, FunctionDefs.EMPTY), 
	                                                               Mapping.createSql(SQLMapping.create(EntitiesSQLMapping.EMPTY, RelsSQLMapping.EMPTY, FunctionMapping.EMPTY)));
	/**
	 * The only mutable state here. Each MM method replaces it with a new snapshot, and helper
	 * methods read whatever value it holds when they run, so the order of steps inside a method
	 * decides what each step sees.
	 */
	private DocumentDoc doc;
	private final FontMS fontms;
	private final GeomDocCache cache;
	/**
	 * Read only by hasDocumentChanged. When true, a change in data alone does not mark the
	 * document as changed.
	 */
	private final boolean isRepositoryOpen;
	/**
	 * Passed to checkMapping when getOddlSchema assembles a schema; it is used for validation only
	 * while the server state is online.
	 */
	private final ODDLDataSource dataSource;
	
// ------------ Constructor

	public DocumentApplier(final DocumentDoc doc, final FontMS fontms, final GeomDocCache cache, final boolean isRepositoryOpen, final ODDLDataSource dataSource){
		this.doc=doc;
		this.fontms=fontms;
		this.cache=cache;
		this.isRepositoryOpen=isRepositoryOpen;
		this.dataSource=dataSource;
	}

// ------------ MM

	public DocumentCmd.MMIntf getMM(){
		// Returns a new anonymous MM on each call. All of them read and replace the same doc field
		// of this applier.
		return createDocumentMM();
	}

	private DocumentCmd.MMIntf createDocumentMM(){
		return new DocumentCmd.MMIntf(){
			@Override public void setIsChangedDocument(final boolean isChanged){
				// Does nothing when no report document is open (tryGetDocument gives null).
				// Otherwise it swaps in a copy of the Document that carries the new flag.
				final Document document=doc.getDocument().tryGetDocument();
				if (document==null) return;
				doc=doc.setDocument(
					doc.getDocument().setDocument(
						document.setIsChanged(isChanged)));
			}
			// Works on the UFN record, which is kept in the DocumentOption apart from the report
			// document.
			@Override public void setIsChangedUfn(final boolean isChanged){
				doc=doc.setDocument(
					doc.getDocument().setUfn(
						doc.getDocument().getUfn().setIsChanged(isChanged)));
			}
			@Override public void setFilePath(final FSPath filePath){
				final Document document=doc.getDocument().tryGetDocument();
				if (document==null) return;
				// changeDocument sets the changed flag, and the next line clears it. Giving the
				// document a new path therefore leaves it unmodified.
				doc=changeDocument(doc, document.setFilePath(filePath), doc.getDocument());
				setIsChangedDocument(false);
			}
			@Override public void setUfnFilePath(final FSPath path){
				DocumentOption docOpt=doc.getDocument();
					// Replaces the whole UFN record with a new one at this path, marked as
					// unchanged.
					docOpt=docOpt.setUfn(UfnDocument.create(path, false));
				doc=doc.setDocument(docOpt);
			}
			@Override public void setODDLArgs(final RSQueryArgs args){
				final Document document=doc.getDocument().tryGetDocument();
				if (document==null) return;
				// Goes through changeDocument, so new query args always mark an open document as
				// changed.
				doc=changeDocument(doc, document.setQueryArgs(args), doc.getDocument());
			}
			@Override public void setDataLimit(final DataLimit limit){
				final Document document=doc.getDocument().tryGetDocument();
				if (document==null) return;
				doc=changeDocument(doc, document.setDataLimit(limit), doc.getDocument());
			}
			@Override public void openFile(LorvotecGrs grs, final FSPathOption path, final SimpleDataDict sdd, final DatabaseServerResult dsr, final VisualFlags vf){
				// The report is fixed before anything reads it, so every later read sees the fixed
				// version.
				grs=ReportFixer.fixGrs(grs);
				      // The current server is captured before any server state changes. It is
				      // compared with the file's server to decide sameServer below.
				      Server presServer=getServerState().getServer();
				Server server=presServer;
				boolean changeServer=false;
				// Cancel aborts with an exception before doc is touched. Same keeps the current
				// server. Other converts the chosen option. Any other variant is an error.
				if (dsr.isCancel()){throw Err.err();}
				else if (dsr.isSame()){changeServer=false;}
				else if (dsr.isOther()){changeServer=true;server=convServer(dsr.asOther());}
				else{throw Err.errM(dsr);}
				
				// Read from the old doc before the Document is replaced, so the association
				// carries over to the new Document.
				final boolean isAssociate=DocumentHelper.isAssociateWithUfn(doc);
				// The new Document takes the file's args and data limit. changeDocument marks it
				// changed, and setIsChangedDocument(false) at the end of the method resets that.
				doc=changeDocument(doc,
					Document.create(
						tryGetFSPath(path),false,
						grs.getArgs(),
						grs.tryGetDataLimit(), isAssociate),
					doc.getDocument());
				  ODDLSchema oddl=grs.tryGetOddlSchema();
				// The data source schema is taken before the server state changes, so it reflects
				// the current server: with no server it is the file's schema or EMPTY_ODDL, and
				// otherwise it is the stored data-source schema.
				final ODDLSchema dataSourceSchema=getDataSourceODDLSchema(oddl);
					// sameServer is true when the current server is None or equals the file's
					// server. For example, current None with a file that names an SQL server gives
					// true, and current SQL server A with a file naming SQL server B gives false.
					oddl=getOddlSchema(dataSourceSchema,oddl,getUFSchema(),isNoneServer(presServer) || presServer.eq(convServer(grs.getServer())));
				// Without a change this is the stored state. With a change it is a fresh state:
				// NoDataSource for a None server, and offline retrieving otherwise.
				final ServerState sState=doGetServerState(server,changeServer);
				final AppODDLSchema appOddl=AppODDLSchema.create(oddl,PrimaryKeyHelper.createEntsWithoutPK(oddl.getMapping()));
				final ODDLIndex index=ODLFactory.create().getIndex(oddl);
				// After a server change the file's args are stored as they are. Otherwise they are
				// first corrected against the new schema, using the report's entity params.
				if (changeServer){
					setODDL(sState, ODDLValue.create(appOddl,index,dataSourceSchema));
				}else{
					final ODLValidatorIntf odlValidator=ODLFactory.createValidator();
					final RSQueryArgs args=odlValidator.correctEntityArgs(grs.getArgs(), extractRSQueryParams(grs.getRpt().getEntityParams()), oddl);
					setODDLAndArgs(sState,ODDLValue.create(appOddl,index,dataSourceSchema),args);
				}
				// The logic gets an empty UF schema for the server chosen above, not necessarily
				// the current one.
				final UFSchema ufs=UFNHelpers.getEmptySchema(server);	
				// Built only after setODDL or setODDLAndArgs, so the UF ER schema and hierarchy
				// support it reads come from the new store.
				final LogicApplier logicApplier=createLogicApplier();
				 TreeDataLimits limits=grs.tryGetDataLimits();
				// Missing limits are treated as empty.
				if (limits==null) limits=TreeDataLimits.EMPTY;
				final LimitedTreeData data=LimitedTreeData.create(grs.getData(), limits);
				logicApplier.getMM().initState(grs.getRpt(), data, ufs, false, ERSchema.create(EntityDefs.EMPTY, RelationshipDefs.EMPTY, FunctionDefs.EMPTY), sdd, vf);
				doc=doc.setLogic(logicApplier.dispose());
				// Clears the changed flag that changeDocument and setODDLArgs set earlier in this
				// method.
				setIsChangedDocument(false);
			}
			private FSPath tryGetFSPath(final FSPathOption path){
				// None yields null, so the document has no path. Any variant other than None or
				// path is an error.
				if (path.isNone()) return null;
				else if (path.isPath()) return path.asPath();
				else{throw Err.errM(path);}
			}
			private UFSchema getUFSchema(){
				return doc.getLogic().getUfs();
			}
			// Starts from the stored schema. When a file schema is given, it merges the missing
			// info from the data-source, stored and file schemas. It then adds UF schema info, and
			// finally checkMapping checks the mapping against dataSource, validating only when
			// canValidate is true.
			private ODDLSchema getOddlSchema(final ODDLSchema dataSourceSchema, final ODDLSchema fileOddlOrNull, final UFSchema ufSchema, final boolean sameServer){
				final ODDLSchema docSchema=getODDLSchema().getSchema();
				      ODDLSchema sch=docSchema;
				final ODLIntf odlIntf=ODLFactory.create();
				if (fileOddlOrNull!=null) sch=odlIntf.addMissingInfo(dataSourceSchema, docSchema, fileOddlOrNull, sameServer);
				sch=UFNFactory.create().addUFSInfo(sch, ufSchema, sameServer);
				sch=odlIntf.checkMapping(dataSource,sch,canValidate());
				return sch;
			}
			@Override public void close(){
				// The schema is rebuilt before the document is cleared, because getOddlSchema
				// reads the store. EMPTY_ODDL with sameServer true keeps the current server and
				// stored schema as the base.
				final ODDLSchema dataSourceSchema=getDataSourceODDLSchema(EMPTY_ODDL);
				final ODDLSchema oddl=getOddlSchema(dataSourceSchema, EMPTY_ODDL, getUFSchema(), true);
				final AppODDLSchema appOddl=AppODDLSchema.create(oddl,PrimaryKeyHelper.createEntsWithoutPK(oddl.getMapping()));
				setODDL(getServerState(),ODDLValue.create(appOddl, ODLFactory.create().getIndex(oddl),dataSourceSchema));
				    DocumentOption docOpt=doc.getDocument();
					docOpt=docOpt.setDocument(null);
				doc=doc.setDocument(docOpt);
				final LogicApplier logicApplier=createLogicApplier();
				logicApplier.getMM().close();
				doc=doc.setLogic(logicApplier.dispose());
			}
			@Override public void logicCmd(final LogicCmd cmd){
				// The old logic snapshot is kept for comparison after the command runs. The flags
				// below are only ever raised here, never cleared.
				final LogicDoc logicOldDoc=doc.getLogic();
				final LogicApplier logicApplier=createLogicApplier();
				LogicCmd.MMConv.asSimple(logicApplier.getMM()).invoke(cmd);
				final LogicDoc logicDoc=logicApplier.dispose();
				doc=doc.setLogic(logicDoc);
				if (hasDocumentChanged(logicOldDoc,logicDoc)) setIsChangedDocument(true);
				if (hasUfnChanged(logicOldDoc, logicDoc)) setIsChangedUfn(true);
			}
			private boolean hasUfnChanged(LogicDoc oldDoc, LogicDoc newDoc) {
				return !oldDoc.getUfs().eq(newDoc.getUfs());
			}
			// None to None gives false. None to Logic and Logic to None give true. Logic to Logic
			// is true when the report differs, or when the repository is closed and the data
			// differs. Any other variant is an error.
			private boolean hasDocumentChanged(final LogicDoc oldDoc, final LogicDoc newDoc){
				final DocumentLogicState dls1=oldDoc.getDocumentLogicState();
				final DocumentLogicState dls2=newDoc.getDocumentLogicState();
				if (dls1.isNone()){
					if (dls2.isNone()){return false;}
					else if (dls2.isLogic()){return true;}
					else{throw Err.err();}
				}else if (dls1.isLogic()){
					final ELState state1=dls1.asLogic();
					final ReportSchema report1=state1.getState().getReport();
					if (dls2.isNone()){return true;}
					else if (dls2.isLogic()){
						final ELState state2=dls2.asLogic();
						final ReportSchema report2=state2.getState().getReport();
						final boolean rsChanged=!report1.eq(report2);
						// Example: same report with different data gives false while the
						// repository is open and true while it is closed.
						return rsChanged || (!isRepositoryOpen && !state1.getData().eq(state2.getData()));
					}else{throw Err.err();}
				}else{throw Err.err();}
			}
			/** Opens a UFN file:
			  * 1. records the UFN path in the document,
			  * 2. switches the server and ODDL if the file names a server,
			  * 3. loads the UFN schema into the logic.
			  */
			@Override public void openUfnFile(final UFSchemaCompact ufs, final FSPath pathOrNull, final ODDLSchema grsODDL){
				DocumentOption docOpt=doc.getDocument();
					docOpt=docOpt.setUfn(UfnDocument.create(pathOrNull, false));
				doc=doc.setDocument(docOpt);
				// 2. it replaces the server state and ODDL.
				final DatabaseServerOption serverOption=ufs.tryGetServer();
				final UFSchema ufsch=UFNFactory.create().uncompactify(ufs);
				Server presServer=getServerState().getServer();
				if (serverOption!=null){
					boolean changeServer=false;
					Server server;
					if (serverOption.isNone()){
						server=getServerState().getServer();
						changeServer=false;
					}else if (serverOption.isServer()){
						changeServer=true;
						DatabaseServer dbs=serverOption.asServer();
						// Uses the same mapping as convServer, except that None keeps the current
						// server instead of building a None server.
						server=Server.createSql(SQLServer.create(dbs.getAddress(), dbs.getDatabase(), dbs.getUser(), dbs.getPassword()));
					}else if (serverOption.isXml()){
						changeServer=true;
						XMLFile file=serverOption.asXml();
						server=Server.createXml(XMLServer.create(file.getUri(), file.getXsd()));
					}else if(serverOption.isOracle()){
						changeServer=true;
						OracleDatabaseServer	dbs=serverOption.asOracle();
						OracleServerDescriptor	descr=toOracleServerDescriptor(dbs.getDescriptor());
						server=Server.mkOracle(descr, dbs.getUser(), dbs.getPassword());
					}else {throw Err.errM(serverOption);}
					final ODDLSchema dataSourceSchema=getDataSourceODDLSchema(grsODDL);
					      ServerState sState=getServerState();
					// sameServer is true only when the server does not change. In that branch
					// server is the current server, so the equality check holds. A change gives
					// false.
					final ODDLSchema oddl=getOddlSchema(dataSourceSchema,grsODDL,ufsch, !changeServer && presServer.eq(server));
					if (changeServer){
						// On a change the stored state is replaced by an offline retrieving state
						// for the new server, whatever its kind. Otherwise the stored state is
						// reused.
						sState=ServerState.create(server, ODDLState.createOffline(OfflineState.createRetrieving()), false);
					}
					final AppODDLSchema appOddl=AppODDLSchema.create(oddl,PrimaryKeyHelper.createEntsWithoutPK(oddl.getMapping()));
					setODDL(sState, ODDLValue.create(appOddl, ODLFactory.create().getIndex(oddl),dataSourceSchema));
				}
				// 3. it replaces ufSchema in document
				final LogicApplier logicApplier=createLogicApplier();
				// Runs after the ODDL is stored, so the LogicApplier is built from the new schema
				// and server state.
				logicApplier.getMM().initUfs(ufsch);
				doc=doc.setLogic(logicApplier.dispose()); 
			}
			@Override public void openOldFile(final DataReport dr, final FSPath path, final SimpleDataDict sdd, final VisualFlags vf){
				final boolean isAssociate=DocumentHelper.isAssociateWithUfn(doc);
				// Older files carry no data limit. The UFN association is carried over from the
				// old doc.
				doc=changeDocument(doc, Document.create(path,false,dr.getArgs(), null, isAssociate), doc.getDocument());
				setIsChangedDocument(false);
				final UFSchemaCompact ufComp=dr.tryGetUfs();
				      UFSchema ufs=null;
				if (ufComp!=null) ufs=UFNFactory.create().uncompactify(ufComp);
				else ufs=UFNHelpers.getEmptySchema(getServer(doc));
				final ODDLCompact oddlComp=dr.tryGetOddl();
				 ERSchema schema=null;
				// Only the ER part of the expanded ODDL is passed to the logic.
				if (oddlComp!=null) schema=ODLFactory.create().expand(oddlComp).getEr();
				else schema=ERSchema.create(EntityDefs.EMPTY, RelationshipDefs.EMPTY, FunctionDefs.EMPTY);
				final LogicApplier logicApplier=createLogicApplier();
				// Older files carry no tree limits, so empty limits are used.
				final LimitedTreeData data= LimitedTreeData.create(dr.getData(), TreeDataLimits.EMPTY);
				logicApplier.getMM().initState(dr.getRpt(), data, ufs, true, schema, sdd, vf);
				doc=doc.setLogic(logicApplier.dispose());
			}
			// Stores only the ODDL value and leaves the server state as it is.
			public void setODDL(final ODDLState state, final ODDLValue oddlVal){
				DocumentOption docOpt=doc.getDocument();
				final DocumentStore store=docOpt.getStore();
					                       docOpt=docOpt.setStore(store.setOddlValue(oddlVal));
				doc=doc.setDocument(docOpt);
			}
			// The server is stored first, and then the logic receives the converted server option,
			// so both agree on the server.
			@Override public void setServerState(final ServerState state){
				DocumentOption docOpt=doc.getDocument();
				final DocumentStore store=docOpt.getStore();
					   docOpt=docOpt.setStore(store.setServerState(state));
				doc=doc.setDocument(docOpt);
				final LogicApplier logicApplier=createLogicApplier();
				logicApplier.getMM().setServerOption(ServerHelpers.convertServer(state.getServer()));
				doc=doc.setLogic(logicApplier.dispose());
			}
			// Writes the ODDL value and the server state in one store update.
			@Override public void setODDL(final ServerState state, final ODDLValue oddlVal){
				DocumentOption docOpt=doc.getDocument();
				final DocumentStore store=docOpt.getStore();
					                       docOpt=docOpt.setStore(store.setOddlValue(oddlVal).setServerState(state));
				doc=doc.setDocument(docOpt);
			}
			@Override public void setIsAssociated(final boolean value){
				final Document document=doc.getDocument().tryGetDocument();
				if (document==null) return;
				doc=doc.setDocument(
					doc.getDocument().setDocument(
						document.setIsAssociate(value)));
			}
			// A change of association counts as a change to the document.
			@Override public void setIsAssociatedWithChangeDocument(final boolean value){
				this.setIsAssociated(value);
				this.setIsChangedDocument(true);
			}
			// The schema is stored first. setODDLArgs then does nothing when no document is open,
			// while the ODDL is still stored.
			@Override public void setODDLAndArgs(final ServerState state, final ODDLValue oddlValue, final RSQueryArgs args){
				setODDL(state, oddlValue);
				setODDLArgs(args);
			}
			@Override public void externalDrag(final RSQueryArgs argsToSet, final LogicCmd logicCmd) {
				// An empty argument list skips the merge, but the logic command always runs.
				if (argsToSet.size()>0){
					setArgsToSet(argsToSet);
				}
				logicCmd(logicCmd);
			}
			@Override public void pasteWithParam(final RSQueryArgs argsToSet, final LogicCmd logicCmd){
				if (argsToSet.size()>0){
					setArgsToSet(argsToSet);
				}
				logicCmd(logicCmd);
			}
			// Merges new args by name. For example, stored [a=1, b=2] with argsToSet [b=5] loses
			// b, giving [a=1], and then the concat gives [a=1, b=5]. The logic is told which names
			// to update even when no document is open.
			private void setArgsToSet(final RSQueryArgs argsToSet) {
				final Document document=doc.getDocument().tryGetDocument();
				if (document!=null){
					RSQueryArgs args=document.getQueryArgs();
						args=removeOldArgValues(args,getArgsToUpdate(argsToSet));
						args=args.concat(argsToSet);
					setODDLArgs(args);
				}
				final LogicApplier logicApplier=createLogicApplier();
				final ArgNamesDict argsToUpdate=getArgsToUpdate(argsToSet);
				logicApplier.getMM().addArgsToUpdate(argsToUpdate);
				doc=doc.setLogic(logicApplier.dispose());
			}
			@Override public void setODDLArgsAndParams(final RSQueryArgs args, final ArgNamesDict argsToUpdate, final ArgNamesDict argsNotToUpdate, final LogicCmd logicCmd) {
				// Values of the names in argsToUpdate are dropped before storing. The logic then
				// adds argsToUpdate and removes argsNotToUpdate, and only after that does the
				// command run, and that command may set the change flags.
				final RSQueryArgs newArgs=removeOldArgValues(args,argsToUpdate);
				setODDLArgs(newArgs);
				final LogicApplier logicApplier=createLogicApplier();
				logicApplier.getMM().addArgsToUpdate(argsToUpdate);
				logicApplier.getMM().removeArgsToUpdate(argsNotToUpdate);
				doc=doc.setLogic(logicApplier.dispose());
				logicCmd(logicCmd);
			}
			@Override public void setODDLArgsAndArgsNotToUpdate(final RSQueryArgs args, final ArgNamesDict argsNotToUpdate){
				setODDLArgs(args);
				final LogicApplier logicApplier=createLogicApplier();
				logicApplier.getMM().removeArgsToUpdate(argsNotToUpdate);
				doc=doc.setLogic(logicApplier.dispose());
			}
			@Override public void setVisualFlags(final VisualFlags value){
				final LogicApplier logicApplier=createLogicApplier();
				logicApplier.getMM().setVisualFlags(value);
				doc=doc.setLogic(logicApplier.dispose());
			}
		};
	}


	/**
	 * Collects the name of each arg, in order, into a names dictionary.
	 */
	private ArgNamesDict getArgsToUpdate(final RSQueryArgs argsToSet) {
		ArgNamesDict result=ArgNamesDict.EMPTY;
		for (int i=0; i<argsToSet.size(); i++){
			result=result.put(ArgName.create(RSQueryArgHelper.getArgName(argsToSet.get(i))));
		}
		return result;
	}

	/**
	 * Each entry is passed to Err.errN before its key and value reference are put into the params.
	 */
	private static RSQueryParams extractRSQueryParams(final RSEntityParams params) {
		final RSEntityParams.Entry[] vs=params.getAll();
		RSQueryParams ret=RSQueryParams.EMPTY;
		for (int i=0;i<vs.length;i++){
			final RSEntityParams.Entry entry=vs[i];
			Err.errN(entry);
			ret=ret.put(entry.key, entry.value.getRef());
		}
		return ret;
	}

	/**
	 * Keeps the args whose names are not in argsToSet, in their original order. Empty input gives
	 * RSQueryArgs.EMPTY.
	 */
	private RSQueryArgs removeOldArgValues(final RSQueryArgs args, final ArgNamesDict argsToSet) {
		RSQueryArgs result=RSQueryArgs.EMPTY;
		for (int i=0; i<args.size(); i++){
			final RSQueryArg queryArg=args.get(i);
			if (!argsToSet.hasKey(RSQueryArgHelper.getArgName(queryArg))){
				result=result.add(queryArg);
			} 
		}
		return result;
	}


	/**
	 * JDBC thin takes the address and database, and OleDb takes the provider and datasource. Any
	 * other descriptor is an error.
	 */
	private static OracleServerDescriptor toOracleServerDescriptor(final OracleDatabaseServerDescriptor descr)	{
		if (descr.isJdbcThin()){
			OracleJdbcThinDatabaseServerDescriptor d=descr.asJdbcThin();
			return OracleServerDescriptor.mkJdbcThin(d.getAddress(), d.getDatabase());
		}
		else if (descr.isDotnetOleDb()){
			OracleDotnetOleDbDatabaseServerDescriptor d=descr.asDotnetOleDb();
			return OracleServerDescriptor.mkOleDb(d.getProvider(), d.getDatasource());
		}
		else {throw Err.errM(descr);}
	}

// ------------ Implementation

	private AppODDLSchema getODDLSchema(){
		// Reads the schema from the ODDL value currently in the store.
		return doc.getDocument().getStore().getOddlValue().getSchema();
	}
	private ODDLSchema getDataSourceODDLSchema(final ODDLSchema grsODDLOrNull){
		// Without a server there is no stored data-source schema to use, so the file's schema is
		// used, or EMPTY_ODDL when there is none.
		if (isNoneServer(getServerState().getServer())){
			if (grsODDLOrNull==null){
				return EMPTY_ODDL;
			}else{
				return grsODDLOrNull;
			}
		}else{
			return doc.getDocument().getStore().getOddlValue().getDataSourceSchema();
		}
	}
	private ServerState getServerState(){
		return doc.getDocument().getStore().getServerState();
	}
	/**
	 * Combines the stored ER schema, the user-defined relations from the logic's UF schema, and
	 * the stored entities without a primary key.
	 */
	private UserdefERSchema getUFERSchema(){
		final UserDefRels userDefRels=toUserDefRels(doc.getLogic().getUfs().getUserDefRels());
		final AppODDLSchema oddlSchema=getODDLSchema();
		return UserdefERSchema.create(oddlSchema.getSchema().getEr(), userDefRels, oddlSchema.getEntsWithoutPK());
	}
	private UserDefRels toUserDefRels(final UFUserDefRelArray userDefRels){
		      UserDefRels res=UserDefRels.EMPTY;
		for(int i=0;i<userDefRels.size();i++) res=res.add(userDefRels.get(i).getRel());
		return res;
	}
	/**
	 * Takes a snapshot of doc at call time. The caller must write the applier's dispose result
	 * back into doc, and an applier built before a store change sees the old schema.
	 */
	private LogicApplier createLogicApplier(){
		return new LogicApplier(doc.getLogic(), fontms, getUFERSchema(), getHierarchySupport(doc.getDocument()), cache);
	}
	private boolean getHierarchySupport(final DocumentOption document) {
		return document.getStore().getServerState().getHierarchySupport();
	}
	/**
	 * Clears the field before returning, and Err.ensure checks that a snapshot was present.
	 */
	public DocumentDoc dispose(){
		final DocumentDoc doc=this.doc;
		this.doc=null;
		Err.ensure(doc!=null);
		return doc;
	}
	/**
	 * Always marks the given Document as changed before placing it in the option.
	 */
	private static DocumentDoc changeDocument(final DocumentDoc doc, final Document document, final DocumentOption option){
		final Document doc2=document.setIsChanged(true);
		return doc.setDocument(option.setDocument(doc2));
	}
	private static Server getServer(final DocumentDoc doc){
		return doc.getDocument().getStore().getServerState().getServer();
	}
	/**
	 * None becomes a None server, SQL and XML copy their connection fields, Oracle converts its
	 * descriptor, and any other variant is an error.
	 */
	private static Server convServer(final DatabaseServerOption serverOption){
		final Server server;
		if (serverOption.isNone()){
			server=Server.createNone();
		}else if (serverOption.isServer()){
			final DatabaseServer dbs=serverOption.asServer();
			server=Server.createSql(SQLServer.create(dbs.getAddress(), dbs.getDatabase(), dbs.getUser(), dbs.getPassword()));
		}else if (serverOption.isXml()){
			final XMLFile file=serverOption.asXml();
			server=Server.createXml(XMLServer.create(file.getUri(), file.getXsd()));
		}else if (serverOption.isOracle()){
			final OracleDatabaseServer dbs=serverOption.asOracle();
			final OracleServerDescriptor descr=toOracleServerDescriptor(dbs.getDescriptor());
			server=Server.mkOracle(descr, dbs.getUser(), dbs.getPassword());
		}else{
			throw Err.errM(serverOption);
		}
		return server;
	}
	private boolean isNoneServer(final Server server){
		// The six connected or external kinds count as not None, the None kind counts as None, and
		// any other kind is an error.
		if (server.isSql() || server.isOracle() || server.isXml() || server.isExternalOracle() || server.isExternalXml() || server.isExternalResultSets()) {
			return false;
		}else if(server.isNone()){
			return true;
		}else{
			throw Err.errM(server);
		}
	}
	/**
	 * Without a change the stored state is kept. With a change a None server gets NoDataSource and
	 * any other server gets offline retrieving, both with hierarchy support false.
	 */
	private ServerState doGetServerState(final Server server, boolean changeServer){
		if (!changeServer){
			return doc.getDocument().getStore().getServerState();
		}else{
			if (isNoneServer(server)){
				return ServerState.create(server, ODDLState.createNoDataSource(), false);
			}else{
				return ServerState.create(server, ODDLState.createOffline(OfflineState.createRetrieving()), false);
			}
		}
	}
	/**
	 * Only an online state allows validation. Offline and NoDataSource do not, and any other state
	 * is an error.
	 */
	private boolean canValidate(){
		final ODDLState state=doc.getDocument().getStore().getServerState().getOddlState();
		if (state.isOnline()       ){return true;}
		if (state.isOffline()      ){return false;}
		if (state.isNoDataSource() ){return false;}
		throw Err.errM(state);
	}
}
