/*
 * Bundles the name model, image and component handle of one tab. The constructor casts the name
 * model's current value to String, so it fails on any other type. It passes that value, the image
 * and the handle to Err.errN before storing them.
 */
package lorvotec.ui.compLib.base;

import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.types.ImageOption;

import ocean.common.Err;
import ocean.models.Model;

public class Tab {
  public final ImageOption image;
  public final CompHandle handle;
  public final Model nameM; 

  public Tab(Model nameM, ImageOption image, CompHandle handle){
    Err.errN((String)nameM.get(), image, handle);
    this.nameM = nameM;
    this.image = image;
    this.handle = handle;
  }
}
