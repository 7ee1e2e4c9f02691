/*
 * Tests the UIIntf entry points on the orders sample, with OrdersSample supplying the report as a
 * file or as bytes, the XML data source and the arguments. Each test builds a PrintDoc through
 * preparePrintout and checks the flattened text, the PDF bytes, or the HTML page from
 * tryGenerateHtml. The portal tests first build a repository file with repository() in the test's
 * own temporary folder. Tests share no state beyond the static sample helpers.
 */
package lorvotec.ui.host.j2se.intf;

import static lorvotec.ui.host.j2se.intf.OrdersSample.args;
import static lorvotec.ui.host.j2se.intf.OrdersSample.bytes;
import static lorvotec.ui.host.j2se.intf.OrdersSample.file;
import static lorvotec.ui.host.j2se.intf.OrdersSample.text;
import static lorvotec.ui.host.j2se.intf.OrdersSample.xmlSource;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import lorvotec.logic.appliers.RepositoryApplier;
import lorvotec.logic.intf.appliers.RepositoryDocOption;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.XMLServer;
import lorvotec.renderschema.PrintDoc;
import lorvotec.reportschema.document.ReposedReportPath;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.reportschema.repository.ReportRepository;
import lorvotec.reportschema.repository.ReportRepositoryFile;
import lorvotec.reportschema.repository.ReposedReport;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.host.j2se.fileop.FileOperationsHandlerImpl;

import ocean.common.UserError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The caller API's core over the example report orders.grs with its XML + XSD data: printout with
 * parameters, PDF, the two-stage call and the portal page.
 */
public class UIIntfTest {

    /**
     * TemporaryFolder gives each test a directory of its own and deletes it afterwards, so PDF,
     * XML and repository files never meet across tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds the common printout from the report file, the XML data and the sample arguments; the
     * two nulls and true go through unchanged.
     */
    private static PrintDoc printout() {
        return UIIntf.preparePrintout(file("orders.grs"), xmlSource(), args(), null, null, true);
    }

    @Test
    public void printoutShowsTheChosenOrderAndTheValueParameter() {
        // Checking substrings of the flattened text keeps the assertions independent of page
        // layout and positions.
        String text = text(printout());
        assertTrue(text, text.contains("Minimum amount: 7.5"));
        assertTrue(text, text.contains("Item: Printer"));
        assertTrue(text, text.contains("Amount: 100.00"));
    }

    @Test
    public void reportAsBytesWithoutArgumentsUsesItsStoredValues() throws Exception {
        // With RSQueryArgs.EMPTY the report falls back to the values stored in it, so the printout
        // shows a minimum of 50 and the order with Paper instead of 7.5 and Printer.
        String text = text(UIIntf.preparePrintout(bytes("orders.grs"), xmlSource(), RSQueryArgs.EMPTY, true, "en"));
        assertTrue(text, text.contains("Minimum amount: 50"));
        assertTrue(text, text.contains("Item: Paper"));
    }

    @Test
    public void wrongParameterValuesGetTheValidatorsMessage() {
        // A decimal that is none, and an argument the report has no parameter for.
        RSQueryArgs[] wrong = {args("12", "much"), args().add(RSQueryArg.create("customer",
                RSQueryArgValue.createValue(DataValueArray.EMPTY.add("1"))))};
        // Each wrong set is tried on its own. fail() throws an AssertionError, which the catch
        // does not take, so a printout that is accepted fails the test. Any exception other than
        // UserError also escapes and fails it.
        for (RSQueryArgs values : wrong) {
            try {
                UIIntf.preparePrintout(file("orders.grs"), xmlSource(), values, null, null, true);
                fail("accepted " + values);
            } catch (UserError e) {
                // Both kinds of fault, a value that is no decimal and an argument without a
                // parameter, must give one and the same message.
                assertEquals(OrdersSample.incorrectParametersMessage(), e.getMessage());
            }
        }
    }

    @Test
    public void pdfAsFileAndAsBytes() throws Exception {
        PrintDoc doc = printout();
        File pdf = tmp.newFile("orders.pdf");
        // generatePDF writes into the given file and getPDF returns the same document in memory.
        // Both are checked by extracting their text.
        UIIntf.generatePDF(doc, pdf, null);
        assertTrue(OrdersSample.pdfText(Files.readAllBytes(pdf.toPath())).contains("Item: Printer"));
        assertTrue(OrdersSample.pdfText(UIIntf.getPDF(doc)).contains("Item: Printer"));
    }

    @Test
    public void twoStageCallFillsOneReportWithTwoDataFiles() throws Exception {
        // The XML and XSD are given as bytes. prepareReportWithoutData binds the report to this
        // source once, and every later preparePrintout call reuses that report.
        DataSource ds = DataSource.create(Server.createExternalXml(), null,
                new XmlExternalData(bytes("orders.xml"), bytes("orders.xsd")), null);
        ReportWithoutData report = UIIntf.prepareReportWithoutData(bytes("orders.grs"), ds, null, "en");
        // other.xml holds an order for a Scanner, so Scanner in a printout shows that the
        // additional data replaced the bound data for that call.
        File other = tmp.newFile("other.xml");
        Files.write(other.toPath(), OrdersSample.otherXml());

        assertTrue(text(UIIntf.preparePrintout(report, args(), null, "en")).contains("Item: Printer"));
        assertTrue(text(UIIntf.preparePrintout(report, args(), AdditionalData.createXMLAdditionalData(other), "en"))
                .contains("Item: Scanner"));
        // Data given as bytes, and once more the report's own data.
        assertTrue(text(UIIntf.preparePrintout(report, args(),
                AdditionalData.createXMLAdditionalData(OrdersSample.otherXml()), "en")).contains("Item: Scanner"));
        // Repeating the call without additional data after two overrides shows that AdditionalData
        // lasts for one call only and the report still has its own data.
        assertTrue(text(UIIntf.preparePrintout(report, args(), null, "en")).contains("Item: Printer"));
    }

    /** A repository holding orders.grs as report "index" (path 0x1001: root 0, report 1001), over the XML data. */
    private File repository() throws Exception {
        // The GRS file is read through the same handler that later saves the repository, with
        // ErrorFuncImpl for its error reports.
        FileOperationsHandlerImpl files = new FileOperationsHandlerImpl(new ErrorFuncImpl());
        LorvotecGrs grs = files.tryReadGrs(FSPath.create(file("orders.grs").getPath()));
        RepositoryApplier applier = new RepositoryApplier(RepositoryDocOption.createNone());
        // A new empty repository has to exist in the applier's model before createReport can put
        // the report under root "0" with the name "index".
        applier.getMM().setNewEmptyRepository();
        applier.getMM().createReport(ReposedReport.create(grs.getRpt(), grs.getData(), grs.tryGetOddlSchema(),
                grs.getArgs()), ReposedReportPath.EMPTY.add("0"), "index", false);
        // dispose ends the applier and yields the built tree. It is saved together with the
        // compacted empty schema derived from the XML server description.
        ReportRepository tree = applier.dispose().asValue().getRep();
        Server xml = Server.createXml(XMLServer.create(file("orders.xml").getPath(), file("orders.xsd").getPath()));
        File rep = new File(tmp.getRoot(), "portal.rep");
        files.saveRepository(FSPath.create(rep.getPath()), ReportRepositoryFile.create(tree,
                UFNFactory.create().compactify(UFNHelpers.getEmptySchema(xml))));
        return rep;
    }

    @Test
    public void portalPageComesFromARepository() throws Exception {
        // The map has the shape of request parameters, each name mapping to an array of values.
        // rep picks the report by its repository path, and order_0 and minAmount_0 give 12 and
        // 7.5, the same values as the printout tests, hence Printer and 7.5 in the page.
        Map<String, String[]> params = new HashMap<String, String[]>();
        params.put("rep", new String[] {"0x1001"});
        params.put("order_0", new String[] {"12"});
        params.put("minAmount_0", new String[] {"7.5"});
        HtmlData page = UIIntf.tryGenerateHtml(repository(), params, "http://localhost/portal", "en");
        // isImage tells a page from image bytes; the page's bytes are decoded as UTF-8.
        assertFalse(page.isImage());
        String html = new String(page.getData(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Printer") && html.contains("7.5"));
    }

    @Test
    public void portalWithoutReportGivesTheIndexAndNoUnknownImage() throws Exception {
        File rep = repository();
        // With no parameters the portal returns its index. That page contains the report's Minimum
        // amount label.
        HtmlData page = UIIntf.tryGenerateHtml(rep, new HashMap<String, String[]>(), "http://localhost/portal", "en");
        assertTrue(new String(page.getData(), StandardCharsets.UTF_8).contains("Minimum amount"));

        Map<String, String[]> image = new HashMap<String, String[]>();
        image.put("rep", new String[] {"0x1001"});
        image.put("img", new String[] {"chart9.png"});
        // Asking for an image the report never produced yields null rather than a page.
        assertNull(UIIntf.tryGenerateHtml(rep, image, "http://localhost/portal", "en"));
    }
}
