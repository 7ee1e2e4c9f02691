/*
 * Coordinates the user's file actions: opening, closing and saving GRS and UFN files, reading data
 * reports, importing HTML, exporting to PDF, XLS and HTML, choosing a data server, and loading,
 * saving or resetting configuration files. Each public *Proc method either hands its work to a
 * LongOpRunner or runs it directly. The work reads the current document, logic and config from the
 * shared models, asks the user through message boxes, calls a file handler, and reports the result
 * through the app, document, config or logic command interfaces. Handlers come as a path-based
 * FileOperationsHandler or a path-less applet handler, and both are wrapped so each call updates
 * the status bar. Several open, new and config steps synchronize on one Monitor.
 */
package lorvotec.ui.appLogic.mgrs.operations;

import lorvotec.config.ConfigMode;
import lorvotec.config.Configuration;
import lorvotec.config.FSPathHistory;
import lorvotec.config.FullConfig;
import lorvotec.config.GrsHistory;
import lorvotec.config.ServerState;
import lorvotec.config.ServerWithState;
import lorvotec.convertschema.ConvertCell;
import lorvotec.convertschema.HtmlData;
import lorvotec.convertschema.XlsResult;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.appliers.AppCmd;
import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.appliers.DatabaseServerResult;
import lorvotec.logic.intf.appliers.Document;
import lorvotec.logic.intf.appliers.DocumentCmd;
import lorvotec.logic.intf.appliers.DocumentLogicState;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.FSPathOption;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicDoc;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.appliers.ODDLState;
import lorvotec.logic.intf.appliers.OfflineState;
import lorvotec.logic.intf.appliers.UfnDocument;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.ProgressivePrintDoc;
import lorvotec.logic.intf.types.RepositoryState;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.ODLValidatorIntf;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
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
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.server.OracleJdbcThinDescriptor;
import lorvotec.odl.intf.types.server.OracleOleDbDescriptor;
import lorvotec.odl.intf.types.server.OracleServer;
import lorvotec.odl.intf.types.server.OracleServerDescriptor;
import lorvotec.odl.intf.types.server.SQLServer;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.XMLServer;
import lorvotec.pdfgenerator.errors.PDFError;
import lorvotec.pdfgenerator.errors.PDFFontDesc;
import lorvotec.pdfgenerator.errors.PDFFontDescs;
import lorvotec.pdfgenerator.errors.PDFFontsCheckRes;
import lorvotec.pdfgenerator.errors.PDFReturnCode;
import lorvotec.renderschema.HTMLPage;
import lorvotec.renderschema.PrintDoc;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.fileFormat.DataReport;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.reportschema.fileFormat.LorvotecUfn;
import lorvotec.reportschema.fileFormat.UFNFilePath;
import lorvotec.reportschema.repository.ReportRepositoryFile;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.DatabaseServer;
import lorvotec.ufn.intf.types.DatabaseServerOption;
import lorvotec.ufn.intf.types.OracleDatabaseServer;
import lorvotec.ufn.intf.types.OracleDatabaseServerDescriptor;
import lorvotec.ufn.intf.types.OracleDotnetOleDbDatabaseServerDescriptor;
import lorvotec.ufn.intf.types.OracleJdbcThinDatabaseServerDescriptor;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFSchemaCompact;
import lorvotec.ufn.intf.types.XMLFile;
import lorvotec.ui.appLogic.appargs.types.ArgsOpenDoc;
import lorvotec.ui.appLogic.appargs.types.ArgsOpenGrs;
import lorvotec.ui.appLogic.appargs.types.ArgsOpenUfn;
import lorvotec.ui.appLogic.appargs.types.ConfigInfo;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.DetailedMsgBox;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxButtons;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.dialogs.SaveFileMsgBoxDialog;
import lorvotec.ui.appLogic.dialogs.SaveFileOption;
import lorvotec.ui.appLogic.helpers.ConfigHelper;
import lorvotec.ui.appLogic.helpers.FileHelper;
import lorvotec.ui.appLogic.helpers.ODDLHelper;
import lorvotec.ui.appLogic.helpers.SimpleDataDictHelper;
import lorvotec.ui.appLogic.helpers.TypeConverter;
import lorvotec.ui.appLogic.intf.ConvertFunc;
import lorvotec.ui.appLogic.intf.ErrorFunc;
import lorvotec.ui.appLogic.intf.FileOpHandlerForApplet;
import lorvotec.ui.appLogic.intf.FileOperationsHandler;
import lorvotec.ui.appLogic.intf.PrintFunc;
import lorvotec.ui.appLogic.intf.ReposedReportFileHandler;
import lorvotec.ui.appLogic.intf.StatusBarOperation;
import lorvotec.ui.appLogic.intf.StatusBarOperationInstance;
import lorvotec.ui.appLogic.intf.SystemPathsRetrieverIntf;
import lorvotec.ui.appLogic.intf.converter.xls.XlsSheetRendererIntf;
import lorvotec.ui.appLogic.mgrs.helpers.OddlExtractor;
import lorvotec.ui.appLogic.mgrs.types.HtmlDetailResult;
import lorvotec.ui.appLogic.mgrs.types.PDFComplexOptions;
import lorvotec.ui.appLogic.mgrs.types.ServerResult;
import lorvotec.ui.appLogic.mgrs.types.ServerResultOption;
import lorvotec.ui.appLogic.models.common.Consts;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.QuestionMsgBox;
import lorvotec.ui.compLib.types.ExtensionFilter;
import lorvotec.ui.compLib.types.Extensions;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.compLib.types.FileDialogResult;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lorvotecCompLib.base.ChartFactory;
import lorvotec.ui.lang.Dictionary;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.common.UserError;
import ocean.fileaccess.FileOutStreamOption;
import ocean.fileaccess.FileStreamManager;
import ocean.models.ConstModel;
import ocean.models.Model;

public class FileOperations {
	/**
	 * Held while files are read into the application or the config is replaced, so such steps
	 * started from different runners do not interleave.
	 */
	private final Monitor lock = new Monitor();
	private final ParentComp parentComp;
	private final CompsFactory cFactory;
	private final ChartFactory chartFactory;
	private final AppCmd.MMIntf appMM;
	private final ConfigCmd.MMIntf configMM;
	private final LogicCmd.MMIntf logicMM;
	private final DocumentCmd.MMIntf documentMM;
	private final Model documentModel;
	private final Model elStateModel;
	private final Model configModel;
	private final ErrorDialog dialog;
	private final PrintFunc printingGetter;
	/**
	 * Both handler fields hold wrapped copies made in the constructor, or null when the matching
	 * argument was null; most methods branch on which one is present.
	 */
	private final FileOperationsHandler fileOperationsHandlerOrNull;
	private final FileOpHandlerForApplet fileOpHandlerForAppletOrNull;
	private final ReposedReportFileHandler fileRepositoryHandler;
	private final Model stateM;
	private final Model logicM;
	/**
	 * Passed on to DataSourceWizard when the server dialog is shown.
	 */
	private final boolean isOracleDotnet;
	private final Dictionary dictionary;
	/**
	 * Run before a GRS chosen in the open dialog or reloaded through the applet handler is handed
	 * to the app.
	 */
	private final Proc doClearCacheProc;
	private final ConvertFunc convertFunc;
	private final XlsSheetRendererIntf xlsRenderer;
	/**
	 * Four separate instances from one StatusBarOperation, so the file, PDF, XLS and HTML messages
	 * are set and cleared independently.
	 */
	private final StatusBarOperationInstance statOps;
	private final StatusBarOperationInstance pdfStats;
	private final StatusBarOperationInstance xlsStats;
	private final StatusBarOperationInstance htmlStats;
	/**
	 * Besides GRS work, this runner also carries the config operations and the open-by-path entry
	 * points.
	 */
	private final LongOpRunner grsOpRunner;
	private final LongOpRunner ufnOpRunner;
	private final LongOpRunner pdfOpRunner;
	private final LongOpRunner xlsOpRunner;
	private final LongOpRunner htmlOpRunner;
	private final FontMS fms;
	/**
	 * Handed to every pdfgenerator Document this class creates.
	 */
	private final String[] ttfsOrNull;
	private final SystemPathsRetrieverIntf sysPathsRetr;
	/**
	 * Starting path for report dialogs when the GRS history is empty.
	 */
	private static final FSPath DEFAULT_PATH = FSPath.create("Rpt1");
	/**
	 * Both prefixes appear in the relative UFN paths written into a GRS and are read back when
	 * that GRS is opened.
	 */
	private static final String PATH_UP_MOVE = "../";
	private static final String CURRENT_DIR = "./";
	/**
	 * Comes from the path handler when there is one, otherwise a backslash; used when fixing file
	 * extensions for dialogs.
	 */
	private final String separator;
	private static final ODDLSchema EMPTY_ODDL = ODDLSchema.create(
		ERSchema.create(
			EntityDefs.EMPTY,
			RelationshipDefs.EMPTY,
			FunctionDefs.EMPTY),
		Mapping.createSql(
			SQLMapping.create(
				EntitiesSQLMapping.EMPTY,
				RelsSQLMapping.EMPTY,
				FunctionMapping.EMPTY)));

	/**
	 * At least one handler must be given: with neither, the constructor reports an error through
	 * Err.err. The status-bar instances and runners are created here, so every operation on one
	 * FileOperations shares them.
	 */
	public FileOperations(ParentComp parentComp, CompsFactory cFactory, ChartFactory chartFactory,
						  AppCmd.MMIntf appMM, DocumentCmd.MMIntf documentMM,
						  Model documentModel, Model configModel, Model elStateModel, Model repStateM,
						  ErrorDialog dialog, PrintFunc printingGetter,
						  ConvertFunc convertFunc,
						  FileOpHandlerForApplet fileOpHandlerForApp,
						  FileOperationsHandler fileOperationsHandlerOrNull,
						  ReposedReportFileHandler fileRepositoryHandler,
						  boolean isOracleDotnet,
						  Proc doClearCacheProc, XlsSheetRendererIntf xlsRenderer, Dictionary dict,
						  StatusBarOperation statOps, FontMS fms,
						  Model logicM,
						  String[] ttfsOrNull,
						  SystemPathsRetrieverIntf sysPathsRetr,
						  ConfigCmd.MMIntf configMM, LogicCmd.MMIntf logicMM) {
		this.parentComp = parentComp;
		this.cFactory = cFactory;
		this.chartFactory = chartFactory;
		this.appMM = appMM;
		this.documentMM = documentMM;
		this.configMM = configMM;
		this.logicMM = logicMM;
		this.documentModel = documentModel;
		this.configModel = configModel;
		this.elStateModel = elStateModel;
		this.logicM = logicM;
		this.dialog = dialog;
		this.printingGetter = printingGetter;
		this.convertFunc = convertFunc;
		this.ttfsOrNull = ttfsOrNull;
		this.sysPathsRetr = sysPathsRetr;
		// Each getNewInstance call yields its own status-bar instance.
		this.statOps = statOps.getNewInstance();
		this.pdfStats = statOps.getNewInstance();
		this.xlsStats = statOps.getNewInstance();
		this.htmlStats = statOps.getNewInstance();
		this.grsOpRunner = new LongOpRunner(appMM, false, false);
		this.ufnOpRunner = new LongOpRunner(appMM);
		this.pdfOpRunner = new LongOpRunner(appMM);
		this.xlsOpRunner = new LongOpRunner(appMM);
		this.htmlOpRunner = new LongOpRunner(appMM);
		// The separator is read from the raw handler before it is wrapped.
		if (fileOperationsHandlerOrNull != null) {
			this.separator = fileOperationsHandlerOrNull.getFileSeparator();
		} else {
			this.separator = "\\";
			if (fileOpHandlerForApp == null) {
				Err.err("At least one file handler needs to be supplied");
			}
		}
		// Wrapping adds status-bar messages and error handling around the handler's calls.
		this.fileOperationsHandlerOrNull = tryGetFOpHandler(fileOperationsHandlerOrNull);
		this.fileOpHandlerForAppletOrNull = tryGetFOpAppletHandler(fileOpHandlerForApp);
		this.fileRepositoryHandler = fileRepositoryHandler;
		this.stateM = repStateM;
		this.isOracleDotnet = isOracleDotnet;
		this.xlsRenderer = xlsRenderer;
		this.dictionary = dict;
		this.doClearCacheProc = doClearCacheProc;
		this.fms = fms;
	}

	/**
	 * A null applet handler stays null, so callers can test the field to tell applet mode from
	 * path mode.
	 */
	private FileOpHandlerForApplet tryGetFOpAppletHandler(
			FileOpHandlerForApplet fileOpHandlerForAppletOrNull) {
		if (fileOpHandlerForAppletOrNull == null) {
			return null;
		}
		return getFOpAppletHandler(fileOpHandlerForAppletOrNull);
	}

	private FileOpHandlerForApplet getFOpAppletHandler(
			final FileOpHandlerForApplet fileOpHandlerForApplet) {
		// Wraps the applet handler with status-bar updates. A UserError from either save is passed
		// on to the caller. Otherwise it is only printed, and a failed reload returns null.
		return new FileOpHandlerForApplet() {

			public void saveGrs(LorvotecGrs grs) {
				statOps.setOperationInfo((String)dictionary.getSavingGrsFile().get());
				try {
					fileOpHandlerForApplet.saveGrs(grs);
				} catch (UserError e) {
					// The status is cleared before the UserError is rethrown, so a failed save
					// does not leave the saving message on screen.
					statOps.setOperationDone();
					throw e;
				}
				statOps.setOperationDone();
			}

			public void saveGrsAs(LorvotecGrs grs) {
				statOps.setOperationInfo((String)dictionary.getSavingGrsFile().get());
				try {
					fileOpHandlerForApplet.saveGrsAs(grs);
				} catch (UserError e) {
					statOps.setOperationDone();
					throw e;
				}
				statOps.setOperationDone();
			}

			public boolean isSaveAsSupported() {
				return fileOpHandlerForApplet.isSaveAsSupported();
			}

			public LorvotecGrs tryReloadGrs() {
				statOps.setOperationInfo((String)dictionary.getReloadingGrsFile().get());
				LorvotecGrs ret;
				try {
					ret = fileOpHandlerForApplet.tryReloadGrs();
				} catch (UserError e) {
					e.printStackTrace();
					ret = null;
				}
				statOps.setOperationDone();
				return ret;
			}

			public void setErrorFunc(ErrorFunc errorFunc) {
				fileOpHandlerForApplet.setErrorFunc(errorFunc);
			}

			public boolean askForSave() {
				return fileOpHandlerForApplet.askForSave();
			}
		};
	}

	private FileOperationsHandler tryGetFOpHandler(
			FileOperationsHandler fileOperationsHandlerOrNull) {
		if (fileOperationsHandlerOrNull == null) {
			return null;
		}
		return getFOpHandler(fileOperationsHandlerOrNull);
	}

	/**
	 * Reads and config saves clear the status in finally and let a UserError reach the caller. GRS
	 * and UFN saves show the error and return false instead. A data-report read turns a UserError
	 * into null. The other methods delegate without status messages.
	 */
	private FileOperationsHandler getFOpHandler(
			final FileOperationsHandler fileOperationsHandler) {
		return new FileOperationsHandler() {
			public LorvotecGrs tryReadGrs(FSPath path) throws UserError {
				statOps.setOperationInfo((String)dictionary.getOpeningGrsFile().get());
				LorvotecGrs ret;
				try {
					ret = fileOperationsHandler.tryReadGrs(path);
				} finally {
					statOps.setOperationDone();
				}
				return ret;
			}

			public boolean saveGrs(FSPath path, LorvotecGrs grs) {
				statOps.setOperationInfo((String)dictionary.getSavingGrsFile().get());
				boolean ret;
				try {
					ret = fileOperationsHandler.saveGrs(path, grs);
				} catch (UserError e) {
					// The user sees the error here, so callers only need to check the false
					// result.
					showDetailedUserError(e);
					ret = false;
				}
				statOps.setOperationDone();
				return ret;
			}

			public HtmlData tryParseHTML(FSPath path) {
				return fileOperationsHandler.tryParseHTML(path);
			}

			public LorvotecUfn tryReadUfn(FSPath path) throws UserError {
				statOps.setOperationInfo((String)dictionary.getOpeningUfnFile().get());
				LorvotecUfn ret = null;
				try {
					ret = fileOperationsHandler.tryReadUfn(path);
				} finally {
					statOps.setOperationDone();
				}
				return ret;
			}

			public boolean saveUfn(FSPath path, LorvotecUfn ufn) {
				statOps.setOperationInfo((String)dictionary.getSavingUfnFile().get());
				boolean ret;
				try {
					ret = fileOperationsHandler.saveUfn(path, ufn);
				} catch (UserError e) {
					showDetailedUserError(e);
					ret = false;
				}
				statOps.setOperationDone();
				return ret;
			}

			// Shows the opening-GRS text, because a data report is tried when a chosen GRS cannot
			// be read.
			public DataReport tryReadDataReport(FSPath path) {
				statOps.setOperationInfo((String)dictionary.getOpeningGrsFile().get());
				DataReport ret;
				try {
					ret = fileOperationsHandler.tryReadDataReport(path);
				} catch (UserError e) {
					// Returning null lets callers treat an unreadable data report as "not a data
					// report" and move on to their next fallback.
					ret = null;
				}
				statOps.setOperationDone();
				return ret;
			}

			public String getFileSeparator() {
				return fileOperationsHandler.getFileSeparator();
			}

			public boolean canWrite(String path) {
				return fileOperationsHandler.canWrite(path);
			}

			public boolean canRead(String path) {
				return fileOperationsHandler.canRead(path);
			}

			public boolean fileExists(String path) {
				return fileOperationsHandler.fileExists(path);
			}

			// Repository files are not read or saved through this wrapper; both calls raise the
			// error from Err.err.
			public ReportRepositoryFile tryReadRepository(FSPath path) {
				throw Err.err();
			}

			public boolean saveRepository(FSPath path,
					ReportRepositoryFile repository) {
				throw Err.err();
			}

			public void setErrorFunc(ErrorFunc errorFunc) {
				fileOperationsHandler.setErrorFunc(errorFunc);
			}

			public boolean createNewFile(String path) {
				return fileOperationsHandler.createNewFile(path);
			}

			public String tryGetCanonicalPath(String path) {
				return fileOperationsHandler.tryGetCanonicalPath(path);
			}

			public Configuration tryReadConfig(FSPath path) throws UserError {
				statOps.setOperationInfo((String)dictionary.getOpeningConfigFile().get());
				Configuration ret;
				try {
					ret = fileOperationsHandler.tryReadConfig(path);
				} finally {
					statOps.setOperationDone();
				}
				return ret;
			}

			public boolean saveConfig(FSPath path, Configuration conf) {
				statOps.setOperationInfo((String)dictionary.getSavingConfigFile().get());
				boolean ret;
				try {
					ret = fileOperationsHandler.saveConfig(path, conf);
				} finally {
					statOps.setOperationDone();
				}
				return ret;
			}
		};
	}

	/**
	 * Opens the GRS and UFN named in the start-up arguments. With no GRS, only the UFN is opened.
	 * An empty GRS gives a new report, and it is marked associated when a UFN was opened. A GRS
	 * file is opened after the UFN. A schema or entity GRS is opened without a file path after the
	 * UFN.
	 */
	public void doOpenDocuments(ArgsOpenDoc docs) {
		ArgsOpenGrs grs = docs.getGrs();
		if (grs.isNone()) {
			doOpenUfnDoc(docs.getUfn());
		} else if (grs.isEmpty()) {
			doNewGrs();
			boolean open = doOpenUfnDoc(docs.getUfn());
			if (open) {
				documentMM.setIsAssociated(true);
			}
		} else if (grs.isFile()) {
			boolean open = doOpenUfnDoc(docs.getUfn());
			// The GRS follows its own UFN link only when the arguments opened no UFN, so a UFN
			// given explicitly is not replaced.
			doOpenGrsFile(FSPath.create(grs.asFile()), !open);
		} else if (grs.isSchema()) {
			doOpenUfnDoc(docs.getUfn());
			appMM.openGrsWithoutFSPath(grs.asSchema(),
				SimpleDataDictHelper.getSimpleDataDict(dictionary));
		} else if (grs.isEwa()) {
			doOpenUfnDoc(docs.getUfn());
			appMM.openNewGrsWithEntity(grs.asEwa().getAttrs(),
					grs.asEwa().getArgs(),
					SimpleDataDictHelper.getSimpleDataDict(dictionary));
		} else {
			throw Err.errM(grs);
		}
	}

	/**
	 * Returns true whenever a UFN file or schema was requested, even if reading the file then
	 * failed, because doOpenUfnFile shows its own errors.
	 */
	private boolean doOpenUfnDoc(ArgsOpenUfn ufn) {
		if (ufn.isNone()) {
			return false;
		} else {
			if (ufn.isFile()) {
				doOpenUfnFile(FSPath.create(ufn.asFile()));
			} else if (ufn.isSchema()) {
				// A UFN from a schema gets the support ODDL of the current GRS logic.
				appMM.openUfnWithoutFSPath(ufn.asSchema().getUfn(), getGrsSchema());
			} else {
				throw Err.errM(ufn);
			}
			return true;
		}
	}

	/**
	 * Opens a GRS file, or a data report when the file is not a readable GRS. When a GRS links to
	 * a UFN and openAssociatedUfn is true, the UFN is looked for first at the stored path and then
	 * next to the GRS. If neither is found, the GRS opens alone and the user may pick a UFN.
	 * Returns false when nothing was opened or the user cancelled.
	 */
	private boolean doOpenGrsFile(FSPath path, boolean openAssociatedUfn) {
		synchronized (lock) {
			boolean associated = false, associateWithChangeGrs = false;
			FileOperationsHandler fOpHandler = this.fileOperationsHandlerOrNull;
			if (fOpHandler == null) {
				//the report scheme file can not be opened
				Err.info("File handler can not be instantiated.");
				return false;
			}
			LorvotecGrs grs = null;
			try {
				grs = fOpHandler.tryReadGrs(path);
			} catch (UserError e) {
				Err.errN(path, fOpHandler);
				// A file that fails to parse as a GRS may still be a data report; the GRS error is
				// shown only if that fallback also fails.
				if (readDataReport(path, fOpHandler))
					return true;
				showDetailedUserError(e);
				return false;
			}
			if (grs == null) {
				// A null GRS gets the same data-report fallback, then an incorrect-type message.
				if (readDataReport(path, fOpHandler))
					return true;
				showError(dictionary.getMessageError(), dictionary.getIncorrectFileType());
				return false;
			} else {
				UFNFilePath ufnFileOrNull = grs.tryGetUfnFile();
				if (ufnFileOrNull != null && openAssociatedUfn) {
					// Pending UFN edits are settled before anything is opened, so cancelling here
					// leaves both documents as they were.
					if (getDocument().getUfn().getIsChanged()) {
						if (!SavingBeforeOpeningAssociatedUFNFile()) {
							return false;
						}
					}
					boolean chooseUfnFile = false;
					// The stored link is resolved against the GRS directory; see getUfnFilePath.
					String ufnFilePath = getUfnFilePath(ufnFileOrNull, path);
					LorvotecUfn ufnOrNull = null;
					ufnOrNull = tryGetUfnOrShowError(ufnFilePath);
					if (ufnOrNull == null) {
						//try the ufn file next to the grs file
						String newUfnFilePath = getUfnFilePathFromGrsPath(ufnFileOrNull, path);
						// The second candidate is read only when it differs from the first, so the
						// same file is not read twice and its error is not shown twice.
						if (!newUfnFilePath.equals(ufnFilePath)) {
							ufnOrNull = tryGetUfnOrShowError(newUfnFilePath);
							ufnFilePath = newUfnFilePath;
						}
						if (ufnOrNull == null) {
							chooseUfnFile = true;
						}
					}
					if (chooseUfnFile) {
						// Without a UFN, the GRS keeps the server stored in it, and the user is
						// then asked whether to open a UFN through the dialog.
						DatabaseServerResult servRes = DatabaseServerResult.createOther(grs.getServer());
						appMM.openGrs(grs, TypeConverter.fromCompLib(path),
								SimpleDataDictHelper.getSimpleDataDict(dictionary), servRes);
						doOpenUFNFile(ufnFileOrNull.getUfnFile());
						associateWithChangeGrs = true;
					} else {
						associated = true;
						// A server saved in the UFN wins over the GRS server; only without one
						// does getServer compare the GRS server with the current one and possibly
						// ask.
						DatabaseServerOption serverOrNull = ufnOrNull.getUfn().tryGetServer();
						DatabaseServerResult servRes = null;
						if (serverOrNull != null) {
							servRes = DatabaseServerResult.createOther(serverOrNull);
						} else {
							servRes = getServer(grs.getServer());
							if (ODDLHelper.isCancel(servRes)) {
								return false;
							}
						}
						appMM.openGrs(grs, TypeConverter.fromCompLib(path),
								SimpleDataDictHelper.getSimpleDataDict(dictionary), servRes);
						ODDLSchema grsSch = grs.tryGetOddlSchema();
						if (grsSch == null) {
							grsSch = EMPTY_ODDL;
						}
						openUfnWithPrivilegesCheck(ufnOrNull,
							FSPath.create(ufnFilePath),
							grsSch);
					}
				} else {
					// No linked UFN, or linking disabled: only the server choice is needed before
					// opening.
					DatabaseServerResult servRes = getServer(grs.getServer());
					if (ODDLHelper.isCancel(servRes)) {
						return false;
					}
					appMM.openGrs(grs, TypeConverter.fromCompLib(path), SimpleDataDictHelper.getSimpleDataDict(dictionary), servRes);
				}
			}
			//the file operation has been accomplished successfuly
			if (associated) {
				documentMM.setIsAssociated(true);
			} else if (associateWithChangeGrs) {
				documentMM.setIsAssociatedWithChangeDocument(true);
			}
			return true;
		}
	}

	/**
	 * Opens the file as a data report when the handler can parse it and returns true; returns
	 * false so callers can try their next fallback.
	 */
	private boolean readDataReport(FSPath path,
			FileOperationsHandler fOpHandler) {
		DataReport dr = fOpHandler.tryReadDataReport(path);
		if (dr == null) {
			return false;
		} else {
			appMM.openDataReport(dr, TypeConverter.fromCompLib(path),
					SimpleDataDictHelper.getSimpleDataDict(dictionary));
			return true;
		}
	}

	/**
	 * The privileges check runs before removal, so the UFN is marked changed exactly when
	 * privileges were stripped and the open schema no longer matches the file.
	 */
	private void openUfnWithPrivilegesCheck(LorvotecUfn ufn, FSPath path, ODDLSchema schema) {
		boolean privPresence = checkForPivileges(ufn);
		ufn = removePrivilegesIfPresent(ufn);
		appMM.openUfn(ufn.getUfn(), TypeConverter.fromCompLib(path), schema);
		if (privPresence) {
			documentMM.setIsChangedUfn(true);
		}
	}

	private boolean checkForPivileges(LorvotecUfn ufn) {
		return ufn.getUfn().tryGetPrivileges() != null;
	}

	/**
	 * Warns the user and clears the privileges when present; in both cases the compact schema is
	 * set back into the returned LorvotecUfn.
	 */
	private LorvotecUfn removePrivilegesIfPresent(LorvotecUfn ret) {
		UFSchemaCompact ufn = ret.getUfn();
		SchemaPrivileges priviligesOrNull = ufn.tryGetPrivileges();
		if (priviligesOrNull != null) {
			showDetailedError(dictionary.getPriviligesWarningTitle(),
					dictionary.getPriviligesWarningMessage(),
					dictionary.getPriviligesWarningDetails());
			//remove privileges
			ufn = ufn.setPrivileges(null);
		}
		return ret.setUfn(ufn);
	}

	/**
	 * Returns null, after showing any UserError, when the file is missing or unreadable, so the
	 * caller can try another path.
	 */
	private LorvotecUfn tryGetUfnOrShowError(String ufnFilePath) {
		LorvotecUfn ufnOrNull;
		try {
			ufnOrNull = tryReadUfn(FSPath.create(ufnFilePath));
		} catch (UserError e) {
			showDetailedUserError(e);
			ufnOrNull = null;
		}
		return ufnOrNull;
	}

	private String getUfnFilePath(UFNFilePath ufnFile, FSPath path) {
		FileOperationsHandler fOpHandler = tryGetFOpHandler(fileOperationsHandlerOrNull);
		String ufnFilePath = new String();
		String pathGrs = tryGetFilePath(path.getPath());
		String ufnPath = ufnFile.getUfnPath();
		if (ufnPath.startsWith(CURRENT_DIR)) {
			ufnFilePath += pathGrs;
			ufnPath = ufnPath.substring(CURRENT_DIR.length(),
				ufnPath.length());
		}
		ufnFilePath += ufnPath + ufnFile.getUfnFile();
		if (fOpHandler != null) {
			String ufnFilePathTmp = fOpHandler.tryGetCanonicalPath(ufnFilePath);
			if (ufnFilePathTmp != null) {
				ufnFilePath = ufnFilePathTmp;
			}
		}
		return ufnFilePath;
	}

	/**
	 * Returns the directory part including its trailing separator, for example "C:\r\a.grs" gives
	 * "C:\r\". Returns null when the path has no separator or there is no path handler.
	 */
	private String tryGetFilePath(String path) {
		FileOperationsHandler fOH = fileOperationsHandlerOrNull;
		if (fOH != null) {
			String fileSeparator = fOH.getFileSeparator();
			int pos = path.lastIndexOf(fileSeparator);
			if (pos != -1) {
				return path.substring(0, pos + 1);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * YES saves the UFN and goes on only if that save succeeds; NO goes on without saving; cancel
	 * stops the open. OK and APPLY cannot come from a YES_NO_CANCEL box, so they raise an error.
	 */
	private boolean SavingBeforeOpeningAssociatedUFNFile() {
		MsgBoxResult result = askForSavingBeforeOpeningAssociatedUFNFile();
		if (result.isYES()) {
			UfnOperations op = new UfnOperations();
			return op.doSaveUfn();
		} else if (result.isNO()) {
			return true;
		} else if (result.isCANCEL() || result.isDialogCancel()) {
			return false;
		} else if (result.isOK() || result.isAPPLY()) {
			throw Err.err();
		} else {
			throw Err.err();
		}
	}

	/**
	 * Second candidate: the linked file name in the GRS directory, for example "C:\r\a.grs" with
	 * "x.ufn" gives "C:\r\x.ufn".
	 */
	private String getUfnFilePathFromGrsPath(UFNFilePath ufnFilePath, FSPath path) {
		String ufnFile = ufnFilePath.getUfnFile();
		return getUfnPath(ufnFile, path.getPath());
	}

	/**
	 * Without a handler, or when the path has no separator, only the bare name ufnPath is
	 * returned.
	 */
	private String getUfnPath(String ufnPath, String path) {
		FileOperationsHandler fileOpHOrNull = this.fileOperationsHandlerOrNull;
		if (fileOpHOrNull == null) {
			return ufnPath;
		}
		//insert the grs file path
		int sepIndex = path.lastIndexOf(fileOpHOrNull.getFileSeparator());
		if (sepIndex != -1) {
			return path.substring(0, sepIndex + 1) + ufnPath;
		}
		return ufnPath;
	}

	/**
	 * After a linked UFN could not be found, this asks whether to open one. YES runs the normal
	 * UFN open dialog, which may itself ask about association and unsaved changes. NO or closing
	 * the box leaves things as they are.
	 */
	private void doOpenUFNFile(String ufnPath) {
		MsgBoxResult resultBox = askForOpeningUFNFile(ufnPath);
		if (resultBox.isYES()) {
			doOpenUfn();
		} else if (resultBox.isNO()) {
		} else if (resultBox.isOK()
				|| resultBox.isCANCEL()
				|| resultBox.isAPPLY()) {
			throw Err.err();
		} else if (resultBox.isDialogCancel()) {
		} else {
			throw Err.err();
		}
	}

	/**
	 * Opens a UFN from a known path under the lock. A null result, which comes with no handler or
	 * with a data report that has no UFS, shows the read error. A UserError shows its details.
	 */
	private void doOpenUfnFile(FSPath path) {
		synchronized (lock) {
			LorvotecUfn ufnOrNull = null;
			try {
				ufnOrNull = tryReadUfn(path);
				if (ufnOrNull != null) {
					openUfnWithPrivilegesCheck(ufnOrNull, path, getGrsSchema());
				} else {
					showError(dictionary.getMessageError(), dictionary.getUfnReadError());
				}
			} catch (UserError e) {
				showDetailedUserError(e);
			}
		}
	}

	public void doNewGrsProc() {
		grsOpRunner.run(this.doNewGrs);
	}

	/**
	 * One Proc instance is kept and reused for every doNewGrsProc call.
	 */
	private final Proc doNewGrs = new Proc() {
		public void run() {
			doNewGrs();
		}
	};

	/**
	 * The current report is closed first, through the repository or the GRS close prompts. An
	 * empty GRS is opened only if that close succeeded. When the open UFN has a file path, the new
	 * GRS is marked associated with it.
	 */
	private void doNewGrs() {
		boolean closed;
		if (isRepositoryOpen()) {
			closed = fileRepositoryHandler.close(false);
		} else {
			closed = closeGrsFile(getDocument(), false);
		}

		if (closed) {
			synchronized (lock) {
				appMM.openEmptyGrs(SimpleDataDictHelper.getSimpleDataDict(dictionary));
				if (getDocument().getUfn().tryGetUfsFilePath() != null) {
					documentMM.setIsAssociated(true);
				}
			}
		}
	}
	
	/**
	 * Reads the repository state model; any state other than closed or open raises an error.
	 */
	private boolean isRepositoryOpen() {
		RepositoryState state = (RepositoryState)stateM.get();
		if (state.isClosed()) {
			return false;
		}
		if (state.isOpen()) {
			return true;
		}
		throw Err.errM(state);
	}
	
	/**
	 * In applet mode the handler decides whether to prompt. A changed document is saved on YES,
	 * and the method returns true whatever the outcome. In path mode the repository or GRS is
	 * closed with exit prompts, and the config is saved even when that close was refused. The
	 * close result is returned.
	 */
	public boolean closeFileOnExit() {
		FileOpHandlerForApplet appletHandler = fileOpHandlerForAppletOrNull;
		boolean ret = false;
		if (appletHandler != null) {
			if (appletHandler.askForSave()) {
				if (askForSave(getDocument())) {
					saveGrsViaHandler(false);
				}
			}
			return true;
		}

		DocumentOption document;
		if (isRepositoryOpen()) {
			ret = fileRepositoryHandler.close(true);
		} else {
			document = getDocument();
			ret = closeGrsFile(document, true);
		}
		saveConfigFile();
		return ret;
	}
	
	/**
	 * True only when a document exists, has changes and the user answers YES in a YES/NO box.
	 */
	private boolean askForSave(DocumentOption option) {
		Document document = option.tryGetDocument();
		if (document != null && document.getIsChanged()) {
			String fileName = OperationsHelper.getDocumentName(
					option, dictionary);
			MsgBoxResult resultGrs = askForSavingFileDialog(fileName,
					ButtonsConsts.YES_NO);
			return resultGrs.eq(MsgBoxResult.createYES());
		}
		return false;
	}

	/**
	 * Returns true when closing may go on. With a document, a changed UFN that has no path and an
	 * associated GRS are asked about first, one after the other, except on exit. Then the
	 * remaining pending saves go to doCloseGrsFile. Without a document, only on exit is a changed
	 * UFN offered for saving.
	 */
	private boolean closeGrsFile(DocumentOption docopt, boolean isAppExit) {
		Document documentOrNull = docopt.tryGetDocument();
		if (documentOrNull != null) {
			boolean askForSaveGrs = false, askForSaveUfn = false;
			Document doc = documentOrNull;
			UfnOperations ufnop = this.new UfnOperations();

			if (docopt.getUfn().tryGetUfsFilePath() == null &&
					docopt.getUfn().getIsChanged() && (docopt.tryGetDocument() != null)) {
				// On exit this early prompt is skipped, and the UFN is handled by the combined
				// prompt below instead.
				if (isGrsAssociated() && !isAppExit) {
					String ufnName = OperationsHelper.getDocumentName(docopt, dictionary);
					MsgBoxResult result = askForSavingAssociatedUFNFile(ufnName);
					if (result.isYES()) {
						//save the ufn file
						if (ufnop.doSaveUfn()) {
							//the grs needs to be saved
							askForSaveGrs = true;
						} else {
							return false;
						}
					} else if (result.isNO()) {
					} else if (result.isCANCEL() || result.isDialogCancel()) {
						return false;
					} else if (result.isOK() ||
							result.isAPPLY()) {
						throw Err.err();
					} else {
						throw Err.err();
					}

					// After the UFN question, the GRS is asked about. YES returns the result of
					// saving it, and NO goes on to the general check below.
					String grsName = OperationsHelper.getDocumentName(docopt, dictionary);
					MsgBoxResult resultGrs = askForSavingFile(grsName);
					if (resultGrs.isYES()) {
						return saveGrsFile();
					} else if (resultGrs.isNO()) {
					} else if (resultGrs.isCANCEL() || resultGrs.isDialogCancel()) {
						return false;
					} else if (resultGrs.isOK() || resultGrs.isAPPLY()) {
						throw Err.err();
					} else {
						throw Err.err();
					}
				}
			}

			SaveFileOption option = SaveFileOption.create(false, false);
			// UFN changes count toward the close prompt only for an associated document or on app
			// exit; otherwise they stay in the open UFN.
			if (doc.getIsAssociate() || isAppExit) {
				if (docopt.getUfn().getIsChanged()) {
					option = option.setUfn(true);
					askForSaveUfn = true;
				}
			}
			if (doc.getIsChanged()) {
				option = option.setGrs(true);
				askForSaveGrs = true;
			}
			return doCloseGrsFile(option, docopt,
					askForSaveGrs, askForSaveUfn, ufnop);
		} else {
			// With no GRS document, a changed UFN is offered for saving only on exit; closing a
			// GRS otherwise never touches it.
			if (isAppExit) {
				if (docopt.getUfn().getIsChanged()) {
					String ufnName = OperationsHelper.getUfnName(docopt, dictionary);
					MsgBoxResult result = askForSavingUFNFile(ufnName);
					if (result.isYES()) {
						UfnOperations op = new UfnOperations();
						return op.doSaveUfn();
					} else if (result.isNO()) {
					} else if (result.isCANCEL() || result.isDialogCancel()) {
						return false;
					} else if (result.isOK() || result.isAPPLY()) {
						throw Err.err();
					} else {
						throw Err.err();
					}
				}
			}
		}
		return true;
	}

	/**
	 * With both files pending, one dialog lets the user tick which to save, and null means cancel.
	 * The UFN is saved first, because a save-as of an associated UFN sets ufnop.grsChanged and
	 * then forces a GRS save. Example: the user ticks only the UFN and saves it under a new path,
	 * so grsChanged becomes true and saveGrsFile also runs. With one file pending, separate
	 * YES/NO/CANCEL boxes are shown.
	 */
	private boolean doCloseGrsFile(SaveFileOption option,
			DocumentOption docopt,
			boolean askForSaveGrs,
			boolean askForSaveUfn,
			UfnOperations ufnop) {
		if (askForSaveGrs && askForSaveUfn) {
			SaveFileOption resultOrNull = SaveFileMsgBoxDialog.tryShow(parentComp, cFactory, option, dictionary);
			if (resultOrNull == null) {
				return false;
			}
			//User may have saved the ufn file changes
			if (resultOrNull.getUfn()) {
				if (!ufnop.doSaveUfn()) {
					return false;
				}
			}
			// grsChanged is set during the UFN save just above, so it must be read after that
			// save.
			if (resultOrNull.getGrs() || ufnop.grsChanged) {
				//the grs needs to be saved
				if (!saveGrsFile()) {
					return false;
				}
			}
			// Ticking neither file means close without saving.
			if (!resultOrNull.getUfn() && !resultOrNull.getGrs()) {
				return true;
			}
		} else {
			if (askForSaveUfn) {
				MsgBoxResult result;
				// The associated wording warns that the GRS refers to this UFN.
				if (isGrsAssociated()) {
					String ufnName = OperationsHelper.getUfnName(docopt, dictionary);
					result = askForSavingAssociatedUFNFile(ufnName);
				} else {
					String ufnName = OperationsHelper.getUfnName(docopt, dictionary);
					result = askForSavingUFNFile(ufnName);
				}
				if (result.isYES()) {
					if (ufnop.doSaveUfn()) {
					} else {
						return false;
					}
				} else if (result.isNO()) {
				} else if (result.isCANCEL() || result.isDialogCancel()) {
					return false;
				} else if (result.isOK() || result.isAPPLY()) {
					throw Err.err();
				} else {
					throw Err.err();
				}
			}
			// A GRS that was unchanged still needs a save when the UFN it links to moved during
			// this close.
			if (askForSaveGrs || ufnop.grsChanged) {
				String grsName = OperationsHelper.getDocumentName(docopt, dictionary);
				MsgBoxResult result = askForSavingFile(grsName);
				if (result.isYES()) {
					return saveGrsFile();
				} else if (result.isNO()) {
				} else if (result.isCANCEL() || result.isDialogCancel()) {
					return false;
				} else if (result.isOK() || result.isAPPLY()) {
					throw Err.err();
				} else {
					throw Err.err();
				}
			}
		}
		return true;
	}

	public void doOpenGrsProc() {
		grsOpRunner.run(this.doOpenGrs);
	}

	private final Proc doOpenGrs = new Proc() {
		public void run() {
			doOpenGrs();
		}
	};

	/**
	 * In applet mode the GRS is reloaded from the handler. Otherwise the current report is closed
	 * (with prompts), and the open dialog starts at the most recent GRS and accepts .grs and older
	 * .xml files. On OK the app's GRS is closed and the cache cleared, then the file is opened
	 * together with its linked UFN.
	 */
	private void doOpenGrs() {
		if (fileOpHandlerForAppletOrNull != null) {
			openGrsViaHandler();
			return;
		}
		if (closeGrs()) {
			ExtensionFilter extFilter = FileHelper.createSingleExtFilter(
					(String)dictionary.getReportFileFilterDescr().get(), "grs");
			extFilter = FileHelper.addExtension(extFilter,
					(String)dictionary.getOldReportFileFilterDescr().get(), "xml");
			FileDialogResult result = cFactory.showOpenFileDialog(
					parentComp, getReportPath(), extFilter, dictionary);
			if (result.isOK()) {
				FSPath path = result.asOK();
				appMM.closeGrs();
				doClearCacheProc.run();
				doOpenGrsFile(path, true);
			} else if (result.isCANCEL()) {
			} else {
				throw Err.errM(result);
			}
		}
	}

	/**
	 * A null reload, including a UserError the wrapper swallowed, leaves the current document in
	 * place.
	 */
	private void openGrsViaHandler() {
		LorvotecGrs grsOrNull = this.fileOpHandlerForAppletOrNull.tryReloadGrs();
		if (grsOrNull != null) {
			doClearCacheProc.run();
			appMM.openGrsWithoutFSPath(grsOrNull,
					SimpleDataDictHelper.getSimpleDataDict(dictionary));
		}
	}
	
	/**
	 * Decides which server an opened GRS will use, compared with the current document server. GRS
	 * without a server and no current server gives same. GRS without a server but a current one
	 * asks. Equal servers give same unless the current state is offline, which asks. Different
	 * servers ask. Any other option kind raises an error.
	 */
	private DatabaseServerResult getServer(DatabaseServerOption docServer) {
		DocumentOption document = getDocument();
		Server server = document.getStore().getServerState().getServer();
		if (docServer.isNone()) {
			if (ODDLHelper.isNoneServer(server)) {
				return DatabaseServerResult.createSame();
			} else {
				return askForServerIfNone(docServer);
			}
		} else if (docServer.isServer() || docServer.isXml() || docServer.isOracle()) {
			if (toServer(docServer).eq(server)) {
				ODDLState oddlState = document.getStore().getServerState().getOddlState();
				return askForServerIfEq(oddlState, docServer);
			} else {
				return askForServerIfNotEq(docServer);
			}
		} else {
			throw Err.errM(docServer);
		}
	}

	/**
	 * YES keeps the current server; NO takes the GRS's (empty) server.
	 */
	private DatabaseServerResult askForServerIfNone(DatabaseServerOption docServer) {
		MsgBoxResult result = MsgBox.show(parentComp, cFactory,
				MsgBoxIcon.createQUESTION(),
				dictionary.getChangeServerTitle(),
				dictionary.getGrsWithoutDataSourceQuestion(),
				ButtonsConsts.YES_NO_CANCEL, dictionary);
		if (result.isOK()
				|| result.isAPPLY()) {
			throw Err.err();
		} else if (result.isCANCEL() || result.isDialogCancel()) {
			return DatabaseServerResult.createCancel();
		} else if (result.isYES()) {
			return DatabaseServerResult.createSame();
		} else if (result.isNO()) {
			return DatabaseServerResult.createOther(docServer);
		} else {
			throw Err.errM(result);
		}
	}

	/**
	 * The answers are the other way round here: YES switches to the GRS server and NO keeps the
	 * current one.
	 */
	private DatabaseServerResult askForServerIfNotEq(DatabaseServerOption docServer) {
		MsgBoxResult result = MsgBox.show(parentComp, cFactory,
				MsgBoxIcon.createQUESTION(),
				dictionary.getChangeServerTitle(),
				dictionary.getChangeServerQuestion(),
				ButtonsConsts.YES_NO_CANCEL, dictionary);
		if (result.isOK()
				|| result.isAPPLY()) {
			throw Err.err();
		} else if (result.isCANCEL() || result.isDialogCancel()) {
			return DatabaseServerResult.createCancel();
		} else if (result.isYES()) {
			return DatabaseServerResult.createOther(docServer);
		} else if (result.isNO()) {
			return DatabaseServerResult.createSame();
		} else {
			throw Err.errM(result);
		}
	}

	private DatabaseServerResult askForServerIfEq(ODDLState oddlState, DatabaseServerOption docServer) {
		if (isOffline(oddlState)) {
			return askForServerIfOffline(docServer);
		} else {
			return DatabaseServerResult.createSame();
		}
	}

	/**
	 * No data source counts as not offline, so equal servers in that state need no question.
	 */
	private boolean isOffline(ODDLState oddlState) {
		if (oddlState.isOnline()) {
			return false;
		} else if (oddlState.isOffline()) {
			return true;
		} else if (oddlState.isNoDataSource()) {
			return false;
		} else {
			throw Err.errM(oddlState);
		}
	}

	/**
	 * YES keeps the current offline server; NO takes the GRS server.
	 */
	private DatabaseServerResult askForServerIfOffline(DatabaseServerOption docServer) {
		MsgBoxResult result = MsgBox.show(parentComp, cFactory,
				MsgBoxIcon.createQUESTION(),
				dictionary.getChangeStateTitle(),
				dictionary.getChangeStateQuestion(),
				ButtonsConsts.YES_NO_CANCEL, dictionary);
		if (result.isOK()
				|| result.isAPPLY()) {
			throw Err.err();
		} else if (result.isCANCEL() || result.isDialogCancel()) {
			return DatabaseServerResult.createCancel();
		} else if (result.isYES()) {
			return DatabaseServerResult.createSame();
		} else if (result.isNO()) {
			return DatabaseServerResult.createOther(docServer);
		} else {
			throw Err.errM(result);
		}
	}

	/**
	 * Converts the document-file server form into the ODL Server form so it can be compared with
	 * eq. An empty option raises an error, and getServer never passes one.
	 */
	private Server toServer(DatabaseServerOption serverOpt) {
		if (serverOpt.isNone()) {
			throw Err.err();
		} else if (serverOpt.isServer()) {
			DatabaseServer server = serverOpt.asServer();
			return Server.createSql(
					SQLServer.create(
						server.getAddress(),
						server.getDatabase(),
						server.getUser(),
						server.getPassword()));
		} else if (serverOpt.isXml()) {
			XMLFile server = serverOpt.asXml();
			return Server.createXml(XMLServer.create(server.getUri(), server.getXsd()));
		} else if (serverOpt.isOracle()) {
			OracleDatabaseServer server = serverOpt.asOracle();
			OracleServerDescriptor descr = toOracleServerDescriptor(server.getDescriptor());
			return Server.mkOracle(descr, server.getUser(), server.getPassword());
		} else {
			throw Err.errM(serverOpt);
		}
	}

	private static OracleServerDescriptor toOracleServerDescriptor(
			OracleDatabaseServerDescriptor descriptor) {
		if (descriptor.isJdbcThin()) {
			OracleJdbcThinDatabaseServerDescriptor d = descriptor.asJdbcThin();
			return OracleServerDescriptor.mkJdbcThin(d.getAddress(), d.getDatabase());
		} else if (descriptor.isDotnetOleDb()) {
			OracleDotnetOleDbDatabaseServerDescriptor d = descriptor.asDotnetOleDb();
			return OracleServerDescriptor.mkOleDb(d.getProvider(), d.getDatasource());
		} else {
			throw Err.errM(descriptor);
		}
	}

	private void showNoHandlerError() {
		showError(dictionary.getMessageError(), dictionary.getCannotSaveFile());
	}

	/**
	 * Runs on the caller's thread; the app's GRS is closed only if the close prompts allowed it.
	 */
	public void doCloseGrsProc() {
		if (closeGrs()) {
			appMM.closeGrs();
		}
	}

	/**
	 * Only called when the repository is open, so here it returns the repository close result.
	 */
	private boolean doCloseRepositoryGrs() {
		if (isRepositoryOpen()) {
			return fileRepositoryHandler.close(false);
		}
		return true;
	}

	private boolean closeGrs() {
		boolean closed;
		if (isRepositoryOpen()) {
			closed = doCloseRepositoryGrs();
		} else {
			closed = closeGrsFile(getDocument(), false);
		}
		return closed;
	}

	public void doSaveGrsProc() {
		grsOpRunner.run(new Proc() {
			public void run() {
				doSaveGrs();
			}
		});
	}

	/**
	 * Order of cases: applet handler, open repository, missing path handler, then path save. A
	 * document without a path goes to save-as. When the path is not writable, the message is shown
	 * and nothing is saved; saveGrsFile falls back to save-as in that case instead.
	 */
	private void doSaveGrs() {
		DocumentOption docO = getDocument();
		FileOperationsHandler fileOpHOrNull = this.fileOperationsHandlerOrNull;
		FileOpHandlerForApplet fileOpHForAppletOrNull = this.fileOpHandlerForAppletOrNull;
		if (fileOpHForAppletOrNull != null) {
			saveGrsViaHandler(false);
			return;
		}
		if (isRepositoryOpen()) {
			LorvotecGrs grs = tryPrepareGrs();
			if (grs != null) {
				fileRepositoryHandler.saveGrs(grs);
			}
		} else if (fileOpHOrNull == null) {
			showNoHandlerError();
			return;
		} else {
			Document documentOrNull = docO.tryGetDocument();
			if (documentOrNull != null) {
				lorvotec.logic.intf.appliers.FSPath origFP = documentOrNull.tryGetFilePath();
				if (origFP == null) {
					//no grs report used
					saveAsGrs();
				} else {
					FSPath filePath = TypeConverter.toCompLib(origFP);
					if (!checkAccessToFile(filePath, fileOpHOrNull)) {
						return;
					}
					saveGrs(filePath);
				}
			}
		}
	}

	/**
	 * Applet handlers report no file path. The document is therefore marked saved under the
	 * empty-document name when a GRS could be built and the save raised no error.
	 */
	private void saveGrsViaHandler(boolean saveAs) {
		LorvotecGrs grs = tryPrepareGrs();
		if (grs != null) {
			FileOpHandlerForApplet h = fileOpHandlerForAppletOrNull;
			try {
				if (saveAs) {
					h.saveGrsAs(grs);
				} else {
					h.saveGrs(grs);
				}
			} catch (UserError e) {
				showDetailedUserError(e);
				// On failure the document keeps its name and changed state.
				return;
			}
			//rename to the name of a new doc
			appMM.saveGrs(lorvotec.logic.intf.appliers.FSPath.create(
					(String)dictionary.getEmptyDocumentGrsName().get()));
		}
	}

	/**
	 * Builds a GRS from the current document and logic for repository and applet saves. Returns
	 * null unless a document exists and the logic state is logic. The ODDL is cut to the subset
	 * the report uses, the server is converted to file form, and a UFN link is added only for an
	 * associated document that already has a path. Query arguments are kept as they are, while
	 * saveGrsDoc removes unused ones.
	 */
	private LorvotecGrs tryPrepareGrs() {
		DocumentOption docOpt = getDocument();
		DocumentLogicState logic = getLogic().getDocumentLogicState();

		Document documentOrNull = docOpt.tryGetDocument();
		if ((documentOrNull != null) && logic.isLogic()) {
			//prepare the grs elements
			Document doc = documentOrNull;
			ELState els = logic.asLogic();
			ODDLSchema baseOddl =
				ODDLHelper.getODDLValue(docOpt).getSchema().getSchema();
			ODDLSchema rsOddl =
				OddlExtractor.extractSupportODDL(baseOddl,
						ODDLHelper.getHierarchySupport(docOpt),
						els.getState().getReport());
			Server server = docOpt.getStore().getServerState().getServer();
			DatabaseServerOption grsServer = convertServer(server);
			UFNFilePath ufnFileOrNull = null;
			if (isGrsAssociated()) {
				lorvotec.logic.intf.appliers.FSPath filePathOrNull = documentOrNull.tryGetFilePath();
				if (filePathOrNull != null) {
					FSPath fsPath = FSPath.create(documentOrNull.tryGetFilePath().getPath());
					ufnFileOrNull = tryGetUfnFilePath(docOpt, fsPath);
				}
			}
			LimitedTreeData data = els.getData();
			return LorvotecGrs.create(
				els.getState().getReport(), data.getData(), data.getLimits(),
				null, rsOddl, doc.getQueryArgs(),
				doc.tryGetDataLimit(), grsServer, ufnFileOrNull);
		}
		return null;
	}

	/**
	 * True means the file now exists and is writable. An existing file that cannot be written
	 * reports read-only when it is still readable, and access denied otherwise. A missing file is
	 * created at once through the handler, and a failure is reported as access denied.
	 */
	private boolean checkAccessToFile(FSPath filePath, FileOperationsHandler fileOpH) {
		if (fileOpH.fileExists(filePath.getPath())) {
			if (!fileOpH.canWrite(filePath.getPath())) {
				Model pathM = new ConstModel(filePath.getPath());
				Model msgM;
				if (fileOpH.canRead(filePath.getPath())) {
					msgM = dictionary.getFileReadonly(pathM);
				} else {
					msgM = dictionary.getFileAccessDenied(pathM);
				}
				showError(dictionary.getMessageError(), msgM);
				return false;
			}
			return true;
		} else {
			if (!fileOpH.createNewFile(filePath.getPath())) {
				Model msgM = dictionary.getFileAccessDenied(
						new ConstModel(filePath.getPath()));
				showError(dictionary.getMessageError(), msgM);
				return false;
			}
			return true;
		}
	}

	/**
	 * Builds the GRS like tryPrepareGrs, but links the UFN relative to the target filePath and
	 * removes unused query arguments, then saves through the handler. Without a document it
	 * returns false silently. A document whose logic is neither logic nor none raises an error. On
	 * success the app records filePath as the document path.
	 */
	private boolean saveGrsDoc(DocumentOption docOpt, DocumentLogicState logic,
			               FSPath filePath) {
		boolean success = false;
		FileOperationsHandler fileOpHOrNull = this.fileOperationsHandlerOrNull;
		if (fileOpHOrNull == null) {
			showNoHandlerError();
			return success;
		}
		if (docOpt.tryGetDocument() != null && logic.isLogic()) {
			Document doc = docOpt.tryGetDocument();
			ELState els = logic.asLogic();
			ODDLSchema baseOddl = ODDLHelper.getODDLValue(docOpt).getSchema().getSchema();
			ODDLSchema rsOddl = OddlExtractor.extractSupportODDL(baseOddl,
					ODDLHelper.getHierarchySupport(docOpt),
					els.getState().getReport());
			Server server = docOpt.getStore().getServerState().getServer();
			DatabaseServerOption grsServer = convertServer(server);
			UFNFilePath ufnPath = null;
			if (isGrsAssociated()) {
				ufnPath = tryGetUfnFilePath(docOpt, filePath);
			}
			LimitedTreeData data = els.getData();
			RSQueryArgs correctArgs = removeUnusedArgs(doc.getQueryArgs(),
					els.getState().getReport().getEntityParams(),
					els.getState().getReport().getValueParams());
			LorvotecGrs grs = LorvotecGrs.create(els.getState().getReport(),
					data.getData(), data.getLimits(),
					null, rsOddl, correctArgs,
					doc.tryGetDataLimit(), grsServer, ufnPath);
			success = fileOpHOrNull.saveGrs(filePath, grs);
		} else if ((docOpt.tryGetDocument() != null)
			       && (!logic.isNone())) {
			 //it should not happen
			throw Err.err();
		}
		if (success) {
			appMM.saveGrs(TypeConverter.fromCompLib(filePath));
		}
		return success;
	}

	/**
	 * The validator receives the entity parameters in RSQueryParams form, together with the value
	 * parameters.
	 */
	private RSQueryArgs removeUnusedArgs(RSQueryArgs args, RSEntityParams entityParams,
			RSQueryValueParams valueParams) {
		ODLValidatorIntf validator = ODLFactory.createValidator();
		return validator.removeUnusedArgs(args, extractRSQueryParams(entityParams), valueParams);
	}

	/**
	 * Starts from EMPTY and puts each entry's key with its value's reference; an empty parameter
	 * set gives EMPTY.
	 */
	private static RSQueryParams extractRSQueryParams(RSEntityParams params) {
		RSEntityParams.Entry[] vs = params.getAll();
		RSQueryParams ret = RSQueryParams.EMPTY;
		for (int i = 0;i < vs.length;i++) {
			RSEntityParams.Entry entry = vs[i];
			Err.errN(entry);
			ret = ret.put(entry.key, entry.value.getRef());
		}
		return ret;
	}

	private UFNFilePath tryGetUfnFilePath(DocumentOption docOpt, FSPath filePath) {
		lorvotec.logic.intf.appliers.FSPath ufsPath = docOpt.getUfn().tryGetUfsFilePath();
		FileOperationsHandler fileOpHOrNull = this.fileOperationsHandlerOrNull;
		if (fileOpHOrNull == null) {
			return null;
		}
		if (ufsPath != null) {
			//compute the relation path
			String path = ufsPath.getPath();
			int sepIndex = path.lastIndexOf(fileOpHOrNull.getFileSeparator());
			if (sepIndex != -1) {
				String fileUfn = path.substring(sepIndex + 1, path.length());
				String pathUfn = path.substring(0, sepIndex + 1);
				String pathGrs = filePath.getPath();
				int pos = pathGrs.lastIndexOf(fileOpHOrNull.getFileSeparator());
				if (pos != -1) {
					pathGrs = pathGrs.substring(0, pos + 1);
					pathUfn = getRealationalityPath(pathGrs, pathUfn, fileOpHOrNull.getFileSeparator());
				}
				return UFNFilePath.create(pathUfn, fileUfn);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	private String getRealationalityPath(String grsFile, String ufnFile,
			String fileSeparator) {
		String newGrs = CURRENT_DIR;
		int pos = 0, newPos;
		while (pos < grsFile.length()-1) {
			newPos = grsFile.indexOf(fileSeparator, pos);
			if (newPos == -1) {
				break;
			}
			if (grsFile.regionMatches(true, pos, ufnFile, pos, newPos - pos + 1)) {
				pos = newPos + 1;
				continue;
			}
			break;
		}
		if (pos > 0) {
			grsFile = grsFile.substring(pos, grsFile.length());
			int dirCount = countDirectory(grsFile, fileSeparator);
			for (int i = 0;i < dirCount;i++) {
				newGrs = newGrs + PATH_UP_MOVE;
			}
			newGrs = newGrs + ufnFile.substring(pos, ufnFile.length());
			return newGrs;
		} else {
			return ufnFile;
		}
	}

	/**
	 * Counts the separators found while pos stays below length minus one; "g\" gives 1, "a\b\"
	 * gives 2 and "" gives 0.
	 */
	private static int countDirectory(String str, String fileSeparator) {
		int pos = 0, count = 0;
		while (pos < str.length()-1) {
			pos = str.indexOf(fileSeparator, pos);
			if (pos == -1) {
				break;
			}
			pos++;
			count++;
		}
		return count;
	}

	/**
	 * Only SQL, XML and Oracle servers are written into GRS and UFN files; the external kinds and
	 * none all become an empty option.
	 */
	private DatabaseServerOption convertServer(Server server) {
		if (server.isSql()) {
			SQLServer sqlServer = server.asSql();
			return DatabaseServerOption.mkServer(sqlServer.getAddress(),
				sqlServer.getDatabase(), sqlServer.getUser(),
				sqlServer.getPassword());
		} else if (server.isXml()) {
			XMLServer xmlServer = server.asXml();
			return DatabaseServerOption.mkXml(
				xmlServer.getUri(), xmlServer.getXsd());
		} else if (server.isOracle()) {
			OracleServer oraServer = server.asOracle();
			return DatabaseServerOption.mkOracle(
					toOracleDatabaseServerDescriptor(oraServer.getDescriptor()),
					oraServer.getUser(), oraServer.getPassword());
		} else if (server.isExternalOracle()) {
			return DatabaseServerOption.createNone();
		} else if (server.isExternalResultSets()) {
			return DatabaseServerOption.createNone();
		} else if (server.isExternalXml()) {
			return DatabaseServerOption.createNone();
		} else if (server.isNone()) {
			return DatabaseServerOption.createNone();
		} else {
			throw Err.errM(server);
		}
	}

	private OracleDatabaseServerDescriptor toOracleDatabaseServerDescriptor(
			OracleServerDescriptor descr) {
		if (descr.isJdbcThin()) {
			OracleJdbcThinDescriptor d = descr.asJdbcThin();
			return OracleDatabaseServerDescriptor.
					mkJdbcThin(d.getAddress(), d.getDatabase());
		} else if (descr.isOleDb()) {
			OracleOleDbDescriptor d = descr.asOleDb();
			return OracleDatabaseServerDescriptor.
					mkDotnetOleDb(d.getProvider(), d.getDatasource());
		} else {
			throw Err.errM(descr);
		}
	}

	/**
	 * Any exception while building or saving is reported as an incorrect file type, and false is
	 * returned.
	 */
	private boolean saveGrs(FSPath path) {
		try {
			return saveGrsDoc(getDocument(), getLogic().getDocumentLogicState(), path);
		} catch (Exception e) {
			showError(dictionary.getMessageError(), dictionary.getIncorrectFileType());
			return false;
		}
	}

	public void doSaveAsGrsProc() {
		grsOpRunner.run(new Proc() {
			public void run() {
				if (fileOpHandlerForAppletOrNull != null) {
					saveGrsViaHandler(true);
				} else {
					saveAsGrs();
				}
			}
		});
	}

	/**
	 * False only when an applet handler exists and refuses save-as.
	 */
	public boolean isSaveAsSupported() {
		FileOpHandlerForApplet handler = fileOpHandlerForAppletOrNull;
		if (handler != null && !handler.isSaveAsSupported()) {
			return false;
		}
		return true;
	}

	/**
	 * Used by the close flow, where the result decides whether closing goes on. A path that cannot
	 * be written gets an information message and then save-as. A document without a path goes
	 * straight to save-as, and no document gives false.
	 */
	private boolean saveGrsFile() {
		FileOperationsHandler fileOpHOrNull = this.fileOperationsHandlerOrNull;
		if (fileOpHOrNull == null) {
			showNoHandlerError();
			return false;
		}
		DocumentOption docO = getDocument();
		FSPath filePath;

		if (docO.tryGetDocument() != null) {
			lorvotec.logic.intf.appliers.FSPath origFP = docO.tryGetDocument().tryGetFilePath();
			if (origFP == null) {
				//no grs report used
				return saveAsGrs();
			} else {
				filePath = TypeConverter.toCompLib(origFP);
				if (!checkAccessToFile(filePath, fileOpHOrNull)) {
					Model msgM = dictionary.getSaveInOtherFile();
					showError(dictionary.getMessageInformation(), msgM);
					return saveAsGrs();
				}
				return saveGrs(filePath);
			}
		}
		return false;
	}

	/**
	 * The save dialog starts at the latest GRS path with a .grs extension. It opens again whenever
	 * saveGrsDoc returns false; the handler wrapper has already shown that failure. Cancel ends
	 * the loop with false, and an exception shows a cannot-save message and also ends it.
	 */
	private boolean saveAsGrs() {
		boolean retValue = false;
		DocumentOption docO = getDocument();
		Document doc = docO.tryGetDocument();
		if (doc != null) {
			boolean trySave = true;
			while (trySave) {
				trySave = false;
				FSPath path = FileHelper.fixPathExtension(getReportPath(), "grs", separator);
				ExtensionFilter extFilter = FileHelper.createSingleExtFilter(
						(String)dictionary.getReportFileFilterDescr().get(), "grs");
				FileDialogResult result = cFactory.
					showSaveFileDialog(parentComp, path, extFilter, dictionary, "grs", createQuestionMsgBox());
				if (result.isOK()) {
					path = result.asOK();
					try {
						boolean ret = saveGrsDoc(getDocument(), getLogic().getDocumentLogicState(), path);
						if (ret) {
							retValue = true;
						} else {
							trySave = true;
						}
					} catch (Exception e) {
						Err.info(e, "Can't save file as " + path);
						showError(dictionary.getMessageError(), dictionary.getCannotSaveFile());
					}
				}
			}
		}
		return retValue;
	}

	private MsgBoxResult askForSavingFile(String fileName) {
		return askForSavingFileDialog(fileName, ButtonsConsts.YES_NO_CANCEL);
	}

	/**
	 * An empty name selects the message that mentions no file.
	 */
	private MsgBoxResult askForSavingFileDialog(String fileName,
			MsgBoxButtons buttons) {
		Model messM;
		if (fileName.length() > 0) {
			messM = dictionary.getSaveFileMessage(new ConstModel(fileName));
		} else {
			messM = dictionary.getSaveFileMessageSimple();
		}
		return MsgBox.show(parentComp, cFactory,
				MsgBoxIcon.createQUESTION(), dictionary.getSaveFileTitle(),
				messM, buttons, dictionary);
	}

	private MsgBoxResult askForSavingBeforeOpeningAssociatedUFNFile() {
		return MsgBox.show(parentComp, cFactory,
				MsgBoxIcon.createQUESTION(), dictionary.getSaveFileTitle(),
				dictionary.getSaveUfnBeforeOpenAssociatedUfnFileMessage(),
				ButtonsConsts.YES_NO_CANCEL, dictionary);
	}

	private MsgBoxResult askForSavingAssociatedUFNFile(String fileName) {
		return MsgBox.show(parentComp, cFactory,
				MsgBoxIcon.createQUESTION(), dictionary.getSaveFileTitle(),
				dictionary.getSaveAssociatedUfnFileMessage(new ConstModel(fileName)),
				ButtonsConsts.YES_NO_CANCEL, dictionary);
	}

	private MsgBoxResult askForSavingUFNFile(String fileName) {
		Model messM;
		if (fileName.length() > 0) {
			messM = dictionary.getSaveUfnFileMessage(new ConstModel(fileName));
		} else {
			messM = dictionary.getSaveUfnFileMessageSimple();
		}
		return MsgBox.show(parentComp, cFactory,
				MsgBoxIcon.createQUESTION(), dictionary.getSaveFileTitle(),
				messM, ButtonsConsts.YES_NO_CANCEL, dictionary);
	}

	/**
	 * Offers only YES and NO; the caller still handles a closed dialog.
	 */
	private MsgBoxResult askForOpeningUFNFile(String fileName) {
		return MsgBox.show(parentComp, cFactory,
				MsgBoxIcon.createQUESTION(), dictionary.getOpenFileTitle(),
				dictionary.getOpenUfnFileMessage(new ConstModel(fileName)),
				ButtonsConsts.YES_NO, dictionary);
	}

	/**
	 * OK confirms replacing the current server in setServer.
	 */
	private MsgBoxResult askForChangeServer() {
		return MsgBox.show(parentComp, cFactory,
				MsgBoxIcon.createQUESTION(), dictionary.getOpenFileTitle(),
				dictionary.getChangeServerRequestion(),
				ButtonsConsts.OK_CANCEL, dictionary);
	}

	/**
	 * OK confirms dropping the GRS association.
	 */
	private MsgBoxResult askForUnAssociateGrsFile() {
		return MsgBox.show(parentComp, cFactory,
				MsgBoxIcon.createQUESTION(), dictionary.getSaveFileTitle(),
				dictionary.getAssociatedUfnFileMessage(),
				ButtonsConsts.OK_CANCEL, dictionary);
	}

	/**
	 * Pairs each failure kind with its message and passes the failing item as details; an OK
	 * result shows nothing, and an unknown kind raises an error.
	 */
	private void showHtmlGenerateError(HtmlDetailResult result) {
		Model titleMsg = dictionary.getMessageError();
		if (!result.isOK()) {
			if (result.isFileSaveError()) {
				showHtmlError(titleMsg, dictionary.getGenerateHtmlFileSaveError(),
						new ConstModel(result.asFileSaveError()));
			} else if (result.isDirCreateError()) {
				showHtmlError(titleMsg, dictionary.getGenerateHtmlDirCreateError(),
						new ConstModel(result.asDirCreateError()));
			} else if (result.isImageSaveError()) {
				showHtmlError(titleMsg, dictionary.getGenerateHtmlImageSaveError(),
						new ConstModel(result.asImageSaveError()));
			} else if (result.isChartSaveError()) {
				showHtmlError(titleMsg, dictionary.getGenerateHtmlChartSaveError(),
						new ConstModel(result.asChartSaveError()));
			} else {
				throw Err.errM(result);
			}
		}
	}

	private void showHtmlError(Model titleM, Model errorKindM, Model detailsM) {
		showDetailedError(titleM, dictionary.getGenerateHtmlFailure(errorKindM), detailsM);
	}

	private void showError(Model titleM, Model messageM) {
		MsgBox.show(parentComp, cFactory,
				MsgBoxIcon.createERROR(), titleM, messageM,
				ButtonsConsts.OK, dictionary);
	}

	/**
	 * Null details give a plain error box instead of the expandable one.
	 */
	private void showDetailedError(Model titleM, Model messageM, Model detailsOrNull) {
		if (detailsOrNull != null) {
			DetailedMsgBox.show(parentComp, cFactory,
					titleM, messageM, detailsOrNull, dictionary);
		} else {
			showError(titleM, messageM);
		}
	}

	/**
	 * A UserError without a message shows an empty text, and its cause message, when present,
	 * becomes the details.
	 */
	private void showDetailedUserError(UserError e) {
		String messageOrNull = e.tryGetMessage();
		messageOrNull = messageOrNull == null ? "" : messageOrNull;
		String detailsOrNull = e.tryGetCauseMessage();
		Model detailsM = detailsOrNull == null ? null : new ConstModel(detailsOrNull);
		showDetailedError(dictionary.getMessageError(),
				new ConstModel(messageOrNull), detailsM);
	}

	private DocumentOption getDocument() {
		return (DocumentOption)documentModel.get();
	}

	private LogicDoc getLogic() {
		return (LogicDoc)elStateModel.get();
	}

	/**
	 * Connect: if the current UFS differs from the empty schema of the current server, the user
	 * confirms first, and cancel changes nothing. The server is then added to the history as
	 * online, the document gets an offline-retrieving state, and the UFN is marked changed when it
	 * is not empty for the new server. Offline: history entry offline, state offline normal. None:
	 * no data source, and no history entry.
	 */
	private void setServer(ServerResult sr) {
		if (sr.isConnect()) {
			UFSchema ufs = getLogic().getUfs();
			if (!ufs.eq(UFNHelpers.getEmptySchema(getServer()))) {
				MsgBoxResult res = askForChangeServer();
				if (res.isCANCEL() || res.isDialogCancel()) {
					return;
				} else if (res.isNO() || res.isYES()) {
					throw Err.err();
				} else if (res.isOK() || res.isAPPLY()) {
					//do nothing
				} else {
					throw Err.err();
				}
			}

			Server newServer = sr.asConnect();

			//add the new connected server to the history list
			DatabaseServerOption dso = convertServer(newServer);
			lorvotec.config.DatabaseServerOption opt = ConfigHelper.convert(dso);
			ServerWithState sws =
				ServerWithState.create(opt, ServerState.createOnline());
			configMM.addServerToHistory(sws);

			documentMM.setServerState(lorvotec.logic.intf.appliers.ServerState.create(
					newServer, ODDLState.createOffline(
							OfflineState.createRetrieving()), false));
			setIsChangedUfnIfNeeded(newServer);

		} else if (sr.isOffline()) {
			Server newServer = sr.asOffline();

			//add the new offline server to the history list
			DatabaseServerOption dso = convertServer(newServer);
			lorvotec.config.DatabaseServerOption opt = ConfigHelper.convert(dso);
			ServerWithState sws =
				ServerWithState.create(opt, ServerState.createOffline());
			configMM.addServerToHistory(sws);

			documentMM.setServerState(lorvotec.logic.intf.appliers.ServerState.create(
					newServer, ODDLState.createOffline(
						OfflineState.createNormal()), false));
		} else if (sr.isNone()) {
			Server newServer = Server.createNone();
			documentMM.setServerState(lorvotec.logic.intf.appliers.ServerState.create(
				newServer, ODDLState.createNoDataSource(), false));
		} else {
			throw Err.errM(sr);
		}
	}

	/**
	 * A none result means the wizard was closed without a choice, so the server stays as it is.
	 */
	public void doShowServerDialogProc(Model changesEnabledM) {
		ServerResultOption res =
			DataSourceWizard.show(parentComp, documentModel, isOracleDotnet,
				cFactory, dictionary, changesEnabledM, configModel, appMM);
		if (res.isValue()) {
			setServer(res.asValue());
		} else if (!res.isNone()) {
			throw Err.errM(res);
		}
	}

	/**
	 * A UFS that is not the empty schema for the given server counts as a change that must be
	 * saved.
	 */
	private void setIsChangedUfnIfNeeded(Server server) {
		UFSchema ufs = getLogic().getUfs();
		if (!ufs.eq(UFNHelpers.getEmptySchema(server))) {
			documentMM.setIsChangedUfn(true);
		}
	}

	public void doGeneratePDFProc() {
		pdfOpRunner.run(new Proc() {
			public void run() {
				pdfStats.setOperationInfo((String)dictionary.getGeneratingPdf().get());
				generatePDF();
				pdfStats.setOperationDone();
			}
		});
	}

	public void doGeneratePDFAdvancedProc() {
		pdfOpRunner.run(new Proc() {
			public void run() {
				pdfStats.setOperationInfo((String)dictionary.getGeneratingPdf().get());
				generatePDFAdvanced();
				pdfStats.setOperationDone();
			}
		});
	}

	/**
	 * The path comes from the export dialog, and cancel returns false. The image directory is
	 * derived from the HTML path and passed to the converter, so image links point there. A failed
	 * conversion or file write shows an error and returns false.
	 */
	private boolean generateHTML() {
		String ext = "html";
		ExtensionFilter extFilter = FileHelper.createSingleExtFilter(
				(String)dictionary.getHtmlFileFilterDescr().get(), ext);

		lorvotec.logic.intf.appliers.FSPath htmlPath = tryConvert(tryCalcExportPath(ext, extFilter));

		if (htmlPath == null) {
			//the dialog has been canceled
			return false;
		}

		String imgsDir = HtmlUtil.getHtmlImageDir(htmlPath);

		HTMLPage page = convertFunc.tryConvertReportToHtml(imgsDir);
		if (page == null) {
			dialog.showOperationFailed();
			return false;
		}

		HtmlDetailResult result =
			HtmlUtil.generateHtml(page, chartFactory, htmlPath, imgsDir, fms);
		if (isError(result)) {
			showHtmlGenerateError(result);
			return false;
		}
		return true;
	}

	/**
	 * The four known failure kinds count as errors; an unknown kind raises an error.
	 */
	private boolean isError(HtmlDetailResult result) {
		if (result.isOK()) {
			return false;
		} else if (result.isFileSaveError()
				|| result.isDirCreateError()
				|| result.isImageSaveError()
				|| result.isChartSaveError()) {
			return true;
		} else {
			throw Err.errM(result);
		}
	}

	private lorvotec.logic.intf.appliers.FSPath tryConvert(FSPath pathOrNull) {
		if (pathOrNull == null) {
			return null;
		}
		return TypeConverter.fromCompLib(pathOrNull);
	}

	public void doGenerateHTMLProc() {
		htmlOpRunner.run(new Proc() {
			public void run() {
				htmlStats.setOperationInfo((String)dictionary.getGeneratingHtml().get());
				generateHTML();
				htmlStats.setOperationDone();
			}
		});
	}

	/**
	 * The dialog starts at the latest export path with the extension fixed. An accepted path is
	 * passed to configMM.setExportPath before it is returned, and cancel gives null.
	 */
	private FSPath tryCalcExportPath(String extension, ExtensionFilter extFilter) {
		FSPath path = FileHelper.fixPathExtension(getExportPath(), extension, separator);
		FileDialogResult result = cFactory.
			showSaveFileDialog(parentComp, path, extFilter, dictionary, extension, createQuestionMsgBox());
		if (result.isOK()) {
			path = result.asOK();
			configMM.setExportPath(TypeConverter.fromCompLib(path));
			return path;
		} else if (result.isCANCEL()) {
			return null;
		} else {
			throw Err.errM(result);
		}
	}

	/**
	 * Steps a progressive print until it reports finished and then extracts the document. A null
	 * from creating, from the finished check or from a step gives null, which callers report as a
	 * failed operation.
	 */
	private PrintDoc tryGetPrinting() {
		ProgressivePrintDoc print = printingGetter.tryCreatePrinting();
		if (print == null) {
			return null;
		}
		while (true) {
			Boolean finish = printingGetter.tryIsPrintFinished(print);
			if (finish == null) {
				return null;
			}
			if (finish) {
				return printingGetter.tryExtractPrintDoc(print);
			}
			print = printingGetter.tryPrintStep(print);
			if (print == null) {
				return null;
			}
		}
	}

	/**
	 * The options dialog is seeded with the export path only when a document exists, and a null
	 * result means cancelled. The options supply the file name, owner and user passwords and four
	 * permission flags. A successful write is followed by the font check.
	 */
	private void generatePDFAdvanced() {
		String pathOrNull = tryGetInitPath("pdf");
		PDFComplexOptions options =
			PDFComplexOptionsDialog.tryShow(parentComp, cFactory, dictionary, pathOrNull);
		if (options != null) {
			try {
				PrintDoc rd = tryGetPrinting();
				if (rd == null) {
					dialog.showOperationFailed();
				} else {
					lorvotec.pdfgenerator.elements.Document pdfDoc =
						new lorvotec.pdfgenerator.elements.Document(rd, ttfsOrNull);
					PDFReturnCode retCode =
						pdfDoc.generate(options.getFileName(), options.getOwnerPasswd(),
								options.getUserPassdw(), options.getFlPrint(),
								options.getFlModifyCont(), options.getFlCopy(),
								options.getFlModifyAnnot());
					if (retCode.isOk()) {
						checkPDFFonts(pdfDoc);
					} else if (retCode.isError()) {
						showPDFFailureMsg(retCode.asError());
					} else {
						throw Err.errM(retCode);
					}
				}
			} catch (Exception e) {
				Err.info(e, "Cann't generate PDF file ");
				showError(dictionary.getMessageError(), dictionary.getGeneratePdfFailure());
			}
		}
	}

	/**
	 * Cancelling the path dialog does nothing. An exception anywhere in printing or writing is
	 * logged and shown as a PDF failure.
	 */
	private void generatePDF() {
		String ext = "pdf";
		ExtensionFilter extFilter = FileHelper.createSingleExtFilter(
				(String)dictionary.getPdfFileFilterDescr().get(), ext);
		FSPath path = tryCalcExportPath(ext, extFilter);
		if (path != null) {
			try {
				PrintDoc rd = tryGetPrinting();
				if (rd == null) {
					dialog.showOperationFailed();
				} else {
					lorvotec.pdfgenerator.elements.Document pdfDoc =
						new lorvotec.pdfgenerator.elements.Document(rd, ttfsOrNull);
					PDFReturnCode retCode = pdfDoc.generate(path.getPath());
					if (retCode.isOk()) {
						checkPDFFonts(pdfDoc);
					} else if (retCode.isError()) {
						showPDFFailureMsg(retCode.asError());
					} else {
						throw Err.errM(retCode);
					}
				}
			} catch (Exception e) {
				Err.info(e, "Cann't generate PDF file " + path);
				showError(dictionary.getMessageError(), dictionary.getGeneratePdfFailure());
			}
		}
	}

	/**
	 * Only access-denied and writing errors carry detail text; every kind is shown inside the main
	 * PDF error message.
	 */
	private void showPDFFailureMsg(PDFError error) {
		Model detailsM = null;
		Model pdfErrorFileExistIsDir;
		if (error.isFileExistIsDir()) {
			pdfErrorFileExistIsDir = dictionary.getPdfErrorFileExistIsDir();
		} else if (error.isFileExistCannotRead()) {
			pdfErrorFileExistIsDir = dictionary.getPdfErrorFileExistCannotRead();
		} else if (error.isFileExistCannotWrite()) {
			pdfErrorFileExistIsDir = dictionary.getPdfErrorFileExistCannotWrite();
		} else if (error.isFileAccessDenied()) {
			pdfErrorFileExistIsDir = dictionary.getPdfErrorFileAccesDenied();
			detailsM = new ConstModel(error.asFileAccessDenied());
		} else if (error.isFileNewCannotCreate()) {
			pdfErrorFileExistIsDir = dictionary.getPdfErrorFileNewCannotCreate();
		} else if (error.isFileWritingError()) {
			pdfErrorFileExistIsDir = dictionary.getPdfErrorFileWritingError();
			detailsM = new ConstModel(error.asFileWritingError());
		} else {
			throw Err.errM(error);
		}
		showDetailedError(dictionary.getMessageError(), dictionary.getPdfErrorFileMainMsg(pdfErrorFileExistIsDir), detailsM);
	}

	/**
	 * Runs on the caller's thread, not through xlsOpRunner.
	 */
	public void doOpenXLSProc() {
		xlsStats.setOperationInfo((String)dictionary.getOpeningXlsFile().get());
		doOpenXLS();
		xlsStats.setOperationDone();
	}

	private void doOpenXLS() {
		ConvertCell cell = convertFunc.tryConvertReportToXLS();
		if (cell == null) {
			dialog.showOperationFailed();
		} else {
			try {
				xlsRenderer.showSheet(cell);
			} catch (Exception e) {
				showError(dictionary.getMessageError(), dictionary.getOpenXlsFailure());
			}
		}
	}

	public void doGenerateXLSProc() {
		xlsOpRunner.run(new Proc() {
			public void run() {
				xlsStats.setOperationInfo((String)dictionary.getGeneratingXls().get());
				doGenerateXLS();
				xlsStats.setOperationDone();
			}
		});
	}

	/**
	 * Requires a loaded logic state: none or any other kind raises an error. The chosen path goes
	 * through fixPathExtension with "xls" again after the dialog. A renderer error is shown with
	 * its text as details.
	 */
	private void doGenerateXLS() {
		DocumentLogicState dls = getLogic().getDocumentLogicState();
		if (dls.isNone()) {
			throw Err.err();
		}
		if (dls.isLogic()) {
			String ext = "xls";
			ExtensionFilter extFilter = FileHelper.createSingleExtFilter(
					(String)dictionary.getXlsFileFilterDescr().get(), "xls");
			FSPath path = tryCalcExportPath(ext, extFilter);
			if (path != null) {
				path = FileHelper.fixPathExtension(path, "xls", separator);
				ConvertCell cell = convertFunc.tryConvertReportToXLS();
				if (cell == null) {
					dialog.showOperationFailed();
				} else {
					XlsResult result = xlsRenderer.renderSheet(cell, path.getPath());
					if (!result.isOK()) {
						if (result.isError()) {
							Model messM = dictionary.getGenerateXlsFailure();
							showDetailedError(dictionary.getMessageError(), messM, new ConstModel(result.asError()));
						} else {
							throw Err.errM(result);
						}
					}
				}
			}
		} else {
			throw Err.errM(dls);
		}
	}
	
	/**
	 * Uses the first GRS history entry, or DEFAULT_PATH ("Rpt1") when the history is empty.
	 */
	private FSPath getReportPath() {
		FSPathOption path = FSPathOption.createNone();
		FullConfig conf = (FullConfig)configModel.get();
		GrsHistory grsHist = conf.getConfig().getGrsHistory();
		if (grsHist.size() > 0) {
			path = FSPathOption.createPath(lorvotec.logic.intf.appliers.FSPath.
					create(grsHist.get(0).getFileName().getPath()));
		}
		return getPath(path, DEFAULT_PATH);
	}

	/**
	 * The latest export path, or the report path when no export has been recorded.
	 */
	private FSPath getExportPath() {
		FullConfig conf = (FullConfig)configModel.get();
		FSPathHistory exportHist = conf.getConfig().getExportPaths().getExportPathHistory();
		if (exportHist.size() > 0) {
			return FSPath.create(exportHist.get(0).getPath());
		}
		return getReportPath();
	}

	/**
	 * The latest UFS history path, falling back to the report path.
	 */
	private FSPath getUfnPath() {
		FullConfig conf = (FullConfig)configModel.get();
		FSPathHistory ufnHist = conf.getConfig().getUfsHistory();
		if (ufnHist.size() > 0) {
			return FSPath.create(ufnHist.get(0).getPath());
		}
		return getReportPath();
	}
	
	/**
	 * Any exception during the import is shown as an import failure, and the status is cleared in
	 * finally.
	 */
	public void doImportHTMLProc() {
		htmlOpRunner.run(new Proc() {
			public void run() {
				htmlStats.setOperationInfo((String)dictionary.getImportingHtml().get());
				try {
					doImportHTML();
				} catch (Exception e) {
					showError(dictionary.getMessageError(),
						dictionary.getImportHtmlFailure());
				} finally {
					htmlStats.setOperationDone();
				}
			}
		});
	}

	/**
	 * The current report is closed (with prompts) before the dialog, which accepts html and htm.
	 * The parsed page becomes a report schema and a GRS with empty data, no server and no UFN
	 * link. It opens without a path and is marked changed so that closing asks for a save. Without
	 * a path handler an error is raised.
	 */
	private void doImportHTML() {
		if (closeGrs()) {
			Extensions exts = new Extensions();
			exts = exts.add("html");
			exts = exts.add("htm");

			ExtensionFilter extFilter = FileHelper.createMultipleExtFilter(
					(String)dictionary.getHtmlFileFilterDescr().get(), exts);
			FileDialogResult result = cFactory.showOpenFileDialog(
					parentComp, getReportPath(),
					extFilter, dictionary);
			if (result.isOK()) {
				synchronized (lock) {
					FSPath path = result.asOK();
					FileOperationsHandler fileOpHOrNull = this.fileOperationsHandlerOrNull;
					if (fileOpHOrNull == null) {
						throw Err.err();
					}
					HtmlData htmlDataOrNull = fileOpHOrNull.tryParseHTML(path);
					if (htmlDataOrNull != null) {
						ReportSchema rpt = convertFunc.tryImportHtml(htmlDataOrNull);
						if (rpt != null) {
							LorvotecGrs grs = LorvotecGrs.create(rpt,
									TreeData.EMPTY, null, null, null,
									RSQueryArgs.EMPTY,
									null,
									DatabaseServerOption.createNone(),
									null);
							appMM.openGrsWithoutFSPath(grs, SimpleDataDictHelper.getSimpleDataDict(dictionary));
							if (getDocument().getUfn().tryGetUfsFilePath() != null) {
								documentMM.setIsAssociated(true);
							}
							appMM.documentCmd(DocumentCmd.createSetIsChangedDocument(true));
						} else {
							showError(dictionary.getMessageError(), dictionary.getImportHtmlFailure());
						}
					} else {
						showError(dictionary.getMessageError(), dictionary.getImportHtmlFailure());
					}
				}
			} else if (result.isCANCEL()) {
			} else {
				throw Err.errM(result);
			}
		}
	}

	public String getDocumentName() {
		return OperationsHelper.getDocumentName(getDocument(), dictionary);
	}

	public void doNewUfnProc() {
		ufnOpRunner.run(new Proc() {
			public void run() {
				doNewUfn();
			}
		});
	}

	/**
	 * Under the lock. An associated GRS must first be un-associated with OK, and cancel leaves
	 * everything as it is.
	 */
	private void doNewUfn() {
		synchronized (lock) {
			if (isGrsAssociated()) {
				MsgBoxResult result = askForUnAssociateGrsFile();
				if (result.isCANCEL() || result.isDialogCancel()) {
				} else if (result.isNO() || result.isYES()) {
					throw Err.err();
				} else if (result.isOK() || result.isAPPLY()) {
					openEmptyUfn();
				} else {
					throw Err.err();
				}
			} else {
				openEmptyUfn();
			}
		}
	}

	/**
	 * A changed UFN is offered for saving, and on YES the save must succeed before going on. The
	 * association is then cleared and an empty UFN is opened against the current GRS support
	 * schema.
	 */
	private void openEmptyUfn() {
		UfnDocument ufn = getDocument().getUfn();
		if (ufn.getIsChanged()) {
			//ask for saving the ufn file
			MsgBoxResult result =
				askForSavingUFNFile(OperationsHelper.getUfnName(getDocument(), dictionary));
			if (result.isCANCEL() || result.isDialogCancel()) {
				return;
			} else if (result.isYES()) {
				if (!new UfnOperations().doSaveUfn()) {
					return;
				}
			} else if (result.isNO()) {
			} else if (result.isOK() || result.isAPPLY()) {
				throw Err.err();
			} else {
				throw Err.err();
			}
			documentMM.setIsAssociated(false);
			appMM.openEmptyUfn(getGrsSchema());
		} else {
			documentMM.setIsAssociated(false);
			appMM.openEmptyUfn(getGrsSchema());
		}
	}

	/**
	 * Runs on the caller's thread without a runner.
	 */
	public void doOpenUfnProc() {
		doOpenUfn();
	}

	/**
	 * closeUfnFile settles the association and unsaved changes first. The dialog starts at the
	 * latest UFS path and accepts .ufn and older .xml files. Exceptions other than UserError are
	 * turned into an Err.err error.
	 */
	private void doOpenUfn() {
		if (closeUfnFile(getDocument())) {
			ExtensionFilter extFilter = FileHelper.createSingleExtFilter(
					(String)dictionary.getReportFileFilterDescr().get(), "ufn");
			extFilter = FileHelper.addExtension(extFilter,
					(String)dictionary.getOldReportFileFilterDescr().get(), "xml");
			FileDialogResult result = cFactory.showOpenFileDialog(parentComp, getUfnPath(), extFilter, dictionary);
			if (result.isOK()) {
				FSPath path = result.asOK();
				try {
					synchronized (lock) {
						LorvotecUfn ufn = tryReadUfn(path);
						if (ufn == null) {
							showError(dictionary.getMessageError(), dictionary.getUfnReadError());
						} else {
							openUfnWithPrivilegesCheck(ufn, path, getGrsSchema());
						}
					}
				} catch (UserError e) {
					showDetailedUserError(e);
				} catch (Exception e) {
					throw Err.err();
				}
			} else if (result.isCANCEL()) {
			} else {
				throw Err.errM(result);
			}
		}
	}

	/**
	 * A missing file raises a UserError with a localized message. The data-report check comes
	 * first, so a data report can supply a UFN from its UFS, and one without a UFS gives null.
	 * Other files go to the handler's UFN reader, and no handler gives null.
	 */
	private LorvotecUfn tryReadUfn(FSPath path) {
		FileOperationsHandler fileOpHOrNull = this.fileOperationsHandlerOrNull;
		if (fileOpHOrNull == null) {
			return null;
		}
		if (!fileOpHOrNull.fileExists(path.getPath())) {
			throw new UserError(
					(String)dictionary.getFileNotExistsError(new ConstModel(path.getPath())).get());
		}
		DataReport dr = fileOpHOrNull.tryReadDataReport(path);
		if (dr != null) {
			if (dr.tryGetUfs() == null) {
				return null;
			} else {
				UFSchemaCompact ufs = dr.tryGetUfs();
				return LorvotecUfn.create(ufs);
			}
		} else {
			return fileOpHOrNull.tryReadUfn(path);
		}
	}

	/**
	 * Same existence check as tryReadUfn before delegating to the handler.
	 */
	private Configuration tryReadConfig(FSPath path) {
		FileOperationsHandler fileOpHOrNull = this.fileOperationsHandlerOrNull;
		if (fileOpHOrNull == null) {
			return null;
		}
		if (!fileOpHOrNull.fileExists(path.getPath())) {
			throw new UserError(
					(String)dictionary.getFileNotExistsError(new ConstModel(path.getPath())).get());
		}
		return fileOpHOrNull.tryReadConfig(path);
	}

	/**
	 * An associated GRS must be un-associated first, and cancel returns false. A changed UFN is
	 * then offered for saving: NO closes, cancel keeps it open, and YES closes only when the save
	 * succeeds.
	 */
	private boolean closeUfnFile(DocumentOption docopt) {
		boolean closed = true;
		if (isGrsAssociated()) {
			MsgBoxResult result = askForUnAssociateGrsFile();
			if (result.isCANCEL() || result.isDialogCancel()) {
				return false;
			} else if (result.isNO() || result.isYES()) {
				throw Err.err();
			} else if (result.isOK() || result.isAPPLY()) {
				//un-associate the grs file
				documentMM.setIsAssociatedWithChangeDocument(false);
			} else {
				throw Err.err();
			}
		}
		if (docopt.getUfn().getIsChanged()) {
			MsgBoxResult result =
				askForSavingUFNFile(OperationsHelper.getUfnName(docopt, dictionary));
			if (result.isNO()) {
				closed = true;
			} else if (result.isCANCEL() || result.isDialogCancel()) {
				closed = false;
			} else if (result.isYES()) {
				closed = saveUfnFile();
			} else if (result.isOK() || result.isAPPLY()) {
				Err.err();
			} else {
				Err.err();
			}
		}
		return closed;
	}

	/**
	 * Saves to the UFN's current path, or goes to save-as when it has none.
	 */
	private boolean saveUfnFile() {
		DocumentOption docO = getDocument();
		if (docO.getUfn().tryGetUfsFilePath() != null) {
			return saveUfn(TypeConverter.toCompLib(docO.getUfn().tryGetUfsFilePath()));
		} else {
			return new UfnOperations().saveAsUfn();
		}
	}

	/**
	 * Any exception is logged and shown as an incorrect file type, and false is returned.
	 */
	private boolean saveUfn(FSPath path) {
		try {
			return saveUfnDoc(getLogic().getUfs(), path);
		} catch (Exception e) {
			//catch all the expected error
			Err.info(e, "Cann't save file");
			showError(dictionary.getMessageError(), dictionary.getIncorrectFileType());
			return false;
		}
	}

	/**
	 * Compacts the UFS and fills in the document server when the compact form has none, so the
	 * file records its data source. On success the app records filePath as the UFN path.
	 */
	private boolean saveUfnDoc(UFSchema ufs, FSPath filePath) {
		FileOperationsHandler fileOpHOrNull = this.fileOperationsHandlerOrNull;
		boolean success = false;
		if (fileOpHOrNull == null) {
			showNoHandlerError();
			return success;
		}
		UFSchemaCompact ufsCompact = UFNFactory.create().compactify(ufs);
		if (ufsCompact.tryGetServer() == null) {
			ufsCompact = ufsCompact.setServer(getServerOption());
		}
		success = saveUfn(filePath, LorvotecUfn.create(ufsCompact));
		if (success) {
			appMM.saveUfn(TypeConverter.fromCompLib(filePath));
		}
		return success;
	}

	/**
	 * Callers have already checked that the path handler exists.
	 */
	private boolean saveUfn(FSPath path, LorvotecUfn ufn) {
		return this.fileOperationsHandlerOrNull.saveUfn(path, ufn);
	}

	private DatabaseServerOption getServerOption() {
		DocumentOption docOpt = getDocument();
		Server server = docOpt.getStore().getServerState().getServer();
		return convertServer(server);
	}

	private Server getServer() {
		DocumentOption docOpt = getDocument();
		return docOpt.getStore().getServerState().getServer();
	}
	/**
	 * A new UfnOperations per call, so grsChanged starts false each time.
	 */
	public void doSaveUfnProc() {
		ufnOpRunner.run(new Proc() {
			public void run() {
				UfnOperations op = new UfnOperations();
				op.doSaveUfn();
			}
		});
	}

	public void doSaveAsUfnProc() {
		ufnOpRunner.run(new Proc() {
			public void run() {
				UfnOperations op = new UfnOperations();
				op.saveAsUfn();
			}
		});
	}

	private boolean isGrsAssociated() {
		Document doc = getDocument().tryGetDocument();
		if ((doc != null) && doc.getIsAssociate()) {
			return true;
		}
		return false;
	}

	/**
	 * Carries one UFN save sequence. grsChanged lets the GRS close flow see that a save-as moved
	 * an associated UFN.
	 */
	private class UfnOperations {
		boolean grsChanged = false;

		/**
		 * No UFN path goes to save-as. A path that cannot be written gets an information message,
		 * worded for the associated case when needed, and then save-as.
		 */
		public boolean doSaveUfn() {
			FileOperationsHandler fileOpHOrNull = FileOperations.this.fileOperationsHandlerOrNull;
			if (fileOpHOrNull == null) {
				showNoHandlerError();
				return false;
			}
			DocumentOption docO = getDocument();
			lorvotec.logic.intf.appliers.FSPath ufsPath = docO.getUfn().tryGetUfsFilePath();

			if (ufsPath == null) {
				//no ufn file used
				return saveAsUfn();
			} else {
				FSPath filePath = TypeConverter.toCompLib(ufsPath);
				if (!checkAccessToFile(filePath, fileOpHOrNull)) {
					Model msgM;
					if (isGrsAssociated()) {
						msgM = dictionary.getSaveInOtherFileAssociated();
					} else {
						msgM = dictionary.getSaveInOtherFile();
					}
					showError(dictionary.getMessageInformation(), msgM);
					return saveAsUfn();
				}
				return saveUfn(filePath);
			}
		}

		/**
		 * Same dialog loop as saveAsGrs, starting from the latest UFS path. When an associated GRS
		 * exists, a successful save marks it changed through the association flag and sets
		 * grsChanged, because the GRS stores a link to the UFN's old location.
		 */
		public boolean saveAsUfn() {
			boolean retValue = false;
			boolean trySave = true;
			while (trySave) {
				trySave = false;
				FSPath path = FileHelper.fixPathExtension(getUfnPath(), "ufn", separator);
				ExtensionFilter extFilter =
					FileHelper.createSingleExtFilter(
							(String)dictionary.getUfnFileFilterDescr().get(), "ufn");
				FileDialogResult result = cFactory.
					showSaveFileDialog(parentComp, path, extFilter, dictionary, "ufn", createQuestionMsgBox());
				if (result.isOK()) {
					path = result.asOK();
					try {
						boolean ret = saveUfnDoc(getLogic().getUfs(), path);
						if (ret) {
							if (isGrsAssociated()) {
								grsChanged = true;
								documentMM.setIsAssociatedWithChangeDocument(true);
							}
							retValue = true;
						} else {
							trySave = true;
						}
					} catch (Exception e) {
						Err.info(e, "Cann't save file as " + path);
						showError(dictionary.getMessageError(),
								dictionary.getIncorrectFileType());
					}
				}
			}
			return retValue;
		}
	}

	/**
	 * Null when there is no document; otherwise the export path with the extension fixed, as a
	 * string.
	 */
	private String tryGetInitPath(String extension) {
		Document doc = getDocument().tryGetDocument();
		if (doc == null) {
			return null;
		}
		FSPath path = FileHelper.fixPathExtension(getExportPath(),
				extension, separator);
		return path.getPath();
	}

	/**
	 * A none option gives defPath; any kind other than none or path raises an error.
	 */
	private static FSPath getPath(FSPathOption path, FSPath defPath) {
		if (path.isNone()) {
			return defPath;
		}
		if (path.isPath()) {
			return TypeConverter.toCompLib(path.asPath());
		}
		throw Err.errM(path);
	}

	/**
	 * Same as getPath, but none gives null.
	 */
	private static FSPath tryGetPath(FSPathOption path) {
		if (path.isNone()) {
			return null;
		}
		if (path.isPath()) {
			return TypeConverter.toCompLib(path.asPath());
		}
		throw Err.errM(path);
	}

	private QuestionMsgBox createQuestionMsgBox() {
		return MsgBox.getQuestionMsgBox(cFactory, dictionary);
	}

	/**
	 * No logic gives EMPTY_ODDL. With logic, the document ODDL is reduced for the report with the
	 * hierarchy flag off.
	 */
	private ODDLSchema getGrsSchema() {
		LogicOption lo = ((ExtLogic)logicM.get()).getLogicOption();
		if (lo.isNone()) {
			return EMPTY_ODDL;
		} else if (lo.isLogic()) {
			// take a grs support ODDL subset rather than a udd one
			return OddlExtractor.extractSupportODDL(
					getDocument().getStore().getOddlValue().getSchema().getSchema(),
					false,
					lo.asLogic().getRs());
		} else {
			throw Err.errM(lo);
		}
	}

	/**
	 * Missing fonts only produce a warning, since the PDF has already been written; an unknown
	 * result kind raises an error.
	 */
	private void checkPDFFonts(lorvotec.pdfgenerator.elements.Document pdfDoc) {
		PDFFontsCheckRes fontsRes = pdfDoc.checkFonts();
		if (fontsRes.isOk()) {
		} else if (fontsRes.isWrong()) {
			Model titleM = dictionary.getMessageWarning();
			Model textM = dictionary.getPdfWarningFontsNotFoundMsg();
			Model detailM = createDetailM(fontsRes.asWrong());
			DetailedMsgBox.show(parentComp, cFactory, titleM, textM, detailM, dictionary);
		} else {
			throw Err.errM(fontsRes);
		}
	}

	private Model createDetailM(PDFFontDescs descs) {
		StringBuffer sb = new StringBuffer();
		sb.append((String)dictionary.getPdfWarningFontsNotFoundList().get()).
			append("\n");
		for (int i = 0; i < descs.size(); i++) {
			PDFFontDesc desc = descs.get(i);
			sb.append(" - ").append(desc.getName());
			StringBuffer sbd = new StringBuffer();
			if (desc.getIsBold()) {
				sbd.append((String)dictionary.getPdfWarningBold().get());
			}
			if (desc.getIsItalic()) {
				if (sbd.length() > 0) {
					sbd.append(", ");
				}
				sbd.append((String)dictionary.getPdfWarningItalic().get());
			}
			if (sbd.length() > 0) {
				sb.append(" (").append(sbd.toString()).append(")");
			}
			sb.append("\n");
		}
		return new ConstModel(sb.toString());
	}

	/**
	 * Default config location: "LorvoTec.conf" in the user data directory, joined with the system
	 * separator.
	 */
	private FSPath getDefConfigPath() {
		String path = "LorvoTec.conf";
		String dir = this.sysPathsRetr.getUserDataDir();
		String sep = System.getProperty("file.separator");
		path = updatePath(dir, path, sep);
		return FSPath.create(path);
	}

	/**
	 * A null or empty directory gives the bare file name. A null separator falls back to a
	 * backslash. Example: "data", "LorvoTec.conf" and "/" give "data/LorvoTec.conf".
	 */
	private static String updatePath(String dirOrNull, String path, String sepOrNull) {
		if (dirOrNull == null) {
			return path;
		}
		if (dirOrNull.length() == 0) {
			return path;
		}
		return dirOrNull + (sepOrNull == null ? "\\" : sepOrNull) + path;
	}

	public void doOpenConfigProc() {
		grsOpRunner.run(doOpenConfig);
	}

	private final Proc doOpenConfig = new Proc() {
		public void run() {
			doOpenConfig();
		}
	};

	/**
	 * Does nothing in applet mode. The dialog starts at the current config file, or the default in
	 * the user data directory, with .conf fixed.
	 */
	private void doOpenConfig() {
		if (fileOpHandlerForAppletOrNull != null) {
			return;
		}
		FullConfig fConf = (FullConfig)configModel.get();
		FSPath path = FileHelper.fixPathExtension(
				getPath(ConfigHelper.convert(fConf.getConfigFile()), getDefConfigPath()),
				"conf", separator);
		ExtensionFilter extFilter = FileHelper.createSingleExtFilter(
				(String)dictionary.getConfigFileFilterDescr().get(), "conf");
		FileDialogResult result = cFactory.showOpenFileDialog(
				parentComp, path, extFilter, dictionary);
		if (result.isOK()) {
			path = result.asOK();
			openConfigFile(path, fConf);
		} else if (result.isCANCEL()) {
		} else {
			throw Err.errM(result);
		}
	}

	/**
	 * The new file is loaded with the current mode and not in quiet mode, so read errors are
	 * shown. Visual flags reach the logic before the config is opened.
	 */
	private void openConfigFile(FSPath path, FullConfig fConf) {
		synchronized (lock) {
			ConfigInfo info = ConfigInfo.create(
					path.getPath(), ConfigHelper.convert(fConf.getConfig().getMode()),
					false);
			fConf = tryUpdateFConfig(fConf, info);
			if (fConf != null) {
				logicMM.setVisualFlags(fConf.getConfig().getVisualFlags());
				configMM.openConfig(fConf);
			}
		}
	}

	public void doSaveConfigProc() {
		grsOpRunner.run(doSaveConfig);
	}

	private final Proc doSaveConfig = new Proc() {
		public void run() {
			doSaveConfig();
		}
	};

	private void doSaveConfig() {
		if (fileOpHandlerForAppletOrNull != null) {
			return;
		}
		FullConfig fConf = (FullConfig)configModel.get();
		FSPath path = FileHelper.fixPathExtension(
				getPath(ConfigHelper.convert(fConf.getConfigFile()), getDefConfigPath()),
				"conf", separator);
		ExtensionFilter extFilter = FileHelper.createSingleExtFilter(
				(String)dictionary.getConfigFileFilterDescr().get(), "conf");
		FileDialogResult result = cFactory.showSaveFileDialog(
				parentComp, path, extFilter, dictionary, "conf", createQuestionMsgBox());
		if (result.isOK()) {
			path = result.asOK();
			saveConfigFile(path, fConf.getConfig(), false);
		} else if (result.isCANCEL()) {
		} else {
			throw Err.errM(result);
		}
	}

	public void doResetConfigProc() {
		grsOpRunner.run(doResetConfig);
	}

	private final Proc doResetConfig = new Proc() {
		public void run() {
			doResetConfig();
		}
	};

	/**
	 * With no config file recorded, the path is null, so the defaults are loaded but not written
	 * to any file.
	 */
	private void doResetConfig() {
		if (fileOpHandlerForAppletOrNull != null) {
			return;
		}
		FullConfig fConf = (FullConfig)configModel.get();
		FSPath path = tryGetPath(ConfigHelper.convert(fConf.getConfigFile()));
		resetConfigFile(path);
	}

	/**
	 * Replaces the config with the initial one, writes it to pathOrNull when given, then applies
	 * its visual flags.
	 */
	public void resetConfigFile(FSPath pathOrNull){
		synchronized (lock) {
			FullConfig fConf = Consts.getInitialConfig(false);
			configMM.openConfig(fConf);
			if (pathOrNull != null) {
				saveConfigFile(pathOrNull, fConf.getConfig(), false);
			}
			logicMM.setVisualFlags(fConf.getConfig().getVisualFlags());
		}
	}

	/**
	 * Loads from ConfigInfo starting from the initial config; unlike the other config paths it
	 * does not push visual flags to the logic.
	 */
	public void openConfigFile(ConfigInfo info) {
		synchronized (lock) {
			FullConfig fConf = Consts.getInitialConfig(false);
			fConf = tryUpdateFConfig(fConf, info);
			if (fConf != null) {
				configMM.openConfig(fConf);
			}
		}
	}

	/**
	 * Applies the quiet flag and mode, then records the given path as the config file. A
	 * successfully read file replaces the whole Configuration, including the mode set just before.
	 * Read failures are shown only outside quiet mode. The config is still returned, with the path
	 * recorded, so opening goes on with defaults.
	 */
	private FullConfig tryUpdateFConfig(FullConfig fConf,
			ConfigInfo info) {
        boolean quietMode = info.getQuietMode();
        fConf = fConf.setQuietMode(quietMode);
        Configuration conf = fConf.getConfig();
        conf = conf.setMode(ConfigHelper.convert(info.getConfigMode()));
        fConf = fConf.setConfig(conf);
        try {
			String path = info.tryGetConfigFile();
			if (path != null) {
				fConf = fConf.setConfigFile(lorvotec.config.FSPathOption.
					createPath(lorvotec.config.FSPath.create(path)));
				conf = tryReadConfig(FSPath.create(path));
				if (conf != null) {
					fConf = fConf.setConfig(conf);
				}
			}
        } catch (UserError e) {
			if (!quietMode) {
				showDetailedUserError(e);
				//be forgiven
			}
        } catch (java.lang.Throwable e) {
			if (!quietMode) {
				showError(dictionary.getMessageError(), dictionary.getConfigReadError());
				//be forgiven
			}
        }
        return fConf;
	}

	/**
	 * A read-only mode writes nothing, and a mode that is neither read-only nor read-write raises
	 * an error. The write goes to the recorded config file or the default path, in the config's
	 * own quiet mode.
	 */
	private void saveConfigFile() {
        synchronized (lock) {
            FullConfig fConf = (FullConfig)configModel.get();
            ConfigMode mode = fConf.getConfig().getMode();
            if (mode.isReadOnly()) {
                return;
            } else if (!mode.isReadWrite()) {
                throw Err.errM(mode);
            }
            FSPath path = FileHelper.fixPathExtension(
                    getPath(ConfigHelper.convert(fConf.getConfigFile()),
						getDefConfigPath()), "conf", separator);
            saveConfigFile(path, fConf.getConfig(), fConf.getQuietMode());
        }
	}

	/**
	 * The parent directory is created when missing; a bare name has no parent and needs none. In
	 * quiet mode all failures, including a missing handler, pass silently.
	 */
	private void saveConfigFile(FSPath path, Configuration conf, boolean quietMode) {
		try {
			FileOperationsHandler fileOpHOrNull = this.fileOperationsHandlerOrNull;
			if (fileOpHOrNull == null) {
				if (!quietMode) {
					showNoHandlerError();
				}
				return;
			}
			File f = new File(path.getPath());
			if (!checkOrCreateDir(f.getParent())) {
				if (!quietMode) {
					showError(dictionary.getMessageError(), dictionary.getConfigWriteError());
				}
				return;
			}

			fileOpHOrNull.saveConfig(path, conf);
		} catch (UserError e) {
			if (!quietMode) {
				showDetailedUserError(e);
			}
		} catch (java.lang.Throwable e) {
			if (!quietMode) {
				showError(dictionary.getMessageError(), dictionary.getConfigWriteError());
			}
		}
	}

	/**
	 * Makes sure the user data directory exists, then writes the key as UTF-8 to path. The writer
	 * is closed in finally, and an IOException is shown as a user error. A stream error from
	 * FileStreamManager is shown with its text as details.
	 */
	public boolean saveRegistrationKey(String key, String path) {
		String baseDir = sysPathsRetr.getUserDataDir();
		if (!checkOrCreateDir(baseDir)) {
			showDetailedError(
					dictionary.getMessageError(),
					dictionary.getRegistrationDataSaveError(),
					dictionary.getRegistrationCannotCreateDir(new ConstModel(baseDir)));
			return false;
		}
		FileOutStreamOption fosObj = FileStreamManager.getFileOutStreamOption(path);
		if (fosObj.isFileOutputStream()) {
			OutputStream os = fosObj.asFileOutputStream();
			try {
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os, "UTF8"));
				try {
					bw.write(key);
				} finally {
					bw.close();
				}
				return true;
			} catch (IOException e) {
				showDetailedUserError(new UserError(e));
				return false;
			}
		} else if (fosObj.isError()) {
			showDetailedError(
					dictionary.getMessageError(),
					dictionary.getRegistrationCannotWriteFile(new ConstModel(path)),
					new ConstModel(fosObj.asError()));
			return false;
		} else {
			throw Err.errM(fosObj);
		}
	}
	
	/**
	 * A null path counts as present. The result is false only when the File calls throw.
	 */
	private boolean checkOrCreateDir(String pathOrNull) {
		try {
			if (pathOrNull == null) {
				return true;
			}
			File dir = new File(pathOrNull);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			return true;
		} catch (Throwable e) {
			//be forgiven
			return false;
		}
	}

	public void doOpenGrsProc(String path) {
		final FSPath fPath = FSPath.create(path);
		Proc proc = new Proc() {
			public void run() {
				doOpenGrs(fPath);
			}
		};
		
		this.grsOpRunner.run(proc);
	}

	/**
	 * Ignored in applet mode. Otherwise it runs the same close, cache clear and linked open as the
	 * dialog route, without the dialog.
	 */
	private void doOpenGrs(FSPath path) {
		if (fileOpHandlerForAppletOrNull != null) {
			return;
		}

		if (closeGrs()) {
			appMM.closeGrs();
			doClearCacheProc.run();
			doOpenGrsFile(path, true);
		}
	}

	/**
	 * Runs on grsOpRunner and opens the file directly, without the association and unsaved-change
	 * prompts of doOpenUfn.
	 */
	public void doOpenUfnProc(String path) {
		final FSPath fPath = FSPath.create(path);
		Proc proc = new Proc() {
			public void run() {
				doOpenUfnFile(fPath);
			}
		};
		
		this.grsOpRunner.run(proc);
	}
}
