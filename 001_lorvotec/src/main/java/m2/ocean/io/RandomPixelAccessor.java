/*
 * Decodes image bytes once with ImageIO into a BufferedImage and serves width, height and ARGB
 * pixel reads from it; the private constructor lets instances exist only for images that decoded.
 */
package m2.ocean.io;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Random access to the pixels of an encoded image (any format ImageIO reads).
 */
public class RandomPixelAccessor {
	private final BufferedImage image;

	private RandomPixelAccessor(BufferedImage image) {
		this.image = image;
	}

	/**
	 * Returns null when the bytes are not an image that can be decoded.
	 */
	public static RandomPixelAccessor tryCreate(byte[] data) {
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
			// ImageIO.read returns null when no installed reader recognises the format.
			return image == null ? null : new RandomPixelAccessor(image);
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	/**
	 * The pixel as ARGB.
	 */
	public int getPixel(int x, int y) {
		// Coordinates outside the image make getRGB throw.
		return image.getRGB(x, y);
	}
}
