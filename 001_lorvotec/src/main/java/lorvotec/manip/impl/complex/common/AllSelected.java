/*
 * Static predicates that tell whether a selection boundary covers the whole of its container, so
 * that the container can be treated as fully selected. Grid answers depend only on the kind of the
 * boundary row. Iteration answers are always true. Table answers compare row indexes with the
 * first and last row. Paragraph answers are delegated to NormalCutHelper.
 */
package lorvotec.manip.impl.complex.common;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSTable;

public class AllSelected {
	/**
	 * Header, page header and detail rows count as a fully selected grid start, while footer rows
	 * do not. Any other row kind throws inconsistentSchema.
	 */
	public static boolean allBeginGridSelected(RSIterRow row, RSGrid grid) {
		if (row.isHeader() || row.isPageHeader() || row.isDetail())
			return true;
		else if (row.isPageFooter() || row.isFooter())
			return false;

		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * This mirrors allBeginGridSelected: footer and detail rows count as a full end, and header
	 * rows do not.
	 */
	public static boolean allEndGridSelected(RSIterRow row, RSGrid grid) {
		if (row.isHeader() || row.isPageHeader())
			return false;
		else if (row.isPageFooter() || row.isFooter())
			return true;
		else if (row.isDetail())
			return true;

		throw ManipErrors.inconsistentSchema();
	}

	public static boolean allNormalGridSelected(RSIterRow begin, RSIterRow end, RSGrid grid) {
		return true;
	}

	public static boolean allBeginIterSelected(RSIterRow row, RSIter iter) {
		return true;
	}

	public static boolean allNormalIterSelected(RSIterRow begin, RSIterRow end, RSIter iter) {
		return true;
	}

	public static boolean allEndIterSelected(RSIterRow row, RSIter iter) {
		return true;
	}

	public static boolean allBeginTableSelected(int row, RSTable table) {
		return row == 0;
	}

	/**
	 * The range must span from row 0 to the last row. For example, with 4 rows only (0, 3) returns
	 * true.
	 */
	public static boolean allNormalTableSelected(int rowBegin, int rowEnd, RSTable table) {
		return rowBegin == 0 && rowEnd == table.getRows().size() - 1;
	}

	public static boolean allEndTableSelected(int row, RSTable table) {
		return row == table.getRows().size() - 1;
	}

	/**
	 * The paragraph counts as fully selected from its start only when the pointer sits at its very
	 * beginning.
	 */
	public static boolean allBeginParSelected(RSSelParPtr ptr, RSPar par) {
		return NormalCutHelper.isLeftParCut(ptr, par);
	}

	public static boolean allEndParSelected(RSSelParPtr ptr, RSPar par) {
		return NormalCutHelper.isRightParCut(ptr, par);
	}
}
