/*
 * Keeps one AppDoc as the current application state and advances it one command at a time. Each
 * command run through getMM builds a fresh applier over the current AppDoc, the font service, a
 * shared geometry cache and the data source, then takes the applier's disposed result as the new
 * AppDoc. The read methods use whichever AppDoc is current at the moment of the call. getERSchema
 * reaches the ER schema through the stored ODDL value, and getLogic turns the document's logic
 * state into an ExtLogic, mapping the context menu state along the way.
 */
package lorvotec.ui.appLogic.models;

import lorvotec.logic.factory.LogicFactory;
import lorvotec.logic.intf.AppApplierIntf;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.GeomDocCache;
import lorvotec.logic.intf.appliers.AppCmd;
import lorvotec.logic.intf.appliers.AppDoc;
import lorvotec.logic.intf.appliers.ContextMenuState;
import lorvotec.logic.intf.appliers.DocumentLogicState;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.Logic;
import lorvotec.logic.intf.appliers.LogicDoc;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.appliers.LogicState;
import lorvotec.logic.intf.types.ContextMenuInternalState;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.ReportLState;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.registration.types.RegistrationData;
import lorvotec.registration.types.RegistrationDataOrError;
import lorvotec.ui.appLogic.models.common.Consts;
import lorvotec.ui.appLogic.models.proxyintf.ErrorHandler;

import ocean.common.Err;

/**
 * Holds an AppDoc and applies commands to it through an app applier
 * */
public class APIAppProxy
{
	//state
	private AppDoc appDoc;

	//services
	private final FontMS fms;
	private final ErrorHandler handler;
	private GeomDocCache geomDocCache;
	private final ODDLDataSource dataSource;
	
	public APIAppProxy(Server server, FontMS fms,
			ErrorHandler handler,
			ODDLDataSource dataSource)
	{
		this.fms = fms;
		this.handler = handler;
		this.dataSource = dataSource;
		
		// The initial document here is always built online, with registration data that needs no
		// registration step.
		boolean offline = false; 
		
		appDoc = Consts.getInitialAppDoc(server, offline,
				RegistrationDataOrError.createData(RegistrationData.createNoNeedToRegister()));
		
		// One geometry cache is created per proxy and handed to every applier that getMM builds,
		// so it outlives each single command.
		geomDocCache = LogicFactory.createGeomDocCache(fms);
	}
	
	public AppCmd.MMIntf getMM()
	{
		return AppCmd.MMConv.asIntf(new AppCmd.MM() {
			
			public void invoke(AppCmd cmd)
			{
				try
				{
					// A new applier is made for every command because each one is disposed after
					// use; it starts from the appDoc that is current at this moment.
					AppApplierIntf appAplier = LogicFactory.createAppApplier(
							appDoc, fms, geomDocCache, dataSource);
					
					AppCmd.MMConv.asSimple(appAplier.getMM()).invoke(cmd);
					
					// The AppDoc is replaced only after invoke returns normally; if invoke throws,
					// this assignment is skipped and the previous AppDoc stays in place.
					appDoc = appAplier.dispose();
				}
				catch (Exception exc)
				{
					// Failures go to the handler instead of propagating, so a caller of invoke
					// never sees the exception; a null message is replaced by a fixed fallback
					// text.
					Err.info(exc);
					
					String msg = exc.getMessage();
					handler.notify(msg != null ? msg : "Unknown exception!!!");
				}
			}
		});
	}
	
	public AppDoc getAppDoc()
	{
		return appDoc;
	}
	
	public ERSchema getERSchema()
	{
		return appDoc
			.getDocument()
			.getDocument()
			.getStore()
			.getOddlValue()
			.getSchema()
			.getSchema()
			.getEr();
	}
	
	public ExtLogic getLogic()
	{
		LogicDoc logicDoc = appDoc
				.getDocument()
				.getLogic();
		
		DocumentLogicState logic =
			logicDoc.getDocumentLogicState();
		
		// DocumentLogicState must be either none or logic; the getUfs value is kept in both cases,
		// and any other variant throws the error built by Err.err.
		if (logic.isNone())
			return ExtLogic.create(logicDoc.getUfs(),
					LogicOption.createNone());
		else if (logic.isLogic())
			return ExtLogic.create(logicDoc.getUfs(),
					LogicOption.createLogic(convertToLogic(logic.asLogic())));
		else
			throw Err.err();
	}
	
	/**
	 * Flattens an ELState into a Logic: view, caret, styles, enabled actions and context menu go
	 * into a LogicState, report-related fields come from its ReportLState, and the report itself
	 * comes from getState.
	 */
	private Logic convertToLogic(ELState els)
	{
		LogicState s = LogicState.create(
				els.getView(),
				els.getCaretState(),
				els.getStyle(),
				els.getBdStyle(),
				els.getActionsEnabled(),
				convertContextMenuState(els.getContextMenuState()));
		
		ReportLState rls = els.getReportLState();
		
		return Logic.create(s,
				els.getAutoscroll(),
				els.getMouseCursor(),
				els.getOptions(),
				els.getState().getReport(),
				rls.getExpr(),
				rls.getSelections(),
				rls.getLinks(),
				rls.getEntityStack(),
				els.getNeedUpdate(),
				rls.getIsSelection(),
				rls.getChartSelection());
	}
	
	private ContextMenuState convertContextMenuState(
			ContextMenuInternalState cmis)
	{
		// The opening and opened internal states both map to an opened ContextMenuState, so
		// callers cannot tell them apart; an unknown variant throws.
		if (cmis.isClosed())
			return ContextMenuState.createClosed();
		else if (cmis.isOpening())
			return ContextMenuState.createOpened(cmis.asOpening());
		else if (cmis.isOpened())
			return ContextMenuState.createOpened(cmis.asOpened());
		else
			throw Err.errM(cmis);
	}
}
