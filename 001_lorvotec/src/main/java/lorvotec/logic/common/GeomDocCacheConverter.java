/*
 * Wraps a logic-layer document cache as the geometry layer's GeomDocCache. The wrapper keeps the
 * given cache in a field and forwards every getPage call with all six arguments unchanged,
 * returning its page and next break as they come.
 */
package lorvotec.logic.common;

import lorvotec.geom.intf.GeomDocCache;
import lorvotec.geom.intf.types.PageBreaks;
import lorvotec.geom.intf.types.PageWithNextBreak;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.reportschema.RSLinePtr;

public class GeomDocCacheConverter {


    public static GeomDocCache createGeomDocCache(final lorvotec.logic.intf.GeomDocCache logicCache) {

        return new GeomDocCache() {

            final private lorvotec.logic.intf.GeomDocCache cache = logicCache;

            @Override
            public PageWithNextBreak getPage(ReportWithData rd, RSLinePtr ptr, int pageNo, int pagesCount, PageBreaks pbreaks, boolean editHeaderFooter) {
                return cache.getPage(rd, ptr, pageNo, pagesCount, pbreaks, editHeaderFooter);
            }

        };
    }

}
