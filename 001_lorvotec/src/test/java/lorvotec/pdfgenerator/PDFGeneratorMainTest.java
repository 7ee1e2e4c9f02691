/*
 * Runs PDFGeneratorMain as a separate java process with input and output paths and checks its exit
 * code, its console output and the PDF it writes. run builds the command line from the current JVM
 * and class path and returns everything the process printed. Each test prepares its input, usually
 * a PrintDoc written to XML, before calling it.
 */
package lorvotec.pdfgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import lorvotec.pdfgenerator.main.PDFGeneratorMain;
import lorvotec.renderschema.DrawCmd;
import lorvotec.renderschema.PrintDoc;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;

import schema.schemaxml.SchemaXML;

/**
 * main ends with System.exit on a usage error, so it runs in a separate JVM.
 */
public class PDFGeneratorMainTest {
    private static String run(String[] args, int expectedExit) throws Exception {
        String[] cmd = new String[args.length + 4];
        // Same java binary and class path as the tests, so the child process loads the same
        // classes.
        cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = PDFGeneratorMain.class.getName();
        System.arraycopy(args, 0, cmd, 4, args.length);
        // Error output is merged into standard output so one stream carries every message.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream is = p.getInputStream();
        // All output is read before waitFor; a child blocked on a full pipe would never exit.
        is.transferTo(out);
        assertEquals(expectedExit, p.waitFor());
        return out.toString("UTF-8");
    }

    @Test
    public void printDocXmlBecomesPdf() throws Exception {
        PrintDoc rDoc = DocumentTest.doc(new DrawCmd[] {DocumentTest.text(60, 70, "Helvetica", false, "From XML Łódź")});
        File xml = File.createTempFile("printdoc", ".xml");
        xml.deleteOnExit();
        // The PrintDoc goes to XML under its schema with root name "PrintDoc", the form main reads
        // back.
        SchemaXML.writeXMLFile(rDoc, xml.getPath(), PrintDoc.SCHEMA, "PrintDoc", null);
        File pdf = DocumentTest.tempPdf();

        run(new String[] {xml.getPath(), pdf.getPath()}, 0);

        PDDocument doc = Loader.loadPDF(pdf);
        try {
            assertEquals("From XML Łódź", DocumentTest.extract(doc).trim());
        } finally {
            doc.close();
        }
    }

    @Test
    public void tooFewArgumentsPrintUsage() throws Exception {
        // A single argument prints the usage text, and the exit code is still 0.
        String out = run(new String[] {"only-one"}, 0);
        assertTrue(out, out.contains(PDFGeneratorMain.USAGE));
    }

    @Test
    public void missingInputIsLoggedAndWritesNoPdf() throws Exception {
        // nanoTime makes the name unique, so no file left by an earlier run can satisfy the check.
        File pdf = new File(System.getProperty("java.io.tmpdir"), "missing-input-" + System.nanoTime() + ".pdf");
        // A missing input also exits with 0; only the log line, the absent "Done." and the absent
        // PDF show the failure.
        String out = run(new String[] {"/nonexistent/printdoc.xml", pdf.getPath()}, 0);
        assertTrue(out, out.contains("/nonexistent/printdoc.xml (No such file"));
        assertFalse(out, out.contains("Done."));
        assertFalse(pdf.exists());
    }
}
