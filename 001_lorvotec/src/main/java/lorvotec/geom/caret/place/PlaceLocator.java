/*
 * Maps a page point to an editing place: table corner crossings and vertical lines, grid column
 * lines, whole charts, chart elements or grid column signs, with a caret position as the fallback.
 * Each public entry point builds a short-lived instance that holds the point and the header/footer
 * flag. It gets a starting region from ContentRegionLocator and walks the region tree depth first,
 * returning the first match. The tabular and grid-column walks stop at paragraph regions, while
 * the chart-element walk does not.
 */
package lorvotec.geom.caret.place;

import lorvotec.geom.caret.locator.CaretPtrLocator;
import lorvotec.geom.caret.locator.ContentRegionLocator;
import lorvotec.geom.chart.locator.ChartElemLocator;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.geom_doc.GridColSigns;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.ldom.intf.LDOM.ChartRegion;
import lorvotec.geom.ldom.intf.LDOM.ContentElemRegion;
import lorvotec.geom.ldom.intf.LDOM.ContentRegion;
import lorvotec.geom.ldom.intf.LDOM.GCellRegion;
import lorvotec.geom.ldom.intf.LDOM.GridRegion;
import lorvotec.geom.ldom.intf.LDOM.LPageObj;
import lorvotec.geom.ldom.intf.LDOM.RegionVariant;
import lorvotec.geom.ldom.intf.LDOM.TCellRegion;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.ChartElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSChartElemPlace;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridPlace;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSTablePlace;

public class PlaceLocator {

	// hit tolerance around edges and corners
	private static final long MAX_D = LengthHelper.calcLogPx(LengthHelper.createPt(3.0));

	private final long x;
	private final long y;
	private final boolean editHeaderFooter;

	public static RSPlace tryFindPlace(LPageObj layt, long x, long y,
	    boolean editHeaderFooter, TextMetrics tm) {
		// Tabular places take precedence, so a point near a table or grid line never yields a
		// caret even when text is nearby.
		RSPlace res = tryFindTabularPlace(layt, x, y, editHeaderFooter);
		if (res != null)
			return res;
		RSCaret caretPtr = CaretPtrLocator.tryFindCaret(
		    layt, x, y, false, editHeaderFooter, tm);
		if (caretPtr != null)
			return RSPlace.createCaret(caretPtr);

		return null;
	}

	public static RSGridPlace tryFindGridColPlace(LPageObj layt, long x,
	    long y, boolean editHeaderFooter) {
		return new PlaceLocator(layt, x, y, editHeaderFooter)
		    .tryFindGridCol(layt);
	}

	private static RSPlace tryFindTabularPlace(LPageObj layt, long x,
	    long y, boolean editHeaderFooter) {
		return new PlaceLocator(layt, x, y, editHeaderFooter).trySearch(layt);
	}

	private PlaceLocator(LPageObj layt, long x, long y,
	    boolean editHeaderFooter) {
		this.x = x;
		this.y = y;
		this.editHeaderFooter = editHeaderFooter;
	}

	private RSPlace trySearch(LPageObj page) {
		ContentRegion rgn = ContentRegionLocator.tryFindTopContentRegion(
				page, x, y, editHeaderFooter);
		return trySearchRegion(rgn);
	}

	public static RSChartElemPlace tryFindChartElemPlace(LPageObj layt, long x,
			long y, boolean editHeaderFooter) {
		return new PlaceLocator(layt, x, y, editHeaderFooter).trySearchChartElem(layt);
	}

	private RSPlace trySearchRegion(Region regionOrNull) {
		if (regionOrNull == null) {
			return null;
		}
		RegionVariant variant = regionOrNull.asVariant();
		if (variant.isPar()) {
			return null;
		}
		// The checks run in a fixed order. If a cell or chart is hit but no edge matches, the walk
		// still descends into its children, so nested tables and grids can match.
		if (variant.isGCell()) {
			RSPlace res = trySearchGCell(variant.asGCell());
			if (res != null) {
				return res;
			}
		}
		if (variant.isTCell()) {
			RSPlace res = trySearchTCell(variant.asTCell());
			if (res != null) {
				return res;
			}
		}
		if (variant.isChart()) {
			RSPlace res = trySearchChart(variant.asChart());
			if (res != null) {
				return res;
			}
		}
		for (int i = 0; i < regionOrNull.size(); i++) {
			RSPlace res = trySearchRegion(regionOrNull.tryGetChild(i));
			if (res != null) {
				return res;
			}
		}
		return null;
	}

	private RSPlace trySearchChart(ChartRegion region) {
		Rect rect = region.getRect();
		// These locals shadow the x and y fields. isInside compares the fields, the stored point,
		// against the chart rectangle.
		long x = rect.getX();
		long y = rect.getY();
		long h = rect.getH();
		long w = rect.getW();
		if (isInside(x, y, w, h)) {
			return RSPlace.mkChart(getPtr(region.getParent()));
		}
		return null;
	}

	private boolean isInside(long x0, long y0, long w, long h) {
		// The rectangle is widened by MAX_D on every side and the comparisons are strict. For a
		// chart at x0 = 100 with w = 50, a point matches when x is strictly between 100 - MAX_D
		// and 150 + MAX_D.
		return (x > x0 - MAX_D
	    && x < x0 + w + MAX_D
	    && y > y0 - MAX_D
	    && y < y0 + h + MAX_D);
	}

	private RSPlace trySearchTCell(TCellRegion cell) {
		int col = cell.getRgn().getCol();
		int row = cell.getRgn().getRow();

		Rect rect = cell.getRect();
		long x = rect.getX();
		long y = rect.getY();
		long h = rect.getH();
		long w = rect.getW();

		// Corners are tested before the vertical lines, so a point within MAX_D of a corner yields
		// a crossing, not a line. For a cell at col 2, row 3, a point near its bottom-right corner
		// gives a crossing at col 3, row 4.
		if (isNear(x, y)) {
			return mkTableCross(cell, col, row);
		}
		if (isNear(x, y + h)) {
			return mkTableCross(cell, col, row + 1);
		}
		if (isNear(x + w, y)) {
			return mkTableCross(cell, col + 1, row);
		}
		if (isNear(x + w, y + h)) {
			return mkTableCross(cell, col + 1, row + 1);
		}
		// A vertical line needs x within MAX_D and y inside the half-open range [y, y + h).
		// Horizontal edges match only at the corners.
		if (isNearVLine(x, y, h)) {
			return mkTableVLine(cell, col, row);
		}
		if (isNearVLine(x + w, y, h)) {
			return mkTableVLine(cell, col + 1, row);
		}
		return null;
	}

	private boolean isNearVLine(long x0, long y0, long h) {
		// The y range has no tolerance, unlike the x test, so a point just above or below the cell
		// misses the line.
		return Math.abs(x0 - x) <= MAX_D && y >= y0 && y < y0 + h;
	}

	private boolean isNear(long x0, long y0) {
		// Both axes use inclusive tolerance, which makes a square of side 2 * MAX_D around the
		// corner.
		return Math.abs(x0 - x) <= MAX_D && Math.abs(y0 - y) <= MAX_D;
	}

	private static RSPlace mkTableCross(TCellRegion cell, int col, int row) {
		// The table place is addressed through the cell's grandparent region.
		return RSPlace.createTableCross(
				RSTablePlace.create(getPtr(cell.getParent().getParent()), col, row));
	}

	private RSPlace mkTableVLine(TCellRegion cell, int col, int row) {
		return RSPlace.createTableVLine(
				RSTablePlace.create(getPtr(cell.getParent().getParent()), col, row));
	}

	private static RSContentElemPtr getPtr(ContentElemRegion region) {
		// Pairs the pointer of the parent region's rgn with the element's content position, so the
		// result addresses the element inside its container.
		return RSContentElemPtr.create(
		    region.getParent().getRgn().getPtr(), region.getContentPos());
	}

	/**
	 * Grid cells report only column lines: the left edge gives col and the right edge gives col +
	 * 1.
	 */
	private RSPlace trySearchGCell(GCellRegion cell) {
		int col = cell.getRgn().getCol();

		Rect rect = cell.getRect();
		long x = rect.getX();
		long y = rect.getY();
		long h = rect.getH();
		long w = rect.getW();

		if (isNearVLine(x, y, h)) {
			return mkGridVLine(cell, col);
		}
		if (isNearVLine(x + w, y, h)) {
			return mkGridVLine(cell, col + 1);
		}
		return null;
	}

	private RSPlace mkGridVLine(GCellRegion cell, int col) {
		return RSPlace.createGridVLine(RSGridPlace.create(getPtr(cell.getParent().getParent()), col));
	}

	private RSGridPlace tryFindGridCol(LPageObj page) {
		ContentRegion rgn = ContentRegionLocator.tryFindGridPlaceRegion(
				page, x, y, editHeaderFooter);
		return trySearchGridColRegion(rgn);
	}

	private RSGridPlace trySearchGridColRegion(Region regionOrNull) {
		if (regionOrNull == null) {
			return null;
		}
		RegionVariant variant = regionOrNull.asVariant();
		if (variant.isPar()) {
			return null;
		}
		// Calls the private GridRegion overload, which matches against the column signs rather
		// than the cell edges.
		if (variant.isGrid()) {
			RSGridPlace res = tryFindGridColPlace(variant.asGrid());
			if (res != null) {
				return res;
			}
		}
		for (int i = 0; i < regionOrNull.size(); i++) {
			RSGridPlace res = trySearchGridColRegion(regionOrNull.tryGetChild(i));
			if (res != null) {
				return res;
			}
		}
		return null;
	}

	private RSChartElemPlace trySearchChartElem(LPageObj page) {
		ContentRegion rgn = ContentRegionLocator.tryFindTopContentRegion(
				page, x, y, editHeaderFooter);
		return trySearchElem(rgn);
	}

	private RSChartElemPlace trySearchElem(Region region) {
		if (region == null) {
			return null;
		}
		RegionVariant variant = region.asVariant();
		if (variant.isChart()) {
			RSChartElemPlace res = trySearchVChart(variant.asChart());
			if (res != null) {
				return res;
			}
		}
		for (int i = 0; i < region.size(); i++) {
			RSChartElemPlace res = trySearchElem(region.tryGetChild(i));
			if (res != null) {
				return res;
			}
		}
		return null;
	}

	/**
	 * Sign rectangles are relative to the grid, so each one is shifted by the grid origin before
	 * testing, and the first sign that contains the point gives its index. For a grid at (100, 50)
	 * and a sign at (20, 0, 10, 10), the shifted sign spans x 120 to 130 and y 50 to 60, so the
	 * point (125, 55) matches.
	 */
	private RSGridPlace tryFindGridColPlace(GridRegion region) {
		Rect base = region.getRect();
		GridColSigns signs = region.getRgn().getGridColSigns();
		for (int i = 0; i < signs.size(); i++) {
			Rect rect = signs.get(i).getRect();
			rect = shiftRect(rect, base);
			if (isInside(rect, x, y)) {
				return RSGridPlace.create(getPtr(region.getParent()), i);
			}
		}
		return null;
	}

	private RSChartElemPlace trySearchVChart(ChartRegion region) {
		Rect rect = region.getRect();

		long mousex = this.x;
		long mousey = this.y;

		long x = rect.getX();
		long y = rect.getY();
		long h = rect.getH();
		long w = rect.getW();
		// The tolerance box only gates the lookup. The element itself is found by ChartElemLocator
		// from the raw stored point, and a null result lets the walk go on into the children.
		if (isInside(x, y, w, h) && region.isChart()) {
			ChartElemPtr chartElemPtr = ChartElemLocator.tryGiveChartElemPtr(
					region.asChart().getVChartRgn(), mousex, mousey);
			if (chartElemPtr == null) {
				return null;
			}
			return RSChartElemPlace.create(getPtr(region.getParent()), chartElemPtr);
		}
		return null;
	}

	private static boolean isInside(Rect rect, long x, long y) {
		// Half-open containment with no tolerance: the left and top edges are included, the right
		// and bottom edges are not.
		return x >= rect.getX() && x < rect.getX() + rect.getW()
		    && y >= rect.getY() && y < rect.getY() + rect.getH();
	}

	private Rect shiftRect(Rect rect, Rect base) {
		// The Rect returned by setX and setY is used, so the code works whether those calls change
		// the rectangle or return a new one.
		rect = rect.setX(rect.getX() + base.getX());
		rect = rect.setY(rect.getY() + base.getY());
		return rect;
	}

}
