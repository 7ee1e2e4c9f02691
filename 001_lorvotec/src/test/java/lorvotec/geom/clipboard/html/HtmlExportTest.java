/*
 * Tests HTML export from end to end. Each test builds a report file in its own temporary folder,
 * mostly through ShopHtmlReport.create, and renders it with UIIntf.generateHTML against the shop
 * data source with empty query arguments. It then checks the written page and the sibling folder
 * named after the page with "_files" added. The tests cover text and styles, the image and chart
 * files referenced by relative src paths, well-formed XHTML, when the folder is made, a folder
 * name already taken by a file, and a chart whose range is inverted.
 */
package lorvotec.geom.clipboard.html;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartRangeValue;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.host.j2se.fileop.FileOperationsHandlerImpl;
import lorvotec.ui.host.j2se.intf.UIIntf;

import ocean.common.OceanError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * A report with data (ShopHtmlReport over shop.xml) goes to HTML through UIIntf.generateHTML.
 */
public class HtmlExportTest {

    /**
     * Gives every test an empty root that is deleted afterwards, so fixed names such as out.html
     * and out_files never collide between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void reportWithDataGoesToHtmlWithImageAndChartFiles() throws Exception {
        File out = new File(tmp.getRoot(), "out.html");
        // The five-argument overload writes plain HTML; the XHTML test below passes an extra true
        // before the language code.
        UIIntf.generateHTML(ShopHtmlReport.create(tmp.getRoot()), ShopHtmlReport.dataSource(), RSQueryArgs.EMPTY, out, "en");

        String html = read(out);
        // Wrapping each text in '>' and '<' makes it match only as the whole content of an
        // element, not as part of a longer string or an attribute.
        for (String text : new String[] {"Orders", "Paid in full", "Customer", "Anna", "Nr", "Betrag", "5.50", "70.00", "100.00"})
            assertTrue(text, html.contains(">" + text + "<"));
        assertTrue(html, html.contains("color:#0000ff") && html.contains("border-top:solid #ff0000 2pt"));

        // The folder should hold exactly two files: the logo copied from the page and the rendered
        // chart.
        File[] files = new File(tmp.getRoot(), "out_files").listFiles();
        assertEquals(2, files.length);
        // Sorting by byte length puts the small logo before the chart bitmap, so the two can be
        // told apart without knowing the generated file names.
        Arrays.sort(files, (a, b) -> Long.compare(a.length(), b.length()));
        for (File f : files) assertTrue(f.getName(), html.contains("src=\"out_files/" + f.getName() + "\""));
        // The logo must arrive byte for byte as in the resource, not re-encoded.
        assertArrayEquals(Files.readAllBytes(ShopHtmlReport.resource("html/logo.png").toPath()), Files.readAllBytes(files[0].toPath()));
        BufferedImage chart = ImageIO.read(files[1]);
        assertTrue(chart.getWidth() > 100 && chart.getHeight() > 100);
    }

    @Test
    public void xhtmlIsWellFormed() throws Exception {
        File out = new File(tmp.getRoot(), "out.xhtml");
        UIIntf.generateHTML(ShopHtmlReport.create(tmp.getRoot()), ShopHtmlReport.dataSource(), RSQueryArgs.EMPTY, out, true, "en");

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // With external DTD loading off, the doctype is not fetched, yet malformed markup still
        // makes parse throw.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc = factory.newDocumentBuilder().parse(out);
        assertEquals(2, doc.getElementsByTagName("img").getLength());
        assertTrue(new File(tmp.getRoot(), "out_files").isDirectory());
    }

    @Test
    public void filesFolderOnlyWhenNeededAndNotOverAFile() throws Exception {
        // A page without images, imported into its own .grs, must export without creating p_files.
        File page = new File(tmp.getRoot(), "plain.html");
        Files.write(page.toPath(), "<html><body><p>Plain</p></body></html>".getBytes(StandardCharsets.UTF_8));
        File plainGrs = new File(tmp.getRoot(), "plain.grs");
        UIIntf.importHTML(page, plainGrs);
        UIIntf.generateHTML(plainGrs, ShopHtmlReport.dataSource(), RSQueryArgs.EMPTY, new File(tmp.getRoot(), "p.html"), "en");
        assertTrue(read(new File(tmp.getRoot(), "p.html")).contains(">Plain<"));
        assertFalse(new File(tmp.getRoot(), "p_files").exists());

        // An ordinary file named out_files blocks the folder that the shop report needs for its
        // images.
        File taken = tmp.newFile("out_files");
        try {
            UIIntf.generateHTML(ShopHtmlReport.create(tmp.getRoot()), ShopHtmlReport.dataSource(), RSQueryArgs.EMPTY,
                    new File(tmp.getRoot(), "out.html"), "en");
            fail("wrote images into a file");
        } catch (OceanError e) {
            // The error message must contain the dirCreateError key with the full path of the
            // blocking file.
            assertTrue(e.getMessage(), e.getMessage().contains("dirCreateError(" + taken.getPath() + ")"));
        }
    }

    /**
     * The time limit fails the test if rendering the inverted range never ends.
     */
    @Test(timeout = 20000)
    public void chartWithMinimumAboveMaximumIsExported() throws Exception {
        File grsFile = ShopHtmlReport.create(tmp.getRoot());
        FileOperationsHandlerImpl files = new FileOperationsHandlerImpl(new ErrorFuncImpl());
        LorvotecGrs grs = files.tryReadGrs(FSPath.create(grsFile.getPath()));
        RSContentElems elems = grs.getRpt().getContent().getElems();
        RSChart chart = elems.get(0).asChart();
        // Element 0 is the chart made by ShopHtmlReport; its minimum becomes 100 and its maximum
        // 10.
        chart = chart.setValueRange(chart.getValueRange().setMin(RSChartRangeValue.createValue(100))
                .setMax(RSChartRangeValue.createValue(10)));
        // The report is rebuilt through setters, from chart to element list, content, report and
        // grs, and is then saved over the same file.
        grs = grs.setRpt(grs.getRpt().setContent(grs.getRpt().getContent().setElems(elems.put(0, RSContentElem.createChart(chart)))));
        files.saveGrs(FSPath.create(grsFile.getPath()), grs);

        File out = new File(tmp.getRoot(), "out.html");
        UIIntf.generateHTML(grsFile, ShopHtmlReport.dataSource(), RSQueryArgs.EMPTY, out, "en");
        // Export must still finish and include the table data.
        assertTrue(read(out).contains(">Anna<"));
    }
}
