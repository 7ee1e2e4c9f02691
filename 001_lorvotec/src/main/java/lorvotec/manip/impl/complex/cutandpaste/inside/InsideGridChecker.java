/*
 * Decides whether a grid place, a grid pointer with a column, falls within a selection. Carets
 * never contain it, and iteration and table selections are passed to InsideCommon with the grid's
 * content pointer. Grid and normal selections are handled here because the selected element may be
 * this grid itself. Each endpoint of a normal selection is first checked with
 * ContextHelper.isInsideOrEqal against the grid pointer, and rows are compared only after that
 * check passes.
 */
package lorvotec.manip.impl.complex.cutandpaste.inside;

import lorvotec.manip.impl.complex.cutandpaste.helpers.InsideHelper;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContextComparator;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridPlace;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class InsideGridChecker {

	public static boolean isInsideGrid(RSGridPlace place, RSSel sel)
	{
		if (sel.isCaret())
			return false;
		if (sel.isGrid())
			return isInsideGridSel(place,sel.asGrid());
		if (sel.isIter())
			return InsideCommon.isInsideIterSelPtr(place.getGridPtr().getContent(), sel.asIter());
		if (sel.isTable())
			return InsideCommon.isInsideTableSelPtr(place.getGridPtr().getContent(), sel.asTable());
		if (sel.isNormal())
			return isInsideNormalSel(place, sel.asNormal());
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * When begin and end share a position, the same-element check applies. Otherwise the place
	 * counts if it matches the begin endpoint, the end endpoint, or an element between the two
	 * positions, tested in that order with short-circuiting.
	 */
	private static boolean isInsideNormalSel(RSGridPlace place, RSNormalSel sel)
	{
		RSReportContPtr selContext = sel.getContext();
		if (sel.getBegin().getPos() == sel.getEnd().getPos())
			return isInsideNormalSelPtr(place, sel.getBegin(), sel.getEnd(), selContext);
		return isInsideSelPtr(place, sel.getBegin(), selContext, true) || isInsideSelPtr(place, sel.getEnd(), selContext, false) || isBetween(place, sel.getBegin().getPos(), sel.getEnd().getPos(), selContext);
	}

	private static boolean isInsideNormalSelPtr(RSGridPlace place, RSSelPtr begin, RSSelPtr end, RSReportContPtr selContext)
	{
	      if (begin.getPos() != end.getPos())
	    	  throw ManipErrors.wrongData();
	      RSContentElemPtr selPtr = RSContentElemPtr.create(selContext, begin.getPos());
	      RSReportContPtr ptr = place.getGridPtr().getContent();
	      RSSelElemPtr beginSeptr = begin.getElemPtr();
	      RSSelElemPtr endSeptr = end.getElemPtr();
	      // Element kinds other than grid rows go straight to InsideCommon with the grid's content
	      // pointer.
	      if (beginSeptr.isTableRow() || beginSeptr.isIter() || beginSeptr.isPageBr() || beginSeptr.isPar() || beginSeptr.isChart())
	          return InsideCommon.isInsideNormalSelPtr(ptr, begin, end, selContext);
	      if (beginSeptr.isGridRow())
	      {
	          if (!endSeptr.isGridRow())
	              throw ManipErrors.wrongData();
	          if (!ContextHelper.isInsideOrEqal(place.getGridPtr(), selPtr))
	              return false;
	          // When the selected element is this grid, any grid-row range includes the place,
	          // because no row of the place is compared here.
	          if (ContextComparator.isSame(selPtr, place.getGridPtr()))
	              return true;
	          return InsideCommon.isInsideNormalSelPtr(ptr, begin, end, selContext);
	      }
	      throw ManipErrors.inconsistentSchema();
	}
	
	private static boolean isInsideSelPtr(RSGridPlace place, RSSelPtr ptr, RSReportContPtr selContext, boolean begin) {
		RSContentElemPtr selPtr = RSContentElemPtr.create(selContext, ptr.getPos());
	    if (!ContextHelper.isInsideOrEqal(place.getGridPtr(), selPtr))
	        return false;
	    // An endpoint sitting on this grid itself must be a grid row, and the place then counts
	    // whatever the begin flag. Other known kinds raise wrongData, and unknown ones raise
	    // inconsistentSchema.
	    if (ContextComparator.isSame(selPtr, place.getGridPtr()))
	    {
	        RSSelElemPtr septr = ptr.getElemPtr();
	        if (septr.isTableRow() || septr.isIter() || septr.isPageBr() || septr.isPar() || septr.isChart())
	            throw ManipErrors.wrongData();
	        if (septr.isGridRow())
	            return true;
	        throw ManipErrors.inconsistentSchema();
	    }
	    return InsideCommon.isInsideSelPtr(place.getGridPtr().getContent(), ptr, selContext, begin);
	}


	/**
	 * The two positions become element pointers in the selection's context, and
	 * ContextHelper.isBetween tests the grid pointer against them.
	 */
	private static boolean isBetween(RSGridPlace place, int begin, int end, RSReportContPtr selContext)
	{
		RSContentElemPtr beginPtr = RSContentElemPtr.create(selContext, begin);
		RSContentElemPtr endPtr = RSContentElemPtr.create(selContext, end);
		return ContextHelper.isBetween(place.getGridPtr(), beginPtr, endPtr);
	}


	/**
	 * A grid nested within the selected cells is caught by the first check. If the place belongs
	 * to the selected grid, only its column is tested against the begin and end columns, and the
	 * selected rows are ignored.
	 */
	private static boolean isInsideGridSel(RSGridPlace place, RSGridSel sel)
	{
		if (InsideCommon.isInsideGridSelPtr(place.getGridPtr().getContent(), sel))
			return true;
		if (ContextComparator.isSame(place.getGridPtr(), sel.getGridPtr()))
		{
			RSGridSelPtr begin = sel.getBegin();
			RSGridSelPtr end = sel.getEnd();
			return InsideHelper.isInsidePos(place.getCol(), begin.getCol(), end.getCol());
		}
		return false;
	}
	
}
