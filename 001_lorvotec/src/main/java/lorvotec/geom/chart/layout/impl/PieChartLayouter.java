/*
 * Lays out one pie per data series in a grid of cells filling the chart region, with a label under
 * each pie. doLayout sizes the grid from the series count. For each series, the instance doLayout
 * turns values into slice angles via calcPercents and builds slices with addPiePart. In 3D it
 * reorders the slices with sortPieParts. The label takes the bottom tenth of each cell and the pie
 * is centered in the rest.
 */
package lorvotec.geom.chart.layout.impl;

import lorvotec.geom.chart.intf.types.desc.ChartDataOpt;
import lorvotec.geom.chart.intf.types.desc.ChartDataSerie;
import lorvotec.geom.chart.intf.types.desc.ChartDataSerieArray;
import lorvotec.geom.chart.intf.types.desc.NumberArray;
import lorvotec.geom.chart.layout.impl.types.Align;
import lorvotec.geom.chart.types.Dim;
import lorvotec.geom.chart.types.FillColor;
import lorvotec.geom.chart.types.Pie;
import lorvotec.geom.chart.types.PiePart;
import lorvotec.geom.chart.types.PiePart3D;
import lorvotec.geom.chart.types.Pieparts;
import lorvotec.geom.chart.types.Pies;
import lorvotec.geom.chart.types.VCDataRgn;
import lorvotec.geom.chart.types.VCLabel;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartLabel;
import lorvotec.reportschema.document.RSChartSerie;

import ocean.common.Err;

public class PieChartLayouter {
    
    private final ChartDataOpt dataOpt;
    private final RSChart rsChart;
    private final Dim dim;
    private final long px;
    private final long py;
    private final boolean is3D;
    private final TextMetrics tm;
    /**
     * Share of each cell's height given to the label under the pie.
     */
    private static final double LABEL_PART = 0.1;
    
    private PieChartLayouter(long px, long py, Dim dim, ChartDataOpt dataOpt, RSChart rsChart, TextMetrics tm) {
        this.dataOpt = dataOpt;
        this.rsChart = rsChart;
        this.dim = dim;
        this.px = px;
        this.py = py;
        this.is3D = rsChart.getIs3D();
        this.tm = tm;
    }
    
    public static VCDataRgn layout(long px, long py, Dim dim, ChartDataOpt dataOpt, RSChart rsChart, TextMetrics tm) {
        return new PieChartLayouter(px, py, dim, dataOpt, rsChart, tm).doLayout();
    }
    
    private VCDataRgn doLayout() {
        Pies pies =Pies.EMPTY;
        ChartDataOpt d = dataOpt;
        if (d.isData()) {
            ChartDataSerieArray data = d.asData().getData();
            int serieCount = data.size();
            // The grid starts square at floor(sqrt(n)) and grows a column, then a row, in turn
            // until it holds n pies. Example: 5 series start at 2x2 and become 2 rows by 3
            // columns. With no series the grid stays 0x0 and no pie is made.
            int rows = (int) (Math.sqrt(serieCount));
            int cols = rows;
            int inc = 0;
            //dopasowujemy wiersze i kolumny do liczby wykresów
            while (rows * cols < serieCount) {
                rows += inc % 2;
                cols += (inc + 1) % 2;
                inc++;
            }
            
            for (int i = 0; i < serieCount; ++i) {
                ChartDataSerie seriedata = data.get(i);
                // Every cell has the same integer-divided size.
                Dim pdim = dim.setW(dim.getW() / cols).setH(dim.getH() / rows);
                int curRow = i / cols; //wiersz bieżącego wykresu
                int curCol = i % cols; //kolumna bieżącego wykresu
                RSChartSerie serie = rsChart.getSeries().get(i);
                RSBorderLine borderLine = serie.getLineStyle();
                boolean isAlpha = serie.getFillColor().getIsAlpha();
                RSChartLabel label = serie.getLabel();
                // Cell offsets are relative to the region. The region's own origin px, py is
                // passed separately to mkPie.
                Pie pie = doLayout(curCol * pdim.getW(), curRow * pdim.getH(), pdim, seriedata, borderLine, isAlpha,label);
                // Series are placed row by row, and their configuration is taken from rsChart by
                // the same index.
                pies = pies.add(pie);
            }
        }
        else if (!d.isError()) {
            throw Err.errM(d);
        }
        return VCDataRgn.mkPie(px, py, dim.getW(), dim.getH(), pies);
    }
    
    private Pie doLayout(long x, long y, Dim pdim, ChartDataSerie seriedata, RSBorderLine borderLine, boolean isAlpha,RSChartLabel label) {
        long depth = is3D ? VCLayouterConfig.getDefDepth(Math.min(pdim.getW(), pdim.getH())) : 0;
        Pieparts pieparts =  Pieparts.EMPTY;        
        // Radius is 80% of half the smaller side of the cell; for example, a 200x150 cell gives
        // 75, then 60.
        long radius = Math.min(pdim.getH(), pdim.getW()) / 2;
        radius = (long) (radius * 0.8);
        if (seriedata.isSerie()) {
            NumberArray percents = calcPercents(seriedata.asSerie());
            double startangle = 0;
            double stopangle = 0;
            int count = percents.size();
            for (int j = 0; j < count; ++j) {
                stopangle = startangle + percents.get(j);
                if (j == count - 1) {
                    // Forcing the last stop to 360 closes the circle even when the summed angles
                    // are a little short from rounding.
                    stopangle = 360.0; //ostatni wycinek domyka koło
                }
                // Slice j's colour comes from its position in the angle list. Zero values are left
                // out of that list, so positions after a zero no longer match the original value
                // index.
                pieparts = addPiePart(pieparts, startangle, stopangle, radius, VCLayoutHelper.createFillColor(isAlpha, j), borderLine, depth);
                startangle = stopangle;
            }
            if (is3D) {
                pieparts = sortPieParts(pieparts);
            }
        } 
        else if (!seriedata.isError()) {
            throw Err.errM(seriedata);
        }
        
        // Example: a cell 150 high gives a 15-high label strip. The pie area shrinks to 135, the
        // label's y becomes y + 135, and the pie center is y + 67.
        Dim ldim = pdim.setH((long) (pdim.getH() * LABEL_PART));
        VCLabel vcLabel = VCTextLayouter.layoutToFit(ldim, label.getText(), label.getFont(), Align.createCenter(), tm, true);
        pdim = pdim.setH(pdim.getH() - ldim.getH());
        vcLabel = vcLabel.setY(y + pdim.getH());
        vcLabel = vcLabel.setX(x);

        return Pie.create(x + pdim.getW() / 2, y + pdim.getH() / 2, pdim.getW(), pdim.getH(), pieparts, vcLabel);
    }
    
    /**
     * In 3D, a slice that crosses 180 degrees becomes two parts split at 180, passed the flag
     * pairs (true,false) and (false,true). An unsplit slice gets (true,true).
     */
    private Pieparts addPiePart(Pieparts pieparts, double startangle, double stopangle, long radius, FillColor fillColorTransp, RSBorderLine borderLine, long depth) {
        if (is3D && startangle < 180.0 && stopangle > 180.0) {
            PiePart3D piepart = PiePart3D.create(PiePart.create(startangle, 180.0, radius, fillColorTransp, borderLine, true, false), depth);
            pieparts = pieparts.add(piepart);
            piepart = PiePart3D.create(PiePart.create(180.0, stopangle, radius, fillColorTransp, borderLine, false, true), depth);
            pieparts = pieparts.add(piepart);
        } else {
            PiePart3D piepart = PiePart3D.create(PiePart.create(startangle, stopangle, radius, fillColorTransp, borderLine, true, true), depth);
            pieparts = pieparts.add(piepart);
        }
        return pieparts;
    }
    
    //przeliczenie wartości serii na kąty wycinków
    private NumberArray calcPercents(NumberArray serie) {
        NumberArray percents = NumberArray.EMPTY;
        double sum = 0.0;
        for (int j = 0; j < serie.size(); ++j) {
            sum += Math.abs(serie.get(j));
        }
        for (int j = 0; j < serie.size(); ++j) {
            if (serie.get(j) != 0.0) {
                percents=percents.add(Math.abs(serie.get(j)) / sum * 360.0);
            }
        }
        return percents;
    }
    
    //kolejność rysowania wycinków 3D
    private Pieparts sortPieParts(Pieparts pieparts) {
        // Output order: part j back down to 0, then the last part back down to m+1, then j+1 up to
        // m. Example: stop angles 60,120,180,250,300,360 give j=1 and m=4, so the order is
        // 1,0,5,2,3,4.
        Pieparts sorted = Pieparts.EMPTY;
        int j = 0;
        int m = 0;
        int size = pieparts.size();
        if (size == 0) {
            return sorted;
        }
        // j is the first part stopping at or past 90 degrees. doLayout always makes the last part
        // stop at 360, so j and m find an index inside the list.
        for (; j < size; ++j) {
            if (pieparts.get(j).getPiepart().getStopangle() >= 90.0) {
                break;
            }
        }
        for (m = j; m < size; ++m) {
            if (pieparts.get(m).getPiepart().getStopangle() > 270.0) {
                break;
            }
        }
        for (int k = j; k >= 0; --k) {
            sorted = sorted.add(pieparts.get(k));
        }
        for (int k = size - 1; k > m; --k) {
            sorted = sorted.add(pieparts.get(k));
        }
        for (int k = j+1; k <= m; ++k) {
            sorted = sorted.add(pieparts.get(k));
        }
        return sorted;
    }
    
}
