/*
 * Builds an RSImage from an image file by asking a MyImageIO, JavaImageIO when made through
 * create, first for the pixel size and then for the image data. It returns null if either step
 * fails.
 */
package lorvotec.ui.lorvotecCompLib.j2se.intf;

import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.RSImage;
import lorvotec.ui.compLib.types.Extensions;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.lorvotecCompLib.base.ImageFactory;
import lorvotec.ui.lorvotecCompLib.base.MyImageIO;
import lorvotec.ui.lorvotecCompLib.j2se.image.JavaImageIO;

import schema.runtime.datatypes.SchemaBinary;

public class AwtImageFactory implements ImageFactory {

    private MyImageIO imIO;

    private AwtImageFactory(MyImageIO imIO) {
        this.imIO = imIO;
    }

    public static ImageFactory create() {
        return new AwtImageFactory(JavaImageIO.create());
    }

    @Override
    public RSImage tryCreateImage(FSPath path) {

        // The size is read before the data, so the file is opened twice, and a file that cannot be
        // measured is never fully decoded.
        Dim dim = imIO.tryGetImageSize(path);

        if (dim == null) {
            return null;
        }

        SchemaBinary data = imIO.tryReadData(path);

        if (data == null) {
            return null;
        }

        int width = dim.getW();
        int height = dim.getH();
        // Both lengths are in pixels and equal the measured width and height.
        Length hSize = LengthHelper.createPx(width);
        Length vSize = LengthHelper.createPx(height);
        return RSImage.create(width, height, hSize, vSize, data);

    }

    @Override
    public Extensions getSupportedExts() {
        return imIO.getSupportedExts();
    }

}
