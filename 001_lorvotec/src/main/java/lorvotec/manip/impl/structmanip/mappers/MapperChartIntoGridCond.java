/*
 * Remaps conditional selections when the element at pos turns into a grid with columns 0 through
 * lastCol. Normal selections touching pos are redirected to grid rows, while grid, table,
 * iteration and grid-cell selections pass through unchanged.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSSelElemPtr;

public class MapperChartIntoGridCond implements CondSelMapper{
	
	private final int pos;
	private final int lastCol;
	
	public MapperChartIntoGridCond(int pos, int lastCol){
		this.pos = pos;
		this.lastCol = lastCol;
	}
	
	@Override
	public RSCondSel tryMap(RSCondSel selOrNull) {
		if(selOrNull == null){
			return null;
		}
		if(selOrNull.isNormal()){
			RSNormalCondSel sel = selOrNull.asNormal();
			return mapNormal(sel);
		}
		// Any other kind of selection is treated as a schema inconsistency and raises an error.
		if(
			!selOrNull.isGrid()
			&& !selOrNull.isTable()
			&& !selOrNull.isIter()
			&& !selOrNull.isGridCells()
		)
		{
			throw ManipErrors.inconsistentSchema();
		}
		return selOrNull;
	}
	
	/**
	 * A selection that begins and ends at pos becomes a grid selection from the header row of
	 * column 0 to the detail row of lastCol. One that only starts or only ends there has that
	 * endpoint moved to the header or detail row, and one that misses pos is kept as it is.
	 */
	private RSCondSel mapNormal(RSNormalCondSel sel){
		if(
			sel.getEnd().getPos() < pos
			|| sel.getBegin().getPos() > pos
		)
		{
			return RSCondSel.createNormal(sel);
		}
		if(
			sel.getBegin().getPos() == pos
			&& sel.getEnd().getPos() == pos
		)
		{
			return RSCondSel.mkGrid(pos, 
				RSGridSelPtr.create(0, RSIterRow.createHeader()), 
				RSGridSelPtr.create(lastCol, RSIterRow.createDetail()));
		}
		if(sel.getBegin().getPos() == pos){
			sel = sel.setBegin(
				sel.getBegin()
					.setElemPtr(
						RSSelElemPtr.createGridRow(RSIterRow.createHeader())));
		}
		if(sel.getEnd().getPos() == pos){
			sel = sel.setEnd(
				sel.getEnd()
					.setElemPtr(
						RSSelElemPtr.createGridRow(RSIterRow.createDetail())));
		}
		return RSCondSel.createNormal(sel);
	}

}
