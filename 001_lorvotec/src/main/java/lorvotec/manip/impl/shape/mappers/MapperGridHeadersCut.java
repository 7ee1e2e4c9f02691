/*
 * Remaps carets after a header or footer region, normal or page, is cut from the grid element at
 * pos in context. Line pointers pass through unchanged. A caret whose path runs through that
 * grid's row region matching the isHeader/isPage flags is moved to the start of a cell in the same
 * column. Its row becomes the counterpart region if the grid has one, otherwise a detail row with
 * the same index. Every other caret is returned as is.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.helpers.PosHelper;
import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

import ocean.common.Err;

public class MapperGridHeadersCut implements AllMapper {

    private final boolean isHeader;
    private final boolean isPage;
    /**
     * Region code that PosHelper derives from the two flags.
     */
    private final int cutPos;
    private final int pos;
    private final RSGrid gr;
    private final RSReportContPtr context;

    public MapperGridHeadersCut(RSReportContPtr context, int pos, RSGrid gr, boolean isHeader, boolean isPage) {
        this.pos = pos;
        this.isHeader = isHeader;
        this.isPage = isPage;
        this.gr = gr;
        this.context = context;
        this.cutPos = PosHelper.getPos(isHeader, isPage);
    }

    @Override
    public RSLinePtr tryMap(RSLinePtr pBrOrNull) {
        return pBrOrNull;
    }

    @Override
    public RSCaret map(RSCaret caret) {
        // Pointer to the grid element itself, so the lookup finds the edge one level below
        // context.
        RSContentElemPtr elemPtr = RSContentElemPtr.create(context, pos);
        RSReportContPtr caretContext = caret.getPrefix();
        // A null edge means the caret does not pass through this grid, so it is unaffected.
        RSContentEdge ce = ContextHelper.tryGetEdge(caretContext, elemPtr);
        if (ce == null) {
            return caret;
        }
        if (ce.getPos() != pos) {
            throw ManipErrors.internalError(); // this shouldn't
        }
        if (ce.getElemEdge().isGrid()) {
            RSGridEdge ge = ce.getElemEdge().asGrid();
            RSIterEdge ie = ge.getRow();
            // Only carets in the cut region move. Carets in other row regions keep their edges.
            if (PosHelper.getGridPos(ie) == PosHelper.getPos(isHeader, isPage)) {
                // Keeps the caret's column and maps only the row kind, so the caret lands at the
                // start of the matching cell in the surviving rows.
                return CaretHelper.createCaretAtBeginOfGridCell(context, this.gr, pos, ge.getCol(), toDetailEdge(ie));
            }
            return caret;
        } if (ce.getElemEdge().isIter() || ce.getElemEdge().isTable()) {
            throw ManipErrors.wrongData();
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Keeps the row index and swaps only the row kind. A header row becomes a page header row when
     * the grid has a page header, and vice versa. A footer row likewise becomes a page footer row,
     * and vice versa. Any row without a counterpart falls through to a detail row. For example,
     * header row 2 gives page header row 2 when a page header exists, else detail row 2.
     */
    private RSIterEdge toDetailEdge(RSIterEdge ie) {
        int row;
        if (ie.isDetail()) {
            row = ie.asDetail();
        } else if (ie.isHeader()) {
            row = ie.asHeader();
            if (this.gr.tryGetPageHeader() != null) {
                return RSIterEdge.createPageHeader(row);
            }
        } else if (ie.isFooter()) {
            row = ie.asFooter();
            if (this.gr.tryGetPageFooter() != null) {
                return RSIterEdge.createPageFooter(row);
            }
        } else if (ie.isPageHeader()) {
            row = ie.asPageHeader();
            if (this.gr.tryGetNormalHeader() != null) {
                return RSIterEdge.createHeader(row);
            }
        } else if (ie.isPageFooter()) {
            row = ie.asPageFooter();
            if (this.gr.tryGetNormalFooter() != null) {
                return RSIterEdge.createFooter(row);
            }
        } else {
            // Any row kind not listed here is reported with the edge itself.
            throw Err.errM(ie);
        }
        return RSIterEdge.createDetail(row);
    }
}
