package lorvotec.manip.intf;

import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSSel;

/**
 * The grid is found through sel alone, and there is no on/off argument.
 */
public interface GridManip {
	
	// toggle break page after column of or not on page
	public abstract ManipResult toggleBreakRows(ReportSchema rs, RSSel sel, RSLinePtrs linePtrs,
			RSDualCaretArray dualCarets);

}
