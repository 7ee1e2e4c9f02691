/*
 * Adjusts normal conditional selections after one element is inserted at index parPos in the
 * paragraph at content position pos. Only pointers into that paragraph change. A text or
 * other-element pointer at or after parPos has its paragraph element index raised by one, while
 * paragraph-end pointers and pointers before parPos are kept. Grid, iteration, table and
 * grid-cells selections pass through unchanged.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperInsertParElemCond implements CondSelMapper
{
    private final int pos;
    private final int parPos;
    private final RSReportContPtr context;
    
    
    public MapperInsertParElemCond(
        RSReportContPtr context,
        int pos,
        int parPos
    )
    {
        this.pos = pos;
        this.parPos = parPos;
        this.context = context;
    }
    
    
    @Override
    public RSCondSel tryMap(RSCondSel selOrNull)
    {
        if (selOrNull == null)
            return null;
        
        if (selOrNull.isNormal())
            return mapNormal(selOrNull.asNormal());
        else if (selOrNull.isGrid() ||
            selOrNull.isIter() ||
            selOrNull.isTable() ||
            selOrNull.isGridCells())
                return selOrNull;
        
        throw ManipErrors.inconsistentSchema();
    }


    private RSCondSel mapNormal(RSNormalCondSel sel)
    {
        // Begin and end are mapped independently by the same rule.
        return RSCondSel.createNormal(
            sel.setBegin(mapSelPtr(sel.getBegin()))
               .setEnd(mapSelPtr(sel.getEnd()))
        );
    }


    private RSSelPtr mapSelPtr(RSSelPtr begin)
    {
        if (begin.getPos() != this.pos)
            return begin;
        
        RSSelElemPtr ptr = begin.getElemPtr();
        
        // The element at pos is a paragraph, so a pointer there that is not a paragraph pointer
        // throws wrongData.
        if (ptr.isPar() == false)
            throw ManipErrors.wrongData();
        
        RSSelParPtr pPtr = ptr.asPar();
        
        // A paragraph-end pointer has no element index and stays valid after the insert.
        if (pPtr.isParEnd())
            return begin;
        
        int ptrPos = CaretHelper.getPtrPos(pPtr);
        
        // The position reported by CaretHelper.getPtrPos is compared inclusively, so a pointer on
        // the element at parPos itself moves past the new one.
        if (ptrPos < this.parPos)
            return begin;
        else
            return shiftParElem(pPtr);
    }


    private RSSelPtr shiftParElem(RSSelParPtr ptr)
    {
        // Example: an other-element pointer at 4 becomes 5. A text pointer is rebuilt with
        // setParElemPos, raising its element index by one.
        if (ptr.isOtherElem())
            return RSSelPtr.create(
                this.pos,
                RSSelElemPtr.createPar(
                    RSSelParPtr.createOtherElem(
                        ptr.asOtherElem() + 1
                    )
                )
            );
        else if (ptr.isTextElem())
            return RSSelPtr.create(
                this.pos,
                RSSelElemPtr.createPar(
                    RSSelParPtr.createTextElem(
                        ptr.asTextElem().setParElemPos(
                            ptr.asTextElem().getParElemPos() + 1
                        )
                    )
                )
            );
        
        // Reached for a paragraph pointer that is neither an other-element nor a text-element
        // pointer.
        throw ManipErrors.internalError();
    }
}
