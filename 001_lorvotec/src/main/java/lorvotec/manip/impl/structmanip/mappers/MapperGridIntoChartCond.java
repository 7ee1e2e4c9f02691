/*
 * Rewrites a conditional selection for a content list in which the grid at position pos becomes a
 * chart. tryMap dispatches on the selection kind: tryMapNormal clips normal selections that touch
 * pos, tryMapGridCondSel and tryMapGrid handle grid and grid-cells selections, and table and
 * iteration selections yield null. getGridRow reads a pointer at pos as a grid row. Such a pointer
 * is kept, now as a chart pointer, only if the part it bounds still covers the detail row.
 * Otherwise it moves to the neighbouring element, or the whole result is null.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.SelCompare;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGridCondSel;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelPtr;

public class MapperGridIntoChartCond implements CondSelMapper
{
    /**
     * Content position of the grid being replaced; every pointer position is compared with it.
     */
    private final int pos;
    /**
     * Index of the grid's last column; a grid selection must end here to count as spanning the
     * full width.
     */
    private final int lastCol;
    /**
     * Element after the grid, at pos + 1, to which a clipped begin moves; null when nothing
     * follows, which makes such a selection unmappable.
     */
    private final RSContentElem nextOrNull;
    /**
     * Element before the grid, at pos - 1, to which a clipped end moves; null when nothing
     * precedes it.
     */
    private final RSContentElem prevOrNull;
    
    
    public MapperGridIntoChartCond(
        int pos,
        int lastCol,
        RSContentElem nextOrNull,
        RSContentElem prevOrNull
    )
    {
        this.pos = pos;
        this.lastCol = lastCol;
        this.nextOrNull = nextOrNull;
        this.prevOrNull = prevOrNull;
    }
    
    
    @Override
    public RSCondSel tryMap(RSCondSel selOrNull)
    {
        if (selOrNull == null)
            return null;
        
        if (selOrNull.isNormal())
        {
            RSNormalCondSel sel = selOrNull.asNormal();
            return tryMapNormal(sel);
        }
        else if (selOrNull.isGrid())
        {
            RSGridCondSel gs = selOrNull.asGrid();
            return tryMapGridCondSel(gs);
        }
        else if (selOrNull.isGridCells())
        {
            RSGridCondSel gs = selOrNull.asGridCells();
            return tryMapGridCondSel(gs);
        }
        else if (selOrNull.isTable())
            return null;
        else if (selOrNull.isIter())
            return null;
        
        // Reached only for a selection kind that none of the tests above recognises.
        throw ManipErrors.inconsistentSchema();
    }


    private RSCondSel tryMapGridCondSel(RSGridCondSel gs)
    {
        // Only a grid selection on this grid is mapped; one at any other position yields null.
        if (gs.getPos() == this.pos)
        {
            RSNormalCondSel ncs = tryMapGrid(gs.getBegin(), gs.getEnd());
            
            if (ncs == null)
                return null;
            
            return RSCondSel.createNormal(ncs);
        }
        
        return null;
    }


    private RSCondSel tryMapNormal(RSNormalCondSel sel)
    {
        // The selection lies wholly before or wholly after the grid, so it is rebuilt unchanged.
        // Example with pos 4: a selection from 1 to 3 passes here.
        if (sel.getEnd().getPos() < this.pos ||
            sel.getBegin().getPos() > this.pos)
                return RSCondSel.createNormal(sel);
        
        // Begin and end both lie inside the grid. The result is a chart-to-chart selection if the
        // row range from begin to end includes the detail row, and null otherwise.
        if ((sel.getBegin().getPos() == this.pos) &&
            (sel.getEnd().getPos() == this.pos))
        {
            RSIterRow begin = getGridRow(sel.getBegin().getElemPtr());
            RSIterRow end = getGridRow(sel.getEnd().getElemPtr());
            
            if (SelCompare.isLessOrEqual(begin, RSIterRow.createDetail()) &&
                SelCompare.isGreaterOrEqual(end, RSIterRow.createDetail()))
                return
                    RSCondSel.mkNormal(
                        RSSelPtr.create(this.pos, RSSelElemPtr.createChart()),
                        RSSelPtr.create(this.pos, RSSelElemPtr.createChart())
                    );
            else
                return null;
        
        }
        
        // Only begin is inside the grid. A begin row at or before the detail row still covers the
        // detail, so begin becomes the chart. A later row leaves no detail in the selected part,
        // so begin moves to the start of the element at pos + 1. Example with pos 4, a begin row
        // after detail and end at 6: begin moves to element 5.
        if (sel.getBegin().getPos() == this.pos)
        {
            RSIterRow begin = getGridRow(sel.getBegin().getElemPtr());
            
            if (SelCompare.isLessOrEqual(begin, RSIterRow.createDetail()))
                sel =
                    sel.setBegin(
                        sel.getBegin().setElemPtr(
                            RSSelElemPtr.createChart()
                        )
                    );
            else
            {
                RSContentElem next = this.nextOrNull;
                
                if (next == null)
                    return null;
            
                sel =
                    sel.setBegin(
                        SelHelper.createPtrToBeginOfContentElem(
                            next, this.pos + 1
                        )
                    );
            }
        }
        
        // Mirror of the begin case. An end row at or after the detail row keeps the chart;
        // otherwise end moves to the end of the element at pos - 1, or the result is null if no
        // such element exists.
        if (sel.getEnd().getPos() == this.pos)
        {
            RSIterRow end = getGridRow(sel.getEnd().getElemPtr());
            
            if (SelCompare.isGreaterOrEqual(end, RSIterRow.createDetail()))
                sel =
                    sel.setEnd(
                        sel.getEnd().setElemPtr(RSSelElemPtr.createChart())
                    );
            else
            {
                RSContentElem prev = this.prevOrNull;
                
                if (prev == null)
                    return null;
                
                sel =
                    sel.setEnd(
                        SelHelper.createPtrToEndOfContentElem(
                            prev, this.pos - 1
                        )
                    );
            }
        }
        
        return RSCondSel.createNormal(sel);
    }


    /**
     * The element at pos is a grid, so pointers there must address grid rows. The listed other
     * kinds throw wrongData, and an unrecognised kind throws inconsistentSchema.
     */
    private RSIterRow getGridRow(RSSelElemPtr elemPtr)
    {
        if (elemPtr.isChart() ||
            elemPtr.isIter() ||
            elemPtr.isPageBr() ||
            elemPtr.isPar() ||
            elemPtr.isTableRow())
                throw ManipErrors.wrongData();
        
        if (elemPtr.isGridRow())
            return elemPtr.asGridRow();
        
        throw ManipErrors.inconsistentSchema();
    }


    /**
     * A grid selection maps to the whole chart only if it starts in column 0 at or before the
     * detail row and ends in lastCol at or after it; any narrower selection returns null. Example
     * with lastCol 3: columns 0 to 3 across the detail row map, columns 0 to 2 do not.
     */
    private RSNormalCondSel tryMapGrid(RSGridSelPtr begin, RSGridSelPtr end)
    {
        if (begin.getCol() != 0 ||
            SelCompare.isLessOrEqual(begin.getRow(), RSIterRow.createDetail()) == false ||
            end.getCol() != this.lastCol ||
            SelCompare.isGreaterOrEqual(end.getRow(), RSIterRow.createDetail()) == false)
                return null;
        
        return RSNormalCondSel.create(
            RSSelPtr.create(this.pos, RSSelElemPtr.createChart()),
            RSSelPtr.create(this.pos, RSSelElemPtr.createChart())
        );
    }
}
