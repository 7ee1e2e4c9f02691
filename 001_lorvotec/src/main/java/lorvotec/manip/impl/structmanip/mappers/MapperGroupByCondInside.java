/*
 * Maps conditional selections into the grid produced by a group-by at content position pos. Only
 * grid and grid-cells selections on that grid survive, and they are moved to content position 1.
 * Normal, table and iteration selections, and grid selections at other positions, return null.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSGridCondSel;

public class MapperGroupByCondInside implements CondSelMapper
{
    private final int pos;
    
    
    public MapperGroupByCondInside(int pos)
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
            return null;
        else if (sel.isGrid())
        {
            RSGridCondSel gridSel = sel.asGrid();
            
            if (gridSel.getPos() != this.pos)
                return null;
            
            // The position becomes the fixed value 1 whatever pos was; for example, a selection at
            // 7 ends up at 1.
            return RSCondSel.createGrid(gridSel.setPos(1));
        }
        else if (sel.isTable())
            return null;
        else if (sel.isIter())
            return null;
        else if (sel.isGridCells())
        {
            RSGridCondSel gridSel = sel.asGridCells();
            
            if (gridSel.getPos() != this.pos)
                return null;
            
            return RSCondSel.createGridCells(gridSel.setPos(1));
        }
        
        // Reached only for an unrecognised selection kind.
        throw ManipErrors.inconsistentSchema();
    }
}
