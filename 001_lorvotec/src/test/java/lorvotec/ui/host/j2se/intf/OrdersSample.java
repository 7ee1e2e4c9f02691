/*
 * Shared fixtures for tests over the example orders report: it finds files under /api/ on the test
 * classpath, builds an XML data source over orders.xml and orders.xsd, and builds the "order" and
 * "minAmount" arguments. The text helpers reduce a PrintDoc, a PDF or an .xls to one string each,
 * so the outputs can be compared with plain string checks.
 */
package lorvotec.ui.host.j2se.intf;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.XMLServer;
import lorvotec.renderschema.DrawCmds;
import lorvotec.renderschema.PrintDoc;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import lorvotec.ui.appLogic.intf.types.LorvotecError;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Test helper over the example report src/test/resources/api/orders.grs (made by
 * examples.OrdersReportMaker): one order, chosen by the entity parameter "order" (key No), below a
 * line "Minimum amount: " with the decimal value parameter "minAmount". Its stored values are
 * order 11 (Paper) and 50; the tests ask for order 12 (Printer) and 7.5.
 */
public class OrdersSample {

    /**
     * Passed as strings, each as a single data value in the query arguments.
     */
    public static final String ORDER = "12";
    public static final String MIN_AMOUNT = "7.5";

    /**
     * Resources are looked up under /api/ on the test classpath; new File(URI) accepts only a
     * file: URI, so the resource must be a plain file. URISyntaxException is wrapped so callers
     * need not declare it.
     */
    public static File file(String name) {
        try {
            return new File(OrdersSample.class.getResource("/api/" + name).toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] bytes(String name) throws IOException {
        return Files.readAllBytes(file(name).toPath());
    }

    /** orders.xml with another item in order 12. */
    public static byte[] otherXml() throws IOException {
        // Decodes as UTF-8, replaces every occurrence of "Printer" in the file, and encodes back.
        return new String(bytes("orders.xml"), StandardCharsets.UTF_8).replace("Printer", "Scanner")
                .getBytes(StandardCharsets.UTF_8);
    }

    public static DataSource xmlSource() {
        // The data file and its schema are passed as file-system paths resolved from the
        // classpath.
        return DataSource.create(Server.createXml(XMLServer.create(file("orders.xml").getPath(),
                file("orders.xsd").getPath())), null, null, null);
    }

    /**
     * Each argument carries a one-element value array; the names must match the report's parameter
     * names exactly.
     */
    public static RSQueryArgs args(String order, String minAmount) {
        return RSQueryArgs.EMPTY
                .add(RSQueryArg.create("order", RSQueryArgValue.createValue(DataValueArray.EMPTY.add(order))))
                .add(RSQueryArg.create("minAmount", RSQueryArgValue.createValue(DataValueArray.EMPTY.add(minAmount))));
    }

    public static RSQueryArgs args() {
        return args(ORDER, MIN_AMOUNT);
    }

    /** What ODLValidator's verdict "incorrect" is reported with. */
    public static String incorrectParametersMessage() {
        // The message produced for the incorrect-parameters error, so tests can compare against it
        // without hard-coding the text.
        return new ErrorFuncImpl().getError(LorvotecError.createIncorrectReportParameters(), null).getMessage();
    }

    /** The texts the printout draws, in order. */
    public static String text(PrintDoc doc) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < doc.getPages().size(); i++) {
            DrawCmds cmds = doc.getPages().get(i).getCmds();
            for (int j = 0; j < cmds.size(); j++) {
                if (cmds.get(j).isText()) b.append(cmds.get(j).asText().getText());
            }
        }
        return b.toString();
    }

    /** The PDF's text, each run of white space as one blank. */
    public static String pdfText(byte[] pdf) throws IOException {
        // try-with-resources closes the document; collapsing white space makes line breaks
        // irrelevant, so "Minimum\namount" reads as "Minimum amount".
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            return new PDFTextStripper().getText(doc).replaceAll("\\s+", " ");
        }
    }

    public static String xlsText(byte[] xls) throws IOException {
        // Reads only the first sheet; each cell is followed by '|', and any cell that is not text
        // is read as a number, so 12 becomes "12.0|".
        HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0);
        StringBuilder b = new StringBuilder();
        for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
            HSSFRow row = sheet.getRow(r);
            if (row == null) continue;
            for (Iterator<?> it = row.cellIterator(); it.hasNext();) {
                HSSFCell cell = (HSSFCell) it.next();
                b.append(cell.getCellType() == HSSFCell.CELL_TYPE_STRING
                        ? cell.getRichStringCellValue().getString() : String.valueOf(cell.getNumericCellValue()));
                b.append('|');
            }
        }
        return b.toString();
    }

    public static String read(File file) throws IOException {
        // Decodes the whole file as UTF-8.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
