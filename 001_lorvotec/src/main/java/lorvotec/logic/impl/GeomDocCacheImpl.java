/*
 * Adapts the logic layer's FontMS to the geometry layer's document cache. The constructor converts
 * the FontMS once and builds the geometry cache, and getPage forwards each request to that cache
 * with its arguments unchanged.
 */
package lorvotec.logic.impl;

import lorvotec.geom.GeomFactory;
import lorvotec.geom.intf.types.PageBreaks;
import lorvotec.geom.intf.types.PageWithNextBreak;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.logic.common.FontMSConverter;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.GeomDocCache;
import lorvotec.reportschema.RSLinePtr;

public class GeomDocCacheImpl implements GeomDocCache
{
	/**
	 * Single geometry cache created in the constructor and used by every getPage call.
	 */
	private final lorvotec.geom.intf.GeomDocCache geomCache;
	
	public GeomDocCacheImpl(FontMS fontms)
	{
		this.geomCache = GeomFactory.createGeomDocCache(FontMSConverter.createGeomFontMS(fontms));
	}

	@Override
	public PageWithNextBreak getPage(ReportWithData rd, RSLinePtr ptr, int pageNo, int pagesCount, PageBreaks pbreaks, 
		boolean editHeaderFooter)
	{
		return geomCache.getPage(rd, ptr, pageNo, pagesCount, pbreaks, editHeaderFooter);
	}
}
