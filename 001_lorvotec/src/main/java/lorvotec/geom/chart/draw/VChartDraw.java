/*
 * Turns a laid-out chart description into draw commands, all appended in call order to one shared
 * DrawUtils sink. A static drawVChart either draws into a caller's DrawUtils or builds its own and
 * packs the result into an ImageDesc. Drawing runs in a fixed order: shadow, chart background,
 * title, legend, then the data area. The data area draws its shifted background, then grid walls
 * and lines, the data split around the axis, the axes, and finally the more-data label. Because
 * commands are only appended, that call sequence decides which shapes follow which.
 */
package lorvotec.geom.chart.draw;

import lorvotec.geom.chart.draw.impl.BezierPath;
import lorvotec.geom.chart.draw.impl.EllipseArcUtils;
import lorvotec.geom.chart.intf.types.doc.VChartRgn;
import lorvotec.geom.chart.types.Bar;
import lorvotec.geom.chart.types.BarChartRgn;
import lorvotec.geom.chart.types.BarWithDepth;
import lorvotec.geom.chart.types.Bars;
import lorvotec.geom.chart.types.Line;
import lorvotec.geom.chart.types.LineChartRgn;
import lorvotec.geom.chart.types.LineWithDepth;
import lorvotec.geom.chart.types.Lines;
import lorvotec.geom.chart.types.LinesWithDepth;
import lorvotec.geom.chart.types.PathSegmentType;
import lorvotec.geom.chart.types.Pie;
import lorvotec.geom.chart.types.PieChartRgn;
import lorvotec.geom.chart.types.PiePart;
import lorvotec.geom.chart.types.PiePart3D;
import lorvotec.geom.chart.types.Pieparts;
import lorvotec.geom.chart.types.Pies;
import lorvotec.geom.chart.types.Quadrangle;
import lorvotec.geom.chart.types.Rect;
import lorvotec.geom.chart.types.StackedBarChartRgn;
import lorvotec.geom.chart.types.Units;
import lorvotec.geom.chart.types.VCAxisDirection;
import lorvotec.geom.chart.types.VCAxisLabelRgn;
import lorvotec.geom.chart.types.VCAxisRgn;
import lorvotec.geom.chart.types.VCAxisRgns;
import lorvotec.geom.chart.types.VCChartRgn;
import lorvotec.geom.chart.types.VCDataRgn;
import lorvotec.geom.chart.types.VCGrid;
import lorvotec.geom.chart.types.VCGridWall;
import lorvotec.geom.chart.types.VCGridWithDepth;
import lorvotec.geom.chart.types.VCLabel;
import lorvotec.geom.chart.types.VCLabelToken;
import lorvotec.geom.chart.types.VCLabelTokens;
import lorvotec.geom.chart.types.VCLabels;
import lorvotec.geom.chart.types.VCLegendElemRgn;
import lorvotec.geom.chart.types.VCLegendElemRgns;
import lorvotec.geom.chart.types.VCLegendRgn;
import lorvotec.geom.chart.types.VCShadow;
import lorvotec.geom.chart.types.VCTitleRgn;
import lorvotec.geom.draw_utils.DrawUtils;
import lorvotec.geom.draw_utils.DrawingAccumulator;
import lorvotec.renderschema.AlphaColor;
import lorvotec.renderschema.DrawBgFillRect;
import lorvotec.renderschema.DrawBgPath;
import lorvotec.renderschema.DrawCmd;
import lorvotec.renderschema.DrawCmds;
import lorvotec.renderschema.DrawPath;
import lorvotec.renderschema.DrawRotatedCmds;
import lorvotec.renderschema.FillColor;
import lorvotec.renderschema.ImageDesc;
import lorvotec.renderschema.LineStyle;
import lorvotec.renderschema.Path;
import lorvotec.renderschema.PathSegment;
import lorvotec.renderschema.PathSegments;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.Gradient;
import lorvotec.reportschema.document.RSAreaFill;
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.reportschema.document.RSFont;

import ocean.common.Err;

/**
 * Holds the region to draw and the command sink; instances are only made inside the static
 * drawVChart methods, one per drawing, and every private helper appends to the same utils.
 */
public class VChartDraw {

	/**
	 * Chart region being drawn; it is only read, never replaced.
	 */
	private final VChartRgn rgn;

	/**
	 * Command sink shared by all helpers; it comes from the caller or from the second drawVChart.
	 */
	private final DrawUtils utils;

	private VChartDraw(VChartRgn rgn, DrawUtils utils) {
		this.rgn = rgn;
		this.utils = utils;
	}

	/**
	 * Commands stay in the caller's utils; the caller is responsible for taking them out
	 * afterwards.
	 */
	public static void drawVChart(VChartRgn rgn, DrawUtils utils) {
		VChartDraw drawer = new VChartDraw(rgn, utils);
		drawer.doDrawVChart();
	}

	/**
	 * Builds its own accumulator and draws into it, so disposeDrawCmds must come after
	 * doDrawVChart or the command list would be incomplete.
	 */
	public static lorvotec.renderschema.ImageDesc drawVChart(VChartRgn rgn) {
		DrawUtils utils = new DrawUtils(new DrawingAccumulator(), false);
		VChartDraw drawer = new VChartDraw(rgn, utils);
		drawer.doDrawVChart();
		// Stays 0 without a shadow; otherwise the right shadow line's thickness, converted to
		// pixels, is added to both image width and height.
		int shadowSize = 0;
		VCShadow shadow = rgn.tryGetShadow();
		if (shadow != null)
			shadowSize = LengthHelper.logpx2px(LengthHelper.calcLogPx(shadow.getRight().getLineStyle().getThickness()), 65536.0);
		return ImageDesc.create(
			LengthHelper.logpx2px(rgn.getW(), 65536.0) + shadowSize,
			LengthHelper.logpx2px(rgn.getH(), 65536.0) + shadowSize,
			utils.disposeDrawCmds()
		);
	}

	/**
	 * Paints the fill by background kind (plain colour, gradient or image) and then always draws
	 * the border, which drawRect itself skips for style none; any other background kind throws.
	 */
	private void drawBackGround(RSChartBackground bg, Rect rect, RSBorderLine ls) {
		if (bg.isColor()) {
			Color back = bg.asColor();
			// A transparent colour paints nothing, and a colour that is neither transparent nor
			// plain throws.
			if (!back.isTransparent())
				if (back.isColor())
					utils.drawBg(convRect(rect), utils.color(back.asColor()));
				else
					throw Err.errM(back);
		} else if (bg.isGradient()) {
			Gradient gradient = bg.asGradient();
			// The gradient bounds are the same rectangle as the filled area, so the colour change
			// spans the whole background.
			utils.drawCmd(DrawCmd.createBgFillRect(DrawBgFillRect.create(
				convRect(rect),
				lorvotec.renderschema.FillColor.mkGradient(utils.color(gradient.getColor1()), utils.color(gradient.getColor2()), convRect(rect))
			)));
		} else if (bg.isImage())
			utils.drawImage(convRect(rect), bg.asImage());
		else
			throw Err.errM(bg);
		drawRect(rect, ls);
	}

	/**
	 * A shadow is two lines, bottom and right, each drawn with its own line style; a null shadow
	 * draws nothing.
	 */
	private void drawShadow(VCShadow shadowOrNull, long x, long y) {
		if (shadowOrNull != null) {

			Line bottom = shadowOrNull.getBottom();
			Line right = shadowOrNull.getRight();
			drawLine(bottom);
			drawLine(right);
		}
	}

	/**
	 * The order of the steps below is the order of the emitted commands, so the shadow comes
	 * before the chart background and the data area comes last.
	 */
	private void doDrawVChart() {
		Rect rect = Rect.create(rgn.getX(), rgn.getY(), rgn.getW(), rgn.getH());

		RSAreaFill areaFill = rgn.getBackground();
		RSBorderLine ls = areaFill.getBorderLine();
		RSChartBackground bg = areaFill.getBackground();

		drawShadow(rgn.tryGetShadow(), rgn.getX(), rgn.getY());

		drawBackGround(bg, rect, ls);

		// Title and legend are optional; each is drawn only when the region returns one.
		VCTitleRgn titlergn = rgn.tryGetTitleRgn();
		if (titlergn != null) {
			RSBorderLine titlels = titlergn.getLineStyle();
			RSChartBackground titlebg = titlergn.getBackground();
			Rect titlerect = Rect.create(titlergn.getX(), titlergn.getY(), titlergn.getW(), titlergn.getH());
			drawBackGround(titlebg, titlerect, titlels);
			drawLabel(titlergn.getLabel());
		}
		VCLegendRgn legendrgn = rgn.tryGetLegendRgn();
		if (legendrgn != null)
			drawVCLegendRegion(legendrgn);
		drawDataAreaRegion(rgn.getChartRgn());
	}

	/**
	 * Draws legend shadow, background and border, then for each element a colour swatch followed
	 * by its label, in element order.
	 */
	private void drawVCLegendRegion(VCLegendRgn legendrgn) {
		RSBorderLine ls = legendrgn.getLineStyle();
		RSChartBackground bg = legendrgn.getBackground();
		Rect legendrect = Rect.create(legendrgn.getX(), legendrgn.getY(), legendrgn.getW(), legendrgn.getH());
		drawShadow(legendrgn.tryGetShadow(), legendrgn.getX(), legendrgn.getY());
		drawBackGround(bg, legendrect, ls);
		VCLegendElemRgns legendelems = legendrgn.getElemRgns();
		int elemcount = legendelems.size();
		for (int i = 0; i < elemcount; i++) {
			VCLegendElemRgn elemrgn = legendelems.get(i);
			Rect pictRect = elemrgn.getPict().getRect();
			// The swatch colour is wrapped as a chart FillColor so the swatch goes through drawBar
			// like any other bar, filled and then outlined.
			Bar pictBar = Bar.create(
				pictRect.getX(), pictRect.getY(), pictRect.getW(), pictRect.getH(),
				lorvotec.geom.chart.types.FillColor.createColor(elemrgn.getPict().getFillColor()),
				elemrgn.getPict().getLineStyle()
			);
			drawBar(pictBar);
			VCLabel label = elemrgn.getLabel();
			drawLabel(label);
		}
	}

	/**
	 * All four data-region kinds expose the same x, y, w and h, so only the lookup differs; an
	 * unknown kind throws instead of returning an empty rectangle.
	 */
	private Rect getDataRgnRect(VCDataRgn dr) {
		VCDataRgn dataregion = dr;
		Rect rect;
		if (dataregion.isBar()) {
			BarChartRgn region = dataregion.asBar();
			rect = Rect.create(region.getX(), region.getY(), region.getW(), region.getH());
		} else if (dataregion.isLine()) {
			LineChartRgn region = dataregion.asLine();
			rect = Rect.create(region.getX(), region.getY(), region.getW(), region.getH());
		} else if (dataregion.isStackedbar()) {
			StackedBarChartRgn region = dataregion.asStackedbar();
			rect = Rect.create(region.getX(), region.getY(), region.getW(), region.getH());
		} else if (dataregion.isPie()) {
			PieChartRgn region = dataregion.asPie();
			rect = Rect.create(region.getX(), region.getY(), region.getW(), region.getH());
		} else {
			throw Err.errM(dataregion);
		}
		return Rect.create(rect.getX(), rect.getY(), rect.getW(), rect.getH());
	}

	/**
	 * Either axis group may be null, and each one present is drawn on its own.
	 */
	private void drawVCChartAxis(VCAxisRgns xAxisrgnsOrNull, VCAxisRgns yAxisrgnsOrNull) {
		if (xAxisrgnsOrNull != null)
			drawVCAxisRgns(xAxisrgnsOrNull);
		if (yAxisrgnsOrNull != null)
			drawVCAxisRgns(yAxisrgnsOrNull);
	}

	/**
	 * Draws the data-area background and border, then the grid and data, and then the optional
	 * more-data label on top.
	 */
	private void drawDataAreaRegion(VCChartRgn chartrgn) {

		// The background moves right by the X depth and up by the Y depth, like the back faces of
		// the bars and the grid walls.
		long y = chartrgn.getY_depth();
		long x = chartrgn.getX_depth();
		VCDataRgn datargn = chartrgn.getDataRgn();
		// Example: a data rect at (100, 50) with X depth 10 and Y depth 6 becomes (110, 44), with
		// size unchanged.
		Rect dataRgnRect = getDataRgnRect(datargn);
		dataRgnRect = dataRgnRect.setX(dataRgnRect.getX() + x);
		dataRgnRect = dataRgnRect.setY(dataRgnRect.getY() - y);

		RSChartBackground bg = chartrgn.getBackground();
		drawBackGround(bg, dataRgnRect, chartrgn.getLineStyle());
		drawVCDataRgnWithGrid(chartrgn);
		drawMoreDataLabel(chartrgn);
	}

	/**
	 * The label is optional and, when present, is emitted after all data so it comes last in the
	 * area.
	 */
	private void drawMoreDataLabel(VCChartRgn chartrgn) {
		VCLabel label = chartrgn.tryGetIsMoreData();
		if (label != null)
			drawLabel(label);
	}

	/**
	 * Draws the axis line and ticks first, then each value label in list order, then the optional
	 * axis caption.
	 */
	private void drawVCAxisRgns(VCAxisRgns axisrgns) {
		VCAxisRgn axisrgn = axisrgns.getAxisRgn();
		VCAxisLabelRgn axislabelrgnOrNull = axisrgns.tryGetAxisLabelRgn();
		VCLabels labels = axisrgns.getAxisValuesRgn().getLabels();
		drawVCAxisRgn(axisrgn);
		int size = labels.size();
		for (int i = 0; i < size; i++) {
			VCLabel label = labels.get(i);
			drawLabel(label);
		}
		if (axislabelrgnOrNull != null) {
			drawLabel(axislabelrgnOrNull.getLabel());
		}

	}

	/**
	 * Draws the axis line, then one tick per unit; each unit is an offset from the axis rect's
	 * origin along the axis, and ticks share the axis line style.
	 */
	private void drawVCAxisRgn(VCAxisRgn rgn) {
		RSBorderLine lineStyle = rgn.getAxis().getLineStyle();

		Rect axisrect = Rect.create(rgn.getX(), rgn.getY(), rgn.getW(), rgn.getH());
		drawLine(rgn.getAxis());

		VCAxisDirection direction = rgn.getDirection();
		Units units = rgn.getUnits();
		if (direction.isHorizontal()) {

			// Horizontal ticks run from mid-height to the bottom edge; for a rect at y 200 with h
			// 20, each tick goes from y 210 to 220 at x = rectX + unit.
			long y1 = axisrect.getY() + axisrect.getH() / 2;
			long y2 = axisrect.getY() + axisrect.getH();
			int count = units.size();
			for (int i = 0; i < count; i++) {
				long x2;
				long x1 = x2 = axisrect.getX() + units.get(i);
				drawLine(Line.create(x1, y1, x2, y2, lineStyle));
			}
		} else if (direction.isVertical()) {

			// Vertical ticks run from the left edge to mid-width, at y = rectY + unit.
			long x1 = axisrect.getX();
			long x2 = axisrect.getX() + axisrect.getW() / 2;
			int count = units.size();
			for (int i = 0; i < count; i++) {
				long y2;
				long y1 = y2 = axisrect.getY() + units.get(i);
				drawLine(Line.create(x1, y1, x2, y2, lineStyle));
			}
		} else {
			// A direction that is neither horizontal nor vertical throws.
			throw Err.errM(direction);
		}
	}

	/**
	 * Pie and label coordinates are relative to the region: slices are offset by region plus pie
	 * origin, labels by the region origin only.
	 */
	private void drawPieChart(PieChartRgn rgn) {
		Pies pies = rgn.getPies();
		for (int i = 0; i < pies.size(); i++) {
			Pie pie = pies.get(i);
			Pieparts pieparts = pie.getPieparts();
			for (int j = 0; j < pieparts.size(); j++) {
				PiePart3D piepart = pieparts.get(j);
				drawPiePart3D(rgn.getX() + pie.getX(), rgn.getY() + pie.getY(), piepart);
			}
			VCLabel label = pie.getLabel();
			drawLabel(label.setX(label.getX() + rgn.getX()).setY(label.getY() + rgn.getY()));

		}
	}

	/**
	 * Draws one 3D slice as a bottom face, optional start and end walls, a side band and a top
	 * face, in that order, so the top face is emitted last.
	 */
	private void drawPiePart3D(long px, long py, PiePart3D pie) {
		// TODO PieAngle
		// TODO генерация пути через UnitBezier
		PiePart part = pie.getPiepart();
		long height = pie.getHeight();
		long hR = part.getRadius();
		// With a non-zero height the vertical radius is halved to flatten the ellipse; for example
		// hR 40 with height 10 gives vR 20 and a bottom face centred at py + 10.
		long vR;
		if (height != 0)
			vR = hR / 2;
		else
			vR = hR;
		// Both radii must be positive, otherwise nothing is drawn.
		if (vR > 0 && hR > 0) {
			double startAngle = part.getStartangle();
			double arcAngle = part.getStopangle() - part.getStartangle();
			lorvotec.geom.chart.types.FillColor fillColor = part.getFillcolor();
			RSBorderLine borderLine = part.getLineStyle();

			boolean startEdge = part.getAddStartEdge();
			boolean endEdge = part.getAddEndEdge();

			// The bottom face sits height units below the top face and shares its centre x, radii
			// and angles.
			EllipseArcUtils piePartBottom = new EllipseArcUtils(px, py + height, hR, vR, startAngle, arcAngle, true);

			drawPiePart(piePartBottom, borderLine, fillColor, startEdge, endEdge);
			EllipseArcUtils piePartTop = new EllipseArcUtils(px, py, hR, vR, startAngle, arcAngle, true);

			// Start and end points of both arcs plus both centres give the corners of the flat
			// walls at the slice edges.
			double bsx = piePartBottom.getStartPointX(), bsy = piePartBottom.getStartPointY(),
				bex = piePartBottom.getEndPointX(), bey = piePartBottom.getEndPointY(),
				bcx = px, bcy = py + height,
				tsx = piePartTop.getStartPointX(), tsy = piePartTop.getStartPointY(),
				tex = piePartTop.getEndPointX(), tey = piePartTop.getEndPointY(),
				tcx = px, tcy = py;
			// The end wall runs bottom end point, bottom centre, top centre, top end point, and is
			// filled only, without a border line.
			if (endEdge) {
				BezierPath s = new BezierPath(bex, bey);
				s.lineTo(bcx, bcy);
				s.lineTo(tcx, tcy);
				s.lineTo(tex, tey);
				s.closePath();
				drawPath(generatePath(s), null, fillColor);
			}
			if (startEdge) {
				BezierPath s = new BezierPath(bsx, bsy);
				s.lineTo(bcx, bcy);
				s.lineTo(tcx, tcy);
				s.lineTo(tsx, tsy);
				s.closePath();
				drawPath(generatePath(s), null, fillColor);
			}

			// The side band between the two arcs is filled and outlined.
			drawPath(generatePiePartSide(piePartBottom, piePartTop), borderLine, fillColor);

			drawPiePart(piePartTop, borderLine, fillColor, startEdge, endEdge);
		}
	}

	/**
	 * Fills the slice shape, draws radius lines only for the requested edges, then outlines the
	 * path converted with the slice flag turned off.
	 */
	private void drawPiePart(EllipseArcUtils piepart, RSBorderLine borderLine, lorvotec.geom.chart.types.FillColor fill, boolean startEdge, boolean endEdge) {
		drawPath(generatePath(piepart.ConvertToBezier()), null, fill);
		if (endEdge)
			drawLine(Line.create(Math.round(piepart.getCenterX()), Math.round(piepart.getCenterY()), Math.round(piepart.getEndPointX()), Math.round(piepart.getEndPointY()), borderLine));
		if (startEdge)
			drawLine(Line.create(Math.round(piepart.getCenterX()), Math.round(piepart.getCenterY()), Math.round(piepart.getStartPointX()), Math.round(piepart.getStartPointY()), borderLine));
		drawPath(generatePath(piepart.setIsPieSlice(false).ConvertToBezier()), borderLine, null);
	}

	/**
	 * Walks the bezier segments in order: a move sets the path start, line and cubic segments
	 * append rounded points, and a close appends a close; any other type throws.
	 */
	private lorvotec.renderschema.Path generatePath(BezierPath bezier) {
		double[] coords = new double[]{0, 0, 0, 0, 0, 0};
		double curX = 0;
		double curY = 0;
		double minX = 0;
		double maxX = 0;
		double minY = 0;
		double maxY = 0;
		PathSegments pathSegments = PathSegments.EMPTY;
		// Starts at the origin with empty bounds; both the start point and the bounds are replaced
		// as segments are read.
		Path path = Path.create((long) curX, (long) curY, convRect(Rect.create(0L, 0L, 0L, 0L)), pathSegments);
		while (bezier.hasMoreSegments()) {
			coords = bezier.getCurrSegmentPoints();
			PathSegmentType segType = bezier.getSegmentType();
			if (segType.isSegMoveTo()) {
				curX = coords[0];
				curY = coords[1];
				path = path.setX(Math.round(curX)).setY(Math.round(curY));
			} else if (segType.isSegLineTo()) {
				pathSegments = pathSegments.add(PathSegment.mkLineTo(Math.round(coords[0]), Math.round(coords[1])));
				curX = coords[0];
				curY = coords[1];
			} else if (segType.isSegCubicTo()) {
				pathSegments = pathSegments.add(PathSegment.mkCubicTo(Math.round(coords[0]), Math.round(coords[1]), Math.round(coords[2]), Math.round(coords[3]), Math.round(coords[4]), Math.round(coords[5])));
				// For cubics the current point is the end point (coords 4 and 5), so the bounds
				// track only segment end points, not control points.
				curX = coords[4];
				curY = coords[5];
			} else if (segType.isSegClose()) {
				pathSegments = pathSegments.add(PathSegment.createClosePath());
			} else
				throw Err.errM(segType);
			minX = Math.min(curX, minX);
			maxX = Math.max(curX, maxX);
			minY = Math.min(curY, minY);
			maxY = Math.max(curY, maxY);
			bezier.nextSegment();
		}
		// Bounds width and height are max minus min; for example x values 10 and 50 give width 40.
		return path.setSegments(pathSegments).setBounds(convRect(Rect.create(Math.round(minX), Math.round(minY), Math.round(maxX - minX), Math.round(maxY - minY))));
	}

	/**
	 * Builds the band between the two arcs: the top arc is reversed, the bottom arc appended, and
	 * the path closed, all on new EllipseArcUtils built from the arguments.
	 */
	private lorvotec.renderschema.Path generatePiePartSide(EllipseArcUtils piePart, EllipseArcUtils piePartTop) {

		EllipseArcUtils top = new EllipseArcUtils(piePartTop);
		EllipseArcUtils bottom = new EllipseArcUtils(piePart);
		bottom = bottom.setIsPieSlice(false);
		top = top.setIsPieSlice(false);
		BezierPath s = new BezierPath(top.ConvertToBezier());
		s = s.reverse();
		s.append(bottom.ConvertToBezier(), true);
		s.closePath();
		return generatePath(s);
	}

	/**
	 * A null fill gives outline only and a null border gives fill only; the fill is emitted first
	 * so the outline follows it.
	 */
	private void drawPath(lorvotec.renderschema.Path path, RSBorderLine lineOrNull, lorvotec.geom.chart.types.FillColor fillOrNull) {

		if (fillOrNull != null)
			utils.drawCmd(DrawCmd.createBgPath(DrawBgPath.create(
				path,
				convFill(fillOrNull)
			)));
		// The outline is also skipped for line style none and for a transparent colour; any other
		// non-plain colour throws.
		if (lineOrNull == null)
			return;
		LineStyle lineStyle = tryConvLineStyle(lineOrNull.getLineStyle());
		if (lineStyle != null) {
			long thickness = LengthHelper.calcLogPx(lineOrNull.getThickness());
			Color color = lineOrNull.getColor();
			if (color.isTransparent()) {
				return;
			} else if (color.isColor()) {
				utils.drawCmd(DrawCmd.createPath(DrawPath.create(
					path,
					lineStyle,
					thickness,
					utils.color(color.asColor())
				)));
			} else
				throw Err.errM(color);
		}

	}

	/**
	 * Rebuilds each bar with depth from its parts and draws it in 3D, in list order.
	 */
	private void drawBars(Bars bars) {
		for (int i = 0; i < bars.size(); i++) {
			BarWithDepth bar3D = bars.get(i);
			Bar bar = bar3D.getBar();
			bar3D = BarWithDepth.create(
				Bar.create(bar.getX(), bar.getY(), bar.getW(), bar.getH(), bar.getFill(), bar.getLineStyle()),
				bar3D.getSerieNumber(),
				bar3D.getX_depth(), bar3D.getY_depth()
			);
			drawBar3D(bar3D);
		}
	}

	/**
	 * Draws each line with depth in list order, through drawLine3D.
	 */
	private void drawLineChart(LinesWithDepth lines) {
		int size = lines.size();
		for (int i = 0; i < size; i++) {
			LineWithDepth line3D = lines.get(i);
			Line line = line3D.getLine();
			drawLine3D(line3D.setLine(line));
		}
	}

	/**
	 * Picks the drawing by data kind: pies get no axes, bar kinds draw axes after all bars, and
	 * line charts draw axes between their lower and upper lines; an unknown kind throws.
	 */
	private void drawVCDataRgnWithGrid(VCChartRgn chartrgn) {
		long x_depth = chartrgn.getX_depth();
		long y_depth = chartrgn.getY_depth();
		VCAxisRgns xAxisrgnsOrNull = chartrgn.tryGetXAxisRgns();
		VCAxisRgns yAxisrgnsOrNull = chartrgn.tryGetYAxisRgns();
		VCDataRgn rgn = chartrgn.getDataRgn();
		VCGridWithDepth grid = chartrgn.getGrid();
		Rect dataRgnRect = getDataRgnRect(rgn);

		if (rgn.isPie())
			drawPieChartWithGrid(rgn.asPie(), grid);
		else if (rgn.isBar()) {
			drawBarChartWithGrid(rgn.asBar(), grid);
			drawVCChartAxis(xAxisrgnsOrNull, yAxisrgnsOrNull);
		} else if (rgn.isStackedbar()) {
			drawStackedBarChartWithGrid(rgn.asStackedbar(), grid);
			drawVCChartAxis(xAxisrgnsOrNull, yAxisrgnsOrNull);
		} else if (rgn.isLine()) {
			drawLineChartWithGrid(rgn.asLine(), grid, x_depth, y_depth, dataRgnRect, xAxisrgnsOrNull, yAxisrgnsOrNull);
		} else
			throw Err.errM(rgn);
	}

	private void drawPieChartWithGrid(PieChartRgn rgn, VCGridWithDepth grid) {
		//TODO при наличии сетки рисовать ее там.
		drawPieChart(rgn);
	}

	private void drawBarChartWithGrid(BarChartRgn rgn, VCGridWithDepth grid) {
		drawBarsAndGrid(grid, rgn.getSplitBars().getBarsUnderAxe(), rgn.getSplitBars().getBarsAboveAxe());
	}

	private void drawStackedBarChartWithGrid(StackedBarChartRgn rgn, VCGridWithDepth grid) {
		drawBarsAndGrid(grid, rgn.getSplitBars().getBarsUnderAxe(), rgn.getSplitBars().getBarsAboveAxe());
	}

	/**
	 * Emits the left wall, the grid lines, the bars under the axis, the bottom wall and then the
	 * bars above the axis, so the bottom wall falls between the two bar groups.
	 */
	private void drawBarsAndGrid(VCGridWithDepth grid, Bars barsUnderAxe, Bars barsAboveAxe) {
		drawGridWall(grid.tryGetLeftWall());
		drawGridLines(grid.getGrid().tryGetXlines());
		drawGridLines(grid.getGrid().tryGetYlines());
		drawBars(barsUnderAxe);
		drawGridWall(grid.tryGetBottomWall());
		drawBars(barsAboveAxe);
	}

	/**
	 * Same layering as for bars, with the axes inserted between the lower and upper lines.
	 */
	private void drawLineChartWithGrid(LineChartRgn rgn, VCGridWithDepth gridWithDepth, long x_depth, long y_depth, Rect dataRgnRect, VCAxisRgns xAxisrgnsOrNull, VCAxisRgns yAxisrgnsOrNull) {
		VCGrid grid = gridWithDepth.getGrid();
		LinesWithDepth linesBottom = rgn.getSplitLines().getLinesBottom();
		LinesWithDepth linesTop = rgn.getSplitLines().getLinesTop();
		VCGridWall leftWall = gridWithDepth.tryGetLeftWall();
		drawGridWall(leftWall);
		drawGridLines(grid.tryGetXlines());
		drawGridLines(grid.tryGetYlines());
		drawLineChart(linesBottom);
		VCGridWall bottomWall = gridWithDepth.tryGetBottomWall();
		drawGridWall(bottomWall);
		bottomWall = gridWithDepth.tryGetBottomWall();
		drawVCChartAxis(xAxisrgnsOrNull, yAxisrgnsOrNull);
		drawLineChart(linesTop);
	}

	/**
	 * Fills a wall quadrangle traced top-left, top-right, bottom-right, bottom-left, then draws
	 * the wall's own lines; a null wall draws nothing.
	 */
	private void drawGridWall(VCGridWall wallOrNull) {
		if (wallOrNull != null) {
			Quadrangle q = wallOrNull.getWall();
			long minx = Math.min(q.getX_bl(), q.getX_tl());
			long miny = Math.min(q.getY_tl(), q.getY_tr());
			// Bounds use the outer corners: for tl (10, 0), bl (0, 40), tr (60, 0) and br (50,
			// 40), the bounds are (0, 0, 60, 40).
			Rect bounds = Rect.create(
				minx, miny,
				Math.max(q.getX_br(), q.getX_tr()) - minx,
				Math.max(q.getY_bl(), q.getY_br()) - miny
			);

			PathSegments segments = PathSegments.EMPTY
				.add(PathSegment.mkLineTo(q.getX_tr(), q.getY_tr()))
				.add(PathSegment.mkLineTo(q.getX_br(), q.getY_br()))
				.add(PathSegment.mkLineTo(q.getX_bl(), q.getY_bl()))
				.add(PathSegment.createClosePath())
			;
			Path path = Path.create(q.getX_tl(), q.getY_tl(),
				convRect(bounds),
				segments
			);
			drawPath(path, null, wallOrNull.getFill());
			drawGridLines(wallOrNull.getLines());
		}
	}

	/**
	 * A flat bar is filled first and then outlined with its own line style.
	 */
	private void drawBar(Bar bar) {
		Rect rect = Rect.create(bar.getX(), bar.getY(), bar.getW(), bar.getH());
		drawBgRect(rect, bar.getFill());
		drawRect(rect, bar.getLineStyle());
	}

	/**
	 * With zero depth on both axes this is a flat bar; otherwise back face, four side faces and
	 * front face are drawn in that order, the front last.
	 */
	private void drawBar3D(BarWithDepth bar3D) {
		long x = bar3D.getX_depth();
		long y = bar3D.getY_depth();
		Bar bar = bar3D.getBar();
		lorvotec.renderschema.Path path;
		if (x == 0 && y == 0)
			drawBar(bar);
		else {
			// Example: bar (100, 200, 30, 60) with depth x 8 and y 5 gives bounds (100, 195, 38,
			// 65), shared by all four side paths.
			Rect bounds = Rect.create(
				bar.getX(), bar.getY() - y,
				bar.getW() + x, bar.getH() + y
			);
			lorvotec.geom.chart.types.FillColor fill = bar.getFill();
			RSBorderLine ls = bar.getLineStyle();
			// The back face is shifted right by x and up by y, for example to (108, 195, 30, 60),
			// and is filled only.
			drawBgRect(Rect.create(bar.getX() + x, bar.getY() - y, bar.getW(), bar.getH()), fill);
			// This is the bottom face: (100, 260), (108, 255), (138, 255), (130, 260).
			PathSegments segments = PathSegments.EMPTY
				.add(PathSegment.mkLineTo(bar.getX() + x, bar.getY() + bar.getH() - y))
				.add(PathSegment.mkLineTo(bar.getX() + x + bar.getW(), bar.getY() - y + bar.getH()))
				.add(PathSegment.mkLineTo(bar.getX() + bar.getW(), bar.getY() + bar.getH()))
				.add(PathSegment.createClosePath())
			;
			path = lorvotec.renderschema.Path.create(bar.getX(), bar.getY() + bar.getH(), convRect(bounds), segments);
			drawPath(path, ls, fill);

			// This is the left face: (108, 195), (108, 255), (100, 260), (100, 200).
			segments = PathSegments.EMPTY
				.add(PathSegment.mkLineTo(bar.getX() + x, bar.getY() - y + bar.getH()))
				.add(PathSegment.mkLineTo(bar.getX(), bar.getY() + bar.getH()))
				.add(PathSegment.mkLineTo(bar.getX(), bar.getY()))
				.add(PathSegment.createClosePath())
			;
			path = lorvotec.renderschema.Path.create(bar.getX() + x, bar.getY() - y, convRect(bounds), segments);
			drawPath(path, ls, fill);

			// This is the right face: (130, 200), (138, 195), (138, 255), (130, 260).
			segments = PathSegments.EMPTY
				.add(PathSegment.mkLineTo(bar.getX() + bar.getW() + x, bar.getY() - y))
				.add(PathSegment.mkLineTo(bar.getX() + bar.getW() + x, bar.getY() + bar.getH() - y))
				.add(PathSegment.mkLineTo(bar.getX() + bar.getW(), bar.getY() + bar.getH()))
				.add(PathSegment.createClosePath())
			;
			path = lorvotec.renderschema.Path.create(bar.getX() + bar.getW(), bar.getY(), convRect(bounds), segments);
			drawPath(path, ls, fill);

			// This is the top face: (108, 195), (138, 195), (130, 200), (100, 200).
			segments = PathSegments.EMPTY
				.add(PathSegment.mkLineTo(bar.getX() + bar.getW() + x, bar.getY() - y))
				.add(PathSegment.mkLineTo(bar.getX() + bar.getW(), bar.getY()))
				.add(PathSegment.mkLineTo(bar.getX(), bar.getY()))
				.add(PathSegment.createClosePath())
			;
			path = lorvotec.renderschema.Path.create(bar.getX() + x, bar.getY() - y, convRect(bounds), segments);
			drawPath(path, ls, fill);

			Rect front = Rect.create(bar.getX(), bar.getY(), bar.getW(), bar.getH());
			drawBgRect(front, fill);
			drawRect(front, ls);
		}
	}

	/**
	 * A null line list draws nothing.
	 */
	private void drawGridLines(Lines linesOrNull) {
		if (linesOrNull != null)
			for (int i = 0; i < linesOrNull.size(); i++) {
				Line line = linesOrNull.get(i);
				drawLine(line);
			}
	}

	/**
	 * With depth, the line becomes a filled, outlined ribbon joining it to a copy shifted right by
	 * x_depth and up by y_depth.
	 */
	private void drawLine3D(LineWithDepth line3D) {
		Line line = line3D.getLine();
		lorvotec.renderschema.Path path;
		long x_depth = line3D.getX_depth();
		long y_depth = line3D.getY_depth();
		if ((x_depth == 0) && (y_depth == 0)) {
			drawLine(line);
		} else {
			long minx = Math.min(line.getX1(), line.getX2());
			long miny = Math.min(line.getY1(), line.getY2()) - y_depth;
			// Example: line (0, 100) to (50, 80) with depth 10 and 6 gives bounds (0, 74, 60, 26).
			Rect bounds = Rect.create(
				minx, miny,
				Math.max(line.getX1(), line.getX2()) + x_depth - minx,
				Math.max(line.getY1(), line.getY2()) - miny
			);

			PathSegments segments = PathSegments.EMPTY
				.add(PathSegment.mkLineTo(line.getX2(), line.getY2()))
				.add(PathSegment.mkLineTo(line.getX2() + x_depth, line.getY2() - y_depth))
				.add(PathSegment.mkLineTo(line.getX1() + x_depth, line.getY1() - y_depth))
				.add(PathSegment.createClosePath())
			;
			path = Path.create(line.getX1(), line.getY1(), convRect(bounds), segments);
			drawPath(path, line.getLineStyle(), line3D.getFill());
		}
	}

	/**
	 * Style none draws nothing; the thickness is converted with calcLogPx and the colour is passed
	 * unchanged to utils.
	 */
	private void drawLine(Line line) {
		LineStyle style = tryConvLineStyle(line.getLineStyle().getLineStyle());
		if (style == null)
			return;
		Color color = line.getLineStyle().getColor();
		long thickness = LengthHelper.calcLogPx(line.getLineStyle().getThickness());
		utils.drawLine(line.getX1(), line.getY1(), line.getX2(), line.getY2(), style, thickness, color);
	}

	/**
	 * Each token is placed at the label origin plus the token offset plus the text-rect offset,
	 * and all tokens rotate about (x + H/2, y + H/2) of the label.
	 */
	private void drawLabel(VCLabel label) {
		VCLabelTokens tokens = label.getTokens();
		RSFont font = label.getFont();
		Rect textrect = label.getTextrect();
		int size = tokens.size();
		for (int i = 0; i < size; i++) {
			VCLabelToken token = tokens.get(i);
			String line = token.getText();
			long x = label.getX() + token.getX() + textrect.getX();
			long y = label.getY() + token.getY() + textrect.getY();
			// For rotation 90, 90 % 180 is 90, so x moves left by W − H (W 120, H 20 gives 100);
			// 180 gives 0 and -90 gives -90, so neither is shifted.
			if (label.getRotation() % 180 > 0)
				x -= label.getW() - label.getH();
			long textBase = y + token.getBase();
			long rotX = label.getX() + label.getH() / 2;
			long rotY = label.getY() + label.getH() / 2;
			Rect rect = Rect.create(x, y, token.getW(), token.getH());
			drawVCLabelToken(line, font, textBase, rect, token.getH(), label.getRotation(), rotX, rotY);
		}
	}

	/**
	 * Draws the token into a separate accumulator so its background and text can be emitted as one
	 * rotated command; the inactive flag is copied from the main utils.
	 */
	private void drawVCLabelToken(String text, RSFont font, long textBase, Rect rect, long lineH, double rotation, long rotX, long rotY) {
		DrawingAccumulator tempAcc = new DrawingAccumulator();
		DrawUtils u = new DrawUtils(tempAcc, false); // TODO убрать подчеркивание с диаграмм
		u.setDrawInactive(utils.getDrawInactive());
		Color c = font.getBgColor();
		// A transparent font background draws nothing, and a colour that is neither transparent
		// nor plain throws.
		if (!c.isTransparent())
			if (c.isColor())
				u.drawBg(convRect(rect), c.asColor());
			else
				throw Err.errM(c);
		u.drawString(text, font, textBase, convRect(rect), lineH, true);
		DrawCmds cmds = tempAcc.dispose();
		utils.drawCmd(DrawCmd.createRotatedCmds(DrawRotatedCmds.create(rotation, rotX, rotY, cmds)));
	}

	/**
	 * Style none draws no border.
	 */
	private void drawRect(Rect rect, RSBorderLine ls) {
		long thickness = LengthHelper.calcLogPx(ls.getThickness());
		final Color color = ls.getColor();
		LineStyle style = tryConvLineStyle(ls.getLineStyle());
		if (style == null)
			return;
		utils.drawRect(convRect(rect), style, thickness, color);
	}

	/**
	 * Fills the rectangle with the converted fill and draws no border.
	 */
	private void drawBgRect(Rect rect, lorvotec.geom.chart.types.FillColor fill) {
		utils.drawCmd(DrawCmd.createBgFillRect(DrawBgFillRect.create(convRect(rect), convFill(fill))));
	}

	/**
	 * Maps the report line style to a render style; null means style none, which callers treat as
	 * "draw nothing", and an unknown style throws.
	 */
	private LineStyle tryConvLineStyle(lorvotec.reportschema.base.LineStyle style) {
		if (style.isNone())
			return null;
		if (style.isDashed())
			return LineStyle.createDashed();
		if (style.isDotdash())
			return LineStyle.createDotdash();
		if (style.isDotted())
			return LineStyle.createDotted();
		if (style.isSolid())
			return LineStyle.createSolid();
		throw Err.errM(style);
	}

	private lorvotec.renderschema.Rect convRect(Rect rect) {
		return lorvotec.renderschema.Rect.create(rect.getX(), rect.getY(), rect.getW(), rect.getH());
	}

	/**
	 * Converts plain, alpha, gradient and transparent fills; any other kind throws.
	 */
	private lorvotec.renderschema.FillColor convFill(lorvotec.geom.chart.types.FillColor fill) {
		if (fill.isColor())
			return lorvotec.renderschema.FillColor.createColor(utils.color(fill.asColor()));
		else if (fill.isAlphaColor())
			return lorvotec.renderschema.FillColor.createAlphaColor(convAlpha(fill.asAlphaColor()));
		else if (fill.isGradient())
			return lorvotec.renderschema.FillColor.createGradient(convGradient(fill.asGradient()));
		else if (fill.isTransparent())
			return lorvotec.renderschema.FillColor.createTransparent();
		else
			throw Err.errM(fill);
	}

	private AlphaColor convAlpha(lorvotec.geom.chart.types.AlphaColor alpha) {
		return AlphaColor.create(utils.color(alpha.getColor()), alpha.getAlpha());
	}

	/**
	 * The gradient keeps its own rectangle, which may differ from the area being filled.
	 */
	private lorvotec.renderschema.Gradient convGradient(lorvotec.geom.chart.types.Gradient gradient) {
		return lorvotec.renderschema.Gradient.create(
			utils.color(gradient.getColor1()),
			utils.color(gradient.getColor2()),
			convRect(gradient.getRect())
		);
	}
}
