/*
 * Orders the sections of an iterated grid, both rows (RSIterRow) and edges (RSIterEdge), by
 * mapping each section kind to an integer rank and comparing ranks. The equal, before, after and
 * between tests all go through asInt, so any kind that asInt does not know throws there.
 * tryGetNext and tryGetPrev step through the same row sequence as the ranks: header, page header,
 * detail, page footer, footer.
 */
package lorvotec.logic.common;

import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;

public class GridRowHelper {

	
	public static boolean isEqual(RSIterRow row1, RSIterRow row2) {
		return GridRowHelper.asInt(row1) == GridRowHelper.asInt(row2);
	}
	
	public static boolean isAfter(RSIterRow row1, RSIterRow row2) {
		return GridRowHelper.asInt(row1) > GridRowHelper.asInt(row2);
	}
	
	public static boolean isBefore(RSIterRow row1, RSIterRow row2) {
		return GridRowHelper.asInt(row1) < GridRowHelper.asInt(row2);
	}
	
	/**
	 * Inclusive after: true unless row ranks below row1.
	 */
	public static boolean isAfterOrEqual(RSIterRow row, RSIterRow row1) {
		return !isBefore(row, row1);
	}
	
	public static boolean isBeforeOrEqual(RSIterRow row, RSIterRow row1) {
		return !isAfter(row, row1);
	}
	
	/**
	 * Inclusive on both ends. For example, detail (2) lies between page header (1) and page footer
	 * (3), and so does page header itself.
	 */
	public static boolean isBetweenOrEqual(RSIterRow what, RSIterRow row1, RSIterRow row2) {
		return asInt(what) >= asInt(row1) && asInt(what) <= asInt(row2); 
	}

	public static boolean isBetween(RSIterRow what, RSIterRow row1, RSIterRow row2) {
		return asInt(what) > asInt(row1) && asInt(what) < asInt(row2); 
	}	
	
	
	public static boolean isEqual(RSIterEdge row1, RSIterEdge row2) {
		return GridRowHelper.asInt(row1) == GridRowHelper.asInt(row2);
	}
	
	public static boolean isAfter(RSIterEdge row1, RSIterEdge row2) {
		return GridRowHelper.asInt(row1) > GridRowHelper.asInt(row2);
	}
	
	public static boolean isBefore(RSIterEdge row1, RSIterEdge row2) {
		return GridRowHelper.asInt(row1) < GridRowHelper.asInt(row2);
	}
	
	public static boolean isAfterOrEqual(RSIterEdge row, RSIterEdge row1) {
		return !isBefore(row, row1);
	}
	
	public static boolean isBeforeOrEqual(RSIterEdge row, RSIterEdge row1) {
		return !isAfter(row, row1);
	}
	
	public static boolean isBetweenOrEqual(RSIterEdge what, RSIterEdge row1, RSIterEdge row2) {
		return asInt(what) >= asInt(row1) && asInt(what) <= asInt(row2); 
	}

	public static boolean isBetween(RSIterEdge what, RSIterEdge row1, RSIterEdge row2) {
		return asInt(what) > asInt(row1) && asInt(what) < asInt(row2); 
	}	
	
	
	/**
	 * Returns null after the footer, which ends the sequence, and for any kind outside the five
	 * known ones.
	 */
	public static RSIterRow tryGetNext(RSIterRow row) {
		if (row.isHeader())
			return RSIterRow.createPageHeader();
		else if (row.isPageHeader())
			return RSIterRow.createDetail();
		else if (row.isDetail())
			return RSIterRow.createPageFooter();
		else if (row.isPageFooter())
			return RSIterRow.createFooter();
		else
			return null;
	}
	
	public static RSIterRow tryGetPrev(RSIterRow row) {
		if (row.isPageHeader())
			return RSIterRow.createHeader();
		else if (row.isDetail())
			return RSIterRow.createPageHeader();
		else if (row.isPageFooter())
			return RSIterRow.createDetail();
		else if (row.isFooter())
			return RSIterRow.createPageFooter();
		else
			return null;
	}
	
	public static int asInt(RSIterRow row) {
		if (row.isHeader())
			return 0;
		else if (row.isPageHeader())
			return 1;
		else if (row.isDetail())
			return 2;
		else if (row.isPageFooter())
			return 3;
		else if (row.isFooter())
			return 4;		
		else
			throw LogicErr.err();
	}
	
	/**
	 * Edges rank footer at 3 and page footer at 4, the reverse of the row ranking, so comparisons
	 * between edges follow this order.
	 */
	public static int asInt(RSIterEdge row) {
		if (row.isHeader())
			return 0;
		else if (row.isPageHeader())
			return 1;
		else if (row.isDetail())
			return 2;
		else if (row.isFooter())
			return 3;
		else if (row.isPageFooter())
			return 4;				
		else
			throw LogicErr.err();
	}	
	
	
}
