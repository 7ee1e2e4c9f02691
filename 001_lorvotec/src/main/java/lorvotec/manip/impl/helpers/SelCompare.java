/*
 * Orders selection pointers within a report. The comparison works level by level: first the
 * top-level position, then the element pointer. Both element pointers must be of the same kind, or
 * wrongData is raised. Iterator rows compare by band order, table rows by index, and paragraphs by
 * element index and then character. Chart and page-break pointers never count as less.
 * isLessOrEqual adds the eq check to isLess.
 */
package lorvotec.manip.impl.helpers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSelTextPtr;

import ocean.common.Err;

public class SelCompare
{
	public static boolean isLessOrEqual (RSSelPtr begin, RSSelPtr end)
	{
		return isLess (begin, end) || begin.eq (end);
	}

	public static boolean isLess (RSSelPtr begin, RSSelPtr end)
	{
		if (begin.getPos () < end.getPos ())
			return true;
		else if (begin.getPos () > end.getPos ())
			return false;
		else
			return isLess (begin.getElemPtr (), end.getElemPtr ());
	}

	/**
	 * Reached only when both top-level positions are equal. Any kind not listed raises
	 * inconsistentSchema.
	 */
	private static boolean isLess (RSSelElemPtr begin, RSSelElemPtr end)
	{
		if (begin.isGridRow ())
		{
			if (! end.isGridRow ())
				throw ManipErrors.wrongData ();
			return isLess (begin.asGridRow (), end.asGridRow ());
		}
		else if (begin.isIter ())
		{
			if (! end.isIter ())
				throw ManipErrors.wrongData ();
			return isLess (begin.asIter (), end.asIter ());
		}
		else if (begin.isTableRow ())
		{
			if (! end.isTableRow ())
				throw ManipErrors.wrongData ();
			return begin.asTableRow () < end.asTableRow ();
		}
		else if (begin.isChart ())
			return false;
		else if (begin.isPageBr ())
			return false;
		else if (begin.isPar ())
		{
			if (end.isGridRow () || end.isIter () || end.isPageBr () || end.isTableRow () || end.isChart ())
				throw ManipErrors.wrongData ();
			return isLess (begin.asPar (), end.asPar ());
		}
		else
			throw ManipErrors.inconsistentSchema ();
	}

	/**
	 * The band-order comparisons all go through ord, so they agree with PosHelper's numbering.
	 */
	public static boolean isLess (RSIterRow x, RSIterRow y)
	{
		return ord (x) < ord (y);
	}

	public static boolean isLessOrEqual (RSIterRow x, RSIterRow y)
	{
		return ord (x) <= ord (y);
	}

	public static boolean isGreater (RSIterRow x, RSIterRow y)
	{
		return ord (x) > ord (y);
	}

	public static boolean isGreaterOrEqual (RSIterRow x, RSIterRow y)
	{
		return ord (x) >= ord (y);
	}

	/**
	 * An unknown row kind raises Err.errM instead of a ManipErrors value.
	 */
	private static int ord (RSIterRow x)
	{
		if (x.isHeader ())
			return 0;
		else if (x.isPageHeader ())
			return 1;
		else if (x.isDetail ())
			return 2;
		else if (x.isPageFooter ())
			return 3;
		else if (x.isFooter ())
			return 4;
		else
			throw Err.errM (x);
	}

	/**
	 * The paragraph end sorts after every element. An other element and a text element compare by
	 * element index only. For example, other element 2 against text at element 2 gives false, and
	 * any unmatched pair of kinds falls through to false.
	 */
	private static boolean isLess (RSSelParPtr begin, RSSelParPtr end)
	{
		if (begin.isParEnd ())
			return false;
		else if (begin.isOtherElem ())
		{
			if (end.isParEnd ())
				return true;
			else if (end.isOtherElem ())
				return begin.asOtherElem () < end.asOtherElem ();
			else if (end.isTextElem ())
				return begin.asOtherElem () < end.asTextElem ().getParElemPos ();
		}
		else if (begin.isTextElem ())
		{
			if (end.isParEnd ())
				return true;
			else if (end.isOtherElem ())
				return begin.asTextElem ().getParElemPos () < end.asOtherElem ();
			else if (end.isTextElem ())
				return isLess (begin.asTextElem (), end.asTextElem ());
		}

		return false;
	}

	/**
	 * Within the same element, the character decides. For example, element 1 at character 5 is
	 * less than element 1 at character 7.
	 */
	private static boolean isLess (RSSelTextPtr begin, RSSelTextPtr end)
	{
		if (begin.getParElemPos () < end.getParElemPos ())
			return true;
		else if (begin.getParElemPos () > end.getParElemPos ())
			return false;
		else
			return begin.getCharPos () < end.getCharPos ();
	}
}
