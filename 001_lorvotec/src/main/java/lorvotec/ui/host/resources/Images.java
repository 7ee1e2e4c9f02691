/*
 * Supplies the application's cursors, logo and icon sets. Each icon set is cut from one horizontal
 * strip image per size, 16 or 32 pixels square, loaded through ImageHelper relative to this class.
 * When a strip can't be loaded, the matching set from Icons is returned instead. The Class object
 * used for loading is resolved by name once and cached in imagesClass.
 */
package lorvotec.ui.host.resources;

import lorvotec.ui.host.resources.cursors.j2se.Cursors;
import lorvotec.ui.host.resources.helper.ImageHelper;
import lorvotec.ui.host.resources.icons.Icons;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class Images {

	public static Cursor[] getCursors() {
		return Cursors.getCursors();
	}


	/**
	 * Always returns a one-element array; the element is null if the logo can't be loaded.
	 */
	public static Image[] getAppImages() {
		Image[] images = new Image[1];
		Image img = tryGetAppImage("logo_horiz.png");
		images[0] = img;
		return images;
	}

	public static Image[] getImages() {

		final int ICON_SIZE = 16;
		final String IMAGE_FILE = "Images.png";
		Image[] images = tryGetImages(IMAGE_FILE, "ui/lorvotec/ui/host/resources/" + IMAGE_FILE, ICON_SIZE);
		if (images != null)
			return images;
		else
		    return Icons.getIcons();
	}


	public static Image[] getImages32x32() {
		final int ICON_SIZE = 32;
		final String IMAGE_FILE = "Images32x32.png";
		Image[] images = tryGetImages(IMAGE_FILE, "ui/lorvotec/ui/host/resources/" + IMAGE_FILE, ICON_SIZE);
		if (images != null)
			return images;
		else
			return Icons.getIcons32x32();
	}

    /**
     * Splits the strip into width / ICON_SIZE square tiles, read left to right along the top row;
     * leftover pixels narrower than one tile are dropped. Example: a 100-pixel-wide strip at size
     * 16 gives 6 icons at x offsets 0 to 80. The strip must be at least ICON_SIZE tall, or
     * getSubimage throws.
     */
    private static Image[] tryGetImages(String res, String path, int ICON_SIZE){
        BufferedImage bufferedImage = ImageHelper.tryGetBufferedImage(
        		Images.imagesClass == null
					? (Images.imagesClass = classForName("lorvotec.ui.host.resources.Images"))
					: Images.imagesClass, res, path);
		    if (bufferedImage == null){
		    	return null;
		    } else {
		    	int offset_x = 0;
		    	int nicons = bufferedImage.getWidth() / ICON_SIZE;
		    	Icons.checkIcons(nicons);
		    	Image[] images = new Image[nicons];
		    	for (int i = 0; i < images.length; i++) {
		    		BufferedImage icon = bufferedImage.getSubimage(offset_x, 0, ICON_SIZE, ICON_SIZE);
		    		images[i] = icon;	
		    		offset_x += ICON_SIZE;
		    	}
		    	return images;
		    }
    }
	

	/**
	 * Passes the bare file name and the resources directory to ImageHelper; a null from it is
	 * returned as null.
	 */
	public static Image tryGetAppImage(String filename) {
        String s = "ui/lorvotec/ui/host/resources/";
		BufferedImage image = ImageHelper.tryGetBufferedImage(
				Images.imagesClass == null
					? (Images.imagesClass = classForName("lorvotec.ui.host.resources.Images"))
					: Images.imagesClass, filename, s
		);
		return image;
	}

	static Class imagesClass;

	static Class classForName(String s) {
		Class cls = null;
		try {
			cls = Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return cls;
	}

}
