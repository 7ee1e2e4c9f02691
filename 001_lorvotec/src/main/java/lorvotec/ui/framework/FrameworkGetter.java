/*
 * Static accessors that reach from framework objects down to the AWT component or image behind
 * them, and adapt a CompHandle to the Disposable interface.
 */
package lorvotec.ui.framework;

import java.awt.Component;
import java.awt.Image;

import ocean.common.Disposable;

public class FrameworkGetter {
  public static Component getNativeComp(Comp comp) { return comp.icomp.getNativeComp(); }
  public static Image getNativeImage(ImageSet imageSet, lorvotec.ui.framework.types.Image image) {
    return imageSet.getImage(image.getIndex());
  }

  public static Disposable getCompHandleDisp(final CompHandle handle) {
    return new Disposable() { public void dispose() { handle.dispose(); } };
  }
}
