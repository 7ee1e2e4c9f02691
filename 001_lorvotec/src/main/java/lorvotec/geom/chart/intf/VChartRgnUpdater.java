/*
 * Turns a chart region tree whose positions are relative to their parent into absolute positions
 * by adding each parent's already translated origin down every branch. updateRgn builds a one-shot
 * updater that holds the root and an outer offset. doUpdateRgn rebuilds the title, legend, chart
 * and shadow subtrees through the translate helpers and sets them back on the root. The result of
 * every setter is reassigned and used. Optional parts stay null when absent, and an unknown data
 * region kind throws.
 */
package lorvotec.geom.chart.intf;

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
import lorvotec.geom.chart.types.PieChartRgn;
import lorvotec.geom.chart.types.Quadrangle;
import lorvotec.geom.chart.types.Rect;
import lorvotec.geom.chart.types.SplitBars;
import lorvotec.geom.chart.types.SplitLinesWithDepth;
import lorvotec.geom.chart.types.StackedBarChartRgn;
import lorvotec.geom.chart.types.VCAxisLabelRgn;
import lorvotec.geom.chart.types.VCAxisRgn;
import lorvotec.geom.chart.types.VCAxisRgns;
import lorvotec.geom.chart.types.VCAxisValuesRgn;
import lorvotec.geom.chart.types.VCChartRgn;
import lorvotec.geom.chart.types.VCDataRgn;
import lorvotec.geom.chart.types.VCGrid;
import lorvotec.geom.chart.types.VCGridWall;
import lorvotec.geom.chart.types.VCGridWithDepth;
import lorvotec.geom.chart.types.VCLabel;
import lorvotec.geom.chart.types.VCLabels;
import lorvotec.geom.chart.types.VCLegendElemRgn;
import lorvotec.geom.chart.types.VCLegendElemRgns;
import lorvotec.geom.chart.types.VCLegendPict;
import lorvotec.geom.chart.types.VCLegendRgn;
import lorvotec.geom.chart.types.VCShadow;
import lorvotec.geom.chart.types.VCTitleRgn;

import ocean.common.Err;

public class VChartRgnUpdater
{

private final VChartRgn rgn;
/**
 * px and py are the outer offset added to the root's own position; getX and getY return that sum,
 * which places every direct child of the root.
 */
private final long px, py;

private VChartRgnUpdater(VChartRgn rgn, long px, long py)
{
	this.rgn = rgn;
	this.px = px;
	this.py = py;
}
/**
 * Example: px=10 and a root x of 5 place the root at 15. A title at relative x 20 then lands at
 * 35, and its label at relative x 3 lands at 38.
 */
public static VChartRgn updateRgn(VChartRgn rgn, long px, long py)
{
	VChartRgnUpdater updater = new VChartRgnUpdater(rgn, px, py);
	
	return updater.doUpdateRgn();
}

/**
 * All subtrees are computed from rgn before setX and setY are applied to it, so getX and getY read
 * the untranslated root position throughout.
 */
private VChartRgn doUpdateRgn()
{
	VCTitleRgn trgn = tryGetTitleRgn();
	VCLegendRgn lrgn = tryGetLegendRgn();
	
	VCChartRgn crgn = getChartRgn();
	
	VCShadow shadow = tryGetShadow();
	
	return rgn
				.setX(getX())
				.setY(getY())
				.setTitleRgn(trgn)
				.setLegendRgn(lrgn)
				.setChartRgn(crgn)
				.setShadow(shadow);
}
/**
 * Two levels: the title region is offset by the root's absolute position, then its label by the
 * title's new position. A missing title stays null.
 */
private VCTitleRgn tryGetTitleRgn()
{
	VCTitleRgn trgn = rgn.tryGetTitleRgn();
	if (trgn == null)
	{
		return null;
	}
	
	//Update coords
	trgn = trgn
				.setX(getX() + trgn.getX())
				.setY(getY() + trgn.getY());
	//Update label coords
	VCLabel label = trgn.getLabel();
	label = label
				.setX(trgn.getX() + label.getX())
				.setY(trgn.getY() + label.getY());
	
	return trgn.setLabel(label);
}
/**
 * The legend is placed by the root. Its shadow and every element are placed by the legend's
 * absolute position, and each element's label and picture rectangle by that element's absolute
 * position. Elements are collected into a fresh list in their original order.
 */
private VCLegendRgn tryGetLegendRgn()
{
	VCLegendRgn legendrgn = rgn.tryGetLegendRgn();
	if (legendrgn == null)
	{
		return null;
	}
	//Update rgn coord
	legendrgn = legendrgn
						.setX(getX() + legendrgn.getX())
						.setY(getY() + legendrgn.getY());
	VCShadow shadow = tryTranslateShadow(legendrgn.tryGetShadow(), legendrgn.getX(), legendrgn.getY());
	legendrgn = legendrgn.setShadow(shadow);
	
	//Update elems
	VCLegendElemRgns elems = legendrgn.getElemRgns();
	VCLegendElemRgns newElems = VCLegendElemRgns.EMPTY;
	int size = elems.size();
	for (int i = 0; i < size; i++)
	{
		VCLegendElemRgn elemrgn = elems.get(i);
		elemrgn = elemrgn
							.setX(legendrgn.getX() + elemrgn.getX())
							.setY(legendrgn.getY() + elemrgn.getY());
		//Update elem text
		VCLabel label = elemrgn.getLabel();
		label = label
							.setX(elemrgn.getX() + label.getX())
							.setY(elemrgn.getY() + label.getY());
		
		//Update elem pict
		VCLegendPict pict = elemrgn.getPict();
		Rect pictrect = pict.getRect();
		pict = pict.setRect(
				pictrect.setX(elemrgn.getX() + pictrect.getX())
				        .setY(elemrgn.getY() + pictrect.getY()));
		
		newElems = newElems.add(elemrgn.setLabel(label).setPict(pict));
	}
	return legendrgn.setElemRgns(newElems);
}
/**
 * The chart region is placed by the root and the data region by the chart region. Bars, split
 * lines, grid and axes are shifted by the chart region's position, not the data region's, so their
 * coordinates are treated as chart-relative. For a pie, only the pie region itself moves.
 */
private VCChartRgn getChartRgn()
{
	VCChartRgn crgn = rgn.getChartRgn();
	//Update coords
	crgn = crgn
				 .setX(getX() + crgn.getX())
				 .setY(getY() + crgn.getY());
	
	// Holds the data region's absolute x. The more-data label uses it horizontally but uses the
	// chart region's y vertically.
	long x;
	VCDataRgn drgn = crgn.getDataRgn();
	if (drgn.isPie())
	{
		PieChartRgn pie = drgn.asPie();
		pie = pie
					.setX(crgn.getX() + pie.getX())
					.setY(crgn.getY() + pie.getY());
		
		x = pie.getX();  
		crgn = crgn.setDataRgn(VCDataRgn.createPie(pie));
	}else 
	if (drgn.isBar())
	{
		BarChartRgn bar = drgn.asBar();
		bar = bar
					.setX(crgn.getX() + bar.getX())
					.setY(crgn.getY() + bar.getY());
		
		//Update split bars
		bar = bar
				.setSplitBars(
						translateSplitBars(
								bar.getSplitBars(), 
								crgn.getX(),
								crgn.getY()));
		crgn = crgn.setDataRgn(VCDataRgn.createBar(bar));
		x = bar.getX();
	}
	else if (drgn.isStackedbar())
	{
		StackedBarChartRgn sbar = drgn.asStackedbar();
		sbar = sbar
					.setX(crgn.getX() + sbar.getX())
					.setY(crgn.getY() + sbar.getY());
		sbar = sbar
					.setSplitBars(
							translateSplitBars(
									sbar.getSplitBars(),
									crgn.getX(),
									crgn.getY()));
		crgn = crgn.setDataRgn(VCDataRgn.createStackedbar(sbar));
		x = sbar.getX();
	}
	else if (drgn.isLine())
	{
		LineChartRgn line = drgn.asLine();
		line = line
					.setX(crgn.getX() + line.getX())
					.setY(crgn.getY() + line.getY());
		//Update lines
		SplitLinesWithDepth split = line.getSplitLines();
		split = split
						.setLinesBottom(
								translateLinesWithDepth(
										split.getLinesBottom(),
										crgn.getX(),
										crgn.getY()))
						.setLinesTop(
								translateLinesWithDepth(
										split.getLinesTop(),
										crgn.getX(),
										crgn.getY()));
		
		line = line.setSplitLines(split);
		crgn = crgn.setDataRgn(VCDataRgn.createLine(line));
		
		x = line.getX();
	}else {
		// Any data region that is not a pie, bar, stacked bar or line stops the update with the
		// error from Err.
		throw Err.errM(drgn);
	}
	
	crgn = crgn
			  .setGrid(
					  translateGrid(
							  crgn.getGrid(),
							  crgn.getX(),
							  crgn.getY()));
	crgn = crgn
			  .setXAxisRgns(
					  tryTranslate(
							  crgn.tryGetXAxisRgns(),
							  crgn.getX(),
							  crgn.getY()));
	crgn = crgn
			  .setYAxisRgns(
					  tryTranslate(
							  crgn.tryGetYAxisRgns(),
							  crgn.getX(),
							  crgn.getY()));
	
	VCLabel morelabel = crgn.tryGetIsMoreData(); 
	if (morelabel != null)
	{
		morelabel = morelabel
				.setX(morelabel.getX() + x)
				.setY(morelabel.getY() + crgn.getY());
		
		crgn = crgn
					.setIsMoreData(morelabel);
	}
	return crgn;
}
/**
 * Null passes through unchanged. The axis region, its axis line and the values region are each
 * shifted by the given offset directly. Value labels are shifted by the values region's new
 * position, and the inner axis label by the axis label region's new position. The result is built
 * fresh from the three parts, with a null label region when there is none.
 */
private VCAxisRgns tryTranslate(VCAxisRgns xrgnsOrNull, long px, long py)
{
	if (xrgnsOrNull != null)
	{
		VCAxisRgn axis = xrgnsOrNull.getAxisRgn();
		
		axis = axis
				.setX(px + axis.getX())
				.setY(py + axis.getY());
		
		Line axisLine = translateLine(axis.getAxis(), px, py);
		axis = axis.setAxis(axisLine);
		
		VCAxisValuesRgn values = xrgnsOrNull.getAxisValuesRgn();
		
		values = values
				.setX(px + values.getX())
				.setY(py + values.getY());
		
		VCLabels labels = values.getLabels();
		VCLabels newLabels = VCLabels.EMPTY;
		
		int size = labels.size();
		for (int i = 0; i < size; i++)
		{
			VCLabel label = labels.get(i);
			newLabels = newLabels.add(label
					.setX(values.getX() + label.getX())
					.setY(values.getY() + label.getY()));
		}
		values = values.setLabels(newLabels);
		
		VCAxisLabelRgn label = xrgnsOrNull.tryGetAxisLabelRgn();
		if (label != null)
		{
			label = label
					.setX(px + label.getX())
					.setY(py + label.getY());
			
			VCLabel innerLabel = label.getLabel();
			innerLabel = innerLabel
			                     .setX(label.getX() + innerLabel.getX())
			                     .setY(label.getY() + innerLabel.getY());
			
			label = label
					.setLabel(innerLabel);
		}
		
		xrgnsOrNull = VCAxisRgns
						.create(axis, values, label);
	}
	return xrgnsOrNull;
}
/**
 * The left and bottom walls and the x and y line sets are optional; absent ones stay null and are
 * passed to the setters as null. Each wall present moves both its lines and its quadrangle, while
 * the grid itself is required.
 */
private VCGridWithDepth translateGrid(VCGridWithDepth gridWithDepth,
		long px, long py)
{
	VCGrid grid = gridWithDepth.getGrid();
	VCGridWall lwall = gridWithDepth.tryGetLeftWall();
	if (lwall != null)
	{
		lwall = lwall.setLines(
				translateLines(
						lwall.getLines(),
						px, py));
		lwall = lwall
				.setWall(
						translateQuadrangle(
								lwall.getWall(),
								px, py));
	}
	VCGridWall bwall = gridWithDepth.tryGetBottomWall();
	if (bwall != null)
	{
		bwall = bwall.setLines(
				translateLines(
						bwall.getLines(),
						px, py));
		bwall = bwall
				.setWall(
						translateQuadrangle(
								bwall.getWall(),
								px, py));
	}
	Lines xlines = grid.tryGetXlines();
	if (xlines != null)
	{
		xlines = translateLines(xlines, px, py);
	}
	Lines ylines = grid.tryGetYlines();
	if (ylines != null)
	{
		ylines = translateLines(ylines, px, py);
	}
	grid = grid
			   .setXlines(xlines)
			   .setYlines(ylines);
	
	return gridWithDepth
						.setGrid(grid)
						.setBottomWall(bwall)
						.setLeftWall(lwall);
}
/**
 * Only the line inside each entry moves; the rest of each entry is kept through setLine.
 */
private LinesWithDepth translateLinesWithDepth(LinesWithDepth lines, 
		                                 long px, long py)
{
	LinesWithDepth newLines = LinesWithDepth.EMPTY;
	int size = lines.size();
	for (int i = 0; i < size; i++)
	{
		LineWithDepth lineWithDepth = lines.get(i);
		Line translatedLine = translateLine(lineWithDepth.getLine(), px, py);
		newLines = newLines.add(lineWithDepth.setLine(translatedLine));
	}
	return newLines;
}
private Lines translateLines(Lines lines, long px, long py)
{
	Lines newLines = Lines.EMPTY;
	int size = lines.size();
	for (int i = 0; i < size; i++)
	{
		newLines = newLines.add(translateLine(lines.get(i), px, py));
	}
	return newLines;
}
private SplitBars translateSplitBars(SplitBars split, long px, long py)
{
	split = split
						.setBarsAboveAxe(
								translateBars(
										split.getBarsAboveAxe(),
										px, py));
	split = split
						.setBarsUnderAxe(
								translateBars(
										split.getBarsUnderAxe(), 
										px, py));
	return split;
}
private Bars translateBars(Bars bars, long px, long py)
{
	Bars newBars = Bars.EMPTY;
	int size = bars.size();
	for (int i = 0; i < size; i++)
	{
		BarWithDepth barWithDepth = bars.get(i);
		Bar bar = barWithDepth.getBar();
		
		bar = bar.setX(px + bar.getX()).setY(py + bar.getY());
		
		newBars = newBars.add(barWithDepth.setBar(bar));
	}
	return newBars;
}
/**
 * All four corners move by the same offset, so the shape and size are kept.
 */
private Quadrangle translateQuadrangle(Quadrangle q, long px, long py)
{
	q = q.setX_tl(px + q.getX_tl());
	q = q.setY_tl(py + q.getY_tl());
	q = q.setX_tr(px + q.getX_tr());
	q = q.setY_tr(py + q.getY_tr());
	q = q.setX_bl(px + q.getX_bl());
	q = q.setY_bl(py + q.getY_bl());
	q = q.setX_br(px + q.getX_br());
	q = q.setY_br(py + q.getY_br());
	return q;
}
/**
 * Both end points move by the same offset, and the line style is carried over.
 */
private Line translateLine(Line line, long px, long py)
{
	return Line.create(px + line.getX1(), py + line.getY1(), 
	                   px + line.getX2(), py + line.getY2(), 
	                   line.getLineStyle());
}
private long getY()
{
	return py + rgn.getY();
}
private long getX()
{
	return px + rgn.getX();
}
/**
 * Returns null when there is no shadow. Otherwise it builds a new shadow from both translated
 * lines, passing the right line first.
 */
private VCShadow tryTranslateShadow(VCShadow shadowOrNull, long px, long py)
{
	if (shadowOrNull != null)
	{
		Line bottomline = shadowOrNull.getBottom();
		Line rightline = shadowOrNull.getRight();
		
		return VCShadow.create(
				translateLine(rightline, px, py),
				translateLine(bottomline, px, py));
	}
	return null;
}
/**
 * The root shadow is shifted by the root's absolute position, not by the raw px and py.
 */
private VCShadow tryGetShadow()
{
	return tryTranslateShadow(rgn.tryGetShadow(), getX(), getY());
}
}
