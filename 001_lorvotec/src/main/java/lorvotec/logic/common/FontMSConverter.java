/*
 * Adapts the logic layer's font metrics source to the geometry layer's FontMS interface. Each
 * getFontMetrics call asks the wrapped source for that font, boldness and italic setting, and
 * wraps the result in a geometry FontM whose every method forwards to it. Nothing is cached here,
 * so each call reaches the wrapped source.
 */
package lorvotec.logic.common;

import lorvotec.geom.fontms.FontMS;

public class FontMSConverter {


    public static FontMS createGeomFontMS(final lorvotec.logic.intf.FontMS fontms) {
        return new FontMS() {

            @Override
            public FontM getFontMetrics(String font, boolean bold, boolean italic) {

                final lorvotec.logic.intf.FontMS.FontM fontm = fontms.getFontMetrics(font, bold, italic);

                return new FontM() {

                    public int getScale() {
                        return fontm.getScale();
                    }

                    public int getAscent() {
                        return fontm.getAscent();
                    }

                    public int getDescent() {
                        return fontm.getDescent();
                    }

                    public int getWidth(char ch) {
                        return fontm.getWidth(ch);
                    }

                    public String getFontName() {
                        return fontm.getFontName();
                    }

                };
            }

        };
    }

}
