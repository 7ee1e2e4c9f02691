/*
 * Finds the link data covering a table cell by scanning a list of rectangular table links.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker.links;

import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.LinkData;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.TableLink;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.TableLinks;

public class TableLinkAccessor {
    private final TableLinks links;

    private TableLinkAccessor(TableLinks links) {
        this.links = links;
    }

    public static TableLinkAccessor create(TableLinks links) {
        return new TableLinkAccessor(links);
    }

    /**
     * Checks links in list order and returns the first whose begin and end bounds contain the
     * cell, with both ends inclusive, or null if none do. For a link from (row 1, col 0) to (row
     * 2, col 3), cell (2, 3) matches and (3, 0) does not.
     */
    public LinkData tryGetLink(int rowNo, int colNo) {
        for (int i = 0; i < links.size(); i++) {
            TableLink link = links.get(i);
            if (link.getBegin().getCol() > colNo) {
                continue;
            }
            if (link.getBegin().getRow() > rowNo) {
                continue;
            }
            if (link.getEnd().getCol() < colNo) {
                continue;
            }
            if (link.getEnd().getRow() < rowNo) {
                continue;
            }
            return link.getData();
        }
        return null;
    }

}
