/*
 * Wraps the whole content, unchanged, in one top-aligned cell whose background comes from the
 * style's font, giving a single-cell row.
 */
package lorvotec.manip.impl.simple.converter.scenarios;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSVAlign;

public class SingleScenario {
	public static RSCells getSingleCells(RSContent cont, NewElemStyle style) {
		RSCell cell = RSCell.create(
				RSVAlign.createTop(),
				style.getFont().getBgColor(),
				cont
		);
		RSCells cells = RSCells.EMPTY; 
		cells = cells.add(cell);
		return cells;
	}
}
