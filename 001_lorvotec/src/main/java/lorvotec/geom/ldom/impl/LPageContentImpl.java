/*
 * Selects, for one page, the main content or the header or footer named by a report element
 * pointer. It returns null when that header or footer does not apply to the page number.
 */
package lorvotec.geom.ldom.impl;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.reportschema.selAndPtrs.HeadersPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import ocean.common.Err;

public class LPageContentImpl implements LDOM.LPageContent
{
	private final LDOM.LPageObj page;
	private final ReportElemPtr kind;

	public LPageContentImpl(LDOM.LPageObj page, ReportElemPtr kind)
	{
		this.page = page;
		this.kind = kind;
	}

	@Override
	public LDOM.LPageObj getPage()
	{
		return page;
	}

	public LDOM.ContentRegion tryGetContent()
	{
		ReportElemPtr localKind = kind;

		if(!pageNumMatch(page, localKind))
			return null;

		if(localKind.isMainContent())
			return page.getContent();
		else if(localKind.isFooter())
		{
			// A header or footer that applies to this page must exist in the page layout;
			// otherwise GeomErr fails.
			GeomErr.ensure(page.tryGetFooter() != null);
			return page.tryGetFooter();
		} else if(localKind.isHeader())
		{
			GeomErr.ensure(page.tryGetHeader() != null);
			return page.tryGetHeader();
		} else
			throw Err.errM(kind);
	}

	private boolean pageNumMatch(LDOM.LPageObj layt, ReportElemPtr kind)
	{
		int pageNo = layt.getPageNumber();
		int pagesCount = layt.getNumPages();
		if(kind.isMainContent())
			return true;
		else if(kind.isFooter())
			return pageNumMatch(kind.asFooter(), pageNo, pagesCount);
		else if(kind.isHeader())
			return pageNumMatch(kind.asHeader(), pageNo, pagesCount);
		else
			throw Err.errM(kind);
	}

	private boolean pageNumMatch(HeadersPtr kind, int pageNo, int pagesCount)
	{
		if(kind.isNormal())
		{
			int num = kind.asNormal();
			// Page numbers are zero-based here, and a normal entry numbered past the last page
			// matches every page. For example, with 3 pages, entry 5 matches pages 0 to 2, while
			// entry 1 matches only page 1.
			return num == pageNo || num > (pagesCount - 1);
		} else if(kind.isFirstPage())
			return pageNo == 0;
		else if(kind.isLastPage())
			return pageNo >= pagesCount - 1;
		else
			throw Err.errM(kind);
	}
}
