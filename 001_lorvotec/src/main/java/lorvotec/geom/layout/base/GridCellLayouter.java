/*
 * Lays out one grid cell. Its content is laid out in an area reduced by the cell margins and by
 * the height of the line above, then wrapped in a cell region whose margins may shrink to fit. The
 * result also records where layout should resume, as a line pointer or none, and whether that
 * continuation starts on a new page. A failed content layout yields null.
 */
package lorvotec.geom.layout.base;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.geom.geom_doc.CellRgnContent;
import lorvotec.geom.geom_doc.ContentRgn;
import lorvotec.geom.geom_doc.GCellRgn;
import lorvotec.geom.intf.types.LBreak;
import lorvotec.geom.layout.types.SingleContentRgn;
import lorvotec.geom.layout.types.SingleGCellRgn;
import lorvotec.geom.layout.typeset.LayDim;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.RSLinePtrOption;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSMargin;

public final class GridCellLayouter {

  public static SingleGCellRgn tryLayout(RDOM.GridCellNode node, LayDim layDim,
      long upperLineH, ContentSelAccessor sel, RSLinePtr start,
      LBreak breakToFitOrNull, ElemLayouter elemLayouter, boolean showHidden, Color bgColor) {
    return new GridCellLayouter(node, layDim, upperLineH, sel, start, breakToFitOrNull,
        elemLayouter, showHidden).tryDoLayout(bgColor);
  }

  /**
   * A placeholder cell spanning the full width with zero height, an empty continuation and nothing
   * left to lay out.
   */
  public static SingleGCellRgn createEmptyCell(RDOM.GridCellNode node, LayDim dim, Color bgColor) {
    GCellRgn emptyCell = GCellRgn.create(0, 0, dim.getW(), 0, node.getEdge().getCol(),
        node.getEdge().getRow(), CellRgnContent.createEmptyContinuation(), bgColor, false);
    return SingleGCellRgn.create(emptyCell, RSLinePtrOption.createNone(), false);
  }

  private final long margLeft;
  private final long margRight;
  private final long margTop;
  private final long margBottom;

  private final boolean showHidden;
  private final ContentSelAccessor sel;
  private final ElemLayouter elemLayouter;
  private final RDOM.GridCellNode node;
  private final RSLinePtr start;
  private final LBreak breakToFitOrNull;
  private LayDim layDim;
  private long upperLineH;

  private GridCellLayouter(RDOM.GridCellNode node, LayDim layDim, long upperLineH,
      ContentSelAccessor sel, RSLinePtr start, LBreak breakToFitOrNull,
      ElemLayouter elemLayouter, boolean showHidden) {
    this.node = node;
    this.layDim = layDim;
    this.upperLineH = upperLineH;
    this.sel = sel;
    this.start = start;
    this.breakToFitOrNull = breakToFitOrNull;
    this.elemLayouter = elemLayouter;
    this.showHidden = showHidden;
    RSMargin margin = node.getMargin();
    // Left and right margins are resolved against the cell width; top and bottom margins are
    // absolute lengths.
    margLeft = toLogPx(margin.getLeft(), layDim.getW());
    margRight = toLogPx(margin.getRight(), layDim.getW());
    margTop = toLogPx(margin.getTop());
    margBottom = toLogPx(margin.getBottom());
  }
  
  private long toLogPx(Length length) {
  	return LengthHelper.calcLogPx(length);
  }

  private long toLogPx(Length length, long whole) {
  	return LengthHelper.calcLogPxRelative(length, whole);
  }

  private SingleGCellRgn tryDoLayout(Color bgColor) {
    LayDim contentLayDim = addMargin( layDim );
    SingleContentRgn contRgn =
        ContentLayouter.tryLayoutContent(node.getContent(), contentLayDim, sel, start,
            breakToFitOrNull, elemLayouter, showHidden);
    if (contRgn == null)
      return null;
    GCellRgn cellRgn = getCellRgn(contRgn.getContent(), bgColor);    
    return SingleGCellRgn.create(cellRgn, convert(contRgn.getNextBreak()), contRgn
        .getNextFromNewPage());
  }

  private RSLinePtrOption convert(LBreak nextBreak) {
    // Only a line break or the end of content is expected here; any other break kind raises
    // GeomErr.
    if (nextBreak.isBreak())
      return RSLinePtrOption.createLine(nextBreak.asBreak());
    if (nextBreak.isEnd())
      return RSLinePtrOption.createNone();
    throw GeomErr.err();
  }

  private LayDim addMargin(LayDim dim) {
    long w = dim.getW() - margLeft - margRight;
    long h = dim.getH() - margTop - margBottom - upperLineH;
    // Clamped at zero so that oversized margins give an empty area rather than a negative size.
    h = Math.max(0, h);
    w = Math.max(0, w);
    return dim.setPageSize( w, h );
  }

  private GCellRgn getCellRgn(ContentRgn rc, Color bgColor) {
  	long x = margLeft;
  	long y = margTop;
  	long freeSpaceW = layDim.getW() - rc.getW();
  	long freeSpaceH = layDim.getH() - rc.getH();
  	// Margins shrink proportionally when the content leaves less free space than they need.
  	if (freeSpaceW <= 0)
  		x = 0;
  	else {
  		// For a width of 100 and content of 90, free space is 10; margins of 8 and 12 sum to 20,
  		// so the left offset becomes 8 times 0.5, which is 4.
  		double sum = x + margRight;
  		if (sum > freeSpaceW)
  			x *= ((double)freeSpaceW) / sum;
  	}
  	if (freeSpaceH <= 0)
  		y = 0;
  	else {
  		double sum = y + margBottom;
  		if (sum > freeSpaceH)
  			y *= ((double)freeSpaceH) / sum;
  	}
    // Content is pushed below the upper line, which occupies the top of the cell.
    rc = rc.setX( x ).setY( y + upperLineH );
    long currH = rc.getH() + margBottom + margTop + upperLineH;
    // When the margins and upper line push the cell past its height, the height falls back to the
    // larger of the content and cell heights. For example, content of 50 with margins of 10 and 10
    // and an upper line of 5 gives 75, and a cell height of 60 then yields 60.
    if (currH > layDim.getH())
    	currH = Math.max(rc.getH(), layDim.getH());
    return GCellRgn.create(0, 0, layDim.getW(), currH, node.getEdge().getCol(),
        node.getEdge().getRow(), CellRgnContent.createContent(rc), bgColor, false);
  }

}
