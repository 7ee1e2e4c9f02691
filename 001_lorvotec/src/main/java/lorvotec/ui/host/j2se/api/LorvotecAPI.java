/*
 * Public entry points for embedding. Three factories start the designer in a frame or an applet,
 * two prepare a Printout from a GRS file against a database, and the rest export a Printout to
 * PDF, preview it or print it. Printout preparation creates its own data source and closes it
 * after a single UIIntf.preparePrintout call. Preview and print share one helper that assembles
 * the same image set and component factories the designer builds.
 */
package lorvotec.ui.host.j2se.api;

import lorvotec.logic.intf.FontMS;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.pdfgenerator.elements.Document;
import lorvotec.ui.appLogic.fmtr.FontsMetrics;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import lorvotec.ui.compLib.j2se.impl.AwtCompsFactory;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lorvotecCompLib.j2se.intf.AwtLorvotecCompsFactory;
import lorvotec.ui.host.j2se.fmtr.FmtrFactory;
import lorvotec.ui.host.j2se.intf.UIIntf;
import lorvotec.ui.host.resources.Images;
import lorvotec.ui.lang.Dictionary;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;

import javax.swing.JApplet;

public class LorvotecAPI {

    /**
     * Passing a null applet makes DesignerComp create its own frame; no privilege group is used.
     */
    public static DesignerComp runDesignerInFrame(byte[] grsDataOrNull, byte[] ufnDataOrNull, DesignerHandler handler, DBConnection conn, Parameters params, String langName) {
        return new DesignerComp(null, grsDataOrNull, ufnDataOrNull, handler, conn, params, null, langName);
    }

    public static DesignerComp runDesignerInApplet(JApplet applet, byte[] grsDataOrNull, byte[] ufnDataOrNull, DesignerHandler handler, DBConnection conn, Parameters params, String langName) {
        return new DesignerComp(applet, grsDataOrNull, ufnDataOrNull, handler, conn, params, null, langName);
    }

    /**
     * Same as runDesignerInApplet, but forwards a privilege group into the document arguments.
     */
    public static DesignerComp runDesignerInAppletWithPrivileges(JApplet applet, byte[] grsDataOrNull, byte[] ufnDataOrNull, DesignerHandler handler, DBConnection conn, Parameters params, String privilegesGroup, String langName) {
        return new DesignerComp(applet, grsDataOrNull, ufnDataOrNull, handler, conn, params, privilegesGroup, langName);
    }

    public static Printout preparePrintout(File grsFile, DBConnection conn, Parameters pars, Frame parentOrNull, String langNameOrNull) {
        // Uses an ErrorFuncImpl built with no dictionary, unlike the designer's language-bound
        // error function.
        ODDLDataSource dataSource = Helpers.createDataSource(conn, new ErrorFuncImpl());
        // No UFN data or privilege group is passed here; the final true argument is forwarded
        // unchanged.
        Printout print = new Printout(UIIntf.preparePrintout(grsFile, dataSource, pars.getRSQueryArgs(), parentOrNull, langNameOrNull, null, null, true));
        dataSource.close();
        return print;
    }
 	
	public static Printout preparePrintoutWithPrivileges(File grsFile, DBConnection conn, Parameters pars, Frame parentOrNull, String langNameOrNull, byte[] ufnOrNull, String privilegeGroup) {
		ODDLDataSource dataSource = Helpers.createDataSource(conn, new ErrorFuncImpl());
		// Differs from preparePrintout only in forwarding ufnOrNull and privilegeGroup.
		Printout print = new Printout(UIIntf.preparePrintout(grsFile, dataSource, pars.getRSQueryArgs(), parentOrNull, langNameOrNull, ufnOrNull, privilegeGroup, true));
		dataSource.close();
		return print;
	}
	
	public static void generatePDF(Printout pdoc, File outFile) {
		Document doc = new Document(pdoc.getPrintDoc());
		// The PDF is written to the file's absolute path, so a relative File resolves against the
		// current working directory.
		doc.generate(outFile.getAbsolutePath());
	}

    public static void preview(Printout pdoc, String title, Frame parent, Dictionary dictionary) {
        printOrPreview(pdoc, title, parent, false, dictionary);
    }

    public static void print(Printout pdoc, String title, Frame parent, Dictionary dictionary) {
        printOrPreview(pdoc, title, parent, true, dictionary);
    }

    private static void printOrPreview(Printout printout, String title, Frame parent, boolean print, Dictionary dictionary) {
        // fms and the measure given to cFactory both come from
        // FmtrFactory.createSystemFontsMetrics().getFontMS with the same argument, through two
        // separate calls.
        FontMS fms = Helpers.createFontMS();
        Image[] imageArray = Images.getImages();
        Cursor[] cursorArray = Images.getCursors();
        Image[] appImageArray = Images.getAppImages();
        ImageSet imageSet = FrameworkCreator.createImageSet(imageArray,
                Images.getImages32x32(), cursorArray, appImageArray);
        FontsMetrics fm = FmtrFactory.createSystemFontsMetrics();
        AwtCompsFactory cFactory = AwtCompsFactory.createCompsFactory(imageSet,
                1, fm.getFontMS(0x10000));
        LorvotecCompsFactory gFactory = AwtLorvotecCompsFactory.createCompsFactory(
                cFactory, imageSet);
        ParentComp parentComp = new ParentComp(parent);
        // Only preview receives the image set; print shows a print dialog instead of a preview
        // window.
        if (print) {
            PrintAndPreview.print(printout, fms, cFactory, gFactory, parentComp, title, dictionary);
        }
        else {
            PrintAndPreview.preview(printout, fms, cFactory, gFactory, parentComp, title, dictionary, imageSet);
        }
    }


}
