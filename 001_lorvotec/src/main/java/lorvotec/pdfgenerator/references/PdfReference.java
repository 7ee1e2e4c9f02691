/*
 * A written PDF object, or a group of them, that can record its byte offsets into an offsets table
 * indexed by object number.
 */
package lorvotec.pdfgenerator.references;

public interface PdfReference
{
   void processRefs(final int[] offsets);
}
