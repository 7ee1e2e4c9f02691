/*
 * Reads image files with the standard ImageIO readers. It reads either only far enough to learn
 * the width and height, or fully, in which case the image is redrawn as ARGB and re-encoded as PNG
 * bytes wrapped in SchemaBinary. Both file methods open a FileImageInputStream, take the first
 * reader that recognizes it and use the image at the reader's minimum index. They then dispose the
 * reader and close the stream, and each failure along the way returns null. getSupportedExts turns
 * the installed readers' format names into a deduplicated list of short lowercase extensions.
 */
package lorvotec.ui.lorvotecCompLib.j2se.image;

import lorvotec.ui.compLib.types.Extensions;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.lorvotecCompLib.base.MyImageIO;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileImageInputStream;

import schema.runtime.datatypes.SchemaBinary;

public class JavaImageIO implements MyImageIO {

    private JavaImageIO() {
    }

    public static MyImageIO create() {
        return new JavaImageIO();
    }

    /**
     * Used on error paths, where an IOException from close would add nothing to the null already
     * being returned.
     */
    private static void closeQuietly(FileImageInputStream fiis) {
        try {
            fiis.close();
        } catch (IOException e) {
        }
    }

    /**
     * @return null upon failure
     */
    public Dim tryGetImageSize(FSPath path) {
        int w = 0;
        int h = 0;

        File f = new File(path.getPath());

        // Create an image input stream on the image
        FileImageInputStream fiis;
        try {
            fiis = new FileImageInputStream(f);
        } catch (FileNotFoundException e1) {
            return null;
        } catch (IOException e1) {
            return null;
        }

        // Find all image readers that recognize the image format
        Iterator it = ImageIO.getImageReaders(fiis);
        int idx = 0;

        if (!it.hasNext()) {
            closeQuietly(fiis);
            return null;
        }

        // Use the first reader
        ImageReader ir = (ImageReader) it.next();

        // Stream the image contents only as far as
        // reading profile of image
        ir.setInput(fiis);

        // The minimum index selects the first image in the file; a file holding several images is
        // measured or read by that one only.
        idx = ir.getMinIndex();

        try {
            // getHeight and getWidth need only the header of the chosen image, so the pixels are
            // not decoded here.
            h = ir.getHeight(idx);
            w = ir.getWidth(idx);
        } catch (IOException e2) {
            ir.dispose();
            closeQuietly(fiis);
            return null;
        }
        // The reader is disposed before the stream is closed, since setInput bound it to that
        // stream.
        ir.dispose();

        // Close the stream
        try {
            fiis.close();
        } catch (IOException e3) {
        }

        return Dim.create(w, h);

    }

    /**
     * Redraws the image into ARGB and encodes it as PNG, so whatever format the file had, the
     * returned bytes are PNG; returns null if encoding fails.
     */
    private byte[] tryConvert(BufferedImage bi) {
        BufferedImage biNew = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics g = biNew.getGraphics();
        g.drawImage(bi, 0, 0, null);
        g.dispose();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            ImageIO.write(biNew, "png", baos);
        } catch (IOException e) {
            return null;
        }

        biNew.flush();

        byte[] tmp = baos.toByteArray();
        try {
            baos.close();
            return tmp;
        } catch (IOException e1) {
            return null;
        }
    }

    /**
     * @return null upon failure or binary data of supported image format
     */
    @Override
    public SchemaBinary tryReadData(FSPath path) {

        File f = new File(path.getPath());

        // Create an image input stream on the image
        FileImageInputStream fiis;
        try {
            fiis = new FileImageInputStream(f);
        } catch (FileNotFoundException e1) {
            return null;
        } catch (IOException e1) {
            return null;
        }

        // Find all image readers that recognize the image format
        Iterator it = ImageIO.getImageReaders(fiis);
        int idx = 0;

        if (!it.hasNext()) {
            closeQuietly(fiis);
            return null;
        }

        // Use the first reader
        ImageReader ir = (ImageReader) it.next();

        ir.setInput(fiis);

        idx = ir.getMinIndex();

        BufferedImage bi;
        try {
            // Unlike the size query, this decodes all pixels of the first image; any exception,
            // not only IOException, becomes null.
            bi = ir.read(idx);
        } catch (IOException e2) {
            ir.dispose();
            closeQuietly(fiis);
            return null;
        } catch (Exception e) {
            ir.dispose();
            closeQuietly(fiis);
            return null;
        }
        ir.dispose();

        // Close the stream
        try {
            // Here a failed close makes the whole read fail, whereas tryGetImageSize ignores it.
            fiis.close();
        } catch (IOException e2) {
            return null;
        }

        byte[] tmpArr = tryConvert(bi);

        if (tmpArr == null) {
            return null;
        }

        return SchemaBinary.create(tmpArr);

    }

    public Extensions getSupportedExts() {
        java.util.HashMap<String, String> extsMap = new HashMap<String, String>();

        String[] formNames = ImageIO.getReaderFormatNames();

        for (int i = 0; i < formNames.length; i++) {

            // Names are lowercased and cut to four characters, and the map keeps one copy of each:
            // "JPG" and "jpg" both become "jpg", and a name such as "jpeg2000" becomes "jpeg".
            String name = formNames[i].toLowerCase();

            if (name.length() > 4) {
                name = name.substring(0, 4);
            }

            extsMap.put(name, name);

        }

        Extensions exts = new Extensions();
        Iterator it = extsMap.values().iterator();

        while (it.hasNext()) {
            // The result of add is reassigned on each step and becomes the collection used for the
            // next name.
            exts = exts.add((String) it.next());
        }

        return exts;
    }

}
