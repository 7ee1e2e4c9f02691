/*
 * Pairs a page object's reference with its contents stream reference, and processRefs records the
 * offsets of both.
 */
package lorvotec.pdfgenerator.references;

public class PageReference implements PdfReference
{
   public final SimpleReference mainRef;
   public final SimpleReference contentsRef;

   public PageReference(final SimpleReference mainRef, final SimpleReference contentsRef)
   {
      this.mainRef = mainRef;
      this.contentsRef = contentsRef;
   }

   public void processRefs(final int[] offsets)
   {
      mainRef.processRefs(offsets);
      contentsRef.processRefs(offsets);
   }

}
