package com.talronor.lorvotec.api.v1twp.j2se;

import lorvotec.ui.host.j2se.intf.UIIntf;

import java.io.File;

/**
 * Used to prepare printouts and to generate documents from reports.
**/
public class LorvotecAPI {
    /**
     * Prepares printdoc.
     * grsFile has to exist during preparation of report.
     * Parameters control report data source.
    **/
    public static Printout preparePrintout(final File grsFile, final DBConnection conn, final Parameters pars) {
        // The true flag and the two nulls are fixed. Unlike preparePrintoutUsingTTF, this passes
        // no font paths.
        return new Printout(UIIntf.preparePrintout(grsFile, conn.toDataSource(), pars.getRSQueryArgs(), null, null, true));
    }

    /**
     * Prepares printdoc.
     * grsFile has to exist during preparation of report.
     * Parameters control report data source.
    **/
    public static Printout preparePrintoutUsingTTF(final File grsFile, final DBConnection conn, final Parameters pars, final String[] ttfPaths) {
        return new Printout(UIIntf.preparePrintout(grsFile, conn.toDataSource(), pars.getRSQueryArgs(), null, null, ttfPaths));
    }

    /**
     * Generates HTML from the report into outFile.
     * Parameters control report data source.
    **/
    public static void generateHTML(final File grsFile, final DBConnection conn, final Parameters pars, final File outFile) {
        UIIntf.generateHTML(grsFile, conn.toDataSource(), pars.getRSQueryArgs(), outFile, null);
    }

    /**
     * Generates XHTML from the report into outFile.
     * Parameters control report data source.
    **/
    public static void generateXHTML(final File grsFile, final DBConnection conn, final Parameters pars, final File outFile) {
        // Same call as generateHTML except for the extra true argument, which is what makes this
        // the XHTML variant.
        UIIntf.generateHTML(grsFile, conn.toDataSource(), pars.getRSQueryArgs(), outFile, true, null);
    }

    /**
     * Saves pdoc to the outFile.
     * ttfPaths contains paths of additional ttf files that has to be used to generate pdf file.
    **/
    public static void generatePDF(final Printout pdoc, final File outFile) {
        // Passes null font paths; use the overload below to supply additional TTF files.
        UIIntf.generatePDF(pdoc.getPrintDoc(), outFile, null);
    }

    /**
     * Same as above, but ttfPaths lists additional TTF files used when writing the PDF.
     */
    public static void generatePDF(final Printout pdoc, final File outFile, final String[] ttfPaths) {
        UIIntf.generatePDF(pdoc.getPrintDoc(), outFile, ttfPaths);
    }

    /**
     * Returns bytes of the PDF file from pdoc.
     * ttfPaths contains paths of additional ttf files used by the document.
    **/
    public static byte[] getPDF(final Printout pdoc) {
        return UIIntf.getPDF(pdoc.getPrintDoc());
    }

    /**
     * Overload of getPDF that also supplies additional TTF file paths.
     */
    public static byte[] getPDF(final Printout pdoc, final String[] ttfPaths) {
        return UIIntf.getPDF(pdoc.getPrintDoc(), ttfPaths);
    }

    /**
     * Unlike generateHTML, this returns the XLS content as bytes instead of writing to a file.
     */
    public static byte[] generateXLS(final File grsFile, final DBConnection conn, final Parameters pars) {
        // English texts, as the other methods here get from their null language.
        return UIIntf.getXLS(grsFile, conn.toDataSource(), pars.getRSQueryArgs(),
                new lorvotec.ui.lang.Dictionary(new ocean.models.SimpleModel(new lorvotec.ui.lang.Lang("en")).getModel()));
    }
}
