/*
 * Remaps line pointers and carets after the paragraph at pos + 1 in context is joined onto the
 * paragraph at pos. parLen is added to offsets coming from the joined paragraph. Positions at or
 * before pos stay, and positions after pos + 1 move down by one. Pointers and carets inside the
 * joined paragraph move to pos with their offset increased by parLen. For example, with parLen 5
 * an offset of 2 in the joined paragraph becomes offset 7 at pos. Carets below context are shifted
 * only in their edge position.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContextComparator;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.manip.impl.shape.intf.PBreakToplevelMapper;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperJoinPar implements AllMapper {

    private final int pos;
    private final int parLen;
    private final RSReportContPtr context;

    public MapperJoinPar(RSReportContPtr context, int pos, int parLen) {
        this.pos = pos;
        this.parLen = parLen;
        this.context = context;
    }

    @Override
    public RSLinePtr tryMap(RSLinePtr pBrOrNull) {
        return MappingWalker.map(pBrOrNull, this.context, new PBreakToplevelMapper() {
            @Override
            public RSLinePtr tryMap(RSLinePtr pbreak) {
                return mapToplevel(pbreak);
            };
        });
    }

    private RSLinePtr mapToplevel(RSLinePtr pbreak) {
        // The paragraph at pos and everything before it keep their positions.
        if (pbreak.getPos() <= pos) { // TODO?
            return pbreak;
        }
        // Elements after the joined paragraph close the gap it leaves.
        if (pbreak.getPos() > pos + 1) { // TODO?
            return pbreak.setPos(pbreak.getPos() - 1);
        }
        // pbreak.getPos() == pos + 1
        return pbreak.setPos(pos).setLine(mapNextPar(pbreak.getLine()));
    }

    private LineType mapNextPar(LineType line) {
        if (line.isBeforeElem()) {
            // TODO? after joining, empty paragraph remains. Ignore as above?
            return line;
        }
        if (line.isPar()) {
            // An offset into the joined paragraph becomes an offset into the merged one, after the
            // parLen offsets already at pos.
            return LineType.createPar(line.asPar().setParPos(line.asPar().getParPos() + parLen));
        }
        // Only a paragraph or a before-element line can sit at pos + 1 when two paragraphs are
        // joined.
        throw ManipErrors.wrongData();
    }

    @Override
    public RSCaret map(RSCaret caret) {
        RSCaretPtr sufix = caret.getSufix();
        if (ContextComparator.isSame(caret.getPrefix(), this.context)) {
            if (sufix.isEmptyContent()) {
                // An empty container holds no paragraphs to join, so the caller passed the wrong
                // data.
                throw ManipErrors.wrongData();
            }
            if (!sufix.isInside()) {
                throw ManipErrors.inconsistentSchema();
            }
            RSCaretInsidePtr insidePtr = sufix.asInside();
            // Carets in the joined paragraph at pos + 1 move into the paragraph at pos.
            if (insidePtr.getPos() != pos + 1) {
                // Elements after the joined paragraph move down by one.
                if (insidePtr.getPos() > pos + 1) {
                    sufix = RSCaretPtr.createInside(RSCaretInsidePtr.create(insidePtr.getPos() - 1, insidePtr.getElemPtr()));
                }
            } else {
                if (insidePtr.getElemPtr().isPar()) {
                    RSCaretParPtr parPtr = insidePtr.getElemPtr().asPar();
                    if (parPtr.isParEnd()) {
                        // The end of the joined paragraph is the end of the merged paragraph at pos.
                        sufix = RSCaretPtr.createInside(RSCaretInsidePtr.create(this.pos, insidePtr.getElemPtr()));
                    } else {
                        if (parPtr.isInside()){
                            sufix = mapInside(parPtr.asInside());
                        } else {
                            throw ManipErrors.inconsistentSchema();
                        }
                    }
                } else if (insidePtr.getElemPtr().isAfterElem() || insidePtr.getElemPtr().isBeforeElem()) {
                    // nothing
                } else {
                    throw ManipErrors.inconsistentSchema();
                }
            }
            caret = caret.setSufix(sufix);
        } else {
            // A caret that goes deeper than context only needs its edge shifted when it lies past
            // the joined paragraph.
            RSContentEdge ce = ContextHelper.tryGetEdge(caret.getPrefix(), this.context);
            if (ce != null && ce.getPos() > pos + 1) {
                ce = ce.setPos(ce.getPos() - 1);
                caret = caret.setPrefix(ContextHelper.setElemEdge(caret.getPrefix(), this.context, ce));
            }
        }
        return caret;
    }

    private RSCaretPtr mapInside(RSCaretElemPar caretElemPar) {
        // Always adds parLen, since every offset here belongs to the joined paragraph.
        caretElemPar = caretElemPar.setParPos(caretElemPar.getParPos() + this.parLen);
        return RSCaretPtr.createInside(RSCaretInsidePtr.create(this.pos, RSCaretElemPtr.createPar(RSCaretParPtr.createInside(caretElemPar))));
    }
}
