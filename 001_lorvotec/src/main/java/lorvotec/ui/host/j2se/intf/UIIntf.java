/*
 * Exposes static entry points that a host program calls to open the report designer and to turn a
 * report definition plus a data source into printable, HTML, XLS or PDF output, or into portal
 * pages. Most paths follow the same steps: pick a FontMS (system fonts, non-system fonts or TTF
 * files), convert the caller's DataSource into an ODDLDataSource through prepareODDL, build a
 * Dictionary from a language name, and hand these to PrintoutPreparer or PortalUtils. An
 * ODDLDataSource that a method opens itself is closed by that method once its result exists. A
 * report can be prepared once with prepareReportWithoutData and printed later with
 * preparePrintout(ReportWithoutData, ...), which may swap in new XML data. No state is shared
 * between calls.
 */
package lorvotec.ui.host.j2se.intf;

import lorvotec.convertschema.ConvertCell;
import lorvotec.convertschema.XlsResult;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.appliers.EntityWithAttrs;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.XMLMapping;
import lorvotec.odl.intf.types.erschema.XMLSchema;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.pdfgenerator.elements.Document;
import lorvotec.pdfgenerator.errors.PDFReturnCode;
import lorvotec.renderschema.HTMLChart;
import lorvotec.renderschema.HTMLCharts;
import lorvotec.renderschema.HTMLImage;
import lorvotec.renderschema.HTMLImages;
import lorvotec.renderschema.HTMLPage;
import lorvotec.renderschema.ImageDesc;
import lorvotec.renderschema.PrintDoc;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.reportschema.fileFormat.LorvotecUfn;
import lorvotec.reportschema.repository.ReportRepositoryFile;
import lorvotec.ui.appLogic.api.PortalUtils;
import lorvotec.ui.appLogic.api.PrintAndPreview;
import lorvotec.ui.appLogic.api.PrintoutPreparer;
import lorvotec.ui.appLogic.api.ReportAndLogicFunc;
import lorvotec.ui.appLogic.fmtr.FontsMetrics;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import lorvotec.ui.appLogic.intf.FileOperationsHandler;
import lorvotec.ui.appLogic.intf.converter.xls.XlsSheetRendererIntf;
import lorvotec.ui.appLogic.intf.types.LorvotecError;
import lorvotec.ui.compLib.j2se.impl.AwtCompsFactory;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lorvotecCompLib.base.ChartFactory;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lorvotecCompLib.j2se.intf.AwtChartFactory;
import lorvotec.ui.lorvotecCompLib.j2se.intf.AwtLorvotecCompsFactory;
import lorvotec.ui.lorvotecCompLib.types.PrinterSettings;
import lorvotec.ui.host.j2se.converter.xls.XlsSheetRenderer;
import lorvotec.ui.host.j2se.fileop.FileOperationsHandlerImpl;
import lorvotec.ui.host.j2se.fmtr.FmtrFactory;
import lorvotec.ui.host.j2se.intf.helpers.Helpers;
import lorvotec.ui.host.j2se.portal.PortalLinkGenerator;
import lorvotec.ui.host.j2se.portal.PortalParamsUtil;
import lorvotec.ui.host.j2se.xml.XMLReaderImpl;
import lorvotec.ui.host.resources.Images;
import lorvotec.ui.lang.Dictionary;
import lorvotec.ui.lang.Lang;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.UIManager;

import ocean.common.Err;
import ocean.models.SimpleModel;

import schema.runtime.datatypes.SchemaBinary;

public class UIIntf {

    private static final boolean USE_SYSTEM_FONTS = true;

    /**
     * Does nothing. Every member is static, so an instance carries no state.
     */
    public UIIntf() {
    } // constructor UIIntf

    /**
     * Passes every argument unchanged to DesignerComp.createDesignerComp. It differs from the File
     * overload only in taking the report and ufn content as bytes that are already loaded.
     */
    public static DesignerComp runDesigner(
            JApplet appletOrNull, final EntityWithAttrs entityWithAttrsOrNull
        , final byte[] grsOrNull, final byte[] ufnOrNull, final DesignerHandler handler
        , final DataSource ds, final RSQueryArgs queryArgs, final String privilegeGroupOrNull, String langNameOrNull
        , final String[] ttfPathsOrNull, boolean userMode) {
        return DesignerComp.createDesignerComp(appletOrNull, entityWithAttrsOrNull, grsOrNull, ufnOrNull
                , handler, ds, queryArgs, privilegeGroupOrNull, langNameOrNull, ttfPathsOrNull, userMode);
    } // runDesigner

    /**
     * Reads each non-null File with tryReadFile in error mode, so a file that does not exist
     * raises Err.err with its absolute path instead of becoming null. A null File stays null and
     * is passed on as null content.
     */
    public static DesignerComp runDesigner(
            JApplet appletOrNull, final EntityWithAttrs entityWithAttrsOrNull
          , final File grsOrNull, final File ufnOrNull, final DesignerHandler handler
          , final DataSource ds, final RSQueryArgs queryArgs, final String privilegeGroupOrNull, String langNameOrNull
          , final String[] ttfPathsOrNull, boolean userMode) {
        final byte[] grs = (grsOrNull == null) ? null : tryReadFile(grsOrNull, true);
        final byte[] ufn = (ufnOrNull == null) ? null : tryReadFile(ufnOrNull, true);
        return DesignerComp.createDesignerComp(appletOrNull, entityWithAttrsOrNull, grs, ufn
                , handler, ds, queryArgs, privilegeGroupOrNull, langNameOrNull, ttfPathsOrNull, userMode);
    } // runDesigner


    /**
     * Frame variant with no applet, no entity, no privilege group and userMode false. Only the TTF
     * paths and language are passed through from the caller.
     */
    public static DesignerComp runDesignerInFrame(final byte[] grsDataOrNull, final byte[] ufnDataOrNull
            , final DesignerHandler handler, final DataSource ds, final RSQueryArgs queryArgs, final String langNameOrNull
            , final String[] ttfPathsOrNull) {
        return DesignerComp.createDesignerComp(null, null, grsDataOrNull, ufnDataOrNull, handler, ds, queryArgs
                , null, langNameOrNull, ttfPathsOrNull, false);
    } // runDesignerInFrame

    /**
     * Reads the files the same way runDesigner does, but passes null TTF paths, so the designer
     * gets whatever fonts createDesignerComp chooses when no paths are given.
     */
    public static DesignerComp runDesignerInFrame(final File grsFileOrNull, final File ufnFileOrNull
            , final DesignerHandler handler, final DataSource ds, final RSQueryArgs queryArgs
            , final String langNameOrNull) {
        final byte[] grs = (grsFileOrNull == null) ? null : tryReadFile(grsFileOrNull, true);
        final byte[] ufn = (ufnFileOrNull == null) ? null : tryReadFile(ufnFileOrNull, true);
        return DesignerComp.createDesignerComp(null, null, grs, ufn , handler, ds, queryArgs
                , null, langNameOrNull, null, false);
    } // runDesignerInFrame


    /**
     * Applet variant with byte content and a privilege group. It passes no entity and no TTF
     * paths, and userMode is false.
     */
    public static DesignerComp runDesignerInApplet(final JApplet applet, final byte[] grsDataOrNull
            , final byte[] ufnDataOrNull, final DesignerHandler handler, final DataSource ds, final RSQueryArgs queryArgs
            , final String privilegesGroupOrNull, final String langName) {
        return DesignerComp.createDesignerComp(applet, null,  grsDataOrNull, ufnDataOrNull, handler, ds, queryArgs
                , privilegesGroupOrNull, langName, null, false);
    } // runDesignerInApplet

    /**
     * Passes null as the grs content, so the designer starts from the given entity and the
     * optional ufn bytes.
     */
    public static DesignerComp runDesignerInApplet(final JApplet applet,
                                                   final EntityWithAttrs entityWithAttrs, final byte[] ufnDataOrNull
          , final DesignerHandler handler, final DataSource ds, final RSQueryArgs queryArgs
          , final String langName) {
        return DesignerComp.createDesignerComp(applet, entityWithAttrs,  null, ufnDataOrNull, handler, ds, queryArgs
                , null, langName, null, false);
    } // runDesignerInApplet


    /**
     * Same as the byte applet variant, but the content comes from files that tryReadFile loads in
     * error mode.
     */
    public static DesignerComp runDesignerInApplet(final JApplet applet
          , final EntityWithAttrs entityWithAttrsOrNull
          , final File grsFileOrNull, final File ufnFileOrNull
          , final DesignerHandler handler, final DataSource ds, final RSQueryArgs queryArgs
          , final String privilegesGroupOrNull, final String langNameOrNull) {
        final byte[] grs = (grsFileOrNull == null) ? null : tryReadFile(grsFileOrNull, true);
        final byte[] ufn = (ufnFileOrNull == null) ? null : tryReadFile(ufnFileOrNull, true);
        return DesignerComp.createDesignerComp(applet, entityWithAttrsOrNull, grs, ufn, handler, ds, queryArgs
                                               , privilegesGroupOrNull, langNameOrNull, null, false);
    } // runDesignerInApplet

    /**
     * Passes null for both the entity and the grs content. Only the ufn file, if given, is loaded.
     */
    public static DesignerComp runDesignerInAppletWithNewReport(final JApplet applet
            , final File ufnFileOrNull
          , final DesignerHandler handler, final DataSource ds, final RSQueryArgs queryArgs
          , final String privilegesGroupOrNull, final String langNameOrNull) {
        final byte[] ufn = (ufnFileOrNull == null) ? null : tryReadFile(ufnFileOrNull, true);
        return DesignerComp.createDesignerComp(applet, null, null, ufn, handler, ds, queryArgs
                , privilegesGroupOrNull, langNameOrNull, null, false);
    } // runDesignerInAppletWithNewReport



    /**
     * Switches Swing to the platform's system look and feel. Any exception from the lookup or the
     * switch is swallowed, so the current look stays. It only affects components created after the
     * call.
     */
    public static void setLookAndFeel() {
        try {UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());} catch (Exception e){}
    } // setLookAndFeel



    /**
     * Builds a DataSource over an external XML server from the raw XML and XSD bytes, with no
     * connection factory, then opens the designer in a frame with empty query args and the default
     * language.
     */
    public static DesignerComp runDesignerInFrame(final byte[] xmlFile, final byte[] xsdFile, final byte[] grsFile
        , final byte[] ufnFileOrNull
        , final DesignerHandler designerHandler, final String[] ttfPathsOrNull) {
        // Called before the designer creates any Swing component, so those components pick up the
        // system look.
        setLookAndFeel();

        final DataSource ds = DataSource.create(Server.createExternalXml(), null
                , new XmlExternalData(xmlFile, xsdFile), null); // DataSource
        return runDesignerInFrame(grsFile, ufnFileOrNull, designerHandler, ds, RSQueryArgs.EMPTY, null, ttfPathsOrNull);

    } // runDesignerInFrame


    /**
     * Reads the grs file and adjusts the DataSource to the report's ODDL schema, then opens an
     * ODDLDataSource to build the ReportAndLogicFunc. The result pairs that function with the
     * adjusted plain DataSource, not the ODDL one, so later printouts can open a fresh ODDL source
     * from it.
     */
    public static ReportWithoutData prepareReportWithoutData(final File grsFile, final DataSource ds_
            , final String langNameOrNull) {
        // Passes the flag false, unlike the class's createFontMS helper, which passes true.
        final FontMS fms = Helpers.createFontMS(false);
        final String filePath = grsFile.getAbsolutePath();
        Err.errN(filePath);
        final LorvotecGrs grs = new FileOperationsHandlerImpl(new ErrorFuncImpl()).tryReadGrs(FSPath.create(filePath)); // LorvotecGrs
        Err.errN(grs);
        final DataSource ds = updateDataSource(ds_, grs.tryGetOddlSchema()); // DataSource
        final ODDLDataSource dataSource = prepareODDL(ds); // ODDLDataSource
        final Dictionary dict = createDictionary(langNameOrNull);
        final ReportWithoutData rwod = new ReportWithoutData(
                PrintoutPreparer.createReportAndLogicFunc(grs, lorvotec.logic.intf.appliers.FSPath.create(filePath)
                        , dataSource, fms, null, dict)
              , ds); // return value
        // Closed as soon as the report-and-logic function exists. It is not closed if an earlier
        // step throws.
        dataSource.close();
        return rwod;
    } // prepareReportWithoutData

    /**
     * Byte-array counterpart of the File overload. It uses TTF fonts when paths are given and
     * createFontMS(false) otherwise, and it loads the grs through getGRS.
     */
    public static ReportWithoutData prepareReportWithoutData(final byte[] grsData_, final DataSource ds_
            , final String[] ttfPathsOrNull, final String langNameOrNull) {
        FontMS fms;
        final String[] ttfPaths = ttfPathsOrNull;
        if (ttfPaths == null) fms = Helpers.createFontMS(false);
        else fms = Helpers.createFontTTF(ttfPaths);
        final LorvotecGrs grs = getGRS(grsData_);
        final DataSource ds = updateDataSource(ds_, grs.tryGetOddlSchema()); // DataSource
        final ODDLDataSource dataSource = prepareODDL(ds); // ODDLDataSource
        final Dictionary dict = createDictionary(langNameOrNull);
        final ReportWithoutData rwod = new ReportWithoutData(
                                PrintoutPreparer.createReportAndLogicFunc(grs
                                   , lorvotec.logic.intf.appliers.FSPath.create(""), dataSource, fms
                                   , null, dict), ds); // return value
        dataSource.close();
        return rwod;

    } // prepareReportWithoutData

    /**
     * Loads the grs from bytes with DesignerComp.tryLoadGrs, a new ErrorFuncImpl and the flag
     * true. The result goes through Err.errN before it is returned.
     */
    private static LorvotecGrs getGRS(final byte[] grsData_) {
        final LorvotecGrs grs = DesignerComp.tryLoadGrs(grsData_, new ErrorFuncImpl(), true);
        Err.errN(grs);
        return grs;
    } // getGRS

    /**
     * Aligns the DataSource with the report's ODDL schema. With no schema it falls back to parsing
     * any XSD already in the data. An SQL mapping leaves the source unchanged. An XML mapping
     * replaces the schema on existing XML data, and any other mapping raises Err.errM. The setters
     * return values that are reassigned, so callers must use the returned DataSource.
     */
    private static DataSource updateDataSource(final DataSource ds_, final ODDLSchema schemaOrNull) {
        if (schemaOrNull == null) return updateDataSource(ds_);
        DataSource ds = ds_;
        final Mapping mapping = schemaOrNull.getMapping();
        // An SQL mapping needs nothing from the XML side, so the source is returned as given.
        if (mapping.isSql()) {}
        else if (mapping.isXml()) {
            final XMLMapping xml = mapping.asXml();
            final XmlExternalData xmlData = ds.tryGetXmlData();
            // If the source carries no XML data, the XML mapping has nothing to attach to and the
            // source is left as it is.
            if (xmlData != null) {ds = ds.setXmlExternalData(xmlData.setXmlSchema(xml.tryGetXmlSchema()));}
        } else {throw Err.errM(mapping);}
        return ds;
    } // updateDataSource

    /**
     * Parses a schema only when XML data is present with XSD bytes but no schema yet. An existing
     * schema or absent XSD leaves the source unchanged. If XMLReaderImpl rejects the XSD, the
     * original source is returned with no schema set.
     */
    private static DataSource updateDataSource(final DataSource ds_) {
        DataSource ds = ds_;
        final XmlExternalData extData = ds.tryGetXmlData();
        if (extData != null) {
                final byte[] xsdData = extData.tryGetXsdDataOrNull();
                XMLSchema xmlSchema = extData.tryGetXmlSchemaOrNull();
                if (xsdData != null && xmlSchema == null) {
                    final XMLReaderImpl reader = new XMLReaderImpl(new ErrorFuncImpl(), true);
                    // Passes null as the XML document, so only the XSD is given to the reader.
                    if (reader.trySetData(null, xsdData)) {
                        ds = ds.setXmlExternalData(extData.setXmlSchema(reader.tryGetXMLSchema()));
                    }
                } // if
        }
        return ds;
    } // updateDataSource

    // ###########################################################################
    // preparePrintout
    // ###########################################################################
    public static PrintDoc preparePrintout(final ReportWithoutData report, final RSQueryArgs queryArgs
            , final AdditionalData additionalDataOrNull, final String langNameOrNull) {
        // Prepares a printout from an already prepared report. The query args are first checked
        // and corrected against the report's entity and value parameters and its ODDL source. When
        // additionalDataOrNull yields XML bytes, those bytes replace the XML document for this
        // call only, through a fresh ODDL source that is closed afterwards.
        final Dictionary dictionary = createDictionary(langNameOrNull);
        ReportAndLogicFunc reportAndLogicFunc = report.getReport();
        // Correction happens before either branch, so both the replaced-data path and the default
        // path print with the same corrected args.
        final RSQueryArgs correctArgs = Helpers.validateAndCorrectArgs(queryArgs, report.getReport().getReport().getEntityParams()
                , report.getReport().getReport().getValueParams(), report.getReport().getODDL());
        // possible update reportAndLogicFunc with new xml data
        if (additionalDataOrNull != null) {
            // tryGetBytes prefers bytes given inline over a file. A null result means neither was
            // usable, and the default data is kept.
            final byte[] bytes = tryGetBytes(additionalDataOrNull);
            if (bytes != null) {
                // If the report's DataSource has no XML external data, updateDataSource returns it
                // unchanged. A new ODDL source is still opened and closed, but it reads the
                // original data.
                final DataSource ds = updateDataSource(report.getDataSource(), bytes);
                final ODDLDataSource dataSource = prepareODDL(ds); // ODDLDataSource
                // The replaced function is a local value, so the ReportWithoutData held by the
                // caller keeps its original data source.
                reportAndLogicFunc = reportAndLogicFunc.setODDLDataSource(dataSource);
                final PrintDoc pd = PrintoutPreparer.prepare(reportAndLogicFunc, correctArgs, dictionary);
                dataSource.close();
                return pd;
            }
        } // if only default data from not null data source in ReportWithoutData
        // Without additional bytes, the printout uses the ODDL data source the report was built
        // with in prepareReportWithoutData.
        return PrintoutPreparer.prepare(reportAndLogicFunc, correctArgs, dictionary);
    }

    /**
     * Replaces only the XML document bytes. The XSD and schema already on the XML data are kept.
     * With no XML data the bytes are dropped and the source is returned unchanged.
     */
    private static DataSource updateDataSource(final DataSource dataSource, final byte[] bytes) {
        DataSource ds = dataSource;
        XmlExternalData xmlExtData = ds.tryGetXmlData();
        if (xmlExtData != null) {
            xmlExtData = xmlExtData.setXmlData(bytes);
            ds = ds.setXmlExternalData(xmlExtData);
        }
        return ds;
    } // updateDataSource

    /**
     * Returns the inline XML bytes if present, otherwise the content of the XML file read with
     * error off. Returns null when neither is given.
     */
    private static byte[] tryGetBytes(final AdditionalData additionalData) {
        byte[] bytes = additionalData.tryGetXmlData();
        if (bytes != null) return bytes;
        final File file = additionalData.tryGetXmlFile();
        if (file != null) {
            bytes = tryReadFile(file, false);
            if (bytes == null) {
                // A file that could not be read is reported as an XML read error through
                // throwOrShow, with a new empty Exception and the flag true. If that call returns,
                // null is passed back to the caller.
                new ErrorFuncImpl().throwOrShow(LorvotecError.createXmlReadError(), new Exception(), true);
            }
        }
        return bytes;
    } // tryGetBytes



    /**
     * Reads a whole file into an array sized by File.length. With error true, a missing file
     * raises Err.err naming the absolute path. With error false, a missing file gives null. An
     * IOException during reading or an early end of stream also gives null. Example: a 10-byte
     * file read as 8 then 2 bytes ends with read == 10 and returns all 10 bytes. A zero-length
     * file skips the loop and returns an empty array.
     */
    private static byte[] tryReadFile(final File f, boolean error) {
        // The length is taken before the stream opens, so bytes added to the file after this point
        // are not read.
        final int len = (int) f.length();
        InputStream in = null;
        try { in = new BufferedInputStream(new FileInputStream(f)); }
        catch (FileNotFoundException e) {
            if (error){
                Err.errN(f);
                throw Err.err("file not found " + f.getAbsolutePath());
            }
            return null;
        }

        final byte[] data = new byte[len];
        int read = 0;
        int now;
        try {
            // A single read call may return fewer bytes than asked for, so the loop keeps reading
            // until exactly len bytes have arrived.
            while (read != len) {
                try { now = in.read(data, read, len - read); }
                catch (IOException e) { return null; }

                // A value of -1 means the file ended before len bytes arrived, for example because
                // it shrank after its length was taken. The partial data is dropped.
                if (now == -1) {
                    return null;
                }
                read += now;
            } // while
        } finally {
            // The stream is closed on every exit from the loop. A failure on close is ignored
            // because the data, if any, is already in the array.
            try { in.close(); } catch (IOException e) {}
        }
        return data;
    } // tryReadFile



    /**
     * Opens an ODDL source from the DataSource and prepares a printout with no parent frame and
     * the default English dictionary, then closes the source. systemFonts chooses between system
     * fonts and createFontMS(false).
     */
    public static PrintDoc preparePrintout(final File grsFile, final DataSource ds
        , final RSQueryArgs queryArgs, final byte[] ufnDataOrNull
        , final String privilegesGroupOrNull, final boolean systemFonts) {
        final ODDLDataSource dataSource = prepareODDL(ds); // ODDLDataSource
        final PrintDoc pd = doPreparePrintout(grsFile, dataSource, queryArgs, null, null
                , ufnDataOrNull, privilegesGroupOrNull, systemFonts, null);
        dataSource.close();
        return pd;
    } // preparePrintout

    /**
     * Passes systemFonts false, so non-null TTF paths are used. Null paths fall back to
     * createFontMS(false).
     */
    public static PrintDoc preparePrintout(final File grsFile, final DataSource ds
            , final RSQueryArgs queryArgs, final byte[] ufnDataOrNull
            , final String privilegesGroupOrNull, final String[] ttfPaths) {
        final ODDLDataSource dataSource = prepareODDL(ds); // ODDLDataSource
        final PrintDoc pd = doPreparePrintout(grsFile, dataSource, queryArgs, null, null
                , ufnDataOrNull, privilegesGroupOrNull, false, ttfPaths);
        dataSource.close();
        return pd;
    } // preparePrintout

    /**
     * Same as the system-fonts overload, but a non-null parent frame makes doPreparePrintout use
     * the UI-aware PrintoutPreparer.prepare, and langOrNull picks the dictionary.
     */
    public static PrintDoc preparePrintout(final File grsFile, final DataSource ds
            , final RSQueryArgs queryArgs, final Frame parentOrNull, final String langOrNull
            , final byte[] ufnDataOrNull
            , final String privilegesGroupOrNull, final boolean systemFonts) {
        final ODDLDataSource dataSource = prepareODDL(ds); // ODDLDataSource
        final PrintDoc pd = doPreparePrintout(grsFile, dataSource, queryArgs, parentOrNull, langOrNull
                , ufnDataOrNull, privilegesGroupOrNull, systemFonts, null);
        dataSource.close();
        return pd;
    } // preparePrintout

    /**
     * TTF counterpart of the parent-frame overload. The ODDL source is opened and closed here.
     */
    public static PrintDoc preparePrintout(final File grsFile, final DataSource ds
            , final RSQueryArgs queryArgs, final Frame parentOrNull, final String langOrNull
            , final byte[] ufnDataOrNull
            , final String privilegesGroupOrNull, final String[] ttfPaths) {
        final ODDLDataSource dataSource = prepareODDL(ds); // ODDLDataSource
        final PrintDoc pd = doPreparePrintout(grsFile, dataSource, queryArgs, parentOrNull, langOrNull
                , ufnDataOrNull, privilegesGroupOrNull, false, ttfPaths);
        dataSource.close();
        return pd;
    } // preparePrintout

    /**
     * The caller supplies and owns the ODDLDataSource, so it is not closed here.
     */
    public static PrintDoc preparePrintout(final File grsFile, final ODDLDataSource dataSource
            , final RSQueryArgs queryArgs, final Frame parentOrNull, final String langOrNull
            , final byte[] ufnDataOrNull, final String privilegesGroupOrNull, final boolean systemFonts) {
        return  doPreparePrintout(grsFile, dataSource, queryArgs, parentOrNull, langOrNull
                , ufnDataOrNull, privilegesGroupOrNull, systemFonts, null);
    } // preparePrintout

    /**
     * TTF variant for a caller-owned ODDLDataSource. It is likewise left open.
     */
    public static PrintDoc preparePrintout(final File grsFile, final ODDLDataSource dataSource
            , final RSQueryArgs queryArgs, final Frame parentOrNull, final String langOrNull
            , final byte[] ufnDataOrNull, final String privilegesGroupOrNull, final String[] ttfPaths) {
        return  doPreparePrintout(grsFile, dataSource, queryArgs, parentOrNull, langOrNull
                , ufnDataOrNull, privilegesGroupOrNull, false, ttfPaths);
    } // preparePrintout

    /**
     * systemFonts takes priority over TTF paths. (true, any) gives createFontMS(true), (false,
     * null) gives createFontMS(false), and (false, paths) gives TTF fonts. The ufn is built from
     * the optional bytes and privilege group. A null parent selects the PrintoutPreparer.prepare
     * overload without UI objects. Otherwise an image set, an AWT component factory and a
     * ParentComp wrapping the frame are built and passed in.
     */
    private static PrintDoc doPreparePrintout(final File grsFile, final ODDLDataSource dataSource
        , final RSQueryArgs queryArgs, final Frame parentOrNull, final String langNameOrNull
        , final byte[] ufnDataOrNull
        , final String privilegesGroupOrNull, final boolean systemFonts
        , final String[] ttfPathsOrNull) {
        final FontMS fms;
        if (systemFonts || ttfPathsOrNull == null) fms = Helpers.createFontMS(systemFonts);
        else fms = Helpers.createFontTTF(ttfPathsOrNull);
        final String filePath = grsFile.getAbsolutePath();
        // tryCreateUfn receives the ufn bytes even when they are null, with its own ErrorFuncImpl.
        final LorvotecUfn ufn = DesignerComp.tryCreateUfn(ufnDataOrNull, privilegesGroupOrNull, new ErrorFuncImpl());
        Err.errN(filePath);
        final FileOperationsHandler fileOpHandler = new FileOperationsHandlerImpl(new ErrorFuncImpl());
        final Dictionary dictionary = createDictionary(langNameOrNull);
        PrintDoc pd;
        if (parentOrNull == null) {
            pd = PrintoutPreparer.prepare(fileOpHandler, lorvotec.logic.intf.appliers.FSPath.create(filePath), dataSource
                    , fms, queryArgs, ufn, dictionary);
        } else {
            final Image[] imageArray = Images.getImages();
            final Cursor[] cursorArray = Images.getCursors();
            final Image[] appImageArray = Images.getAppImages();
            final ImageSet imageSet = FrameworkCreator.createImageSet(
                    imageArray, Images.getImages32x32(), cursorArray, appImageArray
            );
            // The component factory gets its fonts from the system font metrics, separate from the
            // fms chosen above for the report itself.
            final FontsMetrics fm = FmtrFactory.createSystemFontsMetrics();
            final AwtCompsFactory cFactory = AwtCompsFactory.createCompsFactory(imageSet, 1, fm.getFontMS(65536));
            final ParentComp parentComp = new ParentComp(parentOrNull);
            pd = PrintoutPreparer.prepare(fileOpHandler, lorvotec.logic.intf.appliers.FSPath.create(filePath), dataSource
                    , fms, queryArgs, parentComp, cFactory, dictionary, ufn);
        }
        return pd;
    } // doPreparePrintout

    /**
     * Loads the grs from bytes, fits the DataSource to its ODDL schema, prepares the printout and
     * closes the ODDL source. Unlike the ReportWithoutData path, the query args are passed on
     * without validateAndCorrectArgs, and no ufn is given.
     */
    public static PrintDoc preparePrintout(final byte[] grsData_, final DataSource ds_, final RSQueryArgs queryArgs
            , final boolean systemFonts, final String langNameOrNull) {
        final FontMS fms = Helpers.createFontMS(systemFonts);
        final LorvotecGrs grs = getGRS(grsData_);
        final DataSource ds = updateDataSource(ds_, grs.tryGetOddlSchema()); // DataSource
        final ODDLDataSource dataSource = prepareODDL(ds); // ODDLDataSource
        final Dictionary dictionary = createDictionary(langNameOrNull);
        final PrintDoc pd = PrintoutPreparer.prepare(grs, lorvotec.logic.intf.appliers.FSPath.create(""), dataSource
                , fms, queryArgs, null, dictionary);
        dataSource.close();
        return pd;
    } // preparePrintout


    	/**
    	 * Copies the XML bytes, XSD bytes and schema into the j2se.xml XmlExternalData type used
    	 * by Helpers.createDataSource. Null input gives null.
    	 */
    	private static lorvotec.ui.host.j2se.xml.XmlExternalData tryAdaptXmlData(
				final XmlExternalData xmlOrNull) {
    		if (xmlOrNull != null) {
    			final XmlExternalData xml = xmlOrNull;
    			return new lorvotec.ui.host.j2se.xml.XmlExternalData(xml
						.tryGetXmlDataOrNull(), xml.tryGetXsdDataOrNull(), xml
						.tryGetXmlSchemaOrNull());
    		}
    		return null;
    	}

    	/**
    	 * Wraps the caller's ConnectionFactory in the j2se.jdbc interface. Both methods delegate
    	 * directly, so SQLExceptions from the caller's factory propagate unchanged. Null input
    	 * gives null.
    	 */
    	private static lorvotec.ui.host.j2se.jdbc.ConnectionFactory tryAdaptFactory(
				final ConnectionFactory factoryOrNull) {
    		final ConnectionFactory factory = factoryOrNull;
    		if (factory != null)
    			return new lorvotec.ui.host.j2se.jdbc.ConnectionFactory() {
    				public Connection createConnection() throws SQLException {
						return factory.createConnection();
					}

					public void closeConnection(final Connection connection)
							throws SQLException {
						factory.closeConnection(connection);
					}
				};
    		return null;
    	}
    // ###########################################################################
    // generateHTML
    // ###########################################################################
    public static void generateHTML(final File grsFile, final DataSource ds_, final RSQueryArgs queryArgs
        , final File outFile, final String langNameOrNull) {
        // HTML rather than XHTML output, with default fonts.
        generateHTML(grsFile, ds_, queryArgs, outFile, false, langNameOrNull);
    } // generateHTML

    public static void generateHTML(final File grsFile, final DataSource ds, final RSQueryArgs queryArgs
            , final File outFile, final boolean xhtml_, final String langNameOrNull) {
        // No TTF paths, so the full overload picks createFontMS().
        generateHTML(grsFile, ds, queryArgs, outFile, xhtml_, null, langNameOrNull);
    } // generateHTML

    /**
     * Writes the report as HTML or XHTML to outFile. Null TTF paths select createFontMS(), which
     * uses system fonts, unlike the preparePrintout defaults. Charts are rendered through an
     * AwtChartFactory. The ODDL source is closed in a finally block, so it is released even when
     * generation throws.
     */
    public static void generateHTML(final File grsFile, final DataSource ds, final RSQueryArgs queryArgs
            , final File outFile, final boolean xhtml_, final String[] ttfPathsOrNull
            , final String langNameOrNull) {
        final FontMS fms;
        if (ttfPathsOrNull == null) fms = createFontMS();
        else fms = Helpers.createFontTTF(ttfPathsOrNull);

        final ODDLDataSource dataSource = prepareODDL(ds); // ODDLDataSource
        final FileOperationsHandler fileOpHandler = new FileOperationsHandlerImpl(new ErrorFuncImpl());
        final AwtChartFactory chartFactory = AwtChartFactory.create();
        final Dictionary dictionary = createDictionary(langNameOrNull);
        try {
            PrintoutPreparer.generateHtml(fileOpHandler, getPath(grsFile), dataSource
                , fms, queryArgs, chartFactory, getPath(outFile), xhtml_, dictionary);
        } finally {
            dataSource.close();
        }
    } // generateHTML


    /**
     * Parses an HTML file, turns it into a grs report laid out with system fonts, and saves it to
     * outFile. If parsing or generation yields null, nothing is written and no error is raised
     * here.
     */
    public static void importHTML(final File htmlFile, final File outFile) {
        final FileOperationsHandler fileOpHandler = new FileOperationsHandlerImpl(new ErrorFuncImpl());
        final String htmlFilePath = getPath(htmlFile).getPath();
        final FontMS fms = Helpers.createFontMS(true);
        final lorvotec.convertschema.HtmlData htmlDataOrNull = fileOpHandler.tryParseHTML(FSPath.create(htmlFilePath)); // HtmlData
        if (htmlDataOrNull != null) {
            final LorvotecGrs grsOrNull = PrintoutPreparer.tryGenerateGrsFromHtml(htmlDataOrNull, fms);
            if (grsOrNull != null) {
                final String outFilePath = getPath(outFile).getPath();
                fileOpHandler.saveGrs(FSPath.create(outFilePath), grsOrNull);
            }
        }
    } // importHTML


    // ###########################################################################
    // generateXLS
    // ###########################################################################
    public static void generateXLS(final File grsFile, final DataSource ds, final RSQueryArgs queryArgs, final File outFile, final String langNameOrNull) {
        // Builds a ConvertCell from the report and writes it as an XLS sheet to outFile. The ODDL
        // source is closed before the result is checked. An OK result returns, an error result is
        // thrown through Err.err, and any other result through Err.errM.
        final ODDLDataSource dataSource = prepareODDL(ds); // ODDLDataSource
        final Dictionary dict = createDictionary(langNameOrNull);
        final ConvertCell cell = getCell(grsFile, queryArgs, dataSource, dict);
        final XlsSheetRendererIntf xlsRenderer = new XlsSheetRenderer();
        final String filename = outFile.getAbsolutePath();
        Err.errN(filename);
        final XlsResult result = xlsRenderer.renderSheet(cell, filename);
        dataSource.close();
        if (result.isOK()) return;
        if (result.isError()) throw Err.err(result.asError());
        throw Err.errM(result);
    } // generateXLS

    /**
     * Same conversion as generateXLS, but the caller supplies the Dictionary and the sheet comes
     * back as bytes instead of a file.
     */
    public static byte[] getXLS(final File grsFile, final DataSource ds, final RSQueryArgs queryArgs, final Dictionary dict) {
        final ODDLDataSource dataSource = prepareODDL(ds);
        final ConvertCell cell = getCell(grsFile, queryArgs, dataSource, dict);

        final XlsSheetRendererIntf xlsRenderer = new XlsSheetRenderer();
        final byte[] ret = xlsRenderer.getSheet(cell);
        dataSource.close();
        return ret;
    }

    /**
     * Lays the report out with system fonts (flag true) and the given dictionary. The grs path is
     * made absolute before FileOperationsHandlerImpl reads it.
     */
    private static ConvertCell getCell(final File grsFile, final RSQueryArgs queryArgs,
		final ODDLDataSource dataSource, final Dictionary dict) {
		final FontMS fms = Helpers.createFontMS(true);
        final String filePath = grsFile.getAbsolutePath();
        Err.errN(filePath);
        final FileOperationsHandler fileOpHandler = new FileOperationsHandlerImpl(new ErrorFuncImpl());
        return PrintoutPreparer.prepareConvertCell(fileOpHandler
                , lorvotec.logic.intf.appliers.FSPath.create(filePath)
                , dataSource, fms, queryArgs, dict);
    } // getCell


    // ###########################################################################
    // renderChart
    // ###########################################################################
    private static SchemaBinary renderChart(final ImageDesc im,
			final FontMS fms) {
		// A new AwtChartFactory is created for each chart, and the chart description is rendered
		// to a SchemaBinary blob with the given fonts.
		final ChartFactory cf = AwtChartFactory.create();
		return cf.renderAsBlob(im, fms);
	}


    // ###########################################################################
    // generatePDF
    // ###########################################################################
    public static void generatePDF(final PrintDoc pdoc, final File outFile, final String[] ttfPathsOrNull) {
        // Writes the PrintDoc as a PDF at the absolute path of outFile, with optional TTF fonts.
        // An OK code returns, an error code is turned into its string and thrown, and any other
        // code goes to Err.errM.
        final Document doc = new Document(pdoc, ttfPathsOrNull); // Document
        final String filePath = outFile.getAbsolutePath();
        Err.errN(filePath);
        final PDFReturnCode result = doc.generate(filePath);
        if (result.isOk()) return;
        if (result.isError()) {
            final String err = result.asError().toString();
            Err.errN(err);
            throw Err.err(err);
        }
        throw Err.errM(result);
    } // generatePDF


    /**
     * Builds the PDF in memory and returns its bytes instead of writing a file.
     */
    public static byte[] getPDF(final PrintDoc pdoc) {
        final Document doc = new Document(pdoc); // Document
        return doc.getData();
    } // getPDF

    public static byte[] getPDF(final PrintDoc pdoc, final String[] ttfPaths) {
        final Document doc = new Document(pdoc, ttfPaths); // Document
        return doc.getData();
    } // getPDF

    // ###########################################################################
    // preview & print
    // ###########################################################################
    public static void preview(final PrintDoc pdoc, final String title, final Frame parent, final String langNameOrNull) {
        // All preview and print overloads funnel into printOrPreview, which differs only in the
        // print flag, TTF paths and printer settings. Preview never takes printer settings.
        printOrPreview(pdoc, title, parent, false, langNameOrNull, null, null);
    } // preview

    public static void preview(final PrintDoc pdoc, final String title, final Frame parent, final String langNameOrNull, final String[] ttfPathsOrNull) {
        printOrPreview(pdoc, title, parent, false, langNameOrNull, ttfPathsOrNull, null);
    } // preview

    public static void print(final PrintDoc pdoc, final String title, final Frame parent, final String langNameOrNull) {
        printOrPreview(pdoc, title, parent, true, langNameOrNull, null, null);
    } // print

    public static void print(final PrintDoc pdoc, final String title, final Frame parent, final String langNameOrNull, final PrinterSettings settings) {
        // With explicit settings the title is not passed to PrintAndPreview.print, because it only
        // goes into mkEmptySettings when settings are null.
        printOrPreview(pdoc, title, parent, true, langNameOrNull, null, settings);
    } // print

    public static void print(final PrintDoc pdoc, final String title, final Frame parent, final String langNameOrNull, final String[] ttfPathsOrNull) {
        printOrPreview(pdoc, title, parent, true, langNameOrNull, ttfPathsOrNull, null);
    } // print

    /**
     * Picks fonts as generateHTML does: null TTF paths give createFontMS(). It then builds the
     * image set, the AWT and report component factories and a ParentComp for the frame. Printing
     * uses the given settings, or empty settings that carry only the title. Preview passes the
     * title directly.
     */
    private static void printOrPreview(final PrintDoc pdoc, final String title, final Frame parent
        , final boolean print, final String langNameOrNull, final String[] ttfPathsOrNull, final PrinterSettings settingsOrNull) {
        final FontMS fms;
        if (ttfPathsOrNull == null) {
            fms= createFontMS();
        } else {
            fms = Helpers.createFontTTF(ttfPathsOrNull);
        }
        final Image[] imageArray = Images.getImages();
        final Cursor[] cursorArray = Images.getCursors();
        final Image[] appImageArray = Images.getAppImages();
        final ImageSet imageSet = FrameworkCreator.createImageSet(imageArray, Images.getImages32x32(),
				cursorArray, appImageArray); // ImageSet
        final FontsMetrics fm = FmtrFactory.createSystemFontsMetrics();
        final AwtCompsFactory cFactory = AwtCompsFactory.createCompsFactory(imageSet, 1, fm.getFontMS(65536)); // CompsFactory

        final LorvotecCompsFactory gFactory = AwtLorvotecCompsFactory.createCompsFactory(cFactory, imageSet); // LorvotecCompsFactory

        final ParentComp parentComp = new ParentComp(parent); // ParentComp

        final Dictionary dictionary = createDictionary(langNameOrNull);
        if (print) {
            final PrinterSettings set1;
            if (settingsOrNull != null) set1 = settingsOrNull;
            else set1 = mkEmptySettings(title);
            PrintAndPreview.print(set1, pdoc, fms, cFactory
                , gFactory, parentComp, dictionary, null, imageSet);
        }
        else PrintAndPreview.preview(pdoc, fms, cFactory, gFactory, parentComp, title, dictionary, imageSet);
    } // printOrPreview

    /**
     * Creates settings whose only set value is the title. The other six arguments are null.
     */
    private static PrinterSettings mkEmptySettings(final String title) {
        return PrinterSettings.create(title, null, null, null, null, null, null);
    } // mkEmptySettings

    /**
     * A null language name becomes "en". Any other name is passed to Lang as given. The Lang is
     * wrapped in a SimpleModel, and the Dictionary is built from that model.
     */
    private static Dictionary createDictionary(final String langNameOrNull) {
        final Lang lang;
        if (langNameOrNull == null) lang = new Lang("en");
        else lang = new Lang(langNameOrNull);
        final SimpleModel langSM = new SimpleModel(lang); // SimpleModel
        return new Dictionary(langSM.getModel()); // return value
    } // createDictionary


    public static String getVersion() {
        // Returns a fixed string literal. Nothing is read at run time.
        return "0.11-200601121540";
    } // getVersion

    /**
     * Converts the DataSource's server, adapted connection factory, adapted XML data and
     * result-set reader into an ODDLDataSource. The callers in this class close the returned
     * source once their output is built.
     */
    public static ODDLDataSource prepareODDL(final DataSource ds) {
        return Helpers.createDataSource(ds.getServer(), tryAdaptFactory(ds.tryGetConnFactory()),
				tryAdaptXmlData(ds
						.tryGetXmlData()),
				ds.tryGetResultSetsReader(),
				new ErrorFuncImpl());
	}

    /**
     * Turns a File into the logic-layer FSPath through its absolute path, which goes through
     * Err.errN first.
     */
    private static lorvotec.logic.intf.appliers.FSPath getPath(final File file) {
        final String filePath = file.getAbsolutePath();
        Err.errN(filePath);
        return lorvotec.logic.intf.appliers.FSPath.create(filePath);
    } // getPath


    /**
     * Builds a data source from the repository's server alone, with no connection factory, XML
     * data or result-set reader.
     */
    private static ODDLDataSource prepareODDL(final ReportRepositoryFile rep) {
        final Server server = PortalUtils.getServer(rep);
        return Helpers.createDataSource(server, null, null, null, new ErrorFuncImpl());
    } // prepareODDL

    /**
     * Reads a report repository file through a compLib FSPath made from the absolute path. The
     * result may be null, and tryGenerateHtmlPage checks for that.
     */
    private static ReportRepositoryFile tryReadRepository(final File repositoryFile) {
        final FileOperationsHandler fileOpHandler = new FileOperationsHandlerImpl(new ErrorFuncImpl());
        return fileOpHandler.tryReadRepository(FSPath.create(getPath(repositoryFile).getPath()));
    } // tryReadRepository

    /**
     * Renders each chart to a blob and adds it under the chart's name. add returns a collection
     * that is reassigned each time. An empty chart list gives HTMLImages.EMPTY.
     */
    private static HTMLImages renderCharts(final HTMLCharts charts,
			final FontMS fms) {
		HTMLImages res = HTMLImages.EMPTY;
		for (int i = 0; i < charts.size(); i++) {
			final HTMLChart chart = charts.get(i);
			final SchemaBinary binary = renderChart(chart.getChart(), fms);
			res = res.add(HTMLImage.create(binary, chart.getName()));
		}
		return res;
	}


    /**
     * Returns null when the repository cannot be read. Otherwise it generates the portal page from
     * the repository, the link parameters converted from paramsMap and a link generator for
     * generatorAddr, then closes the ODDL source.
     */
    private static HTMLPage tryGenerateHtmlPage(final File repositoryFile, final Map paramsMap,
			final String generatorAddr, final String langNameOrNull) {
        final ReportRepositoryFile rep = tryReadRepository(repositoryFile);
        if (rep == null) return null;
        final ODDLDataSource dataSource = prepareODDL(rep);
        final Dictionary dictionary = createDictionary(langNameOrNull);
        final HTMLPage page = PortalUtils
				.tryGenerateHtml(
						rep,
						PortalParamsUtil
								.convertLinkParams(paramsMap),
						PortalLinkGenerator
								.createLinkGenerator(generatorAddr),
						dataSource, createFontMS(), dictionary);
        dataSource.close();
        return page;
    } // tryGenerateHtmlPage


    /**
     * Generates the page, renders its charts with system fonts, and appends the chart images after
     * the page's own images. A missing page gives null.
     */
    private static HtmlPage tryRenderHtmlPage(final File repositoryFile,
			final Map paramsMap, final String generatorAddr,
			final String langNameOrNull) {
        final HTMLPage page = tryGenerateHtmlPage(repositoryFile, paramsMap, generatorAddr
                , langNameOrNull);
        if (page == null) return null;
        // render the charts and concatenate them with other images
        final FontMS fms = createFontMS();
        final HTMLImages chartImgs = renderCharts(page.getCharts(), fms);
        final HTMLImages images = page.getImages().concat(chartImgs);
        // generate content for html
        return new HtmlPage(page.getContent(), images);
    } // tryRenderHtmlPage




    /**
     * Serves one portal request. Without a requested image name it returns the HTML content
     * flagged false. With one it returns that image's bytes flagged true. It returns null when the
     * repository is missing or the named image is not found. The whole page, including every
     * chart, is regenerated even when only an image is requested.
     */
    public static HtmlData tryGenerateHtml(final File repositoryFile, final Map paramsMap,
			final String generatorAddr, final String langNameOrNull) {

        // render the charts and concatenate them with other images
        final HtmlPage page = tryRenderHtmlPage(repositoryFile, paramsMap,
				generatorAddr, langNameOrNull); // HtmlPage
        if (page == null) return null;

        // check if image requested
        final String imageName = tryGetRequestedImageName(paramsMap);
        if (imageName == null) return new HtmlData(page.getContent(), false);

        // return content of given image or null if cannot be found
        final byte[] image = page.tryFindImage(imageName);
        if (image == null) return null;
        return new HtmlData(image, true);
    } // tryGenerateHtml

    /**
     * Decodes the image name from the same converted link parameters that page generation uses.
     */
    private static String tryGetRequestedImageName(final Map paramsMap) {
        return PortalLinkGenerator.tryDecodeImageName(
				PortalParamsUtil.convertLinkParams(paramsMap));
    } // tryGetRequestedImageName


    /**
     * Always passes true to Helpers.createFontMS. HTML export, portal pages and preview or print
     * without TTF paths use it.
     */
    private static FontMS createFontMS() {
        return Helpers.createFontMS(true);
    }
} // class UIIntf
