/*
 * Works out where the caret goes when an arrow key is pressed while a table, a grid or another
 * non-paragraph element is selected. Each static entry point builds a walker for one call, holding
 * the layout and page iterator. The walker first tries to step between cells inside the element,
 * reading the current cell from the caret prefix at the depth of the element's containing content.
 * A TableMoveResult says whether a new caret was found or the step left the element. On leaving,
 * tables and other elements hand off to CharWalk for left and right and to GeomWalk for up and
 * down, while grids just place the caret directly before or after the grid.
 */
package lorvotec.geom.caret.walk;

import lorvotec.geom.caret.helper.Bounds;
import lorvotec.geom.common.CaretBuilder;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.DirectionMoveCmd;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.rdom.base.Report;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSTableSelPtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;
import lorvotec.reportschema.selAndPtrs.RSTableSel;

import ocean.common.Err;

// [TODO] cleanup
// 패턴이 비슷한 것을 중복해서 구현하고 있다.
// 한군데만 고쳐도 다른데도 일관성있게 고치도록 구현해야한다.
public class TableWalk {
	/**
	 * Source of the report DOM used to resolve content, table and grid nodes; also passed on to
	 * CharWalk and GeomWalk.
	 */
	private final LDOM.LPageObj layt;
	/**
	 * Used only for the vertical GeomWalk moves out of an element.
	 */
	private final PagesIterator pagesIter;
	
	private TableWalk(LDOM.LPageObj layt, PagesIterator pagesIter) {
		this.layt = layt;
		this.pagesIter = pagesIter;
	}

	public static RSCaret tryMoveTableSel(LDOM.LPageObj layt, RSTableSel sel, CaretPos caret, DirectionMoveCmd move, TextMetrics tm, PagesIterator pagesIter) {
		return new TableWalk(layt, pagesIter).tryMoveTableSel(sel, caret, move, tm);
	}

	public static RSCaret tryMoveGridSel(LDOM.LPageObj layt, RSGridSel sel, CaretPos caret, DirectionMoveCmd move, TextMetrics tm, PagesIterator pagesIter) {
		return new TableWalk(layt, pagesIter).tryMoveGridSel(sel, caret, move, tm);
	}
	
	public static RSCaret tryMoveNormalSel(LDOM.LPageObj layt, RSNormalSel sel, CaretPos caret, DirectionMoveCmd move, TextMetrics tm, PagesIterator pagesIter) {
		return new TableWalk(layt, pagesIter).tryMoveNormalSel(sel, caret, move, tm);
	}

	/**
	 * The selection's element is the child found on the caret end path just below the context. A
	 * table row steps one row and, if still in range, lands in the first column's cell of that
	 * row. For example, row 1 of a 3-row table moving down lands in cell (0,2), while row 2 moving
	 * down falls through to tryMoveOutsideElem. A grid row steps through the row sections and
	 * leaves via moveOutsideGrid when no neighbour exists.
	 */
	private RSCaret tryMoveNormalSel(RSNormalSel sel, CaretPos caret, DirectionMoveCmd move, TextMetrics tm) {
		// Null here means the caret end path does not go below the context, so no element can be
		// identified.
		RSSelPtr selPtr = tryFindNonParSelPtr(sel.getContext(), caret.getEnd());
		if (selPtr == null) return null;
		
		RSContentElemPtr ptr = RSContentElemPtr.create(sel.getContext(), selPtr.getPos());
		RSSelElemPtr elemPtr = selPtr.getElemPtr();
		if (elemPtr.isPar()) return null;
		else if (elemPtr.isTableRow()) {
			int row = elemPtr.asTableRow();
			// Left and up step back one row; right and down step forward.
			row = row + (getFwd(move) ? 1 : -1);

			RDOM.TableNode table = getTableNode(ptr);
			if (row >= 0 && row < table.getNumRows()) return getCaretPtrInsideCell(table.getCell(0, row));
		} else if (elemPtr.isGridRow()) {
			// Null when the edge at the grid's depth is not a grid edge or belongs to another
			// element position.
			RSGridEdge cell = tryGetGridCellPtr(ptr, caret.getEnd());
			if (cell == null) return null;
			
			RSIterEdge row = cell.getRow();
			RDOM.GridNode node = getGridNode(ptr); 
			row = getFwd(move) ? tryIncreaseRow(row, node) : tryDecreaseRow(row, node);
			if (row != null) {
				RDOM.GridNode gridNode = getGridNode(ptr);
				if (isInside(gridNode, row)) return getCaretPtrInsideCell(getCell(gridNode, 0, row));
			}
			// Reached when there is no neighbouring row section or the grid lacks it; the caret
			// goes straight before or after the grid.
			return moveOutsideGrid(ptr, move, tm);
		} else if (elemPtr.isIter() || elemPtr.isPageBr() || elemPtr.isChart()) {}
		else throw GeomErr.errM(elemPtr);
		
		return tryMoveOutsideElem(ptr, move, tm);
	}

	/**
	 * The detail section always counts as present. Page header and footer presence is queried with
	 * false here, while the row-stepping methods query with true.
	 */
	private boolean isInside(RDOM.GridNode gridNode, RSIterEdge row) {
		if (row.isHeader()) return gridNode.hasHeader();
		else if (row.isFooter()) return gridNode.hasFooter();
		else if (row.isPageHeader()) return gridNode.hasPageHeader(false);
		else if (row.isPageFooter()) return gridNode.hasPageFooter(false);
		else if (row.isDetail()) return true;
		else throw GeomErr.errM(row);
	}

	/**
	 * Throws for any command that is not one of the four arrow directions.
	 */
	private static boolean getFwd(DirectionMoveCmd move) {
		if (move.isLeft() || move.isUp()) return false;
		else if (move.isRight() || move.isDown()) return true;
		else throw GeomErr.err(move.toString());
	}

	/**
	 * Outcome of a step inside a table or grid. It is either a found caret, or outside when the
	 * step left the element. Callers return null when neither holds.
	 */
	private static final class TableMoveResult {
		private final boolean outside;
		private final RSCaret caretOrNull;
		
		private TableMoveResult(RSCaret caretOrNull, boolean outside) {
			this.caretOrNull = caretOrNull;
			this.outside = outside;
		}
		
		public static TableMoveResult mkCaret(RSCaret caret) {
			return new TableMoveResult(caret, false);
		}
		
		public static TableMoveResult mkOutside() {
			return new TableMoveResult(null, true);
		}
		
		public static TableMoveResult mkInsideCell() {
			return new TableMoveResult(null, false);
		}
		
		@Override
		public String toString() {
			return new StringBuffer().append("[caret=").append(caretOrNull).append(" outside=").append(outside).append("]").toString();
		}
	}
	
	/**
	 * Null from the inner step means the caret end is not in a cell of this table, and the whole
	 * move gives null.
	 */
	private RSCaret tryMoveTableSel(RSTableSel sel, CaretPos caret, DirectionMoveCmd move, TextMetrics tm) {
		TableMoveResult res = tryMoveInsideTable(sel, caret, move);
		if (res == null) return null;
		RSCaret rscaret = res.caretOrNull;
		if (rscaret != null) return rscaret;
		
		if (res.outside) return tryMoveOutsideTable(sel, caret, move, tm);
		return null;
	}

	private RSCaret tryMoveOutsideTable(RSTableSel sel, CaretPos caret, DirectionMoveCmd move, TextMetrics tm) {
		return tryMoveOutsideElem(sel.getTablePtr(), move, tm);
	}

	/**
	 * Left and right start CharWalk from a caret just before or just after the element. Up and
	 * down start a vertical line move in GeomWalk from the element's first or last caret bound.
	 */
	private RSCaret tryMoveOutsideElem(RSContentElemPtr elemPtr, DirectionMoveCmd move, TextMetrics tm) {
		if (move.isLeft()) return CharWalk.tryMoveChar(layt, mkBefore(elemPtr), true, false);
		else if (move.isRight()) return CharWalk.tryMoveChar(layt, mkAfter(elemPtr), true, true);
		else if (move.isUp()) return GeomWalk.tryMoveLineVert(layt, mkFirst(elemPtr), true, move.asUp(), false, tm, pagesIter);
		else if (move.isDown()) return GeomWalk.tryMoveLineVert(layt, mkLast(elemPtr), true, move.asDown(), true, tm, pagesIter);
		else throw GeomErr.err(move.toString());
	}

	/**
	 * The true flag is the only difference from mkLast. getCaretPtrInsideCell uses the same false
	 * flag as mkLast.
	 */
	private RSCaret mkFirst(RSContentElemPtr elemPtr) {
		Report report = layt.getRdom();
		return new Bounds(report, true).getBound(getCElemNode(report, elemPtr));
	}

	private RSCaret mkLast(RSContentElemPtr elemPtr) {
		Report report = layt.getRdom();
		return new Bounds(report, false).getBound(getCElemNode(report, elemPtr));
	}

	/**
	 * Resolves the pointer by looking up its containing content node and then the element at its
	 * position.
	 */
	private static RDOM.ContentElemNode getCElemNode(Report report, RSContentElemPtr elemPtr) {
		return report.getContentNode(elemPtr.getContent()).getElem(elemPtr.getPos());
	}

	/**
	 * Caret in the element's containing content, placed before the element at its index; mkAfter
	 * is the mirror.
	 */
	private RSCaret mkBefore(RSContentElemPtr elemPtr) {
		return CaretBuilder.mkCaret(elemPtr.getContent(), CaretBuilder.mkBeforeElem(elemPtr.getPos()));
	}
	
	private RSCaret mkAfter(RSContentElemPtr elemPtr) {
		return CaretBuilder.mkCaret(elemPtr.getContent(), CaretBuilder.mkAfterElem(elemPtr.getPos()));
	}

	/**
	 * Only the caret end's cell drives the step; the beginning cell is used only for the special
	 * case below. Wrapping keeps the column. With 3 columns, right from (col 2, row 1) gives (2,
	 * 2), and left from (0, 1) gives (0, 0). Any result outside the column and row ranges, such as
	 * row -1 after moving up from row 0, is reported as outside.
	 */
	private TableMoveResult tryMoveInsideTable(RSTableSel sel, CaretPos caret, DirectionMoveCmd move) {
		RSTableSelPtr cellBeg = tryGetTableCellPtr(sel.getTablePtr(), caret.getBeg());
		
		RSTableSelPtr cell = tryGetTableCellPtr(sel.getTablePtr(), caret.getEnd());
		RDOM.TableNode node = getTableNode(sel.getTablePtr());
		if (cell == null) return null;
		int row = cell.getRow();
		int col = cell.getCol();

		if (move.isLeft()) {
			if (col > 0) col--; else row--;
		} else if (move.isRight()) {
			if (col < node.getNumCols() - 1) col++; else row++;
		} else if (move.isUp()) {
			row--;
		} else if (move.isDown()) {
			row++;
		} else throw GeomErr.errM(move);
		
		if (isInsideTable(node, col, row)) {
			RDOM.ContentNode cellNode = node.getCell(col, row);
			// A horizontal step onto the selection's beginning cell puts the caret after that
			// cell's last element instead of at its usual bound.
			if (isHoriz(move) && cellBeg != null && cellBeg.eq(RSTableSelPtr.create(row, col))) // [TODO] why is it here?
				return TableMoveResult.mkCaret(RSCaret.create(cellNode.getPtr(), createSuffixEdge(cellNode)));
			return TableMoveResult.mkCaret(getCaretPtrInsideCell(cellNode));
		} else return TableMoveResult.mkOutside();
	}

	@SuppressWarnings("unused")
	private boolean isMoveForward(DirectionMoveCmd move) {
		if (move.isLeft()) return false;
		else if (move.isRight()) return true;
		else if (move.isUp()) return false;
		else if (move.isDown()) return true;
		else throw Err.errM(move);
	}

	/**
	 * Caret at the bound chosen by the false flag, the same one mkLast gives for an element.
	 */
	private RSCaret getCaretPtrInsideCell(RDOM.ContentNode cellNode) {
		return new Bounds(layt.getRdom(), false).getBound(cellNode);
	}

	/**
	 * Same flow as tryMoveTableSel, except that leaving the grid uses moveOutsideGrid instead of
	 * the char or line walkers.
	 */
	private RSCaret tryMoveGridSel(RSGridSel sel, CaretPos caret, DirectionMoveCmd move, TextMetrics tm) {
		// [0] inside
		TableMoveResult res = tryMoveInsideGrid(sel, caret, move);
		if (res == null) return null;
		RSCaret rscaret = res.caretOrNull;
		if (rscaret != null) return rscaret;
		if (res.outside) return moveOutsideGrid(sel.getGridPtr(), move, tm);
		return null;
	}

	/**
	 * Up shares the before-grid caret with left, and down shares the after-grid caret with right.
	 */
	private RSCaret moveOutsideGrid(RSContentElemPtr elemPtr, DirectionMoveCmd move, TextMetrics tm) {
		if (move.isLeft()) return mkBefore(elemPtr);
		else if (move.isRight()) return mkAfter(elemPtr);
		else if (move.isUp()) return mkBefore(elemPtr);
		else if (move.isDown()) return mkAfter(elemPtr);
		else throw GeomErr.errM(move);
	}

	/**
	 * Rows here are section edges rather than integers, so stepping past a column edge or moving
	 * vertically goes to the neighbouring section, keeping the column. The row becomes null when
	 * there is no such section.
	 */
	private TableMoveResult tryMoveInsideGrid(RSGridSel sel, CaretPos caret, DirectionMoveCmd move) {
		RSGridEdge cell = tryGetGridCellPtr(sel.getGridPtr(), caret.getEnd());
		if (cell == null) return null;
		
		int col = cell.getCol();
		RSIterEdge row = cell.getRow();
		
		RDOM.GridNode node = getGridNode(sel.getGridPtr());

		if (move.isLeft()) {
			if (col > 0) col--; else row = tryDecreaseRow(row, getGridNode(sel.getGridPtr()));
		} else if (move.isRight()) {
			if (col < node.getNumCols() - 1) col++; else row = tryIncreaseRow(row, getGridNode(sel.getGridPtr()));
		} else if (move.isUp()) {
			row = tryDecreaseRow(row, getGridNode(sel.getGridPtr()));
		} else if (move.isDown()) {
			row = tryIncreaseRow(row, getGridNode(sel.getGridPtr()));
		} else throw GeomErr.errM(row);

		return moveInsideGrid(row, sel, col, caret, move);
	}

	/**
	 * A null row, a column out of range or a section the grid lacks all give outside. When the
	 * horizontal step lands on the beginning cell, the row edge is re-read from the caret
	 * beginning path, so its own index is kept.
	 */
	private TableMoveResult moveInsideGrid(RSIterEdge rowOrNull, RSGridSel sel, int col, CaretPos caret, DirectionMoveCmd move) {
		RSGridEdge cellBeg = tryGetGridCellPtr(sel.getGridPtr(), caret.getBeg());
		
		RDOM.GridNode node = getGridNode(sel.getGridPtr());
		
		if (rowOrNull != null && isInsideGrid(node, col, rowOrNull)) {
			if (isHoriz(move) && cellBeg != null && cellBeg.eq(RSGridEdge.create(col, rowOrNull))) {
				RSIterEdge begRow = getGridRowEdge(sel.getGridPtr(), caret.getBeg());
				RDOM.ContentNode cellNode = node.getCell(col, begRow);
				return TableMoveResult.mkCaret(RSCaret.create(cellNode.getPtr(), createSuffixEdge(cellNode)));
			}
			RDOM.ContentNode cellNode = getCell(node, col, rowOrNull);
			return TableMoveResult.mkCaret(getCaretPtrInsideCell(cellNode));
		}
		
		return TableMoveResult.mkOutside();
	}

	/**
	 * For a cell with 3 elements, the caret is placed after element index 2. An empty cell gets
	 * the empty-content pointer instead, since it has no last element.
	 */
	private RSCaretPtr createSuffixEdge(RDOM.ContentNode cellNode) {
		if (cellNode.size() == 0) return RSCaretPtr.createEmptyContent(false);
		else return RSCaretPtr.createInside(RSCaretInsidePtr.create(cellNode.size() - 1, RSCaretElemPtr.createAfterElem()));
	}

	private boolean isHoriz(DirectionMoveCmd move) {
		if (move.isLeft()) return true;
		else if (move.isRight()) return true;
		else if (move.isUp()) return false;
		else if (move.isDown()) return false;
		else throw Err.errM(move);
	}

	/**
	 * The depth is the length of the containing content's path, so the prefix edge at that index
	 * is the one entering this element. For a table in content with a 2-edge path, the caret
	 * prefix must have at least 3 edges, and edge 2 must match the table's position. Grid and iter
	 * edges give null; other kinds throw.
	 */
	private RSTableSelPtr tryGetTableCellPtr(RSContentElemPtr ptr, RSCaret caret) {
		int depth = ptr.getContent().getPtr().size();
		if (caret.getPrefix().getPtr().size() <= depth) return null; // [TODO] proof
		RSContentEdge edge = caret.getPrefix().getPtr().get(depth);
		if (edge.getPos() != ptr.getPos()) return null;
		RSContentElemEdge elemEdge = edge.getElemEdge();
		if (elemEdge.isTable()) {
			RSTableEdge te = elemEdge.asTable();
			return RSTableSelPtr.create(te.getRow(), te.getCol());
		} else if (elemEdge.isGrid()) return null;
		else if (elemEdge.isIter()) return null;
		else throw Err.errM(elemEdge);
	}

	/**
	 * Unlike the cell lookups, this does not compare the edge's position with any element pointer.
	 * It takes whatever element the caret passes through just below the context.
	 */
	private static RSSelPtr tryFindNonParSelPtr(RSReportContPtr context, RSCaret caret) {
		int depth = getDepth(context);
		if (getDepth(caret) <= depth) return null;
		RSContentEdge edge = getEdge(caret, depth);
		return RSSelPtr.create(edge.getPos(), asSel(edge.getElemEdge()));
	}

	private static RSContentEdge getEdge(RSCaret caret, int depth) {
		return caret.getPrefix().getPtr().get(depth);
	}

	private static int getDepth(RSReportContPtr context) {
		return context.getPtr().size();
	}

	private static int getDepth(RSCaret caret) {
		return getDepth(caret.getPrefix());
	}

	/**
	 * An iter edge always maps to the detail row. A table edge keeps only its row index. A grid
	 * edge keeps its column and row section.
	 */
	private static RSSelElemPtr asSel(RSContentElemEdge edge) {
		if (edge.isIter()) return RSSelElemPtr.createIter(RSIterRow.createDetail()); // [TODO] static detail
		else if (edge.isTable()) return RSSelElemPtr.createTableRow(edge.asTable().getRow());
		else if (edge.isGrid()) return RSSelElemPtr.createGridRow(asSel(edge.asGrid().getRow()));
		else throw GeomErr.err(edge.toString());
	}
	
	private boolean isInsideTable(RDOM.TableNode node, int col, int row) {
		return col >= 0 && col < node.getNumCols() && row >= 0 && row < node.getNumRows();
	}

	private RDOM.TableNode getTableNode(RSContentElemPtr ptr) {
		return layt.getRdom().getContentNode(ptr.getContent()).getElem(ptr.getPos()).asTable();
	}

	private RDOM.ContentNode getCell(RDOM.GridNode node, int col, RSIterEdge row) {
		return node.getCell(col, row);
	}

	/**
	 * Section order from top to bottom is header, page header, detail, page footer, footer. Header
	 * has nothing above it. Detail goes up to the page header if present, else the header, else
	 * null. Page footer goes back to detail 0. Footer goes to the page footer or detail 0. With 5
	 * rows, last is 4.
	 */
	private RSIterEdge tryDecreaseRow(RSIterEdge row, RDOM.GridNode node) {
		int last = node.getNumRows() - 1;
		
		if (row.isHeader()) return null;
		else if (row.isPageHeader()) {
			if (node.hasHeader()) return RSIterEdge.createHeader(0);
			else return null;
		}
		// [TODO]proof
		else if (row.isDetail()) {
			if (node.hasPageHeader(true)) return RSIterEdge.createPageHeader(0);
			else if (node.hasHeader()) return RSIterEdge.createHeader(0);
			else return null;
		}
		else if (row.isPageFooter()) return RSIterEdge.createDetail(0);
		else if (row.isFooter()) {
			if (node.hasPageFooter(true)) return RSIterEdge.createPageFooter(last);
			return RSIterEdge.createDetail(0);
		}
		else throw Err.errM(row);
	}

	/**
	 * Mirror of tryDecreaseRow over the same section order. Header goes down to the page header if
	 * present, else detail 0. Detail goes to the page footer, else the footer, else null. Page
	 * footer reaches the footer or null, and footer has nothing below it.
	 */
	private RSIterEdge tryIncreaseRow(RSIterEdge row, RDOM.GridNode node) {
		int last = node.getNumRows() - 1;
		
		if (row.isHeader()) {
			if (node.hasPageHeader(true)) return RSIterEdge.createPageHeader(0);
			return RSIterEdge.createDetail(0);
		}
		else if (row.isPageHeader()) return RSIterEdge.createDetail(0);
		// [TODO]proof
		else if (row.isDetail()) {
			if (node.hasPageFooter(true)) return RSIterEdge.createPageFooter(last);
			else if (node.hasFooter()) return RSIterEdge.createFooter(last);
			else if (node.hasPageFooter(false)) return null;
			else return null;
		} else if (row.isPageFooter()) {
			if (node.hasFooter()) return RSIterEdge.createFooter(last);
			return null;
		} else if (row.isFooter()) return null;
		else throw Err.errM(row);
	}

	/**
	 * Has no length check, so it relies on the caller. moveInsideGrid calls it only after the
	 * beginning cell was found, which already proved the path is deep enough and ends in a grid
	 * edge.
	 */
	private RSIterEdge getGridRowEdge(RSContentElemPtr ptr, RSCaret caret) {
		int depth = ptr.getContent().getPtr().size();
		RSContentEdge edge = getEdge(caret, depth);
		RSContentElemEdge elemEdge = edge.getElemEdge();
		if (elemEdge.isTable()) throw GeomErr.err();
		else if (elemEdge.isGrid()) return (elemEdge.asGrid().getRow());
		else if (elemEdge.isIter()) throw GeomErr.err();
		else throw Err.errM(elemEdge);
	}
	
	@SuppressWarnings("unused")
	private boolean isSufixEmptyContent(RSCaretPtr sufix) {
		if (sufix.isEmptyContent()) return true;
		else if (sufix.isInside()) return false;
		else throw Err.errM(sufix);
	}

	/**
	 * Same depth and position checks as tryGetTableCellPtr. It returns the grid edge itself, and
	 * table and iter edges give null.
	 */
	private RSGridEdge tryGetGridCellPtr(RSContentElemPtr ptr, RSCaret caret) {
		int depth = ptr.getContent().getPtr().size();
		if (getDepth(caret) <= depth) return null; // [TODO] proof
		RSContentEdge edge = getEdge(caret, depth);
		if (edge.getPos() != ptr.getPos()) return null;
		RSContentElemEdge elemEdge = edge.getElemEdge();
		if (elemEdge.isTable()) return null;
		if (elemEdge.isGrid()) return elemEdge.asGrid();
		else if (elemEdge.isIter()) return null;
		else throw Err.errM(elemEdge);
	}

	private RSGridSelPtr asSel(RSGridEdge edge) {
		return RSGridSelPtr.create(edge.getCol(), asSel(edge.getRow()));
	}

	/**
	 * Keeps only the section kind and drops the row edge's index.
	 */
	private static RSIterRow asSel(RSIterEdge edge) {
		if (edge.isDetail()) return RSIterRow.createDetail();
		else if (edge.isFooter()) return RSIterRow.createFooter();
		else if (edge.isHeader()) return RSIterRow.createHeader();
		else if (edge.isPageFooter()) return RSIterRow.createPageFooter();
		else if (edge.isPageHeader()) return RSIterRow.createPageHeader();
		else throw GeomErr.err();
	}
	
	/**
	 * Checks the column range first; any row section is outside when the column is out of range.
	 */
	private boolean isInsideGrid(RDOM.GridNode node, int col, RSIterEdge row) {
		if (col >= 0 && col < node.getNumCols()) {
			if (row.isDetail()) return true;
			else if (row.isFooter()) return node.hasFooter();
			else if (row.isHeader()) return node.hasHeader();
			else if (row.isPageFooter()) return node.hasPageFooter(false);
			else if (row.isPageHeader()) return node.hasPageHeader(false);
			else throw GeomErr.errM(row);
		}
		return false;
	}

	private RDOM.GridNode getGridNode(RSContentElemPtr ptr) {
		return layt.getRdom().getContentNode(ptr.getContent()).getElem(ptr.getPos()).asGrid();
	}
}
