/*
 * Builds the shared fixture for the HTML tests: a report file with live data that is opened,
 * edited and saved as the designer would do it. resource locates classpath files, and server and
 * dataSource wrap shop.xml with its schema. create imports page.html, reads it back, fixes the
 * report against the ER schema, pastes two order listings at the start caret, converts the first
 * grid into a chart and saves the result over the same file.
 */
package lorvotec.geom.clipboard.html;

import java.io.File;

import lorvotec.logic.appliers.helpers.SimpleGridPasteHelper;
import lorvotec.logic.common.Defaults;
import lorvotec.logic.common.StyleUtils;
import lorvotec.logic.intf.appliers.EntityWithAttrs;
import lorvotec.logic.intf.appliers.PasteCmd;
import lorvotec.logic.intf.appliers.StringArray;
import lorvotec.manip.FullValidator;
import lorvotec.manip.ManipFactory;
import lorvotec.manip.intf.Manipulator;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.XMLServer;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.host.j2se.fileop.FileOperationsHandlerImpl;
import lorvotec.ui.host.j2se.intf.DataSource;
import lorvotec.ui.host.j2se.intf.UIIntf;
import lorvotec.ui.host.j2se.intf.helpers.Helpers;

/**
 * Test helper: a report with data as the designer makes one. src/test/resources/html/page.html
 * (heading, styled paragraph, table with merged cells and borders, image) is imported, then two
 * listings of the orders (Auftrag: Nr, Betrag) from data/shop.xml are pasted before it and the
 * first is changed into a chart.
 */
public class ShopHtmlReport {

    /**
     * The path is resolved against the classpath root; URL.getFile yields a usable path only when
     * resources sit as plain files on disk.
     */
    public static File resource(String name) {
        return new File(ShopHtmlReport.class.getResource("/" + name).getFile());
    }

    public static Server server() {
        return Server.createXml(XMLServer.create(resource("data/shop.xml").getPath(), resource("data/shop.xsd").getPath()));
    }

    public static DataSource dataSource() {
        // Only the server is given; the other three parameters stay null.
        return DataSource.create(server(), null, null, null);
    }

    /** Writes dir/report.grs and returns it. */
    public static File create(File dir) {
        File grsFile = new File(dir, "report.grs");
        UIIntf.importHTML(resource("html/page.html"), grsFile);
        FileOperationsHandlerImpl files = new FileOperationsHandlerImpl(new ErrorFuncImpl());
        LorvotecGrs grs = files.tryReadGrs(FSPath.create(grsFile.getPath()));

        // The data source is opened only to fetch the ER schema and is closed at once; that schema
        // drives fixing, pasting and chart creation.
        ODDLDataSource ds = Helpers.createDataSource(server(), null, null, null, new ErrorFuncImpl());
        ERSchema er = ds.tryRetrieveODDL().getEr();
        ds.close();
        Manipulator m = ManipFactory.create();
        UFNames ufn = UFNHelpers.getEnhancedUFNames(UFNHelpers.getEmptySchema(null));
        // As the designer opens a report: the imported one carries the importer's id seed.
        ReportSchema rs = FullValidator.fix(grs.getRpt(), er, null);
        // Both pastes go to the start caret, so each new listing lands at element 0 and both
        // precede the imported content.
        for (int i = 0; i < 2; i++) {
            PasteCmd paste = SimpleGridPasteHelper.createSimpleGridToPaste(
                    EntityWithAttrs.create("Auftrag", StringArray.EMPTY.add("Nr").add("Betrag"), null), ufn);
            rs = m.getSelManip().paste(er, rs, RSPlace.createCaret(m.getCaretManip().getStartCaret(rs)),
                    paste.getData().asOwn(), paste.getSelectedRemapper(),
                    StyleUtils.extractNewElemStyle(Defaults.getEmptyELStyle()), RSLinePtrs.EMPTY, RSDualCaretArray.EMPTY)
                    .getReport();
        }
        // Selects grid columns 0 and 1 in the detail row of element 0 of the main body, which is
        // the listing pasted last.
        RSReportContPtr body = RSReportContPtr.create(ReportElemPtr.createMainContent(), RSContentPtr.EMPTY);
        RSSel firstGrid = RSSel.mkGrid(RSContentElemPtr.create(body, 0),
                RSGridSelPtr.create(0, RSIterRow.createDetail()), RSGridSelPtr.create(1, RSIterRow.createDetail()));
        // The chart description is derived from the same selection, and the resulting report
        // replaces rs.
        rs = m.getChartManip().changeGridIntoChart(rs, firstGrid, RSLinePtrs.EMPTY, RSDualCaretArray.EMPTY, er,
                m.getChartManip().createChartDescFromGrid(firstGrid, rs, er, ufn), ufn).getReport();

        // Only the report part of the read grs is replaced before it is written back to the path
        // that is returned.
        files.saveGrs(FSPath.create(grsFile.getPath()), grs.setRpt(rs));
        return grsFile;
    }
}
