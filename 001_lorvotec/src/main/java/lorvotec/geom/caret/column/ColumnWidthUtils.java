/*
 * Turns a drag of a column border, given as a ColumnPtr, into a clamped pointer x or into new
 * table dimensions. Each static entry finds the laid-out table or grid element for the pointer,
 * returning null or none when it is absent, and binds it to a short-lived instance. Column widths
 * are recomputed in logical pixels from the element's laid-out width. Border 0 moves the left
 * indent, and any other border k resizes column k - 1 and, when present, column k.
 */
package lorvotec.geom.caret.column;

import lorvotec.geom.caret.locator.ContentRegionFinder;
import lorvotec.geom.intf.types.ColumnPtr;
import lorvotec.geom.intf.types.ColumnXOpt;
import lorvotec.geom.intf.types.Point;
import lorvotec.geom.layout.base.ColumnWidths;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.reportschema.LengthArray;
import lorvotec.reportschema.TableHDims;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSTable;

public class ColumnWidthUtils {
    /**
     * Smallest width, 6 points in logical pixels, that a column next to the dragged border is kept
     * at.
     */
    private static final long MIN_WIDTH = LengthHelper.calcLogPx(LengthHelper.createPt(6.0));

    private final ColumnPtr ptr;
    private final LDOM.ContentElemRegion cer;

    public ColumnWidthUtils(ColumnPtr ptr, LDOM.ContentElemRegion cer) {
        this.ptr = ptr;
        this.cer = cer;
    }

    public static TableHDims tryCalcColumnNewWidths(LDOM.LPageObj layt, ColumnPtr ptr, long mouseX) {
        LDOM.ContentElemRegion cer = tryFindElem(layt, ptr);
        if (cer == null) {
            return null;
        }

        return new ColumnWidthUtils(ptr, cer).calcNewWidths(mouseX);
    }

    public static ColumnXOpt calcColumnNewX(LDOM.LPageObj layt, ColumnPtr ptr, long mouseX) {
        LDOM.ContentElemRegion cer = tryFindElem(layt, ptr);
        if (cer == null) {
            return ColumnXOpt.createNone();
        }

        return new ColumnWidthUtils(ptr, cer).calcNewX(mouseX);
    }

    /**
     * Example with the element at x = 100 and widths 40 and 60: border 1 is held in [100 +
     * MIN_WIDTH, 200 - MIN_WIDTH]; border 2, the last, in [140 + MIN_WIDTH, right edge of the
     * content]; border 0 between the content's left edge and that edge plus the content width
     * minus the element's width.
     */
    private ColumnXOpt calcNewX(long mouseX) {
        int colIx = ptr.getColumn();
        int size = getSize();

        Point seg = getSegmentSize(colIx, ColumnWidths.asLogPx(getColWidths()));

        long leftBound, rightBound;

        if (colIx > 0) {
            leftBound = seg.getX() + MIN_WIDTH;

            if (colIx < size) {
                // Не последняя колонка
                rightBound = seg.getY() - MIN_WIDTH;
            } else {
                rightBound = (getContentX() + getContentWidth());
            }
        } else {
            leftBound = getContentX();

            rightBound = leftBound + getContentWidth() - getTotalColumnSum();
        }

        // max is applied before min, so if the bounds cross, as when the element is wider than its
        // content, the result is rightBound.
        mouseX = Math.max(mouseX,leftBound);
        mouseX = Math.min(mouseX,rightBound);

        return ColumnXOpt.createX(mouseX);
    }

    private long getTotalColumnSum() {
        if (cer.isGrid()) {
            return cer.asGrid().getRgn().getW();
        }

        return cer.asTable().getRgn().getW();
    }

    /**
     * Unlike calcNewX, only the left side is clamped here. For border k > 0 the two columns keep
     * their sum: widths 40 and 60 at x = 100 with mouseX = 130 become 30 and 70; at the last
     * border only the last column changes, so the element grows or shrinks.
     */
    private TableHDims calcNewWidths(long mouseX) {
        final int colIx = ptr.getColumn();
        LengthArray dims = getColWidths();

        if (colIx > 0) {
            // Колонка слева определена

            final long[] widths = ColumnWidths.asLogPx(dims);

            Point seg = getSegmentSize(colIx, widths);

            mouseX = Math.max(mouseX, seg.getX() + MIN_WIDTH);
            widths[colIx - 1] = mouseX - seg.getX();

            if (colIx < getSize()) {
                // Есть колонка
                widths[colIx] = seg.getY() - mouseX;
            }

            return TableHDims.createWidths(ColumnWidths.asPtLength(widths));
        } else {
            // Нет колонки у левой границы

            mouseX = Math.max(mouseX, getContentX());

            // The indent is the pointer's distance from the content's left edge, never negative.
            return TableHDims.createIndent(
                    LengthHelper.createLogPx(mouseX - getContentX()) );
        }
    }

    /**
     * Border k starts its segment at column k - 1 (border 0 at column 0); the segment covers that
     * column and the next one when it exists, measured from the element's left edge.
     */
    private Point getSegmentSize(int colIx, long[] widths) {
        if (colIx > 0) {
            colIx--;
        }

        if (cer.isGrid()) {
            return getSegmentSize(cer.asGrid().getRect().getX(), widths, colIx);
        } else {
            return getSegmentSize(cer.asTable().getRect().getX(), widths, colIx);
        }
    }

    private Point getSegmentSize(long x, long[] widths, int colIx) {
        for (int i = 0; i < colIx; ++i) {
            x += widths[i];
        }
        if (colIx + 1 < getSize()) {
            return Point.create(x, x + widths[colIx] + widths[colIx + 1]);
        } else {
            return Point.create(x, x + widths[colIx]);
        }
    }

    private int getSize() {
        if (cer.isGrid()) {
            return cer.asGrid().getNode().getNumCols();
        } else {
            return cer.asTable().getNode().getNumCols();
        }
    }

    /**
     * The element's parent content rectangle gives the room a drag may use.
     */
    private long getContentX() {
        return cer.getParent().getRect().getX();
    }

    private long getContentWidth() {
        return cer.getParent().getRect().getW();
    }

    private LengthArray getColWidths() {
        if (cer.isGrid()) {
            return getGridColWidths(cer.asGrid());
        } else {
            return getTableColWidths(cer.asTable());
        }
    }

    private static LDOM.ContentElemRegion tryFindElem(LDOM.LPageObj layt, ColumnPtr colPtr) {
        return ContentRegionFinder.tryFindContentElemRegion(layt, colPtr.getContentPtr(), colPtr.getContentPos());
    }

    private LengthArray getGridColWidths(LDOM.GridRegion region) {
        long gridWidth = region.getRgn().getW();
        RSGrid grid = region.getNode().getRS();

        return ColumnWidths.calcColWidths(grid, gridWidth);
    }

    private LengthArray getTableColWidths(LDOM.TableRegion region) {
        long tableWidth = region.getRgn().getW();
        RSTable table = region.getNode().getRS();

        return ColumnWidths.calcCellWidths(table, tableWidth);
    }
}
