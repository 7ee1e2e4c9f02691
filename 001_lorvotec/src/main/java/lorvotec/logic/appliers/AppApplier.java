/*
 * Applies application-level commands to an AppDoc by building a short-lived sub-applier (document,
 * viewport, config or repository) from the current part of appDoc, running one command on it, then
 * disposing it and storing the returned part back through a setter that yields a new AppDoc.
 * Commands arrive through the anonymous MMIntf from getMM, and every step reads the appDoc field
 * afresh, so a later applier in the same method sees what an earlier step stored. dispose hands
 * out the final AppDoc and clears the field, after which no further command can run. Registration
 * keys are merged by a static helper.
 */
package lorvotec.logic.appliers;

import lorvotec.config.VisualFlags;
import lorvotec.logic.appliers.helpers.ConfigHelper;
import lorvotec.logic.appliers.helpers.SimpleGridPasteHelper;
import lorvotec.logic.intf.AppApplierIntf;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.GeomDocCache;
import lorvotec.logic.intf.appliers.AppCmd;
import lorvotec.logic.intf.appliers.AppDoc;
import lorvotec.logic.intf.appliers.AppState;
import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.appliers.DatabaseServerResult;
import lorvotec.logic.intf.appliers.DocumentCmd;
import lorvotec.logic.intf.appliers.DocumentDoc;
import lorvotec.logic.intf.appliers.EntityWithAttrs;
import lorvotec.logic.intf.appliers.FSPath;
import lorvotec.logic.intf.appliers.FSPathOption;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicDoc;
import lorvotec.logic.intf.appliers.PasteCmd;
import lorvotec.logic.intf.appliers.RepositoryCmd;
import lorvotec.logic.intf.appliers.RepositoryDocOption;
import lorvotec.logic.intf.appliers.ServerState;
import lorvotec.logic.intf.appliers.ViewportDoc;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.ODDLIndex;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.registration.types.RegisteredData;
import lorvotec.registration.types.RegistrationData;
import lorvotec.registration.types.RegistrationDataOrError;
import lorvotec.registration.types.RegistrationKey;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.fileFormat.DataReport;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.DatabaseServerOption;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFSchemaCompact;

import ocean.common.Err;

public class AppApplier implements AppApplierIntf {
	/**
	 * Replaced by a new AppDoc after each command step; becomes null once dispose has been called.
	 */
	private AppDoc appDoc;
	/**
	 * The font service, geometry cache and data source are never used here directly; they are only
	 * passed on to each DocumentApplier that is created.
	 */
	private final FontMS fontms;
	private final GeomDocCache cache;
	
	private final ODDLDataSource dataSource;
	
	public AppApplier(AppDoc appDoc,FontMS fontms,
			GeomDocCache cache,
			ODDLDataSource dataSource) {
		this.appDoc = appDoc;
		this.fontms = fontms;
		this.cache = cache;
		this.dataSource = dataSource;
	}
	
	@Override
	public AppCmd.MMIntf getMM() {
		// A fresh MMIntf is built on each call, but all of them read and write the same appDoc
		// field.
		return createAppMM();
	}
	public AppDoc dispose() {
		AppDoc doc = appDoc;
		appDoc = null;
		// A second dispose finds the field already null and fails here.
		Err.ensure(doc != null);
		return doc;
	}
	
	private AppCmd.MMIntf createAppMM() {
		return new AppCmd.MMIntf() {
			@Override
			public void openGrs(LorvotecGrs grs,FSPath filePath,SimpleDataDict sdd,
					DatabaseServerResult dsr) {
				doOpenGrs(grs,filePath,sdd,dsr);
			}
			
			// Turns the nullable path into the option type that DocumentApplier.openFile expects.
			private FSPathOption mkPathOpt(FSPath pathOrNull) {
				if(pathOrNull == null) {
					return FSPathOption.createNone();
				}
				return FSPathOption.createPath(pathOrNull);
			}
			
			// A null path returns early, so the path stored in the config keeps its previous
			// value.
			private void setGrsPath(FSPath pathOrNull) {
				if(pathOrNull == null) {
					return;
				}
				ConfigApplier configApplier = createConfigApplier();
				configApplier.getMM().setGrsPath(pathOrNull);
				appDoc = appDoc.setConfig(configApplier.dispose());
			}
			
			private void setUfnPath(FSPath pathOrNull) {
				if(pathOrNull == null) {
					return;
				}
				ConfigApplier configApplier = createConfigApplier();
				configApplier.getMM().setUfnPath(pathOrNull);
				appDoc = appDoc.setConfig(configApplier.dispose());
			}
			//filePathOrNull is null if the grs doc. is not to be saved on the disk
			private void doOpenGrs(LorvotecGrs grs,FSPath filePathOrNull,SimpleDataDict sdd,
						DatabaseServerResult dsr) {
				// Visual flags are read once and used both for opening the document and for the
				// viewport zoom.
				VisualFlags vf = appDoc.getConfig().getConfig().getVisualFlags();
				FSPathOption pathOpt = mkPathOpt(filePathOrNull);
				
				DocumentApplier documentApplier = createDocumentApplier();
				documentApplier.getMM().openFile(grs,pathOpt,sdd,dsr,vf);
				// The document must be stored before the viewport step, because
				// createViewportApplier reads the viewport from the logic of appDoc's current
				// document.
				appDoc = appDoc.setDocument(documentApplier.dispose());	
				
				ViewportApplier viewportApplier = createViewportApplier();
				viewportApplier.getMM().show(
						ConfigHelper.convertToLogApp(vf.getZoom()));				
				appDoc = setViewport(viewportApplier.dispose());
				
				// The config path is updated last and only when a path was given.
				setGrsPath(filePathOrNull);
			}
			
			@Override
			public void openGrsForPrinting(LorvotecGrs report,FSPath path,SimpleDataDict sdd) {
				// Printing opens the report the same way as a normal open, using a "same" database
				// server result.
				DatabaseServerResult dsr = DatabaseServerResult.createSame();
				doOpenGrs(report,path,sdd,dsr);
			}
			
			@Override
			public void openGrsWithoutFSPath(LorvotecGrs grs,SimpleDataDict sdd) {
				DatabaseServerResult dsr = DatabaseServerResult.createSame();
				doOpenGrs(grs,null,sdd,dsr);
			}
			//when we open an empty GRS, we do not open/create
			//a UFN;
			@Override
			public void openEmptyGrs(SimpleDataDict sdd) {
				// Opening without query arguments means using RSQueryArgs.EMPTY.
				openEmptyGrs(RSQueryArgs.EMPTY,sdd);
			}
			
			public void openEmptyGrs(RSQueryArgs args,SimpleDataDict sdd) {
				VisualFlags vf = appDoc.getConfig().getConfig().getVisualFlags();
				ReportSchema rpt = DocumentHelper.createInitReportSchema();
				// The report starts from DocumentHelper's initial schema, empty tree data and no
				// database server; since no path is given, the config paths are left unchanged.
				LorvotecGrs grs = LorvotecGrs.create(rpt,TreeData.EMPTY,null,null,null,args,null,
						DatabaseServerOption.createNone(),null);		
				
				DocumentApplier documentApplier = createDocumentApplier();
				DatabaseServerResult dsr = DatabaseServerResult.createSame();
				documentApplier.getMM().openFile(grs,mkPathOpt(null),sdd,dsr,vf);
				appDoc = appDoc.setDocument(documentApplier.dispose());			
							
				ViewportApplier viewportApplier = createViewportApplier();
				viewportApplier.getMM().show(
						ConfigHelper.convertToLogApp(vf.getZoom()));	
				appDoc = setViewport(viewportApplier.dispose());
			}
			@Override
			public void openNewGrsWithEntity(EntityWithAttrs entity,RSQueryArgs args,
						SimpleDataDict sdd) {
				// The empty document is opened first, so the DocumentApplier below and getUFNames
				// both work on that new document, and the paste lands in it.
				openEmptyGrs(args,sdd);
				DocumentApplier documentApplier = createDocumentApplier();
				UFNames ufn = getUFNames(appDoc);
				PasteCmd cmd = SimpleGridPasteHelper.createSimpleGridToPaste(entity, ufn);
				documentApplier.getMM().logicCmd(LogicCmd.createPaste(cmd));
				appDoc = appDoc.setDocument(documentApplier.dispose());			
			}
			
			@Override
			public void saveGrs(FSPath filePath) {
				DocumentApplier documentApplier = createDocumentApplier();
				// Only the document's file path is changed here; this method writes nothing to
				// disk.
				documentApplier.getMM().setFilePath(filePath);
				appDoc = appDoc.setDocument(documentApplier.dispose());
				setGrsPath(filePath);
			}
			@Override
			public void closeGrs() {				
				// The document is closed first, then the viewport is hidden, using the viewport
				// taken from the logic of the closed document.
				DocumentApplier documentApplier = createDocumentApplier();
				documentApplier.getMM().close();
				appDoc = appDoc.setDocument(documentApplier.dispose());
				
				ViewportApplier viewportApplier = createViewportApplier();
				viewportApplier.getMM().hide();
				appDoc = setViewport(viewportApplier.dispose());
			}
			@Override
			public void documentCmd(DocumentCmd cmd) {
				DocumentApplier documentApplier = createDocumentApplier();
				// MMConv.asSimple adapts the applier's MM so that the command value is dispatched
				// to the matching MM method.
				DocumentCmd.MMConv.asSimple(documentApplier.getMM()).invoke(cmd);
				appDoc = appDoc.setDocument(documentApplier.dispose());
			}
			
			private ViewportApplier createViewportApplier() {
				return new ViewportApplier(appDoc.getDocument().getLogic().getViewport()
						);
			}
			
			private DocumentApplier createDocumentApplier() {
				// Whether a repository is open is checked when the applier is created, so later
				// repository changes do not reach an applier that already exists.
				return new DocumentApplier(appDoc.getDocument(),
						fontms,cache,isRepositoryOpen(),dataSource);
			}
			
			private ConfigApplier createConfigApplier() {
				return new ConfigApplier(appDoc.getConfig());
			}
			
			private boolean isRepositoryOpen() {
				RepositoryDocOption repository = appDoc.getRepository();
				// A repository option that is neither none nor a value is treated as an error and
				// throws.
				if(repository.isNone()) {
					return false;
				} else if(repository.isValue()) {
					return true;
				} else {
					throw Err.err();
				}
			}
			
			private ServerState getServerState() {
				return appDoc.getDocument().getDocument().getStore().getServerState();
			}
			
			private ODDLIndex index(ODDLSchema oddl) {
				return ODLFactory.create().getIndex(oddl);
			}
			
			@Override
			public void openUfn(UFSchemaCompact ufn,FSPath path,ODDLSchema grsODDL) {
				DocumentApplier documentApplier = createDocumentApplier();
				// The path may be null when called from openUfnWithoutFSPath; setUfnPath then
				// leaves the config unchanged.
				documentApplier.getMM().openUfnFile(ufn,path,grsODDL);
				appDoc = appDoc.setDocument(documentApplier.dispose());
				setUfnPath(path);
			}
			
			@Override
			public void openUfnWithoutFSPath(UFSchemaCompact ufn,ODDLSchema grsODDL) {
				openUfn(ufn,null,grsODDL);
			}
			
			@Override
			public void openEmptyUfn(ODDLSchema grsODDL) {
				// The empty schema is built for the server held in the current document's server
				// state and then compactified; no UFN path is set or recorded.
				UFSchemaCompact ufs = UFNFactory.create().compactify(
					UFNHelpers.getEmptySchema(getServerState().getServer()));
				DocumentApplier documentApplier = createDocumentApplier();
				documentApplier.getMM().openUfnFile(ufs,null,grsODDL);
				appDoc = appDoc.setDocument(documentApplier.dispose());
			}
			
			@Override
			public void saveUfn(FSPath filePath) {
				DocumentApplier documentApplier = createDocumentApplier();
				documentApplier.getMM().setUfnFilePath(filePath);
				appDoc = appDoc.setDocument(documentApplier.dispose());
				setUfnPath(filePath);
			}
			
			@Override
			public void openDataReport(DataReport dr, FSPath filePath, SimpleDataDict sdd) {
				// Follows the same steps as doOpenGrs, but loads the DataReport through
				// openOldFile, passing the raw path instead of an option.
				VisualFlags vf = appDoc.getConfig().getConfig().getVisualFlags();
				DocumentApplier documentApplier = createDocumentApplier();			
				documentApplier.getMM().openOldFile(dr,filePath,sdd,vf);
				appDoc = appDoc.setDocument(documentApplier.dispose());			
							
				ViewportApplier viewportApplier = createViewportApplier();
				viewportApplier.getMM().show(
						ConfigHelper.convertToLogApp(vf.getZoom()));	
				appDoc = setViewport(viewportApplier.dispose());
				setGrsPath(filePath);
			}
			
			// Rebuilds the nested structure from the inside out (logic, then document, then app)
			// and returns the new AppDoc without storing it; each caller assigns the result to
			// appDoc.
			private AppDoc setViewport(ViewportDoc vpd) {
				LogicDoc logicDoc = appDoc.getDocument().getLogic().setViewport(vpd);
				DocumentDoc documentDoc = appDoc.getDocument().setLogic(logicDoc);
				return appDoc.setDocument(documentDoc);
			}
			
			@Override
			public void beginLongOp() {
				AppState state = appDoc.getAppState();
				// A counter of operations in progress rather than a flag, so overlapping
				// operations nest: two begins and one end leave it at 1.
				state = state.setPendingOps(state.getPendingOps() + 1);
				appDoc = appDoc.setAppState(state);
			}
			
			@Override
			public void endLongOp() {
				AppState state = appDoc.getAppState();
				state = state.setPendingOps(state.getPendingOps() - 1);
				appDoc = appDoc.setAppState(state);
			}
			
			@Override
			public void exit() {
				AppState state = appDoc.getAppState();
				// Only the closing flag is set; the state is otherwise kept and nothing is shut
				// down here.
				state = state.setClosing(true);
				appDoc = appDoc.setAppState(state);
			}
			
			private RepositoryApplier createRepositoryApplier() {
				return new RepositoryApplier(appDoc.getRepository());
			}
			
			@Override
			public void setRepositoryCmd(RepositoryCmd cmd) {
				RepositoryApplier repApplier = createRepositoryApplier();					
				RepositoryCmd.MMConv.asSimple(repApplier.getMM()).invoke(cmd);
				appDoc = appDoc.setRepository(repApplier.dispose());
			}
			
			@Override
			public void configCmd(ConfigCmd cmd) {
				ConfigApplier configApplier = createConfigApplier();
				ConfigCmd.MMConv.asSimple(configApplier.getMM()).invoke(cmd);
				appDoc = appDoc.setConfig(configApplier.dispose());
			}
			
			@Override
			public void addRegistrationKey(RegistrationKey key) {
				// The registration data is rebuilt by appendKey and then put into a new AppState.
				RegistrationDataOrError newData = appendKey(
						appDoc.getAppState().getRegistrationData(), key);
				appDoc = appDoc.setAppState(appDoc.getAppState().setRegistrationData(newData));
			}
		};
	}
	//a registered state keeps its keys, except one of the same key type,
	//which is replaced by the new key
	private static RegistrationDataOrError appendKey(RegistrationDataOrError data,
			RegistrationKey key) {
		// Example: registered keys of types A and B plus a new key of type B give A followed by
		// the new key. Unregistered data, data that needs no registration, and error data skip the
		// branches below and reach the final return. Any other variant throws.
		if(data.isData()) {
			RegistrationData r = data.asData();
			if(r.isUnregistered()) {
				
			} else if(r.isRegistered()) {				
				RegisteredData regData = r.asRegistered();
				RegisteredData newRegData = RegisteredData.EMPTY;
				for(int i = 0;i < regData.size();i++) {
					// Keys are kept only when their type differs from the new key's type, so at
					// most one key of that type remains, and the new key is added last.
					if(!regData.get(i).getKeyType().eq(key.getKeyType())) {
						newRegData = newRegData.add(regData.get(i));
					}
				}
				newRegData = newRegData.add(key);
				return RegistrationDataOrError.createData(RegistrationData.
						createRegistered(newRegData));
			} else if(r.isNoNeedToRegister()) {
				
			} else {
				throw Err.errM(r);
			}
		} else if(data.isError()) {
			
		} else {
			throw Err.errM(data);
		}
		//unregistered, no need to register or error: start a new registered state with only this key
		return RegistrationDataOrError.createData(RegistrationData.
				createRegistered(RegisteredData.EMPTY.add(key)));
	}
	
	/**
	 * Reads the UFS held in the document's logic and builds the enhanced names from it.
	 */
	private static UFNames getUFNames(AppDoc ad) {
		UFSchema ufs = ad.getDocument().getLogic().getUfs();
		return UFNHelpers.getEnhancedUFNames(ufs);
	}	
}
