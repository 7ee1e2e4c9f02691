/*
 * Holds the paging and row position used while laying out a report and answers the page, row and
 * parity expressions from it. Instances are immutable: each set method copies every field and
 * replaces one value or group, so a caller builds up a context step by step, for example
 * createPage and then setRowNr per row. Position and count values may be null when that context
 * does not apply. tryGetString then returns null instead of a number. The footer flag and
 * page-break rows are only read back through getters, not by tryGetString.
 */
package lorvotec.geom.data.expr;

import lorvotec.geom.common.GeomErr;
import lorvotec.reportschema.document.NewLocalExpr;
import lorvotec.reportschema.document.NewLocalExprKind;

public class ExprEnv {
	private final Integer currentPageOrNull;
	private final Integer pagesCountOrNull;
	private final Integer currentRowOrNull;
	private final Integer rowsCountOrNull;
	private final int currentPageBreakRow;
	private final int lastPageBreakRow;
	private final boolean insideFooter;
	/**
	 * Computed once in the constructor, since every field is final.
	 */
	private final int hash;

	public int getHash() {
		return hash;
	}

	/**
	 * Equality test paired with getHash. It compares the four nullable counters by value, with
	 * null matching only null, and then the two page-break rows.
	 */
	public boolean eq(ExprEnv o) {
		if (o == this)
			return true;
		Integer __currentPageOrNull = currentPageOrNull;
		Integer __currentRowOrNull = currentRowOrNull;
		Integer __pagesCountOrNull = pagesCountOrNull;
		Integer __rowsCountOrNull = rowsCountOrNull;
		if (__currentPageOrNull == null) {
			if (o.currentPageOrNull != null)
				return false;
		} else if (!__currentPageOrNull.equals(o.currentPageOrNull))
			return false;
		if (__pagesCountOrNull == null) {
			if (o.pagesCountOrNull != null)
				return false;
		} else if (!__pagesCountOrNull.equals(o.pagesCountOrNull))
			return false;
		if (__currentRowOrNull == null) {
			if (o.currentRowOrNull != null)
				return false;
		} else if (!__currentRowOrNull.equals(o.currentRowOrNull))
			return false;
		if (__rowsCountOrNull == null) {
			if (o.rowsCountOrNull != null)
				return false;
		} else if (!__rowsCountOrNull.equals(o.rowsCountOrNull))
			return false;
		if (currentPageBreakRow != o.currentPageBreakRow)
			return false;
		if (lastPageBreakRow != o.lastPageBreakRow)
			return false;
		return true;
	}

	private ExprEnv(final Integer _currentPageOrNull,
			final Integer _pagesCountOrNull, final Integer _currentRowOrNull,
			final Integer _rowsCountOrNull, final int _currentPageBreakRow,
			final int _lastPageBreakRow, final boolean _insideFooter) {
		currentPageOrNull = _currentPageOrNull;
		pagesCountOrNull = _pagesCountOrNull;
		currentRowOrNull = _currentRowOrNull;
		rowsCountOrNull = _rowsCountOrNull;
		insideFooter = _insideFooter;
		currentPageBreakRow = _currentPageBreakRow;
		lastPageBreakRow = _lastPageBreakRow;
		// XORs the break rows with each counter. A null counter contributes a fixed constant
		// instead of a value, so an unset page differs from page 0.
		hash = (lastPageBreakRow ^ currentPageBreakRow ^ ((_currentPageOrNull == null) ? 8192
				: _currentPageOrNull.intValue())
				^ ((pagesCountOrNull == null) ? 16384 : pagesCountOrNull
						.intValue()) ^ ((_currentRowOrNull == null) ? 17408
				: _currentRowOrNull.intValue()) ^ ((_rowsCountOrNull == null) ? 12596
				: _rowsCountOrNull.intValue()));
	}

	/**
	 * All counters unset and both break rows 0; the footer flag starts as true.
	 */
	public static ExprEnv createEmpty() {
		return new ExprEnv(null, null, null, null, 0, 0, true);
	}

	/**
	 * Page values are known, but row values stay unset until setRowNr or setRowsCount is called.
	 */
	public static ExprEnv createPage(final int currentPage,
			final int pagesCount) {
		return new ExprEnv(new Integer(currentPage), new Integer(
				pagesCount), null, null, 0, 0, true);
	}

	public ExprEnv setPageNr(final int pageNr) {
		return new ExprEnv(new Integer(pageNr),
				pagesCountOrNull, currentRowOrNull, rowsCountOrNull,
				currentPageBreakRow, lastPageBreakRow, insideFooter);
	}

	public ExprEnv setRowNr(final int currentRow) {
		return new ExprEnv(currentPageOrNull, pagesCountOrNull, new Integer(
				currentRow), rowsCountOrNull, currentPageBreakRow,
				lastPageBreakRow, insideFooter);
	}

	public ExprEnv setRowsCount(final int rowsCount) {
		return new ExprEnv(currentPageOrNull, pagesCountOrNull,
				currentRowOrNull, new Integer(rowsCount),
				currentPageBreakRow, lastPageBreakRow, insideFooter);
	}

	public int getCurrentPageBreakRow() {
		return currentPageBreakRow;
	}

	public int getLastPageBreakRow() {
		return lastPageBreakRow;
	}

	public boolean getIsInsideFooter() {
		return insideFooter;
	}

	/**
	 * Replaces the footer flag and both break rows together, keeping all counters.
	 */
	public ExprEnv setFolioRows(final boolean _insideFooter,
			final int _currentPageBreakRow, final int _lastPageBreakRow) {
		return new ExprEnv(currentPageOrNull, pagesCountOrNull,
				currentRowOrNull, rowsCountOrNull, _currentPageBreakRow,
				_lastPageBreakRow, _insideFooter);
	}

	/**
	 * Turns one local expression into text from the current counters, for example page 3 gives
	 * "3". Folio sums and wordy kinds must be handled elsewhere and fail the guards here. A null
	 * result means the needed counter is unset.
	 */
	public String tryGetString(final NewLocalExpr expr) {
		final NewLocalExprKind kind = expr.getKind();
		GeomErr.ensure(!kind.isFolioSum());
		GeomErr.ensure(!kind.isWordy());

		if (kind.isPageNr())
			return tryGetString(currentPageOrNull);
		else if (kind.isPagesCount())
			return tryGetString(pagesCountOrNull);
		else if (kind.isRowNr())
			return tryGetString(currentRowOrNull);
		else if (kind.isRowsCount())
			return tryGetString(rowsCountOrNull);
		else if (kind.isEvenRow())
			return tryGetEvenRow(currentRowOrNull);
		else if (kind.isOddRow())
			return tryGetOddRow(currentRowOrNull);
		else
			throw GeomErr.err();
	}

	/**
	 * Row 4 gives "true" and row 3 gives "false". With no current row the answer is null, not
	 * "false".
	 */
	private static String tryGetEvenRow(Integer curRowOrNull) {
		if (curRowOrNull == null)
			return null;
		return getBoolVal(curRowOrNull.intValue() % 2 == 0);
	}

	private static String tryGetOddRow(Integer curRowOrNull) {
		if (curRowOrNull == null)
			return null;
		return getBoolVal(curRowOrNull.intValue() % 2 == 1);
	}

	private static String getBoolVal(final boolean val) {
		return (val ? "true" : "false");
	}

	/**
	 * Decimal form of the counter, or null when the counter was never set.
	 */
	private static String tryGetString(final Integer valueOrNull) {
		return (valueOrNull == null) ? null : String.valueOf(valueOrNull);
	}

}
