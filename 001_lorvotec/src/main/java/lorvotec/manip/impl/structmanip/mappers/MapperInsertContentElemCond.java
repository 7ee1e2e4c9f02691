/*
 * Adjusts conditional selections after one content element is inserted at position pos. The
 * content position of each selection kind is incremented when it is at or after pos, so the
 * selection keeps addressing the same element. For normal selections each of the two pointers is
 * tested this way on its own. Anything before pos is returned unchanged.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSGridCondSel;
import lorvotec.reportschema.document.RSIterCondSel;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSTableCondSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperInsertContentElemCond implements CondSelMapper
{
    private final int pos;
    private final RSReportContPtr context;
    
    
    public MapperInsertContentElemCond(RSReportContPtr context, int pos)
    {
        this.pos = pos;
        this.context = context;
    }
    
    
    @Override
    public RSCondSel tryMap(RSCondSel selOrNull)
    {
        if (selOrNull == null)
            return null;
        
        if (selOrNull.isGrid())
            return RSCondSel.createGrid(mapGrid(selOrNull.asGrid()));
        else if (selOrNull.isGridCells())
            return RSCondSel.createGridCells(mapGrid(selOrNull.asGridCells()));
        else if (selOrNull.isIter())
            return RSCondSel.createIter(mapIter(selOrNull.asIter()));
        else if (selOrNull.isNormal())
            return RSCondSel.createNormal(mapNormal(selOrNull.asNormal()));
        else if (selOrNull.isTable())
            return RSCondSel.createTable(mapTable(selOrNull.asTable()));
        
        // Reached only for an unrecognised selection kind.
        throw ManipErrors.inconsistentSchema();
    }


    private RSNormalCondSel mapNormal(RSNormalCondSel sel)
    {
        // Begin and end are shifted independently, so with pos 3 a selection from 2 to 5 becomes 2
        // to 6.
        sel = sel.setBegin(mapNormalPtr(sel.getBegin()));
        sel = sel.setEnd(mapNormalPtr(sel.getEnd()));
        
        return sel;
    }


    private RSSelPtr mapNormalPtr(RSSelPtr ptr)
    {
        // The comparison is inclusive: an element at pos itself moves to pos + 1, which places the
        // new element before it.
        if (ptr.getPos() >= this.pos)
            return ptr.setPos(ptr.getPos() + 1);
        else
            return ptr;
    }
    
    
    private RSTableCondSel mapTable(RSTableCondSel sel)
    {
        // Same inclusive rule for table, iteration and grid selections: with pos 3, a table
        // selection at 2 stays and one at 3 becomes 4.
        if (sel.getPos() >= this.pos)
            return sel.setPos(sel.getPos() + 1);
        else
            return sel;
    }


    private RSIterCondSel mapIter(RSIterCondSel sel)
    {
        if (sel.getPos() >= this.pos)
            return sel.setPos(sel.getPos() + 1);
        else
            return sel;
    }


    private RSGridCondSel mapGrid(RSGridCondSel sel)
    {
        if (sel.getPos() >= this.pos)
            return sel.setPos(sel.getPos() + 1);
        else
            return sel;
    }
}
