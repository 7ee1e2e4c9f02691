/*
 * Starts the application from its command-line arguments. It checks the arguments, sets up
 * logging, creates the frame, picks a data source and builds the AppComp that holds the UI. It
 * then applies config and language, and finally opens any documents named in the arguments. The
 * constructor fixes this order. The frame must exist before AppComp because AppComp receives the
 * frame's parent component, and documents are opened only after config and language are set.
 * Closing flows from the frame through MyFrameMM to closing(), which runs AppComp's closing proc;
 * the exiting proc built here disposes the frame and help, closes the data source, logs and calls
 * exit.
 */
package lorvotec.ui.appLogic.main;

import lorvotec.log.fact.LorvotecLogFact;
import lorvotec.log.types.InfoMsgType;
import lorvotec.log.types.LogConfig;
import lorvotec.logic.intf.Clipboard;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.server.SQLServer;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl_sql.sql.connection.OracleSQLDriverIntf;
import lorvotec.odl_sql.sql.connection.SQLDriver;
import lorvotec.odl_xml.xml.XMLReader;
import lorvotec.ui.appLogic.appargs.types.ArgsDirs;
import lorvotec.ui.appLogic.appargs.types.ArgsOpenDoc;
import lorvotec.ui.appLogic.appargs.types.ArgsOpenGrs;
import lorvotec.ui.appLogic.appargs.types.ArgsOpenUfn;
import lorvotec.ui.appLogic.appargs.types.ArgsType;
import lorvotec.ui.appLogic.appargs.types.ArgsValue;
import lorvotec.ui.appLogic.appargs.types.ConfigInfo;
import lorvotec.ui.appLogic.fmtr.FontsMetrics;
import lorvotec.ui.appLogic.helpers.ArgsHelper;
import lorvotec.ui.appLogic.helpers.FileHelper;
import lorvotec.ui.appLogic.intf.FileOperationsHandler;
import lorvotec.ui.appLogic.intf.HelpFunc;
import lorvotec.ui.appLogic.intf.MailSender;
import lorvotec.ui.appLogic.intf.RegistrationHandler;
import lorvotec.ui.appLogic.intf.SystemPathsRetrieverIntf;
import lorvotec.ui.appLogic.intf.converter.xls.XlsSheetRendererIntf;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.FrameHandle;
import lorvotec.ui.compLib.base.FrameMM;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.lorvotecCompLib.base.ChartFactory;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lorvotecCompLib.base.ImageFactory;
import lorvotec.ui.lang.Lang;

import java.util.Locale;
import java.util.MissingResourceException;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.common.ListenerList;
import ocean.common.Proc;
import ocean.models.SimpleModel;

public class AppMain
{
  private final AppComp appComp;
  private final FrameHandle frameH;
  /**
   * Run last by the exiting proc, or directly by closing() when appComp is not yet set.
   */
  private final Proc exit;
  /**
   * Title model shared between the frame, which gets its model, and the ArgProc from
   * doAppTitleChangeProc, which writes into it so AppComp can retitle the window.
   */
  private final SimpleModel titleSM;
  private final HelpFunc helpFunc;

  public AppMain(
                 final String[] args,
                 CompsFactory cFactory,
                 ChartFactory chartFactory,
                 ImageFactory iFactory,
                 LorvotecCompsFactory gFactory,
                 ImageSet imageSet,
                 FontsMetrics fms,
                 Clipboard clip,
                 Proc exit,
                 String version,
                 SQLDriver sqlDriver,
                 XMLReader xmlReader,
                 OracleSQLDriverIntf oraDriver,
                 MailSender mailSender,
                 XlsSheetRendererIntf xlsRenderer,
                 FileOperationsHandler fileOperationsHandler,
                 HelpFunc help,
                 SystemPathsRetrieverIntf sysPathsRetr,
                 RegistrationHandler registrationHandler)
  {
    this.exit = exit;
    this.helpFunc = help;

    // Runs before anything is created, so an unknown argument shows the usage text and runs exit
    // before logging, the frame or the data source exist.
    checkArgs(args, exit);

    ArgsValue avs = ArgsHelper.getArgValue(args);

    // Of the seven flags, only the log-SQL one comes from the arguments; the other six are fixed
    // here.
    LorvotecLogFact.initLog(
                          LogConfig.create(
                                           avs.getLogSql(),
                                           false,
                                           false,
                                           true,
                                           false,
                                           false,
                                           false));

    ArgsDirs ttfs = ArgsHelper.getTtfsFromArgs(args);
    titleSM = new SimpleModel("");
    // MyFrameMM routes the frame's closing event back to closing(). The appComp field is still
    // null at this point, and closing() falls back to exit when it is.
    frameH = cFactory.createFrame(new MyFrameMM(this), titleSM.getModel());
    boolean workWithRepository = ArgsHelper.getRepositoryStatus(args);
    // The same data source is captured by createExitingProc, so it is the one closed on exit.
    ODDLDataSource dataSource = getDataSource(args, sqlDriver, xmlReader, oraDriver);
    appComp =
      new AppComp(
                  frameH.getParentComp(),
                  cFactory,
                  chartFactory,
                  iFactory,
                  gFactory,
                  fms,
                  clip,
                  doAppTitleChangeProc(),
                  createExitingProc(dataSource),
                  dataSource,
                  version,
                  imageSet,
                  help,
                  oraDriver.getIsOracleDotnet(),
                  mailSender,
                  xlsRenderer,
                  fileOperationsHandler,
                  workWithRepository,
                  avs.getUserMode(),
                  tryConvert(ttfs),
                  sysPathsRetr,
                  registrationHandler);

    // Must follow AppComp's construction because initConfig and setLang act on it.
    applyConfigAndLang(args, appComp, sysPathsRetr);

    frameH.setMenuM(appComp.getMenuM());
    frameH.setContent(appComp.getComp());
    // Focus is transferred only after the menu and content are installed in the frame.
    appComp.getFocusTransfer().run();

    // Last step, so documents open with config and language already applied.
    invokeOtherArgs(args, appComp);
  }

  /**
   * Returns a name that exactly matches a known Lang, or null. An explicit name is used only if it
   * matches, with no fallback to the locale. With no name, the default locale's ISO 639-2 code is
   * tried, then its first two letters; for example, "deu" is tried first, then "de".
   */
  private static String tryGetLang(String langOrNull)
  {
    Lang[] langs = Lang.getLangs();

    if (langOrNull != null)
    {
      if (containLang(langOrNull, langs))
      {
        return langOrNull;
      }
    }
    else
    {
      String lang = tryGetCurrentLang();

      if (lang != null)
      {
        if (containLang(lang, langs))
        {
          return lang;
        }
        else if (lang.length() > 2)
        {
          lang = lang.substring(0, 2);

          if (containLang(lang, langs))
          {
            return lang;
          }
        }
      }
    }

    return null;
  }

  /**
   * getISO3Language throws MissingResourceException when the locale has no three-letter code; that
   * case yields null so tryGetLang treats it as no language.
   */
  private static String tryGetCurrentLang()
  {
    Locale locale = Locale.getDefault();
    Err.errN(locale);

    try
    {
      return locale.getISO3Language();
    }
    catch (MissingResourceException ex)
    {
      return null;
    }
  }

  /**
   * Linear scan comparing each Lang's name with equals, so the match is exact and case-sensitive.
   */
  private static boolean containLang(String lang, Lang[] langs)
  {
    for (int i = 0; i < langs.length; i++)
    {
      Lang tlang = langs[i];
      Err.errN(tlang);

      if (tlang.getName().equals(lang))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Without a database name from the arguments, the default data source is used. With one, an SQL
   * data source is created, and its current server must be SQL or getSQLServer throws. The
   * database is then replaced and the server set back.
   */
  private static ODDLDataSource getDataSource(
                                              String[] args,
                                              SQLDriver sqlDriver,
                                              XMLReader xmlReader,
                                              OracleSQLDriverIntf oraDriver)
  {
    ODDLDataSource dataSource;
    String dbName = ArgsHelper.tryGetDbNameFromArgs(args);

    if (dbName == null)
    {
      dataSource = UniversalDataSource.createDefaultDataSource(sqlDriver, xmlReader, oraDriver, null);
    }
    else
    {
      dataSource = UniversalDataSource.createSqlDataSource(sqlDriver, xmlReader, oraDriver, null);
      SQLServer sqlServer = getSQLServer(dataSource.getServer());
      // The SQLServer returned by setDatabase is the one kept and wrapped, so the change depends
      // on using that return value.
      sqlServer =
        sqlServer =
          sqlServer.setDatabase(dbName);
      dataSource.setServer(Server.createSql(sqlServer));
    }

    return dataSource;
  }

  /**
   * Walks the arguments, skipping null entries. When an option takes a value, its following
   * element is skipped so the value is not classified as an option. For example, {dbOption, name,
   * file} checks the option, skips name, then checks file.
   */
  private static void checkArgs(String[] args, Proc exit)
  {
    for (int i = 0; i < args.length; i++)
    {
      String argIx = args[i];

      if (argIx != null)
      {
        if (checkArgAndSkipNext(argIx, exit))
        {
          i++;
        }
      }
    }
  }

  /**
   * @return true, when next arg should be skipped
   */
  private static boolean checkArgAndSkipNext(String arg, Proc exit)
  {
    boolean skipNext = false;
    ArgsType type = ArgsHelper.getArgsType(arg);

    if (type.isDb())
    {
      skipNext = true;
    }
    else if (type.isLang())
    {
      skipNext = true;
    }
    else if (type.isTtfs())
    {
      skipNext = true;
    }
    else if (type.isUnknown())
    {
      // An unknown argument prints usage and runs exit; afterwards the method still returns false.
      getHelperAndExit(exit);
    }
    else if (!type.isGrs() &&
             !type.isUfn() &&
             !type.isRepository() &&
             !type.isUserMode() &&
             !type.isLogSql() &&
             !type.isConfig() &&
             !type.isQuietMode() &&
             !type.isConfReadOnly())
    {
      // Any type not handled by a branch above is an internal error. A new ArgsType must be added
      // here and in openDocument's matching list.
      throw Err.err();
    }

    return skipNext;
  }

  private static void getHelperAndExit(Proc exit)
  {
    // Both messages go through Err.info before the exit proc runs.
    Err.info("Unknown FileType.");
    Err.info("ReportEditor [fileName.grs] [fileName.ufn] [fileName.rep] [fileName.conf] [-logSql] [-r] [-u] [-d] [dbName] [-l] [lang] [-ttfs] [dirs] [-q] [-confReadOnly]");
    exit.run();
  }

  private static void applyConfigAndLang(
                                         String[] args, AppComp appComp, SystemPathsRetrieverIntf sysPathsRetr)
  {
    // The config file defaults to LorvoTec.conf in the user data directory when the arguments name
    // none.
    ConfigInfo config =
      ArgsHelper.getConfigInfoFromArgs(
                                       args,
                                       getDefConfigPath(sysPathsRetr));

    appComp.initConfig(config);

    // With no arguments, setLang is never called. With arguments but no language name, tryGetLang
    // receives null and falls back to the default locale.
    if (args.length > 0)
    {
      String langNameOrNull = tryGetLang(ArgsHelper.tryGetLangNameFromArgs(args));
      appComp.setLang(langNameOrNull);
    }
  }

  private static void invokeOtherArgs(
                                      String[] args, AppComp appComp)
  {
    // Starts with no ufn, an empty grs and no repository file; only file-name arguments change it.
    ArgsOpenDoc
      openDoc =
        ArgsOpenDoc.create(
                           ArgsOpenUfn.createNone(),
                           ArgsOpenGrs.createEmpty(),
                           null);

    if (args.length > 0)
    {
      for (int i = 0; i < args.length; i++)
      {
        String filePath = args[i];
        Err.errN(filePath);

        if (ArgsHelper.isFileName(filePath))
        {
          ArgsType type = ArgsHelper.getArgsType(filePath);
          // Uses the path from tryGetFilePath when it gives one, otherwise the argument as typed.
          String newFilePath = FileHelper.tryGetFilePath(filePath);

          // Each returned ArgsOpenDoc replaces openDoc, so a later file of the same kind is
          // applied after an earlier one.
          openDoc =
            openDocument(
                         openDoc,
                         type,
                         newFilePath == null ? filePath : newFilePath);
        }
      }
    }

    appComp.openDocuments(openDoc);
  }

  /**
   * File types update openDoc through their setter. The known non-file types return it unchanged,
   * and any other type throws.
   */
  private static ArgsOpenDoc openDocument(
                                          ArgsOpenDoc openDoc,
                                          ArgsType type,
                                          String newFilePath)
  {
    if (type.isGrs())
    {
      return openDoc.setGrs(ArgsOpenGrs.createFile(newFilePath));
    }
    else if (type.isUfn())
    {
      return openDoc.setUfn(ArgsOpenUfn.createFile(newFilePath));
    }
    else if (type.isRepository())
    {
      return openDoc.setRepositoryFile(newFilePath);
    }
    else if (!type.isDb() &&
             !type.isUnknown() &&
             !type.isLang() &&
             !type.isUserMode() &&
             !type.isLogSql() &&
             !type.isTtfs() &&
             !type.isConfig() &&
             !type.isQuietMode() &&
             !type.isConfReadOnly())
    {
      throw Err.err();
    }

    return openDoc;
  }

  /**
   * Disposes the frame and help first, so their listeners can unregister before the count is
   * checked. If listeners remain, it waits one second, ignoring interruption, and checks again;
   * leftovers only produce an info message. The data source is closed, the close is logged, and
   * exit runs last.
   */
  private Proc createExitingProc(final ODDLDataSource dataSource)
  {
    return
      new Proc()
      {
        public void run()
        {
          frameH.dispose();
          helpFunc.dispose();

          if (ListenerList.getListenerCount() > 0)
          {
            try
            {
              Thread.sleep(1000);
            }
            catch (InterruptedException ie)
            {
            }
            ;

            if (ListenerList.getListenerCount() > 0)
            {
              Err.info("Some listeners surely wasn't disposed.");
            }
          }

          dataSource.close();
          LorvotecLogFact.getInstance().log(InfoMsgType.createAppInfo(), "Application closed");
          exit.run();
        }
      };
  }

  /**
   * Called through MyFrameMM when the frame closes. It defers to AppComp's closing proc, which
   * receives createExitingProc's proc; without an AppComp it exits directly.
   */
  private void closing()
  {
    if (appComp != null)
    {
      appComp.closingProc().run();
    }
    else
    {
      exit.run();
    }
  }

  private ArgProc doAppTitleChangeProc()
  {
    return
      new ArgProc()
      {
        public void run(Object param)
        {
          // The parameter is cast to String, so a non-String value fails with ClassCastException.
          titleSM.set((String)param);
        }
      };
  }

  public FrameHandle getFrameH()
  {
    return frameH;
  }

  /**
   * Keeps an explicit parent reference and forwards the frame's closing event to it.
   */
  private class MyFrameMM implements FrameMM
  {
    private final AppMain parent;

    public MyFrameMM(AppMain parent)
    {
      this.parent = parent;
    }

    public void closing()
    {
      parent.closing();
    }
  }

  /**
   * Only an SQL server is returned. Each other known kind throws with its own message, and an
   * unrecognised kind throws errM with the server.
   */
  private static SQLServer getSQLServer(Server server)
  {
    if (server.isSql())
    {
      return server.asSql();
    }
    else if (server.isXml())
    {
      throw Err.err("XMLServer not implemented here yet");
    }
    else if (server.isOracle() || server.isExternalOracle())
    {
      throw Err.err("OracleServer not implemented here (?)");
    }
    else if (server.isExternalXml())
    {
      throw Err.err("External Xml not implemented here (?)");
    }
    else if (server.isExternalResultSets())
    {
      throw Err.err("ExternalResultSets not implemented here (?)");
    }
    else if (server.isNone())
    {
      throw Err.err("SqlServer required");
    }
    else
    {
      throw Err.errM(server);
    }
  }

  /**
   * Empty input gives null rather than an empty array; for example, two dirs give a two-element
   * array in the same order.
   */
  private static String[] tryConvert(ArgsDirs arr)
  {
    if (arr.size() == 0)
    {
      return null;
    }

    String[] ret = new String[arr.size()];

    for (int i = 0; i < arr.size(); i++)
    {
      ret[i] = arr.get(i);
    }

    return ret;
  }

  /**
   * For example, user data dir "/data" with separator "/" gives "/data/LorvoTec.conf".
   */
  private static String getDefConfigPath(SystemPathsRetrieverIntf sysPathsRetr)
  {
    String path = "LorvoTec.conf";
    String dir = sysPathsRetr.getUserDataDir();
    String sep = System.getProperty("file.separator");
    path = updatePath(dir, path, sep);

    return path;
  }

  /**
   * A null or empty directory returns path unchanged, so it resolves relative to the working
   * directory. A null separator defaults to a backslash. For example, dir "data" with sep "/"
   * gives "data/LorvoTec.conf".
   */
  private static String updatePath(String dirOrNull, String path, String sepOrNull)
  {
    if (dirOrNull == null)
    {
      return path;
    }
    else if (dirOrNull.length() == 0)
    {
      return path;
    }
    else
    {
      return
        new StringBuffer()
        .append(dirOrNull)
        .append(sepOrNull == null ? "\\" : sepOrNull)
        .append(path)
        .toString();
    }
  }
}
