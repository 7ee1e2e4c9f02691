/*
 * Extracts the normal variant from a conditional selection. It returns null for iter, table, grid
 * and grid-cells selections, and throws for any other variant. ContentSelAccessor uses it to pick
 * the selections that apply to paragraphs, page breaks and charts.
 */
package lorvotec.geom.data.formating;

import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSNormalCondSel;

import ocean.common.Err;

public class CondSelHelper {
	public static RSNormalCondSel tryGetNormalSelection(RSCondSel sel) {
		if (sel.isNormal()) {
			return sel.asNormal();
		}
		else if (sel.isIter() || sel.isTable() || sel.isGrid() || sel.isGridCells()) {
			return null;
		}
		else throw Err.errM(sel);
	}
}
