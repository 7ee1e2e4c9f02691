/*
 * Lays out as many table rows as fit into the available height, starting either before a row or
 * inside a partly laid-out row, and returns the placed cell regions together with the position
 * where the next piece should resume. tryLayout checks the start pointer, and the constructor
 * fixes which columns are visible, their widths and x offsets. tryDoLayout then lays out one row
 * at a time: cells are laid out against the remaining height and vertically aligned, then the row
 * is checked against the page, positioned and appended. The running height curH is shared by these
 * steps; it grows with each accepted row and shrinks the height offered to the next row.
 */
package lorvotec.geom.layout.base;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.geom.data.formating.TableRowSelAccessor;
import lorvotec.geom.data.formating.TableSelAccessor;
import lorvotec.geom.geom_doc.CellRgnContent;
import lorvotec.geom.geom_doc.ContentRgn;
import lorvotec.geom.geom_doc.DelimitingSign;
import lorvotec.geom.geom_doc.TCellRgn;
import lorvotec.geom.geom_doc.TCellRgns;
import lorvotec.geom.geom_doc.TableRgn;
import lorvotec.geom.intf.types.LBreak;
import lorvotec.geom.layout.types.RowItemPos;
import lorvotec.geom.layout.types.SingleTCellRgn;
import lorvotec.geom.layout.types.SingleTCellRgns;
import lorvotec.geom.layout.types.SingleTableRgn;
import lorvotec.geom.layout.typeset.LayDim;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.InsideRowPtr;
import lorvotec.reportschema.LengthArray;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.RSLinePtrOption;
import lorvotec.reportschema.RSLinePtrOptions;
import lorvotec.reportschema.RowLinePtr;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableRow;
import lorvotec.reportschema.document.RSVAlign;

import ocean.common.Err;

public class TableLayouter {
	/**
	 * Widths in logical pixels indexed by schema column; numCols is taken from this length.
	 */
	private final long[] cellWidths;
	private final long[] cellX;
	/**
	 * Row cell lists hold entries only for visible columns, so loops here walk the schema index
	 * and a separate compact index together.
	 */
	private final boolean[] cellVisible;
	private final int numCols;
	private final int numRows;
	private final ElemLayouter elemLayouter;
	private final TableSelAccessor sel;
	private final RDOM.TableNode node;
	private final LayDim layDim;
	/**
	 * Height used so far by accepted rows and the optional bottom border; y of the next row.
	 */
	private long curH;
	/**
	 * When non-null, a fixed break position: page fitting is skipped and layout stops once this
	 * position is reached.
	 */
	private final RowItemPos breakToFitOrNull;
	private final boolean showHidden;
	private final long rowW;
	private final boolean addBorderThickness;
	/**
	 * Highest visible column index, or 0 when no column is visible.
	 */
	private final int lastNotHiddenCol;
	
	/**
	 * Returns null when no row is accepted, either because the first row cannot be laid out or
	 * because it does not fit.
	 */
	public static SingleTableRgn tryLayout(RDOM.TableNode node, LayDim dim,
			TableSelAccessor sel, RowLinePtr start,
			RowItemPos breakToFitOrNull,
			ElemLayouter elemLayouter, boolean showHidden) {
		validate(start);
		return new TableLayouter(node, dim, sel, breakToFitOrNull, elemLayouter, showHidden).tryDoLayout(start);
	}

	private TableLayouter(RDOM.TableNode node, LayDim layDim,
			TableSelAccessor sel, RowItemPos breakToFitOrNull,
			ElemLayouter elemLayouter, boolean showHidden) {
		this.node = node;
		cellVisible = calculateCellVisibility(node, sel, showHidden);
		lastNotHiddenCol = calculateLastNotHiddenCol(cellVisible);
		LengthArray dims = ColumnWidths.calcCellWidths(node.getRS(), layDim.getW(), cellVisible);
		cellWidths = ColumnWidths.asLogPx(dims);
		numCols = cellWidths.length;
		numRows = node.getNumRows();
		cellX = ColumnWidths.calcX(dims);
		rowW = ColumnWidths.totalSum(dims);
		this.sel = sel;
		this.breakToFitOrNull = breakToFitOrNull;
		this.elemLayouter = elemLayouter;
		this.showHidden = showHidden;
		addBorderThickness = node.getRS().getAddBorderThickness();
		this.layDim = layDim;
	}
	
	/**
	 * Example: visibility {true, false, true, false} gives 2.
	 */
	private static int calculateLastNotHiddenCol(boolean[] cellVisible) {
		int res = 0;
		for (int i = 0; i < cellVisible.length; i++) {
			if (cellVisible[i])
				res = i;
		}
		return res;
	}

	private static boolean[] calculateCellVisibility(RDOM.TableNode node, TableSelAccessor sel, boolean showHidden){
		boolean[] res = new boolean[node.getNumCols()];
		if (showHidden) {
			for (int i = 0; i < res.length; i++) {
				res[i] = true;
			}
		}
		else {
			for (int i = 0; i < res.length; i++) {
				// Each column's hidden state comes from its whole-column modifiers evaluated
				// against the selection values.
				res[i] = !node.isHidden(sel.getWholeColModifiers(node.getRS(), i), sel.getSelValues());
			}
		}
		return res;
	}
	
	/**
	 * An inside-row start is accepted only if some column still has a line pointer left. A
	 * before-row start is accepted as it is, and any other kind fails.
	 */
	private static void validate(RowLinePtr start) {
		if (start.isInsideRow()) {
			GeomErr.ensure(!isWholeRowLayouted(start.asInsideRow().getCols()));
		}
		else if (start.isBeforeRow()){
		}
		else {
			throw GeomErr.err();
		}
	}

	private void addBottomLineH(int rowIx) {
		TableRowNode rowNode = TableRowNode.createRow(node, rowIx);
		// Horizontal borders belong to the row line, so column 0's cell node is enough to reach
		// them.
		TableCellNode cellNode = rowNode.getCell(0);
		RSBorderLines lines = cellNode.getBottomBorders();
		long bottomLineH = getMaxThickness(lines);
		curH += bottomLineH;
	}

	private SingleTableRgn tryDoLayout(RowLinePtr start) {
		curH = 0;
		TCellRgns allCells = TCellRgns.EMPTY;
		SingleTCellRgns row, nextRow;
		int firstRow;
		int rowsAdded = 0;
		row = null;
		firstRow = getRowIx(start);
		int rowIx;
		// Only the first row may resume inside a row; every later row is laid out from before the
		// row.
		nextRow = tryDoLayoutRow(start);
		// rowIx advances only when a row is accepted, so after the loop it indexes the last
		// accepted row.
		rowIx = firstRow - 1;
		boolean nextFromNewPage = false;
		for(;;) {
			if (nextRow == null)
				break;
			long rowH = calcRowH(nextRow);
			// A row that does not fit is dropped, and row keeps the last accepted row.
			if (!fitsInPage(rowH))
				break;
			row = nextRow;
			rowIx++;
			// Hidden rows still advance rowIx and the break position, but add neither cells nor
			// height.
			if (showHidden || !node.isHidden(sel.getWholeRowModifiers(node.getRS(), rowIx), sel.getSelValues())) {
				// Must run before curH grows, because cell y is taken from curH.
				row = updateCellsPos(row, rowH);
				allCells = concat(allCells, row);
				rowsAdded++;
				curH += rowH;
			}
			if (rowIx == numRows - 1) {
				if (addBorderThickness)
					addBottomLineH(rowIx);
				break;
			}
			if (fixedBreakReached(row, rowIx, numRows))
				break;
			// A row in which some cell continues ends the page; the next piece resumes inside that
			// row.
			if (isWholeRowLayouted(row)) {
				nextFromNewPage = isNextFromNewPage(row);
				if (nextFromNewPage)
					break;
				// Laid out after curH has grown, so it gets only the height that is left.
				nextRow = tryDoLayoutRow(rowIx + 1);
			}
			else
				break;
		}
		return tryGetResult(row, rowIx,allCells, firstRow, rowsAdded, start, nextFromNewPage);
	}

	private boolean isNextFromNewPage(SingleTCellRgns row) {
		int s = row.size();
		for (int i = 0; i < s; i++) {
			if (row.get(i).getNextFromNewPage())
				return true;
		}
		return false;
	}

	private SingleTableRgn tryGetResult(SingleTCellRgns rowOrNull,
			int rowIx, TCellRgns allCells, int firstRow, int rowsAdded, RowLinePtr start, boolean nextFromNewPage) {
		// Null when no row was accepted.
		if (rowOrNull == null)
			return null;
		RowItemPos next = createTableBreak(rowOrNull, rowIx, numRows, cellVisible);
		return result(
				allCells, 
				next,
				firstRow,
				rowsAdded,
				isTableBegin(start),
				isTableEnd(next),
				nextFromNewPage
				);
	}

	private boolean isTableEnd(RowItemPos next) {
		if (next.isLast())
			return true;
		else if (next.isPos())
			return false;
		else
			throw GeomErr.err();
	}

	private boolean isTableBegin(RowLinePtr start) {
		if (start.isInsideRow())
			return false;
		else if (start.isBeforeRow())
			return start.asBeforeRow() == 0;
		else
			throw GeomErr.err();
	}

	private SingleTCellRgns tryDoLayoutRow(int startRow) {
		return tryDoLayoutRow(RowLinePtr.createBeforeRow(startRow));
	}

	private SingleTCellRgns tryDoLayoutRow(RowLinePtr start) {
		int rowIx = getRowIx(start);
		TableSelAccessor tableSel = sel.trimToRow(rowIx);
		TableRowNode rowNode = TableRowNode.createRow(node, rowIx);
		// Thickness of the row's upper border, passed to each cell when border thickness is added.
		long upperLineH = 0;
		if (addBorderThickness)
			upperLineH = calcUpperLineH(rowNode);
		SingleTCellRgns row = tryLayoutRow(
				rowNode, 
				rowIx, 
				layDim.decH(curH),
				tableSel.getCurrentRowAccessor(),
				start,
				numCols,
				cellWidths,
				upperLineH, 
				breakToFitOrNull,
				elemLayouter,
				showHidden,
				cellVisible
				);
		if (row == null)
			return null;
		row = alignCells(node.getRS().getRows().get(rowIx), row, start, cellVisible);
		return row;
	}

	private static boolean isWholeRowLayouted(SingleTCellRgns row) {
		for (int i = 0; i < row.size(); i++) {
			// A line pointer means the cell has more content; none means it is finished; any other
			// kind is an error.
			RSLinePtrOption next = row.get(i).getNext();
			if (next.isLine())
				return false;
			else if (!next.isNone())
				throw GeomErr.err();
		}
		return true;
	}

	private static boolean isWholeRowLayouted(RSLinePtrOptions colPtrs) {
		for (int i = 0; i < colPtrs.size(); i++) {
			RSLinePtrOption ptr = colPtrs.get(i);
			if (ptr.isLine())
				return false;
			else if (!ptr.isNone())
				throw GeomErr.err();
		}
		return true;
	}

	private static int getRowIx(RowLinePtr ptr) {
		if (ptr.isInsideRow())
			return ptr.asInsideRow().getRow();
		else if (ptr.isBeforeRow())
			return ptr.asBeforeRow();
		else
			throw GeomErr.err();
	}

	private boolean fixedBreakReached(SingleTCellRgns row, int curRowIx, int numRows) {
		RowItemPos localBreak = breakToFitOrNull;
		if (localBreak == null)
			return false;
		RowItemPos next = createTableBreak(row, curRowIx, numRows, cellVisible);
		// The break is compared with the position right after the current row, so the row that
		// reaches it is kept.
		return localBreak.eq(next);
	}

	private boolean fitsInPage(long hight) {
		if (breakToFitOrNull != null)
			return true;
		LayDim dim = layDim.decH(curH);
		// On an empty page a row is accepted even when it is taller than the page. Example: with
		// 100 left, a 120-high row fails unless the page is empty.
		return dim.isEmptyPage() || hight <= dim.getH();
	}

	/**
	 * Builds one pointer per schema column, with none for hidden columns, while reading cells by
	 * compact index. Example: visibility {T, F, T} with cell pointers {line L, none} gives {line
	 * L, none, none}, a position inside the row. If all cells are finished, the result is Last
	 * after the final row, and otherwise a position before the next row.
	 */
	private static RowItemPos createTableBreak(SingleTCellRgns row, int rowIx, int numRows, boolean[] cellVisible) {
		boolean wholeRowLayouted = true;
		RSLinePtrOptions ptrs = RSLinePtrOptions.EMPTY;
		int colIx = 0;
		for (int i = 0; i < cellVisible.length; i ++) {
			if (cellVisible[i]) {
				RSLinePtrOption ptr = row.get(colIx).getNext();
				if (ptr.isLine()) {
					wholeRowLayouted = false;
					ptrs = ptrs.add(RSLinePtrOption.createLine(ptr.asLine()));
				}
				else if (ptr.isNone()) {
					ptrs = ptrs.add(RSLinePtrOption.createNone());
				}
				else {
					throw GeomErr.err();
				}
				colIx++;
			}
			else
				ptrs = ptrs.add(RSLinePtrOption.createNone());
		}
		if (wholeRowLayouted) {
			if (rowIx == numRows - 1)
				return RowItemPos.createLast();
			return RowItemPos.createPos(RowLinePtr.createBeforeRow(rowIx + 1));
		}
		else
			return RowItemPos.createPos(RowLinePtr.mkInsideRow(rowIx, ptrs));
	}

	private static TCellRgns concat(TCellRgns allCells, SingleTCellRgns row) {
		for (int i = 0; i < row.size(); i++) {
			allCells = allCells.add(row.get(i).getCell());
		}
		return allCells;
	}

	private SingleTableRgn result(TCellRgns cells, RowItemPos nextBreak,
			int rowNo, int rowsAdded, boolean isTableBegin,
			boolean isTableEnd, final boolean nextFromNewPage) {
		// The before and after signs are created only at table begin and table end; both use the
		// full row width and the height reached.
		DelimitingSign afterElemSign = null;
		if (isTableEnd)
			afterElemSign = CommonSigns.mkAfterElemSign(rowW, curH, layDim);
		DelimitingSign beforeElemSign = null;
		if (isTableBegin)
			beforeElemSign = CommonSigns.mkBeforeElemSign(rowW, curH, layDim);
		int contentPos = node.getParent().getContentPos();
		boolean isHidden = node.isHidden(sel.getWholeElemModifiers(node.getRS()), sel.getSelValues());
		return SingleTableRgn.create(TableRgn.create(0, 0, rowW, curH, contentPos, cells, beforeElemSign, afterElemSign, isHidden, rowNo, rowsAdded, lastNotHiddenCol), nextBreak, nextFromNewPage);
	}

	/**
	 * Takes the maximum over all columns; the style none counts as 0, and an unknown style fails.
	 */
	private long getMaxThickness(RSBorderLines lines) {
		long res = 0;
		for (int colIx = 0; colIx < numCols; colIx++) {
			RSBorderLine line = lines.get(colIx);
			LineStyle lineStyle = line.getLineStyle();
			long l;
			if (lineStyle.isNone()) {
				l = 0;
			}
			else if (lineStyle.isDashed() || lineStyle.isDotdash() || lineStyle.isDotted() || lineStyle.isSolid()) {
				l = LengthHelper.calcLogPx(line.getThickness());
			}
			else {
				throw Err.err();
			}
			res = Math.max(l, res);
		}
		return res;
	}
	
	private long calcUpperLineH(TableRowNode row) {
		TableCellNode cellNode = row.getCell(0);
		RSBorderLines lines = cellNode.getUpperBorders();
		return getMaxThickness(lines);
	}
	
	/**
	 * Only visible columns are laid out, each at its own width. If any cell returns null the whole
	 * row is null. Columns whose start is none, which are already finished in a resumed row, get
	 * an empty cell.
	 */
	private static SingleTCellRgns tryLayoutRow(TableRowNode row, int rowIx, LayDim layDim, TableRowSelAccessor sel, RowLinePtr start
			,int numCols, long[] cellWidths,  long upperLineH, 
			RowItemPos breakToFitOrNull, ElemLayouter elemLayouter, boolean showHidden, boolean[] cellVisible) {
		SingleTCellRgns rowCells = SingleTCellRgns.EMPTY;
		for (int colIx = 0; colIx < numCols; colIx++) {
			if (!cellVisible[colIx])
				continue;
			TableCellNode cellNode = row.getCell(colIx);
			LayDim cellLayDim = layDim.setW(cellWidths[colIx]);
			RSLinePtrOption cellStart = getCellStart(start, colIx);
			Color bgColor = cellNode.getCellBgColor(sel);
			SingleTCellRgn cell;
			if (cellStart.isLine()) {
				cell = tryLayoutCell(colIx, rowIx, cellNode, cellLayDim, upperLineH, sel, cellStart.asLine(),
							breakToFitOrNull, elemLayouter, showHidden, bgColor);
					if (cell == null)
						return null;					
			}
			else if (cellStart.isNone()) {
				cell = TableCellLayouter.createEmptyCell(cellNode, cellLayDim, bgColor);
			}
			else
				throw GeomErr.err();
			rowCells = rowCells.add(cell);
		}
		return rowCells;
	}

	private static SingleTCellRgn tryLayoutCell(int colIx, int rowIx, TableCellNode cellNode,
				LayDim cellLayDim, long upperLineH, TableRowSelAccessor sel,
				RSLinePtr cellStart, RowItemPos breakToFitOrNull,
				ElemLayouter elemLayouter, boolean showHidden, Color bgColor) {
		LBreak cellEndOrNull = tryGetCellEnd(breakToFitOrNull, colIx, rowIx);
		ContentSelAccessor selCell = sel.getContentSelAccessor(colIx);
		return
			TableCellLayouter.tryLayout(cellNode, cellLayDim, upperLineH, selCell, cellStart, cellEndOrNull,
					elemLayouter, showHidden, bgColor);
	}

	private static RSLinePtrOption getCellStart(RowLinePtr start, int colIx) {
		if (start.isInsideRow()) {
			return start.asInsideRow().getCols().get(colIx);
		}
		else if (start.isBeforeRow())
			return RSLinePtrOption.mkLine(0, LineType.createBeforeElem());
		else
			throw GeomErr.err();
	}

	/**
	 * Translates the table-level fixed break into an end for one cell. Rows above the break row
	 * end fully, the break row takes its column's pointer, and a before-row break must lie past
	 * this row. A row past an inside-row break fails.
	 */
	private static LBreak tryGetCellEnd(
			RowItemPos breakToFitOrNull, int colIx, int rowIx) {
		if (breakToFitOrNull == null)
			return null;
		else if (breakToFitOrNull.isPos()) {
			RowLinePtr tablePtr = breakToFitOrNull.asPos();
			if (tablePtr.isInsideRow()) {
				InsideRowPtr inside = tablePtr.asInsideRow();
				GeomErr.ensure( rowIx <= inside.getRow() );
				if (rowIx < inside.getRow())
					return LBreak.createEnd();
				else if (rowIx == inside.getRow()) {
					RSLinePtrOption linePtrOpt = inside.getCols().get(colIx);
					if (linePtrOpt.isLine()) {
						return LBreak.createBreak(linePtrOpt.asLine());
					}
					else if (linePtrOpt.isNone()) {
						return LBreak.createEnd(); 
					}
					else
						throw GeomErr.err();
				}
				else {
					throw GeomErr.err("next fixed break passed");
				}
			}
			else if (tablePtr.isBeforeRow()) {
				GeomErr.ensure(rowIx < tablePtr.asBeforeRow());
				return LBreak.createEnd();
			}
			else
				throw GeomErr.err();
		}
		else {
			if (breakToFitOrNull.isLast())
				return LBreak.createEnd();
			else
				throw GeomErr.err();
		}
	}

	/**
	 * Stretches shorter cells to the row height and places each cell at the column's cellX and the
	 * current curH.
	 */
	private SingleTCellRgns updateCellsPos(SingleTCellRgns row, long rowH) {
		int colIx = 0;
		for (int i = 0; i < numCols; i++) {
			if (!cellVisible[i])
				continue;
			SingleTCellRgn cell = row.get(colIx);
			TCellRgn rgn = cell.getCell(); 
			if (rgn.getH() < rowH)
				rgn = rgn.setH(rowH);
			rgn = rgn.setY(curH).setX(cellX[i]);
			row = row.put(colIx, cell.setCell(rgn));
			colIx++;
		}
		return row;
	}

	/**
	 * Row height is the tallest cell; an empty list gives 0.
	 */
	private static long calcRowH(SingleTCellRgns rowCells) {
		long maxH = 0;
		for (int i = 0; i < rowCells.size(); i++) {
			maxH = Math.max(maxH, rowCells.get(i).getCell().getH());
		}
		return maxH;
	}

	/**
	 * Shifts the content box by rx and ry and shrinks its width and height by twice the shift.
	 * Example: y 0 and h 40 with ry 10 become y 10 and h 20.
	 */
	private static TCellRgn movePosition(TCellRgn rgn, long rx, long ry) {
		CellRgnContent cellCont = rgn.getContent();
		if (cellCont.isContent()) {
			ContentRgn crgn = cellCont.asContent();
			crgn = crgn.setX(crgn.getX() + rx);
			crgn = crgn.setW(crgn.getW() - 2*rx);
			crgn = crgn.setY(crgn.getY() + ry);
			crgn = crgn.setH(crgn.getH() - 2*ry);
			return rgn.setContent(CellRgnContent.createContent(crgn));
		}
		else if (cellCont.isEmptyContinuation()) {
			throw GeomErr.err();
		}
		else
			throw GeomErr.err();
	}

	private static TCellRgn vertAlignCell(RSVAlign align, long maxH,
			TCellRgn rgn) {
		long ry;
		if (align.isTop())
			return rgn;
		else if (align.isMiddle()) {
			// Example: maxH 60 and cell height 20 give ry 20.
			ry = (maxH - rgn.getH()) / 2;
			return movePosition(rgn, 0, ry);
		}
		else if (align.isBottom()) {
			ry = maxH - rgn.getH();
			return movePosition(rgn, 0, ry);
		}
		else
			throw GeomErr.err();
	}

	/**
	 * Aligns only finished cells of a row laid out from its start, against the tallest cell in the
	 * row. Cells that continue, and remainders of resumed rows, keep their place.
	 */
	private static SingleTCellRgns alignCells(RSTableRow row, SingleTCellRgns laytCells, RowLinePtr cellsStart, boolean[] cellVisible) {
		RSTableCells rsCells = row.getCells();
		int cur = 0;
		for (int i = 0; i < rsCells.size(); i++) {
			if (!cellVisible[i])
				continue;
			SingleTCellRgn cellRgn = laytCells.get(cur);
			RSLinePtrOption cellBreak = cellRgn.getNext();
			if (cellBreak.isLine()) {
			}
			else if (cellBreak.isNone()) {
				if (cellsStart.isInsideRow()) {
					// nothing to align
				}
				else if (cellsStart.isBeforeRow()) {
					long maxH = calcRowH(laytCells);
					TCellRgn allignedCell = vertAlignCell(rsCells.get(i).getCell().getVAlign(), maxH, cellRgn.getCell());
					laytCells = laytCells.put(cur, cellRgn.setCell(allignedCell));
				}
				else
					throw GeomErr.err();
			}
			else
				throw GeomErr.err();
			cur++;
		}
		return laytCells;
	}
	
}
