/*
 * Maps conditional selections that stay outside a grid grouped at content position pos. Normal
 * selections keep their range, but any pointer lying at pos is redirected to the grid's detail
 * row. Grid, grid-cells and iteration selections at pos return null, those elsewhere are returned
 * as they are, and table selections always pass through.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSGridCondSel;
import lorvotec.reportschema.document.RSIterCondSel;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelPtr;

public class MapperGroupByCondOutside implements CondSelMapper
{
    private final int pos;
    
    
    public MapperGroupByCondOutside(int pos)
    {
        this.pos = pos;
    }
    
    
    @Override
    public RSCondSel tryMap(RSCondSel selOrNull)
    {
        if (selOrNull == null)
            return null;
        
        return tryMapSel(selOrNull);
    }


    private RSCondSel tryMapSel(RSCondSel sel)
    {
        if (sel.isNormal())
        {
            RSNormalCondSel normalSel = sel.asNormal();
        
            // Both pointers are mapped independently. With pos 5, a selection from 2 to 5 keeps
            // its begin and gets an end on the detail row at 5.
            return
                RSCondSel.mkNormal(
                    mapSelPtr(normalSel.getBegin()),
                    mapSelPtr(normalSel.getEnd())
                );
        }
        else if (sel.isGrid())
        {
            RSGridCondSel gridSel = sel.asGrid();
            
            // A grid selection on the grouped element cannot be carried over, so it yields null.
            if (gridSel.getPos() != this.pos)
                return sel;
            else
                return null;
        }
        else if (sel.isTable())
            return sel;
        else if (sel.isIter())
        {
            RSIterCondSel iterSel = sel.asIter();
            
            if (iterSel.getPos() != this.pos)
                return sel;
            else
                return null;
        }
        else if (sel.isGridCells())
        {
            RSGridCondSel gridSel = sel.asGridCells();
            
            if (gridSel.getPos() != this.pos)
                return sel;
            else
                return null;
        }
      
        // Reached only for an unrecognised selection kind.
        throw ManipErrors.inconsistentSchema();
    }


    private RSSelPtr mapSelPtr(RSSelPtr ptr)
    {
        // Whatever the pointer addressed inside the element at pos, it now names the detail grid
        // row.
        if (ptr.getPos() == this.pos)
            return
                ptr.setElemPtr(
                    RSSelElemPtr.createGridRow(
                        RSIterRow.createDetail()
                    )
                );

        return ptr;
    }
}
