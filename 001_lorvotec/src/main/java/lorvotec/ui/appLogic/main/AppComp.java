/*
 * Builds and wires the main application window. A single AppProxy supplies the document, logic,
 * viewport, config, repository and registration models and their command interfaces; the
 * constructor derives filtered, equality-cached models from them and passes those models to the
 * managers, updaters and views. Managers are created in dependency order, because later managers
 * and AppView take handlers, dialogs or models from earlier ones. The layout is assembled last:
 * toolbar, an optional registration label, a split panel holding the toolbox and the view, and the
 * status bar. Listeners keep the window title, toolbox visibility and registration label in step
 * with the models, and exiting runs disposing() before the caller's exit proc.
 */
package lorvotec.ui.appLogic.main;

import lorvotec.config.FullConfig;
import lorvotec.config.UFSCompConfig;
import lorvotec.logic.intf.Clipboard;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.GeomDocCache;
import lorvotec.logic.intf.appliers.AppCmd;
import lorvotec.logic.intf.appliers.AppState;
import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.appliers.ContextMenuState;
import lorvotec.logic.intf.appliers.Document;
import lorvotec.logic.intf.appliers.DocumentCmd;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.EntityWithAttrs;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.appliers.ODDLState;
import lorvotec.logic.intf.appliers.RRepFileState;
import lorvotec.logic.intf.appliers.RepositoryCmd;
import lorvotec.logic.intf.appliers.RepositoryDoc;
import lorvotec.logic.intf.appliers.RepositoryDocOption;
import lorvotec.logic.intf.appliers.ViewportCmd;
import lorvotec.logic.intf.types.ActionsEnabled;
import lorvotec.logic.intf.types.BorderLineModify;
import lorvotec.logic.intf.types.BorderModify;
import lorvotec.logic.intf.types.BorderQualifier;
import lorvotec.logic.intf.types.DragContent;
import lorvotec.logic.intf.types.ELStyle;
import lorvotec.logic.intf.types.ExprInfoOption;
import lorvotec.logic.intf.types.FontOption;
import lorvotec.logic.intf.types.InsertState;
import lorvotec.logic.intf.types.MarginModify;
import lorvotec.logic.intf.types.RGBColors;
import lorvotec.logic.intf.types.RRepCurrentDoc;
import lorvotec.logic.intf.types.RepositoryState;
import lorvotec.logic.intf.types.StringArray;
import lorvotec.logic.intf.types.UndoState;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.registration.helpers.RegistrationHelper;
import lorvotec.registration.types.RegistrationData;
import lorvotec.registration.types.RegistrationDataOrError;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.ufn.intf.types.ExprFormat;
import lorvotec.ui.appLogic.appargs.types.ArgsOpenDoc;
import lorvotec.ui.appLogic.appargs.types.ConfigInfo;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorFactory;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.EmailMsgBox;
import lorvotec.ui.appLogic.dialogs.EmailMsgBoxResult;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.filter.FilterMgr;
import lorvotec.ui.appLogic.fmtr.FontsMetrics;
import lorvotec.ui.appLogic.helpers.CompHandleHelper;
import lorvotec.ui.appLogic.helpers.ConfigHelper;
import lorvotec.ui.appLogic.helpers.FileHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.helpers.TypeConverter;
import lorvotec.ui.appLogic.intf.FileOpHandlerForApplet;
import lorvotec.ui.appLogic.intf.FileOperationsHandler;
import lorvotec.ui.appLogic.intf.Functions;
import lorvotec.ui.appLogic.intf.HelpFunc;
import lorvotec.ui.appLogic.intf.MailSender;
import lorvotec.ui.appLogic.intf.RegistrationHandler;
import lorvotec.ui.appLogic.intf.ReposedReportFileHandler;
import lorvotec.ui.appLogic.intf.SystemPathsRetrieverIntf;
import lorvotec.ui.appLogic.intf.converter.xls.XlsSheetRendererIntf;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.mgrs.AboutMgr;
import lorvotec.ui.appLogic.mgrs.AnchorMgr;
import lorvotec.ui.appLogic.mgrs.AppStatusBar;
import lorvotec.ui.appLogic.mgrs.BorderMM;
import lorvotec.ui.appLogic.mgrs.BorderMgr;
import lorvotec.ui.appLogic.mgrs.ChartMgr;
import lorvotec.ui.appLogic.mgrs.CondSelMgr;
import lorvotec.ui.appLogic.mgrs.ConfigMgr;
import lorvotec.ui.appLogic.mgrs.DataLimitMgr;
import lorvotec.ui.appLogic.mgrs.DataUpdaterCache;
import lorvotec.ui.appLogic.mgrs.DocumentContextActionMgr;
import lorvotec.ui.appLogic.mgrs.DocumentMgr;
import lorvotec.ui.appLogic.mgrs.ExitMgr;
import lorvotec.ui.appLogic.mgrs.ExpressionMM;
import lorvotec.ui.appLogic.mgrs.ExpressionMgr;
import lorvotec.ui.appLogic.mgrs.FormatMgr;
import lorvotec.ui.appLogic.mgrs.FunctionArgsMgr;
import lorvotec.ui.appLogic.mgrs.GridFieldsMgr;
import lorvotec.ui.appLogic.mgrs.GroupByMgr;
import lorvotec.ui.appLogic.mgrs.HelpMgr;
import lorvotec.ui.appLogic.mgrs.ImageMgr;
import lorvotec.ui.appLogic.mgrs.IterManipMgr;
import lorvotec.ui.appLogic.mgrs.LogicMgr;
import lorvotec.ui.appLogic.mgrs.MarginMgr;
import lorvotec.ui.appLogic.mgrs.OddlParamsMgr;
import lorvotec.ui.appLogic.mgrs.OddlToolbarMgr;
import lorvotec.ui.appLogic.mgrs.PrivilegesMgr;
import lorvotec.ui.appLogic.mgrs.RegistrationMgr;
import lorvotec.ui.appLogic.mgrs.RemapperMgr;
import lorvotec.ui.appLogic.mgrs.ReportRepositoryMgr;
import lorvotec.ui.appLogic.mgrs.SearchMgr;
import lorvotec.ui.appLogic.mgrs.StoredProcMgr;
import lorvotec.ui.appLogic.mgrs.StyleMgr;
import lorvotec.ui.appLogic.mgrs.TableMgr;
import lorvotec.ui.appLogic.mgrs.UFExprMgr;
import lorvotec.ui.appLogic.mgrs.UserQueriesMgr;
import lorvotec.ui.appLogic.mgrs.ViewStatusUpdater;
import lorvotec.ui.appLogic.mgrs.ViewportMgr;
import lorvotec.ui.appLogic.mgrs.operations.CutAndPasteOperations;
import lorvotec.ui.appLogic.mgrs.operations.FileOperations;
import lorvotec.ui.appLogic.mgrs.operations.RepositoryFileOperations;
import lorvotec.ui.appLogic.mgrs.operations.SimpleOperations;
import lorvotec.ui.appLogic.mgrs.types.ELOptionsOption;
import lorvotec.ui.appLogic.mgrs.types.Enabled;
import lorvotec.ui.appLogic.models.AppProxy;
import lorvotec.ui.appLogic.models.FunctionsImpl;
import lorvotec.ui.appLogic.models.proxyintf.ErrorHandler;
import lorvotec.ui.appLogic.portal.links.LinksComp;
import lorvotec.ui.appLogic.portal.repository.RepositoryComp;
import lorvotec.ui.appLogic.registration.NoRegistrationHandlerImpl;
import lorvotec.ui.appLogic.ufscomp.UFExprWizard;
import lorvotec.ui.appLogic.ufscomp.UFNameMgr;
import lorvotec.ui.appLogic.ufscomp.UFRelMgr;
import lorvotec.ui.appLogic.ufscomp.UFSConfigConverter;
import lorvotec.ui.appLogic.ufscomp.UFSMgr;
import lorvotec.ui.appLogic.ufscomp.types.TreeContextActions;
import lorvotec.ui.appLogic.ufscomp.types.UFSCompOptions;
import lorvotec.ui.appLogic.updaters.DataUpdater;
import lorvotec.ui.appLogic.updaters.ExpressionUpdater;
import lorvotec.ui.appLogic.updaters.OddlUpdater;
import lorvotec.ui.appLogic.updaters.RenderingUpdater;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.SplitHandle;
import lorvotec.ui.compLib.base.Tab;
import lorvotec.ui.compLib.types.Color;
import lorvotec.ui.compLib.types.RGB;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lorvotecCompLib.base.ChartFactory;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lorvotecCompLib.base.ImageFactory;
import lorvotec.ui.lang.Dictionary;
import lorvotec.ui.lang.Lang;

import ocean.common.ArgProc;
import ocean.common.CachedProcQueue;
import ocean.common.Comparators;
import ocean.common.Disposable;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.common.ProcQueue;
import ocean.models.CachedModel;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;
import ocean.models.SimpleModel;

public class AppComp {
    /**
     * Caller-supplied exit proc. getExitProc runs it only after disposing() has released every
     * listener and component.
     */
    private final Proc exit;
    /**
     * Receives the computed title string once at the end of construction, and again each time the
     * cached title model reports a change.
     */
    private final ArgProc appTitle;
    /**
     * Holds the title-model listener subscription so that disposing() can detach it.
     */
    private final MultiDisposer docNameDisposer = new MultiDisposer();
    /**
     * Holds the registration-label listener. It is filled only when no key was found at startup,
     * and is otherwise left empty.
     */
    private final MultiDisposer regLabelDisposer = new MultiDisposer();
    private final Panel comp;
    private final Model menuM;
    /**
     * Shared monitor. The ProcQueue that dispatches the toolbox and title listeners is built on
     * it, and setLang synchronizes on it, so a language change cannot interleave with those
     * listener runs.
     */
    private final Monitor lock = new Monitor();
    /**
     * A separate monitor for the queue that runs the registration-label listener, independent of
     * lock.
     */
    private final Monitor regLock = new Monitor();
    private final AppProxy appProxy;
    private final DocumentMgr docMgr;
    private final ReportRepositoryMgr docRepMgrOrNull;
    private final BorderMgr borderMgr;
    private final StyleMgr styleMgr;
    private final LogicMgr logicMgr;
    private final FormatMgr formatMgr;
    private final TableMgr tableMgr;
    private final ChartMgr chartMgr;
    private final ImageMgr imageMgr;
    private final AnchorMgr anchorMgr;
    private final AboutMgr aboutMgr;
    private final ViewportMgr viewMgr;
    private final ExpressionMgr exprMgr;
    private final CondSelMgr condSelMgr;
    private final OddlParamsMgr oddlParamsMgr;
    private final OddlToolbarMgr oddlToolbarMgr;
    private final IterManipMgr iterManipMgr;
    private final StoredProcMgr spMgr;
    private final PrivilegesMgr privilegesMgr;
    private final DocumentContextActionMgr documentContextActionMgr;
    private final Dictionary dictionary;
    private final Model repositoryM;
    private final Model docM;
    private final Model appRegistrationM;
    private final DocumentCmd.MMIntf docMM;
    private final SimpleModel dndSM;
    private final Model langM;
    private final ArgProc langSetter;
    private final Model ufsConfM;
    private final ArgProc ufsConfSetter;
    private final UFNameMgr ufNameMgr;
    private final DataLimitMgr dataLimitMgr;
    private final RenderingUpdater renderingUpdater;
    private final DataUpdater dataUpdater;
    private final OddlUpdater oddlUpdater;
    private final ExpressionUpdater exprUpdater;
    private final AppToolbar appToolbar;
    private final AppStatusBar statusBar;
    private final FocusTransfer focusTransfer;
    private final CompHandle condSelH;
    private final CompHandle ufsTreeH;
    private final CompHandle repositoryTreeHOrNull;
    private final CompHandle linksH;
    private AppToolbox toolbox;
    /**
     * Non-null exactly while the toolbox handle is attached to the left side of viewPanel. The
     * show/hide proc uses it both to detach the toolbox and to avoid attaching it twice.
     */
    private Disposable toolboxDisposerOrNull;
    private final SplitHandle viewPanel;
    /**
     * A BoolOption derived from the config's show-toolbox flag. It is both the source the switcher
     * listens to and the state model of the toolbox action.
     */
    private final Model toolboxVisible;
    private final FileOperations fileOperations;
    private final RepositoryFileOperations fileRepOperationsOrNull;
    private final RemapperMgr remapMgr;
    private final GridFieldsMgr gridFieldsMgr;
    private final FunctionArgsMgr fArgsMgr;
    private final UFExprMgr ufExprMgr;
    private final UFExprWizard ufExprWizard;
    private final UFRelMgr ufRelMgr;
    private final SearchMgr searchMgr;
    private final MarginMgr marginMgr;
    private final UserQueriesMgr userQueriesMgr;
    private final RegistrationMgr registrationMgr;
    private final HelpMgr helpMgrOrNull;
    private final GroupByMgr groupByMgr;
    private final String version;
    /**
     * Returned by getActionEnabledModel when no logic document is open. The outer flag and all 40
     * individual flags are false, and the insert and undo states and the two trailing flags are
     * disabled too. Because it is one shared instance, the equality-cached model sees no change
     * while the document stays absent.
     */
    private static final Enabled ACTIONS_DISABLE = Enabled.create(false, ActionsEnabled.create(
            false,false,false,false,false,false,false,false,false,false,
            false,false,false,false,false,false,false,false,false,false,
            false,false,false,false,false,false,false,false,false,false,
            false,false,false,false,false,false,false,false,false,false,
            InsertState.create(false,false),
            UndoState.create(false,false),false,false));
    /**
     * Taken from AppMenu and released in disposing().
     */
    private Disposable menuDisposer;
    private final Disposable toolboxSwitcherDisposer;
    private final ViewStatusUpdater statusUpdater;
    private final AppCmd.MMIntf appMM;
    private Model appStateM;
    private final ConfigCmd.MMIntf configMM;
    private final Model configM;
    /**
     * Assigned as the final step of the constructor, after every component that disposing()
     * releases has been created.
     */
    private ExitMgr exitMgr;
    /**
     * Desktop entry point. It delegates with no applet handler, offline set to true, repository
     * mode as given, and the caller's userMode and extra font list.
     */
    public AppComp(ParentComp parentComp, CompsFactory cFactory,
            ChartFactory chartFactory, ImageFactory iFactory, LorvotecCompsFactory gFactory,
            FontsMetrics fm, Clipboard clip, ArgProc appTitle, Proc exit,
            ODDLDataSource dataSource, String version, ImageSet imageSet,
            HelpFunc helpOrNull, boolean isOracleDotnet, MailSender mailSender,
            XlsSheetRendererIntf xlsRenderer, FileOperationsHandler fileOperationsHandler,
            boolean workWithRepository, boolean userMode, String[] ttfsOrNull, 
            SystemPathsRetrieverIntf sysPathsRetr,
            RegistrationHandler registrationHandler) {
        this(parentComp, cFactory, chartFactory, iFactory, gFactory, fm, clip, appTitle, exit,
                dataSource, version, imageSet, null, fileOperationsHandler, helpOrNull, isOracleDotnet,
                null, mailSender, xlsRenderer, true, workWithRepository, userMode, ttfsOrNull, sysPathsRetr,
                registrationHandler);
    }
    /**
     * Same as the desktop constructor above, except that userMode is false and no extra font list
     * is passed. tryAdjustTTPath therefore starts from null, and the font list holds only the
     * system fonts directory when one is found.
     */
    public AppComp(ParentComp parentComp, CompsFactory cFactory,
            ChartFactory chartFactory, ImageFactory iFactory, LorvotecCompsFactory gFactory,
            FontsMetrics fm, Clipboard clip, ArgProc appTitle, Proc exit,
            ODDLDataSource dataSource, String version, ImageSet imageSet,
            HelpFunc helpOrNull, boolean isOracleDotnet, MailSender mailSender,
            XlsSheetRendererIntf xlsRenderer, FileOperationsHandler fileOperationsHandler,
            boolean workWithRepository, SystemPathsRetrieverIntf sysPathsRetr,
            RegistrationHandler registrationHandler) {
        this(parentComp, cFactory, chartFactory, iFactory, gFactory, fm, clip, appTitle, exit,
                dataSource, version, imageSet, null, fileOperationsHandler, helpOrNull, isOracleDotnet,
                null, mailSender, xlsRenderer, true, workWithRepository, false, null, sysPathsRetr, 
                registrationHandler);
    }
    /**
     * Applet entry point. The applet file handler takes the place of the desktop
     * FileOperationsHandler, and both offline and workWithRepository are false, so no repository
     * manager, repository file operations or repository tab are built. Registration comes from
     * NoRegistrationHandlerImpl rather than from a caller's handler.
     */
    public static AppComp createInApplet(ParentComp parentComp, CompsFactory cFactory,
            ChartFactory chartFactory, ImageFactory iFactory, LorvotecCompsFactory gFactory,
            FontsMetrics fm, Clipboard clip, ArgProc appTitle, Proc exit,
            ODDLDataSource dataSource, String version, ImageSet imageSet,
            FileOpHandlerForApplet handler, HelpFunc helpOrNull, boolean isOracleDotnet,
            EntityWithAttrs attrsOrNull, MailSender mailSender,
            XlsSheetRendererIntf xlsRenderer, boolean userMode, String[] ttfsOrNull,
            SystemPathsRetrieverIntf sysPathsRetr) {
        return new AppComp(parentComp, cFactory, chartFactory, iFactory, gFactory, fm, clip, appTitle, exit,
                dataSource, version, imageSet, handler, null, helpOrNull, isOracleDotnet, attrsOrNull,
                mailSender, xlsRenderer, false, false, userMode, ttfsOrNull, sysPathsRetr, 
                new NoRegistrationHandlerImpl());
    }
    /**
     * Applet variant with userMode false and no extra font list; otherwise it matches the overload
     * above.
     */
    public static AppComp createInApplet(ParentComp parentComp, CompsFactory cFactory,
            ChartFactory chartFactory, ImageFactory iFactory, LorvotecCompsFactory gFactory,
            FontsMetrics fm, Clipboard clip, ArgProc appTitle, Proc exit,
            ODDLDataSource dataSource, String version, ImageSet imageSet,
            FileOpHandlerForApplet handler, HelpFunc helpOrNull, boolean isOracleDotnet,
            EntityWithAttrs attrsOrNull, MailSender mailSender,
            XlsSheetRendererIntf xlsRenderer, SystemPathsRetrieverIntf sysPathsRetr) {
        return new AppComp(parentComp, cFactory, chartFactory, iFactory, gFactory, fm, clip, appTitle, exit,
                dataSource, version, imageSet, handler, null, helpOrNull, isOracleDotnet, attrsOrNull,
                mailSender, xlsRenderer, false, false, false, null, sysPathsRetr, 
                new NoRegistrationHandlerImpl());
    }
    /**
     * Each public entry point passes null for one of the two file handlers, and the code below
     * checks for null before using either. offline is forwarded to AppProxy. workWithRepository
     * decides whether the repository operations, the ReportRepositoryMgr and the repository tree
     * exist at all.
     */
    private AppComp(ParentComp parentComp, CompsFactory cFactory,
            ChartFactory chartFactory, ImageFactory iFactory, LorvotecCompsFactory gFactory,
            FontsMetrics fm, Clipboard clip, ArgProc appTitle, Proc exit,
            ODDLDataSource dataSource, String version, ImageSet imageSet,
            FileOpHandlerForApplet fileOpHandlerForAppletOrNull,
            FileOperationsHandler fileOperationsHandlerOrNull, HelpFunc helpOrNull,
            boolean isOracleDotnet, EntityWithAttrs attrsOrNull,
            MailSender mailSender, XlsSheetRendererIntf xlsRenderer,
            boolean offline, boolean workWithRepository, boolean userMode,
            String[] ttfsOrNull, SystemPathsRetrieverIntf sysPathsRetr,
            RegistrationHandler registrationHandler) {
        this.exit = exit;
        this.appTitle = appTitle;
        // Created first because the status bar and several managers receive it before AppView
        // exists. Until setTransfer is called at the AppView step, its run() does nothing.
        this.focusTransfer = new FocusTransfer();
        // Drag-and-drop state starts with empty clipboard content. Its setter is later handed to
        // UFSMgr.
        this.dndSM = new SimpleModel(DragContent.create(RSClipboard.createEmpty(), true, false));
        this.version = version;
        MyErrorDialog dialog = new MyErrorDialog(parentComp, cFactory, mailSender);
        // Read once here. The same snapshot seeds AppProxy and decides below whether the
        // registration label is created; later changes arrive through appRegistrationM.
        RegistrationDataOrError registrationData = registrationHandler.getRegistrationData();
        final FontMS fms = fm.getFontMS(65536);
        // The error handler is built before appProxy is assigned, but it reads appProxy only
        // inside notifyBugReport, not when it is created.
        this.appProxy = new AppProxy(fms, dataSource, createErrorHandler(dialog), offline, registrationData);
        GeomDocCache cache = appProxy.getGeomDocCache();
        this.appMM = appProxy.getAppMM();
        this.appStateM = appProxy.getAppStateModel();
        this.configMM = appProxy.getConfigMM();
        this.configM = appProxy.configModel();
        // Language and UFS component options are derived views of the single config model, and
        // their setters write back through configMM. The config therefore remains the one source
        // for both.
        this.langM = createLangM(configM);
        this.langSetter = createLangSetter(configMM);
        this.ufsConfM = createUfsCompConfM(configM);
        this.ufsConfSetter = createUfsCompConfSetter(configMM, userMode);
        // Dictionary is built from langM, so langM must be created before it.
        this.dictionary = new Dictionary(langM);
        this.toolboxVisible = createToolboxVisibleM();
        Model viewM = appProxy.getViewportModel();
        ViewportCmd.MMIntf viewMM = appProxy.getViewportMM();
        this.docM = appProxy.getDocumentModel();
        this.docMM = appProxy.getDocumentMM();
        Model logicM = appProxy.getLogicModel();
        LogicCmd.MMIntf logicMM = appProxy.getLogicMM();
        // User colour palette converted from config. It is shared by the chart, style, border,
        // format and condSel managers.
        Model userColorsM = new FilterModel(configM, getUserColorsFromModel());
        Model elStateM = appProxy.getLogicDocModel();
        Model erSchema = appProxy.getErSchemaModel();
        Model entsWPKModel = appProxy.getEntsWPKModel();
        this.appRegistrationM = appProxy.getAppRegistrationModel();
        this.repositoryM = appProxy.getRepositoryModel();
        Model repStateM = appProxy.getRepositoryStateModel();
        RepositoryCmd.MMIntf repTreeMM = appProxy.getRepositoryMM();
        // Bundles the function objects (print, convert, selection, expression text, search, image
        // and others) that are handed to the managers below.
        Functions func = new FunctionsImpl(elStateM, fms, erSchema, cache, dictionary, entsWPKModel, userMode);
        // Only the desktop path can supply this handler; in the applet path it is null and the
        // call is skipped.
        if(fileOperationsHandlerOrNull != null){
            fileOperationsHandlerOrNull.setErrorFunc(func.getErrorFunc());
        }
        // Each derived model is wrapped in a CachedModel with an equality comparator. enabled is
        // true only while a logic document is present.
        Model enabled = new CachedModel(getEnabledModel(logicM), Comparators.getEqualsComparator());
        Model enabledBorders = new CachedModel(
                getBordersEnabledModel(logicM), Comparators.getEqualsComparator());
        Model actionsEnabled = new CachedModel(
                getActionEnabledModel(logicM), Comparators.getEqualsComparator());
        Model elOptM = new CachedModel(getELOptionsModel(logicM),Comparators.getEqualsComparator());
        Model onlineModel = new CachedModel(getOnlineModel(logicM,docM), Comparators.getEqualsComparator());
        Model openRepM = new CachedModel(getIsRepositoryOpenM(repStateM), Comparators.getEqualsComparator());
        // borderM, styleM and exprM start as a FilterModel over logicM and are then reassigned to
        // an equality-cached wrapper, so every consumer below receives the cached one.
        Model borderM = new FilterModel(logicM, getBorderFromModelF());
        borderM = new CachedModel(borderM, Comparators.getEqualsComparator());
        // Border and expression edits from the UI go through these adapters, which forward each
        // call to logicMM.
        BorderMM borderMM = new MyBorderMM(logicMM);
        Model styleM = new FilterModel(logicM, getStyleFromModelF());
        styleM = new CachedModel(styleM, Comparators.getEqualsComparator());
        Model exprM = new FilterModel(logicM, getExpressionFromModelF());
        exprM = new CachedModel(exprM, Comparators.getEqualsComparator());
        ExpressionMM exprMM = new MyExpressionMM(logicMM);
        // One cache instance is shared: FileOperations receives its clear proc, and DataUpdater
        // receives the cache itself.
        DataUpdaterCache dataUpdaterCache = new DataUpdaterCache();
        this.remapMgr = new RemapperMgr(parentComp, cFactory, logicM, docM, dictionary);
        this.gridFieldsMgr = new GridFieldsMgr(parentComp, cFactory, logicM, docM, logicMM, dictionary);
        this.statusBar = new AppStatusBar(parentComp,focusTransfer, cFactory, dictionary);
        ReposedReportFileHandler reposedReportFileHandlerOrNull = null;
        // In repository mode the repository file operations are built first, because their
        // reposed-report handler is needed by FileOperations below and later by RepositoryComp.
        // Without repository mode the handler, the manager and the operations all stay null.
        if(workWithRepository){
            RepositoryFileOperations fileRepOperations = new RepositoryFileOperations(parentComp, cFactory,
                    repositoryM, docMM, docM, elStateM, repTreeMM, appMM,
                    fileOperationsHandlerOrNull, dictionary);
            reposedReportFileHandlerOrNull = fileRepOperations.createReposedReportHandler();
            this.docRepMgrOrNull = new ReportRepositoryMgr(fileRepOperations, repStateM, dictionary,
                    statusBar.getStatusBarOperation(), appMM);
            fileRepOperationsOrNull = fileRepOperations;
        }else{
            this.docRepMgrOrNull = null;
            this.fileRepOperationsOrNull = null;
        }
        // The font list passed here is the caller's list with the system fonts directory appended
        // (see tryAdjustTTPath).
        this.fileOperations = new FileOperations(parentComp, cFactory, chartFactory,
                appMM, docMM, docM, configM, elStateM, repStateM,
                dialog, func.getPrintFunc(), func.getConvertFunc(), fileOpHandlerForAppletOrNull,
                fileOperationsHandlerOrNull, reposedReportFileHandlerOrNull,
                isOracleDotnet,dataUpdaterCache.getClearCacheProc(), xlsRenderer, dictionary,
                statusBar.getStatusBarOperation(), fms, logicM, tryAdjustTTPath(ttfsOrNull, sysPathsRetr),
                sysPathsRetr, configMM, logicMM);
        SimpleOperations simpleOperations = new SimpleOperations(logicMM, styleM);
        ExpressionCreatorFactory ecFact = new ExpressionCreatorFactory(docM, logicM,
                func.getExpressionFunc(),func.getExprTextFunc(),dictionary,userMode);
        this.fArgsMgr = new FunctionArgsMgr(parentComp, cFactory, docM, logicM,
                func.getExprTextFunc(), ecFact, dictionary);
        // Default UFS options are written to config before UFNameMgr and UFSMgr read ufsConfM.
        // This way, options saved under the other userMode never reach them.
        UFSCompOptions defUfsCompOpts = UFSWiring.getUFSCompOptions(userMode);
        synchronizeUfsCompConf(configM, ufsConfSetter, defUfsCompOpts, userMode);
        this.ufNameMgr = UFSWiring.createUFNameMgr(appProxy, cFactory, parentComp, ufsConfM,
                dialog, userMode, dictionary);
        CutAndPasteOperations cutAndPasteOperations = 
                new CutAndPasteOperations(clip, docM, docMM, func, remapMgr.getSelectRemapperDialog(),
                        fArgsMgr.getFunctionArgsDialog(), dialog, logicMM, ufNameMgr,
                        gridFieldsMgr.getSelectEntityFiledsDialog(),logicM, userMode);
        this.searchMgr = new SearchMgr(parentComp, cFactory, dictionary, enabled,
                func.getSearchFunc(), logicMM);
        Model contextAction = new CachedModel(new FilterModel(logicM, getContextActionFromModelF()),
                Comparators.getEqualsComparator());
        // True only in the applet path. DocumentMgr receives it as its flag to disable file
        // operations.
        boolean disableFileOps = fileOpHandlerForAppletOrNull != null;
        this.docMgr = new DocumentMgr(parentComp, cFactory, gFactory, dialog, logicM,
                appMM, logicMM, docMM, enabled, actionsEnabled, openRepM, closingProc(),
                func.getPrintFunc(), fms, fileOperations, docM, dataSource,
                disableFileOps, xlsRenderer, dictionary, statusBar.getStatusBarOperation(), imageSet);
        this.viewMgr = new ViewportMgr(parentComp, cFactory, viewM, logicMM, enabled, dictionary, configMM);
        this.chartMgr = new ChartMgr(parentComp, cFactory, iFactory, ecFact,
                gFactory, fm.getFonts(), styleM, borderM, func.getSelFunc(),
                func.getExpressionFunc(), func.getExprTextFunc(), logicM, logicMM, 
                userColorsM, configMM, enabled, actionsEnabled, dialog, fms, dictionary);
        this.imageMgr = new ImageMgr(parentComp, cFactory, logicM, logicMM, actionsEnabled,
                func.getImageFunc(), dictionary);
        this.styleMgr = new StyleMgr(parentComp, cFactory, gFactory, fm.getFonts(),
                logicM, styleM, logicMM, func.getSelFunc(), enabled, userColorsM, configMM, dictionary);
        this.dataUpdater = DataUpdater.create(parentComp, cFactory, appProxy.getUpdaterDataModel(),
                logicMM, docMM, statusBar.getStatusBarOperation(), dataSource, dataUpdaterCache, dictionary);
        this.oddlParamsMgr = new OddlParamsMgr(parentComp, cFactory, ecFact,
                func.getExprTextFunc(), docM, docMM, logicM, logicMM, enabled,
                onlineModel, dataSource, func.getEntityFunc(),appProxy.getLogicDocModel(),
                dataUpdater.doRefreshDataProc(), dictionary, userMode);
        // Help is optional. When it is present, its contents handler is passed to AppView;
        // otherwise AppView receives null for it.
        Proc helpHandlerOrNull = null;
        if(helpOrNull != null){
            this.helpMgrOrNull = new HelpMgr(parentComp, cFactory, helpOrNull, dictionary, langM);
            HelpMgr hlp = helpMgrOrNull;
            // hlp was just assigned from a freshly created HelpMgr, so this check passes on this
            // path.
            Err.errN(hlp);
            helpHandlerOrNull = hlp.helpContentsAction.handler;
        }else{
            this.helpMgrOrNull = null;
        }
        // AppView takes ready handlers from searchMgr, docMgr, viewMgr, chartMgr and styleMgr,
        // plus the refresh action from oddlParamsMgr. That is why all of those managers are built
        // before it.
        AppView appView = new AppView(parentComp, cFactory, gFactory, viewM, viewMM, logicM,
                logicMM, dndSM, func.getSelFunc(), fms, dialog, docMM, docM, appMM,
                func.getPrintFunc(), styleM, simpleOperations, cutAndPasteOperations,
                docMgr, null, imageSet, 
                searchMgr.showSearchDialogAction.handler,
                docMgr.showPrintDialogAction.handler,
                viewMgr.showSelectPageDialogAction.handler,
                docMgr.showPrintPreviewDialogAction.handler,
                chartMgr.createChartAction.handler,
                styleMgr.showFontDialogAction.handler,
                oddlParamsMgr.refreshDataAction,
                helpHandlerOrNull);
        this.anchorMgr = new AnchorMgr(parentComp, cFactory, logicM, logicMM, func.getSelFunc(), enabled,dictionary);
        this.aboutMgr = new AboutMgr(parentComp, cFactory, iFactory, gFactory, enabled,dictionary,version,appRegistrationM);
        CompHandle viewH = appView.getHandle();
        // From here on, focusTransfer.run() forwards to the view's focus proc, including for the
        // managers built earlier that were handed focusTransfer.
        this.focusTransfer.setTransfer(appView.getFocusTransfer());
        this.dataLimitMgr = new DataLimitMgr(parentComp, cFactory, docM, enabled,docMM,dictionary);
        this.borderMgr = new BorderMgr(parentComp, cFactory, gFactory, func.getStyleFunc(),
                borderM, borderMM, enabledBorders, focusTransfer, dialog, dictionary, userColorsM, configMM);
        this.logicMgr = new LogicMgr(parentComp, cFactory, iFactory, logicM, logicMM,
                cutAndPasteOperations, enabled, actionsEnabled, elOptM,dictionary, configM, configMM);
        this.marginMgr = new MarginMgr(parentComp, cFactory, logicMM,
                actionsEnabled, func.getMarginFunc(), dictionary);
        this.formatMgr = new FormatMgr(parentComp, cFactory, gFactory, func.getStyleFunc(),
            borderM, borderMM, logicM, logicMM, styleM, enabled, dialog, dictionary, userColorsM, configMM);
        this.groupByMgr = new GroupByMgr(logicMM, dialog, parentComp, cFactory, actionsEnabled,
                logicM, dictionary, func.getGroupByFunc(), func.getExprTextFunc(), erSchema, ecFact);
        // The expression updater gets its own info instance from the status bar rather than the
        // shared status operation, and it also receives langM.
        this.exprUpdater = new ExpressionUpdater(exprM, logicM,
                statusBar.getStatusBarOperation().getNewInfoInstance(), dictionary, langM);
        this.renderingUpdater = new RenderingUpdater(logicM, logicMM);
        this.tableMgr = new TableMgr(parentComp, cFactory, logicM, logicMM, enabled, dictionary);
        // The status updater combines the server state from docM with the page number and page
        // count models that viewMgr exposes.
        this.statusUpdater = new ViewStatusUpdater(statusBar.getStatusBarOperation(),
                getServerStateModel(docM), viewMgr.getPageNoModel(), viewMgr.getPagesCountModel());
        this.exprMgr = new ExpressionMgr(parentComp, cFactory, dialog, exprM, exprMM,
                enabled, focusTransfer, dictionary, ecFact);
        this.spMgr = new StoredProcMgr(docM, docMM, logicM, docMgr,
                dataSource, dialog, fArgsMgr.getFunctionArgsDialog(), parentComp, cFactory, dictionary);
        this.userQueriesMgr = new UserQueriesMgr(parentComp, cFactory, docM, docMM, logicM,
                dataSource,dialog, dictionary);
        // OddlUpdater takes docMgr, spMgr and userQueriesMgr, so it must come after them.
        this.oddlUpdater = new OddlUpdater(parentComp, cFactory,this.appStateM,
                docM, docMM, docMgr, spMgr, logicM, dataSource, dialog, dictionary,
                userQueriesMgr,appProxy.getUpdaterDataModel());
        this.oddlToolbarMgr = new OddlToolbarMgr(parentComp, cFactory,
                onlineModel, logicM, elStateM, docM, docMM, dataSource, 
                func.getEntityFunc(), statusBar.getStatusBarOperation(), dialog, dictionary);
        this.condSelMgr = new CondSelMgr(parentComp, cFactory, gFactory, func.getExpressionFunc(),
                func.getExprTextFunc(), func.getSelFunc(), fm.getFonts(), logicM, logicMM, enabled,
                dictionary, ecFact, userColorsM, configMM);
        // A FilterMgr is created inline here and owned only by IterManipMgr.
        this.iterManipMgr = new IterManipMgr(parentComp, cFactory, dialog, logicMM,
                func.getSortFunc(), func.getFilterFunc(), func.getExpressionFunc(), 
                func.getConvertFunc(), func.getSelFunc(), enabled,
                actionsEnabled, new FilterMgr(dataSource, docM, logicM, 
                func.getExprTextFunc(), func.getExpressionFunc(), dictionary, userMode),
                dictionary, ecFact);        
        this.ufExprWizard = UFSWiring.createUFExprWizard(appProxy,func, cFactory, parentComp, ufsConfM, enabled, dictionary);
        // The context-action manager needs most of the edit managers. AppView already exists, so
        // the resulting action model is pushed into it afterwards through setContextModel.
        this.documentContextActionMgr = new DocumentContextActionMgr(
                contextAction, logicMgr, styleMgr, iterManipMgr, groupByMgr,
                exprMgr,ufExprWizard,marginMgr,chartMgr, imageMgr, borderMgr,
                dictionary, anchorMgr, userMode);
        Model contextActionM = documentContextActionMgr.getActionModel();
        appView.setContextModel(contextActionM);
        // The condSel list handle is created here, used as a toolbox tab, and disposed in
        // disposing().
        this.condSelH = condSelMgr.createCondSelListControl();
        this.ufExprMgr =UFSWiring.createUFExprMgr(appProxy, func, cFactory, ecFact, parentComp, dialog, dictionary);
        this.ufRelMgr = UFSWiring.createUFRelMgr(appProxy, cFactory, parentComp, dialog, dictionary);
        // Tree context-menu state starts empty. UFSMgr receives both its model and its setter.
        SimpleModel treeMenuSM = new SimpleModel(TreeContextActions.createEmpty());
        // UFSMgr takes the drag setter, docMgr.saveUfnAction and the managers for expressions,
        // relations, parameters, stored procedures and user queries, so all of them must already
        // exist.
        UFSMgr ufsMgr = UFSWiring.createUFSMgr(
                appProxy, enabled, treeMenuSM.getModel(), treeMenuSM.getSetter(), ufsConfM, ufsConfSetter, ufNameMgr,
                this.dndSM.getSetter(), func.getExpressionFunc(), cFactory, parentComp, cutAndPasteOperations,
                ufExprMgr, gridFieldsMgr.getSelectEntityFiledsDialog(), ufRelMgr, oddlParamsMgr, spMgr,
                userQueriesMgr, dictionary, langM, userMode, focusTransfer, docMgr.saveUfnAction);
        this.ufsTreeH = UFSWiring.createUFSTreeComp(
                cFactory, focusTransfer, ufsMgr, dictionary, ufsConfM, userMode).getHandle();
        this.privilegesMgr = new PrivilegesMgr(parentComp, cFactory, erSchema, 
                appProxy.getLogicModel(), appProxy.getLogicMM(), dictionary);
        this.registrationMgr = new RegistrationMgr(parentComp, cFactory, appRegistrationM,
                appMM, registrationHandler, fileOperations, dictionary);
        // Toolbox tabs are added in a fixed order: UFS tree, condSel, the repository tree (only in
        // repository mode), then links.
        this.toolbox = new AppToolbox(cFactory);
        this.toolbox.addTab(createTab(ufsTreeH, dictionary.getUfsToolbox()));
        this.toolbox.addTab(createTab(condSelH, dictionary.getCondSelToolbox()));
        if(workWithRepository){
            this.repositoryTreeHOrNull = new RepositoryComp(func,
                    new CachedModel(repositoryM, Comparators.getEqualsComparator()),
                    docM, logicM, logicMM, repTreeMM, appMM, ecFact,
                    reposedReportFileHandlerOrNull,
                    getLinkActiveM(actionsEnabled),
                    cFactory, parentComp, dictionary).getHandle();
             toolbox.addTab(createTab(this.repositoryTreeHOrNull, dictionary.getRepToolbox()));
        }else{
            this.repositoryTreeHOrNull = null;
        }
        this.linksH = LinksComp.createRptLinksControl(
                logicM, logicMM, enabled, func, parentComp, cFactory, dictionary, ecFact, dialog);
        toolbox.addTab(createTab(linksH, dictionary.getLinkToolbox()));
        // The view goes on the right. The toolbox handle is added on the left, and its disposer is
        // kept so that the toolbox switcher can detach it later.
        this.viewPanel = cFactory.createSplitPanel();
        this.viewPanel.addRigth(viewH);
        // ConfigMgr is used only by AppMenu below.
        ConfigMgr configMgr = new ConfigMgr(configM, configMM, fileOperations, dictionary);
        this.toolboxDisposerOrNull = this.viewPanel.addLeft(this.toolbox.createHandle());
        // This queue is built on lock, the monitor that setLang also takes. The toolbox switcher
        // and the title listener are dispatched through it.
        ProcDispatcher queue = new ProcQueue(lock);
        // This must follow addLeft above. The switcher runs its worker once immediately: if config
        // says the toolbox is hidden, it disposes the handle just added; if the toolbox is
        // visible, it leaves the handle in place.
        this.toolboxSwitcherDisposer = createToolboxSwitcher(queue);
        Action toolboxA = createToolboxAction();
        // The toolbar takes the managers whose actions it shows, plus configM and configMM.
        // docRepMgrOrNull may be null outside repository mode.
        this.appToolbar = new AppToolbar(cFactory, logicMgr, docMgr,
                viewMgr, borderMgr, styleMgr, tableMgr, exprMgr, focusTransfer,
                oddlToolbarMgr, dictionary, searchMgr, chartMgr, docRepMgrOrNull, configM, configMM);
        // AppMenu receives the toolbox action and nearly every manager. Only its menu model and
        // its disposer are kept; the disposer is released in disposing().
        AppMenu appMenu = new AppMenu(toolboxA, appToolbar, docMgr, docRepMgrOrNull, logicMgr, styleMgr, borderMgr,
                iterManipMgr, viewMgr, oddlParamsMgr, tableMgr, ufExprWizard, groupByMgr, exprMgr,
                dataLimitMgr, formatMgr, dictionary, langM, langSetter, searchMgr, privilegesMgr, marginMgr,
                ufsMgr, condSelMgr, userQueriesMgr, chartMgr, imageMgr, anchorMgr, aboutMgr, registrationMgr,
                helpMgrOrNull, configMgr, userMode, focusTransfer);
        this.menuM = appMenu.getMenuM();
        this.menuDisposer = appMenu.getDisposer();
        CompHandle toolbarH = appToolbar.getHandle();
        // Top-level grid panel. The toolbar (with the optional label beneath it) goes at the top,
        // the split view in the centre, and the status bar at the bottom.
        this.comp = FrameworkCreator.createPanel(new GridLayout());
        // The registration label is added only when no Lorvotec key is present at startup. The
        // listener below removes it once a key appears.
        if(RegistrationHelper.hasLorvotecKey(registrationData)){
            addToPanel(comp, toolbarH, GridLocation.createTop());
        }else{
            Panel topPanel = FrameworkCreator.createPanel(new GridLayout());
            addToPanel(topPanel, toolbarH, GridLocation.createTop());
            CompHandle registerLabel = createRegistrationLabel(cFactory, langM);
            // This is the disposer that doRegisterDataChangedProc later calls to take the label
            // out of topPanel.
            Disposable regLabel = addToPanel(topPanel, registerLabel, GridLocation.createBottom());
            addToPanel(comp, topPanel.getHandle(), GridLocation.createTop());
            Proc registerDataChng = doRegisterDataChangedProc(appRegistrationM, regLabel);
            // The listener runs through its own queue on regLock. Its subscription is released in
            // disposing().
            regLabelDisposer.add(appRegistrationM.addListener(new ProcQueue(regLock), registerDataChng));
        }
        addToPanel(comp, viewPanel.getHandle(), GridLocation.createCenter());
        addToPanel(comp, statusBar.getHandle(), GridLocation.createBottom());
        // The title depends on the document, repository and registration models. The proc runs
        // once right away, so the title is set before any change arrives.
        Model titleM = getAppTitleModel();
        Proc docNameChng = doDocumentNameChangedProc(titleM);
        this.docNameDisposer.add(titleM.addListener(queue, docNameChng));
        docNameChng.run();
        // ExitMgr receives the proc that disposes everything and then exits, together with
        // appStateM and its own status-bar instance.
        this.exitMgr = new ExitMgr(getExitProc(),appStateM,
                statusBar.getStatusBarOperation().getNewInstance(), dictionary);
    }
    /**
     * Returns a proc that disposes the registration label once a Lorvotec key is present. While no
     * key is present it does nothing, and it never adds the label back.
     */
    private Proc doRegisterDataChangedProc(final Model appRegistrationM,
            final Disposable regLabel) {
        return new Proc() {
            public void run() {
                RegistrationDataOrError reg = (RegistrationDataOrError)appRegistrationM.get();
                if(RegistrationHelper.hasLorvotecKey(reg)){
                    regLabel.dispose();
                }
            }
        };
    }
    /**
     * Builds a rich text label from three models derived from the app state: text colour,
     * background colour and text. Only the text model also depends on langM.
     */
    private CompHandle createRegistrationLabel(CompsFactory cf, Model langM) {
        CompHandle registerLabel = cf.createRichTextLabel(12,
                getRegistrationLabelTextColorModel(),
                getRegistrationLabelColorModel(), false,
                getRegistrationTextModel(langM), 100, false);
        return registerLabel;
    }
    /**
     * Builds the label text from the registration state. Successful text needs a Lorvotec key or
     * no-need-to-register. An SDK key alone gives the SDK text. Unregistered or an error gives the
     * no-licence text. langM is a source so the text is re-read after a language change. An
     * unknown variant throws.
     */
    private Model getRegistrationTextModel(Model langM) {
        // Registration is read from the AppState model, not from appRegistrationM, so the label
        // reflects whatever registration data AppState carries.
        Model appM = appProxy.getAppStateModel();
        MultiFilter filter = new MultiFilter(){
            public Object filter(Object[] o) {
                AppState appState = (AppState)o[0];
                Err.errN(appState);
                RegistrationDataOrError r = appState.getRegistrationData();
                if(r.isData()){
                    RegistrationData r1 = r.asData();
                    // Worked cases: registered with an SDK key but without the Lorvotec key gives
                    // the SDK text; registered with neither key gives the unregistered-version
                    // text, not the no-licence text.
                    if(r1.isUnregistered()){
                        return dictionary.getNoLicenceLabel().get();
                    }else if(r1.isRegistered()){
                        if(RegistrationHelper.hasSDKKey(r1.asRegistered())){
                            if(RegistrationHelper.hasLorvotecKey(r1.asRegistered())){
                                return dictionary.getSuccessfulRegistrationMesg().get();
                            }else{
                                return dictionary.getRegisteredSdkVersion().get();
                            }
                        }else{
                            if(RegistrationHelper.hasLorvotecKey(r1.asRegistered())){
                                return dictionary.getSuccessfulRegistrationMesg().get();
                            }else{
                                return dictionary.getUnregisteredVersion().get();
                            }
                        }
                    }else if(r1.isNoNeedToRegister()){
                        return dictionary.getSuccessfulRegistrationMesg().get();
                    }else
                        throw Err.errM(r1);
                }else if(r.isError()){
                    return dictionary.getNoLicenceLabel().get();
                }else
                    throw Err.errM(r);
            }    
        };
        // The array order sets the indexes: o[0] is the app state and o[1] is the language. The
        // filter reads only o[0].
        return new MultiFilterModel(new Model[]{appM, langM}, filter);
    }
    /**
     * Builds the label background: green with a Lorvotec key, yellow with only an SDK key, red in
     * every other state including errors.
     */
    private Model getRegistrationLabelColorModel() {
        Model appM = appProxy.getAppStateModel();
        Filter filter = new Filter(){
            public Object filter(Object o) {
                Color red = Color.createColor(RGB.create(160, 0, 75));
                Color yellow = Color.createColor(RGB.create(255, 240, 90));
                Color green = Color.createColor(RGB.create(0, 255, 0));
                AppState appState = (AppState)o;
                RegistrationDataOrError r = appState.getRegistrationData();
                if(r.isData()){
                    RegistrationData r1 = r.asData();
                    if(r1.isUnregistered()){
                        return red;
                    }else if(r1.isRegistered()){
                        if(RegistrationHelper.hasSDKKey(r1.asRegistered())){
                            if(RegistrationHelper.hasLorvotecKey(r1.asRegistered())){
                                return green;
                            }else{
                                return yellow;
                            }
                        }else{
                            if(RegistrationHelper.hasLorvotecKey(r1.asRegistered())){
                                return green;
                            }else{
                                return red;
                            }
                        }
                    }else if(r1.isNoNeedToRegister()){
                        return red;
                    }else{
                        throw Err.errM(r1);
                    }
                }else if(r.isError()){
                    return red;
                }else
                    throw Err.errM(r);
            }
        };
        // Depends only on the app state model, so a language change does not re-run this filter.
        return new FilterModel(appM, filter);
    }
    /**
     * Builds the label text colour: black when registered with an SDK or Lorvotec key, yellow in
     * every other state.
     */
    private Model getRegistrationLabelTextColorModel() {
        Model appM = appProxy.getAppStateModel();
        Filter filter = new Filter(){
            public Object filter(Object o) {
                Color black = Color.createColor(RGB.create(0, 0, 0));
                Color yellow = Color.createColor(RGB.create(255, 240, 90));
                AppState appState = (AppState)o;
                RegistrationDataOrError r = appState.getRegistrationData();
                if(r.isData()){
                    RegistrationData r1 = r.asData();
                    if(r1.isUnregistered()){
                        return yellow;
                    }else if(r1.isRegistered()){
                        if(RegistrationHelper.hasSDKKey(r1.asRegistered())){
                            if(RegistrationHelper.hasLorvotecKey(r1.asRegistered())){
                                return black;
                            }else{
                                return black;
                            }
                        }else{
                            if(RegistrationHelper.hasLorvotecKey(r1.asRegistered())){
                                return black;
                            }else{
                                return yellow;
                            }
                        }
                    }else if(r1.isNoNeedToRegister()){
                        return yellow;
                    }else{
                        throw Err.errM(r1);
                    }
                }else if(r.isError()){
                    return yellow;
                }else
                    throw Err.errM(r);
            }
        };
        // As with the background, only the app state drives this model.
        return new FilterModel(appM, filter);
    }
    /**
     * True only when a logic document is open and its action flags allow border changes. With no
     * document the result is false, and any other LogicOption variant throws.
     */
    private Model getBordersEnabledModel(Model logicM){
        Filter filter = new Filter(){
            public Object filter(Object o) {
                LogicOption logic = ((ExtLogic)o).getLogicOption();
                if(logic.isLogic()){
                    return new Boolean(logic.asLogic().getState().getActionsEnabled().getCanChangeBorders());
                }else if(logic.isNone()){
                    return Boolean.FALSE;
                }else
                    throw Err.err();
            }
        };
        return new FilterModel(logicM, filter);
    }
    /**
     * A repository link is active only when actions are enabled overall and the
     * RepositoryLinkActive flag is set. With ACTIONS_DISABLE both conditions are false.
     */
    private static Model getLinkActiveM(Model actionsEnabled) {
        Filter filter = new Filter(){
            public Object filter(Object o) {
                Enabled val = (Enabled)o;
                return new Boolean(val.getEnabled() && val.getActions().getRepositoryLinkActive());
            }
        };
        return new FilterModel(actionsEnabled, filter);
    }
    /**
     * Combines three sources in array order: document at index 0, repository at 1, registration at
     * 2. It caches by equality of the resulting title string, so appTitle is only called again
     * when the text actually changes.
     */
    private Model getAppTitleModel() {
        MultiFilter filter = new MultiFilter(){
            public Object filter(Object[] os) {
                DocumentOption doco = (DocumentOption)os[0];
                RepositoryDocOption repDocOpt = (RepositoryDocOption)os[1];
                RegistrationDataOrError regData = (RegistrationDataOrError)os[2];
                Err.errN(doco, repDocOpt, regData);
                return getApplicationTitle(doco, repDocOpt, regData);
            }
        };
        MultiFilterModel model = new MultiFilterModel(new Model[] {docM,repositoryM,appRegistrationM}, filter);
        return new CachedModel(model, Comparators.getEqualsComparator());
    }
    /**
     * Supplies the status updater with the server state from the document store. Unlike most
     * derived models here, it is not cached.
     */
    private static Model getServerStateModel(Model docM) {
        return new FilterModel(docM, new Filter(){
            public Object filter(Object doco) {
                return ((DocumentOption)doco).getStore().getServerState();
            }
        });
    }
    /**
     * Bug reports are handled in two steps. Logic state is reset inline, then the kill dialog is
     * posted to a queue dispatcher built on its own fresh Monitor, so the dialog is not shown
     * inside the failing call.
     */
    private ErrorHandler createErrorHandler(final MyErrorDialog dialog) {
        final ProcDispatcher queue = new CachedProcQueue(new ProcQueue(new Monitor()));
        return new ErrorHandler(){
            public void notify(String errors) {}
            public void notifyBugReport(final Exception exc) {
                LogicCmd.MMIntf logicMM = appProxy.getLogicMM();
                // The reset happens before the dialog is queued, so the UI no longer holds the
                // failing logic state when the user answers.
                logicMM.resetState();
                queue.postProc(new Proc(){
                    public void run() {
                        dialog.showKillDialog(exc);
                    }
                });
            }
        };
    }
    /**
     * Each tab gets ImageHelper.getImage(-1) and a handle wrapper without a disposer. The
     * underlying handles are disposed in disposing() instead.
     */
    private Tab createTab(CompHandle handle, Model nameM) {
        return new Tab(nameM, ImageHelper.getImage(-1),
                CompHandleHelper.createHandleWithoutDisposer(handle));
    }
    /**
     * Returns the disposer from panel.add. Only the registration label keeps it, so that it can be
     * removed later.
     */
    private static Disposable addToPanel(Panel panel, CompHandle handle, GridLocation location) {
        return panel.add(handle, GridLayout.createLocation(location));
    }
    /**
     * Returns the forwarding proc, which does nothing until AppView has set its focus target
     * during construction.
     */
    public Proc getFocusTransfer(){
        return focusTransfer;
    }
    public Comp getComp(){
        return comp.getHandle().getComp();
    }
    public Model getMenuM(){
        return menuM;
    }
    /**
     * Delegates to FileOperations, which opens the given config file.
     */
    public void initConfig(ConfigInfo config){
        fileOperations.openConfigFile(config);
    }
    /**
     * A repository file path takes precedence over ordinary documents. That branch requires an
     * instance built with workWithRepository true; otherwise repOper is null and Err.errN receives
     * it.
     */
    public void openDocuments(ArgsOpenDoc docs){
        String repFile = docs.tryGetRepositoryFile();
        if(repFile != null){
            RepositoryFileOperations repOper = this.fileRepOperationsOrNull;
            Err.errN(repOper);
            repOper.openRepository(repFile);
        }else{
            fileOperations.doOpenDocuments(docs);
        }
    }
    /**
     * Asks FileOperations to close the open file on exit. Only when that reports success does the
     * app request exit through appMM, so a refused close keeps the app running. Each call returns
     * a new proc; it is used by DocumentMgr and by the kill dialog's No answer.
     */
    public Proc closingProc(){
        return new Proc(){
            public void run() {
                boolean closed = fileOperations.closeFileOnExit();
                if(closed){
                    appMM.exit();
                }
            }
        };
    }
    /**
     * Exit order matters: every listener and component is disposed first, and only then is the
     * caller's exit proc run.
     */
    private Proc getExitProc(){
        return new Proc(){
            public void run() {
                disposing();
                exit.run();
            }
        };
    }
    /**
     * Releases the updaters, managers, component handles and listener subscriptions, then the
     * optional repository tree, condSelMgr, the toolbox switcher and the registration listener.
     * The tab handles are disposed here because createTab wrapped them without a disposer. Every
     * field touched here is non-null once the constructor has finished.
     */
    private void disposing() {
        this.exprUpdater.dispose();
        this.appToolbar.dispose();
        this.statusBar.dispose();
        this.exprMgr.dispose();
        this.oddlToolbarMgr.dispose();
        this.ufsTreeH.dispose();
        this.condSelH.dispose();
        this.docNameDisposer.dispose();
        this.renderingUpdater.dispose();
        this.oddlUpdater.dispose();
        this.dataUpdater.dispose();
        this.comp.getHandle().dispose();
        this.menuDisposer.dispose();
        this.statusUpdater.dispose();
        this.exitMgr.dispose();
        this.linksH.dispose();
        disposePortal();
        condSelMgr.dispose();
        toolboxSwitcherDisposer.dispose();
        regLabelDisposer.dispose();
    }
    /**
     * The repository tree exists only in repository mode, so null is skipped.
     */
    private void disposePortal() {
        CompHandle handle = this.repositoryTreeHOrNull;
        if(handle != null){
            handle.dispose();
        }
    }
    /**
     * The action is always enabled (a constant TRUE model) and is given toolboxVisible as its
     * state model. Running it only toggles the config flag; the switcher then reacts to the
     * resulting change in toolboxVisible.
     */
    private Action createToolboxAction() {
        return new Action(createChangeToolboxVisibleProc(), ImageOption.createNone(),
                Shortcut.createNone(), dictionary.getToolbox(), new ConstModel(Boolean.TRUE),
                this.toolboxVisible);
    }
    /**
     * Reconciles the attached toolbox with toolboxVisible. For example, with the toolbox attached
     * and the flag turning false, the disposer is run and cleared. When the flag turns true again,
     * a new handle is created and attached, and a second true while attached returns early,
     * avoiding a duplicate. A None value does nothing.
     */
    private Proc createShowHideToolboxProc() {
        return new Proc(){
            public void run() {
                BoolOption bool = (BoolOption)toolboxVisible.get();
                if(bool.isFalse()){
                    Disposable td = toolboxDisposerOrNull;
                    if(td != null){
                        td.dispose();
                        toolboxDisposerOrNull = null;
                    }
                }else if(bool.isTrue()){
                    Disposable td = toolboxDisposerOrNull;
                    if(td != null){
                        return;
                    }
                    CompHandle handle = toolbox.createHandle();
                    toolboxDisposerOrNull = viewPanel.addLeft(handle);
                }else if(bool.isNone()){
                }else{
                    throw Err.errM(bool);
                }
            }
        };
    }
    /**
     * Subscribes the worker and then runs it once, so the panel matches config immediately rather
     * than waiting for the first change.
     */
    private Disposable createToolboxSwitcher(ProcDispatcher queue) {
        Proc worker = createShowHideToolboxProc();
        Disposable disp = this.toolboxVisible.addListener(queue, worker);
        worker.run();
        return disp;
    }

    /**
     * Writes only to config. The visible state follows through toolboxVisible and the switcher.
     */
    private Proc createChangeToolboxVisibleProc() {
        return new Proc(){
            public void run() {
                configMM.configToggleToolboxVisible();
            }
        };
    }

    /**
     * Maps the config flag to a BoolOption, so this model yields True or False and never None. It
     * is cached by equality, so unrelated config changes do not re-run the switcher.
     */
    private Model createToolboxVisibleM() {
        return new CachedModel(new FilterModel(configM, new Filter(){
            public Object filter(Object o) {
                FullConfig fConf = (FullConfig)o;
                boolean val = fConf.getConfig().getVisualFlags().getShowToolbox();
                return val ? BoolOption.createTrue() : BoolOption.createFalse();
            }
        }), Comparators.getEqualsComparator());
    }

    /**
     * Passes the current title string to the caller's appTitle.
     */
    private Proc doDocumentNameChangedProc(final Model titleM) {
        return new Proc(){
            public void run() {
                appTitle.run(titleM.get());
            }
        };
    }
    /**
     * Falls back to the plain document title when the repository has no current document but a
     * standalone document is open. Otherwise it builds "repository - document - ": the repository
     * name is starred when the repository file or the UFN changed, and the document part is
     * starred when the open document changed.
     */
    private String getRepositoryTitle(RepositoryDoc repDoc, DocumentOption doco) {
        Document doc = doco.tryGetDocument();
        if(repDoc.getState().tryGetCurrentDoc() == null && doc != null){
            return getDocumentTitle(doco);
        }
        String reposName = "";
        RRepFileState repFileState = repDoc.getFileState();
        reposName = FileHelper.getRepFileName(
                TypeConverter.toCompLib(repFileState.tryGetFilePath()), dictionary);
        if(repFileState.getIsChanged() || doco.getUfn().getIsChanged()){
            reposName += "*";
        }
        String docName = getRRepFilePath(repDoc);
        if(doc != null && doc.getIsChanged()){
            docName += "*";
        }
        return reposName + " - " + docName + " - ";
    }
    /**
     * Joins the current document's labels with a backslash and no trailing separator; for example,
     * labels Sales and Q1 give Sales\Q1. With no current document it returns the dictionary's
     * empty-document name, and an empty label list gives an empty string.
     */
    private String getRRepFilePath(RepositoryDoc repDoc) {
        RRepCurrentDoc cur = repDoc.getState().tryGetCurrentDoc();
        if(cur == null){
            return (String)dictionary.getEmptyDocumentGrsName().get();
        }
        String name = "";
        StringArray labels = cur.getLabels();
        for(int i = 0; i < labels.size(); i++){
            name += labels.get(i);
            if(i < labels.size() - 1){
                name += "\\";
            }
        }
        return name;
    }
    /**
     * Picks the document part from the repository when a repository document exists, and from the
     * plain document otherwise; any other option throws. The version is wrapped as " [" + version
     * + "]". A non-empty document part uses the three-part application name pattern, and an empty
     * one uses the simple two-part pattern.
     */
    private String getApplicationTitle(DocumentOption doco, RepositoryDocOption repDocOpt,
            RegistrationDataOrError regData){
        String documentTitle;
        if(repDocOpt.isNone()){
            documentTitle = getDocumentTitle(doco);
        }else if(repDocOpt.isValue()){
            documentTitle = getRepositoryTitle(repDocOpt.asValue(), doco);
        }else
            throw Err.errM(repDocOpt);
        Model verM = new ConstModel(" [" + version + "]");
        Model regM = getRegistrationTitle(regData);
        if(documentTitle.length() > 0){
            final Model[] namesM = new Model[] {new ConstModel(documentTitle),regM,verM};
            return (String)dictionary.getApplicationName(namesM).get();
        }
        final Model[] namesM = new Model[] {regM,verM};
        return (String)dictionary.getApplicationNameSimple(namesM).get();
    }
    /**
     * Unregistered data and registration errors both produce the unregistered-version title.
     * Registered and no-need-to-register produce an empty string, so they add nothing to the
     * window title.
     */
    private Model getRegistrationTitle(RegistrationDataOrError regData) {
        if(regData.isData()){
            RegistrationData data = regData.asData();
            if(data.isUnregistered()){
                return dictionary.getUnregisteredVersionTitle();
            }else if(data.isRegistered()){
                return new ConstModel("");
            }else if(data.isNoNeedToRegister()){
                return new ConstModel("");
            }else
                throw Err.errM(data);
        }else if(regData.isError()){
            return dictionary.getUnregisteredVersionTitle();
        }else
            throw Err.errM(regData);
    }
    /**
     * Concatenates the document part and the UFN part, each followed by " - " and starred when
     * changed. A part whose file name comes back empty is left out entirely. For example, a
     * changed document named A with an unchanged UFN named B gives "A* - B - ".
     */
    private String getDocumentTitle(DocumentOption doco){
        String name = "";
        Document doc = doco.tryGetDocument();
        if(doc != null){
            name = FileHelper.getGrsFileName(TypeConverter.toCompLib(doc.tryGetFilePath()),
                    dictionary);
            if(name.length() > 0){
                if(doc.getIsChanged())
                    name += "*";
                name += " - ";
            }
        }
        String ufnName = FileHelper.getUfnFileName(
                TypeConverter.toCompLib(doco.getUfn().tryGetUfsFilePath()), dictionary);
        if(ufnName.length() > 0){
            if(doco.getUfn().getIsChanged())
                ufnName += "*";
            ufnName += " - ";
        }
        return name + ufnName;
    }
    /**
     * With no logic document, the expression model holds ExprInfoOption None; otherwise it holds
     * the logic's current expression.
     */
    private Filter getExpressionFromModelF(){
        return new Filter(){
            public Object filter(Object o) {
                LogicOption l = ((ExtLogic)o).getLogicOption();
                if(l.isNone()){
                    return ExprInfoOption.createNone();
                }else if(l.isLogic()){
                    return l.asLogic().getExpr();
                }else
                    throw Err.err();
            }
        };
    }
    /**
     * With no logic document, the context menu is reported as closed, so the context-action
     * manager sees a stable value.
     */
    private Filter getContextActionFromModelF(){
        return new Filter(){
            public Object filter(Object o) {
                LogicOption l = ((ExtLogic)o).getLogicOption();
                if(l.isNone()){
                    return ContextMenuState.createClosed();
                }else if(l.isLogic()){
                    return l.asLogic().getState().getContextMenuState();
                }else
                    throw Err.err();
            }
        };
    }
    /**
     * With no logic document, the border manager's initial border stands in for the logic's border
     * style.
     */
    private Filter getBorderFromModelF(){
        return new Filter(){
            public Object filter(Object o) {
                LogicOption l = ((ExtLogic)o).getLogicOption();
                if(l.isNone()){
                    return BorderMgr.createInitBorder();
                }else if(l.isLogic()){
                    return l.asLogic().getState().getBdStyle();
                }else
                    throw Err.err();
            }
        };
    }
    /**
     * Converts the config colours into the RGBColors form used by the colour pickers.
     */
    private Filter getUserColorsFromModel(){
        return new Filter(){
            public Object filter(Object o) {
                RGBColors userColors = ConfigHelper.convert(((FullConfig)o).getConfig().getColors());
                return userColors;
            }
        };
    }
    /**
     * With no logic document, the style model holds an all-empty style built by createInitStyle;
     * otherwise it holds the logic's current style.
     */
    private Filter getStyleFromModelF(){
        return new Filter(){
            public Object filter(Object o) {
                LogicOption l = ((ExtLogic)o).getLogicOption();
                if(l.isNone()){
                    return createInitStyle();
                }else if(l.isLogic()){
                    return l.asLogic().getState().getStyle();
                }else
                    throw Err.err();
            }

            // Every font attribute and style field is null, and the margin modification is null on
            // all four sides.
            private ELStyle createInitStyle() {
                FontOption font = FontOption.create(null, null, null, null, null, null, null, null, null, null, null);
                return ELStyle.create(font, null, null, null, null, null, MarginModify.create(null, null, null, null),
                        null, null, null, null);
            }
        };
    }
    /**
     * True while a logic document exists and false when none exists; any other variant throws.
     * Most managers use this as their general enable switch.
     */
    private static Model getEnabledModel(Model logicM){
        Filter filter = new Filter(){
            public Object filter(Object o) {
                LogicOption l = ((ExtLogic)o).getLogicOption();
                if(l.isLogic()){
                    return Boolean.TRUE;
                }else if(l.isNone()){
                    return Boolean.FALSE;
                }else
                    throw Err.err();
            }
        };
        return new FilterModel(logicM, filter);
    }
    /**
     * Wraps the logic options for LogicMgr, or gives None when no logic document is open.
     */
    private Model getELOptionsModel(Model logicM){
        Filter filter = new Filter(){
            public Object filter(Object o) {
                LogicOption logic = ((ExtLogic)o).getLogicOption();
                if(logic.isLogic()){
                    return ELOptionsOption.createElOptions(logic.asLogic().getOptions());
                }else if(logic.isNone()){
                    return ELOptionsOption.createNone();
                }else
                    throw Err.err();
            }
        };
        return new FilterModel(logicM, filter);
    }
    /**
     * With a document, the real action flags are wrapped with the outer enabled flag set to true;
     * without one, the shared ACTIONS_DISABLE value is returned.
     */
    private Model getActionEnabledModel(Model logicM) {
        Filter filter = new Filter(){
            public Object filter(Object o) {
                LogicOption logic = ((ExtLogic)o).getLogicOption();
                if(logic.isLogic()){
                    return Enabled.create(true,logic.asLogic().getState().getActionsEnabled());
                }else if(logic.isNone()){
                    return ACTIONS_DISABLE;
                }else
                    throw Err.err();
            }
        };
        return new FilterModel(logicM, filter);
    }
    /**
     * Reads the state straight from repStateM rather than from the filter argument, then maps
     * Closed to false and Open to true; any other state throws.
     */
    private static Model getIsRepositoryOpenM(final Model repStateM){
        Filter filter = new Filter(){
            public Object filter(Object o) {
                RepositoryState state = (RepositoryState)repStateM.get();
                if(state.isClosed()){
                    return Boolean.FALSE;
                }else if(state.isOpen()){
                    return Boolean.TRUE;
                }else
                    throw Err.errM(state);
            }
        };
        return new FilterModel(repStateM, filter);
    }
    /**
     * Online only when a logic document exists and the document store's ODDL state is online.
     * Offline and no-data-source both give false, as does having no logic document.
     */
    private static Model getOnlineModel(Model logicM, Model docM) {
        MultiFilter filter = new MultiFilter(){
            public Object filter(Object[] o) {
                LogicOption logic = ((ExtLogic)o[0]).getLogicOption();
                DocumentOption doc = (DocumentOption)o[1];
                if(logic.isLogic()){
                    ODDLState state = doc.getStore().getServerState().getOddlState();
                    if(state.isOnline()){
                        return Boolean.TRUE;
                    }else if(state.isOffline()){
                        return Boolean.FALSE;
                    }else if(state.isNoDataSource()){
                        return Boolean.FALSE;
                    }else
                        throw Err.err();
                }else if (logic.isNone()){
                    return Boolean.FALSE;
                }else
                    throw Err.err();
            }
        };
        return new MultiFilterModel(new Model[] {logicM, docM}, filter);
    }
    /**
     * Adapter that lets border managers drive logic commands; each method forwards to logicMM
     * unchanged.
     */
    private class MyBorderMM implements BorderMM{
        private final LogicCmd.MMIntf logicMM;
        public MyBorderMM(LogicCmd.MMIntf logicMM) {
            this.logicMM = logicMM;
        }
        public void modifyBorder(BorderModify mod) {
            logicMM.modifyBorder(mod);
        }
        public void changeBorderLine(BorderLineModify line) {
            logicMM.changeBorderLine(line);
        }
        public void toggleBorder(BorderQualifier border) {
            logicMM.toggleBorder(border);
        }
    }
    /**
     * Adapter for the expression manager. Format and id changes map to the logic's
     * expression-format and expression-id commands.
     */
    private class MyExpressionMM implements ExpressionMM{
        private final LogicCmd.MMIntf logicMM;
        public MyExpressionMM(LogicCmd.MMIntf logicMM) {
            this.logicMM = logicMM;
        }
        public void changeExpression(String expr, String exprIdOrNull) {
            logicMM.changeExpression(expr, exprIdOrNull);
        }
        public void changeFormat(ExprFormat exprf) {
            logicMM.changeExpressionFormat(exprf);
        }
        public void changeId(String id) {
            logicMM.changeExpressionId(id);
        }
    }
    /**
     * Error dialog shared by the file operations, managers and error handler. Its kill dialog can
     * start closing the app.
     */
    private class MyErrorDialog implements ErrorDialog{
        private final ParentComp parentComp;
        private final CompsFactory cFactory;
        private final MailSender mailSender;
        public MyErrorDialog(ParentComp parentComp, CompsFactory cFactory, MailSender mailSender) {
            this.parentComp = parentComp;
            this.cFactory = cFactory;
            this.mailSender = mailSender;
        }
        /**
         * The bug-report dialog is shown after the failure prompt, whatever the answer. Yes or
         * dismissing the dialog keeps the app open, while No runs closingProc, which exits only if
         * the file closes. OK, Cancel and Apply are not offered by the Yes/No buttons, so they are
         * only logged.
         */
        public void showKillDialog(Exception exc) {
            MsgBoxResult res = MsgBox.show(parentComp, cFactory, MsgBoxIcon.createERROR(),
                dictionary.getFailureCaption(), dictionary.getCorruptedStateMsg(),
                    ButtonsConsts.YES_NO, dictionary);
            showBugReportDialog(exc);
            if(res.isOK() || res.isCANCEL() || res.isAPPLY()){
                Err.info("Invalid dialog result");
            }else if(res.isYES() || res.isDialogCancel()) {
            }else if(res.isNO()) {
                closingProc().run();
            }else
                throw Err.errM(res);
        }
        /**
         * Send mails the localized subject and body with the exception attached. Cancel or
         * dismissing the dialog does nothing, and any other result throws.
         */
        private void showBugReportDialog(Exception exc) {
            EmailMsgBoxResult resEmail = EmailMsgBox.show(parentComp, cFactory,
                    dictionary.getEmailSendDialogTitle(),
                    dictionary.getEmailSendDialogMessage(), dictionary);
            if(resEmail.isSEND()){
                String subject = (String)dictionary.getEmailSendDialogSubject().get();
                String body = (String)dictionary.getEmailSendDialogBody().get();
                mailSender.sendBugReport("bug-report@mail.example", subject, body, exc);
            } else if(resEmail.isCANCEL() || resEmail.isDialogCancel() ){
            } else {
                throw Err.errM(resEmail);
            }
        }
        /**
         * Plain error message with a single OK button; the result is ignored.
         */
        public void show(Model titleM, Model messageM) {
            MsgBox.show(parentComp, cFactory, MsgBoxIcon.createERROR(),
                    titleM, messageM, ButtonsConsts.OK, dictionary);
        }
        public void showOperationFailed() {
            show(dictionary.getFailureCaption(), dictionary.getFailureMsg());
        }
    }
    /**
     * A null name is ignored. Otherwise the name is written to config through langSetter while
     * holding lock, the monitor shared with the title and toolbox listener queue.
     */
    public void setLang(String langNameOrNull){
        synchronized(lock){
            if(langNameOrNull == null){
                return;
            }
            Lang lang = new Lang(langNameOrNull);
            this.langSetter.run(lang);
        }
    }
    /**
     * The comparator treats two Lang values with equal names as equal, so a config change that
     * keeps the language name is not seen as a language change here.
     */
    private static Model createLangM(Model configModel) {
        return new CachedModel(new FilterModel(configModel, new Filter(){
            public Object filter(Object o) {
                FullConfig fConf = (FullConfig)o;
                return new Lang(fConf.getConfig().getLang());
            }
        }), new EqualsComparator(){
            public boolean compare(Object o1, Object o2) {
                return ((Lang)o1).getName().equals(((Lang)o2).getName());
            }
        });
    }
    /**
     * Writes only the language name into config; langM then picks it up from the config model.
     */
    private static ArgProc createLangSetter(final ConfigCmd.MMIntf configMM) {
        return new ArgProc(){
            public void run(Object param) {
                Lang lang = (Lang)param;
                configMM.setLang(lang.getName());
            }
        };
    }
    /**
     * Converts the stored component options into UFSCompOptions, cached by equality.
     */
    private static Model createUfsCompConfM(Model configModel) {
        return new CachedModel(new FilterModel(configModel, new Filter(){
            public Object filter(Object o) {
                FullConfig fConf = (FullConfig)o;
                return UFSConfigConverter.
                    convert(fConf.getConfig().getUfsCompConfig().getCompOpts());
            }
        }), Comparators.getEqualsComparator());
    }
    /**
     * Converts the options back into config form and stamps them with this instance's userMode.
     * This keeps synchronizeUfsCompConf from resetting them on the next start in the same mode.
     */
    private static ArgProc createUfsCompConfSetter(final ConfigCmd.MMIntf configMM, final boolean userMode) {
        return new ArgProc(){
            public void run(Object param) {
                UFSCompOptions ucc = (UFSCompOptions)param;
                configMM.setUFSCompConf(UFSCompConfig.create(userMode,
                        UFSConfigConverter.convert(ucc)));
            }
        };
    }
    /**
     * For example, if the config was saved with userMode false and this instance runs with
     * userMode true, the defaults are written through the setter, which also records userMode
     * true. When the modes match, the stored options are kept.
     */
    private static void synchronizeUfsCompConf(Model configM,
            ArgProc ufsConfSetter, UFSCompOptions defUfsCompOpts, boolean userMode) {
        FullConfig fConf = (FullConfig)configM.get();
        UFSCompConfig ucc = fConf.getConfig().getUfsCompConfig();
        if(userMode == ucc.getUserMode()){
        }else{
            ufsConfSetter.run(defUfsCompOpts);
        }
    }
    /**
     * Appends the system fonts directory to the caller's list. Two entries give a new array of
     * three with the directory last, and a null list gives a one-element array. When no directory
     * is found, the input is returned as is, even if it is null.
     */
    private static String[] tryAdjustTTPath(String[] ttfsOrNull,
            SystemPathsRetrieverIntf sysPathsRetr) {
        String path = sysPathsRetr.tryGetSystemFontsDir();
        if(path == null){
            return ttfsOrNull;
        }
        String[] newTtfs = null;
        if(ttfsOrNull == null){
            newTtfs = new String[1];
            newTtfs[0] = path;
        }else {
            int len = ttfsOrNull.length;
            newTtfs = new String[len + 1];
            for(int i = 0; i < len; i++){
                String it = ttfsOrNull[i];
                Err.errN(it);
                newTtfs[i] = it;
            }
            newTtfs[len] = path;
        }
        return newTtfs;
    }
    /**
     * Forwarding proc whose target is set once AppView exists. It lets components be wired with
     * focus transfer before the view is built.
     */
    private class FocusTransfer implements Proc {
        private Proc transferOrNull = null;
        public void setTransfer(Proc transfer){
            this. transferOrNull = transfer;
        }
        public void run() {
            Proc proc = this.transferOrNull;
            if(proc != null){
                proc.run();
            }
        }
    }
}
