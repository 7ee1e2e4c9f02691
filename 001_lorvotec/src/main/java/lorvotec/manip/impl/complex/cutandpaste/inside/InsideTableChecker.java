/*
 * Decides whether a table place, a table pointer with a row and column, falls within a selection.
 * Carets never contain it, and grid and iteration selections go to InsideCommon with the table's
 * content pointer. Table and normal selections are handled here so the selected table itself can
 * be compared by row and column. A normal selection spanning several positions matches on either
 * endpoint or on an element between them. Endpoints in this same table are compared by row, and
 * other endpoints under which the table lies are passed to InsideCommon.
 */
package lorvotec.manip.impl.complex.cutandpaste.inside;

import lorvotec.manip.impl.complex.cutandpaste.helpers.InsideHelper;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContextComparator;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSTableSelPtr;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.RSTablePlace;
import lorvotec.reportschema.selAndPtrs.RSTableSel;

public class InsideTableChecker {

	public static boolean isInsideTable(RSTablePlace place, RSSel sel)
	{
		if (sel.isCaret())
			return false;
		if (sel.isGrid())
			return InsideCommon.isInsideGridSelPtr(place.getTablePtr().getContent(), sel.asGrid());
		if (sel.isIter())
			return InsideCommon.isInsideIterSelPtr(place.getTablePtr().getContent(), sel.asIter());
		if (sel.isTable())
			return isInsideTabSel(place,sel.asTable());
		if (sel.isNormal())
			return isInsideNormalSel(place, sel.asNormal());
		throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * Evaluation stops at the first true, so isBetween runs only when neither endpoint matches.
	 */
	private static boolean isInsideNormalSel(RSTablePlace place, RSNormalSel sel)
	{
		RSReportContPtr selContext = sel.getContext();
		if (sel.getBegin().getPos() == sel.getEnd().getPos())
			return isInsideNormalSelPtr(place, sel.getBegin(), sel.getEnd(), selContext);
		return isInsideSelPtr(place, sel.getBegin(), selContext, true)
				|| isInsideSelPtr(place, sel.getEnd(), selContext, false)
				|| isBetween(place, sel.getBegin().getPos(), sel.getEnd().getPos(), selContext);
	}

	
	private static boolean isInsideNormalSelPtr(RSTablePlace place, RSSelPtr begin, RSSelPtr end, RSReportContPtr selContext)
	{
		if (begin.getPos() != end.getPos())
			throw ManipErrors.wrongData();
	    RSContentElemPtr selPtr = RSContentElemPtr.create(selContext, begin.getPos());
	    RSReportContPtr ptr = place.getTablePtr().getContent();
	    RSSelElemPtr beginSeptr = begin.getElemPtr();
	    RSSelElemPtr endSeptr = end.getElemPtr();
	    // Element kinds other than table rows are decided by InsideCommon against the table's
	    // content pointer.
	    if (beginSeptr.isGridRow() || beginSeptr.isIter() || beginSeptr.isPageBr() || beginSeptr.isPar() || beginSeptr.isChart())
	        return InsideCommon.isInsideNormalSelPtr(ptr, begin, end, selContext);
	    if (beginSeptr.isTableRow())
	    {
	        if (!endSeptr.isTableRow())
	            throw ManipErrors.wrongData();
	        if (!ContextHelper.isInsideOrEqal(place.getTablePtr(), selPtr))
	            return false;
	        // When both endpoints sit in this very table, the place's row is tested against the
	        // selected row range and its column is ignored. Otherwise InsideCommon resolves the
	        // table's content against the selected element.
	        if (ContextComparator.isSame(selPtr, place.getTablePtr()))
	            return isInsideNormalTable(place, beginSeptr.asTableRow(), endSeptr.asTableRow());
	        return InsideCommon.isInsideNormalSelPtr(ptr, begin, end, selContext);
	    }
	    throw ManipErrors.inconsistentSchema();
	}

	private static boolean isInsideNormalTable(RSTablePlace place, int beginRow, int endRow)
	{	   
	    return InsideHelper.isInsidePos(place.getRow(), beginRow, endRow);
	}

	private static boolean isInsideSelPtr(RSTablePlace place, RSSelPtr ptr, RSReportContPtr selContext, boolean begin) {
		RSContentElemPtr selPtr = RSContentElemPtr.create(selContext, ptr.getPos());
	    if (!ContextHelper.isInsideOrEqal(place.getTablePtr(), selPtr))
	        return false;
	    if (ContextComparator.isSame(selPtr, place.getTablePtr()))
	    {
	        RSSelElemPtr septr = ptr.getElemPtr();
	        if (septr.isGridRow() || septr.isIter() || septr.isPageBr() || septr.isPar() || septr.isChart())
	            throw ManipErrors.wrongData();
	        if (septr.isTableRow())
	            return isInsideTableSel(place, septr.asTableRow(), begin);
	        throw ManipErrors.inconsistentSchema();
	    }
	    return InsideCommon.isInsideSelPtr(place.getTablePtr().getContent(), ptr, selContext, begin);
	}

	/**
	 * One-sided row test for a single endpoint, inclusive of the endpoint row. With begin at row
	 * 3, a place in row 5 passes (5 >= 3); with end at row 3, it fails (5 <= 3 is false).
	 */
	private static boolean isInsideTableSel(RSTablePlace place, int row, boolean begin) {
		if (begin)
			return place.getRow() >= row;
		else
			return place.getRow() <= row;
	}
	
	/**
	 * The two positions become element pointers in the selection's context, and
	 * ContextHelper.isBetween tests the table pointer against them.
	 */
	private static boolean isBetween(RSTablePlace place, int begin, int end, RSReportContPtr selContext)
	{
		RSContentElemPtr beginPtr = RSContentElemPtr.create(selContext, begin);
		RSContentElemPtr endPtr = RSContentElemPtr.create(selContext, end);
		return ContextHelper.isBetween(place.getTablePtr(), beginPtr, endPtr);
	}

	/**
	 * Nested content is checked first. If the place belongs to the selected table,
	 * InsideCommon.isInside applies the full rectangle test, including the begin-position rule, to
	 * the place's row and column.
	 */
	private static boolean isInsideTabSel(RSTablePlace place, RSTableSel sel)
	{
		if (InsideCommon.isInsideTableSelPtr(place.getTablePtr().getContent(), sel))
			return true;
		if (ContextComparator.isSame(place.getTablePtr(), sel.getTablePtr()))
		{
			RSTableSelPtr begin = sel.getBegin();
			RSTableSelPtr end = sel.getEnd();
			return InsideCommon.isInside(place.getRow(), place.getCol(), begin.getRow(), begin.getCol(), end.getRow(), end.getCol());
		}
		return false;
	}
	
}
