/*
 * Builds the PDF cross-reference table and trailer from the object offsets that the catalog, info
 * and optional encryption references fill in. It writes that block, then appends startxref with
 * the offset returned for it.
 */
package lorvotec.pdfgenerator.elements;

import lorvotec.pdfgenerator.references.CatalogReference;
import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.utils.Encryptor;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;
import lorvotec.pdfgenerator.utils.TextUtils;

public class XRefTrailer {

    private static final int OFFSET_SIZE = 10;

    public static void write(RefNumberGenerator refNumGen,
                             TextFileWriter writer,
                             CatalogReference catalogRef,
                             SimpleReference infoRef,
                             SimpleReference encRefOrNull,
                             Encryptor encrOrNull)
    {
        boolean hasEncRef = encRefOrNull != null;
        // The highest allocated object number sets the table length, and object 0 is an extra
        // reserved entry, so the count and /Size are both nRefs + 1.
        int nRefs = refNumGen.getLastNumber();

        StringBuffer sb = new StringBuffer(128);

        sb.append("xref\n");
        sb.append("0 " + (nRefs + 1) + "\n");
        // Entry 0 is the head of the free list with generation 65535, as the PDF format requires.
        sb.append("0000000000 65535 f \n");

        int [] offsets = new int[nRefs];
        catalogRef.processRefs(offsets);
        infoRef.processRefs(offsets);
        if(hasEncRef)
            encRefOrNull.processRefs(offsets);

        // Each line is the offset in OFFSET_SIZE characters, a space, 00000, a space, n, a space
        // and a newline: 20 bytes per entry. With nRefs 0 the loop writes nothing.
        for(int i = 0; i < offsets.length; ++i) {
            String sOffset = TextUtils.prefaceNumber(offsets[i], OFFSET_SIZE);
            sb.append(sOffset + " 00000 n \n");
        }

        sb.append("trailer\n");
        sb.append("<</Root " + catalogRef.mainRef.refNumber + " 0 R\n");
        sb.append("/Size " + (nRefs + 1) + "\n");
        sb.append("/Info " + infoRef.refNumber + " 0 R\n");
        // /Encrypt and /ID are tested separately, so either can appear without the other.
        if(hasEncRef)
            sb.append("/Encrypt " + encRefOrNull.refNumber + " 0 R\n");
        if (encrOrNull != null) {
            sb.append("/ID ").append(encrOrNull.printFullId()).append("\n");
        }
        sb.append(">>\n");
        // In PDF the number after startxref is the byte offset of the xref keyword; the value
        // writer.write returns for this block is printed there.
        int offset = writer.write(sb.toString());
        StringBuffer sbRest = new StringBuffer();

        sbRest.append("startxref\n");
        sbRest.append("" + offset +"\n");

        writer.write(sbRest.toString());
    }
}
