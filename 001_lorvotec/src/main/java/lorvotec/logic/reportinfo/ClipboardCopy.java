/*
 * Turns the caret held in an editor state into a report selection through Selections, then asks
 * SelManip either to copy that selection into a clipboard object or to describe its clipboard data
 * context. The ELState overload of getClipboard only pulls out the report with data and the caret
 * position before taking the same path.
 */
package lorvotec.logic.reportinfo;

import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.logic.common.ELStateHelper;
import lorvotec.logic.intf.types.ELState;
import lorvotec.manip.intf.SelManip;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.ClipContextOption;
import lorvotec.reportschema.clipboard.ClipboardDataContext;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class ClipboardCopy 
{
	private final SelManip selManip;
	private final Selections selections;
	
	public ClipboardCopy(SelManip selManip, Selections selections)
	{
		this.selManip = selManip;
		this.selections = selections;
	}
	
	public RSClipboard getClipboard(ERSchema ersc, ELState els)
	{
		return getClipboard(ersc, ELStateHelper.getReportWithData(els), ELStateHelper.getCaretPos(els));
	}
	
	public RSClipboard getClipboard(ERSchema ersc, ReportWithData rd, CaretPos p)
	{
		RSSel sel = selections.getSel(rd, p);
		return selManip.copy(ersc, rd.getReport(), sel);
	}

	public ClipContextOption getClipboardDataContext(ERSchema ersc, ELState els)
	{
		ReportWithData rd = ELStateHelper.getReportWithData(els);
		CaretPos p = ELStateHelper.getCaretPos(els);
		RSSel sel = selections.getSel(rd, p);
		// A bare caret yields "not a selection", which is kept apart from a real selection whose
		// context SelManip cannot determine (none).
		if (sel.isCaret())
			return ClipContextOption.createNotSelection();
		
		ClipboardDataContext clipCntx = selManip.tryGetSelClipContext(ersc, rd.getReport(), sel);
		if (clipCntx == null)
			return ClipContextOption.createNone();
		else
			return ClipContextOption.createContext(clipCntx);
	}
}
