/*
 * Builds one-page A4 PrintDocs from draw commands and runs Document.generate on each, writing to a
 * temporary file. Each file is then reloaded with PDFBox to check its text, font resources,
 * images, encryption and pixels. The static helpers are package-visible and shared with FontsTest:
 * pt converts points to render-schema units, doc wraps commands in a portrait page with zero
 * margins, and generate asserts a successful return code. Tests that need TrueType files go
 * through dejaVu, which skips them by assumption when the font folder is missing rather than
 * failing them.
 */
package lorvotec.pdfgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import lorvotec.pdfgenerator.elements.Document;
import lorvotec.pdfgenerator.errors.PDFFontsCheckRes;
import lorvotec.pdfgenerator.errors.PDFReturnCode;
import lorvotec.renderschema.DrawBgRect;
import lorvotec.renderschema.DrawCmd;
import lorvotec.renderschema.DrawCmds;
import lorvotec.renderschema.DrawImage;
import lorvotec.renderschema.DrawLine;
import lorvotec.renderschema.DrawText;
import lorvotec.renderschema.LineStyle;
import lorvotec.renderschema.PrintDoc;
import lorvotec.renderschema.PrintDocPage;
import lorvotec.renderschema.PrintDocPages;
import lorvotec.renderschema.Rect;
import lorvotec.renderschema.RenderDocDim;
import lorvotec.renderschema.RenderPageMargin;
import lorvotec.renderschema.RenderPageOrient;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

import schema.runtime.datatypes.SchemaBinary;

public class DocumentTest {
    static final String DEJAVU_DIR = "/usr/share/fonts/truetype/dejavu";
    /**
     * Contains Polish letters outside Latin-1, so extraction checks that the font maps these
     * glyphs back to Unicode.
     */
    static final String POLISH = "Zażółć gęślą jaźń ŁÓDŹ";

    /** Render-schema lengths: 65536 units per inch. */
    static long pt(double points) {
        // At 72 points per inch, for example pt(72) = 65536 and pt(12) = 12 * 65536 / 72 =
        // 10922.67, truncated to 10922.
        return (long) (points * 65536 / 72);
    }

    static DrawCmd text(double x, double y, String font, boolean bold, String text) {
        // Text is always 12 pt and black; the second boolean and the 0 are passed as fixed values.
        return DrawCmd.createText(DrawText.create(pt(x), pt(y), bold, false, font, pt(12), 0, text, "#000000"));
    }

    static PrintDoc doc(DrawCmd[] cmds) {
        DrawCmds page = DrawCmds.EMPTY;
        for (int i = 0; i < cmds.length; i++) {
            page = page.add(cmds[i]);
        }
        // 595 by 842 points is A4 portrait; the 96.0 is passed through as the document's
        // resolution.
        RenderDocDim dim = RenderDocDim.create(pt(595), pt(842), RenderPageOrient.createPortrait(),
                RenderPageMargin.create(0, 0, 0, 0), 96.0);
        return PrintDoc.create(PrintDocPages.EMPTY.add(PrintDocPage.create(page)), dim);
    }

    static String extract(PDDocument pdf) throws Exception {
        // The stripper emits line breaks around page text, so callers trim the result before
        // comparing it exactly.
        return new PDFTextStripper().getText(pdf);
    }

    /**
     * Lists every font in the page's resource dictionary; the tests count these to see how many
     * font objects the generator wrote.
     */
    static List<PDFont> fonts(PDPage page) throws Exception {
        List<PDFont> fonts = new ArrayList<PDFont>();
        PDResources res = page.getResources();
        for (COSName name : res.getFontNames()) {
            fonts.add(res.getFont(name));
        }
        return fonts;
    }

    /** Debian's fonts-dejavu-core provides the folder. */
    static String[] dejaVu() {
        assumeTrue("needs " + DEJAVU_DIR, new File(DEJAVU_DIR).isDirectory());
        // A one-element array of folders, as Document takes a list of TrueType folders or null.
        return new String[] {DEJAVU_DIR};
    }

    static File tempPdf() throws Exception {
        File out = File.createTempFile("doc", ".pdf");
        // Marks the file for deletion when the JVM exits, so repeated runs leave no PDFs behind.
        out.deleteOnExit();
        return out;
    }

    static File generate(PrintDoc rDoc, String[] ttfsOrNull) throws Exception {
        File out = tempPdf();
        PDFReturnCode rc = new Document(rDoc, ttfsOrNull).generate(out.getPath());
        // The return code's text becomes the failure message, so a failing run shows why
        // generation stopped.
        assertTrue(rc.toString(), rc.isOk());
        return out;
    }

    static byte[] png(int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Only pixel (1, 1) is green and the rest stay black; the image only needs a known size of
        // w by h pixels.
        img.setRGB(1, 1, 0x00ff00);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    @Test
    public void printDocBecomesPdfWithSameText() throws Exception {
        PrintDoc rDoc = doc(new DrawCmd[] {
            DrawCmd.createBgRect(DrawBgRect.create(Rect.create(pt(50), pt(50), pt(200), pt(40)), "#ff8000")),
            DrawCmd.createLine(DrawLine.create(pt(50), pt(50), pt(250), pt(50), LineStyle.createSolid(), pt(1), "#000000")),
            DrawCmd.createLine(DrawLine.create(pt(50), pt(90), pt(250), pt(90), LineStyle.createDashed(), pt(1), "#000000")),
            text(60, 70, "DejaVu Sans", false, "Invoice 2024"),
            text(60, 120, "DejaVu Serif", true, "Total: 100"),
            DrawCmd.createImage(DrawImage.create(pt(300), pt(50), 3, 4, pt(30), pt(40), SchemaBinary.create(png(4, 3)))),
        });
        File out = generate(rDoc, dejaVu());

        PDDocument pdf = Loader.loadPDF(out);
        try {
            String text = extract(pdf);
            assertTrue(text, text.contains("Invoice 2024"));
            assertTrue(text, text.contains("Total: 100"));

            PDPage page = pdf.getPage(0);
            // Two text commands in two different families (regular Sans, bold Serif) must give two
            // font resources.
            assertEquals(2, fonts(page).size());
            int images = 0;
            // Each XObject on the page is cast to an image; the count afterwards proves the single
            // draw-image command produced exactly one.
            for (COSName name : page.getResources().getXObjectNames()) {
                PDImageXObject img = (PDImageXObject) page.getResources().getXObject(name);
                assertEquals(4, img.getWidth());
                assertEquals(3, img.getHeight());
                images++;
            }
            assertEquals(1, images);
        } finally {
            pdf.close();
        }
    }

    @Test
    public void missingFamilyFallsBackToStandardType1Font() throws Exception {
        // The one-argument constructor passes no TrueType folders, so "Arial" cannot be found
        // among any fonts.
        Document doc = new Document(doc(new DrawCmd[] {text(60, 70, "Arial", false, "Fallback Łódź")}));
        File out = tempPdf();
        assertTrue(doc.generate(out.getPath()).isOk());

        PDFFontsCheckRes check = doc.checkFonts();
        // checkFonts reports, after generation, the families it had to substitute; Arial is
        // expected as the first entry.
        assertTrue(check.isWrong());
        assertEquals("Arial", check.asWrong().get(0).getName());

        PDDocument pdf = Loader.loadPDF(out);
        try {
            assertEquals("Fallback Łódź", extract(pdf).trim());
            PDFont font = fonts(pdf.getPage(0)).get(0);
            assertTrue(font instanceof PDType1Font);
            assertEquals("Helvetica", font.getName());
            // The fallback is the standard Helvetica Type 1 font, which PDF readers supply
            // themselves, so nothing is embedded.
            assertFalse(font.isEmbedded());
        } finally {
            pdf.close();
        }
    }

    @Test
    public void standardFamilyIsFoundWithoutWarning() throws Exception {
        // Parentheses and a backslash must be escaped inside PDF literal strings; the exact round
        // trip shows they were.
        Document doc = new Document(doc(new DrawCmd[] {text(60, 70, "Times", true, "Bold (x) \\ y")}));
        File out = tempPdf();
        assertTrue(doc.generate(out.getPath()).isOk());
        assertTrue(doc.checkFonts().isOk());

        PDDocument pdf = Loader.loadPDF(out);
        try {
            assertEquals("Bold (x) \\ y", extract(pdf).trim());
            // "Times" with bold set maps to the standard face Times-Bold, and checkFonts reports
            // no substitution.
            assertEquals("Times-Bold", fonts(pdf.getPage(0)).get(0).getName());
        } finally {
            pdf.close();
        }
    }

    @Test
    public void trueTypeFontIsEmbeddedAsSubsetWithToUnicode() throws Exception {
        File out = generate(doc(new DrawCmd[] {text(60, 70, "DejaVu Sans", false, POLISH)}), dejaVu());

        PDDocument pdf = Loader.loadPDF(out);
        try {
            assertEquals(POLISH, extract(pdf).trim());
            PDType0Font font = (PDType0Font) fonts(pdf.getPage(0)).get(0);
            // A subset font's name carries a six-capital tag and a plus sign before the base name.
            assertTrue(font.getName(), font.getName().matches("[A-Z]{6}\\+DejaVuSans"));
            assertTrue(font.isEmbedded());
            // Without a ToUnicode map, the extracted text could not be compared with the Polish
            // source string.
            assertNotNull(font.getCOSObject().getDictionaryObject(COSName.TO_UNICODE));
            // a subset keeps only the used glyphs' outlines, far below the 700 kB source file
            long fontFileSize = font.getDescendantFont().getFontDescriptor().getFontFile2().toByteArray().length;
            assertTrue(String.valueOf(fontFileSize), fontFileSize < new File(DEJAVU_DIR, "DejaVuSans.ttf").length() / 4);
        } finally {
            pdf.close();
        }
    }

    @Test
    public void passwordsYieldEncryptedPdf() throws Exception {
        Document doc = new Document(doc(new DrawCmd[] {text(60, 70, "DejaVu Sans", false, POLISH)}),
                dejaVu());
        File out = tempPdf();
        // Owner password, user password, then four permission flags; with only the first set, the
        // user checks below find printing allowed and every other checked right denied.
        assertTrue(doc.generate(out.getPath(), "owner", "user", true, false, false, false).isOk());

        try {
            // Opening without any password must throw InvalidPasswordException; reaching fail
            // means the file opened unencrypted.
            Loader.loadPDF(out).close();
            fail("opened without a password");
        } catch (InvalidPasswordException expected) {
        }

        PDDocument pdf = Loader.loadPDF(out, "user");
        try {
            assertTrue(pdf.isEncrypted());
            // The encryption dictionary reports a 128-bit key at revision 3.
            assertEquals(128, pdf.getEncryption().getLength());
            assertEquals(3, pdf.getEncryption().getRevision());
            AccessPermission user = pdf.getCurrentAccessPermission();
            assertTrue(user.canPrint());
            assertFalse(user.canModify() || user.canAssembleDocument() || user.canExtractContent()
                    || user.canModifyAnnotations() || user.canFillInForm());
            assertEquals(POLISH, extract(pdf).trim());
        } finally {
            pdf.close();
        }

        pdf = Loader.loadPDF(out, "owner");
        try {
            // The owner password yields full owner permission, unlike the user password above, and
            // the text still decrypts.
            assertTrue(pdf.getCurrentAccessPermission().isOwnerPermission());
            assertEquals(POLISH, extract(pdf).trim());
        } finally {
            pdf.close();
        }
    }

    @Test
    public void accentedPasswordsOpenTheEncryptedPdf() throws Exception {
        File out = tempPdf();
        // Null folders and the standard Helvetica face, so this test needs no font files, unlike
        // the TrueType tests.
        assertTrue(new Document(doc(new DrawCmd[] {text(60, 70, "Helvetica", false, "Report")}), null)
                .generate(out.getPath(), "Eigentümer", "grün", true, false, false, false).isOk());

        // Both non-ASCII passwords must open the file, so they are encoded the same way on writing
        // and on reading.
        Loader.loadPDF(out, "grün").close();
        PDDocument pdf = Loader.loadPDF(out, "Eigentümer");
        try {
            assertTrue(pdf.getCurrentAccessPermission().isOwnerPermission());
        } finally {
            pdf.close();
        }
    }

    @Test
    public void imageOfManyColoursKeepsItsPixels() throws Exception {
        // Distinct colours do not compress, so the deflated stream is longer than the raw data.
        BufferedImage src = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        // Pixel i sits at column i % 16 and row i / 16, so 256 pixels fill the 16 by 16 image once
        // each.
        for (int i = 0; i < 256; i++) {
            src.setRGB(i % 16, i / 16, (i * 0x9E3779B1) & 0xffffff);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(src, "png", bos);
        File out = generate(doc(new DrawCmd[] {
            DrawCmd.createImage(DrawImage.create(pt(50), pt(50), 16, 16, pt(64), pt(64), SchemaBinary.create(bos.toByteArray()))),
        }), null);

        PDDocument pdf = Loader.loadPDF(out);
        try {
            PDResources res = pdf.getPage(0).getResources();
            BufferedImage img = ((PDImageXObject) res.getXObject(res.getXObjectNames().iterator().next())).getImage();
            for (int i = 0; i < 256; i++) {
                // Every pixel must match exactly, which holds only if the image data is stored
                // without loss.
                assertEquals(src.getRGB(i % 16, i / 16), img.getRGB(i % 16, i / 16));
            }
        } finally {
            pdf.close();
        }
    }
}
