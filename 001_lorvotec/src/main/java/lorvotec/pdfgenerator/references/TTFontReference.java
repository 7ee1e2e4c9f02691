/*
 * Holds the five objects written for one font: main, cmap, descriptor, file and program.
 * getMainReference exposes the main one, and processRefs fills in the offsets of all five.
 */
package lorvotec.pdfgenerator.references;

public class TTFontReference implements FontReference
{
   public final SimpleReference mainRef;
   public final SimpleReference cmapRef;
   public final SimpleReference descRef;
   public final SimpleReference fileRef;
   public final SimpleReference progRef;

   public TTFontReference(
      final SimpleReference mainRef,
      final SimpleReference cmapRef,
      final SimpleReference descRef,
      final SimpleReference fileRef,
      final SimpleReference progRef)
   {
      this.mainRef = mainRef;
      this.cmapRef = cmapRef;
      this.descRef = descRef;
      this.fileRef = fileRef;
      this.progRef = progRef;
   }

   /**
    * Every one of the five references must be non-null, because each is called without a check.
    */
   public void processRefs(final int[] offsets)
   {
      mainRef.processRefs(offsets);
      cmapRef.processRefs(offsets);
      descRef.processRefs(offsets);
      fileRef.processRefs(offsets);
      progRef.processRefs(offsets);
   }

   public SimpleReference getMainReference()
   { return mainRef; }
}
