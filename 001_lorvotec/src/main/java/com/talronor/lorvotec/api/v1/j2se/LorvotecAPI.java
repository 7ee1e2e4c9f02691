/*
 * Static facade that turns this package's wrapper types into the arguments UIIntf expects and
 * forwards each call there. DBConnection becomes a data source through toDataSource, Parameters
 * becomes RSQueryArgs, and EntityWithAttrs is unwrapped. A returned designer or PrintDoc is
 * wrapped in DesignerComp or Printout. A typical output path is prepareReportWithoutData, then
 * preparePrintout on that report, then generatePDF, getPDF, preview or print on the resulting
 * Printout. Every method except importHTML catches OceanError and UserError and rethrows them as
 * ApiException, so callers handle one exception type, and no state is kept between calls.
 */
package com.talronor.lorvotec.api.v1.j2se;

import lorvotec.ui.host.j2se.intf.HtmlData;
import lorvotec.ui.host.j2se.intf.ReportWithoutData;
import lorvotec.ui.host.j2se.intf.UIIntf;

import java.awt.Frame;
import java.io.File;

import javax.swing.JApplet;

import ocean.common.OceanError;
import ocean.common.UserError;

/**
 * Holds only static methods. The overloads differ in whether report and function data arrive as
 * byte arrays or as Files, and in which of language, privileges group and font paths are supplied;
 * options that are not supplied are sent to UIIntf as null.
 */
public class LorvotecAPI
{
  /**
   * Most general designer entry, forwarding every option, so the shorter overloads below are
   * narrower forms of this call. A null entityWithAttrsOrNull is passed on as null, but conn and
   * params are dereferenced here and must not be null.
   */
  public static DesignerComp runDesigner(JApplet appletOrNull, EntityWithAttrs entityWithAttrsOrNull,
    byte[] grsDataOrNull, byte[] ufnDataOrNull, DesignerHandler handler, DBConnection conn, Parameters params,
    String privilegesGroupOrNull, String langOrNull, String[] ttfPathsOrNull, boolean userMode) throws ApiException
  {
    try
    {
      return new DesignerComp(UIIntf.runDesigner(appletOrNull, entityWithAttrsOrNull == null ? null : 
        entityWithAttrsOrNull.getEntityWithAttrs(), grsDataOrNull, ufnDataOrNull, handler,
        conn.toDataSource(), params.getRSQueryArgs(), privilegesGroupOrNull, langOrNull, ttfPathsOrNull, userMode));
    }
    catch (OceanError ex)
    {
      // The caught error is handed to the ApiException constructor; only OceanError and UserError
      // are caught, so any other throwable passes through unwrapped.
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * Same as the byte-array form above, except that the report and function data are given as
   * Files.
   */
  public static DesignerComp runDesigner(JApplet appletOrNull, EntityWithAttrs entityWithAttrsOrNull,
    File grsFileOrNull, File ufnFileOrNull, DesignerHandler handler, DBConnection conn, Parameters params,
    String privilegesGroupOrNull, String langOrNull, String[] ttfPathsOrNull, boolean userMode) throws ApiException
  {
    try
    {
      return new DesignerComp(UIIntf.runDesigner(appletOrNull, entityWithAttrsOrNull == null ? null :
         entityWithAttrsOrNull.getEntityWithAttrs(), grsFileOrNull, ufnFileOrNull, handler,
         conn.toDataSource(), params.getRSQueryArgs(), privilegesGroupOrNull, langOrNull, ttfPathsOrNull, userMode));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * Opens the designer in its own frame without a language: the first null goes where the
   * langNameOrNull overload passes the language, and the last argument is null there too.
   */
  public static DesignerComp runDesignerInFrame(byte[] grsDataOrNull, byte[] ufnDataOrNull, 
      DesignerHandler handler, DBConnection conn, Parameters params) throws ApiException
  {
    try
    {
      return new DesignerComp(UIIntf.runDesignerInFrame(grsDataOrNull, ufnDataOrNull, handler,
        conn.toDataSource(), params.getRSQueryArgs(), null, null));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * File form of the frame launcher, which reaches a shorter UIIntf overload, so only one null, in
   * the language position, is needed.
   */
  public static DesignerComp runDesignerInFrame(File grsFileOrNull, File ufnFileOrNull, 
    DesignerHandler handler, DBConnection conn, Parameters params) throws ApiException
  {
    try
    {
      return new DesignerComp(UIIntf.runDesignerInFrame(grsFileOrNull, ufnFileOrNull, handler, conn.toDataSource(),
          params.getRSQueryArgs(), null));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }

  /**
   * Frame launcher with an explicit language; a null langNameOrNull is forwarded as is, which
   * gives the same call as the overload without a language.
   */
  public static DesignerComp runDesignerInFrame(byte[] grsDataOrNull, byte[] ufnDataOrNull, DesignerHandler handler,
    DBConnection conn, Parameters params, String langNameOrNull) throws ApiException
  {
    try
    {
      return new DesignerComp(UIIntf.runDesignerInFrame(grsDataOrNull, ufnDataOrNull, handler,
        conn.toDataSource(), params.getRSQueryArgs(), langNameOrNull, null));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * File form of the frame launcher with a language.
   */
  public static DesignerComp runDesignerInFrame(File grsFileOrNull, File ufnFileOrNull, DesignerHandler handler,
    DBConnection conn, Parameters params, String langNameOrNull) throws ApiException
  {
    try
    {
      return new DesignerComp(UIIntf.runDesignerInFrame(grsFileOrNull, ufnFileOrNull, handler, conn.toDataSource(),
          params.getRSQueryArgs(), langNameOrNull));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * Embeds the designer in the given applet. Compared with the privileges and language overloads,
   * the two trailing nulls fill the privileges-group and language positions.
   */
  public static DesignerComp runDesignerInApplet(JApplet applet, byte[] grsDataOrNull, byte[] ufnDataOrNull, 
    DesignerHandler handler, DBConnection conn, Parameters params) throws ApiException
  {
    try
    {
      return new DesignerComp(UIIntf.runDesignerInApplet(applet, grsDataOrNull, ufnDataOrNull, handler,
        conn.toDataSource(), params.getRSQueryArgs(), null, null));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * The File form of UIIntf.runDesignerInApplet takes an entity before the files, so null is
   * passed there, followed by a null privileges group and a null language.
   */
  public static DesignerComp runDesignerInApplet(JApplet applet, File grsFileOrNull, File ufnFileOrNull, 
    DesignerHandler handler, DBConnection conn, Parameters params) throws ApiException
  {
    try
    {
      return new DesignerComp(UIIntf.runDesignerInApplet(applet, null, grsFileOrNull, ufnFileOrNull, 
        handler, conn.toDataSource(), params.getRSQueryArgs(), null, null));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * Limits the designer to privilegesGroup, forwarded unchanged; the language stays null.
   */
  public static DesignerComp runDesignerInAppletWithPrivileges(JApplet applet, byte[] grsDataOrNull,
      byte[] ufnDataOrNull, DesignerHandler handler, DBConnection conn, Parameters params, String privilegesGroup) throws ApiException
  {
    try
    {
      return new DesignerComp(UIIntf.runDesignerInApplet(applet, grsDataOrNull, ufnDataOrNull, handler,
        conn.toDataSource(), params.getRSQueryArgs(), privilegesGroup, null));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  
  /**
   * File form of the privileges overload; the entity position is null as in the other File applet
   * calls.
   */
  public static DesignerComp runDesignerInAppletWithPrivileges(JApplet applet, File grsFileOrNull, File ufnFileOrNull,
      DesignerHandler handler, DBConnection conn, Parameters params, String privilegesGroup) throws ApiException
  {
    try
    {
      return new DesignerComp(UIIntf.runDesignerInApplet(applet, null, grsFileOrNull, ufnFileOrNull, 
          handler, conn.toDataSource(), params.getRSQueryArgs(), privilegesGroup, null));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }

  /**
   * Applet launcher with a language and no privileges group.
   */
  public static DesignerComp runDesignerInApplet(JApplet applet, byte[] grsDataOrNull, byte[] ufnDataOrNull,
    DesignerHandler handler, DBConnection conn, Parameters params, String langOrNull) throws ApiException
  {
    try
    {
      return new DesignerComp(UIIntf.runDesignerInApplet(applet, grsDataOrNull, ufnDataOrNull, handler,
        conn.toDataSource(), params.getRSQueryArgs(), null, langOrNull));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * File form of the language overload, with null entity and privileges group.
   */
  public static DesignerComp runDesignerInApplet(JApplet applet, File grsFileOrNull, File ufnFileOrNull,
    DesignerHandler handler, DBConnection conn, Parameters params, String langOrNull) throws ApiException
  {
    try
    {
      return new DesignerComp(UIIntf.runDesignerInApplet(applet, null, grsFileOrNull, ufnFileOrNull, 
        handler, conn.toDataSource(), params.getRSQueryArgs(), null, langOrNull));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * Starts from an entity rather than report data, so there is no grs argument. entityWithAttrs is
   * unwrapped unconditionally and must be non-null, unlike in the general runDesigner. The
   * trailing null takes the language position.
   */
  public static DesignerComp runDesignerInApplet(JApplet applet, EntityWithAttrs entityWithAttrs, 
    byte[] ufnDataOrNull, DesignerHandler handler, DBConnection conn, Parameters params) throws ApiException
  {
    try
    {
      return new DesignerComp(UIIntf.runDesignerInApplet(applet, entityWithAttrs.getEntityWithAttrs(), ufnDataOrNull,
          handler, conn.toDataSource(), params.getRSQueryArgs(), null));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * Null fills the report-file position between the entity and the function file, and the
   * privileges group and language are also null.
   */
  public static DesignerComp runDesignerInApplet(JApplet applet, EntityWithAttrs entityWithAttrs, 
    File ufnDataOrNull, DesignerHandler handler, DBConnection conn, Parameters params) throws ApiException
  {
    try
    {
      return new DesignerComp(UIIntf.runDesignerInApplet(applet, entityWithAttrs.getEntityWithAttrs(), 
        null, ufnDataOrNull, handler, conn.toDataSource(), params.getRSQueryArgs(), null, null));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * Entity-based applet launcher with a language; entityWithAttrs must be non-null.
   */
  public static DesignerComp runDesignerInApplet(JApplet applet, EntityWithAttrs entityWithAttrs, 
    byte[] ufnDataOrNull, DesignerHandler handler, DBConnection conn, Parameters params, String langNameOrNull) throws ApiException
  {
    try
    {
      return new DesignerComp(UIIntf.runDesignerInApplet(applet, entityWithAttrs.getEntityWithAttrs(), ufnDataOrNull,
        handler, conn.toDataSource(), params.getRSQueryArgs(), langNameOrNull));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * File form of the entity launcher with a language; the report-file and privileges-group
   * positions are null.
   */
  public static DesignerComp runDesignerInApplet(JApplet applet, EntityWithAttrs entityWithAttrs, 
    File ufnDataOrNull, DesignerHandler handler, DBConnection conn, Parameters params, String langNameOrNull) throws ApiException
  {
    try
    {
      return new DesignerComp(UIIntf.runDesignerInApplet(applet, entityWithAttrs.getEntityWithAttrs(), 
        null, ufnDataOrNull, handler, conn.toDataSource(), params.getRSQueryArgs(), null, langNameOrNull));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * Starts the applet designer on a new report, so only function data is given; privilege group
   * and language may each be null and are forwarded unchanged.
   */
  public static DesignerComp runDesignerInAppletWithNewReport(JApplet applet, File ufnFileOrNull, 
    DesignerHandler handler, DBConnection conn, Parameters params, String privilegeGroupOrNull, String langNameOrNull) throws ApiException
  {
    try
    {
      return new DesignerComp(UIIntf.runDesignerInAppletWithNewReport(applet, ufnFileOrNull, handler, conn.toDataSource(), params.getRSQueryArgs(), privilegeGroupOrNull, langNameOrNull));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * Loads a report definition against the connection without parameter values; the
   * ReportWithoutData it returns is what the report-based preparePrintout overloads fill with
   * data.
   */
  public static ReportWithoutData prepareReportWithoutData(File grsFile, DBConnection conn, String langNameOrNull) throws ApiException
  {
    try
    {
      return UIIntf.prepareReportWithoutData(grsFile, conn.toDataSource(), langNameOrNull);
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * Byte-array form; it passes null for the font paths that the next overload of the same name
   * supplies.
   */
  public static ReportWithoutData prepareReportWithoutData(byte[] grsData, DBConnection conn, String langNameOrNull) throws ApiException
  {
    try
    {
      return UIIntf.prepareReportWithoutData(grsData, conn.toDataSource(), null, langNameOrNull);
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }

  /**
   * Unlike every other method here, nothing is caught or converted and no checked exception is
   * declared, so whatever UIIntf.importHTML throws reaches the caller as thrown.
   */
  public static void importHTML(File htmlFile, File outFile)
  {
    UIIntf.importHTML(htmlFile, outFile);
  }
  
  /**
   * Same as above, with explicit font paths passed through.
   */
  public static ReportWithoutData prepareReportWithoutData(byte[] grsData, DBConnection conn, 
      String[] ttfPaths, String langNameOrNull) throws ApiException
  {
    try
    {
      return UIIntf.prepareReportWithoutData(grsData, conn.toDataSource(), ttfPaths, langNameOrNull);
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * Binds parameter values to an already prepared report; the null in third position is where the
   * overload below passes the additional data.
   */
  public static Printout preparePrintout(ReportWithoutData report, Parameters pars, String langOrNull) throws ApiException
  {
    try
    {
      return new Printout(
          UIIntf.preparePrintout(report, pars.getRSQueryArgs(), null, langOrNull));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }

  /**
   * additionalData must be non-null because tryGetAdditionalData is called on it directly; its
   * result, null or not, is forwarded.
   */
  public static Printout preparePrintout(ReportWithoutData report, Parameters pars, AdditionalData additionalData,
                                         String langOrNull) throws ApiException
  {
    try
    {
      return new Printout(
          UIIntf.preparePrintout(report, pars.getRSQueryArgs(), additionalData.tryGetAdditionalData(), langOrNull));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }

  /**
   * Builds a printout from a report file in one step, with no function data and no privileges
   * group. The final flag is true here and false in preparePrintoutUsingTTF, which is the only
   * difference between the two.
   */
  public static Printout preparePrintout(File grsFile, DBConnection conn, Parameters pars) throws ApiException
  {
    try
    {
      return new Printout(UIIntf.preparePrintout(grsFile, conn.toDataSource(), pars.getRSQueryArgs(), 
          null, null, true));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * Identical to the one-step preparePrintout except that the last flag is false.
   */
  public static Printout preparePrintoutUsingTTF(File grsFile, DBConnection conn, Parameters pars) throws ApiException
  {
    try
    {
      return new Printout(UIIntf.preparePrintout(grsFile, conn.toDataSource(), pars.getRSQueryArgs(), 
          null, null, false));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }

  /**
   * Adds function data and a privileges group to the one-step path and keeps the flag true.
   */
  public static Printout preparePrintoutWithPrivileges(File grsFile, DBConnection conn, Parameters pars,
      byte[] ufnDataOrNull, String privilegeGroup) throws ApiException
  {
    try
    {
      return new Printout(UIIntf.preparePrintout(grsFile, conn.toDataSource(), pars.getRSQueryArgs(), ufnDataOrNull, privilegeGroup, true));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * Takes the same inputs as above, but font paths replace the boolean flag, which selects a
   * different UIIntf.preparePrintout overload.
   */
  public static Printout preparePrintout(File grsFile, DBConnection conn, Parameters pars,
      byte[] ufnDataOrNull, String privilegeGroupOrNull, String[] ttfPaths) throws ApiException
  {
    try
    {
      return new Printout(UIIntf.preparePrintout(grsFile, conn.toDataSource(), pars.getRSQueryArgs(), ufnDataOrNull,
          privilegeGroupOrNull, ttfPaths));
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }

  /**
   * Writes the filled report as HTML to outFile. UIIntf takes the output file before the language,
   * the reverse of this method's parameter order.
   */
  public static void generateHTML(File grsFile, DBConnection conn, Parameters pars, String langNameOrNull,
    File outFile) throws ApiException
  {
    try
    {
      UIIntf.generateHTML(grsFile, conn.toDataSource(), pars.getRSQueryArgs(), outFile, langNameOrNull);
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }

  /**
   * Spreadsheet output, with the same reordering of outFile and language as generateHTML.
   */
  public static void generateXLS(File grsFile, DBConnection conn, Parameters pars,
      String langOrNull, File outFile) throws ApiException
  {
    try
    {
      UIIntf.generateXLS(grsFile, conn.toDataSource(), pars.getRSQueryArgs(), outFile, langOrNull);
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }

  /**
   * Writes the PDF of an already prepared Printout to outFile, passing null as UIIntf's third
   * argument.
   */
  public static void generatePDF(Printout pdoc, File outFile) throws ApiException
  {
    try
    {
      UIIntf.generatePDF(pdoc.getPrintDoc(), outFile, null);
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }

  /**
   * Returns the PDF bytes in memory instead of writing a file.
   */
  public static byte[] getPDF(Printout pdoc) throws ApiException
  {
    try
    {
      return UIIntf.getPDF(pdoc.getPrintDoc());
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * In-memory PDF with explicit font paths.
   */
  public static byte[] getPDF(Printout pdoc, String[] ttfPaths) throws ApiException
  {
    try
    {
      return UIIntf.getPDF(pdoc.getPrintDoc(), ttfPaths);
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }

  /**
   * Shows a preview with parent as owner frame and a null language; previewWithLang gives the same
   * call when its langName is null.
   */
  public static void preview(Printout pdoc, String title, Frame parent) throws ApiException
  {
    try
    {
      UIIntf.preview(pdoc.getPrintDoc(), title, parent, null);
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  public static void previewWithLang(Printout pdoc, String title, Frame parent, String langName) throws ApiException
  {
    try
    {
      UIIntf.preview(pdoc.getPrintDoc(), title, parent, langName);
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * Preview with language and font paths, which uses a different UIIntf.preview overload.
   */
  public static void preview(Printout pdoc, String title, Frame parent, String langNameOrNull, String[] ttfPaths) throws ApiException
  {
    try
    {
      UIIntf.preview(pdoc.getPrintDoc(), title, parent, langNameOrNull, ttfPaths);
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }

  /**
   * Prints with a null language, the same as printWithLang when langName is null.
   */
  public static void print(Printout pdoc, String title, Frame parent) throws ApiException
  {
    try
    {
      UIIntf.print(pdoc.getPrintDoc(), title, parent, null);
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }

  public static void printWithLang(Printout pdoc, String title, Frame parent, String langName) throws ApiException
  {
    try
    {
      UIIntf.print(pdoc.getPrintDoc(), title, parent, langName);
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }
  
  /**
   * Printing with language and font paths, through a different UIIntf.print overload.
   */
  public static void print(Printout pdoc, String title, Frame parent, String langNameOrNull, String[] ttfPaths) throws ApiException
  {
    try
    {
      UIIntf.print(pdoc.getPrintDoc(), title, parent, langNameOrNull, ttfPaths);
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }

  /**
   * Even this lookup is wrapped, so an OceanError or UserError arrives as ApiException.
   */
  public static String getVersion() throws ApiException
  {
    try
    {
      return UIIntf.getVersion();
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }

  /**
   * Unpacks the pointer into repository file, link parameters and generator address, in that
   * order, for UIIntf.tryGenerateHtml; reposedReport must be non-null.
   */
  public static HtmlData tryGenerateHtml(ReposedReportPtr reposedReport, String langOrNull) throws ApiException
  {
    try
    {
      return UIIntf.tryGenerateHtml(
          reposedReport.getRepositoryFile(), reposedReport.getLinkParams(), reposedReport.getGeneratorAddress(), langOrNull);
    }
    catch (OceanError ex)
    {
      throw new ApiException(ex);
    }
    catch (UserError ex)
    {
      throw new ApiException(ex);
    }
  }

}
