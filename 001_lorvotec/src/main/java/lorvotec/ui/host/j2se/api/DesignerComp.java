/*
 * Builds and runs the report designer, either in its own frame or inside an applet. It wires an
 * image set, font metrics, component factories, a clipboard and a data source into an AppComp,
 * then opens the initial documents. Saving and reloading go through a FileOpHandlerForApplet that
 * converts between LorvotecGrs and UTF-8 XML bytes and hands them to the caller's DesignerHandler.
 * The exit procedure closes the handler and the data source. dispose tears down only the frame,
 * which exists only when no applet was given.
 */
package lorvotec.ui.host.j2se.api;

import lorvotec.fileformat.mapper.MapperFromFF;
import lorvotec.fileformat.mapper.MapperToFF;
import lorvotec.logic.intf.Clipboard;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.reportschema.base.LengthConverter;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.ufn.intf.types.DatabaseServerOption;
import lorvotec.ui.appLogic.appargs.types.ArgsOpenDoc;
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
import lorvotec.ui.host.j2se.mail.MailSenderImpl;
import lorvotec.ui.host.resources.Images;
import lorvotec.ui.lang.Dictionary;
import lorvotec.ui.lang.Lang;

import java.io.UnsupportedEncodingException;

import javax.swing.JApplet;

import ocean.common.Proc;
import ocean.common.UserError;
import ocean.models.Model;
import ocean.models.SimpleModel;

import schema.schemaxml.SchemaXML;

public class DesignerComp {

	/**
	 * Set only in frame mode; it is null when the designer is hosted in an applet.
	 */
	private final FrameHandle frameH;
	private final AppComp appComp;
	private final DesignerHandler handler;
	private final ODDLDataSource dataSource;

    /* JApplet is null for Frame */
    DesignerComp(JApplet applet, byte[] grsOrNull, byte[] ufnOrNull, DesignerHandler handler, DBConnection conn, Parameters params, String privilegesGroupOrNull, String langName) {
        this.handler = handler;

        final ErrorFunc localErrorFunc = getErrorFunc(langName);
        // The document arguments are built before any UI exists, using an error function tied to
        // the requested language.
        ArgsOpenDoc docs = lorvotec.ui.host.j2se.intf.DesignerComp.mkDocArgs(grsOrNull, ufnOrNull, null, params.getRSQueryArgs(), privilegesGroupOrNull, localErrorFunc);
        ImageSet imageSet = FrameworkCreator.createImageSet(Images.getImages(), Images.getImages32x32(), Images.getCursors(), Images.getAppImages());
        FontsMetrics fms = FmtrFactory.createSystemFontsMetrics();
        AwtCompsFactory cFactory = AwtCompsFactory.createCompsFactory(imageSet, 1, fms.getFontMS(0x10000));
        LorvotecCompsFactory gFactory = AwtLorvotecCompsFactory.createCompsFactory(cFactory, imageSet);
        ImageFactory iFactory = AwtImageFactory.create();
        Clipboard clip = ClipboardFactory.create();
        String version = "0.11-200601121540";
        // Assigned here because the exit procedure reads this field when it runs, so it closes the
        // same source that AppComp uses.
        dataSource = Helpers.createDataSource(conn, localErrorFunc);

        MailSender mailSender = new MailSenderImpl();
        XlsSheetRendererIntf xlsRenderer = new XlsSheetRenderer();
        SystemPathsRetrieverIntf sysPathsRetr = SystemPathsFactory.create();
        FileOpHandlerForApplet fileOpHandler = new FileOpHandlerForApplet() {
            // Held in a field so that setErrorFunc can swap the function used by later saves and
            // reloads.
            private ErrorFunc errorFunc = localErrorFunc;

            public void saveGrs(LorvotecGrs grs) {
                doSaveGrs(grs, errorFunc);
            }

            public LorvotecGrs tryReloadGrs() {
                return tryDoReloadGrs(errorFunc);
            }

            public void saveGrsAs(LorvotecGrs grs) {
            }

            public boolean isSaveAsSupported() {
                return false;
            }

            public void setErrorFunc(ErrorFunc errorFunc) {
                this.errorFunc = errorFunc;
            }

            public boolean askForSave() {
                return false;
            }
        };

        // The setter goes to AppComp so it can change the title; only the frame branch shows the
        // model as a window title.
        final SimpleModel titleM = new SimpleModel("");

        final Proc exitProc = doExitProc();

        // A null applet selects frame mode. There, the frame's closing event runs exitProc and the
        // frame receives the menu model itself, whereas the applet branch passes only the model's
        // current Menu value.
        if (applet == null) {
            FrameMM mm = new FrameMM() {
                public void closing() {
                    exitProc.run();
                }
            };
            frameH = cFactory.createFrame(mm, titleM.getModel());
            AwtChartFactory chartFactory = AwtChartFactory.create();
            appComp = AppComp.createInApplet(
                    frameH.getParentComp(), cFactory, chartFactory, iFactory,
                    gFactory, fms, clip, titleM.getSetter(), exitProc,
                    dataSource, version, imageSet, fileOpHandler, null, false,
                    null, mailSender, xlsRenderer, sysPathsRetr);
            appComp.setLang(langName);
            frameH.setMenuM(appComp.getMenuM());
            frameH.setContent(appComp.getComp());
        } else {
            frameH = null;
            AppletFrame frame = new AppletFrame(applet, imageSet);
            AwtChartFactory chartFactory = AwtChartFactory.create();
            appComp = AppComp.createInApplet(
                    frame.getParentComp(), cFactory, chartFactory, iFactory,
                    gFactory, fms, clip, titleM.getSetter(), exitProc,
                    dataSource, version, imageSet, fileOpHandler, null, false,
                    null, mailSender, xlsRenderer, sysPathsRetr);
            appComp.setLang(langName);
            frame.setMenu((Menu) appComp.getMenuM().get());
            frame.setContent(appComp.getComp());
        }

        // Documents open only after the language, menu and content are in place, in either branch.
        appComp.openDocuments(docs);
    }

	private ErrorFunc getErrorFunc(String langName) {
		Lang lang = new Lang(langName);
		SimpleModel langSM = new SimpleModel(lang);
		Model langM = langSM.getModel();//TODO: lang changes?
		return new ErrorFuncImpl(new Dictionary(langM));
	}

	/**
	 * Returns null either when the handler has nothing to reload or when the bytes fail to parse.
	 */
	private LorvotecGrs tryDoReloadGrs(ErrorFunc errorFunc) {
		byte[] bs = handler.tryReloadGrs();
		if (bs == null) return null;
		return tryLoadGrs(bs, errorFunc);
	}

	/**
	 * Each of the three stages is wrapped on its own. XML writing and the handler's save both
	 * raise a GRS write error, while a missing UTF-8 charset raises an encoding error; each is
	 * thrown as the UserError built by errorFunc.
	 */
	private void doSaveGrs(LorvotecGrs grs, ErrorFunc errorFunc) {
		String xml;
		try {
			xml = SchemaXML.writeXML(MapperToFF.map(grs), lorvotec.fileformat.LorvotecGrs.SCHEMA, "LorvotecGrs", LengthConverter.CONVERTER_COL);
		}
		catch (Exception ex) {
			throw errorFunc.getError(LorvotecError.createGrsWriteError(), ex);
		}
		byte[] bs;
		try {
			bs = xml.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw errorFunc.getError(LorvotecError.createUnsupportedEncoding(), e);
		}
		try {
			handler.saveGrs(bs);
		}
		catch (Exception ex) {
			throw errorFunc.getError(LorvotecError.createGrsWriteError(), ex);
		}
	}

	/**
	 * Decodes the bytes as UTF-8, reads them against the LorvotecGrs schema into a constructor,
	 * maps the result to a LorvotecGrs, and replaces its server option with none. Any failure is
	 * converted through errorFunc, its stack trace is printed, and null is returned instead of an
	 * exception.
	 */
	private static LorvotecGrs tryLoadGrs(byte[] grs, ErrorFunc errorFunc) {
		try {
			String xml = new String(grs, "UTF-8");
			lorvotec.fileformat.LorvotecGrs.Constr constr = lorvotec.fileformat.LorvotecGrs.constructor();
			SchemaXML.readXMLString(xml, lorvotec.fileformat.LorvotecGrs.SCHEMA, "LorvotecGrs", constr.asUntyped(), LengthConverter.CONVERTER_COL);
			LorvotecGrs result = MapperFromFF.map(constr.dispose());
            return result.setServer(DatabaseServerOption.createNone());
		}
		catch (Exception e) { 
			UserError err = errorFunc.getError(LorvotecError.createGrsReadError(), e);
			err.printStackTrace();
			return null;
		}
	}

    /**
     * Closes the handler first and then the data source. Frame mode runs it from the window's
     * closing event, and both modes also pass it to AppComp.
     */
    private Proc doExitProc() {
        return new Proc() {
            public void run() {
                handler.close();
                dataSource.close();
            }
        };
    }



	/**
	 * In applet mode there is nothing to dispose here, since no frame was created.
	 */
	public void dispose() {
		if (frameH != null)
			frameH.dispose();
	}

}
