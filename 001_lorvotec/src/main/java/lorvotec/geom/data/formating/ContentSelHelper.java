/*
 * Predicates that decide whether a selection pointer sits at the first or last position of a grid,
 * iter, table or paragraph. They also decide whether a pair of pointers spans the whole element.
 * The get methods extract the matching pointer variant. They throw Err.err for another known
 * variant and Err.errM for an unrecognised one, so every predicate throws when given a pointer of
 * the wrong kind.
 */
package lorvotec.geom.data.formating;

import lorvotec.geom.common.GeomErr;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableSelPtr;

import ocean.common.Err;

public class ContentSelHelper {
	/**
	 * A grid's first row is its header if present, otherwise its page header, otherwise the detail
	 * row.
	 */
	public static boolean isRowBeginSel(RSGrid grid, RSIterRow row) {
		RSIterRow begin = getGridBegin(grid);
		return begin.eq(row);
	}

	private static RSIterRow getGridBegin(RSGrid grid) {
		if (grid.tryGetNormalHeader() != null) {
			return RSIterRow.createHeader();
		}
		else if (grid.tryGetPageHeader() != null) {
			return RSIterRow.createPageHeader();
		}
		else return RSIterRow.createDetail();
	}

	/**
	 * The last row is the footer if present, otherwise the page footer, otherwise the detail row.
	 */
	public static boolean isRowEndSel(RSGrid grid, RSIterRow row) {
		RSIterRow end = getGridEnd(grid);
		return end.eq(row);
	}

	private static RSIterRow getGridEnd(RSGrid grid) {
		if (grid.tryGetNormalFooter() != null) {
			return RSIterRow.createFooter();
		}
		else if (grid.tryGetPageFooter() != null) {
			return RSIterRow.createPageFooter();
		}
		else return RSIterRow.createDetail();
	}

	/**
	 * Without a grid, header, page header and detail rows all count as a possible start.
	 */
	public static boolean isRowBeginSel(RSIterRow row) {
		if (row.isHeader() || row.isPageHeader() || row.isDetail()) {
			return true;
		}
		if (row.isPageFooter() || row.isFooter()) {
			return false;
		}
		throw GeomErr.err();
	}
	
	/**
	 * The detail row counts as both a start and an end, so a selection on detail alone spans the
	 * whole iter.
	 */
	public static boolean isRowEndSel(RSIterRow row) {
		if (row.isHeader() || row.isPageHeader()) {
			return false;
		}
		if (row.isDetail() || row.isPageFooter() || row.isFooter()) {
			return true;
		}
		throw GeomErr.err();
	}

	public static boolean isIterBeginSel(RSSelElemPtr elemPtr) {
		RSIterRow row = ContentSelHelper.getIter(elemPtr);
		return isRowBeginSel(row);
	}
	
	public static boolean isIterEndSel(RSSelElemPtr elemPtr) {
		RSIterRow row = ContentSelHelper.getIter(elemPtr);
		return isRowEndSel(row);
	}
	
	/**
	 * The iter argument is not read. Only the row kinds of begin and end decide the result.
	 */
	public static boolean isWholeSelected(RSIter iter, RSIterRow begin, RSIterRow end) {
		return isRowBeginSel(begin) && isRowEndSel(end);
	}
	
	public static boolean isBeginSel(RSTable table, RSSelElemPtr elemPtr) {
		int ix = ContentSelHelper.getTableRow(elemPtr);
		return ix == 0;
	}
	
	/**
	 * The end is the last row index. With 5 rows, only row 4 counts.
	 */
	public static boolean isEndSel(RSTable table, RSSelElemPtr elemPtr) {
		int ix = ContentSelHelper.getTableRow(elemPtr);
		return ix == table.getRows().size() - 1;
	
	}
	
	/**
	 * True only when the pointers cover row 0, column 0 and the last row and column. For a 3×4
	 * table, that means begin (0,0) and end (2,3).
	 */
	public static boolean isWholeSelected(RSTable table, RSTableSelPtr begin, RSTableSelPtr end) {
		int ixCB = begin.getCol();
		int ixCE = end.getCol();
		int ixRB = begin.getRow();
		int ixRE = end.getRow();
		return ixRB == 0 && ixRE == table.getRows().size() -1 &&
				ixCB == 0 && ixCE == table.getCols().size() - 1;
	}
	
	public static boolean isGridBeginSel(RSGrid grid, RSSelElemPtr elemPtr) {
		RSIterRow row = ContentSelHelper.getGridRow(elemPtr);
		return isRowBeginSel(grid, row);
	}
	
	public static boolean isGridEndSel(RSGrid grid, RSSelElemPtr elemPtr) {
		RSIterRow row = ContentSelHelper.getGridRow(elemPtr);
		return isRowEndSel(grid, row);
	}
	
	/**
	 * Combines the column bounds with the grid row rules, so a grid that has a header and a footer
	 * must be selected from header to footer.
	 */
	public static boolean isWholeSelected(RSGrid grid, RSGridSelPtr begin, RSGridSelPtr end) {
		return (begin.getCol() == 0 && end.getCol() == grid.getColumns().size() - 1 &&
				isRowBeginSel(grid, begin.getRow()) &&	isRowEndSel(grid, end.getRow()));
	}

	/**
	 * A paragraph's end marker is never its start. A text pointer must be at element 0, character
	 * 0, and a pointer to another element must be at position 0.
	 */
	public static boolean isParBeginSel(RSSelElemPtr elemPtr) {
		RSSelParPtr parPtr = ContentSelHelper.getPar(elemPtr);
		if (parPtr.isParEnd()) {
			return false;
		}
		else if (parPtr.isTextElem()) {
			return parPtr.asTextElem().getParElemPos() == 0 && parPtr.asTextElem().getCharPos() == 0;
		}
		else if (parPtr.isOtherElem()) {
			return parPtr.asOtherElem() == 0;
		}
		else throw GeomErr.err();
	}
	
	/**
	 * Only the paragraph-end marker counts as the end. Any text or other element pointer does not.
	 */
	public static boolean isParEndSel(RSSelElemPtr elemPtr) {
		RSSelParPtr parPtr = ContentSelHelper.getPar(elemPtr);
		if (parPtr.isParEnd()) {
			return true;
		}
		else if (parPtr.isTextElem() || parPtr.isOtherElem()) {
			return false;
		}
		else throw GeomErr.err();
	}
	
	public static RSSelParPtr getPar(RSSelElemPtr elemPtr) {
		if (elemPtr.isPar()) {
			return elemPtr.asPar();
		}
		else if (elemPtr.isTableRow() || elemPtr.isGridRow() || elemPtr.isIter() ||
				 elemPtr.isPageBr() || elemPtr.isChart()	) {
			throw Err.err();
		}
		else throw Err.errM(elemPtr);
	}
	
	public static RSIterRow getGridRow(RSSelElemPtr elemPtr) {
		if (elemPtr.isPar() || elemPtr.isTableRow()) {
			throw Err.err();
		}
		else if (elemPtr.isGridRow()) {
			return elemPtr.asGridRow();
		}
		else if (elemPtr.isIter() || elemPtr.isPageBr() ||
				 elemPtr.isChart()) {
			throw Err.err();
		}
		else throw Err.errM(elemPtr);
	}

	public static RSIterRow getIter(RSSelElemPtr elemPtr) {
		if (elemPtr.isPar() || elemPtr.isTableRow() ||
				elemPtr.isGridRow() ) {
			throw Err.err();
		}
		else if (elemPtr.isIter()) {
			return elemPtr.asIter();
		}
		else if (elemPtr.isPageBr() ||
				 elemPtr.isChart()) {
			throw Err.err();
		}
		else throw Err.errM(elemPtr);
	}

	public static int getTableRow(RSSelElemPtr elemPtr) {
		if (elemPtr.isPar()) {
			throw Err.err();
		}
		else if (elemPtr.isTableRow()) {
			return elemPtr.asTableRow();
		}
		else if (elemPtr.isGridRow() || elemPtr.isIter() ||
				 elemPtr.isPageBr() || elemPtr.isChart()) {
			throw Err.err();
		}
		else throw Err.errM(elemPtr);
	}

	
}
