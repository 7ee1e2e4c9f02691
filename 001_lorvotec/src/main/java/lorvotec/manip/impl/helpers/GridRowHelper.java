/*
 * Orders grid iteration rows and edges by mapping each kind to a rank and comparing the ranks;
 * every comparison goes through the two asInt methods. Rows rank header, page header, detail, page
 * footer, footer. Edges put footer before page footer. tryGetNext and tryGetPrev step along the
 * row order.
 */
package lorvotec.manip.impl.helpers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;

public class GridRowHelper {
	public static boolean isEqual(RSIterRow row1, RSIterRow row2) {
		return asInt(row1)==asInt(row2);
	}
	
	public static boolean isAfter(RSIterRow row1, RSIterRow row2) {
		return asInt(row1)>asInt(row2);
	}
	
	public static boolean isBefore(RSIterRow row1, RSIterRow row2) {
		return asInt(row1)<asInt(row2);
	}
	
	public static boolean isAfterOrEqual(RSIterRow row, RSIterRow row1) {
		return !isBefore(row, row1);
	}
	
	public static boolean isBeforeOrEqual(RSIterRow row, RSIterRow row1) {
		return !isAfter(row, row1);
	}
	
	/**
	 * Both bounds are inclusive, and row1 must not come after row2, or the result is always false.
	 * Example: detail (2) between header (0) and footer (4) is true.
	 */
	public static boolean isBetweenOrEqual(RSIterRow what, RSIterRow row1, RSIterRow row2) {
		return asInt(what)>=asInt(row1) && asInt(what)<=asInt(row2);
	}
	
	/**
	 * Both bounds are exclusive, so a row equal to either bound gives false.
	 */
	public static boolean isBetween(RSIterRow what, RSIterRow row1, RSIterRow row2) {
		return asInt(what)>asInt(row1) && asInt(what)<asInt(row2);
	}
	
	public static boolean isEqual(RSIterEdge row1, RSIterEdge row2) {
		return asInt(row1)==asInt(row2);
	}
	
	public static boolean isAfter(RSIterEdge row1, RSIterEdge row2) {
		return asInt(row1)>asInt(row2);
	}
	
	public static boolean isBefore(RSIterEdge row1, RSIterEdge row2) {
		return asInt(row1)<asInt(row2);
	}
	
	public static boolean isAfterOrEqual(RSIterEdge row, RSIterEdge row1) {
		return !isBefore(row, row1);
	}
	
	public static boolean isBeforeOrEqual(RSIterEdge row, RSIterEdge row1) {
		return !isAfter(row, row1);
	}
	
	public static boolean isBetweenOrEqual(RSIterEdge what, RSIterEdge row1, RSIterEdge row2) {
		return asInt(what)>=asInt(row1) && asInt(what)<=asInt(row2);
	}
	
	public static boolean isBetween(RSIterEdge what, RSIterEdge row1, RSIterEdge row2) {
		return asInt(what)>asInt(row1) && asInt(what)<asInt(row2);
	}
	
	/**
	 * Follows the row rank order; footer is last, so it has no next and gives null.
	 */
	public static RSIterRow tryGetNext(RSIterRow row) {
		if (row.isHeader()) return RSIterRow.createPageHeader();
		if (row.isPageHeader()) return RSIterRow.createDetail();
		if (row.isDetail()) return RSIterRow.createPageFooter();
		if (row.isPageFooter()) return RSIterRow.createFooter();
		return null;
	}
	
	/**
	 * Header is first, so it has no previous and gives null.
	 */
	public static RSIterRow tryGetPrev(RSIterRow row) {
		if (row.isPageHeader()) return RSIterRow.createHeader();
		if (row.isDetail()) return RSIterRow.createPageHeader();
		if (row.isPageFooter()) return RSIterRow.createDetail();
		if (row.isFooter()) return RSIterRow.createPageFooter();
		return null;
	}
	
	public static int asInt(RSIterRow row) {
		if (row.isHeader()) return 0;
		if (row.isPageHeader()) return 1;
		if (row.isDetail()) return 2;
		if (row.isPageFooter()) return 3;
		if (row.isFooter()) return 4;
		// A row of no known kind throws instead of getting a rank.
		throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * Unlike rows, edges rank footer as 3 and page footer as 4.
	 */
	public static int asInt(RSIterEdge row) {
		if (row.isHeader()) return 0;
		if (row.isPageHeader()) return 1;
		if (row.isDetail()) return 2;
		if (row.isFooter()) return 3;
		if (row.isPageFooter()) return 4;
		throw ManipErrors.inconsistentSchema();
	}
}
