/*
 * Extracts a single row from an existing table: the cells of its first row, its column widths, and
 * its first horizontal and first vertical border lists. Each cell's content modifiers pass through
 * map before the cell is added.
 */
package lorvotec.manip.impl.simple.converter.scenarios;

import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableRow;

public class TableScenario {
	//convert modifiers (currently passes them through unchanged)
	private static RSContentModifierArray map(RSContentModifierArray selArr) {
		return selArr;
	}
	
	public static RSCells getTableCells(RSTable ta) {
		RSCells cells = RSCells.EMPTY;
		// Only the first row is read; cells from later rows are ignored.
		RSTableRow tr = ta.getRows().get(0);
		RSTableCells tc = tr.getCells();
		for(int i=0; i<tc.size(); i++) {
			RSCell tmpCell = tc.get(i).getCell();
			
			RSContentModifierArray cma = tmpCell.getContent().getContentModifiers();
			// The result of setContent is what gets added, so whatever map returns is what the
			// output cell carries.
			RSCell cell = tmpCell.setContent(tmpCell.getContent().setContentModifiers(map(cma)));
			cells = cells.add(cell);
		}
		return cells;
	}
	
	public static RSBorderLines getTableHorizBorders(RSTable ta) {
		return ta.getHorizBorders().get(0);
	}
	
	public static Length[] getTableWidths(RSTable ta) {
		Length widths[] = new Length[ta.getCols().size()];
		for(int i=0; i<widths.length; i++) {
			widths[i] = ta.getCols().get(i).tryGetWidth();
		}
		return widths;
	}

	public static RSBorderLines getTableVertBorders(RSTable ta) {
		return ta.getVertBorders().get(0);
	}

}
