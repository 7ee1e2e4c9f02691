/*
 * Supplies three ElemLayouter strategies. One calls the paragraph and chart layouters directly
 * every time, one caches results between passes, and one lays out paragraphs fully but computes
 * only each chart's size.
 */
package lorvotec.geom.layout.base;

import lorvotec.geom.chart.intf.types.desc.ChartWithData;
import lorvotec.geom.chart.intf.types.doc.VChartRgn;
import lorvotec.geom.chart.layout.VChartLayouter;
import lorvotec.geom.data.formating.ParSelAccessor;
import lorvotec.geom.fontms.FontMS;
import lorvotec.geom.layout.types.LParLinePtr;
import lorvotec.geom.layout.types.SingleParRgn;
import lorvotec.geom.layout.typeset.LayDim;
import lorvotec.geom.layout.typeset.tokens;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.ParLinePtr;

public class ElemLayouterFactory {

	public static ElemLayouter createSimple() {
		return new ElemLayouter() {
			
			public SingleParRgn tryLayoutPar(RDOM.ParNode node, LayDim dim, 
					ParSelAccessor sel, ParLinePtr ptr,
					LParLinePtr nextBreakOrNull, boolean showHidden) {
				return tokens.tryLayout(node, dim, sel, ptr, nextBreakOrNull, showHidden);
			}

			public VChartRgn layoutChart(ChartWithData chart, FontMS fms) {
				return VChartLayouter.layout(chart, fms);
			}
		};
	}
	
	/**
	 * Returns the concrete type so that callers can reach clearDirty, which the interface does not
	 * declare.
	 */
	public static CachedElemLayouter createCached() {
		return new CachedElemLayouter();
	}
	
	public static ElemLayouter createSizeOnly() {
		return new ElemLayouter() {
			
			public SingleParRgn tryLayoutPar(RDOM.ParNode node, LayDim dim, 
					ParSelAccessor sel, ParLinePtr ptr,
					LParLinePtr nextBreakOrNull, boolean showHidden) {
				return tokens.tryLayout(node, dim, sel, ptr, nextBreakOrNull, showHidden);
			}

			public VChartRgn layoutChart(ChartWithData chart, FontMS fms) {
				// Only the chart's size is computed, and the font measurer is not used.
				return VChartLayouter.layoutSize(chart);
			}
		};
	}
	
}
