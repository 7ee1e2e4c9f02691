package com.talronor.lorvotec.api;

import static lorvotec.ui.host.j2se.intf.OrdersSample.MIN_AMOUNT;
import static lorvotec.ui.host.j2se.intf.OrdersSample.ORDER;
import static lorvotec.ui.host.j2se.intf.OrdersSample.bytes;
import static lorvotec.ui.host.j2se.intf.OrdersSample.file;
import static lorvotec.ui.host.j2se.intf.OrdersSample.pdfText;
import static lorvotec.ui.host.j2se.intf.OrdersSample.read;
import static lorvotec.ui.host.j2se.intf.OrdersSample.text;
import static lorvotec.ui.host.j2se.intf.OrdersSample.xlsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
 * Each facade over UIIntf, with the example report orders.grs and its XML + XSD data: a printout
 * with the entity parameter "order" and the value parameter "minAmount", and what the facade
 * writes of it (PDF, HTML, XLS, as files and as bytes).
 */
public class FacadesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String XML = file("orders.xml").getPath();
    private static final String XSD = file("orders.xsd").getPath();

    private static void assertChosenOrder(String output) {
        assertTrue(output, output.contains("Printer") && output.contains(MIN_AMOUNT));
    }

    private File out(String name) {
        return new File(tmp.getRoot(), name);
    }

    private static com.talronor.lorvotec.api.v1.j2se.Parameters v1Pars(String minAmount) {
        com.talronor.lorvotec.api.v1.j2se.Parameters pars = new com.talronor.lorvotec.api.v1.j2se.Parameters();
        pars.addParameter("order", ORDER);
        pars.addParameter("minAmount", minAmount);
        return pars;
    }

    private static com.talronor.lorvotec.api.v1tytan.j2se.Parameters tytanPars(String minAmount) {
        com.talronor.lorvotec.api.v1tytan.j2se.Parameters pars = new com.talronor.lorvotec.api.v1tytan.j2se.Parameters();
        pars.addParameter("order", ORDER);
        pars.addParameter("minAmount", minAmount);
        return pars;
    }

    private static com.talronor.lorvotec.api.v1twp.j2se.Parameters twpPars(String minAmount) {
        com.talronor.lorvotec.api.v1twp.j2se.Parameters pars = new com.talronor.lorvotec.api.v1twp.j2se.Parameters();
        pars.addParameter("order", ORDER);
        pars.addParameter("minAmount", minAmount);
        return pars;
    }

    private static com.talronor.lorvotec.api.v1rol.j2se.Parameters rolPars(String minAmount) {
        com.talronor.lorvotec.api.v1rol.j2se.Parameters pars = new com.talronor.lorvotec.api.v1rol.j2se.Parameters();
        pars.addParameter("order", ORDER);
        pars.addParameter("minAmount", minAmount);
        return pars;
    }

    private static lorvotec.ui.host.j2se.api.Parameters olderPars(String minAmount) {
        lorvotec.ui.host.j2se.api.Parameters pars = new lorvotec.ui.host.j2se.api.Parameters();
        pars.addParameter("order", ORDER);
        pars.addParameter("minAmount", minAmount);
        return pars;
    }

    @Test
    public void v1() throws Exception {
        com.talronor.lorvotec.api.v1.j2se.DBConnection conn =
                com.talronor.lorvotec.api.v1.j2se.DBConnection.createXMLDataSource(XML, XSD);
        com.talronor.lorvotec.api.v1.j2se.Printout printout =
                com.talronor.lorvotec.api.v1.j2se.LorvotecAPI.preparePrintout(file("orders.grs"), conn, v1Pars(MIN_AMOUNT));
        assertChosenOrder(text(printout.getPrintDoc()));
        com.talronor.lorvotec.api.v1.j2se.LorvotecAPI.generatePDF(printout, out("o.pdf"));
        assertChosenOrder(pdfText(Files.readAllBytes(out("o.pdf").toPath())));
        assertChosenOrder(pdfText(com.talronor.lorvotec.api.v1.j2se.LorvotecAPI.getPDF(printout)));
        com.talronor.lorvotec.api.v1.j2se.LorvotecAPI.generateHTML(file("orders.grs"), conn, v1Pars(MIN_AMOUNT), "en", out("o.html"));
        assertChosenOrder(read(out("o.html")));
        com.talronor.lorvotec.api.v1.j2se.LorvotecAPI.generateXLS(file("orders.grs"), conn, v1Pars(MIN_AMOUNT), "en", out("o.xls"));
        assertChosenOrder(xlsText(Files.readAllBytes(out("o.xls").toPath())));
    }

    @Test
    public void v1tytan() throws Exception {
        com.talronor.lorvotec.api.v1tytan.j2se.DBConnection conn =
                com.talronor.lorvotec.api.v1tytan.j2se.DBConnection.createXMLDataSource(XML, XSD);
        com.talronor.lorvotec.api.v1tytan.j2se.Printout printout = com.talronor.lorvotec.api.v1tytan.j2se.LorvotecAPI
                .preparePrintout(file("orders.grs"), conn, tytanPars(MIN_AMOUNT));
        assertChosenOrder(text(printout.getPrintDoc()));
        com.talronor.lorvotec.api.v1tytan.j2se.LorvotecAPI.generatePDF(printout, out("o.pdf"));
        assertChosenOrder(pdfText(Files.readAllBytes(out("o.pdf").toPath())));
        assertChosenOrder(pdfText(com.talronor.lorvotec.api.v1tytan.j2se.LorvotecAPI.getPDF(printout)));
        com.talronor.lorvotec.api.v1tytan.j2se.LorvotecAPI.generateHTML(file("orders.grs"), conn, tytanPars(MIN_AMOUNT), out("o.html"));
        assertChosenOrder(read(out("o.html")));
        com.talronor.lorvotec.api.v1tytan.j2se.LorvotecAPI.generateXLS(file("orders.grs"), conn, tytanPars(MIN_AMOUNT), out("o.xls"));
        assertChosenOrder(xlsText(Files.readAllBytes(out("o.xls").toPath())));
    }

    @Test
    public void v1twp() throws Exception {
        com.talronor.lorvotec.api.v1twp.j2se.DBConnection conn =
                com.talronor.lorvotec.api.v1twp.j2se.DBConnection.createXMLDataSource(XML, XSD);
        com.talronor.lorvotec.api.v1twp.j2se.Printout printout = com.talronor.lorvotec.api.v1twp.j2se.LorvotecAPI
                .preparePrintout(file("orders.grs"), conn, twpPars(MIN_AMOUNT));
        assertChosenOrder(text(printout.getPrintDoc()));
        com.talronor.lorvotec.api.v1twp.j2se.LorvotecAPI.generatePDF(printout, out("o.pdf"));
        assertChosenOrder(pdfText(Files.readAllBytes(out("o.pdf").toPath())));
        assertChosenOrder(pdfText(com.talronor.lorvotec.api.v1twp.j2se.LorvotecAPI.getPDF(printout)));
        com.talronor.lorvotec.api.v1twp.j2se.LorvotecAPI.generateHTML(file("orders.grs"), conn, twpPars(MIN_AMOUNT), out("o.html"));
        assertChosenOrder(read(out("o.html")));
        com.talronor.lorvotec.api.v1twp.j2se.LorvotecAPI.generateXHTML(file("orders.grs"), conn, twpPars(MIN_AMOUNT), out("o.xhtml"));
        assertTrue(read(out("o.xhtml")).contains("xhtml"));
        assertChosenOrder(xlsText(com.talronor.lorvotec.api.v1twp.j2se.LorvotecAPI.generateXLS(file("orders.grs"), conn,
                twpPars(MIN_AMOUNT))));
    }

    @Test
    public void v1rolTwoStage() throws Exception {
        com.talronor.lorvotec.api.v1rol.j2se.DBConnection conn =
                com.talronor.lorvotec.api.v1rol.j2se.DBConnection.createXMLDataSource(XML, XSD);
        ReportWithoutData report = com.talronor.lorvotec.api.v1rol.j2se.LorvotecAPI.prepareReportWithoutData(
                bytes("orders.grs"), conn, null);
        com.talronor.lorvotec.api.v1rol.j2se.Printout printout =
                com.talronor.lorvotec.api.v1rol.j2se.LorvotecAPI.preparePrintout(report, rolPars(MIN_AMOUNT));
        assertChosenOrder(pdfText(com.talronor.lorvotec.api.v1rol.j2se.LorvotecAPI.getPDF(printout)));
    }

    @Test
    public void olderApi() throws Exception {
        lorvotec.ui.host.j2se.api.Printout printout = lorvotec.ui.host.j2se.api.LorvotecAPI.preparePrintout(
                file("orders.grs"), lorvotec.ui.host.j2se.api.DBConnection.createXMLDataSource(XML, XSD),
                olderPars(MIN_AMOUNT), null, "en");
        lorvotec.ui.host.j2se.api.LorvotecAPI.generatePDF(printout, out("o.pdf"));
        assertChosenOrder(pdfText(Files.readAllBytes(out("o.pdf").toPath())));
    }

    @Test
    public void wrongValueGetsTheValidatorsMessageFromEachFacade() throws Exception {
        String expected = OrdersSample.incorrectParametersMessage();
        String much = "much";
        try {
            com.talronor.lorvotec.api.v1.j2se.LorvotecAPI.preparePrintout(file("orders.grs"),
                    com.talronor.lorvotec.api.v1.j2se.DBConnection.createXMLDataSource(XML, XSD), v1Pars(much));
            fail("v1");
        } catch (ApiException e) {
            assertEquals(expected, e.getMessage());
        }
        try {
            com.talronor.lorvotec.api.v1tytan.j2se.LorvotecAPI.preparePrintout(file("orders.grs"),
                    com.talronor.lorvotec.api.v1tytan.j2se.DBConnection.createXMLDataSource(XML, XSD), tytanPars(much));
            fail("v1tytan");
        } catch (ExternalDataException e) {
            assertEquals(expected, e.getMessage());
        }
        try {
            com.talronor.lorvotec.api.v1twp.j2se.LorvotecAPI.preparePrintout(file("orders.grs"),
                    com.talronor.lorvotec.api.v1twp.j2se.DBConnection.createXMLDataSource(XML, XSD), twpPars(much));
            fail("v1twp");
        } catch (UserError e) {
            assertEquals(expected, e.getMessage());
        }
        ReportWithoutData report = com.talronor.lorvotec.api.v1rol.j2se.LorvotecAPI.prepareReportWithoutData(
                bytes("orders.grs"), com.talronor.lorvotec.api.v1rol.j2se.DBConnection.createXMLDataSource(XML, XSD), null);
        try {
            com.talronor.lorvotec.api.v1rol.j2se.LorvotecAPI.preparePrintout(report, rolPars(much));
            fail("v1rol");
        } catch (UserError e) {
            assertEquals(expected, e.getMessage());
        }
        try {
            lorvotec.ui.host.j2se.api.LorvotecAPI.preparePrintout(file("orders.grs"),
                    lorvotec.ui.host.j2se.api.DBConnection.createXMLDataSource(XML, XSD), olderPars(much), null, "en");
            fail("older API");
        } catch (UserError e) {
            assertEquals(expected, e.getMessage());
        }
    }

    @Test
    public void twoStageWithAdditionalDataFromFileAndBytes() throws Exception {
        File other = tmp.newFile("other.xml");
        Files.write(other.toPath(), OrdersSample.otherXml());

        com.talronor.lorvotec.api.v1.j2se.DBConnection v1Conn = com.talronor.lorvotec.api.v1.j2se.DBConnection
                .createExternalXml(new com.talronor.lorvotec.api.v1.j2se.XmlExternalData(bytes("orders.xml"), bytes("orders.xsd")));
        ReportWithoutData v1Report = com.talronor.lorvotec.api.v1.j2se.LorvotecAPI.prepareReportWithoutData(
                bytes("orders.grs"), v1Conn, "en");
        PrintDoc first = com.talronor.lorvotec.api.v1.j2se.LorvotecAPI.preparePrintout(v1Report, v1Pars(MIN_AMOUNT), "en")
                .getPrintDoc();
        PrintDoc second = com.talronor.lorvotec.api.v1.j2se.LorvotecAPI.preparePrintout(v1Report, v1Pars(MIN_AMOUNT),
                com.talronor.lorvotec.api.v1.j2se.AdditionalData.createXMLAdditionalData(other), "en").getPrintDoc();
        assertTrue(text(first).contains("Item: Printer"));
        assertTrue(text(second).contains("Item: Scanner"));

        com.talronor.lorvotec.api.v1tytan.j2se.DBConnection tytanConn = com.talronor.lorvotec.api.v1tytan.j2se.DBConnection
                .createExternalXml(new com.talronor.lorvotec.api.v1tytan.j2se.XmlExternalData(bytes("orders.xml"), bytes("orders.xsd")));
        ReportWithoutData tytanReport = com.talronor.lorvotec.api.v1tytan.j2se.LorvotecAPI.prepareReportWithoutData(
                file("orders.grs"), tytanConn);
        second = com.talronor.lorvotec.api.v1tytan.j2se.LorvotecAPI.preparePrintout(tytanReport, tytanPars(MIN_AMOUNT),
                com.talronor.lorvotec.api.v1tytan.j2se.AdditionalData.createXMLAdditionalData(OrdersSample.otherXml()))
                .getPrintDoc();
        assertTrue(text(second).contains("Item: Scanner"));
    }

    @Test
    public void v1tytanVersionNumbersComeFromTheVersionString() throws Exception {
        assertEquals("0.11-200601121540", com.talronor.lorvotec.api.v1tytan.j2se.LorvotecAPI.getVersion());
        assertEquals(0, com.talronor.lorvotec.api.v1tytan.j2se.LorvotecAPI.getMajorNum());
        assertEquals(11, com.talronor.lorvotec.api.v1tytan.j2se.LorvotecAPI.getMinorNum());
        assertEquals(601121540, com.talronor.lorvotec.api.v1tytan.j2se.LorvotecAPI.getBuildNum());
    }
}
