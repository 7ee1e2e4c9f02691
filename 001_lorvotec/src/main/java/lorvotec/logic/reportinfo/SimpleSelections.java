/*
 * Offers the same caret-to-selection conversions as Selections, but delegates them to CaretUtils
 * instead of Geom and provides no hit testing.
 */
package lorvotec.logic.reportinfo;

import lorvotec.geom.intf.CaretUtils;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class SimpleSelections 
{
	private final CaretUtils cu;
	
	public SimpleSelections(CaretUtils cu)
	{
		this.cu = cu;
	}
	
	public RSSel getSel(ReportWithData rd, CaretPos p)
	{
		return cu.interpretCaretAsSelection(rd, p);
	}
	
	public CaretPos getCaretPos(ReportWithData rd, RSSel sel)
	{
		return cu.extractCaretPosFromRSSel(rd, sel);
	}


}
