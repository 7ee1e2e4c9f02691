/*
 * Numbers the five row bands of grids and iterators in order: header 0, page header 1, detail 2,
 * page footer 3, footer 4. It converts rows and edges to these numbers, turns numbers back into
 * rows, and reports which bands a grid or iterator actually has. Detail is the one band treated as
 * always present. getBegin and getEnd therefore fall back to 2 and return the first and last
 * present band. isValidPosition checks a single band. Grids are queried through their tryGet*
 * calls, iterators through the normal and page parts of their headers. An unknown row or edge
 * raises inconsistentSchema, and an out-of-range position raises wrongData.
 */
package lorvotec.manip.impl.helpers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;

public class PosHelper
{
	/**
	 * Position of the footer band, the highest of the five.
	 */
	public static final int MAX_POS = 4;

	/** @return integer from 0 to MAX_POS */
	public static int getGridPos (RSIterEdge edge)
	{
		if (edge.isHeader ())
			return 0;
		else if (edge.isPageHeader ())
			return 1;
		else if (edge.isDetail () )
			return 2;
		else if (edge.isPageFooter ())
			return 3;
		else if (edge.isFooter ())
			return 4;
		else
			throw ManipErrors.inconsistentSchema ();
	}

	/**
	 * Same numbering as the edge overload; the getIterPos overloads repeat it unchanged.
	 */
	public static int getGridPos (RSIterRow row)
	{
		if (row.isHeader ())
			return 0;
		else if (row.isPageHeader ())
			return 1;
		else if (row.isDetail () )
			return 2;
		else if (row.isPageFooter ())
			return 3;
		else if (row.isFooter ())
			return 4;
		else
			throw ManipErrors.inconsistentSchema ();
	}

	public static int getIterPos (RSIterRow row)
	{
		if (row.isHeader ())
			return 0;
		else if (row.isPageHeader ())
			return 1;
		else if (row.isDetail () )
			return 2;
		else if (row.isPageFooter ())
			return 3;
		else if (row.isFooter ())
			return 4;
		else
			throw ManipErrors.inconsistentSchema ();
	}

	public static int getIterPos (RSIterEdge edge)
	{
		if (edge.isHeader ())
			return 0;
		else if (edge.isPageHeader ())
			return 1;
		else if (edge.isDetail () )
			return 2;
		else if (edge.isPageFooter ())
			return 3;
		else if (edge.isFooter ())
			return 4;
		else
			throw ManipErrors.inconsistentSchema ();
	}

	/**
	 * For example, a grid with only a page header and a normal footer begins at 1.
	 */
	public static int getBegin (RSGrid grid)
	{
		if (grid.tryGetNormalHeader () != null)
			return 0;
		else if (grid.tryGetPageHeader () != null)
			return 1;
		else
			return 2;
	}

	/**
	 * The same grid ends at 4, because the normal footer is checked before the page footer.
	 */
	public static int getEnd (RSGrid grid)
	{
		if (grid.tryGetNormalFooter () != null)
			return 4;
		else if (grid.tryGetPageFooter () != null)
			return 3;
		else
			return 2;
	}

	/**
	 * The parameters list isFoot before isPageFoot, but the checks follow band order. For example,
	 * isPageFoot and isFoot both set give 3. With no flag set, this raises wrongData.
	 */
	public static int getBegin (boolean isHead, boolean isPageHead, boolean isDetail, boolean isFoot, boolean isPageFoot)
	{
		if (isHead)
			return 0;
		else if (isPageHead)
			return 1;
		else if (isDetail)
			return 2;
		else if (isPageFoot)
			return 3;
		else if (isFoot)
			return 4;
		else
			throw ManipErrors.wrongData ();
	}

	/**
	 * Scans from the footer down. For example, isHead and isDetail set give 2.
	 */
	public static int getEnd (boolean isHead, boolean isPageHead, boolean isDetail, boolean isFoot, boolean isPageFoot)
	{
		if (isFoot)
			return 4;
		else if (isPageFoot)
			return 3;
		else if (isDetail)
			return 2;
		else if (isPageHead)
			return 1;
		else if (isHead)
			return 0;
		else
			throw ManipErrors.wrongData ();
	}

	/**
	 * Picks a header or footer band and never returns detail. For example, (true, true) gives 1
	 * and (false, true) gives 3.
	 */
	public static int getPos (boolean isHeader, boolean isPage)
	{
		if (isHeader)
			if (isPage)
				return 1;
			else
				return 0;
		else if (isPage)
			return 3;
		else
			return 4;
	}

	/**
	 * Inverse of getIterPos for a row; any value outside 0..4 raises wrongData.
	 */
	public static RSIterRow setPos (int pos)
	{
		if (pos == 0)
			return RSIterRow.createHeader ();
		else if (pos == 1)
			return RSIterRow.createPageHeader ();
		else if (pos == 2)
			return RSIterRow.createDetail ();
		else if (pos == 3)
			return RSIterRow.createPageFooter ();
		else if (pos == 4)
			return RSIterRow.createFooter ();
		else
			throw ManipErrors.wrongData ();
	}

	/**
	 * Detail is reported valid without looking at the grid.
	 */
	public static boolean isValidPosition (RSGrid gr, int pos)
	{
		if (pos == 0)
			return gr.tryGetNormalHeader () != null;
		else if (pos == 1)
			return gr.tryGetPageHeader () != null;
		else if (pos == 2)
			return true;
		else if (pos == 3)
			return gr.tryGetPageFooter () != null;
		else if (pos == 4)
			return gr.tryGetNormalFooter () != null;
		else
			throw ManipErrors.wrongData ();
	}

	/**
	 * Same checks as the grid overload, read from the iterator's normal and page headers and
	 * footers.
	 */
	public static boolean isValidPosition (RSIter it, int pos)
	{
		if (pos == 0)
			return it.getHeaders ().getNormal ().tryGetHeader () != null;
		else if (pos == 1)
			return it.getHeaders ().getPage ().tryGetHeader () != null;
		else if (pos == 2)
			return true;
		else if (pos == 3)
			return it.getHeaders ().getPage ().tryGetFooter () != null;
		else if (pos == 4)
			return it.getHeaders ().getNormal ().tryGetFooter () != null;
		else
			throw ManipErrors.wrongData ();
	}

	/**
	 * Iterator form of the grid getBegin, with the same fallback to detail.
	 */
	public static int getBegin (RSIter it)
	{
		if (it.getHeaders ().getNormal ().tryGetHeader () != null)
			return 0;
		else if (it.getHeaders ().getPage ().tryGetHeader () != null)
			return 1;
		else
			return 2;
	}

	public static int getEnd (RSIter it)
	{
		if (it.getHeaders ().getNormal ().tryGetFooter () != null)
			return 4;
		else if (it.getHeaders ().getPage ().tryGetFooter () != null)
			return 3;
		else
			return 2;
	}
}
