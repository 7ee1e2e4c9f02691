/*
 * Tests HTML import by turning pages into .grs files with UIIntf.importHTML and reading them back
 * through FileOperationsHandlerImpl.tryReadGrs. The small helpers pull the first text run out of a
 * paragraph or a table cell, so the assertions can compare plain strings. The checks cover heading
 * and class styles, merged table cells and their borders, an embedded image, broken CSS that is
 * skipped, ampersands, empty input, and the font shorthand.
 */
package lorvotec.geom.clipboard.html;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSTable;
import lorvotec.ui.appLogic.intf.ErrorFuncImpl;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.host.j2se.fileop.FileOperationsHandlerImpl;
import lorvotec.ui.host.j2se.intf.UIIntf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An HTML page becomes a .grs through UIIntf.importHTML, read back with tryReadGrs.
 */
public class HtmlImportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Imports into page.grs and returns the top-level elements; tmp.newFile throws if page.grs
     * already exists, so each test can call this only once.
     */
    private RSContentElems importAndRead(File html) throws Exception {
        File grs = tmp.newFile("page.grs");
        UIIntf.importHTML(html, grs);
        return new FileOperationsHandlerImpl(new ErrorFuncImpl()).tryReadGrs(FSPath.create(grs.getPath()))
                .getRpt().getContent().getElems();
    }

    /**
     * Gives "" for a paragraph with no elements; otherwise it reads the first element as text, so
     * that element must be a text run.
     */
    private static String text(RSContentElem par) {
        return par.asPar().getElems().size() == 0 ? "" : par.asPar().getElems().get(0).getKind().asText();
    }

    /**
     * Returns the text of the first paragraph in cell (row, col), or "" when the cell has no
     * content.
     */
    private static String cellText(RSTable table, int row, int col) {
        RSContentElems content = table.getRows().get(row).getCells().get(col).getCell().getContent().getElems();
        return content.size() == 0 ? "" : text(content.get(0));
    }

    @Test
    public void pageBecomesReportWithItsTextStylesTableAndImage() throws Exception {
        RSContentElems elems = importAndRead(ShopHtmlReport.resource("html/page.html"));

        assertEquals("Orders", text(elems.get(0)));
        RSFont heading = elems.get(0).asPar().getElems().get(0).getFont();
        assertTrue(heading.getBold());
        assertEquals(Length.create(24, "pt"), heading.getFontSize());
        // class rule of the <style> sheet (colour, size) plus the inline style (bold)
        assertEquals("Paid in full", text(elems.get(1)));
        RSFont note = elems.get(1).asPar().getElems().get(0).getFont();
        assertTrue(note.getBold());
        assertEquals("#0000ff", note.getColor().asColor());
        assertEquals(Length.create(14, "pt"), note.getFontSize());

        RSTable table = null;
        RSImage image = null;
        // Walks all top-level elements: a table is kept, and any other element is read as a
        // paragraph whose first element may be an image. A later match overwrites an earlier one.
        for (int i = 0; i < elems.size(); i++) {
            if (elems.get(i).isTable()) table = elems.get(i).asTable();
            else if (elems.get(i).asPar().getElems().size() > 0
                    && elems.get(i).asPar().getElems().get(0).getKind().isImage())
                image = elems.get(i).asPar().getElems().get(0).getKind().asImage();
        }
        // The merged cells (colspan, rowspan) are spread into empty 1x1 cells.
        assertEquals(3, table.getRows().size());
        // Rows by columns after spreading: "Customer" spanned both columns, so its right neighbour
        // is empty; "Anna" spanned two rows, so the cell below it is empty.
        String[][] cells = {{"Customer", ""}, {"Anna", "10"}, {"", "11"}};
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 2; c++) {
                assertEquals(2, table.getRows().get(r).getCells().size());
                assertEquals(1, table.getRows().get(r).getCells().get(c).getColspan());
                assertEquals(cells[r][c], cellText(table, r, c));
            }
        // Border lists are indexed by line, then by cell: this is the first horizontal line above
        // the first cell.
        RSBorderLine top = table.getHorizBorders().get(0).get(0);
        assertTrue(top.getLineStyle().isSolid());
        assertEquals(Length.create(2, "pt"), top.getThickness());
        assertEquals("#ff0000", top.getColor().asColor());
        RSBorderLine annaRight = table.getVertBorders().get(1).get(1);
        assertTrue(annaRight.getLineStyle().isDashed());
        assertEquals("#0000ff", annaRight.getColor().asColor());

        // Width and raw bytes show that the image was embedded unchanged from logo.png.
        assertEquals(4, image.getWidth());
        assertArrayEquals(Files.readAllBytes(ShopHtmlReport.resource("html/logo.png").toPath()), image.getData().get());
    }

    @Test
    public void brokenStyleSheetAndStyleAttributeAreSkipped() throws Exception {
        // broken.css would make the paragraph italic, the broken style attribute bold.
        RSContentElems elems = importAndRead(ShopHtmlReport.resource("html/broken.html"));

        // The colour from the valid part of the styling still applies; only the broken rules are
        // dropped.
        assertEquals("Linked", text(elems.get(0)));
        RSFont font = elems.get(0).asPar().getElems().get(0).getFont();
        assertEquals("#00ff00", font.getColor().asColor());
        assertFalse(font.getItalic());
        assertFalse(font.getBold());
    }

    @Test
    public void ampersandInTextIsKept() throws Exception {
        File html = tmp.newFile("amp.html");
        Files.write(html.toPath(), "<html><body><p>Salt & Pepper</p></body></html>".getBytes("UTF-8"));
        assertEquals("Salt & Pepper", text(importAndRead(html).get(0)));
    }

    @Test
    public void emptyFileWritesNoReport() throws Exception {
        // This file is not created beforehand, so exists() shows whether the import wrote
        // anything.
        File grs = new File(tmp.getRoot(), "empty.grs");
        UIIntf.importHTML(tmp.newFile("empty.html"), grs);
        assertFalse(grs.exists());
    }

    /**
     * Always writes p.html inside a minimal html and body wrapper, so it can be used once per
     * test.
     */
    private File page(String body) throws Exception {
        File html = tmp.newFile("p.html");
        Files.write(html.toPath(), ("<html><body>" + body + "</body></html>").getBytes("UTF-8"));
        return html;
    }

    @Test
    public void bareAmpersandIsKept() throws Exception {
        RSContentElems elems = importAndRead(page("<p>Fish & Chips</p>"));
        assertEquals("Fish & Chips", text(elems.get(0)));
    }

    @Test
    public void fontShorthandLineHeightIsNotTheSize() throws Exception {
        // In the shorthand, "12pt/20pt" means a 12pt size and a 20pt line height, and only the
        // first value may become the font size.
        RSContentElems elems = importAndRead(page("<p style=\"font: 12pt/20pt Arial\">Line</p>"));
        assertEquals(Length.create(12, "pt"), elems.get(0).asPar().getElems().get(0).getFont().getFontSize());
    }
}
