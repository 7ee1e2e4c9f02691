/*
 * Moves conditional selections taken from pasteContent into content, where the pasted elements
 * start at index contentPosOffset. Grid, grid-cells and table selections only have their position
 * shifted, and iteration selections return null. Normal selections are shifted with one
 * adjustment: an end at a paragraph end on the last pasted element moves to that paragraph's last
 * element when a paragraph follows the pasted block. mapEndPtr checks these conditions and
 * getNewEndPtr builds the new pointer.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGridCondSel;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.document.RSTableCondSel;

public class MapperInsertContentElemAddCond implements CondSelMapper
{
    /**
     * Index in content of the first pasted element; adding it turns a pasteContent position into a
     * content position.
     */
    private final int contentPosOffset;
    /**
     * Content after the paste, consulted to see what follows the pasted block.
     */
    private final RSContent content;
    private final RSContent pasteContent;
    
    
    public MapperInsertContentElemAddCond(
        int contentPosOffset,
        RSContent content,
        RSContent pasteContent
    )
    {
        this.contentPosOffset = contentPosOffset;
        this.content = content;
        this.pasteContent = pasteContent;
    }
    
    
    @Override
    public RSCondSel tryMap(RSCondSel sel)
    {
        // sel is dereferenced at once, so it must not be null here.
        if (sel.isNormal())
            return RSCondSel.createNormal(mapNormal(sel.asNormal()));
        else if (sel.isGrid())
            return RSCondSel.createGrid(mapGrid(sel.asGrid()));
        else if (sel.isGridCells())
            return RSCondSel.createGridCells(mapGrid(sel.asGridCells()));
        else if (sel.isTable())
            return RSCondSel.createTable(mapTable(sel.asTable()));
        else if (sel.isIter())
            return null;
        
        throw ManipErrors.inconsistentSchema();
    }


    private RSNormalCondSel mapNormal(RSNormalCondSel normalSel)
    {
        RSSelPtr begin = normalSel.getBegin();
        RSSelPtr end = normalSel.getEnd();
        
        int beginPos = begin.getPos();
        int endPos = end.getPos();
        
        // Example with offset 3: a begin at paste position 0 becomes content position 3.
        begin = RSSelPtr.create(beginPos + this.contentPosOffset, begin.getElemPtr());
        // The test uses endPos as a pasteContent index, before the offset is added; with two
        // pasted elements only endPos 1 qualifies.
        if (endPos == this.pasteContent.getElems().size() - 1)
            end = mapEndPtr(end);
        // The element pointer comes from the possibly adjusted end; the position is the original
        // endPos plus the offset.
        end = RSSelPtr.create(endPos + this.contentPosOffset, end.getElemPtr());
        
        return RSNormalCondSel.create(begin, end);
    }


    private RSSelPtr mapEndPtr(RSSelPtr end)
    {
        // Example: offset 3 with two pasted elements gives lastElemPos 4, so the element checked
        // next is content index 5.
        int lastElemPos =
            this.contentPosOffset + this.pasteContent.getElems().size() - 1;
        RSContentElem lastPastedElem =
            this.pasteContent.getElems().get(this.pasteContent.getElems().size() - 1);
        
        // Nothing follows the pasted block, so the end is kept.
        if (lastElemPos + 1 >= this.content.getElems().size())
            return end;
        
        if (isPar(this.content.getElems().get(lastElemPos + 1)) == false)
            return end;
        
        // Only a pasted paragraph can have its end moved; the other element kinds keep the end.
        if (lastPastedElem.isPar())
            return mapEndPtr(end, lastPastedElem.asPar());
        else if (lastPastedElem.isTable() ||
            lastPastedElem.isGrid() ||
            lastPastedElem.isIter() ||
            lastPastedElem.isPageBr() ||
            lastPastedElem.isChart())
                return end;
        
        throw ManipErrors.inconsistentSchema();
    }


    private RSSelPtr mapEndPtr(RSSelPtr end, RSPar par)
    {
        RSSelElemPtr selElemPtr = end.getElemPtr();
        
        if (selElemPtr.isPar())
        {
            RSSelParPtr parPtr = selElemPtr.asPar();
            
            // A paragraph-end pointer is the only case rewritten; text and other-element pointers
            // already name a concrete element.
            if (parPtr.isParEnd())
                return end.setElemPtr(RSSelElemPtr.createPar(getNewEndPtr(par)));
            else if (parPtr.isTextElem() || parPtr.isOtherElem())
                return end;
        }
        else if (selElemPtr.isTableRow() ||
            selElemPtr.isGridRow() ||
            selElemPtr.isIter() ||
            selElemPtr.isPageBr() ||
            selElemPtr.isChart())
                return end;
        
        throw ManipErrors.inconsistentSchema();
    }


    private RSSelParPtr getNewEndPtr(RSPar par)
    {
        // The paragraph must have at least one element. Example: a last text element of length 4
        // at index 2 gives text pointer (2, 3), on its last character; each other listed kind gets
        // an other-element pointer at index 2.
        int lastPos = par.getElems().size() - 1;
        RSParElemKind kind = par.getElems().get(lastPos).getKind();
        
        if (kind.isText())
            return
                RSSelParPtr.createTextElem(
                    RSSelTextPtr.create(lastPos, kind.asText().length() - 1)
                );
        else if (kind.isExpr() ||
            kind.isBr() ||
            kind.isHTab() ||
            kind.isNbsp() ||
            kind.isImage() ||
            kind.isAnchor())
                return RSSelParPtr.createOtherElem(lastPos);
        
        throw ManipErrors.inconsistentSchema();
    }


    /**
     * Each known kind is listed, so that an unknown kind throws inconsistentSchema instead of
     * counting as not a paragraph.
     */
    private boolean isPar(RSContentElem elem)
    {
        if (elem.isPar()) return true;
        else if (elem.isTable() ||
            elem.isGrid() ||
            elem.isIter() ||
            elem.isPageBr() ||
            elem.isChart())
                return false;
        
        throw ManipErrors.inconsistentSchema();
    }
    
    
    /**
     * Grid and table selections need no look at their contents; only the position is offset.
     */
    private RSGridCondSel mapGrid(RSGridCondSel sel)
    {
        return sel.setPos(sel.getPos() + this.contentPosOffset);
    }


    private RSTableCondSel mapTable(RSTableCondSel sel)
    {
        return sel.setPos(sel.getPos() + this.contentPosOffset);
    }
}
