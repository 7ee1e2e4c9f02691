/*
 * Holds the grid links of one grid and finds the link that covers a cell, given by its row edge
 * and column number.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker.links;

import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.GridLink;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.GridLinks;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.LinkData;
import lorvotec.geom.common.GridRowHelper;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;

public class GridLinkAccessor {
	private final GridLinks links;
	
	private GridLinkAccessor(GridLinks links) {
		this.links = links;
	}
	
	public static GridLinkAccessor create(GridLinks links) {
		return new GridLinkAccessor(links);
	}

	public LinkData tryGetLink(RSIterEdge edge, int colNo) {
		RSIterRow row = GridRowHelper.asRow(edge);
		
		for (int i = 0; i < links.size(); i++) {
			GridLink link = links.get(i);
			
			// The column must lie within the link's begin and end columns inclusive, and the row
			// must lie between its begin and end rows as GridRowHelper orders them. The first
			// match in list order wins.
			if (link.getBegin().getCol() <= colNo && 
				GridRowHelper.isBeforeOrEqual(link.getBegin().getRow(), row) &&
				link.getEnd().getCol() >= colNo && 
				GridRowHelper.isAfterOrEqual(link.getEnd().getRow(), row)) {
				
				return link.getData();
			}
		}
		
		return null;
	}
}
