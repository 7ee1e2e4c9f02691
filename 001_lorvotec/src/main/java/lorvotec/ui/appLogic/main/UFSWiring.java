/*
 * Builds the UFS tree component, its manager and the helper managers that serve it, all from an
 * AppProxy's document model, logic model and logic command interface. createUFSMgr filters the
 * document model into read-only flags (retrieving, SQL availability, hierarchy support) and the
 * ODDL value, and filters the logic model into the UFS value. It passes these to UFSMgr together
 * with an anonymous UFCompHandler that forwards each tree command to a supplied manager or to the
 * logic command interface. UFNameMgr, UFExprMgr, UFRelMgr and the other managers are arguments to
 * createUFSMgr, so they must be built first. The state and server classifiers throw through
 * Err.errM on any kind they do not list, so a new kind has to be added to them.
 */
package lorvotec.ui.appLogic.main;

import lorvotec.convertschema.ClipboardDataToPaste;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.ODDLState;
import lorvotec.logic.intf.appliers.OfflineState;
import lorvotec.logic.intf.types.ODDLParamKey;
import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.UFNIntf;
import lorvotec.ufn.intf.types.DefaultFields;
import lorvotec.ufn.intf.types.ExprFormat;
import lorvotec.ufn.intf.types.UFName;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFSchemaElem;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorFactory;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.dialogs.SelectEntityFieldDialog;
import lorvotec.ui.appLogic.helpers.ODDLHelper;
import lorvotec.ui.appLogic.intf.ExpressionFunc;
import lorvotec.ui.appLogic.intf.Functions;
import lorvotec.ui.appLogic.mgrs.OddlParamsMgr;
import lorvotec.ui.appLogic.mgrs.StoredProcMgr;
import lorvotec.ui.appLogic.mgrs.UFExprMgr;
import lorvotec.ui.appLogic.mgrs.UserQueriesMgr;
import lorvotec.ui.appLogic.mgrs.operations.CutAndPasteOperations;
import lorvotec.ui.appLogic.models.AppProxy;
import lorvotec.ui.appLogic.ufscomp.UFCompHandler;
import lorvotec.ui.appLogic.ufscomp.UFExprWizard;
import lorvotec.ui.appLogic.ufscomp.UFNameMgr;
import lorvotec.ui.appLogic.ufscomp.UFRelMgr;
import lorvotec.ui.appLogic.ufscomp.UFSComp;
import lorvotec.ui.appLogic.ufscomp.UFSMgr;
import lorvotec.ui.appLogic.ufscomp.UFSOptionsHelper;
import lorvotec.ui.appLogic.ufscomp.types.UFNameableElems;
import lorvotec.ui.appLogic.ufscomp.types.UFSCompOptions;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Comparators;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.CachedModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class UFSWiring {

	/**
	 * userMode picks the reduced user option set; otherwise the full default UFN options are
	 * returned.
	 */
	public static UFSCompOptions getUFSCompOptions(boolean userMode) {
		return userMode ? UFSOptionsHelper.getDefaultUFNUserOptions() :
						  UFSOptionsHelper.getDefaultUFNOptions();
	}

	/**
	 * UFSComp's constructor takes the manager before focusTransfer, which is a different order
	 * from this method's parameters.
	 */
	public static UFSComp createUFSTreeComp (
			final CompsFactory cFactory,
			final Proc focusTransfer,
			final UFSMgr mgr,
			final Dictionary dictionary,
			final Model optionsM,
			final boolean userMode) {
		return new UFSComp(cFactory, mgr, focusTransfer, dictionary, userMode);
	}

	/**
	 * enabled is expected to hold a Boolean, as its inline note says.
	 */
	public static UFSMgr createUFSMgr (
			final AppProxy proxy,
			final Model enabled, //Model<Boolean> 
			final Model treeMenuM,
			final ArgProc treeMenuMM,
			final Model optionsM,
			final ArgProc optionsMM,
			final UFNameMgr ufNameMgr,
			final ArgProc dndSetter,
			final ExpressionFunc exprFunc,
			final CompsFactory factory,
			final ParentComp parentComp,
			final CutAndPasteOperations cutAndPaste,
			final UFExprMgr ufExprMgr,
			final SelectEntityFieldDialog entFields,
			final UFRelMgr ufRelMgr,
			final OddlParamsMgr oddlParamsMgr,
			final StoredProcMgr spMgr,
			final UserQueriesMgr userQueriesMgr,
			final Dictionary dictionary,
			final Model langM,
			final boolean userMode,
			final Proc focusTransfer,
			final Action saveUfnAction) {

		// Many constructor parameters are plain Model, so swapping two of them would still compile
		// but would wire the wrong value. The order here must match UFSMgr's constructor exactly.
		return new UFSMgr
				(
				getRetrievingModel(proxy),
				getODDLModel(proxy),
				treeMenuM,
				treeMenuMM,
				getHierarchySupportModel(proxy),
				proxy.getLogicModel(),
				getUFSModel(proxy)	,
				enabled,
				dndSetter,
				exprFunc,
				factory,
				parentComp,
				createUFSCompMM(
						ufNameMgr,
						proxy.getLogicMM(),
						cutAndPaste,
						ufExprMgr,
						entFields,
						ufRelMgr,
						oddlParamsMgr,
						spMgr,
						userQueriesMgr,
						userMode,
						saveUfnAction,
						focusTransfer),
				dictionary,
				langM,
				getSQLModel(proxy),
				userMode,
				optionsM, optionsMM, focusTransfer
				);
	}

	/**
	 * The filter turns each DocumentOption value of the document model into a Boolean taken from
	 * the server state's hierarchy-support flag.
	 */
	private static Model getHierarchySupportModel(AppProxy proxy) {
		Filter filter = new Filter () {
			public Object filter(Object o) {
				DocumentOption doc = (DocumentOption)o;
				return new Boolean(doc.getStore().getServerState().getHierarchySupport());
			}
		};
		return new FilterModel(proxy.getDocumentModel(), filter);
	}

	/**
	 * Gives TRUE only while the ODDL state is offline and retrieving; every other listed state
	 * gives FALSE.
	 */
	private static Model/*<Boolean>*/ getRetrievingModel(AppProxy proxy) {
		Filter filter = new Filter () {
			public Object filter(Object o) {
				DocumentOption doc = (DocumentOption)o;
				return isRetrieving(doc.getStore().getServerState().getOddlState()) ? new Boolean(true) : new Boolean(false);
			}
		};
		return new FilterModel(proxy.getDocumentModel(), filter);
	}


	/**
	 * Online gives false. Offline normal or offline error gives false. Offline retrieving gives
	 * true. No data source gives false. Any other state or offline sub-state throws through
	 * Err.errM instead of defaulting.
	 */
	private static boolean isRetrieving(ODDLState oddlState) {
		if (oddlState.isOnline()) {
			return false;
		}
		else if (oddlState.isOffline()) {
			OfflineState offlineState =  oddlState.asOffline();
			if (offlineState.isNormal() || offlineState.isError())  {
				return false;
			}
			else if (offlineState.isRetrieving()) {
				return true;
			}
			else {
				throw Err.errM(offlineState);
			}
		}
		else if (oddlState.isNoDataSource()){
			return false;
		}
		else {
			throw Err.errM(oddlState);
		}
	}

	/**
	 * The ODDL state is checked before the server kind. For example, an Oracle server gives FALSE
	 * while offline and TRUE only once the state is online.
	 */
	private static Model/*<Boolean>*/ getSQLModel(AppProxy proxy) {
		Filter filter = new Filter () {
			public Object filter(Object o) {
				DocumentOption doc = (DocumentOption)o;
				if (!canRetrieve(doc.getStore().getServerState().getOddlState())) {
					return Boolean.FALSE;
				}
				return isSQL(doc.getStore().getServerState().getServer()) ? Boolean.TRUE : Boolean.FALSE;

			}
		};
		return new FilterModel(proxy.getDocumentModel(), filter);
	}

	/**
	 * SQL, Oracle, external Oracle and external XML count as SQL. XML, external result sets and
	 * none do not. Any other kind throws.
	 */
	private static boolean isSQL (Server server) {
		if (server.isSql() || server.isOracle()) {
			return true;
		}
		else if (server.isXml() || server.isExternalResultSets()) {
			return false;
		}
		else if (server.isExternalOracle() || server.isExternalXml()) {
			return true;
		}
		else if (server.isNone()) {
			return false;
		}
		else {
			throw Err.errM(server);
		}
	}



	/**
	 * Only the online state allows retrieval. Offline, including while retrieving, does not.
	 */
	private static boolean canRetrieve(ODDLState state) {
		if (state.isOnline()) {
			return true;
		}
		else if (state.isOffline()) {
			return false;
		}
		else if (state.isNoDataSource()) {
			return false;
		}
		else {
			throw Err.errM(state);
		}
	}

	/**
	 * Every method of the returned handler forwards one tree command to a captured manager,
	 * dialog, action or logicMM. The handler keeps no state of its own, so its behaviour depends
	 * only on those collaborators.
	 */
	private static UFCompHandler createUFSCompMM (
			final UFNameMgr 		ufNameMgr,
			final LogicCmd.MMIntf		logicMM,
			final CutAndPasteOperations cutAndPaste,
			final UFExprMgr				ufExprMgr,
			final SelectEntityFieldDialog entFields,
			final UFRelMgr				ufRelMgr,
			final OddlParamsMgr 		 oddlParamsMgr,
			final StoredProcMgr spMgr,
			final UserQueriesMgr userQueriesMgr,
			final boolean userMode,
			final Action saveUfnAction,
			final Proc focusTransfer) {
		return new UFCompHandler() {

			public void transferFocus() {
				focusTransfer.run();
			}

			public void saveUFN() {
				// The cast assumes the action's enabled model holds a Boolean. While it holds
				// FALSE, the save request is silently ignored.
				if (((Boolean)saveUfnAction.enabled.get()).booleanValue()) {
					saveUfnAction.run();
				}
			}

			public void setUFName(UFNames ufn, UFSchemaElem elem, UFName name) {
				// The UF format and the entity's default fields are both computed from the given
				// names ufn, so that the single logicMM.setUFName command carries them together
				// with the new name.
				UFNIntf ufnIntf = UFNFactory.create();
				ExprFormat exprFormat = ufnIntf.getUFFormat(ufn, elem);
				DefaultFields df = UFNHelpers.getEntityUFFields(ufn, elem);
				logicMM.setUFName(elem, name, exprFormat, df);
			}
			public void removeUFElem(UFSchemaElem elem) {
				logicMM.removeUFName(elem);
			}

			public void paste(RSClipboard clip, boolean special) {
				// The clipboard is wrapped as the application's own data before the shared paste
				// operation runs. The special flag is passed through unchanged.
				cutAndPaste.doPaste(ClipboardDataToPaste.createOwn(clip), special, true);
			}
			public void editUFName(UFSchemaElem elem) {
				ufNameMgr.editUFName(elem);
			}
			public void addUFExpr(EntityRef ent) {
				ufExprMgr.addUFExpr(ent);
			}
			public void editUFExpr(EntityAttrRef attr) {
				ufExprMgr.editUFExpr(attr);
			}
			public void removeUFExpr(EntityAttrRef attr) {
				ufExprMgr.removeUFExpr(attr);
			}
			public void promptForUFFormat(UFSchemaElem elem) {
				// Only attribute and UF-expression elements get a format prompt. A request for any
				// other element does nothing.
				if (elem.isAttr() || elem.isUfExpr()) {
					ufNameMgr.promptForUFFormat(elem);
				}
			}
			public void promptForEntityUFFields(EntityRef elem) {
				// The dialog is keyed by the entity name. Of its flags, only userMode varies, and
				// the rest are fixed to true.
				entFields.tryGetSelectEntityFieldsDialog(elem.getEntityName(), true, true, userMode, true);
			}

			public void addUserDefRel(final EntityRef elem) {
				ufRelMgr.addUserDefRel(elem);
			}
			public void editUserDefRel(final String ident) {
				ufRelMgr.editUserDefRel(ident);
			}
			public void removeUserDefRel(final String ident) {
				ufRelMgr.removeUserDefRel(ident);
			}

			// Wraps setPrimaryKeys as an ArgProc. Its argument is cast to String, so a value of
			// any other type fails with ClassCastException.
			private ArgProc getSetPrimaryKeyProc() {
				return new ArgProc() {
					public void run(Object o) {
						setPrimaryKeys((String)o);
					}};
			}
			// One dialog serves both add and edit: adding passes the optional entity and no key,
			// and editing passes only the key.
			public void addOddlParam(EntityRef entOrNull) {
				oddlParamsMgr.doShowParamsDialog(entOrNull, null);
			}

			public void editOddlParam(ODDLParamKey key) {
				oddlParamsMgr.doShowParamsDialog(null, key);
			}
			public void removeOddlParam(ODDLParamKey key) {
				oddlParamsMgr.removeOddlParam(key);
			}
			public void showFuntionProperties(FunctionRef name, Function fun) {
				spMgr.doShowProperties(name, fun);
			}
			public void showPrimaryKeyDialog(FunctionRef name, Function fun) {
				spMgr.doShowPrimaryKeyDialog(name, fun);
			}
			public void setPrimaryKeys(String entName) {
				spMgr.setPrimaryKeys(entName);
			}
			public void editUserQuery (EntityRef elem) {
				// User queries are addressed by entity name, not by the EntityRef itself.
				userQueriesMgr.editUserQuery(elem.getEntityName());
			}

			public void removeUserQuery(EntityRef elem) {
				userQueriesMgr.removeUserQuery(elem.getEntityName());
			}

			public void autoAddUFNames(UFNameableElems elems) {
				ufNameMgr.autoAddUFNames(elems);
			}
		};
	}


	/**
	 * The UFS value is read from each ExtLogic and wrapped in a CachedModel given an equals-based
	 * comparator, so successive values are compared with equals rather than by identity.
	 */
	private static Model getUFSModel (AppProxy proxy) {
		Model m =
			new FilterModel(proxy.getLogicModel(), new Filter () {
				public Object filter (Object o) {
					return ((ExtLogic)o).getUfs();
				}
			});
		return new CachedModel(m, Comparators.getEqualsComparator());
	}

	/**
	 * The ODDL value comes from ODDLHelper for each DocumentOption and is cached with the same
	 * equals comparator as the UFS model.
	 */
	private static Model getODDLModel (AppProxy proxy) {
		Model m =  new FilterModel (proxy.getDocumentModel(), new Filter () {
			public Object filter (Object o) {
				return  ODDLHelper.getODDLValue((DocumentOption)o);
			}
		});
		return new CachedModel(m, Comparators.getEqualsComparator());
	}



	/**
	 * UFNameMgr shares the proxy's logic model, logic command interface and document model with
	 * the other managers built here.
	 */
	public static UFNameMgr createUFNameMgr(
			final AppProxy proxy,
			final CompsFactory cf,
			final ParentComp pc,
			final Model optionsM,
			final ErrorDialog errorDialog,
			final boolean userMode,
			final Dictionary dictionary) {
		return new UFNameMgr(cf, pc, proxy.getLogicModel(), proxy.getLogicMM(),
				             proxy.getDocumentModel() , optionsM, errorDialog, dictionary);
	}

	public static UFExprMgr createUFExprMgr(
			final AppProxy ap,
			final Functions func,
			final CompsFactory cf,
			final ExpressionCreatorFactory ecFactory,
			final ParentComp pc,
			final ErrorDialog errDialog,
			final Dictionary dictionary
			) {
		// The expression-text function and the expression function both come from the given
		// Functions.
		return new UFExprMgr(cf, ecFactory, pc,
				ap.getLogicModel(), ap.getDocumentModel(), ap.getLogicMM(), func.getExprTextFunc(), func.getExpressionFunc(), errDialog,
				dictionary);
	}

	public static UFExprWizard createUFExprWizard(
			final AppProxy appProxy,
			final Functions func,
			final CompsFactory cf,
			final ParentComp pc,
			final Model optionsM,
			/*Model<Boolean>*/final Model enabled,
			final Dictionary dictionary) {
		// The wizard reads the proxy's document and logic models and writes through the logic
		// command interface, like the managers.
		return new UFExprWizard(appProxy.getDocumentModel(), appProxy.getLogicModel(), appProxy.getLogicMM(),
				                pc, cf, optionsM, enabled, func.getExprTextFunc(), func.getExpressionFunc(),
				                dictionary);
	}

	public static UFRelMgr createUFRelMgr(
			final AppProxy appProxy,
			final CompsFactory cf,
			final ParentComp pc,
			final ErrorDialog errDialog,
			final Dictionary dictionary) {
		// The relation manager gets the same three proxy members as the other managers, plus the
		// error dialog it reports through.
		return new UFRelMgr(
				appProxy.getDocumentModel(), appProxy.getLogicModel(), appProxy.getLogicMM(),
				pc, cf, errDialog,
				dictionary);
	}




}
