/*
 * Writes the FontDescriptor object for one subset font from the OS/2, head, post and cmap tables,
 * pointing at the embedded program through FontFile2. Lengths in font units are scaled to a
 * 1000-unit em, and the flags come from the symbolic, bold, italic and fixed-pitch properties.
 */
package lorvotec.pdfgenerator.fonts;

import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.tttables.Cmap;
import lorvotec.pdfgenerator.tttables.Head;
import lorvotec.pdfgenerator.tttables.OS_2;
import lorvotec.pdfgenerator.tttables.Post;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;
import lorvotec.pdfgenerator.utils.TextUtils;

public class TTFontDescriptor {
    private final OS_2 os_2;
    private final Head head;
    private final Post post;
    private final Cmap cmap;

    public TTFontDescriptor(OS_2 os_2, Head head, Post post, Cmap cmap) {
        this.os_2 = os_2;
        this.head = head;
        this.post = post;
        this.cmap = cmap;
    }

    public SimpleReference write(RefNumberGenerator refNumGen, TextFileWriter writer, String subsetName,
            SimpleReference progRef) {
        int refNumber = refNumGen.getRefNumber();
        StringBuffer sb = new StringBuffer(1024);

        sb.append(new StringBuffer().append("").append(refNumber).append(" 0 obj\n").toString());
        sb.append("<</Type /FontDescriptor\n");
        sb.append(new StringBuffer().append("/CapHeight ").append(scaleValue(os_2.getCapHeight())).append("\n").toString());
        sb.append(new StringBuffer().append("/Ascent ").append(scaleValue(os_2.getTypoAscender())).append("\n").toString());
        sb.append(new StringBuffer().append("/Descent ").append(scaleValue(os_2.getTypoDescender())).append("\n").toString());
        sb.append(new StringBuffer().append("/ItalicAngle ").append(TextUtils.roundNumber(post.getItalicAngle())).append("\n").toString());
        // Written as the fixed value 80, not taken from the font.
        sb.append("/StemV 80\n");
        sb.append(new StringBuffer().append("/FontFile2 ").append(progRef.refNumber).append(" 0 R\n").toString());
        // Bounding box from head's minimum and maximum values, each scaled on its own.
        sb.append(new StringBuffer().append("/FontBBox [").append(scaleValue(head.getXMin())).append(" ").append(scaleValue(head.getYMin())).append(" ").append(scaleValue(head.getXMax())).append(" ").append(scaleValue(head.getYMax())).append("]\n").toString());
        sb.append(new StringBuffer().append("/FontName /").append(subsetName).append("\n").toString());
        sb.append(new StringBuffer().append("/Flags ").append(getFlags()).append("\n").toString());
        sb.append(">>\n");
        sb.append("endobj\n");

        int offset = writer.write(sb.toString());
        return new SimpleReference(refNumber, offset);
    }

    /**
     * Integer division truncates toward zero: 1409 with 2048 units per em gives 1409000 / 2048 =
     * 687, and -434 gives -211.
     */
    private int scaleValue(int value) {
        return value * 1000 / head.getUnitsPerEm();
    }

    /**
     * Starts at 4 for a symbolic cmap or 32 otherwise, then sets bit 18 for bold, bit 6 for italic
     * and bit 0 for fixed pitch. Example: a non-symbolic bold italic font gives 32 | 262144 | 64 =
     * 262240.
     */
    private int getFlags() {
        int flags = 0;
        if (cmap.isSymbolic()) {
            flags = 4;
        } else {
            flags = 32;
        }

        if (head.isBold()) {
            flags |= 1 << 18;
        }

        if (head.isItalic()) {
            flags |= 1 << 6;
        }

        if (post.getIsFixedPitch()) {
            flags |= 1;
        }

        return flags;
    }
}
