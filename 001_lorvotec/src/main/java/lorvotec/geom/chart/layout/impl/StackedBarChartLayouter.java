package lorvotec.geom.chart.layout.impl;

import lorvotec.geom.chart.intf.types.desc.ChartData;
import lorvotec.geom.chart.intf.types.desc.ChartDataOpt;
import lorvotec.geom.chart.intf.types.desc.ChartDataSerie;
import lorvotec.geom.chart.intf.types.desc.ChartDataSerieArray;
import lorvotec.geom.chart.intf.types.desc.NumberArray;
import lorvotec.geom.chart.layout.impl.types.VCAxisScale;
import lorvotec.geom.chart.types.Bar;
import lorvotec.geom.chart.types.BarWithDepth;
import lorvotec.geom.chart.types.Bars;
import lorvotec.geom.chart.types.Dim;
import lorvotec.geom.chart.types.FillColor;
import lorvotec.geom.chart.types.Rect;
import lorvotec.geom.chart.types.SplitBars;
import lorvotec.geom.chart.types.VCDataRgn;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartSerie;

import ocean.common.Err;

/**
 * Lays out a stacked bar chart: for each category, every series' value becomes one bar stacked on
 * those before it. Positive values build up from the zero line and negative values down from it.
 * The constructor stores a y scale whose factor is set from the region height, and BarsCreator
 * does the per-category stacking. BarsCreator clips each bar to the region with tryClip and adds
 * it to the running above-axis and below-axis lists through addStackedBar. doLayout wraps the
 * result, or empty lists on a data error, in a stacked-bar VCDataRgn.
 */
public class StackedBarChartLayouter {

    private final long px;
    private final long py;
    private final VCAxisScale xScale;
    private final VCAxisScale yScale;
    private final RSChart rsChart;
    private ChartDataOpt dataOpt;
    private Dim dim;    
    private final long x_depth;
    private final long y_depth;
    
    private StackedBarChartLayouter(long px, long py, Dim dim, ChartDataOpt dataOpt, RSChart rsChart,
            VCAxisScale xScale, VCAxisScale yScale, long x_depth, long y_depth){
        this.dataOpt = dataOpt;
        this.dim=dim;
        this.rsChart=rsChart;
        this.px=px;
        this.py=py;
        this.x_depth=x_depth;
        this.y_depth=y_depth;
        this.xScale=xScale;
        long h = dim.getH();
        // The scale factor is the region height divided by the y axis range, so scaleY maps the
        // full range onto the height.
        this.yScale = yScale.setScaleFactor(h/(yScale.getMax()-yScale.getMin()));
    }
    public static VCDataRgn layout(long px, long py, Dim dim, ChartDataOpt dataOpt, RSChart rsChart,
            VCAxisScale xScale, VCAxisScale yScale, long x_depth, long y_depth){
        return new StackedBarChartLayouter(px, py, dim, dataOpt, rsChart, xScale, yScale, x_depth, y_depth).doLayout();
    }
     /**
      * Missing values count as zero: positions past the end of a shorter series, and every
      * position of an error series. Any other series kind throws.
      */
     private double tryGetValue(ChartDataSerieArray c, int serieIndex, int valueIndex){
        ChartDataSerie i=c.get(serieIndex);
        if(i.isSerie()){
            NumberArray serie=i.asSerie();
            // krótsze serie nie mają wartości dla dalszych kategorii
            if(valueIndex<serie.size()){
                return serie.get(valueIndex);
            }
            return 0;
        }
        else if(i.isError()){
            return 0;
        }
        else throw Err.errM(i);
    }
     /**
      * Returns the length of the longest data series, which gives the number of categories; error
      * series are ignored.
      */
     private double checkMaxSize(ChartDataSerieArray serieArray){
        long result = 0;        
        for (int i=0;i<serieArray.size();++i){
            ChartDataSerie serie = serieArray.get(i);
            if (serie.isSerie()){
                result = Math.max(serie.asSerie().size(), result);
            }
            else if (!serie.isError()){
                throw Err.errM(serie);
            } 
        }       
        return result;
    }    
     private SplitBars BarsCreator(ChartData dataOpt){
         ChartData d = dataOpt;
         ChartDataSerieArray c = d.getData();
         Bars barsAboveAxe= Bars.EMPTY;
         Bars barsUnderAxe= Bars.EMPTY;
         SplitBars bars = SplitBars.create(barsAboveAxe, barsUnderAxe);
         Rect clipRect =Rect.create(px, py, dim.getW(), dim.getH());
         double maxj = 0;
         maxj = checkMaxSize(c);
         long margin=0;
         // One pass per category j. max and min hold the running stack offsets above and below the
         // zero line, and they reset for each category.
         for (int j=0; j<maxj; ++j){
             double max = 0;
             double min = 0;
             long Y = 0;
             long H = 0;
             barsAboveAxe = Bars.EMPTY;
             barsUnderAxe = Bars.EMPTY;
             for (int i=0;i<c.size();++i){
                RSBorderLine borderLine=rsChart.getSeries().get(i).getLineStyle();
                RSChartSerie s=rsChart.getSeries().get(i);
                FillColor fillRect= VCLayoutHelper.createFillRect(s, i);
                // Each bar is inset by 10% of a category width on both sides. Example: a category
                // 50 wide gives margin 5 and width 40, placed at px + scaleX(j) + 5.
                margin=(long) (scaleX(1)*0.1);
                long X = px+scaleX(j);
                long W=scaleX(1)-2*margin;
                if(tryGetValue(c,i,j)>=0){
                    // The top of a positive bar is its scaled value plus the offset left by
                    // earlier positive bars in this category. max then becomes Y plus the scaled
                    // axis minimum and carries the offset to the next bar.
                    Y = scaleY(tryGetValue(c,i,j))+(long) max;
                    H=scaleY(tryGetValue(c,i,j))-scaleY(0);
                    max = Y+VCLayoutHelper.scaleY(yScale.getMin(), yScale);
                    // Converts a height measured up from the region's bottom edge to a screen y,
                    // which grows downward.
                    Y = py + dim.getH() - Y;
                    Rect clipBar = tryClip(Rect.create(X+margin,Y,W,H),clipRect);
                    if (clipBar!=null){
                        barsAboveAxe=barsAboveAxe.add(BarWithDepth.create(createBar(clipBar, fillRect, borderLine), i, x_depth, y_depth));
                    }
                }
                if(tryGetValue(c,i,j)<0){
                    // A negative bar starts at the zero line lowered by the depth already used,
                    // min, and reaches H further down. min grows more negative by H for the next
                    // bar.
                    Y = (long) min+scaleY(0);
                    H=scaleY(0)-scaleY((tryGetValue(c,i,j)));
                    min = min-H;
                    Y = py + dim.getH() - Y;
                    Rect clipBar = tryClip(Rect.create(X+margin,Y,W,H),clipRect);
                    if (clipBar!=null){
                        barsUnderAxe=barsUnderAxe.add(BarWithDepth.create(createBar(clipBar, fillRect, borderLine), i, x_depth, y_depth));
                    }
                }
             }
             // Each category's bars are added to the running lists before the next category
             // starts.
             bars = addStackedBar(bars, barsAboveAxe,barsUnderAxe);
             }
         return bars;
     }
    private Bar createBar(Rect clipBar, FillColor fillRect, RSBorderLine borderLine){
        return Bar.create(clipBar.getX(), clipBar.getY(), clipBar.getW(), clipBar.getH(), fillRect, borderLine);   
    }    
    /**
     * Above-axis bars are added in series order and below-axis bars in reverse series order.
     */
    private SplitBars addStackedBar(SplitBars bars,Bars barsAboveAxe,Bars barsUnderAxe){
        Bars barsTop = bars.getBarsAboveAxe();
        Bars barsBottom = bars.getBarsUnderAxe();
        
        for(int i=barsUnderAxe.size()-1;i>=0;--i){
           barsBottom=barsBottom.add(barsUnderAxe.get(i)); 
        }
        for(int i=0;i<barsAboveAxe.size();++i){
           barsTop=barsTop.add(barsAboveAxe.get(i)); 
        }
        return SplitBars.create(barsTop, barsBottom);   
    }
    private VCDataRgn doLayout(){
        SplitBars bars = SplitBars.create(Bars.EMPTY,Bars.EMPTY);
        ChartDataOpt d = dataOpt;
        if (d.isData()) {            
            bars = BarsCreator(d.asData()); 
            return VCDataRgn.mkStackedbar(px, py, dim.getW(), dim.getH(), bars);
        } 
        else if (d.isError()) {
            // The asError result is discarded and the region is returned with empty bar lists.
            d.asError();
            return VCDataRgn.mkStackedbar(px, py, dim.getW(), dim.getH(), bars);
        } 
        else {
            throw Err.errM(d);
        }
    }
    
     private long scaleX(double value) {
        // Unlike the y scale, no axis minimum is applied here.
        return VCLayoutHelper.scaleX(value, xScale);
    }
    //skalowanie danych - na współrzędne Y
    private long scaleY(double value) {
        return VCLayoutHelper.scaleY(value-yScale.getMin(), yScale);
    }
      /**
       * Clips only vertically: a bar that overlaps the region in height is trimmed to its top and
       * bottom edges, and one that does not returns null. Example: region y=0, h=100 and bar
       * y=-20, h=50 become y=0, h=30.
       */
      private Rect tryClip(Rect bar, Rect rect) {
        long upperY = bar.getY();       //gdzie zaczyna się słupek
        long lowerY = bar.getY() + bar.getH();  //gdzie kończy się słupek
        long clipTop = rect.getY();     //górna krawędź obszaru
        long clipBottom = rect.getY() + rect.getH();
        
        if (lowerY >= clipTop && upperY <= clipBottom) {
           if (lowerY > clipBottom){lowerY = clipBottom;};
           if ( upperY < clipTop){upperY = clipTop;};
           return Rect.create(bar.getX(), upperY , bar.getW(), lowerY - upperY);   
        } 
        else {
            return null;
        }
    }
}
