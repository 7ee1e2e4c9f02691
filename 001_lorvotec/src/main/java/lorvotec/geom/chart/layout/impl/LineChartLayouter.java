/*
 * Turns chart data series into clipped line segments for a line chart region and shifts them by
 * depth. The static layout method builds an instance that holds the region origin, size, axis
 * scales and total depth, then runs doLayout. doLayout walks the series from last to first.
 * layoutSerie2D joins consecutive values of a series into segments clipped to the region.
 * layoutSerie3D then uses splitLine to cut each segment at the zero line and offsets it by the
 * series' share of the depth. The top and bottom lists gathered this way are returned inside a
 * line VCDataRgn.
 */
package lorvotec.geom.chart.layout.impl;

import lorvotec.geom.chart.intf.types.desc.ChartDataOpt;
import lorvotec.geom.chart.intf.types.desc.ChartDataSerie;
import lorvotec.geom.chart.intf.types.desc.ChartDataSerieArray;
import lorvotec.geom.chart.intf.types.desc.NumberArray;
import lorvotec.geom.chart.layout.impl.types.VCAxisScale;
import lorvotec.geom.chart.types.Dim;
import lorvotec.geom.chart.types.Line;
import lorvotec.geom.chart.types.LineWithDepth;
import lorvotec.geom.chart.types.Lines;
import lorvotec.geom.chart.types.LinesWithDepth;
import lorvotec.geom.chart.types.Rect;
import lorvotec.geom.chart.types.SplitLine;
import lorvotec.geom.chart.types.SplitLinesWithDepth;
import lorvotec.geom.chart.types.VCDataRgn;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartSerie;

import ocean.common.Err;

public class LineChartLayouter {
    
    private final ChartDataOpt dataOpt;
    private final RSChart rsChart;
    private final Dim dim;
    private final long px;
    private final long py;
    private final VCAxisScale xScale;
    private final VCAxisScale yScale;
    /**
     * Total depth for the whole chart; doLayout divides it evenly among the series, so each series
     * gets its own slot of depth.
     */
    private final long x_depth;
    private final long y_depth;
    
    private LineChartLayouter(long px, long py, Dim dim, ChartDataOpt dataOpt, RSChart rsChart, 
            VCAxisScale xScale, VCAxisScale yScale, long x_depth, long y_depth) {
        this.dataOpt = dataOpt;
        this.rsChart = rsChart;
        this.dim = dim;
        this.px = px;
        this.py = py;
        this.xScale = xScale;
        this.yScale = yScale;
        this.x_depth = x_depth;
        this.y_depth = y_depth;
    }
    
    public static VCDataRgn layout(long px, long py, Dim dim, ChartDataOpt dataOpt, RSChart rsChart,
            VCAxisScale xScale, VCAxisScale yScale, long x_depth, long y_depth) {
        return new LineChartLayouter(px, py, dim, dataOpt, rsChart, xScale, yScale, x_depth, y_depth).doLayout();
    }

    private VCDataRgn doLayout() {
        LinesWithDepth linesTop = LinesWithDepth.EMPTY;
        LinesWithDepth linesBottom = LinesWithDepth.EMPTY;
        // Screen y of the value zero. The region's y grows downward, so a scaled value is
        // subtracted from the region's bottom edge (py plus height); splitLine uses y_0 as the
        // axis line.
        long y_0 = py + dim.getH() - scaleY(0);
        SplitLinesWithDepth splitLines = SplitLinesWithDepth.create(linesTop, linesBottom);
        ChartDataOpt d = dataOpt;
        if (d.isData()) {
            ChartDataSerieArray data = d.asData().getData();
            //każda seria dostaje równą część głębokości x/y
            long x_line_depth = 0;
            long y_line_depth = 0; 
            x_line_depth = x_depth / data.size();
            y_line_depth = y_depth / data.size();
            
            // przechodzimy po każdej serii danych
            int size = data.size(); 
            // Series are visited from last to first, so higher-numbered series are added to the
            // top and bottom lists before lower ones. Index i also selects the matching
            // RSChartSerie, so the data and the chart's series list must line up by position.
            for (int i = size - 1; i >= 0; --i) {
                ChartDataSerie serie = data.get(i);
                if (serie.isSerie()) {
                    RSChartSerie s = rsChart.getSeries().get(i);
                    boolean isAlpha = s.getFillColor().getIsAlpha();
                    String color = VCLayoutHelper.convertSerieColor(s.getFillColor().getColor(), i);
                    // The line style takes the fill colour, after VCLayoutHelper.convertSerieColor
                    // has converted it for series index i, so the line and its depth fill share
                    // one colour.
                    RSBorderLine borderLine = s.getLineStyle().setColor(Color.createColor(color));
                    
                    NumberArray values = serie.asSerie();
                    
                    Lines lines2D = layoutSerie2D(values, borderLine);
                    // splitLines is passed in and returned, so the segments of every series pile
                    // up in the same two lists.
                    splitLines = layoutSerie3D(splitLines, lines2D, i, x_line_depth, y_line_depth, y_0, isAlpha);
                }
                else{
                    // An error series draws nothing and leaves the other series in place; any
                    // other kind of series throws.
                    if (serie.isError()) {
                        continue;
                    }
                    throw Err.errM(serie);
                }
               
            }
        }
        else{
            if (d.isError()) {
                // With a data error the result of asError is discarded and the region is returned
                // with the empty split lists.
                d.asError();
            }
             else throw Err.errM(d);
        }
        return VCDataRgn.mkLine(px, py, dim.getW(), dim.getH(), splitLines); 
    }
    private Lines layoutSerie2D(NumberArray values, RSBorderLine ls) {
        Lines lines = Lines.EMPTY;
        // A series of n points gives n-1 segments, so a series with one point or none draws no
        // line.
        int count = values.size() - 1; //ilość linii jest o 1 mniejsza niż punktów danych (podpięcia się do 'x' dokonuje się w połowie najszerszej kategorii)
        for (int j = 0; j < count; ++j) {
            // Point j sits at category position j+0.5, the middle of its category; for example,
            // points 0 and 1 are joined from 0.5 to 1.5.
            long X = px + scaleX(j + 0.5);
            long Y = py + dim.getH() - scaleY(values.get(j));
            long nextX = px + scaleX(j + 1.5);
            long nextY = py + dim.getH() - scaleY(values.get(j + 1));
            Line l = Line.create(X, Y, nextX, nextY, ls);
            // Segments that lie wholly above or below the region vertically are dropped, and the
            // rest are trimmed to its top and bottom edges.
            final Line clipLine = tryClip(l, Rect.create(px, py, dim.getW(), dim.getH()));
            if (clipLine != null) {
                lines = lines.add(clipLine);
            }
        }
        return lines;
    }
    /**
     * Each segment becomes a part above the zero line and a part below it. Both parts are moved
     * right by x_line_depth times serieNr and up by y_line_depth times serieNr, so series 0 stays
     * in front and later series step back.
     */
    private SplitLinesWithDepth layoutSerie3D(SplitLinesWithDepth lines, Lines serieLines, int serieNr, 
                                                long x_line_depth, long y_line_depth, long y_0, boolean isAlpha) {
        LinesWithDepth linesTop = lines.getLinesTop(); //te nad osią X
        LinesWithDepth linesBottom = lines.getLinesBottom(); //te pod osią X
        Line lineTop;
        Line lineBottom;
        
        for (int i = 0; i < serieLines.size(); ++i) {
            Line line = serieLines.get(i);
            SplitLine splitLine = splitLine(line, y_0);
            
            lineTop = splitLine.tryGetLineTop();
            lineBottom = splitLine.tryGetLineBottom();
            if (lineTop != null) {
                // The offset is applied after the split, so y_0 is checked against unshifted
                // coordinates.
                lineTop = moveLine(lineTop, x_line_depth * serieNr, y_line_depth * serieNr);
                linesTop = linesTop.add(LineWithDepth.create(lineTop, serieNr, x_line_depth, y_line_depth, 
                        VCLayouterConfig.createLineWithDepthFill(lineTop.getLineStyle().getColor(), isAlpha)));
            }
            if (lineBottom != null) {
                lineBottom = moveLine(lineBottom, x_line_depth * serieNr, y_line_depth * serieNr);
                linesBottom = linesBottom.add(LineWithDepth.create(lineBottom, serieNr, x_line_depth, y_line_depth,
                        VCLayouterConfig.createLineWithDepthFill(lineBottom.getLineStyle().getColor(), isAlpha)));
            }
        }
        return SplitLinesWithDepth.create(linesTop, linesBottom);
        
    }
    
    /**
     * Moves right by x and up by y: y is subtracted because screen y grows downward.
     */
    private Line moveLine(Line line, long x, long y) {
        line = line.setX1(line.getX1() + x);
        line = line.setX2(line.getX2() + x);
        line = line.setY1(line.getY1() - y);
        line = line.setY2(line.getY2() - y);
        return line;
    }
    
    /**
     * Screen y grows downward, so "top" means y at or above the zero line (y <= y_0). A segment
     * lying exactly on y_0 matches the first test and counts as top.
     */
    private SplitLine splitLine(Line line, long y_0) {
        
        if (line.getY1() <= y_0 && line.getY2() <= y_0) {
            return SplitLine.create(line, null);
        }
        if (line.getY1() >= y_0 && line.getY2() >= y_0) {
            return SplitLine.create(null, line);
        }
        
        // A vertical segment that crosses y_0 skips the cut and is returned whole as top.
        if (line.getX1() != line.getX2()) {
            //y-y1=a*(x-x1) lub y=a*x+b
            double a = ((double)(line.getY2() - line.getY1())) / (line.getX2() - line.getX1());
            if (a != 0) {
                //y-y1=0-a*x1 -> b=y-a*x = y1-a*x1 -> x=(y-b)/a
                double x_0 = (y_0 / a) + line.getX1() - (line.getY1() / a);
                Line top;
                Line bottom;
                if (line.getY1() <= y_0 && line.getY2() >= y_0) {
                    top = line.setY2(y_0);
                    top = top.setX2((long) x_0);
                    bottom = line.setX1((long) x_0);
                    bottom = bottom.setY1(y_0);
                    return SplitLine.create(top, bottom);
                }
                // Mirror case where the segment rises across the axis: the end part, from x_0 on,
                // becomes top.
                if (line.getY1() >= y_0 && line.getY2() <= y_0) {
                    bottom = line.setY2(y_0);
                    bottom = bottom.setX2((long) x_0);
                    top = line.setX1((long) x_0);
                    top = top.setY1(y_0);
                    return SplitLine.create(top, bottom);
                }
            }
        }
        return SplitLine.create(line, null);
    }
    //skalowanie danych - na współrzędne x
    private long scaleX(double value) {
        // The axis minimum is added after scaling, so the x result is offset by (long)
        // xScale.getMin().
        return VCLayoutHelper.scaleX(value, xScale)+(long) (xScale.getMin());
    }
    //skalowanie danych - na współrzędne Y
    private long scaleY(double value) {
        // The value is shifted by the axis minimum before VCLayoutHelper.scaleY scales it, so the
        // result is a height measured from the region's bottom edge.
        return VCLayoutHelper.scaleY(value-yScale.getMin(), yScale);
    }
    
    //rysowanie linii do wymiarów regionu 
    private Line tryClip(Line line, Rect rect) {
        //i=0..size-1 -> ryssujemy linia od x(i) do x(i +1) 
        long upperY, upperX, lowerY, lowerX;
        // Endpoints are reordered so that "upper" has the smaller screen y. The returned line
        // therefore always runs from lower to upper and may reverse the input's direction.
        if (line.getY1() < line.getY2()) {
            upperY = line.getY1();
            upperX = line.getX1();
            lowerY = line.getY2();
            lowerX = line.getX2();
        } else {
            upperY = line.getY2();
            upperX = line.getX2();
            lowerY = line.getY1();
            lowerX = line.getX1();
        }
        
        long deltaY = upperY - lowerY;
        long deltaX = upperX - lowerX;
        long dx = 0;
        long dy = 0;
        // The segment is kept if its vertical span overlaps the region at all. A horizontal
        // segment is either wholly inside, so neither clip step runs, or rejected here, so deltaY
        // is never zero in a division.
        if (lowerY >= rect.getY() && upperY <= rect.getY() + rect.getH()) {
            if (upperY < rect.getY()) {
                dy = rect.getY() - upperY;
                // Both deltas are negative for a sloped segment, so their ratio gives x per unit
                // of y. Example: upper (0,0), lower (10,10), top edge at 5 gives dy = 5 and dx =
                // 5*(-10)/(-10) = 5, so the upper end becomes (5,5).
                dx = (dy * deltaX) / deltaY;
                upperY = rect.getY();
                upperX += dx;
            }
            if (lowerY > rect.getY() + rect.getH()) {
                dy = lowerY - (rect.getY() + rect.getH());
                dx = (dy * deltaX) / deltaY;
                lowerY = rect.getY() + rect.getH();
                lowerX -= dx;
            }
            // Only y is clipped. x is moved only along the line, never checked against the
            // region's left and right edges.
            return Line.create(lowerX, lowerY, upperX, upperY, line.getLineStyle());
        } 
        else {
            return null;
        }
        
    }
    
}
