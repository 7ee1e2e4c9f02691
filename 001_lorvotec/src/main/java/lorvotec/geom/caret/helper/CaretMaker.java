/*
 * Builds carets at the start or end of a report part's content straight from the ReportSchema
 * model. The content is found for the part kind, and an empty content gives an empty-content
 * caret. The start descends one level into the first element. A paragraph leads to the left side
 * of its first inline element, or to its end when empty, and any other element leads to a
 * before-element caret. The end is always an after-element caret on the last element, whatever its
 * kind.
 */
package lorvotec.geom.caret.helper;

import lorvotec.geom.common.ContentHelper;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;
import lorvotec.reportschema.selAndPtrs.Side;

import ocean.common.Err;

public class CaretMaker {
    public static RSCaret createAtBeginOfDoc(ReportSchema rs, ReportElemPtr kind) {
        // The kind plus an empty content path addresses the part's top-level content.
        RSReportContPtr ptr = getCaretPrefix(kind);

        final RSContent content = ContentHelper.getContent(rs, kind);

        if (content.getElems().size() == 0) {
            return RSCaret.create(ptr, RSCaretPtr.createEmptyContent(true));
        }

        return createAtBeginOfContentElem(ptr, 0, content.getElems().get(0));
    }

    private static RSCaret createAtBeginOfContentElem(RSReportContPtr ptr, int pos, RSContentElem elem) {
        return RSCaret.create(ptr, RSCaretPtr.createInside(
                RSCaretInsidePtr.create(pos, createAtBeginOfContentElem(elem))
        ));
    }

    /**
     * Iterators are treated like tables and grids and are not entered; an unknown element kind
     * throws the result of Err.errM.
     */
    public static RSCaretElemPtr createAtBeginOfContentElem(RSContentElem elem) {
        if (elem.isPar()) {
            return RSCaretElemPtr.createPar(doCreateAtBeginOfRSParElems(elem.asPar().getElems()));
        } else if (elem.isTable() || elem.isGrid() || elem.isIter() || elem.isPageBr() || elem.isChart()) {
            return RSCaretElemPtr.createBeforeElem();
        } else {
            throw Err.errM(elem);
        }
    }

    private static RSCaretParPtr doCreateAtBeginOfRSParElems(RSParElems elems) {
        if (elems.size() == 0) {
            return RSCaretParPtr.createParEnd();
        }

        return RSCaretParPtr.createInside(RSCaretElemPar.
                create(0, createAtBeginOfParElemKind(elems.get(0).getKind())));
    }

    private static RSParElemPtr createAtBeginOfParElemKind(RSParElemKind kind) {
        if (kind.isText()) {
            // Text starts at character 0 on its left side; the other inline kinds start at their
            // left side.
            return RSParElemPtr.createTextPos(RSParTextPtr.create(0, Side.createLeft()));
        } else if (kind.isExpr() || kind.isImage() || kind.isBr() || kind.isHTab() || kind.isNbsp() || kind.isAnchor()) {
            return RSParElemPtr.createOther(Side.createLeft());
        } else {
            throw Err.errM(kind);
        }
    }

    private static RSReportContPtr getCaretPrefix(ReportElemPtr kind) {
        return RSReportContPtr.create(kind, RSContentPtr.EMPTY);
    }

    public static RSCaret createEndOfDoc(ReportSchema rs, ReportElemPtr kind) {
        RSReportContPtr ptr = getCaretPrefix(kind);

        final RSContent content = ContentHelper.getContent(rs, kind);

        // Both start and end build the empty-content caret with the flag true.
        if (content.getElems().size() == 0) {
            return RSCaret.create(ptr, RSCaretPtr.createEmptyContent(true));
        }

        // Position is the last index: with three elements the caret goes after element 2.
        return createAtEndOfContentElem(ptr, content.getElems().size() - 1, content.getElems().get(content.getElems().size() - 1));
    }

    private static RSCaret createAtEndOfContentElem(RSReportContPtr ptr, int pos, RSContentElem elem) {
        return RSCaret.create(ptr, RSCaretPtr.createInside(
                RSCaretInsidePtr.create(pos, RSCaretElemPtr.createAfterElem()))
        );
    }
}
