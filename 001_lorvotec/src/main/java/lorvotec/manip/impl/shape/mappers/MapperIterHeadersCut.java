/*
 * Remaps carets after a header or footer region, normal or page, is cut from the iter element at
 * pos in context. Line pointers pass through unchanged. A caret whose path runs through the iter's
 * row region matching the isHeader/isPage flags moves to a point just before the iter element at
 * pos in context. Every other caret is returned as is.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.helpers.PosHelper;
import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperIterHeadersCut implements AllMapper {

    private final boolean isHeader;
    private final boolean isPage;
    /**
     * Region code that PosHelper derives from the two flags.
     */
    private final int cutPos;
    private final int pos;
    private final RSIter it;
    private final RSReportContPtr context;

    public MapperIterHeadersCut(RSReportContPtr context, int pos, RSIter it, boolean isHeader, boolean isPage) {
        this.pos = pos;
        this.isHeader = isHeader;
        this.isPage = isPage;
        this.it = it;
        this.context = context;
        this.cutPos = PosHelper.getPos(isHeader, isPage);
    }

    @Override
    public RSLinePtr tryMap(RSLinePtr pBrOrNull) {
        return pBrOrNull;
    }

    @Override
    public RSCaret map(RSCaret caret) {
        // Pointer to the iter element itself, so the lookup returns the caret's edge into it.
        RSContentElemPtr elemPtr = RSContentElemPtr.create(context, pos);
        RSReportContPtr caretContext = caret.getPrefix();
        RSContentEdge ce = ContextHelper.tryGetEdge(caretContext, elemPtr);
        // A null edge means the caret is outside this iter.
        if (ce == null) {
            return caret;
        }
        if (ce.getPos() != pos) {
            throw ManipErrors.internalError(); // this shouldn't
        }
        if (ce.getElemEdge().isIter()) {
            RSIterEdge ie = ce.getElemEdge().asIter();
            // The same region check as for grids. Only carets inside the cut region move.
            if (PosHelper.getGridPos(ie) == PosHelper.getPos(isHeader, isPage)) {
                // The caret's deeper path is dropped entirely. It becomes a caret in context,
                // before the element at pos.
                return RSCaret.create(context, RSCaretPtr.createInside(RSCaretInsidePtr.create(pos, RSCaretElemPtr.createBeforeElem())));
            }
            return caret;
        } if (ce.getElemEdge().isGrid() || ce.getElemEdge().isTable()) {
            throw ManipErrors.wrongData();
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }
}
