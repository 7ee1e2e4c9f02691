/*
 * Shifts page-break line pointers and carets so they stay on the same text after the paragraph at
 * parPos, inside the element at pos of context, is split at character cPos. tryMap hands each
 * pointer to MappingWalker.map with an anonymous PBreakToplevelMapper that calls mapToplevel. map
 * handles only carets whose prefix is the same context, and rewrites their suffix through
 * mapInside. In both paths, paragraphs after parPos move up by one. Positions in the split
 * paragraph at or past cPos move into paragraph parPos+1, with cPos subtracted from their
 * character index.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContextComparator;
import lorvotec.manip.impl.helpers.PageBreakHelper;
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
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperSplitTextInPar implements AllMapper
{
    /**
     * Index of the element holding the split paragraph; pointers and carets at any other index are
     * returned unchanged.
     */
    private final int pos;
    private final int parPos;
    /**
     * Split point as a character index; a position equal to cPos counts as after the split.
     */
    private final int cPos;
    private final RSReportContPtr context;

    public MapperSplitTextInPar(RSReportContPtr context, int pos, int parPos, int cPos)
    {
        this.pos = pos;
        this.parPos = parPos;
        this.cPos = cPos;
        this.context = context;
    }

    @Override
    public RSLinePtr tryMap(RSLinePtr pBrOrNull)
    {
        return MappingWalker.map(pBrOrNull, context, new PBreakToplevelMapper()
        {
            public RSLinePtr tryMap(RSLinePtr pbreak)
            {
                return mapToplevel(pbreak);
            }
        });
    }
    /**
     * Example with parPos 2 and cPos 5: paragraph 1 stays, paragraph 3 becomes 4, paragraph 2 at
     * char 3 stays, and paragraph 2 at char 8 becomes paragraph 3 at char 3.
     */
    private RSLinePtr mapToplevel(RSLinePtr pBr)
    {
        if (pBr.getPos()!=pos)
            return pBr;
        // Before-element pointers are not inside any paragraph, so the split leaves them in place;
        // any other line kind is rejected with wrongData.
        LineType type = pBr.getLine();
        if (type.isPar())
        {
            ParLinePtr pPtr = type.asPar();
            if (pPtr.getParPos()<parPos)
                return pBr;
            else if (pPtr.getParPos()>parPos)
            {
                pPtr = pPtr.setParPos(pPtr.getParPos()+1);
                pBr = pBr.setLine(LineType.createPar(pPtr));
            }
            else
            {
                if (PageBreakHelper.getCharPos(pPtr.getElemPos())<cPos)
                    return pBr;
                else
                {
                    pPtr = pPtr.setParPos(pPtr.getParPos()+1);
                    pPtr = pPtr.setElemPos(PageBreakHelper.addToCharPos(pPtr.getElemPos(), -cPos));
                    pBr = pBr.setLine(LineType.createPar(pPtr));
                }
            }
        }
        else if (type.isBeforeElem())
            return pBr;
        else throw ManipErrors.wrongData(); // grid line, iter line, table line
        return pBr;
    }
    @Override
    public RSCaret map(RSCaret caret)
    {
        RSCaretPtr sufix;
        // A caret in another context is returned untouched; in the same context its suffix must
        // point inside an element, or one of the two errors is thrown.
        RSReportContPtr caretContext = caret.getPrefix();
        sufix = caret.getSufix();
        if (ContextComparator.isSame(caretContext, context))
        {
            if (sufix.isEmptyContent())
                throw ManipErrors.wrongData(); // doit etre à l'interieur de la parag
            if (!sufix.isInside())
                throw ManipErrors.inconsistentSchema();
            RSCaretInsidePtr insidePtr = sufix.asInside();
            if (insidePtr.getPos()==pos)
            {
                // Only a caret inside a paragraph body is remapped; a paragraph-end caret, or one
                // before or after the element, keeps its suffix.
                if (insidePtr.getElemPtr().isPar())
                {
                    RSCaretParPtr parPtr = insidePtr.getElemPtr().asPar();
                    if (!parPtr.isParEnd())
                    {
                        if (!parPtr.isInside())
                            throw ManipErrors.inconsistentSchema();
                        sufix = mapInside(parPtr.asInside());
                    }
                }
                else if (!insidePtr.getElemPtr().isAfterElem() && !insidePtr.getElemPtr().isBeforeElem())
                    throw ManipErrors.inconsistentSchema();
            }
            caret = caret.setSufix(sufix);
        }
        return caret;
    }
    /**
     * Rebuilds the full suffix at pos from the adjusted paragraph pointer. In paragraph parPos the
     * caret must be on text: a non-text element gives wrongData when isOther is true, else
     * inconsistentSchema. Example with parPos 2 and cPos 5: char 5 becomes char 0 of paragraph 3,
     * and char 4 stays in paragraph 2.
     */
    private RSCaretPtr mapInside(RSCaretElemPar caretElemPar)
    {
        if (caretElemPar.getParPos()>parPos)
            caretElemPar = caretElemPar.setParPos(caretElemPar.getParPos()+1);
        else if (caretElemPar.getParPos()==parPos)
        {
            RSParElemPtr parElemPtr = caretElemPar.getParElemPtr();
            RSParTextPtr textPtr;
            if (!parElemPtr.isTextPos())
            {
                if (parElemPtr.isOther()) // graphic ou text img
                    throw ManipErrors.wrongData(); // le caret doit etre dans le texte!
                else throw ManipErrors.inconsistentSchema();
            }
            textPtr = parElemPtr.asTextPos();
            // Equality also moves the caret, so a caret exactly at the split lands at the start of
            // the new paragraph.
            if (textPtr.getCharPos()>=cPos)
            {
                // parPos+1 is used directly because the caret's paragraph equals parPos in this
                // branch.
                caretElemPar = caretElemPar.setParPos(parPos+1);
                parElemPtr = RSParElemPtr.createTextPos(textPtr.setCharPos(textPtr.getCharPos()-cPos));
                caretElemPar = caretElemPar.setParElemPtr(parElemPtr);
            }
        }
        return RSCaretPtr.createInside(RSCaretInsidePtr.create(pos, RSCaretElemPtr.createPar(RSCaretParPtr.createInside(caretElemPar))));
    }
}
