/*
 * Remaps pointers after the set of page headers and footers in the report changes. Page-break
 * pointers pass through unchanged. A caret inside a header or footer moves to the start of the
 * matching header or footer in the new schema, while a caret in the main content is kept. The
 * target is found by turning the old header kind into a page number and then picking the
 * first-page, last-page or per-page variant, depending on what the new schema holds.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.HeadersPtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import ocean.common.Err;

public class MapperChangeHeadersPresence implements AllMapper {

    private final ReportSchema newRS;
    private final int pagesCount;

    public MapperChangeHeadersPresence(ReportSchema newRS, int pagesCount) {
        this.newRS = newRS;
        this.pagesCount = pagesCount;
    }

    @Override
    public RSLinePtr tryMap(RSLinePtr pBrOrNull) {
        return pBrOrNull;
    }

    @Override
    public RSCaret map(RSCaret caret) {
        // Only the kind of the caret's prefix matters here; its position inside the old header is
        // dropped, because the result is a fresh caret at the start of the content.
        RSCaret newCaret = tryFigureHeadersCaret(caret.getPrefix().getKind(), this.newRS, this.pagesCount);
        if (newCaret != null)
            return newCaret;
        return caret;
    }

    private RSCaret tryFigureHeadersCaret(ReportElemPtr oldCaretKind, ReportSchema newRS, int pagesCount) {
        if (oldCaretKind.isMainContent()) {
            return null;
        }
        HeadersPtr ptr;
        if (oldCaretKind.isFooter()) {
            ptr = oldCaretKind.asFooter();
        } else if (oldCaretKind.isHeader()) {
            ptr = oldCaretKind.asHeader();
        } else {
            throw Err.errM(oldCaretKind);
        }
        HeadersPtr newKind = figureHeadersCaretKind(ptr, newRS, pagesCount);
        // Keeps the header-versus-footer side of the old caret and only changes which page variant
        // it points at.
        ReportElemPtr newCaretKind = wrap(newKind, oldCaretKind);
        return getStartCaret(newRS, newCaretKind);
    }

    private RSCaret getStartCaret(ReportSchema report, ReportElemPtr kind) {
        RSContentPtr ptr = RSContentPtr.EMPTY;
        RSReportContPtr prefix = RSReportContPtr.create(kind, ptr);
        RSContent content = ContentHelper.getContent(report, kind);
        RSCaretPtr suffix = CaretHelper.createSuffixAtBeginOfContent(content);
        return RSCaret.create(prefix, suffix);
    }

    private ReportElemPtr wrap(HeadersPtr newKind, ReportElemPtr oldCaretKind) {
        if (oldCaretKind.isMainContent()) {
            throw ManipErrors.internalError();
        }
        if (oldCaretKind.isFooter()) {
            return ReportElemPtr.createFooter(newKind);
        }
        if (oldCaretKind.isHeader()) {
            return ReportElemPtr.createHeader(newKind);
        }
        throw Err.errM(oldCaretKind);
    }

    private HeadersPtr figureHeadersCaretKind(HeadersPtr curCaretKind, ReportSchema rs, int pagesCount) {
        // Example with pagesCount 5: lastPageNo is 4. An old last-page kind gives pageNo 4, which
        // becomes a last-page kind if the new schema has one and normal page 4 otherwise. The
        // first-page test runs first, so with one page (lastPageNo 0) and both variants present,
        // page 0 maps to the first-page kind.
        int lastPageNo = pagesCount - 1;
        int pageNo = getPageNumber(curCaretKind, lastPageNo);
        if (hasFirstPageHF(rs) && pageNo == 0) {
            return HeadersPtr.createFirstPage();
        }
        if (hasLastPageHF(rs) && pageNo >= lastPageNo) {
            return HeadersPtr.createLastPage();
        }
        return HeadersPtr.createNormal(pageNo);
    }

    private int getPageNumber(HeadersPtr curCaretKind, int lastPageNo) {
        if (curCaretKind.isNormal())
            return curCaretKind.asNormal();
        if (curCaretKind.isFirstPage()) {
            return 0;
        }
        if (curCaretKind.isLastPage())
            return lastPageNo;
        throw Err.errM(curCaretKind);
    }

    private boolean hasFirstPageHF(ReportSchema rs) {
        return rs.getHeaders().tryGetFirst() != null;
    }

    private boolean hasLastPageHF(ReportSchema rs) {
        return rs.getHeaders().tryGetLast() != null;
    }


    
}
