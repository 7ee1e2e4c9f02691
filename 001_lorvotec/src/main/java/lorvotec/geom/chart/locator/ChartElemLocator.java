/*
 * Hit-tests a mouse position against a chart's laid-out regions and returns a ChartElemPtr naming
 * the element under it, or null when the point is outside the chart. The static entry point builds
 * a short-lived locator that stores the chart and mouse coordinates; every test method reads those
 * fields. tryFindElem runs the tests in a fixed priority: the border band first, then axes, data
 * series, grid lines, grid walls and the data area inside the plot region, then legend and title,
 * falling back to the background. Hits are decided with strict rectangle bounds or with a
 * signed-area test against quadrangles, which covers 3D depth faces and line ribbons.
 */
package lorvotec.geom.chart.locator;

import lorvotec.geom.chart.intf.types.doc.VChartRgn;
import lorvotec.geom.chart.types.Bar;
import lorvotec.geom.chart.types.BarChartRgn;
import lorvotec.geom.chart.types.BarWithDepth;
import lorvotec.geom.chart.types.Line;
import lorvotec.geom.chart.types.LineChartRgn;
import lorvotec.geom.chart.types.LineWithDepth;
import lorvotec.geom.chart.types.Lines;
import lorvotec.geom.chart.types.Pie;
import lorvotec.geom.chart.types.PieChartRgn;
import lorvotec.geom.chart.types.Pies;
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
import lorvotec.geom.chart.types.VCGridWall;
import lorvotec.geom.chart.types.VCLegendRgn;
import lorvotec.geom.chart.types.VCTitleRgn;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.BorderPlace;
import lorvotec.reportschema.document.ChartElemPtr;

import ocean.common.Err;

/**
 * Finds which chart element lies under a given mouse position.
 */
public class ChartElemLocator
{
	/**
	 * The laid-out chart whose regions all tests read; set once per lookup.
	 */
	private final VChartRgn chart;
	/**
	 * Multiplier applied to the plot region's width and height to get the near-horizontal or
	 * near-vertical tolerance in createQuadrangleFromLine2D; at 0 both tolerances are 0.
	 */
	private final long SELECTION_TOLERANCE = 0;
	/**
	 * Mouse coordinates in the same units as the region bounds; fixed for the whole lookup and
	 * read by isInRect, isInQuadrangle and isInLine.
	 */
	private long mousex;
	private long mousey;

	/**
	 * Private, so instances exist only inside tryGiveChartElemPtr for a single query.
	 */
	private ChartElemLocator(VChartRgn chart,long x,long y)
	{
		this.chart=chart;
		mousex=x;
		mousey=y;
	}

	/**
	 * Returns null when the point misses both the chart bounds and its widened border band;
	 * otherwise some element, at least the background.
	 */
	public static ChartElemPtr tryGiveChartElemPtr(VChartRgn chart, long x, long y)
	{
		final ChartElemLocator locator = new ChartElemLocator(chart,x,y);
		return locator.tryFindElem();
	}

	/**
	 * Returns the vertical middle of the X axis region, for example y=400 and h=20 give 410, or 0
	 * when the chart has no X axis.
	 */
	private long tryGetAxeXH(VCChartRgn vcchartrgn)
	{
		VCAxisRgns axis=vcchartrgn.tryGetXAxisRgns();
		if(axis!=null)
		{
			VCAxisRgn axisRgn=axis.getAxisRgn();
			return axisRgn.getY()+axisRgn.getH()/2;
		}
		return 0;
	}

	/**
	 * Tests the axis line region before the value labels and then the optional axis title, so
	 * where these regions overlap the earlier one wins; returns null when there is no X axis or
	 * nothing is hit.
	 */
	private ChartElemPtr tryCheckAxisX(VCChartRgn vcchartrgn)
	{
		VCAxisRgns axis=vcchartrgn.tryGetXAxisRgns();
		if(axis!=null){
			VCAxisRgn axisRgn=axis.getAxisRgn();
			Rect rect=Rect.create(axisRgn.getX(),axisRgn.getY(),axisRgn.getW(),axisRgn.getH());
			if(isInRect(rect)){
				return ChartElemPtr.createAxeX();
			}
			VCAxisValuesRgn valueRgn=axis.getAxisValuesRgn();
			rect=Rect.create(valueRgn.getX(),valueRgn.getY(),valueRgn.getW(),valueRgn.getH());
			if(isInRect(rect)){
				return ChartElemPtr.createXValueLabels();
			}
			// The axis label region is optional and may be null, unlike the axis and value
			// regions.
			VCAxisLabelRgn labelRgn=axis.tryGetAxisLabelRgn();
			if(labelRgn!=null){
				rect=Rect.create(labelRgn.getX(),labelRgn.getY(),labelRgn.getW(),labelRgn.getH());
				if(isInRect(rect)){
					return ChartElemPtr.createAxeXLabel();
				}
			}
			else if (labelRgn == null)
			{
				
			}							
		}
		else if(axis==null)
		{
			
		}
		return null;
	}

	/**
	 * Same order as tryCheckAxisX, applied to the Y axis and yielding the Y variants of the
	 * pointers.
	 */
	private ChartElemPtr tryCheckAxisY(VCChartRgn vcchartrgn) {
		VCAxisRgns axis=vcchartrgn.tryGetYAxisRgns();
		if(axis!=null){
			VCAxisRgn axisRgn=axis.getAxisRgn();
			Rect rect=Rect.create(axisRgn.getX(),axisRgn.getY(),axisRgn.getW(),axisRgn.getH());
			if(isInRect(rect)){
				return ChartElemPtr.createAxeY();
			}
			VCAxisValuesRgn valueRgn=axis.getAxisValuesRgn();
			rect=Rect.create(valueRgn.getX(),valueRgn.getY(),valueRgn.getW(),valueRgn.getH());
			if(isInRect(rect)){
				return ChartElemPtr.createYValueLabels();
			}
			VCAxisLabelRgn labelRgn=axis.tryGetAxisLabelRgn();
			if(labelRgn!=null){
				rect=Rect.create(labelRgn.getX(),labelRgn.getY(),labelRgn.getW(),labelRgn.getH());
				if(isInRect(rect)){
					return ChartElemPtr.createAxeYLabel();
				}
			}
			else if (labelRgn == null)
			{
				
			}			
		}
		else if(axis==null)
		{
			
		}

		return null;
	}

	/**
	 * Horizontal grid lines are tested before vertical ones, and the first line whose selection
	 * strip contains the mouse decides the result.
	 */
	private ChartElemPtr tryCheckGrid(VCChartRgn vcchartrgn)
	{
		Lines lines;
		// The loops only run for non-empty lists, so createRectFromLineX never divides by a zero
		// size.
		if((lines=vcchartrgn.getGrid().getGrid().tryGetXlines())!=null){
			for(int i=0;i<lines.size();i++){
				if(isInRect(createRectFromLineX(lines.get(i),lines.size()))){//TODO размер полосы выделения сделать константой
					return ChartElemPtr.createHGridStyle();
				}
			}
		}
			if((lines=vcchartrgn.getGrid().getGrid().tryGetYlines())!=null){
				for(int i=0;i<lines.size();i++){
					if(isInRect(createRectFromLineY(lines.get(i),lines.size()))){//TODO размер полосы выделения сделать константой
						return ChartElemPtr.createVGridStyle();
					}
				}
			}
		
		return null;
	}

	/**
	 * Picks the bounds of the data region by its kind; any kind other than bar, line, stacked bar
	 * or pie raises Err.errM.
	 */
	private Rect getDataRgnRect(VCDataRgn dr)
	{
		Rect rect;
        VCDataRgn dataregion=dr;



		if(dataregion.isBar()) {

			final BarChartRgn region = dataregion.asBar();
			rect=Rect.create(region.getX(), region.getY(), region.getW(), region.getH());

		}
		else if(dataregion.isLine()){
			final LineChartRgn region = dataregion.asLine();
			rect=Rect.create(region.getX(), region.getY(), region.getW(), region.getH());

		}
		else if(dataregion.isStackedbar()){
			final StackedBarChartRgn region = dataregion.asStackedbar();
			rect=Rect.create(region.getX(), region.getY(), region.getW(), region.getH());

		}else if(dataregion.isPie()) {
			final PieChartRgn region = dataregion.asPie();
			rect = Rect.create(region.getX(), region.getY(), region.getW(), region.getH());
		}
		else
		{
			throw Err.errM(dataregion);
		}

		// Returns a new Rect with the same position and size as the chosen region.
		return Rect.create(rect.getX(),rect.getY(),rect.getW(),rect.getH());
	}

	/**
	 * Creates a new Rect with the same position and size as the input.
	 */
	private Rect moveRect(Rect rect)
	{
		return Rect.create(rect.getX(),rect.getY(),rect.getW(),rect.getH());
	}

	private Rect takeRectFromBar(Bar bar)
	{
		return moveRect(Rect.create(bar.getX(),bar.getY(),bar.getW(),bar.getH()));
	}

	/**
	 * Returns the series number of the hit bar, -2 when the bottom grid wall is hit, or -1 for no
	 * hit; tryCheckData relies on these sentinel values.
	 */
	private int checkBarChartRgn(BarChartRgn barChartRgn)
	{
		SplitBars split=barChartRgn.getSplitBars();
		// Scans from the end of the list, so when bars overlap the last matching entry is
		// reported.
		for(int i=split.getBarsAboveAxe().size()-1;i>=0;i--)
		{
			BarWithDepth barW=split.getBarsAboveAxe().get(i);
			if(isInBar(barW)){
				return split.getBarsAboveAxe().get(i).getSerieNumber();
			}
		}
		// The bottom wall is checked between the two lists, so it takes precedence over bars below
		// the axis but not over bars above it.
		if(tryCheckHGrid(chart.getChartRgn())!=null)
		{
			return -2;
		}
		for(int i=split.getBarsUnderAxe().size()-1;i>=0;i--)
		{
			BarWithDepth barW=split.getBarsUnderAxe().get(i);
			if(isInBar(barW)){
				return split.getBarsUnderAxe().get(i).getSerieNumber();
			}
		}
		return -1;
	}
	/**
	 * Tests the front face, and when both depths are positive also the right side face and the top
	 * face, each shifted right by x and up by y. Example: rect x=0,y=100,w=50,h=200 with depths
	 * 10,10 gives a side face with corners (50,100), (60,90), (60,290), (50,300).
	 */
	private boolean isInRect3D(Rect rect,long x, long y)
	{
		Rect bar=rect;
		if(isInRect(rect)){
			return true;
		}
		// With a zero or negative depth only the flat front rectangle counts.
		if((x>0)&&(y>0)){
			//side
			Quadrangle qr=Quadrangle.create(bar.getX()+bar.getW(),bar.getY(),
					bar.getX()+bar.getW()+x,bar.getY()-y,
					bar.getX()+bar.getW()+x,bar.getY()+bar.getH()-y,
					bar.getX()+bar.getW(),bar.getY()+bar.getH());
			if(isInQuadrangle(qr))
			{
				return true;
			}
			//upper
			qr=Quadrangle.create(bar.getX()+x,bar.getY()-y,
					bar.getX()+bar.getW()+x,bar.getY()-y,
					bar.getX()+bar.getW(),bar.getY(),
					bar.getX(),bar.getY());
			if(isInQuadrangle(qr))
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Combines the bar's 2D rectangle with its own depth values, which may differ from the plot
	 * region's depth.
	 */
	private boolean isInBar(BarWithDepth barW)
	{
		Bar bar=barW.getBar();
		long x=barW.getX_depth();
		long y=barW.getY_depth();
		return isInRect3D(takeRectFromBar(bar),x,y);
	}

	/**
	 * Same scan order and return codes as checkBarChartRgn, applied to the stacked-bar region.
	 */
	private int checkStackedBarChartRgn(StackedBarChartRgn barChartRgn)
	{
		SplitBars split=barChartRgn.getSplitBars();
		for(int i=split.getBarsAboveAxe().size()-1;i>=0;i--)
		{
			BarWithDepth barW=split.getBarsAboveAxe().get(i);
			if(isInBar(barW)){
				return split.getBarsAboveAxe().get(i).getSerieNumber();
			}
		}
		if(tryCheckHGrid(chart.getChartRgn())!=null)
		{
			return -2;
		}
		for(int i=split.getBarsUnderAxe().size()-1;i>=0;i--)
		{
			BarWithDepth barW=split.getBarsUnderAxe().get(i);
			if(isInBar(barW)){
				return split.getBarsUnderAxe().get(i).getSerieNumber();
			}
		}
		return -1;
	}

	/**
	 * Builds the ribbon between the segment and its copy shifted by (+x_depth, -y_depth), which is
	 * the visible depth face of a 3D line.
	 */
	private Quadrangle createQuadrangleFromLine3D(LineWithDepth line3D)
	{
		Line line=line3D.getLine();
		long x_depth=line3D.getX_depth();
		long y_depth=line3D.getY_depth();
		return Quadrangle.create(line.getX1()+x_depth,line.getY1()-y_depth,
				line.getX2()+x_depth,line.getY2()-y_depth,
				line.getX2(),line.getY2(),
				line.getX1(),line.getY1());
	}

	/**
	 * Strip height is the plot region height divided by the line count and by 3, centred on y1.
	 * Example: height 900 with 3 lines gives 100, so the strip spans y1-50 to y1+50 across x1..x2.
	 */
	private Rect createRectFromLineX(Line line,int size)
	{
		long y_depth=chart.getChartRgn().getH()/size/3;
		return Rect.create(line.getX1(),line.getY1()-y_depth/2,line.getX2()-line.getX1(),y_depth);
	}

	/**
	 * Strip width is the plot region width divided by the line count and by 3, centred on x2 and
	 * spanning y1..y2; integer division truncates.
	 */
	private Rect createRectFromLineY(Line line,int size)
	{
		long x_depth=chart.getChartRgn().getW()/size/3;
		return Rect.create(line.getX2()-x_depth/2,line.getY1(),x_depth,line.getY2()-line.getY1());
	}

	/**
	 * A zero determinant means the mouse is exactly collinear with the two endpoints, which rarely
	 * holds for arbitrary integer positions.
	 */
	private boolean isInLine(Line line)
	{
		if(det(line.getX1(),line.getY1(),line.getX2(),line.getY2(),mousex,mousey)==0){
			return true;
		}
		return false;
	}

	/**
	 * Builds a selection band around a flat line. The first four branches are for near-vertical or
	 * near-horizontal lines within the tolerance; with SELECTION_TOLERANCE at 0, x_depth and
	 * y_depth are 0 and the strict comparisons such as X2<X1 together with X2>X1 cannot hold, so
	 * every line reaches the last branch.
	 */
	private Quadrangle createQuadrangleFromLine2D(Line line)
	{
		// Line thickness converted by LengthHelper.calcLogPx; it scales the band in the general
		// case.
		long linethickness= LengthHelper.calcLogPx(line.getLineStyle().getThickness());
		long y_depth=chart.getChartRgn().getH()*SELECTION_TOLERANCE;
		long x_depth=chart.getChartRgn().getW()*SELECTION_TOLERANCE;

		if(line.getX2()<(line.getX1()+x_depth) && line.getX2()>(line.getX1()-x_depth)) 
		{//vertical
			return Quadrangle.create(line.getX2()-x_depth,line.getY2(),
					line.getX2()+x_depth,line.getY2(),
					line.getX1()+x_depth,line.getY1(),
					line.getX1()-x_depth,line.getY1());
		}
		if(line.getX1()<(line.getX2()+x_depth) && line.getX1()>(line.getX2()-x_depth))
		{//vertical
			return Quadrangle.create(line.getX2()-x_depth,line.getY2(),
					line.getX2()+x_depth,line.getY2(),
					line.getX1()+x_depth,line.getY1(),
					line.getX1()-x_depth,line.getY1());
		}
		if(line.getY1()<line.getY2()+y_depth && line.getY1()>line.getY2()-y_depth)
		{//horizontal
			return Quadrangle.create(line.getX2(),line.getY2()-y_depth,
					line.getX1(),line.getY1()-y_depth,
					line.getX1(),line.getY1()+y_depth,
					line.getX2(),line.getY2()+y_depth);
		}
		if(line.getY2()<line.getY1()+y_depth && line.getY2()>line.getY1()-y_depth) 
		{//horizontal
			return Quadrangle.create(line.getX2(),line.getY2()-y_depth,
					line.getX1(),line.getY1()-y_depth,
					line.getX1(),line.getY1()+y_depth,
					line.getX2(),line.getY2()+y_depth);
		}
		else
		{
			// The band reaches 10 times the thickness above and below the segment, for example
			// thickness 3 gives a band from y-30 to y+30.
			long depth=linethickness*10;
			return Quadrangle.create(line.getX1(),line.getY1()-depth,
					line.getX2(),line.getY2()-depth,
					line.getX2(),line.getY2()+depth,
					line.getX1(),line.getY1()+depth);
		}
	}

	/**
	 * Lines with both depths positive are matched against their 3D ribbon, lines with both depths
	 * 0 against a flat band or exact collinearity, and a line with only one positive depth matches
	 * neither. Return codes follow checkBarChartRgn: series number, -2 for the bottom wall, -1 for
	 * none.
	 */
	private int checkLineChartRgn(LineChartRgn lineChartRgn)
	{
		SplitLinesWithDepth split=lineChartRgn.getSplitLines();
		for(int i=split.getLinesTop().size()-1;i>=0;i--)
		{
			LineWithDepth lineWD=split.getLinesTop().get(i);
			if(lineWD.getX_depth()>0 && lineWD.getY_depth()>0 && isInQuadrangle(createQuadrangleFromLine3D(lineWD))){
				return split.getLinesTop().get(i).getSerieNumber();
			}
			if(lineWD.getX_depth()==0 && lineWD.getY_depth()==0 && (isInQuadrangle(createQuadrangleFromLine2D(lineWD.getLine())) || isInLine(lineWD.getLine()))){
				return split.getLinesTop().get(i).getSerieNumber();
			}
		}
		// Checked between the top and bottom lists, so it takes precedence over lines in the
		// bottom list.
		if(tryCheckHGrid(chart.getChartRgn())!=null)
		{
			return -2;
		}
		for(int i=split.getLinesBottom().size()-1;i>=0;i--)
		{
			LineWithDepth lineWD=split.getLinesBottom().get(i);
			if(lineWD.getX_depth()>0 && lineWD.getY_depth()>0 && isInQuadrangle(createQuadrangleFromLine3D(lineWD))){
				return split.getLinesBottom().get(i).getSerieNumber();
			}
			if(lineWD.getX_depth()==0 && lineWD.getY_depth()==0 && (isInQuadrangle(createQuadrangleFromLine2D(lineWD.getLine())) || isInLine(lineWD.getLine()))){
				return split.getLinesBottom().get(i).getSerieNumber();
			}
		}
		return -1;
	}

	/**
	 * Returns the index of the pie in the list, not a series number, tested against the bounding
	 * square of its first part's radius.
	 */
	private int checkPieChartRgn(PieChartRgn pieChartRgn) {
		Pies pies=pieChartRgn.getPies();
		int size=pies.size();
		for(int i=0;i<size;i++){
			Pie pie=pies.get(i);
			// A pie without parts ends the scan with -1, so pies after it are not tested.
			if(pie.getPieparts().size()==0)
			{
				return -1;
			}
			// Example: region x=100, pie x=50 and radius 20 give a square spanning x from 130 to
			// 170, with the mouse required strictly inside.
			long radius=pie.getPieparts().get(0).getPiepart().getRadius();
			if(isInRect(Rect.create(pieChartRgn.getX()+pie.getX()-radius,pieChartRgn.getY()+pie.getY()-radius,2*radius,2*radius )))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the left-wall pointer only when a left wall exists and its quadrangle contains the
	 * mouse.
	 */
	private ChartElemPtr tryCheckVGrid( VCChartRgn vcchartrgn )
	{
		VCGridWall gridWall=vcchartrgn.getGrid().tryGetLeftWall();
		if(gridWall!=null){
			Quadrangle q=gridWall.getWall();
			if(isInQuadrangle(q))
			{
				return ChartElemPtr.createVGridWall();
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Bottom-wall counterpart of tryCheckVGrid, also used by the chart-kind checks to produce the
	 * -2 sentinel.
	 */
	private ChartElemPtr tryCheckHGrid(VCChartRgn vcchartrgn) {
		VCGridWall gridWall=vcchartrgn.getGrid().tryGetBottomWall();
		if(gridWall!=null){
			Quadrangle q=gridWall.getWall();
			if(isInQuadrangle(q))
			{
				return ChartElemPtr.createHGridWall();
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Walls take precedence over the data area; after that the data region is moved to its back
	 * plane by the plot depth before testing.
	 */
	private ChartElemPtr tryCheckDataArea(VCChartRgn vcchartrgn) {
		ChartElemPtr chartElemPtr;
		Rect rect=getDataRgnRect(vcchartrgn.getDataRgn());
		long xd= vcchartrgn.getX_depth();
		long yd=vcchartrgn.getY_depth();

		if((chartElemPtr=tryCheckVGrid(vcchartrgn))!=null){
			return chartElemPtr;
		}
		if((chartElemPtr=tryCheckHGrid(vcchartrgn))!=null){
			return chartElemPtr;
		}
		// Example: data rect at (100,200) with depths 15 and 10 is tested at (115,190) with its
		// size unchanged.
		rect=rect.setX(rect.getX()+xd);
		rect=rect.setY(rect.getY()-yd);
		if(isInRect(rect))
		{
			return ChartElemPtr.createDataArea();
		}
		return null;
	}

	/**
	 * Turns the chart-kind result into a pointer: a non-negative value becomes a series and -2
	 * becomes the bottom wall; -1 leads to null so tryFindElem goes on to the grid lines.
	 */
	private ChartElemPtr tryCheckData(VCChartRgn vcchartrgn) {
		int i=-1;
		VCDataRgn datargn=vcchartrgn.getDataRgn();

		if(datargn.isBar()) {
			final BarChartRgn barChartRgn = datargn.asBar();
			i=checkBarChartRgn(barChartRgn);
			if(i>=0)
			{
				return ChartElemPtr.createSerie(i);
			}
			else if(i==-2)
			{
				return ChartElemPtr.createHGridWall();
			}
		}
		else if(datargn.isStackedbar()) {
			final StackedBarChartRgn stackedBarChartRgn = datargn.asStackedbar();
			i=checkStackedBarChartRgn(stackedBarChartRgn);
			if(i>=0){
				return ChartElemPtr.createSerie(i);
			}
			else if(i==-2){
				return ChartElemPtr.createHGridWall();
			}
		}
		else if(datargn.isLine()){
			final LineChartRgn lineChartRgn=datargn.asLine();
			i=checkLineChartRgn(lineChartRgn);
			if(i>=0)
			{
				return ChartElemPtr.createSerie(i);
			}
			else if(i==-2)
			{
				return ChartElemPtr.createHGridWall();
			}
		}
		else if(datargn.isPie()) {
			final PieChartRgn pieChartRgn = datargn.asPie();
			i=checkPieChartRgn(pieChartRgn);
			if(i>=0)
			{
				return ChartElemPtr.createSerie(i);
			}
		}
		else
		{
			throw Err.errM(datargn);
		}

		return null;
	}

	/**
	 * The title region is optional; without it or without a hit this returns null.
	 */
	private ChartElemPtr tryCheckTitle(VChartRgn vchartrgn) {
		VCTitleRgn title=vchartrgn.tryGetTitleRgn();
		if(title!=null){
			Rect rect=Rect.create(title.getX(),title.getY(),title.getW(),title.getH());
			if(isInRect(rect)){
				return ChartElemPtr.createTitle();

			}
		}
		else if(title==null){

		}
		return null;
	}

	/**
	 * The legend region is optional; without it or without a hit this returns null.
	 */
	private ChartElemPtr tryCheckLegend(VChartRgn vchartrgn)
	{
		VCLegendRgn legendrgn=vchartrgn.tryGetLegendRgn();
		if(legendrgn!=null){
			Rect rect=Rect.create(legendrgn.getX(),legendrgn.getY(),legendrgn.getW(),legendrgn.getH());
			if(isInRect(rect)){
				return ChartElemPtr.createLegend();
			}
		}
		else if(legendrgn==null){

		}
		return null;
	}

	/**
	 * The border is tested before the chart bounds because its band reaches 1500 units outside
	 * them.
	 */
	private ChartElemPtr tryFindElem()
	{
		ChartElemPtr result;
		VChartRgn vchartrgn=chart;
		if((result=tryBorder(vchartrgn))!=null)
		{
			return result;
		}
		Rect rect=Rect.create(vchartrgn.getX(),vchartrgn.getY(),vchartrgn.getW(),vchartrgn.getH());
		if(isInRect(rect))
		{
			VCChartRgn vcchartrgn=vchartrgn.getChartRgn();
			rect=Rect.create(vcchartrgn.getX(),vcchartrgn.getY(),vcchartrgn.getW(),vcchartrgn.getH());
			// The plot test includes the depth faces, so a point on the 3D side or top of the plot
			// region still reaches the plot-element checks.
			if(isInRect3D(rect,vcchartrgn.getX_depth(), vcchartrgn.getY_depth()))
			{
				if((result=tryCheckAxisX(vcchartrgn))!=null){
					return result;
				}
				if((result=tryCheckAxisY(vcchartrgn))!=null){
					return result;
				}
				if((result=tryCheckData(vcchartrgn))!=null){
					return result;
				}
				if((result=tryCheckGrid(vcchartrgn))!=null){
					return result;
				}
				if((result=tryCheckDataArea(vcchartrgn))!=null){
					return result;
				}
			} 
			// Legend and title are also tested when the point is inside the plot region but
			// matched no plot element.
			if((result=tryCheckLegend(vchartrgn))!=null)
			{
				return result;
			}
			if((result=tryCheckTitle(vchartrgn))!=null)
			{
				return result;
			}
			// Any point inside the chart bounds that matches nothing more specific is reported as
			// the background.
			return ChartElemPtr.createBackground();
		}
		return null;
	}


	private ChartElemPtr tryBorder(VChartRgn reg)
	{
		// The chart bounds are widened by tol on every side and the border strip is at least 2*tol
		// thick. Example: x=10000 and w=20000 give a rect from 8500 with width 23000, so the left
		// strip covers 8500..11500, reaching tol on each side of the edge.
		long tol=1500;
		long borderThickness=getBorderThickness(reg,2*tol);
		Rect rect=Rect.create(reg.getX()-tol,reg.getY()-tol,reg.getW()+2*tol,reg.getH()+2*tol);
		return tryBorder(rect,borderThickness);
	}

	/**
	 * Converts the plot region's line thickness with LengthHelper.calcLogPx and raises it to
	 * min_size when it is smaller.
	 */
	private long getBorderThickness(VChartRgn vchartrgn, long min_size)
	{
		long border=LengthHelper.calcLogPx(vchartrgn.getChartRgn().getLineStyle().getThickness());
		if(border<min_size) 
		{
			border=min_size;
		}
		return border;
	}

	/**
	 * A hit on both a horizontal and a vertical strip is merged into a corner by checkAngle; a hit
	 * on one strip gives that edge, and no hit gives null.
	 */
	private ChartElemPtr tryBorder(Rect rect,long borderThickness)
	{
		BorderPlace side=tryCheckSide(borderThickness,rect);
		BorderPlace top=tryCheckTop(borderThickness, rect);
		if(side==null)
		{
			if(top==null)
			{
				return null;
			}
			else
			{
				return ChartElemPtr.createBorder(top);
			}	
		}
		else
		{
			if(top==null)
			{
				return ChartElemPtr.createBorder(side);
			}
			else
			{
				return ChartElemPtr.createBorder(checkAngle(top,side));	
			}
		}
	}

	/**
	 * The strip at the rect's high-y edge is tested before the one at its low-y edge, so in a rect
	 * shorter than two thicknesses the high-y strip wins.
	 */
	private BorderPlace tryCheckTop(long borderThickness, Rect rect) {
		BorderPlace topOrNull;
		if((topOrNull=tryIsTopBorder(rect,borderThickness))==null){
			topOrNull=tryIsBottomBorder(rect, borderThickness);
		}
		return topOrNull;
	}

	/**
	 * The left strip is tested before the right one, so in a rect narrower than two thicknesses
	 * the left strip wins.
	 */
	private BorderPlace tryCheckSide(long borderThickness, Rect rect) {
		BorderPlace sideOrNull;
		if((sideOrNull=tryIsLeftBorder(rect,borderThickness))==null){
			sideOrNull=tryIsRightBorder(rect, borderThickness);
		}
		return sideOrNull;
	}

	/**
	 * Tests the strip along the rect's low-y edge and reports it as BorderPlace top.
	 */
	private BorderPlace tryIsBottomBorder(Rect rect, long borderThickness) {
		if(isInRect(Rect.create(rect.getX(),rect.getY(),rect.getW(),borderThickness))){
			return BorderPlace.createTop();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Tests the strip along the rect's high-y edge and reports it as BorderPlace bottom.
	 */
	private BorderPlace tryIsTopBorder(Rect reg,long borderThickness) {
		if(isInRect(Rect.create(reg.getX(),reg.getY()+reg.getH()-borderThickness,reg.getW(),borderThickness))){
			return BorderPlace.createBottom();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Tests the strip along the rect's high-x edge and reports it as the right border.
	 */
	private BorderPlace tryIsRightBorder(Rect reg,long borderThickness) {
		if(isInRect(Rect.create(reg.getX()+reg.getW()-borderThickness,reg.getY(),borderThickness,reg.getH()))){
			return BorderPlace.createRight();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Tests the strip along the rect's low-x edge and reports it as the left border.
	 */
	private BorderPlace tryIsLeftBorder(Rect reg,long borderThickness) {
		if(isInRect(Rect.create(reg.getX(),reg.getY(),borderThickness,reg.getH()))){
			return BorderPlace.createLeft();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Merges an edge from tryCheckTop with one from tryCheckSide into the matching corner; corner
	 * and side values pass through unchanged, and any other value raises Err.errM.
	 */
	private BorderPlace checkAngle(BorderPlace top, BorderPlace side) {
		if(top.isTop())
		{
			if(side.isLeft())
			{
				return BorderPlace.createAngleTopLeft();
			}
			else if(side.isRight())
			{
				return BorderPlace.createAngleTopRight();
			}
		}
		else if (top.isBottom())
		{
			if(side.isLeft())
			{
				return BorderPlace.createAngleBottomLeft();
			}
			else if(side.isRight())
			{
				return BorderPlace.createAngleBottomRight();
			}
		}
		else if (top.isAngleTopLeft() || top.isAngleTopRight()
				|| top.isAngleBottomLeft() || top.isAngleBottomRight()
				|| top.isRight() || top.isLeft() ) {
			
		}
		else
		{
			throw Err.errM(top);
		}
		return top;
	}

	/**
	 * Twice the signed area of the triangle through the three points; zero means collinear.
	 * Example: (0,0), (2,0), (1,1) gives 2, and swapping the first two points gives -2.
	 */
	private long det(long x1, long y1, long x2, long y2, long x3, long y3)
	{
		return (x1*y2+x2*y3+x3*y1-x3*y2-x1*y3-x2*y1);
	}

	/**
	 * The point is inside when it lies on the same side of all four directed edges br, tr, tl, bl;
	 * accepting all non-positive or all non-negative values makes the test work for either winding
	 * order. Points on an edge count as inside, and the test assumes a convex quadrangle.
	 */
	private boolean isInQuadrangle(Quadrangle quad)
	{
		if(det(quad.getX_br(),quad.getY_br(),quad.getX_tr(),quad.getY_tr(),mousex,mousey)<=0 &&
				det(quad.getX_tr(),quad.getY_tr(),quad.getX_tl(),quad.getY_tl(),mousex,mousey)<=0 &&
				det(quad.getX_tl(),quad.getY_tl(),quad.getX_bl(),quad.getY_bl(),mousex,mousey)<=0 &&
				det(quad.getX_bl(),quad.getY_bl(),quad.getX_br(),quad.getY_br(),mousex,mousey)<=0){
			return true;}
		else	
		{
			if(det(quad.getX_br(),quad.getY_br(),quad.getX_tr(),quad.getY_tr(),mousex,mousey)>=0 &&
					det(quad.getX_tr(),quad.getY_tr(),quad.getX_tl(),quad.getY_tl(),mousex,mousey)>=0 &&
					det(quad.getX_tl(),quad.getY_tl(),quad.getX_bl(),quad.getY_bl(),mousex,mousey)>=0 &&
					det(quad.getX_bl(),quad.getY_bl(),quad.getX_br(),quad.getY_br(),mousex,mousey)>=0){
				return true;
			}
		}
		return false;
	}

	/**
	 * Bounds are strict, so edge points are outside and a rect with zero or negative size contains
	 * nothing. Example: x=10 and w=5 accept mousex 11 to 14 but not 10 or 15.
	 */
	private boolean isInRect(Rect rect)
	{
		long rectx=rect.getX();
		long recty=rect.getY();
		long rectw=rect.getW();
		long recth=rect.getH();
		if((mousex>rectx && mousex<rectx+rectw) && (mousey>recty && mousey<(recty+recth))){
			return true;
		}
		else
		{
			return false;
		}
	}

}
