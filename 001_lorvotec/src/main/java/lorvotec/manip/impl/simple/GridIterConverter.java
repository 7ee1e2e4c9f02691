/*
 * Forwards the checks and conversions between grid and iter elements to GridToIterConverter and
 * IterToGridConverter. Each method makes one call and has no logic of its own.
 */
package lorvotec.manip.impl.simple;

import lorvotec.manip.impl.simple.converter.GridToIterConverter;
import lorvotec.manip.impl.simple.converter.IterToGridConverter;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class GridIterConverter {
	/**
	 * The can* checks take only the selection. The change* calls also need the report and a style
	 * for the new element.
	 */
	public static boolean canChangeGridToIter(RSSel sel) {
		return GridToIterConverter.canChangeGridToIter(sel);
	}
	
	public static boolean canChangeIterToGrid(RSSel sel) {
		return IterToGridConverter.canChangeIterToGrid(sel);
	}
	public static NewManipResult changeGridToIter(ReportSchema report, RSSel sel, NewElemStyle style){
		return GridToIterConverter.changeGridToIter(report, sel, style);
	}
	public static NewManipResult changeIterToGrid(ReportSchema report, RSSel sel, NewElemStyle style){
		return IterToGridConverter.changeIterToGrid(report, sel, style);
	}
}
