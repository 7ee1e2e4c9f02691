/*
 * Decodes image bytes into ARGB BufferedImages and keeps them in a size-bounded GenericCache keyed
 * by the SchemaBinary that held the bytes. tryProcessImage looks the key up first and calls
 * tryInsertImage only on a miss. tryInsertImage decodes through tryGetBufferedImage, copies the
 * result into an ARGB image and offers an entry wrapping it to the cache. Each entry reports its
 * own byte estimate to the cache and flushes its image when the cache disposes it.
 */
package lorvotec.ui.lorvotecCompLib.j2se.image;

import lorvotec.ui.compLib.base.Cacheable;
import lorvotec.ui.compLib.base.GenericCache;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import schema.runtime.datatypes.SchemaBinary;

public class ImageCache {

    /**
     * Cache entry holding a decoded image or null, plus the byte size the cache counts against its
     * limit.
     */
    private static class ImageCacheEntry implements Cacheable {

        private final BufferedImage biOrNull;
        private final int size;

        public ImageCacheEntry(BufferedImage biOrNull, int size) {
            this.biOrNull = biOrNull;
            this.size = size;
        }

        @Override
        public int getSize() {
            return size;
        }

        @Override
        public Object tryGetValue() {
            return biOrNull;
        }

        @Override
        public void dispose() {
            BufferedImage bi = biOrNull;
            if (bi != null) {
                bi.flush();
            }
        }

    }

    final private GenericCache gc;
    final private int cacheSize;

    private ImageCache() {
        // The budget is 1024 * 1024 * 64 = 67,108,864 bytes, in the same units as each entry's
        // getSize.
        int maxCacheSize = 1024 * 1024 * 64;
        cacheSize = maxCacheSize;
        gc = GenericCache.create(cacheSize);
    }

    public static ImageCache create() {
        return new ImageCache();
    }

    public BufferedImage tryProcessImage(int w, int h, SchemaBinary data) {
        Cacheable cachedImage = gc.tryGet(data);
        if (cachedImage == null) {
            cachedImage = tryInsertImage(w, h, data);
        }
        // The value may be null when the bytes could not be decoded.
        return (BufferedImage) cachedImage.tryGetValue();
    }

    private Cacheable tryInsertImage(int w, int h, SchemaBinary binaryData) {

        byte[] data = binaryData.get();

        BufferedImage bi = tryGetBufferedImage(data);
        BufferedImage biNew = null;
        if (bi == null) {
            biNew = null;
        } else {
            // Redrawing into TYPE_INT_ARGB gives every cached image the same four-bytes-per-pixel
            // layout, whatever layout the reader produced.
            biNew = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics gOrNull = biNew.getGraphics();
            if (gOrNull != null) {
                gOrNull.drawImage(bi, 0, 0, null);
                gOrNull.dispose();
            }
            // The decoded source is not needed once it has been copied, so its resources are
            // released here.
            bi.flush();
        }

        // The size comes from the caller's w and h, not from the decoded image: for w 100 and h 50
        // it is 100 * 50 * 4 = 20,000. An entry is built and offered to the cache even when the
        // image is null.
        final Cacheable cachedImage = new ImageCacheEntry(biNew, h * w * 4);
        return gc.tryPut(binaryData, cachedImage);
    }

    /**
     * @return BufferedImage or null
     */
    private BufferedImage tryGetBufferedImage(byte[] data) {

        BufferedImage bi = null;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        try {
            // ImageIO.read returns null when no installed reader recognizes the bytes, and any
            // exception also ends in null; the finally block closes the stream on every path.
            bi = ImageIO.read(bais);
        } catch (IOException e) {
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            tryCloseStream(bais);
        }

        return bi;
    }

    private void tryCloseStream(ByteArrayInputStream baisOrNull) {

        if (baisOrNull == null) {
            return;
        }

        try {
            baisOrNull.close();
        } catch (IOException e) {
        }
    }
}
