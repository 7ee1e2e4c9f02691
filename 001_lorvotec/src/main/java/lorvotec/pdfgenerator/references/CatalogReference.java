/*
 * Groups the catalog object's reference with the pages tree references, and passes processRefs on
 * to both so that all their offsets are filled.
 */
package lorvotec.pdfgenerator.references;

public class CatalogReference implements PdfReference
{
   public final SimpleReference mainRef;
   public final PagesReference pagesRef;

   public CatalogReference(final SimpleReference mainRef, final PagesReference pagesRef)
   {
      this.mainRef = mainRef;
      this.pagesRef = pagesRef;
   }

   public void processRefs(final int[] offsets)
   {
      mainRef.processRefs(offsets);
      pagesRef.processRefs(offsets);
   }
}
