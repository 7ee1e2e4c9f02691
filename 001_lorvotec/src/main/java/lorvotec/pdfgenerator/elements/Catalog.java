/*
 * Builds a PDF document catalog whose drawing calls all pass straight to one Pages object, which
 * handles pages, text, lines, paths, rectangles, images and rotation. write first writes the pages
 * and then the catalog object, which points to the pages' main reference. The object number
 * generator is shared with Pages, so numbers come out in the order objects are written. checkFonts
 * returns the Pages font check result.
 */
package lorvotec.pdfgenerator.elements;

import lorvotec.pdfgenerator.errors.PDFFontsCheckRes;
import lorvotec.pdfgenerator.references.CatalogReference;
import lorvotec.pdfgenerator.references.PagesReference;
import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.utils.Color;
import lorvotec.pdfgenerator.utils.Encryptor;
import lorvotec.pdfgenerator.utils.FontEntry;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;
import lorvotec.renderschema.FillColor;

import schema.runtime.datatypes.SchemaBinary;

/**
 * Owns one Pages instance, created in the constructor. It keeps the generator so it can number its
 * own catalog object after the pages are written.
 */
public class Catalog {
    private final Pages pages;
    private final RefNumberGenerator refNumGen;

    public Catalog(
        RefNumberGenerator refNumGen, 
        double sizeX, double sizeY,
        String[] ttfsOrNull
    ) {
        // Passes the page size and the optional font file list straight to Pages.
        this.pages = new Pages(refNumGen, sizeX, sizeY, ttfsOrNull);
        this.refNumGen = refNumGen;
    }

    public void addPage() {
        this.pages.addPage();
    }
    
    public void closeText() {
        this.pages.closeText();
    } 
    
    /**
     * Returns the Pages result unchanged; the catalog adds no logic of its own.
     */
    public boolean addText(
        String str, FontEntry fe, 
        double height, double x, double y, Color color
    ) {
        return this.pages.addText(str, fe, height, x, y, color);
    }
    
    public boolean addText(
        String str, FontEntry fe, 
        double height, double x, double y, Color color, 
        double f
    ) {
        return this.pages.addText(str, fe, height, x, y, color, f);
    }
    
    public void addLine(
        double x1, double y1, double x2, double y2, 
        double strokeWidth, 
        int lineCap, int lineJoin, 
        double dashSize, double shortDashSize, 
        double dashSizeOpt, double shortDashSizeOpt, 
        double dashPhase, 
        Color color
    ) {
        this.pages.addLine(
            x1, y1, x2, y2, 
            strokeWidth,
            lineCap, lineJoin,
            dashSize, shortDashSize,
            dashSizeOpt, shortDashSizeOpt,
            dashPhase,
            color
        );
    }

    public void addRectangle(
        double x, double y, 
        double width, double height, 
        FillColor fillColor
    ) {
        this.pages.addRectangle(x, y, width, height, fillColor);
    }
    
    public void addRectangle(
        double x, double y, 
        double width, double height, 
        Color color
    ) {
        this.pages.addRectangle(x, y, width, height, color);
    }
    
    public void addImage(
        double x, double y, 
        int height, int width, 
        double newHeight, double newWidth, 
        SchemaBinary image
    ) {
        this.pages.addImage(x, y, height, width, newHeight, newWidth, image);
    }

    public void addCurveSegmentTo(
        double x1, double y1, 
        double x2, double y2, 
        double x3, double y3
    ) {
        this.pages.addCurveSegmentTo(x1, y1, x2, y2, x3, y3);
    }
    
    public void addLineSegmentTo(double x, double y) {
        this.pages.addLineSegmentTo(x, y);
    }

    public void addClosePath() {
        this.pages.addClosePath();
    }

    public void addBeginPath(
        double x, double y, 
        double strokeWidth, 
        int lineCap, int lineJoin, 
        double dash, double shortDash, 
        double dashOpt, double shortDashOpt, 
        double dashPhase, 
        Color color
    ) {
        this.pages.addBeginPath(
            x, y, 
            strokeWidth,
            lineCap, lineJoin,
            shortDash, dash,
            dashOpt, shortDashOpt,
            dashPhase,
            color
        );
    }

    public void addBeginBgPath(double x, double y, FillColor fillColor) {
        this.pages.addBeginBgPath(x, y, fillColor);
    }
    
    public void addStrokePath() { this.pages.addStrokePath(); }

    public void addFillPath() { this.pages.addFillPath(); }
    
    public void addRotation(double x, double y, double angle) {
        this.pages.addRotation(x, y, angle);
    }
    
    public void addRestoreGraphicsState() {
        this.pages.addRestoreGraphicsState();
    }
    
    /**
     * The pages are written first, so their object numbers come from the generator before the
     * catalog's own number. The encryptor goes only to Pages; the catalog text is written without
     * it.
     */
    public CatalogReference write(
        TextFileWriter writer, Encryptor encrOrNull
    ) {
        PagesReference pagesRef = this.pages.write(writer, encrOrNull);

        int refNumber = this.refNumGen.getRefNumber();
        StringBuffer sb = new StringBuffer(128);
        // The /Pages entry is an indirect reference to the pages' main object. For example, if the
        // pages main ref is 3 and the catalog number is 7, the output is "7 0 obj" containing
        // "/Pages 3 0 R".
        sb.append("").append(refNumber).append(" 0 obj\n"
        ).append("<</Type /Catalog\n"
        ).append("/Pages "
            ).append(pagesRef.mainRef.refNumber
            ).append(" 0 R\n"
        ).append(">>\n"
        ).append("endobj\n");

        // The writer returns an offset for this text, and it is kept with the catalog number.
        int offset = writer.write(sb.toString());

        SimpleReference ref = new SimpleReference(refNumber, offset);
        
        // Returns both the catalog's own reference and the pages references, so the caller gets
        // every written location.
        return new CatalogReference(ref, pagesRef);
    }
    
    public PDFFontsCheckRes checkFonts() {
            return this.pages.checkFonts();
    }
}
