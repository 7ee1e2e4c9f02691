/*
 * Collects one page's drawing operations and writes the page dictionary. setTextCoord sets the
 * text state (font, size, position, color and last glyph), and addCharSimple moves it forward. The
 * drawing calls pass through to a PageContents, which owns the content stream. Some calls set
 * isAlphaOnPage, and write later uses that flag to decide whether to add the /Alpha graphics state
 * entry. write comes last: it writes the content stream first, then the page object that points at
 * it, and returns both references.
 */
package lorvotec.pdfgenerator.elements;

import lorvotec.pdfgenerator.fonts.Font;
import lorvotec.pdfgenerator.fonts.FontItem;
import lorvotec.pdfgenerator.references.FontReference;
import lorvotec.pdfgenerator.references.PageReference;
import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.utils.Color;
import lorvotec.pdfgenerator.utils.Encryptor;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;
import lorvotec.pdfgenerator.utils.TextUtils;

public class Page {

    private final PageContents contents;
    private final double sizeX;
    private final double sizeY;
    private final RefNumberGenerator refNumGen;
    private Font font = null;
    private double fontSize = 0.0D;
    private double x = 0.0D, y = 0.0D;
    private Color color = null;
    /**
     * Glyph index of the previous character drawn with the current text settings, used for
     * kerning. It is reset to UNDEF_GLYPH by setTextCoord so that the first character is not
     * paired with a glyph from earlier text.
     */
    private int lastGlyphInd = -1;
    private static final int UNDEF_GLYPH = -1;
    /**
     * Set by addRectangleWithAlpha, addBeginPath and alpha background paths. Once true it stays
     * true, and write then references alphaRef.
     */
    private boolean isAlphaOnPage = false;

    public Page(RefNumberGenerator refNumGen, double sizeX, double sizeY) {
        this.contents = new PageContents(refNumGen);
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.refNumGen = refNumGen;
    }

    /**
     * Starts a new run of text that later addCharSimple and addTextFragment calls will use, and
     * resets the kerning chain.
     */
    public void setTextCoord(Font font, double fontSize, double x, double y, Color color) {
        this.x = x;
        this.y = y;
        this.fontSize = fontSize;
        this.font = font;
        this.color = color;
        lastGlyphInd = Page.UNDEF_GLYPH;
    }

    public void closeText() {
        contents.closeTextObject();
    }

    /**
     * Passes the whole string at the current position without moving x, unlike addCharSimple, and
     * always returns true.
     */
    public boolean addTextFragment(String text) {
        contents.addTextFragment(font, text, fontSize, x, y, color);
        return true;
    }

    /**
     * Returns false without drawing when the font cannot supply uCode. Font metrics are in
     * thousandths of the font size: with fontSize 12, width 500 and kern -50, kpx = -0.6 and dx =
     * 6. The glyph is drawn 0.6 left of x, and x then moves by 5.4 + density.
     */
    public boolean addCharSimple(int uCode, double density) {
        FontItem fontItem = font.tryAddChar(uCode);

        if (fontItem == null) {
            return false;
        }

        // The casts to char turn UNDEF_GLYPH (-1) into 0xFFFF for the first character of a run.
        int kern = font.getKerning((char) lastGlyphInd, (char) fontItem.glyphIndex);
        double kpx = ((double) kern / 1000) * fontSize;
        double dx = ((double) fontItem.width / 1000) * fontSize;
        // Kerning shifts where this glyph is drawn as well as the advance that follows, so it
        // changes the gap to the previous glyph.
        contents.addChar(fontItem, fontSize, x + kpx, y, color);
        x += dx + kpx + density;
        lastGlyphInd = fontItem.glyphIndex;
        return true;
    }

    public void addLine(double x1, double y1, double x2, double y2, double thick, int cap, int join, double dashSize, double gapSize, double dashSizeOpt, double gapSizeOpt, double dashPhase, Color c) {
        contents.addLine(x1, y1, x2, y2, thick, cap, join, dashSize, gapSize, dashSizeOpt, gapSizeOpt, dashPhase, c);
    }

    public void addRectangleWithGradient(double rx, double ry, double w, double h, int refNumber) {
        contents.addRectangleWithGradient(rx, ry, w, h, refNumber);
    }

    public void addRectangle(double rx, double ry, double w, double h, Color c) {
        contents.addRectangle(rx, ry, w, h, c);
    }

    public void addRectangleWithAlpha(double rx, double ry, double w, double h, Color c) {
        contents.addRectangleWithAlpha(rx, ry, w, h, c);
        this.isAlphaOnPage = true;
    }

    public void addImage(int refNumber, double ix, double iy, double visHeight, double visWidth) {
        contents.addImage(refNumber, ix, iy, visHeight, visWidth);
    }

    public void addCurveSegmentTo(double x1, double y1, double x2, double y2, double x3, double y3) {
        contents.addCurveSegmentTo(x1, y1, x2, y2, x3, y3);
    }

    public void addLineSegmentTo(double x, double y) {
        contents.addLineSegmentTo(x, y);
    }

    public void addClosePath() {
        contents.addClosePath();
    }

    public void addBeginPath(double x, double y, double thick, int cap, int join, double dashSize, double gapSize, double dashSizeOpt, double gapSizeOpt,
            double dashPhase, Color color) {
        contents.addBeginPath(x, y, thick, cap, join, dashSize, gapSize, dashSizeOpt, gapSizeOpt, dashPhase, color);
        // Every stroked path marks the page as using alpha, whatever its color.
        this.isAlphaOnPage = true;
    }

    public void addBeginBgPath(double x, double y, Color color, boolean isAlpha) {
        contents.addBeginBgPath(x, y, color, isAlpha);
        // The OR keeps an earlier true even when this background is opaque.
        this.isAlphaOnPage = this.isAlphaOnPage || isAlpha;
    }

    public void addStrokePath() {
        contents.addStrokePath();
    }

    public void addFillPath() {
        contents.addFillPath();
    }

    public void addRotation(double x, double y, double angle) {
        contents.addRotation(x, y, angle);
    }

    public void addRestoreGraphicsState() {
        contents.addRestoreGraphicsState();
    }

    /**
     * Writes the content stream first so that its number is known for /Contents. Each resource
     * name is built from the reference number, so font object 7 is listed as /F7 7 0 R, and
     * content must use those names. alphaRef is read only when isAlphaOnPage is true, and a null
     * gradientRefsOrNull leaves out /Shading. fontRefs, imageRefs and calRgb are always read.
     */
    public PageReference write(TextFileWriter writer, int parentRefNumber, FontReference[] fontRefs, SimpleReference[] imageRefs,
            SimpleReference[] gradientRefsOrNull, SimpleReference alphaRef, SimpleReference calRgb, Encryptor encrOrNull) {
        SimpleReference contentsRef = contents.write(writer, encrOrNull);
        int refNumber = refNumGen.getRefNumber();
        StringBuffer sb = new StringBuffer(1024);
        sb.append(new StringBuffer().append("").append(refNumber).append(" 0 obj\n").toString());
        sb.append("<</Type /Page\n");
        sb.append(new StringBuffer().append("/Contents ").append(contentsRef.refNumber).append(" 0 R\n").toString());
        sb.append(new StringBuffer().append("/Parent ").append(parentRefNumber).append(" 0 R\n").toString());
        sb.append("/Resources <<\n");
        sb.append("/ProcSet [/PDF /Text /ImageB /ImageC /ImageI]\n");
        sb.append("/Font <<\n");

        for (int i = 0; i < fontRefs.length; i++) {
            // Only each font's main reference goes into the /Font dictionary.
            int fRefNo = fontRefs[i].getMainReference().refNumber;
            sb.append(new StringBuffer().append("/F").append(fRefNo).append(" ").append(fRefNo).append(" 0 R\n").toString());
        }

        sb.append(">>\n");

        if (gradientRefsOrNull != null) {
            sb.append("/Shading <<\n");

            for (int i = 0; i < gradientRefsOrNull.length; i++) {
                int iRefNo = gradientRefsOrNull[i].refNumber;
                sb.append(new StringBuffer().append("/Sh").append(iRefNo).append(" ").append(iRefNo).append(" 0 R\n").toString());
            }

            sb.append(">>\n");
        }

        if (this.isAlphaOnPage) {
            sb.append("/ExtGState <<\n");
            sb.append(new StringBuffer().append("/Alpha ").append(alphaRef.refNumber).append(" 0 R\n").toString());
            sb.append(">>\n");
        }

        // The calibrated RGB space is always registered under the name GoodRGB.
        sb.append(new StringBuffer().append("/ColorSpace \n<< \n/GoodRGB ").append(calRgb.refNumber).append(" 0 R\n>>\n").toString());
        sb.append("/XObject <<\n");

        for (int i = 0; i < imageRefs.length; i++) {
            int iRefNo = imageRefs[i].refNumber;
            sb.append(new StringBuffer().append("/img").append(iRefNo).append(" ").append(iRefNo).append(" 0 R\n").toString());
        }

        sb.append(">>\n");
        sb.append(">>\n");
        // MediaBox starts at 0 0 and uses the page size rounded to whole units by intRoundNumber.
        sb.append(new StringBuffer().append("/MediaBox [0 0 ").append(TextUtils.intRoundNumber(sizeX)).append(" ").append(TextUtils.intRoundNumber(sizeY)).append("]\n")
                .toString());
        sb.append(">>\n");
        sb.append("endobj\n");
        // The page's offset is stored with its number, and the result pairs it with the contents
        // reference.
        int offset = writer.write(sb.toString());
        SimpleReference ref = new SimpleReference(refNumber, offset);
        return new PageReference(ref, contentsRef);
    }

}
