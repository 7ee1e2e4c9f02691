/*
 * Turns a report file (grs) plus a data source into a printable document, an HTML page or a
 * convert cell. Each entry point either reads the grs from a path or takes one already loaded,
 * then builds a ReportAndLogicFunc through createReportAndLogicFunc. Some entry points also ask
 * the user for parameter values, and most then validate and correct the query args. Last,
 * createReportDataAndLogicFunc reloads the data source and fetches tree data, using the grs
 * default args merged with the caller's args, and the result is rendered. The report, schema and
 * app proxy are set up once, while data is reloaded for each render.
 */
package lorvotec.ui.appLogic.api;

import lorvotec.convertschema.ConvertCell;
import lorvotec.convertschema.HtmlData;
import lorvotec.logic.factory.LogicFactory;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.LogicFunc;
import lorvotec.logic.intf.appliers.AppCmd;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.FSPath;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.types.ProgressivePrintDoc;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.PrimaryKeyHelper;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.ODLValidatorIntf;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.datatypes.TreeDataLimits;
import lorvotec.odl.intf.types.erschema.AppODDLSchema;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntsWithoutPK;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.erschema.UserDefRels;
import lorvotec.odl.intf.types.erschema.UserdefERSchema;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryArgsValidationResult;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.server.SQLServer;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.renderschema.HTMLPage;
import lorvotec.renderschema.PrintDoc;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.reportschema.fileFormat.LorvotecUfn;
import lorvotec.ufn.intf.types.DatabaseServerOption;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.api.impl.DataHelper;
import lorvotec.ui.appLogic.helpers.SimpleDataDictHelper;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import lorvotec.ui.appLogic.intf.FileOperationsHandler;
import lorvotec.ui.appLogic.intf.types.LorvotecError;
import lorvotec.ui.appLogic.mgrs.operations.HtmlUtil;
import lorvotec.ui.appLogic.mgrs.types.HtmlDetailResult;
import lorvotec.ui.appLogic.models.APIAppProxy;
import lorvotec.ui.appLogic.models.proxyintf.ErrorHandler;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lorvotecCompLib.base.ChartFactory;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;

public class PrintoutPreparer {
  /**
   * Holds what rendering needs after the fetch: the logic func, the report and the fetched data.
   * The data may be null, and doPrepareConvertCell checks for that case.
   */
  private static class ReportDataAndLogicFunc {
    private final LogicFunc logicFunc;
    private final ReportSchema report;
    private final TreeData dataOrNull;

    public ReportDataAndLogicFunc(LogicFunc logicFunc, ReportSchema report, TreeData dataOrNull) {
      this.logicFunc = logicFunc;
      this.report = report;
      this.dataOrNull = dataOrNull;
    }
  }

  /**
   * Runs a progressive print to completion. createPrinting starts a state, and each printStep
   * returns the next state, which replaces the old one until isPrintFinished holds. The dictionary
   * is converted to a SimpleDataDict so the logic layer gets its text lookups in its own type.
   */
  private static final PrintDoc computePrintDoc(LogicFunc logicFunc, ReportSchema rs, TreeData dataOrNull, Dictionary dict) {
    ProgressivePrintDoc print = logicFunc.createPrinting(rs, dataOrNull, SimpleDataDictHelper.getSimpleDataDict(dict));
    while (!logicFunc.isPrintFinished(print)) {
      print = logicFunc.printStep(print);
    }
    return logicFunc.extractPrintDoc(print);
  }

  /**
   * Non-interactive print from a file path. An unreadable grs throws with a format message. Args
   * are validated against the report's entity and value params and the grs-embedded ODDL (possibly
   * null) before anything is set up, so bad args fail before any data is loaded.
   */
  public static PrintDoc prepare(FileOperationsHandler fileOpHandeler, FSPath fsPath, ODDLDataSource dataSource, FontMS fms, RSQueryArgs queryArgs, LorvotecUfn ufnOrNull, Dictionary dict) {
    LorvotecGrs grs = fileOpHandeler.tryReadGrs(lorvotec.ui.compLib.types.FSPath.create(fsPath.getPath()));
    if (grs == null)
      throw Err.err("incorrect grs file format");
    queryArgs = doValidateAndCorrectArgs(queryArgs, grs.getRpt().getEntityParams(), grs.getRpt().getValueParams(), grs.tryGetOddlSchema());

    ReportAndLogicFunc reportAndLogicFunc = createReportAndLogicFunc(grs, fsPath, dataSource, fms, ufnOrNull, dict);
    ReportDataAndLogicFunc reportDataAndLogicFunc = createReportDataAndLogicFunc(reportAndLogicFunc, queryArgs);
    return computePrintDoc(reportDataAndLogicFunc.logicFunc, reportDataAndLogicFunc.report, reportDataAndLogicFunc.dataOrNull, dict);
  }
  
  /**
   * Interactive print from a file path. The ReportAndLogicFunc is built before prompting because
   * the prompt needs the UFNames and privileges held by the proxy's logic. The prompt uses the
   * grs-embedded ODDL, or else the one from the data source. Validation afterwards is passed
   * grs.tryGetOddlSchema(), which may be null, not the resolved schema.
   */
  public static PrintDoc prepare
  (FileOperationsHandler fileOpHandeler
  ,FSPath fsPath
  ,ODDLDataSource dataSource
  ,FontMS fms
  ,RSQueryArgs queryArgs
  ,ParentComp parentComp
  ,CompsFactory factory
  ,Dictionary dictionary
  ,LorvotecUfn ufnOrNull
  )
  {
    LorvotecGrs grs = fileOpHandeler.tryReadGrs(lorvotec.ui.compLib.types.FSPath.create(fsPath.getPath()));
    Err.errN(grs);

    ReportAndLogicFunc reportAndLogicFunc = createReportAndLogicFunc(grs, fsPath, dataSource, fms, ufnOrNull, dictionary);
    UFNames ufn = reportAndLogicFunc.getAppProxy().getLogic().getUfs().getNames();
    SchemaPrivileges privilegesOrNull = reportAndLogicFunc.getAppProxy().getLogic().getUfs().tryGetPrivileges();
    ODDLSchema oddl = grs.tryGetOddlSchema();
    if (oddl == null) {
      oddl = dataSource.tryRetrieveODDL();
      Err.errN(oddl);
    }
    RSQueryArgs initArgs = grs.getArgs();
    queryArgs = parametersPrompting
      (grs.getRpt()
      ,dataSource
      ,oddl
      ,initArgs
      ,queryArgs
      ,dictionary
      ,factory
      ,parentComp
      ,ufn
      ,privilegesOrNull
      );

    queryArgs = doValidateAndCorrectArgs(queryArgs, grs.getRpt().getEntityParams(), grs.getRpt().getValueParams(), grs.tryGetOddlSchema());

    ReportDataAndLogicFunc reportDataAndLogicFunc = createReportDataAndLogicFunc(reportAndLogicFunc, queryArgs);
    return computePrintDoc(reportDataAndLogicFunc.logicFunc, reportDataAndLogicFunc.report, reportDataAndLogicFunc.dataOrNull, dictionary);
  }

  /**
   * Print from an already loaded grs; queryArgs go to the fetch without validation.
   */
  public static PrintDoc prepare(LorvotecGrs grs, FSPath fsPath, ODDLDataSource dataSource, FontMS fms, RSQueryArgs queryArgs, LorvotecUfn ufnOrNull, Dictionary dict) {
    ReportAndLogicFunc reportAndLogicFunc = createReportAndLogicFunc(grs, fsPath, dataSource, fms, ufnOrNull, dict);
    ReportDataAndLogicFunc reportDataAndLogicFunc = createReportDataAndLogicFunc(reportAndLogicFunc, queryArgs);
    return computePrintDoc(reportDataAndLogicFunc.logicFunc, reportDataAndLogicFunc.report, reportDataAndLogicFunc.dataOrNull, dict);
  }

  /**
   * Interactive print from a loaded grs. Privileges come from the caller rather than from the
   * proxy, and the prompted args are validated before the fetch.
   */
  public static PrintDoc prepare
  (LorvotecGrs grs
  ,FSPath fsPath
  ,ODDLDataSource dataSource
  ,FontMS fms
  ,RSQueryArgs queryArgs
  ,ParentComp parentComp
  ,CompsFactory factory
  ,Dictionary dictionary
  ,LorvotecUfn ufnOrNull
  ,SchemaPrivileges privilegesOrNull
  ) {
    ReportAndLogicFunc reportAndLogicFunc = createReportAndLogicFunc(grs, fsPath, dataSource, fms, ufnOrNull, dictionary);
    queryArgs = parametersPrompting
      (grs
      ,reportAndLogicFunc
      ,dataSource
      ,queryArgs
      ,dictionary
      ,factory
      ,parentComp
      ,privilegesOrNull
      );

    queryArgs = doValidateAndCorrectArgs(queryArgs, grs.getRpt().getEntityParams(), grs.getRpt().getValueParams(), grs.tryGetOddlSchema());

    ReportDataAndLogicFunc reportDataAndLogicFunc = createReportDataAndLogicFunc(reportAndLogicFunc, queryArgs);
    return computePrintDoc(reportDataAndLogicFunc.logicFunc, reportDataAndLogicFunc.report, reportDataAndLogicFunc.dataOrNull, dictionary);
  }

  /**
   * Prints again from a prepared ReportAndLogicFunc. Each call reloads the data source, so it can
   * be repeated with different args; the args are not validated here.
   */
  public static PrintDoc prepare(ReportAndLogicFunc reportAndLogicFunc, RSQueryArgs queryArgs, Dictionary dict) {
    ReportDataAndLogicFunc reportDataAndLogicFunc = createReportDataAndLogicFunc(reportAndLogicFunc, queryArgs);
    return computePrintDoc(reportDataAndLogicFunc.logicFunc, reportDataAndLogicFunc.report, reportDataAndLogicFunc.dataOrNull, dict);
  }

  /**
   * Validates against the resolved ODDL held in reportAndLogicFunc, not the raw grs one. It then
   * converts to HTML, with image references pointing into imagesDir and xhtml choosing the markup
   * flavour.
   */
  private static HTMLPage prepareHtml(FileOperationsHandler fileOpHandeler, FSPath fsPath, ODDLDataSource dataSource, FontMS fms, RSQueryArgs queryArgs, String imagesDir, boolean xhtml, Dictionary dict) {
    ReportAndLogicFunc reportAndLogicFunc = createReportAndLogicFunc(fileOpHandeler, fsPath, dataSource, fms, null, dict);
    queryArgs = doValidateAndCorrectArgs(queryArgs, reportAndLogicFunc.getReport().getEntityParams(), reportAndLogicFunc.getReport().getValueParams(), reportAndLogicFunc.getODDL());
    ReportDataAndLogicFunc reportDataAndLogicFunc = createReportDataAndLogicFunc(reportAndLogicFunc, queryArgs);
    return reportDataAndLogicFunc.logicFunc.convertToHtml(reportDataAndLogicFunc.report, reportDataAndLogicFunc.dataOrNull, imagesDir, xhtml, SimpleDataDictHelper.getSimpleDataDict(dict));
  }

  /**
   * Reads the grs through the file handler and errors if it can't be parsed, then delegates to the
   * grs overload.
   */
  public static ReportAndLogicFunc createReportAndLogicFunc(FileOperationsHandler fileOpHandler, FSPath fsPath, ODDLDataSource dataSource, FontMS fms, LorvotecUfn ufnOrNull, Dictionary dict) {
    LorvotecGrs grs = fileOpHandler.tryReadGrs(lorvotec.ui.compLib.types.FSPath.create(fsPath.getPath()));
    Err.errN(grs);

    return createReportAndLogicFunc(grs, fsPath, dataSource, fms, ufnOrNull, dict);
  }

  /**
   * Sets up a proxy around fms and the data source, then opens the grs for printing. The ODDL is
   * taken from the grs if embedded, else fetched from the data source, and it is an error if
   * neither has it. The optional ufn is opened against that ODDL. The ER schema is read from the
   * proxy only after these opens, so the logic func reflects them. The grs default args are stored
   * so later fetches can merge caller args over them.
   */
  public static ReportAndLogicFunc createReportAndLogicFunc(LorvotecGrs grs, FSPath fsPath, ODDLDataSource dataSource, FontMS fms, LorvotecUfn ufnOrNull, Dictionary dict) {
    Server server = Server.createSql(SQLServer.create("","","",""));
    APIAppProxy appProxy = createAppProxy(server, fms, dataSource);
    AppCmd.MMIntf mm = appProxy.getMM();
    mm.openGrsForPrinting(grs, fsPath, SimpleDataDictHelper.getSimpleDataDict(dict) );
    ODDLSchema oddl = grs.tryGetOddlSchema();
    if (oddl == null) {
      oddl = dataSource.tryRetrieveODDL();
      Err.errN(oddl);
    }
    if (ufnOrNull != null) {
      mm.openUfnWithoutFSPath( ufnOrNull.getUfn(), oddl );
    }
    ERSchema erschema = appProxy.getERSchema();
    LogicFunc logicFunc = createLogicFunc(erschema, fms);
    return new ReportAndLogicFunc(logicFunc, grs.getRpt(), oddl, appProxy, dataSource, grs.getArgs());
  }

  /**
   * Convert cell without prompting and without user-defined names.
   */
  public static ConvertCell prepareConvertCell(FileOperationsHandler fileOpHandler, FSPath fsPath, ODDLDataSource dataSource, FontMS fms, RSQueryArgs queryArgs, Dictionary dict) {
    LorvotecGrs grs = fileOpHandler.tryReadGrs(lorvotec.ui.compLib.types.FSPath.create(fsPath.getPath()));
    Err.errN(grs);

    ReportAndLogicFunc reportAndLogicFunc = createReportAndLogicFunc(grs, fsPath, dataSource, fms, null, dict);
    return doPrepareConvertCell(reportAndLogicFunc, dataSource, fms, queryArgs, dict);
  }

  /**
   * Convert cell after prompting; no privileges are passed to the prompt.
   */
  public static ConvertCell prepareConvertCell
  (FileOperationsHandler fileOpHandler
  ,FSPath fsPath
  ,ODDLDataSource dataSource
  ,FontMS fms
  ,RSQueryArgs queryArgs
  ,ParentComp parentComp
  ,CompsFactory cFactory
  ,Dictionary dict) {
    LorvotecGrs grs = fileOpHandler.tryReadGrs(lorvotec.ui.compLib.types.FSPath.create(fsPath.getPath()));
    Err.errN(grs);

    ReportAndLogicFunc reportAndLogicFunc = createReportAndLogicFunc(grs, fsPath, dataSource, fms, null, dict);
    queryArgs = parametersPrompting
      (grs
      ,reportAndLogicFunc
      ,dataSource
      ,queryArgs
      ,dict
      ,cFactory
      ,parentComp
      ,null
      );
    return doPrepareConvertCell(reportAndLogicFunc, dataSource, fms, queryArgs, dict);
  }

  /**
   * Validates with the resolved ODDL, then fetches. Non-null data is wrapped in LimitedTreeData
   * with TreeDataLimits.EMPTY; null data is passed on as null.
   */
  private static ConvertCell doPrepareConvertCell
  (ReportAndLogicFunc reportAndLogicFunc
  ,ODDLDataSource dataSource
  ,FontMS fms
  ,RSQueryArgs queryArgs
  ,Dictionary dict) {
    queryArgs = doValidateAndCorrectArgs(queryArgs, reportAndLogicFunc.getReport().getEntityParams(), reportAndLogicFunc.getReport().getValueParams(), reportAndLogicFunc.getODDL());
    ReportDataAndLogicFunc reportDataAndLogicFunc = createReportDataAndLogicFunc(reportAndLogicFunc, queryArgs);

    TreeData data = reportDataAndLogicFunc.dataOrNull;
    SimpleDataDict sdd = SimpleDataDictHelper.getSimpleDataDict(dict);
    if (data == null) {
      return reportDataAndLogicFunc.logicFunc.convertReportToConvertCell(reportDataAndLogicFunc.report, null, sdd);
    } else {
      return reportDataAndLogicFunc.logicFunc.convertReportToConvertCell(reportDataAndLogicFunc.report, LimitedTreeData.create( data, TreeDataLimits.EMPTY), sdd);
    }
  }

  /**
   * Reloads the data source before every fetch so the data is current. On a failed reload
   * throwOrShow is called with true; if it returns instead of throwing, the fetch still runs. The
   * grs default args form the base of the merge and the caller's args override them by name.
   */
  private static ReportDataAndLogicFunc createReportDataAndLogicFunc(ReportAndLogicFunc reportAndLogicFunc, RSQueryArgs queryArgs) {
    boolean ok = reportAndLogicFunc.getDataSource().reloadData();
    if (ok == false) {
      new ErrorFuncImpl().throwOrShow(LorvotecError.createDatasourceReadError(), new Exception(), true);
    }
    TreeData data = tryFetchData(reportAndLogicFunc.getODDL(), reportAndLogicFunc.getDataSource(), reportAndLogicFunc.getAppProxy(), merge( reportAndLogicFunc.getQueryArgs(), queryArgs));
    return new ReportDataAndLogicFunc(reportAndLogicFunc.getLogicFunc(), reportAndLogicFunc.getReport(), data);
  }

  /**
   * Overlays additionalQueryArgs onto queryArgs by name. Example: base [a=1, b=2] with additional
   * [b=5, c=7]; b is found at index 1 and replaced, giving [a=1, b=5], then c is not found and
   * appended, giving [a=1, b=5, c=7]. If additional repeats a name, the later entry overwrites the
   * earlier one. put and add return values that are reassigned to queryArgs. Empty additional args
   * return the base unchanged.
   */
  private static RSQueryArgs merge(RSQueryArgs queryArgs, RSQueryArgs additionalQueryArgs) {
    int size = additionalQueryArgs.size();
    for (int i = 0; i < size; ++i) {
      RSQueryArg newArg = additionalQueryArgs.get(i);
      int idx = getIdx(queryArgs, newArg);
      if (idx != -1) {
        queryArgs = queryArgs.put(idx, newArg);
      } else {
        queryArgs = queryArgs.add(newArg);
      }
    }
    return queryArgs;
  }

  /**
   * Linear search comparing names from RSQueryArgHelper with case-sensitive String.equals. Returns
   * the first matching index, so only the first of duplicate names in the base is ever replaced;
   * returns -1 when there is no match.
   */
  private static int getIdx(RSQueryArgs queryArgs, RSQueryArg arg) {
    int size = queryArgs.size();
    String argName = RSQueryArgHelper.getArgName(arg);
    for (int i = 0; i < size; ++i) {
      String queryName = RSQueryArgHelper.getArgName(queryArgs.get(i));
      if (queryName.equals(argName)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Only a logic option of the logic kind can fetch; none or any other kind throws. The report
   * schema comes from the proxy's logic option, the one opened for printing, not from
   * ReportAndLogicFunc. Entities without a primary key are derived from the ODDL mapping, and
   * privileges may be null.
   */
  private static TreeData tryFetchData(ODDLSchema oddl, ODDLDataSource dataSource, APIAppProxy appProxy, RSQueryArgs queryArgs) {
    ExtLogic extLogic = appProxy.getLogic();
    SchemaPrivileges privileges = extLogic.getUfs().tryGetPrivileges();
    LogicOption logicOpt = extLogic.getLogicOption();
    if (logicOpt.isNone()) {
      throw Err.err();
    } else if (logicOpt.isLogic()) {
      ReportSchema rs = logicOpt.asLogic().getRs();
      return DataHelper.tryFetchData(AppODDLSchema.create(oddl, PrimaryKeyHelper.createEntsWithoutPK(oddl.getMapping())), dataSource, rs, queryArgs, privileges);
    } else {
      throw Err.err();
    }
  }

  /**
   * Wraps the ER schema with empty user-defined relationships and empty entities-without-PK, and
   * gives the logic func a geometry doc cache built from the same font metrics.
   */
  private static LogicFunc createLogicFunc(ERSchema erschema, FontMS fms) {
    return LogicFactory.createFunc(
      fms, 
      UserdefERSchema.create(erschema, UserDefRels.EMPTY, EntsWithoutPK.EMPTY),
      LogicFactory.createGeomDocCache(fms)
    );
  }

  /**
   * Error handler for the proxy: notify passes the message to Err.err, and bug reports are
   * ignored.
   */
  private static class MyErrorHandler implements ErrorHandler {

    @Override public void notify(String error) {
      Err.err(error);
    }
    @Override public void notifyBugReport(Exception exc) {
    }
  }

  /**
   * Each proxy gets its own new handler instance.
   */
  private static APIAppProxy createAppProxy(Server server, FontMS fms, ODDLDataSource dataSource) {
    ErrorHandler errh = new MyErrorHandler();
    return new APIAppProxy(server, fms, errh, dataSource);
  }

  /**
   * The image directory is derived from the output file, so the page references and the saved
   * images agree. An OK result returns. File, directory, image and chart save errors throw with
   * the result's text, and any other result kind throws through errM.
   */
  public static void generateHtml
  (FileOperationsHandler fileOpHandler
  ,FSPath grsPath
  ,ODDLDataSource dataSource
  ,FontMS fms
  ,RSQueryArgs queryArgs
  ,ChartFactory chartFactory
  ,FSPath outFile
  ,boolean xhtml
  ,Dictionary dict
  )
  {
    String imgsDir = HtmlUtil.getHtmlImageDir(outFile);
    HTMLPage htmlPage = prepareHtml(fileOpHandler, grsPath, dataSource, fms, queryArgs, imgsDir, xhtml, dict);
    HtmlDetailResult result = HtmlUtil.generateHtml(htmlPage, chartFactory, outFile, imgsDir, fms);
    if ( result.isOK() ) {
      return;
    } else if ( result.isFileSaveError() || result.isDirCreateError() || result.isImageSaveError() || result.isChartSaveError() ) {
      String err = result.toString();
      Err.errN(err);
      throw Err.err(err);
    } else {
      throw Err.errM(result);
    }
  }

  /**
   * Imports HTML with an empty ER schema, so the report can't refer to entities. On success it
   * wraps the report in a grs with empty data, empty args and no database server option; it
   * returns null when the import yields no report.
   */
  public static LorvotecGrs tryGenerateGrsFromHtml(HtmlData htmlData, FontMS fms) {
    ERSchema erschema = ERSchema.create(EntityDefs.EMPTY, RelationshipDefs.EMPTY, FunctionDefs.EMPTY);
    LogicFunc logicFunc = createLogicFunc(erschema, fms);
    ReportSchema rpt = logicFunc.tryImportHtml(htmlData);
    if (rpt != null) {
      return LorvotecGrs.create(rpt, TreeData.EMPTY, null, null, null, RSQueryArgs.EMPTY, null, DatabaseServerOption.createNone(), null);
    } else {
      return null;
    }
  }

  /**
   * A correct result returns the validator's corrected args. An incorrect one is reported through
   * throwOrShow, and if that returns, the original args are passed on unchanged. Any other result
   * kind throws through errM.
   */
  private static RSQueryArgs doValidateAndCorrectArgs(RSQueryArgs args, RSEntityParams entityParams, RSQueryValueParams valueParams, ODDLSchema oddlOrNull) {
    ODLValidatorIntf odlValidator = ODLFactory.createValidator();
    RSQueryArgsValidationResult validationResult = odlValidator.validateAPIArgs(args, extractRSQueryParams(entityParams), valueParams, oddlOrNull);
    if (validationResult.isCorrect()) {
      return validationResult.asCorrect();
    } else if (validationResult.isIncorrect()) {
      new ErrorFuncImpl().throwOrShow(LorvotecError.createIncorrectReportParameters(), new Exception(), true);
      return args;
    } else {
      throw Err.errM(validationResult);
    }
  }

  /**
   * Maps each entity param key to its referenced entity, building the RSQueryParams the validator
   * expects. A null entry is an error, and each put result is reassigned to ret.
   */
  private static RSQueryParams extractRSQueryParams(RSEntityParams params) {
    RSEntityParams.Entry[] vs = params.getAll();
    RSQueryParams ret = RSQueryParams.EMPTY;
    for (int i = 0; i < vs.length; ++i) {
      RSEntityParams.Entry entry = vs[i];
      Err.errN(entry);
      ret = ret.put(entry.key, entry.value.getRef());
    }
    return ret;
  }

  /**
   * Gathers what the prompt needs: UFNames from the proxy's logic, the ODDL from the grs or else
   * the data source, and the grs default args.
   */
  private static RSQueryArgs parametersPrompting(LorvotecGrs grs, ReportAndLogicFunc reportAndLogicFunc, ODDLDataSource dataSource, RSQueryArgs passedQueryArgs, Dictionary dictionary, CompsFactory cFactory, ParentComp parentComp, SchemaPrivileges privilegesOrNull) {
    UFNames ufn = reportAndLogicFunc.getAppProxy().getLogic().getUfs().getNames();
    ODDLSchema oddl = grs.tryGetOddlSchema();
    if (oddl == null) {
      oddl = dataSource.tryRetrieveODDL();
      Err.errN(oddl);
    }
    RSQueryArgs initArgs = grs.getArgs();
    return parametersPrompting
      (grs.getRpt()
      ,dataSource
      ,oddl
      ,initArgs
      ,passedQueryArgs
      ,dictionary
      ,cFactory
      ,parentComp
      ,ufn
      ,privilegesOrNull
      );
  }

  /**
   * Hands the report's value and entity params to ParametersPrompting together with the default
   * args and the caller's args.
   */
  private static RSQueryArgs parametersPrompting
  (ReportSchema rs
  ,ODDLDataSource ds
  ,ODDLSchema oddl
  ,RSQueryArgs initQueryArgs
  ,RSQueryArgs passedQueryArgs
  ,Dictionary dictionary
  ,CompsFactory cFactory
  ,ParentComp parentComp
  ,UFNames ufn
  ,SchemaPrivileges privilegesOrNull
  )
  {
    return ParametersPrompting.promptParameters
      (rs.getValueParams()
      ,rs.getEntityParams()
      ,ds
      ,oddl
      ,initQueryArgs
      ,passedQueryArgs
      ,dictionary
      ,cFactory
      ,parentComp
      ,ufn
      ,privilegesOrNull
      );
  }

}
