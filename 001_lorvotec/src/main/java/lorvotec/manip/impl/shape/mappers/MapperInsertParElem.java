/*
 * Remaps line pointers and carets after a paragraph element is inserted at paragraph offset parPos
 * in the paragraph at pos in context. Line pointers reach mapToplevel through MappingWalker, and
 * only paragraph lines at pos have their offset changed. Carets are handled only when they sit
 * directly in context and inside that paragraph. Any offset at or after parPos moves up by one, so
 * with parPos 4 an offset of 4 becomes 5 and 3 stays.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContextComparator;
import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.manip.impl.shape.intf.PBreakToplevelMapper;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.ParLinePtr;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperInsertParElem implements AllMapper {

    private final int pos;
    private final int parPos;
    private final RSReportContPtr context;

    public MapperInsertParElem(RSReportContPtr context, int pos, int parPos) {
        this.pos = pos;
        this.parPos = parPos;
        this.context = context;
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

    private RSLinePtr mapToplevel(RSLinePtr pBrOrNull) {
        if (pBrOrNull.getPos() != this.pos) {
            return pBrOrNull;
        }
        LineType type = pBrOrNull.getLine();
        // Lines before the element, or lines of other kinds at pos, do not carry a paragraph
        // offset.
        if (!type.isPar()) {
            return pBrOrNull;
        } else {
            ParLinePtr ptr = type.asPar();
            return pBrOrNull.setLine(LineType.createPar(mapParElem(ptr)));
        }
    }

    private ParLinePtr mapParElem(ParLinePtr pPtr) {
        // Offsets before the insert point stay, while the insert point and everything after it
        // shift up by one.
        if (pPtr.getParPos() < this.parPos) {
            return pPtr;
        } else {
            return pPtr.setParPos(pPtr.getParPos() + 1);
        }
    }

    @Override
    public RSCaret map(RSCaret caret) {
        RSCaretPtr sufix = caret.getSufix();
        // Carets whose prefix differs from context are left unchanged.
        if (ContextComparator.isSame(caret.getPrefix(), this.context)) {
            if (sufix.isEmptyContent()) {
                // An empty container cannot hold the paragraph being inserted into, so the caller
                // passed the wrong data.
                throw ManipErrors.wrongData();
            }
            if (!sufix.isInside()) {
                throw ManipErrors.inconsistentSchema();
            }
            RSCaretInsidePtr insidePtr = sufix.asInside();
            if (insidePtr.getPos() != this.pos) {
                // nothing
            } else {
                if (insidePtr.getElemPtr().isPar()) {
                    RSCaretParPtr parPtr = insidePtr.getElemPtr().asPar();
                    // The paragraph-end caret stays at the end, which now includes the new
                    // element.
                    if (parPtr.isParEnd()) {
                        // nothing
                    } else if (parPtr.isInside()){
                        sufix = mapInside(parPtr.asInside());
                    } else {
                        throw ManipErrors.inconsistentSchema();
                    }
                } else if (insidePtr.getElemPtr().isAfterElem() || insidePtr.getElemPtr().isBeforeElem()) {
                    // nothing
                } else {
                    throw ManipErrors.inconsistentSchema();
                }
            }
            caret = caret.setSufix(sufix);
        } else {
            // nothing
        }
        return caret;
    }

    private RSCaretPtr mapInside(RSCaretElemPar caretElemPar) {
        if (caretElemPar.getParPos() >= this.parPos) {
            caretElemPar = caretElemPar.setParPos(caretElemPar.getParPos() + 1);
        }
        // The suffix is rebuilt from this.pos, which equals the caret's position on this path.
        return RSCaretPtr.createInside(RSCaretInsidePtr.create(this.pos, RSCaretElemPtr.createPar(RSCaretParPtr.createInside(caretElemPar))));
    }
}
