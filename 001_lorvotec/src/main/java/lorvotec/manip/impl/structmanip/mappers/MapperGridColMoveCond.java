/*
 * Updates grid and grid-cell selections on the block at pos after a single column moves from
 * fromCol to toCol, so that they keep covering the same columns; every other selection is returned
 * unchanged.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSGridCondSel;

public class MapperGridColMoveCond implements CondSelMapper {
	private final int fromCol;
	private final int toCol;
	private final int pos;

	public MapperGridColMoveCond(int pos, int fromCol, int toCol) {
		this.pos = pos;
		this.fromCol = fromCol;
		this.toCol = toCol;
	}

	@Override
	public RSCondSel tryMap(RSCondSel selOrNull) {
		if (selOrNull == null) return null;

		if (selOrNull.isGrid()) {
			return RSCondSel.createGrid(mapGridSel(selOrNull.asGrid()));
		}
		if (selOrNull.isGridCells()) {
			return RSCondSel.createGridCells(mapGridSel(selOrNull.asGridCells()));
		}
		if (selOrNull.isIter()
			|| selOrNull.isNormal()
			|| selOrNull.isTable()) {
			return selOrNull;
		}

		throw ManipErrors.inconsistentSchema();
	}
	private RSGridCondSel mapGridSel(RSGridCondSel gridSel) {
		if (gridSel.getPos() == pos) {

			int begin = gridSel.getBegin().getCol();
			int end = gridSel.getEnd().getCol();

			// A range that lies wholly on one side of both columns, or that contains both, keeps
			// its bounds; a one-column selection on the moved column follows it.
			if ((end < toCol && end < fromCol) || (begin > toCol && begin > fromCol)) {
				// begin, end don't change
			} else if (begin == end && begin == fromCol) {
				begin = toCol;
				end = toCol;
			} else {
				if (begin <= fromCol && begin <= toCol && end >= toCol && end >= fromCol) {
					// begin, end don't change
				} else {
					// Otherwise the bounds shift as if fromCol were removed and then inserted at
					// toCol. Example: moving column 1 to 4 turns columns 2..3 into 1..2, and
					// moving column 4 to 1 turns them into 3..4.
					if (begin > fromCol) begin--;
					if (begin >= toCol) begin++;
					if (end >= fromCol) end--;
					if (end >= toCol) end++;
				}
			}

			gridSel = gridSel.setBegin(gridSel.getBegin().setCol(begin));
			gridSel = gridSel.setEnd(gridSel.getEnd().setCol(end));
		}

		return gridSel;
	}
}
