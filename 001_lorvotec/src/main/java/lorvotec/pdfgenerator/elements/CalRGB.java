/*
 * Writes a PDF CalRGB colour space object with fixed WhitePoint, Gamma and Matrix entries. Call
 * addRGB before write so the object has a number drawn from the shared generator. write returns
 * that number with the offset the writer reports for the text.
 */
package lorvotec.pdfgenerator.elements;

import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;

import ocean.common.Monitor;

public class CalRGB {
    private final Monitor lock = new Monitor();
    private final RefNumberGenerator refNumGen;

    private int Number;

    public CalRGB(RefNumberGenerator refNumGen) {
        this.refNumGen = refNumGen;
    }

    /**
     * Each call draws a fresh number from the shared generator, so only the latest one is written.
     */
    public void addRGB() { Number = refNumGen.getRefNumber(); }

    public SimpleReference write(TextFileWriter write) {
        final TextFileWriter writer = write;	
        StringBuffer sb = new StringBuffer();
        sb.append(
            "" + Number + " 0 obj\n"
        ).append(
            "[/CalRGB\n"
        ).append(
            "<<\n"
        ).append(
            "/WhitePoint [0.9505 1 1.0891]\n"
        ).append(
            "/Gamma [2.1992 2.1992 2.1992]\n"
        ).append(
            "/Matrix\n"
        ).append(
            "[0.5767 0.2973 0.027\n"
        ).append(
            "0.1856 0.6274 0.0707\n"
        ).append(
            "0.1882 0.0753 0.9913]\n"
        ).append(
            ">> ]\n"
        ).append(
            "endobj\n"
        );
        // The writer returns the offset, which is kept with the number in the returned reference.
        int offset = writer.write(sb.toString());	
        return new SimpleReference(Number, offset);
    }
}
