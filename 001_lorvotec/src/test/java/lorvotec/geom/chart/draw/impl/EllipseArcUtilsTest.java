/*
 * Checks that EllipseArcUtils turns an elliptical pie slice or an open arc into a BezierPath, and
 * that a 3D pie chart drawn by VChartDraw contains cubic paths. The helper kinds walks a path
 * through its cursor, collecting a letter per segment type and each segment's point array. The arc
 * tests then check end points and a midpoint against the ellipse equation. The chart test builds a
 * minimal chart region around two slices and counts the drawn paths that contain a cubic segment.
 */
package lorvotec.geom.chart.draw.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import lorvotec.geom.chart.draw.VChartDraw;
import lorvotec.geom.chart.intf.types.doc.VChartRgn;
import lorvotec.geom.chart.types.FillColor;
import lorvotec.geom.chart.types.Pie;
import lorvotec.geom.chart.types.PiePart;
import lorvotec.geom.chart.types.PiePart3D;
import lorvotec.geom.chart.types.Pieparts;
import lorvotec.geom.chart.types.Pies;
import lorvotec.geom.chart.types.Rect;
import lorvotec.geom.chart.types.VCChartRgn;
import lorvotec.geom.chart.types.VCDataRgn;
import lorvotec.geom.chart.types.VCGrid;
import lorvotec.geom.chart.types.VCGridWithDepth;
import lorvotec.geom.chart.types.VCLabel;
import lorvotec.geom.chart.types.VCLabelTokens;
import lorvotec.geom.common.DefaultsGeom;
import lorvotec.renderschema.DrawCmd;
import lorvotec.renderschema.DrawCmds;
import lorvotec.renderschema.Path;
import lorvotec.renderschema.PathSegments;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSAreaFill;
import lorvotec.reportschema.document.RSChartBackground;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EllipseArcUtilsTest {

    /**
     * Advances the path's cursor to its end, so a path can be walked only once. Points are
     * appended for every segment, including Z, so the letters and the arrays line up by index.
     */
    private static List<String> kinds(BezierPath p, List<double[]> points) {
        List<String> res = new ArrayList<String>();
        while (p.hasMoreSegments()) {
            if (p.getSegmentType().isSegMoveTo()) res.add("M");
            else if (p.getSegmentType().isSegLineTo()) res.add("L");
            else if (p.getSegmentType().isSegCubicTo()) res.add("C");
            else if (p.getSegmentType().isSegClose()) res.add("Z");
            points.add(p.getCurrSegmentPoints());
            p.nextSegment();
        }
        return res;
    }

    @Test
    public void pieSliceBecomesBezierPath() {
        // quarter slice from 0 to 90 degrees of a 40x20 ellipse centred at (100, 50)
        EllipseArcUtils slice = new EllipseArcUtils(100L, 50L, 40L, 20L, 0.0, 90.0, true);
        // At 0 degrees the start point is (100 + 40, 50) = (140, 50). At 90 degrees the end point
        // is (100, 50 - 20) = (100, 30), so the angle grows towards smaller y.
        assertEquals(140.0, slice.getStartPointX(), 1e-9);
        assertEquals(50.0, slice.getStartPointY(), 1e-9);
        assertEquals(100.0, slice.getEndPointX(), 1e-9);
        assertEquals(30.0, slice.getEndPointY(), 1e-9);

        List<double[]> pts = new ArrayList<double[]>();
        assertEquals("[M, L, C, L, Z]", kinds(slice.ConvertToBezier(), pts).toString());
        // Index 2 is the single cubic; its last pair (c[4], c[5]) is its end point, which must be
        // the slice's end point.
        double[] c = pts.get(2);
        assertEquals(100.0, c[4], 1e-9);
        assertEquals(30.0, c[5], 1e-9);
        // the middle of the cubic lies on the ellipse within 0.1%
        double mx = (c[0] * 3 + c[2] * 3 + 140 + c[4]) / 8 - 100;
        double my = (c[1] * 3 + c[3] * 3 + 50 + c[5]) / 8 - 50;
        assertEquals(1.0, (mx / 40) * (mx / 40) + (my / 20) * (my / 20), 1e-3);
    }

    @Test
    public void arcSplitsIntoQuarters() {
        // Without the slice flag there are no centre lines and no close. The 200 counts as a sweep
        // from 30 degrees, and 200 degrees split into at most quarter turns takes three cubics.
        EllipseArcUtils arc = new EllipseArcUtils(0, 0, 10, 10, 30.0, 200.0, true).setIsPieSlice(false);
        List<double[]> pts = new ArrayList<double[]>();
        assertEquals("[M, C, C, C]", kinds(arc.ConvertToBezier(), pts).toString());
        double[] last = pts.get(3);
        assertEquals(arc.getEndPointX(), last[4], 1e-9);
        assertEquals(arc.getEndPointY(), last[5], 1e-9);
        // the copy keeps the slice flag it was given
        List<double[]> copyPts = new ArrayList<double[]>();
        // The copy made from arc keeps isPieSlice false, so its path again has four segments: the
        // move and three cubics.
        assertTrue(kinds(new EllipseArcUtils(arc).ConvertToBezier(), copyPts).size() == 4);
    }

    @Test
    public void pieChartDrawsItsSlicesAsCubicPaths() {
        RSBorderLine line = RSBorderLine.create(LineStyle.createSolid(), LengthHelper.createPt(1),
                Color.createColor("#000000"));
        // Two slices, 0 to 120 and 120 to 360, each a 3D part with depth 10 and sharing one black
        // border line.
        Pieparts parts = Pieparts.EMPTY
                .add(PiePart3D.create(PiePart.create(0, 120, 60, FillColor.createColor("#ff0000"), line, true, true), 10))
                .add(PiePart3D.create(PiePart.create(120, 360, 60, FillColor.createColor("#00ff00"), line, true, true), 10));
        VCLabel label = VCLabel.create(0, 180, 200, 20, Rect.create(0, 180, 200, 20), VCLabelTokens.EMPTY,
                DefaultsGeom.getDefaultRSFont(), 0);
        Pies pies = Pies.EMPTY.add(Pie.create(100, 90, 200, 180, parts, label));
        RSChartBackground white = RSChartBackground.createColor(Color.createTransparent());
        // The chart region is 200 by 200 and holds only the pie region, with a transparent
        // background and no grid lines.
        VChartRgn chart = VChartRgn.create(0, 0, 200, 200, null, null,
                VCChartRgn.create(0, 0, 200, 200, null, null, VCDataRgn.mkPie(0, 0, 200, 200, pies), white, line,
                        VCGridWithDepth.create(VCGrid.create(null, null), null, null), 0, 0, null),
                RSAreaFill.create(white, line), null);

        DrawCmds cmds = VChartDraw.drawVChart(chart).getDrawCmds();
        int cubicPaths = 0;
        for (int i = 0; i < cmds.size(); i++) {
            DrawCmd cmd = cmds.get(i);
            // Fill paths arrive as background paths and outlines as plain paths, so both are
            // examined; other command kinds are skipped.
            Path path = cmd.isBgPath() ? cmd.asBgPath().getPath() : cmd.isPath() ? cmd.asPath().getPath() : null;
            if (path == null)
                continue;
            PathSegments segs = path.getSegments();
            for (int j = 0; j < segs.size(); j++) {
                if (segs.get(j).isCubicTo()) {
                    cubicPaths++;
                    // Stops at the first cubic, so each path counts once however many cubics it
                    // contains.
                    break;
                }
            }
        }
        // per slice a fill and an outline each for the bottom face, the side band and the top face
        assertEquals(12, cubicPaths);
    }
}
