/*
 * Holds four AWT arrays (images, 32x32 images, cursors and app images) and hands out entries by
 * index. Only images and cursors are null-checked when the set is built. Each getter checks only
 * the upper bound of the index through Err.ensure.
 */
package lorvotec.ui.framework;

import java.awt.Cursor;
import java.awt.Image;

import ocean.common.Err;

public final class ImageSet {
  private final java.awt.Image[] images;
  private final java.awt.Cursor[] cursors;
  private final java.awt.Image[] images32x32;
  private final java.awt.Image[] appImages;

  public ImageSet(
    java.awt.Image[] images,
    java.awt.Image[] images32x32,
    java.awt.Cursor[] cursors,
    java.awt.Image[] appImages)
  {
    Err.errN(images);
    Err.errN(cursors);

    this.images = images;
    this.cursors = cursors;
    this.images32x32 = images32x32;
    this.appImages = appImages;
  }

  /**
   * Can return a null entry, and callers must handle that.
   */
  public java.awt.Image tryGetAppImage(int index) {
    Err.ensure(index < appImages.length);
    return appImages[index];
  }

  public java.awt.Image getImage(int index) {
    Err.ensure(index < images.length);
    return images[index];
  }

  /**
   * Unlike getImage, this rejects a null entry, so every index requested here needs a 32x32 image.
   */
  public java.awt.Image getImage32x32(int index) {
    Err.ensure(index < images.length);
    java.awt.Image image = images32x32[index];
    Err.errN(image);
    return image;
  }

  public java.awt.Cursor getCursor(int index) {
    Err.ensure(index < cursors.length);
    return cursors[index];
  }
}
