/*
 * Builds record-navigation toolbar controls for an ODDL-backed document: a combo box that picks
 * one entity parameter of the current logic, a text box that shows and accepts that parameter's
 * key values, and first, previous, next and last actions. The chosen parameter lives in
 * selQParamSM, which a listener on logicM keeps in step, and the text box model is derived from
 * docM plus that choice. Navigation actions post worker procs onto procQueue, and each worker asks
 * ODDLParamHelper for new query args, then writes them through docMM or marks the server state
 * offline and shows an error dialog. Listener registrations go into disposer and are released by
 * dispose.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.Document;
import lorvotec.logic.intf.appliers.DocumentCmd;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LogicDoc;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.appliers.ODDLError;
import lorvotec.logic.intf.appliers.ODDLState;
import lorvotec.logic.intf.appliers.OfflineState;
import lorvotec.logic.intf.appliers.ServerState;
import lorvotec.logic.intf.types.ArgName;
import lorvotec.logic.intf.types.ArgNamesDict;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.helpers.ODDLHelper;
import lorvotec.ui.appLogic.helpers.ODDLParamHelper;
import lorvotec.ui.appLogic.helpers.ODDLToolbarHelper;
import lorvotec.ui.appLogic.helpers.types.RSQueryArgsOrError;
import lorvotec.ui.appLogic.intf.EntityFunc;
import lorvotec.ui.appLogic.intf.StatusBarOperation;
import lorvotec.ui.appLogic.intf.StatusBarOperationInstance;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.CachedProcQueue;
import ocean.common.Comparators;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcQueue;
import ocean.models.CachedModel;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;
import ocean.models.SimpleModel;

public class OddlToolbarMgr implements Disposable {
	
	public OddlToolbarMgr(ParentComp pComp, CompsFactory compsFactory, Model enabled, Model logicM, Model logicDocM, Model docM, DocumentCmd.MMIntf docMM, ODDLDataSource dataSource, EntityFunc entityFunc, StatusBarOperation statOper, ErrorDialog dialog, Dictionary dict) {
		this.logicDocM = logicDocM;
		this.selQParamSM = new SimpleModel(null);
		// disposer, lock and the record worker procs are field initializers, so they already exist
		// when the constructor body runs, even though they are declared further down.
		Proc handle = doSetParamProc();
		disposer.add(logicM.addListener(new ProcQueue(lock), handle));
		this.cFactory = compsFactory;
		
		Model[] mms = new Model[] { logicM, enabled };
		// The inputs are read positionally by getEnabledFilter: index 0 is the logic, index 1 is
		// the outer enabled flag.
		Model curEnabledM = new MultiFilterModel(mms, getEnabledFilter());
		curEnabledM = new CachedModel(curEnabledM, Comparators.getEqualsComparator());
		this.enabled = curEnabledM;
		this.logicM = logicM;
		this.docM = docM;
		this.docMM = docMM;
		this.dataSource = dataSource;
		this.procQueue = new CachedProcQueue(new ProcQueue(lock1));
		this.statOper = statOper;
		this.dialog = dialog;
		this.parentComp = pComp;
		
		// Must run after docM and selQParamSM are assigned, because createTextBoxSM builds its
		// derived model from both of them.
		this.textBoxSM = this.createTextBoxSM();
		
		this.dictionary = dict;
		

		// All four navigation actions share the combined enabled model, so they grey out together
		// with the combo box and text box. The image indexes are passed through to ImageHelper as
		// given.
		this.firstAction = createAction(doFirstRecordProc(), this.dictionary.getFirstRecord(), 14, this.enabled);
		this.previousAction = createAction(doPreviousRecordProc(), this.dictionary.getPreviousRecord(), 15, this.enabled);
		this.nextAction = createAction(doNextRecordProc(), this.dictionary.getNextRecord(), 16, this.enabled);
		this.lastAction = createAction(doLastRecordProc(), this.dictionary.getLastRecord(), 17, this.enabled);
	}
	
	@Override
	public void dispose() {
		this.disposer.dispose();
	}
	
	/**
	 * Builds a toolbar action with the given handler, icon and label, and no keyboard shortcut.
	 */
	private static Action createAction(Proc handle, Model labelM, int imageIndex, Model enabled) {
		ImageOption img = ImageHelper.getImage(imageIndex);
		return new Action(handle, img, Shortcut.createNone(), labelM, /* enabled */enabled, null);
	}
	
	// keeps the selected parameter valid whenever the logic changes
	private Proc doSetParamProc() {
		// When the logic has parameters, the current selection is kept if its key still exists and
		// is otherwise replaced by the first entry. For example, with params [A, B], a selection
		// of B stays, while a stale C becomes A. A None logic or an empty parameter set clears the
		// selection to null.
		return new Proc() {
			@Override
			public void run() {
				LogicOption lOption = ((ExtLogic) logicM.get()).getLogicOption();
				
				RSEntityParams qparams = null;
				
				if(lOption.isNone()) {
					selQParamSM.getSetter().run(null);
				} else if(lOption.isLogic()) {
					
					qparams = lOption.asLogic().getRs().getEntityParams();
					
					if(qparams.size() == 0) {
						selQParamSM.getSetter().run(null);
					} else {
						RSEntityParams.Entry param = (RSEntityParams.Entry) selQParamSM.get();
						if(param == null || !qparams.hasKey(param.key)) {
							selQParamSM.getSetter().run(qparams.getAll()[0]);
						}
					}
					
				} else {
					// Any LogicOption that is neither None nor Logic is treated as an error.
					Err.err();
				}
			}
		};
	}
	
	/**
	 * The combo box's choices are the entries of the current logic's entity params. Picking one
	 * writes straight into selQParamSM, which in turn drives the text box and the navigation
	 * workers.
	 */
	public ListAction createSelectedParameterAction() {

		Filter paramNamesGetter = new Filter() {
			
			@Override
			public Object filter(Object logicObj) {
				ExtLogic extLogic = (ExtLogic) logicObj;
				LogicOption lOption = (extLogic).getLogicOption();
				
				RSEntityParams qparams = null;
				
				if(lOption.isNone()) {
					// A None logic yields an empty choice list.
					return RSEntityParams.EMPTY.getAllValues();
				}
				
				if(lOption.isLogic()) {
					
					qparams = lOption.asLogic().getRs().getEntityParams();
					
				} else {
					Err.err();
				}
				
				return qparams.getAll();
				
			}
			
		};
		
		// Each entry is labelled as its title followed by the entity's UF name in parentheses, for
		// example "Title (Name)". A null selection shows as an empty string.
		Filter getParamName = new Filter() {
			
			@Override
			public Object filter(Object arg) {
				if(arg == null) {
					return "";
				}
				RSEntityParams.Entry p = (RSEntityParams.Entry) arg;
				return p.value.getTitle() + " (" + UFNFactory.create().getEntityUFName(getUFNames(), p.value.getRef()) + ')';
			}
		};
		
		// The choice list is recomputed from logicM whenever the logic changes.
		Model namesM = new CachedModel(new FilterModel(logicM, paramNamesGetter), Comparators.getEqualsComparator());
		
		return new ListAction(selQParamSM.getSetter(), enabled, selQParamSM.getModel(), namesM, getParamName);
	}
	
	public CompHandle createEntityNameControl() {
		// The empty proc is a no-op second callback. The combo box itself has a fixed width of
		// CONST_CB_ENTITY_WIDTH.
		return this.cFactory.createComboBox(createSelectedParameterAction(), new Proc() {
			public void run() {
			}
		}, CONST_CB_ENTITY_WIDTH );
	}
	
	public CompHandle createEntityKeyControl() {
		// Typed text goes into textBoxSM through doSetterProc, and doParseRecordProc turns the
		// current text into query args.
		return this.cFactory.createTextBox(1, 6, 
				this.textBoxSM.getModel(),
				doSetterProc()
				, this.enabled, 
				doParseRecordProc());
	}
	
	/**
	 * Creates the text box model, which holds either the user's typed text or the value derived
	 * from the document and selection, whichever was written last.
	 */
	private SimpleModel createTextBoxSM() {
		
		Model[] mms = new Model[] { this.docM, this.selQParamSM.getModel() };
		
		MultiFilter getParamValues = new MultiFilter() {

			@Override
			public Object filter(Object[] objs) {
				// With no parameter selected, the box is blank. Otherwise it shows the selected
				// key's values from the document, joined with commas.
				if(objs[1] == null) {
					return "";
				}
				
				DocumentOption doc = (DocumentOption) objs[0];
				RSEntityParams.Entry param = (RSEntityParams.Entry) objs[1];
				
				String valueStr = ODDLToolbarHelper.toCommaSeparatedString(doc, param.key, param.value.getRef().getEntityName());
				return valueStr;
			}
			
		};
		
		final Model paramValuesM = new CachedModel(new MultiFilterModel(mms, getParamValues), Comparators.getEqualsComparator());
		// Seeded with the current derived value. The listener below then overwrites whatever the
		// user typed each time the document or the selected parameter changes.
		final SimpleModel textBoxSM = new SimpleModel(paramValuesM.get());
		
		disposer.add(paramValuesM.addListener(new ProcQueue(lock), new Proc() {

			@Override
			public void run() {
				((ArgProc)textBoxSM.getMM()).run(paramValuesM.get());
			}
			
		}));
		return textBoxSM;
	}
	
	private MultiFilter getEnabledFilter() {
		return new MultiFilter() {
			
			@Override
			public Object filter(Object[] objs) {
				
				// The result is TRUE only when the outer flag is TRUE and the logic is a Logic
				// with at least one entity param. A None logic or an empty param set gives FALSE.
				LogicOption lOption = ((ExtLogic) objs[0]).getLogicOption();
				Boolean enabled = (Boolean) objs[1];
				
				if(!enabled) {
					return Boolean.FALSE;
				}
				
				RSEntityParams qparams = null;
				
				if(lOption.isNone()) {
					return Boolean.FALSE;
				}
				
				if(lOption.isLogic()) {
					
					qparams = lOption.asLogic().getRs().getEntityParams();
					
					if(qparams.size() == 0) {
						return Boolean.FALSE;
					}
										
				} else {
					Err.err();
				}
				
				return Boolean.TRUE;
			}
			
		};
	}
	
	private ArgProc doSetterProc() {
		return new ArgProc() {
			
			@Override
			public void run(Object arg) {
				((ArgProc)textBoxSM.getMM()).run(arg);
			}
		};
	}
	
	private Proc doParseRecordProc() {
		return new Proc() {
			@Override
			public void run() {

				// Parses the typed text against the document's current query args and the selected
				// parameter. Unlike the navigation workers, success here calls setODDLArgs and
				// passes no args-not-to-update set.
				RSQueryArgsOrError argsOrError = ODDLParamHelper.getSpecifiedRSQueryArgs(
						getRSQueryArgs(),
						((RSEntityParams.Entry)selQParamSM.get()),
						(String)textBoxSM.getModel().get(),
						getOddlSchema(),
						dictionary
				);
				
				if(argsOrError.isArgs()) {
					docMM.setODDLArgs(argsOrError.asArgs());
				} else if(argsOrError.isError()) {
					// Invalid input is reported in a modal error box, and the document is left
					// unchanged.
					MsgBox.show(parentComp, cFactory, MsgBoxIcon.createERROR(), dictionary.getMessageError(), new ConstModel(argsOrError.asError()), ButtonsConsts.OK, dictionary);
				} else if (argsOrError.isNotFound()) {
					//nothing
				} else {
					// Any result kind other than args, error or not-found is treated as an error.
					throw Err.errM(argsOrError);
				}				
			}
		};
	}
	
	private Proc doFirstRecordProc() {
		return new Proc() {
			@Override
			public void run() {
				// Work is posted to procQueue rather than run inline. Each of the four navigation
				// handlers posts its own worker proc.
				procQueue.postProc(firstRecordProc);
			}
		};
	};
	
	private Proc doPreviousRecordProc() {
		return new Proc() {
			@Override
			public void run() {
				procQueue.postProc(previousRecordProc);
			}
		};
	};
	
	private Proc doNextRecordProc() {
		return new Proc() {
			@Override
			public void run() {
				procQueue.postProc(nextRecordProc);
			}
		};
	};
	
	private Proc doLastRecordProc() {
		return new Proc() {
			@Override
			public void run() {
				procQueue.postProc(lastRecordProc);
			}
		};
	};
	
	
	
	///////////////////////////
	// PRIVATE

	

	private final int CONST_CB_ENTITY_WIDTH = 100;

	/**
	 * Holds the selected RSEntityParams.Entry, or null when the logic has no parameters.
	 */
	private final SimpleModel selQParamSM;
	private final CompsFactory cFactory;
	
	/**
	 * The combined enabled state built in the constructor, not the raw flag that was passed in.
	 */
	private final Model enabled;
	
	private final Model logicM;
	
	/**
	 * Read only by getUFNames to build the combo box labels.
	 */
	private final Model logicDocM;
	
	
	private final Model docM;
	private final DocumentCmd.MMIntf docMM;
	
	private final ODDLDataSource dataSource;
	
	/**
	 * The queue on which the navigation workers run, guarded by lock1.
	 */
	private final CachedProcQueue procQueue;
	
	private final SimpleModel textBoxSM;
	
	private final ParentComp parentComp;	
	
	private final Dictionary dictionary;

	/**
	 * These anonymous procs capture this, but they read the other fields only when run, so it does
	 * not matter that those fields are assigned later in the constructor.
	 */
	private final Proc firstRecordProc = doFirstRecordProcWorker();
	private final Proc previousRecordProc = doPreviousRecordProcWorker();
	private final Proc nextRecordProc = doNextRecordProcWorker();
	private final Proc lastRecordProc = doLastRecordProcWorker();
	
	private final StatusBarOperation statOper;
	private final ErrorDialog dialog;
	
	public final Action firstAction;
	public final Action previousAction;
	public final Action nextAction;
	public final Action lastAction;
	

	

	
	private RSQueryArgs getRSQueryArgs() {
		// Both the parse proc and the workers need a loaded document; an empty DocumentOption is
		// treated as an error.
		Document doc = ((DocumentOption)docM.get()).tryGetDocument();
		if(doc == null) {
			throw Err.err();
		}
		return doc.getQueryArgs();
	}
	
	private ODDLSchema getOddlSchema() {
		// Takes the schema from the ODDL value that ODDLHelper extracts from the current document
		// option.
		return ODDLHelper.getODDLValue(((DocumentOption) docM.get())).getSchema().getSchema();
	}
	
	private UFNames getUFNames() {
		LogicDoc logicDoc = (LogicDoc) logicDocM.get();
		// The enhanced UF names built from the logic document's UFs are what the combo box labels
		// use for entity names.
		return UFNHelpers.getEnhancedUFNames(logicDoc.getUfs());
	}
	
	
	/**
	 * Returns a dictionary holding only the selected parameter key, handed to docMM alongside new
	 * args after navigation.
	 */
	private ArgNamesDict getArgsNotToUpdate(String key) {
	    return ArgNamesDict.EMPTY.put(ArgName.create(key));
	}
	
	
	
	/**
	 * lock guards the listener queues for logicM and the derived text model; lock1 is used only by
	 * procQueue.
	 */
	private final Monitor lock = new Monitor();
	private final Monitor lock1 = new Monitor();
	
	private final MultiDisposer disposer = new MultiDisposer();

	
	/////////////////////////////////////////
	// PROCESS METHODS
	
	private Proc doFirstRecordProcWorker() {
		return new Proc() {
			@Override
			public void run() {
				
				// A fresh status-bar instance shows the retrieving-data message while the query
				// runs, and it is marked done before the result is examined.
				StatusBarOperationInstance sOp = statOper.getNewInstance();
				
				sOp.setOperationInfo((String) dictionary.getRetrievingData().get());
				
				
				RSQueryArgsOrError args = ODDLParamHelper.getFirstRSQueryArgs(getRSQueryArgs(), (RSEntityParams.Entry) selQParamSM.get(), getOddlSchema(), dataSource, dictionary);
				
				sOp.setOperationDone();

				if(args.isArgs()) {					
					// On success the new args replace the document's args, with the selected key
					// passed as an arg not to update.
					docMM.setODDLArgsAndArgsNotToUpdate(args.asArgs(), getArgsNotToUpdate(((RSEntityParams.Entry) selQParamSM.get()).key));					
				} else if(args.isNotFound()) {
				} else if(args.isError()) {
					// On failure the document's server state is switched to offline with a generic
					// ODDL error, and then the failure dialog is shown. A not-found result changes
					// nothing.
					ServerState state =  ((DocumentOption)docM.get()).getStore().getServerState();
					docMM.setServerState(state.setOddlState(ODDLState.createOffline(OfflineState.createError(ODDLError.createOther()))));
					dialog.show(dictionary.getFailureCaption(), dictionary.getErrorRetrievingData());
				} else {
					throw Err.errM(args);
				}
			}
		};
	}
	
	
	private Proc doPreviousRecordProcWorker() {
		return new Proc() {
			@Override
			public void run() {
				

				
				StatusBarOperationInstance sOp = statOper.getNewInstance();
				
				sOp.setOperationInfo((String) dictionary.getRetrievingData().get());
				
				
				// Same flow as the first-record worker, but the args come from
				// getPreviousRSQueryArgs.
				RSQueryArgsOrError args = ODDLParamHelper.getPreviousRSQueryArgs(getRSQueryArgs(), (RSEntityParams.Entry) selQParamSM.get(), getOddlSchema(), dataSource, dictionary);
				
				sOp.setOperationDone();
				
				if(args.isArgs()) {
					docMM.setODDLArgsAndArgsNotToUpdate(args.asArgs(), getArgsNotToUpdate(((RSEntityParams.Entry) selQParamSM.get()).key));
				} else if(args.isNotFound()) {
				} else if(args.isError()) {
					ServerState state =  ((DocumentOption)docM.get()).getStore().getServerState();
					docMM.setServerState(state.setOddlState(ODDLState.createOffline(OfflineState.createError(ODDLError.createOther()))));
					dialog.show(dictionary.getFailureCaption(), dictionary.getErrorRetrievingData());
				} else {
					throw Err.errM(args);
				}
			}
		};
	}
	
	
	private Proc doNextRecordProcWorker() {
		return new Proc() {
			@Override
			public void run() {
				StatusBarOperationInstance sOp = statOper.getNewInstance();
				
				sOp.setOperationInfo((String) dictionary.getRetrievingData().get());
				
				
				// Same flow as the first-record worker, but the args come from getNextRSQueryArgs.
				RSQueryArgsOrError args = ODDLParamHelper.getNextRSQueryArgs(getRSQueryArgs(), (RSEntityParams.Entry) selQParamSM.get(), getOddlSchema(), dataSource, dictionary);
				
				sOp.setOperationDone();
				
				if(args.isArgs()) {
				    docMM.setODDLArgsAndArgsNotToUpdate(args.asArgs(), getArgsNotToUpdate(((RSEntityParams.Entry) selQParamSM.get()).key));
				} else if(args.isNotFound()) {
				} else if(args.isError()) {
					ServerState state =  ((DocumentOption)docM.get()).getStore().getServerState();
					docMM.setServerState(state.setOddlState(ODDLState.createOffline(OfflineState.createError(ODDLError.createOther()))));
					dialog.show(dictionary.getFailureCaption(), dictionary.getErrorRetrievingData());
				} else {
					throw Err.errM(args);
				}
			}
		};
	}
	
	private Proc doLastRecordProcWorker() {
		return new Proc() {
			@Override
			public void run() {
				StatusBarOperationInstance sOp = statOper.getNewInstance();
				
				sOp.setOperationInfo((String) dictionary.getRetrievingData().get());
				
				
				// Same flow as the first-record worker, but the args come from getLastRSQueryArgs.
				RSQueryArgsOrError args = ODDLParamHelper.getLastRSQueryArgs(getRSQueryArgs(), (RSEntityParams.Entry) selQParamSM.get(), getOddlSchema(), dataSource, dictionary);
				
				sOp.setOperationDone();
				
				if(args.isArgs()) {
					docMM.setODDLArgsAndArgsNotToUpdate(args.asArgs(), getArgsNotToUpdate(((RSEntityParams.Entry) selQParamSM.get()).key));
				} else if(args.isNotFound()) {
				} else if(args.isError()) {
					ServerState state =  ((DocumentOption)docM.get()).getStore().getServerState();
					docMM.setServerState(state.setOddlState(ODDLState.createOffline(OfflineState.createError(ODDLError.createOther()))));
					dialog.show(dictionary.getFailureCaption(), dictionary.getErrorRetrievingData());
				} else {
					throw Err.errM(args);
				}
			}
		};
	}
}
