/*
 * Holds one raster image and writes it into the PDF output as an RGB image XObject. The pixels are
 * read back from the blob, packed into 8-bit RGB triples, deflated, and wrapped in the object
 * dictionary and stream. write runs under a per-image monitor and returns the object number
 * together with the byte offset the writer reported for the object.
 */
package lorvotec.pdfgenerator.images;

import lorvotec.pdfgenerator.references.SimpleReference;
import lorvotec.pdfgenerator.utils.ByteArrayContainer;
import lorvotec.pdfgenerator.utils.ByteBufferBuilder;
import lorvotec.pdfgenerator.utils.Encryptor;
import lorvotec.pdfgenerator.utils.TextFileWriter;
import lorvotec.pdfgenerator.utils.TextUtils;
import lorvotec.pdfgenerator.utils.ZipDeflater;

import m2.ocean.io.RandomPixelAccessor;

import ocean.common.Err;
import ocean.common.Monitor;

import schema.runtime.datatypes.SchemaBinary;

public class Image
{
   private final int height;
   private final int width;
   private final SchemaBinary image;
   private final int refNumber;

   /**
    * Serialises calls to write on this image.
    */
   private final Monitor lock = new Monitor();

   public Image(final int refNumber, final int height, final int width, final SchemaBinary image)
   {
      Err.errN(image);
      this.refNumber = refNumber;
      this.height = height;
      this.width = width;
      this.image = image;
   }


   public int getRefNumber()
   {
      return refNumber;
   }

   /**
    * Returns null when no pixel accessor can be built for the blob; the caller then writes a
    * zero-length stream.
    */
   private ByteArrayContainer tryPrepareData()
   {
      final RandomPixelAccessor acc = RandomPixelAccessor.tryCreate(image.get());
      if (acc == null)
      {
         Err.info("Unable to create image pixel accessor");
         return null;
      }

      // The decoded size must match the declared width and height, because the dictionary below
      // advertises those values.
      Err.ensure(acc.getWidth() == width && acc.getHeight() == height);

      // Three bytes per pixel, so a 4 by 2 image needs 24 bytes, written row by row from the top.
      final ByteBufferBuilder sbb = new ByteBufferBuilder(3 * width * height);

      for(int y=0; y<height; y++)
      {
         for (int x = 0; x < width; x++)
         {
            final int pixel = acc.getPixel(x, y);
            // Only the low 24 bits are used: pixel 0x00336699 gives r 0x33, g 0x66 and b 0x99, and
            // any alpha byte is dropped.
            final byte r = (byte)((pixel >> 16) & 0xFF);
            final byte g = (byte)((pixel >> 8) & 0xFF);
            final byte b = (byte)(pixel & 0xFF);

            sbb.append(r);
            sbb.append(g);
            sbb.append(b);
         }
      }

      return sbb.dispose();
   }

   public SimpleReference write(final TextFileWriter writer, final Encryptor encrOrNull)
   {
      synchronized(lock)
      {
         final ByteBufferBuilder sb = new ByteBufferBuilder(2048);

         final ByteArrayContainer prepDataOrNull = tryPrepareData();

         // These stay null and 0 when pixel data could not be prepared, so /Length is 0.
         byte output[] = null;
         int compressedDataLength = 0;

         if (prepDataOrNull != null)
         {
            // The output buffer size is computed by ZipDeflater from the uncompressed length; only
            // the first compressedDataLength bytes are written.
            output = new byte[ZipDeflater.countBufferSize(prepDataOrNull.count)];

            final ZipDeflater deflater = new ZipDeflater();

            compressedDataLength = deflater.deflate(prepDataOrNull, output);

            deflater.end();
         }

         // The object number and the generation 0 written here are the same ones passed to the
         // encryption call below.
         sb.append(refNumber + " 0 obj\n")
               .append("<</Type /XObject\n")
               .append("/Length " + compressedDataLength + "\n")
               .append("/Filter /FlateDecode\n")
               .append("/BitsPerComponent 8\n")
               .append("/ColorSpace /DeviceRGB\n")
               .append("/Subtype /Image\n")
               .append("/Height " + height + "\n")
               .append("/Width " + width + "\n")
               .append(">>\n")
               .append("stream\n");

         TextUtils.writeEncBytes(output, compressedDataLength, sb, encrOrNull, refNumber, 0);

         sb.append("\nendstream\n")
               .append("endobj\n");

         // The writer returns the byte offset of this object, which the returned reference carries
         // for the cross-reference table.
         final int offset = writer.write(sb.dispose());

         return new SimpleReference(refNumber, offset);
      }
   }
}
