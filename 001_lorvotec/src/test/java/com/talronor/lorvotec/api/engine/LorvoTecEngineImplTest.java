/*
 * Tests the engine against a fresh copy of the orders sample for each test. copySample copies the
 * three files, points a new engine at Orders.grs and at an xml data source string built from the
 * copies, and sets the language. A test then chooses an output file with export and calls an
 * export or parameter method. Parameter getters read what the loaded report stores, and setters
 * change the values the next export uses. A value of the wrong type raises OceanError, and an
 * unknown data source kind raises only at export time.
 */
package com.talronor.lorvotec.api.engine;

import static lorvotec.ui.host.j2se.intf.OrdersSample.file;
import static lorvotec.ui.host.j2se.intf.OrdersSample.pdfText;
import static lorvotec.ui.host.j2se.intf.OrdersSample.read;
import static lorvotec.ui.host.j2se.intf.OrdersSample.xlsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import ocean.common.OceanError;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The engine over the example report, copied with its data into a folder whose path holds
 * capitals, as ixnevan drives it: the data source "xml::uri=(.path);xsd=(.path);".
 */
public class LorvoTecEngineImplTest {

    /**
     * Each test gets its own folder, removed after the test, so copies and outputs never carry
     * over from one test to the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File dir;
    private LorvoTecEngineImpl engine;

    @Before
    public void copySample() throws Exception {
        // The nested folders give a path with a space and capitals, and the copies are renamed
        // with a capital O, so any lookup that changes case or splits on spaces would miss them.
        dir = tmp.newFolder("Orders Data", "Shop");
        for (String ext : new String[] {"grs", "xml", "xsd"}) {
            Files.copy(file("orders." + ext).toPath(), new File(dir, "Orders." + ext).toPath());
        }
        engine = new LorvoTecEngineImpl();
        engine.setLanguage("en");
        engine.setReportFilePath(new File(dir, "Orders.grs").getPath());
        // Each absolute path follows the "(." opener and ends at ");". For example, /t/Orders
        // Data/Shop/Orders.xml becomes "xml::uri=(./t/Orders Data/Shop/Orders.xml);xsd=(...);".
        engine.setDataSource("xml::uri=(." + new File(dir, "Orders.xml").getPath()
                + ");xsd=(." + new File(dir, "Orders.xsd").getPath() + ");");
    }

    /**
     * Only records where the next export writes and returns that file; the caller still has to
     * call an export method and then read the file.
     */
    private File export(String name) {
        File out = new File(dir, name);
        engine.setExportOutFilePath(out.getPath());
        return out;
    }

    @Test
    public void exportsPdfXlsAndHtmlWithTheStoredParameters() throws Exception {
        File pdf = export("Out.pdf");
        engine.exportToPDF();
        assertTrue(pdfText(Files.readAllBytes(pdf.toPath())).contains("Item: Paper"));
        File xls = export("Out.xls");
        engine.exportToXLS();
        assertTrue(xlsText(Files.readAllBytes(xls.toPath())).contains("Paper"));
        File html = export("Out.html");
        engine.exportToHTML();
        assertTrue(read(html).contains("Paper"));
        assertFalse(engine.isInProgress());
    }

    /** items.grs: the designer's listing of every order over orders.xml, with no parameters. */
    @Test
    public void exportsASecondReportAfterTheFirst() throws Exception {
        export("Out.pdf");
        engine.exportToPDF();
        // The new report is copied in after the first export has run, and the same engine is
        // pointed at it. The count of 0 shows that the parameter list was reloaded from Items.grs
        // rather than kept from Orders.grs, which has one value parameter.
        Files.copy(file("items.grs").toPath(), new File(dir, "Items.grs").toPath());
        engine.setReportFilePath(new File(dir, "Items.grs").getPath());
        File pdf = export("Items.pdf");
        engine.exportToPDF();
        String text = pdfText(Files.readAllBytes(pdf.toPath()));
        assertTrue(text, text.contains("Pencils") && text.contains("Printer"));
        assertEquals(0, engine.getValueParametersCount());
    }

    @Test
    public void readsAndSetsTheReportsParameters() throws Exception {
        // Indices are zero-based, and key accessors take the entity parameter index first, then
        // the key index.
        assertEquals(1, engine.getValueParametersCount());
        assertEquals("minAmount", engine.getValueParameterName(0));
        assertEquals("decimal", engine.getValueParameterType(0));
        assertEquals("50", engine.getValueParameterValue(0));
        assertEquals(1, engine.getEntityParametersCount());
        assertEquals("order", engine.getEntityParameterName(0));
        assertEquals("Order", engine.getEntityParameterType(0));
        assertEquals(1, engine.getEntityParameterKeysCount(0));
        assertEquals("No", engine.getEntityParameterKeyName(0, 0));
        assertEquals("integer", engine.getEntityParameterKeyType(0, 0));
        assertEquals("11", engine.getEntityParameterKeyValue(0, 0));
        assertEquals(0, engine.getListParametersCount());

        // The setters begin with a capital S. The new decimal 7.5 and key 12 take effect in the
        // next export, which the assertion below checks through "7.5" and "Printer".
        engine.SetValueParameterValue(0, "7.5");
        engine.SetEntityParameterKeyValue(0, 0, "12");
        File html = export("Out.html");
        engine.exportToHTML();
        String page = read(html);
        assertTrue(page, page.contains("Printer") && page.contains("7.5"));
    }

    @Test
    public void valueOfAWrongTypeIsRefused() {
        try {
            // The key No is typed integer, so "twelve" is refused. The check after the catch shows
            // that the refused value leaves the stored "11" in place.
            engine.SetEntityParameterKeyValue(0, 0, "twelve");
            fail("took a key that is no integer");
        } catch (OceanError e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Value 'twelve' isn't integer type"));
        }
        assertEquals("11", engine.getEntityParameterKeyValue(0, 0));
    }

    @Test
    public void unknownDataSourceKindIsRefused() {
        // Only the kind before "::" differs from a working source. setDataSource accepts it, the
        // error comes from exportToPDF with the whole string echoed, and the engine must not be
        // left marked as in progress.
        engine.setDataSource("csv::file=(./orders.csv);");
        export("Out.pdf");
        try {
            engine.exportToPDF();
            fail("took a csv data source");
        } catch (Exception e) {
            assertEquals("Incorrect DataSource: csv::file=(./orders.csv);", e.getMessage());
        }
        assertFalse(engine.isInProgress());
    }
}
