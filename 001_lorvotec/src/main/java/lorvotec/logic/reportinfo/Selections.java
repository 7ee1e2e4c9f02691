/*
 * Wraps Geom to convert between caret positions and report selections, and to hit-test a point in
 * a laid-out document for a drop place or a chart element place. Both hit tests pass the state's
 * report data and its header/footer editing flag, so the same point can give different places
 * depending on that mode.
 */
package lorvotec.logic.reportinfo;

import lorvotec.geom.intf.Geom;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.GeomDoc;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.logic.common.ELStateHelper;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.Loc;
import lorvotec.logic.types.DropPlace;
import lorvotec.reportschema.selAndPtrs.RSChartElemPlace;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class Selections 
{
	private final Geom geom;

	public Selections(Geom geom)
	{
		this.geom = geom;
	}
	
	public RSSel getSel(ReportWithData rd, CaretPos p)
	{
		return geom.interpretCaretAsSelection(rd, p);
	}
	
	public CaretPos getCaretPos(ReportWithData rd, RSSel sel)
	{
		return geom.extractCaretPosFromRSSel(rd, sel);
	}
	
	public DropPlace tryFindDropPlace(ELState els, Loc loc, GeomDoc doc)
	{
		RSPlace p = tryFindPlace(els, loc, doc);
		// When no place lies at the point, null is passed on rather than a drop place.
		if (p == null)
			return null;
		
		return DropPlace.create(p, true);
	}
	
	private RSPlace tryFindPlace(ELState els, Loc loc, GeomDoc doc)
	{
		return geom.tryFindPlace(ELStateHelper.getReportWithData(els), doc, loc.getX(), loc.getY(), ELStateHelper.isHeaderFooterEdited(els));
	}

	public RSChartElemPlace tryFindChartElemPlace(ELState els, Loc loc, GeomDoc doc)
	{
		return geom.tryFindChartElemPlace(ELStateHelper.getReportWithData(els), doc, loc.getX(), loc.getY(), ELStateHelper.isHeaderFooterEdited(els));
	}
}
