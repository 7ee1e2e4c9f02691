/*
 * Turns a chart with its data into an image description by laying it out with fms, passing the
 * region to updateRgn with zero for both long arguments, then drawing the result.
 */
package lorvotec.geom.chart.print;

import lorvotec.geom.chart.draw.VChartDraw;
import lorvotec.geom.chart.intf.VChartRgnUpdater;
import lorvotec.geom.chart.intf.types.desc.ChartWithData;
import lorvotec.geom.chart.intf.types.doc.VChartRgn;
import lorvotec.geom.chart.layout.VChartLayouter;
import lorvotec.geom.fontms.FontMS;
import lorvotec.renderschema.ImageDesc;

public class ChartPrint
{
    public static final ImageDesc printChart(ChartWithData chart, FontMS fms)
    {
        VChartRgn rgn = VChartLayouter.layout(chart, fms);
        return VChartDraw.drawVChart(VChartRgnUpdater.updateRgn(rgn, 0L, 0L));
    }
}
