/*
 * Decides whether a caret falls within a selection. Caret selections answer false, while grid,
 * iteration and table selections go to InsideCommon with the caret's prefix. Normal selections are
 * handled here. When begin and end share one content position, the caret is compared element by
 * element inside that position. Otherwise the caret is inside if the begin-bound test, the
 * end-bound test or a between test on the two content positions succeeds. Paragraph bounds are
 * compared first by paragraph element index and then by character offset, and paragraph ends get
 * special treatment.
 */
package lorvotec.manip.impl.complex.cutandpaste.inside;

import lorvotec.manip.impl.complex.cutandpaste.helpers.InsideHelper;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class InsideCaretChecker {
    public static boolean isInsideCaret(RSCaret caret, RSSel sel) {
        if (sel.isCaret()) {
            // Если мы работаем в месте, то все будет решаться по местам
            return false;
        }

        if (sel.isGrid()) {
            return InsideCommon.isInsideGridSelPtr(caret.getPrefix(), sel.asGrid());
        }

        if (sel.isIter()) {
            return InsideCommon.isInsideIterSelPtr(caret.getPrefix(), sel.asIter());
        }

        if (sel.isTable()) {
            return InsideCommon.isInsideTableSelPtr(caret.getPrefix(), sel.asTable());
        }

        if (sel.isNormal()) {
            return isInsideNormalSel(caret, sel.asNormal());
        }

        throw ManipErrors.inconsistentSchema();
    }

    /**
     * The three tests are OR-ed, so matching only the begin side or only the end side is enough
     * for the caret to count as inside.
     */
    private static boolean isInsideNormalSel(RSCaret caret, RSNormalSel sel) {
        RSReportContPtr selContext = sel.getContext();
        if (sel.getBegin().getPos() == sel.getEnd().getPos()) {
            return isInsideNormalSelPtr(caret, sel.getBegin(), sel.getEnd(), selContext);
        }

        return
                isInsideSelPtr(caret, sel.getBegin(), selContext, true) ||
                isInsideSelPtr(caret, sel.getEnd(), selContext, false) ||
                // Часть
                isBetween(caret, sel.getBegin().getPos(), sel.getEnd().getPos(), selContext);
    }

    /**
     * Handles a selection confined to the single content element at begin.getPos(). Non-paragraph
     * element kinds defer to InsideCommon. For a paragraph, the caret must pass the
     * inside-or-equal test against that element, and then its paragraph pointer is compared
     * against both bounds.
     */
    private static boolean isInsideNormalSelPtr(RSCaret caret, RSSelPtr begin, RSSelPtr end, RSReportContPtr selContext) {
        if (begin.getPos() != end.getPos()) {
            throw ManipErrors.wrongData();
        }

        RSContentElemPtr selPtr = RSContentElemPtr.create(selContext, begin.getPos());

        RSReportContPtr prefix = caret.getPrefix();

        RSSelElemPtr beginSeptr = begin.getElemPtr();
        RSSelElemPtr endSeptr = end.getElemPtr();

        if (beginSeptr.isGridRow() || beginSeptr.isIter() || beginSeptr.isPageBr() || beginSeptr.isTableRow()
        || beginSeptr.isChart()) {
            return InsideCommon.isInsideNormalSelPtr(prefix, begin, end, selContext);
        }

        if (beginSeptr.isPar()) {
            // A caret with an empty-content suffix has no paragraph position, so it cannot be
            // within text selected inside a paragraph.
            if (caret.getSufix().isEmptyContent()) {
                return false;
            }
            if (caret.getSufix().isInside()) {
                RSCaretInsidePtr cPtr = caret.getSufix().asInside();
                RSContentElemPtr caretPtr = RSContentElemPtr.create(caret.getPrefix(), cPtr.getPos());
                // The caret's content element must pass ContextHelper.isInsideOrEqal against the
                // selected element; otherwise paragraph positions from unrelated elements would be
                // compared.
                if (!ContextHelper.isInsideOrEqal(caretPtr, selPtr)) {
                    return false;
                }
                // Begin and end share one position, so both must be paragraph pointers; a mismatch
                // is treated as bad data.
                if (!endSeptr.isPar()) {
                    throw ManipErrors.wrongData();
                }
                return isInsideNormalPar(cPtr.getElemPtr(), beginSeptr.asPar(), endSeptr.asPar());
            }
            throw ManipErrors.inconsistentSchema();
        }

        throw ManipErrors.inconsistentSchema();
    }

    /**
     * Caret pointers before or after an element are rejected. A caret at a paragraph end is inside
     * only when the selection's end is also the paragraph end, because a text or other-element end
     * stops before it. A caret inside the paragraph goes on to index comparison.
     */
    private static boolean isInsideNormalPar(RSCaretElemPtr caretPtr, RSSelParPtr beginParPtr, RSSelParPtr endParPtr) {
        if (caretPtr.isAfterElem() || caretPtr.isBeforeElem()) {
            throw ManipErrors.wrongData();
        }
        if (caretPtr.isPar()) {
            RSCaretParPtr cParPtr = caretPtr.asPar();
            if (cParPtr.isParEnd()) {
                if (endParPtr.isParEnd()) {
                    // Ни одной из параграфных
                    // Точек нет между двишек
                    return true;
                }
                if (endParPtr.isOtherElem()) {
                    return false;
                }
                if (endParPtr.isTextElem()) {
                    return false;
                }
                throw ManipErrors.inconsistentSchema();
            }
            if (cParPtr.isInside()) {
                RSCaretElemPar carParElemPtr = cParPtr.asInside();
                return isInsideNormalPar(carParElemPtr, beginParPtr, endParPtr);
            }
            throw ManipErrors.inconsistentSchema();
        }
        throw ManipErrors.inconsistentSchema();
    }

    /**
     * Compares paragraph element indexes. A paragraph-end bound yields -1 from getPos and is
     * replaced by carPos + 1, one past the caret. Example: begin at element 2, end at the
     * paragraph end, caret at 5. Then endPos becomes 6, the caret matches neither bound, and 5 > 2
     * and 5 < 6 give true.
     */
    private static boolean isInsideNormalPar(RSCaretElemPar carParElemPtr, RSSelParPtr beginParPtr, RSSelParPtr endParPtr) {
        int begPos = getPos(beginParPtr);
        int endPos = getPos(endParPtr);
        int carPos = carParElemPtr.getParPos();

        if (begPos == -1) {
            begPos = carPos + 1;
        }
        if (endPos == -1) {
            endPos = carPos + 1;
        }

        if ((begPos == endPos) && (begPos == carPos)) {
            // Два случая либо буфер в одном элементе
            // Либо отдельно в каждом
            return isInsideNormalParElem(carParElemPtr, beginParPtr, endParPtr);
        }
        if (carPos == begPos) {
            // Отдельно в начале
            return isInsideParElem(carParElemPtr, beginParPtr, true);
        }
        if (carPos == endPos) {
            // Отдельно в конце
            return isInsideParElem(carParElemPtr, endParPtr, false);
        }
        return (carPos > begPos) && (carPos < endPos);
    }

    /**
     * Tests the caret against one bound that shares its paragraph element index. As a begin, a
     * paragraph-end bound excludes everything; as an end, it includes everything. Other elements
     * compare by index only, and text elements also compare character offsets when the indexes
     * match.
     */
    private static boolean isInsideParElem(RSCaretElemPar carParElemPtr, RSSelParPtr selParPtr, boolean begin) {
        if (selParPtr.isParEnd()) {
            if (begin) {
                return false;
            }
            return true;
        }
        if (selParPtr.isOtherElem()) {
            return isInsidePar(carParElemPtr, selParPtr.asOtherElem(), begin);
        }
        if (selParPtr.isTextElem()) {
            return isInsidePar(carParElemPtr, selParPtr.asTextElem(), begin);
        }
        throw ManipErrors.inconsistentSchema();
    }

    /**
     * Both bounds and the caret must share one element index, which is checked first. A non-text
     * caret element counts as inside outright. For text, the caret offset must lie in the
     * inclusive range; for example, bounds 3 to 7 with a caret at 7 give true.
     */
    private static boolean isInsideNormalParElem(RSCaretElemPar carParElemPtr, RSSelParPtr beginParPtr, RSSelParPtr endParPtr) {
        if ((getPos(beginParPtr) != getPos(endParPtr)) || (getPos(endParPtr) != carParElemPtr.getParPos())) {
            throw ManipErrors.wrongData();
        }

        if (carParElemPtr.getParElemPtr().isOther()) {
            if (!beginParPtr.isOtherElem() || !endParPtr.isOtherElem()) {
                throw ManipErrors.wrongData();
            }
            return true;
        }

        if (carParElemPtr.getParElemPtr().isTextPos()) {
            if (!beginParPtr.isTextElem() || !endParPtr.isTextElem()) {
                throw ManipErrors.wrongData();
            }
            int carPos = carParElemPtr.getParElemPtr().asTextPos().getCharPos();
            int beginPos = beginParPtr.asTextElem().getCharPos();
            int endPos = endParPtr.asTextElem().getCharPos();

            return InsideHelper.isInsidePos(carPos, beginPos, endPos);
        }

        throw ManipErrors.inconsistentSchema();
    }

    /**
     * Returns the paragraph element index a bound refers to, or -1 for a paragraph end, which
     * isInsideNormalPar then replaces by carPos + 1.
     */
    private static int getPos(RSSelParPtr parPtr) {
        if (parPtr.isParEnd()) {
            return -1;
        }
        if (parPtr.isOtherElem()) {
            return parPtr.asOtherElem();
        }
        if (parPtr.isTextElem()) {
            return parPtr.asTextElem().getParElemPos();
        }
        throw ManipErrors.inconsistentSchema();
    }

    /**
     * Builds content pointers for both selection positions and asks ContextHelper whether the
     * caret lies between them. An empty-content caret is tested by its prefix alone, and an inside
     * caret by its prefix plus its content position.
     */
    private static boolean isBetween(RSCaret caret, int begin, int end, RSReportContPtr selContext) {
        RSContentElemPtr beginPtr = RSContentElemPtr.create(selContext, begin);
        RSContentElemPtr endPtr = RSContentElemPtr.create(selContext, end);

        if (caret.getSufix().isEmptyContent()) {
            return ContextHelper.isBetween(caret.getPrefix(), beginPtr, endPtr);
        }

        if (caret.getSufix().isInside()) {
            RSContentElemPtr caretPtr = RSContentElemPtr.create(caret.getPrefix(), caret.getSufix().asInside().getPos());

            return ContextHelper.isBetween(caretPtr, beginPtr, endPtr);
        }

        throw ManipErrors.inconsistentSchema();
    }

    /**
     * Tests one bound of a selection that spans several positions. The begin flag makes the
     * comparison at-or-after for a start and at-or-before for an end. Non-paragraph element kinds
     * defer to InsideCommon, and paragraph bounds require the caret to pass the inside-or-equal
     * test against the bound's element.
     */
    private static boolean isInsideSelPtr(RSCaret caret, RSSelPtr ptr, RSReportContPtr selContext, boolean begin) {
        RSContentElemPtr selPtr = RSContentElemPtr.create(selContext, ptr.getPos());

        RSReportContPtr prefix = caret.getPrefix();

        RSSelElemPtr septr = ptr.getElemPtr();

        if (septr.isGridRow() || septr.isIter() || septr.isPageBr() ||
                septr.isTableRow() || septr.isTableRow()  || septr.isChart()
        ) {
            return InsideCommon.isInsideSelPtr(prefix, ptr, selContext, begin);
        }

        if (septr.isPar()) {
            if (caret.getSufix().isEmptyContent()) {
                return false;
            }
            if (caret.getSufix().isInside()) {
                RSCaretInsidePtr cPtr = caret.getSufix().asInside();
                RSContentElemPtr caretPtr = RSContentElemPtr.create(caret.getPrefix(), cPtr.getPos());
                if (!ContextHelper.isInsideOrEqal(caretPtr, selPtr)) {
                    return false;
                }
                return isInsidePar(cPtr.getElemPtr(), septr.asPar(), begin);
            }
            throw ManipErrors.inconsistentSchema();
        }

        throw ManipErrors.inconsistentSchema();
    }

    /**
     * A caret at a paragraph end passes any begin bound, since it sits after all text. It passes
     * an end bound only when that bound is also the paragraph end.
     */
    private static boolean isInsidePar(RSCaretElemPtr elemPtr, RSSelParPtr selParPtr, boolean begin) {
        if (elemPtr.isAfterElem() || elemPtr.isBeforeElem()) {
            throw ManipErrors.wrongData();
        }
        if (elemPtr.isPar()) {
            RSCaretParPtr cParPtr = elemPtr.asPar();
            if (cParPtr.isParEnd()) {
                if (begin) {
                    return true;
                }
                if (selParPtr.isParEnd()) {
                    // Ни одной из точек нет между двишек
                    return true;
                }
                if (selParPtr.isOtherElem()) {
                    return false;
                }
                if (selParPtr.isTextElem()) {
                    return false;
                }
                throw ManipErrors.inconsistentSchema();
            }
            if (cParPtr.isInside()) {
                RSCaretElemPar carParElemPtr = cParPtr.asInside();
                return isInsideParElem(carParElemPtr, selParPtr, begin);
            }
            throw ManipErrors.inconsistentSchema();
        }
        throw ManipErrors.inconsistentSchema();
    }

    /**
     * Index-only comparison: for a start bound at element 4, caret indexes 4 and above pass; for
     * an end bound at 4, indexes up to 4 pass.
     */
    private static boolean isInsidePar(RSCaretElemPar carParElemPtr, int elemPos, boolean begin) {
        int caretPos = carParElemPtr.getParPos();

        if (begin) {
            return caretPos >= elemPos;
        }

        return caretPos <= elemPos;
    }

    /**
     * Different element indexes decide by index alone. On the same index, the caret must be a text
     * position, and character offsets decide, inclusive on both sides.
     */
    private static boolean isInsidePar(RSCaretElemPar carParElemPtr, RSSelTextPtr selTextPtr, boolean begin) {
        int elemPos = selTextPtr.getParElemPos();
        int caretPos = carParElemPtr.getParPos();

        if (elemPos != caretPos) {
            return isInsidePar(carParElemPtr, elemPos, begin);
        }

        int selCharPos = selTextPtr.getCharPos();

        RSParElemPtr carElemPtr = carParElemPtr.getParElemPtr();
        // A non-text caret element at the same index as a text bound is treated as bad data.
        if (carElemPtr.isOther()) {
            throw ManipErrors.wrongData();
        }
        if (carElemPtr.isTextPos()) {
            RSParTextPtr carTextPtr = carElemPtr.asTextPos();
            int carCharPos = carTextPtr.getCharPos();

            if (begin) {
                return carCharPos >= selCharPos;
            }
            return carCharPos <= selCharPos;
        }
        throw ManipErrors.inconsistentSchema();
    }
}
