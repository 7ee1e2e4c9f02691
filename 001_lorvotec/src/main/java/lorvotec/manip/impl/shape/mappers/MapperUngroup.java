/*
 * Updates carets and page breaks when the element at pos in context is ungrouped and the element
 * ptr becomes directly reachable at pos. A caret whose path runs through ptr keeps its inner path:
 * the edges leading to ptr's content are stripped, and the next edge is placed at pos in context.
 * Any other caret through pos goes before the element at pos. A page break at pos becomes a
 * before-element line.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.helpers.ContextComparator;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.manip.impl.shape.intf.PBreakToplevelMapper;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperUngroup implements AllMapper {
    private final RSReportContPtr context;
    private final int pos;
    private final RSContentElemPtr ptr;

    public MapperUngroup(RSReportContPtr context, int pos, RSContentElemPtr ptr) {
        this.context = context; this.pos = pos; this.ptr = ptr;
    }

    @Override public RSCaret map(RSCaret caret) {
        RSReportContPtr prefix = caret.getPrefix();
        RSContentEdge edge = ContextHelper.tryGetEdge(prefix, context);
        // Only carets whose context-level edge is at pos are affected.
        if ( edge == null || edge.getPos() != pos ) return caret;
        // isInside checks that the caret passes through ptr's own position and not just through
        // ptr's content.
        if ( isInside(prefix, ptr) ){
            RSContentPtr innerPrefix = getInsidePrefix(prefix.getPtr(), ptr);
            // If ptr's content path has 2 edges and the caret prefix has 4, two edges remain. The
            // first of them is moved to pos so that the path starts directly in context.
            innerPrefix = innerPrefix.put(0, innerPrefix.get(0).setPos(pos));
            return caret.setPrefix(ContextHelper.concatEdges(context, innerPrefix));
        } else return RSCaret.create(context, RSCaretPtr.mkInside(pos, RSCaretElemPtr.createBeforeElem()));
    }

    private static RSContentPtr getInsidePrefix(RSContentPtr prefix, RSContentElemPtr ptr) {
        // n is the depth of ptr's content path. Removing that many leading edges leaves the path
        // from ptr's element downward.
        int n = ptr.getContent().getPtr().size();
        for ( int i=0; i < n; i++ ) prefix = prefix.remove(0);
        return prefix;
    }

    private static boolean isInside(RSReportContPtr prefix, RSContentElemPtr ptr) {
        return isInside(prefix, ptr.getContent()) && isEdgePos(prefix.getPtr(), ptr.getContent().getPtr().size(), ptr.getPos());
    }

    private static boolean isEdgePos(RSContentPtr prefix, int n, int pos) {
        // n < size keeps get(n) in range, and the edge at depth n must be at ptr's position.
        return n < prefix.size() && prefix.get(n).getPos() == pos;
    }

    private static boolean isInside(RSReportContPtr prefix, RSReportContPtr repPtr) {
        // Returns true only when both pointers are of the same report kind and every edge of
        // repPtr's path matches the start of prefix's path.
        if ( !prefix.getKind().eq(repPtr.getKind()) ) return false;
        RSContentPtr prefixEdges = prefix.getPtr();
        RSContentPtr content = repPtr.getPtr();
        if ( prefixEdges.size() < content.size() ) return false;
        for ( int i=0; i < content.size(); i++ ){
            if ( !ContextComparator.isSame(prefixEdges.get(i), content.get(i)) ) return false;
        }
        return true;
    }

    @Override public RSLinePtr tryMap(RSLinePtr pBrOrNull) {
        return MappingWalker.map(pBrOrNull, context, new PBreakToplevelMapper() {
            @Override public RSLinePtr tryMap(RSLinePtr pbreak) {
                return mapToplevel(pbreak);
            }
        });
    }

    private RSLinePtr mapToplevel(RSLinePtr pbreak) {
        // The break's previous line is not carried over.
        if ( pbreak.getPos() == pos ) return RSLinePtr.create(pos, LineType.createBeforeElem());
        else return pbreak;
    }

}
