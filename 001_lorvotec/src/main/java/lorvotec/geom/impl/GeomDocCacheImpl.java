/*
 * Caches laid-out pages, each keyed by its start line pointer, page number and page count, and
 * keeps at most 50 entries. getPage runs under a monitor: synchronizeCache first empties the cache
 * when the schema, the data or the header-editing mode changes. findPage then looks up an entry.
 * The entry is reused unless the page breaks now give it a different limit; otherwise
 * layoutAndSave calls the Layouter with that page's layout cache and stores the new page.
 */
package lorvotec.geom.impl;

import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.fontms.FontMS;
import lorvotec.geom.intf.GeomDocCache;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.geom.intf.types.GeomDocCacheUnit;
import lorvotec.geom.intf.types.GeomDocCacheUnits;
import lorvotec.geom.intf.types.HeadersLimit;
import lorvotec.geom.intf.types.LBreak;
import lorvotec.geom.intf.types.PageBreaks;
import lorvotec.geom.intf.types.PageLimit;
import lorvotec.geom.intf.types.PageWithNextBreak;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.layout.LayoutCache;
import lorvotec.geom.layout.Layouter;
import lorvotec.reportschema.FirstDirtyPageNr;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.ReportSchema;

import ocean.common.Err;
import ocean.common.Monitor;

public class GeomDocCacheImpl implements GeomDocCache {

  /**
   * Schema and data seen by the previous call; a change in either one empties the page cache.
   */
  private ReportSchema lastRSOrNull = null;

  private GeomDocCacheUnits cache;

  private DataMode lastDataOrNull = null;

  private boolean lastEditHeaders = false;

  /**
   * Once the cache grows past this size, the entry at index 0 is removed.
   */
  private final static int MAX_CACHE_SIZE = 50;

  private LayoutCacheFactory layCacheF;

  /**
   * one layout cache per page, created lazily
   */
  private static class LayoutCacheFactory {

    /**
     * Page count the array was sized for; synchronizeCache replaces the factory when this no
     * longer matches.
     */
    public final int numPages;

    private final LayoutCache[] pageCache;

    public LayoutCacheFactory(int pageCount) {
      numPages = pageCount;
      pageCache = new LayoutCache[pageCount];
    }

    /**
     * pageNo is zero-based here, because callers pass pageNo - 1. A reused cache has its dirty
     * state cleared before it is returned.
     */
    public LayoutCache getLayCache(int pageNo) {
      LayoutCache pc = this.pageCache[pageNo];
      if (pc == null) {
        pc = LayoutCache.create();
        this.pageCache[pageNo] = pc;
      } else {
        pc.clearDirty();
      }
      return pc;

    }

  }

  private final TextMetrics tm;

  /**
   * getPage holds this monitor while it reads and replaces the cache and factory fields.
   */
  private final Monitor lock = new Monitor();

  public GeomDocCacheImpl(FontMS fms) {
    cache = GeomDocCacheUnits.EMPTY;
    layCacheF = new LayoutCacheFactory(0);
    tm = new TextMetrics(fms);
  }

  @Override
  public PageWithNextBreak getPage(ReportWithData rd, RSLinePtr ptr, int pageNo, int pagesCount, PageBreaks pbreaks,
      boolean editHeaderFooter) {
    PageWithNextBreak pwnb;

    synchronized (lock) {
      synchronizeCache(rd, pagesCount, editHeaderFooter);

      int ix = findPage(pageNo, ptr, pagesCount, pbreaks.getFirstDirty());

      PageWithNextBreak page;
      if (ix == -1) {
        page = layoutAndSave(rd, ptr, pageNo, pagesCount, pbreaks, editHeaderFooter);
      } else {
        GeomDocCacheUnit entry = cache.get(ix);
        page = entry.getPage();
        // A cached page is laid out again when the breaks now give it a limit other than the one
        // stored with it.
        if (limitsDiffer(page, pageNo, pbreaks)) {
          page = layoutAndSave(rd, ptr, pageNo, pagesCount, pbreaks, editHeaderFooter);
        }
      }
      pwnb = page;
    }
    return pwnb;
  }

  private boolean limitsDiffer(PageWithNextBreak page, int pageNo, PageBreaks pbreaks) {
    PageLimit limitOrNull = tryGetPageLimit(pageNo, pbreaks);

    FirstDirtyPageNr dirtyNr = pbreaks.getFirstDirty();

    // While some page is dirty, cached pages are kept as they are; the limits are compared only
    // when no page is dirty.
    if (dirtyNr.isNumber()) {
      return false;
    } else if (dirtyNr.isNone()) {
      return limitOrNull != null && !limitOrNull.eq(page.getLimit());
    } else {
      throw Err.errM(dirtyNr);
    }

  }

  private PageWithNextBreak layoutAndSave(ReportWithData rd, RSLinePtr ptr, int pageNo, int pagesCount,
      PageBreaks pbreaks, boolean editHeaderFooter) {
    PageLimit limitOrNull = tryGetPageLimit(pageNo, pbreaks);

    // Page numbers are one-based, hence pageNo - 1 for the per-page layout cache; the limit may be
    // null for a dirty page.
    PageWithNextBreak page = Layouter.layoutPageWithCache(tm, rd, ptr, pageNo,
        pagesCount, limitOrNull, layCacheF.getLayCache(pageNo - 1), editHeaderFooter);

    cache = cache.add(GeomDocCacheUnit.create(ptr, pageNo, page, pagesCount));
    if (cache.size() > MAX_CACHE_SIZE) {
      cache = cache.remove(0);
    }

    return page;
  }

  private void synchronizeCache(ReportWithData rd, int pagesCount, boolean editHeaderFooter) {

    ReportSchema localLast = lastRSOrNull;
    // A new schema empties the page list but keeps the per-page layout caches; only a change of
    // data below also replaces them.
    if (localLast == null || rd.getReport().eq(localLast) == false) {
      cache = GeomDocCacheUnits.EMPTY;
    }

    if (editHeaderFooter != lastEditHeaders) {
      cache = GeomDocCacheUnits.EMPTY;
      lastEditHeaders = editHeaderFooter;
    }

    DataMode localLastData = lastDataOrNull;
    if (localLastData == null || rd.getData().eq(localLastData) == false) {
      cache = GeomDocCacheUnits.EMPTY;
      layCacheF = new LayoutCacheFactory(pagesCount);
    }

    lastDataOrNull = rd.getData();
    lastRSOrNull = rd.getReport();

    // Even with unchanged data, a new page count needs a factory of matching size.
    if (layCacheF.numPages != pagesCount) {
      layCacheF = new LayoutCacheFactory(pagesCount);
    }
  }

  private PageLimit tryGetPageLimit(int pageNo, PageBreaks pbreaks) {
    PageLimit limitOrNull;
    if (isPageClean(pageNo, pbreaks)) {

      RSLinePtrs ptrs = pbreaks.getPtrs();

      final LBreak nextBreak;
      // Each page boundary has one pointer. With 3 pointers, page 4 is the last page and ends at
      // the end of the document, while page 2 ends at ptrs.get(1).
      if (pageNo == ptrs.size() + 1) {
        // last page
        nextBreak = LBreak.createEnd();
      } else {
        nextBreak = LBreak.createBreak(ptrs.get(pageNo - 1));
      }

      HeadersLimit hfLimit = pbreaks.getHeadersLimits().get(pageNo - 1);

      limitOrNull = PageLimit.create(nextBreak, hfLimit);

    } else {
      limitOrNull = null;
    }

    return limitOrNull;
  }

  private boolean isPageClean(int pageNo, PageBreaks pbreaks) {
    boolean z;
    FirstDirtyPageNr dirty = pbreaks.getFirstDirty();
    if (dirty.isNone()) {
      z = true;
    } else if (dirty.isNumber()) {
      // Pages up to and including the dirty number count as clean: with dirty 3, pages 1 to 3 are
      // clean and page 4 onward is not.
      z = pageNo < dirty.asNumber() + 1;
    } else {
      throw Err.err();
    }
    return z;
  }

  /**
   * find page in cache
   * 
   * @return -1 if not found
   */
  private int findPage(int pageNo, RSLinePtr ptr, int pagesCount, FirstDirtyPageNr firstDirty) {
    for (int i = 0; i < cache.size(); i++) {
      // An entry with the same start pointer but a different page number or count is still
      // returned while some page is dirty. When no page is dirty, such an entry is removed and the
      // search stops, forcing a new layout.
      if (ptr.eq(cache.get(i).getKey())) {
        if (pageNo == cache.get(i).getPageNo() && pagesCount == cache.get(i).getPagesCount()) {
          return i;
        } else if (firstDirty.isNumber()) {
          return i;
        } else if (firstDirty.isNone()) {
          cache = cache.remove(i);
          return -1;
        } else {
          throw Err.errM(firstDirty);
        }
      }
    }
    return -1;
  }

}
