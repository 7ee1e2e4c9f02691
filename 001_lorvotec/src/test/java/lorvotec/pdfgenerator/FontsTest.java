/*
 * Checks font handling in the PDF generator: where text needs more than 256 glyphs, where the
 * Symbol font maps its codes, where a missing family borrows metrics from its fallback, what the
 * TrueType head table reports, and which family names are listed. Most tests render one line of
 * text through the DocumentTest helpers and count the page's font resources. Tests that need
 * TrueType files are skipped by DocumentTest.dejaVu where the folder is missing.
 */
package lorvotec.pdfgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import lorvotec.pdfgenerator.fonts.TTFontCore;
import lorvotec.pdfgenerator.intf.FontMetric;
import lorvotec.pdfgenerator.tttables.Head;
import lorvotec.pdfgenerator.ttf.FontsFactory;
import lorvotec.pdfgenerator.utils.AFMMapper;
import lorvotec.pdfgenerator.utils.FontEntry;
import lorvotec.pdfgenerator.utils.Mappers;
import lorvotec.renderschema.DrawCmd;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.junit.Test;

public class FontsTest {
    /**
     * Renders one text command at (20, 70) points, asserts how many font resources the page got,
     * and returns the extracted text trimmed so it can be compared exactly.
     */
    private static String extractOne(String family, String text, String[] ttfsOrNull, int expectedFonts) throws Exception {
        File out = DocumentTest.generate(DocumentTest.doc(new DrawCmd[] {DocumentTest.text(20, 70, family, false, text)}),
                ttfsOrNull);
        PDDocument pdf = Loader.loadPDF(out);
        try {
            List<PDFont> fonts = DocumentTest.fonts(pdf.getPage(0));
            assertEquals(expectedFonts, fonts.size());
            return DocumentTest.extract(pdf).trim();
        } finally {
            pdf.close();
        }
    }

    @Test
    public void moreThan256Type1GlyphsOpenASecondFontObject() throws Exception {
        AFMMapper helvetica = Mappers.getAFMMapper(new FontEntry("Helvetica", false, false));
        StringBuffer sb = new StringBuffer();
        // Collects every character from '!' up to 0x21FF that Helvetica both names and gives a
        // positive width; the assertion below needs more than 256 of them, which is past the 256
        // codes one single-byte font encoding can hold.
        for (char ch = '!'; ch < 0x2200; ch++) {
            if (helvetica.getUnicodeMapper().getName(ch) != null && helvetica.getWidth(ch) > 0) {
                sb.append(ch);
            }
        }
        assertTrue(String.valueOf(sb.length()), sb.length() > 256);

        assertEquals(sb.toString(), extractOne("Helvetica", sb.toString(), null, 2));
    }

    @Test
    public void moreThan256TrueTypeGlyphsOpenASecondSubset() throws Exception {
        StringBuffer sb = new StringBuffer();
        // 300 consecutive characters from U+0100 on, more than 256 distinct glyphs, which makes
        // the generator open a second subset.
        for (char ch = 0x100; ch < 0x100 + 300; ch++) {
            sb.append(ch);
        }

        assertEquals(sb.toString(), extractOne("DejaVu Sans", sb.toString(), DocumentTest.dejaVu(), 2));
    }

    @Test
    public void symbolFontUsesItsBuiltInCodes() throws Exception {
        // PDF readers name the glyph /Omega after the ohm sign
        assertEquals("αβ \u2126", extractOne("Symbol", "ab \u03A9", null, 1));
    }

    @Test
    public void metricsOfAMissingFamilyComeFromTheFallback() {
        FontMetric arial = FontsFactory.tryCreate("Arial", false, false, null);
        FontMetric helvetica = FontsFactory.tryCreate("Helvetica", false, false, null);

        // Helvetica's "W" is 944/1000 em, in units of 1/65536 em
        assertEquals(944 * 65536 / 1000, arial.getWidth('W'));
        assertEquals(helvetica.getAscent(), arial.getAscent());
        // Descent is expected as a positive value here, unlike the negative head-table descent
        // checked in the next test.
        assertTrue(arial.getDescent() > 0);
    }

    @Test
    public void headAscentLiesAboveAndDescentBelowTheBaseline() {
        // Called only for its assumption, which skips the test when the font folder is missing.
        DocumentTest.dejaVu();
        Head head = TTFontCore.tryCreate(new File(DocumentTest.DEJAVU_DIR, "DejaVuSans.ttf").getPath()).getHead();

        // The ascent equals yMax divided by units per em, with no tolerance, so it is computed
        // exactly this way.
        assertEquals((double) head.getYMax() / head.getUnitsPerEm(), head.getPtAscent(), 0);
        assertTrue(String.valueOf(head.getPtDescent()), head.getPtDescent() < 0);
    }

    @Test
    public void namesListTrueTypeAndStandardFamilies() {
        // The standard Type 1 families are listed along with those found in the folder; a family
        // that is only a fallback target, such as Arial, is not.
        List<String> names = Arrays.asList(FontsFactory.getNames(DocumentTest.dejaVu()));

        assertTrue(names.toString(), names.contains("DejaVu Sans"));
        assertTrue(names.toString(), names.contains("Times"));
        assertFalse(names.toString(), names.contains("Arial"));
    }
}
