/*
 * Turns a laid-out chart and a pointer to one of its elements into a SelectionArea of small square
 * handles that highlight that element. The static makeSelection builds a short-lived instance
 * holding both inputs, and getRectFromChart dispatches on the element kind to a helper that reads
 * the matching region's bounds from the chart. Region helpers return whole rectangles, which
 * generateRects turns into four corner handles, while line, grid and wall helpers place handles
 * directly at points through makeRect. Every handle is sized from the whole chart's width and
 * height, so all handles in one selection have the same side.
 */
package lorvotec.geom.chart.draw;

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
import lorvotec.geom.chart.types.Quadrangle;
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
import lorvotec.renderschema.Rect;
import lorvotec.renderschema.SelectionArea;
import lorvotec.reportschema.document.ChartElemPtr;

import ocean.common.Err;

/**
 * Selection Drawer moves from a VChartRgn to a SelectionArea containing the rectangles that highlight the selection.
 */

public class SelectionDrawer {

	//Divisor of the chart size giving the side of the square around a touchable point.
	private final long SELECTION_RECT_PERCENT=100;


	/**
	 * The element to highlight; its kind picks the branch in getRectFromChart. Both fields are set
	 * once by the constructor and never change.
	 */
	private final ChartElemPtr chartElemPtr;
	/**
	 * Laid-out chart whose regions supply every coordinate, and whose width and height set the
	 * handle size.
	 */
	private final VChartRgn chart;

	private SelectionDrawer(VChartRgn chart, ChartElemPtr elemPtr)
	{
		this.chart=chart;
		this.chartElemPtr=elemPtr;
	}

	/**
	 * Single entry point; each call uses a fresh instance, so no state carries over between
	 * selections.
	 */
	public static SelectionArea makeSelection(VChartRgn chart, ChartElemPtr elemPtr)
	{
		return new SelectionDrawer(chart, elemPtr).select();
	}


	/**
	 * Builds a square handle centred on (x, y) whose side is the larger of W/100 and H/100, using
	 * integer division. For an 800x600 chart the side is max(8, 6) = 8, giving a rect at (x-4,
	 * y-4) of size 8x8. A chart under 100 units in both dimensions gives a side of 0, and an odd
	 * side is offset by the truncated half, e.g. side 7 is offset by 3.
	 */
	private Rect makeRect(long x, long y)
	{
		long wh=Math.max((chart.getW()/SELECTION_RECT_PERCENT),(chart.getH()/SELECTION_RECT_PERCENT));
		return Rect.create(x-wh/2, y-wh/2, wh, wh);
	}


	/**
	 * Replaces each input rectangle with four handles at its corners, in the order (x,y), (x+w,y),
	 * (x,y+h), (x+w,y+h), so n rectangles give 4n handles and an empty input gives an empty
	 * result.
	 */
	private SelectionArea generateRects(SelectionArea rects){
		SelectionArea selection= SelectionArea.EMPTY;
		for(int i=0;i<rects.size();i++){
			Rect rect=rects.get(i);
			selection=selection.add(makeRect(rect.getX(),rect.getY()));
			selection=selection.add(makeRect(rect.getX()+rect.getW(),rect.getY()));
			selection=selection.add(makeRect(rect.getX(),rect.getY()+rect.getH()));
			selection=selection.add(makeRect(rect.getX()+rect.getW(),rect.getY()+rect.getH()));
		}
		return selection;
	}

	private SelectionArea select() {
		SelectionArea rectToSel=SelectionArea.EMPTY;


		rectToSel=getRectFromChart();

		return rectToSel;
	}

	/**
	 * Returns the bounds of the data region for the bar, line, stacked bar and pie kinds; any
	 * other kind throws through Err.errM rather than returning null.
	 */
	private Rect getDataRgnRect(VCDataRgn dr){
		VCDataRgn dataregion=dr;
		Rect datarect=null;
		if(dataregion.isBar()){
			BarChartRgn region=dataregion.asBar();
			datarect=Rect.create(region.getX(), region.getY(), region.getW(), region.getH());
		}
		else if(dataregion.isLine()){
			LineChartRgn region=dataregion.asLine();
			datarect=Rect.create(region.getX(), region.getY(), region.getW(), region.getH());
		}
		else if(dataregion.isStackedbar()){
			StackedBarChartRgn region=dataregion.asStackedbar();
			datarect=Rect.create(region.getX(), region.getY(), region.getW(), region.getH());
		}
		else if(dataregion.isPie()){
			PieChartRgn region=dataregion.asPie();
			datarect=Rect.create(region.getX(), region.getY(), region.getW(), region.getH());
		}
		else throw Err.errM(dataregion);
		return datarect;
	}
	/**
	 * Yields the X axis value-label bounds, or an empty area when the chart region has no X axis
	 * regions, so callers can pass the result straight to generateRects.
	 */
	private SelectionArea getRectFromXValuesLabels(){
		SelectionArea area=SelectionArea.EMPTY;
		VCAxisRgns axisrgns=chart.getChartRgn().tryGetXAxisRgns();
		if(axisrgns!=null){
			VCAxisValuesRgn labrgn=axisrgns.getAxisValuesRgn();
			Rect result=Rect.create(labrgn.getX(), labrgn.getY(), labrgn.getW(), labrgn.getH());
			return area.add(result);
		}else if(axisrgns==null){
		}
		return  area;
	}
	/**
	 * Same as the X variant but reads the Y axis regions; empty when there are none.
	 */
	private SelectionArea getRectFromYValuesLabels(){
		SelectionArea area=SelectionArea.EMPTY;
		VCAxisRgns axisrgns=chart.getChartRgn().tryGetYAxisRgns();
		if(axisrgns!=null){
			VCAxisValuesRgn labrgn=axisrgns.getAxisValuesRgn();
			Rect result=Rect.create(labrgn.getX(), labrgn.getY(), labrgn.getW(), labrgn.getH());
			return area.add(result);
		}else if(axisrgns==null){
		}
		return  area;
	}
	/**
	 * Title bounds, or an empty area when the chart has no title region.
	 */
	private SelectionArea getRectFromTitle(){
		VCTitleRgn titlergn=chart.tryGetTitleRgn();
		SelectionArea area=SelectionArea.EMPTY;
		if(titlergn!=null){
			Rect result=Rect.create(titlergn.getX(), titlergn.getY(), titlergn.getW(), titlergn.getH());
			return area.add(result);
		}else if(titlergn==null){
		}
		return area;
	}
	/**
	 * Legend bounds, or an empty area when the chart has no legend region.
	 */
	private SelectionArea getRectFromLegend(){

		VCLegendRgn legendrgn=chart.tryGetLegendRgn();
		SelectionArea area=SelectionArea.EMPTY;
		if(legendrgn!=null){
			Rect result=Rect.create(legendrgn.getX(), legendrgn.getY(), legendrgn.getW(), legendrgn.getH());
			return area.add(result);
		}else if(legendrgn==null){
		}
		return area;
	}

	/**
	 * Bounds of the X axis line region itself, distinct from its value labels and axis label;
	 * empty without X axis regions.
	 */
	private SelectionArea getRectFromAxeX(){
		VCAxisRgns axisrgns=chart.getChartRgn().tryGetXAxisRgns();
		SelectionArea area=SelectionArea.EMPTY;
		if(axisrgns!=null){
			VCAxisRgn axergn=axisrgns.getAxisRgn();
			Rect result=Rect.create(axergn.getX(), axergn.getY(), axergn.getW(), axergn.getH());
			area=area.add(result);
			return area;
		}
		else if(axisrgns==null){
		}
		return area;
	}
	/**
	 * Needs both the X axis regions and its optional label region; a missing level leaves the area
	 * empty.
	 */
	private SelectionArea getRectFromXLabel(){
		SelectionArea area=SelectionArea.EMPTY;
		VCAxisRgns axisrgns=chart.getChartRgn().tryGetXAxisRgns();
		if(axisrgns!=null){
			VCAxisLabelRgn labelrgn=axisrgns.tryGetAxisLabelRgn();
			if(labelrgn!=null){	
				return area=area.add(Rect.create(labelrgn.getX(), labelrgn.getY(), labelrgn.getW(), labelrgn.getH()));
			}
		}
		return  area;
	}
	/**
	 * Y counterpart of getRectFromXLabel with the same two null checks.
	 */
	private SelectionArea getRectFromYLabel(){
		SelectionArea area=SelectionArea.EMPTY;
		VCAxisRgns axisrgns=chart.getChartRgn().tryGetYAxisRgns();
		if(axisrgns!=null){
			VCAxisLabelRgn labelrgn=axisrgns.tryGetAxisLabelRgn();
			if(labelrgn!=null){

				return area=area.add(Rect.create(labelrgn.getX(), labelrgn.getY(), labelrgn.getW(), labelrgn.getH()));
			}
		}
		return  area;
	}

	/**
	 * Bounds of the Y axis line region; empty without Y axis regions.
	 */
	private SelectionArea getRectFromAxeY(){
		VCAxisRgns axisrgns=chart.getChartRgn().tryGetYAxisRgns();
		SelectionArea area=SelectionArea.EMPTY;
		if(axisrgns!=null){
			VCAxisRgn axergn=axisrgns.getAxisRgn();
			Rect result=Rect.create(axergn.getX(), axergn.getY(), axergn.getW(), axergn.getH());
			area=area.add(result);
			return area;
		}
		else if(axisrgns==null){
		}
		return area;
	}
	/**
	 * Whole chart bounds, used for both the background and the border selections.
	 */
	private  Rect getRectFromBackground(){
		return Rect.create(chart.getX(), chart.getY(), chart.getW(), chart.getH());
	}

	/**
	 * Returns a copy of the rectangle.
	 */
	private Rect move(Rect rect){
		return Rect.create(rect.getX(), rect.getY(), rect.getW(), rect.getH());


	}
	/**
	 * Copies only the front face of a bar; any depth is ignored here.
	 */
	private Rect getRectFromBar(Bar bar)
	{
		return Rect.create(bar.getX(),bar.getY(),bar.getW(),bar.getH());
	}
	/**
	 * One-rectangle area from a bar's front face, later expanded into corner handles by the
	 * caller.
	 */
	private SelectionArea getAreaFromBarWD(BarWithDepth bar){
		SelectionArea area=SelectionArea.EMPTY;
		Rect rect=getRectFromBar(bar.getBar());
		area=area.add(move(rect));
		return area;
	}
	/**
	 * Two handles, one at each endpoint of the line.
	 */
	private SelectionArea getLineSelection(Line line2D){
		SelectionArea area=SelectionArea.EMPTY;
		area=area.add(makeRect(line2D.getX1(),line2D.getY1()));
		area=area.add(makeRect(line2D.getX2(),line2D.getY2()));
		return area;
	}
	/**
	 * With both depths positive, gives four handles: the two endpoints and the same endpoints
	 * shifted by (+x_depth, -y_depth). For endpoint (100, 200) with depths 10 and 5, the extra
	 * handle sits at (110, 195). With both depths zero, only the two endpoints are used. Any other
	 * combination of depths yields no handles.
	 */
	private SelectionArea getAreaFromLine(LineWithDepth line){
		SelectionArea area=SelectionArea.EMPTY;
		if(line.getX_depth()>0 && line.getY_depth()>0){
			long xd=line.getX_depth();
			long yd= line.getY_depth();
			Line line2D=line.getLine();
			area=area.add(makeRect(line2D.getX1(),line2D.getY1()));
			area=area.add(makeRect(line2D.getX2(),line2D.getY2()));
			area=area.add(makeRect(line2D.getX1()+xd,line2D.getY1()-yd));
			area=area.add(makeRect(line2D.getX2()+xd,line2D.getY2()-yd));
		}
		if(line.getX_depth()==0 && line.getY_depth()==0){
			Line line2D=line.getLine();
			area=area.add(makeRect(line2D.getX1(),line2D.getY1()));
			area=area.add(makeRect(line2D.getX2(),line2D.getY2()));
		}
		return area;
	}

	/**
	 * This function parse the SplitBars of a given BarChartRgn and return a SelectionArea object containing the rectangles 
	 * of the bars belonging to the given serie.
	 * @param barChartRgn
	 * @param serieNumber
	 * @return SelectionArea
	 */
	private SelectionArea getSelectionAreaFromBar(BarChartRgn barChartRgn, int serieNumber){
		// Walks the bars above the axis first and then those below, keeping only bars whose serie
		// number matches, so the result holds whole bar rectangles, not handles.
		SelectionArea area=SelectionArea.EMPTY;
		BarWithDepth barwd;
		SplitBars bars= barChartRgn.getSplitBars();
		for(int i=0;i<bars.getBarsAboveAxe().size();i++){
			if((barwd=bars.getBarsAboveAxe().get(i)).getSerieNumber()==serieNumber){
				area=area.concat(getAreaFromBarWD(barwd));
			}
		}
		for(int i=0;i<bars.getBarsUnderAxe().size();i++){
			if((barwd=bars.getBarsUnderAxe().get(i)).getSerieNumber()==serieNumber){
				area=area.concat(getAreaFromBarWD(barwd));
			}
		}
		return area;
	}
	/**
	 * Same filtering as the plain bar case but applied to the stacked bar region's split bars.
	 */
	private SelectionArea getSelectionAreaFromStackedBar(StackedBarChartRgn barChartRgn, int serieNumber){
		SelectionArea area=SelectionArea.EMPTY;
		BarWithDepth barwd;
		SplitBars bars= barChartRgn.getSplitBars();
		for(int i=0;i<bars.getBarsAboveAxe().size();i++){
			if((barwd=bars.getBarsAboveAxe().get(i)).getSerieNumber()==serieNumber){
				area=area.concat(getAreaFromBarWD(barwd));
			}
		}
		for(int i=0;i<bars.getBarsUnderAxe().size();i++){
			if((barwd=bars.getBarsUnderAxe().get(i)).getSerieNumber()==serieNumber){
				area=area.concat(getAreaFromBarWD(barwd));
			}
		}
		return area;
	}
	/**
	 * The vertical grid is read from the Y lines; each line contributes its two endpoint handles,
	 * and a missing line set gives an empty area.
	 */
	private SelectionArea getRectsFromVGrid(){
		SelectionArea area=SelectionArea.EMPTY;
		VCChartRgn vcChartRgn=chart.getChartRgn();
		Lines lines;
		if((lines=vcChartRgn.getGrid().getGrid().tryGetYlines())!=null){
			for(int i=0;i<lines.size();i++){
				area=area.concat(getLineSelection(lines.get(i)));
			}
		}
		return area;
	}
	/**
	 * The horizontal grid is read from the X lines, with the same endpoint handles and empty
	 * result when absent.
	 */
	private SelectionArea getRectsFromHGrid(){
		SelectionArea area=SelectionArea.EMPTY;
		VCChartRgn vcChartRgn=chart.getChartRgn();
		Lines lines;
		if((lines=vcChartRgn.getGrid().getGrid().tryGetXlines())!=null){
			for(int i=0;i<lines.size();i++){
				area=area.concat(getLineSelection(lines.get(i)));
			}
		}
		return area;
	}
	/**
	 * Visits the top lines and then the bottom lines, each list from last to first, so handles
	 * come out in reverse list order. The results are already handles and need no generateRects.
	 */
	private SelectionArea getSelectionAreaFromLine(LineChartRgn lineChartRgn, int serieNumber){
		SelectionArea area=SelectionArea.EMPTY;
		LineWithDepth line;
		SplitLinesWithDepth lines=lineChartRgn.getSplitLines();
		
		for(int i=lines.getLinesTop().size()-1;i>=0;i--){
			if((line=lines.getLinesTop().get(i)).getSerieNumber()==serieNumber){
				area=area.concat(getAreaFromLine(line));
			}
		}
		for(int i=lines.getLinesBottom().size()-1;i>=0;i--){
			if((line=lines.getLinesBottom().get(i)).getSerieNumber()==serieNumber){
				area=area.concat(getAreaFromLine(line));
			}
		}
		return area;
	}
	/**
	 * The serie number indexes the pie list directly instead of filtering by serie. The radius
	 * comes from the first pie part, and the square bounding the circle is offset by the region
	 * origin: region x 50, pie x 100 and radius 40 give x = 110 and width 80.
	 */
	private SelectionArea getSelectionAreaFromPie(PieChartRgn pieChartRgn, int serieNumber){
		SelectionArea area=SelectionArea.EMPTY;
		Pie pie =pieChartRgn.getPies().get(serieNumber);
		long radius=pie.getPieparts().get(0).getPiepart().getRadius();
		area=area.add(Rect.create(pieChartRgn.getX()+pie.getX()-radius, pieChartRgn.getY()+pie.getY()-radius, radius*2, radius*2));
		return area;
	}
	/**
	 * Bar, stacked bar and pie results are whole rectangles and go through generateRects, while
	 * line results are already point handles. Other data region kinds throw.
	 */
	private SelectionArea getRectFromSerie(int i){
		SelectionArea area=SelectionArea.EMPTY;
		VCDataRgn datargn=chart.getChartRgn().getDataRgn();
		if(datargn.isBar()){
			
			area=area.concat(generateRects(getSelectionAreaFromBar(datargn.asBar(),i)));
		}
		else if(datargn.isStackedbar()){
			area=area.concat(generateRects(getSelectionAreaFromStackedBar(datargn.asStackedbar(),i)));
		}
		else if(datargn.isLine()){
			area=area.concat(getSelectionAreaFromLine(datargn.asLine(),i));
		}
		else if(datargn.isPie()){
			area=area.concat(generateRects(getSelectionAreaFromPie(datargn.asPie(),i)));
		}
		else throw Err.errM(datargn);
		return area;
	}
	/**
	 * Puts a handle on each of the four corners of the bottom wall quadrangle; empty when there is
	 * no bottom wall.
	 */
	private SelectionArea getRectFromHGridWall(){
		SelectionArea area=SelectionArea.EMPTY;
		VCChartRgn vcchartrgn = chart.getChartRgn();
		VCGridWall gridWall=vcchartrgn.getGrid().tryGetBottomWall();
		
		if(gridWall!=null){
			Quadrangle q=gridWall.getWall();
			area=area.add(makeRect(q.getX_tl(), q.getY_tl()));
			area=area.add(makeRect(q.getX_tr(), q.getY_tr()));
			area=area.add(makeRect(q.getX_br(), q.getY_br()));
			area=area.add(makeRect(q.getX_bl(), q.getY_bl()));
		}
		return area;
	}
	/**
	 * Same corner handles for the left wall; empty when there is no left wall.
	 */
	private SelectionArea getRectFromVGridWall(){
		SelectionArea area=SelectionArea.EMPTY;
		VCChartRgn vcchartrgn = chart.getChartRgn();
		VCGridWall gridWall=vcchartrgn.getGrid().tryGetLeftWall();
		
		if(gridWall!=null){
			Quadrangle q=gridWall.getWall();
			area=area.add(makeRect(q.getX_tl(), q.getY_tl()));
			area=area.add(makeRect(q.getX_tr(), q.getY_tr()));
			area=area.add(makeRect(q.getX_br(), q.getY_br()));
			area=area.add(makeRect(q.getX_bl(), q.getY_bl()));
		}
		return area;
	}
	/**
	 * With no depth, the data region bounds are used as is. With both depths nonzero, the rect is
	 * shifted by (+x_depth, -y_depth): a data rect at (100, 200) with depths 10 and 5 moves to
	 * (110, 195). When only one depth is zero, nothing is added.
	 */
	private SelectionArea getRectFromDataArea(){
		SelectionArea area=SelectionArea.EMPTY;
		VCDataRgn datargn=chart.getChartRgn().getDataRgn();
		VCChartRgn vcchartrgn = chart.getChartRgn();
		Rect result=getDataRgnRect(datargn);
		if(vcchartrgn.getX_depth()==0 && vcchartrgn.getY_depth()==0){

			result=result.setX(result.getX());
			result=result.setY(result.getY());
			area=area.add(result);

		}	
		if(vcchartrgn.getX_depth()!=0 && vcchartrgn.getY_depth()!=0){
			result=result.setX(result.getX()+vcchartrgn.getX_depth());
			result=result.setY(result.getY()-vcchartrgn.getY_depth());
			area=area.add(result);

		}
		return area;
	}

	/**
	 * Exactly one branch runs per element kind. Background and border return at once as the whole
	 * chart's corner handles. Value range yields an empty selection, and an unknown kind throws.
	 * Helpers returning regions are wrapped in generateRects, while grid, wall and serie branches
	 * already produce handles.
	 */
	private SelectionArea getRectFromChart(){
		SelectionArea selectedRect=SelectionArea.EMPTY;
		ChartElemPtr elemPtr=chartElemPtr;

		/*
		 * Cette série de If done pourrait etre remplacé par une méthode prenant ChartElemPtr en lui indiquant un point dans l'image
		 * et quelle composante il faut contrôler.
		 */

		if(elemPtr.isTitle()){
			selectedRect=selectedRect.concat(generateRects(getRectFromTitle()));
		}
		else if(elemPtr.isSerie()){

			selectedRect=selectedRect.concat(getRectFromSerie(elemPtr.asSerie()));

		}else if(elemPtr.isXValueLabels()){
			selectedRect=selectedRect.concat(generateRects(getRectFromXValuesLabels()));

		}else if(elemPtr.isYValueLabels()){
			selectedRect=selectedRect.concat(generateRects(getRectFromYValuesLabels()));
		}
		else if(elemPtr.isBackground()){
			selectedRect=selectedRect.add(getRectFromBackground());
			return generateRects(selectedRect);
		}else if(elemPtr.isDataArea()){
			selectedRect=selectedRect.concat(generateRects(getRectFromDataArea()));
		}
		else if(elemPtr.isHGridStyle()){
			selectedRect=selectedRect.concat(getRectsFromHGrid());
		}
		else if(elemPtr.isVGridStyle()){
			selectedRect=selectedRect.concat(getRectsFromVGrid());
		}
		else if(elemPtr.isLegend()){
			selectedRect=selectedRect.concat(generateRects(getRectFromLegend()));
		}
		else if(elemPtr.isAxeX()){
			selectedRect=selectedRect.concat(generateRects(getRectFromAxeX()));
		}
		else if(elemPtr.isAxeY()){
			selectedRect=selectedRect.concat(generateRects(getRectFromAxeY()));
		}
		else if(elemPtr.isAxeXLabel()){
			selectedRect=selectedRect.concat(generateRects(getRectFromXLabel()));
		}
		else if(elemPtr.isAxeYLabel()){
			selectedRect=selectedRect.concat(generateRects(getRectFromYLabel()));
		}
		else if(elemPtr.isHGridWall()){
			selectedRect=selectedRect.concat(getRectFromHGridWall());
		}
		else if(elemPtr.isVGridWall()){
			selectedRect=selectedRect.concat(getRectFromVGridWall());
		}
		else if(elemPtr.isValueRange()){
		}
		else if(elemPtr.isBorder()){
			selectedRect=selectedRect.add(getRectFromBackground());
			return generateRects(selectedRect);
		}else{
			throw Err.errM(elemPtr);
		}
		return selectedRect;
	}

}
