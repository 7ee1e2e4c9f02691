/*
 * Classifies a conditional selection against an element position by comparing that position with
 * the selection's getPos() or with its begin and end pointers. It also converts a selection to the
 * normal kind where possible.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker.links;

import lorvotec.geom.common.GeomErr;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSNormalCondSel;

public class CondSelHelper {
	/**
	 * Returns true, if the selection contains only part of the element. False otherwise
	 * @param sel
	 * @param elem
	 * @return
	 */
	public static boolean containsPart(RSNormalCondSel sel, int elem) {
		// A partial hit happens only when the element sits exactly on the begin or the end
		// position. With begin 3 and end 7, elements 3 and 7 give true, while 5 is strictly inside
		// and gives false.
		return !containsWhole(sel, elem) && overlaps(sel, elem);
	}
	
	private static boolean overlaps(RSNormalCondSel sel, int elem) {
		return sel.getBegin().getPos() <= elem && sel.getEnd().getPos() >= elem;
	}

	private static boolean containsWhole(RSNormalCondSel sel, int elem) {
		return sel.getBegin().getPos() < elem && sel.getEnd().getPos() > elem;
	}
	
	public static RSNormalCondSel tryAsNormal(RSCondSel sel) {
		if (sel.isNormal()) return sel.asNormal();
		
		// Grid, grid-cell, table and iteration selections give null so callers can skip them, and
		// any other kind raises the GeomErr error.
		if (!sel.isGrid() && !sel.isGridCells() && !sel.isTable() && !sel.isIter()) throw GeomErr.err();
		
		return null;
	}
	
	public final static boolean isLater(RSCondSel sel, int elemPos) {
		if (sel.isGrid()) return sel.asGrid().getPos() >= elemPos;
		else if (sel.isGridCells()) return sel.asGridCells().getPos() >= elemPos;
		else if (sel.isTable()) return sel.asTable().getPos() >= elemPos;
		else if (sel.isIter()) return sel.asIter().getPos() >= elemPos; 
		
		else if (sel.isNormal()) {
			// A normal selection uses only its end pointer, so it counts even when its begin lies
			// before the position.
			return sel.asNormal().getEnd().getPos() >= elemPos;
		}
		
		throw GeomErr.err();
	}
}
