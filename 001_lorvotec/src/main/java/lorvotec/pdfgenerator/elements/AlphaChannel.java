/*
 * Writes a PDF ExtGState object that sets fill opacity (/ca) from an alpha value between 0 and
 * 255. Call addAlpha first, so the object gets its number from the shared generator. write then
 * returns that number with the offset the writer reports.
 */
package lorvotec.pdfgenerator.elements;

import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;
import lorvotec.pdfgenerator.utils.TextUtils;

import ocean.common.Monitor;

public class AlphaChannel {
    private final Monitor lock = new Monitor();
    private final RefNumberGenerator refNumGen;
    
    private int Number;
    private int alpha;
    
    public AlphaChannel(RefNumberGenerator refNumGen) {
        this.refNumGen = refNumGen;
    }

    public void addAlpha(int parA) {
        Number = refNumGen.getRefNumber();
        // Each call draws a new object number, so calling it twice leaves the first number unused.
        alpha = parA;
    }
    
    public void addAlpha() {
        Number = refNumGen.getRefNumber();
        // With the default 255, /ca is 1.0. With 128, it is 128/255.0, about 0.502, before
        // rounding.
        alpha = 255;
    }
    
    public SimpleReference write(TextFileWriter write) {
        final TextFileWriter writer = write;	
        StringBuffer sb = new StringBuffer();
        sb.append(
            "" + Number + " 0 obj\n"
        ).append(
            "<</Type /ExtGState\n"
        ).append(
            "/ca " + TextUtils.roundNumber(alpha/255.0) + " \n"
        ).append(">>\n"
        ).append(
            "endobj\n"
        );
        int offset = writer.write(sb.toString());	
        return new SimpleReference(Number, offset);
    }   
}
