/*
 * Lays out one grid row. Each visible column's cell is laid out in that column's width, either
 * from its own start line or as an empty cell when it has no start. If any cell fails to fit, the
 * whole row fails with null. An optional fixed break is turned into a per-cell end before each
 * cell is laid out. Once all cells exist, the row height is the tallest cell; each cell is
 * stretched to it and moved to its column's x. The private constructor is only called by the
 * static entry points, so each instance serves one call.
 */
package lorvotec.geom.layout.base;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.geom.data.formating.GridSelAccessor;
import lorvotec.geom.geom_doc.GCellRgn;
import lorvotec.geom.intf.types.LBreak;
import lorvotec.geom.layout.types.RowItemPos;
import lorvotec.geom.layout.types.SingleGCellRgn;
import lorvotec.geom.layout.types.SingleGCellRgns;
import lorvotec.geom.layout.typeset.LayDim;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.InsideRowPtr;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.RSLinePtrOption;
import lorvotec.reportschema.RSLinePtrOptions;
import lorvotec.reportschema.RowLinePtr;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;

public final class GridRowLayouter {
	private static final RSLinePtrOption CELL_START = RSLinePtrOption
			.mkLine(0, LineType.createBeforeElem());
	private final RDOM.GridCellNode[] nodes;
	private final long upperLineH;
	private final int numCols;
	private final long[] colWidths;
	private final long[] colX;
	private final boolean[] cellVisible;
	private final LayDim layDim;
	private final boolean showHidden;
	private final GridSelAccessor sel;
	private final ElemLayouter elemLayouter;
	private final RowItemPos breakToFitOrNull;

	/**
	 * cellStarts is read by column index, hidden columns included.
	 */
	public static SingleGCellRgns tryLayoutRow(RSLinePtrOptions cellStarts,
			RDOM.GridCellNode[] nodes, LayDim layDim, GridSelAccessor sel,
			int numCol, long[] colW, long[] colX, long tableW,
			RowItemPos breakToFitOrNull, ElemLayouter elemLayouter,
			boolean showHidden, long upperLineH, boolean[] cellVisible) {
		return new GridRowLayouter(nodes, layDim, sel, numCol, colW, colX,
				tableW, breakToFitOrNull, elemLayouter, showHidden, upperLineH,
				cellVisible).tryDoLayout(cellStarts);
	}

	/**
	 * Lays out every cell from its beginning, using the starts built by getStarts.
	 */
	public static SingleGCellRgns tryLayoutRow(RDOM.GridCellNode[] nodes,
			LayDim layDim, GridSelAccessor sel, int numCol, long[] colW,
			long[] colX, long tableW, RowItemPos breakToFitOrNull,
			ElemLayouter elemLayouter, boolean showHidden, long upperLineH,
			boolean[] cellVisible) {
		return new GridRowLayouter(nodes, layDim, sel, numCol, colW, colX,
				tableW, breakToFitOrNull, elemLayouter, showHidden, upperLineH,
				cellVisible).tryDoLayout();
	}

	/**
	 * Cache of start lists: entry i holds i copies of CELL_START, so the entries cover rows of 0
	 * to 5 columns.
	 */
	private static final RSLinePtrOptions[] STARTS = new RSLinePtrOptions[6];
	static {
		RSLinePtrOptions it = RSLinePtrOptions.EMPTY;
		for (int i = 0; i < STARTS.length; i++) {
			STARTS[i] = it;
			it = it.add(CELL_START);
		}
	}
	private static final int STARTS_SIZE = STARTS.length;

	private GridRowLayouter(RDOM.GridCellNode[] nodes, LayDim layDim,
			GridSelAccessor sel, int numCol, long[] colW, long[] colX,
			long tableW, RowItemPos breakToFitOrNull,
			ElemLayouter elemLayouter, boolean showHidden, long upperLineH,
			boolean[] cellVisible) {
		this.nodes = nodes;
		this.layDim = layDim;
		this.upperLineH = upperLineH;
		this.numCols = numCol;
		this.colWidths = colW;
		this.colX = colX;
		this.sel = sel;
		this.elemLayouter = elemLayouter;
		this.showHidden = showHidden;
		this.breakToFitOrNull = breakToFitOrNull;
		this.cellVisible = cellVisible;
	}

	private SingleGCellRgns tryDoLayout() {
		return tryDoLayout(getStarts());
	}

	private RSLinePtrOptions getStarts() {
		// Picks the cached list for numCols, or the largest one (5 entries), and tops it up. For
		// example, numCols 8 takes STARTS[5] and the loop adds entries for i = 5, 6, 7, giving 8.
		int i = numCols < STARTS_SIZE ? numCols : STARTS_SIZE - 1;
		RSLinePtrOptions ret = STARTS[i];
		// A null entry makes the list rebuild from empty for all columns.
		if (ret == null) {
			ret = RSLinePtrOptions.EMPTY;
			i = 0;
		}
		for (; i < numCols; i++) {
			ret = ret.add(CELL_START);
		}

		return ret;
	}

	private SingleGCellRgns tryDoLayout(RSLinePtrOptions cellStarts) {
		SingleGCellRgns rowCells = SingleGCellRgns.EMPTY;
		
		// Hidden columns are skipped, so rowCells holds only visible cells, in column order;
		// updateCellsPos relies on that order.
		for (int colIx = 0; colIx < numCols; colIx++) {
			if (this.cellVisible[colIx]) {
				RDOM.GridCellNode cellNode = getNode(colIx);
				LayDim cellLayDim = this.layDim.setW(this.colWidths[colIx]);

				RSLinePtrOption cellStart = cellStarts.get(colIx);
				Color bgColor = cellNode.getCellBgColor(this.sel);
				SingleGCellRgn cell;
				// A line start means the cell still has content to place. A null from the cell
				// layouter means it does not fit, and the whole row is rejected.
				if (cellStart.isLine()) {
					cell = tryLayoutCell(cellNode, cellLayDim,
							this.upperLineH, this.sel.getCellContent(colIx),
							cellStart.asLine(), this.breakToFitOrNull,
							this.elemLayouter, this.showHidden, bgColor);
					if (cell == null)
						return null;
				} else {
					// None means the cell's content ended earlier, so only an empty cell in the
					// column width is added; any other option raises an error.
					if (cellStart.isNone()) {
						cell = GridCellLayouter.createEmptyCell(cellNode,
								cellLayDim, bgColor);
					} else {
						throw GeomErr.err();
					}
				}
				rowCells = rowCells.add(cell);
			}
		}

		return updateCellsPos(rowCells, calcRowH(rowCells));
	}

	private RDOM.GridCellNode getNode(int colIx) {
		RDOM.GridCellNode node = nodes[colIx];
		GeomErr.errN(node);
		return node;
	}

	private static SingleGCellRgn tryLayoutCell(RDOM.GridCellNode node,
			LayDim layDim, long upperLineH, ContentSelAccessor sel,
			RSLinePtr start, RowItemPos breakToFitOrNull,
			ElemLayouter elemLayouter, boolean showHidden, Color bgColor) {
		LBreak cellEndOrNull = tryGetCellEnd(breakToFitOrNull,
				node.getEdge());

		return GridCellLayouter.tryLayout(node, layDim, upperLineH, sel,
				start, cellEndOrNull, elemLayouter, showHidden, bgColor);
	}

	/**
	 * Without a fixed break every cell gets null (no end). Only detail rows take an end from the
	 * break; header, footer, page header and page footer rows get null, and any other row kind
	 * raises an error.
	 */
	private static LBreak tryGetCellEnd(RowItemPos breakToFitOrNull,
			RSGridEdge edge) {
		if (breakToFitOrNull == null) {
			return null;
		} else {
			RSIterEdge row = edge.getRow();
			if (row.isDetail()) {
				int rowIx = row.asDetail();
				int colIx = edge.getCol();
				return getCellEnd(breakToFitOrNull, rowIx, colIx);
			} else if (row.isHeader() || row.isFooter() || row.isPageHeader()
					|| row.isPageFooter()) {
				return null;
			} else {
				throw GeomErr.err();
			}
		}
	}

	/**
	 * Maps the fixed break to one cell. Rows before the break row run to their end; the break row
	 * stops at its column's line, or ends if that column holds None; a later row is an error. E.g.
	 * a break inside row 3 with column 1 at line L gives End to row 2's cells and Break(L) to cell
	 * (3,1).
	 */
	private static LBreak getCellEnd(RowItemPos breakToFit, int rowIx,
			int colIx) {
		if (breakToFit.isPos()) {
			RowLinePtr gridPtr = breakToFit.asPos();
			if (gridPtr.isInsideRow()) {
				InsideRowPtr inside = gridPtr.asInsideRow();
				GeomErr.ensure(rowIx <= inside.getRow());
				if (rowIx < inside.getRow()) {
					return LBreak.createEnd(); // finish
				} else if (rowIx == inside.getRow()) {
					RSLinePtrOption linePtrOpt = inside.getCols().get(colIx);
					if (linePtrOpt.isLine()) {
						return LBreak.createBreak(linePtrOpt.asLine());
					} else {
						if (linePtrOpt.isNone()) {
							return LBreak.createEnd();
						} else {
							throw GeomErr.err();
						}
					}
				} else {
					throw GeomErr.err("next fixed break passed");
				}
			} else if (gridPtr.isBeforeRow()) {
				GeomErr.ensure(rowIx < gridPtr.asBeforeRow());
				return LBreak.createEnd();
			} else {
				throw GeomErr.err();
			}
		} else if (breakToFit.isLast()) {
			return LBreak.createEnd();
		} else {
			throw GeomErr.err();
		}
	}

	/**
	 * Walks all columns with i but reads the compact visible-cell list with colIx, so x comes from
	 * the real column. Cells shorter than rowH are raised to it; none is taller, since rowH is
	 * their maximum.
	 */
	private SingleGCellRgns updateCellsPos(SingleGCellRgns row, long rowH) {
		SingleGCellRgns ret = SingleGCellRgns.EMPTY;
		int colIx = 0;

		for (int i = 0; i < numCols; i++) {
			if (this.cellVisible[i]) {
				SingleGCellRgn cell = row.get(colIx);
				GCellRgn rgn = cell.getCell();
				if (rgn.getH() < rowH) {
					rgn = rgn.setH(rowH);
				}

				rgn = rgn.setX(colX[i]);

				ret = ret.add(cell.setCell(rgn));
				colIx++;
			}
		}

		return ret;
	}

	/**
	 * Tallest cell height; a row with no visible cells gives 0.
	 */
	private static long calcRowH(SingleGCellRgns rowCells) {
		long maxH = 0;

		for (int i = 0; i < rowCells.size(); i++) {
			maxH = Math.max(maxH, rowCells.get(i).getCell().getH());
		}

		return maxH;
	}
}
