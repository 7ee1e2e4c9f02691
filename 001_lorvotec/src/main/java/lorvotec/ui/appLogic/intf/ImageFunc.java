/*
 * Declares a single query that returns an ImageSize.
 */
package lorvotec.ui.appLogic.intf;

import lorvotec.logic.intf.types.ImageSize;

public interface ImageFunc {
    ImageSize tryGetImageSize();     
}
