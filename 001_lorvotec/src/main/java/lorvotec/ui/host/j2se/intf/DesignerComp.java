/*
 * Builds a report designer around AppComp and opens it on a GRS, a UFN or an entity with
 * attributes; it is hosted either in a frame of its own or inside a given JApplet. Incoming bytes
 * are decoded as UTF-8 XML, parsed against the file-format schema, mapped to model objects and
 * cleared of server settings before AppComp opens them. Saving and reloading run through an inner
 * FileOpHandlerForApplet, which turns the model back into UTF-8 XML and hands the bytes to the
 * DesignerHandler. The constructor does all the wiring and opening, and dispose runs the
 * application's closing procedure and then releases the frame, if one was made.
 */
package lorvotec.ui.host.j2se.intf;

import lorvotec.fileformat.mapper.MapperFromFF;
import lorvotec.fileformat.mapper.MapperToFF;
import lorvotec.logic.intf.Clipboard;
import lorvotec.logic.intf.appliers.EntityWithAttrs;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.base.LengthConverter;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.reportschema.fileFormat.LorvotecUfn;
import lorvotec.ufn.intf.types.DatabaseServerOption;
import lorvotec.ufn.intf.types.UFSchemaCompact;
import lorvotec.ui.appLogic.appargs.types.ArgsOpenDoc;
import lorvotec.ui.appLogic.appargs.types.ArgsOpenEwa;
import lorvotec.ui.appLogic.appargs.types.ArgsOpenGrs;
import lorvotec.ui.appLogic.appargs.types.ArgsOpenUfn;
import lorvotec.ui.appLogic.fmtr.FontsMetrics;
import lorvotec.ui.appLogic.intf.ErrorFunc;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import lorvotec.ui.appLogic.intf.FileOpHandlerForApplet;
import lorvotec.ui.appLogic.intf.MailSender;
import lorvotec.ui.appLogic.intf.SystemPathsRetrieverIntf;
import lorvotec.ui.appLogic.intf.converter.xls.XlsSheetRendererIntf;
import lorvotec.ui.appLogic.intf.types.LorvotecError;
import lorvotec.ui.appLogic.main.AppComp;
import lorvotec.ui.appLogic.systempaths.SystemPathsFactory;
import lorvotec.ui.compLib.base.FrameHandle;
import lorvotec.ui.compLib.base.FrameMM;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.j2se.impl.AwtCompsFactory;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lorvotecCompLib.base.ImageFactory;
import lorvotec.ui.lorvotecCompLib.j2se.intf.AwtChartFactory;
import lorvotec.ui.lorvotecCompLib.j2se.intf.AwtLorvotecCompsFactory;
import lorvotec.ui.lorvotecCompLib.j2se.intf.AwtImageFactory;
import lorvotec.ui.host.j2se.clipboard.ClipboardFactory;
import lorvotec.ui.host.j2se.converter.xls.XlsSheetRenderer;
import lorvotec.ui.host.j2se.fmtr.FmtrFactory;
import lorvotec.ui.host.j2se.intf.helpers.AppletFrame;
import lorvotec.ui.host.j2se.intf.helpers.Helpers;
import lorvotec.ui.host.j2se.mail.MailSenderImpl;
import lorvotec.ui.host.resources.Images;

import java.io.UnsupportedEncodingException;

import javax.swing.JApplet;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.common.UserError;
import ocean.models.SimpleModel;

import schema.schemaxml.SchemaXML;

public class DesignerComp {
    /**
     * A do-nothing procedure, passed to AppComp in both hosting branches in the same argument
     * position.
     */
    private static final Proc EMPTY_PROC = new Proc() {
        public void run() { }
    };

    /**
     * Set only when no applet is given and stays null in applet mode, so dispose then has no frame
     * to release.
     */
    private final FrameHandle frameHOrNull;
    /**
     * The application component built in either branch; the constructor opens documents on it and
     * dispose runs its closing procedure.
     */
    private final AppComp c;

    /**
     * Creates a designer composite.
     * 
     * @param appletOrNull optional applet parent; if present, it will be used as frame parent.
     * @param entityWithAttrsOrNull optional entity with attributes; if present, it is opened instead of the GRS.
     * @param grsOrNull Lorvotec GRS file.
     * @param ufnOrNull Lorvotec UFN file.
     * @param handler designer handler.
     * @param ds data source.
     * @param queryArgs query arguments.
     * @param privilegeGroupOrNull a privilege group.
     * @param langNameOrNull optional language name.
     * @param ttfPathsOrNull optional TrueType font paths; system fonts are used if absent.
     * @param userMode user mode flag.
     */
    public static DesignerComp createDesignerComp(final JApplet appletOrNull,
            final EntityWithAttrs entityWithAttrsOrNull, 
            final byte[] grsOrNull, final byte[] ufnOrNull,
            final DesignerHandler handler, final DataSource ds, final RSQueryArgs queryArgs,
            final String privilegeGroupOrNull, final String langNameOrNull,
            final String[] ttfPathsOrNull,
            boolean userMode)
    {
        return new DesignerComp(appletOrNull, entityWithAttrsOrNull, grsOrNull, ufnOrNull,
                handler, ds, queryArgs, privilegeGroupOrNull, langNameOrNull,
                ttfPathsOrNull, userMode);
    }

    private DesignerComp(final JApplet appletOrNull,
            final EntityWithAttrs entityWithAttrsOrNull, 
            final byte[] grsOrNull, final byte[] ufnOrNull,
            final DesignerHandler handler, final DataSource ds, final RSQueryArgs queryArgs,
            final String privilegeGroupOrNull, 
            final String langNameOrNull, final String[] ttfPathsOrNull,
            boolean userMode)
    {
        // This error function is used for document loading here, and by the file-operation handler
        // until a caller replaces it there through setErrorFunc.
        final ErrorFunc localErrorFunc = new ErrorFuncImpl();
        // Documents are loaded before any UI is built, and failures while reading the GRS or UFN
        // are reported through localErrorFunc.
        ArgsOpenDoc docs = mkDocArgs(grsOrNull, ufnOrNull, entityWithAttrsOrNull, queryArgs, privilegeGroupOrNull, localErrorFunc);
        
        ImageSet imageIds = FrameworkCreator.createImageSet(Images.getImages(), Images.getImages32x32(), Images.getCursors(), Images.getAppImages());
        // These system font metrics only supply the font for the base component factory; the
        // metrics handed to AppComp are chosen further down.
        FontsMetrics fm = FmtrFactory.createSystemFontsMetrics();
        AwtCompsFactory f = AwtCompsFactory.createCompsFactory(imageIds, 1, fm.getFontMS(65536));
        LorvotecCompsFactory cFactory = AwtLorvotecCompsFactory.createCompsFactory(f, imageIds);
        ImageFactory imgFactory = AwtImageFactory.create();
        final String version = "0.11-200601121540";
        // The prepared ODDL data source goes to AppComp and is closed by the exit procedure, after
        // the handler.
        ODDLDataSource dataSource = UIIntf.prepareODDL(ds);
        
        // Save, save-as and reload pass the constructor's handler and the handler's current
        // errorFunc to the static helpers of this class.
        FileOpHandlerForApplet fileOpHandler = new FileOpHandlerForApplet() {
            private ErrorFunc errorFunc = localErrorFunc;  //can be set by a user of this class

            public void saveGrs(LorvotecGrs grs) {
                doSaveGrs(grs, false, handler, errorFunc);
            }

            public void saveGrsAs(LorvotecGrs grs) {
                doSaveGrs(grs, true, handler, errorFunc);
            }

            public LorvotecGrs tryReloadGrs() {
                return tryDoReloadGrs(handler, errorFunc);
            }

            public boolean isSaveAsSupported() {
                return true;
            }

            public void setErrorFunc(ErrorFunc errorFunc) {
                this.errorFunc = errorFunc;
            }

            // A save prompt is asked for only in standalone mode, when no applet hosts the
            // designer.
            public boolean askForSave() {
                return appletOrNull == null;
            }
        };
        
        SimpleModel titleM = new SimpleModel("");
        // The exit procedure is run only from the closing callback of the standalone frame below.
        Proc exitProc = doExitProc(handler, dataSource);
        
        final String[] ttfPaths = ttfPathsOrNull;
        FontsMetrics fms;
        // A non-empty list of TTF paths gives AppComp metrics built from those fonts; a null or
        // empty list falls back to system fonts.
        if (ttfPaths != null && ttfPaths.length > 0) {
            fms = FmtrFactory.createTTFFontsMetrics(ttfPaths);
        } else {
            fms = FmtrFactory.createSystemFontsMetrics();
        }
        Clipboard clip = ClipboardFactory.create();
        MailSender mailSender = new MailSenderImpl();            
        XlsSheetRendererIntf xlsRenderer = new XlsSheetRenderer();
        SystemPathsRetrieverIntf sysPathsRetr = SystemPathsFactory.create();
        
        // Standalone mode: a new frame hosts the component, and closing that frame runs the exit
        // procedure.
        if (appletOrNull == null) {
            FrameMM mm = new FrameMM() {
                public void closing() {
                    exitProc.run();
                }
            };
            FrameHandle frameH = f.createFrame(mm, titleM.getModel());
            
	        AwtChartFactory chartFactory = AwtChartFactory.create();
            c = AppComp.createInApplet(frameH.getParentComp(), f, chartFactory, imgFactory,
                    cFactory, fms, clip, titleM.getSetter(), EMPTY_PROC, dataSource,
                    version, imageIds, fileOpHandler, null, false, entityWithAttrsOrNull,
                    mailSender, xlsRenderer, userMode, ttfPaths, sysPathsRetr);
            // The language is set right after creation, and a null name is passed on as it is.
            c.setLang(langNameOrNull);
            // Menu and content can be installed only now, since both are taken from the newly
            // created AppComp.
            frameH.setMenuM(c.getMenuM());
            frameH.setContent(c.getComp());
            frameHOrNull = frameH;
        } else {
            frameHOrNull = null;
            // Applet mode: an AppletFrame inside the given applet holds the menu and content, and
            // no FrameHandle is kept.
            AppletFrame frame = new AppletFrame(appletOrNull, imageIds);
            
	        AwtChartFactory chartFactory = AwtChartFactory.create();
            c = AppComp.createInApplet(frame.getParentComp(), f, chartFactory,
                    imgFactory, cFactory, fms, clip, titleM.getSetter(), EMPTY_PROC, dataSource,
                    version, imageIds, fileOpHandler, null, false, entityWithAttrsOrNull,
                    mailSender, xlsRenderer, userMode, ttfPaths, sysPathsRetr);
            c.setLang(langNameOrNull);
            // The menu model's value is cast to Menu because AppletFrame takes the menu object,
            // not its model.
            frame.setMenu((Menu) c.getMenuM().get());
            frame.setContent(c.getComp());
        }

        // Documents open last, once the language, menu and content are in place.
        c.openDocuments(docs);
    }

    /**
     * Combines the GRS and UFN arguments into one ArgsOpenDoc; the third argument is always null
     * here.
     */
    public static ArgsOpenDoc mkDocArgs(final byte[] grsOrNull, byte[] ufnOrNull,
            final EntityWithAttrs ewaOrNull,
            RSQueryArgs args, final String privilegesGroupOrNull,
            final ErrorFunc localErrorFunc)
    {
        ArgsOpenGrs grs = mkGrsArgs(grsOrNull, ewaOrNull, args, localErrorFunc);
        ArgsOpenUfn ufn = mkUfnArgs(ufnOrNull, privilegesGroupOrNull, localErrorFunc);
        return ArgsOpenDoc.create(ufn, grs, null);
    }

    private static ArgsOpenGrs mkGrsArgs(final byte[] grsOrNull,
            final EntityWithAttrs ewaOrNull, RSQueryArgs args,
            final ErrorFunc localErrorFunc)
    {
        // An entity with attributes comes first: the GRS bytes are then ignored, and the query
        // arguments go with the entity.
        if (ewaOrNull != null) {
            ArgsOpenEwa ewa = ArgsOpenEwa.create(args, ewaOrNull);
            return ArgsOpenGrs.createEwa(ewa);
        } else {
            // Missing bytes and a failed load both lead to empty GRS arguments; tryLoadGrs is
            // called here with throwException set to true.
            LorvotecGrs grs = grsOrNull == null ? null
                    : tryLoadGrs(grsOrNull, localErrorFunc, true);

            if (grs == null) {
                return ArgsOpenGrs.createEmpty();
            } else {
                // The query arguments are checked against the loaded schema, and the corrected
                // ones are what gets stored in it.
                args = Helpers.validateAndCorrectArgs(grs, args);

                //Reset server, UFN file, data and data limits; apply the corrected args.
                LorvotecGrs rs = grs.setServer(DatabaseServerOption.createNone())
                .setArgs(args)
                .setUfnFile(null)
                .setData(TreeData.EMPTY)
                .setDataLimits(null);

                return ArgsOpenGrs.createSchema(rs);
            }
        }
    }

    /**
     * A missing or unreadable UFN yields ArgsOpenUfn.createNone.
     */
    private static ArgsOpenUfn mkUfnArgs(final byte[] ufnOrNull, final String privilegesGroupOrNull, final ErrorFunc localErrorFunc) {
        LorvotecUfn ufn = tryCreateUfn(ufnOrNull, privilegesGroupOrNull, localErrorFunc);
        return ufn == null ? ArgsOpenUfn.createNone() : ArgsOpenUfn.createSchema(ufn);
    }
    
    /**
     * Loads a UFN from UTF-8 XML and normalizes it: any access privileges are dropped with an info
     * message, and the server option is reset to none. Returns null when the bytes are null or
     * cannot be read.
     */
    public static LorvotecUfn tryCreateUfn(byte[] ufnOrNull,
            String privilegeGroupOrNull, ErrorFunc errorFunc)
    {
        LorvotecUfn ufn = ufnOrNull == null ? null : tryLoadUfn(ufnOrNull, errorFunc);
        if (ufn != null) {
            UFSchemaCompact ufc = ufn.getUfn();
            
            SchemaPrivileges privileges = ufc.tryGetPrivileges();
            if (privileges != null) {
                Err.info("Access privileges are omitted (not supported in current program version).");
            }
            // Privileges are cleared whether or not any were found, so a privilege set never
            // reaches the designer.
            ufc = ufc.setPrivileges(null);
            
            ufc = ufc.setServer(DatabaseServerOption.createNone());
            ufn = ufn.setUfn(ufc);
        }
        return ufn;
    }

    /**
     * Asks the handler for fresh GRS bytes, and a null from the handler is returned as null. Read
     * errors go to tryLoadGrs with throwException false, unlike the initial open.
     */
    private static LorvotecGrs tryDoReloadGrs(DesignerHandler handler, ErrorFunc errorFunc) {
        byte[] bs = handler.tryReloadGrs();
        if (bs == null) {
            return null;
        } else {
            return tryLoadGrs(bs, errorFunc, false);
        }        
    }
    
    /**
     * Writes the model with the same schema, root element name and length converter that
     * tryLoadGrs reads with, so a saved file can be read back. If the encoding fails, the error is
     * reported and neither handler callback is called.
     */
    private static void doSaveGrs(LorvotecGrs grs, boolean saveAs, DesignerHandler handler, ErrorFunc errorFunc) {
        String xml = SchemaXML.writeXML(MapperToFF.map(grs), lorvotec.fileformat.LorvotecGrs.SCHEMA, "LorvotecGrs", LengthConverter.CONVERTER_COL);

        byte[] bs;
        try {
            bs = xml.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Err.errN(errorFunc);
            errorFunc.throwOrShow(LorvotecError.createUnsupportedEncoding(), e, false);
            return;
        }
        // saveAs only chooses which of the handler's two save callbacks gets the bytes; the bytes
        // are the same either way.
        if (saveAs) {
            handler.saveAsGrs(bs);
        } else {
            handler.saveGrs(bs);
        }
    }

    /**
     * @param grs GRS file contents in UTF-8.
     * @return loaded grs or null if an error occurs.
     */
    public static LorvotecGrs tryLoadGrs(byte[] grs, ErrorFunc errorFunc, boolean throwException) {
        // Decodes the bytes as UTF-8, parses them into the file-format constructor under the root
        // element LorvotecGrs, maps the result to a model object and resets its server option to
        // none. Any exception is handed to errorFunc.throwOrShow together with throwException, and
        // null is returned if that call returns.
        try {
            String xml = new String(grs, "UTF-8");
            lorvotec.fileformat.LorvotecGrs.Constr constr = lorvotec.fileformat.LorvotecGrs.constructor();
            SchemaXML.readXMLString(xml, lorvotec.fileformat.LorvotecGrs.SCHEMA, "LorvotecGrs", constr.asUntyped(), LengthConverter.CONVERTER_COL);
            
            LorvotecGrs result = MapperFromFF.map(constr.dispose());
            return result.setServer(DatabaseServerOption.createNone());
        }
        catch(Exception e) {
            Err.errN(errorFunc);
            errorFunc.throwOrShow(LorvotecError.createGrsReadError(), e, throwException);
            return null;
        }
    }

    /**
     * Reads a UFN the same way tryLoadGrs reads a GRS, but leaves its server option alone; any
     * exception yields null.
     */
    private static LorvotecUfn tryLoadUfn(byte[] ufn, ErrorFunc errorFunc) {
        try {
            String xml = new String(ufn, "UTF-8");
            lorvotec.fileformat.LorvotecUfn.Constr constr = lorvotec.fileformat.LorvotecUfn.constructor();
            SchemaXML.readXMLString(xml, lorvotec.fileformat.LorvotecUfn.SCHEMA, "LorvotecUfn", constr.asUntyped(), LengthConverter.CONVERTER_COL);
            
            return MapperFromFF.map(constr.dispose());
        }
        catch(Exception e) {
            Err.errN(errorFunc);
            UserError err = errorFunc.getError(LorvotecError.createUfnReadError(), e);
            //the error is only printed; the UFN is treated as absent
            err.printStackTrace();
            return null;
        }        
    }

    /**
     * Closes the handler first and then the data source.
     */
    private static Proc doExitProc(final DesignerHandler handler, final ODDLDataSource data) {
        return new Proc() {
            public void run() {
                handler.close();
                data.close();
            }
        };
    }

    /**
     * Runs AppComp's closing procedure before releasing the frame; in applet mode only the closing
     * procedure runs here.
     */
    public void dispose() {
        c.closingProc().run();
        disposeFrame(frameHOrNull);
    }

    private void disposeFrame(FrameHandle fOrNull) {
        if (fOrNull != null) { fOrNull.dispose(); }        
    }
}
