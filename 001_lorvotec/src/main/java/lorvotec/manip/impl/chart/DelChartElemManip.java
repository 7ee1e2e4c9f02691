/*
 * Carries out a "delete" on one chart part by rewriting the chart rather than removing the part:
 * most parts are hidden or made transparent, and only series are actually taken out of their
 * array. doDeleteChartElem finds the chart in the report and passes it through
 * getChartAfterDelete, which picks one of the private helpers by pointer kind. It then writes the
 * new chart back into its content, and that content back into the report. Each helper reads a
 * sub-object, changes it through a setter, and sets it back, always continuing with the returned
 * values.
 */
package lorvotec.manip.impl.chart;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.ChartElemPtr;
import lorvotec.reportschema.document.RSAreaFill;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartAxe;
import lorvotec.reportschema.document.RSChartAxes;
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.reportschema.document.RSChartDataArea;
import lorvotec.reportschema.document.RSChartGridWall;
import lorvotec.reportschema.document.RSChartLegend;
import lorvotec.reportschema.document.RSChartSerieArray;
import lorvotec.reportschema.document.RSChartTitle;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class DelChartElemManip {

	/**
	 * A none pointer returns the report unchanged, and any pointer that is neither a chart place
	 * nor none is treated as inconsistent. The result is built from the new report alone.
	 */
	public static NewManipResult doDeleteChartElem(ReportSchema report, RSChartElemPtr chartElemPtr)
	{		
	
		int pos = 0;
		if (chartElemPtr.isChartElemPlace())
		{
			RSReportContPtr contPtr = chartElemPtr.asChartElemPlace().getChartPtr().getContent();
			pos = chartElemPtr.asChartElemPlace().getChartPtr().getPos();
			
			RSContent content = ReportManip.getContent(report, contPtr);
			RSChart chart = ChartManipUtils.getChart(content, pos);
			// The new chart replaces the element at the same index, and the edited content is then
			// stored back into the report at contPtr.
			chart = getChartAfterDelete(chart, chartElemPtr.asChartElemPlace().getChartElemPtr());

			ContentManip cm = new ContentManip(content, chartElemPtr.asChartElemPlace().getChartPtr().getContent());
			cm.replaceContentElem(RSContentElem.createChart(chart), pos);
			return ResultHelper.createEmpty(ReportManip.changeRSContent(report, contPtr, cm.getResult()));			
		}		
		else if (chartElemPtr.isNone()){
			return ResultHelper.createEmpty(report);
		}			
		else{
			throw ManipErrors.inconsistentSchema(); 
		}

	}

	/**
	 * Deletion only sets the visible flag to false, so the legend's other settings stay in the
	 * chart.
	 */
	private static RSChart delLegend(RSChart chart) {
		RSChartLegend chartLegend = chart.getLegend();
		chartLegend = chartLegend.setVisible(false);
		chart = chart.setLegend(chartLegend);
		return chart;
	}

	private static RSChart delTitle(RSChart chart) {
		RSChartTitle chartTitle = chart.getTitle();
		chartTitle = chartTitle.setVisible(false);
		chart = chart.setTitle(chartTitle);
		return chart;
	}

	private static RSChart delAxeXLabel(RSChart chart) {
		RSChartAxes axes = chart.getAxes();
		RSChartAxe axis = axes.getX();
		axis = axis.setLabelVisible(false);
		axes = axes.setX(axis);
		chart = chart.setAxes(axes);
		return chart;
	}
	
	private static RSChart delAxeYLabel(RSChart chart) {
		RSChartAxes axes = chart.getAxes();
		RSChartAxe axis = axes.getY();
		axis = axis.setLabelVisible(false);
		axes = axes.setY(axis);
		chart = chart.setAxes(axes);
		return chart;
	}

	private static RSChart delAxeX(RSChart chart) {
		RSChartAxes axes = chart.getAxes();
		RSChartAxe axe = axes.getX();
		axe = axe.setVisible(false);
		axes = axes.setX(axe);
		chart = chart.setAxes(axes);
		return chart;
	}
	
	private static RSChart delAxeY(RSChart chart) {
		RSChartAxes axes = chart.getAxes();
		RSChartAxe axe = axes.getY();
		axe = axe.setVisible(false);
		axes = axes.setY(axe);
		chart = chart.setAxes(axes);
		return chart;
	}

	private static RSChart delHGrid(RSChart chart) {
		RSChartDataArea dataArea = chart.getDataArea();
		dataArea = dataArea.setHGridVisible(false);
		chart = chart.setDataArea(dataArea);
		return chart;
	}

	private static RSChart delVGrid(RSChart chart) {
		RSChartDataArea dataArea = chart.getDataArea();
		dataArea = dataArea.setVGridVisible(false);
		chart = chart.setDataArea(dataArea);
		return chart;
	}

	/**
	 * The chart background becomes a transparent color, and its border line is replaced by a solid
	 * transparent line with the old thickness, so only colors and style change.
	 */
	private static RSChart delBackground(RSChart chart) {
		RSAreaFill backFill = chart.getBackground();
		backFill = backFill.setBackground(RSChartBackground.createColor(lorvotec.reportschema.base.Color.createTransparent()));
		Length thickness = backFill.getBorderLine().getThickness();
		backFill = backFill.setBorderLine(
			RSBorderLine.create(LineStyle.createSolid(), thickness, lorvotec.reportschema.base.Color.createTransparent())
		);
		chart = chart.setBackground(backFill);
		return chart;
	}

	/**
	 * Same treatment as delBackground, applied to the data area's own fill instead of the chart's.
	 */
	private static RSChart delDataArea(RSChart chart) {
		RSChartDataArea dataArea = chart.getDataArea();
		RSAreaFill backFill = dataArea.getBackground();
		backFill = backFill.setBackground(RSChartBackground.createColor(lorvotec.reportschema.base.Color.createTransparent()));
		Length thickness = backFill.getBorderLine().getThickness();
		backFill = backFill.setBorderLine(
			RSBorderLine.create(LineStyle.createSolid(), thickness, lorvotec.reportschema.base.Color.createTransparent())
		);
		dataArea = dataArea.setBackground(backFill);
		chart = chart.setDataArea(dataArea);
		return chart;
	}
	
	/**
	 * Deleting an X or Y axis, or X or Y value labels, hides both axes together, whichever one was
	 * targeted, while deleting an axis label hides only that label. Value-range and border
	 * pointers return the chart as it is, and an unrecognized kind fails.
	 */
	private static RSChart getChartAfterDelete(RSChart chart, ChartElemPtr chartElemPtr) {
		if(chartElemPtr.isTitle()) {
			chart = delTitle(chart);
		} else if(chartElemPtr.isLegend()) {			
			chart = delLegend(chart);
		} else if(chartElemPtr.isAxeXLabel()) {
			chart = delAxeXLabel(chart);
		} else if(chartElemPtr.isAxeYLabel()) {
			chart = delAxeYLabel(chart);
		} else if(chartElemPtr.isAxeX()) {
			chart = delAxeX(chart);
			chart = delAxeY(chart);
		} else if(chartElemPtr.isAxeY()) {
			chart = delAxeY(chart);
			chart = delAxeX(chart);
		} else if(chartElemPtr.isHGridStyle()) {
			chart = delHGrid(chart);
		} else if(chartElemPtr.isVGridStyle()) {
			chart = delVGrid(chart);
		} else if(chartElemPtr.isSerie()) {
			// remove from array
			RSChartSerieArray serieArray = chart.getSeries();
			// This branch never removes the last series: with three series the targeted one is
			// removed, leaving two, while a chart with a single series is returned unchanged.
			if(serieArray.size() > 1){
				serieArray = serieArray.remove(chartElemPtr.asSerie());
				chart = chart.setSeries(serieArray);
			}
		} else if(chartElemPtr.isBackground()) {
			chart = delBackground(chart);
		} else if(chartElemPtr.isDataArea()) {
			chart = delDataArea(chart);
		} else if(chartElemPtr.isValueRange()) {
			;
		} else if(chartElemPtr.isXValueLabels()) {
			chart = delAxeX(chart);
			chart = delAxeY(chart);
		} else if(chartElemPtr.isYValueLabels()) {
			chart = delAxeX(chart);
			chart = delAxeY(chart);
		} else if(chartElemPtr.isVGridWall()) {
			chart = delVWall(chart);
		} else if(chartElemPtr.isHGridWall()) {
			chart = delHWall(chart);
		} else if(chartElemPtr.isBorder()) {
			;
		} else {			
			throw ManipErrors.inconsistentSchema(); 
		}
		return chart;
	}

	/**
	 * Only the color inside the wall's fill is made transparent; the rest of the fill and the wall
	 * come from the existing values.
	 */
	private static RSChart delHWall(RSChart chart) {
		RSChartGridWall wall = chart.getHGridWall();
		wall = wall.setFillColor(wall.getFillColor().setColor(Color.createTransparent()));
		return chart.setHGridWall(wall);
	}
	
	private static RSChart delVWall(RSChart chart) {
		RSChartGridWall wall = chart.getVGridWall();
		wall = wall.setFillColor(wall.getFillColor().setColor(Color.createTransparent()));
		return chart.setVGridWall(wall);
	}



}
