/*
 * Maps parameter data types to numeric image codes, and image codes to framework image options.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.types.Image;
import lorvotec.ui.framework.types.ImageOption;

import ocean.common.Err;

public class ImageHelper {
    /**
     * Returns the image code for a value parameter's type; decimal and integer share one code, and
     * an error type or any other type throws.
     */
    public static int getValueParamImg(DataType param) {
        if (param.isBoolean()) {
            return 39;
        } else if (param.isDatetime() ) {
            return 37;
        } else if (param.isDecimal() ) {
            return 38;
        } else if (param.isInteger() ) {
            return 38;
        } else if (param.isString()) {
            return 40;
        } else if (param.isError()) {
            throw Err.err("Invalid parameter type");
        } else {
            throw Err.err("Invalid parameter type");
        }
    }

    public static final ImageOption EMPTY=ImageOption.createNone();
    /**
     * Code -1 means no image and returns the shared empty option; any other code is passed to the
     * framework to create the image.
     */
    public static ImageOption getImage(int img) {
        if (img==-1) return EMPTY;
        Image i=FrameworkCreator.createImage(img);
        return ImageOption.createImage(i);
    }
}
