/*
 * Entry point of the stand-alone designer. It builds the shared image set and the system font
 * metrics first, because the AWT component factory and the lorvotec component factory are made
 * from them. It then passes every host service (clipboard, JDBC drivers, XML reader, mail, XLS
 * rendering, file operations, help, system paths and the unregistered handler) to AppMain,
 * together with the untouched command line. AppMain reads the options itself.
 */
package lorvotec.ui.host.j2se.main;

import lorvotec.ui.appLogic.fmtr.FontsMetrics;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import lorvotec.ui.appLogic.main.AppMain;
import lorvotec.ui.appLogic.registration.UnregisteredHandlerImpl;
import lorvotec.ui.appLogic.systempaths.SystemPathsFactory;
import lorvotec.ui.compLib.j2se.impl.AwtCompsFactory;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.host.j2se.clipboard.ClipboardFactory;
import lorvotec.ui.host.j2se.converter.xls.XlsSheetRenderer;
import lorvotec.ui.host.j2se.fileop.FileOperationsHandlerImpl;
import lorvotec.ui.host.j2se.fmtr.FmtrFactory;
import lorvotec.ui.host.j2se.help.HelpFuncImpl;
import lorvotec.ui.host.j2se.jdbc.JdbcMsSqlDriver;
import lorvotec.ui.host.j2se.jdbc.OracleSQLDriver;
import lorvotec.ui.host.j2se.mail.MailSenderImpl;
import lorvotec.ui.host.j2se.xml.XMLReaderImpl;
import lorvotec.ui.host.resources.Images;
import lorvotec.ui.lorvotecCompLib.j2se.intf.AwtChartFactory;
import lorvotec.ui.lorvotecCompLib.j2se.intf.AwtImageFactory;
import lorvotec.ui.lorvotecCompLib.j2se.intf.AwtLorvotecCompsFactory;

import ocean.common.Proc;

/**
 * Starts the stand-alone designer: builds the desktop factories and host classes and hands them,
 * with the command line, to AppMain.
 * Usage: ReportEditor [fileName.grs] [fileName.ufn] [fileName.rep] [fileName.conf] [-logSql] [-r]
 * [-u] [-d dbName] [-l lang] [-ttfs dirs] [-q] [-confReadOnly]
 */
public class ReportEditor {

    /**
     * Handed unchanged to AppMain as the program's version text.
     */
    private static final String VERSION = "0.11-200601121540";

    /**
     * Index of the application icon among the 32x32 images.
     */
    private static final int APP_MAIN_ICON = 1;

    public static void main(String[] args) {
        ImageSet imageSet = FrameworkCreator.createImageSet(Images.getImages(), Images.getImages32x32(), Images.getCursors(), Images.getAppImages());
        FontsMetrics fms = FmtrFactory.createSystemFontsMetrics();
        // The same icon index is given later to HelpFuncImpl, so the component factory and the
        // help use one image.
        AwtCompsFactory cFactory = AwtCompsFactory.createCompsFactory(imageSet, APP_MAIN_ICON, fms.getFontMS(65536));
        // AppMain gets termination as a callback rather than calling System.exit itself; this host
        // ends the JVM with status 0.
        Proc exit = new Proc() {
            public void run() {
                System.exit(0);
            }
        };
        // The constructor takes its arguments in this fixed order. The XML reader and the file
        // operations handler each get their own ErrorFuncImpl.
        new AppMain(args,
                    cFactory,
                    AwtChartFactory.create(),
                    AwtImageFactory.create(),
                    AwtLorvotecCompsFactory.createCompsFactory(cFactory, imageSet),
                    imageSet,
                    fms,
                    ClipboardFactory.create(),
                    exit,
                    VERSION,
                    JdbcMsSqlDriver.tryCreate(),
                    new XMLReaderImpl(new ErrorFuncImpl(), false),
                    OracleSQLDriver.tryCreate(),
                    new MailSenderImpl(),
                    new XlsSheetRenderer(),
                    new FileOperationsHandlerImpl(new ErrorFuncImpl()),
                    new HelpFuncImpl(imageSet, APP_MAIN_ICON),
                    SystemPathsFactory.create(),
                    new UnregisteredHandlerImpl());
    }
}
