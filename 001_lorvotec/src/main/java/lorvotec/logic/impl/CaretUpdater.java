/*
 * Repairs a user's caret range against a report with data. Geom repairs the whole range first,
 * then each end is checked on its own. A caret in main content is kept. A caret in a header or
 * footer that points at a numbered page is clamped to the last page in the state's page count.
 * First-page and last-page header or footer carets are kept as they are.
 */
package lorvotec.logic.impl;

import lorvotec.geom.intf.Geom;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.logic.common.ELStateHelper;
import lorvotec.logic.intf.types.ELState;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.HeadersPtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import ocean.common.Err;

public class CaretUpdater {

    private final Geom geom;

    public CaretUpdater(final Geom geom) {
        this.geom = geom;
    }

    public CaretPos repairCaretPos(final ELState els, final ReportWithData rd, CaretPos cp) {
        cp = geom.repairCaretPos(rd, cp);

        final int pagesCount = ELStateHelper.getPagesCount(els);
        final ReportSchema rs = rd.getReport();

        // Both ends go through the same repair independently, so only one end of a range may end
        // up moved.
        cp = cp.setBeg(repairCaret(cp.getBeg(), rs, pagesCount));
        cp = cp.setEnd(repairCaret(cp.getEnd(), rs, pagesCount));

        return cp;
    }

    private RSCaret repairCaret(final RSCaret caret, final ReportSchema rs, final int pagesCount) {
        final ReportElemPtr kind = caret.getPrefix().getKind();

        if (kind.isMainContent()) {
            // nothing to do
            return caret;
        }
        else if (kind.isFooter()) {
            final HeadersPtr newKind = figureNewHeadersCaret(kind.asFooter(), pagesCount);
            return setNewCaretKind(caret, ReportElemPtr.createFooter(newKind));
        }
        else if (kind.isHeader()) {
            final HeadersPtr newKind = figureNewHeadersCaret(kind.asHeader(), pagesCount);
            return setNewCaretKind(caret, ReportElemPtr.createHeader(newKind));
        }
        else {
            throw Err.errM(kind);
        }
    }

    private RSCaret setNewCaretKind(final RSCaret caret, final ReportElemPtr kind) {
        return caret.setPrefix(caret.getPrefix().setKind(kind));
    }

    private HeadersPtr figureNewHeadersCaret(final HeadersPtr kind, final int pagesCount) {
        if (kind.isNormal()) {
            final int pageNo = kind.asNormal();
            // Pages count from zero, so with 3 pages the valid numbers are 0 to 2. A caret on page
            // 5 moves to page 2, while one on page 1 stays where it is.
            if (pageNo > pagesCount - 1) {
                return HeadersPtr.createNormal(pagesCount - 1);
            }
            else {
                return kind;
            }
        }
        else if (kind.isFirstPage() || kind.isLastPage()) {
            // These kinds name no page number, so a change in page count leaves them valid.
            return kind;
        }
        else {
            throw Err.errM(kind);
        }
    }

}
