/*
 * Combines a paragraph cache and a chart cache behind the ElemLayouter interface and forwards each
 * request to the matching cache. clearDirty sweeps both, so unused entries of either kind are
 * dropped at the same point between passes.
 */
package lorvotec.geom.layout.base;

import lorvotec.geom.chart.intf.types.desc.ChartWithData;
import lorvotec.geom.chart.intf.types.doc.VChartRgn;
import lorvotec.geom.data.formating.ParSelAccessor;
import lorvotec.geom.fontms.FontMS;
import lorvotec.geom.layout.types.LParLinePtr;
import lorvotec.geom.layout.types.SingleParRgn;
import lorvotec.geom.layout.typeset.LayDim;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.ParLinePtr;

public class CachedElemLayouter implements ElemLayouter {
	
	private CachedParLayouter parLayouter;
	private CachedChartLayouter chartLayouter;

	public CachedElemLayouter() {
		parLayouter = new CachedParLayouter();
		chartLayouter = new CachedChartLayouter();		
	}
	
	public SingleParRgn tryLayoutPar(RDOM.ParNode node, LayDim dim,
			ParSelAccessor sel, ParLinePtr ptr,
			LParLinePtr nextBreakOrNull, boolean showHidden) {
		return parLayouter.tryLayout( node, dim, sel, ptr, nextBreakOrNull, showHidden );
	}

	public VChartRgn layoutChart(ChartWithData chart, FontMS fms) {
		return chartLayouter.layout( chart, fms );
	}
	
	/**
	 * Both caches share one sweep point, so an element skipped during a pass is dropped from
	 * whichever cache holds it.
	 */
	public void clearDirty() {
		parLayouter.clearDirty();
		chartLayouter.clearDirty();
	}
	
}
