/*
 * Records gradient rectangles under fresh reference numbers, then writes one Gradient object per
 * rectangle and links each to the shading function reference at the same index. Every addRefNumber
 * call must come before tryWrite, so that index i in each array already holds its rectangle when
 * the function references are paired with it.
 */
package lorvotec.pdfgenerator.elements;

import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;
import lorvotec.renderschema.NumberArray;

import java.util.ArrayList;

import ocean.common.Monitor;

public class Gradients   {
    private final Monitor lock = new Monitor();
    private final RefNumberGenerator refNumGen;
    /**
     * Parallel arrays: index i of refNumbers, x, y, w and h all belong to the same addRefNumber
     * call.
     */
    private NumberArray refNumbers = new NumberArray();
    private NumberArray x = new NumberArray();
    private NumberArray y = new NumberArray();
    private NumberArray w = new NumberArray();
    private NumberArray h = new NumberArray();

    public Gradients(RefNumberGenerator refNumGen) {
        this.refNumGen = refNumGen;
        this.refNumbers = NumberArray.EMPTY;
    }

    /**
     * Draws a new reference number and stores it with the rectangle. Page content can use the
     * returned number before the gradient object itself is written.
     */
    public int addRefNumber(double xc, double yc, double wc, double hc) {
        int refNum = refNumGen.getRefNumber();
        this.refNumbers = this.refNumbers.add(refNum);
        this.x = this.x.add(xc);
        this.y = this.y.add(yc);
        this.w = this.w.add(wc);
        this.h = this.h.add(hc);

        return refNum;
    }

    /**
     * Writes gradients for the first funcRefsOrNull.length entries and pairs entry i with the i-th
     * recorded rectangle. It returns null if the array or any entry in it is null, and otherwise
     * returns the written references in recording order.
     */
    public SimpleReference[] tryWrite(TextFileWriter write, SimpleReference[] funcRefsOrNull) {
        TextFileWriter writer = write;

        if (funcRefsOrNull == null) {
            return null;
        }

        double cordX = 0;
        double cordY = 0;
        double cordW = 0;
        double cordH = 0;
        ArrayList refList = new ArrayList();
        refList.clear();

        for (int i = 0; i < funcRefsOrNull.length; i++) {
            cordX = this.x.get(i);
            cordY = this.y.get(i);
            cordW = this.w.get(i);
            cordH = this.h.get(i);
            SimpleReference functionRef = funcRefsOrNull[i];

            if (functionRef == null) {
                return null;
            } else {
                // NumberArray stores the reference number as a floating value, so the cast gives
                // back the integer from getRefNumber.
                int gradientRefNumber = (int)this.refNumbers.get(i);
                int functionRefNumber = functionRef.getRefNumber();
                Gradient gradient = new Gradient(gradientRefNumber, functionRefNumber, cordX, cordY, cordW, cordH);
                refList.add(gradient.write(writer));
            }
        }

        return (SimpleReference[])refList.toArray(new SimpleReference[refList.size()]);
    }

}
