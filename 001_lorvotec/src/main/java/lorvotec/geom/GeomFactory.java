/*
 * Static factory that hands out the core Geom, a CaretUtils helper and a GeomDocCache through
 * their interfaces, so callers never name the impl classes.
 */
package lorvotec.geom;

import lorvotec.geom.fontms.FontMS;
import lorvotec.geom.impl.CaretUtilsImpl;
import lorvotec.geom.impl.GeomDocCacheImpl;
import lorvotec.geom.impl.GeomImpl;
import lorvotec.geom.intf.CaretUtils;
import lorvotec.geom.intf.Geom;
import lorvotec.geom.intf.GeomDocCache;

/**
 * Фабрика для создания ядра.
 */
public class GeomFactory {
    public static Geom create(FontMS fm, GeomDocCache geomDocCache) {
        return new GeomImpl(fm, geomDocCache);
    }

    public static CaretUtils createCaretUtils() {
        return new CaretUtilsImpl();
    }

    /**
     * The cache built here is what create takes as its second argument.
     */
    public static GeomDocCache createGeomDocCache(FontMS fm) {
        return new GeomDocCacheImpl(fm);
    }
}
