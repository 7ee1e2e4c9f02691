/*
 * Lays out one table cell. Margins are turned into logical pixels, and the content is laid out in
 * the cell size minus the margins and the height of the line above. The content is then placed
 * inside a cell region of the full cell width. A null from the content layouter is passed on as
 * null. The content's next break becomes the cell's next start, either a line or None.
 */
package lorvotec.geom.layout.base;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.geom.geom_doc.CellRgnContent;
import lorvotec.geom.geom_doc.ContentRgn;
import lorvotec.geom.geom_doc.TCellRgn;
import lorvotec.geom.intf.types.LBreak;
import lorvotec.geom.layout.types.SingleContentRgn;
import lorvotec.geom.layout.types.SingleTCellRgn;
import lorvotec.geom.layout.typeset.LayDim;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.RSLinePtrOption;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSMargin;

public final class TableCellLayouter {
	private final TableCellNode node;
	private final boolean showHidden;
	private final ElemLayouter elemLayouter;
	private final ContentSelAccessor sel;
	private final RSLinePtr start;
	private final LBreak breakToFitOrNull;
	private final long margLeft;
	private final long margRight;
	private final long margTop;
	private final long margBottom;

	private final LayDim layDim;
	private final long upperLineH;

	public static SingleTCellRgn tryLayout(TableCellNode node, LayDim layDim,
			long upperLineH, ContentSelAccessor sel, RSLinePtr start,
			LBreak breakToFitOrNull, ElemLayouter elemLayouter,
			boolean showHidden, Color bgColor) {
		return new TableCellLayouter(node, layDim, upperLineH, sel, start,
				breakToFitOrNull, elemLayouter, showHidden).tryDoLayout(bgColor);
	}

	/**
	 * Empty cell for a column whose content already ended: full width, zero height, empty
	 * continuation content and no next start.
	 */
	public static SingleTCellRgn createEmptyCell(TableCellNode node,
			LayDim dim, Color bgColor) {
		TCellRgn emptyCell = TCellRgn.create(0, 0, dim.getW(), 0, true, true,
				node.getRow(), node.getCol(),
				CellRgnContent.createEmptyContinuation(), bgColor);
		return SingleTCellRgn.create(emptyCell, RSLinePtrOption.createNone(),
				false);
	}

	private TableCellLayouter(TableCellNode node, LayDim layDim,
			long upperLineH, ContentSelAccessor sel, RSLinePtr start,
			LBreak breakToFitOrNull, ElemLayouter elemLayouter,
			boolean showHidden) {
		this.node = node;
		this.layDim = layDim;
		this.upperLineH = upperLineH;
		this.sel = sel;
		this.start = start;
		this.elemLayouter = elemLayouter;
		this.showHidden = showHidden;
		this.breakToFitOrNull = breakToFitOrNull;

		// Left and right margins are relative to the cell width; top and bottom are absolute.
		RSMargin margin = node.getMargin();
		this.margLeft = toLogPx(margin.getLeft(), layDim.getW());
		this.margRight = toLogPx(margin.getRight(), layDim.getW());
		this.margTop = toLogPx(margin.getTop());
		this.margBottom = toLogPx(margin.getBottom());
	}

	private long toLogPx(Length length) {
		return LengthHelper.calcLogPx(length);
	}

	private long toLogPx(Length length, long whole) {
		return LengthHelper.calcLogPxRelative(length, whole);
	}

	private SingleTCellRgn tryDoLayout(Color bgColor) {
		LayDim contentLayDim = addMargin(this.layDim);

		SingleContentRgn contRgn = ContentLayouter.tryLayoutContent(
				this.node.getContent(), contentLayDim, this.sel, this.start,
				this.breakToFitOrNull, this.elemLayouter, this.showHidden);

		if (contRgn == null)
			return null;
		else {
			TCellRgn cellRgn = getCellRgn(contRgn.getContent(), bgColor);
			return SingleTCellRgn.create(cellRgn,
					convert(contRgn.getNextBreak()),
					contRgn.getNextFromNewPage());
		}
	}

	private RSLinePtrOption convert(LBreak nextBreak) {
		if (nextBreak.isBreak()) {
			return RSLinePtrOption.createLine(nextBreak.asBreak());
		} else if (nextBreak.isEnd()) {
			return RSLinePtrOption.createNone();
		} else {
			throw GeomErr.err();
		}
	}

	/**
	 * Room left for content; each side is clamped at 0, so wide margins cannot yield a negative
	 * size.
	 */
	private LayDim addMargin(LayDim dim) {
		long w = dim.getW() - this.margLeft - this.margRight;
		long h = dim.getH() - this.margTop - this.margBottom - this.upperLineH;
		h = Math.max(0, h);
		w = Math.max(0, w);
		return dim.setPageSize(w, h);
	}

	/**
	 * Content starts at the margins. If both margins on an axis exceed the free space, the leading
	 * margin is scaled down in proportion; if the content fills the axis, it starts at 0. E.g.
	 * width 100, content 80, margins 15 and 15: the sum 30 exceeds 20, so x = 15 * 20 / 30 = 10.
	 */
	private TCellRgn getCellRgn(ContentRgn rc, Color bgColor) {
		long x = this.margLeft;
		long y = this.margTop;

		long freeSpaceW = this.layDim.getW() - rc.getW();
		long freeSpaceH = this.layDim.getH() - rc.getH();

		if (freeSpaceW <= 0) {
			x = 0;
		} else {
			double sum = x + this.margRight;
			if (sum > freeSpaceW) {
				x = (long) (x * (freeSpaceW / sum));
			}
		}

		if (freeSpaceH <= 0) {
			y = 0;
		} else {
			double sum = y + this.margBottom;
			if (sum > freeSpaceH) {
				y = (long) (y * (freeSpaceH / sum));
			}
		}

		// The content is pushed down below the line above the cell.
		rc = rc.setX(x).setY(y + this.upperLineH);

		long currH = rc.getH() + this.margBottom + this.margTop + this.upperLineH;

		if (currH > this.layDim.getH()) {
			currH = Math.max(rc.getH(), this.layDim.getH());
		}

		return TCellRgn.create(0, 0, this.layDim.getW(), currH, true, true,
				this.node.getRow(), this.node.getCol(),
				CellRgnContent.createContent(rc), bgColor);
	}

}
