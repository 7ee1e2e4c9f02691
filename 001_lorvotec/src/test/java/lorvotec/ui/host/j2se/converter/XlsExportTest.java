/*
 * Exports the shop report to .xls either as a file (generateXLS with a language code) or as bytes
 * (getXLS with a Dictionary), then reads the sheet named "LorvoTec" back with POI and checks
 * texts, numbers and border styles. find, rowOf and colOf search the sheet row by row and cell by
 * cell for a text or a numeric value. The last test points the export at a folder that does not
 * exist and expects an OceanError naming the path, with no file left behind.
 */
package lorvotec.ui.host.j2se.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import lorvotec.geom.clipboard.html.ShopHtmlReport;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.ui.host.j2se.intf.UIIntf;
import lorvotec.ui.lang.Dictionary;
import lorvotec.ui.lang.Lang;

import ocean.common.OceanError;
import ocean.models.SimpleModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A report with data (ShopHtmlReport over shop.xml) goes to .xls through UIIntf.generateXLS,
 * read back with POI.
 */
public class XlsExportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The stream is closed in the finally block even when parsing fails; POI's getSheet gives null
     * if no sheet has this name.
     */
    private static HSSFSheet open(InputStream in) throws Exception {
        try {
            return new HSSFWorkbook(in).getSheet("LorvoTec");
        } finally {
            in.close();
        }
    }

    /** The first cell holding the text, or the number; null if none. */
    private static HSSFCell find(HSSFSheet sheet, Object value) {
        // Row-major search, so the match returned is the topmost one, and within that row the
        // leftmost one.
        HSSFRow row = rowOf(sheet, value);
        return row == null ? null : row.getCell(colOf(row, value));
    }

    /**
     * Row numbers run up to getLastRowNum inclusive, and rows never written come back null and are
     * skipped.
     */
    private static HSSFRow rowOf(HSSFSheet sheet, Object value) {
        for (int r = 0; r <= sheet.getLastRowNum(); r++)
            if (sheet.getRow(r) != null && colOf(sheet.getRow(r), value) >= 0) return sheet.getRow(r);
        return null;
    }

    /**
     * Matching uses equals against a String for text cells or a boxed Double for numeric cells, so
     * numbers must be passed as doubles: 12.0 matches a numeric 12, while an Integer 12 never
     * does. getLastCellNum is one past the last cell, hence the strict bound, and -1 means no
     * match.
     */
    private static short colOf(HSSFRow row, Object value) {
        for (short c = 0; c < row.getLastCellNum(); c++) {
            HSSFCell cell = row.getCell(c);
            if (cell == null) continue;
            if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING
                    ? value.equals(cell.getRichStringCellValue().getString())
                    : cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC && value.equals(cell.getNumericCellValue()))
                return c;
        }
        return -1;
    }

    @Test
    public void reportWithDataGoesToXlsWithTextsBordersAndColours() throws Exception {
        File out = new File(tmp.getRoot(), "out.xls");
        UIIntf.generateXLS(ShopHtmlReport.create(tmp.getRoot()), ShopHtmlReport.dataSource(), RSQueryArgs.EMPTY, out, "en");
        HSSFSheet sheet = open(new FileInputStream(out));

        for (String text : new String[] {"Orders", "Paid in full", "Nr", "Betrag", "Anna"})
            assertNotNull(text, find(sheet, text));
        // numbers are stored as numbers, each order's amount beside its number
        HSSFRow order = rowOf(sheet, 12.0);
        // The amount sits one column right of the order number; the sum is cast to short for this
        // getCell, and the delta 0 demands an exact value.
        assertEquals(100.0, order.getCell((short)(colOf(order, 12.0) + 1)).getNumericCellValue(), 0);
        assertNotNull(find(sheet, 5.5));

        // the table's 2pt solid red frame and the dashed blue line right of the merged cell
        HSSFCellStyle customer = find(sheet, "Customer").getCellStyle();
        assertEquals(HSSFCellStyle.BORDER_MEDIUM, customer.getBorderTop());
        assertEquals(HSSFCellStyle.BORDER_MEDIUM, customer.getBorderLeft());
        assertEquals(new HSSFColor.RED().getIndex(), customer.getTopBorderColor());
        assertEquals(HSSFCellStyle.BORDER_NONE, customer.getBorderBottom());
        HSSFCellStyle anna = find(sheet, "Anna").getCellStyle();
        assertEquals(HSSFCellStyle.BORDER_DASHED, anna.getBorderRight());
        assertEquals(new HSSFColor.BLUE().getIndex(), anna.getRightBorderColor());
        // "Orders" lies outside the framed table, so it has no top border.
        assertEquals(HSSFCellStyle.BORDER_NONE, find(sheet, "Orders").getCellStyle().getBorderTop());
    }

    @Test
    public void bytesHoldTheSameSheet() throws Exception {
        byte[] xls = UIIntf.getXLS(ShopHtmlReport.create(tmp.getRoot()), ShopHtmlReport.dataSource(), RSQueryArgs.EMPTY,
                new Dictionary(new SimpleModel(Lang.createEn()).getModel()));
        HSSFSheet sheet = open(new ByteArrayInputStream(xls));
        assertNotNull(find(sheet, "Customer"));
        assertNotNull(find(sheet, 70.0));
    }

    @Test
    public void unwritableFileThrowsTheWriteError() throws Exception {
        // The "missing" subfolder is never created, so the export cannot open the file.
        File out = new File(tmp.getRoot(), "missing/out.xls");
        try {
            UIIntf.generateXLS(ShopHtmlReport.create(tmp.getRoot()), ShopHtmlReport.dataSource(), RSQueryArgs.EMPTY, out, "en");
            fail("no error for " + out);
        } catch (OceanError e) {
            assertTrue(e.getMessage(), e.getMessage().contains(out.getPath()));
        }
        // The failed export must not leave a partial file.
        assertFalse(out.exists());
    }
}
