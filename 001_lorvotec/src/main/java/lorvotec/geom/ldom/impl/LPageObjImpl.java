/*
 * Holds one laid-out page: its layout record, size, number, total page count, and a report model
 * built from the report data. Content, header and footer regions are created anew on each call,
 * with this page as their root. getContentNode lets those regions find the report content node for
 * the main body, a header or a footer. Margin and orientation are read from the report schema
 * root.
 */
package lorvotec.geom.ldom.impl;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.geom_doc.ContentRgn;
import lorvotec.geom.intf.types.GeomDoc;
import lorvotec.geom.intf.types.LPage;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.rdom.base.Report;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSPageOrient;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import ocean.common.Err;

public class LPageObjImpl implements LDOM.LPageObj {
  private final LPage page;
  private final long h;
  private final long w;
  /**
   * Total number of pages in the document, returned by getNumPages.
   */
  private final int size;
  private final int pageNumber;
  private final Report rdom;

  public LPageObjImpl(ReportWithData rd, LPage page, long h, long w, int pageNumber, int pagesCount) {
    this.page = page;
    this.h = h;
    this.w = w;
    this.size = pagesCount;
    this.pageNumber = pageNumber;
    // Each page object builds its own Report from the data.
    this.rdom = new Report(rd);
  }

  /**
   * Takes the page, size, number and count from the geometry document instead of from separate
   * arguments.
   */
  public LPageObjImpl(ReportWithData rd, GeomDoc geom) {
    page = geom.getPage();
    h = geom.getPageHeight();
    w = geom.getPageWidth();
    size = geom.getPagesCount();
    pageNumber = geom.getPageNumber();
    rdom = new Report(rd);
  }

  public LPage getLPage() {
    return page;
  }

  public LDOM.ContentRegion getContent() {
    return new ContentRegionImpl(getLPage().getContent(), this);
  }

  public LDOM.ContentRegion tryGetHeader() {
    // Header and footer are optional in the layout record, and a null record is returned as null.
    ContentRgn rgn = getLPage().tryGetHeader();
    if (rgn != null)
      return new ContentRegionImpl(rgn, this);
    else
      return null;
  }

  public LDOM.ContentRegion tryGetFooter() {
    ContentRgn rgn = getLPage().tryGetFooter();
    if (rgn != null)
      return new ContentRegionImpl(rgn, this);
    else
      return null;
  }

  public RDOM.ContentNode getContentNode(ReportElemPtr kind) {
    if (kind.isMainContent())
      return getRdom().getRoot().getContent();
    else if (kind.isFooter()) {
      RDOM.ContentNode node = getRdom().getRoot().tryGetFooter(kind.asFooter());
      // A header or footer pointer must resolve to a report node; otherwise GeomErr fails.
      GeomErr.ensure(node != null);
      return node;
    } else if (kind.isHeader()) {
      RDOM.ContentNode node = getRdom().getRoot().tryGetHeader(kind.asHeader());
      GeomErr.ensure(node != null);
      return node;
    } else
      throw Err.errM(kind);
  }

  public long getPageHeight() {
    return h;
  }

  public long getPageWidth() {
    return w;
  }

  @Override
  public int getNumPages() {
    return size;
  }

  public int getPageNumber() {
    return pageNumber;
  }

  public Report getRdom() {
    return rdom;
  }

  @Override
  public RSMargin getMargin() {
    return rdom.getRoot().getRS().getMargin();
  }

  @Override
  public RSPageOrient getPageOrient() {
    return rdom.getRoot().getRS().getPageSize().getOrient();
  }
}
