/*
 * Shifts grid column pointers after newCols columns are pasted at column col of the grid at
 * content position pos. Grid and grid-cells selections on that grid have each pointer moved right
 * when its column is at or past col. All other selections, and grid selections elsewhere, pass
 * through unchanged.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSGridCondSel;
import lorvotec.reportschema.document.RSGridSelPtr;

public class MapperGridPasteCond implements CondSelMapper
{
    private final int pos;
    private final int col;
    private final int newCols;
    
    
    public MapperGridPasteCond(int pos, int col, int newCols)
    {
        this.pos = pos;
        this.col = col;
        this.newCols = newCols;
    }
    
    
    @Override
    public RSCondSel tryMap(RSCondSel selOrNull)
    {
        if (selOrNull == null)
            return null;
        
        if (selOrNull.isIter() ||
            selOrNull.isTable() ||
            selOrNull.isNormal())
                return selOrNull;
        
        if (selOrNull.isGrid())
            return
                RSCondSel.createGrid(
                    mapGrid(selOrNull.asGrid())
                );

        if (selOrNull.isGridCells())
            return
                RSCondSel.createGridCells(
                    mapGrid(selOrNull.asGridCells())
                );
        
        throw ManipErrors.inconsistentSchema();
    }


    private RSGridCondSel mapGrid(RSGridCondSel gridSel)
    {
        // Grid selections on any other element are returned untouched.
        if (gridSel.getPos() == this.pos)
        {
            RSGridSelPtr begin = mapBeginGridPtr(gridSel.getBegin());
            RSGridSelPtr end = mapEndGridPtr(gridSel.getEnd());
            
            gridSel = gridSel.setBegin(begin);
            gridSel = gridSel.setEnd(end);
        }
        
        return gridSel;
    }


    private RSGridSelPtr mapEndGridPtr(RSGridSelPtr end)
    {
        int selCol = end.getCol();
        
        // A pointer on column col itself also shifts, so the pasted columns land before it.
        // Example with col 2 and newCols 3: a selection over columns 1 to 4 becomes 1 to 7.
        if (selCol >= this.col)
            end = end.setCol(selCol + this.newCols);
        
        return end;
    }


    private RSGridSelPtr mapBeginGridPtr(RSGridSelPtr begin)
    {
        int selCol = begin.getCol();
        
        // Same rule as for the end pointer: with col 2 and newCols 3, column 2 becomes 5 and
        // column 1 stays.
        if (selCol >= this.col)
            begin = begin.setCol(selCol + this.newCols);
        
        return begin;
    }
}
