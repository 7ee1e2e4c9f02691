package lorvotec.geom.clipboard.html.exportHtml.walker.links;

import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.ElemsLink;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.ElemsLinks;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.GridLink;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.GridLinks;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.LinkData;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.ParLink;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.ParLinks;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.TableLink;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.TableLinks;
import lorvotec.geom.common.GeomErr;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentLink;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridCondSel;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCondSel;
import lorvotec.reportschema.document.RSTableSelPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

/**
 * Turns the report's content links into per-element link ranges and into accessors for the
 * paragraph, table or grid at a given position.
 */
public class ContentLinkAccessor {
	private final RSContentLinks links;
	private final RSReportContPtr contentPtr;
	
	public static ContentLinkAccessor create(RSContentLinks links, RSReportContPtr contentPtr) {
		links = getValidLinks(links);
		return new ContentLinkAccessor(links, contentPtr);
	}
	
	private static RSContentLinks getValidLinks(RSContentLinks links) {
		return links;
	}
	
	private ContentLinkAccessor(RSContentLinks links, RSReportContPtr contentPtr) {
		this.links = links;
		this.contentPtr = contentPtr;
	}

	/**
	 * Returns whole elements link ranges.
	 * @return
	 */
	public ElemsLinks wholeLinkRanges() {
		ElemsLinks ranges = ElemsLinks.EMPTY;
		for (int i = 0; i < links.size(); i++) {
			RSContentLink link = links.get(i);
			
			RSNormalCondSel normalSel = CondSelHelper.tryAsNormal(link.getSelection());
			if (normalSel != null) {
				// Begin at 3 and end at 7 give whole elements 4..6.
				int begPos = normalSel.getBegin().getPos() + 1; // full part only
				int endPos = normalSel.getEnd().getPos() - 1;
				
				// A chart pointer stands for the whole element, so that end element is kept.
				if (isChartSel(normalSel.getBegin())) begPos--;
				if (isChartSel(normalSel.getEnd())) endPos++;
				
				// Begin and end on neighbouring or equal elements leave an empty range. For
				// example 3..4 gives 4..3, which is skipped.
				if (begPos <= endPos) {
					ranges = ranges.add(ElemsLink.create(begPos, endPos, createLinkData(link)));
				}
			}
		}
		
		return ranges;
	}
	
	private static boolean isChartSel(RSSelPtr ptr) {
		return ptr.getElemPtr().eq(RSSelElemPtr.createChart());
	}
	
	private LinkData createLinkData(RSContentLink link) {
		return LinkData.create(link.getLinkDest(), contentPtr);
	}
	
	/**
	 * Returns paragraph links accessor, whose ranges doesn't not take
	 * into account any elements in front of current paragraph selection.
	 * Only the elements of paragraph are considered.
	 * 
	 * @param par
	 * @param elemPos Paragraph position is needed because the selections may link the whole paragraph.
	 * @return
	 */
	public ParLinkAccessor currentParAccesor(RSPar par, int elemPos) {
		ParLinks res = ParLinks.EMPTY;
		for (int i = 0; i < links.size(); i++) {
			RSContentLink link = links.get(i);
			
			ParLink elemLink = tryGetCurrentParLink(par, link, elemPos);
			if (elemLink != null) res = res.add(elemLink);
		}
		
		return ParLinkAccessor.create(res);
	}

	private ParLink tryGetCurrentParLink(RSPar par, RSContentLink link, int elem) {
		RSNormalCondSel normalSel = CondSelHelper.tryAsNormal(link.getSelection());
		
		// tryAsNormal raises GeomErr for unknown selection kinds instead of returning null.
		if (normalSel == null) return null; // only text links big enough to process are used
		
		RSSelPtr selBeg = normalSel.getBegin();
		RSSelPtr selEnd = normalSel.getEnd();
		
		// A selection reaching past the paragraph on both sides is a whole-element link.
		if (selBeg.getPos() < elem && selEnd.getPos() > elem) return null; // whole para link?
	
		RSSelParPtr begin = SelCutter.tryGetBegin(par, elem, selBeg);
		RSSelParPtr end = SelCutter.tryGetEnd(par, elem, selEnd);
		
		// Both ends must resolve against this paragraph, or no link is produced.
		if (begin == null || end == null) return null;
		
		return ParLink.create(begin, end, createLinkData(link));
	}
	
	/**
	 * Big enough chunks only are considered. Cutting is a part of this object.
	 * @param par
	 * @param elemPos
	 * @return
	 */
	public TableLinkAccessor currentTableAccesor(RSTable par, int elemPos) {
		TableLinks res = TableLinks.EMPTY;
		for (int i = 0; i < links.size(); i++) {
			RSContentLink link = links.get(i);
			
			TableLink elemLink = tryGetCurrentTableLink(par, link, elemPos);
			if (elemLink != null) res = res.add(elemLink);
		}
		
		return TableLinkAccessor.create(res);
	}
	
	private TableLink tryGetCurrentTableLink(RSTable table, RSContentLink link, int elemPos) {
		RSCondSel sel = link.getSelection();
		LinkData linkData = createLinkData(link);
		
		if (sel.isNormal()) {
			RSNormalCondSel normalSel = sel.asNormal();
			// Only selections that begin or end on this table are cut. Tables covered whole are
			// left to wholeLinkRanges, and those not touched give null.
			if (CondSelHelper.containsPart(normalSel, elemPos)) return tryCutLink(table, normalSel, elemPos, linkData);
						
			return null;
		} else if (sel.isTable()) {
			RSTableCondSel elemSel = sel.asTable();
			// A table selection applies only to the table at its own position.
			if (elemSel.getPos() == elemPos) return TableLink.create(elemSel.getBegin(), elemSel.getEnd(), linkData); // whole links are selected, no need to cut 
			
			return null;
		} else if (sel.isGrid() || sel.isIter() || sel.isGridCells()) return null; // other types do not apply to tables
		else throw GeomErr.err();
	}

	private static TableLink tryCutLink(RSTable table, RSNormalCondSel normalSel, int elemPos, LinkData link) {
		RSSelPtr selBeg = normalSel.getBegin();
		RSSelPtr selEnd = normalSel.getEnd();
		
		RSTableSelPtr begin = SelCutter.tryGetBegin(table, elemPos, selBeg);
		RSTableSelPtr end = SelCutter.tryGetEnd(table, elemPos, selEnd);
		
		if (begin == null || end == null) return null;
		
		return TableLink.create(begin, end, link);
	}
	
	/**
	 * The grid data may be links with cell granulity.
	 * @param grid
	 * @param elemPos
	 * @return
	 */
	public GridLinkAccessor currentGridAccesor(RSGrid grid, int elemPos) {
		GridLinks res = GridLinks.EMPTY;
		for (int i = 0; i < links.size(); i++) {
			RSContentLink link = links.get(i);
			
			GridLink elemLink = tryGetCurrentGridLink(grid, link, elemPos);
			if (elemLink != null) res = res.add(elemLink);
		}
		
		return GridLinkAccessor.create(res);
	}
	
	private GridLink tryGetCurrentGridLink(RSGrid grid, RSContentLink link, int elemPos) {
		RSCondSel sel = link.getSelection();
		LinkData linkData = createLinkData(link);
		
		if (sel.isNormal()) {
			RSNormalCondSel normalSel = sel.asNormal();
			// Only selections that begin or end on this grid are cut.
			if (CondSelHelper.containsPart(normalSel, elemPos)) return tryCutLink(grid, normalSel, elemPos, linkData);
			
			return null;
		} else if (sel.isGrid()) {
			RSGridCondSel elemSel = sel.asGrid();
			if (elemSel.getPos() == elemPos) return GridLink.create(elemSel.getBegin(), elemSel.getEnd(), linkData); // whole links are selected, no need to cut 
			
			return null;
		} else if (sel.isGridCells()) {
			// Grid-cells selections are handled like grid selections. Only those at this grid's
			// position apply.
			RSGridCondSel elemSel = sel.asGridCells();
			if (elemSel.getPos() == elemPos) return GridLink.create(elemSel.getBegin(), elemSel.getEnd(), linkData); // whole links are selected, no need to cut 
			
			return null;
		} else if (sel.isTable() || sel.isIter()) return null; // other types do not apply to grids
		else throw GeomErr.err();
	}
	
	private GridLink tryCutLink(RSGrid grid, RSNormalCondSel normalSel, int elemPos, LinkData link) {
		RSSelPtr selBeg = normalSel.getBegin();
		RSSelPtr selEnd = normalSel.getEnd();
		
		RSGridSelPtr begin = SelCutter.tryGetBegin(grid, elemPos, selBeg);
		RSGridSelPtr end = SelCutter.tryGetEnd(grid, elemPos, selEnd);
		
		if (begin == null || end == null) return null;
		
		return GridLink.create(begin, end, link);
	}
	
	/**
	 * Tries to find link corresponding to the position. The sorted list of links must exists.
	 * @param sortedLinks
	 * @param pos
	 * @return found link data or null if such link does not exist
	 */
	public static LinkData tryFindLink(ElemsLinks sortedLinks, int pos) {
		for (int i = 0; i < sortedLinks.size(); i++) {
			ElemsLink link = sortedLinks.get(i);
			
			if (link.getFirstElemIx() <= pos && link.getLastElemIx() >= pos) return link.getData();
			else if (link.getFirstElemIx() > pos) return null; // stop search
		}
		
		return null;
	}
}
