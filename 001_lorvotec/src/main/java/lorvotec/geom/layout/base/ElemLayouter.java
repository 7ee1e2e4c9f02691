/*
 * Declares the two element layout operations: one for a paragraph slice starting at a line pointer
 * and one for a chart. Callers can swap strategies such as those built by ElemLayouterFactory.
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

public interface ElemLayouter {

	SingleParRgn tryLayoutPar(RDOM.ParNode node, LayDim dim, 
			ParSelAccessor sel, ParLinePtr ptr,
			LParLinePtr nextBreakOrNull, boolean showHidden);

	VChartRgn layoutChart(ChartWithData chart, FontMS fms);
	
}
