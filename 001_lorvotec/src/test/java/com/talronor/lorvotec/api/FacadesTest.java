/*
 * Runs the same example report and XML data through several API facades and checks that each one,
 * despite having its own Parameters, DBConnection and exception classes, reaches the same result.
 * Each test fills a facade's Parameters through the generic pars helper, which takes the facade's
 * addParameter as a method reference so that one helper serves classes sharing no common type.
 * pars always adds the order parameter and a minimum amount. Success is judged by
 * assertChosenOrder on the text taken from the output, and failure by requiring each facade's
 * exception message to equal the sample's validator message.
 */
package com.talronor.lorvotec.api;

import static lorvotec.ui.host.j2se.intf.OrdersSample.MIN_AMOUNT;
import static lorvotec.ui.host.j2se.intf.OrdersSample.ORDER;
import static lorvotec.ui.host.j2se.intf.OrdersSample.bytes;
import static lorvotec.ui.host.j2se.intf.OrdersSample.file;
import static lorvotec.ui.host.j2se.intf.OrdersSample.pdfText;
import static lorvotec.ui.host.j2se.intf.OrdersSample.text;
import static lorvotec.ui.host.j2se.intf.OrdersSample.xlsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import com.talronor.lorvotec.api.v1.j2se.ApiException;
import com.talronor.lorvotec.api.v1tytan.j2se.ExternalDataException;

import lorvotec.renderschema.PrintDoc;
import lorvotec.ui.host.j2se.intf.OrdersSample;
import lorvotec.ui.host.j2se.intf.ReportWithoutData;

import ocean.common.UserError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What each facade over UIIntf adds to it, with the example report orders.grs and its XML + XSD
 * data: its parameters and connection classes, the exceptions it wraps errors in, and the calls
 * only it has. The printout, PDF, HTML and XLS themselves are UIIntf's.
 */
public class FacadesTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so the PDF and extra
     * XML files written here do not leak between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * These are the paths of the sample data and schema, shared by every facade that takes an XML
     * data source.
     */
    private static final String XML = file("orders.xml").getPath();
    private static final String XSD = file("orders.xsd").getPath();

    private static void assertChosenOrder(String output) {
        // The output itself is the assertion message, so a failure shows the text that lacked the
        // item or the minimum amount.
        assertTrue(output, output.contains("Printer") && output.contains(MIN_AMOUNT));
    }

    /** How a facade's Parameters class takes a value by name. */
    private interface ParameterAdder<P> {
        /**
         * This matches an unbound method reference such as Parameters::addParameter, whose
         * receiver becomes pars.
         */
        void add(P pars, String name, String value);
    }

    /** The facade's parameters with the order the tests ask for and the given minimum amount. */
    private static <P> P pars(P pars, ParameterAdder<P> adder, String minAmount) {
        // The order is always the sample's; only minAmount varies, which is how the tests switch
        // between a valid value and a rejected one.
        adder.add(pars, "order", ORDER);
        adder.add(pars, "minAmount", minAmount);
        return pars;
    }

    @Test
    public void v1twpGivesTheXlsAsBytes() throws Exception {
        // This facade returns the XLS as bytes, so xlsText extracts its text before the check.
        assertChosenOrder(xlsText(com.talronor.lorvotec.api.v1twp.j2se.LorvotecAPI.generateXLS(file("orders.grs"),
                com.talronor.lorvotec.api.v1twp.j2se.DBConnection.createXMLDataSource(XML, XSD),
                pars(new com.talronor.lorvotec.api.v1twp.j2se.Parameters(),
                        com.talronor.lorvotec.api.v1twp.j2se.Parameters::addParameter, MIN_AMOUNT))));
    }

    @Test
    public void v1rolTwoStage() throws Exception {
        com.talronor.lorvotec.api.v1rol.j2se.DBConnection conn =
                com.talronor.lorvotec.api.v1rol.j2se.DBConnection.createXMLDataSource(XML, XSD);
        // Stage one prepares the report with its connection but without parameters, which only
        // preparePrintout supplies in stage two.
        ReportWithoutData report = com.talronor.lorvotec.api.v1rol.j2se.LorvotecAPI.prepareReportWithoutData(
                bytes("orders.grs"), conn, null);
        com.talronor.lorvotec.api.v1rol.j2se.Printout printout =
                com.talronor.lorvotec.api.v1rol.j2se.LorvotecAPI.preparePrintout(report,
                        pars(new com.talronor.lorvotec.api.v1rol.j2se.Parameters(),
                                com.talronor.lorvotec.api.v1rol.j2se.Parameters::addParameter, MIN_AMOUNT));
        // getPDF hands back the document in a form that pdfText reads directly, with no file in
        // between.
        assertChosenOrder(pdfText(com.talronor.lorvotec.api.v1rol.j2se.LorvotecAPI.getPDF(printout)));
    }

    @Test
    public void olderApi() throws Exception {
        lorvotec.ui.host.j2se.api.Printout printout = lorvotec.ui.host.j2se.api.LorvotecAPI.preparePrintout(
                file("orders.grs"), lorvotec.ui.host.j2se.api.DBConnection.createXMLDataSource(XML, XSD),
                pars(new lorvotec.ui.host.j2se.api.Parameters(), lorvotec.ui.host.j2se.api.Parameters::addParameter,
                        MIN_AMOUNT), null, "en");
        // The older API writes the PDF to a file rather than returning it, so the test reads the
        // file back into bytes.
        File pdf = new File(tmp.getRoot(), "o.pdf");
        lorvotec.ui.host.j2se.api.LorvotecAPI.generatePDF(printout, pdf);
        assertChosenOrder(pdfText(Files.readAllBytes(pdf.toPath())));
    }

    @Test
    public void wrongValueGetsTheValidatorsMessageFromEachFacade() throws Exception {
        // Every facade must surface the same text; only the exception class differs.
        String expected = OrdersSample.incorrectParametersMessage();
        // This is a minimum amount that the validator rejects, which makes each preparePrintout
        // call below throw.
        String much = "much";
        assertEquals(expected, assertThrows(ApiException.class,
                () -> com.talronor.lorvotec.api.v1.j2se.LorvotecAPI.preparePrintout(file("orders.grs"),
                    com.talronor.lorvotec.api.v1.j2se.DBConnection.createXMLDataSource(XML, XSD),
                    pars(new com.talronor.lorvotec.api.v1.j2se.Parameters(),
                            com.talronor.lorvotec.api.v1.j2se.Parameters::addParameter, much))).getMessage());
        // This facade carries the validator message in ExternalDataException.
        assertEquals(expected, assertThrows(ExternalDataException.class,
                () -> com.talronor.lorvotec.api.v1tytan.j2se.LorvotecAPI.preparePrintout(file("orders.grs"),
                    com.talronor.lorvotec.api.v1tytan.j2se.DBConnection.createXMLDataSource(XML, XSD),
                    pars(new com.talronor.lorvotec.api.v1tytan.j2se.Parameters(),
                            com.talronor.lorvotec.api.v1tytan.j2se.Parameters::addParameter, much))).getMessage());
        // The remaining three facades throw UserError with that message.
        assertEquals(expected, assertThrows(UserError.class,
                () -> com.talronor.lorvotec.api.v1twp.j2se.LorvotecAPI.preparePrintout(file("orders.grs"),
                    com.talronor.lorvotec.api.v1twp.j2se.DBConnection.createXMLDataSource(XML, XSD),
                    pars(new com.talronor.lorvotec.api.v1twp.j2se.Parameters(),
                            com.talronor.lorvotec.api.v1twp.j2se.Parameters::addParameter, much))).getMessage());
        // The report is prepared outside assertThrows so that only the second stage, where
        // parameters are applied, is expected to throw.
        ReportWithoutData report = com.talronor.lorvotec.api.v1rol.j2se.LorvotecAPI.prepareReportWithoutData(
                bytes("orders.grs"), com.talronor.lorvotec.api.v1rol.j2se.DBConnection.createXMLDataSource(XML, XSD), null);
        assertEquals(expected, assertThrows(UserError.class,
                () -> com.talronor.lorvotec.api.v1rol.j2se.LorvotecAPI.preparePrintout(report,
                    pars(new com.talronor.lorvotec.api.v1rol.j2se.Parameters(),
                            com.talronor.lorvotec.api.v1rol.j2se.Parameters::addParameter, much))).getMessage());
        assertEquals(expected, assertThrows(UserError.class,
                () -> lorvotec.ui.host.j2se.api.LorvotecAPI.preparePrintout(file("orders.grs"),
                    lorvotec.ui.host.j2se.api.DBConnection.createXMLDataSource(XML, XSD),
                    pars(new lorvotec.ui.host.j2se.api.Parameters(), lorvotec.ui.host.j2se.api.Parameters::addParameter,
                            much), null, "en")).getMessage());
    }

    @Test
    public void twoStageWithAdditionalDataFromFileAndBytes() throws Exception {
        File other = tmp.newFile("other.xml");
        // The extra XML is written to a real file for the v1 additional-data call, which takes a
        // File; the v1tytan call later takes the same content as bytes.
        Files.write(other.toPath(), OrdersSample.otherXml());

        com.talronor.lorvotec.api.v1.j2se.Parameters v1Pars = pars(new com.talronor.lorvotec.api.v1.j2se.Parameters(),
                com.talronor.lorvotec.api.v1.j2se.Parameters::addParameter, MIN_AMOUNT);
        com.talronor.lorvotec.api.v1.j2se.DBConnection v1Conn = com.talronor.lorvotec.api.v1.j2se.DBConnection
                .createExternalXml(new com.talronor.lorvotec.api.v1.j2se.XmlExternalData(bytes("orders.xml"), bytes("orders.xsd")));
        ReportWithoutData v1Report = com.talronor.lorvotec.api.v1.j2se.LorvotecAPI.prepareReportWithoutData(
                bytes("orders.grs"), v1Conn, "en");
        // The same prepared report and parameters are printed twice, first without and then with
        // additional data, so any change in the item comes only from the extra XML.
        PrintDoc first = com.talronor.lorvotec.api.v1.j2se.LorvotecAPI.preparePrintout(v1Report, v1Pars, "en")
                .getPrintDoc();
        PrintDoc second = com.talronor.lorvotec.api.v1.j2se.LorvotecAPI.preparePrintout(v1Report, v1Pars,
                com.talronor.lorvotec.api.v1.j2se.AdditionalData.createXMLAdditionalData(other), "en").getPrintDoc();
        // Without additional data, the sample's own order prints its Printer item; with other.xml,
        // the item becomes Scanner.
        assertTrue(text(first).contains("Item: Printer"));
        assertTrue(text(second).contains("Item: Scanner"));

        com.talronor.lorvotec.api.v1tytan.j2se.DBConnection tytanConn = com.talronor.lorvotec.api.v1tytan.j2se.DBConnection
                .createExternalXml(new com.talronor.lorvotec.api.v1tytan.j2se.XmlExternalData(bytes("orders.xml"), bytes("orders.xsd")));
        // Unlike v1, the v1tytan two-stage call takes the report as a File and takes no language
        // argument.
        ReportWithoutData tytanReport = com.talronor.lorvotec.api.v1tytan.j2se.LorvotecAPI.prepareReportWithoutData(
                file("orders.grs"), tytanConn);
        second = com.talronor.lorvotec.api.v1tytan.j2se.LorvotecAPI.preparePrintout(tytanReport,
                pars(new com.talronor.lorvotec.api.v1tytan.j2se.Parameters(),
                        com.talronor.lorvotec.api.v1tytan.j2se.Parameters::addParameter, MIN_AMOUNT),
                com.talronor.lorvotec.api.v1tytan.j2se.AdditionalData.createXMLAdditionalData(OrdersSample.otherXml()))
                .getPrintDoc();
        assertTrue(text(second).contains("Item: Scanner"));
    }

    /**
     * Dropping two digits leaves 0601121540, and its leading zero cannot survive as an int value,
     * hence the expected 601121540.
     */
    @Test
    public void v1tytanBuildNumberComesFromTheVersionString() throws Exception {
        // "0.11-200601121540": the part after '-' without its first two digits.
        assertEquals(601121540, com.talronor.lorvotec.api.v1tytan.j2se.LorvotecAPI.getBuildNum());
    }
}
