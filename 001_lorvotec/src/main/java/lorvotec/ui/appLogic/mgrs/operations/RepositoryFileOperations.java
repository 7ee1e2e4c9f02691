/*
 * Runs the repository file workflow: new, open, save, save-as and close, plus a handler that
 * stores the report being edited into the open repository. Current state is read from the
 * repository-tree, document and logic models. Changes are sent through the repository, document
 * and application command interfaces. Before a repository is replaced or closed, the user is asked
 * first about the unsaved report and then about the repository. A cancel at either prompt stops
 * the operation. The repository is written to disk together with a compact form of the current UFN
 * schema.
 */
package lorvotec.ui.appLogic.mgrs.operations;

import lorvotec.logic.intf.appliers.AppCmd;
import lorvotec.logic.intf.appliers.CreateRepEmptyReportCmd;
import lorvotec.logic.intf.appliers.Document;
import lorvotec.logic.intf.appliers.DocumentCmd;
import lorvotec.logic.intf.appliers.DocumentLogicState;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.FSPath;
import lorvotec.logic.intf.appliers.LogicDoc;
import lorvotec.logic.intf.appliers.RRepFileState;
import lorvotec.logic.intf.appliers.RepositoryCmd;
import lorvotec.logic.intf.appliers.RepositoryDocOption;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.OperationInfo;
import lorvotec.logic.intf.types.RRepCurrentDoc;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.RelsSQLMapping;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.reportschema.repository.ReportRepository;
import lorvotec.reportschema.repository.ReportRepositoryFile;
import lorvotec.reportschema.repository.ReposedReport;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFSchemaCompact;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.helpers.FileHelper;
import lorvotec.ui.appLogic.helpers.ODDLHelper;
import lorvotec.ui.appLogic.helpers.TypeConverter;
import lorvotec.ui.appLogic.intf.FileOperationsHandler;
import lorvotec.ui.appLogic.intf.ReposedReportFileHandler;
import lorvotec.ui.appLogic.mgrs.helpers.OddlExtractor;
import lorvotec.ui.appLogic.portal.repository.RepositoryDirsTree;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.QuestionMsgBox;
import lorvotec.ui.compLib.types.ExtensionFilter;
import lorvotec.ui.compLib.types.FileDialogResult;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.UserError;
import ocean.models.ConstModel;
import ocean.models.Model;

public class RepositoryFileOperations {
	
	/**
	 * A schema with no entities, relationships or functions and an empty SQL mapping. It is passed
	 * as the ODDL whenever a UFN is opened for a new or loaded repository.
	 */
	private static final ODDLSchema EMPTY_ODDL;
	/**
	 * Used both as the file-dialog filter and as the extension forced onto the default save path.
	 */
	private static final String REPOS_EXT = "rep";
	static {
		EMPTY_ODDL = ODDLSchema.create(ERSchema.create(EntityDefs.EMPTY, RelationshipDefs.EMPTY, FunctionDefs.EMPTY), Mapping.createSql(SQLMapping.create(EntitiesSQLMapping.EMPTY, RelsSQLMapping.EMPTY, FunctionMapping.EMPTY)));
	}
	/**
	 * Held only while choosePathAndOpen runs open.
	 */
	private final Monitor lock = new Monitor();
	private final ParentComp parentComp;
	private final CompsFactory cFactory;
	private final Model repTreeM;
	private final Model docM;
	private final DocumentCmd.MMIntf docMM;
	private final AppCmd.MMIntf appMM;
	private final RepositoryCmd.MMIntf repTreeMM;
	private final FileOperationsHandler handler;
	private final Model elStateModel;
	private final Dictionary dictionary;

	public RepositoryFileOperations(ParentComp parentComp, CompsFactory cFactory, Model repTreeM, DocumentCmd.MMIntf docMM, Model docM, Model elStateModel, RepositoryCmd.MMIntf repTreeMM, AppCmd.MMIntf appMM, FileOperationsHandler fileOperationsHandler, Dictionary dictionary) {
		super();
		this.cFactory = cFactory;
		this.parentComp = parentComp;
		this.repTreeM = repTreeM;
		this.docM = docM;
		this.docMM = docMM;
		this.elStateModel = elStateModel;
		this.repTreeMM = repTreeMM;
		this.appMM = appMM;
		this.handler = fileOperationsHandler;
		this.dictionary = dictionary;
	}

	/**
	 * The handler's saveGrs converts the grs into a ReposedReport and stores it in the repository.
	 * tryReadFromGrs returns null if the file is unreadable or fails to parse.
	 */
	public ReposedReportFileHandler createReposedReportHandler() {	
		return new ReposedReportFileHandler() {
			
			@Override
			public void saveGrs(LorvotecGrs grs) {
				ReposedReport rep = ReposedReport.create(grs.getRpt(), grs.getData(), grs.tryGetOddlSchema(), grs.getArgs());
				saveReportFile(rep);		
			}
			
			@Override
			public boolean close(boolean isExit) {
				Boolean grsChanged = trySaveGrsIfChg();
				if(grsChanged == null) {			
					return false;
				}
				
				repTreeMM.closeReport();
				
				if(isExit) {
					return saveRepositoryIfChg();
				}
				else {
					return true;
				}
			}

			@Override
			public ReposedReport tryReadFromGrs(FSPath path) {
				LorvotecGrs grs = tryReadGrs(TypeConverter.toCompLib(path));
				return tryConvert(grs);
			}
		};
	}

	/**
	 * The model must hold a RepositoryDocOption, or the cast throws.
	 */
	private RepositoryDocOption unwrap(Model repositoryM) {
		return (RepositoryDocOption) repositoryM.get();
	}

	/**
	 * Returns null when no repository is open. Any option variant other than None or Value is
	 * treated as an error.
	 */
	private ReportRepository tryGetRepository() {
		RepositoryDocOption r = unwrap(repTreeM);
		
		if(r.isNone()) {
			return null;
		}
		else if(r.isValue()) {
			return r.asValue().getRep();
		}
		else {
			throw Err.errM(r);
		}
	}
	
	private ReportRepository getRepository() {
		ReportRepository rep = tryGetRepository();
		Err.errN(rep);
		return rep;
	}
	
	private RRepFileState tryGetFileState() {
		RepositoryDocOption r = unwrap(repTreeM);
		if(r.isNone()) {
			return null;
		}
		else if(r.isValue()) {
			return r.asValue().getFileState();
		}
		else {
			throw Err.errM(r);
		}
	}

	/**
	 * Unlike the try-getters, a None option is an error here, so a repository must be open.
	 */
	private OperationInfo getState() {
		RepositoryDocOption r = unwrap(repTreeM);
		if(r.isNone()) {
			throw Err.err();
		}
		else if(r.isValue()) {
			return r.asValue().getState();
		}
		else {
			throw Err.errM(r);
		}
	}

	private void showErrMsg(Model msg) {
		MsgBox.getInformMsgBox(cFactory, dictionary).showError(parentComp, dictionary.getMessageError(), (String) msg.get());
	}

	private QuestionMsgBox createQuestionMsgBox() {
		return MsgBox.getQuestionMsgBox(cFactory, dictionary);
	}

	/**
	 * If the repository has no current document, a directory tree asks where to create the report
	 * and what to label it. Dismissing that tree returns false and stores nothing. Otherwise the
	 * report overwrites the one at the current document's path. The document's changed flag is
	 * cleared only after a store.
	 */
	private boolean saveReportFile(ReposedReport rep) {
		RRepCurrentDoc curDoc = getState().tryGetCurrentDoc();
				
		if(curDoc == null) {
			CreateRepEmptyReportCmd cmd = RepositoryDirsTree.tryShow(cFactory, parentComp, dictionary, getRepository());
			if(cmd == null) {
				return false;
			}
			
			repTreeMM.createReport(rep, cmd.getPath(), cmd.getLabel(), true);
		}
		else {
			repTreeMM.setReportInPath(rep, curDoc.getPath());
		}
		
		docMM.setIsChangedDocument(false);
		return true;
	}

	/**
	 * Returns true to mean "proceed". No repository, or nothing changed in the repository or the
	 * UFN, gives true without a prompt. NO proceeds without saving, CANCEL stops, and YES returns
	 * whether saveRepository succeeded. A YES/NO/CANCEL dialog should yield no other result, so
	 * any other result throws.
	 */
	private  boolean saveRepositoryIfChg() {
		RRepFileState fileState = tryGetFileState();	
		
		if(fileState != null && (fileState.getIsChanged() == true || hasUfnChanged())) {
			MsgBoxResult result = askForSavingRepFile(OperationsHelper.getRepositoryName(fileState, dictionary));
			if(result.isNO()) {
				return true;
			}
			else if(result.isCANCEL() || result.isDialogCancel()) {
				return false;
			}
			else if(result.isYES()) {
				return saveRepository();
			}
			else if(result.isOK() || result.isAPPLY()) {
				throw Err.err();
			}
			else {
				throw Err.err();
			}
		}
		else {		
			return true;
		}
	}

	/**
	 * Order matters here. The report is offered for saving first, so that its content is in the
	 * repository before the repository itself is offered for saving. The grs is closed only when
	 * both steps allow proceeding.
	 */
	private boolean ensureAllSaved() {
		if(isRepositoryOpen()) {
				Boolean repChanged = trySaveGrsIfChg();
				if(repChanged == null) {
					return false;
				}
				else {
					boolean proceed = saveRepositoryIfChg();
					if(proceed) {					
						appMM.closeGrs();
					}
					
					return proceed;
				}
			}
			else {
				return true;
			}
	}

	private boolean isRepositoryOpen() {
		return tryGetRepository() != null;
	}

	/**
	 * Tri-state result. TRUE means no document or no changes. FALSE means the report was declined
	 * or not stored. null means the user cancelled. Callers stop only on null.
	 */
	private Boolean trySaveGrsIfChg() {

		Document document = getDocument().tryGetDocument();
		if(document == null || document.getIsChanged() == false) {
			return Boolean.TRUE;
		}
		else {
			return trySaveGrs();
		}
	}

	/**
	 * Requires an open repository. If neither the repository nor the UFN changed, it returns true
	 * without writing. A repository that has a file path is written there, and both changed flags
	 * are cleared only on success. A repository without a path goes through the save-as dialog
	 * instead.
	 */
	public boolean saveRepository() {
	
		Boolean proceed = trySaveGrsIfChg();
		if(proceed == null) {
			return false;
		}
		
		RRepFileState fState = tryGetFileState();
		boolean ufnChg = hasUfnChanged();
		
		Err.errN(fState);
		if(fState.getIsChanged() == false && ufnChg == false) {
			return true;
		}
		
		lorvotec.ui.compLib.types.FSPath repFilePath = tryGetPath(fState);
		if(repFilePath != null) {
			ReportRepository rep = getRepository();
			boolean isSaved = saveRep(repFilePath, rep);
			if(isSaved) {
				repTreeMM.setRepositoryUnchanged();
				docMM.setIsChangedUfn(false);
			}
			return isSaved;
		}
		else {
			return doSaveRepAs();
		}
	}

	/**
	 * Returns null when the repository has never been saved to a file.
	 */
	private static lorvotec.ui.compLib.types.FSPath tryGetPath(RRepFileState fState) {
		FSPath path = fState.tryGetFilePath();
		if(path == null) {
			return null;
		}
		else {
			return TypeConverter.toCompLib(path);
		}
	}

	private boolean hasUfnChanged() {
		return getDocument().getUfn().getIsChanged();
	}

	/**
	 * Always shows the save dialog, even for an unchanged repository, after the report prompt.
	 */
	public boolean saveRepositoryAs() {
		Boolean proceed = trySaveGrsIfChg();
		if(proceed == null) {
			return false;
		}
		else {
			return doSaveRepAs();
		}
	}

	/**
	 * The dialog starts at "./" with the repository extension applied. After a successful write,
	 * the new path is recorded in the tree and the UFN flag is cleared. A cancelled dialog returns
	 * false, and any other dialog result throws.
	 */
	private boolean doSaveRepAs() {
		lorvotec.ui.compLib.types.FSPath path = lorvotec.ui.compLib.types.FSPath.create("./");		
		ExtensionFilter extFilter = FileHelper.createSingleExtFilter(dictionary.getReportFileFilterDescr(), REPOS_EXT);		
		path = FileHelper.fixPathExtension(path, REPOS_EXT, handler.getFileSeparator());
		FileDialogResult result = cFactory.showSaveFileDialog(parentComp, path, extFilter, dictionary, REPOS_EXT, createQuestionMsgBox());
		if(result.isOK()) {
			path = result.asOK();
			ReportRepository repository = getRepository();
			boolean ok = saveRep(path, repository);
			if(ok) {
				repTreeMM.saveRepositoryAs(TypeConverter.fromCompLib(path));
				docMM.setIsChangedUfn(false);
			}
			return ok;
		}
		else if(result.isCANCEL()) {
			return false;
		}
		else {
			throw Err.errM(result);
		}
	}

	/**
	 * A UserError from the handler is treated like a false return. In both cases the cannot-save
	 * message is shown once.
	 */
	private boolean saveRep(lorvotec.ui.compLib.types.FSPath path, ReportRepository repository) {
		ReportRepositoryFile rrf = prepareRepFile(repository);
		boolean ok;
		try {
			ok = handler.saveRepository(path, rrf);
		} catch (UserError e) {
			e.printStackTrace();
			ok = false;
		}
		if(!ok) {
			showErrMsg(dictionary.getCannotSaveFile());
		}
		return ok;
	}

	/**
	 * Takes the UFN schema from the logic model rather than from the repository, so unsaved UFN
	 * edits are written too.
	 */
	private ReportRepositoryFile prepareRepFile(ReportRepository repository) {
		UFSchema ufs = getLogic().getUfs();
		UFSchemaCompact ufsCompact = UFNFactory.create().compactify(ufs);
		
		return ReportRepositoryFile.create(repository, ufsCompact);
	}

	/**
	 * The file dialog appears only if every pending save was resolved without a cancel.
	 */
	public void openRepository() {
		if(ensureAllSaved()) {
			choosePathAndOpen();
		}
	}

	/**
	 * 
	 * @return true if open operation was completed successfully
	 */
	private boolean choosePathAndOpen() {
		ExtensionFilter extFilter = FileHelper.createSingleExtFilter(dictionary.getReportFileFilterDescr(), REPOS_EXT);
		FileDialogResult result = cFactory.showOpenFileDialog(parentComp, lorvotec.ui.compLib.types.FSPath.create("./"), extFilter, dictionary);
		if(result.isOK()) {
			lorvotec.ui.compLib.types.FSPath path = result.asOK();
			try {
				synchronized (lock) {
					return open(path);
				}
			}
			catch(Exception e) {
				showErrMsg(dictionary.getMessageError());
				return false;
			}
		}
		else if(result.isCANCEL()) {
			return false;
		}
		else {
			throw Err.errM(result);
		}
	}

	/**
	 * On a failed read, tryReadRepository has already shown the message. On success the tree opens
	 * the repository with its path, but the UFN is opened without a path and with the empty ODDL.
	 */
	private boolean open(lorvotec.ui.compLib.types.FSPath path) {
		ReportRepositoryFile rrf = tryReadRepository(path);
		if (rrf != null) {
			repTreeMM.openRepository(rrf.getRep(), TypeConverter.fromCompLib(path));
			appMM.openUfnWithoutFSPath(rrf.getUfn(), EMPTY_ODDL);
			return true;
		}
		else {
			return false;
		}
	}

	public void closeRepository() {
		
		if(ensureAllSaved()) {
			repTreeMM.closeRepository();
		}
	}

	/**
	 * A null result or a UserError both produce the incorrect-file-type message and a null return.
	 */
	private ReportRepositoryFile tryReadRepository(lorvotec.ui.compLib.types.FSPath path) {
		ReportRepositoryFile rrf;
		
		try {
			rrf = handler.tryReadRepository(path);
		} catch (UserError e) {
			e.printStackTrace();
			rrf = null;
		}
		if(rrf == null) {
			showErrMsg(dictionary.getIncorrectFileType());
		}
		return rrf;
	}

	public void openNewRepository() {
		if(ensureAllSaved()) {
			repTreeMM.setNewEmptyRepository();
			appMM.openEmptyUfn(EMPTY_ODDL);
		}
	}
	
	private DocumentOption getDocument() {
		return (DocumentOption) docM.get();
	}

	/**
	 * NO gives FALSE, and a cancel gives null. For YES, the report is built from the current
	 * document and logic state. With no document or no logic, it returns FALSE without saving.
	 * Otherwise it returns whether saveReportFile stored the report. OK and APPLY cannot come from
	 * a YES/NO/CANCEL dialog, so they throw.
	 */
	private Boolean trySaveGrs() {
		MsgBoxResult result = askForSavingFile(dictionary);
		if(result.isNO()) {
			return Boolean.FALSE;
		}
		else if(result.isCANCEL() || result.isDialogCancel()) {
			return null;
		}
		else if(result.isYES()) {
			ReposedReport report = tryPrepareRSReport(getDocument(), getLogic().getDocumentLogicState());
			if(report != null) {
					return new Boolean(saveReportFile(report));
			}
			else {
				return Boolean.FALSE;
			}
		}
		else if(result.isOK() || result.isAPPLY()) {
			throw Err.err();
		}
		else {
			throw Err.err();
		}
	}

	private MsgBoxResult askForSavingUFNFile(String fileName) {

		return MsgBox.show(parentComp, cFactory, MsgBoxIcon.createQUESTION(), dictionary.getSaveFileTitle(),
				dictionary.getSaveUfnFileMessage(new ConstModel(fileName)), ButtonsConsts.YES_NO_CANCEL, dictionary);
	}

	private MsgBoxResult askForSavingFile(Dictionary dictionary) {
		
		return MsgBox.show(parentComp, cFactory, MsgBoxIcon.createQUESTION(),
                dictionary.getSaveFileTitle(),
                dictionary.getSaveFileMessageSimple(),
                ButtonsConsts.YES_NO_CANCEL, dictionary);
	}
	
	private MsgBoxResult askForSavingRepFile(String fileName) {
		return MsgBox.show(parentComp, cFactory, MsgBoxIcon.createQUESTION(),
                dictionary.getSaveFileTitle(),
                dictionary.getSaveRepFileMessage(new ConstModel(fileName)),
                ButtonsConsts.YES_NO_CANCEL, dictionary);
	}

	/**
	 * The base ODDL is reduced by OddlExtractor to the part the report needs, given the document's
	 * hierarchy support. The report and its data come from the logic state, and the query
	 * arguments come from the document. Returns null when there is no document or the logic is
	 * None, and throws for any other logic variant.
	 */
	private static ReposedReport tryPrepareRSReport(DocumentOption docOpt, DocumentLogicState logic) {
		Document documentOrNull = docOpt.tryGetDocument();
		if(documentOrNull == null) {	
			return null;
		}
		else if(logic.isLogic()) {
			Document docOrNull = documentOrNull;
			ELState els = logic.asLogic();
			ODDLSchema baseOddl = ODDLHelper.getODDLValue(docOpt).getSchema().getSchema();
			ODDLSchema rsOddl = OddlExtractor.extractSupportODDL(baseOddl, ODDLHelper.getHierarchySupport(docOpt), els.getState().getReport()); 
			return ReposedReport.create(els.getState().getReport(), els.getData().getData(), rsOddl, 
					docOrNull.getQueryArgs());
		}
		else if(logic.isNone()) {
			return null;
		}
		else {
			throw Err.err();
		}
	}

	private LogicDoc getLogic() {
		return (LogicDoc) elStateModel.get();
	}
		
	/**
	 * Returns null when the handler says the path is unreadable or the read throws UserError.
	 * Unlike a failed repository read, no message is shown.
	 */
	private final LorvotecGrs tryReadGrs(lorvotec.ui.compLib.types.FSPath path) {
		LorvotecGrs grs = null;	
		
		if(!handler.canRead(path.getPath())) {
			return null;
		}
		
		try {
			grs = handler.tryReadGrs(path);
		} catch (UserError e) {
			e.printStackTrace();
		}
		return grs;
	}

	/**
	 * A null grs passes through as null.
	 */
	private static ReposedReport tryConvert(LorvotecGrs grsOrNull) {
		if(grsOrNull == null) {
			return null;
		}
		else {
			return ReposedReport.create(grsOrNull.getRpt(), grsOrNull.getData(), grsOrNull.tryGetOddlSchema(), grsOrNull.getArgs());
		}
	}

	/**
	 * Opens directly, with no save prompts, file dialog or lock. The success flag is discarded, so
	 * a failed read shows only the incorrect-file-type message.
	 */
	public void openRepository(String filePath) {
		open(lorvotec.ui.compLib.types.FSPath.create(filePath));
	}

	
}
