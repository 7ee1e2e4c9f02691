/*
 * Follows one content edge from a content node to the child content it names. The edge's position
 * selects a child element. Its element edge is then matched against the grid, iteration and table
 * kinds and handed to the matching node method. Any other kind raises a GeomErr.
 */
package lorvotec.geom.rdom.intf;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.rdom.intf.RDOM.ContentElemNode;
import lorvotec.geom.rdom.intf.RDOM.ContentNode;
import lorvotec.geom.rdom.intf.RDOM.GridNode;
import lorvotec.geom.rdom.intf.RDOM.IterNode;
import lorvotec.geom.rdom.intf.RDOM.TableNode;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;

/** Helper utils to work with edges between contents.
*/
public class ContentEdgeUtils {

    public static  ContentNode getSubContent(ContentNode cn, RSContentEdge edge) {
        return getSubContent(cn.getElem(edge.getPos()), edge.getElemEdge());
    }

    /**
     * Checks run in the order grid, iter, table, and the element is converted with the as-method
     * for the kind the edge claims.
     */
    private static  ContentNode getSubContent(ContentElemNode node, RSContentElemEdge edge) {
        if(edge.isGrid()) return getSubContent(node.asGrid(), edge.asGrid());
        if(edge.isIter()) return getSubContent(node.asIter(), edge.asIter());
        if(edge.isTable()) return getSubContent(node.asTable(), edge.asTable());
        throw GeomErr.err();
    }

    private static  ContentNode getSubContent(TableNode node, RSTableEdge edge) {
        return node.getCell(edge.getCol(), edge.getRow());
    }

    private static  ContentNode getSubContent(IterNode node, RSIterEdge edge) {
        return node.getIter(edge);
    }

    private static  ContentNode getSubContent(GridNode node, RSGridEdge edge) {
        // The grid edge's row is an iteration edge, resolved by the overload below.
        return getSubContent(node, edge.getCol(), edge.getRow());
    }
    /**
     * Page header and footer cells are always fetched with page number 0.
     */
    private static  ContentNode getSubContent(GridNode node, int col, RSIterEdge edge) {
        if(edge.isDetail()) return node.getDetailCell(col, edge.asDetail());
        else if(edge.isHeader()) return node.getHeaderCell(col, edge.asHeader());
        else if(edge.isFooter()) return node.getFooterCell(col, edge.asFooter());
        else if(edge.isPageHeader()) return node.getPageHeaderCell(col, edge.asPageHeader(), 0);
        else if(edge.isPageFooter()) return node.getPageFooterCell(col, edge.asPageFooter(), 0);
        else throw GeomErr.err();
    }
}
