/*
 * Static helpers shared by the chart layouters: fitting a size into bounds, turning axis values
 * into scaled coordinates and compact labels, picking series colors from a fixed 25-entry palette
 * or a series' custom color, building fills and shadow lines from report-schema styles, and
 * reading data counts from a chart result. Most helpers branch on a tagged report-schema value and
 * throw through Err for any variant they do not handle. Shadow size, shadow color and alpha come
 * from VCLayouterConfig, and label text goes to VCTextLayouter.
 */
package lorvotec.geom.chart.layout.impl;

import lorvotec.geom.chart.intf.types.desc.ChartData;
import lorvotec.geom.chart.intf.types.desc.ChartDataOpt;
import lorvotec.geom.chart.layout.impl.types.Align;
import lorvotec.geom.chart.layout.impl.types.VCAxisScale;
import lorvotec.geom.chart.types.AlphaColor;
import lorvotec.geom.chart.types.Dim;
import lorvotec.geom.chart.types.FillColor;
import lorvotec.geom.chart.types.Line;
import lorvotec.geom.chart.types.VCLabel;
import lorvotec.geom.chart.types.VCShadow;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSAreaFill;
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.reportschema.document.RSChartLabel;
import lorvotec.reportschema.document.RSChartSerie;
import lorvotec.reportschema.document.RSChartSerieColor;
import lorvotec.reportschema.document.RSFont;

import ocean.common.Err;

public class VCLayoutHelper {

    /**
     * Shrinks in proportion: 200x100 in bounds of 100x30 becomes 100x50 after the width step and
     * 60x30 after the height step, keeping the 2:1 ratio. Sizes already inside the bounds are
     * returned unchanged and are never enlarged.
     */
    public static Dim scaleToFit(long vw, long vh, Dim bounds) {
        long availW = bounds.getW();
        long availH = bounds.getH();

        if (vw > availW) {
            vh = (long) (((double) vh * availW) / vw);
            vw = availW;
        }

        if (vh > availH) {
            vw = (long) (((double) vw * availH) / vh);
            vh = availH;
        }
        return Dim.create(vw, vh);
    }
    
    /**
     * Only the width step keeps the aspect ratio; excess height is simply cut, so 200x100 in
     * 100x30 becomes 100x50 and then 100x30.
     */
    public static Dim cropToFit(long vw, long vh, Dim bounds) {
        long availW = bounds.getW();
        long availH = bounds.getH();

        if (vw > availW) {
            vh = (long) (((double) vh * availW) / vw);
            vw = availW;
        }

        if (vh > availH) {
            vh = availH;
        }
        return Dim.create(vw, vh);
    }

    public static long scaleX(double value, VCAxisScale xScale) {
        // The cast truncates toward zero, so a value of 2.5 at a scale factor of 3 gives 7.
        return (long) (value * xScale.getScaleFactor());
    }

    public static long scaleY(double value, VCAxisScale yScale) {
        return (long) (value * yScale.getScaleFactor());
    }

    public static String convertSerieColor(RSChartSerieColor serieColor, int ix) {
        if (serieColor.isDefault()) {
            return getDefaultColor(ix);
        } else if (serieColor.isCustom()) {
            return serieColor.asCustom();
        }
        throw Err.errM(serieColor);
    }

    public static String getDefaultColor(int ix) {
        // Indices wrap every 25 series, so series 25 reuses the color of series 0; a negative
        // index gives a negative remainder and lands on the default branch.
        switch (ix % 25) {
            case 0:
                return new String("#00BFFF");
            case 1:
                return new String("#FFD700");
            case 2:
                return new String("#9ACD32");
            case 3:
                return new String("#DC143C");
            case 4:
                return new String("#FF6347");
            case 5:
                return new String("#1E90FF");
            case 6:
                return new String("#DAA520");
            case 7:
                return new String("#BA55D3");
            case 8:
                return new String("#C18D13");
            case 9:
                return new String("#6495ED");
            case 10:
                return new String("#7FFF00");
            case 11:
                return new String("#D2691E");
            case 12:
                return new String("#8B008B");
            case 13:
                return new String("#008000");
            case 14:
                return new String("#1E90FF");
            case 15:
                return new String("#ADFF2F");
            case 16:
                return new String("#ADD8E6");
            case 17:
                return new String("#E0FFFF");
            case 18:
                return new String("#87CEFA");
            case 19:
                return new String("#66CDAA");
            case 20:
                return new String("#2D8B57");
            case 21:
                return new String("#4682B4");
            case 22:
                return new String("#40E0D0");
            case 23:
                return new String("#9ACD32");
            default:
                return new String("#FFB6C1");
        }
    }

    public static VCLabel layoutLabel(
        Dim ldim,
        TextMetrics tm,
        RSChartLabel rsLabel,
        Align align,
        boolean autoScale) {
        // Auto-scaled labels are fitted without breaking words, while fixed-size labels may wrap
        // inside words.
        boolean breakWords = !autoScale;
        String text = rsLabel.getText();
        RSFont font = rsLabel.getFont();

        VCLabel label;
        if (autoScale) {
            label =
                VCTextLayouter.layoutToFit(ldim, text, font, align, tm, breakWords);
        } else {
            label = VCTextLayouter.layout(ldim, text, font, align, tm, breakWords);
        }
        return label;
    }

    public static VCShadow tryCreateShadowRect(
        long x,
        long y,
        long w,
        long h,
        long shadowLineThickness,
        RSAreaFill fill) {
        boolean noline = false;
        boolean nofill = false;

        // The border only counts as drawable when its color is a plain color; transparent marks it
        // absent and any other variant throws.
        RSBorderLine bgline = fill.getBorderLine();
        Color color = bgline.getColor();
        if (color.isTransparent()) {
            noline = true;
        } else {
            if (!color.isColor()) {
                throw Err.errM(color);
            }
        }

        RSChartBackground bg = fill.getBackground();
        if (bg.isColor()) {
            color = bg.asColor();
            if (color.isTransparent()) {
                nofill = true;
            } else {
                if (!color.isColor()) {
                    throw Err.errM(color);
                }
            }
        } else if (!bg.isGradient() && !bg.isImage()) {
            throw Err.errM(bg);
        }

        // Returns null when neither border nor fill would be visible, so callers must handle a
        // missing shadow.
        if (nofill && noline) {
            return null;
        }
        // The offset is the config's fixed shadow distance, or 0 when the smaller side of the
        // rectangle is shorter than that distance.
        long shadow = VCLayouterConfig.getShadow(Math.min(w, h));
        RSBorderLine ls = RSBorderLine.create(
            LineStyle.createSolid(),
            LengthHelper.createLogPx(shadowLineThickness),
            Color.createColor(VCLayouterConfig.getShadowColor()));
        // Both lines are pushed out by half the line thickness so they lie just outside the bottom
        // and right edges; with thickness 4 the bottom line runs at y + h + 2, from x + shadow to
        // x + w + 2.
        Line bottom =
            Line.create(
                x + shadow,
                y + h + shadowLineThickness / 2,
                x + w + shadowLineThickness / 2,
                y + h + shadowLineThickness / 2,
                ls);
        Line right =
            Line.create(
                x + w + shadowLineThickness / 2,
                y + shadow,
                x + w + shadowLineThickness / 2,
                y + h + shadowLineThickness / 2,
                ls);
        return VCShadow.create(right, bottom);
    }

    /**
     * Counts the data entries; an error result counts as zero and any other variant throws.
     */
    public static int getDataSize(ChartDataOpt r) {
        if (r.isData()) {
            ChartData data = r.asData();
            return data.getData().size();
        } else if (r.isError()) {
            return 0;
        }
        throw Err.errM(r);
    }

    /**
     * Counts the x labels rather than the data entries, with the same zero-on-error rule.
     */
    public static int getSeriesSize(ChartDataOpt r) {
        if (r.isData()) {
            return r.asData().getXLabels().size();
        } else if (r.isError()) {
            return 0;
        }
        throw Err.errM(r);
    }

    /**
     * Chooses the multiplier used for rounding: values above 1 in magnitude keep three decimals
     * and those above 0.1 keep four. Smaller values start at 100 and gain a factor of 10 for each
     * zero right after the decimal point of String.valueOf, so 0.005 gives 10000.
     */
    private static double getPrecision(double value) {
        if (Math.abs(value) > 1) {
            return 1000;
        } else if (Math.abs(value) > 0.1) {
            return 10000;
        }
        String l = String.valueOf(value);
        int p = l.indexOf('.', 0);
        long precision = 100;
        for (int i = p + 1; i < l.length(); i++) {
            if (l.charAt(i) == '0') {
                precision = precision * 10l;
            } else {
                break;
            }
        }
        return precision;
    }

    public static String convert(double value) {
        if (value == 0) {
            return new String("0");
        }
        double precision = getPrecision(value);
        // Rounding to the chosen precision turns 3.14159 into 3142 / 1000 = 3.142, while 0.005
        // stays 0.005.
        String label =
            String.valueOf((double) Math.round(value * precision) / precision);
        int point = label.indexOf('.', 0);
        // Trailing zeros are stripped only when a point is present and there is no exponent, so
        // "100" keeps its zeros; "2.50" becomes "2.5" and "3.0" becomes "3".
        if (point != -1 && label.indexOf('E') == -1) {
            while (label.endsWith("0")) {
                label = label.substring(0, label.length() - 1);
            }
            if (label.endsWith(".")) {
                label = label.substring(0, label.length() - 1);
            }
        }
        return label;
    }

    /**
     * Moves a value that is not an exact multiple of unit away from zero to the next multiple: 7
     * with unit 5 gives 10 and -7 gives -10, while 15 stays 15.
     */
    public static double quantify(double value, double unit) {
        double retval = value;
        int intFraction = (int) Math.floor(value / unit);

        if (((value / unit) - intFraction) != 0) {
            retval = (value / unit) > 0 ? unit * (intFraction + 1) : unit * intFraction;
        }
        return retval;
    }

    public static FillColor createFillRect(RSChartSerie s, int serieNr) {
        // The series' own color setting decides the hue, falling back to the palette entry for
        // serieNr when it is set to default.
        String color = convertSerieColor(s.getFillColor().getColor(), serieNr);
        FillColor fillRect;
        if (s.getFillColor().getIsAlpha()) {
            fillRect =
                FillColor.createAlphaColor(AlphaColor.create(color, VCLayouterConfig.getDefAlpha()));
        } else {
            fillRect = FillColor.createColor(color);
        }
        return fillRect;
    }

    /**
     * Unlike createFillRect, always uses the palette entry and takes the alpha flag from the
     * caller.
     */
    public static FillColor createFillColor(boolean isAlpha, int serieNr) {
        String color = getDefaultColor(serieNr);
        FillColor fillColor;

        if (isAlpha) {
            int alpha = VCLayouterConfig.getDefAlpha();
            fillColor = FillColor.createAlphaColor(AlphaColor.create(color, alpha));
        } else {
            fillColor = FillColor.createColor(color);
        }
        return fillColor;
    }

    /**
     * A none style yields zero thickness, the dashed, dot-dash, dotted and solid styles yield the
     * border thickness in logical pixels, and any other style throws.
     */
    public static long getLineThickness(RSBorderLine chartBorder) {
        LineStyle lineStyle = chartBorder.getLineStyle();
        long l;
        if (lineStyle.isNone()) {
            l = 0;
        } else if (lineStyle.isDashed()
            || lineStyle.isDotdash()
            || lineStyle.isDotted()
            || lineStyle.isSolid()) {
            l = LengthHelper.calcLogPx(chartBorder.getThickness());
        } else {
            throw Err.err();
        }
        return l;
    }
}
