/*
 * Remaps line pointers and carets after elem is inserted at position pos in the container named by
 * context. Every position at or after pos at that level shifts up by one, both in line pointers
 * and in caret paths. A caret sitting directly in the container either shifts its inside position
 * or, if the container was empty, is placed at the start of the new element.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ContextComparator;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.manip.impl.shape.intf.PBreakToplevelMapper;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperInsertContentElem implements AllMapper {

    private final int pos;
    private final RSReportContPtr context;
    private final RSContentElem elem;

    public MapperInsertContentElem(RSReportContPtr context, int pos, RSContentElem elem) {
        this.pos = pos;
        this.context = context;
        this.elem = elem;
    }

    @Override
    public RSLinePtr tryMap(RSLinePtr pBrOrNull) {
        return MappingWalker.map(pBrOrNull, this.context, new PBreakToplevelMapper() {
            @Override
            public RSLinePtr tryMap(RSLinePtr pbreak) {
                return mapToplevel(pbreak);
            }
        });
    }

    private RSLinePtr mapToplevel(RSLinePtr pbreak) {
        // For example, with pos 3 a pointer at 3 moves to 4, while one at 2 stays.
        if (pbreak.getPos() >= pos) {
            return pbreak.setPos(pbreak.getPos() + 1);
        }
        return pbreak;
    }

    @Override
    public RSCaret map(RSCaret caret) {
        RSReportContPtr caretContext = caret.getPrefix();
        // A non-null edge means the caret goes deeper than context, so only the position of that
        // edge can need shifting.
        RSContentEdge ce = ContextHelper.tryGetEdge(caretContext, this.context);
        RSCaretPtr sufix = caret.getSufix();
        if (ce == null) {
            // No edge and the same context means the caret sits directly in this container's
            // content.
            if (ContextComparator.isSame(caretContext, this.context)) {
                // the displaced area
                if (sufix.isEmptyContent()) {
                    // The container was empty before the insert, so the caret is put at the
                    // beginning of the inserted element.
                    sufix = CaretHelper.createSuffixAtBeginOfContentElem(this.elem, pos);
                } else if (sufix.isInside()) {
                    RSCaretInsidePtr insidePtr = sufix.asInside();
                    // The same threshold as the line pointers, so a caret at pos ends up after the
                    // new element.
                    if (insidePtr.getPos() >= pos) {
                        insidePtr = insidePtr.setPos(insidePtr.getPos() + 1);
                        sufix = RSCaretPtr.createInside(insidePtr);
                    }
                } else {
                    // A suffix at this level must be either empty content or inside an element.
                    throw ManipErrors.inconsistentSchema();
                }
                caret = caret.setSufix(sufix);
            }
        } else {
            if (ce.getPos() >= pos) {
                ce = ce.setPos(ce.getPos() + 1);
                // Writes the shifted edge back at context's depth and keeps the rest of the path.
                caretContext = ContextHelper.setElemEdge(caretContext, this.context, ce);
                caret = caret.setPrefix(caretContext);
            }
        }
        return caret;
    }
}
