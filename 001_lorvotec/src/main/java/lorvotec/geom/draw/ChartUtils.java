/*
 * Turns a pointer drag on a chart's border into a move or resize of the chart, in two steps.
 * CalcCurrentChartPositionOrSize maps the point to a PositionOrSizeOpt: a new x for the left
 * border, or a corner box for any other side or corner. tryCalcNewChartPositionOrSize then
 * converts such an option into a PositionOrSizeCmd. Every other chart element yields none or null.
 * Instances only carry the page layout and chart place, so the private helpers can look up the
 * chart's content region on that page again each time they need it.
 */
package lorvotec.geom.draw;

import lorvotec.geom.caret.locator.ContentRegionFinder;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.intf.types.ObjectSize;
import lorvotec.geom.intf.types.Point;
import lorvotec.geom.intf.types.PositionOrSizeCmd;
import lorvotec.geom.intf.types.PositionOrSizeOpt;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.BorderPlace;
import lorvotec.reportschema.document.ChartElemPtr;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.Size;
import lorvotec.reportschema.selAndPtrs.RSChartElemPlace;

import ocean.common.Err;

public class ChartUtils {

	private final LDOM.LPageObj layt;
	private final RSChartElemPlace ptr;

	private ChartUtils(LDOM.LPageObj layt, RSChartElemPlace ptr) {
		this.layt = layt;
		this.ptr = ptr;
	}

	/**
	 * Element kinds other than border cannot be dragged here and give none; unknown kinds and
	 * unknown border places raise Err.errM.
	 */
	public static PositionOrSizeOpt CalcCurrentChartPositionOrSize(LDOM.LPageObj layt, RSChartElemPlace ptrChart, Point point) {
		ChartElemPtr elemPtr = ptrChart.getChartElemPtr();
		if (elemPtr.isTitle() || elemPtr.isSerie() || elemPtr.isXValueLabels() || elemPtr.isYValueLabels() || elemPtr.isBackground() || elemPtr.isDataArea()
				|| elemPtr.isHGridStyle() || elemPtr.isVGridStyle() || elemPtr.isLegend() || elemPtr.isAxeX() || elemPtr.isAxeY() || elemPtr.isValueRange()
				|| elemPtr.isAxeXLabel() || elemPtr.isAxeYLabel() || elemPtr.isHGridWall() || elemPtr.isVGridWall()) {
			return PositionOrSizeOpt.createNone();
		} else if (elemPtr.isBorder()) {
			BorderPlace borderPlace = elemPtr.asBorder();
			if (borderPlace.isLeft()) {
				return new ChartUtils(layt, ptrChart).CalcCurrentLeftTab(point);
			} else if (borderPlace.isRight() || borderPlace.isTop() || borderPlace.isBottom() || borderPlace.isAngleTopLeft() || borderPlace.isAngleTopRight()
					|| borderPlace.isAngleBottomLeft() || borderPlace.isAngleBottomRight()) {
				return new ChartUtils(layt, ptrChart).CalcCurrentWidths(elemPtr.asBorder(), point);
			} else {
				throw Err.errM(borderPlace);
			}
		} else {
			throw Err.errM(ptrChart);
		}
	}

	/**
	 * Both boxes must be found. If the element is absent from the page, or its region is not a
	 * chart, the option is none and ResizeUtils is not called.
	 */
	private PositionOrSizeOpt CalcCurrentWidths(BorderPlace place, Point point) {
		ObjectSize pageSize = tryGetPageSize();
		ObjectSize currentSize = tryGetCurrentSize();
		if (currentSize == null)
			return PositionOrSizeOpt.createNone();
		if (pageSize == null)
			return PositionOrSizeOpt.createNone();
		return PositionOrSizeOpt.createObjectDesc(ResizeUtils.calcNewSize(place, currentSize, point, pageSize));
	}

	/**
	 * Gives the limits within which the chart may be placed: left and width come from the
	 * enclosing region's rect, top and bottom from the page margins converted to logical pixels.
	 * Example: parent x 40 and width 500, top margin 30, bottom margin 20 and page height 1000
	 * give corners (40, 30) and (540, 980).
	 */
	private ObjectSize tryGetPageSize() {
		LDOM.ContentElemRegion elemRegion = tryFindElem(layt, ptr);
		if (elemRegion == null)
			return null;

		RSMargin margin = layt.getMargin();
		long leftMargin = elemRegion.getParent().getRect().getX();
		long topMargin = LengthHelper.calcLogPx(margin.getTop());
		long bottomMargin = LengthHelper.calcLogPx(margin.getBottom());
		return ObjectSize.create(Point.create(leftMargin, topMargin),
				Point.create(elemRegion.getParent().getRect().getW() + leftMargin, layt.getPageHeight() - bottomMargin));
	}

	/**
	 * Returns the chart rect as left-top and right-bottom corners; for example, x 10, y 20, w 300,
	 * h 200 becomes (10, 20) and (310, 220).
	 */
	private ObjectSize tryGetCurrentSize() {
		Rect chartRegion = tryGetVChartRgn();
		if (chartRegion == null)
			return null;
		return ObjectSize.create(Point.create(chartRegion.getX(), chartRegion.getY()),
				Point.create(chartRegion.getX() + chartRegion.getW(), chartRegion.getY() + chartRegion.getH()));
	}

	private PositionOrSizeOpt CalcCurrentLeftTab(Point point) {
		ObjectSize pageSize = tryGetPageSize();
		ObjectSize currentSize = tryGetCurrentSize();
		if (currentSize == null)
			return PositionOrSizeOpt.createNone();
		if (pageSize == null)
			return PositionOrSizeOpt.createNone();
		return PositionOrSizeOpt.createNewX(ResizeUtils.calcNewX(currentSize, point, pageSize));
	}

	public static PositionOrSizeCmd tryCalcNewChartPositionOrSize(LDOM.LPageObj layt, RSChartElemPlace ptrChart, PositionOrSizeOpt positionOrSize) {
		ChartElemPtr elemPtr = ptrChart.getChartElemPtr();
		if (elemPtr.isTitle() || elemPtr.isSerie() || elemPtr.isXValueLabels() || elemPtr.isYValueLabels() || elemPtr.isBackground() || elemPtr.isDataArea()
				|| elemPtr.isHGridStyle() || elemPtr.isVGridStyle() || elemPtr.isLegend() || elemPtr.isAxeX() || elemPtr.isAxeY() || elemPtr.isValueRange()
				|| elemPtr.isAxeXLabel() || elemPtr.isAxeYLabel() || elemPtr.isHGridWall() || elemPtr.isVGridWall()) {
			return null;
		} else if (elemPtr.isBorder()) {
			return new ChartUtils(layt, ptrChart).tryCalcNewPositionOrSize(positionOrSize, elemPtr.asBorder(), ptrChart);
		} else {
			throw Err.errM(elemPtr);
		}
	}

	private PositionOrSizeCmd tryCalcNewPositionOrSize(PositionOrSizeOpt positionOrSize, BorderPlace bp, RSChartElemPlace ptrChart) {
		if (bp.isLeft()) {
			return new ChartUtils(layt, ptrChart).tryCalcNewLeftTabCmd(positionOrSize);
		} else if (bp.isRight() || bp.isTop() || bp.isBottom() || bp.isAngleTopLeft() || bp.isAngleTopRight() || bp.isAngleBottomLeft()
				|| bp.isAngleBottomRight()) {
			return new ChartUtils(layt, ptrChart).tryCalcNewWidthsCmd(positionOrSize);
		} else {
			throw Err.errM(bp);
		}
	}

	private PositionOrSizeCmd tryCalcNewWidthsCmd(PositionOrSizeOpt positionOrSize) {
		// A size option answers only a side or corner drag; a new-x option or none gives no
		// command.
		if (positionOrSize.isObjectDesc()) {
			return CalcNewWidthsCmd(positionOrSize.asObjectDesc());
		} else if (positionOrSize.isNewX() || positionOrSize.isNone()) {
			return null;
		} else {
			throw Err.errM(positionOrSize);
		}
	}

	/**
	 * The page x is made relative to the enclosing region's left edge, so x 180 with that edge at
	 * 60 gives 120; if the element is no longer found, the edge counts as 0.
	 */
	private PositionOrSizeCmd tryCalcNewLeftTabCmd(PositionOrSizeOpt positionOrSize) {
		if (positionOrSize.isNewX()) {
			return PositionOrSizeCmd.createNewX(LengthHelper.createLogPx(positionOrSize.asNewX() - getLeftMargin()));
		} else if (positionOrSize.isNone() || positionOrSize.isObjectDesc()) {
			return null;
		} else {
			throw Err.errM(positionOrSize);
		}
	}

	/**
	 * Width and height are the corner differences, so corners (100, 50) and (400, 250) give a size
	 * of 300 by 200 logical pixels.
	 */
	private PositionOrSizeCmd CalcNewWidthsCmd(ObjectSize objectSize) {
		return PositionOrSizeCmd.createSize(Size.create(LengthHelper.createLogPx(objectSize.getRightCorner().getX() - objectSize.getLeftCorner().getX()),
				LengthHelper.createLogPx(objectSize.getRightCorner().getY() - objectSize.getLeftCorner().getY())));
	}

	private static LDOM.ContentElemRegion tryFindElem(LDOM.LPageObj layt, RSChartElemPlace chartPtr) {
		return ContentRegionFinder.tryFindContentElemRegion(layt, chartPtr.getChartPtr().getContent(), chartPtr.getChartPtr().getPos());
	}

	private Rect tryGetVChartRgn() {
		LDOM.ContentElemRegion elemRegion = tryFindElem(layt, ptr);
		if (elemRegion == null)
			return null;
		// Other region kinds have no chart rect, so callers treat them like a missing element.
		if (elemRegion.isChart()) {
			return elemRegion.asChart().getRect();
		} else
			return null;
	}

	private long getLeftMargin() {
		LDOM.ContentElemRegion elemRegion = tryFindElem(layt, ptr);
		if (elemRegion == null)
			return 0;
		return elemRegion.getParent().getRect().getX();
	}

}
