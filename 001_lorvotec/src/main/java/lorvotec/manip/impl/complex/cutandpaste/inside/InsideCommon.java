/*
 * Static predicates that decide whether a content pointer lies within a selection, shared by the
 * grid and table checkers. Each pointer-based method first asks ContextHelper.tryGetEdge for the
 * pointer's edge relative to the selection's element. A null edge gives false, and an edge of the
 * wrong kind raises wrongData. The edge's row, column or iteration position is then compared with
 * the selection bounds through PosHelper and InsideHelper: grid rows as getGridPos values,
 * iterations as getIterPos values, table rows as plain ints. No state is kept between calls.
 */
package lorvotec.manip.impl.complex.cutandpaste.inside;

import lorvotec.manip.impl.complex.cutandpaste.helpers.InsideHelper;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.helpers.PosHelper;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSIterSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;
import lorvotec.reportschema.selAndPtrs.RSTableSel;

public class InsideCommon {

	/**
	 * Rectangle test for table cells. The row and the column must each pass
	 * InsideHelper.isInsidePos against their bounds. The cell must also fail
	 * InsideHelper.isOnBeginPos for the begin corner, so whether the begin cell itself counts is
	 * decided by that helper.
	 */
	public static boolean isInside(int row, int col, int begRow, int begCol, int endRow, int endCol)
	{
		return InsideHelper.isInsidePos(col, begCol, endCol) && InsideHelper.isInsidePos(row, begRow, endRow) && !InsideHelper.isOnBeginPos(col, begCol, row, begRow);
	}

	/**
	 * The pointer is resolved against the selection's grid pointer, so a pointer that is not under
	 * that grid yields false rather than an error.
	 */
	public static boolean isInsideGridSelPtr(RSReportContPtr ptr, RSGridSel sel)
	{
		RSContentEdge ce = ContextHelper.tryGetEdge(ptr, sel.getGridPtr());
		if (ce != null)
		{
			if (!ce.getElemEdge().isGrid())
			{
				throw ManipErrors.wrongData();
			}
			return isInsideGridEdge(ce.getElemEdge().asGrid(), sel);
		}
		return false;
	}

	/**
	 * Unlike isInside for tables, this checks the row and column ranges only, with no
	 * begin-position rule. Rows are compared as PosHelper.getGridPos values and columns as raw
	 * ints.
	 */
	private static boolean isInsideGridEdge(RSGridEdge edge, RSGridSel sel)
	{
		int pos = PosHelper.getGridPos(edge.getRow());
		int col = edge.getCol();
		int begPos = PosHelper.getGridPos(sel.getBegin().getRow());
		int begCol = sel.getBegin().getCol();
		int endPos = PosHelper.getGridPos(sel.getEnd().getRow());
		int endCol = sel.getEnd().getCol();  
		return InsideHelper.isInsidePos(pos, begPos, endPos) && InsideHelper.isInsidePos(col, begCol, endCol);  
	}

	
	/**
	 * Iteration selections have a single axis, so only the edge's iteration position is tested
	 * against the begin and end positions.
	 */
	public static boolean isInsideIterSelPtr(RSReportContPtr ptr, RSIterSel sel)
	{
		RSContentEdge ce = ContextHelper.tryGetEdge(ptr, sel.getIterPtr());
		if (ce != null)
		{
			if (!ce.getElemEdge().isIter())
			{
				throw ManipErrors.wrongData();
			}
			return isInsideIterEdge(ce.getElemEdge().asIter(), sel);
		}
		return false;
	}

	private static boolean isInsideIterEdge(RSIterEdge edge, RSIterSel sel)
	{
		int pos = PosHelper.getIterPos(edge);
		int begPos = PosHelper.getIterPos(sel.getBegin());
		int endPos = PosHelper.getIterPos(sel.getEnd());
		return InsideHelper.isInsidePos(pos, begPos, endPos);
	}
	
	public static boolean isInsideTableSelPtr(RSReportContPtr ptr, RSTableSel sel)
	{
		RSContentEdge ce = ContextHelper.tryGetEdge(ptr, sel.getTablePtr());
		if (ce != null)
		{
			if (!ce.getElemEdge().isTable())
			{
				throw ManipErrors.wrongData();
			}
			return isInsideTableEdge(ce.getElemEdge().asTable(), sel);
		}
		return false;
	}

	/**
	 * Table selections use the full rectangle test in isInside, including its begin-position rule.
	 */
	private static boolean isInsideTableEdge(RSTableEdge edge, RSTableSel sel)
	{
		return isInside(edge.getRow(), edge.getCol(), sel.getBegin().getRow(), sel.getBegin().getCol(), sel.getEnd().getRow(), sel.getEnd().getCol());
	}

	/**
	 * Handles one endpoint of a normal selection whose other endpoint is at a different position.
	 * The element at selPtr.getPos() in selContext becomes a content pointer, and the begin flag
	 * tells the row-level helpers which side of that endpoint to compare. Page breaks, charts and
	 * paragraphs return false without resolving an edge, and unknown kinds raise
	 * inconsistentSchema.
	 */
	public static boolean isInsideSelPtr(RSReportContPtr ptr, RSSelPtr selPtr, RSReportContPtr selContext, boolean begin) 
	{
	      RSSelElemPtr septr = selPtr.getElemPtr();
	      RSContentElemPtr contElPtr = RSContentElemPtr.create(selContext, selPtr.getPos()); 
	      if (septr.isGridRow())
	        return isInsideGridRow(ptr, septr.asGridRow(), contElPtr, begin);
	      if (septr.isIter())
	          return isInsideIterRow(ptr, septr.asIter(), contElPtr, begin);
	      if (septr.isPageBr())
	    	  return false;
	      if (septr.isChart())
		    	  return false;
	      if (septr.isTableRow())
	          return isInsideTableRow(ptr, septr.asTableRow(), contElPtr, begin);
	      if (septr.isPar())
	    	  return false;
	      throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Only one row is known for a single endpoint, so InsideHelper.isNormalInside compares the
	 * edge's grid position with that row, guided by begin.
	 */
	private static boolean isInsideGridRow(RSReportContPtr ptr, RSIterRow row,  RSContentElemPtr contElPtr, boolean begin)
	{
		RSContentEdge ce = ContextHelper.tryGetEdge(ptr, contElPtr);
		if (ce != null)
		{
			if (!ce.getElemEdge().isGrid())
			{
				throw ManipErrors.wrongData();
			}
			return isInsideGridEdge(ce.getElemEdge().asGrid(), row, begin);
		}
		return false;
	}
	
	private static boolean isInsideGridEdge(RSGridEdge edge, RSIterRow row, boolean begin)
	{
		return InsideHelper.isNormalInside(PosHelper.getGridPos(edge.getRow()), PosHelper.getGridPos(row), begin);
	}
	
	private static boolean isInsideIterRow(RSReportContPtr ptr, RSIterRow row,  RSContentElemPtr contElPtr, boolean begin)
	{
		RSContentEdge ce = ContextHelper.tryGetEdge(ptr, contElPtr);
		if (ce != null)
		{
			if (!ce.getElemEdge().isIter())
			{
				throw ManipErrors.wrongData();
			}
			return isInsideIterEdge(ce.getElemEdge().asIter(), row, begin);
		}
		return false;
	}
	
	private static boolean isInsideIterEdge(RSIterEdge edge, RSIterRow row, boolean begin) {
		return InsideHelper.isNormalInside(PosHelper.getIterPos(edge), PosHelper.getIterPos(row), begin);
	}

	private static boolean isInsideTableRow(RSReportContPtr ptr, int row, RSContentElemPtr selElPtr, boolean begin)
	{
		RSContentEdge ce = ContextHelper.tryGetEdge(ptr, selElPtr);
		if (ce != null)
		{
			if (!ce.getElemEdge().isTable())
			{
				throw ManipErrors.wrongData();
			}
			return isInsideTableEdge(ce.getElemEdge().asTable(), row, begin);
		}
		return false;
	}
	
	private static boolean isInsideTableEdge(RSTableEdge edge, int row, boolean begin)
	{
		return InsideHelper.isNormalInside(edge.getRow(), row, begin);
	}

	/**
	 * Handles a normal selection whose begin and end lie in the same element; a differing pos
	 * raises wrongData before anything is resolved. Grid rows, iterations and table rows require
	 * both endpoints to be of the same kind, otherwise wrongData. The pointer must then fall
	 * between the two rows. For page breaks, charts and paragraphs only the begin kind is checked,
	 * and they return false.
	 */
	public static boolean isInsideNormalSelPtr(RSReportContPtr ptr, RSSelPtr begin, RSSelPtr end, RSReportContPtr selContext)
	{
		if (begin.getPos() != end.getPos())
	    	  throw ManipErrors.wrongData();
	      RSSelElemPtr beginSeptr = begin.getElemPtr();
	      RSSelElemPtr endSeptr = end.getElemPtr();
	      RSContentElemPtr contElPtr = RSContentElemPtr.create(selContext, begin.getPos());
	      if (beginSeptr.isGridRow())
	      {
	          if (!endSeptr.isGridRow())
	              throw ManipErrors.wrongData();
	          return isInsideGridRow(ptr, beginSeptr.asGridRow(), endSeptr.asGridRow(), contElPtr);
	      }
	      if (beginSeptr.isIter())
	      {
	          if (!endSeptr.isIter())
	        	  throw ManipErrors.wrongData();
	          return isInsideIterRow(ptr, beginSeptr.asIter(), endSeptr.asIter(), contElPtr);
	      }
	      if (beginSeptr.isPageBr())
	    	  return false;
	      if (beginSeptr.isChart())
		    	  return false;
	      if (beginSeptr.isTableRow())
	      {
	          if (!endSeptr.isTableRow())
	        	  throw ManipErrors.wrongData();
	          return isInsideTableRow(ptr, beginSeptr.asTableRow(), endSeptr.asTableRow(), contElPtr);
	      }
	      if (beginSeptr.isPar())
	    	  return false;
	      throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * Two-bound table variant: the edge's row must pass InsideHelper.isInsidePos between beginRow
	 * and endRow, and the column is not checked. A null edge skips the nested if/else and falls
	 * through to false.
	 */
	private static boolean isInsideTableRow(RSReportContPtr ptr, int beginRow, int endRow, RSContentElemPtr selElPtr)
	{
		RSContentEdge ce = ContextHelper.tryGetEdge(ptr, selElPtr);
		if (ce != null)
			if (!ce.getElemEdge().isTable())
				throw ManipErrors.wrongData();
			else 
				return isInsideTableEdge(ce.getElemEdge().asTable(), beginRow, endRow);
		return false;
	}
	
	private static boolean isInsideTableEdge(RSTableEdge edge, int beginRow, int endRow)
	{
		return InsideHelper.isInsidePos(edge.getRow(), beginRow, endRow);
	}

	/**
	 * Same shape as the table variant, but the edge and both bounds are first turned into
	 * iteration positions with PosHelper.getIterPos.
	 */
	private static boolean isInsideIterRow(RSReportContPtr ptr, RSIterRow beginRow, RSIterRow endRow, RSContentElemPtr selElPtr)
	{
		RSContentEdge ce = ContextHelper.tryGetEdge(ptr, selElPtr);
		if (ce != null)
			if (!ce.getElemEdge().isIter())
				throw ManipErrors.wrongData();
			else 
				return isInsideIterEdge(ce.getElemEdge().asIter(), beginRow, endRow);
		return false;
	}
	
	private static boolean isInsideIterEdge(RSIterEdge edge, RSIterRow beginRow, RSIterRow endRow)
	{
		return InsideHelper.isInsidePos(PosHelper.getIterPos(edge), PosHelper.getIterPos(beginRow), PosHelper.getIterPos(endRow));
	}


	/**
	 * Rows are compared as PosHelper.getGridPos values and the edge's column is not checked, so
	 * any cell in a row within range counts.
	 */
	private static boolean isInsideGridRow(RSReportContPtr ptr, RSIterRow beginRow, RSIterRow endRow, RSContentElemPtr selElPtr)
	{
		RSContentEdge ce = ContextHelper.tryGetEdge(ptr, selElPtr);
		if (ce != null)
			if (!ce.getElemEdge().isGrid())
				throw ManipErrors.wrongData();
			else 
				return isInsideGridEdge(ce.getElemEdge().asGrid(), beginRow, endRow);
		return false;
	}
	
	private static boolean isInsideGridEdge(RSGridEdge edge, RSIterRow beginRow, RSIterRow endRow)
	{
		return InsideHelper.isInsidePos(PosHelper.getGridPos(edge.getRow()), PosHelper.getGridPos(beginRow), PosHelper.getGridPos(endRow));
	}
	

	
}
