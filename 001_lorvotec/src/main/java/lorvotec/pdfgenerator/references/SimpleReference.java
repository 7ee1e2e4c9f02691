/*
 * An object number paired with the byte offset at which that object was written.
 */
package lorvotec.pdfgenerator.references;

public class SimpleReference implements PdfReference
{
   public final int refNumber;
   public final int offset;

   public SimpleReference(final int refNumber, final int offset)
   {
      this.refNumber = refNumber;
      this.offset = offset;
   }

   public int getRefNumber()
   { return refNumber; }

   public void processRefs(final int[] offsets)
   {
      // Object numbers are 1-based, so refNumber 3 with offset 1200 sets offsets[2] to 1200. A
      // number below 1 or above offsets.length throws an index exception.
      offsets[refNumber-1] = offset;
   }
}
