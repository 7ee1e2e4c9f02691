/*
 * Builds the document-level actions (file, export, undo and redo, server, offline and print) and
 * binds each one to a handler and to enabled or checked models. Those models are derived from the
 * shared document, logic and action-enabled models. Most handlers forward to FileOperations. The
 * offline toggle and the association toggle instead write new state back through the document
 * command interface. Print and preview first fetch all data from the data source when the document
 * is online, then drive a progressive print document to completion. Enablement is expressed as
 * filter models over the source models rather than as stored flags.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.factory.LogicFactory;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.RSQueryExtractorIntf;
import lorvotec.logic.intf.appliers.AppCmd;
import lorvotec.logic.intf.appliers.Document;
import lorvotec.logic.intf.appliers.DocumentCmd;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.Logic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.appliers.ODDLState;
import lorvotec.logic.intf.appliers.OfflineState;
import lorvotec.logic.intf.appliers.ServerState;
import lorvotec.logic.intf.types.ProgressivePrintDoc;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.AppODDLSchema;
import lorvotec.odl.intf.types.erschema.ERSchemaWithPKInfo;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.renderschema.PrintDoc;
import lorvotec.renderschema.RenderDocDim;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.helpers.BoolOptionHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.helpers.ODDLHelper;
import lorvotec.ui.appLogic.intf.PrintFunc;
import lorvotec.ui.appLogic.intf.StatusBarOperation;
import lorvotec.ui.appLogic.intf.StatusBarOperationInstance;
import lorvotec.ui.appLogic.intf.converter.xls.XlsSheetRendererIntf;
import lorvotec.ui.appLogic.mgrs.operations.FileOperations;
import lorvotec.ui.appLogic.mgrs.types.Enabled;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lorvotecCompLib.base.PrintDocGetter;
import lorvotec.ui.lorvotecCompLib.types.PrinterSettings;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;

public class DocumentMgr {
	private final ParentComp parentComp;
	private final CompsFactory cFactory;
	private final LorvotecCompsFactory gFactory;

	private final Model logicModel;
	private final ErrorDialog dialog;
	private final PrintFunc printingGetter;
	private final FontMS fms;
	/**
	 * Copied from the constructor's disableFileOps argument. When true, appletModeModel is
	 * constant false, so new, close, association and every UFN action are disabled.
	 */
	public final boolean appletMode;
	private final FileOperations fileOperations;

	// action
	public final Action exitAction;
	public final Action newGrsAction;
	public final Action openGrsAction;
	public final Action closeGrsAction;
	public final Action saveGrsAction;
	/**
	 * Null when FileOperations reports that save-as is unsupported, so callers must test it before
	 * use.
	 */
	public final Action saveAsGrsActionOrNull;
	public final Action associateWithUfnAction;
	public final Action newUfnAction;
	public final Action openUfnAction;
	public final Action saveUfnAction;
	public final Action saveAsUfnAction;
	public final Action generatePDFAction;
	public final Action generatePDFAdvancedAction;
	public final Action generateHTMLAction;
	public final Action generateXLSAction;
	public final Action openXLSAction;
	public final Action importHTMLAction;
	public final Action undoAction;
	public final Action redoAction;
	public final Action showServerDialogAction;
	public final Action offlineAction;
	public final Action showPrintDialogAction;
	public final Action showPrintPreviewDialogAction;
	/**
	 * Constant true outside applet mode and constant false inside it; it gates the actions that
	 * work on local files.
	 */
	private final Model appletModeModel;
	private final LogicCmd.MMIntf logicMM;

	private final Model documentModel;
	private final DocumentCmd.MMIntf documentMM;
	private final AppCmd.MMIntf appMM;

	private final ODDLDataSource dataSource;

	private final RSQueryExtractorIntf queryExtractor;

	/**
	 * Blocks a second print preview. It is set when a preview starts, and cleared by the proc from
	 * getPrintDialogProc or when the print document cannot be created.
	 */
	private boolean isPrintDialogShown = false;

	private final Dictionary dictionary;
	private final StatusBarOperation status;
	
	private final ImageSet imageSet;

	public DocumentMgr(ParentComp pc, CompsFactory cFactory,
			LorvotecCompsFactory gFactory, ErrorDialog dialog, Model logicM,
			AppCmd.MMIntf appMM, LogicCmd.MMIntf logicMM,
			DocumentCmd.MMIntf documentMM, Model enabled,
			Model actionEnabledM, Model openRepM, final Proc closing,
			PrintFunc printingGetter, FontMS fms,
			FileOperations fileOperations, Model documentM,
			ODDLDataSource dataSource, boolean disableFileOps,
			XlsSheetRendererIntf xlsRenderer, Dictionary dictionary,
			StatusBarOperation status, ImageSet imageSet) {
		this.parentComp = pc;
		this.cFactory = cFactory;
		this.gFactory = gFactory;
		this.appMM = appMM;
		this.logicMM = logicMM;
		this.logicModel = logicM;
		this.documentMM = documentMM;
		this.printingGetter = printingGetter;
		this.dialog = dialog;
		this.fms = fms;
		this.fileOperations = fileOperations;
		this.documentModel = documentM;
		this.dataSource = dataSource;
		this.appletMode = disableFileOps;

		this.queryExtractor = LogicFactory.createQueryExtractor();
		this.dictionary = dictionary;
		this.status = status;
		this.imageSet = imageSet;

		Model trueModel = new ConstModel(Boolean.TRUE);
		Model falseModel = new ConstModel(Boolean.FALSE);

		this.appletModeModel = appletMode ? falseModel : trueModel;
		// True while openRepM holds false; it enables association and UFN save only in that case.
		Model closedRepM = DocumentMgr.negation(openRepM);

		this.exitAction = new Action(closing, dictionary.getExitActionName(),
				ImageHelper.EMPTY);
		// The integer arguments are image indexes for ImageHelper.getImage, and -1 means the
		// action has no image.
		this.newGrsAction = createAction(dictionary.getNewGrsActionName(),
				0, doNewGrsProc(), Shortcut.createCtrlN(),
				appletModeModel);
		this.openGrsAction = createAction(dictionary.getOpenGrsActionName(),
				1, doOpenGrsProc(), Shortcut.createCtrlO(),
				trueModel);
		this.closeGrsAction = createAction(dictionary.getCloseGrsActionName(),
				doCloseGrsProc(), Shortcut.createCtrlW(),
				DocumentMgr.and(enabled, appletModeModel));
		this.saveGrsAction = createAction(dictionary.getSaveGrsActionName(),
				2, doSaveGrsProc(), Shortcut.createCtrlS(), enabled);
		// The save-as action is built only when a save-as proc exists; otherwise the field stays
		// null.
		Proc saveAsProcOrNull = tryDoSaveAsGrsProc();
		this.saveAsGrsActionOrNull = saveAsProcOrNull == null ? null : createAction(dictionary.getSaveAsGrsActionName(),
				saveAsProcOrNull,
				Shortcut.createF12(), enabled);
		// Passing a selected model makes this a checkable action, ticked from the document's
		// association flag. It is enabled only when enabled holds, openRepM is false, and the app
		// is not in applet mode.
		this.associateWithUfnAction = createAction(dictionary.getAssociateWithUfnActionName(),
				doAssociateWithUfnProc(),
				Shortcut.createNone(),
				DocumentMgr.and(DocumentMgr
						.and(enabled, closedRepM), appletModeModel),
				isAssociateModel());
		this.newUfnAction = createAction(dictionary.getNewUfnActionName(),
				-1, doNewUfnProc(), Shortcut.createNone(),
				appletModeModel);
		this.openUfnAction = createAction(dictionary.getOpenUfnActionName(),
				-1, doOpenUfnProc(), Shortcut.createNone(),
				appletModeModel);
		this.saveUfnAction = createAction(dictionary.getSaveUfnActionName(),
				-1, doSaveUfnProc(), Shortcut.createNone(),
				DocumentMgr.and(closedRepM, appletModeModel));
		this.saveAsUfnAction = createAction(dictionary.getSaveAsUfnActionName(),
				-1, doSaveAsUfnProc(), Shortcut.createNone(),
				appletModeModel);

		// XLS open and generate follow enabled only when the renderer supports them; otherwise
		// they are constant false whatever the document state.
		Model openXLSM = xlsRenderer.isOpenAvailable() ? enabled
				: new ConstModel(Boolean.FALSE);
		Model generateXLSM = xlsRenderer.isGenerateAvailable() ? enabled
				: new ConstModel(Boolean.FALSE);

		this.generatePDFAction = createAction(dictionary.getGeneratePdfActionName(),
				3, doGeneratePDFProc(),
				Shortcut.createNone(), enabled);
		// Uses the same name and image index 3 as the plain PDF action; only the handler differs.
		this.generatePDFAdvancedAction = createAction(dictionary.getGeneratePdfActionName(),
				3, doGeneratePDFAdvancedProc(),
				Shortcut.createNone(), enabled);
		this.generateHTMLAction = createAction(dictionary.getGenerateHtmlActionName(),
				-1, doGenerateHTMLProc(), Shortcut.createNone(),
				enabled);
		this.generateXLSAction = DocumentMgr.createAction(dictionary.getGenerateXlsActionName(),
				90, doGenerateXLSProc(),
				Shortcut.createNone(), generateXLSM);
		this.openXLSAction = DocumentMgr.createAction(dictionary.getOpenXlsActionName(),
				-1, doOpenXLSProc(), Shortcut.createNone(),
				openXLSM);
		this.importHTMLAction = createAction(dictionary.getImportHmtlActionName(),
				-1, doImportHTMLProc(), Shortcut.createNone(),
				trueModel);

		// Undo and redo enablement come from the undo info inside actionEnabledM, not from the
		// enabled model.
		this.undoAction = createAction(dictionary.getUndoActionName(),
				9, doUndoProc(), Shortcut.createCtrlZ(),
				getCanUndoModel(actionEnabledM));
		this.redoAction = createAction(dictionary.getRedoActionName(),
				10, doRedoProc(), Shortcut.createCtrlY(),
				getCanRedoModel(actionEnabledM));

		// Shown unless the server uses external result sets. The handler also receives a second
		// model that tells the dialog whether server changes are currently allowed.
		this.showServerDialogAction = createAction(dictionary.getSqlServerName(),
				doShowServerDialogProc(getServerChangeEnabledM(documentM)),
				Shortcut.createNone(), getShowServerDialogM(documentM));

		this.showPrintDialogAction = createAction(dictionary.getPrintActionName(),
				4, doPrintProc(), Shortcut.createCtrlP(),
				enabled);
		this.showPrintPreviewDialogAction = createAction(dictionary.getPrintPreview(),
				5, doPrintPreviewProc(),
				Shortcut.createCtrlF2(), enabled);
		// Enabled through getOfflineModel and ticked through getCheckedModel; both read the
		// document's ODDL state.
		this.offlineAction = createAction(dictionary.getOfflineActionName(),
				doSwitchOfflineStateProc(), Shortcut.createNone(),
				getOfflineModel(documentModel), getCheckedModel(documentModel));
	}

	/**
	 * Yields FALSE when the wrapped model holds TRUE and TRUE otherwise. The value is read from
	 * the captured model, and a null value fails on unboxing.
	 */
	private static Model negation(final Model model) {
		Filter filter = new Filter() {
			public Object filter(Object o) {
				Boolean b = (Boolean) model.get();
				if (b)
					return Boolean.FALSE;
				else
					return Boolean.TRUE;
			}
		};
		return new FilterModel(model, filter);
	}

	/**
	 * TRUE only when both inputs are TRUE. Both values are handed to Err.errN before they are
	 * unboxed.
	 */
	private static Model and(Model m1, Model m2) {
		MultiFilter filter = new MultiFilter() {
			public Object filter(Object[] o) {
				Boolean b1 = (Boolean) o[0];
				Boolean b2 = (Boolean) o[1];
				Err.errN(b1, b2);
				if (b1 && b2)
					return Boolean.TRUE;
				else
					return Boolean.FALSE;
			}
		};
		return new MultiFilterModel(new Model[] { m1, m2 }, filter);
	}

	/**
	 * Gives false when online and none when there is no data source. It gives true in every other
	 * case, including each offline substate, so for example an offline document that is still
	 * retrieving shows as ticked.
	 */
	private Model getCheckedModel(Model documentM) {
		return new FilterModel(documentM, new Filter() {
			public Object filter(Object o) {
				DocumentOption docOpt = (DocumentOption) o;
				ODDLState state = docOpt.getStore().getServerState()
						.getOddlState();
				if (state.isOnline())
					return BoolOption.createFalse();
				else if (state.isOffline()) {
					OfflineState offline = state.asOffline();
					if (offline.isNormal())
						return BoolOption.createTrue();
					else if (offline.isRetrieving())
						return BoolOption.createTrue();
					else if (offline.isError())
						return BoolOption.createTrue();
					else
						return BoolOption.createTrue();
				} else if (state.isNoDataSource())
					return BoolOption.createNone();
				else
					return BoolOption.createTrue();
			}
		});
	}

	/**
	 * Enabled when online, offline normal or offline error. Disabled while retrieving or when
	 * there is no data source. Any unrecognised state or substate throws through Err.errM.
	 */
	private Model getOfflineModel(Model documentM) {
		return new FilterModel(documentM, new Filter() {
			public Object filter(Object o) {
				DocumentOption docOpt = (DocumentOption) o;
				ODDLState state = docOpt.getStore().getServerState()
						.getOddlState();
				if (state.isOnline())
					return Boolean.TRUE;
				else if (state.isOffline()) {
					OfflineState offline = state.asOffline();
					if (offline.isNormal())
						return Boolean.TRUE;
					else if (offline.isRetrieving())
						return Boolean.FALSE;
					else if (offline.isError())
						return Boolean.TRUE;
					else
						throw Err.errM(offline);
				} else if (state.isNoDataSource())
					return Boolean.FALSE;
				else
					throw Err.errM(state);
			}
		});
	}

	/**
	 * Runs one step of the offline cycle: online goes to offline normal, and offline normal or
	 * offline error goes to retrieving. Retrieving and no data source stay as they are, and
	 * unknown states throw.
	 */
	private Proc doSwitchOfflineStateProc() {
		return new Proc() {
			public void run() {
				DocumentOption docOpt = (DocumentOption) documentModel.get();
				ServerState serverState = docOpt.getStore().getServerState();
				ODDLState state = serverState.getOddlState();
				if (state.isOnline()) {
					state = ODDLState
							.createOffline(OfflineState.createNormal());
				} else if (state.isOffline()) {
					OfflineState offline = state.asOffline();
					if (offline.isNormal()) {
						state = ODDLState.createOffline(OfflineState
								.createRetrieving());
					} else if (offline.isRetrieving()) {
						// already retrieving, state stays as it is
					} else if (offline.isError()) {
						state = ODDLState.createOffline(OfflineState
								.createRetrieving());
					} else
						throw Err.errM(offline);
				} else if (state.isNoDataSource()) {
					// no data source, state stays as it is
				} else
					throw Err.errM(state);
				// setOddlState returns the ServerState that is then stored, so its result must be
				// reassigned. setServerState runs even when the state did not change.
				serverState = serverState.setOddlState(state);
				documentMM.setServerState(serverState);
			}
		};
	}

	/**
	 * Overload for checkable actions: no image, plus a selected model.
	 */
	private static Action createAction(Model nameM, Proc handler,
			Shortcut shortcut, Model enabled, Model selected) {
		ImageOption imageO = ImageOption.createNone();
		return new Action(handler, imageO, shortcut, nameM, enabled, selected);
	}

	/**
	 * Overload with no image and no selected model.
	 */
	private static Action createAction(Model nameM, Proc handler,
			Shortcut shortcut, Model enabled) {
		ImageOption imageO = ImageHelper.EMPTY;
		return new Action(handler, imageO, shortcut, nameM, enabled,
				null);
	}

	/**
	 * Overload that resolves an image index, where -1 means no image.
	 */
	private static Action createAction(Model nameM, int image, Proc handler,
			Shortcut shortcut, Model enabled) {
		ImageOption img;
		// -1 means the action has no image
		if (image == -1)
			img = ImageHelper.EMPTY;
		else
			img = ImageHelper.getImage(image);
		return new Action(handler, img, shortcut, nameM, enabled, null);
	}

	/**
	 * Turns the undo info's canUndo BoolOption into a Boolean through BoolOptionHelper, for use as
	 * an enabled model.
	 */
	private Model getCanUndoModel(Model aeM) {
		return new FilterModel(aeM, new Filter() {
			public Object filter(Object o) {
				return BoolOptionHelper
						.asBoolean(((Enabled) o).getActions().getUndo()
								.getCanUndo());
			}
		});
	}

	/**
	 * Same as getCanUndoModel but reads canRedo.
	 */
	private Model getCanRedoModel(Model aeM) {
		return new FilterModel(aeM, new Filter() {
			public Object filter(Object o) {
				return BoolOptionHelper
						.asBoolean(((Enabled) o).getActions().getUndo()
								.getCanRedo());
			}
		});
	}

	/**
	 * Undo and redo go straight to the logic command interface.
	 */
	private Proc doUndoProc() {
		return new Proc() {
			public void run() {
				logicMM.undo();
			}
		};
	}

	private Proc doRedoProc() {
		return new Proc() {
			public void run() {
				logicMM.redo();
			}
		};
	}

	/**
	 * This and the similar factories below wrap a single FileOperations call in a Proc, so the
	 * work happens only when the action fires.
	 */
	private Proc doNewGrsProc() {
		return new Proc() {
			public void run() {
				fileOperations.doNewGrsProc();
			}
		};
	}

	/**
	 * Captures the server-change model so the dialog can read it when it opens.
	 */
	private Proc doShowServerDialogProc(final Model changesEnabledM) {
		return new Proc() {
			public void run() {
				fileOperations
						.doShowServerDialogProc(changesEnabledM);
			}
		};
	}

	private Proc doOpenGrsProc() {
		return new Proc() {
			public void run() {
				fileOperations.doOpenGrsProc();
			}
		};
	}

	private Proc doCloseGrsProc() {
		return new Proc() {
			public void run() {
				fileOperations.doCloseGrsProc();
			}
		};
	}

	private Proc doSaveGrsProc() {
		return new Proc() {
			public void run() {
				fileOperations.doSaveGrsProc();
			}
		};
	}

	/**
	 * Returns null when save-as is unsupported; the constructor then leaves saveAsGrsActionOrNull
	 * null.
	 */
	private Proc tryDoSaveAsGrsProc() {
		if (!this.fileOperations.isSaveAsSupported())
			return null;
		else {
			return new Proc() {
				public void run() {
					fileOperations.doSaveAsGrsProc();
				}
			};
		}
	}

	/**
	 * Does nothing when there is no document. Otherwise it sets the association flag to the
	 * opposite of its current value, e.g. false becomes true.
	 */
	private Proc doAssociateWithUfnProc() {
		return new Proc() {
			public void run() {
				DocumentOption doc = (DocumentOption) documentModel.get();
				if (doc.tryGetDocument() == null)
					return;
				documentMM.setIsAssociatedWithChangeDocument(!doc
						.tryGetDocument().getIsAssociate());
			}
		};
	}

	private Proc doNewUfnProc() {
		return new Proc() {
			public void run() {
				fileOperations.doNewUfnProc();
			}
		};
	}

	private Proc doOpenUfnProc() {
		return new Proc() {
			public void run() {
				fileOperations.doOpenUfnProc();
			}
		};
	}

	private Proc doSaveUfnProc() {
		return new Proc() {
			public void run() {
				fileOperations.doSaveUfnProc();
			}
		};
	}

	private Proc doSaveAsUfnProc() {
		return new Proc() {
			public void run() {
				fileOperations.doSaveAsUfnProc();
			}
		};
	}

	private Proc doGeneratePDFProc() {
		return new Proc() {
			public void run() {
				fileOperations.doGeneratePDFProc();
			}
		};
	}

	private Proc doGeneratePDFAdvancedProc() {
		return new Proc() {
			public void run() {
				fileOperations.doGeneratePDFAdvancedProc();
			}
		};
	}

	private Proc doGenerateXLSProc() {
		return new Proc() {
			public void run() {
				fileOperations.doGenerateXLSProc();
			}
		};
	}

	private Proc doOpenXLSProc() {
		return new Proc() {
			public void run() {
				fileOperations.doOpenXLSProc();
			}
		};
	}

	private Proc doImportHTMLProc() {
		return new Proc() {
			public void run() {
				fileOperations.doImportHTMLProc();
			}
		};
	}

	/**
	 * The returned proc is given to PrintPreviewDialog.show; running it clears the guard so
	 * another preview can open.
	 */
	private Proc getPrintDialogProc() {
		return new Proc() {
			public void run() {
				isPrintDialogShown = false;
			}
		};
	}

	private Proc doGenerateHTMLProc() {
		return new Proc() {
			public void run() {
				fileOperations.doGenerateHTMLProc();
			}
		};
	}

	/**
	 * Opens at most one preview at a time. A null data result selects the no-argument printing
	 * factory, and a failed creation is logged and aborts the preview.
	 */
	private Proc doPrintPreviewProc() {
		return new Proc() {
			public void run() {
				if (isPrintDialogShown)
					return;
				isPrintDialogShown = true;
				TreeData dataOrNull = tryFetchAllData();
				ProgressivePrintDoc printDoc;
				if (dataOrNull == null)
					printDoc = printingGetter.tryCreatePrinting();
				else
					printDoc = printingGetter.tryCreatePrinting(dataOrNull);
				if (printDoc == null) {
					Err.info("Cant create progressive print doc.");
					// Without this reset a failed creation would leave the guard set and block
					// every later preview.
					isPrintDialogShown = false;
					return;
				}
				PrintPreviewDialog.show(parentComp, cFactory, gFactory, appMM,
						fileOperations.getDocumentName(), printDoc,
						printingGetter, fms, MsgBox.getInformMsgBox(cFactory, dictionary), 
								dictionary,
						getPrintDialogProc(), status, imageSet);
			}
		};
	}

	/**
	 * Opens the print dialog with printer settings that hold only the job name, and a getter that
	 * builds the print document on demand. Building runs the whole print loop synchronously inside
	 * tryGetPrintDoc. beginPrinting and endPrinting bracket a long operation and a status bar
	 * entry.
	 */
	private Proc doPrintProc() {
		return new Proc() {
			public void run() {
				gFactory.showPrintDialog(parentComp, MsgBox.getInformMsgBox(
						cFactory, dictionary), mkEmptyPrinterSettings(fileOperations
								.getDocumentName()), new PrintDocGetter() {
							// One status instance is created each time the print action runs, and
							// it is shared by that getter's begin and end calls.
							StatusBarOperationInstance statsInstace = status.getNewInstance();
									
					public PrintDoc tryGetPrintDoc() {
						TreeData dataOrNull = tryFetchAllData();
						return tryGetPrinting(dataOrNull);
					}

					public RenderDocDim tryGetDim() {
						return printingGetter.tryGetDim();
					}

					public void beginPrinting() {
						appMM.beginLongOp();
						statsInstace.setOperationInfo((String) dictionary.getPrintPrepare().get());
					}

					public void endPrinting() {
						statsInstace.setOperationDone();
						appMM.endLongOp();
					}

					// Always reports false, so the dialog must request the document through
					// tryGetPrintDoc.
					public boolean isPrintDocAvailable() {
						return false;
					}

				}, fms, dictionary, EMPTY_PROC);
			}
		};
	}

	/**
	 * Only the job name is set; the six other settings are passed as null.
	 */
	private static PrinterSettings mkEmptyPrinterSettings(String jobName) {
		return PrinterSettings.create(jobName, null, null, null, null, null,
				null);
	}

	/**
	 * Creates a progressive document, with data when given, then alternates between a finished
	 * check and a step until it is finished. For example, a document that finishes after two steps
	 * is checked three times and stepped twice, then extracted. A null from create, check or step
	 * makes the whole result null.
	 */
	private PrintDoc tryGetPrinting(TreeData dataOrNull) {
		ProgressivePrintDoc printDoc;
		if (dataOrNull == null)
			printDoc = printingGetter.tryCreatePrinting();
		else
			printDoc = printingGetter.tryCreatePrinting(dataOrNull);
		if (printDoc == null)
			return null;
		// There is no step limit; the loop ends only on a true or null check, or on a null step.
		while (true) {
			Boolean end = printingGetter.tryIsPrintFinished(printDoc);
			if (end == null)
				return null;
			if (end) {
				return printingGetter.tryExtractPrintDoc(printDoc);
			}
			printDoc = printingGetter.tryPrintStep(printDoc);
			if (printDoc == null)
				return null;
		}
	}

	/**
	 * Returns null unless the document is online, has a document, and its logic option holds a
	 * logic. In that case it builds a query from the logic's rs, the entity schema with
	 * primary-key info, the UFS privileges and the data source's hierarchy support, then fetches
	 * everything. The schema and privileges are read before the document null check.
	 */
	private TreeData tryFetchAllData() {
		Model docM = documentModel;
		Model logicM = logicModel;
		DocumentOption docOpt = (DocumentOption) docM.get();
		if (!isOnline(docOpt))
			return null;
		ExtLogic extLogic = (ExtLogic) logicM.get();
		LogicOption logOpt = extLogic.getLogicOption();
		AppODDLSchema appOddl = ODDLHelper.getODDLValue(docOpt).getSchema();
		ODDLSchema oddl = appOddl.getSchema();
		Document doc = docOpt.tryGetDocument();
		SchemaPrivileges privileges = extLogic.getUfs().tryGetPrivileges();
		if (doc == null)
			return null;
		RSQueryArgs queryArgs = doc.getQueryArgs();

		if (logOpt.isNone())
			return null;
		else if (logOpt.isLogic()) {
			// The schema is synchronised to its mapping before extraction, and this synchronised
			// schema is also the one sent to the data source.
			oddl = ODLFactory.create().synchERSchemaToMapping(oddl, true);
			Logic logic = logOpt.asLogic();
			RSQuery query = this.queryExtractor.extractQuery(
					logic.getRs(), ERSchemaWithPKInfo.create(oddl.getEr(), appOddl
							.getEntsWithoutPK()), privileges, this.dataSource
							.hierarchySupport());
			return tryFetchData(oddl, queryArgs, query);
		} else
			return null;
	}

	/**
	 * Requests all rows through DataLimit.createFetchAll. Any Throwable is logged with Err.info
	 * and turned into null, which makes printing fall back to the no-data path.
	 */
	private TreeData tryFetchData(ODDLSchema oddl, RSQueryArgs args,
			RSQuery query) {
		try {
			LimitedTreeData data = this.dataSource.tryFetchData(oddl, query,
					args, DataLimit.createFetchAll());
			if (data == null)
				return null;
			else
				return data.getData();
		} catch (Throwable t) {
			Err.info(t);
			return null;
		}
	}

	/**
	 * True only for external result sets and false for the listed server kinds. Any other server
	 * kind throws.
	 */
	private static boolean isExternalResultSet(ServerState serverState) {
		Server server = serverState.getServer();
		if (server.isSql() || server.isOracle() || server.isXml()
				|| server.isExternalOracle() || server.isExternalXml()
				|| server.isNone())
			return false;
		else if (server.isExternalResultSets())
			return true;
		else
			throw Err.errM(server);
	}

	/**
	 * Enabled for every server kind except external result sets.
	 */
	private Model getShowServerDialogM(Model documentM) {
		return new FilterModel(documentM, new Filter() {
			public Object filter(Object o) {
				DocumentOption docOpt = (DocumentOption) o;
				ServerState serverState = docOpt.getStore().getServerState();
				if (isExternalResultSet(serverState))
					return Boolean.FALSE;
				else
					return Boolean.TRUE;
			}
		});
	}

	/**
	 * Server changes are refused for external result sets and while offline retrieval is in
	 * progress. They are allowed when online, offline normal, offline error, or without a data
	 * source; unknown states throw.
	 */
	private Model getServerChangeEnabledM(Model documentM) {
		return new FilterModel(documentM, new Filter() {
			public Object filter(Object o) {
				DocumentOption docOpt = (DocumentOption) o;
				ServerState serverState = docOpt.getStore().getServerState();
				if (isExternalResultSet(serverState))
					return Boolean.FALSE;
				ODDLState state = serverState.getOddlState();
				if (state.isOnline())
					return Boolean.TRUE;
				else if (state.isOffline()) {
					OfflineState offline = state.asOffline();
					if (offline.isNormal())
						return Boolean.TRUE;
					else if (offline.isRetrieving())
						return Boolean.FALSE;
					else if (offline.isError())
						return Boolean.TRUE;
					else
						throw Err.errM(offline);
				} else if (state.isNoDataSource())
					return Boolean.TRUE;
				else
					throw Err.errM(state);
			}
		});
	}

	/**
	 * Maps the document's association flag to a BoolOption true or false, and to none when there
	 * is no document; it serves as the associate action's selected model.
	 */
	private Model isAssociateModel() {
		Filter filter = new Filter() {
			public Object filter(Object o) {
				DocumentOption docOpt = (DocumentOption) o;
				Document doc = docOpt.tryGetDocument();
				if (doc != null) {
					if (doc.getIsAssociate()) {
						return BoolOption.createTrue();
					} else {
						return BoolOption.createFalse();
					}
				} else {
					return BoolOption.createNone();
				}
			}
		};
		return new FilterModel(documentModel, filter);
	}

	/**
	 * Only the online state counts as online. Offline and no data source give false, and any other
	 * state throws.
	 */
	private static boolean isOnline(DocumentOption docOpt) {
		ODDLState r = docOpt.getStore().getServerState().getOddlState();
		if (r.isOnline())
			return true;
		else if (r.isOffline())
			return false;
		else if (r.isNoDataSource())
			return false;
		else
			throw Err.errM(r);
	}

	/**
	 * Builds an open action bound to the given path, with no image and no shortcut, disabled in
	 * applet mode.
	 */
	public Action createOpenGrsAction(final String path) {
		return createAction(dictionary.getOpenGrsActionName(), -1,
				doOpenGrsProc(path),
				Shortcut.createNone(), appletModeModel);
	}

	private Proc doOpenGrsProc(final String path) {
		return new Proc() {
			public void run() {
				fileOperations
						.doOpenGrsProc(path);
			}
		};
	}

	/**
	 * Same as createOpenGrsAction but opens a UFN from the given path.
	 */
	public Action createOpenUfnAction(final String path) {
		return createAction(dictionary.getOpenUfnActionName(), -1,
				doOpenUfnProc(path),
				Shortcut.createNone(), appletModeModel);
	}

	private Proc doOpenUfnProc(final String path) {
		return new Proc() {
			public void run() {
				fileOperations
						.doOpenUfnProc(path);
			}
		};
	}

	/**
	 * No-op proc passed as the print dialog's final callback.
	 */
	private static final Proc EMPTY_PROC = new Proc() {
		public void run() {
		}
	};
}
