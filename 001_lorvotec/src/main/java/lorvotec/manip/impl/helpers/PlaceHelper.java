/*
 * Reads and rewrites the pointer parts of an RSPlace, which may be one of five variants: caret,
 * grid vertical line, table cross, table vertical line or chart. Each method tests the variant
 * with the is* checks and unwraps it with the matching as* call. Each setter takes the value
 * returned by the inner set call and wraps it again with the RSPlace.create* factory for the same
 * variant. A caret keeps its content pointer in its prefix and its position in an inside suffix.
 * The other four variants keep both in one element pointer. A place that matches no variant raises
 * inconsistentSchema.
 */
package lorvotec.manip.impl.helpers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class PlaceHelper
{
	/**
	 * Returns the report content a place lies in: the prefix for a caret, otherwise the content
	 * part of the grid, table or chart element pointer.
	 */
	public static RSReportContPtr getPlacePtr (RSPlace place)
	{
		if (place.isCaret ())
			return place.asCaret ().getPrefix ();
		else if (place.isGridVLine ())
			return place.asGridVLine ().getGridPtr ().getContent ();
		else if (place.isTableCross ())
			return place.asTableCross ().getTablePtr ().getContent ();
		else if (place.isTableVLine ())
			return place.asTableVLine ().getTablePtr ().getContent ();
		else if (place.isChart ())
			return place.asChart ().getChartPtr ().getContent ();
		else
			throw ManipErrors.inconsistentSchema ();
	}

	/**
	 * Only an inside suffix carries a position, so a caret with an empty-content suffix raises
	 * wrongData and any other suffix kind raises inconsistentSchema.
	 */
	public static RSPlace setPos (RSPlace place, int pos)
	{
		if (place.isCaret ())
		{
			RSCaretPtr carPtr = place.asCaret ().getSufix ();
			if (carPtr.isEmptyContent ())
				throw ManipErrors.wrongData ();
			else if (carPtr.isInside ())
				return RSPlace.createCaret (place.asCaret ().setSufix (RSCaretPtr.createInside (carPtr.asInside ().setPos (pos))));
			else
				throw ManipErrors.inconsistentSchema ();
		}
		else if (place.isGridVLine ())
		{
			RSContentElemPtr ptr = place.asGridVLine ().getGridPtr ();
			return RSPlace.createGridVLine (place.asGridVLine ().setGridPtr (ptr.setPos (pos)));
		}
		else if (place.isTableCross ())
		{
			RSContentElemPtr ptr = place.asTableCross ().getTablePtr ();
			return RSPlace.createTableCross (place.asTableCross ().setTablePtr (ptr.setPos (pos)));
		}
		else if (place.isTableVLine ())
		{
			RSContentElemPtr ptr = place.asTableVLine ().getTablePtr ();
			return RSPlace.createTableVLine (place.asTableVLine ().setTablePtr (ptr.setPos (pos)));
		}
		else if (place.isChart ())
		{
			RSContentElemPtr ptr = place.asChart ().getChartPtr ();
			return RSPlace.createChart (place.asChart ().setChartPtr (ptr.setPos (pos)));
		}
		else
			throw ManipErrors.inconsistentSchema ();
	}

	/**
	 * Reads the position that setPos writes, with the same caret suffix rules, so getPos(setPos(p,
	 * n)) gives n for any place setPos accepts.
	 */
	public static int getPos (RSPlace place)
	{
		if (place.isCaret ())
		{
			RSCaretPtr carPtr = place.asCaret ().getSufix ();
			if (carPtr.isEmptyContent ())
				throw ManipErrors.wrongData ();
			else if (carPtr.isInside ())
				return carPtr.asInside ().getPos ();
			else
				throw ManipErrors.inconsistentSchema ();
		}
		else if (place.isGridVLine ())
			return place.asGridVLine ().getGridPtr ().getPos ();
		else if (place.isTableCross ())
			return place.asTableCross ().getTablePtr ().getPos ();
		else if (place.isTableVLine ())
			return place.asTableVLine ().getTablePtr ().getPos ();
		else if (place.isChart ())
			return place.asChart ().getChartPtr ().getPos ();
		else
			throw ManipErrors.inconsistentSchema ();
	}

	/**
	 * Swaps only the content pointer: a caret keeps its suffix, and the element-pointer variants
	 * keep their position.
	 */
	public static RSPlace setPlacePtr (RSPlace place, RSReportContPtr newPtr)
	{
		if (place.isCaret ())
		{
			RSCaret caret = place.asCaret ();
			caret = caret.setPrefix (newPtr);
			return RSPlace.createCaret (caret);
		}
		else if (place.isGridVLine ())
		{
			RSContentElemPtr ptr = place.asGridVLine ().getGridPtr ();
			return RSPlace.createGridVLine (place.asGridVLine ().setGridPtr (ptr.setContent (newPtr)));
		}
		else if (place.isTableCross ())
		{
			RSContentElemPtr ptr = place.asTableCross ().getTablePtr ();
			return RSPlace.createTableCross (place.asTableCross ().setTablePtr (ptr.setContent (newPtr)));
		}
		else if (place.isTableVLine ())
		{
			RSContentElemPtr ptr = place.asTableVLine ().getTablePtr ();
			return RSPlace.createTableVLine (place.asTableVLine ().setTablePtr (ptr.setContent (newPtr)));
		}
		else if (place.isChart ())
		{
			RSContentElemPtr ptr = place.asChart ().getChartPtr ();
			return RSPlace.createChart (place.asChart ().setChartPtr (ptr.setContent (newPtr)));
		}
		else
			throw ManipErrors.inconsistentSchema ();
	}

	/**
	 * Null and all non-caret variants give null, so callers can treat null as "not a caret"
	 * without checking the variant first.
	 */
	public static RSCaret tryGetCaret (RSPlace place)
	{
		if (place == null)
			return null;
		else if (place.isGridVLine ())
			return null;
		else if (place.isTableCross ())
			return null;
		else if (place.isTableVLine ())
			return null;
		else if (place.isChart ())
			return null;
		else if (place.isCaret ())
			return place.asCaret ();
		else
			throw ManipErrors.inconsistentSchema ();
	}

	/**
	 * Counterpart of tryGetCaret: a null caret returns place unchanged, so passing tryGetCaret's
	 * result back is accepted for every variant. A non-null caret may only replace a caret place
	 * and needs place to be non-null; the other variants raise wrongData.
	 */
	public static RSPlace setCaret (RSCaret caret, RSPlace place)
	{
		if (caret == null)
			return place;
		else if (place.isCaret ())
			return RSPlace.createCaret (caret);
		else if (place.isGridVLine ())
			throw ManipErrors.wrongData ();
		else if (place.isTableCross ())
			throw ManipErrors.wrongData ();
		else if (place.isTableVLine ())
			throw ManipErrors.wrongData ();
		else if (place.isChart ())
			throw ManipErrors.wrongData ();
		else
			throw ManipErrors.inconsistentSchema ();
	}
}
