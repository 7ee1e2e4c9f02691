/*
 * Registers images for one document and hands out an object number per distinct blob. The blob
 * itself is the map key, so adding an equal blob again returns the existing number without drawing
 * a new one. write emits every registered image and collects the references; both methods share
 * one lock.
 */
package lorvotec.pdfgenerator.images;

import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.utils.Encryptor;
import lorvotec.pdfgenerator.utils.RefNumberGenerator;
import lorvotec.pdfgenerator.utils.TextFileWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import ocean.common.Monitor;

import schema.runtime.datatypes.SchemaBinary;

public class Images
{
   /**
    * Maps each SchemaBinary blob to its Image, relying on the blob's equals and hashCode.
    */
   private final HashMap images = new HashMap();
   private final RefNumberGenerator refNumGen;
   private final Monitor lock = new Monitor();

   public Images(final RefNumberGenerator refNumGen)
   {
      this.refNumGen = refNumGen;
   }

   /**
    * Only the first call for a given blob records height and width; later calls with different
    * sizes still return the first number.
    */
   public int addImage(final int height, final int width, final SchemaBinary imageBlob)
   {
      synchronized(lock)
      {
         Image img = (Image) images.get(imageBlob);
         if (img != null)
         {
            return img.getRefNumber();
         }

         final int refNumber = refNumGen.getRefNumber();
         img = new Image(refNumber, height, width, imageBlob);

         images.put(imageBlob, img);

         return refNumber;
      }
   }

   public SimpleReference[] write(final TextFileWriter writer, final Encryptor encrOrNull)
   {
      synchronized(lock)
      {
         final ArrayList refList = new ArrayList();
         // HashMap iteration order decides the order in which images are written, not the order in
         // which they were added.
         for (Iterator it = images.values().iterator(); it.hasNext();)
         {
            final Image image = (Image) it.next();
            final SimpleReference ref = image.write(writer, encrOrNull);
            refList.add(ref);
         }

         return (SimpleReference[]) refList.toArray(new SimpleReference[refList.size()]);
      }

   }
}
