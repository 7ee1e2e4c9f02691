/*
 * Font reference made of a single object, whose one SimpleReference serves as both the main
 * reference and the only offset entry.
 */
package lorvotec.pdfgenerator.references;

public class T1FontReference implements FontReference
{
   public final SimpleReference ref;

   public T1FontReference(final SimpleReference ref)
   {
      this.ref = ref;
   }

   public SimpleReference getMainReference()
   { return ref; }

   public void processRefs(final int[] offsets)
   {
      ref.processRefs(offsets);
   }
}
