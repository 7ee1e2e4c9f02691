/*
 * Exposes one application document, held by a GModelProxy, to the UI as derived models and as
 * command entry points. The constructor projects the app model through filters into narrower
 * models. Some of these are layered on another derived model rather than on the app model, and
 * most are wrapped in a CachedModel with an equals comparator. Commands travel the other way:
 * viewport, logic and document commands are wrapped step by step into an AppCmd, and every command
 * entry point here ends in appMM. The font service, geometry cache and data source feed the
 * ApplierFactory that the GModelProxy uses to apply those commands.
 */
package lorvotec.ui.appLogic.models;

import lorvotec.logic.factory.LogicFactory;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.GeomDocCache;
import lorvotec.logic.intf.appliers.AppCmd;
import lorvotec.logic.intf.appliers.AppDoc;
import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.appliers.ContextMenuState;
import lorvotec.logic.intf.appliers.Document;
import lorvotec.logic.intf.appliers.DocumentCmd;
import lorvotec.logic.intf.appliers.DocumentDoc;
import lorvotec.logic.intf.appliers.DocumentLogicState;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.Logic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicDoc;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.appliers.LogicState;
import lorvotec.logic.intf.appliers.RepositoryCmd;
import lorvotec.logic.intf.appliers.RepositoryDocOption;
import lorvotec.logic.intf.appliers.ServerState;
import lorvotec.logic.intf.appliers.UpdaterData;
import lorvotec.logic.intf.appliers.ViewportCmd;
import lorvotec.logic.intf.types.ArgNamesDict;
import lorvotec.logic.intf.types.ContextMenuInternalState;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.ReportLState;
import lorvotec.logic.intf.types.RepositoryState;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.erschema.AppODDLSchema;
import lorvotec.odl.intf.types.erschema.GroupOption;
import lorvotec.odl.intf.types.erschema.PrivilegeGroups;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.registration.types.RegistrationDataOrError;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ui.appLogic.helpers.ODDLHelper;
import lorvotec.ui.appLogic.models.common.Consts;
import lorvotec.ui.appLogic.models.proxy.ApplierFactory;
import lorvotec.ui.appLogic.models.proxy.GModelProxy;
import lorvotec.ui.appLogic.models.proxyintf.ErrorHandler;

import ocean.common.Comparators;
import ocean.common.Err;
import ocean.models.CachedModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class AppProxy
{
	//model
	private final GModelProxy proxy;
	 
	//filters
	private final Filter documentFilter;
	private final Filter viewportFilter;
	/**
	 * Reads a LogicDoc, not an AppDoc, so it can only sit on top of logicDocModel.
	 */
	private final Filter logicFilter;
	private final Filter logicDocFilter;
	private final Filter erSchemaFilter;
	/**
	 * Like erSchemaFilter, reads the DocumentOption produced by documentFilter, so it is applied
	 * to documentModel.
	 */
	private final Filter entsWPKFilter;
	private final Filter configFilter;
	
	//command
	private final AppCmd.MM appMM;
	private final DocumentCmd.MM documentMM;
	private final LogicCmd.MM logicMM;
	
	//fonts
	private final FontMS fontms;
	
	//geometry
	private final GeomDocCache cache;
	
	//models 
	private final Model documentModel;
	private final Model viewportModel;
	private final Model logicModel;
	private final Model logicDocModel;
	private final Model appRegistrationModel;
	private final Model erSchemaModel;
	/**
	 * Cached projection of each AppDoc to the UpdaterData bundle built in createUpdaterDataM.
	 */
	private final Model updaterDataM;
	private final Model repositoryModel;
	/**
	 * Derived from repositoryModel rather than from the app model; carries a closed or open
	 * RepositoryState.
	 */
	private final Model repStateM;

	private final Filter appStateFilter;
	private final Model appStateModel;
	
	
	private final Model entsWPKModel;
	private final Model configModel;

	/**
	 * The server comes from the data source and, together with the offline flag and the
	 * registration data, shapes the initial AppDoc; the geometry cache built from fontms goes to
	 * the ApplierFactory and is also returned by getGeomDocCache.
	 */
	public AppProxy(FontMS fontms, ODDLDataSource dataSource,
			ErrorHandler handler, boolean offline, RegistrationDataOrError registrationData)
	{
		Server server = dataSource.getServer();
		this.fontms = fontms;
		this.cache = LogicFactory.createGeomDocCache(fontms);
		
		//make gproxie
		ApplierFactory applierFactory = new ApplierFactory(fontms, cache, dataSource);
		proxy = new GModelProxy(applierFactory,
				Consts.getInitialAppDoc(server, offline, registrationData),
				handler);
		Model appM = proxy.getModel();
		
		//filters appm
		appStateFilter = new Filter()
		{
			public Object filter(Object o)
			{
				AppDoc doc = (AppDoc) o;
				return doc.getAppState();
			}
		};
		
		//cache the appstate model
		this.appStateModel = new CachedModel(
				new FilterModel(appM, appStateFilter),
				Comparators.getEqualsComparator());
		
		configFilter = new Filter()
		{
			public Object filter(Object o)
			{
				AppDoc doc = (AppDoc) o;
				return doc.getConfig();
			}
		};
		
		// Config is left uncached, unlike the app state and document projections around it.
		configModel = new FilterModel(appM, configFilter);
		
		documentFilter = new Filter()
		{
			public Object filter(Object o)
			{
				AppDoc doc = (AppDoc) o;
				// The DocumentDoc is unwrapped twice, so documentModel carries the inner
				// DocumentOption that erSchemaFilter and entsWPKFilter cast to.
				return doc.getDocument().getDocument();
			}
		};
		
		//cache the document model
		this.documentModel = new CachedModel(
				new FilterModel(appM, documentFilter),
				Comparators.getEqualsComparator());
		
		viewportFilter = new Filter()
		{
			public Object filter(Object o)
			{
				AppDoc doc = (AppDoc) o;
				return doc.getDocument().getLogic().getViewport();
			}
		};
		
		//cache the viewport model
		this.viewportModel = new CachedModel(
				new FilterModel(appM, viewportFilter),
				Comparators.getEqualsComparator());
	
		//repositoryModel
		Filter repositoryFilter = new Filter()
		{
			
			@Override
			public Object filter(Object o)
			{
				AppDoc appDoc = (AppDoc) o;
				return appDoc.getRepository();
			}
		};
		
		// repositoryModel and the registration model below are plain FilterModels with no
		// CachedModel around them; repStateM is layered on repositoryModel and so has to be built
		// after it.
		this.repositoryModel = new FilterModel(proxy.getModel(), repositoryFilter);
		this.repStateM = createRepositoryStateModel(repositoryModel);
		
		
		updaterDataM = createUpdaterDataM(appM);
		//filters for logic
		this.logicDocFilter = new Filter()
		{
			public Object filter(Object o)
			{
				AppDoc appDoc = (AppDoc) o;
				DocumentDoc doc = appDoc.getDocument();
				return doc.getLogic();
			}
		};

		// logicDocModel has to exist before logicModel, which filters it instead of the app model.
		this.logicDocModel = new CachedModel(
					new FilterModel(proxy.getModel(), logicDocFilter),
					Comparators.getEqualsComparator());
		
		//registration model
		appRegistrationModel = new FilterModel(proxy.getModel(), new Filter() {
			
			@Override
			public Object filter(Object o)
			{
				AppDoc appDoc = (AppDoc) o;
				return appDoc.getAppState().getRegistrationData();
			}
		});

		// Uses the same none/logic mapping as APIAppProxy.getLogic, but starts from the LogicDoc
		// that logicDocModel supplies; any other DocumentLogicState variant throws.
		this.logicFilter = new Filter()
		{
			public Object filter(Object o)
			{
				LogicDoc doc = (LogicDoc) o;
				
				DocumentLogicState logic =
					doc.getDocumentLogicState();
				
				if (logic.isNone())
					return ExtLogic.create(doc.getUfs(),
							LogicOption.createNone());
				else if (logic.isLogic())
					return ExtLogic.create(doc.getUfs(),
							LogicOption.createLogic(convertToLogic(logic.asLogic())));
				else
					throw Err.err();
			}
		};
		
		// logicModel gets no CachedModel wrapper of its own; it sits on the cached logicDocModel.
		this.logicModel = new FilterModel(logicDocModel,
				logicFilter);
		
		this.erSchemaFilter = new Filter()
		{
			public Object filter(Object o)
			{
				DocumentOption doc = (DocumentOption) o;
				// ODDLHelper turns the DocumentOption from documentModel into the ER schema, so
				// documentModel must be assigned before this model is built.
				return ODDLHelper.getERSchema(doc);
			}
		};
		
		//cache the er schema model
		erSchemaModel = new CachedModel(
				new FilterModel(documentModel, erSchemaFilter),
				Comparators.getEqualsComparator());
		
		
		entsWPKFilter = new Filter() {
			
			@Override
			public Object filter(Object o)
			{
				DocumentOption doc = (DocumentOption) o;
				// Yields the schema entities without a primary key, taken from the ODDL value of
				// the current document.
				return ODDLHelper.getODDLValue(doc).getSchema().getEntsWithoutPK();
			}
		};
		
		entsWPKModel = new CachedModel(new FilterModel(
				this.documentModel, entsWPKFilter),
				Comparators.getEqualsComparator());
		
		// appMM is the single funnel into the GModelProxy; every other command wrapper in this
		// class ends here after wrapping its command.
		this.appMM = new AppCmd.MM()
		{
			public void invoke(AppCmd cmd)
			{
				proxy.getMM().invoke(cmd);
			}
		};
		
		this.documentMM = new DocumentCmd.MM()
		{
			public void invoke(DocumentCmd cmd)
			{
				// Wraps a DocumentCmd as an AppCmd; commands from logicMM and from getViewportMM
				// also pass through here.
				appMM.invoke(AppCmd.createDocumentCmd(cmd));
			}
		};
		
		
		this.logicMM = new LogicCmd.MM()
		{
			public void invoke(LogicCmd cmd)
			{
				// A LogicCmd is wrapped twice, first as a DocumentCmd and then as an AppCmd,
				// before it reaches the proxy.
				documentMM.invoke(DocumentCmd.createLogicCmd(cmd));
			}
		};
	}

	/**
	 * Builds a cached model that gathers everything an updater needs from one AppDoc: report
	 * schema, server state, ODDL schema, query args, args to update, data limit and privileges.
	 * The private helpers supply defaults when the document or its logic is absent, so an AppDoc
	 * without a loaded document still yields an UpdaterData.
	 */
	private Model createUpdaterDataM(Model appM)
	{
		Filter filter = new Filter()
		{
			public Object filter(Object o)
			{
				AppDoc appDoc = (AppDoc) o;
				DocumentDoc docDoc = appDoc.getDocument();
				DocumentOption docOpt = docDoc.getDocument();
				// tryGetDocument may return null; getQueryArgs and getDataLimit handle that case,
				// while server state and schema are read from docOpt's store directly.
				Document doc = docOpt.tryGetDocument();
				
				ArgNamesDict argsToUpdate = getArgsToUpdate(docDoc);
				
				ReportSchema rs = tryGetRS(appDoc);
				ServerState serverState = docOpt.getStore().getServerState();
				
				AppODDLSchema oddl = docOpt.getStore().getOddlValue().getSchema();
				RSQueryArgs args = getQueryArgs(doc);
				DataLimit dataLimit = getDataLimit(doc);
				SchemaPrivileges privileges = getPrivileges(docDoc);
				
				return UpdaterData.create(rs ,
						serverState ,
						oddl ,
						args ,
						argsToUpdate ,
						dataLimit , privileges);
			}
			private ArgNamesDict getArgsToUpdate(DocumentDoc docDoc)
			{
				DocumentLogicState dls = docDoc.getLogic().getDocumentLogicState();
				// With no logic state there are no arguments to update, so ArgNamesDict.EMPTY is
				// returned; unknown variants throw.
				if (dls.isNone()) return ArgNamesDict.EMPTY;
				else if (dls.isLogic())
					return dls.asLogic().getQueryArgsToUpdate();
				else
					throw Err.errM(dls);
			}
			
			private SchemaPrivileges getPrivileges(DocumentDoc docDoc)
			{
				SchemaPrivileges privileges = docDoc.getLogic().getUfs()
						.tryGetPrivileges();
				
				// Missing privileges become an empty privilege set with no group selected, so
				// UpdaterData gets a SchemaPrivileges value instead of null.
				if (privileges == null)
					return SchemaPrivileges.create(GroupOption.createNone(),
							PrivilegeGroups.EMPTY);
				else return privileges;
			}
			private RSQueryArgs getQueryArgs(Document docOrNull)
			{
				if (docOrNull != null) return docOrNull.getQueryArgs();
				else
					return RSQueryArgs.EMPTY;
			}
			private DataLimit getDataLimit(Document docOrNull)
			{
				DataLimit dataLimit = null;
				if (docOrNull != null)
					dataLimit = docOrNull.tryGetDataLimit();
				// Falls back to a 5000-row limit both when there is no document and when the
				// document sets no limit; for example, a loaded document whose tryGetDataLimit
				// returns null still gets createRowLimit(5000).
				if (dataLimit == null)
					return DataLimit.createRowLimit(5000);
				else return dataLimit;
			}
			private ReportSchema tryGetRS(AppDoc appDoc)
			{
				DocumentLogicState logicState = appDoc.getDocument().getLogic().getDocumentLogicState();
				// Returns null for a document without logic, so the report schema in UpdaterData
				// can be null.
				if (logicState.isNone())
					return null;
				else if (logicState.isLogic())
					return logicState.asLogic().getState().getReport();
				else throw Err.errM(logicState);
			}
		};
		Model mappedM = new FilterModel(appM, filter);
		return new CachedModel(mappedM, Comparators.getEqualsComparator());
		}
	
	public GModelProxy getProxy()
	{
		return proxy;
	}
	
	/**
	 * Each call wraps the same shared appMM.
	 */
	public AppCmd.MMIntf getAppMM()
	{
		return AppCmd.MMConv.asIntf(appMM);
	}
	
	public Model getViewportModel()
	{
		return viewportModel;
	}
	
	public ConfigCmd.MMIntf getConfigMM()
	{
		return ConfigCmd.MMConv.asIntf(new ConfigCmd.MM()
			{
				public void invoke(ConfigCmd cmd)
				{
					// Config commands skip the document level and go straight into an AppCmd.
					appMM.invoke(AppCmd.createConfigCmd(cmd));
				}
			});
	}
	
	public ViewportCmd.MMIntf getViewportMM()
	{
		return ViewportCmd.MMConv.asIntf(new ViewportCmd.MM() {
			
			@Override
			public void invoke(ViewportCmd cmd) 
			{
				// Viewport commands take the longest route, from ViewportCmd to LogicCmd, then to
				// DocumentCmd, then to AppCmd.
				logicMM.invoke(LogicCmd.createViewportCmd(cmd));
			}
		});
	}
	
	public Model getAppStateModel()
	{
		return appStateModel;
	}
	
	public Model configModel()
	{
		return this.configModel;
	}
	public Model getDocumentModel()
	{
		return documentModel;
	}
	
	public DocumentCmd.MMIntf getDocumentMM()
	{
		return DocumentCmd.MMConv.asIntf(documentMM);
	}
	
	public Model getLogicModel()
	{
		return logicModel;
	}
	
	public Model getLogicDocModel()
	{
		return logicDocModel;
	}
	
	public Model getAppRegistrationModel()
	{
		return appRegistrationModel;
	}
	
	public LogicCmd.MMIntf getLogicMM()
	{
		// Builds a fresh wrapper on each call, but it routes exactly like the logicMM field.
		return LogicCmd.MMConv.asIntf(new LogicCmd.MM()
		{
			public void invoke(LogicCmd cmd)
			{
				documentMM.invoke(DocumentCmd.createLogicCmd(cmd));
			}
		});
	}
	
	public Model getErSchemaModel()
	{
		return erSchemaModel;
	}
	
	public Model getEntsWPKModel()
	{
		return entsWPKModel;
	}
	
	public Model getUpdaterDataModel()
	{
		return updaterDataM;
	}
	
	public Model getRepositoryModel()
	{
		return repositoryModel;
	}
	
	private static Model createRepositoryStateModel(Model repositoryModel)
	{
		Filter filter = new Filter()
		{
			@Override
			public Object filter(Object o)
			{
				RepositoryDocOption repDocOpt =		 (RepositoryDocOption) o;
				// An absent repository is reported as closed, and a present one as open with the
				// state held by its value; other variants throw.
				if (repDocOpt.isNone())
					return RepositoryState.createClosed();
				else if (repDocOpt.isValue())
				{
					return RepositoryState.createOpen(
							repDocOpt.asValue().getState());
				}
				else throw Err.errM(repDocOpt);
			}
		};
		Model stateM = new FilterModel(repositoryModel, filter);
		return new CachedModel(stateM, Comparators.getEqualsComparator());
	}
	
	public Model getRepositoryStateModel()
	{
		return repStateM;
	}
	
	public RepositoryCmd.MMIntf getRepositoryMM()
	{
		return RepositoryCmd.MMConv.asIntf(new RepositoryCmd.MM()
		{
			@Override
			public void invoke(RepositoryCmd cmd)
			{
				// Repository commands reach the proxy as a set-repository AppCmd.
				appMM.invoke(AppCmd.createSetRepositoryCmd(cmd));
			}
		});
	}
	
	private Logic convertToLogic(ELState els)
	{
		// Same mapping as APIAppProxy.convertToLogic, except that els is first passed to Err.errN
		// before any getter runs.
		Err.errN(els);
		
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
		// Opening and opened both become an opened ContextMenuState; an unknown variant throws.
		if (cmis.isClosed())
			return ContextMenuState.createClosed();
		else if (cmis.isOpening())
			return ContextMenuState.createOpened(cmis.asOpening());
		else if (cmis.isOpened())
			return ContextMenuState.createOpened(cmis.asOpened());
		else
			throw Err.errM(cmis);
	}
	
	public GeomDocCache getGeomDocCache()
	{
		// The same cache instance that the appliers receive through the ApplierFactory.
		return cache;
	}
}
