/*
 * Collects every reference reachable from the page tree object: pages, fonts, images, optional
 * gradients and functions, the alpha object and calRgb. processRefs writes each one's offset into
 * the shared table by object number.
 */
package lorvotec.pdfgenerator.references;

public class PagesReference implements PdfReference
{
   public final SimpleReference mainRef;
   public final PageReference pageRefs[];
   public final FontReference fontRefs[];
   /**
    * These two arrays may be null, and processRefs skips them when they are. The other arrays and
    * single references are read without a null check.
    */
   public final SimpleReference[] gradientRefsOrNull,functionRefsOrNull;
   public final SimpleReference alphaRef;
   public final SimpleReference imageRefs[];
   public final SimpleReference calRgb;

   public PagesReference(final SimpleReference mainRef, final PageReference[] pageRefs, final FontReference[] fontRefs,
         final SimpleReference[] imageRefs, final SimpleReference[] gradientRefsOrNull, final SimpleReference[] functionRefsOrNull,
         final SimpleReference alphaRef, final SimpleReference calRgb)
   {
      this.mainRef = mainRef;
      this.pageRefs = pageRefs;
      this.fontRefs = fontRefs;
      this.imageRefs = imageRefs;
      this.gradientRefsOrNull = gradientRefsOrNull;
      this.functionRefsOrNull = functionRefsOrNull;
      this.alphaRef = alphaRef;
      this.calRgb = calRgb;
   }

   /**
    * Each reference writes only its own slot, so the order of these loops does not change the
    * result.
    */
   public void processRefs(final int[] offsets)
   {
      mainRef.processRefs(offsets);

      for(int i = 0; i < pageRefs.length; i++)
      {
         pageRefs[i].processRefs(offsets);
      }

      if (gradientRefsOrNull != null)
      {
         for (int i = 0; i < gradientRefsOrNull.length; i++)
         {
             gradientRefsOrNull[i].processRefs(offsets);
         }
      }

      if (functionRefsOrNull != null)
      {
         for (int i = 0; i < functionRefsOrNull.length; i++)
         {
             functionRefsOrNull[i].processRefs(offsets);
         }
      }

      for (int i = 0; i < fontRefs.length; i++)
      {
         fontRefs[i].processRefs(offsets);
      }

      for (int i = 0; i < imageRefs.length; i++)
      {
         imageRefs[i].processRefs(offsets);
      }

      // Unlike the gradient and function arrays, alphaRef and calRgb are always processed and must
      // be non-null.
      alphaRef.processRefs(offsets);

      calRgb.processRefs(offsets);
   }
}
