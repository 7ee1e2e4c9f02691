/*
 * Renders chart descriptions to image bytes through ImageRenderer. It passes along the one
 * ImageCache created with the factory, so every renderAsBlob call on the same factory shares that
 * decoded-image cache.
 */
package lorvotec.ui.lorvotecCompLib.j2se.intf;

import lorvotec.logic.intf.FontMS;
import lorvotec.renderschema.ImageDesc;
import lorvotec.ui.lorvotecCompLib.base.ChartFactory;
import lorvotec.ui.lorvotecCompLib.j2se.helpers.ImageRenderer;
import lorvotec.ui.lorvotecCompLib.j2se.image.ImageCache;

import schema.runtime.datatypes.SchemaBinary;

public class AwtChartFactory implements ChartFactory {

    private ImageCache ic;

    public static AwtChartFactory create() {
        return new AwtChartFactory();
    }

    private AwtChartFactory() {
        ic = ImageCache.create();
    }

    @Override
    public SchemaBinary renderAsBlob(ImageDesc im, FontMS fms) {
        return ImageRenderer.renderAsBlob(im, fms, ic);
    }

}
