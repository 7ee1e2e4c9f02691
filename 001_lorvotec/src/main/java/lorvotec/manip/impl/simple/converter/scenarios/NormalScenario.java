/*
 * Converts generic content into one table row by splitting it per element, so each element of the
 * content becomes its own cell. The width and border arrays are sized from the same element count.
 * Horizontal borders get one line per cell and vertical borders one more, so the row's cells,
 * widths and borders stay aligned by index.
 */
package lorvotec.manip.impl.simple.converter.scenarios;

import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.simple.converter.common.ConverterUtils;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSVAlign;

public class NormalScenario {
	public static RSCells getNormalCells(RSContent cont, NewElemStyle style) {
		RSCells cells = RSCells.EMPTY;
		for(int i=0; i<cont.getElems().size(); i++) {
			// Wraps a single element in a fresh content so each cell holds exactly one element.
			RSContent tmpCont = ContentHelper.createWith(cont.getElems().get(i));
			RSCell cell = RSCell.create(
				RSVAlign.createTop(), 
				style.getFont().getBgColor(), 
				tmpCont
			);
			cells = cells.add(cell);
		}
		return cells;
	}

	public static Length[] getNormalWidths(RSContent cont) {
		return ConverterUtils.getNullWidths(cont.getElems().size());
	}
	
	public static RSBorderLines getNormalHorizBorders(RSContent cont, NewElemStyle style) {
		RSBorderLines bl = RSBorderLines.EMPTY;
		for(int i=0; i<cont.getElems().size(); i++) {
			bl = bl.add(style.getBorder().getTop());
		}
		return bl;
	}
	
	public static RSBorderLines getNormalVertBorders(RSContent cont, NewElemStyle style) {
		RSBorderLines bl = RSBorderLines.EMPTY;
		for(int i=0; i<cont.getElems().size(); i++) {
			bl = bl.add(style.getBorder().getLeft());
		}
		// This is the closing right edge: three elements give three left lines plus this one, four
		// in all.
		bl = bl.add(style.getBorder().getRight());
		return bl;
	}


}
