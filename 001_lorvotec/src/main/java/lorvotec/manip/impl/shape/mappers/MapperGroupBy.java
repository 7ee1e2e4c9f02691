/*
 * Remaps carets and line pointers after the element at pos in context is wrapped in a grid. A
 * caret whose path goes through pos gets a new grid edge inserted at the context's depth. That
 * edge points to column 0, detail row 0 of the grid at pos. The caret's old edge at that depth is
 * re-pointed to position 1 inside the new cell. Line pointers at pos collapse to a before-element
 * pointer at pos.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.manip.impl.shape.intf.PBreakToplevelMapper;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperGroupBy implements AllMapper { // TODO?
    private final RSReportContPtr context;
    private final int pos;

    public MapperGroupBy(RSReportContPtr context, int pos) {
        this.context = context;
        this.pos = pos;
    }

    @Override
    public RSCaret map(RSCaret caret) {
        RSReportContPtr prefix = caret.getPrefix();
        // A null edge means the caret does not descend below context, so the wrapping does not
        // touch it.
        RSContentEdge edge = ContextHelper.tryGetEdge(prefix, this.context);
        if (edge == null) {
            return caret;
        }
        if (edge.getPos() == this.pos) {
            // The context's edge count is the index of the caret's edge for the level just below
            // context.
            int depth = this.context.getPtr().size();
            // The wrapped content now sits at position 1 inside the new cell.
            edge = prefix.getPtr().get(depth).setPos(1);
            prefix = ContextHelper.putEdge(prefix, depth, edge);
            RSContentEdge gridDetailEdge = RSContentEdge.create(this.pos, RSContentElemEdge.mkGrid(0, RSIterEdge.createDetail(0)));
            // The grid edge goes in at the same depth, ahead of the re-pointed edge. So the caret
            // path reads context, grid at pos column 0 detail row 0, then position 1.
            prefix = ContextHelper.insertEdge(prefix, depth, gridDetailEdge);
            return caret.setPrefix(prefix);
        }
        return caret;
    }

    @Override
    public RSLinePtr tryMap(RSLinePtr pBrOrNull) {
        return MappingWalker.map(pBrOrNull, this.context, new PBreakToplevelMapper() {
                @Override
                public RSLinePtr tryMap(RSLinePtr pbreak) {
                    return MapperGroupBy.this.mapToplevel(pbreak);
                };
            });
    }

    private RSLinePtr mapToplevel(RSLinePtr pbreak) {
        if (pbreak.getPos() == this.pos) {
            // Any inner position at pos is discarded and replaced by a pointer before the element
            // at pos.
            return RSLinePtr.create(this.pos, LineType.createBeforeElem());
        }
        return pbreak;
    }
}
