/*
 * Declares paired checks and conversions between grid and iterating forms at a selection: the two
 * can methods test only the RSSel, while the change methods also take the schema, line pointers,
 * dual carets and a NewElemStyle.
 */
package lorvotec.manip.intf;

import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSSel;

public interface GridVsIterManip {

	public abstract boolean canChangeGridToIter(RSSel sel);
	public abstract boolean canChangeIterToGrid(RSSel sel);

	public abstract ManipResult changeGridToIter(ReportSchema schema, RSSel sel, RSLinePtrs linePtrs,
			RSDualCaretArray dualCarets, NewElemStyle elemStyle);

	public abstract ManipResult changeIterToGrid(ReportSchema schema, RSSel sel, RSLinePtrs linePtrs,
			RSDualCaretArray dualCarets, NewElemStyle elemStyle);

}
